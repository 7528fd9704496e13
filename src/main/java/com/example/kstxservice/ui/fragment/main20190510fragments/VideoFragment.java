/*
 * Shows a paged list of public videos and opens a player when an item is tapped. The list is
 * either the general feed or results for a title typed into the host activity's search box.
 * getData is the single loader, and every other path reaches it: onCreateView, onVisibleLoad,
 * onSearch, and the pull and load-more callbacks through onLoad. Each call passes a start offset,
 * a page size and flags that say whether to clear the list and which of the two offsets to
 * advance. sourcelimitStart and searchLimitStart record how far each list has been paged, and
 * searchTitle decides which list onLoad works on.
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

public class VideoFragment extends MyBaseFragment
{
    private PullLoadMoreRecyclerView recycler;
    private EditText searchET;
    private PublicVideoRecyListAdapter adapter;
    private List<VideoEntity> videoList;
    /**
     * Read from the arguments in onCreateView. When false, no request is made at creation and
     * loading waits for onVisibleLoad.
     */
    private boolean isNeedLoadData=true;
    /**
     * In search mode, getData sends nothing until searchTitle is non-empty, and onVisibleLoad
     * reloads only when the search box text changes.
     */
    private boolean isSearchMode=false;
    int sourcelimitStart=0;//非搜索资源的分页起点，加载到数据后自增
    private int searchLimitStart=0;//搜索的资源，如果有搜索数据，此值自增
    /**
     * Sent as video_title with every list request. When it is empty, onLoad pages the general
     * list; otherwise it pages the search list.
     */
    private String searchTitle;
    /**
     * Set only after a non-empty page arrives, so onVisibleLoad keeps requesting the general list
     * until one does.
     */
    private boolean hadLoadData=false;
    /**
     * Drives the progress dialog in getData. It becomes true only after onCreateView has built its
     * first request, so that request runs without a dialog and later ones show it.
     */
    private boolean isFirstGetData=false;
    /**
     * Position passed in by newInstance and registered in FoundFragment.aliveFragment under this
     * class's simple name.
     */
    int index;
    /**
     * The arguments go through a Bundle so they survive the framework recreating the fragment;
     * onCreateView reads them back.
     */
    public static VideoFragment newInstance(int index,boolean isNeedLoadData,boolean isSearchMode){
        VideoFragment newFragment=new VideoFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("index",index);
        bundle.putBoolean("isNeedLoadData",isNeedLoadData);
        bundle.putBoolean("isSearchMode",isSearchMode);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main20190510_home_video, null);
        recycler =(PullLoadMoreRecyclerView) view.findViewById(R.id.recycler);
        Bundle bundle=getArguments();
        index=bundle.getInt("index");
        isNeedLoadData=bundle.getBoolean("isNeedLoadData");
        isSearchMode=bundle.getBoolean("isSearchMode");
        // The search box is looked up in the host activity, not in this fragment's layout, so
        // findViewById returns null when the activity has none; onVisibleLoad checks for that.
        searchET=(EditText) getMyActivity().findViewById(R.id.search_title);
        videoList=new ArrayList<>();
        setRecyclerViewAdapter();
        FoundFragment.aliveFragment.put(VideoFragment.class.getSimpleName(),index);
        // Requests the first 20 items of the general list at offset 0, and advances
        // sourcelimitStart to 20 if any come back.
        if(isNeedLoadData){
            getData(true,sourcelimitStart,20,true,false);
        }
        isFirstGetData=true;
        return view;
    }

    /**
     * Runs when the fragment becomes visible. In search mode it starts a new search only when the
     * box holds non-empty text that differs from the last searchTitle, so showing the same search
     * again sends no request. Otherwise it loads the general list only while nothing has been
     * loaded yet.
     */
    @Override
    protected void onVisibleLoad() {
        //重写状态为可视之后加载数据的函数
        String currentTitle;
        if(searchET==null){
            currentTitle="";
        }else{
            currentTitle=searchET.getText().toString().trim();
        }
        if (getActivity() == null) {
            return;
        }else{
            if(isSearchMode){
                if(!StrUtil.isEmpty(currentTitle)&&!currentTitle.equals(searchTitle)){
                    searchTitle=currentTitle;
                    searchLimitStart=0;
                    // A fresh search from offset 0 after resetting searchLimitStart, so the first
                    // result page moves it to 20.
                    getData(true,0,20,false,true);//更新了数据
                }
            }else{
                if(!hadLoadData){
                    getData(true,sourcelimitStart,20,true,false);
                }
            }
        }
    }

    /**
     * Builds a single-column list whose pull-down and pull-up gestures both go through onLoad.
     */
    private void setRecyclerViewAdapter(){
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
        adapter=new PublicVideoRecyListAdapter(getActivity(), videoList);

        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                VideoEntity videoEntity=adapter.getItem(postion);
                // Type "2" items carry a playable external URL and go straight to
                // PlayVideoActivity; every other type is played only after the status check below.
                if("2".equals(videoEntity.getType())){
                    if(!StrUtil.isEmpty(videoEntity.getVideo_refer_url())){
                        Intent intent=new Intent(getActivity(),PlayVideoActivity.class);
                        intent.putExtra("title", videoEntity.getVideo_desc());
                        intent.putExtra("url", videoEntity.getVideo_refer_url());
                        intent.putExtra("id", videoEntity.getVideo_id());
                        getActivity().startActivity(intent);
                    }else{
                        MyToast.makeText(getActivity(),"视频地址错误，无法播放视频",Toast.LENGTH_SHORT);
                    }
                }else{
                    /**
                     * 视频播放，播放之前先判断视频状态，
                     * 状态 0、2~7 只提示原因，其余状态获取视频详情后播放
                     * */
                    if(!StrUtil.isEmpty(videoEntity.getVideo_id())){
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
                                // Any status not listed above, for example 1, counts as playable
                                // and triggers a details request.
                                getVideoData(videoEntity.getVideo_id());
                                break;
                        }
                    }else{
                        MyToast.makeText(getActivity(),"视频错误，无法播放视频",Toast.LENGTH_SHORT);
                    }
                }
            }
        });
        recycler.setAdapter(adapter);
    }
    /**
     * Fetches one video's details by POST and opens MyVideoAliyunPlayerActivity with the parsed
     * entity. It sends the cached user's account id, or an empty string when no user is cached.
     * The player starts only if the result flag is true and the parsed data has a non-empty
     * video_id; anything else shows a short error toast.
     */
    public void getVideoData(String id){
        new MyRequest("https://www.videoservice.example/appvideo/selectVideoBeanDetail", HttpMethod.POST,getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("视频获取失败")
                .addStringParameter("video_id",id)
                .addStringParameter("sys_account_id", DataCache.getUser(getMyContext())==null?"":DataCache.getUser(getMyContext()).getSys_account_id())
                .addStringParameter("type", "3")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        JSONObject obj=JSONObject.parseObject(arg0);
                        if(obj.getBooleanValue("result")){
                            VideoEntity result= JSON.parseObject(obj.getString("data"),VideoEntity.class);
                            if(result!=null&&!StrUtil.isEmpty(result.getVideo_id())){
                                //每次播放时都从服务器获取一次视频详情
                                Intent intent=new Intent(getMyContext(), MyVideoAliyunPlayerActivity.class);
                                // The whole entity travels as an Intent extra, which requires
                                // VideoEntity to be Parcelable or Serializable.
                                intent.putExtra("data", result);
                                intent.putExtra("title", result.getVideo_desc());
                                intent.putExtra("ispublic", true);
                                myStartActivity(intent);
                            }else{
                                showToastShortTime("数据有误");
                            }
                        }else{
                            showToastShortTime("数据有误");
                        }
                    }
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
    void showMsgToast(String str){
        MyToast.makeText(getActivity(),str,Toast.LENGTH_SHORT);
    }
    /**
     * Loads one page of the public list. limitStart is the offset sent to the server and
     * refreshLimit the number of items asked for. The three flags say whether to clear the list
     * first and whether to advance the general or the search offset. Offsets grow by a fixed 20
     * per non-empty reply, whatever refreshLimit was. So a refresh that re-requests 60 items sends
     * neither flag and leaves the offset at 60.
     */
    public void getData(boolean isNeedClearData,int limitStart,int refreshLimit,boolean needAddSourceLimit,boolean needAddSearchLimit){
        // Search mode with no search term sends no request. The pull spinner is stopped here
        // because no onFinished callback will run to do it.
        if(isSearchMode&&StrUtil.isEmpty(searchTitle)){
            recycler.setPullLoadMoreCompleted();
            showToastShortTime("请输入搜索内容再搜索");
        }else{
            // The progress dialog shows only once isFirstGetData is true, and video_title carries
            // searchTitle as it stands.
            new MyRequest("https://www.videoservice.example/appvideo/publicvideo", HttpMethod.GET,getActivity())
                    .setNeedProgressDialog(isFirstGetData)
                    .setProgressMsg("获取数据中．．")
                    .setOtherErrorShowMsg("视频获取失败")
                    .addStringParameter("limit",String.valueOf(refreshLimit))
                    .addStringParameter("limitStart", String.valueOf(limitStart))
                    .addStringParameter("video_title",searchTitle)
                    .addStringParameter("type","1")
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            JSONObject obj= JSONObject.parseObject(s);
                            if(obj.getBooleanValue("result")){
                                List<VideoEntity> listResult= JSON.parseArray(obj.getString("data"),VideoEntity.class);
                                // An empty or missing page leaves both offsets unchanged, and the
                                // list too unless it was a reload or new search. The "no data" message is
                                // shown.
                                if(listResult!=null&&listResult.size()>0){
                                    if(isNeedClearData){
                                        videoList.clear();
                                    }
                                    // Offsets move only here, after a page with data, so a failed
                                    // or empty load can be retried at the same position.
                                    if(needAddSourceLimit){
                                        addSourceLoadMore();
                                    }
                                    if(needAddSearchLimit){
                                        addSearchLoadMore();
                                    }
                                    videoList.addAll(listResult);
                                    adapter.notifyDataSetChanged();
                                    // Checked after each append, so loading the 151st item turns
                                    // pull-to-refresh off, and nothing in this class turns it back
                                    // on.
                                    if(videoList.size()>150){
                                        recycler.setPullRefreshEnable(false);
                                    }
                                    // Marks the fragment as loaded so onVisibleLoad stops
                                    // requesting the general list; search results set it too.
                                    hadLoadData=true;
                                }else{
                                    if(isNeedClearData){
                                        videoList.clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                    MyToast.makeText(getActivity(),"暂无数据",Toast.LENGTH_SHORT);
                                }
                            }else{
                                MyToast.makeText(getActivity(),"获取失败，可下拉刷新再次获取",Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void onError(Throwable arg0, boolean arg1) {
                            super.onError(arg0, arg1);
                            // Error toast shown after the base callback's own handling.
                            MyToast.makeText(getActivity(),"获取失败，可下拉刷新再次获取",Toast.LENGTH_SHORT);
                        }

                        // Runs after success and error alike, ending the pull or load-more
                        // indicator.
                        @Override
                        public void onFinished() {
                            super.onFinished();
                            recycler.setPullLoadMoreCompleted();
                        }
                    });
        }

    }
    /**
     * Called with the search text. An empty text reloads the general list from offset 0, using
     * sourcelimitStart as the size: after two pages (offset 40) it asks for 40 items and the
     * offset stays 40. In search mode an empty text only reaches getData's prompt. A non-empty
     * text restarts the search list from 0 with a page of 20.
     */
    @Override
    public void onSearch(String str){
        searchTitle=str;
        if(StrUtil.isEmpty(searchTitle)){
            //先清空，后添加
            getData(true,0,sourcelimitStart,false,false);
        }else{
            searchLimitStart=0;
            getData(true,0,20,false,true);//第一次搜索
        }
    }

    /**
     * Accepts an item from outside the list and keeps it only if it is a VideoEntity whose shared
     * flag is "0". The list is re-sorted by VideoEntity's natural order and redrawn even when
     * nothing was added, for example for a null argument.
     */
    @Override
    public void addItemObject(Object object){
        if(object instanceof VideoEntity){
            VideoEntity videoEntity=(VideoEntity) object;
            if(videoEntity!=null&&"0".equals(videoEntity.getShared_flg())){
                videoList.add(videoEntity);
            }
        }
        Collections.sort(videoList);
        adapter.notifyDataSetChanged();
    }
    /**
     * Page size fixed at 20, matching the limit used for load-more requests.
     */
    private void addSourceLoadMore(){
        sourcelimitStart+=20;
    }
    private void addSearchLoadMore(){
        searchLimitStart+=20;
    }
    /**
     * Picks the list by whether searchTitle is empty, not by isSearchMode. Load-more appends 20
     * items from the current offset. Refresh reloads everything already paged in one request from
     * offset 0, and advances the offset only when it was still 0.
     */
    private void onLoad(boolean isLoadMore){
        if(StrUtil.isEmpty(searchTitle)){
            if(isLoadMore){
                getData(false,sourcelimitStart,20,true,false);
            }else{
                // Example: with sourcelimitStart 40 this asks for items 0 to 39 and keeps the
                // offset at 40; with 0 it asks for 20 and moves it to 20.
                getData(true,0,sourcelimitStart==0?20:sourcelimitStart,sourcelimitStart==0,false);
            }
        }else{
            if(isLoadMore){
                getData(false,searchLimitStart,20,false,true);
            }else{
                // Same rule for search results. At offset 0 a refresh acts as a first search page
                // and advances searchLimitStart to 20.
                getData(true,0,searchLimitStart==0?20:searchLimitStart,false,searchLimitStart==0);
            }
        }
    }
}
