/*
 * Lets a signed-in user create a new panel in a history museum, or edit an existing one, by
 * entering a title, an event date, a public/private flag and an optional cropped cover photo, then
 * posting them to a server. initData reads the intent extras, picks add or edit mode from the
 * "type" extra and fills the form. The click listeners open a date picker, a single-photo selector
 * and a visibility chooser, whose results come back through onActivityResult, onFileUpdateSuccess
 * and a registered broadcast receiver, updating the shared fields is_share and panels_cover_photo.
 * The top bar's save button sends the form to goAdd or goEdit. On success, these broadcast the
 * panel list returned by the server and close the screen.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class CreateNewPanelsActivity extends BaseAppCompatActivity {

    private TopBar topBar;
    private ConstraintLayout main;

    private EditText panels_title;
    private TextView event_time, event_time_desc, is_share_tv;

    private ImageView next_step;
    private ImageView panels_cover_img;

    /**
     * Taken from the museum entity's official history id; sent with every request and passed to
     * the purchase screen as its "id" extra.
     */
    private String historyMuseumID;
    private HistoryMuseumEntity historyMuseumEntity;
    /**
     * Set only when the caller passes a panel; edit mode reads its title, cover, sharing flag,
     * event time and panels_id.
     */
    private HistoryMuseumPanelsEntity historyMuseumPanelsEntity;
    private String is_share = "0";// 0公开，1私密
    /**
     * Overwritten in initData by the "sort_mode" extra, so it becomes null if the caller leaves
     * that extra out; sent to the server as "sortord" and forwarded to the panels screen.
     */
    private String sortMode = "asc";

    private String panels_cover_photo;// 上传后的封面图地址
    private String type;// isEdit 编辑，其他为添加
    /**
     * When non-empty, the date row and the next-step arrow are hidden, and the value is sent as
     * panels_id when adding.
     */
    private String position_id;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_create_new_panels);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        topBar.setTitleText(getIntent().getStringExtra("title"));
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setRightText("保存");
        // Both buttons hide the soft keyboard in two ways before acting, so it is not left open
        // over the next screen.
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.hintKbTwo(getMyActivity());
                ScreenUtil.hintKB(getMyActivity(), panels_title);
                getMyActivity().finish();
            }

            @Override
            public void rightBtnClick() {
                ScreenUtil.hintKbTwo(getMyActivity());
                ScreenUtil.hintKB(getMyActivity(), panels_title);

                // Only an empty title is rejected; any other text, including whitespace, goes on
                // to the request.
                if (StrUtil.isEmpty(panels_title.getText().toString())) {
                    showToastShortTime("请输入展板标题(40字以内)");
                } else if (type.equals("isEdit")) {// 编辑
                    goEdit();
                } else {// 添加
                    goAdd();
                }
            }
        });

        panels_title = findViewById(R.id.panels_title);
        event_time = findViewById(R.id.event_time);
        event_time_desc = findViewById(R.id.event_time_desc);
        next_step = findViewById(R.id.next_step);
        is_share_tv = findViewById(R.id.is_share_tv);
        panels_cover_img = findViewById(R.id.panels_cover_img);
        main = findViewById(R.id.main);
    }

    @Override
    public void onBackPressed() {
        ScreenUtil.hintKbTwo(getMyActivity());
        ScreenUtil.hintKB(getMyActivity(), panels_title);
        super.onBackPressed();
    }

    @Override
    protected void initData() {
        historyMuseumPanelsEntity = getIntent().getParcelableExtra("HistoryMuseumPanelsEntity");
        historyMuseumEntity = getIntent().getParcelableExtra("history_museum_entity");
        // The "history_museum_entity" extra is required; without it this dereference fails before
        // any field is filled.
        historyMuseumID = historyMuseumEntity.getOfficial_history_id();
        sortMode = getIntent().getStringExtra("sort_mode");
        type = getMyIntent().getStringExtra("type");
        position_id = getIntent().getStringExtra("position_id");

        // Edit mode needs both the "isEdit" type and a passed panel; an "isEdit" launch with no
        // panel falls into the add-style defaults below.
        if (type.equals("isEdit") && historyMuseumPanelsEntity != null) {
            panels_title.setText(historyMuseumPanelsEntity.getEvent_name());

            // Stored cover paths are relative, so the image domain from MyApplication is prefixed
            // before loading; an empty path shows the add placeholder instead.
            if (!StrUtil.isEmpty(historyMuseumPanelsEntity.getPanels_cover_photo())) {
                GlideUtil.setImg(panels_cover_img, getMyContext(),
                        MyApplication.getInstance().getQiNiuDamainStr() + historyMuseumPanelsEntity.getPanels_cover_photo(),
                        R.drawable.family_tree_279_279);
            } else {
                panels_cover_img.setImageResource(R.drawable.add_180);
            }

            // Any sharing value other than "1", including null, is treated as public and reset to
            // "0".
            if ("1".equals(historyMuseumPanelsEntity.getShared_flg())) {
                is_share = historyMuseumPanelsEntity.getShared_flg();
                is_share_tv.setText("私密");
            } else {
                is_share = "0";
                is_share_tv.setText("公开");
            }

            // An empty stored event time falls back to today's date from DateUtils, so the date
            // field is never blank.
            event_time.setText(StrUtil.isEmpty(historyMuseumPanelsEntity.getEvent_time()) ? DateUtils.getNewDateOfYearMD() : historyMuseumPanelsEntity
                    .getEvent_time());
        } else {
            is_share = "0";
            is_share_tv.setText("公开");
            event_time.setText(DateUtils.getNewDateOfYearMD());

            GlideUtil.setResourceWithGlide(panels_cover_img, getMyContext(), R.drawable.add_180);
        }

        // With a position_id the date is never shown, but goAdd still sends event_time from the
        // hidden field, which holds today's date.
        if (StrUtil.isEmpty(position_id)) {
            event_time_desc.setVisibility(View.VISIBLE);
            event_time.setVisibility(View.VISIBLE);
            next_step.setVisibility(View.VISIBLE);
        } else {
            event_time_desc.setVisibility(View.GONE);
            event_time.setVisibility(View.GONE);
            next_step.setVisibility(View.GONE);
        }
    }

    @Override
    protected void addLisener() {
        event_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picked date is written straight into event_time, and the save requests read
                // that text back as the event time.
                selectDate(new DialogCallBackAbstract() {
                    @Override
                    public void callBackMsg(String msg) {
                        event_time.setText(msg);
                    }
                }, event_time, main);
            }
        });

        panels_cover_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cropping is switched on before asking for exactly one photo; the chosen file
                // comes back in onActivityResult.
                setNeedCrop(true);
                goToSelectPhoto(1);
            }
        });

        is_share_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getMyActivity(), IsShareActivity.class);
                // The visibility screen receives this class name and the current flag so it can
                // preselect it and send the choice back to the receiver registered below.
                intent.putExtra("BroadcastReceiver", getMyClassName());
                intent.putExtra("is_history_museum_select", true);
                intent.putExtra("data", is_share);
                myStartActivity(intent);
            }
        });
    }

    @Override
    protected void registerBroadCast() {
        registerMyBroadCast(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // Only a broadcast that carries shareSelect and no need_refresh flag is taken as a
                // visibility choice; its "data" value replaces is_share, and "1" shows private
                // while anything else shows public.
                if (!intent.getBooleanExtra("need_refresh", false) && intent.getBooleanExtra("shareSelect", false)) {
                    is_share = intent.getStringExtra("data");
                    if ("1".equals(is_share)) {
                        is_share_tv.setText("私密");
                    } else {
                        is_share_tv.setText("公开");
                    }
                }
            }
        });
    }

    /**
     * 添加
     */
    private void goAdd() {
        // Without a cached user the request is skipped and the login screen opens; the form stays
        // as it is.
        if (DataCache.userIsNull(getMyContext())) {
            showToastShortTime("请先登录");
            myStartActivity(LoginActivity.class);
        } else {
            // The cover is sent from panels_cover_photo, which holds only an address uploaded in
            // this session; position_id goes as panels_id.
            new MyRequest("https://www.panels-host.example/appUserPanels/insertAndNewPanels", HttpMethod.POST, getMyActivity())
                    .setNeedProgressDialog(true).setProgressMsg("新建中..")
                    .setOtherErrorShowMsg("新建失败")
                    .addStringParameter("sys_account_id", DataCache.getUser(getMyContext()).getSys_account_id())
                    .addStringParameter("official_history_id", historyMuseumID)
                    .addStringParameter("shared_flg", is_share)
                    .addStringParameter("event_time", event_time.getText().toString())
                    .addStringParameter("event_name", panels_title.getText().toString())
                    .addStringParameter("panels_cover_photo", panels_cover_photo)
                    .addStringParameter("panels_id", position_id)
                    .addStringParameter("sortord", sortMode)
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String arg0) {
                            ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);
                            if (sre.isResult()) {
                                showToastShortTime("新建成功");
                                List<HistoryMuseumPanelsEntity> result = JSON.parseArray(sre.getData(), HistoryMuseumPanelsEntity.class);
                                // A successful result with an empty or missing list shows the
                                // success toast but sends nothing and leaves the screen open.
                                if (result != null && result.size() > 0) {
                                    // Only the panel count is taken from the first returned item
                                    // and copied into the museum entity, which is broadcast with
                                    // type "isEdit" so listeners can update their museum data.
                                    historyMuseumEntity.setPanels_number(result.get(0).getPanels_number());
                                    Intent intentHistory = new Intent();
                                    intentHistory.setAction("history_museum_entity");
                                    intentHistory.putExtra("history_museum_entity", historyMuseumEntity);
                                    intentHistory.putExtra("type", "isEdit");
                                    sendMyBroadCast(intentHistory);

                                    // The first panel flagged as newly created becomes the current
                                    // one; if none is flagged, null is broadcast and passed on.
                                    HistoryMuseumPanelsEntity currentNewEntity = null;
                                    for (HistoryMuseumPanelsEntity hmpe : result) {
                                        if (hmpe.isNewCreatePanel()) {
                                            currentNewEntity = hmpe;
                                            break;
                                        }
                                    }

                                    Intent intentPanles = new Intent();
                                    intentPanles.setAction("HistoryMuseumPanelsEntity");
                                    // The cast assumes the parsed list is an ArrayList at runtime;
                                    // any other List type would throw ClassCastException here.
                                    intentPanles.putParcelableArrayListExtra("HistoryMuseumPanelsEntity", (ArrayList<? extends Parcelable>) result);
                                    intentPanles.putExtra("history_museum_current_panels_entity", currentNewEntity);
                                    intentPanles.putExtra("type", "isAdd");
                                    getMyActivity().sendBroadcast(intentPanles);

                                    // The panels screen opens only when the launcher asked for it,
                                    // and it starts before this screen finishes.
                                    if (getMyIntent().getBooleanExtra("is_need_jump_page", false)) {
                                        Intent intentPanels = new Intent(getMyActivity(), MyHistoryMuseumPanelsActivity.class);
                                        intentPanels.putExtra("HistoryMuseumPanelsEntity", currentNewEntity);
                                        intentPanels.putExtra("history_museum_entity", historyMuseumEntity);
                                        intentPanels.putExtra("sort_mode", sortMode);
                                        myStartActivity(intentPanels);
                                    }

                                    myFinish();
                                }
                            } else {
                                // On failure the server's data field carries an error code; "1"
                                // means the panel quota is used up and offers a purchase, and any
                                // other code shows the server message.
                                String errorCode = sre.getData();
                                if ("1".equals(errorCode)) {
                                    ConnectSetDialog.showCustom(getMyActivity(), "温馨提示", "当前可用展板数已达上限，是否购买？", "购买", new DialogCallBackAbstract() {
                                        @Override
                                        public void onClick(AlertDialog alertDialog) {
                                            // The purchase screen is given the museum's history
                                            // id, then the dialog is passed to the base callback's
                                            // cancel handling.
                                            Intent intent = new Intent(getMyActivity(), BuyPanelsActivity.class);
                                            intent.putExtra("id", historyMuseumID);
                                            myStartActivity(intent);
                                            super.setCancelCallBack(alertDialog);
                                        }
                                    }, "取消", null);
                                } else {
                                    showToastShortTime(sre.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                        }
                    });
        }
    }

    /**
     * 编辑
     */
    private void goEdit() {
        if (DataCache.userIsNull(getMyContext())) {
            showToastShortTime("请先登录");
            myStartActivity(LoginActivity.class);
        } else {
            // Editing sends the panels_id of the passed panel, which initData guarantees is
            // non-null whenever goEdit can be reached.
            new MyRequest("https://www.panels-host.example/appUserPanels/updatePanelsMessageNew", HttpMethod.POST, getMyActivity())
                    .setNeedProgressDialog(true).setProgressMsg("修改中..")
                    .setOtherErrorShowMsg("修改失败")
                    .addStringParameter("sys_account_id", DataCache.getUser(getMyContext()).getSys_account_id())
                    .addStringParameter("official_history_id", historyMuseumID)
                    .addStringParameter("panels_id", historyMuseumPanelsEntity.getPanels_id())
                    .addStringParameter("shared_flg", is_share)
                    .addStringParameter("event_time", event_time.getText().toString())
                    .addStringParameter("event_name", panels_title.getText().toString())
                    .addStringParameter("panels_cover_photo", panels_cover_photo)
                    .addStringParameter("sortord", sortMode)
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String arg0) {
                            ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);
                            if (sre.isResult()) {
                                showToastShortTime("编辑成功");
                                // The server returns the panel list, and the first item flagged
                                // isNewCreatePanel is broadcast as the current panel with type
                                // "isEdit".
                                List<HistoryMuseumPanelsEntity> result = JSON.parseArray(sre.getData(), HistoryMuseumPanelsEntity.class);
                                if (result != null && result.size() > 0) {
                                    HistoryMuseumPanelsEntity currentNewEntity = null;
                                    for (HistoryMuseumPanelsEntity hmpe : result) {
                                        if (hmpe.isNewCreatePanel()) {
                                            currentNewEntity = hmpe;
                                            break;
                                        }
                                    }
                                    Intent intent = new Intent();
                                    intent.setAction("HistoryMuseumPanelsEntity");
                                    intent.putParcelableArrayListExtra("HistoryMuseumPanelsEntity", (ArrayList<? extends Parcelable>) result);
                                    intent.putExtra("history_museum_current_panels_entity", currentNewEntity);
                                    intent.putExtra("type", "isEdit");
                                    getMyActivity().sendBroadcast(intent);

                                    myFinish();
                                } else {
                                    showToastShortTime("编辑展板失败");
                                }
                            } else {
                                showToastShortTime(sre.getMessage());
                            }
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the previous cover image and address stay in
        // place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188: {// 图片选择返回
                    List<LocalMedia> listResultPhoto = PictureSelector.obtainMultipleResult(data);
                    if (listResultPhoto != null && listResultPhoto.size() > 0) {
                        // The first selected item's compressed path is shown in the cover view and
                        // uploaded, with the current cover address as the first argument; the new
                        // address is stored only when the upload reports success.
                        setViewImgAndUpdateImgToQiNiu(
                                panels_cover_photo,
                                listResultPhoto.get(0).getCompressPath(),
                                panels_cover_img,
                                null,
                                R.drawable.hitory_museum_bg_1080_1080);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onFileUpdateSuccess(String qiNiuUrl, View view) {
        // Sets the address that the next add or edit request sends as panels_cover_photo; until it
        // is called, that field stays null, even in edit mode.
        panels_cover_photo = qiNiuUrl;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
