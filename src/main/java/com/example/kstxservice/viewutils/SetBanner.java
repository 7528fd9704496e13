/*
 * Drives a banner ViewPager and its row of dot indicators. startWork adds one dot per entry and
 * installs an adapter that repeats the list many times, so swiping seems endless. A page listener
 * keeps the dots in step. With more than one entry, startWork also jumps to the middle and posts
 * the auto-advance runnable, which stopWork removes. Pages read the list as passed each time they
 * are created.
 */
package com.example.kstxservice.viewutils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.kstxservice.entity.BannerEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

/**
 * 轮播图：ViewPager 显示 banner 图片（可循环滑动，点击回调的位置需对 list.size() 取余），
 * 圆点指示当前页，startWork 后每 interval 毫秒翻一页
 */
public class SetBanner {
    private Context context;
    private ViewPager viewPager;
    private LinearLayout points;
    private List<BannerEntity> list;
    private long interval;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    /**
     * Bound to the Looper of the thread that creates this object, so next runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Re-posts itself after each page turn, so one post keeps the banner turning until stopWork
     * removes it.
     */
    private Runnable next = new Runnable() {
        @Override
        public void run() {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            handler.postDelayed(this, interval);
        }
    };

    public SetBanner(Context context, Activity activity, ViewPager viewPager, LinearLayout points, List<BannerEntity> list, long interval) {
        this.context = context;
        this.viewPager = viewPager;
        this.points = points;
        this.list = list;
        this.interval = interval;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public void startWork() {
        points.removeAllViews();
        // The 6 dp dot size also sets the gaps: 3 dp margins on each side, so 6 dp between dots.
        int size = ScreenUtil.dp2px(6, context);
        for (int i = 0; i < list.size(); i++) {
            View point = new View(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            points.addView(point, lp);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // With 3 entries the pager reports 3000 pages. A single entry gives 1 page, so
                // nothing scrolls, and an empty list gives 0.
                return list.size() > 1 ? list.size() * 1000 : list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView img = new ImageView(context);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Every page maps back to an entry by the remainder: page 1501 with 3 entries
                // shows entry 1501 % 3 = 2.
                img.setContentDescription(list.get(position % list.size()).getAd_name());
                GlideUtil.setImg(img, context, MyApplication.getInstance().getQiNiuDamainStr()
                        + list.get(position % list.size()).getAd_item_path(), R.drawable.banner_default);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myRecyclerViewItemClickL != null) {
                            // Passes the raw pager position, e.g. 1501, not the entry index.
                            myRecyclerViewItemClickL.onItemClick(v, position);
                        }
                    }
                });
                container.addView(img);
                return img;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Removes the listeners from earlier calls, so the dots are not updated twice.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPoint(position % list.size());
            }
        });
        if (list.size() > 1) {
            // Starting at list.size() * 500 leaves 500 rounds of the list in each direction and
            // lands on entry 0, since (3 × 500) % 3 = 0. false skips the scroll animation.
            viewPager.setCurrentItem(list.size() * 500, false);
            handler.postDelayed(next, interval);
        }
        if (list.size() > 0) {
            selectPoint(0);
        }
    }

    private void selectPoint(int index) {
        for (int i = 0; i < points.getChildCount(); i++) {
            // Only the dot at index gets the red drawable. All others get white.
            points.getChildAt(i).setBackgroundResource(i == index ? R.drawable.a16_circle_red : R.drawable.a16_circle_white);
        }
    }

    public void stopWork() {
        handler.removeCallbacks(next);
    }
}
