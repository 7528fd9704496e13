/*
 * Shows the user's museums on up to three tabbed pages, one fragment per creation type. Depending
 * on the caller's extras, a tapped museum opens the panel catalogue, opens panel selection, or
 * goes back to an event as the chosen entry. initData builds the pages through addPage, which
 * keeps fragments, titles and types index-aligned. It then wires the adapter, tabs and ViewPager
 * and opens the page that matches the requested type. A broadcast receiver keeps the fragments in
 * step with museums created, edited, joined or left on other pages.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.androidkun.xtablayout.XTabLayout;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.MyBaseFragementTableAdapter;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.OnItemClickCallBackI;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.fragment.HistoryMuseumCreateByMySelfOrAgentOrTogetherFragment;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.ui.viewpagerhelp.MyCustomViewPager;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的馆：自建、代建、共建三个标签。
 * 额外参数 "" 为 4 时是选馆模式（只列自建馆）：set_panels_select 选展板载入作品，is_txsg_events_add_works 选馆参加活动。
 */
public class MyHistoryMuseumListActivity extends BaseAppCompatActivity {
    private TopBar topBar;
    private XTabLayout tablayout;
    private MyCustomViewPager viewPager;

    /**
     * addPage fills these three lists together, so index i in each describes the same page; types
     * lets a requested type be turned into a page index.
     */
    private List<String> itemTitles = new ArrayList<>();
    private List<MyBaseFragment> fragments = new ArrayList<>();
    private List<Integer> types = new ArrayList<>();

