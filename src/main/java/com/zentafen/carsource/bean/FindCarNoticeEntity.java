/*
 * One 寻车 record as read-only strings. It carries the car model, the standard's name, exterior
 * colour, price and image. It also carries the record's create time and a skill group id and name.
 */
package com.zentafen.carsource.bean;

/**
 * 寻车记录.
 */
public class FindCarNoticeEntity {

    private String sid;
    private String car_model_name;
    /**
     * Kept as text, unlike OrderBean's epoch-millisecond times.
     */
    private String create_time;
    private String dic_vehicle_standard_dd_name;
    private String exterior_color;
    private String price;
    private String image_url;
    /**
     * The group's id and display name arrive together on each record.
     */
    private String skill_group_dd_id;
    private String skill_group_dd_name;

    public String getSid() {
        return sid;
    }

    public String getCar_model_name() {
        return car_model_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDic_vehicle_standard_dd_name() {
        return dic_vehicle_standard_dd_name;
    }

    public String getExterior_color() {
        return exterior_color;
    }

    public String getPrice() {
        return price;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getSkill_group_dd_id() {
        return skill_group_dd_id;
    }

    public String getSkill_group_dd_name() {
        return skill_group_dd_name;
    }
}
