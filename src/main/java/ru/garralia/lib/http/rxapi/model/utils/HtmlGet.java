/*
 * Models a request for a named content item in a given format, with a reply whose Result carries
 * one value string. The TYPE_ and NAME_ constants are the values defined here for the request's
 * type and name.
 */
package ru.garralia.lib.http.rxapi.model.utils;

import android.content.Context;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.http.rxapi.model.base.GeneralResponse;

public class HtmlGet {
    public static class Response extends GeneralResponse<Response.Result> {
        public static class Result{
            private String value;

            public String getValue() {
                return value;
            }
        }
    }

    public static class Request{
        private String type;
        private String name;
        private String client;

        public Request(Context context, String type, String name) {
            this.type = type;
            this.name = name;
            // The client field comes from the library's os_name string resource, which is why a
            // Context is needed.
            this.client = context.getString(LibResources.string.os_name);
        }
    }

    public static final String TYPE_HTML = "html";
    public static final String TYPE_URL = "url";

    public static final String NAME_OFFER = "offer";
    public static final String NAME_USER_GUIDE = "user_guide";
    public static final String NAME_ABOUT = "about";
}
