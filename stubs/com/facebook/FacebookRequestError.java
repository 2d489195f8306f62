/*
 * Stand-in for the Facebook SDK's FacebookRequestError (com.facebook.FacebookRequestError):
 * b() is getErrorCode, f() getException.
 */
package com.facebook;

public class FacebookRequestError {
    private final int code;
    private final String message;

    public FacebookRequestError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** getErrorCode() */
    public int b() {
        return code;
    }

    /** getException() */
    public FacebookException f() {
        return new FacebookException(message);
    }

    @Override
    public String toString() {
        return "{HttpStatus: 400, errorCode: " + code + ", errorMessage: " + message + "}";
    }
}
