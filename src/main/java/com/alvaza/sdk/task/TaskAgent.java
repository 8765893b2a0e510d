/*
 * Records which tasks are finished in the "sdk_task" preferences and works out each task's reward
 * from its coins and the exchange rate. It pays a reward by notifying the listeners and,
 * optionally, showing a remind dialog on Core's current activity. initData must run before any
 * call that reads or writes the finished state. The setters keep display and reward settings in
 * statics, which every later label, format and grant call reads.
 */
package com.alvaza.sdk.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.alvaza.sdk.TaskActiveListener;
import com.alvaza.sdk.TaskRewardsSdkListener;
import com.alvaza.sdk.adboost.SelfAgent;
import com.alvaza.sdk.adboost.model.NativeAdData;
import com.alvaza.sdk.data.DataAgent;
import com.alvaza.sdk.plugin.Core;

import java.util.Locale;

/** Finished tasks (kept across restarts) and their rewards. */
public class TaskAgent {
    public static TaskActiveListener taskActiveListener;
    public static TaskRewardsSdkListener rewardsListener;
    private static SharedPreferences finished;
    /**
     * currency multiplies every coin count. maxTime is the remind dialog's lifetime in seconds; 0
     * or less keeps the dialog open.
     */
    private static float currency = 1, maxTime;
    private static int digitCount, rewardsCount;
    private static String unit = "", rewardsName = "coins", postfix = "", prefix = "+", rewardsIcon;
    private static String listHead = "Tasks", start = "+", end = "";
    private static boolean hideCoins, remind = true;
    /**
     * Only the latest remind dialog is held, so onDestroy can dismiss only that one.
     */
    private static AlertDialog dialog;

    public static void initData(Context context) {
        finished = context.getSharedPreferences("sdk_task", Context.MODE_PRIVATE);
    }

    public static void onDestroy(Activity activity) {
        if (dialog != null && dialog.getOwnerActivity() == activity) dialog.dismiss();
    }

    public static boolean isFinished(String feature) {
        return finished.getBoolean(feature, false);
    }

    /** Marks the task finished; false when it already was, so that no task is rewarded twice. */
    public static boolean finish(String feature) {
        if (isFinished(feature)) return false;
        finished.edit().putBoolean(feature, true).apply();
        return true;
    }

    public static void setTaskFinished(String feature, boolean isFinished) {
        if (!isFinished) {
            // Removing the key lets the same task be finished and paid again.
            finished.edit().remove(feature).apply();
        } else if (finish(feature)) {
            // The active listener hears first, then grant pays. A repeated finish returns false,
            // and neither step runs.
            if (taskActiveListener != null) taskActiveListener.onActive(feature, rewards(feature));
            grant(feature);
        }
    }

    public static int coins(NativeAdData task) {
        // A null task, or one without positive coins, falls back to the count from
        // setRewardsCount.
        return task != null && task.coins > 0 ? task.coins : rewardsCount;
    }

    private static float rewards(String feature) {
        return coins(SelfAgent.task(feature)) * currency;
    }

    public static String format(float rewards) {
        // A digitCount of 2 turns 7 into "7.00"; Locale.US keeps a dot as the decimal separator.
        return String.format(Locale.US, "%." + digitCount + "f", rewards);
    }

    public static String head() {
        return listHead;
    }

    public static String label(NativeAdData task) {
        // With coins 10, rate 1.5, digitCount 1, start "+", unit "gold" and end "", a task titled
        // "Block Puzzle" reads "Block Puzzle +15.0 gold".
        return hideCoins ? task.title : task.title + " " + start + format(coins(task) * currency) + " " + unit + end;
    }

    public static void grant(String feature) {
        float rewards = rewards(feature);
        // The listener gets the unrounded amount; only the dialog text is formatted.
        if (rewardsListener != null) rewardsListener.onRewards(feature, rewards);
        // The payment above stands even when no dialog is shown.
        if (!remind || Core.current == null) return;
        dialog = new AlertDialog.Builder(Core.current).setIcon(Drawable.createFromPath(rewardsIcon))
                .setMessage(prefix + format(rewards) + postfix + " " + rewardsName).show();
        // A maxTime of 3 dismisses the dialog after 3000 ms.
        if (maxTime > 0) Core.handler.postDelayed(dialog::dismiss, (long) (maxTime * 1000));
    }

    public static void setOfferNotShowCoins() {
        hideCoins = true;
    }

    public static void setRewardsIcon(String icon) {
        rewardsIcon = icon;
    }

    public static void setRewards(String name, String postfixName, String prefixName, int digits, float seconds) {
        rewardsName = name;
        postfix = postfixName;
        prefix = prefixName;
        digitCount = digits;
        maxTime = seconds;
    }

    public static void setRewardsCount(int coins) {
        rewardsCount = coins;
    }

    public static void isOpenRemindDialog(boolean isShow) {
        remind = isShow;
    }

    public static void setTaskListHead(String head, String startText, String endText) {
        listHead = head;
        start = startText;
        end = endText;
    }

    public static void setCoinCurrency(float exchange) {
        currency = exchange;
    }

    public static void setCoinUnit(String coinUnit) {
        unit = coinUnit;
    }

    public static void statisticalWindowEvent(String event) {
        DataAgent.trackEvent(event, null);
    }
}
