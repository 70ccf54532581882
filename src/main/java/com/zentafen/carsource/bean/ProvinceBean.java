/*
 * Holds one province with its list of cities, read through getters; the open flag is only written
 * here and records whether the province is expanded in a list.
 */
package com.zentafen.carsource.bean;

import java.util.List;

/**
 * 省份及其城市.
 */
public class ProvinceBean {

    private String provinceId;
    private String provinceName;
    private List<CityBean> citys;
    //列表中是否展开（本地状态）
    private boolean open;

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public List<CityBean> getCitys() {
        return citys;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
