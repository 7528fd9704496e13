/*
 * Hosts four order-list fragments (all, awaiting payment, in progress, ended) as tabs of a view
 * pager. Intent extras supply the title, a "type" passed to every fragment, and a "position" that
 * picks the first tab. When the shared order broadcast arrives with need_refresh true and an order
 * with a non-empty orders_id, each fragment receives onItemRefresh with that order. This lets a
 * change made on another screen reach every tab.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.mainhometableadapter.MainFoundTableAdapter;
import com.example.kstxservice.entity.HistoryMuseumOrderEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.ui.custviews.slidingtablayout.SlidingTabLayout;
import com.example.kstxservice.ui.fragment.found.BaseFragment;
import com.example.kstxservice.ui.fragment.historymuseumorders.HistoryMuseumAllOrdersFragment;
import com.example.kstxservice.ui.fragment.historymuseumorders.HistoryMuseumOrdersEndFragment;
import com.example.kstxservice.ui.fragment.historymuseumorders.HistoryMuseumOrdersIngFragment;
import com.example.kstxservice.ui.fragment.historymuseumorders.HistoryMuseumWaitPayOrdersFragment;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.ui.viewpagerhelp.MyCustomViewPager;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryMuseumOrdersActivity extends BaseAppCompatActivity {
	/**
	 * Page indices, also passed to each fragment's newInstance; they must match the order of
	 * fragments and itemTitles.
	 */
	public static final int ALL_ORDERS = 0;
	public static final int ORDERS_WAIT_PAY = 1;
	public static final int ORDERS_ING = 2;
	public static final int ORDERS_FINISH = 3;

	private int userType;
	private TopBar topBar;
	private MyCustomViewPager viewPager;
	private SlidingTabLayout tablayout;
	private MainFoundTableAdapter adapter;

	/**
	 * Titles by page index, in the same order the fragments are added in initData.
	 */
	private String[] itemTitles = { "全部", "待付款", "进行中", "已结束" };
	private List<BaseFragment> fragments = new ArrayList<>();
	
	@Override
	protected void setView() {
		setContentView(R.layout.activity_history_museum_orders);
	}

	@Override
	protected void initView() {
		tablayout = (SlidingTabLayout) findViewById(R.id.tablayout);
		viewPager = (MyCustomViewPager) findViewById(R.id.viewPager);

        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTitleText(getIntent().getStringExtra("title"));
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {

            @Override
            public void rightBtnClick() {
            }

            @Override
            public void leftBtnClick() {
                getMyActivity().finish();
            }

        });
	}

	@Override
	protected void initData() {
        // Defaults to 0 when absent and is forwarded unchanged to all four fragments.
        userType = getMyIntent().getIntExtra("type",0);
        
        
        // Added in index order, so the fragment at list index i is tab i and matches
        // itemTitles[i].
        fragments.add(HistoryMuseumAllOrdersFragment.newInstance(ALL_ORDERS, userType));
        fragments.add(HistoryMuseumWaitPayOrdersFragment.newInstance(ORDERS_WAIT_PAY,userType));
        fragments.add(HistoryMuseumOrdersIngFragment.newInstance(ORDERS_ING, userType));
        fragments.add(HistoryMuseumOrdersEndFragment.newInstance(ORDERS_FINISH, userType));
        setTableLayout();
	}

	public void setTableLayout() {
		adapter = new MainFoundTableAdapter(getSupportFragmentManager(), getMyContext(), fragments, itemTitles);

		viewPager.setAdapter(adapter);
		// The limit equals the page count of 4, so the pager keeps every page alive once created
		// instead of destroying far-off tabs.
		viewPager.setOffscreenPageLimit(itemTitles.length);
		tablayout.setViewPager(viewPager);
		// Values outside 0 to 3 match no case, and the pager stays on its default first page.
		int currnetPosition = getMyIntent().getIntExtra("position",0);
		switch (currnetPosition){
            case 0:
                viewPager.setCurrentItem(ALL_ORDERS);
                break;
            case 1:
                viewPager.setCurrentItem(ORDERS_WAIT_PAY);
                break;
            case 2:
                viewPager.setCurrentItem(ORDERS_ING);
                break;
            case 3:
                viewPager.setCurrentItem(ORDERS_FINISH);
                break;
        }
	}

	@Override
	protected void registerBroadCast() {
		IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("historymuseumorderentity_broadcast_intentfilter");
        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {

            @Override
            public void labelOnReceive(Context context, Intent intent) {
            	HistoryMuseumOrderEntity historyMuseumOrderEntity = intent.getParcelableExtra("data");
            	boolean needRefresh = intent.getBooleanExtra("need_refresh",false);
            	// Broadcasts without need_refresh true are ignored here, even when they carry an
            	// order.
            	if(needRefresh){
            		if(historyMuseumOrderEntity != null && !StrUtil.isEmpty(historyMuseumOrderEntity.getOrders_id())){
                		// Every fragment receives the same order; this loop does not filter by
                		// tab.
                		for(int i = 0;i<fragments.size();i++){
                			fragments.get(i).onItemRefresh(historyMuseumOrderEntity);
                		}
            		}
            	}
            }
        },intentFilter);
	}
	
}
