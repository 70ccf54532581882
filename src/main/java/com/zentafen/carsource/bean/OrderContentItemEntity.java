package com.zentafen.carsource.bean;

import java.io.Serializable;

/**
 * 订单图片: the picture type (TYPE), its url (IMAGE) and a label; lists of it go to
 * OrderPicturesActivity as a Serializable extra.
 */
public class OrderContentItemEntity implements Serializable {

    private String TYPE;
    private String IMAGE;
    private String text;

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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
