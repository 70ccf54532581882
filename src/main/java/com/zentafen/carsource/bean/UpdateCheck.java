package com.zentafen.carsource.bean;

/**
 * 版本检查结果: updateFlag is "IsTrue" when a newer apk is at url.
 */
public class UpdateCheck {

    private String updateFlag;
    private String version_code;
    private String url;

    /**
     * Compare with the exact string "IsTrue"; this field is not a boolean.
     */
    public String getUpdateFlag() {
        return updateFlag;
    }

    public String getVersion_code() {
        return version_code;
    }

    public String getUrl() {
        return url;
    }
}
