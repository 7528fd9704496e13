/*
 * Shows and saves the settings of one story, photo, video or audio event, and shares it. The
 * event's id, type, title, cover and share link come from the starting intent. Settings are loaded
 * from the server into a lazily created CommonSetEntity, which the visibility rows, the reward
 * toggle and the cover upload all change in place. The done button posts that entity back. On
 * success it broadcasts a general settings refresh, then a broadcast for the event's type carrying
 * the returned object, and closes the page. The share buttons rebuild a ShareBean from the current
 * title and cover before each share.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.CommonSetEntity;
import com.example.kstxservice.entity.CorrelationServiceTypeEnum;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.LabelEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.internets.OnCallBackLisenter;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.customview.togglebutton.ToggleButton;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.utils.share.ShareConnectUtils;
import com.example.kstxservice.utils.share.ShareUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 功能: 新建故事 设置页
 */
public class CreateStorySetActivity extends BaseWithShareAppCompatActivity {
    private TopBar topBar;
    private ImageView cover_img;
    private ImageView more_share;
    private ImageView weixin_friends;
    private ImageView weixin;

    private ImageView share;
    private RelativeLayout share_rl;

    private ImageView secret;
    private RelativeLayout secret_rl;

    private ImageView shareToHistoryMuseumIV;
    private RelativeLayout shareToHistoryMuseumRl;
    private ToggleButton reward;

    private TextView change_cover;
    private RelativeLayout more_set;

    /**
     * Created once in initShareData and refilled by initShareBean before every share click, so a
     * share always uses the latest title and cover_photo.
     */
    ShareUtils.ShareBean shareBean;

    private String event_type;
    private String event_id;
    /**
     * Starts as the intent extra and is replaced by setCover with the resolved image address, so
     * later shares pick up a newly loaded or uploaded cover.
     */
    private String cover_photo;//封面
    private String title;
    private String title_small;
    private String share_baseurl;//分享连接

    @Override
    protected void setView() {
        setContentView(R.layout.activity_create_story_set);
    }

    @Override
    protected void initView() {
        topBar =  findViewById(R.id.topBar);
        cover_img =  findViewById(R.id.cover_img);
        share =  findViewById(R.id.share);
        share_rl = findViewById(R.id.share_rl);
        secret =  findViewById(R.id.secret);
        secret_rl =  findViewById(R.id.secret_rl);
        shareToHistoryMuseumIV =  findViewById(R.id.shareToHistoryMuseumIV);
        shareToHistoryMuseumRl =  findViewById(R.id.shareToHistoryMuseumRl);
        reward =  findViewById(R.id.reward);
        change_cover =  findViewById(R.id.change_cover);
        more_set =  findViewById(R.id.more_set);

        more_share =  findViewById(R.id.more_share);
        weixin_friends =  findViewById(R.id.weixin_friends);
        weixin =  findViewById(R.id.weixin);


    }

    @Override
    protected void initData() {
            // The right button "完成" runs goSave, which closes the page only when the server
            // accepts the save; the left button closes without saving.
            topBar.setTitleText("设置");
            topBar.setRightVisibility(View.VISIBLE);
            topBar.setRightText("完成");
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


            // event_type must be present, because the equals calls below and in goSave are made on
            // it and would throw on null.
            Intent intent = getMyIntent();
            event_type = intent.getStringExtra("event_type");
            event_id = intent.getStringExtra("event_id");
            cover_photo = intent.getStringExtra("cover_photo");
            title = intent.getStringExtra("title");
            title_small = intent.getStringExtra("title_small");
            share_baseurl = intent.getStringExtra("share_baseurl");

            if (event_type.equals(CorrelationServiceTypeEnum.SERVICE_TYPE_VIDEO.getType())){
            }

            // Before the server data arrives, the public option is checked and reward is on. Only
            // the widgets change here: the entity's shared_flg stays unset until a row is clicked
            // or getData replaces the entity, and setBaseData later overwrites both from the
            // server.
            share.setImageResource(R.drawable.check_red_60_60);
            reward.setToggleOn();
        // Must follow the extras above, since the share data is built from event_id, title,
        // title_small, cover_photo and share_baseurl.
        initShareData();




    }

