/*
 * Holds one recommended brand's id, name and image address, filled from outside and exposed
 * read-only through getters.
 */
package com.zentafen.carsource.bean;

/**
 * 首页推荐品牌.
 */
public class PushBrandEntity {

    private String brandId;
    private String brand_name;
    private String image_url;

    public String getBrandId() {
        return brandId;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getImage_url() {
        return image_url;
    }
}
