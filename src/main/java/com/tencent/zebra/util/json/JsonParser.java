/*
 * Parses one JSON value from text with org.json's tokener and rethrows any failure as the
 * package's checked JSONException.
 */
package com.tencent.zebra.util.json;

import org.json.JSONTokener;

/**
 * Reads JSON text into org.json values (JSONObject, JSONArray, String, Number, Boolean or
 * JSONObject.NULL); their toString gives compact JSON again.
 */
public class JsonParser {
    public static Object parse(String text) throws JSONException {
        try {
            // nextValue reads only the first complete value, so text after it is not checked.
            return new JSONTokener(text).nextValue();
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }
}
