/*
 * Lets a signed-in user pick photos, write a caption of at most 230 characters, set a shooting
 * date, choose high-definition or original-image upload, and add the photos to an album. Picked
 * photos are held in pickPhotoList, which this class and the grid adapter both edit, and which is
 * kept ending in an entry with no path. Saving first uploads the list through the inherited
 * updateListImgToQiNiuByThread. The success callback then posts the uploaded paths, sizes,
 * caption, album id and date to the server. On a good reply the activity broadcasts the new album
 * data and item list, may open the album content page, and closes.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.PhotoImgAddGridViewAdapter;
import com.example.kstxservice.entity.AlbumEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.LocalMediaQiNiu;
import com.example.kstxservice.entity.MyDialogEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.interfaces.GridviewAddViewImgI;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 目标相册id通过 key "galary_id" 传入
 */
public class AddPhotoActivity extends BaseAppCompatActivity {

    private TopBar topBar;
    private EditText desc;

    public MyGridView myGridView;

    private LinearLayout main;

    public PhotoImgAddGridViewAdapter photoImgAddGridViewAdapter;

    public String galary_id;
    private ImageView title_high_definition_iv, master_map_iv;
    private RelativeLayout shoot_photo_time_rl;
    private TextView choose_shoot_photo_time_tv;
    /**
     * Count of real photos in pickPhotoList. onActivityResult sets it before it re-adds the
     * trailing empty entry, and add() subtracts it from totalPhotoCanPick to size the next pick.
     */
    public int photoPickNum = 0;
    private HistoryMuseumPanelsEntity historyMuseumPanelsEntity;
    private boolean is_history_museum_select, is_txsg_events_add;

    private TextView title_high_definition, title_master_map;

    /**
     * Upper bound on photos per save. At Integer.MAX_VALUE, the check in add() only refuses once
     * photoPickNum reaches that value.
     */
    public int totalPhotoCanPick = Integer.MAX_VALUE;

    /**
     * Backing list of photoImgAddGridViewAdapter, so every change here is followed by
     * notifyDataSetChanged. Real photos come first, and an entry with an empty path is kept last.
     */
    private List<LocalMediaQiNiu> pickPhotoList = new ArrayList<>();

