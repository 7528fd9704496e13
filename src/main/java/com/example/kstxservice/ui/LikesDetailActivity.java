/*
 * Shows a paged list of likes fetched from the server and opens the liked item when one is tapped.
 * getData loads pages of 20 into the shared list, either replacing it on pull-to-refresh or
 * appending on load-more, and then notifies the adapter. Two adapter callbacks index into that
 * same list: one opens the liker's home page, and the other branches on the entry's type. A type
 * of 1 opens the story screen directly, while types 2 to 5 first fetch the item's details by event
 * id and open the matching viewer only when the response carries a non-empty id. Each detail fetch
 * shows a toast instead when the data is bad.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.LikesDetailsRecyListAdapter;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.LikesDetailEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.interfaces.OnItemClick;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 点赞 详情
 */
public class LikesDetailActivity extends BaseAppCompatActivity{

    /**
     * Pull-down calls getData(false) and push-up calls getData(true), and getData's onFinished
     * ends either gesture's loading state.
     */
    private PullLoadMoreRecyclerView recycler;
    private LikesDetailsRecyListAdapter adapter;
    private TopBar topBar;
    /**
     * Backing data for the adapter and for both click callbacks, which read entries by adapter
     * position. getData is the only place that changes it.
     */
    private List<LikesDetailEntity> list;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_likes_detail);
    }

    @Override
    protected void initView() {
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
        topBar = (TopBar) findViewById(R.id.topBar);
    }

    @Override
    protected void initData() {
        topBar.setTitleText("点赞");
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                myFinish();
            }

            @Override
            public void rightBtnClick() {

            }
        });
        // The list must exist before setRecyclerViewAdapter, which passes it to the adapter and
        // registers callbacks that index into it.
        list = new ArrayList<>();
        setRecyclerViewAdapter();
    }

    private void setRecyclerViewAdapter() {
        recycler.setStaggeredGridLayout(1);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData(false);
            }

            @Override
            public void onLoadMore() {
                getData(true);
            }
        });

        recycler.setPushRefreshEnable(true);
        recycler.setPullRefreshEnable(true);
        adapter = new LikesDetailsRecyListAdapter(getMyContext(),list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                // Tapping a row itself opens the profile of the account that gave the like.
                PersonalHomePageActivity.jumpToTheActivity(getMyContext(),list.get(postion).getSys_account_id());
            }
        });

        // This callback handles a tap on the item shown inside a row, as opposed to the row
        // itself. parentPosition selects the entry, and its type picks the target.
        adapter.setOnItemProductClick(new OnItemClick() {
            @Override
            public void callBack(Object o, int parentPosition, int childPostion) {
                LikesDetailEntity ce = list.get(parentPosition);
                // Types 1 to 5 each have a branch, and any other parsed value does nothing. Only
                // type 1 opens a screen without a network call.
                switch (StrUtil.getZeroInt(ce.getType())){
                    case 1: {
                        Intent intent = new Intent(getMyContext(),StoryDetailActivity.class);
                        intent.putExtra("story_id",ce.getEvent_id());
                        intent.putExtra("title",ce.getTitle_works());
                        myStartActivity(intent);
                    }
                        break;
                    case 2: getPhotosHistorieseData(ce.getEvent_id());
                        break;
                    case 3: getVideoData(ce.getEvent_id());
                        break;
                    // Type 4 here means a history museum. This is a different numbering from the
                    // "type" request parameters in getData and getAudioData.
                    case 4: getHistoryMuseumData(ce.getEvent_id());
                        break;
                    case 5: getAudioData(ce.getEvent_id());
                        break;
                }
            }
        });

        recycler.setAdapter(adapter);
    }

    /**
     * The first page is loaded from here rather than from initData, as a refresh (limitStart "0").
     */
    @Override
    protected void executeMoreMethod() {
        getData(false);
    }

    /**
     * Gets its offset from the list's current size. On load-more with 20 items already shown,
     * limitStart is "20", and n returned items are appended and announced as
     * notifyItemRangeInserted(20, n). On refresh, limitStart is "0" and the list is replaced
     * wholesale.
     */
    public void getData(final boolean isLoadMore){
        new MyRequest("http://www.app-server.example/appUserLike/selectUserLikeList", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("获取数据失败")
                .addStringParameter("limit",String.valueOf(20))
                .addStringParameter("limitStart",isLoadMore?String.valueOf(list.size()):"0")
                .addStringParameter("sys_account_id",getUserID())
                .addStringParameter("type","4").execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String arg0) {
                JSONObject obj = JSONObject.parseObject(arg0);
                // A missing or false "result" field is treated as failure and leaves the list
                // untouched.
                if (obj.getBooleanValue("result")){
                    List<LikesDetailEntity> listResult = JSON.parseArray(obj.getString("data"),LikesDetailEntity.class);
                    // An empty or null page shows "暂无数据" and changes nothing. A refresh that
                    // returns nothing therefore keeps the old rows on screen.
                    if (listResult != null && listResult.size() > 0){
                        Intent intent = new Intent();
                        // This broadcast carries only an action and a package, with no extras, and
                        // is sent only when a non-empty page arrives. The action is again taken
                        // from the opener's "BroadcastReceiver" extra.
                        intent.setAction(getMyIntent().getStringExtra("BroadcastReceiver"));//action与接收器相同
                        intent.setPackage(getMyActivity().getPackageName());
                        sendMyBroadCast(intent);
                        if (isLoadMore){
                            // The start position must be captured before addAll, because
                            // afterwards list.size() already includes the new rows.
                            int startPosition =  list.size();
                            list.addAll(listResult);
                            adapter.notifyItemRangeInserted(startPosition,listResult.size());
                        }else {
                            list.clear();
                            list.addAll(listResult);
                            adapter.notifyDataSetChanged();
                        }
                    }else {
                        showToastShortTime("暂无数据");
                    }
                }else {
                    showToastShortTime("获取失败，可下拉刷新再次获取");
                }
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                super.onError(arg0, arg1);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // onFinished ends the pull or load-more spinner whether the request succeeded or
                // failed, so the gestures can be used again.
                recycler.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * Looks up an album by id for the current user. The album screen is opened only if the
     * response parses and has a non-empty galary_id.
     */
    public void getPhotosHistorieseData(final String id){
        new MyRequest("http://www.app-server.example/appgalary/selectGalaryBeanDetail", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("相册获取失败")
                .addStringParameter("galary_id",id)
                .addStringParameter("sys_account_id",getUserID())
                .execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String arg0) {
                JSONObject  obj = JSONObject.parseObject(arg0);
                if (obj.getBooleanValue("result")){
                    PhotosHistorieseEntity result =
                            JSON.parseObject(obj.getString("data"),PhotosHistorieseEntity.class);
                    // A response that reports success but carries no usable id still shows an
                    // error rather than opening an empty album.
                    if (result!= null && !StrUtil.isEmpty(result.getGalary_id())) {
                        Intent intent = new Intent(getMyContext(), PhotoAlbumDetailActivity.class);
                        intent.putExtra("title", result.getGalary_title());
                        intent.putExtra("PhotosHistorieseEntity", result);
                        intent.putExtra("ispublic", true);
                        myStartActivity(intent);
                    }else {
                        showToastShortTime("数据有误");
                    }
                }else {
                    showToastShortTime("数据有误");
                }
            }

            // Unlike the other detail fetches, this one also shows the "数据有误" toast on a transport
            // error, in addition to the base handling.
            @Override
            public void onError(Throwable arg0, boolean arg1) {
                super.onError(arg0, arg1);
                showToastShortTime("数据有误");
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * Shares its endpoint with getAudioData; the two differ only in the type parameter ("3" here)
     * and the player they open. With no cached user, an empty sys_account_id is sent.
     */
    public void getVideoData(final String id){
        new MyRequest("http://www.app-server.example/appvideo/selectVideoBeanDetail", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("视频获取失败")
                .addStringParameter("video_id",id)
                .addStringParameter("sys_account_id",DataCache.getUser(getMyContext()) == null?"":DataCache.getUser(getMyContext()).getSys_account_id())
                .addStringParameter("type","3")
                .execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String arg0) {
                JSONObject  obj = JSONObject.parseObject(arg0);
                if (obj.getBooleanValue("result")){
                    VideoEntity result =
                            JSON.parseObject(obj.getString("data"),VideoEntity.class);
                    if (result != null && !StrUtil.isEmpty(result.getVideo_id())) {
                        Intent intent = new Intent(getMyContext(),MyVideoAliyunPlayerActivity.class);
                        intent.putExtra("data",result);
                        intent.putExtra("title",result.getVideo_desc());
                        intent.putExtra("ispublic",true);
                        myStartActivity(intent);
                    }else {
                        showToastShortTime("数据有误");
                    }
                }else {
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

    /**
     * The same video-detail endpoint is called with type "4", and the parsed VideoEntity is handed
     * to the audio player instead of the video player.
     */
    public void getAudioData(final String id){
        new MyRequest("http://www.app-server.example/appvideo/selectVideoBeanDetail", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("音频获取失败")
                .addStringParameter("video_id",id)
                .addStringParameter("sys_account_id",DataCache.getUser(getMyContext()) == null?"":DataCache.getUser(getMyContext()).getSys_account_id())
                .addStringParameter("type","4")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        JSONObject  obj = JSONObject.parseObject(arg0);
                        if (obj.getBooleanValue("result")){
                            VideoEntity result =
                                    JSON.parseObject(obj.getString("data"),VideoEntity.class);
                            if (result != null && !StrUtil.isEmpty(result.getVideo_id())) {
                                Intent intent = new Intent(getMyContext(),MyAudioAliyunPlayerActivity.class);
                                intent.putExtra("data",result);
                                intent.putExtra("title",result.getVideo_desc());
                                intent.putExtra("ispublic",true);
                                myStartActivity(intent);
                            }else {
                                showToastShortTime("数据有误");
                            }
                        }else {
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

    /**
     * Unlike the other detail fetches, this request sends no account id, only the museum id. The
     * catalogue screen receives the id both as its own extra and inside the entity.
     */
    private void getHistoryMuseumData(final String eventID) {
        new MyRequest("http://www.app-server.example/appUserOfficialHistory/selectHistoryByIDMessage", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("获取馆信息中．．")
                .setOtherErrorShowMsg("馆信息获取失败")
                .addStringParameter("official_history_id", eventID)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        JSONObject  obj = JSONObject.parseObject(arg0);
                        if (obj.getBooleanValue("result")){
                            HistoryMuseumEntity historyMuseumEntity =
                                    JSON.parseObject(obj.getString("data"),HistoryMuseumEntity.class);
                            if (historyMuseumEntity != null && !StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_id())) {
                                Intent intent = new Intent(getMyActivity(),PublicPanelsCatalogueActivity.class);
                                intent.putExtra("title",historyMuseumEntity.getOfficial_history_name());
                                intent.putExtra("id",historyMuseumEntity.getOfficial_history_id());
                                intent.putExtra("data",historyMuseumEntity);
                                intent.putExtra("ispublic",true);
                                myStartActivity(intent);
                            }else {
                                showToastShortTime("数据有误");
                            }
                        }else {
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
}
