package com.zentafen.carsource.bean;

import java.io.Serializable;

/**
 * 订单图片: its url (IMAGE) and its label, e.g. 订金打款凭证, set and read as TYPE or as text
 * (one value); lists of it go to OrderPicturesActivity as a Serializable extra.
 */
public class OrderContentItemEntity implements Serializable {

    private String TYPE;
    private String IMAGE;

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getIMAGE() {
        return IMAGE;
    }

    public void setIMAGE(String IMAGE) {
        this.IMAGE = IMAGE;
    }

    /**
     * Same field as TYPE, so setText and setTYPE overwrite each other.
     */
    public String getText() {
        return TYPE;
    }

    public void setText(String text) {
        this.TYPE = text;
    }
}
