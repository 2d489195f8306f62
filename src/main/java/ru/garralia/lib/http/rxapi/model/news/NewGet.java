/*
 * Payloads for fetching a single news item by id; the response result maps its raw fields onto a
 * News model.
 */
package ru.garralia.lib.http.rxapi.model.news;

import com.google.gson.annotations.SerializedName;

import ru.garralia.lib.http.rxapi.model.base.AuthRequest;
import ru.garralia.lib.http.rxapi.model.base.GeneralResponse;
import ru.garralia.lib.model.news.News;

public class NewGet {

    public static class Request extends AuthRequest {

        @SerializedName("news_id")
        private int newsId;

        public Request(int newsId) {
            this.newsId = newsId;
        }
    }

    public static class Response extends GeneralResponse<Response.Result> {

        public static class Result {

            private int id;
            private String title;
            private String img;
            private long date;
            private String html;

            /**
             * Copies each field into a new News but multiplies date by 1000, e.g. 1600000000
             * becomes 1600000000000, so the stored value differs from getDate() by that factor.
             */
            public News asNews() {
                News news = new News();
                news.setId(id);
                news.setTitle(title);
                news.setImage(img);
                news.setDate(date * 1000);
                news.setHtml(html);
                return news;
            }

            /**
             * Returns the raw wire value, one thousandth of what asNews() stores.
             */
            public long getDate() {
                return date;
            }

            public String getHtml() {
                return html;
            }

            public int getId() {
                return id;
            }

            public String getImg() {
                return img;
            }

            public String getTitle() {
                return title;
            }

        }
    }
}
