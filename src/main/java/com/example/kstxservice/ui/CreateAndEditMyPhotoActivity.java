/*
 * Screen for creating or editing a photo album's title, sharing option and occurrence time, then
 * saving it to the server. initData reads the launch extras to pick one of three paths: editing an
 * existing album, creating one from a selected history museum panel, or creating a plain new
 * album. It fills the shared fields shared_flg, time and the title box that the save requests
 * later read. Saving goes through goSave, which picks goEdit or goCreate. A successful response is
 * broadcast on the "photo_broadcast_intentfilter" action so other screens can update, and then
 * this screen closes.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.customview.TextViewHelper;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

public class CreateAndEditMyPhotoActivity extends BaseAppCompatActivity {

    private TopBar topBar;
    private EditText title_et;
    private RelativeLayout share_rl, secret_rl;
    private ImageView share, secret;
    /**
     * Sharing code sent as the shared_flg parameter. The three option rows set it to "0", "1" or
     * "2". In edit mode it can also hold any other value the album already had, in which case no
     * row shows a check mark.
     */
    private String shared_flg;
    private static String shareStr = "0", secretStr = "1";
    private static String shareToHistoryMuseumStr = "2";
    private PhotosHistorieseEntity photosHistorieseEntity;
    public boolean isEditMyPhoto = false;
    /**
     * Occurrence time sent with create and edit requests. When no source value exists it falls
     * back to DateUtils.getNewDateOfYearMD().
     */
    private String time;
    private boolean is_history_museum_select;
    private HistoryMuseumPanelsEntity historyMuseumPanelsEntity;
    private RelativeLayout shareToHistoryMuseumRl;
    private ImageView shareToHistoryMuseumIV;

    @Override
    protected void onPreSuperOnCreate() {
        inputJackingPage(-703677);
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_edit_my_photo_cover);
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        title_et = (EditText) findViewById(R.id.title_et);
        share_rl = (RelativeLayout) findViewById(R.id.share_rl);
        secret_rl = (RelativeLayout) findViewById(R.id.secret_rl);
        shareToHistoryMuseumRl = (RelativeLayout) findViewById(R.id.shareToHistoryMuseumRl);

        share = (ImageView) findViewById(R.id.share);
        secret = (ImageView) findViewById(R.id.secret);
        shareToHistoryMuseumIV = (ImageView) findViewById(R.id.shareToHistoryMuseumIV);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        isEditMyPhoto = intent.getBooleanExtra("isEdit", false);
        is_history_museum_select = getIntent().getBooleanExtra("is_history_museum_select", false);
        historyMuseumPanelsEntity = getIntent().getParcelableExtra("HistoryMuseumPanelsEntity");
        // In edit mode the stored flag may be a boolean string, which is mapped to a code. For
        // example, "true" becomes secretStr "1" and "false" becomes shareStr "0". Any other value,
        // including an empty one, is kept unchanged.
        if (isEditMyPhoto) {
            photosHistorieseEntity = getIntent().getParcelableExtra("PhotosHistorieseEntity");
            if ("true".equals(photosHistorieseEntity.getShared_flg())) {
                shared_flg = secretStr;
            } else if ("false".equals(photosHistorieseEntity.getShared_flg())) {
                shared_flg = shareStr;
            } else {
                shared_flg = photosHistorieseEntity.getShared_flg();
            }
            title_et.setText(photosHistorieseEntity.getGalary_title());
            time = StrUtil.isEmpty(photosHistorieseEntity.getOccurrence_time()) ? DateUtils.getNewDateOfYearMD() : photosHistorieseEntity.getOccurrence_time();
        }
        // A history museum selection supplies defaults from historyMuseumPanelsEntity. When
        // creating, they always replace the title, time and flag. When editing, they only fill
        // fields the album left empty.
        if (is_history_museum_select) {
            if (!isEditMyPhoto) {
                title_et.setText(historyMuseumPanelsEntity.getEvent_name());
                time = StrUtil.isEmpty(historyMuseumPanelsEntity.getEvent_time()) ? DateUtils.getNewDateOfYearMD() : historyMuseumPanelsEntity.getEvent_time();
                shared_flg = shareStr;
            }
            if (isEditMyPhoto) {
                if (StrUtil.isEmpty(photosHistorieseEntity.getGalary_title())) {
                    title_et.setText(historyMuseumPanelsEntity.getEvent_name());
                }
                // An empty stored flag would leave no option checked, so it is reset to "0". The
                // else-if branch assigns the same value that the edit branch above already set.
                if (StrUtil.isEmpty(photosHistorieseEntity.getShared_flg())) {
                    shared_flg = shareStr;
                } else if (!"true".equals(photosHistorieseEntity.getShared_flg()) && !"false".equals(photosHistorieseEntity.getShared_flg())) {
                    shared_flg = photosHistorieseEntity.getShared_flg();
                }
                if (StrUtil.isEmpty(photosHistorieseEntity.getOccurrence_time())) {
                    time = StrUtil.isEmpty(historyMuseumPanelsEntity.getEvent_time()) ? DateUtils.getNewDateOfYearMD() : historyMuseumPanelsEntity.getEvent_time();
                }
            }
        }
        // A plain create with no source entity starts with the "0" option and today's date.
        if (!is_history_museum_select && !isEditMyPhoto) {
            shared_flg = shareStr;
            time = DateUtils.getNewDateOfYearMD();
        }

        initTopBarTitle(intent.getStringExtra("title"));
        //设置顶部导航栏
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setRightText("保存");
        // Left button hides the keyboard and closes the screen. Right button ("保存") triggers the
        // same validation and save as any other save path.
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {

            @Override
            public void leftBtnClick() {
                ScreenUtil.hintKbTwo(CreateAndEditMyPhotoActivity.this);
                ScreenUtil.finishActivity(CreateAndEditMyPhotoActivity.this, true);
            }

            @Override
            public void rightBtnClick() {
                goSave();
            }
        });
        // Creating from a history museum panel saves immediately without waiting for the user.
        // This only goes through if the panel's event name filled the title; otherwise goSave
        // shows the empty-title toast.
        if (is_history_museum_select && !isEditMyPhoto) {
            goSave();
        }
        // Runs last, so the check marks reflect whichever branch above set shared_flg.
        setShareStatus();
    }

    /**
     * Shows the check mark on the row whose code equals shared_flg and clears the other two, since
     * setImageResource(0) removes the image. A value outside "0", "1" and "2" leaves all three
     * cleared.
     */
    public void setShareStatus() {
        if (shareStr.equals(shared_flg)) {
            share.setImageResource(R.drawable.check_red_60_60);
        } else {
            share.setImageResource(0);
        }

        if (secretStr.equals(shared_flg)) {
            secret.setImageResource(R.drawable.check_red_60_60);
        } else {
            secret.setImageResource(0);
        }

        if (shareToHistoryMuseumStr.equals(shared_flg)) {
            shareToHistoryMuseumIV.setImageResource(R.drawable.check_red_60_60);
        } else {
            shareToHistoryMuseumIV.setImageResource(0);
        }
    }

    /**
     * Puts a help icon on the right of the title text. Tapping it opens the same help story as the
     * help_iv view.
     */
    private void initTopBarTitle(String title) {
        topBar.getTitleView().setText(TextViewHelper.setRightImage(getMyContext(), title, R.drawable.help_54, topBar.getTitleView(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToHelpWord();
            }
        }));
    }

    /**
     * Only an empty title is rejected here. The request is sent only when userIsNull(true) returns
     * false, and edit versus create is decided by the isEdit launch extra.
     */
    private void goSave() {
        if (StrUtil.isEmpty(title_et.getText().toString())) {
            showToastShortTime("请填写不超过40字的标题");
        } else if (!userIsNull(true)) {
            if (isEditMyPhoto) {
                goEdit();
            } else {
                goCreate();
            }
        }
    }

    @Override
    public void onBackPressed() {
        //点击返回键
        ScreenUtil.hintKbTwo(this);
        super.onBackPressed();
    }

    @Override
    protected void addLisener() {
        // Each row click changes only the local flag and redraws the marks. Nothing is sent until
        // a save.
        findViewById(R.id.help_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToHelpWord();
            }
        });
        share_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shared_flg = shareStr;
                setShareStatus();
            }
        });
        secret_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shared_flg = secretStr;
                setShareStatus();
            }
        });
        shareToHistoryMuseumRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shared_flg = shareToHistoryMuseumStr;
                setShareStatus();
            }
        });
    }

    /**
     * Opens StoryDetailActivity with a fixed story id and the album help title.
     */
    private void goToHelpWord() {
        Intent intent = new Intent(getMyActivity(), StoryDetailActivity.class);
        intent.putExtra("story_id", "9232");
        intent.putExtra("title", "相册帮助文档");
        myStartActivity(intent);
    }

    /**
     * Posts the album id and account id to the delete endpoint without a progress dialog and
     * always toasts the server message. Only when "result" is true does it broadcast isDelete with
     * the entity it was given and close the screen.
     */
    public void deleteGalary(final PhotosHistorieseEntity photosHistorieseEntity) {
        if (!userIsNull(true)) {
            new MyRequest("https://www.app-host.example/appusergalary/deleteGalary", HttpMethod.POST, this).setNeedProgressDialog(false).setOtherErrorShowMsg("删除相册获取失败").addStringParameter("galary_id", photosHistorieseEntity.getGalary_id()).addStringParameter("sys_account_id", getUser_2().getSys_account_id()).execute(new InternetCallBack<String>() {

                @Override
                public void onSuccess(String resultStr) {
                    super.onSuccess(resultStr);
                    JSONObject json = JSON.parseObject(resultStr);
                    showToastShortTime(json.getString("message"));
                    if (json.getBoolean("result")) {
                        Intent intent = new Intent();
                        intent.putExtra("isDelete", true);
                        intent.setAction("photo_broadcast_intentfilter");
                        intent.putExtra("data", photosHistorieseEntity);
                        sendMyBroadCast(intent);
                        myFinish();
                    }
                }

            });
        }
    }

    /**
     * Sends the album id together with the current title, flag and time. The screen closes only if
     * the response's "data" parses to an entity with a non-empty galary_id. Otherwise the user
     * stays here after the message toast and can retry.
     */
    public void goEdit() {
        new MyRequest("https://www.app-host.example/appusergalary/updateGalary", HttpMethod.POST, this).setNeedProgressDialog(true).setProgressMsg("修改中..").setOtherErrorShowMsg("修改失败").addStringParameter("galary_id", photosHistorieseEntity.getGalary_id()).addStringParameter("sys_account_id", getUser_2().getSys_account_id()).addStringParameter("galary_title", title_et.getText().toString()).addStringParameter("shared_flg", shared_flg).addStringParameter("occurrence_time", time).execute(new InternetCallBack<String>() {

            @Override
            public void onSuccess(String resultStr) {
                JSONObject obj = JSON.parseObject(resultStr);
                showToastShortTime(obj.getString("message"));
                if (obj.getBoolean("result")) {
                    // The broadcast carries the server's copy of the album, not the local
                    // photosHistorieseEntity, so listeners get whatever the server returned.
                    PhotosHistorieseEntity resultData = JSON.parseObject(obj.getString("data"), PhotosHistorieseEntity.class);
                    if (resultData != null && !StrUtil.isEmpty(resultData.getGalary_id())) {
                        Intent intent = new Intent();
                        intent.putExtra("isEdit", true);
                        intent.setAction("photo_broadcast_intentfilter");
                        intent.putExtra("data", resultData);
                        sendMyBroadCast(intent);
                        myFinish();
                    }
                }
            }
        });
    }

    /**
     * Creates the album and, on success, opens AddPhotoActivity for the new id so photos can be
     * added straight away.
     */
    public void goCreate() {
        new MyRequest("https://www.app-host.example/appusergalary/createGalary", HttpMethod.POST, this).setNeedProgressDialog(true).setProgressMsg("创建中..").setOtherErrorShowMsg("创建失败").addStringParameter("sys_account_id", getUser_2().getSys_account_id()).addStringParameter("galary_title", title_et.getText().toString()).addStringParameter("shared_flg", shared_flg).addStringParameter("occurrence_time", time).execute(new InternetCallBack<String>() {

            @Override
            public void onSuccess(String resultStr) {
                JSONObject obj = JSON.parseObject(resultStr);
                // In history-museum mode the save started on its own, so the server message is not
                // toasted.
                if (!is_history_museum_select) {
                    showToastShortTime(obj.getString("message"));
                }
                if (obj.getBoolean("result")) {
                    PhotosHistorieseEntity resultData = JSON.parseObject(obj.getString("data"), PhotosHistorieseEntity.class);
                    if (resultData != null && !StrUtil.isEmpty(resultData.getGalary_id())) {
                        Intent intent = new Intent();
                        intent.putExtra("isAdd", true);
                        intent.setAction("photo_broadcast_intentfilter");
                        intent.putExtra("data", resultData);
                        sendMyBroadCast(intent);
                        // A second broadcast goes out only when this screen was launched with
                        // is_txsg_events_add_works set.
                        if (getMyIntent().getBooleanExtra("is_txsg_events_add_works", false)) {
                            Intent intentTXSGEventsAdd = new Intent();
                            intentTXSGEventsAdd.setAction("txsg_events_add_works_broadcast_intentfilter");
                            intentTXSGEventsAdd.putExtra("data", resultData);
                            sendMyBroadCast(intentTXSGEventsAdd);
                        }
                        // The launch flags and the panel entity are forwarded so the next screen
                        // knows which path started the album.
                        Intent intentAddPhoto = new Intent(getMyContext(), AddPhotoActivity.class);
                        intentAddPhoto.putExtra("galary_id", resultData.getGalary_id());
                        intentAddPhoto.putExtra("HistoryMuseumPanelsEntity", historyMuseumPanelsEntity);
                        intentAddPhoto.putExtra("is_history_museum_select", is_history_museum_select);
                        intentAddPhoto.putExtra("is_txsg_events_add_works", getMyIntent().getBooleanExtra("is_txsg_events_add_works", false));
                        intentAddPhoto.putExtra("isAdd", true);
                        // The add-photo screen is started before this one finishes, so the new
                        // screen opens as this one closes.
                        startActivity(intentAddPhoto);
                        myFinish();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
