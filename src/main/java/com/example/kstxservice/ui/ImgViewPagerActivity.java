/*
 * A full-screen swipeable image viewer built in code rather than from a layout: a black
 * FrameLayout holding a ViewPager and a page counter at the bottom center. The images come from
 * the "imgUrl" extra. When "type" equals filePathType they load as local files; any other value
 * treats them as remote names appended to the domain prefix. Tapping any image closes the page.
 */
package com.example.kstxservice.ui;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.imgzoom.PhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 左右滑动看大图。imgUrl 为图片列表，type 为 filePathType 时是本地文件路径，否则是存储上的文件名
 */
public class ImgViewPagerActivity extends BaseAppCompatActivity {
    /**
     * Callers pass this as the "type" int extra; the default 0 selects remote loading.
     */
    public static final int filePathType = 1;
    private List<CharSequence> list;
    private TextView index;

    @Override
    protected void setView() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        root.addView(pager);
        index = new TextView(this);
        index.setTextColor(Color.WHITE);
        index.setPadding(0, 0, 0, 40);
        // -2 is WRAP_CONTENT for both the width and the height.
        root.addView(index, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        list = getIntent().getCharSequenceArrayListExtra("imgUrl");
        // A missing extra becomes an empty list, so the pager shows no pages and the counter is
        // blank.
        if (list == null) {
            list = new ArrayList<>();
        }
        final boolean isFile = getIntent().getIntExtra("type", 0) == filePathType;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            // Pages are created on demand and removed in destroyItem. The view itself is returned
            // as the page key, which is why isViewFromObject compares them directly.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView img = new PhotoView(ImgViewPagerActivity.this);
                img.enable();
                String path = list.get(position).toString();
                if (isFile) {
                    GlideUtil.setImgFileWithGlide(img, getMyContext(), path);
                } else {
                    GlideUtil.setImg(img, getMyContext(), getQiNiuDomain() + path);
                }
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myFinish();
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
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // onPageSelected does not fire for the first page, so the first label is set here.
        showIndex(0);
    }

    /**
     * Shows a one-based position: position 2 of 5 images reads "3/5". The label is blank when
     * there are no images.
     */
    private void showIndex(int position) {
        index.setText(list.isEmpty() ? "" : (position + 1) + "/" + list.size());
    }
}
