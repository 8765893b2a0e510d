package com.alvaza.sdk;

import com.alvaza.sdk.plugin.g;
import com.alvaza.sdk.plugin.o;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.PubApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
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
}
