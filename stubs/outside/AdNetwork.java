// Stand-in for the ad networks' SDKs (AdMob, Facebook, Unity, Mobvista), which are not rebuilt: a loaded ad is
// a plain solid view that names its unit.
package outside;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public final class AdNetwork {
    public static View load(Context context, String unit, Bundle extras) {
        if (TextUtils.isEmpty(unit)) return null;
        TextView view = new TextView(context);
        boolean test = extras.containsKey("facebook_test") || extras.containsKey("admob_test");
        view.setText((test ? "Test ad " : "Ad ") + unit);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x15, 0x65, 0xC0));
        return view;
    }
}
