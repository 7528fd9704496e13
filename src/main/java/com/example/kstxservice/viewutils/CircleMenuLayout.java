/*
 * Lays out child views on a circle inside a square area. setMenuItemIconsAndTexts appends one item
 * per image, each an icon above a label. onMeasure makes the layout a square and limits every
 * child to a third of its side. onLayout puts the child with id id_circle_menu_item_center at the
 * centre and spaces all other children evenly on a circle of radius one third of the side. Item
 * taps and centre taps both go to the one listener stored by setOnMenuItemClickListener, which is
 * read at click time.
 */
package com.example.kstxservice.viewutils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kstxservice.ui.R;

/**
 * 圆形菜单：菜单项（图标+文字）均匀排在一圈上，从正上方顺时针；布局里 id 为 id_circle_menu_item_center 的子控件放在圆心
 */
public class CircleMenuLayout extends ViewGroup {
    /**
     * Kept in a field so the click handlers use whichever listener is current when tapped. Until
     * one is set, taps do nothing.
     */
    private OnMenuItemClickListener onMenuItemClickListener;

    public CircleMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * texts must have at least imgs.length entries. Items are appended after the existing
     * children, so a second call adds more items instead of replacing them, and pos restarts at 0
     * for that call.
     */
    public void setMenuItemIconsAndTexts(int[] imgs, String[] texts) {
        for (int i = 0; i < imgs.length; i++) {
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            ImageView img = new ImageView(getContext());
            img.setImageResource(imgs[i]);
            // 44 dp converted to pixels by the screen density, e.g. 88 px at density 2.
            int size = (int) (44 * getResources().getDisplayMetrics().density);
            item.addView(img, new LinearLayout.LayoutParams(size, size));
            TextView tv = new TextView(getContext());
            tv.setText(texts[i]);
            tv.setTextColor(0xff333333);
            item.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            final int pos = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMenuItemClickListener != null) {
                        onMenuItemClickListener.itemClick(v, pos);
                    }
                }
            });
            addView(item);
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
        // The centre view is looked up now, so it must already be a child, e.g. inflated from the
        // layout, before this is called.
        View center = findViewById(R.id.id_circle_menu_item_center);
        if (center != null) {
            center.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CircleMenuLayout.this.onMenuItemClickListener != null) {
                        CircleMenuLayout.this.onMenuItemClickListener.itemCenterClick(v);
                    }
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The side of the square is the smaller spec size. For example, 900 x 1200 gives a side of
        // 900, and each child may measure up to 300.
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        measureChildren(MeasureSpec.makeMeasureSpec(size / 3, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(size / 3, MeasureSpec.AT_MOST));
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int size = r - l;
        float radius = size / 3f;
        int items = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getId() != R.id.id_circle_menu_item_center) items++;
        }
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int cx = size / 2, cy = size / 2;
            if (child.getId() != R.id.id_circle_menu_item_center) {
                // The angle starts at -90°, which is the top, and steps 360/items clockwise in
                // screen coordinates. With 4 items they sit at -90°, 0°, 90° and 180°: top, right,
                // bottom, left. The centre child keeps cx, cy at the middle and does not advance
                // index.
                double angle = Math.toRadians(-90 + 360.0 * index++ / items);
                cx += (int) (radius * Math.cos(angle));
                cy += (int) (radius * Math.sin(angle));
            }
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // Centres the child on (cx, cy). Integer halving can make an odd-sized child one pixel
            // narrower than measured.
            child.layout(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
        }
    }

    public interface OnMenuItemClickListener {
        void itemClick(View view, int pos);

        void itemCenterClick(View view);
    }
}
