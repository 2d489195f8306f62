/*
 * Stand-in for the VK SDK's VKRequest (com.vk.sdk.api.VKRequest). Requests are answered on the
 * device for the local VK account (com.vk.sdk.VKSdk): users.get gives its profile, photos upload
 * gives a photo, wall.post and wall.repost succeed and are kept in POSTS (for tests). Without a
 * signed-in account every request fails with "User authorization failed".
 */
package com.vk.sdk.api;

import android.os.Handler;
import android.os.Looper;

import com.vk.sdk.api.model.VKApiPhoto;
import com.vk.sdk.api.model.VKPhotoArray;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VKRequest {
    /** Every wall.post / wall.repost made: method plus parameters. */
    public static final List<VKParameters> POSTS = new ArrayList<>();

    private static int lastId;

    public final String methodName;
    public final VKParameters parameters;

    public VKRequest(String method, VKParameters parameters) {
        this.methodName = method;
        this.parameters = parameters != null ? parameters : new VKParameters();
    }

    public void setModelClass(Class<?> modelClass) {
    }

    /** executeWithListener: the answer comes on the main thread. */
    public void executeWithListener(final VKRequestListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                executeSyncWithListener(listener);
            }
        });
    }

    /** executeSyncWithListener: the answer comes at once. */
    public void executeSyncWithListener(VKRequestListener listener) {
        if (com.vk.sdk.VKSdk.getAccessToken() == null) {
            if (listener != null) listener.onError(new VKError("User authorization failed"));
            return;
        }
        VKResponse response;
        try {
            response = answer();
        } catch (JSONException e) {
            if (listener != null) listener.onError(new VKError(e.getMessage()));
            return;
        }
        if (listener != null) listener.onComplete(response);
    }

    private VKResponse answer() throws JSONException {
        JSONObject json = new JSONObject();
        Object model = null;
        switch (methodName) {
            case "users.get": {
                JSONObject user = new JSONObject();
                user.put("id", Long.parseLong(com.vk.sdk.VKSdk.getUserId()));
                user.put("first_name", com.vk.sdk.VKSdk.getFirstName());
                user.put("last_name", com.vk.sdk.VKSdk.getLastName());
                user.put("photo_100", "");
                json.put("response", new JSONArray().put(user));
                break;
            }
            case "photos.saveWallPhoto": {
                VKApiPhoto photo = new VKApiPhoto(++lastId, Long.parseLong(com.vk.sdk.VKSdk.getUserId()));
                model = new VKPhotoArray(photo);
                json.put("response", new JSONArray().put(new JSONObject().put("id", photo.id)));
                break;
            }
            case "wall.post":
            case "wall.repost": {
                VKParameters recorded = new VKParameters();
                recorded.put("method", methodName);
                recorded.putAll(parameters);
                synchronized (POSTS) {
                    POSTS.add(recorded);
                }
                json.put("response", new JSONObject().put("post_id", ++lastId));
                break;
            }
            default:
                json.put("response", new JSONObject());
        }
        return new VKResponse(json, model);
    }

    /**
     * Stand-in for VKRequest.VKRequestListener.
     */
    public abstract static class VKRequestListener {
        public void onComplete(VKResponse response) {
        }

        public void onError(VKError error) {
        }
    }
}
