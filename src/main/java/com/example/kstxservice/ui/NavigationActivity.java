/*
 * Shows the navigation screen: a draggable grid of the user's own channels, kept in a local
 * database through MyChannelDBHelper, and a grouped grid of other channels loaded from the server
 * and merged with custom entries stored through HistoryMuseumContentTypeDBHelper. The top bar's
 * right button switches both adapters between normal and edit mode. In edit mode, tapping one of
 * the user's channels removes it after confirmation and tapping another channel adds it. In normal
 * mode, either tap opens HistoryMuseumTypeContentActivity with a MyChannelEntity. The request
 * callbacks fill listMyChannel and listOtherChannel in place, and the adapters built in initData
 * already hold those same list objects.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.GroupedRecyclerViewAdapter.BaseViewHolder;
import com.example.kstxservice.adapter.GroupedRecyclerViewAdapter.GroupedGridLayoutManager;
import com.example.kstxservice.adapter.GroupedRecyclerViewAdapter.GroupedRecyclerViewAdapter;
import com.example.kstxservice.adapter.HistoryMuseumTypeGroupedGridListAdapter;
import com.example.kstxservice.adapter.MyChannelGridViewAdapter;
import com.example.kstxservice.dbhelper.HistoryMuseumContentTypeDBHelper;
import com.example.kstxservice.dbhelper.MyChannelDBHelper;
import com.example.kstxservice.entity.HistoryHuseumContentTypeEntity;
import com.example.kstxservice.entity.HistoryHuseumTypeEntity;
import com.example.kstxservice.entity.MyChannelEntity;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.custviews.MyDragGridView;
import com.example.kstxservice.ui.fragment.main20190510fragments.FragmentHome;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 *   导航：我的频道与其他频道
 */
public class NavigationActivity extends BaseAppCompatActivity {

	private TopBar topBar;
	/**
	 * Grid of the user's channels; a drag reports from/to positions to the change listener, which
	 * reorders listMyChannel and persists the order.
	 */
	MyDragGridView myChannel_gv;
	private PullLoadMoreRecyclerView other_channel_rv;//其他频道

	/**
	 * Shared with adapterMyChannel, so it is only ever cleared and refilled, never reassigned; a
	 * new list object would leave the adapter showing stale data.
	 */
	private List<MyChannelEntity> listMyChannel;//我的频道数据列表
	/**
	 * Each group carries a subclass list; for groups with custom_status "1", initSelectList makes
	 * the list end with an isAddMore "+手输" entry.
	 */
	private ArrayList<HistoryHuseumTypeEntity> listOtherChannel;//其他频道数据

	public static int NORMAL_MODE = 1;//正常模式
	public static int EDIT_MODE = 2;//编辑模式
	public static int DEFAULT_MODE = 3;
	/**
	 * Starts as NORMAL_MODE (1); rightBtnClick flips it between NORMAL_MODE and EDIT_MODE, and
	 * setCurrentMode pushes it to both adapters.
	 */
	public int CURRENT_MODE = 1;


	private MyChannelGridViewAdapter adapterMyChannel;//我的频道适配器
	private HistoryMuseumTypeGroupedGridListAdapter adapterOtherChannel;//其他频道适配器

	/**
	 * Used both by the grouped adapter and its layout manager, and by commitCustomSurname to
	 * decide whether a single-item insert notification is enough.
	 */
	private int spanCount = 4;//其他频道每行显示的分类个数

    MyChannelDBHelper myChannelDBHelper;

	@Override
	protected void setView() {
		setContentView(R.layout.activity_navigation);

		// Clears the base-class flag and sets the status bar colour here directly to opaque white.
		isNeedSetStatusBarBackground = false;
		ScreenUtil.setStatusBarBackground(0xFFFFFFFF, true, getMyActivity());
	}

	@Override
	protected void initView() {
		topBar = findViewById(R.id.topBar);
		myChannel_gv = findViewById(R.id.channel_gv);
		other_channel_rv = findViewById(R.id.other_channel_rv);
	}