    /**
     * Passed to the upload call in goUpdateImg. The master-map toggle sets it true only for a VIP
     * user; the high-definition toggle resets it to false.
     */
    private boolean isMasterMapMode = false;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_add_photo);
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        desc = (EditText) findViewById(R.id.desc);
        myGridView = (MyGridView) findViewById(R.id.img_gridView);
        shoot_photo_time_rl = (RelativeLayout) findViewById(R.id.shoot_photo_time_rl);

        main = (LinearLayout) findViewById(R.id.main);
        choose_shoot_photo_time_tv = (TextView) findViewById(R.id.choose_shoot_photo_time_tv);

        title_high_definition_iv = (ImageView) findViewById(R.id.title_high_definition_iv);
        master_map_iv = (ImageView) findViewById(R.id.master_map_iv);
        title_high_definition = (TextView) findViewById(R.id.title_high_definition);
        title_master_map = (TextView) findViewById(R.id.title_master_map);

    }

    @Override
    protected void initData() {

        // Start with the high-definition tick shown, matching the false default of
        // isMasterMapMode.
        title_high_definition_iv.setVisibility(View.VISIBLE);
        title_high_definition_iv.setImageResource(R.drawable.check_red_60_60);

        master_map_iv.setVisibility(View.GONE);

        is_history_museum_select = getIntent().getBooleanExtra("is_history_museum_select", false);
        // The extra key ends in "_works" although the field name does not, so callers must use the
        // key shown here.
        is_txsg_events_add = getIntent().getBooleanExtra("is_txsg_events_add_works", false);
        // Read further down only when is_history_museum_select is true, so a caller that sets that
        // flag must also supply this parcelable.
        historyMuseumPanelsEntity = getIntent().getParcelableExtra("HistoryMuseumPanelsEntity");
        galary_id = getIntent().getStringExtra("galary_id");

        topBar.setTitleText("上传图片");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setRightText("保存");
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(AddPhotoActivity.this, true);
            }

            @Override
            public void rightBtnClick() {
                goUpdateImg();
            }
        });
        //默认的
        pickPhotoList.add(new LocalMediaQiNiu());
        // At first the list holds only the empty entry. Until a pick comes back, goUpdateImg finds
        // an empty first path and refuses to save.
        photoImgAddGridViewAdapter = new PhotoImgAddGridViewAdapter(this, pickPhotoList);

        photoImgAddGridViewAdapter.setGridviewAddViewImgI(new GridviewAddViewImgI() {
            @Override
            public void add() {
                // Remaining allowance, for example Integer.MAX_VALUE - 3 after three photos are
                // picked. A zero or negative value shows the limit toast instead of opening the
                // selector.
                int currentCanPickNum = totalPhotoCanPick - photoPickNum;
                if (currentCanPickNum <= 0) {
                    MyToast.makeText(AddPhotoActivity.this, "每次添加相册内容最大上传" + totalPhotoCanPick + "张图片", 0);
                    return;
                }
                goToSelectPhoto(currentCanPickNum);
            }

            @Override
            public void delete(LocalMediaQiNiu entity) {
                // photoPickNum is not changed here, so the allowance computed in add() still
                // counts the removed photo.
                pickPhotoList.remove(entity);
                photoImgAddGridViewAdapter.notifyDataSetChanged();
            }
        });
        myGridView.setAdapter(photoImgAddGridViewAdapter);

        if (is_history_museum_select) {
            // Prefills the date and caption from the passed panel entity. If its event time is
            // empty, today's date from DateUtils is used instead.
            choose_shoot_photo_time_tv.setText(StrUtil.isEmpty(historyMuseumPanelsEntity.getEvent_time()) ? DateUtils.getNewDateOfYearMD() : historyMuseumPanelsEntity.getEvent_time());
            desc.setText(historyMuseumPanelsEntity.getEvent_name());
        } else {
            // 默认拍照日期
            choose_shoot_photo_time_tv.setText(DateUtils.getNewDateOfYearMD());
        }
        // Opens the photo selector as soon as the screen is set up, with the full allowance.
        goToSelectPhoto(totalPhotoCanPick);

    }


    @Override
    protected void addLisener() {

        title_high_definition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                title_high_definition_iv.setVisibility(View.VISIBLE);
                title_high_definition_iv.setImageResource(R.drawable.check_red_60_60);
                master_map_iv.setVisibility(View.GONE);
                isMasterMapMode = false;

            }
        });
        title_master_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The original-image mode needs a logged-in user. A non-VIP user gets a dialog
                // whose left button opens BuyVipActivity, and the mode stays unchanged.
                if (!userIsNull(true)) {
                    if (!getUser_2().isVIP()) {
                        MyDialogEntity deleteDialog = new MyDialogEntity();
                        deleteDialog.setContent("原图需要开通VIP才可以试用");
                        deleteDialog.setLeftStr("开通VIP");
                        deleteDialog.setLeftStrCorlor(0xFFF54343);
                        deleteDialog.setLeftCallback(new DialogCallBackAbstract() {
                            @Override
                            public void onClickLeftStr(AlertDialog dialog, View view) {
                                myStartActivity(BuyVipActivity.class);
                            }
                        });
                        deleteDialog.setRightStr("取消");
                        deleteDialog.setRightColor(0xFF666666);
                        ConnectSetDialog.showCustom(getMyActivity(), deleteDialog);
                    } else {
                        master_map_iv.setVisibility(View.VISIBLE);
                        master_map_iv.setImageResource(R.drawable.check_red_60_60);
                        title_high_definition_iv.setVisibility(View.GONE);
                        isMasterMapMode = true;
                    }
                }
            }
        });

        desc.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            /** 编辑框的光标位置 */
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start,
                                      int before, int count) {
                temp = charSequence;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                selectionStart = desc.getSelectionStart();
                selectionEnd = desc.getSelectionEnd();
                // Trims input longer than 230 characters by removing the excess just before the
                // cursor. For example, with 235 characters and the cursor at 100, excess is 5, so
                // characters 95 to 100 are deleted and the cursor moves to 95.
                if (temp.length() > 230) {
                    MyToast.makeText(AddPhotoActivity.this, "只能输入230个字", 0);
                    int excess = temp.length() - 230;
                    // When the cursor sits before position excess, there are not enough characters
                    // ahead of it to delete. The tail from 230 to 230 + excess is removed instead;
                    // with the cursor at 3 and excess 5, that is characters 230 to 235.
                    int tempSelection = selectionStart < excess ? 230 : selectionStart - excess;
                    editable.delete(tempSelection, tempSelection + excess);
                    // Writing the trimmed text back fires this watcher again; the new length is at
                    // most 230, so the second pass does nothing.
                    desc.setText(editable);
                    desc.setSelection(tempSelection);
                }
            }
        });
        //选择时间
        shoot_photo_time_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate(new DialogCallBackAbstract() {
                    @Override
                    public void callBackMsg(String msg) {
                        // The date string handed back by selectDate becomes the photo_time
                        // parameter sent in goAdd.
                        choose_shoot_photo_time_tv.setText(msg);
                    }
                }, choose_shoot_photo_time_tv, findViewById(R.id.main));
                ScreenUtil.hintKbTwo(getMyActivity());
            }
        });


    }

    /**
     * Joins every non-empty getQiNiuSize value with commas, in list order. For example, sizes "a",
     * empty and "b" give "a,b".
     */
    public String getPickListPhotoSize() {
        String str = null;
        StringBuffer sb = new StringBuffer();
        if (pickPhotoList != null && pickPhotoList.size() > 0) {
            for (int i = 0; i < pickPhotoList.size(); i++) {
                String string = pickPhotoList.get(i).getQiNiuSize();
                if (!StrUtil.isEmpty(string)) {
                    sb.append(string).append(",");
                }
            }
            // Returns null rather than an empty string when no entry has a size, and also when the
            // list is null or empty.
            if (sb.length() == 0) {
                return null;
            }
            // Drops the comma left after the last appended value.
            sb.deleteCharAt(sb.length() - 1);
            str = sb.toString().trim();
        }
        return str;
    }

    private void goUpdateImg() {

        // Because the empty entry is appended last, a non-empty path on the first element means at
        // least one real photo was picked.
        if (pickPhotoList != null && pickPhotoList.size() > 0 && !StrUtil.isEmpty(pickPhotoList.get(0).getPath())) {
            if (!userIsNull(true)) {
                // The watermark flag and its text, built from the user's nickname with an "@"
                // prefix, are set before the upload starts.
                setNeedWarterMark(getUser_2().isWaterMark());
                setWaterMarkString(getWaterMarkStrprefix("@" + getUserNickName(false)));
                // isMasterMapMode is forwarded here, so the toggle must be chosen before saving;
                // changing it later has no effect on a running upload.
                updateListImgToQiNiuByThread(null, true, pickPhotoList, 0, isMasterMapMode, false);
            }
        } else {
            MyToast.makeText(this, "请添加图片", 0);
        }

    }

    @Override
    public void onFileListUpdateSuccess(List<LocalMediaQiNiu> pickPhotoList) {
        goAdd();
    }

    public void goAdd() {

        if (pickPhotoList != null && pickPhotoList.size() > 0 && !StrUtil.isEmpty(pickPhotoList.get(0).getPath())) {
            // Only entries that got an upload path are included. An empty result means no photo
            // got one, and the server request is skipped.
            final String galary_item_content = listToStringWithFlagSortEntity(pickPhotoList);
            if (StrUtil.isEmpty(galary_item_content)) {
                MyToast.makeText(this, "请添加图片", 0);
                return;
            }

            MyRequest myRequest = new MyRequest("http://www.app-service.example/appusergalary/insertGalaryItem", HttpMethod.POST, AddPhotoActivity.this);
            // The request sends the caption as typed, the album id from the intent, the
            // comma-joined sizes and the shown date text. A progress dialog and a failure message
            // are set before execute.
            myRequest.setNeedProgressDialog(true).setOtherErrorShowMsg("添加相册内容失败")
                    .setProgressMsg("添加相册内容中..")
                    .addStringParameter("sys_account_id", getUserID())
                    .addStringParameter("galary_item_content", galary_item_content)
                    .addStringParameter("galary_item_title", desc.getText().toString())
                    .addStringParameter("galary_id", galary_id)
                    .addStringParameter("img_size", getPickListPhotoSize())
                    .addStringParameter("photo_time", choose_shoot_photo_time_tv.getText().toString())
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            // The reply is JSON with "message", "result" and "data". On success,
                            // "data" holds a "galaryItem" array and a "galary" object.
                            JSONObject obj = JSON.parseObject(result);
                            MyToast.makeText(AddPhotoActivity.this, obj.getString("message"), 0);
                            if (obj.getBoolean("result")) {
                                JSONObject objectItem = JSON.parseObject(obj.getString("data"));
                                List<AlbumEntity> listResult = JSON.parseArray(objectItem.getString("galaryItem"), AlbumEntity.class);
                                PhotosHistorieseEntity phe = JSON.parseObject(objectItem.getString("galary"), PhotosHistorieseEntity.class);
                                // Event-works callers get one broadcast with the album and the
                                // screen closes. Other callers get the album broadcast, plus the
                                // item-list broadcast unless they came from the history-museum
                                // flow.
                                if (is_txsg_events_add) {
                                    Intent intentEvents = new Intent();
                                    intentEvents.putExtra("isEdit", true);
                                    intentEvents.setAction("txsg_events_add_works_broadcast_intentfilter");
                                    intentEvents.putExtra("data", phe);
                                    sendBroadcast(intentEvents);
                                    myFinish();
                                } else {
                                    Intent intent = new Intent();
                                    intent.putExtra("isEdit", true);
                                    intent.setAction("photo_broadcast_intentfilter");
                                    intent.putExtra("data", phe);
                                    sendBroadcast(intent);
                                    if (is_history_museum_select) {
                                        myFinish();
                                    } else {

                                        Intent intentContent = new Intent();
                                        intentContent.putExtra("isAdd", true);
                                        intentContent.putExtra("Action_page", AddPhotoActivity.this.getClass().getSimpleName());
                                        intentContent.setAction("photo_content_broadcast_intentfilter");
                                        // The parsed AlbumEntity list is cast to a raw ArrayList
                                        // for the parcelable-list extra.
                                        intentContent.putParcelableArrayListExtra("data", (ArrayList) listResult);
                                        sendBroadcast(intentContent);
                                        // With the caller's "isAdd" extra set, the album's content
                                        // page opens before this screen finishes.
                                        if (getIntent().getBooleanExtra("isAdd", false)) {
                                            Intent intentContentPage = new Intent(AddPhotoActivity.this, MyPhotoRecyContentActivity.class);
                                            intentContentPage.putExtra("title", phe.getGalary_title());
                                            intentContentPage.putExtra("PhotosHistorieseEntity", phe);
                                            intentContentPage.putExtra("ispublic", false);
                                            startActivity(intentContentPage);
                                        }
                                        myFinish();
                                    }

                                }

                            } else {
                                // On failure, "data" is parsed again, and an errcode of "1" sends
                                // the user to BuySapceActivity after a storage warning.
                                if ("1".equals(JSONObject.parseObject(obj.getString("data")).getString("errcode"))) {
                                    MyToast.makeText(AddPhotoActivity.this, "空间不足，请先购买空间", 0);
                                    ScreenUtil.startActivity(AddPhotoActivity.this, BuySapceActivity.class, false, false);
                                }
                            }

                        }


                    });
        } else {
            MyToast.makeText(this, "请添加图片", 0);
        }
    }

    /**
     * Joins every non-empty getQiNiuPath with commas, skipping entries not yet uploaded. It
     * returns null when nothing is collected, which goAdd treats as "no photos".
     */
    public static String listToStringWithFlagSortEntity(List<LocalMediaQiNiu> content) {
        String urlStr = null;
        if (content != null && content.size() > 0) {
            String str = null;
            StringBuffer sb = new StringBuffer();
            for (LocalMediaQiNiu i : content) {
                str = i.getQiNiuPath();
                if (!StrUtil.isEmpty(str)) {
                    sb.append(str).append(",");
                }
            }
            if (sb.length() == 0) {
                return null;
            }
            sb.deleteCharAt(sb.length() - 1);
            urlStr = sb.toString().trim();
        }
        return urlStr;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Results under request code 188 are read with
                // PictureSelector.obtainMultipleResult, and an empty result leaves the list as it
                // was.
                case 188:
                    // 图片选择结果回调
                    List<LocalMedia> listResultPhoto = PictureSelector.obtainMultipleResult(data);
                    if (listResultPhoto == null || listResultPhoto.size() <= 0) {
                        return;
                    }
                    //删除默认
                    if (StrUtil.isEmpty(pickPhotoList.get(pickPhotoList.size() - 1).getPath())) {
                        pickPhotoList.remove(pickPhotoList.size() - 1);
                    }
                    for (int i = 0; i < listResultPhoto.size(); i++) {
                        LocalMedia localMedia = listResultPhoto.get(i);
                        LocalMediaQiNiu localMediaQiNiu = new LocalMediaQiNiu();
                        // Only the original, compressed and cut paths are copied; upload fields
                        // stay unset until the upload runs.
                        localMediaQiNiu.setPath(localMedia.getPath());
                        localMediaQiNiu.setCompressPath(localMedia.getCompressPath());
                        localMediaQiNiu.setCutPath(localMedia.getCutPath());
                        pickPhotoList.add(localMediaQiNiu);
                    }
                    // Counted before the empty entry is re-added, so photoPickNum holds only real
                    // photos.
                    photoPickNum = pickPhotoList.size();
                    //添加默认
                    pickPhotoList.add(new LocalMediaQiNiu());
                    photoImgAddGridViewAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
