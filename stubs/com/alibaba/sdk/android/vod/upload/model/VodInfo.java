// Stand-in for the Aliyun VOD upload SDK (not served by any registry here): a video's details, sent as form
// fields with the file.
package com.alibaba.sdk.android.vod.upload.model;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VodInfo {
    private final Map<String, String> fields = new LinkedHashMap<>();

    public void setTitle(String title) {
        fields.put("title", title);
    }

    public void setDesc(String desc) {
        fields.put("desc", desc);
    }

    public void setCateId(Integer cateId) {
        fields.put("cateId", String.valueOf(cateId));
    }

    public void setIsProcess(Boolean isProcess) {
        fields.put("isProcess", String.valueOf(isProcess));
    }

    public void setTags(List<String> tags) {
        fields.put("tags", TextUtils.join(",", tags));
    }

    public void setIsShowWaterMark(Boolean isShowWaterMark) {
        fields.put("isShowWaterMark", String.valueOf(isShowWaterMark));
    }

    public void setPriority(Integer priority) {
        fields.put("priority", String.valueOf(priority));
    }

    public Map<String, String> getFields() {
        return fields;
    }
}
