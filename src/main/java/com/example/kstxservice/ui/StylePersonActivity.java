/*
 * Shows a paged, one-column list of public stories fetched from the server, and opens a story's
 * page when an item is tapped. onCreate builds the list and adapter, loads the logged-in user from
 * the local database, then requests the first 20 rows. Pull-to-refresh and load-more both go
 * through getData, whose two flags decide whether returned rows replace or extend the shared list
 * and whether the paging offset moves on. The database opened in onCreate is closed in onDestroy.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.StylePersonListAdater;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class StylePersonActivity extends AppCompatActivity{

	private TopBar topBar;
	private PullLoadMoreRecyclerView recyclerView;
	private StylePersonListAdater adater;
	/**
	 * Shared by reference with the adapter and changed in place, never replaced, so the adapter
	 * always sees the current rows.
	 */
	private List<StoryEntity> list;

	public UserEntity user;
	public FamilyLiteOrm mDateBase;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_style_stroy);
		initView();
		// Must run before setRecyclerViewAdapter because it creates the list the adapter is built
		// on.
		initeData();
		setRecyclerViewAdapter();
		addListener();
		mDateBase = new FamilyLiteOrm(this, "User.db");
		// The user is loaded before the first request because getData reads the account id from
		// it; with no user, or an empty id, the parameter is given as null.
		user = mDateBase.getUser(UserEntity.class);
		// First page: offset 0, 20 rows, no clearing; a non-empty reply moves limitStart from 0 to
		// 20.
		getData(false, true, 0, 20);
		ScreenUtil.setStatusBarBackground(0xFFF54343, false, this);
	}
	private void initView() {
		topBar = (TopBar) findViewById(R.id.topBar);
		recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recyclerView);
	}

	private void initeData() {
		list = new ArrayList<StoryEntity>();
		Intent intent = getIntent();
		topBar.setTitleText(intent.getStringExtra("title"));
		topBar.setLeftVisibility(View.VISIBLE);
		topBar.setRightVisibility(View.INVISIBLE);
		topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
			@Override
			public void rightBtnClick() {
			}
			@Override
			public void leftBtnClick() {
				ScreenUtil.finishActivity(StylePersonActivity.this, true);
			}
		});
	}
	
	private void addListener() {
	}

	private void setRecyclerViewAdapter() {
		// A grid of one column, so rows stack like a plain list.
		recyclerView.setGridLayout(1);
		recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
			@Override
			public void onRefresh() {
				// Refresh reloads from offset 0 with the current limitStart as the page size, so
				// it asks for as many rows as paging has reached. When limitStart is still 0, the
				// request asks for the first page of 20 and moves the offset like the first load.
				getData(true, limitStart == 0, 0, limitStart > 0 ? limitStart : 20);
			}
			@Override
			public void onLoadMore() {
				// Asks for the next 20 from limitStart; e.g. after two pages limitStart is 40, and
				// a non-empty reply appends its rows and moves it to 60.
				getData(false, true, limitStart, 20);
			}
		});
		recyclerView.setIsLoadMore(true);
		recyclerView.setHasMore(true);
		adater = new StylePersonListAdater(this, list);
		adater.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
			@Override
			public void onItemClick(View view, int postion) {
				StoryEntity entity = list.get(postion);
				Intent intent = new Intent(StylePersonActivity.this, MyStoreHtmlActivity.class);
				intent.putExtra("story_id", entity.getTimeline_event_id());
				intent.putExtra("title", entity.getTimeline_event_title());
				intent.putExtra("isEdit", true);
				intent.putExtra("canEdit", false);
				// Opens the story with canEdit false under request code 25.
				startActivityForResult(intent, 25);
			}
		});
		recyclerView.setAdapter(adater);
		
	}
	/**
	 * needClearData empties the list before the reply is added; needAddData moves the offset on.
	 * Both act only when the reply holds at least one row, so an empty reply leaves the list and
	 * offset as they were.
	 */
	public void getData(final boolean needClearData, final boolean needAddData, final int limitStart, final int refreshLimt){
//		参数： timeline_event_title
//        limit
//        limitStart
		new MyRequest("http://app.example/appStory/selectPublicStory", HttpMethod.POST, this)
		.setNeedProgressDialog(true).setOtherErrorShowMsg("获取失败，可下拉刷新再次获取")
		.setProgressMsg("获取数据中..").addStringParameter("limit", String.valueOf(refreshLimt))
		.addStringParameter("limitStart", String.valueOf(limitStart))
		.addStringParameter("timeline_event_title", "")
		.addStringParameter("sys_account_id", user!=null  &&  !StrUtil.isEmpty(user.getSys_account_id()) ? user.getSys_account_id() : null)
		.execute(new InternetCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				JSONObject json = JSON.parseObject(result);
				// When result is false nothing is shown and the list is kept.
				if ( json.getBoolean("result")  ) {
					List<StoryEntity> listRsult = JSON.parseArray(json.getString("data"), StoryEntity.class);
					if (listRsult != null  && listRsult.size() > 0) {
						if (needAddData) {//有新数据时分页索引后移
							// The offset grows by a fixed 20, not by the rows returned, so a reply
							// of 7 rows still moves it from 20 to 40.
							addLimitStart();
						}
						if (needClearData) {
							StylePersonActivity.this.list.clear();
						}
						StylePersonActivity.this.list.addAll(listRsult);
						adater.notifyDataSetChanged();
					}else{
						MyToast.makeText(StylePersonActivity.this, "暂无数据", 0);
					}
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
			}
			@Override
			public void onFinished() {
				super.onFinished();
				// Runs after success or error, ending the pull or load spinner either way.
				StylePersonActivity.this.recyclerView.setPullLoadMoreCompleted();
			}
		});
	}

	int limitStart = 0;//分页上拉加载的limitStart索引
	/**上拉加载更多 limitStart +=20**/
	public void addLimitStart() {
		limitStart += 20;
	}
	
	@Override
	public void onDestroy() {
		// Closes the database opened in onCreate before the activity is torn down.
		if (mDateBase != null) {
			mDateBase.closeDB();
		}
		super.onDestroy();
	}
}
