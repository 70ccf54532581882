package com.zentafen.carsource.bean;

/**
 * 经销商账号信息 (account/getMember); the screen shows the same keys read from the response.
 */
public class AccountInfoBean {

    private String dealerName;
    private String dealerAbbreviation;
    private String provinceName;
    private String cityName;
    private String address;
    private String contactPerson;
    private String contactMethod;
}
