/*
 * Shows the settings menu as a fixed list of six titles and routes each tap to its screen. A
 * logout button appears only when a user is present. Logout clears the cached user and its data
 * through DataCache, with no server call, and then closes the screen.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.TitleListAdapter;
import com.example.kstxservice.entity.PersonalListTitle;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.panel.TopBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置：账号绑定、修改密码、通用、帮助与反馈、通知公告、关于我们，退出登录
 */
public class SetActivity extends BaseAppCompatActivity {
    private TopBar topBar;
    private ListView titleList;
    private Button logout;
    private List<PersonalListTitle> list;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_set);
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        titleList = (ListView) findViewById(R.id.titleList);
        logout = (Button) findViewById(R.id.logout);
    }

    @Override
    protected void initData() {
        topBar.setTitleText("设置");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                myFinish();
            }
        });
        list = new ArrayList<>();
        // Row order must match the pages array in the click listener, which is indexed by the same
        // position. Reordering one means reordering the other.
        for (String title : new String[]{"账号绑定", "修改密码", "通用", "帮助与反馈", "通知公告", "关于我们"}) {
            list.add(new PersonalListTitle(0, title, R.drawable.btn_into_3x));
        }
        titleList.setAdapter(new TitleListAdapter(list, this, 1));
        // The button is hidden whenever userIsNull reports no user.
        logout.setVisibility(userIsNull(false) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void addLisener() {
        titleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Parallel to the titles. Positions 3 and 4 both open HelpAndFeedBackActivity and
                // are told apart by the "page" extra: 20 for position 3, and 21 for every other
                // row, position 4 included.
                Class[] pages = {AccountBindActivity.class, ModifyPwdNormalActivity.class, UniversalActivity.class,
                        HelpAndFeedBackActivity.class, HelpAndFeedBackActivity.class, AboutUsActivity.class};
                // The first three rows need a logged-in user. When userIsNull(true) reports none,
                // the tap stops here.
                if (position < 3 && userIsNull(true)) {
                    return;
                }
                Intent intent = new Intent(getMyContext(), pages[position]);
                intent.putExtra("title", list.get(position).getTitle());
                intent.putExtra("page", position == 3 ? 20 : 21);
                myStartActivity(intent);
            }
        });
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataCache.clearUserAndDao(getMyContext());
                showToastShortTime("已退出登录");
                myFinish();
            }
        });
    }
}
