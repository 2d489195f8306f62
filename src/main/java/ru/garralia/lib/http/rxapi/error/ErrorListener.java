/*
 * Receives either a failure throwable or a server error code with its message; EMPTY ignores both.
 */
package ru.garralia.lib.http.rxapi.error;

public interface ErrorListener {
    void onFailure(Throwable throwable);

    void onApiError(int code, String result);

    ErrorListener EMPTY = new ErrorListener() {
        @Override
        public void onFailure(Throwable throwable) {}
        @Override
        public void onApiError(int code, String result) {}
    };
}
