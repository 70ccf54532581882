package com.zentafen.carsource.bean;

import java.io.Serializable;

/**
 * 开屏广告; the list is handed to AdvertisingActivity as a Serializable extra.
 */
public class OpenScreenBean implements Serializable {

    /**
     * Serializable with no serialVersionUID, so changing the fields changes the computed id.
     */
    private String image_url;

    public String getImage_url() {
        return image_url;
    }
}