	HistoryMuseumContentTypeDBHelper hmct;//博物馆分类详情DB
	@Override
	protected void initData() {
		// Reads and writes the locally stored custom subclass entries that initSelectList merges
		// and commitCustomSurname saves.
		hmct = new HistoryMuseumContentTypeDBHelper(getMyContext());

		topBar.setTitleText("导航");
		topBar.setLeftVisibility(View.VISIBLE);
		topBar.setRightVisibility(View.VISIBLE);
		topBar.setRightText("编辑");
		topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
			@Override
			public void leftBtnClick() {
				// Every way of leaving the screen, and every mode toggle, raises FragmentHome's
				// static refresh flag.
				FragmentHome.needRereshTabelLayout = true;
				NavigationActivity.this.myFinish();
			}

			@Override
			public void rightBtnClick() {
				FragmentHome.needRereshTabelLayout = true;
				if (CURRENT_MODE == NORMAL_MODE) {
					CURRENT_MODE = EDIT_MODE;
				} else {
					CURRENT_MODE = NORMAL_MODE;
				}
				setCurrentMode();
			}
		});

        myChannelDBHelper = new MyChannelDBHelper(getMyContext());

		// Both adapters start on empty lists; the server requests in executeMoreMethod fill them
		// later.
		initMyChannelAdapter();
		initOtherChannelAdapter();
	}

	@Override
	public void onBackPressed() {
		FragmentHome.needRereshTabelLayout = true;
		super.onBackPressed();
	}

	@Override
	protected void executeMoreMethod() {
		// Two independent requests: the first merges the user's channels with server data, and the
		// second loads the other-channel groups.
		getHistoryMuseumHeaderType();
		getOtherChannelData();
	}

	/**
	 * Updates the button label for each mode, then redraws every item in both adapters so that the
	 * edit-mode appearance switches together.
	 */
	void setCurrentMode() {
		if (CURRENT_MODE == NORMAL_MODE) {
			topBar.setRightText("编辑");
		}
		if (CURRENT_MODE == EDIT_MODE) {
			topBar.setRightText("完成");
		}
		adapterMyChannel.setMode(CURRENT_MODE);
		adapterMyChannel.notifyDataSetChanged();
		adapterOtherChannel.setMode(CURRENT_MODE);
		adapterOtherChannel.notifyDataSetChanged();
	}


	//*****我的频道*****
	//*****我的频道*****
	//*****我的频道*****
	public void initMyChannelAdapter() {
		listMyChannel = new ArrayList<>();
		adapterMyChannel = new MyChannelGridViewAdapter(
				getMyContext(), listMyChannel, CURRENT_MODE);
		myChannel_gv.setAdapter(adapterMyChannel);
		myChannel_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// In edit mode, only entries whose head_child_type is not "1" and that have a
				// child id can be removed; taps on any other entry do nothing.
				if (CURRENT_MODE == EDIT_MODE) {
					if (!"1".equals(listMyChannel.get(position).getHead_child_type()) &&
							!StrUtil.isEmpty(listMyChannel.get(position).getHistory_type_child_id())){

						ConnectSetDialog.showCustom(getMyActivity(), "温馨提示",
								"是否确认从我的频道移除？", "移除",
								new DialogCallBackAbstract() {
							@Override
							public void onClick(AlertDialog dialog) {
								// Finds the matching other-channel child, first by group
								// history_type_id and then by subclass id, so its selected flag
								// can be cleared and it can be added again. A matching group with
								// no children ends the search, and a group without the child
								// leaves both indexes at -1.
								int listOtherChannelNeedRemovePotion = -1;
								int listOtherChannelNeedRemoveChildPotion = -1;
								for(int i = 0;i<listOtherChannel.size();i++){
									if (listOtherChannel.get(i).getHistory_type_id().equals(
											listMyChannel.get(position).getHistory_type_id())){
										List<HistoryHuseumContentTypeEntity> listContent =
												listOtherChannel.get(i).getSubclassList();
										if (listContent != null && listContent.size()>0){
											for(int j = 0;j<listContent.size();j++){
												if (listContent.get(j).getOfficial_type_subclass_id().equals(
														listMyChannel.get(position).getHistory_type_child_id())){
													listOtherChannelNeedRemovePotion = i;
													listOtherChannelNeedRemoveChildPotion = j;
													break;
												}
											}
										}else{
											break;
										}
									}
								}
								if (listOtherChannelNeedRemovePotion!=-1 && listOtherChannelNeedRemoveChildPotion != -1){
									listOtherChannel.get(listOtherChannelNeedRemovePotion).
											getSubclassList().get(listOtherChannelNeedRemoveChildPotion).setSelect(false);
									adapterOtherChannel.notifyChildChanged(listOtherChannelNeedRemovePotion,
											listOtherChannelNeedRemoveChildPotion);
								}
								// The database row is deleted before the in-memory entry, using
								// the position captured when the item was tapped.
								myChannelDBHelper.delete(listMyChannel.get(position));
								listMyChannel.remove(position);
								adapterMyChannel.notifyDataSetChanged();
								super.setCancelCallBack(dialog);
							}
						},"取消",null);
					}
				} else {
					// In normal mode, a tap passes the stored channel entity unchanged as the
					// "data" extra.
					Intent intent = new Intent(getMyContext(), HistoryMuseumTypeContentActivity.class);
					intent.putExtra("data", listMyChannel.get(position));
					myStartActivity(intent);
				}
			}
		});
		myChannel_gv.setOnChangeListener(new MyDragGridView.OnChanageListener() {
            @Override
            public void onChange(int from, int to) {
                // Moves the dragged item through adjacent swaps. For example, from=1 and to=4
                // swaps (1,2), (2,3) and (3,4): the item lands at 4 and the items at 2 to 4 shift
                // left by one.
                if (from < to) {// 逐个交换顺序
                    for (int i = from; i < to; i++) {
                        Collections.swap(listMyChannel, i, i + 1);
                    }
                } else if (from > to) {
                    for (int i = from; i > to; i--) {
                        Collections.swap(listMyChannel, i, i - 1);
                    }
                }
                // The helper assigns and saves sort indexes; the list is replaced only when it
                // returns a non-empty result.
                List<MyChannelEntity> listChannelResult = myChannelDBHelper.setSortIndexAndSave(listMyChannel);
                if (listChannelResult != null && listChannelResult.size()>0){
                    listMyChannel.clear();
                    listMyChannel.addAll(listChannelResult);
                    adapterMyChannel.notifyDataSetChanged();
                }
			}
		});
	}

	//***其他频道***
	//***其他频道***
	//***其他频道***
	public void initOtherChannelAdapter(){
		listOtherChannel = new ArrayList<>();
		// Both pull directions are disabled; the listener only resets the loading state.
		other_channel_rv.setPushRefreshEnable(false);
        other_channel_rv.setPullRefreshEnable(false);
		other_channel_rv.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
			@Override
			public void onRefresh() {
				other_channel_rv.setPullLoadMoreCompleted();
			}

			@Override
			public void onLoadMore() {
				other_channel_rv.setPullLoadMoreCompleted();
			}
		});
		// The layout manager receives the adapter so that it can give headers a full row and lay
		// out children spanCount per row.
		adapterOtherChannel = new HistoryMuseumTypeGroupedGridListAdapter(this, listOtherChannel, spanCount, CURRENT_MODE);
		GroupedGridLayoutManager gridLayoutManager = new GroupedGridLayoutManager(this, spanCount, adapterOtherChannel);
		other_channel_rv.getRecyclerView().setLayoutManager(gridLayoutManager);
		adapterOtherChannel.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
			@Override
			public void onHeaderClick(GroupedRecyclerViewAdapter adapter,
									  BaseViewHolder holder, int groupPosition) {
			}
		});
		adapterOtherChannel.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
			@Override
			public void onChildClick(GroupedRecyclerViewAdapter adapter,
									 BaseViewHolder holder, int groupPosition, int childPosition) {
				// The trailing "+手输" entry opens the surname dialog instead of being added as a
				// channel.
				if (listOtherChannel.get(groupPosition).getSubclassList().get(childPosition).isAddMore()){
					showSurnameDialog(listOtherChannel.get(groupPosition).getHistory_type_id(), groupPosition);
				}else{
					if (CURRENT_MODE == EDIT_MODE){
						// The cap of 20 channels is checked before the already-added check, so a
						// full list shows the limit message even for selected entries.
						if (listMyChannel.size() >= 20){
							showToastShortTime("我的频道最多添加20个");
							return;
						}
						// isSelect marks entries already in the user's channels; it is cleared
						// again on removal.
						if (listOtherChannel.get(groupPosition).getSubclassList().get(childPosition).isSelect()){
							showToastShortTime("已添加到我的频道");
						}else{
							// The child is marked and redrawn even if addChildChannel then finds a
							// duplicate and declines to add it.
							listOtherChannel.get(groupPosition).getSubclassList().get(childPosition).setSelect(true);
							addChildChannel(listOtherChannel.get(groupPosition).getSubclassList().get(childPosition));
							adapterOtherChannel.notifyChildChanged(groupPosition, childPosition);
						}
					}else{
						//把HistoryHuseumContentTypeEntity转换为 MyChannelEntity
						HistoryHuseumContentTypeEntity historyHuseumContentTypeEntity =
								listOtherChannel.get(groupPosition).getSubclassList().get(childPosition);
						// Builds a temporary, unsaved entity that carries only the name, type id
						// and child id to the content screen.
						MyChannelEntity myChannelEntity = new MyChannelEntity();
						myChannelEntity.setHistory_type_name(historyHuseumContentTypeEntity.getSubclass_name());
						myChannelEntity.setHistory_type_id(historyHuseumContentTypeEntity.getHistory_type_id());
						myChannelEntity.setHistory_type_child_id(historyHuseumContentTypeEntity.getOfficial_type_subclass_id());

						Intent intent = new Intent(getMyContext(), HistoryMuseumTypeContentActivity.class);
						intent.putExtra("data", myChannelEntity);
						myStartActivity(intent);
					}
				}
			}
		});
		other_channel_rv.setAdapter(adapterOtherChannel);
	}

	//添加分类到我的频道
	private void addChildChannel(HistoryHuseumContentTypeEntity historyHuseumContentTypeEntity){
		//如果listMyChannel为空则将listMyChannel从数据库中初始化
		if (listMyChannel.size() == 0){
			// Loads stored channels in ascending sort order. If the database is empty too, the
			// else branch adds the entry as the first channel.
			listMyChannel.addAll(myChannelDBHelper.findListOrderBySortIndexAsc());
		}
		//首先判断MyChannel中是否已经包含该对象，如果已包含则不添加
		if (listMyChannel.size() != 0){
			for(int i = 0;i<listMyChannel.size();i++){
				MyChannelEntity myChannelEntity = listMyChannel.get(i);
				// Entries with head_child_type "1" are never treated as duplicates; a duplicate
				// must match both type id and child id.
				if(!"1".equals(myChannelEntity.getHead_child_type())){
					if (historyHuseumContentTypeEntity.getHistory_type_id().equals(myChannelEntity.getHistory_type_id()) &&
							historyHuseumContentTypeEntity.getOfficial_type_subclass_id().equals(myChannelEntity.getHistory_type_child_id())){
						showToastLongTime("已添加至我的频道");
						return;
					}
				}
			}

			//把HistoryHuseumContentTypeEntity转换为 MyChannelEntity
			MyChannelEntity myChannelEntity = new MyChannelEntity();
			myChannelEntity.setHistory_type_child_id(historyHuseumContentTypeEntity.getOfficial_type_subclass_id());
			myChannelEntity.setHistory_type_id(historyHuseumContentTypeEntity.getHistory_type_id());
			myChannelEntity.setUpdated_at(historyHuseumContentTypeEntity.getCustomUpdated_at());
			myChannelEntity.setCreated_at(historyHuseumContentTypeEntity.getCustomCreated_at());
			// The new index is the last entry's index plus one; for example, a last index of 5
			// gives 6. This relies on the list being ordered by sort index.
			myChannelEntity.setSortIndex(listMyChannel.get(listMyChannel.size()-1).getSortIndex()+1);
			myChannelEntity.setHistory_type_name(historyHuseumContentTypeEntity.getSubclass_name());
			// A system subclass ("1") becomes head_child_type "2"; any other value becomes "3".
			if ("1".equals(historyHuseumContentTypeEntity.getSystemOrCustom())){//1为系统分类，2为自定义分类
				myChannelEntity.setHead_child_type("2");
			}else{
				myChannelEntity.setHead_child_type("3");
			}
			myChannelEntity.setSelect(false);

			// The entity is saved, then read back, and the stored row is listed only when it has a
			// type id.
			myChannelDBHelper.save(myChannelEntity);
			MyChannelEntity saveResult = myChannelDBHelper.findChildTypeById(myChannelEntity);
			if (saveResult != null && !StrUtil.isEmpty(saveResult.getHistory_type_id())){
				listMyChannel.add(saveResult);
				adapterMyChannel.notifyDataSetChanged();
			}
		}else{//我的频道为空时作为第一个频道添加
			MyChannelEntity myChannelEntity = new MyChannelEntity();
			myChannelEntity.setHistory_type_child_id(historyHuseumContentTypeEntity.getOfficial_type_subclass_id());
			myChannelEntity.setHistory_type_id(historyHuseumContentTypeEntity.getHistory_type_id());
			myChannelEntity.setUpdated_at(historyHuseumContentTypeEntity.getCustomUpdated_at());
			myChannelEntity.setCreated_at(historyHuseumContentTypeEntity.getCustomCreated_at());
			myChannelEntity.setHistory_type_name(historyHuseumContentTypeEntity.getSubclass_name());
			// The first channel gets sort index 1, and the row read back is added without a check.
			myChannelEntity.setSortIndex(1);
			if ("1".equals(historyHuseumContentTypeEntity.getSystemOrCustom())){//1为系统分类，2为自定义分类
				myChannelEntity.setHead_child_type("2");
			}else{
				myChannelEntity.setHead_child_type("3");
			}
			myChannelEntity.setSelect(false);
			myChannelDBHelper.save(myChannelEntity);

			listMyChannel.add(myChannelDBHelper.findChildTypeById(myChannelEntity));
			adapterMyChannel.notifyDataSetChanged();
		}
	}

	//获取首页菜单
	public void getHistoryMuseumHeaderType() {
		// Fetches the head types and merges them with the current channels through
		// synthesisDataAndSave, which also persists the result; an empty error message is
		// configured.
		new MyRequest("https://www.history-app.example/appUserOfficialHistory/selectHistoryTypeList", HttpMethod.GET, getMyActivity())
				.setNeedProgressDialog(true)
				.setOtherErrorShowMsg("")
				.execute(new InternetCallBack<String>() {

					@Override
					public void onSuccess(String arg0) {
						JSONObject obj = JSONObject.parseObject(arg0);
						if (obj.getBooleanValue("result")) {
							List<MyChannelEntity> listResult = JSON.parseArray(obj.getString("data"), MyChannelEntity.class);
							if (listResult != null && listResult.size()>0){
								List<MyChannelEntity> listChannelResult = myChannelDBHelper.synthesisDataAndSave(listMyChannel, listResult);
								if (listChannelResult != null && listChannelResult.size()>0){
									listMyChannel.clear();
									listMyChannel.addAll(listChannelResult);
									adapterMyChannel.notifyDataSetChanged();
								}
							}

						}
					}

					@Override
					public void onError(Throwable arg0, boolean arg1) {
						super.onError(arg0, arg1);
						//服务器获取失败也直接从DB里查询数据
						List<MyChannelEntity> listChannelResult = myChannelDBHelper.synthesisDataAndSave(listMyChannel, null);
						if (listChannelResult != null && listChannelResult.size()>0){
							listMyChannel.clear();
							listMyChannel.addAll(listChannelResult);
							adapterMyChannel.notifyDataSetChanged();
						}
					}

				});

	}

	//获取其他频道数据:展厅分类
	public void getOtherChannelData() {
		new MyRequest("https://www.history-app.example/appUserOfficialHistory/selectOfficialHistoryType", HttpMethod.GET, this)
				.setNeedProgressDialog(true)
				.setOtherErrorShowMsg("获取其他频道失败")
				.setProgressMsg("获取其他频道中..")
				.execute(new InternetCallBack<String>() {

					@Override
					public void onSuccess(String arg0) {
						JSONObject obj = JSON.parseObject(arg0);
						// Only a true result with a non-empty data array replaces the groups;
						// every other outcome falls through to the failure toast.
						if (obj.getBoolean("result")) {
							List<HistoryHuseumTypeEntity> result = JSON.parseArray(
									obj.getString("data"), HistoryHuseumTypeEntity.class);
							if (result != null && result.size() > 0) {
								listOtherChannel.clear();
								listOtherChannel.addAll(result);
								adapterOtherChannel.notifyDataSetChanged();
								// Runs after the full refresh because it edits the groups' child
								// lists in place and sends finer-grained notifications of its own.
								initSelectList();
								return;
							}
						}
						showToastShortTime("获取馆类型失败");
					}

					@Override
					public void onFinished() {
						super.onFinished();
						// Resets the pull state whether the request succeeded or failed.
						other_channel_rv.setPullLoadMoreCompleted();
					}

				});
	}

	/**
	 * 将本地数据库中保存的自定义分类合并到其他频道列表，并在每组末尾添加“+手输”按钮
	 */
	private void initSelectList(){
		if(listOtherChannel != null && listOtherChannel.size()>0){
			for (int i=0;i<listOtherChannel.size();i++) {
				//1为自定义状态的分类，如果为自定义则需要从本地查询数据
				if ("1".equals(listOtherChannel.get(i).getCustom_status())){
					List<HistoryHuseumContentTypeEntity> listContentDB = hmct.findByHistoryTypeId(
							listOtherChannel.get(i).getHistory_type_id());
					List<HistoryHuseumContentTypeEntity> listChildContent =
							listOtherChannel.get(i).getSubclassList();
					if (listContentDB != null && listContentDB.size()>0){
						// With no server children, the stored entries become the group's child
						// list directly.
						if (listChildContent == null || listChildContent.size()==0){
							listChildContent = listContentDB;
							listOtherChannel.get(i).setSubclassList(listChildContent);
						}else{
							// Entries are merged one by one, unless the list holds only the "+手输"
							// entry. Stored entries that the server also returns are re-saved with
							// server data when custom ("2") or deleted otherwise; stored entries
							// absent from the server are appended at the end.
							if(listChildContent.size() != 1 || !listChildContent.get(listChildContent.size()-1).isAddMore()){
								for (int j = 0; j < listContentDB.size(); j++) {
									boolean DBIsInlistChildContent = false;
									for (int k = 0;k<listChildContent.size();k++) {
										if (listChildContent.get(k).isAddMore()){
											continue;
										}
										if(listContentDB.get(j).getOfficial_type_subclass_id().equals(
												listChildContent.get(k).getOfficial_type_subclass_id())){
											/**
											 * 线上列表中已存在该分类：自定义分类（2）用线上数据重新保存到数据库，
											 * 其他分类则从数据库中删除
											 */
											if ("2".equals(listChildContent.get(k).getSystemOrCustom())){
												hmct.save(listChildContent.get(k));
											}else{
												hmct.delete(listContentDB.get(j));
											}
											DBIsInlistChildContent = true;
											break;
										}
									}
									if(!DBIsInlistChildContent){
										listChildContent.add(listContentDB.get(j));
									}
								}
							}else{
								//只有“+手输”按钮时，将数据库数据插入到按钮之前
								listChildContent.addAll(listChildContent.size() - 1, listContentDB);
							}
						}
						adapterOtherChannel.notifyChildrenChanged(i);
					}
					// Still null only when both the server list and the stored list were empty.
					if (listChildContent == null) {
						listChildContent = new ArrayList<>();
						listOtherChannel.get(i).setSubclassList(listChildContent);
					}
					//添加“+手输”按钮
					if (listChildContent.size() == 0
							|| !listChildContent.get(listChildContent.size() - 1).isAddMore()) {
						HistoryHuseumContentTypeEntity contentTypeEntity = new HistoryHuseumContentTypeEntity();
						contentTypeEntity.setSubclass_name("+手输");
						contentTypeEntity.setSelect(false);
						contentTypeEntity.setAddMore(true);
						listChildContent.add(contentTypeEntity);
						adapterOtherChannel.notifyChildInserted(i, listChildContent.size() - 1);
					}
				}
            }
		}
	}

	/**
	 * 显示姓名dialog
	 */
	public void showSurnameDialog(final String history_type_id, final int groupPosition) {
		// The dialog is shown first and its content is attached afterwards through
		// window.setContentView.
		AlertDialog.Builder builder = new AlertDialog.Builder(getMyActivity(), R.style.mydialog);
		final AlertDialog dialog = builder.create();
		if (!dialog.isShowing()) {
			dialog.show();
		}
		Window window = dialog.getWindow();
		View contentView = View.inflate(getMyActivity(), R.layout.create_surname_dialog, null);
		final EditText surname_et = contentView.findViewById(R.id.surname_et);
		Button commit = contentView.findViewById(R.id.commit);
		ImageView cancel = contentView.findViewById(R.id.cancel);

		// An AlertDialog without an input view sets this flag, which keeps the soft keyboard from
		// opening for the EditText; clearing it lets the keyboard appear.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The form is validated only when userIsNull(true) returns false.
				if (!userIsNull(true)) {
					/*
					 * 姓名表单验证
					 */
					if (!StrUtil.isEmpty(surname_et.getText().toString())) {
						// Accepts a non-empty name of at most two characters after trimming. For
						// example, "张" is submitted as "张氏" and the dialog closes first.
						if (surname_et.getText().toString().trim().length() <= 2) {
							if (StrUtil.isEmpty(history_type_id)) {
								showToastShortTime("数据有误");
							} else {
								if (dialog.isShowing()) {
									dialog.dismiss();
									dialog.cancel();
								}
								commitCustomSurname(history_type_id, surname_et.getText().toString() + "氏", groupPosition);
							}
						} else {
							showToastShortTime("请输入最多两个字的姓");
						}
					} else {
						showToastShortTime("请输入最多两个字的姓");
					}
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dialog.isShowing()) {
					dialog.dismiss();
					dialog.cancel();
				}
			}
		});

		window.setContentView(contentView);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Makes the dialog slightly translucent and dims the screen behind it to 70%.
		lp.alpha = 0.97f;
		lp.dimAmount = 0.7f;
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.setWindowAnimations(R.style.DialogAnimation);
	}

	/**
	 * 添加姓名
	 *
	 * @param history_type_id
	 * @param subclass_name
	 * @param groupPosition
	 */
	public void commitCustomSurname(String history_type_id, String subclass_name, final int groupPosition) {

		// Posts the account id, the trimmed name and the group type id; groupPosition is kept so
		// that the result is placed in the same group.
		new MyRequest("https://www.history-app.example/appUserOfficialHistory/createCustomHistoryType", HttpMethod.POST, this)
				.setNeedProgressDialog(true)
				.setOtherErrorShowMsg("添加失败")
				.setProgressMsg("添加中..")
				.addStringParameter("sys_account_id", getUserID())
				.addStringParameter("subclass_name", subclass_name.trim())
				.addStringParameter("history_type_id", history_type_id)
				.execute(new InternetCallBack<String>() {

					@Override
					public void onSuccess(String arg0) {
						JSONObject obj = JSON.parseObject(arg0);
						if (obj.getBoolean("result")) {
							showToastShortTime(obj.getString("message"));
							HistoryHuseumContentTypeEntity result = JSON.parseObject(
									obj.getString("data"), HistoryHuseumContentTypeEntity.class);
							if (result != null && !StrUtil.isEmpty(result.getOfficial_type_subclass_id())) {
								// Only custom ("2") results are stored locally, which is where
								// initSelectList later reads custom entries from.
								if ("2".equals(result.getSystemOrCustom())){
									hmct.save(result);
								}
								List<HistoryHuseumContentTypeEntity> contentTypeEntities =
										listOtherChannel.get(groupPosition).getSubclassList();
								boolean surnameIsInList = false;
								// A result already in the group, matched by subclass id with the
								// button skipped, is not inserted again.
								for (int i = 0;i<contentTypeEntities.size();i++){
									if(!contentTypeEntities.get(i).isAddMore() &&
											contentTypeEntities.get(i).getOfficial_type_subclass_id().equals(
													result.getOfficial_type_subclass_id())){
										surnameIsInList = true;
										break;
									}
								}
								if (!surnameIsInList){
									//插入到“+手输”按钮之前
									contentTypeEntities.add(contentTypeEntities.size() - 1, result);
									// With spanCount 4, two items plus "+" grow to four entries; 3
									// % 4 != 0, so one insert at index 2 is enough. Three items
									// plus "+" grow to five; 4 % 4 == 0 because "+" wraps to a new
									// row, so the whole list is refreshed.
									if ((contentTypeEntities.size() - 1) % spanCount != 0){
										adapterOtherChannel.notifyChildInserted(groupPosition, contentTypeEntities.size() - 2);
									}else{
										adapterOtherChannel.notifyDataChanged();
									}
								}
								return;
							}
						}
						// Reached whenever the result flag is false or the returned entity has no
						// subclass id.
						showToastShortTime("获取馆类型失败");
					}

					@Override
					public void onFinished() {
						super.onFinished();
					}
				});
	}

	@Override
	protected void onDestroy() {
		// Closes both database helpers, skipping any that initData never created.
		super.onDestroy();
		if (myChannelDBHelper != null) {
            myChannelDBHelper.closeDB();
        }
        if (hmct != null) {
            hmct.closeDB();
        }
	}
}
