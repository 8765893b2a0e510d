/*
 * Static front for the game's main ads: each lifecycle and ad call goes to one AdEngine created at
 * level 0, whose level, gravity, colour, extras and switches the setters change directly. onCreate
 * also compares the installed version code with the config's "version" and, when the config is
 * higher, shows a dialog that opens the config's "update" link. getCustomAdData reads a separate
 * "custom" list from the config, apart from the engine.
 */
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

public class AdsAgent {
    /**
     * Level 0 until setLevel; a config interstitial level above 0 holds interstitials back until
     * then.
     */
    private static final AdEngine engine = new AdEngine(0);
    /**
     * When false, onCreate skips the version prompt.
     */
    private static boolean versionCheck = true;

    public static void initData(Context context) {
        // Reads Plugin's config, so it must run after the config is set.
        engine.load();
    }

    public static void onCreate(Activity activity) {
        // The engine gets the Activity even when the version check is skipped or the Activity is
        // null.
        engine.create(activity);
        if (!versionCheck || activity == null) return;
        try {
            int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            // A missing "version" reads 0, so a prompt needs a config code above the installed
            // one; e.g. config 12 vs installed 10 prompts, 10 vs 10 does not.
            if (Plugin.get().config.optInt("version") <= versionCode) return;
        } catch (PackageManager.NameNotFoundException ex) {
            // If the app's own package isn't found, the failure is logged and no prompt is shown.
            Debug.log("version check: " + ex);
            return;
        }
        new AlertDialog.Builder(activity).setMessage("A new version is available.")
                .setPositiveButton("Update", (dialog, which) -> activity.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(Plugin.get().config.optString("update"))))).show();
    }

    public static void onResume(Activity activity) {
        // resume and pause bound when full-screen ads may show, so these must follow the
        // Activity's own callbacks.
        engine.resume(activity);
    }

    public static void onPause(Activity activity) {
        engine.pause();
    }

    public static void onDestroy(Activity activity) {
        engine.destroy(activity);
    }

    public static void showBanner(Activity activity) {
        // Uses the gravity from setScreenDirection, Gravity.BOTTOM by default.
        engine.showBanner(activity, engine.gravity);
    }

    public static void showBanner(Activity activity, int gravity) {
        engine.showBanner(activity, gravity);
    }

    public static void showInterstitial(boolean isGap, int minutes, String page, int type) {
        // With isGap, the engine shows at most one interstitial per minutes minutes.
        engine.showInterstitial(isGap, minutes, page);
    }

    public static void showInterstitialGift(String page) {
        // A refused show is silent; hasInterstitialGift tells in advance.
        engine.show(TYPE_GIFT, page);
    }

    public static void showNative(Activity activity, int width, int height, int x, int y, String page) {
        engine.showNative(activity, width, height, x, y, page);
    }

    public static void showVideo(String page) {
        // A refused show is silent; hasVideo tells in advance.
        engine.show(TYPE_VIDEO, page);
    }

    public static boolean hasInterstitialGift(String page) {
        return engine.has(TYPE_GIFT, page);
    }

    public static boolean hasInterstitial(String page) {
        return engine.has(TYPE_INTERSTITIAL, page);
    }

    public static boolean hasVideo(String page) {
        return engine.has(TYPE_VIDEO, page);
    }

    public static void showNative(ViewGroup parent, int type, String page) {
        engine.showNative(parent, page);
    }

    public static void hideNative(Activity activity) {
        engine.hideNative();
    }

    public static void hideInterstitial(Activity activity) {
        engine.hideFull();
    }

    public static boolean hasNative(int type, String page) {
        return engine.has(TYPE_NATIVE, page);
    }

    public static boolean hasNative(String page) {
        return engine.has(TYPE_NATIVE, page);
    }

    public static boolean hasBanner(String page) {
        return engine.has(TYPE_BANNER, page);
    }

    public static void hideBanner(Activity activity) {
        engine.hideBanner();
    }

    public static void setNativeBackgroundColor(int color) {
        // Applies to native views loaded later, not one already shown.
        engine.color = color;
    }

    public static void setFacebookTestId(String facebookTestId) {
        // Stored in the extras Bundle, which the engine passes to each later AdNetwork.load.
        engine.extras.putString("facebook_test", facebookTestId);
    }

    public static void setAdmobTestId(String admobTestId) {
        engine.extras.putString("admob_test", admobTestId);
    }

    public static void isChildFacebook(Boolean child) {
        engine.extras.putBoolean("facebook_child", child);
    }

    public static void setUnityZoneId(String unityZoneId) {
        // Overrides the config's video unit; the next setter writes the same key, so the last of
        // the two calls wins.
        engine.ids.put(TYPE_VIDEO, unityZoneId);
    }

    public static void setMobvistaRewardId(String mobvistaRewardId) {
        engine.ids.put(TYPE_VIDEO, mobvistaRewardId);
    }

    public static void setLevel(int level) {
        // Compared with the config's interstitial level on each has check.
        engine.level = level;
    }

    public static void setHomeShowInterstitial(boolean homeShowInterstitial) {
        // False refuses interstitials on PAGE_HOME.
        engine.homeInterstitial = homeShowInterstitial;
    }

    public static void setScreenDirection(int gravity) {
        // Sets only the default banner gravity.
        engine.gravity = gravity;
    }

    public static void setNoActivity(boolean noActivity) {
        // True lets full-screen ads show on the last Activity even while it is paused.
        engine.noActivity = noActivity;
    }

    public static void setTransparentNavBar(boolean transparentNavBar) {
        engine.navBar = transparentNavBar;
    }

    public static void setFullScreenCtrl(boolean fullScreenCtrl) {
        // False blocks interstitial, gift and video ads in has.
        engine.fullScreen = fullScreenCtrl;
    }

    public static void setVersionCheckEnable(boolean enable) {
        versionCheck = enable;
    }

    public static void setAdListener(AdListener listener) {
        // Serves this engine only; NadsAgent keeps its own listener.
        engine.listener = listener;
    }

    public static void resetAd() {
        engine.reset();
    }

    public static List<CustomAdData> getCustomAdData(int count) {
        return getCustomAdData(null, count);
    }

    /** Up to count of the config's custom ads; only those of that name unless name is null. */
    public static List<CustomAdData> getCustomAdData(String name, int count) {
        List<CustomAdData> list = new ArrayList<>();
        JSONArray custom = Plugin.get().config.optJSONArray("custom");
        // Stops once count entries are collected; count 0 or less returns an empty list.
        for (int n = 0; custom != null && n < custom.length() && list.size() < count; n++) {
            CustomAdData data = new CustomAdData(custom.optJSONObject(n));
            if (name == null || name.equals(data.name)) list.add(data);
        }
        return list;
    }
}
