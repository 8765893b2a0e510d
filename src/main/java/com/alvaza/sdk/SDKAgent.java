package com.alvaza.sdk;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.ViewGroup;

import com.alvaza.sdk.a.Debug;
import com.alvaza.sdk.adboost.SelfAgent;
import com.alvaza.sdk.adboost.model.NativeAdData;
import com.alvaza.sdk.ads.AdsAgent;
import com.alvaza.sdk.ads.model.CustomAdData;
import com.alvaza.sdk.ads.model.VideoOrTask;
import com.alvaza.sdk.data.DataAgent;
import com.alvaza.sdk.data.a.Purchase;
import com.alvaza.sdk.data.analysis.PurchaseCallBack;
import com.alvaza.sdk.nads.NadsAgent;
import com.alvaza.sdk.plugin.Callback;
import com.alvaza.sdk.plugin.Constant;
import com.alvaza.sdk.plugin.Core;
import com.alvaza.sdk.plugin.Plugin;
import com.alvaza.sdk.task.TaskAgent;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The interface API of SDKAgent
 */

public class SDKAgent {

    /**
     * Page names passed as the page argument of the show and has calls. They are compared as plain
     * strings, so the spelling must match exactly.
     */
    public static final String PAGE_HOME = "home";
    public static final String PAGE_LOADING = "loading";
    public static final String PAGE_GIFT = "gift";
    public static final String PAGE_EXIT = "exit";
    public static final String PAGE_MAIN = "main";
    public static final String PAGE_SUCCESS = "success";
    public static final String PAGE_FAIL = "failed";
    public static final String PAGE_PAUSE = "pause";
    public static final String PAGE_SWITCHIN = "switchin";
    public static final String PAGE_APPOUT = "appout";

    /**
     * Placement values for ad display. They are plain ints and are not checked here.
     */
    public static final int SHOW_NONE = 0;
    public static final int SHOW_BEFORE= 1;
    public static final int SHOW_AFTER = 2;

    /**
     * Ad type names. TYPE_SELFNATIVE is declared separately, further down.
     */
    public static final String TYPE_DEFAULT = "default";
    public static final String TYPE_BANNER = "banner";
    public static final String TYPE_ICON = "icon";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_INTERSTITIAL = "interstitial";
    public static final String TYPE_NATIVE = "native";
    public static final String TYPE_MORE = "more";
    public static final String TYPE_OFFER = "offer";
    public static final String TYPE_PUSH = "push";
    public static final String TYPE_AUTODOWN = "autodown";
    public static final String TYPE_TASK = "task";
    public static final String TYPE_GIFT = "gift";

    /**
     * Task filters for showOffer, hasOffer and showOfferTask. TASK_ALL, 0, is the default when no
     * task type is given.
     */
    public static final int TASK_ALL = 0;
    public static final int TASK_INSTALL = 1;
    public static final int TASK_FOLLOW = 2;

    public static final String TYPE_SELFNATIVE = "selfnative";

    /**
     * Set only by the onCreate overload that takes a callback. It is static, so it is shared by
     * every Activity in the process. The overload without a callback never reads or sets it.
     */
    static boolean initialized = false;

    /*****
     *
     * APIs about events
     *
     */
    /**
     *Just call this method in activity's onCreate method,you don't need to do other operation,
     * thank you very much.
     *
     * @param activity
     */
    public static void onCreate(Activity activity){
        // The callback passed to Core.init runs the same steps as initModulePlus, in the same order.
        // If one changes, change the other.
        Debug.call("onCreate");
        Core.init(activity, new Callback(){
            @Override
            public void onCall() {
                if(Debug.on()){
                    Debug.log("call update data");
                }
                TaskAgent.initData(Plugin.app);
                SelfAgent.initData(Plugin.app);
                if (Constant.ngads_ctrl == 1) {
                    NadsAgent.initData(Plugin.app);
                } else {
                    AdsAgent.initData(Plugin.app);
                }
            }
        });
        // Falls back to Plugin.app when the activity is null, so a null activity still gets data
        // initialised.
        DataAgent.initData(activity != null ? activity.getApplication() : Plugin.app);
        // Both ad branches, AdsAgent and NadsAgent, are told about the activity here, whatever
        // ngads_ctrl holds. Only the work inside onCall is split by ngads_ctrl.
        SelfAgent.onCreate(activity);
        AdsAgent.onCreate(activity);
        NadsAgent.onCreate(activity);
        DataAgent.onCreate(activity);
    }

