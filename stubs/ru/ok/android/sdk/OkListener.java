/*
 * Stand-in for the Odnoklassniki SDK's OkListener (ru.ok.android.sdk.OkListener).
 */
package ru.ok.android.sdk;

import org.json.JSONObject;

public interface OkListener {
    void onSuccess(JSONObject json);

    void onError(String error);
}
