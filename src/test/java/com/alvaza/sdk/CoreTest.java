/*
 * Robolectric tests of the SDK's start-up, geo, consent, exit, usage-time, analytics and purchase
 * paths, run against the app's own manifest and the test servers in the outside package. sent is
 * the analytics server's shared received list, so tests that read it clear it first. phone is the
 * telephony shadow that sets the country sources.
 */
package com.alvaza.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Process;
import android.telephony.TelephonyManager;

import com.alvaza.sdk.plugin.Constant;
import com.alvaza.sdk.plugin.Plugin;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.PubApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import outside.AnalyticsServer;
import outside.PurchaseServer;

import static android.os.Looper.getMainLooper;
import static com.alvaza.sdk.SDKAgent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    private final List<String> sent = AnalyticsServer.received;
    private final ShadowTelephonyManager phone =
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class));

    /**
     * setup runs create, start and resume, so SDKAgent.onCreate and onResume have run before the
     * test continues.
     */
    private static ActivityController<AppActivity> launch() {
        return Robolectric.buildActivity(AppActivity.class).setup();
    }

    /** An Activity whose assets hold no sdk_config.json. */
    public static class NoConfigActivity extends Activity {
        @Override
        public AssetManager getAssets() {
            // The system asset manager has no sdk_config.json, so opening it fails and the
            // empty-config path runs.
            return Resources.getSystem().getAssets();
        }
    }

    /** The README's start command runs this alone: the app from its manifest, with the SDK's log printed. */
    @Test
    public void startsTheGameWithTheSdk() {
        // Printing the log to standard output makes the SDK's debug lines visible while this test
        // runs.
        ShadowLog.stream = System.out;
        setDebug(true);
        ActivityController<AppActivity> app = launch();
        assertTrue(Plugin.app instanceof PubApplication);
        assertTrue(hasBanner(PAGE_MAIN));
        app.pause().stop().destroy();
        setDebug(false);
        ShadowLog.stream = null;
        // This call comes after debug is off, so the log must hold the earlier hasBanner line and
        // no line for this call.
        hasMore();
        String log = ShadowLog.getLogsForTag("SDKAgent").toString();
        assertTrue(log.contains("call hasBanner"));
        assertFalse("logs only while debug is on", log.contains("call hasMore"));
    }

    @Test
    public void initCallbackStartsAtOnceEndsOnTheFirstCallThenInitsTheModules() {
        // initialized is a static of SDKAgent; clearing it makes the next onCreate behave as the
        // first one.
        initialized = false;
        AppActivity activity = launch().get();
        List<String> calls = new ArrayList<>();
        InitCallback callback = new InitCallback() {
            public void onStart() {
                calls.add("start");
            }

            public void onEnd() {
                calls.add("end");
            }
        };
        onCreate(activity, callback);
        // onStart runs inside onCreate, while onEnd waits for the posted step.
        assertEquals(List.of("start"), calls);
        // Dropping "ads" before the looper runs shows whether the posted step reloads the ads from
        // the config.
        Plugin.get().config.remove("ads");
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("start", "end"), calls);
        // After the first onCreate the banner survives, so that step did not reload the ads.
        assertTrue("onEnd leaves the modules as they were", hasBanner(PAGE_MAIN));
        onCreate(activity, callback);
        Plugin.get().config.remove("ads");
        shadowOf(getMainLooper()).idle();
        // The second onCreate runs with initialized already true and reloads the modules from the
        // config without "ads", so the banner is gone.
        assertFalse("initModulePlus reloaded the ads", hasBanner(PAGE_MAIN));
    }

    @Test
    public void missingConfigLeavesItEmpty() {
        launch();
        Constant.ngads_ctrl = 1;
        // The 1 set above is overwritten with the 0 read from an empty config.
        onCreate(Robolectric.buildActivity(NoConfigActivity.class).get());
        assertEquals(0, Constant.ngads_ctrl);
        assertEquals("", getOnlineParam("reward_multiplier"));
    }

    @Test
    public void geoComesFromTheNetworkThenTheSimThenTheLocale() {
        Locale locale = Locale.getDefault();
        phone.setNetworkCountryIso("de");
        phone.setSimCountryIso("us");
        launch();
        // Network "de" beats SIM "us"; "en" is the test's default language.
        assertEquals("en_DE", getGeo());
        assertEquals(1, isEu());
        phone.setNetworkCountryIso("");
        updateGeo();
        assertEquals("US", getAreaCode());
        assertEquals(0, isEu());
        phone.setSimCountryIso("");
        // A locale with a language but no country leaves every source empty, so the country is ""
        // and isEu gives -1.
        Locale.setDefault(new Locale("fr"));
        updateGeo();
        // Restored at once, so later tests keep their default locale.
        Locale.setDefault(locale);
        assertEquals(-1, isEu());
    }

    @Test
    public void policyShowsOnceInTheEuAndKeepsTheAnswer() {
        phone.setNetworkCountryIso("fr");
        List<Boolean> answers = new ArrayList<>();
        setGDPRListener(answers::add);
        autoShowPolicy(true);
        launch();
        AlertDialog policy = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(policy).getMessage().toString().startsWith("We and our ad partners"));
        policy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        launch();
        // With an answer stored, the second launch shows no new dialog, so the latest dialog is
        // still the first one.
        assertSame("not asked again", policy, ShadowAlertDialog.getLatestAlertDialog());
        autoShowPolicy(false);
        // Called directly, showPolicy ignores autoShowPolicy and the stored answer.
        showPolicy();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of(true, false), answers);
    }

    @Test
    public void backPressAsksThenExitsTheApp() {
        AppActivity activity = launch().get();
        activity.onBackPressed();
        // The positive button of the exit prompt both finishes the activity and kills the process.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void launchExitAndUseTimeOnlyWhileResumed() {
        sent.clear();
        ActivityController<AppActivity> app = launch();
        assertTrue(sent.contains("data launch null"));
        long used = getAppUseTime();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        app.pause();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        app.resume();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Use time counts the 5 s and the 1 s spent resumed and skips the 5 s spent paused, giving
        // used + 6000 ms.
        assertEquals(used + 6000, getAppUseTime());
        shadowOf(app.get().getPackageManager()).getInternalMutablePackageInfo("org.cocos2dx.cpp").firstInstallTime = 1234;
        assertEquals(1234, getAppInstallTime());
        exit(app.get());
        assertTrue(sent.contains("data exit null"));
    }

    @Test
    public void eventsReachUmengAfterItsTypeAndGaWhileOn() {
        sent.clear();
        BaseApplication application = Plugin.app;
        // The first two switches are set while there is no application, and the first level_up
        // shows they did not take effect.
        Plugin.app = null;
        setUmengAnalyticsType(1);
        setGameAnalytics(true);
        Plugin.app = application;
        trackEvent("level_up", null);
        setUmengAnalyticsType(1);
        setGameAnalytics(true);
        trackEvent("level_up", new ConcurrentHashMap<>(Map.of("level", "3")));
        setGameAnalytics(false);
        statisticalWindowEvent("shop_open");
        // Each entry holds a channel name, the event and its parameters, in the order the test
        // servers received them.
        assertEquals(List.of("data level_up null", "data level_up {level=3}",
                "umeng:1 level_up {level=3}", "ga level_up {level=3}", "data shop_open null", "umeng:1 shop_open null"), sent);
    }

    @Test
    public void purchaseIsUnpaidUntilTheServerKnowsItsToken() {
        sent.clear();
        List<Boolean> results = new ArrayList<>();
        verifyPurchase("GPA.1", "gems_100", "token-1", "", 0.99, "USD", results::add);
        // The overload without a callback is still unpaid and reports no result.
        verifyPurchase("GPA.1", "gems_100", "token-1", "", 0.99, "USD");
        assertEquals(List.of(false), results);
        // An unpaid purchase sends no purchase event.
        assertFalse(sent.toString().contains("purchase"));
        PurchaseServer.paid.add("token-1");
        verifyPurchase("GPA.1", "gems_100", "token-1", "", 0.99, "USD", results::add);
        // Cleared so that the paid token does not leak into later tests.
        PurchaseServer.paid.clear();
        assertEquals(List.of(false, true), results);
        assertTrue(sent.get(sent.size() - 1).matches("data purchase \\{.*sku=gems_100.*"));
    }
}