    /**
     *
     * @param activity
     * @param callback
     */
    public static void onCreate(Activity activity,final InitCallback callback){
        // onStart runs at once, before Core.init is called and before any module is initialised.
        if (callback != null) {
            callback.onStart();
        }
        Debug.call("onCreate");
        Core.init(activity, new Callback(){
            @Override
            public void onCall() {
                if(Debug.on()){
                    Debug.log("call update data");
                }
                // On the first call with a non-null callback, onEnd is called instead of
                // initModulePlus. Modules are not initialised on that path. With no callback, or
                // on any later call, initModulePlus runs.
                if(!initialized){
                    if(callback!=null){
                        callback.onEnd();
                    }else{
                        initModulePlus();
                    }
                }else{
                    initModulePlus();
                }
                // Set on every path, so onEnd fires at most once per process. A second onCreate
                // with a callback goes straight to initModulePlus.
                initialized=true;
            }
        });
        // Same order as the one-argument onCreate. Keep the two in step.
        DataAgent.initData(activity != null ? activity.getApplication() : Plugin.app);
        SelfAgent.onCreate(activity);
        AdsAgent.onCreate(activity);
        NadsAgent.onCreate(activity);
        DataAgent.onCreate(activity);
    }

    public static void reFacebookBanner(String state) {
        Log.e("NINHDZ", "reFacebookBanner");
        // A null state is ignored with no log. Only the exact string "1" reloads. Any other value
        // only logs, and only when Debug.on() is true.
        if (state != null) {
            if ("1".equals(state)) {
                // The reload runs later through Core.handler.post, not on the calling thread.
                Core.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        NadsAgent.reloadBanner();
                    }
                });
            } else {
                if (Debug.on()) {
                    Debug.log("FacebookBanner reload is closed");
                }
            }
        }
    }

    /**
     *
     * @param activity
     */
    public static void showBanner(Activity activity){
        Log.e("NINHDZ", "showBanner-1");
        Debug.call("showBanner");
        // Each ad call below picks one branch by ngads_ctrl: NadsAgent when it is 1, AdsAgent
        // otherwise. The has and show calls for the same ad must read the same ngads_ctrl, or
        // they will ask different branches.
        if (Constant.ngads_ctrl == 1) {
            NadsAgent.showBanner(activity);
        } else {
            AdsAgent.showBanner(activity);
        }
    }

    /**
     *
     * @param activity
     * @param position
     */
    public static void showBanner(Activity activity,int position){
        Log.e("NINHDZ", "showBanner-2");
        // The detail lines are built only when Debug.on() is true, so the string joins cost nothing
        // otherwise. The same guard is used throughout this class.
        if(Debug.on()){
            Debug.call("showBanner");
            Debug.log("showBanner gravity==>"+position);
        }
        if (Constant.ngads_ctrl == 1) {
            NadsAgent.showBanner(activity, position);
        } else {
            AdsAgent.showBanner(activity,position);
        }
    }


    /**
     *
     * @param context
     * @param listener
     */
    public static void showExit(Activity context, ExitListener listener){
        Log.e("NINHDZ", "showExit");
        Debug.call("showExit");
        SelfAgent.showExit(context,listener);
    }

    /**
     * Only logs the call; no interstitial is shown.
     *
     * @param page Dynamic parameters
     */
    public static void showInterstitial(String page){
        Log.e("NINHDZ", "showInterstitial-1");
    }

    /**
     * Only logs the call; no interstitial is shown.
     *
     * @param page Dynamic parameters
     * @param type
     */
    public static void showInterstitial(String page,int type){
        Log.e("NINHDZ", "showInterstitial-2");
    }

    /**
     *
     * @param isGap
     * @param minutes
     * @param page Dynamic parameters
     */
    public static void showInterstitial(boolean isGap,int minutes,String page){
        Log.e("NINHDZ", "showInterstitial-3");
        // A call without a type uses type 0.
        showInterstitial(isGap, minutes, page,0);
    }

    /**
     *
     * @param isGap
     * @param minutes
     * @param page Dynamic parameters
     * @param type
     */
    public static void showInterstitial(boolean isGap,int minutes,String page,int type){
        Log.e("NINHDZ", "showInterstitial-4");
        if(Debug.on()){
            Debug.call("showInterstitial");
            Debug.log("isGap="+isGap);
            Debug.log("startpos="+minutes);
            Debug.log("showInterstitial page="+page);
            Debug.log("type="+type);
        }
        if (Constant.ngads_ctrl == 1) {
            // The NadsAgent branch takes an extra argument, always 0 from here. The AdsAgent branch has
            // no such argument.
            NadsAgent.showInterstitial(isGap, minutes, 0, page, type);
        } else {
            AdsAgent.showInterstitial(isGap,minutes,page,type);
        }
    }

    /**
     *
     * @param page Dynamic parameters
     */
    public static void showInterstitialGift(String page){
        Log.e("NINHDZ", "showInterstitialGift");
        if(Debug.on()){
            Debug.call("showInterstitialGift");
            Debug.log("showInterstitialGift page="+page);
        }
        if (Constant.ngads_ctrl == 1) {
            NadsAgent.showInterstitialGift(page);
        } else {
            AdsAgent.showInterstitialGift(page);
        }
    }

    /**
     *
     * @param width
     * @param height
     * @param offsetX
     * @param offsetY
     * @param page Dynamic parameters
     */
    public static void showNative(Activity activity,int width, int height, int offsetX, int offsetY, String page ){
        Log.e("NINHDZ", "showNative");
        if (Debug.on()) {
            Debug.call("showNative");
            Debug.log("width=" + width);
            Debug.log("height=" + height);
            Debug.log("x=" + offsetX);
            Debug.log("y=" + offsetY);
            Debug.log("showNative page=" + page);
        }
        if (Constant.ngads_ctrl == 1) {
            NadsAgent.showNative(activity, width, height, offsetX, offsetY, page);
        } else {
            AdsAgent.showNative(activity, width, height, offsetX, offsetY, page);
        }
    }


    public static void showVideo(String page) {
        Log.e("NINHDZ", "showVideo");
        if (Debug.on()) {
            Debug.call("showVideo");
            Debug.log("showVideo page="+page);
        }
        if (Constant.ngads_ctrl == 1) {
            NadsAgent.showVideo(page);
        } else {
            AdsAgent.showVideo(page);
        }
    }

    /**
     * The same steps as the onCall body in the one-argument onCreate. TaskAgent and SelfAgent are
     * initialised before the ad branch chosen by ngads_ctrl.
     */
    public static void initModulePlus(){
        TaskAgent.initData(Plugin.app);
        SelfAgent.initData(Plugin.app);
        if (Constant.ngads_ctrl == 1) {
            NadsAgent.initData(Plugin.app);
        } else {
            AdsAgent.initData(Plugin.app);
        }
    }


    /**
     *Just call this method in activity's onResume method,you don't need to do other operation,
     * thank you very much.
     * @param activity
     */
    public static void onResume(Activity activity){
        Debug.call("onResume");
        // Both ad branches get resume and pause whatever ngads_ctrl holds, so neither keeps a stale
        // Activity.
        Core.onResume(activity);

        SelfAgent.onResume(activity);
        AdsAgent.onResume(activity);
        NadsAgent.onResume(activity);
        DataAgent.onResume(activity);
    }

    /**
     *Just call this method in activity's onPause method,you don't need to do other operation,
     * thank you very much.
     * @param activity
     */
    public static void onPause(Activity activity){
        // SelfAgent gets onResume and onDestroy but no onPause here.
        Core.onPause(activity);
        AdsAgent.onPause(activity);
        NadsAgent.onPause(activity);
        DataAgent.onPause(activity);
    }

    /**
     *@param activity
     */
    public static void onDestroy(Activity activity){
        // DataAgent gets no onDestroy here. Its last lifecycle call is onPause, apart from onExit
        // in exit.
        Core.onDestroy(activity);
        TaskAgent.onDestroy(activity);
        SelfAgent.onDestroy(activity);
        AdsAgent.onDestroy(activity);
        NadsAgent.onDestroy(activity);
    }


    /*****
     *
     * APIs about AD
     *
     */


    /**
     * Determines whether there is an  interstitial ad gift.
     * @param page  Dynamic parameters
     * @return
     */
    public static boolean hasInterstitialGift(String page){
        if(Debug.on()){
            Debug.call("hasInterstitialGift");
            Debug.log("hasInterstitialGift page="+page);
        }
        // The answer comes from the same branch that showInterstitialGift uses, so a true here
        // refers to the ad that call would show.
        return Constant.ngads_ctrl == 1 ? NadsAgent.hasInterstitialGift(page) : AdsAgent.hasInterstitialGift(page);
    }


    /**
     *
     * Determines whether there is an  interstitial ad.
     *
     * @param page  Dynamic parameters
     * @return
     */

    public static boolean hasInterstitial(String page) {
        if (Debug.on()) {
            Debug.call("hasInterstitial");
            Debug.log("hasInterstitial page="+page);
            Debug.log("page=" + page);
        }
        return Constant.ngads_ctrl == 1 ? NadsAgent.hasInterstitial(page) : AdsAgent.hasInterstitial(page);
    }


    /**
     *
     * Determines whether there is an  video ad.
     *
     * @param page  Dynamic parameters
     * @return
     */

    public static boolean hasVideo(String page) {

        if (Debug.on()) {
            Debug.call("hasVideo");
            Debug.log("hasVideo page="+page);
        }
        return Constant.ngads_ctrl == 1 ? NadsAgent.hasVideo(page) : AdsAgent.hasVideo(page);
    }


    /**
     *
     *
     * Shows a native ad in the given container.
     *
     * @param parent
     * @param type
     * @param page
     */

    public static void showNative(ViewGroup parent,int type,String page){
        if(Debug.on()){
            Debug.call("showNative");
            Debug.log("showNative type="+type+"; page="+page);
        }
        if (Constant.ngads_ctrl == 1) {
            NadsAgent.showNative(parent, type, page);
        } else {
            AdsAgent.showNative(parent, type, page);
        }
    }

    public static void hideNative(Activity activity){
        Debug.call("hideNative");
        if (Constant.ngads_ctrl == 1) {
            NadsAgent.hideNative();
        } else {
            AdsAgent.hideNative(activity);
        }
    }
    public static void hideInterstitial(Activity activity) {
        Debug.call("hideInterstitial");
        if (Constant.ngads_ctrl == 1) {
            NadsAgent.hideInterstitial();
        } else {
            AdsAgent.hideInterstitial(activity);
        }
    }
    public static boolean hasNative(int type,String page){
        if (Debug.on()) {
            Debug.call("hasNative");
            Debug.log("type=" + type);
            Debug.log("hasNative page=" + page);
        }
        // This overload always asks AdsAgent, whatever ngads_ctrl holds. The one-argument
        // overload below follows ngads_ctrl.
        return AdsAgent.hasNative(type, page);
    }


    public static boolean hasNative(String page) {
        if (Debug.on()) {
            Debug.call("hasNative");
            Debug.log("hasNative page=" + page);
        }
        return Constant.ngads_ctrl == 1 ? NadsAgent.hasNative(page) : AdsAgent.hasNative(page);
    }

    public static boolean hasBanner(String page) {
        if (Debug.on()) {
            Debug.call("hasBanner");
            Debug.log("hasBanner page="+page);
        }
        return Constant.ngads_ctrl == 1 ? NadsAgent.hasBanner(page) : AdsAgent.hasBanner(page);
    }


    public static void hideBanner(Activity activity) {
        Debug.call("hideBanner");
        if (Constant.ngads_ctrl == 1) {
            NadsAgent.hideBanner(activity);
        } else {
            AdsAgent.hideBanner(activity);
        }
    }


    /*****
     *
     * APIs about promotion or selefnative
     *
     */

    /**
     *
     * Hides the icon promotions.
     *
     * @param context
     */

    public static void hideIcon(Activity context) {
        Debug.call("hideIcon");
        SelfAgent.hideIcon(context);
    }

    public static void showIcon(Activity context, int width, int height, int x, int y, IconClickListener listener){
        if (Debug.on()) {
            Debug.call("showIcon");
            Debug.log("showIcon width=" + width + ",height=" + height + ",x=" + x + ",y=" + y);
        }
        SelfAgent.showIcon(context, width, height, x, y,listener);
    }

    /**
     *
     *
     * Determines whether an icon promotions.
     */

    public static boolean hasIcon() {
        Debug.call("hasIcon");
        return SelfAgent.hasIcon();
    }


    public static void iconClick() {
        Debug.call("iconClick");
        SelfAgent.iconClick();
    }


    /**
     *
     *
     * Displays the promotions.
     */

    public static void showOffer() {
        // Defaults to TASK_ALL with a null matchType. The overload chain ends in
        // SelfAgent.showOffer(int, String).
        showOffer(TASK_ALL);
    }

    public static void showOffer(int taskType) {
        showOffer(taskType, null);
    }

    public static void showOffer(int taskType, String matchType) {
        if (Debug.on()) {
            Debug.call("showOffer");
            Debug.log("showOffer tasktype==>" + taskType);
            Debug.log("showOffer entertype==>" + matchType);
        }
        SelfAgent.showOffer(taskType, matchType);
    }


    public static boolean hasOffer() {
        Debug.call("hasOffer");
        // This call logs once, and the overload below logs again under its own guard.
        return hasOffer(TASK_ALL);
    }

    public static boolean hasOffer(int taskType) {
        if (Debug.on()) {
            Debug.call("hasOffer");
            Debug.log("hasOffer tasktype==>" + taskType);
        }
        return SelfAgent.hasOffer(taskType);
    }

    /**
     * Only taskType is logged here. isFilter still reaches SelfAgent.
     */
    public static boolean hasOffer(int taskType,boolean isFilter) {
        if (Debug.on()) {
            Debug.call("hasOffer");
            Debug.log("hasOffer tasktype==>" + taskType);
        }
        return SelfAgent.hasOffer(taskType,isFilter);
    }

    public static boolean hasOffer(int taskType, boolean isFilter, String matchType) {
        if (Debug.on()) {
            Debug.call("hasOffer");
            Debug.log("hasOffer tasktype==>" + taskType + " isShowTaskList:"
                    + isFilter + " locationType:" + matchType);
        }
        return SelfAgent.hasOffer(taskType,isFilter, matchType);
    }

    public static void showMore() {
        Debug.call("showMore");
        SelfAgent.showMore();
    }

    public static boolean hasMore() {
        Debug.call("hasMore");
        return SelfAgent.hasMore();
    }


    /**
     *
     *
     * Shows a reward-based push content ad

     */

    public static void showPush(Context context) {
        Debug.call("showPush");
        SelfAgent.showPush(context);
    }

    /**
     *
     *
     * Determines whether there is a follow promotion task.
     */

    public static boolean hasFollowTask() {
        Debug.call("hasFollowTask");
        return SelfAgent.hasFollowTask();
    }

    /**
     *
     *
     * Determines whether a promotional task exists
     *
     * @param feature
     */

    public static boolean hasTask(String feature) {
        if (Debug.on()) {
            Debug.call("hasTask");
            Debug.log("hasTask feature==>" + feature);
        }
        return SelfAgent.hasTask(feature);
    }



    /**
     *
     *
     * Clicks the task ad and rewards the money of a ad
     *
     * @param feature
     */

    public static void clickTask(String feature, int timeSpent) {
        // The timeSpent value is logged under the label coins, and it is passed on unchanged.
        if (Debug.on()) {
            Debug.call("clickTask");
            Debug.log("clickTask feature==>" + feature + ",coins==>" + timeSpent);
        }
        SelfAgent.clickTask(feature, timeSpent);
    }

    /**
     *
     *
     * Add effectiveness API for SelfNative
     * The full name of the class is com.alvaza.sdk.adboost.model.NativeAdData.java

     * Get SelfNativeAD
     *
     * @param page  Dynamic parameters

     */


    public static NativeAdData getNativeAdData(String page) {
        if (Debug.on()) {
            Debug.call("getNativeAdData");
            Debug.log("getNativeAdData page==>" + page);
        }
        return SelfAgent.getNativeAdData(page);

    }


    public static NativeAdData getNativeAdData() {

        Debug.call("getNativeAdData");
        return SelfAgent.getNativeAdData();

    }

    /**
     *  Add effectiveness API for SelfNative.
     *  The full name of the class is com.alvaza.sdk.adboost.model.NativeAdData.java
     *
     * @param page  Dynamic parameters
     */


    public static List<NativeAdData> getSelfNativeAdData(String page, int size) {
        if (Debug.on()) {
            Debug.call("getSelfNativeAdData");
            Debug.log("getSelfNativeAdData entry==>" + page + ",size==>" + size);
        }
        return SelfAgent.getSelfNativeAdData(page, size);
    }

    /**
     * promotions task to set up a list of points not displayed.
     */

    public static void setOfferNotShowCoins() {
        Debug.call("setOfferNotShowCoins");
        // SelfAgent is updated before TaskAgent. Both must get the call, or only one of them will
        // hide the coins.
        SelfAgent.setOfferNotShowCoins();
        TaskAgent.setOfferNotShowCoins();

    }


    /**
     *
     *
     * Set the rewards icon for the network task prompt
     *
     * @param rewardsIcon
     */

    public static void setRewardsIcon(String rewardsIcon) {
        TaskAgent.setRewardsIcon(rewardsIcon);
    }



    public static void setRewards(String rewardsName, String postfixName, String prefixName,
                                  int digitCount, float maxTime){
        // All five values are passed through unchecked. Range limits on digitCount and maxTime, if
        // any, are left to TaskAgent.
        TaskAgent.setRewards(rewardsName, postfixName, prefixName, digitCount, maxTime);
    }


    /**
     * Sets the number of units in the rewards collection.
     *
     * @param coins
     */

    public static void setRewardsCount(int coins) {
        TaskAgent.setRewardsCount(coins);
    }


    /**
     * Sets whether to display the task reward dialog
     *
     * @param isShow
     */

    public static void isOpenTaskRemindDialog(boolean isShow) {
        TaskAgent.isOpenRemindDialog(isShow);
    }

    /**
     * Set the title of the list of task rewards
     *
     * @param transaction
     * @param start
     * @param end
     */

    public static void setTaskListHead(String transaction, String start, String end) {
        TaskAgent.setTaskListHead(transaction, start, end);
    }

    public static float getCoinCurrency() {
        Debug.call("getCoinCurrency");
        return SelfAgent.getCoinCurrency();
    }

    /**
     * Sets the currency of the promotion.
     *
     * @param exchange
     */

    public static void setCoinCurrency(float exchange) {
        if (Debug.on()) {
            Debug.call("setCoinCurrency");
            Debug.log("setCoinCurrency exchange==>" + exchange);
        }
        // The same rate goes to SelfAgent and TaskAgent, so that both read the same currency.
        // Calling only one of them would let them drift apart.
        SelfAgent.setCoinCurrency(exchange);
        TaskAgent.setCoinCurrency(exchange);
    }


    /**
     * Sets whether to enable push
     *
     * @param enable
     */


    public static void setPushEnable(boolean enable) {
        if (Debug.on()) {
            Debug.call("setPushEnable");
            Debug.log("setPushEnable enable==>" + enable);
        }
        SelfAgent.setPushEnable(enable);
    }


    /**
     * Sets the unit of the currency
     *
     * @param coinUnit
     */


    public static void setCoinUnit(String coinUnit) {
        if (Debug.on()) {
            Debug.call("setCoinUnit");
            Debug.log("setCoinUnit currencyUnit==>" + coinUnit);
        }
        // The unit goes to both agents for the same reason as setCoinCurrency.
        SelfAgent.setCoinUnit(coinUnit);
        TaskAgent.setCoinUnit(coinUnit);
    }

    /**
     * Whether the delay flag of the plugin is set.
     */

    public static boolean isDelay() {
        Debug.call("isDelay");
        // Plugin.get() is called on each use. Nothing is cached in this class.
        return Plugin.get().isDelay();
    }

    /**
     * Exits the application.
     *
     * @param context activity Content
     */
    public static void exit(Context context) {
        Debug.call("exit");
        // DataAgent gets onExit before NadsAgent.exit and before the app exit starts. Reordering could stop
        // the exit event from being recorded.
        DataAgent.onExit(context);
        NadsAgent.exit(context);
        // There is no null check on Plugin.app here, unlike setUmengAnalyticsType and
        // setGameAnalytics, so Plugin.app must already be set.
        Plugin.app.exitApp();
    }


    /**
     * Determines whether there is an task or  video ads.
     *
     *
     * @param page Dynamic parameters
     * @return
     */
    public static int hasVideoOrTask(String page) {
        if (Debug.on()) {
            Debug.call("hasVideoOrTask");
            Debug.log("hasVideoOrTask page==>" + page + " Constant.ngads_ctrl：" + Constant.ngads_ctrl);
        }
        // Returns an int, not a boolean. When ngads_ctrl is not 1 the answer comes from
        // VideoOrTask, not from AdsAgent.
        return Constant.ngads_ctrl == 1 ? NadsAgent.hasVideoOrTask(page) : VideoOrTask.get().has(page);
    }

    public static void showOfferTask() {
        Debug.call("showOfferTask");
        SelfAgent.showOfferTask();
    }

    public static void showOfferTask(int taskType) {
        if (Debug.on()) {
            Debug.call("showOfferTask");
            Debug.log("showOfferTask tasktype==>" + taskType);
        }
        SelfAgent.showOfferTask(taskType);
    }

    public static void showOfferTask(int taskType, String matchType) {
        if (Debug.on()) {
            Debug.call("showOfferTask");
            Debug.log("showOfferTask tasktype==>" + taskType);
            Debug.log("showOfferTask entertype==>" + matchType);
        }
        SelfAgent.showOfferTask(taskType, matchType);
    }

    public static void showOfferTask(int taskType, String matchType, String mediationType) {
        if (Debug.on()) {
            Debug.call("showOfferTask");
            Debug.log("showOfferTask tasktype==>" + taskType);
            Debug.log("showOfferTask entertype==>" + matchType);
            Debug.log("showOfferTask locationType==>" + mediationType);
        }
        SelfAgent.showOfferTask(taskType, matchType, mediationType);
    }

    /**
     * 设置Native背景颜色
     * @param color
     */
    public static void setNativeBackgroundColor(int color) {
        if (Debug.on()) {
            Debug.call("setNativeBackgroundColor");
            Debug.log("setNativeBackgroundColor nativeBackgroundColor==>" + color);
        }
        // Only AdsAgent receives the colour, whatever ngads_ctrl holds.
        AdsAgent.setNativeBackgroundColor(color);
    }

    /**
     * Sets the Facebook id for test ads display.
     *
     * @param fbTestId
     */
    public static void setFacebookTestId(String fbTestId) {
        if (Debug.on()) {
            Debug.call("setFacebookTestId");
            Debug.log("setFacebookTestId fbTestId==>" + fbTestId);
        }
        AdsAgent.setFacebookTestId(fbTestId);
    }

    /**
     * Sets the admob id for test ads display.
     *
     * @param admobTestId
     */
    public static void setAdmobTestId(String admobTestId) {
        if (Debug.on()) {
            Debug.call("setAdmobTestId");
            Debug.log("setAdmobTestId admobTestId==>" + admobTestId);
        }
        AdsAgent.setAdmobTestId(admobTestId);
    }

    public static void setUnityZoneId(String zoneId) {
        if (Debug.on()) {
            Debug.call("setUntiyZoneId");
            Debug.log("setUntiyZoneId untiyZoneID==>" + zoneId);
        }
        // The zone id is set on both branches, NadsAgent and then AdsAgent, so it holds whichever branch
        // ngads_ctrl selects. The interstitial zone id below goes to NadsAgent only.
        NadsAgent.setUnityZoneId(zoneId);
        AdsAgent.setUnityZoneId(zoneId);
    }

    public static void setUntiyInterstitialZoneId(String zoneId) {
        if (Debug.on()) {
            Debug.call("setUntiyInterstitialZoneId");
            Debug.log("setUntiyInterstitialZoneId unityInterstitialZoneId==>" + zoneId);
        }
        NadsAgent.setUnityInterstitialZoneId(zoneId);
    }

    /**
     * Sets player levels.
     *
     * @param level
     */
    public static void setLevel(int level) {
        if (Debug.on()) {
            Debug.call("setLevel");
            Debug.log("setLevel level==>" + level);
        }
        AdsAgent.setLevel(level);
    }

    /**
     * Sets whether to display interstitial ads Homepage
     *
     * @param isShow
     */
    public static void setHomeShowInterstitial(boolean isShow) {
        if (Debug.on()) {
            Debug.call("setHomeShowInterstitial");
            Debug.log("setHomeShowInterstitial homeShowInterstitial==>"+ isShow);
        }
        AdsAgent.setHomeShowInterstitial(isShow);
    }

    /**
     * Sets the Umeng analytics type.
     *
     * @param type
     */
    public static void setUmengAnalyticsType(int type) {
        if (Debug.on()) {
            Debug.call("setUmengAnalyticsType");
            Debug.log("setUmengAnalyticsType umengAnalyticsType==>"+ type);
        }
        // If Plugin.app is still null, the call does nothing and is not retried. Call it after
        // Plugin.app is set.
        if(Plugin.app!=null){
            DataAgent.initUmAnalytics(Plugin.app.getApplicationContext(),type);
        }
    }

    public static void setGameAnalytics(boolean isEnable) {
        if (Debug.on()) {
            Debug.call("setGameAnalytics");
            Debug.log("setGameAnalytics analytics==>" + isEnable);
        }
        // The same null rule as setUmengAnalyticsType. A call made before Plugin.app is set is dropped.
        if(null!=Plugin.app){
            DataAgent.initGaAnalySwitch(Plugin.app.getApplicationContext(),isEnable);
        }
    }

    /**
     * Sets the mobvista ids for video ads.
     *
     * @param mobvistaId A string defines mobvista ids
     */
    public static void setMobvistaRewardId(String mobvistaId) {
        if (Debug.on()) {
            Debug.call("setMobvistaRewardId");
            Debug.log("setMobvistaRewardId mobvistaRewardID==>"+ mobvistaId);
        }
        AdsAgent.setMobvistaRewardId(mobvistaId);
    }

    /**
     * Sets the screen direction for ads.
     *
     * @param gravity
     */
    public static void setScreenDirection(int gravity) {
        if (Debug.on()) {
            Debug.call("setScreenDirection");
            Debug.log("setScreenDirection gravity==>"+ gravity);
        }
        AdsAgent.setScreenDirection(gravity);
    }

    /**
     * Sets whether to display the ad without passing in the Onresume Activity.
     *
     * @param noActivity
     */
    public static void setNoActivity(boolean noActivity) {
        if (Debug.on()) {
            Debug.call("setNoActivity");
            Debug.log("setNoActivity noActivity==>"+ noActivity);
        }
        AdsAgent.setNoActivity(noActivity);
    }

    /**
     * Sets the ad listener.
     *
     */
    public static void setAdListener(AdListener adListener) {
        Debug.call("setAdListener");
        // The listener goes to both branches, not only the one chosen by ngads_ctrl, so callbacks arrive
        // from either. Passing null hands null to both.
        NadsAgent.setAdListener(adListener);
        AdsAgent.setAdListener(adListener);
    }

    /**
     * Get whether there is network monitoring access
     */
    public static boolean getCheckCtrl() {
        Debug.call("getCheckCtrl");
        return SelfAgent.getCheckCtrl();
    }

    /**
     * Get whether there is some app exist
     */

    public static boolean getCheckCtrl(String pkg) {
        if (Debug.on()) {
            Debug.call("getCheckCtrl");
            Debug.log("getCheckCtrl key==>" + pkg);
        }
        return SelfAgent.getCheckCtrl(pkg);
    }

    /**
     * Detect the set of access network monitoring installation applications
     */

    public static boolean getCheckResult() {
        Debug.call("getCheckResult");
        return SelfAgent.getCheckResult();
    }

    /**
     * refresh geo
     */
    public static void updateGeo() {
        Debug.call("updateGeo");
        Core.updateGeo();
    }

    /**
     * Extra dynamic field configuration
     * @return
     */
    public static String getOnlineParam(String param) {
        if (Debug.on()) {
            Debug.call("getOnlineParam");
            Debug.log("getOnlineParam key==>" + param);
        }
        return SelfAgent.getOnlineParam(param);
    }
    /**
    *geo info
     */
    public static String getGeo() {
        Debug.call("getGeo");
        return Core.getGeo();
    }

    /**
     * get  country code
     */
    public static String getAreaCode() {
        Debug.call("getAreaCode");
        return Core.getAreaCode();
    }

    /**
     * Sets whether to debug
     * @param isDebug
     */
    public static void setDebug(boolean isDebug) {
        if(Debug.on()){
            Debug.call("setDebug");
            Debug.log("setDebug isDebug==>" + isDebug);
        }
        Core.setDebug(isDebug);
    }

    /**
     * Punctuation task activation
     */
    public static void exeActiveTaskReward() {
        Debug.call("exeActiveTaskReward");
        SelfAgent.exeActiveTaskReward();
    }

    /**
     * Sets the task activation listener
     */
    public static void setTaskActivedListener(TaskActiveListener activeListener) {
        Debug.call("setTaskActivedListener");
        // The same listener object is stored in two static fields. Passing null clears both.
        // Setting only one would leave the two agents reporting to different listeners.
        SelfAgent.activeListener = activeListener;
        TaskAgent.taskActiveListener = activeListener;
    }

    /**
     * SDK's callback for user point acquisition
     * 积分任务实际获取积分回调SDK
     */
    public static void setTaskRewardsListener(TaskRewardsSdkListener rewardsListener) {
        Debug.call("setTaskRewardsListener");
        // Only TaskAgent holds this listener. A later call replaces the earlier one.
        TaskAgent.rewardsListener = rewardsListener;
    }

    /**
     * Hidden bottom navigation
     * @param transparentNavBar
     */
    public static void setTransparentNavBar(boolean transparentNavBar) {
        if (Debug.on()) {
            Debug.call("setTransparentNavBar");
            Debug.log("setTransparentNavBar transparentNavBar==>" + transparentNavBar);
        }
        AdsAgent.setTransparentNavBar(transparentNavBar);
    }

    /**
     * Control of full screen advertising
     * @param isOpen
     */
    public static void setFullScreenCtrl(boolean isOpen) {
        AdsAgent.setFullScreenCtrl(isOpen);
    }

    /**
     * Set up the Facebook native child
     * @param child
     */
    public static void isChildFacebook(Boolean child) {
        AdsAgent.isChildFacebook(child);
    }

    /**
     * Reset ad resources
     */
    public static void resetAd() {
        Debug.call("resetAd");
        if (Constant.ngads_ctrl == 1) {
            // Only the branch chosen by ngads_ctrl is reset. The other keeps its state.
            NadsAgent.resetAd();
        } else {
            AdsAgent.resetAd();
        }
    }


    /**
     * @param count
     * Obtain your own advertisements
     */
    public static List<CustomAdData> getCustomAdData(int count) {
        if (Debug.on()) {
            Debug.call("getCustomAdData");
            Debug.log("getCustomAdData count==>" + count);
        }
        // Custom ads always come from AdsAgent, whatever ngads_ctrl holds.
        return AdsAgent.getCustomAdData(count);
    }

    /**
     * @param placementId
     * @param count
     *                    Obtain the custom ad
     */
    public static List<CustomAdData> getCustomAdData(String placementId, int count) {
        if (Debug.on()) {
            Debug.call("getCustomAdData");
            Debug.log("getCustomAdData name==>" + placementId + ",count==>" + count);
        }
        return AdsAgent.getCustomAdData(placementId, count);
    }

    /**
     * @param enable
     * 启动或者关闭渠道更新功能
     */
    public static void setVersionCheckEnable(boolean enable) {
        if (Debug.on()) {
            Debug.call("setVersionCheckEnable");
            Debug.log("setVersionCheckEnable versionEnable==>" + enable);
        }
        AdsAgent.setVersionCheckEnable(enable);
    }

    /**
     * @param orderId
     * @param itemSku
     * @param itemToken
     * @param developerPayload
     * @param price
     * @param currencyCode
     * 支付校验
     */
    public static void verifyPurchase(String orderId, String itemSku,
                                      String itemToken, String developerPayload, double price,
                                      String currencyCode) {
        // Passes a null callback. DataAgent.verifyPurchase must accept that.
        verifyPurchase(orderId, itemSku,
                itemToken, developerPayload, price,
                currencyCode, null);
    }

    /**
     * @param orderId
     * @param itemSku
     * @param itemToken
     * @param developerPayload
     * @param price
     * @param currencyCode
     * @param purchaseCallBack 支付回调
     *                         支付校验
     */
    public static void verifyPurchase(String orderId, String itemSku, String itemToken,
                                      String developerPayload, double price, String currencyCode,
                                      PurchaseCallBack purchaseCallBack) {
        if (Debug.on()) {
            Debug.call("verifyPurchase");
            Debug.log("orderId =" + orderId + "itemSku = " + itemSku + ", itemToken = " + itemToken + ", developerPayload = " + developerPayload + ", price = " + price + ", priceCurrencyCode = " + currencyCode);
        }
        // The six values are packed in the same order as the parameters, and none of them is
        // checked here. The price is a double, as given by the caller.
        DataAgent.verifyPurchase(new Purchase(orderId, itemSku,
                itemToken, developerPayload, price,
                currencyCode), purchaseCallBack);
    }

    public static void setTaskFinished(String feature, boolean isFinished) {
        TaskAgent.setTaskFinished(feature, isFinished);
    }

    /**
     * Tracks a custom event.
     * @param eventName
     * @param properties
     */
    public static void trackEvent(@NonNull String eventName, @Nullable ConcurrentHashMap<String, String> properties) {
        // properties may be null, as the annotation allows. eventName must not be null.
        DataAgent.trackEvent(eventName, properties);
    }

    public static void statisticalWindowEvent(String event) {
        TaskAgent.statisticalWindowEvent(event);
    }

    /**
     * sdk show Policy
     */
    public static void showPolicy() {
        Core.showPolicy();
    }

    /**
     * GDPR Agreement Result listener
     */
    public static void setGDPRListener(GDPRListener gdprListener) {
        Core.setGDPRListener(gdprListener);
    }

    /**
     * Whether the country is an EU country
     *
     * @return
     */
    public static int isEu() {
        // Returns an int, not a boolean. The meaning of each value is set by Core.isEu.
        return Core.isEu();
    }

    /**
     * auto show Policy
     *
     * @param isEnable
     */
    public static void autoShowPolicy(boolean isEnable) {
        Core.autoShowPolicy(isEnable);
    }

    /**
     * gdpr reslut
     *
     * @param result
     */
    public static void setPolicyResult(boolean result) {
        Core.setPolicyResult(result);
    }

    /**
     * 获取app第一次安装时间
     *
     * @return Long
     */
    public static long getAppInstallTime() {
        return DataAgent.getAppInstallTime();
    }

    /**
     * 获取app累计使用时间
     *
     * @return Long
     */
    public static long getAppUseTime() {
        return DataAgent.getAppUseTime();
    }
}
