/*
 * Shows a tabbed search screen of eight result fragments in a view pager under a tab strip, and
 * hands the trimmed query to the fragment on the current page when the search label is tapped.
 * initData pairs each title with a fragment by list index, then opens the tab given by the
 * launching intent's "position" extra. Leaving by the back arrow or back key hides the keyboard,
 * and on start the field takes focus with the keyboard asked for after a short delay.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.R;
import com.example.kstxservice.adapter.mainhometableadapter.MainHomeTableAdapter;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.fragment.found20190827.HandbookFragment;
import com.example.kstxservice.ui.fragment.found20190827.HistoriographerFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.AudioFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.BookFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.FamilyTreeFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.PhotoFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.StoryFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.VideoFragment;
import com.example.kstxservice.ui.viewpagerhelp.MyCustomViewPager;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.qyh.qtablayoutlib.QTabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchMainActivity extends BaseAppCompatActivity {

    private ImageView back;
    private EditText search_title;
    private TextView search_tv;
    private QTabLayout tabLayout;
    private MyCustomViewPager viewPager;
    private MainHomeTableAdapter adapter;
    /**
     * Parallel lists: title i labels fragment i, and the pager index chooses which fragment
     * receives a search.
     */
    private List<String> itemTitles = new ArrayList<>();
    private List<MyBaseFragment> fragments = new ArrayList<>();
    @Override
    protected void setView() {
        setContentView(R.layout.activity_search_main);
    }

    @Override
    protected void initView() {
        back = findViewById(R.id.back);
        search_title = findViewById(R.id.search_title);
        search_tv = findViewById(R.id.search_tv);
        tabLayout=findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewPager);
        search_title = findViewById(R.id.search_title);
        setStatusBarBackground(Color.WHITE, true);
    }

    @Override
    protected void initData() {
        // Eight titles in the same order as the eight fragments below; changing one list without
        // the other mislabels tabs and misroutes searches.
        itemTitles.add("用户");
        itemTitles.add("记事");
        itemTitles.add("相册");
        itemTitles.add("视频");
        itemTitles.add("音频");
        itemTitles.add("书籍");
        itemTitles.add("家谱");
        itemTitles.add("手册");

        // Each fragment is given the index of its own tab, 0 through 7.
        fragments.add(HistoriographerFragment.newInstance(0,false, true));
        fragments.add(StoryFragment.newInstance(1,false, true));
        fragments.add(PhotoFragment.newInstance(2,false, true));
        fragments.add(VideoFragment.newInstance(3,false, true));
        fragments.add(AudioFragment.newInstance(4,false, true));
        fragments.add(BookFragment.newInstance(5,false, true));
        fragments.add(FamilyTreeFragment.newInstance(6,false, true));
        fragments.add(HandbookFragment.newInstance(7,false, true));
        setTableLayout();
    }


    public void setTableLayout(){
        adapter = new MainHomeTableAdapter(getSupportFragmentManager(), getMyContext(), fragments, itemTitles);
        viewPager.setAdapter(adapter);
        // The limit equals the tab count, 8, so no page is torn down while switching tabs.
        viewPager.setOffscreenPageLimit(itemTitles.size());
        tabLayout.setTabMode(0);
        tabLayout.setupWithViewPager(viewPager,true);
        // Tab to open, defaulting to 0; an index past the last, such as 8 with eight fragments,
        // falls back to 0, while 2 opens the photo tab.
        int position=getIntent().getIntExtra("position",0);
        viewPager.setCurrentItem(position>fragments.size()-1?0:position);
    }

    @Override
    protected void addLisener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myFinish();
            }
        });
        search_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String searchStr=search_title.getText().toString().trim();
                // Only trimmed text counts, so a query of spaces alone is rejected with a toast.
                if(StrUtil.isEmpty(searchStr)){
                    showToastShortTime("请输入搜索内容");
                    return;
                }
                ScreenUtil.hintKB(getMyActivity(),search_title);
                ScreenUtil.hintKbTwo(getMyActivity());
                // Only the fragment on the current page searches; other tabs are not told of this
                // query.
                fragments.get(viewPager.getCurrentItem()).onSearch(searchStr);
            }
        });
    }
    @Override
    public void onBackPressed() {
        // The back key goes through myFinish so the keyboard is hidden on this path too.
        myFinish();
    }

    @Override
    public void myFinish() {
        ScreenUtil.hintKB(getMyActivity(),search_title);
        ScreenUtil.hintKbTwo(getMyActivity());
        super.myFinish();
    }


    /**
     * 扩展方法
     */
    @Override
    protected void executeMoreMethod() {
        setEditTextState();
    }
    /**
     * 获取焦点
     */
    private void setEditTextState() {
        search_title.setFocusable(true);
        search_title.setFocusableInTouchMode(true);
        search_title.requestFocus();
        //强制显示键盘
        new Timer().schedule(new TimerTask() {
            // Runs once, 300 ms after scheduling, on the Timer's own background thread, after the
            // focus request above.
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) search_title.getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(search_title,0);
            }
        }, 300);
    }
}
