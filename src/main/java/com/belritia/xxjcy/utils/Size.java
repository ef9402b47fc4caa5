package com.belritia.xxjcy.utils;

/**
 * A width and height in pixels (a crop size, sent to the clip screen as JSON).
 */
public class Size {

    private int width;
    private int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
