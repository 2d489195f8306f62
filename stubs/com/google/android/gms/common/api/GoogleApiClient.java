/*
 * Stand-in for Google Play services' GoogleApiClient (com.google.android.gms.common.api.GoogleApiClient):
 * keeps the activity it is managed by, where Google sign-in results are delivered.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
    private final Context context;
    private final FragmentActivity activity;

    private GoogleApiClient(Context context, FragmentActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public Context getContext() {
        return context;
    }

    public PendingResult<Status> clearDefaultAccountAndReconnect() {
        return new PendingResult<>(new Status(0));
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private FragmentActivity activity;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The listener is not kept, so no connection failure is ever reported to it, unlike the
         * SDK.
         */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            this.activity = activity;
            return this;
        }

        /**
         * Ignores the API and options, which the SDK client connects with.
         */
        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, activity);
        }
    }
}
