package com.alvaza.sdk.ads.model;

import com.alvaza.sdk.SDKAgent;
import com.alvaza.sdk.adboost.SelfAgent;
import com.alvaza.sdk.ads.AdsAgent;

public class VideoOrTask {
    private static final VideoOrTask instance = new VideoOrTask();

    public static VideoOrTask get() {
        return instance;
    }

    /** 1 when AdsAgent has a video on the page, 2 when a task is unfinished, else 0. */
    public int has(String page) {
        return AdsAgent.hasVideo(page) ? 1 : SelfAgent.hasOffer(SDKAgent.TASK_ALL) ? 2 : 0;
    }
}
