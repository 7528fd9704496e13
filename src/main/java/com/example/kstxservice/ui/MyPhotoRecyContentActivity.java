/*
 * Shows the pictures of one album in a three-column grid. initData takes the album entity from the
 * intent, and executeMoreMethod then calls getData. getData posts the album's galary_id with the
 * user id, adopts the server's copy of the album if that copy has an id, and gives the picture
 * list to the adapter. Tapping a picture opens MyAlbumActivity at that picture. A long press or
 * "批量删除" hands the whole list to DeleteMyphotoActivity, and a matching result reloads the grid.
 * Broadcasts either reload the grid or retitle or close the screen when this same album changes
 * elsewhere.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.MyPhotoRecyClerContentListAdater;
import com.example.kstxservice.entity.AlbumEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.customview.BottomMenuListPopupWindow;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.baseadapter.BGAOnItemChildLongClickListener;

import org.xutils.http.HttpMethod;

/**
 * 我的一个相册里的图片：点图片看大图，长按批量删除，“操作”里添加图片、批量删除、幻灯片播放
 */
public class MyPhotoRecyContentActivity extends BaseAppCompatActivity {
    /**
     * Used both as the request code and as the result code that onActivityResult expects, so the
     * grid reloads only when the delete screen returns this same value.
     */
    private static final int DELETE_REQUEST = 30;

