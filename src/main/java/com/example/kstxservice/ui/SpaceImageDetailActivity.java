/*
 * Shows one image full screen. It first plays a zoom from the source rectangle given in the extras
 * to the view's laid-out bounds, and a tap closes it with no transition.
 */
package com.example.kstxservice.ui;

import android.view.View;

import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.imgzoom.PhotoView;

/**
 * 大图查看：额外参数 url；从 locationX/locationY/width/height（原图在屏幕上的位置）放大到全屏，点击关闭
 */
public class SpaceImageDetailActivity extends BaseAppCompatActivity {

    @Override
    protected void setView() {
        setContentView(R.layout.a12_activity_space_image_detail);
    }

    @Override
    protected void initView() {
        final PhotoView img = findViewById(R.id.img);
        img.enable();
        GlideUtil.setImg(img, getMyContext(), getMyIntent().getStringExtra("url"), R.drawable.history_museum_996_747);
        // Posting delays the work until the view has been laid out, because the scale and offset
        // need its real size and screen position; a zero size skips the animation.
        img.post(new Runnable() {
            @Override
            public void run() {
                if (img.getWidth() == 0 || img.getHeight() == 0) return;
                int[] location = new int[2];
                img.getLocationOnScreen(location);
                // With the pivot at the top-left, scaling and translating by the extras puts the
                // view exactly over the source rectangle. For example, a 200 px wide source on a
                // 1000 px view starts at scale 0.2. Missing extras default to the view's own size
                // and position, which gives scale 1 and offset 0, so no zoom is seen.
                img.setPivotX(0);
                img.setPivotY(0);
                img.setScaleX(getMyIntent().getIntExtra("width", img.getWidth()) / (float) img.getWidth());
                img.setScaleY(getMyIntent().getIntExtra("height", img.getHeight()) / (float) img.getHeight());
                img.setTranslationX(getMyIntent().getIntExtra("locationX", location[0]) - location[0]);
                img.setTranslationY(getMyIntent().getIntExtra("locationY", location[1]) - location[1]);
                img.animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(300).start();
            }
        });
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Zero animations make the close instant.
                overridePendingTransition(0, 0);
            }
        });
    }
}
