package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;

/**
 * Stands in for the Aliyun VOD upload client's callback. Called on the client's worker thread.
 */
public abstract class VODUploadCallback {
    public void onUploadStarted(UploadFileInfo info) {
    }

    public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
    }

    /** info.getUrl() is the stored object's URL. */
    public void onUploadSucceed(UploadFileInfo info) {
    }

    public void onUploadFailed(UploadFileInfo info, String code, String message) {
    }

    /** The upload token was refused; uploading waits for resumeWithToken. */
    public void onUploadTokenExpired() {
    }
}
