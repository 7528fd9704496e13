/*
 * Lets the user select photos from one album in a three-column grid and delete them on the server.
 * The photo list and the album entity come from the launching Intent. The same list instance is
 * shared by the adapter, the click handlers and the network callbacks. Selection lives in each
 * AlbumEntity's flag plus the selectNum and isSelectAll fields, and every handler keeps these in
 * step. A delete sends the selected items' content joined by commas, then reloads the album
 * through getAlbum. needRefresh makes onFinish return result code 30 to the caller.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.MyPhotoDeleteListAdater;
import com.example.kstxservice.entity.AlbumEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class DeleteMyphotoActivity extends AppCompatActivity {
	
	private TopBar topBar ;
	private Button delelte,is_select_all,select_num;
	private PullLoadMoreRecyclerView recyclerView;
	/**
	 * The adapter holds this exact instance, so reloads must clear and refill it rather than
	 * assign a new list, or the grid would keep showing stale items.
	 */
	private List<AlbumEntity> list;
	private MyPhotoDeleteListAdater adapter;
	private boolean isSelectAll;
	/**
	 * Kept equal to the number of entities whose select flag is true, by the item click handler
	 * and by setIsSelectAll.
	 */
	private int selectNum =0;;
	public FamilyLiteOrm mDatabase;
	public UserEntity user;
	private PhotosHistorieseEntity photosHistorieseEntity;
	
	/**
	 * Becomes true only after a successful delete, so the caller is told to refresh only when
	 * something actually changed.
	 */
	private boolean needRefresh=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delete_myphoto);
		initView();
		initDate();
		addLisener();
		// This must run after initDate, because the adapter is built on list. setIsSelectAll calls
		// adapter.notifyDataSetChanged, so it cannot run before this line.
		setRecyclerViewAdapter();
		ScreenUtil.setStatusBarBackground(0xFFF54343, false, this);
	}
	

	private void initView() {
		topBar = (TopBar) findViewById(R.id.topBar);
		delelte = (Button) findViewById(R.id.delelte);
		is_select_all = (Button) findViewById(R.id.is_select_all);
		select_num = (Button) findViewById(R.id.select_num);
		recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recyclerView);
	}
	public void initDate() {
		Intent intent = getIntent();
		list = intent.getParcelableArrayListExtra("Photoshistoriesecontent");
		// A missing extra becomes an empty list, so later loops and size checks never see null.
		if (list==null) {
			list = new ArrayList<>();
		}
		photosHistorieseEntity = intent.getParcelableExtra("PhotosHistorieseEntity");
		topBar.setTitleText(intent.getStringExtra("title"));
		topBar.setLeftVisibility(View.VISIBLE);
		topBar.setRightVisibility(View.INVISIBLE);
		topBar.setRightText("全选");
		topBar.setTopBarClickListener(new TopBarClickListenerAbstract(){

			@Override
			public void leftBtnClick() {
				onFinish();
			}
		});
		// Opened here and closed in onDestroy.
		mDatabase = new FamilyLiteOrm(this, "User.db");
		user = mDatabase.getUser(UserEntity.class);
	}

	@Override
	public void onBackPressed() {
		onFinish();
		super.onBackPressed();
	}

	private void onFinish() {
		if (needRefresh) {
			// Without a delete, no result is set here, so the caller gets the default result.
			setResult(30);
		}
		ScreenUtil.finishActivity(this, true);
	}

	private void addLisener() {
		delelte.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With nothing selected, no dialog or request happens and only a toast is shown.
				if (selectNum>0) {
					ConnectSetDialog.showCustom(DeleteMyphotoActivity.this, "温馨提示", 
							isSelectAll?"确定要清空相册吗？":"确定要删除已选择的照片吗", "删除照片", 
							new DialogCallBackAbstract(){

								@Override
								public void onClick(AlertDialog dialog) {
									// The dialog is closed through the cancel callback before the
									// delete request starts.
									super.setCancelCallBack(dialog);
									deletePhoto();
								}
							}, 
							"取消", null);
				}else {
					MyToast.makeText(DeleteMyphotoActivity.this, "请先选中照片", 0);
				}
			}
		});
		is_select_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isSelectAll) {
					isSelectAll = false;
				}else {
					isSelectAll = true;
				}
				setIsSelectAll();
			}
		});
	}
	
	/**
	 * Pushes isSelectAll onto every entity and resets the counter to match, so after a bulk change
	 * the flags, counter and labels agree; for example, with 5 photos, selecting all gives
	 * selectNum 5, and clearing gives 0.
	 */
	private void setIsSelectAll() {
		for (AlbumEntity entity : list) {
			entity.setSelect(isSelectAll);
		}
		if (isSelectAll) {
			is_select_all.setText("取消全选");
			selectNum = list.size();
		}else {
			is_select_all.setText("全选");
			selectNum=0;
		}
		select_num.setText("已选择 "+selectNum);
		adapter.notifyDataSetChanged();
	}

	private void setRecyclerViewAdapter() {
		recyclerView.setGridLayout(3);
		recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtil.dp2px(10.0F, this), true));
		// Pull-down refresh reloads the album from the server. Load-more ends at once, since the
		// whole album is fetched in one request.
		recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
			
			@Override
			public void onRefresh() {
				getAlbum();
			}

			@Override
			public void onLoadMore() {
				//不需要加载更多
				recyclerView.setPullLoadMoreCompleted();
			}
		});
		recyclerView.setPushRefreshEnable(false);
		adapter = new MyPhotoDeleteListAdater(this, list);
		adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
			@Override
			public void onItemClick(View view, int postion) {
				AlbumEntity albumEntity = list.get(postion);
				boolean isSelect = albumEntity.isSelect();
				// Selecting the last unselected item, for example the 4th of 4, makes selectNum
				// equal list.size(). The code then switches to select-all mode through
				// setIsSelectAll, which also relabels the button and notifies the adapter, so the
				// early return skips a second notify.
				if (!isSelect) {
					selectNum++;
					albumEntity.setSelect(true);
					if (selectNum==list.size()) {
						isSelectAll =true;
						select_num.setText("已选择 "+String.valueOf(selectNum));
						setIsSelectAll();
						return;
					}
				}else {
					// Deselecting any item always leaves select-all mode and restores the
					// select-all label.
					albumEntity.setSelect(false);
					selectNum--;
					isSelectAll =false;
					is_select_all.setText("全选");
				}
				select_num.setText("已选择 "+String.valueOf(selectNum));
				adapter.notifyDataSetChanged();
			}
		});
		recyclerView.setAdapter(adapter);
	}
	
	public void getAlbum(){
		new MyRequest("http://www.app-server.example/appgalary/galaryContent", HttpMethod.POST, this)
				.setNeedProgressDialog(true)
				.setProgressMsg("加载中..")
				.setOtherErrorShowMsg("加载失败")
				.addStringParameter("galary_id",photosHistorieseEntity.getGalary_id())
				.addStringParameter("sys_account_id",DataCache.getUserID(this))
				.execute(new InternetCallBack<String>() {
					
					@Override
					public void onSuccess(String arg0) {
						JSONObject obj = JSON.parseObject(arg0);
						// When result is false nothing changes, and the current list and selection
						// stay as they were.
						if (obj.getBoolean("result")) {
							JSONObject objectItem = JSON.parseObject(obj.getString("data"));
							List<AlbumEntity> listResult = JSON.parseArray(objectItem.getString("galaryItem"), AlbumEntity.class);
							PhotosHistorieseEntity photoCover = JSON.parseObject(objectItem.getString("galary"), PhotosHistorieseEntity.class);
							//获取的封面id为空时则取之前的封面id
							if (photoCover!=null&&!StrUtil.isEmpty(photoCover.getGalary_id())) {
								photosHistorieseEntity = photoCover;
							}
							// Cleared and refilled in place to keep the adapter's reference. A
							// missing galaryItem array leaves the grid empty.
							list.clear();
							if (listResult != null) {
								list.addAll(listResult);
							}
							// After every reload all selections are cleared and the counter
							// returns to 0.
							isSelectAll = false;
							setIsSelectAll();
						}
					}
					@Override
					public void onFinished() {
						super.onFinished();
						// Ends the pull-refresh indicator in onFinished, not in onSuccess, so it
						// also stops when the result is false.
						recyclerView.setPullLoadMoreCompleted();
					}
				});
	}
	public void deletePhoto() {
		new MyRequest("http://www.app-server.example/appusergalary/deleteAppGalaryItem", HttpMethod.POST, this)
				.setNeedProgressDialog(true)
				.setProgressMsg("删除中..")
				.setOtherErrorShowMsg("删除失败")
				.addStringParameter("galary_id",photosHistorieseEntity.getGalary_id())
				.addStringParameter("galary_item_content",getSelectList())
				.execute(new InternetCallBack<String>() {
					
					@Override
					public void onSuccess(String arg0) {
						JSONObject obj = JSON.parseObject(arg0);
						// The server's message is shown whether or not the delete succeeded.
						MyToast.makeText(DeleteMyphotoActivity.this, obj.getString("message"), 0);
						if (obj.getBoolean("result")) {
							needRefresh = true;
							// Reloading replaces the list, so deleted photos disappear and the
							// selection resets.
							getAlbum();
						}
					}
				});
	}
	/**
	 * Builds the comma-separated content of the selected entities from the adapter's list and
	 * drops the trailing comma; for example, selected a and b give "a,b", and no selection gives
	 * an empty string.
	 */
	private String getSelectList() {
		List<AlbumEntity> listSelect = adapter.getList();
		StringBuffer sb = new StringBuffer();
		for (AlbumEntity entity : listSelect) {
			if (entity.isSelect()) {
				sb.append(entity.getGalary_item_content()).append(",");
			}
		}
		if (sb.length()>0) {
			sb.deleteCharAt(sb.length()-1);
		}
		return sb.toString();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mDatabase!=null) {
			mDatabase.closeDB();
		}
	}
}
