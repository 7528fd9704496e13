// Stand-in for the app's backend server: the upload token and file removal (/appsavephoto), the
// Qiniu form upload ("/" on Qiniu's upload hosts) and the Aliyun VOD upload (/vod/upload). Files
// land in the stand-in and are served back on the image domain under the key they are given.
package backend.routes;

import backend.Backend;
import backend.Request;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.UUID;

public final class UploadRoutes {
    private UploadRoutes() {
    }

    public static void register(Backend b) {
        // Qiniu's upload token: "accessKey:sign:urlsafe-base64(policy)"; the SDK reads scope and deadline.
        b.route("/appsavephoto/getQiNiuToken", r -> {
            JSONObject policy = new JSONObject();
            policy.put("scope", "app");
            policy.put("deadline", System.currentTimeMillis() / 1000 + 3600);
            // The sign part is a random UUID, not Qiniu's HMAC-SHA1 of the policy.
            return "standin:" + UUID.randomUUID() + ":" + Base64.getUrlEncoder()
                    .encodeToString(policy.toJSONString().getBytes(StandardCharsets.UTF_8));
        });
        b.route("/appsavephoto/deleteFileQiNiu", r -> {
            b.removeFile(r.param("fileName", ""));
            return "";
        });
        // Qiniu form upload: stored under the key sent, else under the content hash.
        b.route("/", r -> {
            // The token field is never checked, unlike Qiniu, which refuses an upload without a
            // valid token.
            Request.Upload up = r.uploads().get("file");
            if (up == null) throw new Backend.Refusal("no file");
            String hash = sha1(up.bytes);
            String key = r.param("key", hash);
            b.putFile(key, up.bytes);
            JSONObject answer = new JSONObject();
            answer.put("hash", hash);
            answer.put("key", key);
            return new Backend.Raw(answer.toJSONString());
        });
        // Aliyun VOD upload: answers the new video id; the file is served back under it.
        b.route("/vod/upload", r -> {
            String videoId = UUID.randomUUID().toString().replace("-", "");
            for (Request.Upload up : r.uploads().values()) b.putFile(videoId, up.bytes);
            return videoId;
        });
    }

    private static String sha1(byte[] bytes) throws Exception {
        StringBuilder sb = new StringBuilder("Fs");
        for (byte x : MessageDigest.getInstance("SHA-1").digest(bytes)) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
