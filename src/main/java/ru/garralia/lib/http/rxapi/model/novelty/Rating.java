package ru.garralia.lib.http.rxapi.model.novelty;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Rating of a novelty: the average of all marks and the mark of this user (0 when not rated yet).
 */
public class Rating implements Serializable {
    @SerializedName("full_rating")
    private double fullRating;
    @SerializedName("user_rating")
    private int userRating;

    public double getFullRating() {
        return fullRating;
    }

    public int getUserRating() {
        return userRating;
    }
}
