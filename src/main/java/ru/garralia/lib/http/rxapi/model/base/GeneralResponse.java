package ru.garralia.lib.http.rxapi.model.base;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of every backend reply: errorCode (0 = success), errorMessage and the result.
 */
public class GeneralResponse<T> {
    public static final int CODE_NO_ERROR = 0;

    @SerializedName("errorCode")
    private int errorCode;
    @SerializedName("errorMessage")
    private String errorMessage;
    @SerializedName("result")
    private T result;

    /**
     * A reply without errorCode leaves it at 0, which counts as success.
     */
    public boolean hasError() {
        return errorCode != CODE_NO_ERROR;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public T getResult() {
        return result;
    }
}
