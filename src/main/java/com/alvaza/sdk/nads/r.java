package com.alvaza.sdk.nads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.alvaza.sdk.AdListener;
import com.alvaza.sdk.adboost.SelfAgent;
import com.alvaza.sdk.ads.AdEngine;

import static com.alvaza.sdk.SDKAgent.*;

/** The nads engine, picked by SDKAgent when ngads_ctrl is 1. */
public class r {
    // Nothing tells r the player's level, so no level holds its interstitials back.
    private static final AdEngine engine = new AdEngine(Integer.MAX_VALUE);

    public static void a(Context context) {
        engine.load();
    }

    public static void a(Activity activity) {
        engine.create(activity);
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

    public static void b(Context context) {
        engine.clear();
    }

    public static void d() {
        engine.reloadBanner();
    }

    public static void e(Activity activity) {
        engine.showBanner(activity, engine.gravity);
    }

    public static void a(Activity activity, int gravity) {
        engine.showBanner(activity, gravity);
    }

    public static void a(boolean isGap, int minutes, int unused, String page, int type) {
        engine.showInterstitial(isGap, minutes, page);
    }

    public static void d(String page) {
        engine.show(TYPE_GIFT, page);
    }

    public static void a(Activity activity, int width, int height, int x, int y, String page) {
        engine.showNative(activity, width, height, x, y, page);
    }

    public static void g(String page) {
        engine.show(TYPE_VIDEO, page);
    }

    public static boolean e(String page) {
        return engine.has(TYPE_GIFT, page);
    }

    public static boolean b(String page) {
        return engine.has(TYPE_INTERSTITIAL, page);
    }

    public static boolean f(String page) {
        return engine.has(TYPE_VIDEO, page);
    }

    public static void a(ViewGroup parent, int type, String page) {
        engine.showNative(parent, page);
    }

    public static void b() {
        engine.hideNative();
    }

    public static void a() {
        engine.hideFull();
    }

    public static boolean h(String page) {
        return engine.has(TYPE_NATIVE, page);
    }

    public static boolean a(String page) {
        return engine.has(TYPE_BANNER, page);
    }

    public static void f(Activity activity) {
        engine.hideBanner();
    }

    /** 1 when r has a video on the page, 2 when a task is unfinished, else 0. */
    public static int i(String page) {
        return f(page) ? 1 : SelfAgent.hasOffer(TASK_ALL) ? 2 : 0;
    }

    public static void j(String unityZoneId) {
        engine.ids.put(TYPE_VIDEO, unityZoneId);
    }

    public static void k(String unityInterstitialZoneId) {
        engine.ids.put(TYPE_INTERSTITIAL, unityInterstitialZoneId);
    }

    public static void a(AdListener listener) {
        engine.listener = listener;
    }

    public static void c() {
        engine.reset();
    }
}
