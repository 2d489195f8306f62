/*
 * Quest kinds, each with the lowercase string used in JSON and a numeric code. parse matches a
 * string case-insensitively against poll, news and novelty only. EMPTY can therefore never be
 * parsed, and any other input, null included, throws.
 */
package ru.garralia.lib.model.quest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public enum Type implements Serializable {
    @SerializedName("poll")
    POLL("poll", 0),
    @SerializedName("news")
    NEWS("news", 1),
    @SerializedName("novelty")
    NOVELTY("novelty", 2),

    EMPTY("empty", 99);

    private String value;
    private int code;

    Type(String type, int code) {
        this.value = type;
        this.code = code;
    }

    /**
     * @throws Exception Неизвестный тип опроса
     */
    @Deprecated
    public static Type parse(String type) throws Exception {
        // Case-insensitive: "NEWS" or "News" returns NEWS, while "empty" falls through and throws.
        if (POLL.value.equalsIgnoreCase(type)) {
            return POLL;
        } else if (NEWS.value.equalsIgnoreCase(type)) {
            return NEWS;
        } else if (NOVELTY.value.equalsIgnoreCase(type)) {
            return NOVELTY;
        }
        throw new Exception("Unknown poll type exception");
    }


    public int getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}
