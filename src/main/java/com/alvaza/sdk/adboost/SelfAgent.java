/*
 * Promotes other apps listed in the config's "self" array and runs their reward tasks. initData
 * loads the entries, and every query filters them afresh by whether the target package is
 * installed and, for tasks, whether TaskAgent counts them finished. Icons, exit and list dialogs
 * and notifications show the first remaining promotion or the whole list; links open through the
 * Activity last passed to onCreate or onResume, so one of those must run first. Starting a task
 * records a deadline in started, and exeActiveTaskReward later checks each started task, finishes
 * it through TaskAgent and reports the reward.
 */
package com.alvaza.sdk.adboost;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.alvaza.sdk.ExitListener;
import com.alvaza.sdk.IconClickListener;
import com.alvaza.sdk.SDKAgent;
import com.alvaza.sdk.TaskActiveListener;
import com.alvaza.sdk.adboost.model.NativeAdData;
import com.alvaza.sdk.ads.AdEngine;
import com.alvaza.sdk.data.DataAgent;
import com.alvaza.sdk.plugin.Plugin;
import com.alvaza.sdk.task.TaskAgent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** Self promotion from the config's "self" list: the promotions whose app is not installed, and its tasks. */
public class SelfAgent {
    /**
     * Told when exeActiveTaskReward completes a task, before TaskAgent.grant runs.
     */
    public static TaskActiveListener activeListener;
    /**
     * Config order is kept, so the first not-installed entry is the one icons, exit dialogs and
     * pushes show.
     */
    private static final List<NativeAdData> items = new ArrayList<>();
    /** Started tasks: feature to the time (elapsed realtime) from which they count as done. */
    private static final Map<String, Long> started = new HashMap<>();
    /**
     * Last Activity from onCreate or onResume; open and the list dialogs use it.
     */
    private static Activity activity;
    /**
     * The icon currently placed, or null; hideIcon removes it.
     */
    private static View icon;
    /**
     * Multiplier turning TaskAgent's coins into the shown and reported reward; 1 by default.
     */
    private static float currency = 1;
    private static String unit = "";
    private static boolean hideCoins, pushEnabled = true;

    public static void initData(Context context) {
        // Clearing first makes a repeat call replace the list; a config without "self" leaves it
        // empty.
        items.clear();
        JSONArray self = Plugin.get().config.optJSONArray("self");
        for (int n = 0; self != null && n < self.length(); n++) items.add(new NativeAdData(self.optJSONObject(n)));
    }

    public static void onCreate(Activity host) {
        activity = host;
    }

    public static void onResume(Activity host) {
        activity = host;
    }

    public static void onDestroy(Activity host) {
        // hideIcon ignores the Activity, so destroying any Activity removes whatever icon is
        // shown.
        hideIcon(host);
    }

