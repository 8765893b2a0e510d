/*
 * Tracks app events and foreground time. trackEvent fans each event out to a base channel plus
 * optional channels switched on by the init methods; lifecycle calls log launch and exit and keep
 * a running total of foreground time in SharedPreferences. initData must run first, since prefs
 * and getAppInstallTime read the stored Context. verifyPurchase asks the purchase server and
 * tracks a purchase event on success.
 */
package com.alvaza.sdk.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.alvaza.sdk.a.Debug;
import com.alvaza.sdk.data.a.Purchase;
import com.alvaza.sdk.data.analysis.PurchaseCallBack;

import java.util.HashMap;
import java.util.Map;

import outside.AnalyticsServer;
import outside.PurchaseServer;

public class DataAgent {
    private static Context context;
    /**
     * Non-null once initUmAnalytics ran; its value names the extra channel.
     */
    private static Integer umengType;
    private static boolean gameAnalytics;
    /**
     * Elapsed realtime of the last resume; -1 while paused, so a paused span is never counted.
     */
    private static long resumedAt = -1;

    public static void initData(Context ctx) {
        context = ctx;
    }

    public static void onCreate(Activity activity) {
        // Logs a launch event for every call, one per Activity created.
        trackEvent("launch", null);
    }

    public static void onResume(Activity activity) {
        resumedAt = SystemClock.elapsedRealtime();
    }

    public static void onPause(Activity activity) {
        // A second pause without a resume adds nothing.
        if (resumedAt < 0) return;
        // E.g. stored 60000 ms and resumed 30000 ms ago writes 90000.
        prefs().edit().putLong("use_time", getAppUseTime()).apply();
        resumedAt = -1;
    }

    public static void onExit(Context ctx) {
        trackEvent("exit", null);
    }

    public static long getAppUseTime() {
        // Live total in milliseconds: the stored sum plus the running session.
        return prefs().getLong("use_time", 0) + (resumedAt < 0 ? 0 : SystemClock.elapsedRealtime() - resumedAt);
    }

    public static long getAppInstallTime() {
        try {
            // Milliseconds since the epoch; 0 when the lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException ex) {
            Debug.log("getAppInstallTime: " + ex);
            return 0;
        }
    }

    public static void initUmAnalytics(Context ctx, int type) {
        umengType = type;
    }

    public static void initGaAnalySwitch(Context ctx, boolean enable) {
        gameAnalytics = enable;
    }

    public static void trackEvent(String name, Map<String, String> properties) {
        // The base channel always gets the event; the others only when switched on.
        AnalyticsServer.send("data", name, properties);
        if (umengType != null) AnalyticsServer.send("umeng:" + umengType, name, properties);
        if (gameAnalytics) AnalyticsServer.send("ga", name, properties);
    }

    public static void verifyPurchase(Purchase purchase, PurchaseCallBack callback) {
        boolean verified = PurchaseServer.verify(purchase.orderId, purchase.sku, purchase.token);
        // Only a verified purchase is tracked, with price as its decimal string, e.g. 0.99 becomes
        // "0.99".
        if (verified) {
            Map<String, String> properties = new HashMap<>();
            properties.put("sku", purchase.sku);
            properties.put("price", String.valueOf(purchase.price));
            properties.put("currency", purchase.currency);
            trackEvent("purchase", properties);
        }
        // The result is reported whether verified or not; a null callback is skipped.
        if (callback != null) callback.onResult(verified);
    }

    private static SharedPreferences prefs() {
        // Private preferences file shared by onPause and getAppUseTime.
        return context.getSharedPreferences("sdk_data", Context.MODE_PRIVATE);
    }
}
