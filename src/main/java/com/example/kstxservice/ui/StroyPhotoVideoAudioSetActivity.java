/*
 * Lets the user view and edit the settings of one story, photo, video or audio item, chosen by the
 * "event_type" and "event_id" intent extras. initData shows or hides each settings row by type,
 * and executeMoreMethod fetches the saved settings into commonSetEntity, which setData then copies
 * onto the views. Each row opens a chooser screen that is given this class's name as
 * "BroadcastReceiver". Its answer comes back as a broadcast, which registerBroadCast writes into
 * commonSetEntity before calling setData again. goSave posts every field from commonSetEntity and
 * the toggles, then on success sends broadcasts and closes the screen.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.CommonSetEntity;
import com.example.kstxservice.entity.CorrelationServiceTypeEnum;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.LabelEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.entity.ThemeContentMusicEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.customview.togglebutton.ToggleButton;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * Every edit goes into the single CommonSetEntity held in commonSetEntity. The views only mirror
 * it, and setData rebuilds them from it after each change.
 */
public class StroyPhotoVideoAudioSetActivity extends BaseAppCompatActivity {
    /*类型*/
    private String event_type;
    /*事件id*/
    private String event_id;
    /*标题栏*/
    private TopBar topBar;
    /*封面*/
    private ConstraintLayout cover_cl;
    /*是否分享*/
    private ConstraintLayout share_cl;
    /*标签*/
    private ConstraintLayout label_cl;
    /*音乐*/
    private ConstraintLayout music_cl;
    /*是否为收费视频*/
    private RelativeLayout is_charge_rl;
    /*是否允许打赏*/
    private RelativeLayout reward_rl;
    /*是否允许下载*/
    private RelativeLayout is_allow_download_rl;
    /*载入历史博物馆*/
    private ConstraintLayout loading_history_museum_cl;
    /*参加的活动*/
    private ConstraintLayout txsg_events_cl;
    /**
     * Row that opens the date picker; the picked date is written to the entity's
     * timeline_event_time.
     */
    private ConstraintLayout time_cl;

    private ImageView cover_img;
    private TextView is_share_tv;
    private TextView label_tv;
    private TextView music_tv;
    private TextView is_charge_tv;
    private TextView txsg_events_tv;
    private TextView time_tv;
    /*历史博物館*/
    private TextView loading_history_museum_tv;
    private ToggleButton reward;
    private ToggleButton is_allow_download;
    /**
     * Full image address shown in cover_img. setData builds it from upload_file_path, and
     * onFileUpdateSuccess builds it from the upload result. It is also handed to the uploader when
     * a new cover is picked.
     */
    private String coverPhoto = "";
    /**
     * Replaced by the server's copy in getData. Reach it through getCommonSetEntity so that edits
     * made before the fetch returns still have an object to write into.
     */
    private CommonSetEntity commonSetEntity;

    /*设置界面*/
    @Override
    protected void setView() {
        setContentView(R.layout.activity_stroy_photo_video_audio_set);
    }