    private static boolean installed(String pkg) {
        try {
            // A successful lookup means installed; a missing package throws and counts as not
            // installed.
            Plugin.app.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
    }

    private static List<NativeAdData> promotions() {
        List<NativeAdData> list = new ArrayList<>();
        // Built afresh on each call, so an app installed since the last check drops out at once.
        for (NativeAdData item : items) if (!installed(item.pkg)) list.add(item);
        return list;
    }

    private static List<NativeAdData> offers(int taskType, boolean isFilter, String matchType) {
        List<NativeAdData> list = new ArrayList<>();
        for (NativeAdData item : items) {
            // Keeps entries with a task of the wanted type; with isFilter they must also be
            // unfinished and not installed, and with matchType their "match" must equal it. E.g. a
            // task-2 entry with TASK_ALL, isFilter true, unfinished, not installed and matchType
            // null is kept.
            if (item.task > 0 && (taskType == SDKAgent.TASK_ALL || item.task == taskType)
                    && (!isFilter || !TaskAgent.isFinished(item.feature) && !installed(item.pkg))
                    && (matchType == null || matchType.equals(item.match))) list.add(item);
        }
        return list;
    }

    /** The task of that feature, finished or not; null when there is none. */
    public static NativeAdData task(String feature) {
        // First task entry of that feature in config order.
        for (NativeAdData item : items) if (item.task > 0 && item.feature.equals(feature)) return item;
        return null;
    }

    private static void open(String link) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    private static void start(NativeAdData task, int seconds) {
        // Deadline in elapsed realtime; the long multiply keeps large second counts from
        // overflowing int. E.g. 30 seconds at 1,000,000 gives 1,030,000; starting again replaces
        // the deadline.
        started.put(task.feature, SystemClock.elapsedRealtime() + seconds * 1000L);
        open(task.link);
    }

    private static void list(String title, List<NativeAdData> data, Function<NativeAdData, String> label, boolean tasks) {
        String[] labels = new String[data.size()];
        for (int n = 0; n < labels.length; n++) labels[n] = label.apply(data.get(n));
        // Items keep data's order, so which indexes both the labels and data.
        new AlertDialog.Builder(activity).setTitle(title).setItems(labels, (dialog, which) -> {
            // A task tapped here starts with 0 seconds, so a non-install task counts as done at
            // the next exeActiveTaskReward.
            if (tasks) start(data.get(which), 0);
            else open(data.get(which).link);
        }).show();
    }

    private static float rewards(NativeAdData task) {
        // E.g. 50 coins at currency 0.1 gives 5.0.
        return TaskAgent.coins(task) * currency;
    }

    public static boolean hasIcon() {
        return getNativeAdData() != null;
    }

    public static void showIcon(Activity host, int width, int height, int x, int y, IconClickListener listener) {
        // Removes any old icon first, so at most one stays; with no promotion the old icon is gone
        // and nothing replaces it.
        hideIcon(host);
        NativeAdData promotion = getNativeAdData();
        if (promotion == null) return;
        TextView view = new TextView(host);
        view.setText(promotion.title);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.rgb(0xFF, 0xB3, 0x00));
        view.setOnClickListener(v -> {
            // iconClick looks up the first promotion again at tap time, so if the shown app was
            // installed meanwhile, the next promotion's link opens.
            iconClick();
            if (listener != null) listener.onIconClick();
        });
        // Assigns icon before placing it so hideIcon can remove it later.
        AdEngine.place(host, icon = view, width, height, x, y);
    }

    public static void hideIcon(Activity host) {
        AdEngine.remove(icon);
        icon = null;
    }

    public static void iconClick() {
        NativeAdData promotion = getNativeAdData();
        if (promotion != null) open(promotion.link);
    }

    public static void showExit(Activity host, ExitListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(host).setTitle("Exit the game?")
                .setPositiveButton("Exit", (dialog, which) -> listener.onExit());
        NativeAdData promotion = getNativeAdData();
        // Without a promotion the dialog has only the title and Exit.
        if (promotion != null) {
            builder.setMessage(promotion.title + ": " + promotion.desc)
                    .setNeutralButton(promotion.title, (dialog, which) -> open(promotion.link));
        }
        builder.show();
    }

    public static boolean hasMore() {
        return getNativeAdData() != null;
    }

    public static void showMore() {
        // Lists every not-installed promotion; tapping one opens its link without starting a task.
        list("More games", promotions(), item -> item.title, false);
    }

    public static void showPush(Context context) {
        NativeAdData promotion = getNativeAdData();
        // Nothing is posted while pushes are off or nothing is left to promote.
        if (!pushEnabled || promotion == null) return;
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Creating a channel with an existing id reuses that channel, so repeated pushes don't add
        // channels.
        manager.createNotificationChannel(new NotificationChannel("promotion", "Promotions",
                NotificationManager.IMPORTANCE_DEFAULT));
        PendingIntent tap = PendingIntent.getActivity(context, 0,
                new Intent(Intent.ACTION_VIEW, Uri.parse(promotion.link)), PendingIntent.FLAG_IMMUTABLE);
        // Fixed id 1, so each push replaces the previous one; auto-cancel clears it on tap.
        manager.notify(1, new Notification.Builder(context, "promotion").setSmallIcon(android.R.drawable.star_on)
                .setContentTitle(promotion.title).setContentText(promotion.desc)
                .setContentIntent(tap).setAutoCancel(true).build());
    }

    public static void setPushEnable(boolean enable) {
        pushEnabled = enable;
    }

    public static NativeAdData getNativeAdData(String page) {
        return getNativeAdData();
    }

    public static NativeAdData getNativeAdData() {
        List<NativeAdData> promotions = promotions();
        return promotions.isEmpty() ? null : promotions.get(0);
    }

    public static List<NativeAdData> getSelfNativeAdData(String page, int size) {
        List<NativeAdData> promotions = promotions();
        // size above the count is clipped; e.g. 5 with 3 promotions returns all 3, as a view of a
        // freshly built list.
        return promotions.subList(0, Math.min(size, promotions.size()));
    }

