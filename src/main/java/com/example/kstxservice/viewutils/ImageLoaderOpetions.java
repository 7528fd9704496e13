/*
 * Holds one Universal-Image-Loader display preset, which the instance method builds as a new
 * options object on every call.
 */
package com.example.kstxservice.viewutils;

import com.example.kstxservice.ui.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Universal-Image-Loader 的显示参数
 */
public class ImageLoaderOpetions {

    /** 列表图片：加载中、空地址和失败时显示默认图，缓存到内存和磁盘 */
    public DisplayImageOptions getImageViewImageOptions() {
        return new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.banner_default)
                .showImageForEmptyUri(R.drawable.banner_default)
                .showImageOnFail(R.drawable.banner_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }
}
