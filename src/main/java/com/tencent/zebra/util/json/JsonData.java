/*
 * Builds one org.json JSONObject through typed put methods, each turning org.json's failure into
 * this package's checked JSONException. toString can be called at any time and serializes
 * everything put so far.
 */
package com.tencent.zebra.util.json;

import org.json.JSONObject;

/**
 * A JSON object built key by key; toString gives its JSON text.
 */
public class JsonData {
    private final JSONObject object = new JSONObject();

    /**
     * A key that was already put is replaced by the new value, as JSONObject.put does.
     */
    public void putInt(String key, int value) throws JSONException {
        try {
            object.put(key, value);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public void putString(String key, String value) throws JSONException {
        try {
            object.put(key, value);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    /** Puts the value only when both key and value are non-null. */
    public void putOptional(String key, Object value) throws JSONException {
        try {
            object.putOpt(key, value);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    @Override
    public String toString() {
        // Later puts show up in the next call, since nothing is cached between calls.
        return object.toString();
    }
}
