package com.alvaza.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Process;
import android.telephony.TelephonyManager;

import com.alvaza.sdk.plugin.g;
import com.alvaza.sdk.plugin.o;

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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    private final ShadowTelephonyManager phone = shadowOf((TelephonyManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE));

    /** An Activity whose assets hold no sdk_config.json. */
    public static class NoConfigActivity extends Activity {
        @Override
        public AssetManager getAssets() {
            return Resources.getSystem().getAssets();
        }
    }

    /** The README's start command runs this alone: the app from its manifest, with the SDK's log printed. */
    @Test
    public void startsTheGameWithTheSdk() {
        ShadowLog.stream = System.out;
        SDKAgent.setDebug(true);
        ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();
        assertTrue(g.a_3 instanceof PubApplication);
        assertEquals(0, o.c);
        assertFalse(SDKAgent.isDelay());
        assertEquals("2", SDKAgent.getOnlineParam("reward_multiplier"));
        assertTrue(SDKAgent.hasBanner(SDKAgent.PAGE_MAIN));
        app.pause().stop().destroy();
        SDKAgent.setDebug(false);
        ShadowLog.stream = null;
    }

    @Test
    public void initCallbackStartsAtOnceEndsOnTheFirstCallThenInitsTheModules() {
        SDKAgent.initialized = false;
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        List<String> calls = new ArrayList<>();
        InitCallback callback = new InitCallback() {
            public void onStart() {
                calls.add("start");
            }

            public void onEnd() {
                calls.add("end");
            }
        };
        SDKAgent.onCreate(activity, callback);
        assertEquals(List.of("start"), calls);
        g.a().config.remove("ads");
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("start", "end"), calls);
        assertTrue("onEnd leaves the modules as they were", SDKAgent.hasBanner(SDKAgent.PAGE_MAIN));
        SDKAgent.onCreate(activity, callback);
        g.a().config.remove("ads");
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("start", "end", "start"), calls);
        assertFalse("initModulePlus reloaded the ads", SDKAgent.hasBanner(SDKAgent.PAGE_MAIN));
    }

    @Test
    public void missingConfigLeavesItEmpty() {
        Robolectric.buildActivity(AppActivity.class).setup();
        o.c = 1;
        SDKAgent.onCreate(Robolectric.buildActivity(NoConfigActivity.class).get());
        assertEquals(0, o.c);
        assertEquals("", SDKAgent.getOnlineParam("reward_multiplier"));
    }

    @Test
    public void geoComesFromTheNetworkThenTheSimThenTheLocale() {
        Locale locale = Locale.getDefault();
        phone.setNetworkCountryIso("de");
        phone.setSimCountryIso("us");
        Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals("DE", SDKAgent.getAreaCode());
        assertEquals("en_DE", SDKAgent.getGeo());
        assertEquals(1, SDKAgent.isEu());
        phone.setNetworkCountryIso("");
        SDKAgent.updateGeo();
        assertEquals("US", SDKAgent.getAreaCode());
        assertEquals(0, SDKAgent.isEu());
        phone.setSimCountryIso("");
        Locale.setDefault(new Locale("fr"));
        SDKAgent.updateGeo();
        Locale.setDefault(locale);
        assertEquals(-1, SDKAgent.isEu());
    }

    @Test
    public void policyShowsOnceInTheEuAndKeepsTheAnswer() {
        phone.setNetworkCountryIso("fr");
        List<Boolean> answers = new ArrayList<>();
        SDKAgent.setGDPRListener(answers::add);
        SDKAgent.autoShowPolicy(true);
        Robolectric.buildActivity(AppActivity.class).setup();
        AlertDialog policy = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(policy).getMessage().toString().startsWith("We and our ad partners"));
        policy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Robolectric.buildActivity(AppActivity.class).setup();
        assertSame("not asked again", policy, ShadowAlertDialog.getLatestAlertDialog());
        SDKAgent.autoShowPolicy(false);
        SDKAgent.showPolicy();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of(true, false), answers);
    }

    @Test
    public void debugLogsOnlyWhileOn() {
        Robolectric.buildActivity(AppActivity.class).setup();
        SDKAgent.setDebug(true);
        SDKAgent.hasIcon();
        SDKAgent.setDebug(false);
        SDKAgent.hasMore();
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SDKAgent")) logged.add(item.msg);
        assertTrue(logged.contains("call hasIcon"));
        assertFalse(logged.contains("call hasMore"));
    }

    @Test
    public void backPressAsksThenExitsTheApp() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
