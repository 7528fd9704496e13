// Stand-in for the EasyNavigition bottom bar (com.next.easynavigition), as Main20190510Activity builds it.
package com.next.easynavigition.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航：上面是放 fragment 的容器，下面是一排带图标和文字的标签，addCustomView 的控件放在标签正中间。
 * 点击时先问 OnTabClickListener（位置按这一排控件数，中间按钮也占一个位置），它返回 false 且点的是标签，
 * 就切到对应的 fragment。setAddViewLayout 的控件盖在整个导航之上，初始隐藏，由调用方显示
 */
public class EasyNavigitionBar extends LinearLayout {
    private static final int COLOR_NORMAL = 0xff666666, COLOR_SELECTED = 0xfff54343;
    private String[] titleItems = new String[0];
    private int[] normalIconItems, selectIconItems;
    private List<Fragment> fragmentList = new ArrayList<>();
    private View customAddView;
    private View addViewLayout;
    private FragmentManager fragmentManager;
    private OnTabClickListener onTabClickListener;
    private final FrameLayout contentView;
    private final FrameLayout fragmentContainer;
    private final LinearLayout tabRow;
    private final List<LinearLayout> tabs = new ArrayList<>();

    public EasyNavigitionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentView = new FrameLayout(context);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        contentView.addView(column, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        fragmentContainer = new FrameLayout(context);
        fragmentContainer.setId(View.generateViewId());
        column.addView(fragmentContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        tabRow = new LinearLayout(context);
        tabRow.setBackgroundColor(0xffffffff);
        tabRow.setGravity(Gravity.CENTER_VERTICAL);
        column.addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EasyNavigitionBar titleItems(String[] titleItems) {
        this.titleItems = titleItems;
        return this;
    }

    public EasyNavigitionBar normalIconItems(int[] normalIconItems) {
        this.normalIconItems = normalIconItems;
        return this;
    }

    public EasyNavigitionBar selectIconItems(int[] selectIconItems) {
        this.selectIconItems = selectIconItems;
        return this;
    }

    public EasyNavigitionBar fragmentList(List<Fragment> fragmentList) {
        this.fragmentList = fragmentList;
        return this;
    }

    /** 这里的 fragment 只随点击标签切换，不能左右滑动 */
    public EasyNavigitionBar canScroll(boolean canScroll) {
        return this;
    }

    /** 这里中间按钮从不对应 fragment */
    public EasyNavigitionBar addAsFragment(boolean addAsFragment) {
        return this;
    }

    /** 这里只有一种样式：有 addCustomView 时它就在标签正中间 */
    public EasyNavigitionBar mode(int mode) {
        return this;
    }

    public EasyNavigitionBar addCustomView(View customAddView) {
        this.customAddView = customAddView;
        return this;
    }

    public EasyNavigitionBar fragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public EasyNavigitionBar onTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
        return this;
    }

    public EasyNavigitionBar build() {
        tabRow.removeAllViews();
        tabs.clear();
        int padding = (int) (5 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titleItems.length; i++) {
            if (customAddView != null && i == titleItems.length / 2) {
                addToRow(customAddView, -1);
            }
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);
            tab.addView(new ImageView(getContext()));
            TextView title = new TextView(getContext());
            title.setText(titleItems[i]);
            title.setTextSize(12);
            tab.addView(title);
            tabs.add(tab);
            addToRow(tab, i);
        }
        selectTab(0);
        return this;
    }

    private void addToRow(final View view, final int tabIndex) {
        final int position = tabRow.getChildCount();
        View cell = view;
        if (tabIndex < 0) {
            FrameLayout box = new FrameLayout(getContext());
            box.addView(view, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            cell = box;
        }
        tabRow.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean consumed = onTabClickListener != null && onTabClickListener.onTabClickEvent(v, position);
                if (!consumed && tabIndex >= 0) {
                    selectTab(tabIndex);
                }
            }
        });
    }

    /** 选中第 index 个标签（不算中间按钮），显示对应的 fragment */
    public void selectTab(int index) {
        for (int i = 0; i < tabs.size(); i++) {
            LinearLayout tab = tabs.get(i);
            ((ImageView) tab.getChildAt(0)).setImageResource(i == index ? selectIconItems[i] : normalIconItems[i]);
            ((TextView) tab.getChildAt(1)).setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment added = null;
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment fragment = fragmentList.get(i);
            if (i == index) {
                if (!fragment.isAdded()) {
                    ft.add(fragmentContainer.getId(), fragment);
                    added = fragment;
                }
                ft.show(fragment);
            } else if (fragment.isAdded()) {
                ft.hide(fragment);
            }
        }
        ft.commitNowAllowingStateLoss();
        // 和真的库（ViewPager 里的 fragment）一样，页面第一次出现时告诉它可见；之后的切换由 show/hide 告诉它
        if (added != null) {
            added.setUserVisibleHint(true);
        }
    }

    public View getCustomAddView() {
        return customAddView;
    }

    public void setAddViewLayout(View addViewLayout) {
        if (this.addViewLayout != null) {
            contentView.removeView(this.addViewLayout);
        }
        this.addViewLayout = addViewLayout;
        addViewLayout.setVisibility(GONE);
        contentView.addView(addViewLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getAddViewLayout() {
        return addViewLayout;
    }

    public View getContentView() {
        return contentView;
    }

    public interface OnTabClickListener {
        boolean onTabClickEvent(View view, int position);
    }
}
