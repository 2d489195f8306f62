/*
 * Adds paging to an authenticated request: Gson writes size as count_per_page and num as
 * page_number. The defaults 10 and 1 are replaced at once by the constructor from the given Page,
 * which must not be null.
 */
package ru.garralia.lib.http.rxapi.model.base;

import com.google.gson.annotations.SerializedName;

import ru.garralia.lib.model.Page;

public class PageAuthRequest extends AuthRequest {
    @SerializedName("count_per_page")
    private int size = 10;

    @SerializedName("page_number")
    private int num = 1;

    public PageAuthRequest(Page page) {
        setPage(page);
    }

    public int getNum() {
        return num;
    }

    public int getSize() {
        return size;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPage(Page page) {
        this.size = page.getSize();
        this.num = page.getNum();
    }

    public void setSize(int size) {
        this.size = size;
    }
}
