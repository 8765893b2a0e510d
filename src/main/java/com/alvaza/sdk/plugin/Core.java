/*
 * Loads sdk_config.json into the shared Plugin config, works out the device country, and tracks
 * the current activity and whether it is resumed, for use by the rest of the SDK. init must run
 * before the config or the country is read. It posts the caller's callback to the main-thread
 * handler and, when automatic showing is on, posts the consent dialog after it. The consent answer
 * is stored in the "sdk" preferences, so once it is answered the automatic dialog is not shown
 * again.
 */
package com.alvaza.sdk.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alvaza.sdk.GDPRListener;
import com.alvaza.sdk.a.Debug;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

public class Core {
    /**
     * Main-thread handler that other classes also use for posted and delayed UI work.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());
    public static Activity current;
    public static boolean resumed;
    private static final List<String> EU = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI",
            "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "IS", "LI", "NO");
    /**
     * Empty until updateGeo runs, and empty again when no source gives a code; isEu then returns
     * -1.
     */
    private static String country = "";
    private static boolean autoPolicy;
    private static GDPRListener gdprListener;

    public static void init(Activity activity, final Callback callback) {
        current = activity;
        Context context = activity != null ? activity : Plugin.app;
        // The "\\A" delimiter makes next() return the whole file as one token. A missing file, an
        // empty file or bad JSON all land in the catch and leave an empty config, so ngads_ctrl
        // becomes 0.
        try (InputStream in = context.getAssets().open("sdk_config.json")) {
            Plugin.get().config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception ex) {
            Debug.log("no usable sdk_config.json: " + ex);
            Plugin.get().config = new JSONObject();
        }
        Constant.ngads_ctrl = Plugin.get().config.optInt("ngads_ctrl");
        updateGeo();
        // The callback is posted rather than called, so it runs after init returns. A null
        // callback throws here, because the method reference needs its target.
        handler.post(callback::onCall);
        // Posted after the callback, so it runs second. A stored "gdpr" answer of either value
        // stops it.
        if (autoPolicy && isEu() == 1 && !prefs().contains("gdpr")) handler.post(Core::showPolicy);
    }

    public static void onResume(Activity activity) {
        current = activity;
        resumed = true;
    }

    public static void onPause(Activity activity) {
        resumed = false;
    }

    public static void onDestroy(Activity activity) {
        // Clears only when the destroyed activity is still current, so a newer activity that has
        // already resumed stays current.
        if (current == activity) current = null;
    }

    public static void updateGeo() {
        TelephonyManager tm = Plugin.app.getSystemService(TelephonyManager.class);
        String code = tm.getNetworkCountryIso();
        if (TextUtils.isEmpty(code)) code = tm.getSimCountryIso();
        if (TextUtils.isEmpty(code)) code = Locale.getDefault().getCountry();
        // Locale.US keeps the upper-casing independent of the device language; for example,
        // network "de" gives "DE".
        country = code.toUpperCase(Locale.US);
    }

    public static String getGeo() {
        return Locale.getDefault().getLanguage() + "_" + country;
    }

    public static String getAreaCode() {
        return country;
    }

    public static int isEu() {
        return country.isEmpty() ? -1 : EU.contains(country) ? 1 : 0;
    }

    public static void setDebug(boolean debug) {
        Debug.debug = debug;
    }

    public static void setGDPRListener(GDPRListener listener) {
        gdprListener = listener;
    }

    public static void autoShowPolicy(boolean enable) {
        autoPolicy = enable;
    }

    public static void setPolicyResult(boolean agree) {
        // apply updates the in-memory preferences at once, so a later init already sees the key.
        prefs().edit().putBoolean("gdpr", agree).apply();
        if (gdprListener != null) gdprListener.onResult(agree);
    }

    public static void showPolicy() {
        new AlertDialog.Builder(current).setMessage(Plugin.get().config.optString("policy"))
                .setPositiveButton("Agree", (dialog, which) -> setPolicyResult(true))
                .setNegativeButton("Disagree", (dialog, which) -> setPolicyResult(false))
                .setCancelable(false).show();
    }

    private static SharedPreferences prefs() {
        return Plugin.app.getSharedPreferences("sdk", Context.MODE_PRIVATE);
    }
}
