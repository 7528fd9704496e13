// Stand-in for the Aliyun VOD upload SDK (not served by any registry here). Uploads each queued file, one after
// another on a background thread, as a multipart POST to the backend stand-in's /vod/upload, which keeps the file
// and answers {"result":true,"data":"<video id>"}. Progress is reported after each part of partSize bytes; the
// callbacks run on the main thread. Pause and stop break off the file being sent; resume sends it again whole.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.vod.upload.common.UploadStateType;
import com.alibaba.sdk.android.vod.upload.common.VodUploadStateType;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class VODUploadClientImpl implements VODUploadClient {
    private static final String UPLOAD_URL = "http://www.app-host.example/vod/upload";
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<UploadFileInfo> files = new ArrayList<>();
    private VODUploadCallback callback;
    private long partSize = 1024 * 1024;
    private volatile VodUploadStateType status = VodUploadStateType.INIT;
    private volatile HttpURLConnection connection;

    /**
     * The context is ignored in this stub.
     */
    public VODUploadClientImpl(Context context) {
    }

    @Override
    public void init(String accessKeyId, String accessKeySecret, String securityToken, String expireTime, VODUploadCallback callback) {
        // Only the callback is kept: the credentials and expiry are ignored, whereas the SDK uses
        // them to authorize its upload, so onUploadTokenExpired and onUploadRetry are never called
        // here.
        this.callback = callback;
    }

    @Override
    public void setPartSize(long partSize) {
        this.partSize = partSize;
    }

    @Override
    public void addFile(String filePath, VodInfo vodInfo) {
        files.add(new UploadFileInfo(filePath, vodInfo));
    }

    @Override
    public void clearFiles() {
        files.clear();
    }

    @Override
    public void start() {
        if (status == VodUploadStateType.INIT || status == VodUploadStateType.STOPED) {
            run();
        }
    }

    @Override
    public void resume() {
        if (status == VodUploadStateType.PAUSED) {
            run();
        }
    }

    @Override
    public void pause() {
        if (status == VodUploadStateType.STARTED) {
            breakOff(VodUploadStateType.PAUSED);
        }
    }

    @Override
    public void stop() {
        breakOff(VodUploadStateType.STOPED);
    }

    @Override
    public VodUploadStateType getStatus() {
        return status;
    }

    private void breakOff(VodUploadStateType state) {
        status = state;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    private void run() {
        status = VodUploadStateType.STARTED;
        final List<UploadFileInfo> queue = new ArrayList<>(files);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (UploadFileInfo info : queue) {
                    if (status != VodUploadStateType.STARTED) {
                        return;
                    }
                    if (info.getStatus() != UploadStateType.SUCCESS) {
                        upload(info);
                    }
                }
            }
        }, "vod-upload").start();
    }

    private void upload(final UploadFileInfo info) {
        info.setStatus(UploadStateType.UPLOADING);
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onUploadStarted(info);
            }
        });
        String boundary = UUID.randomUUID().toString();
        File file = new File(info.getFilePath());
        try (InputStream in = new FileInputStream(file)) {
            StringBuilder head = new StringBuilder();
            for (Map.Entry<String, String> field : info.getVodInfo().getFields().entrySet()) {
                head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
                        .append(field.getKey()).append("\"\r\n\r\n").append(field.getValue()).append("\r\n");
            }
            head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"file\"; filename=\"")
                    .append(file.getName()).append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
            byte[] headBytes = head.toString().getBytes(StandardCharsets.UTF_8);
            byte[] tailBytes = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
            final long total = file.length();
            HttpURLConnection c = (HttpURLConnection) new URL(UPLOAD_URL).openConnection();
            connection = c;
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            c.setFixedLengthStreamingMode(headBytes.length + total + tailBytes.length);
            try (OutputStream out = c.getOutputStream()) {
                out.write(headBytes);
                byte[] part = new byte[(int) partSize];
                long sent = 0;
                for (int n; (n = in.read(part)) > 0; ) {
                    if (status != VodUploadStateType.STARTED) {
                        throw new IOException("upload broken off");
                    }
                    out.write(part, 0, n);
                    sent += n;
                    final long uploaded = sent;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onUploadProgress(info, uploaded, total);
                        }
                    });
                }
                out.write(tailBytes);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream answer = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = answer.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            JSONObject json = new JSONObject(body.toString("UTF-8"));
            if (!json.optBoolean("result")) {
                throw new IOException(json.optString("message"));
            }
            final VodUploadResult result = new VodUploadResult(json.getString("data"));
            info.setStatus(UploadStateType.SUCCESS);
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onUploadFinished(info, result);
                }
            });
        } catch (final IOException | JSONException e) {
            if (status != VodUploadStateType.STARTED) {
                info.setStatus(status == VodUploadStateType.PAUSED ? UploadStateType.PAUSED : UploadStateType.CANCELED);
                return;
            }
            info.setStatus(UploadStateType.FAIlURE);
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onUploadFailed(info, e.getClass().getSimpleName(), e.getMessage());
                }
            });
        } finally {
            connection = null;
        }
    }
}
