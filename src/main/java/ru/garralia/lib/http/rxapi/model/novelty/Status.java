package ru.garralia.lib.http.rxapi.model.novelty;

import com.google.gson.annotations.SerializedName;

/**
 * Status of a novelty as the server sends it in "status" and takes it in the select filter.
 */
public enum Status {
    @SerializedName("active")
    ACTIVE,
    @SerializedName("passed")
    PASSED,
    @SerializedName("old")
    OLD
}
