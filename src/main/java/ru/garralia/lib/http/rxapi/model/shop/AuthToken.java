/*
 * Models a call that returns a token. Request adds no fields to AuthRequest, and the reply's
 * Result exposes one token string that nothing in this class assigns.
 */
package ru.garralia.lib.http.rxapi.model.shop;

import ru.garralia.lib.http.rxapi.model.base.AuthRequest;
import ru.garralia.lib.http.rxapi.model.base.GeneralResponse;

public class AuthToken {
    public static class Response extends GeneralResponse<Response.Result> {
        public static class Result {
            private String token;

            public String getToken() {
                return token;
            }
        }
    }

    public static class Request extends AuthRequest{
        // absolute empty
    }
}
