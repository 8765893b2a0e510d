/*
 * Shows banner, native and full-screen ads whose units come from the game's ids or the config's
 * "ads" object, loading views through AdNetwork. has gates each type on the page being listed in
 * the config and a unit existing, plus extra rules for full-screen types; show then builds a
 * full-screen Dialog on the tracked Activity and reports to the listener. create and resume set
 * the Activity and pause clears resumed, so full-screen ads appear between resume and pause unless
 * noActivity is set. At most one banner, one native view and one dialog exist at a time.
 */
package com.alvaza.sdk.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alvaza.sdk.AdListener;
import com.alvaza.sdk.plugin.Plugin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import outside.AdNetwork;

import static com.alvaza.sdk.SDKAgent.*;

/** An ad engine. AdsAgent and NadsAgent each drive one of their own, so their units, listener, views and settings stay apart. */
public class AdEngine {
    /** Units set by the game, before those of the config. */
    public final Map<String, String> ids = new HashMap<>();
    /**
     * Receives show, reward and close events of full-screen ads; null means none are reported.
     */
    public AdListener listener;
    /**
     * Gravity the agents pass from their one-argument showBanner.
     */
    public int gravity = Gravity.BOTTOM;
    /**
     * Passed to AdNetwork.load for every ad this engine loads; AdsAgent fills it with test ids and
     * flags.
     */
    final Bundle extras = new Bundle();
    /**
     * Player level compared with the config's interstitial "level" in has.
     */
    int level;
    /**
     * Background for native views; null leaves the loaded view's own.
     */
    Integer color;
    /**
     * homeInterstitial allows interstitials on PAGE_HOME, noActivity lets show use the Activity
     * while not resumed, navBar hides the navigation bar in the dialog, fullScreen allows any
     * full-screen type.
     */
    boolean homeInterstitial = true, noActivity, navBar, fullScreen = true;
    /**
     * The config's "ads" object, replaced by load; empty until then so lookups return defaults.
     */
    private JSONObject ads = new JSONObject();
    private Activity activity;
    private boolean resumed;
    private View banner, nativeView;
    private Dialog dialog;
    /**
     * Elapsed realtime of the last shown interstitial; -1 until one is shown, which turns the gap
     * check off.
     */
    private long lastInterstitial = -1;

    public AdEngine(int level) {
        this.level = level;
    }

    public void load() {
        JSONObject config = Plugin.get().config.optJSONObject("ads");
        // Without an "ads" object has answers false for every type, even with ids set, because no
        // pages list exists.
        ads = config == null ? new JSONObject() : config;
    }

    public void create(Activity host) {
        activity = host;
    }

    public void resume(Activity host) {
        activity = host;
        resumed = true;
    }

    public void pause() {
        resumed = false;
    }

    public void destroy(Activity host) {
        clear();
        // Forgets the Activity only when it's the one tracked, so destroying an older Activity
        // after a newer one resumed keeps the newer.
        if (activity == host) activity = null;
    }

    public void clear() {
        hideBanner();
        hideNative();
        hideFull();
    }

    public void reset() {
        clear();
        // Removes all ads before rereading the config; ids and the settings keep their values.
        load();
    }

    private JSONObject config(String type) {
        JSONObject config = ads.optJSONObject(type);
        return config == null ? new JSONObject() : config;
    }

    private String unit(String type) {
        // ids entries override the config; e.g. ids video "A" with config unit "B" gives "A".
        return ids.containsKey(type) ? ids.get(type) : config(type).optString("unit");
    }

