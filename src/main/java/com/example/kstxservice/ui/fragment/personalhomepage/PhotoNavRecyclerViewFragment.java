/*
 * Lists, 20 at a time, the photo albums the server returns for the user passed to newInstance,
 * sending that user's account id as noticer_id. getData serves the first lazy load,
 * pull-to-refresh and load-more. Refresh sends offset 0 and replaces the list. The others send
 * sourcelimitStart and append, and every non-empty success moves that offset on by the rows
 * received. A tap does not open the album straight away: getPhotosHistorieseData first fetches the
 * full album by its id, and only a valid reply starts PhotoAlbumDetailActivity.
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
import com.example.kstxservice.adapter.main20190515Adapters.PublicPhotoRecyListAdapter;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.PersonalHomePageActivity;
import com.example.kstxservice.ui.PhotoAlbumDetailActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.fragment.found.BaseFragment;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class PhotoNavRecyclerViewFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate{
    private RecyclerView recycler;
    private PublicPhotoRecyListAdapter adapter;

    private UserEntity personalUser;
    /**
     * Backing rows for the adapter, changed only inside getData's success callback, which then
     * notifies the adapter of the change.
     */
    private List<PhotosHistorieseEntity> list;
    //用以记录已加载的条目数
    int sourcelimitStart =0;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_personal_home_page_photo);
        recycler = (RecyclerView) getViewById(R.id.recycler);
        // Must use the same key as newInstance; when this user or its account id is missing,
        // getData shows a toast and loads nothing.
        personalUser = getArguments().getParcelable("user");
    }

    @Override
    protected void onLazyLoadOnce() {
        // The initial load uses the append path; with sourcelimitStart still 0, it fetches the
        // first page into the empty list.
        getData(true);
    }

    @Override
    protected void setListener() {

    }

    /**
     * Stores the user in the arguments Bundle so initView can read it back after the system
     * re-creates the fragment.
     */
    public static PhotoNavRecyclerViewFragment newInstance(UserEntity user) {
        PhotoNavRecyclerViewFragment newFragment = new PhotoNavRecyclerViewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("user", user);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setRecyclerViewAdapter();
    }

    /**
     * Sets up the list, layout manager and adapter that getData's callback updates; this has to
     * happen before any list response is handled.
     */
    private void setRecyclerViewAdapter() {
        list=new ArrayList<>();
        recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new PublicPhotoRecyListAdapter(getContext(), list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                PhotosHistorieseEntity entity= adapter.getItem(postion);
                // Only the album id is taken from the row; the detail request supplies the entity
                // that the detail screen receives.
                getPhotosHistorieseData(entity.getGalary_id());
            }
        });
        recycler.setAdapter(adapter);
    }
    /**
     * 获取列表主方法
     *
     * @param isLoadMore
     */
    private void getData(boolean isLoadMore) {
        if (personalUser == null || StrUtil.isEmpty(personalUser.getSys_account_id())) {
            showToast("用户数据有误");
        } else {
            // Paging uses a fixed page size of 20, with limitStart as the running offset for
            // appends and "0" for refresh; a progress dialog is shown while the request runs.
            new MyRequest("http://api.service.example/appAttention/selectAttentionGalaryList", HttpMethod.POST, getActivity())
                    .setNeedProgressDialog(true)
                    .setProgressMsg("加载中..")
                    .setOtherErrorShowMsg("加载失败")
                    .addStringParameter("limit", String.valueOf(20))
                    .addStringParameter("limitStart", isLoadMore?String.valueOf(sourcelimitStart):"0")
                    .addStringParameter("noticer_id", personalUser.getSys_account_id())
                    .execute(new InternetCallBack<String>() {

                        @Override
                        public void onSuccess(String response) {
                            JSONObject obj = JSON.parseObject(response);
                            // When the server reports failure, nothing changes: the list and
                            // offset stay as they were.
                            if (obj.getBoolean("result")) {
                                List<PhotosHistorieseEntity> listResult = JSON.parseArray(obj.getString("data"), PhotosHistorieseEntity.class);
                                // No rows means the current list and offset are kept and only a
                                // toast is shown.
                                if (listResult != null && listResult.size() > 0) {
                                    if (isLoadMore) {
                                        // Example: 40 rows loaded and 20 more arrive, so items 40
                                        // to 59 are inserted and the offset becomes 60.
                                        int positionStart = list.size();
                                        list.addAll(listResult);
                                        adapter.notifyItemRangeInserted(positionStart, listResult.size());
                                        sourcelimitStart+=listResult.size();
                                    } else {
                                        // On refresh the offset is reset to the size of the new
                                        // page, e.g. 20, instead of being added to the old value.
                                        list.clear();
                                        list.addAll(listResult);
                                        adapter.notifyDataSetChanged();
                                        sourcelimitStart=listResult.size();
                                    }
                                } else {
                                    // Reached for an empty or absent data array, on both refresh
                                    // and load-more.
                                    showToast("暂无数据");
                                }
                            }
                        }

                        // Stops the parent's spinners after the request ends while attached;
                        // this needs the host activity to be a PersonalHomePageActivity.
                        @Override
                        public void onFinished() {
                            super.onFinished();
                            if (getActivity() == null) {
                                return;
                            }
                            ((PersonalHomePageActivity)getActivity()).endRefreshing();
                            ((PersonalHomePageActivity)getActivity()).endLoadingMore();
                        }
                    });
        }
    }

    /**
     * Fetches one album's full details and opens PhotoAlbumDetailActivity with them.
     * sys_account_id is the logged-in user's id from DataCache, or an empty string when DataCache
     * has no user.
     */
    public void getPhotosHistorieseData(String id) {
        new MyRequest("http://api.service.example/appgalary/selectGalaryBeanDetail", HttpMethod.POST, getActivity())
                .setNeedProgressDialog(true).setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("相册获取失败")
                .addStringParameter("galary_id", id)
                .addStringParameter("sys_account_id", (DataCache.getUser(getContext())==null?"":DataCache.getUser(getContext()).getSys_account_id()))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSONObject.parseObject(response);
                        // getBooleanValue gives false when the flag is absent, so a missing flag
                        // counts as failure and shows the same toast as a false one.
                        if (obj.getBooleanValue("result")) {
                            PhotosHistorieseEntity result = JSON.parseObject(obj.getString("data"),PhotosHistorieseEntity.class);
                            // The reply counts as usable only when it parses to an entity with a
                            // non-empty album id; anything else shows a toast.
                            if (result != null&&!StrUtil.isEmpty(result.getGalary_id())) {
                                // The fragment may have been detached while the request ran; with
                                // no context there is nothing to start the activity from, so the
                                // result is dropped.
                                if (getContext() == null) {
                                    return;
                                }
                                Intent intent =new Intent(getContext(),PhotoAlbumDetailActivity.class);
                                intent.putExtra("title",result.getGalary_title());
                                intent.putExtra("PhotosHistorieseEntity",result);
                                intent.putExtra("ispublic",true);
                                getContext().startActivity(intent);
                            } else {
                                showToast("数据有误");
                            }
                        } else {
                            showToast("数据有误");
                        }
                    }

                    // Only defers to the base callback, which handles the error display set by
                    // setOtherErrorShowMsg.
                    @Override
                    public void onError(Throwable throwable, boolean onCallback) {
                        super.onError(throwable, onCallback);
                    }

                    // Only the base behaviour runs here; the detail request does not touch the
                    // parent's refresh indicators.
                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh asks for offset 0 and replaces the list with the result.
        getData(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true marks a load as running; onFinished in getData's callback stops it
        // through the host activity.
        getData(true);
        return true;
    }
}
