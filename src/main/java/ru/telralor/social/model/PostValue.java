/*
 * Holds one post's title, text and link, filled through chained setters. It renders them in the
 * forms the posters need: a plain message string, a media JSON string, and a Bundle of Graph API
 * request parameters. The object can cross Android components as a Parcelable and is also
 * Serializable.
 */
package ru.telralor.social.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostValue implements Parcelable, Serializable  {
    private String title;
    private String text;
    private String link;

    public PostValue(){}

    /**
     * Reads the fields in the same order that writeToParcel writes them: title, then text, then
     * link. Changing one order without the other shifts values into the wrong fields.
     */
    protected PostValue(Parcel in) {
        this.title = in.readString();
        this.text = in.readString();
        this.link = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public PostValue setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getText() {
        return text;
    }

    public PostValue setText(String text) {
        this.text = text;
        return this;
    }

    public String getLink() {
        return link;
    }

    public PostValue setLink(String link) {
        this.link = link;
        return this;
    }

    /**
     * Null or empty parts are skipped, and every present part except the link ends with a newline.
     * Title "T", empty text and link "L" give "T\nL"; a title alone gives "T\n".
     */
    public String buildMessage(){
        String res = "";
        if(!TextUtils.isEmpty(title)) res += title + "\n";
        if(!TextUtils.isEmpty(text)) res += text + "\n";
        if(!TextUtils.isEmpty(link)) res += link;
        return res;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Unlike buildMessage, this drops only a null link, so an empty link still produces a link
     * entry. The text entry is always added, and org.json removes a key that is put with a null
     * value, so a null text leaves that entry with only its type.
     */
    public String toMediaJson() {
        JSONObject json = new JSONObject();
        JSONArray media = new JSONArray();
        JSONObject mediaLink = new JSONObject();
        try {
            if(link != null){
                mediaLink.put("type", "link");
                mediaLink.put("url", link);
                media.put(mediaLink);
            }
            JSONObject mediaText = new JSONObject();
            mediaText.put("type", "text");
            mediaText.put("text", text);
            media.put(mediaText);
            json.put("media", media);
        } catch (JSONException e) {}
        return json.toString();
    }

    /**
     * Only the text, under "message", and the link go in; the title is left out, so post2
     * publishes without it.
     */
    public Bundle toBundle(){
        Bundle args = new Bundle(2);
        args.putString("message", text);
        args.putString("link", link);
        return args;
    }

    @Override
    public String toString() {
        return "PostValue{" +
                "title='" + title + '\'' +
                ", text='" + text + '\'' +
                ", link='" + link + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.text);
        dest.writeString(this.link);
    }

    public static final Creator<PostValue> CREATOR = new Creator<PostValue>() {
        public PostValue createFromParcel(Parcel source) {
            return new PostValue(source);
        }

        public PostValue[] newArray(int size) {
            return new PostValue[size];
        }
    };
}
