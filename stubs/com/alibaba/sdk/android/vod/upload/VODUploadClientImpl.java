package com.alibaba.sdk.android.vod.upload;

import android.content.Context;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Stands in for the Aliyun VOD upload client. Files added to it are sent one after another on a
 * worker thread, each with an HTTP PUT of its bytes to endpoint/bucket/object carrying the
 * security token; progress, success (with the object's URL), failure and a refused token are
 * reported to the callback given to init.
 */
public class VODUploadClientImpl {
    private static final OkHttpClient HTTP = new OkHttpClient();

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final List<UploadFileInfo> files = new ArrayList<>();
    private VODUploadCallback callback;
    private volatile String securityToken;
    private volatile boolean running;
    private volatile boolean paused;

    public VODUploadClientImpl(Context context) {
    }

    /**
     * Only the security token is kept and later sent as an x-security-token header. The access key
     * pair and the expiration are ignored, unlike the Aliyun client, which signs its storage
     * requests with them.
     */
    public void init(String accessKeyId, String accessKeySecret, String securityToken, String expiration,
                     VODUploadCallback callback) {
        this.securityToken = securityToken;
        this.callback = callback;
    }

    public synchronized void addFile(String filePath, String endpoint, String bucket, String object) {
        files.add(new UploadFileInfo(filePath, endpoint, bucket, object));
    }

    public synchronized List<UploadFileInfo> listFiles() {
        return new ArrayList<>(files);
    }

    public synchronized void cancelFile(int index) {
        UploadFileInfo info = files.get(index);
        if (info.getStatus() == UploadFileInfo.STATUS_READY) {
            info.setStatus(UploadFileInfo.STATUS_CANCELED);
        }
    }

    public synchronized void clearFiles() {
        for (UploadFileInfo info : files) {
            if (info.getStatus() == UploadFileInfo.STATUS_READY) {
                info.setStatus(UploadFileInfo.STATUS_CANCELED);
            }
        }
        files.clear();
    }

    public synchronized void start() {
        paused = false;
        if (!running) {
            running = true;
            worker.execute(this::uploadAll);
        }
    }

    /** Stops after the file being sent; the others stay queued. */
    public void stop() {
        running = false;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        start();
    }

    public void resumeWithToken(String accessKeyId, String accessKeySecret, String securityToken, String expiration) {
        this.securityToken = securityToken;
        start();
    }

    private synchronized UploadFileInfo next() {
        if (!running || paused) {
            running = false;
            return null;
        }
        for (UploadFileInfo info : files) {
            if (info.getStatus() == UploadFileInfo.STATUS_READY) {
                info.setStatus(UploadFileInfo.STATUS_UPLOADING);
                return info;
            }
        }
        running = false;
        return null;
    }

    private void uploadAll() {
        for (UploadFileInfo info; (info = next()) != null; ) {
            callback.onUploadStarted(info);
            try (Response response = HTTP.newCall(new Request.Builder()
                    .url(info.getEndpoint() + "/" + info.getBucket() + "/" + info.getObject())
                    .header("x-security-token", String.valueOf(securityToken))
                    .put(body(info))
                    .build()).execute()) {
                if (response.code() == 403) {
                    info.setStatus(UploadFileInfo.STATUS_READY);
                    synchronized (this) {
                        running = false;
                    }
                    callback.onUploadTokenExpired();
                    return;
                } else if (response.isSuccessful()) {
                    info.setUrl(info.getEndpoint() + "/" + info.getBucket() + "/" + info.getObject());
                    info.setStatus(UploadFileInfo.STATUS_SUCCESS);
                    callback.onUploadSucceed(info);
                } else {
                    info.setStatus(UploadFileInfo.STATUS_FAILURE);
                    callback.onUploadFailed(info, String.valueOf(response.code()), response.message());
                }
            } catch (IOException e) {
                info.setStatus(UploadFileInfo.STATUS_FAILURE);
                callback.onUploadFailed(info, "IOException", e.getMessage());
            }
        }
    }

    /** The file's bytes, reporting progress as they are written. */
    private RequestBody body(final UploadFileInfo info) {
        final File file = new File(info.getFilePath());
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/octet-stream");
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                byte[] buffer = new byte[8192];
                long sent = 0;
                try (InputStream in = new FileInputStream(file)) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        sink.write(buffer, 0, n);
                        sent += n;
                        callback.onUploadProgress(info, sent, file.length());
                    }
                }
            }
        };
    }
}
