/*
 * Holds one selectable item with id, name, image address, dictionary id, skill group and guide
 * price, and implements Serializable so it can be written out with Java serialization.
 */
package com.zentafen.carsource.bean;

import java.io.Serializable;

/**
 * 品牌/车型/车规/配置 item; carried inside the Serializable SidBarBean.
 */
public class SidBarItemBean implements Serializable {

    private String sid;
    private String name;
    private String image_url;
    //字典 id（车规）
    private String voucherid;
    //客服技能组
    private String skill_group_dd_name;
    //指导价（万），可为空
    private String price;

    public String getSid() {
        return sid;
    }

    /**
     * This is the only setter, so sid is the one field callers can change after the object is
     * filled.
     */
    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getVoucherid() {
        return voucherid;
    }

    public String getSkill_group_dd_name() {
        return skill_group_dd_name;
    }

    public String getPrice() {
        return price;
    }
}
