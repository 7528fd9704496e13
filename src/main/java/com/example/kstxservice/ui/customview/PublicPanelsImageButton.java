/*
 * Reuses the image-above-text button unchanged; only the type differs, so layouts can name it
 * separately.
 */
package com.example.kstxservice.ui.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 展览页右侧的按钮：上面图标、下面文字（列表、分享、评论、作品、点赞数）
 */
public class PublicPanelsImageButton extends MyImgBtnTopBottom {
    public PublicPanelsImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
