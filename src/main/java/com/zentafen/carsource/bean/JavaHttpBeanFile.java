package com.zentafen.carsource.bean;

import java.io.File;

/**
 * One file upload for HttpUtil.postHttpFileData.
 */
public class JavaHttpBeanFile {

    private String url;
    // HttpUtil puts it in the access-token header in both branches, and the callers never set it,
    // so it starts empty rather than null (a null header value is refused by okhttp).
    private String userId = "";
    private File file;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserId() {
        return userId;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
