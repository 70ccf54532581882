/*
 * One proof group for the order detail list, filled through setters: its label, its upload time as
 * text and its image urls.
 */
package com.zentafen.carsource.bean;

import java.util.List;

/**
 * 订单详情中的一组凭证: its name, upload time and image urls.
 */
public class OrderDetailsItemBean {

    private String text;
    /**
     * Text rather than OrderBean's long milliseconds, so whoever fills the bean picks the format.
     */
    private String time;
    /**
     * Held by reference as given; null means the group has no images set.
     */
    private List<String> images;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
