/*
 * Stand-in for the Facebook SDK's GraphResponse under its obfuscated name com.facebook.r (the
 * same class as the plain GraphResponse): a() is getError, b() getJSONObject.
 */
package com.facebook;

import org.json.JSONObject;

public class r extends GraphResponse {
    public r(JSONObject json, FacebookRequestError error) {
        super(json, error);
    }

    /** getError() */
    public FacebookRequestError a() {
        return getError();
    }

    /** getJSONObject() */
    public JSONObject b() {
        return getJSONObject();
    }
}
