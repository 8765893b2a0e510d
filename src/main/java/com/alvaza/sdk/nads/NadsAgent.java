/*
 * Forwards its lifecycle and ad calls to a private AdEngine with no level limit, separate from the
 * engine AdsAgent drives. Beyond AdsAgent's calls it offers reloadBanner, an exit that clears all
 * its ads, an interstitial unit setter and a check that falls back from video to SelfAgent tasks.
 */
package com.alvaza.sdk.nads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.alvaza.sdk.AdListener;
import com.alvaza.sdk.adboost.SelfAgent;
import com.alvaza.sdk.ads.AdEngine;

import static com.alvaza.sdk.SDKAgent.*;

public class NadsAgent {
    // Nothing tells NadsAgent the player's level, so no level holds its interstitials back.
    private static final AdEngine engine = new AdEngine(Integer.MAX_VALUE);

    public static void initData(Context context) {
        // Reads the same "ads" config object as AdsAgent, so both engines share config units
        // unless their ids override them.
        engine.load();
    }

    public static void onCreate(Activity activity) {
        engine.create(activity);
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
        // Always removes this engine's ads; the Activity is forgotten only when it is the tracked
        // one.
        engine.destroy(activity);
    }

    public static void exit(Context context) {
        // Removes the banner, native view and any open dialog; a dialog's dismissal still reaches
        // the listener.
        engine.clear();
    }

    public static void reloadBanner() {
        // Does nothing unless a banner is currently shown.
        engine.reloadBanner();
    }

    public static void showBanner(Activity activity) {
        engine.showBanner(activity, engine.gravity);
    }

    public static void showBanner(Activity activity, int gravity) {
        engine.showBanner(activity, gravity);
    }

    public static void showInterstitial(boolean isGap, int minutes, int unused, String page, int type) {
        // With isGap, at most one interstitial per minutes minutes, timed from the last one this
        // engine showed.
        engine.showInterstitial(isGap, minutes, page);
    }

    public static void showInterstitialGift(String page) {
        engine.show(TYPE_GIFT, page);
    }

    public static void showNative(Activity activity, int width, int height, int x, int y, String page) {
        engine.showNative(activity, width, height, x, y, page);
    }

    public static void showVideo(String page) {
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

    public static void hideNative() {
        engine.hideNative();
    }

    public static void hideInterstitial() {
        engine.hideFull();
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

    /** 1 when NadsAgent has a video on the page, 2 when a task is unfinished, else 0. */
    public static int hasVideoOrTask(String page) {
        // Video wins when both exist; tasks count only when unfinished and their app is not
        // installed.
        return hasVideo(page) ? 1 : SelfAgent.hasOffer(TASK_ALL) ? 2 : 0;
    }

    public static void setUnityZoneId(String unityZoneId) {
        // Overrides the config's video unit for this engine only.
        engine.ids.put(TYPE_VIDEO, unityZoneId);
    }

    public static void setUnityInterstitialZoneId(String unityInterstitialZoneId) {
        // Overrides the config's interstitial unit for this engine only.
        engine.ids.put(TYPE_INTERSTITIAL, unityInterstitialZoneId);
    }

    public static void setAdListener(AdListener listener) {
        // Hears this engine's full-screen ads only.
        engine.listener = listener;
    }

    public static void resetAd() {
        // Removes shown ads and rereads the config; units set here keep their values.
        engine.reset();
    }
}
