/*
 * Robolectric tests that call the ad methods of SDKAgent on a launched AppActivity and check the
 * views, dialogs and listener events they produce. The settings live in statics that outlive a
 * test, so each test first resets the engine choice and every ad switch it relies on, and removes
 * the ad views afterwards. Posted work runs only when the main looper is idled, and that is how
 * close, reward and reload events arrive.
 */
package com.alvaza.sdk;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alvaza.sdk.ads.model.CustomAdData;
import com.alvaza.sdk.plugin.Constant;

import org.cocos2dx.cpp.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.alvaza.sdk.SDKAgent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Each listener call adds "show", "closed" or "rewarded" with the type and page, so tests can
     * assert the order of events.
     */
    private final List<String> events = new ArrayList<>();
    private ActivityController<AppActivity> app;
    private AppActivity activity;

    @Before
    public void start() {
        app = Robolectric.buildActivity(AppActivity.class).setup();
        activity = app.get();
        // 0 picks the ads engine; tests that need the nads engine set 1 and call initModulePlus.
        Constant.ngads_ctrl = 0;
        setLevel(2);
        setHomeShowInterstitial(true);
        setFullScreenCtrl(true);
        setNoActivity(false);
        setTransparentNavBar(false);
        setScreenDirection(Gravity.BOTTOM);
        setAdListener(new AdListener() {
            public void onAdShow(String type, String page) {
                events.add("show " + type + " " + page);
            }

            public void onAdClosed(String type, String page) {
                events.add("closed " + type + " " + page);
            }

            public void onRewarded(String type, String page) {
                events.add("rewarded " + type + " " + page);
            }
        });
    }

    @After
    public void dropTheAds() {
        // Removes this activity's ad views and dialogs, so the next test starts with an empty
        // content view.
        onDestroy(activity);
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    private View onlyAd() {
        // Fails unless exactly one view is in the content; the tests use this to show that a new
        // banner replaces the old one.
        assertEquals(1, content().getChildCount());
        return content().getChildAt(0);
    }

    private int gravity(View ad) {
        return ((FrameLayout.LayoutParams) ad.getLayoutParams()).gravity;
    }

    private String shownAd() {
        ViewGroup dialog = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The test ads show their text as the first child of the dialog's content.
        return ((TextView) dialog.getChildAt(0)).getText().toString();
    }

    @Test
    public void bannerShowsAtTheGravityGivenOrSetOneAtATime() {
        assertTrue(hasBanner(PAGE_MAIN));
        assertFalse(hasBanner(PAGE_HOME));
        // Sets the default gravity used when showBanner gets none; the later call with CENTER
        // overrides it for that banner.
        setScreenDirection(Gravity.TOP);
        showBanner(activity);
        assertEquals(Gravity.TOP, gravity(onlyAd()));
        showBanner(activity, Gravity.CENTER);
        assertEquals(Gravity.CENTER, gravity(onlyAd()));
        hideBanner(activity);
        assertEquals(0, content().getChildCount());
    }

    @Test
    public void nadsEngineReloadsItsBannerAndKeepsItsOwnSettings() {
        setScreenDirection(Gravity.TOP);
        // Level 0 and TOP are set on the ads engine before the switch. The nads banner still sits
        // at BOTTOM and still allows a home interstitial, so those settings did not carry over.
        setLevel(0);
        Constant.ngads_ctrl = 1;
        initModulePlus();
        showBanner(activity);
        View first = onlyAd();
        reFacebookBanner("1");
        // The reloaded banner arrives through a posted task, so the looper must run before the
        // view is checked.
        shadowOf(getMainLooper()).idle();
        assertNotSame(first, onlyAd());
        assertEquals(Gravity.BOTTOM, gravity(onlyAd()));
        assertTrue(hasInterstitial(PAGE_HOME));
    }

    @Test
    public void interstitialNeedsItsPageLevelHomeAndFullScreen() {
        // Level 1 is too low for the success page, and level 2 is enough for home.
        setLevel(1);
        assertFalse(hasInterstitial(PAGE_SUCCESS));
        setLevel(2);
        assertTrue(hasInterstitial(PAGE_HOME));
        setHomeShowInterstitial(false);
        assertFalse(hasInterstitial(PAGE_HOME));
        assertTrue(hasInterstitial(PAGE_SUCCESS));
        // Turning full-screen control off blocks both interstitials and video.
        setFullScreenCtrl(false);
        assertFalse(hasInterstitial(PAGE_SUCCESS));
        assertFalse(hasVideo(PAGE_SUCCESS));
    }

    @Test
    public void interstitialGapWaitsItsMinutes() {
        showInterstitial(false, 2, PAGE_SUCCESS);
        // This gap-checked call comes within two minutes of the last show and is dropped; after
        // two idle minutes the next one shows.
        showInterstitial(true, 2, PAGE_SUCCESS);
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(2));
        showInterstitial(true, 2, PAGE_SUCCESS);
        shadowOf(getMainLooper()).idle();
        // Only one close is recorded, and it arrives after the looper runs.
        assertEquals(List.of("show interstitial success", "show interstitial success", "closed interstitial success"),
                events);
        hideInterstitial(activity);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fullScreenAdsNeedTheResumedActivityUnlessNoActivity() {
        // Once paused, the activity is no longer resumed, so the next show is dropped;
        // setNoActivity(true) then lets one through.
        app.pause();
        showInterstitial(false, 0, PAGE_SUCCESS);
        setNoActivity(true);
        setTransparentNavBar(true);
        showInterstitial(false, 0, PAGE_SUCCESS);
        assertEquals(List.of("show interstitial success"), events);
        // The transparent navigation bar setting shows up as the hide-navigation flag on the ad
        // dialog's window.
        assertNotEquals(0, ShadowDialog.getLatestDialog().getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Test
    public void videoAndGiftRewardThenCloseOnDismissAndVideoOrTaskTells() {
        showVideo(PAGE_SUCCESS);
        // Dismissing the ad dialog is what pays the reward; rewarded and closed arrive only after
        // the looper runs.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(getMainLooper()).idle();
        showInterstitialGift(PAGE_GIFT);
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("show video success", "rewarded video success", "closed video success",
                "show gift gift", "rewarded gift gift", "closed gift gift"), events);
        // The values asserted are 1 for the success page and 2 for the main page, and the main
        // page drops to 0 once the three listed tasks are finished.
        assertEquals(1, hasVideoOrTask(PAGE_SUCCESS));
        assertEquals(2, hasVideoOrTask(PAGE_MAIN));
        for (String feature : List.of("install_block", "install_cards", "follow_page")) setTaskFinished(feature, true);
        assertEquals(0, hasVideoOrTask(PAGE_MAIN));
    }

    @Test
    public void nativeShowsPlacedOrInItsParentWithItsColour() {
        assertTrue(hasNative(PAGE_MAIN));
        assertTrue(hasNative(0, PAGE_EXIT));
        setNativeBackgroundColor(Color.GREEN);
        showNative(activity, 300, 200, 10, 20, PAGE_MAIN);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) onlyAd().getLayoutParams();
        // The four numbers become the width, height, left margin and top margin of the ad's layout
        // params.
        assertEquals(List.of(300, 200, 10, 20), List.of(params.width, params.height, params.leftMargin, params.topMargin));
        assertEquals(Color.GREEN, ((ColorDrawable) onlyAd().getBackground()).getColor());
        FrameLayout parent = new FrameLayout(activity);
        // The parent overload adds the ad to the given parent rather than the content view, and
        // hideNative removes it from there too.
        showNative(parent, 0, PAGE_EXIT);
        assertEquals(0, content().getChildCount());
        hideNative(activity);
        assertEquals(0, parent.getChildCount());
    }

    @Test
    public void requestSettingsReachTheNetwork() {
        setUnityZoneId("unity-zone");
        setFacebookTestId("test-device");
        showVideo(PAGE_SUCCESS);
        // The ids set before showing appear in the test ad's text, so the settings reached the
        // request.
        assertEquals("Test ad unity-zone", shownAd());
        Constant.ngads_ctrl = 1;
        initModulePlus();
        setUntiyInterstitialZoneId("unity-interstitial");
        showInterstitial(false, 0, PAGE_HOME);
        assertEquals("Ad unity-interstitial", shownAd());
    }

    @Test
    public void customAdsComeFromTheConfig() {
        assertEquals(2, getCustomAdData(2).size());
        List<String> titles = new ArrayList<>();
        // Tag "shop" with a limit of 5 yields only two ads, so the limit is not reached.
        for (CustomAdData ad : getCustomAdData("shop", 5)) titles.add(ad.title);
        assertEquals(List.of("Gem Pack", "No Ads"), titles);
    }

    @Test
    public void updateDialogOnlyWhenTheConfigVersionIsNewerAndChecked() {
        // Version 0 makes the version in the config newer than the installed one.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 0;
        setVersionCheckEnable(false);
        Robolectric.buildActivity(AppActivity.class).setup();
        // With checking off, a fresh launch shows no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        setVersionCheckEnable(true);
        AppActivity started = Robolectric.buildActivity(AppActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The positive button opens the store page of this package.
        assertEquals("market://details?id=org.cocos2dx.cpp", shadowOf(started).getNextStartedActivity().getDataString());
    }

    @Test
    public void resetDestroyAndExitRemoveTheEngineViews() {
        showBanner(activity);
        // resetAd, a full destroy and exit each leave the content view empty; the last is checked
        // on the nads engine.
        resetAd();
        assertEquals(0, content().getChildCount());
        showBanner(activity);
        app.pause().stop().destroy();
        assertEquals(0, content().getChildCount());
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        Constant.ngads_ctrl = 1;
        initModulePlus();
        showBanner(activity);
        exit(activity);
        assertEquals(0, content().getChildCount());
    }
}
