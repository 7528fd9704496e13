package com.example.kstxservice.ui.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class IconTextView extends TextView {

    private Bitmap bitmap;

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int srcId = attrs.getAttributeResourceValue(null, "iconSrc", 0);
        if (srcId > 0) {
            bitmap = BitmapFactory.decodeResource(getResources(), srcId);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (null != bitmap) {
            // src和dist中的坐标分别为
            // int left, int top, int right, int bottom
            Rect src = new Rect(), dst = new Rect();
            // src设置原本bitmap的
            src.left = 0;
            src.top = 0;
            src.right = bitmap.getWidth();
            src.bottom = bitmap.getHeight();
            // 文本大小
            int textHigh = (int)(getTextSize());
            // 图标显示为文本大小
            dst.left = dst.top = 0;
            dst.right = (int)(textHigh * (1.0f * bitmap.getWidth()/bitmap.getHeight()));
            dst.bottom = textHigh;
            canvas.drawBitmap(bitmap, src, dst, getPaint());
            canvas.translate(dst.right + 2, 0); // 文本跟图标有2像素的空白
        }
        super.onDraw(canvas);
    }

}
