/*
 * Hosts a tabbed search screen: eight result fragments sit in a view pager under a tab strip, and
 * the trimmed query from the shared field goes to whichever fragment is on screen when the search
 * label is tapped. initData pairs each tab title with a fragment by list index, then opens the tab
 * named by the launching intent's "position" extra. A clear button tracks whether the field holds
 * text. Leaving by the back arrow or back key hides the keyboard first.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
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

public class SearchFoundActivity extends BaseAppCompatActivity {


    /**
     * Tab indices handed to each fragment's newInstance; names may share a value, so
     * TXSG_EVENTS_FRAGMENT and HISTORIOGRAPHER_FRAGMENT are both 0.
     */
    public static   int  TXSG_EVENTS_FRAGMENT=0;// 天下世家
    public static   int  HISTORIOGRAPHER_FRAGMENT=0;//史家
    public static   int  STORY_FRAGMENT=1;//故事
    public static   int  PHOTO_FRAGMENT=2;//相册
    public static   int  VIDEO_FRAGMENT=3;//视频
    public static   int  AUDIO_FRAGMENT=4;//音频
    public static   int  BOOK_FRAGMENT=5;//书籍
    public static   int  FAMILYTREE_FRAGMENT=6;//家谱
    /**
     * Static fields initialise in textual order, so VIDEORECORD_FRAGMENT takes VIDEO_FRAGMENT's 3
     * here, and STYLECHARACTER_FRAGMENT below takes STORY_FRAGMENT's 1.
     */
    public static   int  VIDEORECORD_FRAGMENT=VIDEO_FRAGMENT;//实况录像
    public static   int  STYLECHARACTER_FRAGMENT=STORY_FRAGMENT;//风采人物
    public static   int  HANDBOOK_FRAGMENT=7;//手册
    public static   int  DEFAULT_FRAGMENT=STORY_FRAGMENT;

    private ImageView back;
    private EditText search_title;
    private TextView search_tv;
    private QTabLayout tabLayout;
    private MyCustomViewPager viewPager;
    private MainHomeTableAdapter adapter;
    /**
     * Parallel lists: entry i of itemTitles labels entry i of fragments, and the pager's page
     * index picks which fragment receives a search.
     */
    private List<String> itemTitles = new ArrayList<>();
    private List<MyBaseFragment> fragments = new ArrayList<>();
    private ImageButton delete;
    @Override
    protected void setView() {
        setContentView(R.layout.activity_search_found);
    }

    @Override
    protected void initView() {
        back = findViewById(R.id.back);
        search_title = findViewById(R.id.search_title);
        search_tv = findViewById(R.id.search_tv);
        tabLayout=findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewPager);
        delete=findViewById(R.id.delete);
        delete.setVisibility(View.GONE);
        setStatusBarBackground(Color.WHITE, true);
    }

    @Override
    protected void initData() {

        // Eight titles in the same order as the eight fragments added below; changing one list
        // without the other mislabels tabs and sends searches to the wrong fragment.
        itemTitles.add("作者");
        itemTitles.add("美文");
        itemTitles.add("图册");
        itemTitles.add("视频");
        itemTitles.add("音频");
        itemTitles.add("书籍");
        itemTitles.add("家谱");
        itemTitles.add("手册");

        // Each fragment gets the index of its own tab, from HISTORIOGRAPHER_FRAGMENT 0 to
        // HANDBOOK_FRAGMENT 7.
        fragments.add(HistoriographerFragment.newInstance(HISTORIOGRAPHER_FRAGMENT,false, true));
        fragments.add(StoryFragment.newInstance(STORY_FRAGMENT,false, true));
        fragments.add(PhotoFragment.newInstance(PHOTO_FRAGMENT,false, true));
        fragments.add(VideoFragment.newInstance(VIDEO_FRAGMENT,false, true));
        fragments.add(AudioFragment.newInstance(AUDIO_FRAGMENT,false, true));
        fragments.add(BookFragment.newInstance(BOOK_FRAGMENT,false, true));
        fragments.add(FamilyTreeFragment.newInstance(FAMILYTREE_FRAGMENT,false, true));
        fragments.add(HandbookFragment.newInstance(HANDBOOK_FRAGMENT,false, true));
        setTableLayout();
    }


    public void setTableLayout(){
        adapter = new MainHomeTableAdapter(getSupportFragmentManager(), getMyContext(), fragments, itemTitles);
        viewPager.setAdapter(adapter);
        // The limit equals the tab count, 8, so no page is torn down while the user moves between
        // tabs.
        viewPager.setOffscreenPageLimit(itemTitles.size());
        tabLayout.setTabMode(0);
        tabLayout.setupWithViewPager(viewPager,true);
        // Tab to open, defaulting to 0; a value past the last index, such as 9 with eight
        // fragments, falls back to tab 0, while 3 opens the video tab.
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
                // Only trimmed text counts, so a query of spaces alone is rejected with a toast
                // before any fragment is asked to search.
                String searchStr=search_title.getText().toString().trim();
                if(StrUtil.isEmpty(searchStr)){
                    showToastShortTime("请输入搜索内容");
                    return;
                }
                ScreenUtil.hintKB(getMyActivity(),search_title);
                ScreenUtil.hintKbTwo(getMyActivity());
                // The query goes only to the fragment of the page now shown, looked up by pager
                // index in fragments; other tabs are not told of it.
                fragments.get(viewPager.getCurrentItem()).onSearch(searchStr);
            }
        });
        search_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Tests the untrimmed text, so a field holding only spaces still shows the clear
                // button.
                if(!StrUtil.isEmpty(editable.toString())){
                    delete.setVisibility(View.VISIBLE);
                }else{
                    delete.setVisibility(View.GONE);
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged above, which hides this button again.
                search_title.setText("");
            }
        });

    }
    @Override
    public void onBackPressed() {
        // Routes the back key through myFinish so the keyboard is hidden on this exit path too.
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