    private TopBar topBar;
    private PullLoadMoreRecyclerView recyclerView;
    private MyPhotoRecyClerContentListAdater adapter;
    /**
     * The album on screen. It starts as the intent extra and is later replaced by getData or by a
     * broadcast for the same galary_id. Every request and outgoing intent reads it, so it must be
     * set before the first getData.
     */
    private PhotosHistorieseEntity photosHistorieseEntity;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_my_photo_recy_content);
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected void initData() {
        photosHistorieseEntity = getIntent().getParcelableExtra("PhotosHistorieseEntity");
        // getEmptyStr guards the title against a missing "title" extra.
        topBar.setTitleText(StrUtil.getEmptyStr(getIntent().getStringExtra("title")));
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setRightText("操作");
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                myFinish();
            }

            @Override
            public void rightBtnClick() {
                showMenu();
            }
        });
        // Three columns. The spacing decoration is given the same span count, 3, with a 6dp gap.
        recyclerView.setGridLayout(3);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtil.dp2px(6.0F, this), true));
        // Loading more is turned off because getData fetches the whole album in one request.
        recyclerView.setPushRefreshEnable(false);
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
                // Only stops the loading indicator. There is no next page to fetch.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
        adapter = new MyPhotoRecyClerContentListAdater(recyclerView.getRecyclerView(), this);
        adapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View childView, int position) {
                Intent intent = new Intent(getMyContext(), MyAlbumActivity.class);
                // The id of the tapped picture lets the viewer start at that picture. position
                // indexes adapter.getData(), which is the same list the grid shows.
                intent.putExtra("CurrentID", adapter.getData().get(position).getGalary_item_id());
                intent.putExtra("title", photosHistorieseEntity.getGalary_title());
                intent.putExtra("PhotosHistorieseEntity", photosHistorieseEntity);
                myStartActivity(intent);
            }
        });
        adapter.setOnItemChildLongClickListener(new BGAOnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(ViewGroup parent, View childView, int position) {
                // A long press on any picture opens batch delete for the whole album, not just the
                // pressed picture. Returning true marks the long press as handled.
                goDelete();
                return true;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void executeMoreMethod() {
        // The first load runs here, after initData has set the entity and the adapter.
        getData();
    }

    private void showMenu() {
        BottomMenuListPopupWindow bMPW = new BottomMenuListPopupWindow();
        final List<BottomMenuListPopupWindow.BottomMenuEntity> itemList = new ArrayList<>();
        itemList.add(bMPW.new BottomMenuEntity("添加图片"));
        itemList.add(bMPW.new BottomMenuEntity("批量删除"));
        itemList.add(bMPW.new BottomMenuEntity("幻灯片播放"));
        bMPW.showPopupWindow(getMyContext(), getMyActivity(), itemList, new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int pos) {
                // The choice is made by comparing the title against the same literals used to
                // build itemList, so renaming an entry means changing both places.
                String title = itemList.get(pos).getTitle();
                // Adding pictures is allowed on an empty album. The other two choices need at
                // least one picture, so picking "批量删除" on an empty album only shows a toast.
                if (title.equals("添加图片")) {
                    Intent intent = new Intent(getMyContext(), AddPhotoActivity.class);
                    intent.putExtra("galary_id", photosHistorieseEntity.getGalary_id());
                    myStartActivity(intent);
                } else if (adapter.getData().isEmpty()) {
                    showToastShortTime("相册还没有图片");
                } else if (title.equals("批量删除")) {
                    goDelete();
                } else {
                    Intent intent = new Intent(getMyContext(), PhotoAlbumDetailActivity.class);
                    intent.putExtra("PhotosHistorieseEntity", photosHistorieseEntity);
                    intent.putExtra("ispublic", false);
                    myStartActivity(intent);
                }
            }
        }, null);
    }

    private void goDelete() {
        Intent intent = new Intent(getMyContext(), DeleteMyphotoActivity.class);
        // The adapter data is copied into a new ArrayList because the extra requires an ArrayList
        // of Parcelable items.
        intent.putParcelableArrayListExtra("Photoshistoriesecontent", new ArrayList<>(adapter.getData()));
        intent.putExtra("PhotosHistorieseEntity", photosHistorieseEntity);
        intent.putExtra("title", "删除图片");
        // The activity is started for a result so the grid can be reloaded after the deletion.
        startActivityForResult(intent, DELETE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must equal DELETE_REQUEST. A plain RESULT_OK or a cancel leaves the grid as
        // it is.
        if (requestCode == DELETE_REQUEST && resultCode == DELETE_REQUEST) {
            getData();
        }
    }

    @Override
    protected void registerBroadCast() {
        // The content action only asks for a reload. The photo action carries an album entity and,
        // on deletion, an isDelete flag, as sent by MyPhotoRecyListActivity.deleteGalary.
        IntentFilter intentFilter = new IntentFilter("photo_content_broadcast_intentfilter");
        intentFilter.addAction("photo_broadcast_intentfilter");
        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if ("photo_content_broadcast_intentfilter".equals(intent.getAction())) {
                    getData();
                    return;
                }
                Object o = intent.getParcelableExtra("data");
                // Only broadcasts about the album shown here are handled. Those about other albums
                // are ignored.
                if (o instanceof PhotosHistorieseEntity
                        && photosHistorieseEntity.getGalary_id().equals(((PhotosHistorieseEntity) o).getGalary_id())) {
                    // The album was deleted, so this screen closes instead of showing stale
                    // pictures.
                    if (intent.getBooleanExtra("isDelete", false)) {
                        myFinish();
                        return;
                    }
                    // For an edit, the new entity is adopted so that later requests and the title
                    // use the updated values.
                    photosHistorieseEntity = (PhotosHistorieseEntity) o;
                    topBar.setTitleText(StrUtil.getEmptyStr(photosHistorieseEntity.getGalary_title()));
                }
            }
        }, intentFilter);
    }

    private void getData() {
        new MyRequest("http://www.app-host.example/appgalary/galaryContent", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败")
                .addStringParameter("galary_id", photosHistorieseEntity.getGalary_id())
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        JSONObject obj = JSON.parseObject(arg0);
                        // On a false result, the server message is shown and the grid keeps its
                        // current contents.
                        if (!obj.getBoolean("result")) {
                            showToastShortTime(obj.getString("message"));
                            return;
                        }
                        JSONObject data = obj.getJSONObject("data");
                        PhotosHistorieseEntity galary = JSON.parseObject(data.getString("galary"), PhotosHistorieseEntity.class);
                        // The entity is replaced only when the server copy has an id, so a missing
                        // "galary" object keeps the intent's entity for later requests.
                        if (galary != null && !StrUtil.isEmpty(galary.getGalary_id())) {
                            photosHistorieseEntity = galary;
                        }
                        List<AlbumEntity> items = JSON.parseArray(data.getString("galaryItem"), AlbumEntity.class);
                        // A missing item array is treated as empty, so setData clears the grid
                        // instead of keeping old pictures.
                        if (items == null) {
                            items = new ArrayList<>();
                        }
                        adapter.setData(items);
                        if (items.isEmpty()) {
                            showToastShortTime("相册还没有图片，点击“操作”添加");
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // onFinished runs after success or failure alike, so the pull-to-refresh
                        // indicator always stops.
                        recyclerView.setPullLoadMoreCompleted();
                    }
                });
    }
}
