/*
 * Shows a vertical, paged list of story entries that the server returns for the user handed to
 * newInstance, 20 per request, keyed by that user's account id. The first lazy load, refresh and
 * load-more all go through getData. Refresh requests offset 0 and replaces the list. The others
 * request from sourcelimitStart and append, advancing that offset by each non-empty page received.
 * Tapping a story opens StoryDetailActivity with its id and title.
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
import com.example.kstxservice.adapter.main20190515Adapters.PublicStoryRecyListAdapter;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.PersonalHomePageActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.StoryDetailActivity;
import com.example.kstxservice.ui.fragment.found.BaseFragment;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class StoryNavRecyclerViewFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate{

    private RecyclerView recycler;
    private PublicStoryRecyListAdapter adapter;

    private UserEntity personalUser;
    /**
     * Rows the adapter shows; getData's success callback edits this list in place and then
     * notifies the adapter.
     */
    private List<StoryEntity> list;
    //用以记录已加载的条目数
    int sourcelimitStart =0;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_personal_home_page_story);
        recycler = (RecyclerView) getViewById(R.id.recycler);
        // Read with the same key newInstance uses; a missing user or account id makes getData stop
        // with a toast.
        personalUser = getArguments().getParcelable("user");
    }

    @Override
    protected void onLazyLoadOnce() {
        // The first load appends from offset 0, because sourcelimitStart has not moved yet.
        getData(true);
    }

    @Override
    protected void setListener() {

    }

    /**
     * Puts the user into the arguments Bundle so it is still there when the fragment is
     * re-created.
     */
    public static StoryNavRecyclerViewFragment newInstance(UserEntity user) {
        StoryNavRecyclerViewFragment newFragment = new StoryNavRecyclerViewFragment();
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
     * Creates the list, layout manager and adapter; getData's callback depends on these, so this
     * must run before a response is handled.
     */
    private void setRecyclerViewAdapter() {
        list=new ArrayList<>();
        recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new PublicStoryRecyListAdapter(getContext(), list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                // Only the event id and title are passed on; the detail screen receives no entity
                // object.
                StoryEntity entity= adapter.getItem(postion);
                Intent intent =new Intent(getContext(),StoryDetailActivity.class);
                intent.putExtra("story_id",entity.getTimeline_event_id());
                intent.putExtra("title",entity.getTimeline_event_title());
                getActivity().startActivity(intent);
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
            // limit is fixed at 20; limitStart is the running offset for appends and "0" for
            // refresh, and noticer_id is the user's account id.
            new MyRequest("http://api.service.example/appAttention/selectAttentionTimeeventList", HttpMethod.POST, getActivity())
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
                            // A failed result changes neither the list nor the offset.
                            if (obj.getBoolean("result")) {
                                List<StoryEntity> listResult = JSON.parseArray(obj.getString("data"), StoryEntity.class);
                                // An empty or absent page leaves the display and offset unchanged
                                // and shows a toast.
                                if (listResult != null && listResult.size() > 0) {
                                    if (isLoadMore) {
                                        // Example: 20 stories shown and 5 arrive, so items 20 to
                                        // 24 are inserted and the next load-more asks from 25.
                                        int positionStart = list.size();
                                        list.addAll(listResult);
                                        adapter.notifyItemRangeInserted(positionStart, listResult.size());
                                        sourcelimitStart+=listResult.size();
                                    } else {
                                        // Refresh replaces everything, so the offset becomes the
                                        // new page's size rather than growing.
                                        list.clear();
                                        list.addAll(listResult);
                                        adapter.notifyDataSetChanged();
                                        sourcelimitStart=listResult.size();
                                    }
                                } else {
                                    showToast("暂无数据");
                                }
                            }
                        }

                        // Ends both of the parent's refresh and load-more indicators whatever the
                        // outcome, while attached; this depends on the host activity being a
                        // PersonalHomePageActivity.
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

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh restarts from offset 0 and replaces the list.
        getData(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true keeps the load-more indicator running until onFinished ends it via the
        // host activity.
        getData(true);
        return true;
    }
}
