package ru.garralia.lib.api;

import android.content.Context;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.garralia.lib.OpenCityApplication;

/**
 * Sends a single request built by the HTTP queue's registerPush from rewardId and reports the
 * outcome to a ClaimListener. The request goes through send, so it carries no tag.
 */
public class RewardApi extends ApiController {

    public RewardApi(Context mContext) {
        super(mContext);
    }

    /**
     * listener is used without null checks, so it must not be null. The response listener turns
     * off shouldHandleErrors and the error listener turns off shouldShowTimeout.
     */
    public void claimReward(String rewardId, final ClaimListener listener) {
        send(OpenCityApplication.getApiManager().getHttpQueue().registerPush(rewardId, new ResponseListener() {
            @Override
            protected boolean shouldHandleErrors() {
                return false;
            }

            @Override
            public void onError2(int statusCode, String errorMsg) {
                listener.onOtherError(statusCode, errorMsg);
            }

            @Override
            public void onSuccess2(JSONObject response) {
                // The response body is not read. onClaimed only signals that the request
                // succeeded.
                listener.onClaimed();
            }
        }, new VolleyErrorListener() {
            @Override
            protected boolean shouldShowTimeout() {
                return false;
            }

            @Override
            public void onError(VolleyError error) {
                listener.onVolleyError(error);
            }
        }));
    }

    public interface ClaimListener extends ErrorCallback {
        void onClaimed();
    }

}
