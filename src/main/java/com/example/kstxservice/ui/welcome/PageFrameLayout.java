/*
 * Builds a swipeable set of guide pages with a row of dots near the bottom and an enter button on
 * the last page. setUpViews inflates one view per layout id and gives them to a ViewPager whose
 * adapter returns those same view instances. It overlays a centred dot row and keeps the
 * highlighted dot matched to the page through a page-change listener. Clicking welcome_enter on
 * the last page starts the main activity by class name with is_need_skip set to true, then
 * finishes the host activity.
 */
package com.example.kstxservice.ui.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.kstxservice.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动的引导页：可左右滑动的几页，底部圆点指示当前页；最后一页的"立即体验"进入主页
 */
public class PageFrameLayout extends FrameLayout {
    /**
     * Holds the inflated pages in layout-id order; the adapter reads this list, so it is cleared
     * and refilled on every setUpViews call.
     */
    private List<View> pages = new ArrayList<>();
    private LinearLayout dots;

    public PageFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUpViews(int[] layoutIds, final int selectedDot, final int normalDot) {
        // Clearing the children and the page list first lets setUpViews run again without stacking
        // a second pager and dot row.
        removeAllViews();
        pages.clear();
        for (int id : layoutIds) {
            pages.add(View.inflate(getContext(), id, null));
        }
        ViewPager viewPager = new ViewPager(getContext());
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page View is its own key, so a page is matched to its object by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // A limit equal to the page count keeps every page attached after the first layout, so
        // swiping back does not remove and re-add pages.
        viewPager.setOffscreenPageLimit(pages.size());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(getContext());
        // Converts 8 dp to pixels; at density 3.0 this gives 24 px dots with 12 px side margins
        // and a 96 px bottom margin.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pages.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, size * 4);
            dots.addView(dot, lp);
        }
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position, selectedDot, normalDot);
            }
        });
        // The listener fires only on later page changes, so the first dot is highlighted here by
        // hand.
        selectDot(0, selectedDot, normalDot);
        // The last layout must contain welcome_enter, or findViewById returns null and the next
        // call throws; an empty layoutIds array fails here too, because index -1 is read.
        View enter = pages.get(pages.size() - 1).findViewById(R.id.welcome_enter);
        enter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 按类名打开主页，引导页不依赖主页的各标签页
                Intent intent = new Intent().setClassName(getContext(), "com.example.kstxservice.ui.Main20190510Activity");
                // The target is resolved by class name at run time, so this extra is all that is
                // passed to the main page.
                intent.putExtra("is_need_skip", true);
                getContext().startActivity(intent);
                ((Activity) getContext()).finish();
            }
        });
    }

    /**
     * Sets every dot, so exactly one dot shows selectedDot and all the rest show normalDot.
     */
    private void selectDot(int position, int selectedDot, int normalDot) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            ((ImageView) dots.getChildAt(i)).setImageResource(i == position ? selectedDot : normalDot);
        }
    }
}
