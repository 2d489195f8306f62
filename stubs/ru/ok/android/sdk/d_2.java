/*
 * Stand-in for the Odnoklassniki SDK's OkListener under its obfuscated name ru.ok.android.sdk.d_2
 * (the same type as the plain OkListener): a(JSONObject) is onSuccess, a(String) onError.
 */
package ru.ok.android.sdk;

import org.json.JSONObject;

public abstract class d_2 implements OkListener {
    /** onError(String) */
    public abstract void a(String error);

    /** onSuccess(JSONObject) */
    public abstract void a(JSONObject json);

    @Override
    public void onSuccess(JSONObject json) {
        a(json);
    }

    @Override
    public void onError(String error) {
        a(error);
    }
}
