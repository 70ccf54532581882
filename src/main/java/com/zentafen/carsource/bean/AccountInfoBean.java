package com.zentafen.carsource.bean;

/**
 * 经销商账号信息 (account/getMember's data). The screen reads the account's keys from that JSON object
 * itself and nothing reads this bean, so it holds no fields.
 */
public class AccountInfoBean {
}
