/*
 * Shows the photo albums of one activity in a two-column grid and opens an album's detail screen
 * on tap. The user and activity come in as Parcelable arguments from newInstance. processLogic
 * builds the grid and the list it shows. getData then posts paged requests and writes each
 * accepted page into that same list. The offset sourcelimitStart links the first load,
 * pull-to-refresh and load-more, and grows by 20 after each accepted page. When a request
 * finishes, successful or not, the host ActitvityWorksActivity is told to end both its refreshing
 * and loading-more indicators.
 */
package com.example.kstxservice.ui.fragment.found;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.PhotoActivityRecyclerListAdater;
import com.example.kstxservice.entity.ActivityEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.ActitvityWorksActivity;
import com.example.kstxservice.ui.GridSpacingItemDecoration;
import com.example.kstxservice.ui.PhotoAlbumDetailActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class PhotoStickyNavRecyclerViewFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private RecyclerView recycler;
    private PhotoActivityRecyclerListAdater adapter;
    private UserEntity user;
    private ActivityEntity activityEntity;
    /**
     * Shared with the adapter: getData changes this list in place and then notifies the adapter,
     * so it must not be swapped for a new list once setRecyclerViewAdapter has run.
     */
    private List<PhotosHistorieseEntity> list;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo_sticky_na_recycler_view_fragment);
        recycler = (RecyclerView) getViewById(R.id.recycler);
        // Expects the bundle written by newInstance; a fragment built any other way has no
        // arguments, and getArguments() is null here.
        Bundle bundle = getArguments();
        user = bundle.getParcelable("user");
        activityEntity = bundle.getParcelable("activityEntity");
    }

    @Override
    protected void setListener() {
    }

    public static PhotoStickyNavRecyclerViewFragment newInstance(UserEntity user, ActivityEntity activityEntity) {
        PhotoStickyNavRecyclerViewFragment newFragment = new PhotoStickyNavRecyclerViewFragment();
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
        adapter = new PhotoActivityRecyclerListAdater(getActivity(), list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(getMyContext(), PhotoAlbumDetailActivity.class);
                // The position indexes list directly, so adapter order must match list order; the
                // cast below needs PhotosHistorieseEntity to be Parcelable.
                intent.putExtra("title", list.get(postion).getGalary_title());
                intent.putExtra("PhotosHistorieseEntity", (Parcelable) list.get(postion));
                intent.putExtra("ispublic", true);
                getActivity().startActivity(intent);
            }
        });
        recycler.addItemDecoration(new GridSpacingItemDecoration(2, ScreenUtil.dp2px(11, getActivity()), true));
        recycler.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));
        recycler.setAdapter(adapter);
    }

    /**
     *  type：1 首次加载 2：加载更多 3：下拉刷新
     * */
    private void getData(final boolean isNeedClearData, int limitStart, int refreshLimit, final boolean needAddSourceLimit, final boolean needAddSearchLimit, String type){
        // These checks run before any request, so an early return never reaches onFinished and
        // leaves any refresh or load-more indicator of the host running.
        if(user == null || StrUtil.isEmpty(user.getSys_account_id())){
            MyToast.makeText(getActivity(),"请先登录",Toast.LENGTH_SHORT);
            return;
        }

        if(activityEntity == null || StrUtil.isEmpty(activityEntity.getActivity_id())){
            MyToast.makeText(getActivity(),"数据有误",Toast.LENGTH_SHORT);
            return;
        }

        MyRequest request = new MyRequest("http://www.app-host.example/appActivity/selectFindGalaryActivity", HttpMethod.POST, getActivity());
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
                            List<PhotosHistorieseEntity> listResult = JSON.parseArray(obj.getString("data"),PhotosHistorieseEntity.class);

                            // A null or empty page leaves list and sourcelimitStart untouched: a
                            // refresh that returns nothing keeps the old items, and the next
                            // load-more asks for the same offset again.
                            if(listResult != null && listResult.size()> 0){
                                if(isNeedClearData)
                                    list.clear();

                                // The offset grows by a fixed 20 per accepted page, even when
                                // fewer than 20 rows came back.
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
                        // The response can arrive after the fragment is detached, when
                        // getActivity() is null; the casts below also require the host to be an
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
        // The offset is still 0 here, so this asks for rows 0 to 19 and, on success, moves the
        // offset to 20.
        getData(true,sourcelimitStart,20,true,false,"1");
    }


    int sourcelimitStart = 0;
    private void addSourceLoadMore(){
        sourcelimitStart += 20;
    }

    /**
     * Example: after the first page and one load-more, the offset is 40. A refresh then reloads
     * rows 0 to 39 in one request, with needAddSourceLimit false, so the offset stays 40 and the
     * next load-more starts at row 40.
     */
    private void onLoad(boolean isLoadMore) {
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
        // Returning true tells BGARefreshLayout that loading has begun; endLoadingMore in the host
        // closes it once onFinished runs.
        return true;
    }
}
