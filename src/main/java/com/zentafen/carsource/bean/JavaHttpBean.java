package com.zentafen.carsource.bean;

import java.util.Map;

/**
 * One request for HttpUtil: the url, the login token (sent as access-token when non-empty) and the
 * body map that POST requests send as JSON.
 */
public class JavaHttpBean {

    private String url;
    /**
     * Holds the login token, not a user id. It is sent as access-token only when non-empty.
     */
    private String userId;
    //请求体，Gson 转成 json
    private Map<String, Object> requetboby;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Map<String, Object> getRequetboby() {
        return requetboby;
    }

    public void setRequetboby(Map<String, Object> requetboby) {
        this.requetboby = requetboby;
    }
}
