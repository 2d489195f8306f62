/*
 * Extends a novelty item with full and short HTML texts, a balance and a rating for one item's
 * detail data.
 */
package ru.garralia.lib.http.rxapi.model.novelty;

import com.google.gson.annotations.SerializedName;

import ru.garralia.lib.model.Balance;

public class InnovationDetails extends Innovation {

    /**
     * The two HTML fields have getters but no setters, so only deserialization fills them, unlike
     * balance and rating.
     */
    @SerializedName("text_full_html")
    private String fullHtml;
    @SerializedName("text_short_html")
    private String shortHtml;
    private Balance balance;
    private Rating rating;

    public Balance getBalance() {
        return balance;
    }

    public String getFullHtml() {
        return fullHtml;
    }

    public Rating getRating() {
        return rating;
    }

    public String getShortHtml() {
        return shortHtml;
    }

    public void setBalance(Balance balance) {
        this.balance = balance;
    }

    public void setRating(Rating rating) {
        this.rating = rating;
    }
}
