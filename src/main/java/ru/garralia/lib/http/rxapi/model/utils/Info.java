/*
 * Models an info call whose Request has no fields and whose Result gives a title and a
 * description. The two isEmpty methods pass the matching field to StringUtils.isNullOrEmpty, so a
 * caller can test either text with one call.
 */
package ru.garralia.lib.http.rxapi.model.utils;

import ru.garralia.lib.http.rxapi.model.base.GeneralResponse;
import ru.garralia.lib.util2.StringUtils;

public class Info {
    public static class Request{
        // absolute empty
    }

    public static class Response extends GeneralResponse<Response.Result>{
        public static class Result{
            private String description;
            private String title;

            public String getDescription() {
                return description;
            }

            public String getTitle() {
                return title;
            }

            public boolean isEmptyDescription() {
                return StringUtils.isNullOrEmpty(description);
            }

            public boolean isEmptyTitle() {
                return StringUtils.isNullOrEmpty(title) ;
            }
        }
    }
}