    public static boolean hasOffer(int taskType) {
        // Defaults: filtered offers of any match value.
        return hasOffer(taskType, true);
    }

    public static boolean hasOffer(int taskType, boolean isFilter) {
        return hasOffer(taskType, isFilter, null);
    }

    public static boolean hasOffer(int taskType, boolean isFilter, String matchType) {
        return !offers(taskType, isFilter, matchType).isEmpty();
    }

    public static void showOffer(int taskType, String matchType) {
        // Label is the title plus formatted reward and unit, unless setOfferNotShowCoins was
        // called.
        list("Offers", offers(taskType, true, matchType),
                item -> hideCoins ? item.title : item.title + " +" + TaskAgent.format(rewards(item)) + " " + unit, true);
    }

    public static void showOfferTask() {
        showOfferTask(SDKAgent.TASK_ALL);
    }

    public static void showOfferTask(int taskType) {
        showOfferTask(taskType, null);
    }

    public static void showOfferTask(int taskType, String matchType) {
        showOfferTask(taskType, matchType, null);
    }

    public static void showOfferTask(int taskType, String matchType, String mediationType) {
        // Tracks the mediation type before listing, only when one is given.
        if (mediationType != null) DataAgent.trackEvent("offer", Collections.singletonMap("mediation", mediationType));
        list(TaskAgent.head(), offers(taskType, true, matchType), TaskAgent::label, true);
    }

    public static boolean hasFollowTask() {
        return hasOffer(SDKAgent.TASK_FOLLOW);
    }

    public static boolean hasTask(String feature) {
        // An unknown feature gives null, which the list never contains, so the answer is false.
        return offers(SDKAgent.TASK_ALL, true, null).contains(task(feature));
    }

    public static void clickTask(String feature, int timeSpent) {
        // timeSpent is the seconds until a non-install task counts as done; nothing starts for a
        // task not currently offered.
        if (hasTask(feature)) start(task(feature), timeSpent);
    }

    public static void exeActiveTaskReward() {
        // Iterates a copy because finished features are removed inside the loop.
        for (String feature : new ArrayList<>(started.keySet())) {
            NativeAdData task = task(feature);
            // Install tasks are done once their package is installed, others once the deadline
            // from start has passed. E.g. started at 1,000,000 with 30 s: a call at 1,020,000
            // waits, one at 1,031,000 finishes.
            boolean done = task.task == SDKAgent.TASK_INSTALL ? installed(task.pkg)
                    : SystemClock.elapsedRealtime() >= started.get(feature);
            if (!done) continue;
            // Removed before TaskAgent.finish, so each feature is checked once even when finish
            // declines it.
            started.remove(feature);
            if (!TaskAgent.finish(feature)) continue;
            // The listener hears the reward before TaskAgent.grant.
            if (activeListener != null) activeListener.onActive(feature, rewards(task));
            TaskAgent.grant(feature);
        }
    }

    public static void setOfferNotShowCoins() {
        // Affects only showOffer labels; showOfferTask labels come from TaskAgent.label.
        hideCoins = true;
    }

    public static float getCoinCurrency() {
        return currency;
    }

    public static void setCoinCurrency(float exchange) {
        // Changes both the shown labels and the rewards passed to activeListener.
        currency = exchange;
    }

    public static void setCoinUnit(String coinUnit) {
        unit = coinUnit;
    }

    public static boolean getCheckCtrl() {
        return Plugin.get().config.optBoolean("check");
    }

    public static boolean getCheckCtrl(String pkg) {
        return installed(pkg);
    }

    public static boolean getCheckResult() {
        JSONArray pkgs = Plugin.get().config.optJSONArray("check_pkgs");
        boolean found = false;
        // |= checks every listed package, with no early stop.
        for (int n = 0; pkgs != null && n < pkgs.length(); n++) found |= installed(pkgs.optString(n));
        // True only with the config's "check" on and at least one listed package installed.
        return getCheckCtrl() && found;
    }

    public static String getOnlineParam(String key) {
        JSONObject params = Plugin.get().config.optJSONObject("params");
        // A missing "params" object and a missing key give the same empty result, so callers can't
        // tell them apart.
        return params == null ? "" : params.optString(key);
    }
}