    /**
     * Looks up every view used later. initData and setData assume these fields are already
     * assigned, so this must run before them. The left bar button closes the screen without
     * saving; the right one ("保存") starts goSave.
     */
    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTitleText("设置");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setRightText("保存");
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                myFinish();
            }

            @Override
            public void rightBtnClick() {
                goSave();
            }
        });
        cover_cl = (ConstraintLayout) findViewById(R.id.cover_cl);
        share_cl = (ConstraintLayout) findViewById(R.id.share_cl);
        label_cl = (ConstraintLayout) findViewById(R.id.label_cl);
        music_cl = (ConstraintLayout) findViewById(R.id.music_cl);
        is_charge_rl = (RelativeLayout) findViewById(R.id.is_charge_rl);
        reward_rl = (RelativeLayout) findViewById(R.id.reward_rl);
        is_allow_download_rl = (RelativeLayout) findViewById(R.id.is_allow_download_rl);
        loading_history_museum_cl = (ConstraintLayout) findViewById(R.id.loading_history_museum_cl);
        txsg_events_cl = (ConstraintLayout) findViewById(R.id.txsg_events_cl);
        time_cl = (ConstraintLayout) findViewById(R.id.time_cl);
        cover_img = (ImageView) findViewById(R.id.cover_img);
        is_share_tv = (TextView) findViewById(R.id.is_share_tv);
        label_tv = (TextView) findViewById(R.id.label_tv);
        music_tv = (TextView) findViewById(R.id.music_tv);
        is_charge_tv = (TextView) findViewById(R.id.is_charge_tv);
        loading_history_museum_tv = (TextView) findViewById(R.id.loading_history_museum_tv);
        txsg_events_tv = (TextView) findViewById(R.id.txsg_events_tv);
        time_tv = (TextView) findViewById(R.id.time_tv);
        reward = (ToggleButton) findViewById(R.id.reward);
        is_allow_download = (ToggleButton) findViewById(R.id.is_allow_download);
    }

    /**
     * Reads the item type and id, then picks the visible rows. Video shows charge, reward and
     * activities and hides music and download. Audio shows only reward of these and hides music.
     * Photo shows reward and download. Story shows reward and hides download. Any other type hides
     * all of them except music.
     */
    @Override
    protected void initData() {
        Intent intent = getMyIntent();
        event_type = intent.getStringExtra("event_type");
        event_id = intent.getStringExtra("event_id");
        // event_type is dereferenced with no null check, so callers must always supply the
        // "event_type" extra.
        if (event_type.equals(CorrelationServiceTypeEnum.SERVICE_TYPE_VIDEO.getType()) ||
                event_type.equals(CorrelationServiceTypeEnum.SERVICE_TYPE_AUDIO.getType())) {
            music_cl.setVisibility(View.GONE);
        }
        if (event_type.equals(CorrelationServiceTypeEnum.SERVICE_TYPE_VIDEO.getType())) {
            txsg_events_cl.setVisibility(View.VISIBLE);
        } else {
            txsg_events_cl.setVisibility(View.GONE);
        }
        // Defaults to free (charge_type "1") before the fetch. A successful fetch swaps in a new
        // entity, so this default survives only when no settings come back.
        is_charge_tv.setText("免费");
        getCommonSetEntity().setCharge_type("1");

        if (event_type.equals(CorrelationServiceTypeEnum.SERVICE_TYPE_VIDEO.getType())) {
            is_charge_rl.setVisibility(View.VISIBLE);
            reward_rl.setVisibility(View.VISIBLE);
        } else if (event_type.equals(CorrelationServiceTypeEnum.SERVICE_TYPE_AUDIO.getType())) {
            is_charge_rl.setVisibility(View.GONE);
            reward_rl.setVisibility(View.VISIBLE);
        } else {
            is_charge_rl.setVisibility(View.GONE);
            reward_rl.setVisibility(View.GONE);
        }
        // Applied after the block above, so for photos it turns reward back on even though the
        // else branch just above hid it.
        if (event_type.equals(CorrelationServiceTypeEnum.SERVICE_TYPE_PHOTO.getType())) {
            is_allow_download_rl.setVisibility(View.VISIBLE);
            reward_rl.setVisibility(View.VISIBLE);
        } else {
            is_allow_download_rl.setVisibility(View.GONE);
        }
        if (event_type.equals(CorrelationServiceTypeEnum.SERVICE_TYPE_STORY.getType())) {
            reward_rl.setVisibility(View.VISIBLE);
            is_allow_download_rl.setVisibility(View.GONE);
        }
    }

    /**
     * Each chooser is given this class's name under "BroadcastReceiver" and a flag or "Action"
     * name. The same name is looked for as a boolean extra in registerBroadCast, so both ends must
     * use identical strings.
     */
    @Override
    protected void addLisener() {
        cover_cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cropping is switched on before opening the picker for a single image. The picked
                // file is handled in onActivityResult.
                setNeedCrop(true);
                goToSelectPhoto(1);
            }
        });
        share_cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getMyActivity(), IsShareActivity.class);
                intent.putExtra("BroadcastReceiver", getMyClassName());
                intent.putExtra("data", getCommonSetEntity().getShared_flg());
                intent.putExtra("shareSelect", true);
                intent.putExtra("title", "是否公开");
                myStartActivity(intent);
            }
        });
        time_cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the chosen date both to time_tv and to the entity, since goSave reads the
                // entity and not the text view.
                selectDate(new DialogCallBackAbstract() {
                    @Override
                    public void callBackMsg(String msg) {
                        time_tv.setText(msg);
                        getCommonSetEntity().setTimeline_event_time(msg);
                    }
                }, time_tv, findViewById(R.id.main));
            }
        });
        label_cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getMyContext(), SelectLabelActivity.class);
                // Both label lists go out whole, with their select flags, so the chooser can
                // pre-mark them. The casts require the stored lists to be ArrayList instances.
                intent.putParcelableArrayListExtra("sys_label", (ArrayList) getCommonSetEntity().getSysLabelArr());
                intent.putParcelableArrayListExtra("custom_label", (ArrayList) getCommonSetEntity().getCustomLabelArr());
                intent.putExtra("Action", "set_label_select");
                intent.putExtra("BroadcastReceiver", getMyClassName());
                myStartActivity(intent);
            }
        });
        music_cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getMyContext(), SelectMusicActivity.class);
                intent.putExtra("BroadcastReceiver", getMyClassName());
                intent.putExtra("Action", "set_music_select");
                // A preselected music entry is sent only when a background music id exists.
                // Otherwise the chooser opens with nothing marked.
                if (!StrUtil.isEmpty(getCommonSetEntity().getBackground_music_id())) {
                    ThemeContentMusicEntity selectMusicEntity = new ThemeContentMusicEntity();
                    selectMusicEntity.setTheme_id(getCommonSetEntity().getTheme_id());
                    selectMusicEntity.setBackground_music_id(getCommonSetEntity().getBackground_music_id());
                    selectMusicEntity.setSelect(true);
                    intent.putExtra("data", selectMusicEntity);
                }
                myStartActivity(intent);
            }
        });
        // The listener is on the text view rather than the row. Once an activity id is set it
        // cannot be changed from here; the user only gets a toast.
        txsg_events_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StrUtil.isEmpty(commonSetEntity.getTxsg_events_id())){
                    showToastShortTime("当前作品已参加活动，不可更改");
                }else {
                    Intent intent = new Intent(getMyActivity(), SelectTXSGEventsActivity.class);
                    intent.putExtra("BroadcastReceiver", getMyClassName());
                    intent.putExtra("is_multiple_choice", false);
                    intent.putExtra("event_type", event_type);
                    intent.putExtra("event_id", event_id);
                    myStartActivity(intent);
                }
            }
        });
        loading_history_museum_cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getMyContext(), IsLoadInHistoryMesuemActivity.class);
                // The mode is derived from the shown museum text. Empty text sends LOAD_OUT, and
                // any text sends LOAD_IN. The "data" extra is the comma-joined names of the
                // pending prePanelsArr, not of the committed panelsArr.
                intent.putExtra("type", StrUtil.isEmpty(loading_history_museum_tv.getText().toString()) ?
                        CorrelationServiceTypeEnum.SERVICE_TYPE_LOAD_OUT_HISTORY_HUSEUM.getType() :
                        CorrelationServiceTypeEnum.SERVICE_TYPE_LOAD_IN_HISTORY_HUSEUM.getType());
                intent.putExtra("event_type", event_type);
                intent.putExtra("event_id", event_id);
                intent.putExtra("data", getSelectPrePanelsContentAll());
                intent.putExtra("BroadcastReceiver", getMyClassName());
                intent.putExtra("Action", "set_panels_select");
                myStartActivity(intent);
            }
        });
        // Passes the current charge_type so the chooser can mark it. The answer returns under the
        // "set_charge_type_select" flag.
        is_charge_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getMyActivity(), SetChargeTypeActivity.class);
                intent.putExtra("BroadcastReceiver", getMyClassName());
                intent.putExtra("data", getCommonSetEntity().getCharge_type());
                intent.putExtra("title", "选择收费情况");
                myStartActivity(intent);
            }
        });
    }

    @Override
    protected void executeMoreMethod() {
        // Loads the saved settings once the screen is set up.
        getData();
    }

    /*
     * 获取信息
     * */
    private void getData() {
        // The request is made only when userIsNull(true) returns false. The account id sent comes
        // from the cached user.
        if (!userIsNull(true)) {
            new MyRequest("http://www.api-host.example/appUserOfficialHistory/selectSet", HttpMethod.POST, getMyActivity())
                    .setNeedProgressDialog(true)
                    .setProgressMsg("获取中..")
                    .setOtherErrorShowMsg("获取失败")
                    .addStringParameter("event_type", event_type)
                    .addStringParameter("sys_account_id", DataCache.getUser(getMyContext()).getSys_account_id())
                    .addStringParameter("event_id", event_id)
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String response) {
                            // The server message is toasted on every reply, success or not.
                            JSONObject obj = JSON.parseObject(response);
                            showToastShortTime(obj.getString("message"));
                            if (obj.getBoolean("result")) {//查询成功
                                // Only a non-null parsed "data" object replaces the current entity
                                // and is bound. A failed or empty reply leaves the defaults from
                                // initData in place.
                                CommonSetEntity result = JSON.parseObject(obj.getString("data"), CommonSetEntity.class);
                                if (result != null) {
                                    commonSetEntity = result;
                                    commonSetEntity.setPrePanelsArr(commonSetEntity.getPrePanelsArr());
                                    setData();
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

    /*
     * 进行保存
     * */
    private void goSave() {
        // Sends the whole settings form. Labels go as comma-joined ids of selected entries, for
        // example "3,7". reward is "1" when on and "2" when off. is_download is "0" when on and
        // "1" when off, the same mapping setData reads back.
        if (!userIsNull(true)) {
            new MyRequest("http://www.api-host.example/appUserOfficialHistory/updateSet", HttpMethod.POST, getMyActivity())
                    .setNeedProgressDialog(true)
                    .setProgressMsg("获取中..")
                    .setOtherErrorShowMsg("获取失败")
                    .addStringParameter("event_type", event_type)
                    .addStringParameter("sys_account_id", DataCache.getUser(getMyContext()).getSys_account_id())
                    .addStringParameter("event_id", event_id)
                    .addStringParameter("shared_flg", getCommonSetEntity().getShared_flg())
                    .addStringParameter("label", getSelectId(getCommonSetEntity().getSysLabelArr()))
                    .addStringParameter("theme_id", getCommonSetEntity().getTheme_id())
                    .addStringParameter("background_music_id", getCommonSetEntity().getBackground_music_id())
                    .addStringParameter("upload_file_path", getCommonSetEntity().getUpload_file_path())
                    .addStringParameter("custom_label", getSelectId(getCommonSetEntity().getCustomLabelArr()))
                    .addStringParameter("occurrence_time", getCommonSetEntity().getTimeline_event_time())
                    .addStringParameter("loadType", StrUtil.isEmpty(loading_history_museum_tv.getText().toString()) ?
                            CorrelationServiceTypeEnum.SERVICE_TYPE_LOAD_OUT_HISTORY_HUSEUM.getType() :
                            CorrelationServiceTypeEnum.SERVICE_TYPE_LOAD_IN_HISTORY_HUSEUM.getType())
                    .addStringParameter("charge_type", getCommonSetEntity().getCharge_type())
                    .addStringParameter("reward", reward.isToggleOn() ? "1" : "2")
                    .addStringParameter("is_download", is_allow_download.isToggleOn() ? "0" : "1")
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String response) {
                            JSONObject obj = JSON.parseObject(response);
                            showToastShortTime(obj.getString("message"));
                            if (obj.getBoolean("result")) {//保存成功
                                Intent intentCommonSetEntity = new Intent();
                                // This general broadcast goes out on every successful save, before
                                // the type-specific one.
                                intentCommonSetEntity.setAction(CommonSetEntity.COMMONSETENTITY_BROADCAST_INTENTFILTER);
                                sendMyBroadCast(intentCommonSetEntity);
                                // Each branch parses "data" into its own entity class and
                                // broadcasts it with "set" true under a type-specific action.
                                // Audio also uses VideoEntity. The screen closes only inside these
                                // four branches, so any other type stays open after saving.
                                if (event_type.equals(CorrelationServiceTypeEnum.SERVICE_TYPE_STORY.getType())) {//如果是故事
                                    StoryEntity entity = JSON.parseObject(obj.getString("data"), StoryEntity.class);
                                    Intent intent = new Intent();
                                    intent.putExtra("set", true);
                                    intent.setAction("story_broadcast_intentfilter");
                                    intent.putExtra("data", entity);
                                    sendMyBroadCast(intent);
                                    myFinish();
                                }
                                if (event_type.equals(CorrelationServiceTypeEnum.SERVICE_TYPE_PHOTO.getType())) {//如果是照片
                                    PhotosHistorieseEntity entity = JSON.parseObject(obj.getString("data"), PhotosHistorieseEntity.class);
                                    Intent intent = new Intent();
                                    intent.putExtra("set", true);
                                    intent.setAction("photo_broadcast_intentfilter");
                                    intent.putExtra("data", entity);
                                    sendMyBroadCast(intent);
                                    myFinish();
                                }
                                if (event_type.equals(CorrelationServiceTypeEnum.SERVICE_TYPE_VIDEO.getType())) {//如果是视频
                                    VideoEntity entity = JSON.parseObject(obj.getString("data"), VideoEntity.class);
                                    Intent intent = new Intent();
                                    intent.putExtra("set", true);
                                    intent.setAction("video_broadcast_intentfilter");
                                    intent.putExtra("data", entity);
                                    sendMyBroadCast(intent);
                                    myFinish();
                                }
                                if (event_type.equals(CorrelationServiceTypeEnum.SERVICE_TYPE_AUDIO.getType())) {//如果是音频
                                    VideoEntity entity = JSON.parseObject(obj.getString("data"), VideoEntity.class);
                                    Intent intent = new Intent();
                                    intent.putExtra("set", true);
                                    intent.setAction("audio_broadcast_intentfilter");
                                    intent.putExtra("data", entity);
                                    sendMyBroadCast(intent);
                                    myFinish();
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

    /*
     * 获取选中的id
     * */
    public String getSelectId(List<LabelEntity> list) {
        String result;
        if (list != null && list.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (LabelEntity labelEntity : list) {
                if (labelEntity.isSelect()) {
                    sb.append(labelEntity.getLabel_id()).append(",");
                }
            }
            if (sb.length() > 0) {
                // Drops the trailing comma that the loop always leaves after the last id.
                result = sb.deleteCharAt(sb.length() - 1).toString();
            } else {
                result = "";
            }
        } else {
            result = "";
        }
        return result;
    }

    /*
     * 绑定值
     * */
    private void setData() {
        // With no stored path, a placeholder drawable is shown in place of the cover.
        if (StrUtil.isEmpty(getCommonSetEntity().getUpload_file_path())) {
            GlideUtil.setResourceWithGlide(cover_img, getMyContext(), R.drawable.note_addpictures_165);
        } else {
            String path = getCommonSetEntity().getUpload_file_path();
            // Photo paths are stored without the host prefix, so it is added here for display. For
            // other types onFileUpdateSuccess already stored the prefixed address, which is used
            // as is.
            if (CorrelationServiceTypeEnum.SERVICE_TYPE_PHOTO.getType().equals(event_type)) {
                coverPhoto = MyApplication.getInstance().getQiNiuDamainStr() + path;
            } else {
                coverPhoto = path;
            }
            GlideUtil.setImg(cover_img, getMyContext(), coverPhoto, R.drawable.note_failedtoload_165);
        }
        // Uses the StrUtil.PHOTO variant of the share text for every item type.
        is_share_tv.setText(StrUtil.getShareStr(getCommonSetEntity().getShared_flg(), StrUtil.PHOTO));
        label_tv.setText(getSelectLabelContentAll());
        music_tv.setText(getCommonSetEntity().getMusic_name());
        loading_history_museum_tv.setText(getSelectPanelsContentAll());
        // A missing date is filled with the current date and written back into the entity. The
        // next save then sends that date as occurrence_time.
        if (StrUtil.isEmpty(getCommonSetEntity().getTimeline_event_time())) {
            getCommonSetEntity().setTimeline_event_time(DateUtils.getNewDateOfYearMD());
        }
        time_tv.setText(getCommonSetEntity().getTimeline_event_time());
        txsg_events_tv.setText(commonSetEntity.getTxsg_events_name());
        // Only "2" reads as paid; any other value, including null, shows free.
        if ("2".equals(getCommonSetEntity().getCharge_type())) {
            is_charge_tv.setText("收费");
        } else {
            is_charge_tv.setText("免费");
        }
        // The reward toggle is on only for "1", and the download toggle is on only for "0". These
        // match the values goSave sends back.
        if ("1".equals(getCommonSetEntity().getReward())) {
            reward.setToggleOn(true);
        } else {
            reward.setToggleOff(true);
        }
        if ("0".equals(getCommonSetEntity().getIs_download())) {
            is_allow_download.setToggleOn(true);
        } else {
            is_allow_download.setToggleOff(true);
        }
    }

    /*获取全部选中的*/
    public String getSelectPanelsContentAll() {
        StringBuffer sb = new StringBuffer();
        String result;
        if (getCommonSetEntity().getPanelsArr() != null && getCommonSetEntity().getPanelsArr().size() > 0) {
            for (HistoryMuseumPanelsEntity entity : getCommonSetEntity().getPanelsArr()) {
                sb.append(StrUtil.getEmptyStr(entity.getEvent_name())).append(",");
            }
            if (sb.length() > 0) {
                result = sb.deleteCharAt(sb.length() - 1).toString();
            } else {
                result = sb.toString();
            }
        } else {
            result = "";
        }
        return result;
    }

    /*获取全部选中的*/
    public String getSelectPrePanelsContentAll() {
        StringBuffer sb = new StringBuffer();
        String result;
        if (getCommonSetEntity().getPrePanelsArr() != null && getCommonSetEntity().getPrePanelsArr().size() > 0) {
            for (HistoryMuseumPanelsEntity entity : getCommonSetEntity().getPrePanelsArr()) {
                sb.append(StrUtil.getEmptyStr(entity.getEvent_name())).append(",");
            }
            if (sb.length() > 0) {
                result = sb.deleteCharAt(sb.length() - 1).toString();
            } else {
                result = sb.toString();
            }
        } else {
            result = "";
        }
        return result;
    }

    /*
     * 获取选中的标签全部的值
     * */
    public String getSelectLabelContentAll() {
        StringBuffer sb = new StringBuffer();
        String sysLabelStr = getSelectLabelContent(getCommonSetEntity().getSysLabelArr());
        String customLabelStr = getSelectLabelContent(getCommonSetEntity().getCustomLabelArr());
        if (!StrUtil.isEmpty(sysLabelStr)) {
            sb.append(sysLabelStr);
        }
        if (!StrUtil.isEmpty(customLabelStr)) {
            if (!StrUtil.isEmpty(sysLabelStr)) {
                sb.append(",");
            }
            sb.append(customLabelStr);
        }
        return sb.toString();
    }


    /*
     * 获取选中的标签
     * */
    public String getSelectLabelContent(List<LabelEntity> list) {
        String result;
        if (list != null && list.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (LabelEntity labelEntity : list) {
                if (labelEntity.isSelect()) {
                    sb.append(labelEntity.getContent()).append(",");
                }
            }
            if (sb.length() > 0) {
                result = sb.deleteCharAt(sb.length() - 1).toString();
            } else {
                result = "";
            }
        } else {
            result = "";
        }
        return result;
    }

    /**
     * One receiver handles the answers of every chooser. Each checks its own boolean flag, and the
     * view is always rebuilt through setData at the end.
     */
    @Override
    protected void registerBroadCast() {
        registerMyBroadCast(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                /*分享*/
                if (intent.getBooleanExtra("shareSelect", false)) {
                    if (getCommonSetEntity() != null) {
                        // An empty share answer is ignored, so the previous shared_flg is kept.
                        if (!StrUtil.isEmpty(intent.getStringExtra("data"))) {
                            getCommonSetEntity().setShared_flg(intent.getStringExtra("data"));
                        }
                    }
                }
                /*收费情况*/
                if (intent.getBooleanExtra("set_charge_type_select", false)) {
                    if (getCommonSetEntity() != null) {
                        if (!StrUtil.isEmpty(intent.getStringExtra("data"))) {
                            getCommonSetEntity().setCharge_type(intent.getStringExtra("data"));
                        }
                    }
                }
                /*标签*/
                if (intent.getBooleanExtra("set_label_select", false)) {
                    // Both lists are replaced outright by what the label chooser returns,
                    // including their select flags.
                    getCommonSetEntity().setSysLabelArr(intent.getParcelableArrayListExtra("sys_label"));
                    getCommonSetEntity().setCustomLabelArr(intent.getParcelableArrayListExtra("custom_label"));
                }
                /*音乐*/
                if (intent.getBooleanExtra("set_music_select", false)) {
                    ThemeContentMusicEntity themeContentMusicEntity = intent.getParcelableExtra("data");
                    // An answer with no music or no music id clears the id, name and theme
                    // together, so they never disagree.
                    if (themeContentMusicEntity != null && !StrUtil.isEmpty(themeContentMusicEntity.getBackground_music_id())) {
                        getCommonSetEntity().setBackground_music_id(themeContentMusicEntity.getBackground_music_id());
                        getCommonSetEntity().setMusic_name(themeContentMusicEntity.getMusicName());
                        getCommonSetEntity().setTheme_id(themeContentMusicEntity.getTheme_id());
                    } else {
                        getCommonSetEntity().setBackground_music_id("");
                        getCommonSetEntity().setMusic_name("");
                        getCommonSetEntity().setTheme_id("");
                    }
                }
                /*历史博物馆*/
                if (intent.getBooleanExtra("set_panels_select", false)) {
                    // The museum chooser answers in two steps. Without "need_refresh" it sends a
                    // list that is kept only as pending prePanelsArr. With "need_refresh", LOAD_IN
                    // copies the pending list into panelsArr and sets shared_flg to "2", while
                    // LOAD_OUT clears panelsArr. That makes the museum text empty, so later
                    // requests send LOAD_OUT.
                    if (intent.getBooleanExtra("need_refresh", false)) {
                        String isLoadMesuem = intent.getStringExtra("type");
                        if (CorrelationServiceTypeEnum.SERVICE_TYPE_LOAD_IN_HISTORY_HUSEUM.getType().equals(isLoadMesuem)) {
                            getCommonSetEntity().setPanelsArr(getCommonSetEntity().getPrePanelsArr());
                            getCommonSetEntity().setShared_flg("2");
                        }
                        if (CorrelationServiceTypeEnum.SERVICE_TYPE_LOAD_OUT_HISTORY_HUSEUM.getType().equals(isLoadMesuem)) {
                            getCommonSetEntity().setPanelsArr(null);
                        }
                    } else {
                        List<HistoryMuseumPanelsEntity> listResult = intent.getParcelableArrayListExtra("data");
                        getCommonSetEntity().setPrePanelsArr(listResult);
                    }
                }
                /*参加的活动*/
                if (intent.getBooleanExtra("select_txsg_events_select", false)) {
                    ArrayList<TXSGEventsDetailsEntity> selectedList = intent.getParcelableArrayListExtra("data");
                    // Single choice was requested, so only the first selected activity is kept. An
                    // empty answer leaves the current one unchanged.
                    if (selectedList != null && selectedList.size() > 0) {
                        TXSGEventsDetailsEntity txsgEventsDetailsEntity = selectedList.get(0);
                        commonSetEntity.setTxsg_events_id(txsgEventsDetailsEntity.getTxsg_events_id());
                        commonSetEntity.setTxsg_events_name(txsgEventsDetailsEntity.getTxsg_events_name());
                    }
                }
                setData();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 188 is handled. The first picked item's
        // compressed file is uploaded and shown in cover_img.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> listResultPhoto = PictureSelector.obtainMultipleResult(data);
                    if (listResultPhoto != null && listResultPhoto.size() > 0) {
                        setViewImgAndUpdateImgToQiNiu(coverPhoto, listResultPhoto.get(0).getCompressPath(),
                                cover_img, null, R.drawable.note_failedtoload_165);
                    }
                    break;
            }
        }
    }

    @Override
    public void onFileUpdateSuccess(String qiNiuUrl, View view) {
        if (!CorrelationServiceTypeEnum.SERVICE_TYPE_PHOTO.getType().equals(event_type)) {//如果不是图片类型
            qiNiuUrl = MyApplication.getInstance().getQiNiuDamainStr() + qiNiuUrl;
        }
        coverPhoto = qiNiuUrl;
        getCommonSetEntity().setUpload_file_path(qiNiuUrl);
    }

    /**
     * Creates an empty entity on first use, so choosers that answer before the fetch completes
     * still have somewhere to write. A successful fetch then replaces this instance.
     */
    private CommonSetEntity getCommonSetEntity() {
        if (commonSetEntity == null) {
            commonSetEntity = new CommonSetEntity();
        }
        return commonSetEntity;
    }
}
