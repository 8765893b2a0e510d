package com.alvaza.sdk.ads.model;

import com.alvaza.sdk.SDKAgent;
import com.alvaza.sdk.adboost.SelfAgent;
import com.alvaza.sdk.ads.f;

public class c {
    private static final c instance = new c();

    public static c a() {
        return instance;
    }

    /** 1 when f has a video on the page, 2 when a task is unfinished, else 0. */
    public int a(String page) {
        return f.e(page) ? 1 : SelfAgent.hasOffer(SDKAgent.TASK_ALL) ? 2 : 0;
    }
}
