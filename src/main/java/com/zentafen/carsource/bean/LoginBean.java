/*
 * Logged-in user's profile and credentials. Only avatar has a setter, so it is the one field that
 * can change after the bean is built.
 */
package com.zentafen.carsource.bean;

/**
 * 登录返回的用户信息; kept as JSON in the preferences (JavaConstant.LOGINBEAN).
 */
public class LoginBean {

    /**
     * User id, distinct from the token below.
     */
    private String id;
    //接口令牌，存为 JavaConstant.UserId
    private String token;
    private String userName;
    private String nickName;
    private String memberLevel;
    private String avatar;
    //客服账号/密码
    private String hxaccount;
    private String hxpassword;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getMemberLevel() {
        return memberLevel;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Lets a new avatar be written into the stored profile without building a new bean.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getHxaccount() {
        return hxaccount;
    }

    public String getHxpassword() {
        return hxpassword;
    }
}
