/*
 * Robolectric tests of the self-promotion, offer and task-reward calls of SDKAgent, using the
 * promotions listed in the test config. A test installs a package through the package-manager
 * shadow to make a promotion drop out or an install task complete. Payments are recorded as
 * "active" and "rewards" lines in paid, and the remind, offer and exit dialogs are read back
 * through ShadowAlertDialog.
 */
package com.alvaza.sdk;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvaza.sdk.adboost.model.NativeAdData;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import outside.AnalyticsServer;

import static android.os.Looper.getMainLooper;
import static com.alvaza.sdk.SDKAgent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PromotionTest {
    /**
     * Filled by the two task listeners as "active feature amount" and "rewards feature amount".
     */
    private final List<String> paid = new ArrayList<>();
    private AppActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Reward settings are statics, so each test starts from rate 1, no decimals, no
        // auto-dismiss and the remind dialog on.
        setCoinCurrency(1);
        setRewards("coins", "", "+", 0, 0);
        isOpenTaskRemindDialog(true);
        setTaskActivedListener((feature, rewards) -> paid.add("active " + feature + " " + rewards));
        setTaskRewardsListener((feature, rewards) -> paid.add("rewards " + feature + " " + rewards));
        exeActiveTaskReward(); // pays what an earlier test started, as statics outlive a test
        paid.clear();
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Adding the package makes it count as installed for the SDK calls that follow in this
        // test.
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private String opened() {
        // Returns the data string of the next started intent, which is the link a click opened.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    private ShadowAlertDialog latest() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void iconShowsTheFirstPromotionAndOpensIt() {
        assertTrue(hasIcon());
        boolean[] clicked = {false};
        // The numbers give size and position, and the callback must run when the icon is clicked.
        showIcon(activity, 120, 60, 5, 8, () -> clicked[0] = true);
        ViewGroup content = activity.findViewById(android.R.id.content);
        TextView icon = (TextView) content.getChildAt(0);
        assertEquals("Block Puzzle", icon.getText().toString());
        icon.performClick();
        assertTrue(clicked[0]);
        assertEquals("market://details?id=com.game.blockpuzzle", opened());
        hideIcon(activity);
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void installedAppsLeaveThePromotions() {
        install("com.game.blockpuzzle");
        // Once the first promotion's package is installed, the next promotion takes its place in
        // every lookup.
        assertEquals("Solitaire", getNativeAdData().title);
        assertEquals("Solitaire", getNativeAdData(PAGE_MAIN).title);
        List<NativeAdData> two = getSelfNativeAdData(PAGE_MAIN, 2);
        assertEquals(List.of("Solitaire", "Follow us"), List.of(two.get(0).title, two.get(1).title));
    }

    @Test
    public void exitDialogAndMoreOpenThePromotions() {
        // The neutral button opens a promotion; the callback fails the test if anything but Exit
        // calls it.
        showExit(activity, () -> fail("only Exit exits"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("market://details?id=com.game.blockpuzzle", opened());
        assertTrue(hasMore());
        showMore();
        // Item 1 of the more list is the second promotion, and clicking it opens that promotion's
        // store page.
        assertEquals("Solitaire", latest().getItems()[1]);
        latest().clickOnItem(1);
        assertEquals("market://details?id=com.game.solitaire", opened());
    }

    @Test
    public void pushNotifiesTheFirstPromotionWhileEnabled() {
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        // Push is off here, so no notification may be posted.
        setPushEnable(false);
        showPush(activity);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        setPushEnable(true);
        showPush(activity);
        Notification push = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Block Puzzle", push.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("market://details?id=com.game.blockpuzzle",
                shadowOf(push.contentIntent).getSavedIntent().getDataString());
    }

    @Test
    public void offerFilterKeepsTheTaskTypeUnfinishedUninstalledAndMatch() {
        assertTrue(hasOffer());
        assertTrue(hasFollowTask());
        // With the flag set and "level" given, there is no follow offer, but an install offer
        // remains.
        assertFalse(hasOffer(TASK_FOLLOW, true, "level"));
        assertTrue(hasOffer(TASK_INSTALL, true, "level"));
        // Once this package is installed, the install offer is gone with the flag set and back
        // with the flag cleared.
        install("com.game.solitaire");
        assertFalse(hasOffer(TASK_INSTALL, true, "level"));
        assertTrue(hasOffer(TASK_INSTALL, false, "level"));
        // A finished follow task ends hasFollowTask, while hasOffer with the flag cleared still
        // finds a follow offer.
        setTaskFinished("follow_page", true);
        assertFalse(hasFollowTask());
        assertTrue(hasOffer(TASK_FOLLOW, false));
    }

    @Test
    public void offerListsShowTheRewardsUntilTheCoinsAreHidden() {
        setCoinCurrency(1.5f);
        setCoinUnit("gold");
        setRewards("gold", "", "+", 1, 0);
        showOffer(TASK_INSTALL);
        // The first install task has 10 coins: 10 × 1.5 with one decimal gives "+15.0", followed
        // by the unit.
        assertEquals("Block Puzzle +15.0 gold", latest().getItems()[0]);
        setTaskListHead("Earn gold", "(", ")");
        showOfferTask(TASK_FOLLOW, null, "admob");
        // The mediation name passed here is sent with the offer event.
        assertTrue(AnalyticsServer.received.contains("data offer {mediation=admob}"));
        assertEquals("Earn gold", latest().getTitle());
        // The start and end texts now wrap the amount: 5 coins × 1.5 gives "(7.5 gold)".
        assertEquals("Follow us (7.5 gold)", latest().getItems()[0]);
        latest().clickOnItem(0);
        assertEquals("https://www.facebook.com/cocosgames", opened());
        // From here on, both list calls show titles only.
        setOfferNotShowCoins();
        showOffer();
        assertEquals("Block Puzzle", latest().getItems()[0]);
        showOfferTask();
        assertEquals("Block Puzzle", latest().getItems()[0]);
    }

    @Test
    public void followTaskPaysOnceItsSecondsHavePassed() {
        setCoinCurrency(2);
        assertTrue(hasTask("follow_page"));
        // 30 is the number of seconds that must pass before the reward is paid.
        clickTask("follow_page", 30);
        assertEquals("https://www.facebook.com/cocosgames", opened());
        exeActiveTaskReward();
        // Nothing is paid before the seconds have passed.
        assertTrue(paid.isEmpty());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        exeActiveTaskReward();
        // The second call after the wait pays nothing more, so the task is paid only once.
        exeActiveTaskReward();
        assertEquals(List.of("active follow_page 10.0", "rewards follow_page 10.0"), paid);
        assertFalse(hasTask("follow_page"));
    }

    @Test
    public void installTaskPaysOnceItsAppIsInstalledAndStaysFinished() {
        clickTask("install_block", 0);
        exeActiveTaskReward();
        assertTrue(paid.isEmpty());
        install("com.game.blockpuzzle");
        // The reward is paid only once the task's package is installed.
        exeActiveTaskReward();
        assertEquals(List.of("active install_block 10.0", "rewards install_block 10.0"), paid);
        Robolectric.buildActivity(AppActivity.class).setup();
        // The finished state survives a new launch, so finishing again pays nothing and paid keeps
        // its two lines.
        setTaskFinished("install_block", true);
        assertEquals(2, paid.size());
    }

    @Test
    public void gameFinishedTaskIsRewardedWithTheRemindDialog() {
        setRewards("gems", " x", "Won ", 2, 3);
        setRewardsIcon("/no/such/icon.png");
        // daily_login gets no coins of its own here, so its reward is this count × rate 1, which
        // is 7.0.
        setRewardsCount(7);
        setTaskFinished("daily_login", true);
        assertEquals(List.of("active daily_login 7.0", "rewards daily_login 7.0"), paid);
        AlertDialog remind = ShadowAlertDialog.getLatestAlertDialog();
        // The message is built from prefix "Won ", 7 with two decimals, postfix " x", a space and
        // the name.
        assertEquals("Won 7.00 x gems", shadowOf(remind).getMessage().toString());
        // After its 3 s lifetime, the dialog is dismissed.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(remind.isShowing());
        // Clearing the finished state lets the task pay again.
        setTaskFinished("daily_login", false);
        isOpenTaskRemindDialog(false);
        setTaskFinished("daily_login", true);
        assertEquals(4, paid.size());
        // With the remind dialog off the task still pays, making four lines, and no new dialog
        // appears.
        assertSame(remind, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void onlineParamsAndTheCheckComeFromTheConfigAndInstalledApps() {
        // Online params are read from the config as strings.
        assertEquals("2", getOnlineParam("reward_multiplier"));
        assertTrue(getCheckCtrl());
        assertFalse(getCheckResult());
        assertFalse(getCheckCtrl("com.guoshi.httpcanary"));
        install("com.guoshi.httpcanary");
        // The check for a named package turns true once that package is installed, and so does the
        // overall check result.
        assertTrue(getCheckCtrl("com.guoshi.httpcanary"));
        assertTrue(getCheckResult());
    }
}