    private boolean isSelectMode;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_my_history_museum_list);
    }

    @Override
    protected void initView() {
        // initData uses these views, so it depends on initView having run first.
        topBar = findViewById(R.id.topBar);
        tablayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    protected void initData() {
        // When the extra is missing, the default 3 keeps select mode off.
        isSelectMode = getMyIntent().getIntExtra("", 3) == 4;
        String title = getMyIntent().getStringExtra("title");
        topBar.setTitleText(StrUtil.isEmpty(title) ? "我的馆" : title);
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setRightText("新建");
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                myFinish();
            }

            @Override
            public void rightBtnClick() {
                goToCreate();
            }
        });

        addPage("自建", HistoryMuseumEntity.CREATE_BY_MYSELF);
        // In select mode only the self-built page exists, so fragments.size() is 1 and the tab
        // strip below is hidden.
        if (!isSelectMode) {
            addPage("代建", HistoryMuseumEntity.CREATE_BY_AGENT);
            addPage("共建", HistoryMuseumEntity.CREATE_BY_TOGETHER);
        }

        MyBaseFragementTableAdapter adapter = new MyBaseFragementTableAdapter(getSupportFragmentManager(), getMyContext(), fragments, itemTitles);
        tablayout.setxTabDisplayNum(fragments.size());
        tablayout.setVisibility(fragments.size() > 1 ? View.VISIBLE : View.GONE);
        viewPager.setAdapter(adapter);
        tablayout.setupWithViewPager(viewPager);
        // Keeping as many offscreen pages as there are pages means no fragment is destroyed while
        // swiping between tabs, so their loaded lists and broadcast updates persist.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Example: in select mode with CREATE_BY_AGENT requested, types holds only
        // CREATE_BY_MYSELF, so indexOf returns -1 and the first page is shown.
        int current = types.indexOf(getMyIntent().getIntExtra("type", HistoryMuseumEntity.CREATE_BY_MYSELF));
        viewPager.setCurrentItem(current < 0 ? 0 : current);
    }

    private void addPage(String title, int type) {
        HistoryMuseumCreateByMySelfOrAgentOrTogetherFragment fragment =
                HistoryMuseumCreateByMySelfOrAgentOrTogetherFragment.newInstance(fragments.size(), true, false, true, type);
        fragment.setOnItemClickCallBackI(new OnItemClickCallBackI<HistoryMuseumEntity>() {
            @Override
            public void callFirstBack(HistoryMuseumEntity data) {
                onMuseumClick(data);
            }
        });
        fragments.add(fragment);
        itemTitles.add(title);
        types.add(type);
    }

    private void onMuseumClick(HistoryMuseumEntity entity) {
        Intent intent;
        if (getMyIntent().getBooleanExtra("set_panels_select", false)) {//选展板载入作品
            intent = new Intent(getMyContext(), ContentAddInPanelsActivity.class);
            intent.putExtra("id", entity.getOfficial_history_id());
            intent.putExtra("data", entity);
            intent.putExtra("event_type", getMyIntent().getStringExtra("event_type"));
            intent.putExtra("event_id", getMyIntent().getStringExtra("event_id"));
            intent.putExtra("BroadcastReceiver", getPrePageBroadcastre());
            intent.putExtra("Action", getMyIntent().getStringExtra("Action"));
            // This activity is stored in a static map under its class name before the panel page
            // starts.
            ContentAddInPanelsActivity.activityMap.put(getMyClassName(), getMyActivity());
        } else if (getMyIntent().getBooleanExtra("is_txsg_events_add_works", false)) {//参加活动
            // The chosen museum goes back by broadcast and this page closes without starting
            // anything; the intent has no "type" extra, so this page's own receiver would change
            // no fragment if it received it.
            intent = new Intent("history_museum_entity");
            intent.putExtra("history_museum_entity", entity);
            sendMyBroadCast(intent);
            myFinish();
            return;
        } else {
            intent = new Intent(getMyContext(), MyPanelsCatalogueActivity.class);
            intent.putExtra("data", entity);
            intent.putExtra("id", entity.getOfficial_history_id());
            intent.putExtra("title", entity.getOfficial_history_name());
            intent.putExtra("ispublic", false);
            // The catalogue page gets this page's class name, which is also one of the actions
            // this page listens on.
            intent.putExtra("BroadcastReceiver", getMyClassName());
        }
        myStartActivity(intent);
    }

    private void goToCreate() {
        Intent intent = new Intent(getMyContext(), CreateAndEditHistoryMuseumActivity.class);
        intent.putExtra("title", "新建馆");
        intent.putExtra("isEdit", false);
        intent.putExtra("type", HistoryMuseumEntity.CREATE_BY_MYSELF);
        intent.putExtra("is_txsg_events_add_works", getMyIntent().getBooleanExtra("is_txsg_events_add_works", false));
        intent.putExtra("BroadcastReceiver", getMyClassName());
        myStartActivity(intent);
    }

    @Override
    protected void executeMoreMethod() {
        if (getMyIntent().getBooleanExtra("need_to_createpage", false)) {
            goToCreate();
        }
    }

    @Override
    protected void registerBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("history_museum_entity");
        intentFilter.addAction(getMyClassName());
        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if ("history_museum_entity".equals(intent.getAction())) {
                    HistoryMuseumEntity entity = intent.getParcelableExtra("history_museum_entity");
                    String type = intent.getStringExtra("type");
                    // Every fragment here was created by addPage, so the cast below always
                    // matches.
                    for (MyBaseFragment fragment : fragments) {
                        if ("isAdd".equals(type)) {// 新建的馆还没有 id，重新获取列表
                            ((HistoryMuseumCreateByMySelfOrAgentOrTogetherFragment) fragment).getData(false);
                        } else if ("isEdit".equals(type)) {
                            // Each fragment receives the edited entity through onEdit; a type
                            // other than isAdd or isEdit changes nothing.
                            fragment.onEdit(entity);
                        }
                    }
                } else {// 共建信息页：加入或退出了共建
                    // Any other registered action lands here, and the only other one is this
                    // page's class-name action.
                    HistoryMuseumEntity entity = intent.getParcelableExtra("data");
                    for (MyBaseFragment fragment : fragments) {
                        // isAdd and isDelete are checked separately, so an intent carrying both
                        // would add the entity to every fragment and then delete it.
                        if (intent.getBooleanExtra("isAdd", false)) {
                            fragment.addItemObject(entity);
                        }
                        if (intent.getBooleanExtra("isDelete", false)) {
                            fragment.onDelete(entity);
                        }
                    }
                }
            }
        }, intentFilter);
    }
}
