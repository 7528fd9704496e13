/*
 * Connects the story page's WebView to native Android code. Methods marked @JavascriptInterface
 * are called by the page's JavaScript, and the hosting page calls the others. Together they load a
 * story and its comments, play background music, count and upload photos, save drafts to the local
 * StoryDBHelper, send adds, edits and deletes to the server, and handle likes, follows, rewards
 * and sharing. The story entity, comment list, photo counts, MediaPlayer and WebView are not held
 * here; they live behind StoryPageFieldI, and every method reads and writes them through that
 * interface. Results go back to the page by calling its global functions (setData, setComments,
 * commentNum, setDate, insertJSMedia and others) through loadUrl. Broadcasts registered in
 * registerBroadCast keep this page in step with changes made on other screens.
 */
package com.example.kstxservice.interfaces.storyjs;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.dbhelper.StoryDBHelper;
import com.example.kstxservice.entity.AliyunTokenEntity;
import com.example.kstxservice.entity.AttentionEntity;
import com.example.kstxservice.entity.CollectEntity;
import com.example.kstxservice.entity.CommentsEntity;
import com.example.kstxservice.entity.CorrelationServiceTypeEnum;
import com.example.kstxservice.entity.LocalMediaQiNiu;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.helper.PayAwayHelper;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.internets.OnCallBackLisenter;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.timepicker.ChangeDatePopwindow2;
import com.example.kstxservice.ui.CommonCommentsActivity;
import com.example.kstxservice.ui.CreateAndEditStoryActivity;
import com.example.kstxservice.ui.CreateStorySetActivity;
import com.example.kstxservice.ui.LoginActivity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.MyAudioRecyListActivity;
import com.example.kstxservice.ui.MyStoreHtmlActivity;
import com.example.kstxservice.ui.MyVideoRecyListActivity;
import com.example.kstxservice.ui.PersonalHomePageActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.RewardActivity;
import com.example.kstxservice.ui.RewardDetailActivity;
import com.example.kstxservice.ui.StoryPreViewActivity;
import com.example.kstxservice.ui.StroyPhotoVideoAudioSetActivity;
import com.example.kstxservice.ui.UploadManagerActivity;
import com.example.kstxservice.ui.customview.BottomMenuListPopupWindow;
import com.example.kstxservice.utils.AudioPlayUtil;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.FileUtil;
import com.example.kstxservice.utils.ImageUtil;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.VideoHelperUtils;
import com.example.kstxservice.utils.dao.VideoUploadDAOHelper;
import com.example.kstxservice.utils.share.ShareUtils;
import com.example.kstxservice.viewutils.popuewindow.HintPopupWindow;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;

public class StoryJSTools {
    /**
     * The only route to page state. The entity, comment list, photo counters, WebView and player
     * are read through it on every call and never cached here, so a replacement made through
     * setStoryEntity is seen at once by every later call.
     */
    protected StoryPageFieldI storyPageFieldI;
    /**
     * js名称
     */
    public static String storyJSName = "AndroidWebView";

    public AudioPlayUtil getAudioPlayUtil() {
        return audioPlayUtil;
    }

    public void setAudioPlayUtil(AudioPlayUtil audioPlayUtil) {
        this.audioPlayUtil = audioPlayUtil;
    }

    /**
     * Null until loadMusic first needs it, and then reused for every later track. onPause,
     * onResume and stop all check for null, so they are harmless before any music has loaded.
     */
    AudioPlayUtil audioPlayUtil;

    /**
     * Keeps the page interface for the life of this object. Nothing else is set up here; the
     * handler is built by its field initializer when this object is constructed.
     */
    public StoryJSTools(StoryPageFieldI storyPageFieldI){
        this.storyPageFieldI=storyPageFieldI;
    }

    /**
     * Message codes for the handler below. A SHOW_DIALOG message carries the dialog text as a
     * String in msg.obj, while CLOSE_DIALOG carries nothing.
     */
    public static final int SHOW_DIALOG = 16;
    public static final int CLOSE_DIALOG = 17;
    /**
     * Built with only a callback, so it binds to the Looper of the thread that constructs this
     * object. downImg's worker thread sends dialog messages here, and the bridge methods post
     * popup-building work here, so that work runs on that looper instead of the thread that asked
     * for it.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_DIALOG:
                    storyPageFieldI.showJSDialog((String) msg.obj);
                    break;
                case CLOSE_DIALOG:
                    storyPageFieldI.closeJSDialog();
                    break;
            }
            // Every message counts as handled, including codes this switch does not know, so such
            // codes are dropped without notice.
            return true;
        }
    });

    @JavascriptInterface
    public void goToPersonalHomePage(){
        // With no entity loaded nothing happens. An account id opens that author's home page. When
        // both the account id and UUID_DB are empty a long toast is shown instead, and an entity
        // that has only a UUID_DB gets no reaction at all.
        if (storyPageFieldI.getStoryEntity()!=null) {
            if (!StrUtil.isEmpty(storyPageFieldI.getStoryEntity().getAccount_id())) {
                PersonalHomePageActivity.jumpToTheActivity(getContext(),storyPageFieldI.getStoryEntity().getAccount_id());
            } else if(StrUtil.isEmpty(storyPageFieldI.getStoryEntity().getUUID_DB())){
                showToastLongTime("本地数据，无法前往个人中心，请保存数据后在前往");
            }
        }
    }
    @JavascriptInterface
    public String getCanEdit(){
        // The bridge returns this flag as the text "true" or "false", so the page has to compare
        // strings rather than test a boolean.
        return String.valueOf(storyPageFieldI.isCanEdit());
    }

    @JavascriptInterface
    public void finishPage(){
        // Closing is left to the page implementation, so the same close path runs whether the
        // page's script asks for it or a successful goAdd or goEdit does.
        storyPageFieldI.finishPageJS();
    }
    @JavascriptInterface
    public String getModel() {
        // Passed through unchanged. getStoryTitle, getHappenTime and getShareFlag here treat "1"
        // and "2" as the only meaningful values and use defaults for anything else.
        return storyPageFieldI.getModel();
    }

    @JavascriptInterface
    public void getData(){

        // Without a server event id there is nothing to fetch, so the request is skipped and only
        // a toast is shown.
        if (StrUtil.isEmpty(storyPageFieldI.getTimeline_event_id())) {
            showToastShortTime("当前记事无内容");
        }else{
            // Fetches the full story for the page's event id and the current user id, which is
            // empty when logged out, with a progress dialog shown.
            new MyRequest("http://www.app-server.example/appStory/selectStoryContent",HttpMethod.POST,getActivity()).setNeedProgressDialog(true).setOtherErrorShowMsg("获取失败..").setProgressMsg("获取数据中..")
                    .addStringParameter("timeline_event_id", storyPageFieldI.getTimeline_event_id())
                    .addStringParameter("sys_account_id", getUserID())
                    .execute(new InternetCallBack<String>() {

                        @Override
                        public void onSuccess(String arg0) {
                            ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);
                            // On a true result the parsed entity is stored even if it is null. A
                            // null entity also gets a "no data" toast, but onGetDataFinish still
                            // runs.
                            if (sre.isResult()) {
                                StoryEntity entity=JSON.parseObject(sre.getData(),StoryEntity.class);
                                storyPageFieldI.setStoryEntity(entity);
                                if (entity==null) {
                                    showToastShortTime("暂无数据");
                                }
                                storyPageFieldI.onGetDataFinish();
                                // The music path is normalised to an empty string when the entity
                                // or its path is missing, so a later loadMusic call stops playback
                                // instead of reading a null path.
                                storyPageFieldI.setMusic_path(entity == null || StrUtil.isEmpty(entity.getMusic_path()) ? "" : entity.getMusic_path());
                            } else {
                                showToastShortTime("获取失败..");
                            }
                            // setData() runs after both a successful and a false result, so the
                            // page always re-reads through the getters. It is sent through
                            // runOnUiThread because WebView.loadUrl must run on the UI thread and
                            // this callback is not assumed to be there.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    storyPageFieldI.getStory_html().loadUrl("javascript:setData()");
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable arg0, boolean arg1) {
                            super.onError(arg0, arg1);
                            showToastShortTime("获取失败..");
                        }
                    });
        }
    }
    @JavascriptInterface
    public String getCommentsSize(){
        // Returns "0" when no list exists yet, so the page can show a count before any comments
        // have loaded.
        return storyPageFieldI.getCommentsList()==null?"0":String.valueOf(storyPageFieldI.getCommentsList().size());
    }
    @JavascriptInterface
    public  void getComments(){
        // Requests only the first page of comments: type "4", limit "10", starting at "0". No
        // progress dialog is shown, so the request runs silently in the background.
        new MyRequest("http://www.app-server.example/appComment/selectBookComment",HttpMethod.POST,getActivity()).setNeedProgressDialog(false).setProgressMsg("获取信息中..").setOtherErrorShowMsg("评论信息获取失败")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("event_id", storyPageFieldI.getTimeline_event_id())
                .addStringParameter("type", "4")
                .addStringParameter("limit", "10")
                .addStringParameter("limitStart", "0")
                .execute(new InternetCallBack<String>(){
                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        JSONObject json=JSON.parseObject(arg0);
                        if (json.getBoolean("result")) {
                            List<CommentsEntity> listRsult=JSON.parseArray(json.getString("data"), CommentsEntity.class);
                            // An empty or missing result leaves the current list and the page
                            // untouched, so setComments() only runs when there is something new to
                            // show.
                            if (listRsult!=null&&listRsult.size()>0) {
                                // clear and addAll refill the same list object that
                                // storyPageFieldI owns, so every other holder of that list sees
                                // the new contents.
                                storyPageFieldI.getCommentsList().clear();
                                storyPageFieldI.getCommentsList().addAll(listRsult);
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        storyPageFieldI.getStory_html().loadUrl("javascript:setComments()");
                                    }
                                });
                            }
                        }
                    }

                });
    }

    @JavascriptInterface
    public void loadMusic(){
        // The hadLoadMusic flag is set before playback starts, so repeated calls from the page do
        // not restart the same track. registerBroadCast clears the flag when the story's music
        // changes, which forces a reload.
        if (!StrUtil.isEmpty(storyPageFieldI.getMusic_path())&&!storyPageFieldI.isHadLoadMusic()) {
            storyPageFieldI.setHadLoadMusic(true);
            if (audioPlayUtil==null) {
                // The player helper is created only on the first call and reused after that.
                audioPlayUtil=new AudioPlayUtil(getActivity());
            }
            // Only the icon's visibility change goes to the UI thread. The rotation helper is
            // attached and the source started on the calling thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    storyPageFieldI.getAudio_img().setVisibility(View.VISIBLE);
                }
            });
            audioPlayUtil.setImageRotateUtils(storyPageFieldI.getImageRotateUtils());
            audioPlayUtil.startAudioSource(storyPageFieldI.getMusic_path());
        }else if (StrUtil.isEmpty(storyPageFieldI.getMusic_path())) {
            if (audioPlayUtil!=null) {
                audioPlayUtil.stop();
            }
        }
    }

    private void runMusicInThread(final String path) {
        // initPlayer calls the blocking MediaPlayer.prepare(), so it is run on a new thread here
        // to avoid blocking the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initPlayer(path);
            }
        }).start();

    }

    private void initPlayer(String path){
        // The MediaPlayer is created and its listeners are attached only once. After that the
        // instance stored in storyPageFieldI is reused for every new path.
        if (storyPageFieldI.getMediaPlayer()==null) {
            storyPageFieldI.setMediaPlayer(new MediaPlayer());
            storyPageFieldI.getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                //播放完毕回调
                public void onCompletion(MediaPlayer mp) {
                    // After the first completion the player is restarted and switched to looping.
                    // From then on the track repeats inside MediaPlayer and this callback is not
                    // reached again.
                    imageRotateUtilsResume();
                    storyPageFieldI.getMediaPlayer().start();
                    storyPageFieldI.getMediaPlayer().setLooping(true);
                }
            });
            storyPageFieldI.getMediaPlayer().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
          //底层解析完成回调
                public void onPrepared(MediaPlayer mp) {
                    // The rotating icon resumes only when preparation has finished, so it does not
                    // spin while the source is still being parsed.
                    imageRotateUtilsResume();
                }

            });
            storyPageFieldI.getMediaPlayer().setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    imageRotateUtilsPause();
                    // Returning false tells MediaPlayer the error was not handled, so it then
                    // calls the completion listener above, which tries to start playback again.
                    return false;
                }
            });
        }
        try {
            // reset() returns the reused player to its idle state from any earlier state. Without
            // it, setDataSource would fail for the second and later paths.
            storyPageFieldI.getMediaPlayer().reset();//重置为初始状态
            storyPageFieldI.getMediaPlayer().setDataSource(path);
            storyPageFieldI.getMediaPlayer().prepare();//必须在start之前调用
            storyPageFieldI.getMediaPlayer().start();//让MediaPlayer进入到Started状态
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playAudio(){
        // Toggles playback on the handler's looper: a playing track is paused together with the
        // rotating icon, and a paused track is started again. Nothing happens when no MediaPlayer
        // has been created yet.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    if (storyPageFieldI.getMediaPlayer()!=null) {
                        if (storyPageFieldI.getMediaPlayer().isPlaying()) {
                            storyPageFieldI.getMediaPlayer().pause();
                            imageRotateUtilsPause();
                        } else {
                            storyPageFieldI.getMediaPlayer().start();
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    public void imageRotateUtilsPause(){
        // Safe to call before the page has supplied a rotation helper, because the null check
        // skips the pause.
        if (storyPageFieldI.getImageRotateUtils()!=null){
            storyPageFieldI.getImageRotateUtils().pause();
        }
    }
    public void imageRotateUtilsResume(){
        // Makes the icon visible before resuming, so a track that starts playing always shows its
        // spinning icon.
        storyPageFieldI.getAudio_img().setVisibility(View.VISIBLE);
        if (storyPageFieldI.getImageRotateUtils()!=null){
            storyPageFieldI.getImageRotateUtils().resume();
        }
    }

    /**
     * Meant for the host's pause callback. It pauses only the AudioPlayUtil track, not the
     * MediaPlayer used by initPlayer.
     */
    public void onPause(){
        if (audioPlayUtil!=null){
            audioPlayUtil.pause();
        }
    }
    public void onResume(){
        // Resumes only when the track is not already playing, so calling this twice does not
        // restart playback.
        if (audioPlayUtil!=null&&!audioPlayUtil.isPlay()){
            audioPlayUtil.resume();
        }
    }
    public void stop(String path) {
        if (audioPlayUtil!=null){
            audioPlayUtil.stop();
        }
        // Removes every pending message and posted Runnable. A queued dialog message, menu or
        // playAudio toggle therefore never runs after the page has stopped.
        handler.removeCallbacksAndMessages(null);
    }
    @JavascriptInterface
    public void setStoryOtherData(){
        // Opens the photo, video and audio settings page for this story.
        goSetPage();
    }

