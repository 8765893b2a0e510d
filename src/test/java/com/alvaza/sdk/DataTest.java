package com.alvaza.sdk;

import com.alvaza.sdk.plugin.g;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import outside.AnalyticsServer;
import outside.PurchaseServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DataTest {
    private final List<String> sent = AnalyticsServer.received;
    private ActivityController<AppActivity> app;

    @Before
    public void start() {
        sent.clear();
        app = Robolectric.buildActivity(AppActivity.class).setup();
    }

    @Test
    public void launchExitAndUseTimeOnlyWhileResumed() {
        assertTrue(sent.contains("data launch null"));
        long used = SDKAgent.getAppUseTime();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(used + 5000, SDKAgent.getAppUseTime());
        app.pause();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        app.resume();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(used + 6000, SDKAgent.getAppUseTime());
        shadowOf(app.get().getPackageManager()).getInternalMutablePackageInfo("org.cocos2dx.cpp").firstInstallTime = 1234;
        assertEquals(1234, SDKAgent.getAppInstallTime());
        SDKAgent.exit(app.get());
        assertTrue(sent.contains("data exit null"));
    }

    @Test
    public void eventsReachUmengAfterItsTypeAndGaWhileOn() {
        BaseApplication application = g.a_3;
        g.a_3 = null;
        SDKAgent.setUmengAnalyticsType(1);
        SDKAgent.setGameAnalytics(true);
        g.a_3 = application;
        SDKAgent.trackEvent("level_up", null);
        SDKAgent.setUmengAnalyticsType(1);
        SDKAgent.setGameAnalytics(true);
        ConcurrentHashMap<String, String> properties = new ConcurrentHashMap<>();
        properties.put("level", "3");
        SDKAgent.trackEvent("level_up", properties);
        SDKAgent.setGameAnalytics(false);
        SDKAgent.statisticalWindowEvent("shop_open");
        assertEquals(List.of("data launch null", "data level_up null", "data level_up {level=3}",
                "umeng:1 level_up {level=3}", "ga level_up {level=3}", "data shop_open null", "umeng:1 shop_open null"), sent);
    }

    @Test
    public void purchaseIsUnpaidUntilTheServerKnowsItsToken() {
        List<Boolean> results = new ArrayList<>();
        SDKAgent.verifyPurchase("GPA.1", "gems_100", "token-1", "", 0.99, "USD", results::add);
        SDKAgent.verifyPurchase("GPA.1", "gems_100", "token-1", "", 0.99, "USD");
        assertEquals(List.of(false), results);
        assertFalse(sent.toString().contains("purchase"));
        PurchaseServer.paid.add("token-1");
        SDKAgent.verifyPurchase("GPA.1", "gems_100", "token-1", "", 0.99, "USD", results::add);
        PurchaseServer.paid.clear();
        assertEquals(List.of(false, true), results);
        String purchase = sent.get(sent.size() - 1);
        assertTrue(purchase.startsWith("data purchase {"));
        for (String value : List.of("sku=gems_100", "price=0.99", "currency=USD")) assertTrue(purchase.contains(value));
    }
}
