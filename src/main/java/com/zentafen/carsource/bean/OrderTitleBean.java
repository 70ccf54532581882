package com.zentafen.carsource.bean;

/**
 * 标题栏 item: the order-status tabs (title) and the brand's car tabs (car_name / car_id).
 */
public class OrderTitleBean {

    private String title;
    /**
     * car_id and car_name are used only for car tabs, and title only for status tabs.
     */
    private String car_id;
    private String car_name;
    //是否选中（本地状态）
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCar_id() {
        return car_id;
    }

    public String getCar_name() {
        return car_name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
