package ru.garralia.lib.model;

import com.google.gson.annotations.SerializedName;

/**
 * Объект для организации информации пэйджинга листовых запросов
 */
@SuppressWarnings("unused")
public class Page {
    public static final int DEFAULT_NUM = 1;
    public static final int DEFAULT_SIZE = 10;

    /**
     * Колличество элементов на одной странице,
     * необходимо учетывать что колличество
     * возвращаемых элементов может быть меньше
     */
    @SerializedName("count_per_page")
    private int size;

    /**
     * Номер страницы
     */
    @SerializedName("page_number")
    private int num;

    public Page() {
        // Arguments are size first, then number: 10 items on page 1.
        this(DEFAULT_SIZE, DEFAULT_NUM);
    }

    public Page(int size, int num){
        this.size = size;
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    public int getSize() {
        return size;
    }

    public void increment() {
        num++;
    }

    public void reset() {
        // Page numbers start at 1, the same as DEFAULT_NUM.
        num = 1;
    }

    public void setNum(int num) {
        // Negative values are clamped to 0, and zero itself is accepted.
        if (num < 0) num = 0;
        this.num = num;
    }

    public void setSize(int size) {
        if (size < 0) size = 0;
        this.size = size;
    }
}