    @Override
    protected void addLisener() {
        change_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns on circular cropping before photo selection starts, so the chosen cover is
                // cropped that way.
                setCircleCrop(true);
                goToSelectPhoto(1);
            }
        });
        // The three visibility rows act as a radio group: each click writes its shared_flg ("0",
        // "1" or "2") and redraws all three marks. setImageResource(0) clears a mark. setBaseData
        // uses the same three codes when it repaints from server data.
        share_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCommonSetEntity().setShared_flg("0");
                share.setImageResource(R.drawable.check_red_60_60);
                secret.setImageResource(0);
                shareToHistoryMuseumIV.setImageResource(0);
            }
        });
        secret_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCommonSetEntity().setShared_flg("1");
                share.setImageResource(0);
                secret.setImageResource(R.drawable.check_red_60_60);
                shareToHistoryMuseumIV.setImageResource(0);
            }
        });
        shareToHistoryMuseumRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCommonSetEntity().setShared_flg("2");
                share.setImageResource(0);
                secret.setImageResource(0);
                shareToHistoryMuseumIV.setImageResource(R.drawable.check_red_60_60);
            }
        });
        // Opens the detailed settings screen for the same event with action "set" and this page's
        // class name. When a settings broadcast later arrives, this page reloads through
        // registerBroadCast.
        more_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getMyContext(), StroyPhotoVideoAudioSetActivity.class);
                intent.putExtra("event_type", event_type);
                intent.putExtra("event_id", event_id);
                intent.putExtra("Action", "set");
                intent.putExtra("BroadcastReceiver", getMyClassName());
                myStartActivity(intent);
            }
        });
        more_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is refreshed first so the popup shows the current title and cover.
                initShareBean();
                share();
            }
        });
        weixin_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is filled on the UI thread before the background thread starts, so the
                // thread reads a fully built bean. The WeChat buttons differ only in the first
                // argument and the code string they pass.
                initShareBean();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ShareUtils.weiChatShare(1,getMyContext(),api,shareBean,getUser_2(),"2",event_id);
                    }
                }).start();
            }
        });
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initShareBean();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ShareUtils.weiChatShare(0,getMyContext(),api,shareBean,getUser_2(),"5",event_id);
                    }
                }).start();
            }
        });

    }

    @Override
    protected void executeMoreMethod() {
        // Starts the first server load of the settings.
        getData();
    }




    /**
     * Configures shareListener with this event, the cached user id and type "2", the same code
     * that share() passes. ShareBean is an inner class, so it has to be created through a
     * ShareUtils instance.
     */
    public void initShareData() {
        shareListener.setEvent_id(event_id);
        shareListener.setSys_account_id(DataCache.getUserID(getMyContext()));
        shareListener.setType("2");

        ShareUtils shareUtils = new ShareUtils();
        shareBean = shareUtils.new ShareBean();

        initShareBean();
    }

    /**
     * The share link is share_baseurl with event_id appended. For example, a base ending in "?id="
     * and event "42" gives "...?id=42", and a null base gives "null42". The image list always
     * holds exactly one entry: the first item from StrUtil.strToList(cover_photo), or "" when that
     * list is null or empty.
     */
    public void initShareBean() {
        shareBean.setTitle(title);
        shareBean.setDesc(title_small);
        shareBean.setShareUrl(share_baseurl+event_id);

        List<String> imgUrlsList = new ArrayList<>();
        String s = "";
        List<String> imgUrl = StrUtil.strToList(cover_photo);
        if (imgUrl != null && imgUrl.size()>0) {
            s = "" + imgUrl.get(0);
        }
        imgUrlsList.add(s);

        shareBean.setImageUrls(imgUrlsList);
        shareBean.setImgUrl(s);
        shareBean.setDefaultLocalRes(R.drawable.logo);
    }

    @Override
    protected void registerBroadCast() {
        // Any settings broadcast triggers a full reload from the server, unless this page is closing
        // (after its own save), when the reload would reach a destroyed page.
        registerMyBroadCastByAction(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if (!isFinishing()) getData();
            }
        }, CommonSetEntity.COMMONSETENTITY_BROADCAST_INTENTFILTER);
    }

    /**
     * Repaints the page from commonSetEntity. A shared_flg other than "0", "1" or "2", including
     * null, leaves the marks as they were. reward is on only for "1", which matches the "1"/"2"
     * that goSave sends.
     */
    void setBaseData() {
        setCover();

        String shared_flg = getCommonSetEntity().getShared_flg();

        if ("0".equals(shared_flg)) {
            share.setImageResource(R.drawable.check_red_60_60);
            secret.setImageResource(0);
            shareToHistoryMuseumIV.setImageResource(0);
        }else if ("1".equals(shared_flg)) {
            share.setImageResource(0);
            secret.setImageResource(R.drawable.check_red_60_60);
            shareToHistoryMuseumIV.setImageResource(0);

        }else if ("2".equals(shared_flg)){
            share.setImageResource(0);
            secret.setImageResource(0);
            shareToHistoryMuseumIV.setImageResource(R.drawable.check_red_60_60);
        }
        if ("1".equals(getCommonSetEntity().getReward())) {
            reward.setToggleOn(true);
        }else {
            reward.setToggleOff(true);
        }
    }



    /**
     * An empty upload path shows the default drawable. Photo events keep a relative path, so the
     * app's storage domain is put in front; other types already store the full address. For
     * example, domain "D/" and path "a.jpg" give "D/a.jpg". The result is also kept in cover_photo
     * for sharing.
     */
    private void setCover() {
        if (StrUtil.isEmpty(getCommonSetEntity().getUpload_file_path())) {
            GlideUtil.setResourceWithGlide(cover_img, getMyContext(), R.drawable.record_coner_default_996_747);
        } else {

            String path = getCommonSetEntity().getUpload_file_path();

            if (CorrelationServiceTypeEnum.SERVICE_TYPE_PHOTO.getType().equals(event_type)) {
                cover_photo = MyApplication.getInstance().getQiNiuDamainStr() + path;
            } else {
                cover_photo = path;
            }
            GlideUtil.setImg(cover_img, getMyContext(), cover_photo, R.drawable.record_coner_default_996_747);
        }
    }

    /**
     * Null until first used. getCommonSetEntity creates an empty one so that clicks made before
     * the load have something to write to, and getData replaces it as a whole on success.
     */
    private CommonSetEntity commonSetEntity;

    private CommonSetEntity getCommonSetEntity() {
        if (commonSetEntity==null) {
            commonSetEntity = new CommonSetEntity();
        }
        return commonSetEntity;
    }


    public void share() {
        // Both completion callbacks are empty, so closing the popup changes nothing on this page.
        ShareUtils.showShareMorePopWindow(shareBean, getMyActivity(),api,mTencent,shareListener,shareHandler, getUser_2(), "2", event_id, false, null,null, new OnCallBackLisenter() {
            @Override
            public void callBack(Object param) {
            }
        }, new OnCallBackLisenter() {
            @Override
            public void callBack(Object param) {
            }
        });
    }

    /**
     * Does nothing when there is no user. Otherwise it posts the event type, account id and event
     * id, and on success replaces commonSetEntity and repaints.
     */
    private void getData() {
        if (userIsNull(true)) {
            return;
        }
        MyRequest myRequest = new MyRequest("https://api.story-app.example/appUserOfficialHistory/selectSet", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("获取中..")
                .setOtherErrorShowMsg("获取失败")
                .addStringParameter("event_type", event_type)
                .addStringParameter("sys_account_id", DataCache.getUser(getMyContext()).getSys_account_id())
                .addStringParameter("event_id", event_id)
        ;

        myRequest.execute(new InternetCallBack<String>() {


            @Override
            public void onSuccess(String result) {
                JSONObject obj = JSON.parseObject(result);
                // The server message is shown as a toast whether or not result is true.
                showToastShortTime(obj.getString("message"));
                if (obj.getBoolean("result")) {
                    CommonSetEntity entity = JSON.parseObject(obj.getString("data"), CommonSetEntity.class);

                    // A null data field leaves the current entity and the widgets unchanged.
                    if (entity!=null) {
                        commonSetEntity = entity;

                        commonSetEntity.setPrePanelsArr(commonSetEntity.getPrePanelsArr());
                        setBaseData();
                    }

                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });

    }

    /**
     * Sends every setting back. The label lists are sent as comma-joined selected ids, and
     * loadType as the joined names of all panels. reward is read from the toggle rather than the
     * entity: "1" when on, "2" when off.
     */
    private void goSave() {
        if (userIsNull(true)) {
            return;
        }
        MyRequest myRequest = new MyRequest("https://api.story-app.example/appUserOfficialHistory/updateSet", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("保存中..")
                .setOtherErrorShowMsg("保存失败")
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
                .addStringParameter("loadType", getSelectPanelsContentAll())
                .addStringParameter("charge_type", getCommonSetEntity().getCharge_type())
                .addStringParameter("reward", reward.isToggleOn() ? "1" : "2")
                .addStringParameter("is_download", getCommonSetEntity().getIs_download());

        myRequest.execute(new InternetCallBack<String>() {


            @Override
            public void onSuccess(String result) {
                JSONObject obj = JSON.parseObject(result);
                showToastShortTime(obj.getString("message"));
                // The general settings broadcast goes out before this page closes, so other
                // screens showing the same settings reload.
                if (obj.getBoolean("result")) {
                    Intent intentCommonSetEntity = new Intent();
                    intentCommonSetEntity.setAction(CommonSetEntity.COMMONSETENTITY_BROADCAST_INTENTFILTER);
                    sendMyBroadCast(intentCommonSetEntity);

                    // Only these four types send a type-specific broadcast and close the page; any
                    // other event_type stays open after a successful save. Each broadcast carries
                    // "set" = true and the returned object.
                    if (event_type.equals(CorrelationServiceTypeEnum.SERVICE_TYPE_STORY.getType())) {
                        StoryEntity entity = JSON.parseObject(obj.getString("data"), StoryEntity.class);
                        Intent intent = new Intent();
                        intent.putExtra("set",true);
                        intent.setAction("story_broadcast_intentfilter");
                        intent.putExtra("data", entity);
                        sendMyBroadCast(intent);
                        myFinish();
                    }
                    if (event_type.equals(CorrelationServiceTypeEnum.SERVICE_TYPE_PHOTO.getType())) {
                        PhotosHistorieseEntity entity = JSON.parseObject(obj.getString("data"), PhotosHistorieseEntity.class);
                        Intent intent = new Intent();
                        intent.putExtra("set",true);
                        intent.setAction("photo_broadcast_intentfilter");
                        intent.putExtra("data", entity);
                        sendMyBroadCast(intent);
                        myFinish();
                    }

                    if (event_type.equals(CorrelationServiceTypeEnum.SERVICE_TYPE_VIDEO.getType())) {
                        VideoEntity entity = JSON.parseObject(obj.getString("data"), VideoEntity.class);
                        Intent intent = new Intent();
                        intent.putExtra("set",true);
                        intent.setAction("video_broadcast_intentfilter");
                        intent.putExtra("data", entity);
                        sendMyBroadCast(intent);
                        myFinish();
                    }

                    // Audio results are parsed into VideoEntity, like video results, but are sent
                    // on their own action.
                    if (event_type.equals(CorrelationServiceTypeEnum.SERVICE_TYPE_AUDIO.getType())) {
                        VideoEntity entity = JSON.parseObject(obj.getString("data"), VideoEntity.class);
                        Intent intent = new Intent();
                        intent.putExtra("set",true);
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


    @Override
    public void onWbShareSuccess() {
        new ShareConnectUtils().goAddIntegral(getMyActivity(),DataCache.getUser(getMyContext()).getSys_account_id(),event_id,"2",false);
        showToastShortTime("分享成功");
    }

    @Override
    public void onWbShareFail() {
        showToastShortTime("分享失败");
    }

    @Override
    public void onWbShareCancel() {
        showToastShortTime("分享取消");
    }



    /**
     * Joins the ids of selected labels with commas and drops the trailing one. For example, ids 3
     * (selected), 5 (not selected) and 8 (selected) give "3,8". A null list, an empty list or no
     * selection gives "".
     */
    public String getSelectId(List<LabelEntity> list) {
            String idstr = "";
            if (list!=null&&list.size()>0) {
                StringBuffer sb = new StringBuffer();
                for (LabelEntity labelEntity:list) {
                    if (labelEntity.isSelect()) {
                        sb.append(labelEntity.getLabel_id()).append(",");
                    }
                }
                if (sb.length()>0) {
                    sb.deleteCharAt(sb.length()-1);
                    idstr = sb.toString();
                }

            }
            return idstr;
        }

        /**
         * Unlike getSelectId, every panel is included, whether selected or not. Each name goes
         * through StrUtil.getEmptyStr before joining, so names "A" and "B" give "A,B", and no
         * panels give "".
         */
        public String getSelectPanelsContentAll() {
            StringBuffer sb = new StringBuffer();
            if (getCommonSetEntity().getPanelsArr()!=null&&getCommonSetEntity().getPanelsArr().size()>0) {
                for (HistoryMuseumPanelsEntity labelEntity:getCommonSetEntity().getPanelsArr()) {
                    sb.append(StrUtil.getEmptyStr(labelEntity.getEvent_name())).append(",");
                }
                if (sb.length()>0) {
                    sb.deleteCharAt(sb.length()-1);
                }

            }
            return sb.toString();
        }

    /**
     * 用于接收微博客户端分享完成后intent回调
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the returning intent to shareHandler, which reports the result through the
        // onWbShare callbacks above.
        shareHandler.doResultIntent(intent,this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for these two request codes are passed to the Tencent SDK with shareListener,
        // but only when they come back as RESULT_OK (-1).
        if (requestCode == 10103 || requestCode == 10104) {
            if (resultCode == -1) {
                Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
            }
        }
        if (resultCode == -1) {
            switch (requestCode) {
                // Only the first selected item is used. Its compressed file is shown in cover_img
                // and uploaded, together with the current upload path.
                case 188:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList!=null&&selectList.size()>0){
                        setViewImgAndUpdateImgToQiNiu(getCommonSetEntity().getUpload_file_path(), selectList.get(0).getCompressPath(), cover_img,null,R.drawable.record_coner_default_996_747);
                    }
                    break;
            }
        }
    }


    @Override
    public void onFileUpdateSuccess(String qiNiuUrl, View v) {
        super.onFileUpdateSuccess(qiNiuUrl, v);
        if (!StrUtil.isEmpty(qiNiuUrl)) {
            // The uploaded key is stored with the domain prefix added, except for photo events,
            // where the path stays relative because setCover adds the prefix itself.
            getCommonSetEntity().setUpload_file_path(CorrelationServiceTypeEnum.SERVICE_TYPE_PHOTO.getType().equals(event_type) ? qiNiuUrl : MyApplication.getInstance().getQiNiuDamainStr() + qiNiuUrl);
            // Recomputes cover_photo and the shown image from the newly stored path.
            setCover();
        }
    }
}
