/*
 * Shows a vertical, paged list of official-history entries that the server returns for the user
 * handed to newInstance, fetched 20 rows at a time with that user's account id as noticer_id. The
 * first lazy load, pull-to-refresh and load-more all go through getData. Refresh asks from offset
 * 0 and replaces the list. The other two ask from sourcelimitStart and append, and each non-empty
 * success moves that offset by the rows received. Tapping a row opens
 * PublicPanelsCatalogueActivity for that entry.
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
import com.example.kstxservice.adapter.main20190515Adapters.PublicHistoryMuseumRecyListAdapter;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.PersonalHomePageActivity;
import com.example.kstxservice.ui.PublicPanelsCatalogueActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.fragment.found.BaseFragment;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class HistoryMuseumNavRecyclerViewFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private RecyclerView recycler;
    private PublicHistoryMuseumRecyListAdapter adapter;

    private UserEntity personalUser;
    /**
     * Filled by getData's success callback, which then notifies the adapter that
     * setRecyclerViewAdapter built over this same list.
     */
    private List<HistoryMuseumEntity> historyMuseumList;
    //用以记录已加载的条目数
    int sourcelimitStart =0;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_personal_home_page_history_museum);
        recycler = (RecyclerView) getViewById(R.id.recycler);
        // The key must match the one newInstance writes; getData refuses to load when this user or
        // its account id is missing.
        personalUser = getArguments().getParcelable("user");
    }

    @Override
    protected void onLazyLoadOnce() {
        // The first load takes the append path; since sourcelimitStart starts at 0, it asks for
        // rows from offset 0 and adds them to the empty list.
        getData(true);
    }

    @Override
    protected void setListener() {

    }


    /**
     * Packs the user into the arguments Bundle, which Android keeps across fragment re-creation;
     * initView reads it back under the same key.
     */
    public static HistoryMuseumNavRecyclerViewFragment newInstance(UserEntity user) {
        HistoryMuseumNavRecyclerViewFragment newFragment = new HistoryMuseumNavRecyclerViewFragment();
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
     * Creates the list, the vertical layout manager and the adapter over that list; getData's
     * callback uses both fields, so this must have run before any response arrives.
     */
    private void setRecyclerViewAdapter() {
        historyMuseumList=new ArrayList<>();
        recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new PublicHistoryMuseumRecyListAdapter(getContext(), historyMuseumList);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                HistoryMuseumEntity historyMuseumEntity= adapter.getItem(postion);
                // Rows whose item comes back null are ignored; otherwise the catalogue gets the
                // entry's name, id, the whole entity and a public flag.
                if(historyMuseumEntity!=null){
                    Intent intent =new Intent(getContext(), PublicPanelsCatalogueActivity.class);
                    intent.putExtra("title",historyMuseumEntity.getOfficial_history_name());
                    intent.putExtra("id",historyMuseumEntity.getOfficial_history_id());
                    intent.putExtra("data",historyMuseumEntity);
                    intent.putExtra("ispublic",true);
                    getActivity().startActivity(intent);
                }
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
        // With no user or no account id there is nothing to query, so only a toast is shown and no
        // request starts.
        if (personalUser == null || StrUtil.isEmpty(personalUser.getSys_account_id())) {
            showToast("用户数据有误");
        } else {
            // limitStart is the running offset when appending and "0" when refreshing; the request
            // shows a progress dialog and its own message on other errors.
            new MyRequest("http://api.service.example/appAttention/selectAttentionOfficialHistoryList", HttpMethod.POST, getActivity())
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
                            // A false result leaves both the list and the offset untouched.
                            if (obj.getBoolean("result")) {
                                List<HistoryMuseumEntity> listResult = JSON.parseArray(obj.getString("data"), HistoryMuseumEntity.class);
                                // An empty or absent data array keeps what is shown and the offset
                                // as they are, and only shows a toast.
                                if (listResult != null && listResult.size() > 0) {
                                    if (isLoadMore) {
                                        // Example: 20 rows shown and 7 arrive, so positionStart is
                                        // 20, items 20 to 26 are inserted and the offset becomes
                                        // 27 for the next load-more.
                                        int positionStart = historyMuseumList.size();
                                        historyMuseumList.addAll(listResult);
                                        adapter.notifyItemRangeInserted(positionStart, listResult.size());
                                        sourcelimitStart+=listResult.size();
                                    } else {
                                        // Refresh replaces everything, so the offset is set to the
                                        // count just received rather than added to.
                                        historyMuseumList.clear();
                                        historyMuseumList.addAll(listResult);
                                        adapter.notifyDataSetChanged();
                                        sourcelimitStart=listResult.size();
                                    }
                                } else {
                                    showToast("暂无数据");
                                }
                            }
                        }

                        // Runs after both success and failure, so the parent's refresh and
                        // load-more spinners stop while the fragment is attached; the activity
                        // must be a PersonalHomePageActivity or the cast fails.
                        @Override
                        public void onFinished() {
                            super.onFinished();
                            PersonalHomePageActivity activity = (PersonalHomePageActivity) getActivity();
                            if (activity == null) {
                                return;
                            }
                            activity.endRefreshing();
                            activity.endLoadingMore();
                        }
                    });
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh reloads from offset 0 and replaces the list.
        getData(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true tells the layout a load is under way; the callback's onFinished ends it
        // through the host activity.
        getData(true);
        return true;
    }
}