    private void goSetPage() {
        Intent intent=new Intent(getContext(),StroyPhotoVideoAudioSetActivity.class);
        intent.putExtra("event_type",CorrelationServiceTypeEnum.SERVICE_TYPE_STORY.getType());
        // Takes the event id from the loaded entity, so a story must be loaded before this runs.
        intent.putExtra("event_id",getStoryEntity().getTimeline_event_id());
        intent.putExtra("Action","set");
        // Gives the settings page the simple name of MyStoreHtmlActivity as its BroadcastReceiver
        // extra, together with Action "set".
        intent.putExtra("BroadcastReceiver", MyStoreHtmlActivity.class.getSimpleName());
        myStartActivity(intent);
    }

    @JavascriptInterface
    public void editStory(){
        goEditStory();
    }

    private void goEditStory() {
        // Opens the editor with the story id, the title and the whole entity under "data". The
        // editor also gets canEdit, so it sees the same permission this page uses.
        Intent intent = new Intent(getContext(),CreateAndEditStoryActivity.class);
        intent.putExtra("story_id",getStoryEntity().getTimeline_event_id());
        intent.putExtra("title",getStoryEntity().getTimeline_event_title());
        intent.putExtra("Action","isEdit");
        intent.putExtra("isEdit",true);
        intent.putExtra("BroadcastReceiver", MyStoreHtmlActivity.class.getSimpleName());
        intent.putExtra("isEdit",true);
        intent.putExtra("canEdit",storyPageFieldI.isCanEdit());
        intent.putExtra("data",getStoryEntity());
        myStartActivity(intent);
    }
    /**
     * Kept as a field so the click listeners created before the popup can dismiss it later. Each
     * call to showMorePopueWindow replaces it.
     */
    private HintPopupWindow hintPopupWindow;
    public void showMorePopueWindow(View view) {
        // The two lists run in parallel: the text at index i belongs to the listener at index i.
        // Editors get edit, settings, share and delete in that order; everyone else gets share
        // only.
        ArrayList<String> strList = new ArrayList<>();
        ArrayList<View.OnClickListener> clickList = new ArrayList<>();
        if (storyPageFieldI.isCanEdit()) {
                strList.add("编辑");
                View.OnClickListener edit = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goEditStory();
                        hintPopupWindow.dismissPopupWindow();
                    }
                };
                clickList.add(edit);

