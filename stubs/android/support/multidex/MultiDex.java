// Stand-in for the support library's MultiDex, which no registry serves. On the Android versions this app
// runs on the platform loads every dex file itself, so install has nothing to do.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {
    public static void install(Context context) {
    }
}
