/*
 * Shows one page of music choices for a host screen. Page 0 lists the user's own music; every
 * other page lists one theme's music. Data is fetched on creation and on pull-to-refresh. Taps on
 * a row, its use button or its favourite button update the entity in place where needed, then post
 * a message to the host's handler using SelectMusicActivity action codes. The host pushes changes
 * back through onItemRefresh, which keeps a single selection across pages and adds or drops
 * favourites on page 0. The current selection is read from getParentObjectByType whenever data
 * arrives.
 */
package com.example.kstxservice.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.entity.ThemeContentMusicEntity;
import com.example.kstxservice.adapter.ThemeMusicContentListAdater;
import com.example.kstxservice.entity.ThemeMusicEntitty;
import com.example.kstxservice.interfaces.GetParentObjectByType;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择音乐的一页：第0页为我的音乐（自己上传和收藏的），其余为各主题的音乐；点击、使用、收藏、添加交给 SelectMusicActivity 的 handler
 */
public class SelectMusicFragment extends Fragment {
    private ThemeMusicEntitty themeMusicEntitty;
    /**
     * 0 marks the own-music page. That page shows the add button, requests type "0", and is the
     * only page that gains or loses rows when favourites change.
     */
    private int positionPage;
    /**
     * Optional; while it is null, send drops every event silently.
     */
    private Handler handler;
    private GetParentObjectByType<ThemeContentMusicEntity> getParentObjectByType;
    private PullLoadMoreRecyclerView recycler;
    private ThemeMusicContentListAdater adapter;
    /**
     * Shared with the adapter and changed in place, so each change must be followed by a notify
     * call.
     */
    private final List<ThemeContentMusicEntity> list = new ArrayList<>();

    /**
     * Values go in the arguments bundle so onCreateView can read them again after the system
     * recreates the fragment.
     */
    public static SelectMusicFragment newInstance(ThemeMusicEntitty themeMusicEntitty, int positionPage) {
        SelectMusicFragment fragment = new SelectMusicFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("themeMusicEntitty", themeMusicEntitty);
        bundle.putInt("positionPage", positionPage);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setGetParentObjectByType(GetParentObjectByType getParentObjectByType) {
        this.getParentObjectByType = getParentObjectByType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_music, container, false);
        themeMusicEntitty = getArguments().getParcelable("themeMusicEntitty");
        positionPage = getArguments().getInt("positionPage");
        View add_music = view.findViewById(R.id.add_music);
        add_music.setVisibility(positionPage == 0 ? View.VISIBLE : View.GONE);
        add_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(SelectMusicActivity.ACTION_ADD, null);
            }
        });
        recycler = view.findViewById(R.id.recycler);
        // One column, pull-down refresh only. Load-more just ends at once, because each request
        // returns the whole list.
        recycler.setGridLayout(1);
        recycler.setPushRefreshEnable(false);
        recycler.setPullRefreshEnable(true);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
                recycler.setPullLoadMoreCompleted();
            }
        });
        adapter = new ThemeMusicContentListAdater(getActivity(), list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position) {
                // The select flag is flipped before sending, so the host receives the new state.
                // This handler does not notify the adapter itself.
                ThemeContentMusicEntity entity = list.get(position);
                entity.setSelect(!entity.isSelect());
                send(SelectMusicActivity.ACTION_SELECT, entity);
            }
        });
        adapter.setUseItemClick(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position) {
                // Using a track sends it unchanged; neither flag is touched.
                send(SelectMusicActivity.ACTION_USE, list.get(position));
            }
        });
        adapter.setCollectItemClick(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position) {
                ThemeContentMusicEntity entity = list.get(position);
                // The favourite flag is flipped in place first, so the host gets the state the
                // user asked for.
                entity.setCollect(!entity.isCollect());
                send(SelectMusicActivity.ACTION_COLLECT, entity);
            }
        });
        recycler.setAdapter(adapter);
        getData();
        return view;
    }

    private void send(int action, ThemeContentMusicEntity entity) {
        if (handler != null) {
            // obtainMessage puts the action in what and the entity in obj; obj is null for
            // ACTION_ADD.
            handler.sendMessage(handler.obtainMessage(action, entity));
        }
    }

    /** 某首音乐的选中、收藏状态变了（可在子线程调用）：同步本页列表 */
    public void onItemRefresh(final ThemeContentMusicEntity changed) {
        // After the fragment is detached there is no activity, and the change is ignored.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rows are matched by background_music_id, and a match copies both flags. When the
                // change is a selection, every other row is cleared. For example, selecting id 7
                // on page 2 clears a selected id 3 here, so at most one track stays selected
                // across pages.
                ThemeContentMusicEntity found = null;
                for (ThemeContentMusicEntity entity : list) {
                    if (entity.getBackground_music_id().equals(changed.getBackground_music_id())) {
                        entity.setSelect(changed.isSelect());
                        entity.setCollect(changed.isCollect());
                        found = entity;
                    } else if (changed.isSelect()) {
                        entity.setSelect(false);
                    }
                }
                // On page 0, a newly favourited track that is not yet listed is appended at the
                // end. The object passed in is added as it is.
                if (positionPage == 0 && found == null && changed.isCollect()) {
                    list.add(changed);
                }
                // On page 0, a listed track that is no longer a favourite is removed, unless its
                // type is "2".
                if (positionPage == 0 && found != null && !found.isCollect() && !"2".equals(found.getType())) {
                    list.remove(found);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /** 我的音乐新增一首 */
    public void addItemObject(ThemeContentMusicEntity entity) {
        // Inserts at the top with no duplicate check. Unlike onItemRefresh, it touches the adapter
        // directly, so it must be called on the main thread.
        list.add(0, entity);
        adapter.notifyDataSetChanged();
    }

    private void getData() {
        String userId = DataCache.getUserID(getActivity());
        new MyRequest("http://api.music-service.example/appThemeMusic/selectEveryThemeAllMusic", HttpMethod.POST, getActivity())
                .setNeedProgressDialog(false).setOtherErrorShowMsg("加载失败")
                .addStringParameter("event_id", "")
                .addStringParameter("sys_account_id", userId)
                .addStringParameter("event_type", "")
                .addStringParameter("theme_id", StrUtil.getEmptyStr(themeMusicEntitty.getTheme_id()))
                .addStringParameter("type", positionPage == 0 ? "0" : "1")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        if (obj.getBoolean("result")) {
                            List<ThemeContentMusicEntity> result = JSON.parseArray(obj.getString("data"), ThemeContentMusicEntity.class);
                            // The list is replaced only when result is true; on failure the rows
                            // already shown stay.
                            list.clear();
                            if (result != null) {
                                list.addAll(result);
                            }
                            // Asks the host which track is selected for this page, then recomputes
                            // every row's flag. Selection flags from the server are therefore
                            // always overwritten, and with no selection every row ends up
                            // unselected.
                            ThemeContentMusicEntity select = getParentObjectByType == null ? null : getParentObjectByType.getParentObject(null, positionPage);
                            for (ThemeContentMusicEntity entity : list) {
                                entity.setSelect(select != null && entity.getBackground_music_id().equals(select.getBackground_music_id()));
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Ends the refresh spinner at the end of the request, separately from the
                        // success path.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }
}
