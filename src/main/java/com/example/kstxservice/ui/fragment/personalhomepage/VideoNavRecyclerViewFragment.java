/*
 * Shows one user's videos, passed in through the fragment arguments, in a vertical list that loads
 * in pages. initView reads the user, processLogic builds the empty list and its adapter, and the
 * first lazy load fetches the first page. Pull-to-refresh and load-more callbacks both go through
 * getData, which shares the list and the sourcelimitStart offset. Tapping an item either opens a
 * player straight from its referral URL or first fetches the video detail by id. When a page
 * request finishes, the hosting activity is told to stop its refresh and load-more indicators.
 */
package com.example.kstxservice.ui.fragment.personalhomepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.main20190515Adapters.PublicVideoRecyListAdapter;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.MyVideoAliyunPlayerActivity;
import com.example.kstxservice.ui.PersonalHomePageActivity;
import com.example.kstxservice.ui.PlayVideoActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.fragment.found.BaseFragment;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class VideoNavRecyclerViewFragment extends BaseFragment implements
		BGARefreshLayout.BGARefreshLayoutDelegate{

	private RecyclerView recycler;
	private List<VideoEntity> list;
	private PublicVideoRecyListAdapter adapter;
	/** 分页加载的起始位置 */
	int sourcelimitStart = 0;
	/**
	 * Read in initView; getData sends no request when this user or its account id is empty.
	 */
	private UserEntity personalUser;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_personal_home_page_video);
		recycler = getViewById(R.id.recycler);
		// Reads the user stored under the same key that newInstance writes.
		personalUser = getArguments().getParcelable("user");
		
	}
	
	@Override
	protected void onLazyLoadOnce() {
		// Passes true, so results are appended starting at sourcelimitStart, which is still 0 when
		// no page has loaded yet.
		getData(true);
	}

	@Override
	protected void setListener() {
	}


	public static VideoNavRecyclerViewFragment newInstance(UserEntity user) {
		VideoNavRecyclerViewFragment newFragment = new VideoNavRecyclerViewFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("user", user);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		setRecyclerViewAdapter();
	}

	private void setRecyclerViewAdapter() {
		// The adapter holds this same list, so getData changes it in place and then notifies the
		// adapter.
		list = new ArrayList<>();
		recycler.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL, false));
		adapter = new PublicVideoRecyListAdapter(getContext(), list);
		adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {

			@Override
			public void onItemClick(View view, int postion) {
				VideoEntity videoEntity = adapter.getItem(postion);
				// Items of type "2" play from video_refer_url in PlayVideoActivity with no server
				// call; all other items are checked by status and id.
				if ("2".equals(videoEntity.getType())) {
					if (!StrUtil.isEmpty(videoEntity.getVideo_refer_url())) {
						Intent intent = new Intent(getContext(), PlayVideoActivity.class);
						intent.putExtra("title", videoEntity.getVideo_desc());
						intent.putExtra("url", videoEntity.getVideo_refer_url());
						intent.putExtra("id", videoEntity.getVideo_id());
						getContext().startActivity(intent);
					}else {
						showToast("视频地址错误，无法播放视频");
					}
				}else {
					if (!StrUtil.isEmpty(videoEntity.getVideo_id())) {
						// Statuses 0 and 2 to 7 only show a message. Any other value fetches the
						// detail through getVideoData. For example, status 3 shows a toast and
						// sends no request.
						switch (StrUtil.getZeroInt(videoEntity.getVideo_status())) {
						case 0:
							showToast("视频有误，无法播放");
							break;
						case 2:
							showToast("上传未完成,请先上传完");
							break;
						case 3:
							showToast("转码中..请稍后刷新列表播放");
							break;
						case 4:
							showToast("转码失败..请稍后刷新列表播放");
							break;
						case 5:
							showToast("审核中..请稍后刷新列表播放");
							break;
						case 6:
							showToast("该视频已被屏蔽，无法播放");
							break;
						case 7:
							showToast("上传已完成，正在转码中，无法播放.请稍后几分钟刷新列表播放");
							break;
						default:
							getVideoData(videoEntity.getVideo_id());
							break;
						}
					}else {
						showToast("视频错误，无法播放视频");
					}
				}
			}
		});
		recycler.setAdapter(adapter);
	}
	
	/**
	 * Posts the id, the cached account id (or an empty string when no user is cached) and type 3.
	 * The player starts only when the result is true and the data parses to a VideoEntity with a
	 * non-empty id; otherwise a toast is shown.
	 */
	public void getVideoData(String id){
		new MyRequest("http://www.videoportal.example/appvideo/selectVideoBeanDetail", HttpMethod.POST,getActivity())
		.setNeedProgressDialog(true).setProgressMsg("获取数据中．．").setOtherErrorShowMsg("视频获取失败")
		.addStringParameter("video_id", id)
		.addStringParameter("sys_account_id", DataCache.getUser(getContext())==null?"":DataCache.getUser(getContext()).getSys_account_id())
		.addStringParameter("type", "3")
		.execute(new InternetCallBack<String>(){
			@Override
			public void onSuccess(String arg0) {
				JSONObject obj = JSONObject.parseObject(arg0);
				if (obj.getBooleanValue("result")) {
					VideoEntity result = JSON.parseObject(obj.getString("data"), VideoEntity.class);
					if (result != null && !StrUtil.isEmpty(result.getVideo_id())) {
						// The response can arrive after the fragment is detached; with no context
						// the player is not started.
						if (getContext() == null) {
							return;
						}
						Intent intent = new Intent(getContext(), MyVideoAliyunPlayerActivity.class);
						intent.putExtra("data", result);
						intent.putExtra("title", result.getVideo_desc());
						intent.putExtra("ispublic", true);
						getContext().startActivity(intent);
					}else {
						showToast("数据有误");
					}
				}else {
					showToast("数据有误");
				}
			}
			
			// Errors get only the base handling, which has the message set by
			// setOtherErrorShowMsg.
			@Override
			public void onError(Throwable arg0, boolean arg1) {
				super.onError(arg0, arg1);
			}
			@Override
			public void onFinished() {
				super.onFinished();
			}
		});
	}
	
	/**
	 * 获取数据
	 * @param isLoadMore true为加载更多，false为刷新
	 */
	private void getData(boolean isLoadMore) {
		//用户id不能为空
		if (personalUser==null||StrUtil.isEmpty(personalUser.getSys_account_id())) {
			showToast("用户数据有误");
		}else {
			
			// Asks for 20 rows. Load-more sends the current offset, and refresh always sends 0.
			new MyRequest("http://www.videoportal.example/appAttention/selectAttentionVideoList", HttpMethod.POST,getActivity())
			.setNeedProgressDialog(true).setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败")
			.addStringParameter("limit", String.valueOf(20))
			.addStringParameter("limitStart",isLoadMore?String.valueOf(sourcelimitStart):"0")
			.addStringParameter("noticer_id",personalUser.getSys_account_id())
			.execute(new InternetCallBack<String>() {

				@Override
				public void onSuccess(String arg0) {
					JSONObject obj = JSON.parseObject(arg0);
					if (obj.getBoolean("result")) {
						List<VideoEntity> listResult = JSON.parseArray(
								obj.getString("data"),VideoEntity.class);
						if (listResult != null && listResult.size() > 0) {
							// Load-more appends and moves the offset forward. For example, with
							// offset 20 and a page of 20, items go in at positions 20 to 39 and
							// the offset becomes 40. Refresh replaces the list and sets the offset
							// to the page size.
							if (isLoadMore) {
								int positionStart = list.size();
								list.addAll(listResult);
								adapter.notifyItemRangeInserted(positionStart, listResult.size());
								sourcelimitStart += listResult.size();
							} else {
								list.clear();
								list.addAll(listResult);
								adapter.notifyDataSetChanged();
								sourcelimitStart = listResult.size();
							}
						} else {
							// An empty page leaves the list and the offset unchanged, so the next
							// load-more asks for the same offset again.
							showToast("暂无数据");
						}
					}
				}

				@Override
				public void onFinished() {
					super.onFinished();
					// Runs after success and failure alike. It casts the host to
					// PersonalHomePageActivity to end both indicators.
					if (getActivity() == null) {
						return;
					}
					((PersonalHomePageActivity)getActivity()).endRefreshing();
					((PersonalHomePageActivity)getActivity()).endLoadingMore();
				}
			});
		}
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		getData(false);
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		getData(true);
		// Returning true keeps the layout in its loading-more state until onFinished calls
		// endLoadingMore on the host.
		return true;
	}

}
