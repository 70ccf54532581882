/*
 * One banner, ad slot or notice item; isBanner decides whether a tap opens the car given by
 * resourceId or the page at show_url.
 */
package com.zentafen.carsource.bean;

/**
 * 轮播图/广告位/滚动公告 item.
 */
public class BannerBean {

    private String title;
    private String image_url;
    //网页地址
    private String show_url;
    //0 跳转车源详情  1 跳转网页
    private String isBanner;
    //车源id
    private String resourceId;

    public String getTitle() {
        return title;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getShow_url() {
        return show_url;
    }

    public String getIsBanner() {
        return isBanner;
    }

    public String getResourceId() {
        return resourceId;
    }
}
