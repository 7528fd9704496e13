/*
 * Shows a paged list of videos from a remote list endpoint, either as a plain feed or as search
 * results for a title typed in the host activity. onCreateView builds the adapter and pull
 * listeners and can fetch the first page; onVisibleLoad, onSearch and the pull gestures then call
 * getData. getData shares videoList and two offset counters, sourcelimitStart and
 * searchLimitStart, which move forward only when a non-empty page arrives. Tapping an item either
 * opens an external URL player, or fetches full details through getVideoData and opens the in-app
 * player.
 */
package com.example.kstxservice.ui.fragment.main20190510fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.main20190515Adapters.PublicVideoRecyListAdapter;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.MyVideoAliyunPlayerActivity;
import com.example.kstxservice.ui.PlayVideoActivity;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.fragment.FoundFragment;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.HttpMethod;

public class VideoRecordFragment extends MyBaseFragment{
    /**
     * List view with pull-down refresh and push-up load-more; its listeners route into onLoad.
     */
    private PullLoadMoreRecyclerView recycler;
    /**
     * Backing list that is shared with the adapter, so every change must be followed by
     * adapter.notifyDataSetChanged().
     */
    private List<VideoEntity> videoList = null;
    private PublicVideoRecyListAdapter adapter;
    /**
     * Read from the arguments; when false, onCreateView skips the first fetch and onVisibleLoad
     * does it later.
     */
    private boolean isNeedLoadData=true;
    private boolean isSearchMode=false;//是否是搜索模式启动
    private EditText searchET;
    /**
     * Title used by the current search; it is also sent as video_title on every list request, so
     * outside search mode it is usually null.
     */
    private String searchTitle;
    /**
     * Offset of the next plain-feed page. It grows by 20 per non-empty page, so after three pages
     * it is 60.
     */
    int sourcelimitStart = 0;
    private int searchLimitStart=0;//搜索状态下的limitstart
    /**
     * Packs the page index and the two mode flags into the arguments bundle, which onCreateView
     * reads back.
     */
    public static VideoRecordFragment newInstance(int index,boolean isNeedLoadData,boolean isSearchMode) {
        VideoRecordFragment newFragment = new VideoRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putBoolean("isNeedLoadData", isNeedLoadData);
        bundle.putBoolean("isSearchMode", isSearchMode);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    /**
     * Registered in FoundFragment.aliveFragment under this class's simple name when the view is
     * created.
     */
    int index;
    /**
     * 是否已经请求到过数据
     */
    private boolean hadLoadData=false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The search box belongs to the host activity's layout, not to this view, so it is looked
        // up through getMyActivity().
        View view=inflater.inflate(R.layout.fragment_main20190510_home_video,null);
        recycler=view.findViewById(R.id.recycler);
        Bundle bundle = getArguments();
        index=bundle.getInt("index");
        isNeedLoadData = bundle.getBoolean("isNeedLoadData");
        isSearchMode=bundle.getBoolean("isSearchMode");
        searchET = getMyActivity().findViewById(R.id.search_title);
        videoList=new ArrayList<>();
        setRecyclerViewAdapter();
        // videoList must exist before setRecyclerViewAdapter, because the adapter is built around
        // that same list instance.
        FoundFragment.aliveFragment.put(VideoRecordFragment.class.getSimpleName(),index);
        if (isNeedLoadData){
            // isFirstGetData is still false here, and getData reads it while it builds the
            // request. The first page therefore loads without a progress dialog, while later
            // requests show one.
            getData(true,sourcelimitStart,20,true,false);
        }
        isFirstGetData=true;
        return view;
    }
    @Override
    protected void onVisibleLoad() {//可见时响应的方法
        // The box's trimmed text decides the search; a missing box counts as empty text.
        String currentTitle = "";
        if (searchET==null){
            currentTitle="";
        }else {
            currentTitle=searchET.getText().toString().trim();
        }
        if (getActivity() == null)
            return;
        // In search mode a request goes out only when the box has text that differs from the last
        // search, so returning to this page with an unchanged query reuses the shown results.
        if (isSearchMode){
            if (!StrUtil.isEmpty(currentTitle)){
                //该页面有内容，同时与当前不一样，即执行搜索并刷新
                if (!currentTitle.equals(searchTitle)){
                    searchTitle=currentTitle;
                    searchLimitStart=0;
                    getData(true,0,20,false,true);
                }
            }
        }else if (!hadLoadData){
            getData(true, sourcelimitStart,20, true,false);
        }
    }
    /**
     * 初始化适配器，以及相应的下拉刷新监听
     */
    private void setRecyclerViewAdapter() {
        // One column, so the grid behaves as a vertical list.
        recycler.setGridLayout(1);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                onLoad(false);
            }
            @Override
            public void onLoadMore() {
                onLoad(true);
            }
        });
        recycler.setPushRefreshEnable(true);
        recycler.setPullRefreshEnable(true);
        adapter = new PublicVideoRecyListAdapter(getActivity(), videoList);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                VideoEntity videoEntity = adapter.getItem(postion);
                // Type "2" entries play from an external reference URL in PlayVideoActivity. All
                // other types need a video_id and a playable status.
                if ("2".equals(videoEntity.getType())){
                    //带外部地址的视频
                    if (!StrUtil.isEmpty(videoEntity.getVideo_refer_url())) {
                        Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
                        intent.putExtra("title", videoEntity.getVideo_desc());
                        intent.putExtra("url", videoEntity.getVideo_refer_url());
                        intent.putExtra("id",videoEntity.getVideo_id());
                        getActivity().startActivity(intent);
                    }else {
                        MyToast.makeText(getActivity(),"视频地址错误，无法播放视频",Toast.LENGTH_SHORT);
                    }
                }else {
                    if (!StrUtil.isEmpty(videoEntity.getVideo_id())) {
                        // Statuses 0 and 2 to 7 only show a reason toast. Any other value, such as
                        // 1, goes on to the detail request.
                        int video_status=StrUtil.getZeroInt(videoEntity.getVideo_status());
                        switch (video_status){
                            case 0:
                                showMsgToast("视频有误，无法播放");
                                break;
                            case 2:
                                showMsgToast("上传未完成,请先上传完");
                                break;
                            case 3:
                                showMsgToast("转码中..请稍后刷新列表播放");
                                break;
                            case 4:
                                showMsgToast("转码失败..请稍后刷新列表播放");
                                break;
                            case 5:
                                showMsgToast("审核中..请稍后刷新列表播放");
                                break;
                            case 6:
                                showMsgToast("该视频已被屏蔽，无法播放");
                                break;
                            case 7:
                                showMsgToast("上传已完成，正在转码中，无法播放.请稍后几分钟刷新列表播放");
                                break;
                            default:
                                getVideoData(videoEntity.getVideo_id());
                                break;
                        }
                    }else {
                        MyToast.makeText(getActivity(),"视频错误，无法播放视频",Toast.LENGTH_SHORT);
                    }
                }
            }
        });
        recycler.setAdapter(adapter);
    }
    public void getVideoData(String id) {
        // Needs both the video_id and the current user's sys_account_id; an empty string is sent
        // when no user is cached. Type is fixed to "3".
        new MyRequest("http://www.videoapp.example/appvideo/selectVideoBeanDetail", HttpMethod.POST,getMyActivity()).setNeedProgressDialog(true).setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("视频获取失败").addStringParameter( "video_id",id).addStringParameter("sys_account_id",DataCache.getUser(getMyContext())== null ?"" : DataCache.getUser(getMyContext()).getSys_account_id()).addStringParameter("type","3")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSONObject.parseObject(response);
                        if (obj.getBooleanValue("result")) {
                            // The player is opened only when the server reports success and the
                            // parsed entity has a video_id. Otherwise a short "data error" toast
                            // is shown.
                            VideoEntity result = JSON.parseObject(obj.getString("data"), VideoEntity.class);
                            if (result==null ||  StrUtil.isEmpty(result.getVideo_id())){
                                showToastShortTime("数据有误");
                            }else {
                                Intent intent = new Intent(getMyContext(), MyVideoAliyunPlayerActivity.class);
                                // The whole entity is passed as the "data" extra, so VideoEntity
                                // must be storable in an Intent, for example as Serializable or
                                // Parcelable.
                                intent.putExtra("data",result);
                                intent.putExtra("title",result.getVideo_desc());
                                intent.putExtra("ispublic",true);
                                myStartActivity(intent);
                            }
                        } else {
                            showToastShortTime("数据有误");
                        }
                    }
                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        super.onError(throwable, isOnCallback);
                    }
                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }
    /**
     * 显示提示
     * @param msg 提示内容
     */
    void showMsgToast(String msg){
        MyToast.makeText(getActivity(),msg,Toast.LENGTH_SHORT);
    }
    /** 首次请求标志 */
    private boolean isFirstGetData = false;
    /**
     * 网络请求获取视频列表数据
     * @param isNeedClearData 是否要清空数据
     * @param limitStart 起始位置
     * @param refreshLimit 请求条数
     * @param needAddSourceLimit 是否要增加sourcelimit
     * @param needAddSearchLimit 是否要增加searchlimit
     */
    public void getData(final  boolean isNeedClearData, int limitStart, int refreshLimit, final boolean needAddSourceLimit, final boolean needAddSearchLimit) {
        // A search with no title sends no request. The pull indicator still has to be stopped
        // here, because onFinished will not run.
        if (isSearchMode&& StrUtil.isEmpty(searchTitle)){
            recycler.setPullLoadMoreCompleted();
            showToastShortTime("请输入搜索内容再搜索");
            return;
        }
        // A GET request that pages with limit and limitStart. The title filter is applied by the
        // server.
        new MyRequest("http://www.videoapp.example/appuservideo/selectFindVideoList", HttpMethod.GET
              ,getActivity())
                .setNeedProgressDialog(isFirstGetData)
                .setProgressMsg("获取数据中．．").setOtherErrorShowMsg("视频获取失败")
                .addStringParameter("limit", String.valueOf(refreshLimit))
                .addStringParameter("limitStart", String.valueOf(limitStart))
                .addStringParameter("video_title", searchTitle)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSONObject.parseObject(response);
                        if (obj.getBooleanValue("result")) {
                            List<VideoEntity> listResult = JSON.parseArray( obj.getString("data"), VideoEntity.class);
                            // An empty or missing data array is treated as "no data". The offsets
                            // do not move, so the next load-more asks for the same offset again.
                            if (listResult!=null&&listResult.size()>0){
                                // The list is cleared only once a page has arrived, so a failed
                                // refresh keeps the old items on screen.
                                if (isNeedClearData) {
                                    videoList.clear();
                                }
                                //如果是需要增加资源原始的limitStart的话
                                if (needAddSourceLimit){
                                    addSourceLoadMore();
                                }
                                //如果是需要增加搜索数据的limitStart的话
                                if (needAddSearchLimit){
                                    addSearchLoadMore();
                                }
                                videoList.addAll(listResult);
                                adapter.notifyDataSetChanged();
                                // Once more than 150 items are held, pull-down refresh is turned
                                // off, because a refresh would re-request the whole loaded window
                                // in one call.
                                if (videoList.size() > 150) {
                                    recycler.setPullRefreshEnable(false);
                                }
                                hadLoadData=true;
                            }else {
                                // A refresh that returns nothing empties the list, so stale
                                // results from an earlier query do not stay on screen.
                                if(isNeedClearData){
                                    videoList.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                MyToast.makeText(getActivity(),"暂无数据",Toast.LENGTH_SHORT);
                            }
                        } else {
                            MyToast.makeText(getActivity(),"获取失败，可下拉刷新再次获取",Toast.LENGTH_SHORT);
                        }
                    }
                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        super.onError(throwable, isOnCallback);
                        MyToast.makeText(getActivity(),"获取失败，可下拉刷新再次获取",Toast.LENGTH_SHORT);
                    }
                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Runs after both success and error, and ends whichever refresh or
                        // load-more animation started this request.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }
    @Override
    public void onSearch(String keyword){
        // An empty keyword goes back to the feed by reloading items 0 to sourcelimitStart without
        // moving the offset. In search mode this hits the empty-title guard in getData instead.
        searchTitle = keyword;
        if (StrUtil.isEmpty(searchTitle)){
            getData(true,0,sourcelimitStart,false,false);
        }else {
            // A new keyword restarts search paging at 0. The first non-empty result page then
            // moves searchLimitStart to 20.
            searchLimitStart=0;
            getData(true,0,20,false,true);
        }
    }

    /**
     * 添加一个未分享的视频到列表，并重新排序
     * @param item 要添加的对象
     */
    @Override
    public void addItemObject(Object item) {
        // Only VideoEntity objects with shared_flg "0" are added. Any other object leaves the list
        // unchanged, but the list is still re-sorted and redrawn.
        if (item instanceof VideoEntity) {
            VideoEntity result = (VideoEntity) item;
            if (result!=null&&"0".equals(result.getShared_flg())){
                videoList.add(result);
            }
        }
        // Collections.sort uses VideoEntity's own Comparable ordering, so added items land in
        // sorted position and not at the end.
        Collections.sort(videoList);
        adapter.notifyDataSetChanged();
    }

    /**
     * 源数据limitStart增加
     */
    private void addSourceLoadMore() {
        // Called only from getData's success path, after a non-empty page arrives.
        sourcelimitStart += 20;
    }
    /**
     * 搜索数据limitStart增加
     */
    private void addSearchLoadMore() {
        // Reset to 0 by onVisibleLoad and onSearch whenever a new search starts.
        searchLimitStart += 20;
    }
    /**
     * 数据加载
     * @param isLoadMore 是否为加载更多
     */
    private void onLoad(final boolean isLoadMore) {
        // The mode is chosen by whether a search title is set, not by isSearchMode, so a search
        // fragment whose title is cleared pages like the feed.
        if (StrUtil.isEmpty(searchTitle)) {
            if (isLoadMore) {
                // Load-more appends the next 20 feed items from the current offset. It does not
                // clear the list, and the offset moves only if items came back.
                getData(false, sourcelimitStart,20, true,false);
            } else {
                // Pull-to-refresh reloads the whole loaded window at once: after three pages
                // sourcelimitStart is 60, so this asks for 60 items from 0 and leaves the offset
                // at 60, which keeps load-more continuing from item 60. With nothing loaded yet it
                // asks for the first 20 and advances the offset.
                getData(true,0, sourcelimitStart==0?20:sourcelimitStart, sourcelimitStart==0,false);
            }
        }else {
            if (isLoadMore) {
                // Search load-more appends the next 20 matches from searchLimitStart and advances
                // only that counter.
                getData(false, searchLimitStart, 20, false,true);
            } else {
                // The search refresh reloads 0 to searchLimitStart in one request and does not
                // advance searchLimitStart, unless nothing was loaded yet: then it loads the first 20.
                getData(true, 0, searchLimitStart==0?20:searchLimitStart, false,searchLimitStart==0);
            }
        }
    }
}
