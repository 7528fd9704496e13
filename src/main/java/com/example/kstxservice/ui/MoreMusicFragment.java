/*
 * Shows one tab of background music for a theme in a pull-to-refresh list, loaded from the server
 * the first time the tab is visible, and lets the user select or favourite tracks. Tabs keep each
 * other up to date through in-app broadcasts. Each tab registers for an action made of
 * BORADCAST_MUSIC_MORE plus its page index. Every select or favourite change is sent to all tabs
 * recorded in the static mapPositonPageHadVisable, and each of those tabs patches its own list in
 * refreshListData. Inputs arrive through newInstance and are unpacked in onCreateView;
 * onDestroyView undoes the receiver and the shared page record.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.ThemeMusicContentListAdater;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.entity.ThemeContentMusicEntity;
import com.example.kstxservice.entity.ThemeMusicEntitty;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.HttpMethod;

public class MoreMusicFragment extends CustomFragment {

    /**
     * 已经显示过的页卡
     */
    private static Map<String, Integer> mapPositonPageHadVisable = new HashMap<>();

    /**
     * Stays true until getData or goToCollectOrCancelCollect starts a request. onVisibleLoad only
     * fetches automatically while it is true, and onDestroyView resets it so a rebuilt view loads
     * again.
     */
    private boolean hadFirstGetData = true;
    /**
     * Set once the views exist in onCreateView and cleared in onDestroyView, so onVisibleLoad
     * never touches recycler or list before they are built.
     */
    private boolean isPrepared;
    private ThemeMusicContentListAdater adapter;
    private List<ThemeContentMusicEntity> list;
    private PullLoadMoreRecyclerView recycler;

    private UserEntity user;
    // 获取的是那个模板类型
    private int positionPage;
    private String eventId;
    private int event_type;


    /**
     * Prefix of the broadcast action; the full action adds a page index, so "boradcast_music_more"
     * plus 1 reaches only tab 1.
     */
    static String BORADCAST_MUSIC_MORE = "boradcast_music_more";
    LabelBroadcastReceiver labelBroadcastReceiver;
    // fragment初始化的时候传递过来的
    private ThemeMusicEntitty themeMusicEntitty;


    /**
     * All inputs go into the argument Bundle, so they survive the fragment being recreated.
     * onCreateView reads them back under the same keys, so both sides must use identical key
     * strings.
     */
    public static MoreMusicFragment newInstance(UserEntity user, ThemeMusicEntitty themeMusicEntitty, int positionPage, String eventId, int event_type) {
        MoreMusicFragment newFragment = new MoreMusicFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("user", user);
        bundle.putParcelable("themeMusicEntitty", themeMusicEntitty);
        bundle.putInt("positionPage", positionPage);
        bundle.putString("eventId", eventId);
        bundle.putInt("event_type", event_type);
        newFragment.setArguments(bundle);
        return newFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.moremusic_fragment_item_list, container, false);
        Bundle bundle = getArguments();
        user = bundle.getParcelable("user");
        themeMusicEntitty = bundle.getParcelable("themeMusicEntitty");
        positionPage = bundle.getInt("positionPage");
        eventId = bundle.getString("eventId");
        event_type = bundle.getInt("event_type");
        recycler = (PullLoadMoreRecyclerView) view.findViewById(R.id.recycler);
        // Marked before onVisibleLoad runs below, because onVisibleLoad needs it to record the
        // page and start the first load.
        isPrepared = true;
        // Registration builds its action from positionPage, so it must come after the arguments
        // are read.
        registerMusicBroadCast();
        setRecyclerViewAdapter();
        // Run here so that, if isVisible is already true when the view is built, the page is
        // recorded and the first load starts at once.
        onVisibleLoad();


        return view;
    }


    /**
     * 设置适配器
     */
    private void setRecyclerViewAdapter() {
        recycler.setGridLayout(1);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {

            @Override
            public void onRefresh() {
                // Pull-down refresh reloads the whole list from the server.
                getData();
            }

            @Override
            public void onLoadMore() {
                // Push-to-load is disabled below, so any load-more is simply ended at once.
                recycler.setPullLoadMoreCompleted();
            }
        });

        recycler.setPushRefreshEnable(false);
        recycler.setPullRefreshEnable(true);

        // getData and refreshListData change this list in place and then call
        // notifyDataSetChanged; the field is not reassigned after this point.
        list = new ArrayList<ThemeContentMusicEntity>();
        adapter = new ThemeMusicContentListAdater(getActivity(), list);

        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                // Toggles selection locally, then broadcasts the entity to every recorded tab,
                // this one included once visible, so each tab's refreshListData clears its other
                // selections. MoreMusicActivity.selectMusicEntity is set even when the toggle
                // turns selection off.
                ThemeContentMusicEntity entity = list.get(postion);
                entity.setSelect(!entity.isSelect());
                sendAllBrodcast(entity);
                MoreMusicActivity.selectMusicEntity = entity;
            }
        });

        //收藏按钮的监听器
        adapter.setCollectItemClick(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                ThemeContentMusicEntity entity = list.get(postion);
                // The flag is flipped before the request, so the value passed on is the wanted new
                // state: true sends type 1, false sends type 2.
                entity.setCollect(!entity.isCollect());
                goToCollectOrCancelCollect(entity.isCollect(), entity);


            }
        });


        recycler.setAdapter(adapter);
    }

    /**
     * 收藏跟取消收藏的操作
     *
     * @param isCollect
     * @param entity
     */
    private void goToCollectOrCancelCollect(final boolean isCollect, final ThemeContentMusicEntity entity) {
        // The request needs sys_account_id, so without a stored user only a login prompt is shown
        // and nothing is sent.
        if (user == null || StrUtil.isEmpty(user.getSys_account_id())) {
            MyToast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT);
            return;
        }
        // Counts as a started request, so a later onVisibleLoad will not start the automatic first
        // load.
        hadFirstGetData = false;
        new MyRequest("http://www.api-host.example/appUserCollectThemeMusic/insertOrCancelCollectThemeMusic", HttpMethod.POST, getActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg(isCollect ? "收藏中.." : "取消收藏中..")
                .setOtherErrorShowMsg(isCollect ? "收藏失败" : "取消失败..")
                .addStringParameter("background_music_id", entity.getBackground_music_id())
                .addStringParameter("sys_account_id", user.getSys_account_id())
                .addStringParameter("theme_id", String.valueOf(themeMusicEntitty.getTheme_id()))
                .addStringParameter("type", isCollect ? "1" : "2")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        JSONObject obj = JSON.parseObject(t);
                        MyToast.makeText(getActivity(), obj.getString("message"), Toast.LENGTH_SHORT);
                        // Only a change the server confirms is broadcast, so other tabs, including
                        // tab 0's favourites list, update only when result is true.
                        if (obj.getBoolean("result")) {
                            sendAllBrodcast(entity);
                        }

                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Runs after success and failure alike, ending any pull-refresh animation.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }


    /**
     * 注册音乐选择接受广播
     */
    public void registerMusicBroadCast() {
        labelBroadcastReceiver = new LabelBroadcastReceiver(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // Only intents flagged need_refresh are handled; ago_id carries the target page
                // index, defaulting to 0 when absent.
                if (intent.getBooleanExtra("need_refresh", false)) {
                    ThemeContentMusicEntity themeContentMusicEntity = intent.getParcelableExtra("data");
                    int refreshPagePosition = intent.getIntExtra("ago_id", 0);

                    refreshListData(themeContentMusicEntity, refreshPagePosition);

                }
            }
        }, getActivity());
        IntentFilter intentFilter = new IntentFilter();
        // Each tab listens only on its own action; for example, tab 2 registers
        // "boradcast_music_more2".
        intentFilter.addAction(BORADCAST_MUSIC_MORE + positionPage);
        // On Android 13 and later the flag limits the receiver to broadcasts from within this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(labelBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(labelBroadcastReceiver, intentFilter);
        }
    }

    /**
     * 刷新列表数据
     *
     * @param themeContentMusicEntity
     * @param refreshPagePosition
     */
    private void refreshListData(ThemeContentMusicEntity themeContentMusicEntity, int refreshPagePosition) {
        // Merges one changed entity into this tab. An item with the same background_music_id is
        // replaced, and on tab 0 it is dropped if no longer collected. When the incoming entity is
        // selected, every other item is deselected.
        boolean mYMusicNeedAddEntity = true;
        for (int i = 0; i < list.size(); i++) {
            ThemeContentMusicEntity entity = list.get(i);
            if (entity.getBackground_music_id().equals(themeContentMusicEntity.getBackground_music_id())) {
                mYMusicNeedAddEntity = false;
                list.set(i, themeContentMusicEntity);
                //从我喜欢的列表中移除
                if (positionPage == 0 && !themeContentMusicEntity.isCollect()) {
                    list.remove(i);
                }
            }
            if (themeContentMusicEntity.isSelect()) {
                if (!entity.getBackground_music_id().equals(themeContentMusicEntity.getBackground_music_id())) {
                    list.get(i).setSelect(false);
                }
            }
        }
        // Tab 0 lists collected tracks, so a newly collected track not already present is added to
        // its end; other tabs never gain items here.
        if (positionPage == 0 && mYMusicNeedAddEntity && themeContentMusicEntity.isCollect()) {
            list.add(themeContentMusicEntity);
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * 向所有已经显示过的页卡发送更新广播
     */
    public void sendAllBrodcast(ThemeContentMusicEntity themeContentMusicEntity) {
        // Every tab that has been visible, this one included, receives the change. Tabs never
        // shown are absent from the map and get fresh data on their first load instead.
        for (Map.Entry<String, Integer> e : mapPositonPageHadVisable.entrySet()) {
            sendBroadcast(themeContentMusicEntity, e.getValue());
        }
    }

    /**
     * 发送更新广播
     */
    public void sendBroadcast(ThemeContentMusicEntity themeContentMusicEntity, int positionPageBroadcast) {
        Intent intent = new Intent();
        intent.setAction(BORADCAST_MUSIC_MORE + positionPageBroadcast);
        // Setting the package keeps the broadcast inside this app, matching the not-exported
        // receivers.
        intent.setPackage(getActivity().getPackageName());
        intent.putExtra("need_refresh", true);
        intent.putExtra("data", themeContentMusicEntity);
        // ago_id repeats the target page index alongside the action suffix.
        intent.putExtra("ago_id", positionPageBroadcast);
        getActivity().sendBroadcast(intent);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    /**
     * 获取这个模板下面的所有背景音乐
     */
    private void getData() {
        if (user == null || StrUtil.isEmpty(user.getSys_account_id())) {
            MyToast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT);
            return;
        }
        hadFirstGetData = false;
        // Page 0 requests with type "0" and every other page with "1"; the event, theme and
        // account ids narrow the result.
        new MyRequest("http://www.api-host.example/appThemeMusic/selectEveryThemeAllMusic", HttpMethod.POST, getActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("event_id", eventId)
                .addStringParameter("sys_account_id", user.getSys_account_id())
                .addStringParameter("event_type", String.valueOf(event_type))
                .addStringParameter("theme_id", String.valueOf(themeMusicEntitty.getTheme_id()))
                .addStringParameter("type", positionPage == 0 ? "0" : "1")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        JSONObject obj = JSON.parseObject(t);
                        // The list is replaced only when result is true; otherwise the earlier
                        // items stay shown.
                        if (obj.getBoolean("result")) {
                            List<ThemeContentMusicEntity> listResult = JSON.parseArray(obj.getString("data"), ThemeContentMusicEntity.class);
                            list.clear();
                            list.addAll(listResult);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }


    @Override
    protected void onVisibleLoad() {
        // A page is recorded once it is both visible and built, even if its data was loaded
        // earlier, so it keeps receiving broadcasts.
        if (isVisible && isPrepared) {
            mapPositonPageHadVisable.put(String.valueOf(positionPage), positionPage);
        }
        // The network load happens only at the first visible, prepared moment after view creation;
        // later visits rely on pull-to-refresh and broadcasts.
        if (hadFirstGetData && isPrepared && isVisible) {
            getData();
        }
    }

    @Override
    public void onDestroyView() {
        // Resetting the flags makes the next onCreateView behave like a fresh start with one
        // automatic load.
        hadFirstGetData = true;
        isVisible = false;
        isPrepared = false;
        // Clears the shared map for all tabs, not just this one, so other tabs get no broadcasts
        // until onVisibleLoad records them again.
        mapPositonPageHadVisable.clear();
        // The receiver was registered on the hosting activity, so it is removed from that same
        // activity here.
        if (labelBroadcastReceiver != null) {
            getActivity().unregisterReceiver(labelBroadcastReceiver);
        }
        super.onDestroyView();
    }

}
