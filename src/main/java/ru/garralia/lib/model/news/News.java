/*
 * Holds one news entry. It can be built from a JSON object by hand, while the SerializedName
 * annotations give Gson the JSON keys for the image and share link fields. The JSON constructor
 * leaves every field at its default when given null. from turns a JSON array into a list and drops
 * any entry whose construction throws.
 */
package ru.garralia.lib.model.news;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.garralia.lib.util2.StringUtils;

public class News
    implements Serializable {

  private int id;
  private String title;
  private String description;
  private long date;
  private String url;
  /**
   * The Gson key "img" matches the key the JSON constructor reads by hand.
   */
  @SerializedName("img")
  private String image;
  private String html;
  @SerializedName("share_url")
  private String shareUrl;

  public News() {
  }

  /**
   * Missing keys fall back to defaults: optInt and optLong give 0, and optString gives an empty
   * string. For example, a date of 1700 seconds is stored as 1700000.
   */
  public News(JSONObject jsonObject)
      throws Exception {
    if (jsonObject != null) {
      id = jsonObject.optInt("id");
      title = StringUtils.getStringOrEmpty(jsonObject, "title");
      description = jsonObject.optString("description");
      url = jsonObject.optString("url");
      image = jsonObject.optString("img");
      shareUrl = jsonObject.optString("share_url");
      // seconds to milliseconds
      date = jsonObject.optLong("date") * 1000;
      html = jsonObject.optString("html");
    }
  }

  @Deprecated
  public static List<News> from(JSONArray jsonArray) {
    List<News> list = new ArrayList<>();
    if (jsonArray != null) {
      for (int i = 0; i < jsonArray.length(); i++) {
        // optJSONObject returns null for an element that is not an object. The constructor then
        // leaves every field at its default, and that entry is still added to the list.
        JSONObject jsonObject = jsonArray.optJSONObject(i);
        // A failing entry is skipped, and the loop goes on with the rest.
        try {
          list.add(new News(jsonObject));
        } catch (Exception ignored) {

        }
      }
    }
    return list;
  }

  public long getDate() {
    return date;
  }

  public String getDescription() {
    return description;
  }

  public String getHtml() {
    return html;
  }

  public int getId() {
    return id;
  }

  public String getImage() {
    return image;
  }

  public String getShareUrl() {
    return shareUrl;
  }

  public String getTitle() {
    return title;
  }

  public String getUrl() {
    return url;
  }

  public boolean hasHTML() {
    // Returns false for an entry built from JSON without an html key, because optString stored an
    // empty string.
    return !StringUtils.isNullOrEmpty(html);
  }

  /**
   * The value is stored as given, with no unit conversion. Callers must pass milliseconds to match
   * what the JSON constructor stores.
   */
  public void setDate(long date) {
    this.date = date;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setHtml(String html) {
    this.html = html;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setImage(String imageUrl) {
    this.image = imageUrl;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setUrl(String url) {
    this.url = url;
  }

}
