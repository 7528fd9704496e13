/*
 * Shows the videos of one activity in a two-column staggered grid, and starts one of two players
 * when a video is tapped. The user and activity arrive as Parcelable arguments from newInstance,
 * and processLogic builds the grid over a list that getData fills. Paging runs on the offset
 * sourcelimitStart. Each accepted page raises it by 20, and a refresh reuses it as the row count
 * so everything loaded so far comes back in one request. After every request the host
 * ActitvityWorksActivity ends both its refreshing and loading-more states.
 */
package com.example.kstxservice.ui.fragment.found;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.VideoActivityRecyclerListAdater;
import com.example.kstxservice.entity.ActivityEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.ActitvityWorksActivity;
import com.example.kstxservice.ui.PlayVideoActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.StaggeredGridSpacingItemDecoration;
import com.example.kstxservice.ui.VideoAliyunPlayerActivity;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class VideoStickyNavRecyclerViewFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private RecyclerView recycler;
    private VideoActivityRecyclerListAdater adapter;
    private UserEntity user;
    private ActivityEntity activityEntity;
    /**
     * Backing list for the adapter; getData appends to or clears it in place and then notifies the
     * adapter.
     */
    private List<VideoEntity> list;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_sticky_na_recycler_view_fragment);
        recycler = (RecyclerView) getViewById(R.id.recycler);
        // Needs the arguments bundle that newInstance sets; a fragment made without it gets null
        // from getArguments() and fails here.
        Bundle bundle = getArguments();
        user = bundle.getParcelable("user");
        activityEntity = bundle.getParcelable("activityEntity");
    }

    @Override
    protected void setListener() {
    }

    public static VideoStickyNavRecyclerViewFragment newInstance(UserEntity user, ActivityEntity activityEntity) {
        VideoStickyNavRecyclerViewFragment newFragment = new VideoStickyNavRecyclerViewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("user",user);
        bundle.putParcelable("activityEntity",activityEntity);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setRecyclerViewAdapter();
    }

    private void setRecyclerViewAdapter() {
        list = new ArrayList<>();
        adapter = new VideoActivityRecyclerListAdater(getActivity(), list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {

                // A type of "2" picks PlayVideoActivity with the external url. Any other type,
                // including null, takes the else branch and needs a video id.
                VideoEntity videoEntity = list.get(postion);
                if("2".equals(videoEntity.getType())){//外链
                    if(!StrUtil.isEmpty(videoEntity.getVideo_refer_url())){
                        Intent intent = new Intent(getActivity(),PlayVideoActivity.class);
                        // The video description serves as the player title, and the id travels
                        // with the url.
                        intent.putExtra("title",videoEntity.getVideo_desc());
                        intent.putExtra("url",videoEntity.getVideo_refer_url());
                        intent.putExtra("id",videoEntity.getVideo_id());
                        getActivity().startActivity(intent);

                    }else {
                        MyToast.makeText(getActivity(),"视频地址错误，无法播放视频",Toast.LENGTH_SHORT);
                    }
                }else {//原创
                    if(!StrUtil.isEmpty(videoEntity.getVideo_id())){

                        Intent intent = new Intent(getActivity(),VideoAliyunPlayerActivity.class);
                        // The whole entity is handed over, and the cast requires VideoEntity to be
                        // Parcelable.
                        intent.putExtra("data",(Parcelable) list.get(postion));
                        // Because startActivityForResult is called on the host activity, request
                        // code 30 and its result go to that activity's onActivityResult, not to
                        // this fragment.
                        getActivity().startActivityForResult(intent,30);
                    }
                    else {
                        MyToast.makeText(getActivity(),"视频错误，无法播放视频",Toast.LENGTH_SHORT);
                    }
                }

            }
        });
        // 11dp is converted to pixels for this screen and used as item spacing for 2 spans,
        // matching the span count of the layout manager below.
        recycler.addItemDecoration(new StaggeredGridSpacingItemDecoration(2, ScreenUtil.dp2px(11, getActivity()), true));
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the layout manager from moving items between spans to close gaps
        // that items of different heights leave.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recycler.setLayoutManager(staggeredGridLayoutManager);
        recycler.setAdapter(adapter);

    }

    /**
     *  type：1 首次加载 2：加载更多 3：下拉刷新
     * */
    private void getData(final boolean isNeedClearData, int limitStart, int refreshLimit, final boolean needAddSourceLimit, final boolean needAddSearchLimit, String type){
        // Both checks return before a request exists, so onFinished is never reached and the
        // host's refresh or load-more indicator is not ended by this path.
        if(user == null || StrUtil.isEmpty(user.getSys_account_id())){
            MyToast.makeText(getActivity(),"请先登录",Toast.LENGTH_SHORT);
            return;
        }

        if(activityEntity == null || StrUtil.isEmpty(activityEntity.getActivity_id())){
            MyToast.makeText(getActivity(),"数据有误",Toast.LENGTH_SHORT);
            return;
        }

        // The offset goes out as limitStart and the row count as limit; type is forwarded as given
        // by the caller.
        MyRequest request = new MyRequest("http://www.app-host.example/appActivity/selectFindVideoActivity", HttpMethod.POST, getActivity());
        request.setNeedProgressDialog(true).setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败")
                .addStringParameter("activity_id",activityEntity.getActivity_id())
                .addStringParameter("type",type)
                .addStringParameter("limit", String.valueOf(refreshLimit))
                .addStringParameter("limitStart",String.valueOf(limitStart))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        // Only a true result flag is handled; otherwise the list and offset are
                        // left as they were.
                        if(obj.getBoolean("result")){
                            List<VideoEntity> listResult = JSON.parseArray(obj.getString("data"),VideoEntity.class);

                            // With no rows returned nothing is cleared or advanced: the shown
                            // videos stay, and a later load-more asks for the same offset again.
                            if(listResult != null && listResult.size()> 0){
                                if(isNeedClearData)
                                    list.clear();

                                // A fixed step of 20, not the number of rows received. For
                                // example, a page of 5 rows still moves the offset from 0 to 20.
                                if(needAddSourceLimit)
                                    addSourceLoadMore();

                                if(needAddSearchLimit){

                                }
                                list.addAll(listResult);
                                adapter.notifyDataSetChanged();
                            }else {
                                MyToast.makeText(getActivity(),"暂无数据",Toast.LENGTH_SHORT);
                            }
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // The response may come after the fragment is detached, when getActivity()
                        // is null; the casts below need the host to be an ActitvityWorksActivity.
                        if (getActivity() == null) {
                            return;
                        }
                        ((ActitvityWorksActivity)getActivity()).endRefreshing();
                        ((ActitvityWorksActivity)getActivity()).endLoadingMore();
                    }
                });


    }


    @Override
    protected void onLazyLoadOnce() {
        // sourcelimitStart is 0 at this point, so the first page covers rows 0 to 19 and a
        // non-empty reply raises the offset to 20.
        getData(true,sourcelimitStart,20,true,false,"1");
    }


    int sourcelimitStart = 0;
    private void addSourceLoadMore(){
        sourcelimitStart += 20;
    }

    private void onLoad(boolean isLoadMore) {
        // Load-more appends 20 rows at the offset. Refresh reloads from row 0 with limit equal to
        // the offset, for example 60 after two load-mores, and leaves the offset unchanged. With
        // nothing loaded yet, refresh falls back to a first page of 20 that does advance the
        // offset.
        if(isLoadMore)
            getData(false,sourcelimitStart,20,true,false,"2");
        else if(sourcelimitStart == 0)
            getData(true,0,20,true,false,"3");
        else
            getData(true,0,sourcelimitStart,false,false,"3");

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        onLoad(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        onLoad(true);
        // True tells BGARefreshLayout that loading is under way; the host's endLoadingMore ends it
        // from onFinished.
        return true;
    }
}
