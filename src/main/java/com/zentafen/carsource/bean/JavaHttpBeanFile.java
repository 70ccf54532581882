package com.zentafen.carsource.bean;

import java.io.File;

/**
 * One file upload for HttpUtil.postHttpFileData.
 */
public class JavaHttpBeanFile {

    private String url;
    // Sent as the access-token header when set; the callers never set it.
    private String userId = "";
    /**
     * The file to upload. It must be set before the request is made.
     */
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
