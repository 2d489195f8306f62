/*
 * Serializable data holder for one novelty item as Gson reads it from the server, with several
 * JSON keys mapped to different field names and a plain getter and setter for each field.
 */
package ru.garralia.lib.http.rxapi.model.novelty;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implementing Serializable lets whole instances, including subclass fields, pass through Java
 * object serialization.
 */
public class Innovation implements Serializable {

    private int id;
    /**
     * The JSON key site_description fills this field, so renaming the field leaves the wire format
     * unchanged, but changing the annotation does not.
     */
    @SerializedName("site_description")
    private String description;
    private int points;
    @SerializedName("full_rating")
    private double fullRating;
    @SerializedName("status")
    private Status status;
    private String title;
    /**
     * The three dates are kept as raw longs exactly as received; unlike NewGet, nothing here
     * rescales them.
     */
    @SerializedName("begin_date")
    private long beginDate;
    @SerializedName("end_date")
    private long endDate;
    @SerializedName("passed_date")
    private long passedDate;

    public long getBeginDate() {
        return beginDate;
    }

    public String getDescription() {
        return description;
    }

    public long getEndDate() {
        return endDate;
    }

    public double getFullRating() {
        return fullRating;
    }

    public int getId() {
        return id;
    }

    public long getPassedDate() {
        return passedDate;
    }

    public int getPoints() {
        return points;
    }

    public Status getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setBeginDate(long beginDate) {
        this.beginDate = beginDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setFullRating(double fullRating) {
        this.fullRating = fullRating;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPassedDate(long passedDate) {
        this.passedDate = passedDate;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
