/*
 * Stand-in for the Facebook SDK's FacebookRequestError (com.facebook.FacebookRequestError).
 */
package com.facebook;

public class FacebookRequestError {
    private final int code;
    private final String message;

    public FacebookRequestError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public FacebookException getException() {
        return new FacebookException(message);
    }

    @Override
    public String toString() {
        // Always prints HttpStatus 400, where the SDK shows the request's real status code.
        return "{HttpStatus: 400, errorCode: " + code + ", errorMessage: " + message + "}";
    }
}
