/*
 * A promotion entry plus a "name", which AdsAgent.getCustomAdData filters the config's custom ads
 * by.
 */
package com.alvaza.sdk.ads.model;

import com.alvaza.sdk.adboost.model.NativeAdData;

import org.json.JSONObject;

public class CustomAdData extends NativeAdData {
    public String name;

    public CustomAdData(JSONObject item) {
        super(item);
        name = item.optString("name");
    }
}
