// Stand-in for PictureSelector 2.2.x (not served by any registry here): the media kinds and how a file name maps to one.
package com.luck.picture.lib.config;

import java.util.Arrays;
import java.util.List;

public final class PictureMimeType {
    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "mkv", "webm", "avi", "mov");
    private static final List<String> AUDIOS = Arrays.asList("mp3", "m4a", "aac", "wav", "amr", "ogg", "flac");

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static int ofAudio() {
        return 3;
    }

    /** 按扩展名判断文件类型；不是图片、视频或音频时返回 -1。 */
    public static int fileToType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        return IMAGES.contains(ext) ? ofImage() : VIDEOS.contains(ext) ? ofVideo() : AUDIOS.contains(ext) ? ofAudio() : -1;
    }
}
