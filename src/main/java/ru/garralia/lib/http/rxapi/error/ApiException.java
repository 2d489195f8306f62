/*
 * Carries a server error code and text; getMessage joins them, so code 404 with "Not found" reads
 * "API error: 404 Not found".
 */
package ru.garralia.lib.http.rxapi.error;

public class ApiException extends Exception {
    private int code;
    private String errorMessage;

    public ApiException(int code, String errorMessage) {
        this.code = code;
        this.errorMessage = errorMessage;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String getMessage() {
        return String.format("API error: %s %s", code, errorMessage);
    }
}
