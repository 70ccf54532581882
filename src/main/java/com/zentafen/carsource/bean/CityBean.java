/*
 * One city, identified by sid, with its display name.
 */
package com.zentafen.carsource.bean;

/**
 * 城市.
 */
public class CityBean {

    private String sid;
    private String name;

    public String getSid() {
        return sid;
    }

    public String getName() {
        return name;
    }
}
