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

public class i {
    public static Handler a = new Handler(Looper.getMainLooper());
    public static Activity current;
    public static boolean resumed;
    private static final List<String> EU = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI",
            "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "IS", "LI", "NO");
    private static String country = "";
    private static boolean autoPolicy;
    private static GDPRListener gdprListener;

    public static void a(Activity activity, final r callback) {
        current = activity;
        Context context = activity != null ? activity : g.a_3;
        try (InputStream in = context.getAssets().open("sdk_config.json")) {
            g.a().config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception ex) {
            Debug.log("no usable sdk_config.json: " + ex);
            g.a().config = new JSONObject();
        }
        o.c = g.a().config.optInt("ngads_ctrl");
        b();
        a.post(callback::onCall);
        if (autoPolicy && h() == 1 && !prefs().contains("gdpr")) a.post(i::e);
    }

    public static void a(Activity activity) {
        current = activity;
        resumed = true;
    }

    public static void b(Activity activity) {
        resumed = false;
    }

    public static void c(Activity activity) {
        if (current == activity) current = null;
    }

    public static void b() {
        TelephonyManager tm = g.a_3.getSystemService(TelephonyManager.class);
        String code = tm.getNetworkCountryIso();
        if (TextUtils.isEmpty(code)) code = tm.getSimCountryIso();
        if (TextUtils.isEmpty(code)) code = Locale.getDefault().getCountry();
        country = code.toUpperCase(Locale.US);
    }

    public static String c() {
        return Locale.getDefault().getLanguage() + "_" + country;
    }

    public static String d() {
        return country;
    }

    public static int h() {
        return country.isEmpty() ? -1 : EU.contains(country) ? 1 : 0;
    }

    public static void a(boolean debug) {
        Debug.debug = debug;
    }

    public static void a(GDPRListener listener) {
        gdprListener = listener;
    }

    public static void b(boolean enable) {
        autoPolicy = enable;
    }

    public static void c(boolean agree) {
        prefs().edit().putBoolean("gdpr", agree).apply();
        if (gdprListener != null) gdprListener.onResult(agree);
    }

    public static void e() {
        new AlertDialog.Builder(current).setMessage(g.a().config.optString("policy"))
                .setPositiveButton("Agree", (dialog, which) -> c(true))
                .setNegativeButton("Disagree", (dialog, which) -> c(false))
                .setCancelable(false).show();
    }

    private static SharedPreferences prefs() {
        return g.a_3.getSharedPreferences("sdk", Context.MODE_PRIVATE);
    }
}
