/*
 * Holds two bottom tabs; when one is checked, it opens the main page by class name with an
 * "ohther_position" tab index, 1 for the family tree tab and 3 for the personal center tab. It
 * also builds a guide overlay, HighLightView, attached over the whole window, and an inflated tip
 * view with a notice_msg text. These are exposed as public fields for positioning and showing the
 * guide. initView stores the activity in the static instatnce field.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.kstxservice.interfaces.MyOnclickListenser;

/**
 * 旧版主页（已由 Main20190510Activity 取代）：底部的家谱、我的标签（选中时打开新版主页的对应标签）和新手引导蒙层
 */
public class MainActivity extends BaseAppCompatActivity {
    public static MainActivity instatnce;
    public RadioButton family_tree, personal_center;
    public TextView notice_msg;
    public View tipTextView;
    public HighLightView guideView;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initView() {
        // Each new instance overwrites this, so it points at the most recently created one.
        instatnce = this;
        family_tree = findViewById(R.id.family_tree);
        personal_center = findViewById(R.id.personal_center);
        tipTextView = View.inflate(this, R.layout.guide_tip_view, null);
        notice_msg = tipTextView.findViewById(R.id.notice_msg);
        // Added to the decor view so it covers the whole window, top bar included; it stays GONE
        // until setHighLightView is called.
        guideView = new HighLightView(this);
        ((ViewGroup) getWindow().getDecorView()).addView(guideView);
    }

    @Override
    protected void addLisener() {
        family_tree.setOnCheckedChangeListener(new TabListener(1));
        personal_center.setOnCheckedChangeListener(new TabListener(3));
    }

    class TabListener implements CompoundButton.OnCheckedChangeListener {
        int tab;

        TabListener(int tab) {
            this.tab = tab;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only a tab becoming checked opens the page; the unchecked event from the other tab
            // is ignored.
            if (isChecked) {
                // 按类名打开新版主页，旧版主页不依赖新版主页的各标签页
                Intent intent = new Intent().setClassName(getMyContext(), "com.example.kstxservice.ui.Main20190510Activity");
                intent.putExtra("ohther_position", tab);
                myStartActivity(intent);
            }
        }
    }

    /**
     * 引导蒙层：提示控件放在高亮控件的下方，点击蒙层时隐藏并回调
     */
    public static class HighLightView extends FrameLayout {
        private MyOnclickListenser listener;

        public HighLightView(Context context) {
            super(context);
            setBackgroundColor(0xB3000000);
            setVisibility(GONE);
            // Any tap on the overlay hides it and then calls the listener, if one is set.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setVisibility(GONE);
                    if (listener != null) {
                        listener.onClick();
                    }
                }
            });
        }

        public void setOnMyClickListener(MyOnclickListenser listener) {
            this.listener = listener;
        }

        /**
         * Reparents only when needed. A tip view held by another parent is detached first, because
         * a view can have only one parent. Calling again with the same view changes nothing,
         * including its size.
         */
        public void setTipView(View tipView, int width, int height) {
            if (tipView.getParent() != this) {
                if (tipView.getParent() != null) ((ViewGroup) tipView.getParent()).removeView(tipView);
                addView(tipView, new LayoutParams(width, height));
            }
        }

        /**
         * Moves every child, not only the tip, to the target's left edge just below it, using
         * window coordinates. A target at (40, 300) with a height of 60 puts the children at (40,
         * 360). The target must already be laid out, or its location and height read as zero.
         */
        public void setHighLightView(View view) {
            int[] loc = new int[2];
            view.getLocationInWindow(loc);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setX(loc[0]);
                getChildAt(i).setY(loc[1] + view.getHeight());
            }
            setVisibility(VISIBLE);
        }
    }
}