    public boolean has(String type, String page) {
        JSONArray pages = config(type).optJSONArray("pages");
        boolean listed = false;
        // Scans the whole pages array; an unlisted page, or no array, makes the type unavailable.
        for (int n = 0; pages != null && n < pages.length(); n++) listed |= pages.optString(n).equals(page);
        if (!listed || TextUtils.isEmpty(unit(type))) return false;
        switch (type) {
            case TYPE_INTERSTITIAL:
                // E.g. level 3 against config level 5 is refused; a missing config level reads 0,
                // so any non-negative level passes.
                return fullScreen && (homeInterstitial || !PAGE_HOME.equals(page)) && level >= config(type).optInt("level");
            case TYPE_GIFT:
            case TYPE_VIDEO:
                return fullScreen;
            default:
                return true;
        }
    }

    /** Shows a full-screen ad (interstitial, gift, video); false when none may be shown. */
    public boolean show(final String type, final String page) {
        // A paused engine has no host unless noActivity is set, and then nothing shows.
        Activity host = resumed || noActivity ? activity : null;
        if (host == null || !has(type, page)) return false;
        // Dismisses a dialog still open; its dismiss listener fires, so the replaced ad is
        // reported closed before the new one shows.
        hideFull();
        dialog = new Dialog(host, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(AdNetwork.load(host, unit(type), extras));
        if (navBar) {
            dialog.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        // Runs on every dismissal, whether by the user, hideFull or a newer show; interstitials
        // get only onAdClosed, gift and video get onRewarded first.
        dialog.setOnDismissListener(d -> {
            if (listener == null) return;
            if (!TYPE_INTERSTITIAL.equals(type)) listener.onRewarded(type, page);
            listener.onAdClosed(type, page);
        });
        dialog.show();
        if (listener != null) listener.onAdShow(type, page);
        return true;
    }

    public void showInterstitial(boolean isGap, int minutes, String page) {
        long now = SystemClock.elapsedRealtime();
        // E.g. minutes 2 with the last interstitial 90 s ago: 90000 < 120000, so nothing shows.
        if (isGap && lastInterstitial >= 0 && now - lastInterstitial < minutes * 60000L) return;
        // The time moves only when the ad really showed, so a refused attempt doesn't restart the
        // gap.
        if (show(TYPE_INTERSTITIAL, page)) lastInterstitial = now;
    }

    public void hideFull() {
        if (dialog != null) dialog.dismiss();
        dialog = null;
    }

    public void showBanner(Activity host, int gravity) {
        hideBanner();
        // Banners skip has, so no page or config-unit check applies here.
        banner = AdNetwork.load(host, unit(TYPE_BANNER), extras);
        if (banner != null) {
            host.addContentView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        }
    }

    public void reloadBanner() {
        if (banner != null) {
            // Reloads into the Activity and gravity the current banner was added with; does
            // nothing when none is shown.
            showBanner((Activity) banner.getContext(), ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        }
    }

    public void hideBanner() {
        remove(banner);
        banner = null;
    }

    public void showNative(Activity host, int width, int height, int x, int y, String page) {
        if (has(TYPE_NATIVE, page)) place(host, nativeView(host), width, height, x, y);
    }

    public void showNative(ViewGroup parent, String page) {
        if (has(TYPE_NATIVE, page)) parent.addView(nativeView(parent.getContext()));
    }

    private View nativeView(Context context) {
        // Removes the previous native view first, so the engine tracks at most one.
        hideNative();
        nativeView = AdNetwork.load(context, unit(TYPE_NATIVE), extras);
        if (color != null) nativeView.setBackgroundColor(color);
        return nativeView;
    }

    public void hideNative() {
        remove(nativeView);
        nativeView = null;
    }

    /** Adds a view to the Activity's content, width x height at x, y from the top left. */
    public static void place(Activity host, View view, int width, int height, int x, int y) {
        // Margins work as offsets only because gravity anchors to TOP|START; SelfAgent places its
        // icon this way too.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.TOP | Gravity.START);
        params.leftMargin = x;
        params.topMargin = y;
        host.addContentView(view, params);
    }

    public static void remove(View view) {
        // Does nothing for null or an unattached view, so the hide methods can call it at any
        // time.
        if (view != null && view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
    }
}
