package ru.garralia.lib.http.rxapi.model.novelty;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Rating of a novelty: the average of all marks, the mark of this user (0 when not rated yet) and
 * the count of each mark.
 */
public class Rating implements Serializable {
    @SerializedName("full_rating")
    private double fullRating;
    @SerializedName("user_rating")
    private int userRating;
    @SerializedName("marks")
    private int[] marks;

    public double getFullRating() {
        return fullRating;
    }

    public int getUserRating() {
        return userRating;
    }

    /**
     * How many users gave each mark: index 0 holds the count of 1s, index 4 the count of 5s.
     */
    public int[] getMarks() {
        return marks;
    }
}
