// Stand-in for the channel framework's JSON helper (com.soul.sdk), which is not served by any registry.
package com.soul.sdk.utils.json;

import org.json.JSONException;
import org.json.JSONObject;

public class KJSONObject {

    private final JSONObject mJson = new JSONObject();

    public static KJSONObject createJsonObject() {
        return new KJSONObject();
    }

    public KJSONObject put(String key, String value) {
        return putValue(key, value == null ? JSONObject.NULL : value);
    }

    public KJSONObject put(String key, int value) {
        return putValue(key, value);
    }

    private KJSONObject putValue(String key, Object value) {
        try {
            mJson.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public String toString() {
        return mJson.toString();
    }
}
