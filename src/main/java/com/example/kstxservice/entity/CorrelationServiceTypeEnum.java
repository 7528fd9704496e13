/*
 * Maps each work-setting option to the string code used for it, read through getType.
 */
package com.example.kstxservice.entity;

/**
 * 作品设置用到的类型: 作品类型 event_type (与后台作品表类型一致) 和是否载入史馆 loadType
 */
public enum CorrelationServiceTypeEnum {
    SERVICE_TYPE_STORY("1"),    //故事
    SERVICE_TYPE_PHOTO("2"),    //相册
    SERVICE_TYPE_VIDEO("3"),    //视频
    SERVICE_TYPE_AUDIO("5"),    //音频
    /**
     * Shares the code "1" with SERVICE_TYPE_STORY, so a code alone cannot tell which constant it
     * came from; the field it is sent in decides that.
     */
    SERVICE_TYPE_LOAD_IN_HISTORY_HUSEUM("1"),   //载入史馆
    SERVICE_TYPE_LOAD_OUT_HISTORY_HUSEUM("2");  //不载入史馆

    private String type;

    CorrelationServiceTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
