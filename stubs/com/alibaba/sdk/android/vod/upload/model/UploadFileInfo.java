package com.alibaba.sdk.android.vod.upload.model;

/**
 * Stands in for the Aliyun VOD upload client's file entry: one local file queued for one object
 * of a bucket, its state, and the object's URL once stored.
 */
public class UploadFileInfo {
    public static final int STATUS_READY = 0;
    public static final int STATUS_UPLOADING = 1;
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_FAILURE = 3;
    public static final int STATUS_CANCELED = 4;

    private final String filePath;
    private final String endpoint;
    private final String bucket;
    private final String object;
    private volatile int status = STATUS_READY;
    private volatile String url;

    public UploadFileInfo(String filePath, String endpoint, String bucket, String object) {
        this.filePath = filePath;
        this.endpoint = endpoint;
        this.bucket = bucket;
        this.object = object;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getBucket() {
        return bucket;
    }

    public String getObject() {
        return object;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
