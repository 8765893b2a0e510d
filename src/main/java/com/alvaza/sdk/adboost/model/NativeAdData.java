/*
 * Holds one promotion entry read from a JSON object; every field comes from an opt getter, so
 * missing text fields read as empty strings and missing numbers as 0.
 */
package com.alvaza.sdk.adboost.model;

import org.json.JSONObject;

/** One promotion of the config's "self" list. task: 0 none, 1 TASK_INSTALL, 2 TASK_FOLLOW. */
public class NativeAdData {
    public String title, desc, icon, pkg, link, feature, match;
    public int task, coins;

    public NativeAdData(JSONObject item) {
        title = item.optString("title");
        desc = item.optString("desc");
        icon = item.optString("icon");
        pkg = item.optString("pkg");
        link = item.optString("link");
        // Task 0 means no task: offers and task() skip entries unless task is above 0.
        task = item.optInt("task");
        coins = item.optInt("coins");
        feature = item.optString("feature");
        match = item.optString("match");
    }
}
