/*
 * Holds the reply model of an auth-info call: a GeneralResponse whose Result carries a single url
 * string.
 */
package ru.garralia.lib.http.rxapi.model.oauth.service;

import ru.garralia.lib.http.rxapi.model.base.GeneralResponse;

public class AuthInfo {
    public static class Response extends GeneralResponse<Response.Result> {
        public static class Result{
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
