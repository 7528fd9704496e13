/*
 * Shows a paged list of public audio entries from the server in a pull-to-refresh recycler, either
 * as a plain listing or as search results for a title. Creation and onVisibleLoad call getData,
 * which fetches a page and then clears or appends audioList, moves one of two offsets by 20 and
 * redraws the adapter. sourcelimitStart tracks the listing and searchLimitStart tracks search.
 * Pull gestures go through onLoad, which takes the offset and limit from the offset of the current
 * mode. Tapping an item either opens a video player at once or, after a status check, fetches the
 * entry's details with getAudioData and then opens the audio player.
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
import com.example.kstxservice.adapter.main20190515Adapters.PublicAudioRecyListAdapter;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.MyAudioAliyunPlayerActivity;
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

public class AudioFragment extends MyBaseFragment{
    private PublicAudioRecyListAdapter adapter;
    private PullLoadMoreRecyclerView recycler;
    /**
     * Read from the arguments and registered in FoundFragment.aliveFragment under this class's
     * simple name.
     */
    int index;
    private EditText searchET;
    private boolean isNeedLoadData = true;
    private boolean isSearchMode = false;
    /**
     * Offset of the next listing page. It grows by 20 after each non-empty page fetched with
     * needAddSourceLimit, and a listing refresh asks for this many rows.
     */
    int sourcelimitStart = 0;
    /**
     * Search counterpart of sourcelimitStart; it is reset to 0 whenever a new search term arrives.
     */
    private int searchLimitStart = 0;
    /**
     * Current search term. onLoad treats null or empty as listing mode, and getData sends it as
     * video_title in both modes.
     */
    private String searchTitle;
    private List<VideoEntity> audioList;
    /**
     * Set after the first non-empty page; from then on onVisibleLoad no longer fetches the
     * listing.
     */
    private boolean hadLoadData = false;
    private boolean isFirstGetData = false;//首次请求后置为true，之后的请求显示进度对话框


    /**
     * The arguments go into a Bundle so that onCreateView can read them back through getArguments.
     */
    public static AudioFragment newInstance(int index,boolean isNeedLoadData,boolean isSearchMode){
        AudioFragment newFragment=new AudioFragment();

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

        View view= inflater.inflate(R.layout.fragment_main20190510_home_audio,null);
        recycler=view.findViewById(R.id.recycler);
        Bundle bundle=getArguments();
        index=bundle.getInt("index");
        isNeedLoadData=bundle.getBoolean("isNeedLoadData");
        isSearchMode=bundle.getBoolean("isSearchMode");
        // The search box is looked up in the host activity, not in this fragment's view. If it is
        // absent, searchET is null and onVisibleLoad uses an empty term.
        searchET=getMyActivity().findViewById(R.id.search_title);

        audioList=new ArrayList<>();
        setRecyclerViewAdapter();
        FoundFragment.aliveFragment.put(AudioFragment.class.getSimpleName(),index);
        if(isNeedLoadData){
            // The first page is loaded here only when asked for; otherwise onVisibleLoad loads it
            // when the fragment becomes visible.
            getData(true,sourcelimitStart,20,true,false);
        }

        isFirstGetData=true;

        return  view;
    }

    @Override
    protected void onVisibleLoad() {
        String currentTitle="";
        if(searchET==null){
            currentTitle="";
        }else {
            currentTitle=searchET.getText().toString().trim();
        }

        if(getActivity()!=null){
            if(isSearchMode){//搜索模式下，搜索词变化时重新获取数据
                // An empty box, or the same term as last time, leaves the results as they are, so
                // coming back to the fragment does not refetch.
                if(!StrUtil.isEmpty(currentTitle)&&!currentTitle.equals(searchTitle)){
                    searchTitle=currentTitle;
                    searchLimitStart=0;
                    // A new term restarts paging from 0. A non-empty first page then sets
                    // searchLimitStart to 20.
                    getData(true,0,20,false,true);
                }
            }else{
                if(!hadLoadData){//不是搜索模式且没有加载过数据就加载
                    getData(true,sourcelimitStart,20,true,false);
                }
            }
        }
    }

    private void setRecyclerViewAdapter(){
        recycler.setGridLayout(1);

        // Pull-down calls onLoad(false) and push-up calls onLoad(true).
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

        // Built over audioList. getData and addItemObject change that list and then call
        // notifyDataSetChanged.
        adapter=new PublicAudioRecyListAdapter(getActivity(), audioList);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                VideoEntity videoEntity=adapter.getItem(postion);
                // Entries of type "2" go straight to PlayVideoActivity with their refer URL. All
                // other types go through the status check and a detail request.
                if("2".equals(videoEntity.getType())){
                    if(!StrUtil.isEmpty(videoEntity.getVideo_refer_url())){
                        Intent intent=new Intent(getActivity(), PlayVideoActivity.class);

                        intent.putExtra("title",videoEntity.getVideo_desc());
                        intent.putExtra("url",videoEntity.getVideo_refer_url());
                        intent.putExtra("id",videoEntity.getVideo_id());
                        getActivity().startActivity(intent);
                    }else{
                        MyToast.makeText(getActivity(),"音频地址错误，无法播放音频",Toast.LENGTH_SHORT);
                    }
                }else{
                    if(!StrUtil.isEmpty(videoEntity.getVideo_id())){
                        // Statuses 0 and 2 through 7 each show their message and stop there. Any
                        // other value falls to the default branch and requests the details.
                        int video_status=StrUtil.getZeroInt(videoEntity.getVideo_status());
                        switch(video_status){
                            case 0:
                                showMsgToast("音频有误，无法播放");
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
                                showMsgToast("该音频已被屏蔽，无法播放");

                                break;
                            case 7:

                                showMsgToast("上传已完成，正在转码中，无法播放.请稍后几分钟刷新列表播放");
                                break;
                            default:
                                getAudioData(videoEntity.getVideo_id());
                                break;
                        }
                    }else {
                        MyToast.makeText(getActivity(),"音频错误，无法播放视频",Toast.LENGTH_SHORT);
                    }
                }
            }
        });

        recycler.setAdapter(adapter);
    }

    /**
     * Posts the id, the cached user's sys_account_id (empty when no user is cached) and type "4",
     * with a progress dialog. A true result whose parsed entity has a video_id opens
     * MyAudioAliyunPlayerActivity with that entity as "data" and ispublic set to true. Any other
     * outcome shows a short toast.
     */
    public void getAudioData(final String id){
        new MyRequest("http://www.appserver.example/appvideo/selectVideoBeanDetail", HttpMethod.POST,getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg( "获取数据中．．")
                .setOtherErrorShowMsg("音频获取失败")

                .addStringParameter("video_id",id)
                .addStringParameter("sys_account_id",DataCache.getUser(getMyContext())==null?"":DataCache.getUser(getMyContext()).getSys_account_id())
                .addStringParameter("type","4")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        JSONObject obj= JSONObject.parseObject(arg0);
                        if(obj.getBooleanValue("result")){
                            VideoEntity result=JSON.parseObject(obj.getString("data"),VideoEntity.class);
                            //到具体的播放页面
                            if(result==null||StrUtil.isEmpty(result.getVideo_id())){
                                showToastShortTime("数据有误");
                            }else{
                                Intent intent=new Intent(getMyContext(), MyAudioAliyunPlayerActivity.class);
                                intent.putExtra("data",result);
                                intent.putExtra("title",result.getVideo_desc());
                                intent.putExtra("ispublic",true);
                                myStartActivity(intent);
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
     * limitStart and refreshLimit are sent as limitStart and limit. isNeedClearData replaces the
     * list instead of appending to it, and the two flags choose which offset, if any, moves by 20
     * after a non-empty page.
     */
    public void getData(final boolean isNeedClearData, int limitStart, int refreshLimit, final boolean needAddSourceLimit, final boolean needAddSearchLimit){
        if(isSearchMode&&StrUtil.isEmpty(searchTitle)){
            // No request is made in this branch, so the pull or push animation has to be ended
            // here rather than in onFinished.
            recycler.setPullLoadMoreCompleted();
            showToastShortTime("请输入搜索内容再搜索");
        }else{
            new MyRequest("http://www.appserver.example/appvideo/publicvideo", HttpMethod.GET,getActivity())
                    .setNeedProgressDialog(isFirstGetData)
                    .setProgressMsg( "获取数据中．．")
                    .setOtherErrorShowMsg("视频获取失败")
                    .addStringParameter("limit",String.valueOf(refreshLimit))
                    .addStringParameter("limitStart", String.valueOf(limitStart))
                    .addStringParameter("video_title",searchTitle)
                    .addStringParameter("type","2")
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String arg0) {
                            JSONObject obj= JSONObject.parseObject(arg0);
                            if(obj.getBooleanValue("result")){
                                List<VideoEntity> listResult=JSON.parseArray(obj.getString("data"),VideoEntity.class);
                                // An empty page leaves both offsets unchanged, so load-more asks
                                // for the same offset again next time; only a reload or new search clears the list.
                                if(listResult!=null&&listResult.size()>0){
                                    if(isNeedClearData){
                                        // The list is cleared only after a successful response, so
                                        // a failed or erroring reload keeps the old rows on
                                        // screen.
                                        audioList.clear();
                                    }

                                    if(needAddSourceLimit){
                                        // Offsets move by a fixed 20 whatever the page size. A
                                        // pull-to-refresh passes neither flag, so it never moves
                                        // them, unless nothing was loaded yet.
                                        addSourceLoadMore();
                                    }

                                    if(needAddSearchLimit){
                                        addSearchLoadMore();
                                    }

                                    audioList.addAll(listResult);
                                    adapter.notifyDataSetChanged();

                                    if(audioList.size()>150){//数量超过150后关闭下拉刷新
                                        // Nothing in this class turns pull-down back on once it
                                        // has been switched off.
                                        recycler.setPullRefreshEnable(false);
                                    }

                                    hadLoadData=true;
                                }else{
                                    // A reload that returns nothing empties the list, so no stale
                                    // rows stay behind the "no data" toast.
                                    if(isNeedClearData){
                                        audioList.clear();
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
                            MyToast.makeText(getActivity(),"获取失败，可下拉刷新再次获取",Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                            // Ends the pull or push animation once the request has finished.
                            recycler.setPullLoadMoreCompleted();
                        }
                    });

        }

    }


    @Override
    public void onSearch(String str) {
        searchTitle=str;
        if(StrUtil.isEmpty(searchTitle)){
            getData(true,0,sourcelimitStart,false,false);
        }else{
            searchLimitStart=0;
            getData(true,0,20,false,true);
        }

    }

    @Override
    public void addItemObject(Object o) {
        if(o instanceof VideoEntity){
            VideoEntity result=(VideoEntity)o;
            if(result!=null&&"0".equals(result.getShared_flg())){//0公开
                audioList.add(result);
            }

        }
        Collections.sort(audioList);
        adapter.notifyDataSetChanged();
    }


    private void addSourceLoadMore(){
        sourcelimitStart+=20;
    }

    private void addSearchLoadMore(){
        searchLimitStart+=20;
    }

    /**
     * The mode is chosen by whether searchTitle is empty, not by isSearchMode. A refresh reloads
     * everything paged so far in one request from 0, with limit = current offset (20, advancing
     * the offset, while nothing is paged yet).
     */
    private void onLoad(boolean isLoadMore) {
        if(StrUtil.isEmpty(searchTitle)){
            if(isLoadMore){//上拉加载
                getData(false,sourcelimitStart, 20,true,false);
            }else{//下拉刷新
                // Example: after three listing pages sourcelimitStart is 60, so a refresh asks for
                // 60 rows from 0 and the offset stays at 60.
                getData(true,0,sourcelimitStart==0?20:sourcelimitStart,sourcelimitStart==0,false);
            }
        }else{
            if(isLoadMore){//上拉加载
                getData(false,searchLimitStart, 20,false,true);
            }else{//下拉刷新
                // Example: with no search page loaded yet, searchLimitStart is 0, so a refresh
                // asks for 20 rows and a non-empty answer moves the offset to 20.
                getData(true,0,searchLimitStart==0?20:searchLimitStart,false,searchLimitStart==0);
            }
        }
    }


}
