/*
 * Lists the audio or video works of one activity, for the user and activity passed to newInstance,
 * and starts a matching player when a row is tapped. The first page loads once, lazily, and the
 * host's BGARefreshLayout then calls the delegate methods for pull refresh and load more. Every
 * path goes through getData, which replaces or appends rows, and the offset field sourcelimitStart
 * decides the request window. The request callbacks end the refresh state through the host
 * activity, so the host must be an ActitvityWorksActivity.
 */
package com.example.kstxservice.ui.fragment.found;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.AudioActivityRecyclerListAdater;
import com.example.kstxservice.entity.ActivityEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.ActitvityWorksActivity;
import com.example.kstxservice.ui.Divider;
import com.example.kstxservice.ui.PlayVideoActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.VideoAliyunPlayerActivity;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class AudioStickyNavRecyclerViewFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private RecyclerView recycler;
    private UserEntity user;
    private ActivityEntity activityEntity;
    private AudioActivityRecyclerListAdater adapter;
    private List<VideoEntity> list;
    /**
     * Counts rows treated as loaded, in steps of 20. It grows only when a request flagged
     * needAddSourceLimit returns a non-empty page.
     */
    int sourcelimitStart = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.audio_activity_works_fragment);
        recycler = (RecyclerView) getViewById(R.id.recycler);
        // Reads the keys written by newInstance and assumes the arguments bundle is present.
        Bundle bundle = getArguments();
        user = bundle.getParcelable("user");
        activityEntity = bundle.getParcelable("activityEntity");
    }

    @Override
    protected void setListener() {
    }

    public static AudioStickyNavRecyclerViewFragment newInstance(UserEntity user, ActivityEntity activityEntity) {
        AudioStickyNavRecyclerViewFragment newFragment = new AudioStickyNavRecyclerViewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("user", user);
        bundle.putParcelable("activityEntity", activityEntity);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setRecyclerViewAdapter();
    }


    private void setRecyclerViewAdapter() {
        // The adapter holds this same list, so getData changes it in place and notifies the
        // adapter.
        list = new ArrayList<>();
        adapter = new AudioActivityRecyclerListAdater(getActivity(), list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                VideoEntity videoEntity = list.get(postion);
                // Type "2" plays the refer URL in PlayVideoActivity. Any other type sends the
                // whole entity to VideoAliyunPlayerActivity, which needs a video id.
                if ("2".equals(videoEntity.getType())) {
                    if (!StrUtil.isEmpty(videoEntity.getVideo_refer_url())) {
                        Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
                        intent.putExtra("title", videoEntity.getVideo_desc());
                        intent.putExtra("url", videoEntity.getVideo_refer_url());
                        intent.putExtra("id", videoEntity.getVideo_id());
                        getActivity().startActivity(intent);
                    } else {
                        MyToast.makeText(getActivity(), "音频地址错误，无法播放音频", 0);
                    }
                } else {
                    if (!StrUtil.isEmpty(videoEntity.getVideo_id())) {
                        Intent intent = new Intent(getActivity(), VideoAliyunPlayerActivity.class);
                        intent.putExtra("data", (Parcelable) list.get(postion));
                        // Started on the activity, so the result with request code 30 goes to the
                        // host activity's onActivityResult, not to this fragment.
                        getActivity().startActivityForResult(intent, 30);
                    } else {
                        MyToast.makeText(getActivity(), "音频错误，无法播放音频", 0);
                    }
                }
            }
        });
        recycler.addItemDecoration(new Divider(getActivity()));
        recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recycler.setAdapter(adapter);
    }

    private void getData(final boolean isNeedClearData, int limitStart, int refreshLimit, final boolean needAddSourceLimit, boolean needAddSearchLimit, String type) {
        // Both the user account id and the activity id are required; without them no request is
        // sent and only a toast is shown.
        if (user == null || StrUtil.isEmpty(user.getSys_account_id())) {
            MyToast.makeText(getActivity(), "请先登录", 0);
            return;
        }
        if (activityEntity == null || StrUtil.isEmpty(activityEntity.getActivity_id())) {
            MyToast.makeText(getActivity(), "数据有误", 0);
            return;
        }
        new MyRequest("http://www.app-service.example/appActivity/selectFindAudioActivity", HttpMethod.POST, getActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("activity_id", activityEntity.getActivity_id())
                .addStringParameter("type", type)
                .addStringParameter("limit", String.valueOf(refreshLimit))
                .addStringParameter("limitStart", String.valueOf(limitStart))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        if (obj.getBoolean("result")) {
                            List<VideoEntity> listResult = JSON.parseArray(obj.getString("data"), VideoEntity.class);
                            if (listResult != null && listResult.size() > 0) {
                                // Old rows are cleared only when a non-empty page arrives, so an
                                // empty refresh keeps the current rows on screen.
                                if (isNeedClearData) {
                                    list.clear();
                                }
                                // The offset is advanced before the rows are appended; it counts
                                // pages, not the actual number of rows returned.
                                if (needAddSourceLimit) {
                                    addSourceLoadMore();
                                }
                                if (needAddSearchLimit) {
                                }
                                list.addAll(listResult);
                                adapter.notifyDataSetChanged();
                            } else {
                                MyToast.makeText(getActivity(), "暂无数据", 0);
                            }
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Returns early if the fragment is detached; otherwise the cast requires
                        // the host to be an ActitvityWorksActivity.
                        if (getActivity() == null) {
                            return;
                        }
                        ((ActitvityWorksActivity) getActivity()).endRefreshing();
                        ((ActitvityWorksActivity) getActivity()).endLoadingMore();
                    }
                });
    }


    @Override
    protected void onLazyLoadOnce() {
        // The first load asks for 20 rows from offset 0, and on success sourcelimitStart becomes
        // 20.
        getData(true, sourcelimitStart, 20, true, false, "1");
    }

    private void addSourceLoadMore() {
        sourcelimitStart += 20;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        onLoad(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        onLoad(true);
        // Returning true keeps the layout in its loading-more state until endLoadingMore is called
        // from onFinished.
        return true;
    }

    /**
     * Load more asks for 20 rows from sourcelimitStart and advances it. Refresh reloads everything
     * so far in one request: at offset 40 it asks for 40 rows from 0 and keeps the offset. When
     * the offset is 0, it asks for 20 rows and advances to 20.
     */
    private void onLoad(boolean isLoadMore) {
        if (isLoadMore) {
            getData(false, sourcelimitStart, 20, true, false, "2");
        } else {
            getData(true, 0, sourcelimitStart == 0 ? 20 : sourcelimitStart, sourcelimitStart == 0, false, "3");
        }
    }
}
