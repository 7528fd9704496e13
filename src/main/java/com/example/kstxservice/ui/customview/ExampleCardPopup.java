package com.example.kstxservice.ui.customview;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.WindowManager;

import com.labo.kaji.relativepopupwindow.RelativePopupWindow;

public class ExampleCardPopup extends RelativePopupWindow {

    public ExampleCardPopup(Context context, View view) {
        setContentView(view);

        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // popup is not focusable
        setFocusable(false);

        // not dismissed by touches outside
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // disable default animation
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            setAnimationStyle(0);
        }
    }

    @Override
    public void showOnAnchor(@NonNull View anchor, int vertPos, int horizPos, int x, int y, boolean fitInScreen) {
        super.showOnAnchor(anchor, vertPos, horizPos, x, y, fitInScreen);

        // enable reveal effect
        if (Build.VERSION.SDK_INT >= 21) {
            circularReveal(anchor);
        }
    }

    @TargetApi(21)
    private void circularReveal(@NonNull final View anchor) {
        final View contentView = getContentView();
        contentView.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                int[] loc_of_anchor = new int[2];
                // location of this popup
                contentView.getLocationOnScreen(location);
                // location of anchor

                anchor.getLocationOnScreen(loc_of_anchor);

                // reveal centre: anchor centre relative to this popup
                int cx = (loc_of_anchor[0] - location[0]) + anchor.getWidth() / 2;
                int cy = (loc_of_anchor[1] - location[1]) + anchor.getHeight() / 2;
                contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int dx = Math.max(cx, contentView.getMeasuredWidth() - cx);
                int dy = Math.max(cy, contentView.getMeasuredHeight() - cy);
                float finalRadius = (float) Math.hypot(dx, dy);

                // create animator
                android.animation.Animator animator =
                        ViewAnimationUtils.createCircularReveal(contentView, cx, cy, 0, finalRadius);
                animator.setDuration(500);
                // start reveal effect
                animator.start();
            }
        });
    }
}
