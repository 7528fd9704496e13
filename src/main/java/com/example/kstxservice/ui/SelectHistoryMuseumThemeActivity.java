/*
 * Lets the user pick a cover template for the HistoryMuseumEntity passed in as "data", or upload a
 * photo as a new template, and shows the chosen cover behind a horizontal list. The list always
 * starts with an add tile at index 0. Templates fetched for the user are appended after it, and a
 * newly uploaded one is inserted at index 1. currentSelectPotion records the selected index, and
 * setBackGroudImg copies that item's template id and cover path into historyMuseumEntity. Save
 * broadcasts the updated entity using the receiver name from the "BroadcastReceiver" extra, and is
 * refused until something is selected.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.adapter.SelectHistoryMuseumPanelsThemeRecyViewAdapter;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.HistoryMuseumThemeEntity;
import com.example.kstxservice.entity.MyDialogEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class SelectHistoryMuseumThemeActivity extends BaseAppCompatActivity {


    private MyTopBar topBar;

    private PullLoadMoreRecyclerView recyclerView;
    private List<HistoryMuseumThemeEntity> list;
    private SelectHistoryMuseumPanelsThemeRecyViewAdapter adapter;
    private ImageView bg_img;
    /**
     * Index into list of the selected template; -1 means none, which both the save button and
     * setBackGroudImg check before touching the list.
     */
    private int currentSelectPotion = -1;
    private HistoryMuseumEntity historyMuseumEntity;
    /**
     * Passed to setAspect_ratio_x and setAspect_ratio_y in initData, together with
     * setNeedCrop(true) and a compress quality of 70, before any photo can be picked.
     */
    public int aspect_ratio_x = 9;
    public int aspect_ratio_y = 16;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_select_history_museum_theme);
    }

    @Override
    protected void initView() {
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recyclerView);
        topBar = (MyTopBar) findViewById(R.id.topBar);
        bg_img = (ImageView) findViewById(R.id.bg_img);

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        topBar.setTitle("选择史馆模板");
        topBar.setRightTitleStr("保存");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                ScreenUtil.finishActivity(getMyActivity(), true);
            }

            @Override
            public void rightLayoutClick() {
                // Both checks are needed: the entity comes from the launching intent and may be
                // absent, and a -1 index means no template has been chosen yet.
                if (historyMuseumEntity != null && currentSelectPotion >= 0) {
                    sendMyBroadCastWithDateByRefresh(historyMuseumEntity, getMyIntent().getStringExtra("BroadcastReceiver"));
                    myFinish();
                } else {
                    showToastShortTime("未选择模板");
                }
            }
        });
        historyMuseumEntity = intent.getParcelableExtra("data");
        list = new ArrayList<>();
        // Placeholder item marking the add tile. It stays at index 0, which is why new templates
        // go in at index 1 and why setFirstSelectEntity picks index 1 when the entity has no
        // template id.
        HistoryMuseumThemeEntity historyMuseumThemeEntity = new HistoryMuseumThemeEntity();
        historyMuseumThemeEntity.setAddBtn(true);
        list.add(historyMuseumThemeEntity);
        initAdapter();
        // currentSelectPotion is still -1 here, so this call does nothing; the background is set
        // once a selection is made.
        setBackGroudImg();

        setAspect_ratio_x(aspect_ratio_x);
        setAspect_ratio_y(aspect_ratio_y);
        setNeedCrop(true);
        setCompressQuality(70);
    }

    /**
     * Runs only after fetched templates were appended, and getData calls it only when at least one
     * came back, so index 1 exists. With an empty template id it selects index 1, the first
     * fetched item. Otherwise it selects the first item whose template id matches; if none
     * matches, nothing is selected and save stays refused.
     */
    private void setFirstSelectEntity() {
        if (StrUtil.isEmpty(historyMuseumEntity.getTemplate_id())) {
            list.get(1).setSelect(true);
            currentSelectPotion = 1;
            setBackGroudImg();
        } else {
            if (historyMuseumEntity != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (historyMuseumEntity.getTemplate_id().equals(list.get(i).getTemplate_id())) {
                        list.get(i).setSelect(true);
                        currentSelectPotion = i;
                        setBackGroudImg();
                        return;
                    }
                }
            }
        }
    }

    private void initAdapter() {
        recyclerView.setLinearLayoutHorizontal();
        recyclerView.setPushRefreshEnable(false);
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                recyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {
                recyclerView.setPullLoadMoreCompleted();
            }
        });
        adapter = new SelectHistoryMuseumPanelsThemeRecyViewAdapter(this, list);
        adapter.setMyRecyclerViewItemClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion, Object data) {
                // Tapping the add tile opens the photo picker for one image for VIP users. Tapping
                // a VIP-only template also needs VIP. Everyone else gets the open-VIP dialog
                // instead of a selection.
                if (list.get(postion).isAddBtn()) {
                    if (getUser_2().isVIP()) {
                        goToSelectPhoto(1);
                    } else {
                        showOpenVipDialog();
                    }
                } else {
                    if (list.get(postion).isVipUse() && !getUser_2().isVIP()) {
                        showOpenVipDialog();
                    } else {
                        // false marks an item that is already in the list, so setSeletct moves the
                        // selection rather than inserting.
                        setSeletct(list.get(postion), false);
                    }
                }
            }
        });

        recyclerView.setAdapter(adapter);
    }

    private void showOpenVipDialog() {
        MyDialogEntity myDialogEntity = new MyDialogEntity();
        myDialogEntity.setContent("该功能为会员专享，开通会员即可享受会员特权");
        myDialogEntity.setLeftStr("开通");
        myDialogEntity.setLeftStrCorlor(0xfff54343);
        myDialogEntity.setLeftCallback(new DialogCallBackAbstract() {
            @Override
            public void onClickLeftStr(AlertDialog myDialog, View view) {
                myStartActivity(BuyVipActivity.class);
            }
        });
        myDialogEntity.setRightStr("取消");
        myDialogEntity.setRightColor(0xff666666);
        ConnectSetDialog.showCustom(getMyActivity(), myDialogEntity);
    }

    @Override
    protected void executeMoreMethod() {
        getData();
    }


    private void getData() {
        if (!userIsNull(true)) {
            new MyRequest("http://www.service-host.example/appUserOfficialHistory/selectHistoryTemplateList", HttpMethod.POST, getMyActivity())
                    .setNeedProgressDialog(true)
                    .setProgressMsg("加载中..")
                    .setOtherErrorShowMsg("加载失败")
                    .addStringParameter("sys_account_id", getUserID())
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            ServerResultEntity sre = JSON.parseObject(s, ServerResultEntity.class);
                            if (sre.isResult()) {
                                // On success the parsed items are appended after the add tile. A
                                // failed or empty result leaves only the add tile and shows the
                                // error toast.
                                List<HistoryMuseumThemeEntity> listResult = JSON.parseArray(sre.getData(), HistoryMuseumThemeEntity.class);
                                if (listResult != null && listResult.size() > 0) {
                                    list.addAll(listResult);
                                    setFirstSelectEntity();
                                    adapter.notifyDataSetChanged();
                                    return;
                                }
                            }
                            showToastShortTime("数据有误，无法加载");
                        }
                    });
        }
    }

    /**
     * The uploaded image path is sent as both cover and thumbnail path. The server message is
     * shown whatever the result. A returned item with a template id is inserted and selected
     * through setSeletct with isNewData true.
     */
    private void commitTemplate(String coverPath) {
        if (!userIsNull(true)) {
            new MyRequest("http://www.service-host.example/appUserOfficialHistory/insertHistoryTemplate", HttpMethod.POST, getMyActivity())
                    .setNeedProgressDialog(true)
                    .setProgressMsg("加载中..")
                    .setOtherErrorShowMsg("加载失败")
                    .addStringParameter("thumb_cover_path", coverPath)
                    .addStringParameter("cover_path", coverPath)
                    .addStringParameter("sys_account_id", getUserID())
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            ServerResultEntity sre = JSON.parseObject(s, ServerResultEntity.class);
                            showToastShortTime(sre.getMessage());
                            if (sre.isResult()) {
                                HistoryMuseumThemeEntity dataResult = JSON.parseObject(sre.getData(), HistoryMuseumThemeEntity.class);
                                if (dataResult != null && !StrUtil.isEmpty(dataResult.getTemplate_id())) {
                                    setSeletct(dataResult, true);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Example with list [add, A, B] and A selected at 1. Picking B clears index 1, sets
     * currentSelectPotion to indexOf(B) = 2 and marks B. A new template C instead clears the old
     * mark, inserts C at 1 giving [add, C, A, B] and selects 1. The existing-item branch runs only
     * when currentSelectPotion is already 0 or more.
     */
    private void setSeletct(HistoryMuseumThemeEntity data, boolean isNewData) {
        if (currentSelectPotion >= 0) {
            //删除上一个被选中的实体类选中状态
            list.get(currentSelectPotion).setSelect(false);
            adapter.notifyItemChanged(currentSelectPotion);
            if (!isNewData) {
                currentSelectPotion = list.indexOf(data);
                //设置本次被选中的实体类选中状态
                data.setSelect(true);
                adapter.notifyItemChanged(currentSelectPotion);
            }
        }
        if (isNewData) {
            data.setSelect(true);
            list.add(1, data);
            adapter.notifyItemInserted(1);
            // Rebinds the freshly inserted item so its selected state is drawn.
            adapter.notifyItemRangeChanged(1,1);
            currentSelectPotion = 1;
        }
        setBackGroudImg();
    }

    private void setBackGroudImg() {
        if (currentSelectPotion >= 0) {
            // The entity fields set here are what the save button broadcasts, so the saved result
            // always matches the background shown.
            historyMuseumEntity.setTemplate_id(list.get(currentSelectPotion).getTemplate_id());
            historyMuseumEntity.setCover_path(list.get(currentSelectPotion).getCover_path());
            // The image address is a domain prefix plus the stored relative cover path, with the
            // full-screen default drawable used as placeholder.
            GlideUtil.setImg(bg_img, getMyContext(), getQiNiuDomain() + historyMuseumEntity.getCover_path(), R.drawable.photo_default_1080_1920);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful picker results are handled. The first picked image's compressed path is
        // passed to the inherited image helper along with the same default drawable.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> listResultPhoto = PictureSelector.obtainMultipleResult(data);
                    if (listResultPhoto != null && listResultPhoto.size() > 0) {
                        setViewImgAndUpdateImgToQiNiu(null, listResultPhoto.get(0).getCompressPath(), null, null,
                                R.drawable.photo_default_1080_1920);
                    }
                    break;

                default:

                    break;
            }

        }
    }

    @Override
    public void onFileUpdateSuccess(String path, View mView) {
        commitTemplate(path);
    }
}
