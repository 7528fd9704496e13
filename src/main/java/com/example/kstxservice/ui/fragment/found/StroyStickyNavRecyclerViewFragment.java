/*
 * Lists the story entries of one activity in a vertical list with dividers, and opens a story's
 * detail screen on tap. The user and activity come in as Parcelable arguments from newInstance,
 * and processLogic builds the list the adapter draws. getData posts paged requests and writes
 * accepted pages into that list. It also advances the shared offset sourcelimitStart by 20 per
 * accepted page, and onLoad reads that offset to shape refreshes. When any request finishes, the
 * host ActitvityWorksActivity ends both its refreshing and loading-more states.
 */
package com.example.kstxservice.ui.fragment.found;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.StoryActivityRecyclerListAdater;
import com.example.kstxservice.entity.ActivityEntity;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.ActitvityWorksActivity;
import com.example.kstxservice.ui.Divider;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.StoryDetailActivity;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class StroyStickyNavRecyclerViewFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private RecyclerView recycler;
    private StoryActivityRecyclerListAdater adapter;
    private UserEntity user;
    private ActivityEntity activityEntity;
    /**
     * The adapter holds this same list, so getData fills it in place and calls
     * notifyDataSetChanged rather than replacing it.
     */
    private List<StoryEntity> list;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.story_activity_works_fragment);
        recycler = (RecyclerView) getViewById(R.id.recycler);
        // Relies on the arguments bundle set in newInstance; without it, getArguments() returns
        // null and this line throws.
        Bundle bundle = getArguments();
        user = bundle.getParcelable("user");
        activityEntity = bundle.getParcelable("activityEntity");
    }

    @Override
    protected void setListener() {
    }

    public static StroyStickyNavRecyclerViewFragment newInstance(UserEntity user, ActivityEntity activityEntity) {
        StroyStickyNavRecyclerViewFragment newFragment = new StroyStickyNavRecyclerViewFragment();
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
        adapter = new StoryActivityRecyclerListAdater(getActivity(), list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                // Only the event id and title are passed on, as story_id and title;
                // StoryDetailActivity gets no other part of the entity.
                StoryEntity entity = list.get(postion);
                Intent intent = new Intent(getActivity(), StoryDetailActivity.class);
                intent.putExtra("story_id", entity.getTimeline_event_id());
                intent.putExtra("title", entity.getTimeline_event_title());
                getActivity().startActivity(intent);
            }
        });

        recycler.addItemDecoration(new Divider(getActivity()));
        // A vertical, non-reversed linear layout; the Divider decoration above draws the
        // separators between rows.
        recycler.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        recycler.setAdapter(adapter);

    }


    /**
     *  需要参数id activity_id
     *  type：1 首次加载 2：加载更多 3：下拉刷新
     * */
    private void getData(final boolean isNeedClearData, int limitStart, int refreshLimit, final boolean needAddSourceLimit, final boolean needAddSearchLimit, String type){
        // A missing login or activity id shows a toast and returns before the request is built.
        // onFinished then never runs, so a pull or load-more begun by the host is not ended here.
        if(user == null || StrUtil.isEmpty(user.getSys_account_id())){
            MyToast.makeText(getActivity(),"请先登录",Toast.LENGTH_SHORT);
            return;
        }

        if(activityEntity == null || StrUtil.isEmpty(activityEntity.getActivity_id())){
            MyToast.makeText(getActivity(),"数据有误",Toast.LENGTH_SHORT);
            return;
        }

        // limitStart is the row offset and limit the row count; type is sent unchanged to this
        // endpoint.
        MyRequest request = new MyRequest("http://www.app-host.example/appActivity/selectFindTimeeventActivity", HttpMethod.POST, getActivity());
        request.setNeedProgressDialog(true).setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败")
                .addStringParameter("activity_id",activityEntity.getActivity_id())
                .addStringParameter("type",type)
                .addStringParameter("limit", String.valueOf(refreshLimit))
                .addStringParameter("limitStart",String.valueOf(limitStart))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        if(obj.getBoolean("result")){
                            List<StoryEntity> listResult = JSON.parseArray(obj.getString("data"),StoryEntity.class);

                            // Clearing happens only once a non-empty page has arrived, so a
                            // refresh that yields no rows keeps the rows already shown.
                            if(listResult != null && listResult.size()> 0){
                                if(isNeedClearData)
                                    list.clear();

                                // This adds 20 regardless of the page size received, e.g. a page
                                // of 7 rows still moves the offset from 20 to 40.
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
                        // Guards against a response that lands after the fragment has been
                        // detached; the casts that follow assume the host activity is an
                        // ActitvityWorksActivity.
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
        // Runs with sourcelimitStart at 0, so it loads rows 0 to 19 with clearing on; a non-empty
        // result raises the offset to 20.
        getData(true,sourcelimitStart,20,true,false,"1");
    }


    int sourcelimitStart = 0;
    private void addSourceLoadMore(){
        sourcelimitStart += 20;
    }

    private void onLoad(boolean isLoadMore) {
        // Load more appends 20 from the offset; refresh reloads from 0 with limit equal to the
        // offset, e.g. 40 after one load-more, and leaves the offset as it is. With nothing loaded
        // yet, refresh loads a first page of 20 instead.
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
        // True signals BGARefreshLayout that a load has started; the host's endLoadingMore, called
        // from onFinished, ends it.
        return true;
    }
}