            strList.add("设置");
            View.OnClickListener set = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goSetPage();
                    hintPopupWindow.dismissPopupWindow();
                }
            };
            clickList.add(set);
        }
        strList.add("分享");
        View.OnClickListener share = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareStory();
                hintPopupWindow.dismissPopupWindow();
            }
        };
        clickList.add(share);
        if (storyPageFieldI.isCanEdit()) {
            strList.add("删除");
            View.OnClickListener delete = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion goes through the page's deleteStory() function instead of calling
                    // native deletion directly.
                    storyPageFieldI.getStory_html().loadUrl("javascript:deleteStory()");
                    hintPopupWindow.dismissPopupWindow();
                }
            };
            clickList.add(delete);
        }
        // Built after the listeners, but they read the field only when clicked, by which point it
        // has been assigned.
        hintPopupWindow=new HintPopupWindow(getActivity(), strList, clickList);
        hintPopupWindow.showPopupWindow(view);
    }

    @JavascriptInterface
    public void shareStory(){
        // Sharing needs a server event id, so local drafts and empty pages get a toast instead.
        if (getStoryEntity()==null||StrUtil.isEmpty(getStoryEntity().getTimeline_event_id())) {
            showToastShortTime("无内容可以分享");
        }else
        {
            ShareUtils.ShareBean shareBean = new ShareUtils().new ShareBean();
            shareBean.setTitle(getStoryEntity().getTimeline_event_title());
            shareBean.setDesc(getStoryEntity().getTimeline_event_cat_title());
            // The share link is built from the page's event id, not the entity's.
            shareBean.setShareUrl("http://www.app-server.example/appStory/selectMemberStory/" + storyPageFieldI.getTimeline_event_id());
            List<String> imgUrlsList = new ArrayList<>();
            // Only the first entry that StrUtil.strToList returns from upload_file_path is used,
            // both as the one-item image list and as the image URL. When there is none, an empty
            // string is used and the logo drawable is set as the local default.
            List imgUrl = StrUtil.strToList(getStoryEntity().getUpload_file_path());
            imgUrlsList.add(imgUrl != null && imgUrl.size() > 0 ? imgUrl.get(0).toString() : "");
            shareBean.setImageUrls(imgUrlsList);
            shareBean.setImgUrl(imgUrl != null && imgUrl.size() > 0 ? imgUrl.get(0).toString() : "");
            shareBean.setDefaultLocalRes(R.drawable.logo);
            // The share listener gets the event, the user and type "2" before the popup opens, so
            // any share result is reported for this story.
            storyPageFieldI.getShareListener().setEvent_id(storyPageFieldI.getTimeline_event_id());
            storyPageFieldI.getShareListener().setSys_account_id(getUserID());
            storyPageFieldI.getShareListener().setType("2");
            ShareUtils.showShareMorePopWindow(shareBean, getActivity(), storyPageFieldI.getApi(), storyPageFieldI.getmTencent(), storyPageFieldI.getShareListener(), storyPageFieldI.getShareHandler(), getUser(), "2", storyPageFieldI.getTimeline_event_id(), true, getStoryEntity().getCollect_id(), getStoryEntity().getAccount_id(), new OnCallBackLisenter() {
                @Override
                public void callBack(Object data) {
                    // Only collect results change state here. A collected story takes the new
                    // collect_id; an uncollected one has it set to an empty string, which is how a
                    // later share popup knows it is not collected.
                    if (data instanceof CollectEntity) {
                        if (((CollectEntity) data).isCollect()) {
                            getStoryEntity().setCollect_id(((CollectEntity) data).getCollect_id());
                        } else {
                            getStoryEntity().setCollect_id("");
                        }
                    }
                }
            }, new OnCallBackLisenter() {
                @Override
                public void callBack(Object data) {

                }
            });
        }
    }

    @JavascriptInterface
    public String getDataByName(String field){
        // Reads a field of the loaded entity by name through reflection, so the page can ask for
        // any property without a getter per field. Only fields declared directly on the entity's
        // runtime class can be found.
        Class ownerClass = getStoryEntity().getClass();
        Object property=null;
        try {  Field field2 = ownerClass.getDeclaredField(field);
            field2.setAccessible(true);
            property = field2.get(getStoryEntity());
        }catch(Exception e){
            e.printStackTrace();
        }

        // String.valueOf turns every value into text, so a field that holds null also comes back
        // as "null". For example "timeline_event_title" returns the title text.
        return String.valueOf(property);
    }

    @JavascriptInterface
    public String getUserId(){
        // Returns an empty string when no user is logged in, because getUserID checks login first.
        return getUserID();
    }

    @JavascriptInterface
    public void deletePhoto(String qiNiuPath,String userId){
        // The picked-photo counter goes down by one in every branch and never below zero. A server
        // delete request is sent only when userId matches the logged-in user.
        if (StrUtil.isEmpty(userId)) {
            if (getPhotoPickNum() > 0) {
                setPhotoPickNum(getPhotoPickNum() - 1);
            }
        } else if (userIsNull(false)) {
            if (getPhotoPickNum() > 0) {
                setPhotoPickNum(getPhotoPickNum() - 1);
            }
        } else if (userId.equals(getUserID())) {
            // The remote file named by qiNiuPath is deleted without a progress dialog.
            new MyRequest("http://www.app-server.example/appsavephoto/deleteFileQiNiu", HttpMethod.POST, getActivity())
                    .setNeedProgressDialog(false)
                    .setOtherErrorShowMsg("删除图片失败")
                    .addStringParameter("fileName", qiNiuPath)
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String arg0) {
                            // The response is parsed but its result is not checked, and the
                            // counter is not changed here.
                            JSON.parseObject(arg0);
                        }

                        @Override
                        public void onError(Throwable arg0, boolean arg1) {
                        }

                        @Override
                        public void onFinished() {
                            // The decrement sits in onFinished, so it happens once whether the
                            // delete succeeded or failed.
                            if (getPhotoPickNum() > 0) {
                                setPhotoPickNum(getPhotoPickNum() - 1);
                            }
                            super.onFinished();
                        }
                    });
        } else {
            if (getPhotoPickNum() > 0) {
                setPhotoPickNum(getPhotoPickNum() - 1);
            }
        }
    }
    @JavascriptInterface
    public void selectPhoto(){
        // Remaining slots are the total allowed minus those already used. For example, a total of
        // 9 with 7 picked lets the picker take 2; at 9 picked the toast shows the limit and the
        // picker does not open.
        int currentCanPickNum=storyPageFieldI.getTotalPhotoCanPick() - storyPageFieldI.getPhotoPickNum();
        if(currentCanPickNum<=0){
            showToastShortTime("每个记事只能最大上传"+storyPageFieldI.getTotalPhotoCanPick()+"张图片");
        }else{
            storyPageFieldI.goToJSSelectPhoto(currentCanPickNum);
        }
    }

    public void onPhotoPickFinish(List<LocalMedia> list){
        // A null or empty result is ignored and the previous selection is kept. Otherwise the
        // selection is replaced by copies holding each item's path, compressed path and cropped
        // path, and the upload starts.
        if (list != null && list.size() > 0) {
            storyPageFieldI.getSelectlist().clear();
            for(int i=0;i<list.size();i++){
                LocalMedia localMedia = list.get(i);
                LocalMediaQiNiu localMediaQiNiu=new LocalMediaQiNiu();
                localMediaQiNiu.setPath(localMedia.getPath());
                localMediaQiNiu.setCompressPath(localMedia.getCompressPath());
                localMediaQiNiu.setCutPath(localMedia.getCutPath());
                storyPageFieldI.getSelectlist().add(localMediaQiNiu);
            }
            storyPageFieldI.updateJSListImgToQiNiu();
        }
    }
    public void onFileListUpdateSuccess(List<LocalMediaQiNiu> localMediaQiNiuList){
        // The counter grows by the number of uploaded files, so 3 existing plus 2 uploaded gives
        // 5. The list must not be null because size() is called on it. loadUrl is called directly
        // here, so the caller must already be on the UI thread.
        storyPageFieldI.setPhotoPickNum(storyPageFieldI.getPhotoPickNum()+localMediaQiNiuList.size());
        // The page receives one quoted, escaped string of comma-joined upload keys. The selection
        // is cleared afterwards so the next pick starts empty.
        storyPageFieldI.getStory_html().loadUrl("javascript:setSeletPhotoData("+toJsLiteral(listToStringWithFlag(localMediaQiNiuList))+")");
        storyPageFieldI.getSelectlist().clear();
    }
    public String listToStringWithFlag(List<LocalMediaQiNiu> list) {
        String reultSet=null;
        // Joins each item's QiNiuPath with commas, so two items "a.jpg" and "b.jpg" give
        // "a.jpg,b.jpg". A null or empty list returns null, which toJsLiteral turns into the text
        // 'null'.
        if (list!=null&&list.size()>0) {
            StringBuffer sb=new StringBuffer();
            for (LocalMediaQiNiu l : list) {
                sb.append(l.getQiNiuPath()).append(",");
            }
            // Removes the trailing comma left by the loop.
            sb.deleteCharAt(sb.length() - 1);
            reultSet=sb.toString().trim();
        }
        return reultSet;
    }

    @JavascriptInterface
    public String getCommentsProperty(String field,String position){
        String getResult="";
        // The position text is turned into an int with StrUtil.getZeroInt and checked against the
        // list size. With 3 comments, position "2" reads the last one and "3" returns an empty
        // string.
        if (storyPageFieldI.getCommentsList()!=null && storyPageFieldI.getCommentsList().size()!=0&&storyPageFieldI.getCommentsList().size()>=StrUtil.getZeroInt(position)+1) {
            Object property=null;
            CommentsEntity commentsEntity = storyPageFieldI.getCommentsList().get(StrUtil.getZeroInt(position));
            Class ownerClass = commentsEntity.getClass();
            // Same reflection lookup as getDataByName: only fields declared on CommentsEntity
            // itself can be read, and a bad name yields "null".
            try {  Field field2 = ownerClass.getDeclaredField(field);
                field2.setAccessible(true);
                property = field2.get(commentsEntity);
            }catch(Exception e){
                e.printStackTrace();
            }
            getResult=String.valueOf(property);
        }
        return getResult;
    }

    @JavascriptInterface
    public String getQiNiuDomain(){
        // The domain is read from MyApplication. goToPreview and saveStory also put it in front of
        // the user's avatar path when filling user_img.
        return MyApplication.getInstance().getQiNiuDamainStr();
    }

    @JavascriptInterface
    public void goAdd(){
        // Logged-out users get a login prompt and nothing is sent. The title must not be empty,
        // and the entity's account id must equal the logged-in user's id.
        if (!userIsNull(true)) {
            if (StrUtil.isEmpty(getStoryEntity().getTimeline_event_title())) {
                showToastShortTime( "请填写记事名字");
            }else if (!getUserID().equals(getStoryEntity().getAccount_id())) {
                showToastShortTime("数据有误");
            } else {
                // Family members post to the member endpoint with the page's info timeline, family
                // tree and info account ids. Other users post to the personal endpoint.
                if (isMember()) {
                    new MyRequest("http://www.app-server.example/appStory/insertMemberStory", HttpMethod.POST, getActivity()).setNeedProgressDialog(true).setOtherErrorShowMsg("同步失败").setProgressMsg("同步中..")
                            .addStringParameter("sys_account_id", getUserID())
                            .addStringParameter("timeline_id", getStoryEntity().getTimeline_id())
                            .addStringParameter("timeline_event_title", getStoryEntity().getTimeline_event_title())
                            .addStringParameter("timeline_event_desc", getStoryEntity().getTimeline_event_desc())
                            .addStringParameter("timeline_event_location", getStoryEntity().getTimeline_event_location())
                            .addStringParameter("timeline_event_time", getStoryEntity().getTimeline_event_time())
                            .addStringParameter("upload_file_path", getStoryEntity().getUpload_file_path())
                            .addStringParameter("timeline_event_cat_title", getStoryEntity().getTimeline_event_cat_title())
                            .addStringParameter("shared_flg", getStoryEntity().getShared_flg())
                            .addStringParameter("info_timeline_id", storyPageFieldI.getInfo_timeline_id())
                            .addStringParameter("family_tree_id", storyPageFieldI.getFamily_tree_id())
                            .addStringParameter("info_account_id", storyPageFieldI.getInfo_account_id())
                            .execute(new InternetCallBack<String>() {

                                @Override
                                public void onSuccess(String arg0) {
                                    ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);
                                    // The server message is shown before the result is checked, so
                                    // failures show the server's own text.
                                    showToastShortTime(sre.getMessage());
                                    if (sre.isResult()) {
                                        // The local draft is deleted while the entity still holds
                                        // its UUID_DB, before the server copy replaces it. The
                                        // delete broadcast therefore carries the draft that the
                                        // lists know about.
                                        deleteDBStoryAndSendDBBoradcast();
                                        StoryEntity entity=JSON.parseObject(sre.getData(), StoryEntity.class);
                                        // From here on getStoryEntity returns the server's copy,
                                        // including its new event id.
                                        setStoryEntity(entity);
                                        storyPageFieldI.setNeedRefreshList(true);
                                        storyPageFieldI.setNeedNextLabelPage(true);
                                        //历史博物馆选择项则不走跳转组合页面
                                        if(!storyPageFieldI.isIs_history_museum_select() && !getActivity().getIntent().getBooleanExtra("is_txsg_events_add_works", false)) {
                                            Intent intentJump = new Intent(getContext(),CreateStorySetActivity.class);
                                            // The follow-up page gets the new event id, both
                                            // titles, the share base link and upload_file_path as
                                            // its cover.
                                            intentJump.putExtra("event_type",CorrelationServiceTypeEnum.SERVICE_TYPE_STORY.getType());
                                            intentJump.putExtra("event_id",getStoryEntity().getTimeline_event_id());
                                            intentJump.putExtra("title",getStoryEntity().getTimeline_event_title());
                                            intentJump.putExtra("title_small",getStoryEntity().getTimeline_event_cat_title());
                                            intentJump.putExtra("share_baseurl","http://www.app-server.example/appStory/selectMemberStory/");
                                            intentJump.putExtra("cover_photo",getStoryEntity().getUpload_file_path());
                                            getContext().startActivity(intentJump);
                                            finishPage();
                                        }else{
                                            finishPage();
                                        }
                                    }
                                }

                                @Override
                                public void onCancelled(Callback.CancelledException cex) {
                                    super.onCancelled(cex);
                                }

                                @Override
                                public void onError(Throwable arg0, boolean arg1) {
                                    showToastShortTime("网络有误，已保存至本地");
                                    myFinish();
                                }
                            });
                } else {
                    new MyRequest("http://www.app-server.example/appStory/insertUserStory", HttpMethod.POST, getActivity()).setNeedProgressDialog(true).setOtherErrorShowMsg("同步失败").setProgressMsg("同步中..")
                            .addStringParameter("sys_account_id", getUserID())
                            .addStringParameter("timeline_id",StrUtil.isEmpty(getStoryEntity().getTimeline_id())? getUser().getTimeline_id(): getStoryEntity().getTimeline_id())
                            .addStringParameter("timeline_event_title", getStoryEntity().getTimeline_event_title())
                            .addStringParameter("timeline_event_desc", getStoryEntity().getTimeline_event_desc())
                            .addStringParameter("timeline_event_location", getStoryEntity().getTimeline_event_location())
                            .addStringParameter("timeline_event_time", getStoryEntity().getTimeline_event_time())
                            .addStringParameter("upload_file_path", getStoryEntity().getUpload_file_path())
                            .addStringParameter("timeline_event_cat_title", getStoryEntity().getTimeline_event_cat_title())
                            .addStringParameter("shared_flg", getStoryEntity().getShared_flg())
                            .execute(new InternetCallBack<String>() {

                                @Override
                                public void onSuccess(String arg0) {
                                    ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);
                                    showToastShortTime(sre.getMessage());
                                    if (sre.isResult()) {
                                        deleteDBStoryAndSendDBBoradcast();
                                        StoryEntity entity=JSON.parseObject(sre.getData(), StoryEntity.class);
                                        setStoryEntity(entity);
                                        storyPageFieldI.setNeedRefreshList(true);
                                        storyPageFieldI.setNeedNextLabelPage(true);

                                        //历史博物馆选择项则不走跳转组合页面
                                        if(!storyPageFieldI.isIs_history_museum_select() && !getActivity().getIntent().getBooleanExtra("is_txsg_events_add_works", false)) {
                                            Intent intentJump = new Intent(getContext(),CreateStorySetActivity.class);
                                            intentJump.putExtra("event_type",CorrelationServiceTypeEnum.SERVICE_TYPE_STORY.getType());
                                            intentJump.putExtra("event_id",getStoryEntity().getTimeline_event_id());
                                            intentJump.putExtra("title",getStoryEntity().getTimeline_event_title());
                                            intentJump.putExtra("title_small",getStoryEntity().getTimeline_event_cat_title());
                                            intentJump.putExtra("share_baseurl","http://www.app-server.example/appStory/selectMemberStory/");
                                            intentJump.putExtra("cover_photo",getStoryEntity().getUpload_file_path());
                                            getContext().startActivity(intentJump);
                                            finishPage();
                                        }else{
                                            finishPage();
                                        }
                                    }
                                }




                                @Override
                                public void onError(Throwable arg0, boolean arg1) {
                                    showToastShortTime("网络有误，已保存至本地");
                                    myFinish();
                                }

                            });
                }
            }
        }
    }

    public void deleteDBStoryAndSendDBBoradcast(){
        if (getStoryEntity() != null&&!StrUtil.isEmpty(getStoryEntity().getUUID_DB())) {
            getDBHelper().deleteByUUID_DB(getStoryEntity());
            Intent intent = new Intent();
            intent.putExtra("data", getStoryEntity());
            intent.setAction("story_db_broadcast_intentfilter");
            intent.putExtra("isDelete", true);
            getContext().sendBroadcast(intent);
        }
    }
    @JavascriptInterface
    public void goEdit(final boolean isAutoSave) {
        // Checks login, the title and ownership exactly as goAdd does before anything is sent.
        if (!userIsNull(true)) {
            if (StrUtil.isEmpty(getStoryEntity().getTimeline_event_title())) {
                showToastShortTime( "请填写记事名字");
            }else if (!getUserID().equals(getStoryEntity().getAccount_id())) {
                showToastShortTime("数据有误");
            }else {
                if (isMember()) {//家族成员修改记事接口
                    // In auto-save mode the progress dialog is turned off and the error and
                    // progress texts are empty, so a background save does not interrupt the user.
                    // The member endpoint takes its timeline id from the page, not from the
                    // entity.
                    new MyRequest("http://www.app-server.example/appStory/updateMemberStory", HttpMethod.POST, getActivity()).setNeedProgressDialog(isAutoSave ? false : true).setOtherErrorShowMsg(isAutoSave ? "" : "修改记事失败").setProgressMsg(isAutoSave ? "" : "修改记事中..")
                            .addStringParameter("sys_account_id", getUserID())
                            .addStringParameter("timeline_id", storyPageFieldI.getTimeline_id())
                            .addStringParameter("timeline_event_title", getStoryEntity().getTimeline_event_title())
                            .addStringParameter("timeline_event_desc", getStoryEntity().getTimeline_event_desc())
                            .addStringParameter("timeline_event_location", getStoryEntity().getTimeline_event_location())
                            .addStringParameter("timeline_event_time", getStoryEntity().getTimeline_event_time())
                            .addStringParameter("timeline_event_id", storyPageFieldI.getTimeline_event_id())
                            .addStringParameter("upload_file_path", getStoryEntity().getUpload_file_path())
                            .addStringParameter("timeline_event_cat_title", getStoryEntity().getTimeline_event_cat_title())
                            .addStringParameter("shared_flg", getStoryEntity().getShared_flg())
                            .addStringParameter("info_timeline_id", storyPageFieldI.getInfo_timeline_id())
                            .addStringParameter("family_tree_id", storyPageFieldI.getFamily_tree_id())
                            .addStringParameter("info_account_id", storyPageFieldI.getInfo_account_id())
                            .execute(new InternetCallBack<String>() {
                                @Override
                                public void onSuccess(String arg0) {
                                    ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);
                                    // The refresh flag first follows the result and is set to true
                                    // again on success below.
                                    storyPageFieldI.setNeedRefreshList(sre.isResult());
                                    if (!isAutoSave) {
                                        showToastShortTime(sre.getMessage());
                                    } else {
                                        showToastShortTime("记事自动保存成功");
                                    }
                                    // Any local draft copy is removed once the server holds the
                                    // story. A manual save then takes the server's entity and
                                    // closes the page. An auto-save keeps the page open and calls
                                    // sendHadServerIDBocast.
                                    if (sre.isResult()) {
                                        deleteDBStoryAndSendDBBoradcast();
                                        storyPageFieldI.setNeedRefreshList(true);
                                        storyPageFieldI.setNeedNextLabelPage(true);
                                        if (!isAutoSave) {
                                            StoryEntity entity=JSON.parseObject(sre.getData(),StoryEntity.class);
                                            setStoryEntity(entity);
                                            finishPage();
                                        } else {
                                            showToastShortTime("记事自动保存成功");
                                            storyPageFieldI.sendHadServerIDBocast();
                                        }
                                    }
                                }

                                @Override
                                public void onError(Throwable arg0, boolean arg1) {
                                    if (!isAutoSave) {
                                        showToastShortTime("网络有误，保存失败..");
                                    }
                                }
                            });
                } else { //家族非成员修改记事接口
                    // The non-member endpoint takes its timeline id from the entity rather than
                    // from the page.
                    new MyRequest("http://www.app-server.example/appStory/updateAccountStory", HttpMethod.POST, getActivity()).setNeedProgressDialog(isAutoSave ? false : true).setOtherErrorShowMsg(isAutoSave ? "" : "修改记事失败").setProgressMsg(isAutoSave ? "" : "修改记事中..")
                            .addStringParameter("sys_account_id", getUserID())
                            .addStringParameter("timeline_id", getStoryEntity().getTimeline_id())
                            .addStringParameter("timeline_event_title", getStoryEntity().getTimeline_event_title())
                            .addStringParameter("timeline_event_desc", getStoryEntity().getTimeline_event_desc())
                            .addStringParameter("timeline_event_location", getStoryEntity().getTimeline_event_location())
                            .addStringParameter("timeline_event_time", getStoryEntity().getTimeline_event_time())
                            .addStringParameter("timeline_event_id", storyPageFieldI.getTimeline_event_id())
                            .addStringParameter("upload_file_path", getStoryEntity().getUpload_file_path())
                            .addStringParameter("timeline_event_cat_title", getStoryEntity().getTimeline_event_cat_title())
                            .addStringParameter("shared_flg", getStoryEntity().getShared_flg())
                            .execute(new InternetCallBack<String>() {
                                @Override
                                public void onSuccess(String arg0) {
                                    ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);
                                    storyPageFieldI.setNeedRefreshList(sre.isResult());
                                    if (!isAutoSave) {
                                        showToastShortTime(sre.getMessage());
                                    }
                                    if (sre.isResult()) {
                                        deleteDBStoryAndSendDBBoradcast();
                                        storyPageFieldI.setNeedRefreshList(true);
                                        storyPageFieldI.setNeedNextLabelPage(true);
                                        if (!isAutoSave) {
                                            StoryEntity entity=JSON.parseObject(sre.getData(), StoryEntity.class);
                                            setStoryEntity(entity);
                                            finishPage();
                                        } else {
                                            showToastShortTime("记事自动保存成功");
                                            storyPageFieldI.sendHadServerIDBocast();
                                        }
                                    }
                                }
                                @Override
                                public void onError(Throwable arg0, boolean arg1) {
                                    if (!isAutoSave) {
                                        showToastShortTime("网络有误，保存失败..");
                                    }
                                }
                            });
                }
            }
        }
    }
    @JavascriptInterface
    public void goDelete(final String qiNiuFileNames) {
        // Nothing is deleted until the user confirms. qiNiuFileNames is passed through unchanged
        // and ends up as the timeline_attach_url parameter.
        ConnectSetDialog.showCustom(getContext(), "温馨提示", "是否确认删除？", "删除", new DialogCallBackAbstract() {
            @Override
            public void onClick(AlertDialog dialog) {
                deleteStory(qiNiuFileNames);
                super.setCancelCallBack(dialog);
            }
        }, "取消", null);
    }

    private void deleteStory(String qiNiuFileNames ) {
            // For a personal user, both timeline fields use the user's own timeline and
            // info_account_id is the user's own id, while family_tree_id is sent as null.
            new MyRequest("http://www.app-server.example/appStory/deleteStory", HttpMethod.POST, getActivity()).setNeedProgressDialog(true).setProgressMsg("删除中..").setOtherErrorShowMsg("删除失败")
                    .addStringParameter("sys_account_id", getUserID())
                    .addStringParameter("timeline_id", isMember() ? storyPageFieldI.getTimeline_id() : getUser().getTimeline_id())
                    .addStringParameter("info_timeline_id", isMember() ? storyPageFieldI.getInfo_timeline_id() : getUser().getTimeline_id())
                    .addStringParameter("timeline_event_id", getStoryEntity().getTimeline_event_id())
                    .addStringParameter("family_tree_id", isMember() ? storyPageFieldI.getFamily_tree_id() : null)
                    .addStringParameter("info_account_id", isMember() ? storyPageFieldI.getInfo_account_id() : getUser().getSys_account_id())
                    .addStringParameter("type", isMember() ? "2" : "1")/*2为家族成员删除接口，1为个人用户删除接口*/
                    .addStringParameter("timeline_attach_url", qiNiuFileNames)
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String arg0) {
                            ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);
                            showToastShortTime(sre.getMessage());
                            // The delete broadcast goes out before the activity finishes, so list
                            // screens can drop the story while this page closes.
                            if (sre.isResult()) {
                                Intent intentStoryList = new Intent();
                                getActivity().getIntent();
                                intentStoryList.setAction("story_broadcast_intentfilter");
                                intentStoryList.putExtra("data", getStoryEntity());
                                intentStoryList.putExtra("isDelete", true);
                                getContext().sendBroadcast(intentStoryList);
                                getActivity().finish();
                            }
                        }
                    });
    }
    @JavascriptInterface
    public void setSelectPhotoNum(String photoNum){
        // Text that is not a number leaves the count at 0, so "3" sets 3 and "abc" sets 0.
        int hadPhotoNum=0;
        try{
            hadPhotoNum=Integer.parseInt(photoNum);
        }catch(NumberFormatException e){
            e.printStackTrace();
        }
        setPhotoPickNum(hadPhotoNum);
    }

    @JavascriptInterface
    public void selectDate(String birthDate){
        // Only str[1] is read after the picker returns; it holds the formatted date sent to the
        // page.
        final String str[]=new String[10];
        ChangeDatePopwindow2 mChangeBirthDialog = new ChangeDatePopwindow2(getContext());
        mChangeBirthDialog.isFirstScroll=0;
        mChangeBirthDialog
                .setAnimationStyle(R.style.PopupDataAnimation);
        Calendar calendar = Calendar.getInstance();
        String dateOriginal=birthDate;
        // Only a 10-character value is split, as characters 0–4, 5–7 and 8–10, which is the
        // yyyy-MM-dd shape. Any other length falls back to today's Calendar date, with 1 added to
        // the month because Calendar months start at 0.
        if (!StrUtil.isEmpty(dateOriginal)&&dateOriginal.length()==10) {
            mChangeBirthDialog.setDate(dateOriginal.substring(0,4), dateOriginal.substring(5,7),dateOriginal.substring(8,10));
        }else{
            mChangeBirthDialog.setDate(calendar.get(Calendar.YEAR) + "", (calendar.get(Calendar.MONTH) + 1) + "", calendar.get(Calendar.DAY_OF_MONTH) + "");
        }
        // The picker is anchored to the bottom of the page's main layout, 100 pixels up.
        mChangeBirthDialog.showAtLocation(storyPageFieldI.getMainLayout(), Gravity.BOTTOM, 0, 100);
        mChangeBirthDialog
                .setBirthdayListener(new ChangeDatePopwindow2.OnBirthListener() {
                    @Override
                    public void onClick(String year, String month, String day) {
                        StringBuilder sb=new StringBuilder();
                        // Each picker value has its last character removed before parsing. Month
                        // and day are then padded to two digits, so a month of "3" plus one
                        // trailing character becomes "03". The year is only trimmed, not padded.
                        // parseInt throws if what remains is not a number.
                        String monthResult=String.format("%02d",Integer.parseInt(month.substring(0, month.length() - 1)));
                        String dayResult=String.format("%02d",Integer.parseInt(day.substring(0, day.length() - 1)));
                        sb.append(year.substring(0, year.length() - 1)).append("-")
                                .append(monthResult).append("-")
                                .append(dayResult);
                        str[0]=year+"-"+month+"-"+day;
                        str[1]=sb.toString();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The formatted date is placed inside double quotes in the
                                // JavaScript call.
                                storyPageFieldI.getStory_html().loadUrl("javascript:setDate(\"" + str[1] + "\")");
                            }
                        });
                    }
                });
        // Hides the soft keyboard after the picker has been shown.
        ScreenUtil.hintKbTwo(getActivity());

    }

    @JavascriptInterface
    public void goToCommentsPage(){
        // Needs a server event id. Passing null as the comment id opens the comments page without
        // focusing any single comment.
        if (StrUtil.isEmpty(storyPageFieldI.getTimeline_event_id())) {
            showToastShortTime("当前记事无内容");
        }else{
            CommonCommentsActivity.jumpPage(getContext(), storyPageFieldI.getTimeline_event_id(),CommonCommentsActivity.TYPE_STORY,null);
        }
    }

    @JavascriptInterface
    public String getStoryTitle(){
        String result="";
        // Model "1" with a history museum selection uses the panel's event name. Model "2" prefers
        // the story's own title and falls back to the panel name. Every other case returns an
        // empty string.
        if (storyPageFieldI.isIs_history_museum_select()&&"1".equals(storyPageFieldI.getModel())) {
            result=storyPageFieldI.getHistoryMuseumPanelsEntity().getEvent_name();
        }else if("2".equals(storyPageFieldI.getModel())){
            if (getStoryEntity() != null && !StrUtil.isEmpty(getStoryEntity().getTimeline_event_title())) {
                result = getStoryEntity().getTimeline_event_title();
            }else if(storyPageFieldI.isIs_history_museum_select()){
                result = storyPageFieldI.getHistoryMuseumPanelsEntity().getEvent_name();
            }
        }

        return result;
    }
    @JavascriptInterface
    public String isHistoryMuseumPanels(){
        // The intent's is_history_museum_panels flag is returned as "2" when true and "1" when
        // false or missing.
        return getActivity().getIntent().getBooleanExtra("is_history_museum_panels",false)?"2":"1";
    }

    @JavascriptInterface
    public void goToShareWeiXinCircle(){
        // Builds the same share data as shareStory, but skips the popup and goes straight to
        // ShareUtils.weiChatShare.
        if (getStoryEntity() == null || StrUtil.isEmpty(getStoryEntity().getTimeline_event_id())) {
            showToastShortTime("无内容可以分享");
        } else {
            // StrUtil.canShare decides from shared_flg whether sharing is allowed. When it
            // refuses, nothing else happens here.
            if (StrUtil.canShare(getStoryEntity().getShared_flg(),StrUtil.STORY,true,getContext())) {
                ShareUtils.ShareBean shareBean = new ShareUtils().new ShareBean();
                shareBean.setTitle(getStoryEntity().getTimeline_event_title());
                shareBean.setDesc(getStoryEntity().getTimeline_event_cat_title());
                shareBean.setShareUrl("http://www.app-server.example/appStory/selectMemberStory/" + storyPageFieldI.getTimeline_event_id());
                List<String> imgUrlsList = new ArrayList<>();
                List imgUrl = StrUtil.strToList(getStoryEntity().getUpload_file_path());
                imgUrlsList.add(imgUrl != null && imgUrl.size() > 0 ? imgUrl.get(0).toString() : "");
                shareBean.setImageUrls(imgUrlsList);
                shareBean.setImgUrl(imgUrl != null && imgUrl.size() > 0 ? imgUrl.get(0).toString() : "");
                shareBean.setDefaultLocalRes(R.drawable.logo);
                storyPageFieldI.getShareListener().setEvent_id(storyPageFieldI.getTimeline_event_id());
                storyPageFieldI.getShareListener().setSys_account_id(getUserID());
                storyPageFieldI.getShareListener().setType("2");
                // The two direct share methods differ only in this first argument: 1 here and 0 in
                // goToShareWeiXin.
                ShareUtils.weiChatShare(1, getContext(), storyPageFieldI.getApi(), shareBean, getUser(), "2", getStoryEntity().getTimeline_event_id());
            }
        }
    }
    @JavascriptInterface
    public void goToShareWeiXin(){
        if (getStoryEntity() == null || StrUtil.isEmpty(getStoryEntity().getTimeline_event_id())) {
            showToastShortTime("无内容可以分享");
        } else {
            if (StrUtil.canShare(getStoryEntity().getShared_flg(),StrUtil.STORY,true,getContext())) {
                ShareUtils.ShareBean shareBean = new ShareUtils().new ShareBean();
                shareBean.setTitle(getStoryEntity().getTimeline_event_title());
                shareBean.setDesc(getStoryEntity().getTimeline_event_cat_title());
                shareBean.setShareUrl("http://www.app-server.example/appStory/selectMemberStory/" + storyPageFieldI.getTimeline_event_id());
                List<String> imgUrlsList = new ArrayList<>();
                List imgUrl = StrUtil.strToList(getStoryEntity().getUpload_file_path());
                imgUrlsList.add(imgUrl != null && imgUrl.size() > 0 ? imgUrl.get(0).toString() : "");
                shareBean.setImageUrls(imgUrlsList);
                shareBean.setImgUrl(imgUrl != null && imgUrl.size() > 0 ? imgUrl.get(0).toString() : "");
                shareBean.setDefaultLocalRes(R.drawable.logo);
                storyPageFieldI.getShareListener().setEvent_id(storyPageFieldI.getTimeline_event_id());
                storyPageFieldI.getShareListener().setSys_account_id(getUserID());
                storyPageFieldI.getShareListener().setType("2");
                ShareUtils.weiChatShare(0,getContext(), storyPageFieldI.getApi(), shareBean, getUser(), "2", getStoryEntity().getTimeline_event_id());
            }
        }
    }


    @JavascriptInterface
    public String getStoryTime(){
        // A history museum selection returns the panel's event time even when it is empty;
        // otherwise the value comes from DateUtils.getNewDateOfYearMD. getHappenTime, by contrast,
        // checks the panel time for emptiness.
        return storyPageFieldI.isIs_history_museum_select()?storyPageFieldI.getHistoryMuseumPanelsEntity().getEvent_time():DateUtils.getNewDateOfYearMD() ;
    }
    @JavascriptInterface
    public void commitComments(final String content){
        // Checks are made in order: an event id, then non-empty content, then login. The first one
        // that fails stops the comment.
        if (StrUtil.isEmpty(storyPageFieldI.getTimeline_event_id())) {
            showToastShortTime("当前记事无内容");
        }else if(StrUtil.isEmpty(content)){
            showToastShortTime("请输入评论内容");
        }else if(!userIsNull(true)) {
            new MyRequest("http://www.app-server.example/appComment/insertStoryComment", HttpMethod.POST, getActivity()).setNeedProgressDialog(true).setProgressMsg("提交评论中..").setOtherErrorShowMsg("提交失败")
                    .addStringParameter("timeline_event_id", storyPageFieldI.getTimeline_event_id())
                    .addStringParameter("content", content)
                    .addStringParameter("sys_account_id", getUserID())
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String arg0) {
                            ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);
                            if (sre.isResult()) {
                                CommentsEntity entity = JSON.parseObject(sre.getData(), CommentsEntity.class);
                                // Only a returned comment that has a comment id changes local
                                // state. A list is created first if none exists yet.
                                if (entity != null && !StrUtil.isEmpty(entity.getComment_id())) {//拿到数据之后刷新数据
                                    if (storyPageFieldI.getCommentsList() == null) {
                                        storyPageFieldI.setCommentsList(new ArrayList<CommentsEntity>());
                                    }
                                    // The comment count is stored as text, so "4" becomes "5".
                                    getStoryEntity().setNum("" + (StrUtil.getZeroInt(getStoryEntity().getNum()) + 1));
                                    storyPageFieldI.getCommentsList().add(entity);
                                    // Sorting uses CommentsEntity's own natural order, so the new
                                    // comment may not end up last.
                                    Collections.sort(storyPageFieldI.getCommentsList());
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            storyPageFieldI.getStory_html().loadUrl("javascript:commentNum()");
                                        }
                                    });
                                }
                                // The server message is shown only when the result is true.
                                showToastShortTime(sre.getMessage());
                            }
                        }
                    });
        }
    }

    @JavascriptInterface
    public void showMsg(String msg){
        // Empty messages are dropped by showToastShortTime, so the page can call this with nothing
        // to say without producing a blank toast.
        showToastShortTime(msg);
    }

    @JavascriptInterface
    public void jumpCommentsPage(String commentsId){
        if (StrUtil.isEmpty(storyPageFieldI.getTimeline_event_id())) {
            showToastShortTime("当前记事无内容");
        }else{
            // Passes the chosen comment id, where goToCommentsPage passes null.
            CommonCommentsActivity.jumpPage(getContext(), storyPageFieldI.getTimeline_event_id(),CommonCommentsActivity.TYPE_STORY,commentsId);
        }
    }

    @JavascriptInterface
    public void downLoadImg(String imgsUrl){
        if (!StrUtil.isEmpty(imgsUrl)) {
            // The URL is stored on the page before the permission check, because the download
            // reads it back from storyPageFieldI rather than from a parameter.
            storyPageFieldI.setImgUrlDouload(imgsUrl);
            initRequestPermissions();
        }else{
            showToastShortTime("没有文件可以保存");
        }

    }

    /**
     * 申请存储和相机权限，已授权则直接下载图片
     */
    private void initRequestPermissions() {
        // Both storage write and camera permission must be granted. If either is missing, the
        // system request is made with code REQUEST_PERMISSION and nothing is downloaded in this
        // call; the answer arrives in the activity's onRequestPermissionsResult.
        int WRITE_PERMISSION_REQUEST_CODE = REQUEST_PERMISSION;
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ) {
            ActivityCompat.requestPermissions(getActivity(), permissions, WRITE_PERMISSION_REQUEST_CODE);
        } else {
            downImg(storyPageFieldI.getImgUrlDouload());
        }
    }

    /**
     * The request code given to requestPermissions in initRequestPermissions.
     */
    public static final int REQUEST_PERMISSION = 0;
    public void downImg(final String imgsUrl){
        // Runs on a new thread because Glide's submit().get() blocks until the image has loaded.
        new Thread(new Runnable(){
            @Override
            public void run() {
                try{
                    // The dialog is opened by sending a message to the handler's looper, not
                    // directly from this worker thread.
                    handler.sendMessage(handler.obtainMessage(SHOW_DIALOG, "正在保存中.."));
                    final Bitmap myBitmap = Glide.with(getActivity())
                            .asBitmap()
                            .load(storyPageFieldI.getImgUrlDouload())
                            .submit()
                            .get();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Saving to the gallery, the toast and the close message all happen on
                            // the UI thread, in that order.
                            ImageUtil.saveImageToGallerys(getContext(),myBitmap);
                            showToastShortTime("成功保存到相册");
                            handler.sendMessage(handler.obtainMessage(CLOSE_DIALOG));
                        }
                    });
                }catch(Exception e){
                    e.printStackTrace();
                    // Any load or decode failure shows a toast and closes the dialog, so the
                    // progress dialog never stays open.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showToastShortTime("保存失败..");
                        }
                    });
                    handler.sendMessage(handler.obtainMessage(CLOSE_DIALOG));
                }
            }
        }).start();
    }

    public void clickIsAttention(View view){
        // The follow check comes before the self check, so unfollowing is always allowed.
        // Following one's own story is refused with a toast.
        if(!userIsNull(true)&&getStoryEntity()!=null) {
            if (getStoryEntity().isAttention()) {
                cancelAttention();
            }else if(getStoryEntity().getAccount_id().equals(getUserID())){
                showToastShortTime("不能关注自己");
            } else {
                addAttention();
            }
        }
    }
    public void addAttention() {
        // Sends the current user as follower and the story author as the account being followed.
        new MyRequest("http://www.app-server.example/appAttention/insertUserAttention", HttpMethod.POST, getActivity()).setNeedProgressDialog(true)
                .setProgressMsg("添加关注中..").setOtherErrorShowMsg("添加关注失败")
                .addStringParameter("follower_id", getUserID())//关注者ID
                .addStringParameter("followed_id", getStoryEntity().getAccount_id())//被关注者ID
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);
                        showToastShortTime(sre.getMessage());
                        if (sre.isResult()) {
                            AttentionEntity result = JSON.parseObject(sre.getData(), AttentionEntity.class);
                            // Success needs a follower id in the returned data. The entity is
                            // recreated if it became null, then the buttons are refreshed.
                            if (result != null && !StrUtil.isEmpty(result.getFollower_id())) {
                                if (getStoryEntity() == null) {
                                    setStoryEntity(new StoryEntity());
                                }
                                getStoryEntity().setIsAttention(true);
                                storyPageFieldI.setOtherPageButtonStatus();
                            }
                        }
                    }
                });
    }
    public void cancelAttention() {
        // Mirrors addAttention, except that success only requires a true result.
        new MyRequest("http://www.app-server.example/appAttention/cancelUserAttention", HttpMethod.POST, getActivity()).setNeedProgressDialog(true)
                .setProgressMsg("取消关注中..").setOtherErrorShowMsg("取消关注失败")
                .addStringParameter("follower_id", getUserID())//关注者ID
                .addStringParameter("followed_id", getStoryEntity().getAccount_id())//被关注者ID
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);
                        showToastShortTime(sre.getMessage());
                        if (sre.isResult()) {
                            if (getStoryEntity() == null) {
                                setStoryEntity(new StoryEntity());
                            }
                            getStoryEntity().setIsAttention(false);
                            storyPageFieldI.setOtherPageButtonStatus();
                        }
                    }
                });
    }

    public void getOtherInfo() {
        // Runs silently, with no dialog and an empty error text. It refreshes the like and follow
        // state and four counters for this story as type "1".
        new MyRequest("http://www.app-server.example/appUserLike/selectUserLikeOrCommentOrTransmitOthersMessage", HttpMethod.POST, getActivity()).setNeedProgressDialog(false)
                .setOtherErrorShowMsg("")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("event_id", storyPageFieldI.getTimeline_event_id())
                .addStringParameter("type", "1")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);
                        if (sre.isResult()) {
                            JSONObject dataJson = JSON.parseObject(sre.getData());
                            if (dataJson != null) {
                                if (getStoryEntity() == null) {
                                    setStoryEntity(new StoryEntity());
                                }
                                getStoryEntity().setIsLike(dataJson.getString("isLike"));
                                getStoryEntity().setIsAttention(dataJson.getString("isAttention"));
                                // StrUtil.getZeroStr is applied to each counter before it is
                                // stored, so the button refresh never receives the raw missing
                                // value.
                                getStoryEntity().setLikeNumber(StrUtil.getZeroStr(dataJson.getString("likeNumber")));
                                getStoryEntity().setRewardNumber(StrUtil.getZeroStr(dataJson.getString("rewardNumber")));
                                getStoryEntity().setNum(StrUtil.getZeroStr(dataJson.getString("comment_num")));
                                getStoryEntity().setTransmitNumber(StrUtil.getZeroStr(dataJson.getString("transmitNumber")));
                                storyPageFieldI.setOtherPageButtonStatus();
                            }
                        }
                    }
                });
    }

    public void getRewardNum(){
        if (getStoryEntity()!=null) {
            // Asks for reward data using the story author's account id and at most "5" givers.
            new MyRequest("http://www.app-server.example/appGiveReward/selectGiveRewardMessage", HttpMethod.POST, getActivity()).setNeedProgressDialog(false)
                    .setOtherErrorShowMsg("")
                    .addStringParameter("sys_account_id", getStoryEntity().getAccount_id())
                    .addStringParameter("event_id", getStoryEntity().getTimeline_event_id())
                    .addStringParameter("type", "1")
                    .addStringParameter("limit", "5")
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String arg0) {
                            super.onSuccess(arg0);
                            ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);
                            if (sre.isResult()) {
                                try {
                                    JSONObject object = JSONObject.parseObject(sre.getData());
                                    List<UserEntity> userList = JSON.parseArray(object.getString("giveMessage"), UserEntity.class);
                                    if (userList != null && userList.size() > 0) {
                                        StringBuffer sb = new StringBuffer();
                                        for (UserEntity user : userList) {
                                            // Empty avatars are skipped, so avatars "a", "" and
                                            // "b" give "a,b".
                                            if (!StrUtil.isEmpty(user.getUser_img())) {
                                                sb.append(user.getUser_img()).append(",");
                                            }
                                        }
                                        // When every avatar is empty, neither the avatar text nor
                                        // the reward count changes.
                                        if (sb.length() > 0) {
                                            sb.deleteCharAt(sb.length() - 1);
                                            if (getStoryEntity() == null) {
                                                setStoryEntity(new StoryEntity());
                                            }
                                            getStoryEntity().setRewardPersonalImgs(sb.toString());
                                            getStoryEntity().setRewardNumber(object.getString("giveNumber"));
                                            storyPageFieldI.setOtherPageButtonStatus();
                                        }
                                    }
                                } catch (Exception e) {
                                    // Malformed data is only logged; the earlier reward state
                                    // stays as it was.
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable arg0, boolean arg1) {
                            super.onError(arg0, arg1);
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                        }
                    });
        }

    }
    /**
     * 点赞或者取消赞美的状态
     */
    @JavascriptInterface
    public void goOrCancelLikeStroy(){
        if(!userIsNull(true)) {
            // Sends likeOrCancel "2" when the story is already liked and "1" otherwise. The server
            // replies with the new like flag and like count.
            new MyRequest("http://www.app-server.example/appUserLike/insertOrCancelUserLike", HttpMethod.POST, getActivity()).setNeedProgressDialog(true)
                    .setOtherErrorShowMsg("操作失败")
                    .setProgressMsg("操作中..")
                    .addStringParameter("sys_account_id", getUserID())
                    .addStringParameter("type", "1")
                    .addStringParameter("event_id", storyPageFieldI.getTimeline_event_id())
                    .addStringParameter("likeOrCancel", getStoryEntity().isLike() ? "2" : "1")
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String arg0) {
                            ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);
                            showToastShortTime(sre.getMessage());
                            if (sre.isResult()) {
                                // The entity is recreated if it is null, so the returned flag and
                                // count always have somewhere to go.
                                if (getStoryEntity() == null) {
                                    setStoryEntity(new StoryEntity());
                                }
                                JSONObject data = JSONObject.parseObject(sre.getData());
                                getStoryEntity().setIsLike(data.getString("isLike"));
                                getStoryEntity().setLikeNumber(data.getString("likeNumber"));
                                storyPageFieldI.setOtherPageButtonStatus();
                            }
                        }
                    });
        }
    }
    @JavascriptInterface
    public void goLikeOrCancelComments(String parentIndex){
        // The comment position comes from the page as text and is turned into an int with
        // StrUtil.getZeroInt.
        final int parentPositionInt = StrUtil.getZeroInt(parentIndex);
        if(!userIsNull(true)) {
            CommentsEntity commentsEntity = storyPageFieldI.getCommentsList().get(parentPositionInt);
            if (commentsEntity!=null) {
                final String comment_event_id = commentsEntity.getComment_id();
                // As with story likes, "2" is sent for a comment that is already liked and "1"
                // otherwise.
                String isLike = commentsEntity.isLike() ? "2" : "1";
                new MyRequest("http://www.app-server.example/appUserLike/insertOrCancelCommentOrReplyUserLike", HttpMethod.POST, getActivity()).setNeedProgressDialog(true)
                        .setProgressMsg("操作中..")
                        .setOtherErrorShowMsg("操作中")
                        .addStringParameter("sys_account_id", getUserID())
                        .addStringParameter("comment_event_id", comment_event_id)
                        .addStringParameter("commentType", "1")
                        .addStringParameter("likeOrCancel", isLike)
                        .execute(new InternetCallBack<String>() {
                            @Override
                            public void onSuccess(String arg0) {
                                super.onSuccess(arg0);
                                ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);
                                if (sre.isResult()) {
                                    CommentsEntity comment = JSON.parseObject(sre.getData(), CommentsEntity.class);
                                    if (comment != null) {
                                        // The returned comment replaces the one at the same index,
                                        // then the page is asked to redraw its comment numbers.
                                        storyPageFieldI.getCommentsList().set(parentPositionInt, comment);
                                        storyPageFieldI.getStory_html().loadUrl("javascript:commentNum()");
                                    }
                                }
                            }
                        });
            }else {
                showToastShortTime("数据有误，无法操作");
            }
        }
    }
    @JavascriptInterface
    public void goReward(){
        // Needs an author id. After login, RewardActivity is opened with storyRewardPayOkBroadCast
        // as its BroadcastReceiver extra; registerBroadCast listens for that action and reloads
        // the reward data.
        if(getStoryEntity() != null && !StrUtil.isEmpty(getStoryEntity().getAccount_id())) {
            if (!userIsNull(true)) {
                Intent intent = new Intent(getContext(), RewardActivity.class);
                intent.putExtra("userID", getStoryEntity().getAccount_id());
                intent.putExtra("type", PayAwayHelper.reward_type_story);
                intent.putExtra("id", getStoryEntity().getTimeline_event_id());
                intent.putExtra("BroadcastReceiver", StoryEntity.storyRewardPayOkBroadCast);
                myStartActivity(intent);
            }
        }else{
            showToastShortTime("数据有误，暂时无法赞赏");
        }

    }

    @JavascriptInterface
    public void showCommentsMoreMenu(final String parentPosition) {
        // Built on the handler's looper because this method is called on the bridge thread, and
        // popups must be created on a looper thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                final int parentPositionInt = StrUtil.getZeroInt(parentPosition);
                final CommentsEntity commentsEntity = storyPageFieldI.getCommentsList().get(parentPositionInt);
                BottomMenuListPopupWindow bMPW = new BottomMenuListPopupWindow();
                final List<BottomMenuListPopupWindow.BottomMenuEntity> itemList = new ArrayList<>();
                itemList.add(bMPW.new BottomMenuEntity(copyContent));
                itemList.add(bMPW.new BottomMenuEntity(deleteComments, -703677));
                bMPW.showPopupWindow(getContext(),getActivity(), itemList, new MyRecyclerViewItemClickL() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        // Menu clicks are matched by title text against the same constants used to
                        // build the menu, so changing a title string changes both sides at once.
                        String title = itemList.get(pos).getTitle();
                        if (title.equals(copyContent)) {
                            StrUtil.copyToClipboard(getContext(), null,commentsEntity.getContent());
                        } else if (title.equals(deleteComments)) {
                            deleteComments(commentsEntity,parentPositionInt,-1);
                        } else {
                            showToastShortTime("无法操作");
                        }
                    }
                }, null);
            }
        });

    }
    /**
     * Titles for the comment menu, used both as labels and as the keys matched in the click
     * handler.
     */
    private static String copyContent = "复制内容";
    private static String deleteComments="删除评论";
    public void deleteComments(CommentsEntity commentsEntity,final int parentPosition,final int childPosition){
        // Only the comment's author may delete it. On success the comment at parentPosition is
        // removed and the comment count goes down by one.
        if(!userIsNull(true)) {
            if (commentsEntity!=null) {
                String comment_id = commentsEntity.getComment_id();
                String authorUserId = commentsEntity.getSys_account_id();
                if (!getUserID().equals(authorUserId)) {
                    showToastShortTime("只能删除自己的评论");
                }else {
                    // Sends type "4" and deleteType "1" together with the comment id and the
                    // current user id.
                    new MyRequest("http://www.app-server.example/appComment/deleteCommentOrReply", HttpMethod.POST, getActivity()).setNeedProgressDialog(true)
                            .setProgressMsg("操作中..")
                            .setOtherErrorShowMsg("操作失败")
                            .addStringParameter("type", "4")
                            .addStringParameter("comment_id", comment_id)
                            .addStringParameter("sys_account_id", getUserID())
                            .addStringParameter("deleteType", "1")
                            .execute(new InternetCallBack<String>() {
                                @Override
                                public void onSuccess(String arg0) {
                                    super.onSuccess(arg0);
                                    ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);
                                    showToastShortTime(sre.getData());
                                    if (sre.isResult()) {
                                        CommentsEntity entity = JSON.parseObject(sre.getData(), CommentsEntity.class);
                                        //删除父级
                                        storyPageFieldI.getCommentsList().remove(parentPosition);
                                        getStoryEntity().setNum("" + (StrUtil.getZeroInt(getStoryEntity().getNum()) - 1));
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                storyPageFieldI.getStory_html().loadUrl("javascript:commentNum()");
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onError(Throwable arg0, boolean arg1) {
                                    super.onError(arg0, arg1);
                                }

                                @Override
                                public void onFinished() {
                                    super.onFinished();
                                }
                            });
                }
            }else {
                showToastShortTime("数据有误，无法删除");
            }
        }
    }

    @JavascriptInterface
    public void goMoreRewardPage(){
        // Opens the full reward list as event type "1" for the story's author. storyPageFieldI
        // must already hold an entity, because its account id is read here.
        Intent intent=new Intent(getContext(),RewardDetailActivity.class);
        intent.putExtra("event_id",storyPageFieldI.getTimeline_event_id());
        intent.putExtra("event_type","1");
        intent.putExtra("userID", storyPageFieldI.getStoryEntity().getAccount_id());
        myStartActivity(intent);
    }
    @JavascriptInterface
    public void startAutoSave(){
        // Auto-saving is owned by the page implementation; this only forwards the page's request.
        storyPageFieldI.startAutoSave();
    }
    public void setJSOtherInfo(){
        // Calls loadUrl directly, so this must be called on the UI thread.
        storyPageFieldI.getStory_html().loadUrl("javascript:setJSOtherInfo()");
    }
    public void registerBroadCast() {
        // One receiver covers comments, comment likes, shares, follows, video and audio inserts,
        // story edits and reward payments.
        IntentFilter intentFilter= new IntentFilter();
        intentFilter.addAction("story_broadcast_intentfilter");
        intentFilter.addAction("comments_broadcast_intentfilter");
        intentFilter.addAction("share_broadcast_intentfilter");
        intentFilter.addAction("attention_broadcast_intentfilter");
        intentFilter.addAction("comments_like_broadcast_intentfilter");
        intentFilter.addAction("video_broadcast_intentfilter");
        intentFilter.addAction("audio_broadcast_intentfilter");
        intentFilter.addAction(StoryEntity.storyRewardPayOkBroadCast);
        BroadcastCallBackInterface broadcastCallBackInterface = new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(final Context context, Intent intent) {
                if (intent.getAction().equals("comments_broadcast_intentfilter")) {
                    final CommentsEntity commentsEntity = intent.getParcelableExtra("data");
                    // Only comment broadcasts of type "1" that carry a comment with an id are
                    // applied here.
                    if (commentsEntity != null && !StrUtil.isEmpty(commentsEntity.getComment_id()) && "1".equals(intent.getStringExtra("type"))) {
                        if (storyPageFieldI.getCommentsList() == null) {
                            storyPageFieldI.setCommentsList(new ArrayList<CommentsEntity>());
                        }
                        // An add updates the local list and count without a network call. A delete
                        // lowers the count and reloads the first page with getComments.
                        if (intent.getBooleanExtra("isAdd", false)) {
                            getStoryEntity().setNum("" + (StrUtil.getZeroInt(getStoryEntity().getNum()) + 1));
                            storyPageFieldI.getCommentsList().add(commentsEntity);
                            Collections.sort(storyPageFieldI.getCommentsList());
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    storyPageFieldI.getStory_html().loadUrl("javascript:commentNum()");
                                }
                            });
                        }
                        if (intent.getBooleanExtra("isDelete", false)) {
                            getStoryEntity().setNum("" + (StrUtil.getZeroInt(getStoryEntity().getNum()) - 1));
                           getComments();
                        }
                    }
                }
                // A comment like anywhere reloads the first page of comments.
                if (intent.getAction().equals("comments_like_broadcast_intentfilter")) {
                    final CommentsEntity commentsEntity = intent.getParcelableExtra("data");
                    if (commentsEntity != null && !StrUtil.isEmpty(commentsEntity.getComment_id())) {
                        getComments();
                    }
                }
                // From this point the actions are matched as one if/else chain: a reward payment
                // reloads the reward data.
                if (intent.getAction().equals(StoryEntity.storyRewardPayOkBroadCast)) {
                    getRewardNum();
                } else if (intent.getAction().equals("attention_broadcast_intentfilter")) {
                    AttentionEntity entity = intent.getParcelableExtra("data");
                    if (entity != null) {
                        // An attention value of "1" or "2" counts as followed; any other value
                        // counts as not followed.
                        if ("1".equals(entity.getIsAttention()) || "2".equals(entity.getIsAttention())) {
                            getStoryEntity().setIsAttention(true);
                        } else {
                            getStoryEntity().setIsAttention(false);
                        }
                            storyPageFieldI.setOtherPageButtonStatus();
                    }
                }else if(intent.getAction().equals("share_broadcast_intentfilter")){
                    // A share broadcast only refreshes the counters when it is type "2" and for
                    // this story's event id.
                    if ("2".equals(intent.getStringExtra("type")) && storyPageFieldI.getTimeline_event_id().equals(intent.getStringExtra("event_id"))) {
                        getOtherInfo();
                    }
                }else {
                    if (intent.getAction().equals("video_broadcast_intentfilter")||intent.getAction().equals("audio_broadcast_intentfilter")) {
                        VideoEntity entity=intent.getParcelableExtra("data");
                        int type = intent.getIntExtra("video_or_audio",-1);
                        // Media is inserted only when the broadcast has a play URL, a valid
                        // video_or_audio type and is_story_insert set to true; anything else is
                        // ignored.
                        if (entity==null || StrUtil.isEmpty(entity.getPlay_url()) || type == -1 || !intent.getBooleanExtra("is_story_insert", false)) {
                            return;
                        }else {
                            insertMedia(entity.getPlay_url(),type,entity.getVideo_cover_path());
                            showToastLongTime("添加成功");
                        }
                    }
                    if (intent.getAction().equals("story_broadcast_intentfilter")
                            && intent.getBooleanExtra("set", false)||intent.getBooleanExtra("isEdit", false)){
                        StoryEntity entityResult = intent.getParcelableExtra("data");
                        // An entity that StrUtil.isEmpty treats as empty ends the handling here.
                        if (StrUtil.isEmpty(entityResult)) {
                            return;
                        }else {
                            if (intent.getBooleanExtra("set", false)) {
                                // A new, different music path clears the loaded flag, so loadMusic
                                // starts the new track.
                                if (!StrUtil.isEmpty(entityResult.getMusic_path())&&!entityResult.getMusic_path().equals(getStoryEntity().getMusic_path())) {
                                    storyPageFieldI.setMusic_path(entityResult.getMusic_path());
                                    storyPageFieldI.getAudio_img().setVisibility(View.VISIBLE);
                                    storyPageFieldI.setHadLoadMusic(false);
                                    loadMusic();
                                }
                                // Removed music clears the path, so loadMusic stops playback
                                // before the icon is hidden.
                                if (StrUtil.isEmpty(entityResult.getMusic_path())) {
                                    storyPageFieldI.setMusic_path("");
                                    storyPageFieldI.setHadLoadMusic(false);
                                    loadMusic();
                                    storyPageFieldI.getAudio_img().setVisibility(View.GONE);
                                }
                            }
                            // The broadcast entity replaces the page's entity. An edit also makes
                            // the page re-read it through setData().
                            setStoryEntity(entityResult);
                            if (intent.getBooleanExtra("isEdit", false)) {
                                storyPageFieldI.getStory_html().loadUrl("javascript:setData()");
                            }
                        }
                    }
                }
            }
        };
        // Registration, and any later unregistering, is handled by the page implementation.
        storyPageFieldI.registerJSBroadCast(broadcastCallBackInterface,intentFilter);

    }

    //获取记事的发生时间
    private String getHappenTime() {
        String time ="";
        // Model "1" uses the history museum panel time only when the page is a selection and that
        // time is not empty. Model "2" prefers the story's own time, then the panel time. Every
        // other case uses DateUtils.getNewDateOfYearMD.
        if ("1".equals(storyPageFieldI.getModel())) {
            time = storyPageFieldI.isIs_history_museum_select() ? !StrUtil.isEmpty(storyPageFieldI.getHistoryMuseumPanelsEntity().getEvent_time()) ? storyPageFieldI.getHistoryMuseumPanelsEntity().getEvent_time() : DateUtils.getNewDateOfYearMD() : DateUtils.getNewDateOfYearMD();
        } else if ("2".equals(storyPageFieldI.getModel())) {
            if (getStoryEntity() != null && !StrUtil.isEmpty(getStoryEntity().getTimeline_event_time())) {
                time = getStoryEntity().getTimeline_event_time();
            } else if (storyPageFieldI.isIs_history_museum_select() && !StrUtil.isEmpty(storyPageFieldI.getHistoryMuseumPanelsEntity().getEvent_time())) {
                time = storyPageFieldI.getHistoryMuseumPanelsEntity().getEvent_time();
            } else {
                time = DateUtils.getNewDateOfYearMD();
            }
        } else {
            time = DateUtils.getNewDateOfYearMD();
        }
        return time;
    }

    //获取封面图地址
    private String getCoverPhoto(StoryEntity entity) {
        String path = "";
        // The page's path is used when no entity is stored, when the entity has no event id yet,
        // or when its stored path is empty. Only a saved story that already has a path keeps it,
        // so later edits on the page cannot replace its cover.
        path = getStoryEntity()!=null?StrUtil.isEmpty(getStoryEntity().getTimeline_event_id())?entity.getUpload_file_path():StrUtil.isEmpty(getStoryEntity().getUpload_file_path())?entity.getUpload_file_path():getStoryEntity().getUpload_file_path():entity.getUpload_file_path();
        return path;
    }

    //获取记事flag
    private String getShareFlag() {
        String flag = "";
        // Model "1" gives "2" for a history museum selection and "1" otherwise. Model "2" keeps
        // the story's own flag when it has one. Every other case gives "1".
        if ("1".equals(storyPageFieldI.getModel())) {
            flag = storyPageFieldI.isIs_history_museum_select() ? "2" : "1";
        } else if ("2".equals(storyPageFieldI.getModel())) {
            flag = !StrUtil.isEmpty(getStoryEntity().getShared_flg()) ? getStoryEntity().getShared_flg() : storyPageFieldI.isIs_history_museum_select() ? "1" : "1";
        } else {
            flag = "1";
        }
        return flag;
    }

    /**
     * 获取填写内容，跳转至缩略图界面
     */
    public void goToPreview() {
        if (!userIsNull(true)) {
            if (getStoryEntity() == null) {
                setStoryEntity(new StoryEntity());
            }
            // The callback's value is the JSON form of what getJSData() returns. It is parsed
            // directly as a StoryEntity, so the page must return an object with the entity's field
            // names.
            storyPageFieldI.getStory_html().evaluateJavascript("javascript:getJSData()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    try {
                        StoryEntity storyEntityJS = JSON.parseObject(value, StoryEntity.class);
                        if (storyEntityJS == null) {
                            showToastShortTime("数据有误，无法预览");
                        }
                        // Title, description, cover and category always come from the page.
                        // Timeline id, account id, nickname and avatar are filled in only when
                        // they are missing.
                        getStoryEntity().setTimeline_event_title(storyEntityJS.getTimeline_event_title());
                        getStoryEntity().setTimeline_event_desc(storyEntityJS.getTimeline_event_desc());
                        getStoryEntity().setUpload_file_path(getCoverPhoto(storyEntityJS));
                        getStoryEntity().setTimeline_event_cat_title(storyEntityJS.getTimeline_event_cat_title());
                        if (StrUtil.isEmpty(getStoryEntity().getTimeline_id())) {
                            getStoryEntity().setTimeline_id(storyPageFieldI.getTimeline_id());
                        }
                        getStoryEntity().setTimeline_event_time(getHappenTime());
                        getStoryEntity().setShared_flg(getShareFlag());
                        if (StrUtil.isEmpty(getStoryEntity().getAccount_id())) {
                            getStoryEntity().setAccount_id(getUserID());
                        }
                        if (StrUtil.isEmpty(getStoryEntity().getNickname())) {
                            getStoryEntity().setNickname(getUser().getNickname());
                        }
                        if (StrUtil.isEmpty(getStoryEntity().getUser_img())) {
                            // The avatar is stored with the domain in front of the user's avatar
                            // path.
                            getStoryEntity().setUser_img(getQiNiuDomain() + getUser().getUser_img());
                        }
                        if (StrUtil.isEmpty(getStoryEntity().getTimeline_event_id())) {//没有服务器id的数据存储至本地
                            if (getDBHelper() != null) {
                                // A story without a server id is kept as a local draft. Its
                                // create_time_db is refreshed on every save.
                                getStoryEntity().setCreate_time_db(DateUtils.getNewDateByFormat("yyyy-MM-dd HH:mm:ss.SSS"));
                                Intent intent = new Intent();
                                intent.putExtra("data", getStoryEntity());
                                // The first save gives the story a new UUID_DB and sends isAdd;
                                // later saves send isEdit for the same row.
                                if (StrUtil.isEmpty(getStoryEntity().getUUID_DB())) {//标记存储至本地
                                    getStoryEntity().setUUID_DB(StrUtil.getUUID());
                                    intent.setAction("story_db_broadcast_intentfilter");
                                    intent.putExtra("isAdd", true);
                                } else {
                                    intent.setAction("story_db_broadcast_intentfilter");
                                    intent.putExtra("isEdit", true);
                                }
                                //标题内容均为空则不保存
                                if (!StrUtil.isEmpty(storyEntityJS.getTimeline_event_title()) || !StrUtil.isEmpty(storyEntityJS.getTimeline_event_desc())) {
                                    // Nothing is written when both the title and the description
                                    // from the page are empty.
                                    getDBHelper().save(getStoryEntity());
                                    getContext().sendBroadcast(intent);
                                }
                            }
                        }
                        // The preview opens even when the draft was not saved.
                        Intent intent=new Intent(getContext(),StoryPreViewActivity.class);
                        intent.putExtra("data",getStoryEntity());
                        getContext().startActivity(intent);
                    }catch(Exception e) {
                        // Any failure while parsing or merging is only logged, and no preview
                        // opens.
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    /**
     * 获取填写内容并保存
     */
    public void saveStory(final boolean isAutoSave) {
        if (!userIsNull(true)) {
            if (getStoryEntity() == null) {
                setStoryEntity(new StoryEntity());
            }
            // Uses the same merge as goToPreview; only the steps after it differ.
            storyPageFieldI.getStory_html().evaluateJavascript("javascript:getJSData()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    try {
                        StoryEntity storyEntityJS = JSON.parseObject(value, StoryEntity.class);
                        if (storyEntityJS == null) {
                            // An unreadable page result is silent during auto-save.
                            if (!isAutoSave) {
                                showToastShortTime("数据有误，无法保存");
                            }

                        }else{
                            getStoryEntity().setTimeline_event_title(storyEntityJS.getTimeline_event_title());
                            getStoryEntity().setTimeline_event_desc(storyEntityJS.getTimeline_event_desc());
                            getStoryEntity().setUpload_file_path(getCoverPhoto(storyEntityJS));
                            getStoryEntity().setTimeline_event_cat_title(storyEntityJS.getTimeline_event_cat_title());
                            if (StrUtil.isEmpty(getStoryEntity().getTimeline_id())) {
                                getStoryEntity().setTimeline_id(storyPageFieldI.getTimeline_id());
                            }
                            getStoryEntity().setTimeline_event_time(getHappenTime());
                            getStoryEntity().setShared_flg(getShareFlag());
                            if (StrUtil.isEmpty(getStoryEntity().getAccount_id())) {
                                getStoryEntity().setAccount_id(getUserID());
                            }
                            if (StrUtil.isEmpty(getStoryEntity().getNickname())) {
                                getStoryEntity().setNickname(getUser().getNickname());
                            }
                            if (StrUtil.isEmpty(getStoryEntity().getUser_img())) {
                                getStoryEntity().setUser_img(getQiNiuDomain() + getUser().getUser_img());
                            }
                            if (StrUtil.isEmpty(getStoryEntity().getTimeline_event_id())) {//没有服务器id的数据存储至本地
                                if (getDBHelper() != null) {
                                    getStoryEntity().setCreate_time_db(DateUtils.getNewDateByFormat("yyyy-MM-dd HH:mm:ss.SSS"));
                                    Intent intent = new Intent();
                                    intent.putExtra("data", getStoryEntity());
                                    if (StrUtil.isEmpty(getStoryEntity().getUUID_DB())) {//标记存储至本地
                                        getStoryEntity().setUUID_DB(StrUtil.getUUID());
                                        intent.setAction("story_db_broadcast_intentfilter");
                                        intent.putExtra("isAdd", true);
                                    } else {
                                        intent.setAction("story_db_broadcast_intentfilter");
                                        intent.putExtra("isEdit", true);
                                    }
                                    //标题内容均为空则不保存
                                    if (!StrUtil.isEmpty(storyEntityJS.getTimeline_event_title()) || !StrUtil.isEmpty(storyEntityJS.getTimeline_event_desc())) {
                                        getDBHelper().save(getStoryEntity());
                                        getContext().sendBroadcast(intent);
                                        // The auto-save toast appears only while this activity is
                                        // in front, so saves that finish after the user has left
                                        // this screen stay silent.
                                        if (isAutoSave && ScreenUtil.isTopActivity(getActivity())) {
                                            showToastShortTime("自动保存成功");
                                        }
                                    }
                                }
                            } else {//数据已经存储了服务器id的数据请求服务器
                                // A story that already has a server id is sent to the server as an
                                // update and is not written to the local database.
                                goEdit(isAutoSave);
                            }
                            // A manual save of a new story first writes the local draft and then
                            // calls goAdd. If that insert succeeds, goAdd deletes the same draft
                            // again.
                            if (!isAutoSave && StrUtil.isEmpty(getStoryEntity().getTimeline_event_id())) {
                                goAdd();
                            }
                        }
                    }catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 插入视频和音频
     * @param url
     * @param type
     */
    private void insertMedia(String url,int type,String cover) {
        // url and cover go through toJsLiteral, while type is an int and is placed directly inside
        // single quotes.
        storyPageFieldI.getStory_html().loadUrl("javascript:insertJSMedia("+toJsLiteral(url)+",'"+type+"',"+toJsLiteral(cover)+")");
    }

    /**
     * 将文本转为单引号包裹的JS字符串字面量
     */
    private static String toJsLiteral(String value) {
        // A null value becomes the text "null" and is then quoted, so the page receives 'null'
        // rather than a bare null.
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 2);
        sb.append('\'');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    /**
     * 选择视频，语音，上传
     */
    @JavascriptInterface
    public void showMediaSelectMenu(){
        // Built on the handler's looper because the page calls this method on the bridge thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                BottomMenuListPopupWindow bMPW = new BottomMenuListPopupWindow();
                final List<BottomMenuListPopupWindow.BottomMenuEntity> itemList = new ArrayList<>();
                itemList.add(bMPW.new BottomMenuEntity(SELECT_VIDEO));
                itemList.add(bMPW.new BottomMenuEntity(CREATE_VIEDO));
                itemList.add(bMPW.new BottomMenuEntity(SELECT_AUDIO));
                itemList.add(bMPW.new BottomMenuEntity(CREATE_AUDIO));

                bMPW.showPopupWindow(getContext(),getActivity(), itemList, new MyRecyclerViewItemClickL() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        String title = itemList.get(pos).getTitle();
                        // Existing videos and audio are picked in their list screens with
                        // is_story_insert set. New files go through the page's media picker with
                        // the matching PictureMimeType.
                        if (title.equals(SELECT_VIDEO)) {
                            Intent intent=new Intent(getContext(),MyVideoRecyListActivity.class);
                            intent.putExtra("is_story_insert", true);
                            intent.putExtra("title","🔉点击选择已创建的视频至记事");
                            myStartActivity(intent);
                        } else if (title.equals(CREATE_VIEDO)) {
                            storyPageFieldI.goToJSSelectMedia(PictureMimeType.ofVideo());
                        }else if (title.equals(SELECT_AUDIO)) {
                            Intent intent=new Intent(getContext(),MyAudioRecyListActivity.class);
                            intent.putExtra("is_story_insert", true);
                            intent.putExtra("title","🔉点击选择已创建的音频至记事");
                            myStartActivity(intent);
                        }else if (title.equals(CREATE_AUDIO)) {
                            storyPageFieldI.goToJSSelectMedia(PictureMimeType.ofAudio());
                        }else {
                            showToastShortTime("无法操作");
                        }

                    }
                }, null);
            }
        });
    }

    /**
     * Menu titles, used both as labels and as the keys matched in the click handler.
     */
    static final String SELECT_VIDEO="选择视频";
    static final String CREATE_VIEDO="上传视频（不超过5分钟）";
    static final String SELECT_AUDIO="选择音频";
    static final String CREATE_AUDIO="上传音频（不超过5分钟）";

    /**
     * 上传选中的视频或音频
     */
    public void updateMeida(final int type, final LocalMedia localMedia, final VideoUploadDAOHelper videoUploadDAOHelper) {
        // Reads the page first so the upload can take the story's title and event time.
        storyPageFieldI.getStory_html().evaluateJavascript("javascript:getJSData()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                StoryEntity storyEntityJS = JSON.parseObject(value, StoryEntity.class);
                String title = null;
                // When the page has no title, a timestamp in the form yyyy-MM-dd HH:mm:ss is used
                // as the title.
                if (storyEntityJS != null && !StrUtil.isEmpty(storyEntityJS.getTimeline_event_title())) {
                    title = storyEntityJS.getTimeline_event_title();
                } else {
                    title = DateUtils.getNewDateByFormat("yyyy-MM-dd HH:mm:ss");
                }
                String coverPath = null;
                //选择音频
                if (type == PictureMimeType.ofAudio()) {
                     // Audio uses the bundled audio drawable as a file path for its cover.
                     coverPath = FileUtil.rToPath(getContext(),R.drawable.audio);
                } else {
                    //生成视频封面
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(localMedia.getPath(), MediaStore.Video.Thumbnails.MICRO_KIND);
                    // A video gets a MICRO_KIND thumbnail of the chosen file, saved to a file
                    // whose path becomes the cover.
                    File file = FileUtil.saveBitmapFile(bitmap);
                    coverPath = file.getPath();
                }
                VideoHelperUtils videoHelperUtils = new VideoHelperUtils(getContext(), getActivity());
                videoHelperUtils.setType(type);
                videoHelperUtils.setPath(localMedia.getPath());
                videoHelperUtils.setTime(localMedia.getDuration());
                // The broadcast is turned off and share flag "1" is used. When the page gives no
                // data, the event time falls back to DateUtils.getNewDateOfYearMD.
                videoHelperUtils.setNeedSendBoradcast(false);
                videoHelperUtils.setVideoUploadDAOHelper(videoUploadDAOHelper);
                videoHelperUtils.setTitle(title);
                videoHelperUtils.setShareFlag("1");
                videoHelperUtils.setCoverPath(coverPath);
                videoHelperUtils.setOccurrenceTime(storyEntityJS != null ? storyEntityJS.getTimeline_event_time() : DateUtils.getNewDateOfYearMD());
                videoHelperUtils.setCallBackI(new OnCallBackLisenter() {
                    @Override
                    public void callBack(Object data) {
                        // Only an Intent result is handled here.
                        if (data instanceof Intent) {
                            Intent intent= (Intent) data;
                            if (intent == null) {
                                showToastShortTime("数据有误，上传失败");
                            }else {
                                AliyunTokenEntity aliToken=intent.getParcelableExtra("AliyunTokenEntity");
                                // An Intent whose AliyunTokenEntity has a temporary UUID opens
                                // UploadManagerActivity with is_story_insert set; otherwise a
                                // failure toast is shown.
                                if (!StrUtil.isEmpty(aliToken.getTemporary_UUID())) {
                                    intent.setClass(getContext(), UploadManagerActivity.class);
                                    intent.putExtra("is_story_insert", true);
                                    myStartActivity(intent);
                                } else {
                                    showToastShortTime("数据有误，上传失败");

                                }
                            }
                        }
                    }
                });
                // Starts the save after every setter above has run, since VideoHelperUtils reads
                // its settings from there.
                videoHelperUtils.save();

            }
        });

    }


    /**************************************公共有用的方法***************************************************************/
    /**
     * 显示短toast
     *
     * @param msg
     */
    public void showToastShortTime(String msg) {
        // Empty or null text is dropped, so callers can pass server messages straight in.
        if (!StrUtil.isEmpty(msg)) {
            MyToast.makeText(storyPageFieldI.getJSActivity(), msg, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 显示长toast
     *
     * @param msg
     */
    public void showToastLongTime(String msg) {
        // Same empty check as the short toast.
        if (!StrUtil.isEmpty(msg)) {
            MyToast.makeText(storyPageFieldI.getJSActivity(), msg, Toast.LENGTH_LONG);
        }
    }

    /**
     * 获取数据库操作对象StoryDBHelper
     *
     * @return
     */
    public StoryDBHelper getDBHelper() {
        // Can return null; goToPreview and saveStory check for that before writing a draft.
        return storyPageFieldI.getDBHelper();
    }

    /**
     * 是否家族成员的记事
     *
     * @return
     */
    public boolean isMember() {
        // Decides between the member and personal endpoints in goAdd, goEdit and deleteStory.
        return storyPageFieldI.isMember();
    }

    /**
     * 获取已传图片张数
     *
     * @return
     */
    public int getPhotoPickNum() {
        // This count limits selectPhoto and is changed by deletePhoto, setSelectPhotoNum and
        // onFileListUpdateSuccess.
        return storyPageFieldI.getPhotoPickNum();
    }

    /**
     * 设置已传图片张数
     *
     * @param num
     */
    public void setPhotoPickNum(int num) {
        storyPageFieldI.setPhotoPickNum(num);
    }

    public StoryEntity getStoryEntity() {
        // Can be null before getData finishes, which is why several callbacks recreate it before
        // writing.
        return storyPageFieldI.getStoryEntity();
    }

    public void setStoryEntity(StoryEntity story){
       storyPageFieldI.setStoryEntity(story);
    }
    private Context getContext() {
        return storyPageFieldI.getJSContext();
    }

    private Activity getActivity() {
        return storyPageFieldI.getJSActivity();
    }

    /**
     * 用户是否为空
     *
     * @return
     */
    protected boolean userIsNull(boolean needJump) {
        // With needJump set, a logged-out user also gets a toast and is sent to LoginActivity.
        // With needJump false, this is a quiet check that returns the same answer.
        if (DataCache.userIsNull(storyPageFieldI.getJSContext())) {
            if (needJump) {
                showToastShortTime("请先登录");
                myStartActivity(LoginActivity.class);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取用户
     *
     * @return
     */
    protected UserEntity getUser() {
        // Read from DataCache on every call, so a login or logout on another screen is picked up
        // at once.
        return DataCache.getUser(getContext());
    }

    /**
     * 获取用户ID
     *
     * @return
     */
    protected String getUserID() {
        // Logged-out users get an empty string here, never null. goAdd and goEdit call equals on
        // this value.
        return userIsNull(false) ? "" : getUser().getSys_account_id();
    }

    /**
     * 获取手机号
     *
     * @return
     */
    protected String getUserPhone() {
        // Same logged-out rule as getUserID.
        return userIsNull(false) ? "" : getUser().getPhone();
    }

    /**
     * 获取邮件
     *
     * @return
     */
    protected String getUserEmail() {
        // Same logged-out rule as getUserID.
        return userIsNull(false) ? "" : getUser().getSys_account_email();
    }

    /**
     * 公共跳转方法
     *
     * @param classes
     */
    public void myStartActivity(Class classes) {
        // Builds an explicit Intent for the class and passes it to the Intent overload.
        Intent intent = new Intent(getContext(), classes);
        myStartActivity(intent);
    }

    /**
     * 公共跳转方法
     *
     * @param intent
     */
    public void myStartActivity(Intent intent) {
        // Every navigation in this class goes through here, using the page's context.
        getContext().startActivity(intent);
    }

    /**
     * 公共跳转方法
     *
     * @param intent
     */
    public void myStartActivityWithFinish(Intent intent) {
        // Only starts the activity.
        getContext().startActivity(intent);
    }
    /**
     * 公共跳转方法，跳转过后finish掉本页
     *
     * @param classes
     */
    public void myStartActivityWithFinish(Class classes) {
        // Starts the new page first, then hides the keyboard and finishes this one.
        Intent intent = new Intent(getContext(), classes);
        myStartActivity(intent);
        myFinish();
    }


    /**
     * 隐藏键盘并关闭本页
     */
    public void myFinish() {
        // The keyboard is hidden before the page finishes.
        ScreenUtil.hintKbTwo(getActivity());
        ScreenUtil.finishActivity(getActivity(), true);
    }
}
