package com.alvaza.sdk.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.ViewGroup;

import com.alvaza.sdk.AdListener;
import com.alvaza.sdk.a.Debug;
import com.alvaza.sdk.ads.model.CustomAdData;
import com.alvaza.sdk.plugin.Plugin;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import static com.alvaza.sdk.SDKAgent.*;

/** The ads engine, picked by SDKAgent unless ngads_ctrl is 1. */
public class f {
    private static final AdEngine engine = new AdEngine(0);
    private static boolean versionCheck = true;

    public static void a(Context context) {
        engine.load();
    }

    public static void a(Activity activity) {
        engine.create(activity);
        if (!versionCheck || activity == null) return;
        try {
            int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            if (Plugin.get().config.optInt("version") <= versionCode) return;
        } catch (PackageManager.NameNotFoundException ex) {
            Debug.log("version check: " + ex);
            return;
        }
        new AlertDialog.Builder(activity).setMessage("A new version is available.")
                .setPositiveButton("Update", (dialog, which) -> activity.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(Plugin.get().config.optString("update"))))).show();
    }

    public static void b(Activity activity) {
        engine.resume(activity);
    }

    public static void c(Activity activity) {
        engine.pause();
    }

    public static void d(Activity activity) {
        engine.destroy(activity);
    }

    public static void g(Activity activity) {
        engine.showBanner(activity, engine.gravity);
    }

    public static void a(Activity activity, int gravity) {
        engine.showBanner(activity, gravity);
    }

    public static void a(boolean isGap, int minutes, String page, int type) {
        engine.showInterstitial(isGap, minutes, page);
    }

    public static void a(String page) {
        engine.show(TYPE_GIFT, page);
    }

    public static void a(Activity activity, int width, int height, int x, int y, String page) {
        engine.showNative(activity, width, height, x, y, page);
    }

    public static void d(String page) {
        engine.show(TYPE_VIDEO, page);
    }

    public static boolean b(String page) {
        return engine.has(TYPE_GIFT, page);
    }

    public static boolean c(String page) {
        return engine.has(TYPE_INTERSTITIAL, page);
    }

    public static boolean e(String page) {
        return engine.has(TYPE_VIDEO, page);
    }

    public static void a(ViewGroup parent, int type, String page) {
        engine.showNative(parent, page);
    }

    public static void e(Activity activity) {
        engine.hideNative();
    }

    public static void f(Activity activity) {
        engine.hideFull();
    }

    public static boolean a(int type, String page) {
        return engine.has(TYPE_NATIVE, page);
    }

    public static boolean f(String page) {
        return engine.has(TYPE_NATIVE, page);
    }

    public static boolean g(String page) {
        return engine.has(TYPE_BANNER, page);
    }

    public static void h(Activity activity) {
        engine.hideBanner();
    }

    public static void a(int color) {
        engine.color = color;
    }

    public static void h(String facebookTestId) {
        engine.extras.putString("facebook_test", facebookTestId);
    }

    public static void i(String admobTestId) {
        engine.extras.putString("admob_test", admobTestId);
    }

    public static void f(Boolean child) {
        engine.extras.putBoolean("facebook_child", child);
    }

    public static void j(String unityZoneId) {
        engine.ids.put(TYPE_VIDEO, unityZoneId);
    }

    public static void k(String mobvistaRewardId) {
        engine.ids.put(TYPE_VIDEO, mobvistaRewardId);
    }

    public static void b(int level) {
        engine.level = level;
    }

    public static void b(boolean homeShowInterstitial) {
        engine.homeInterstitial = homeShowInterstitial;
    }

    public static void c(int gravity) {
        engine.gravity = gravity;
    }

    public static void c(boolean noActivity) {
        engine.noActivity = noActivity;
    }

    public static void d(boolean transparentNavBar) {
        engine.navBar = transparentNavBar;
    }

    public static void e(boolean fullScreenCtrl) {
        engine.fullScreen = fullScreenCtrl;
    }

    public static void a(boolean enable) {
        versionCheck = enable;
    }

    public static void a(AdListener listener) {
        engine.listener = listener;
    }

    public static void a() {
        engine.reset();
    }

    public static List<CustomAdData> d(int count) {
        return b(null, count);
    }

    /** Up to count of the config's custom ads; only those of that name unless name is null. */
    public static List<CustomAdData> b(String name, int count) {
        List<CustomAdData> list = new ArrayList<>();
        JSONArray custom = Plugin.get().config.optJSONArray("custom");
        for (int n = 0; custom != null && n < custom.length() && list.size() < count; n++) {
            CustomAdData data = new CustomAdData(custom.optJSONObject(n));
            if (name == null || name.equals(data.name)) list.add(data);
        }
        return list;
    }
}
