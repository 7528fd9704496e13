/*
 * Contract for the state and actions a story page exposes. It covers page hooks (database helper,
 * dialogs, broadcast registration, media selection), playback state, share handles, the web view
 * and layout, and many id and flag properties as getter/setter pairs. Implementers hold the state;
 * StoryPageFieldAbstract supplies do-nothing versions of every abstract member. One static method
 * writes a static field of another class, so its effect is shared across all pages rather than
 * tied to one instance.
 */
package com.example.kstxservice.interfaces.storyjs;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.kstxservice.dbhelper.StoryDBHelper;
import com.example.kstxservice.entity.CommentsEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.LocalMediaQiNiu;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.listeners.ShareListener;
import com.example.kstxservice.ui.MyStoreHtmlActivity;
import com.example.kstxservice.ui.MyWebView;
import com.example.kstxservice.viewutils.ImageRotateUtils;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import java.util.List;

public interface StoryPageFieldI {
    StoryDBHelper getDBHelper();

    void sendHadServerIDBocast();

    void setOtherPageButtonStatus();

    void startAutoSave();

    void onGetDataFinish();

    void finishPageJS();

    void registerJSBroadCast(BroadcastCallBackInterface callBackInterface, IntentFilter filter);

    void showJSDialog(String dialogMsg);

    void closeJSDialog();

    String getImgUrlDouload();

    void setImgUrlDouload(String imgUrlDouload);

    boolean isMember();

    // Uploads the page's list images to the QiNiu cloud server.
    void updateJSListImgToQiNiu();

    void goToJSSelectPhoto(int MediaType);

    void goToJSSelectMedia(int MediaType);

    /**
     * Playback state comes as getter/setter pairs: the MediaPlayer, the music path, a loaded flag,
     * the audio ImageView and an ImageRotateUtils.
     */
    MediaPlayer getMediaPlayer();

    void setMediaPlayer(MediaPlayer mp);

    String getMusic_path();

    void setMusic_path(String music_path);

    boolean isHadLoadMusic();

    void setHadLoadMusic(boolean hadLoadMusic);

    ImageView getAudio_img();

    void setAudio_img(ImageView audio_img);

    ImageRotateUtils getImageRotateUtils();

    void setImageRotateUtils(ImageRotateUtils imageRotateUtils);

    Context getJSContext();

    Activity getJSActivity();

    String getJSClassName();

    /**
     * getApi, getmTencent and getShareHandler return handles typed from the imported Tencent and
     * Weibo SDKs, alongside the app's own ShareListener.
     */
    IWXAPI getApi();

    Tencent getmTencent();
    ShareListener getShareListener();
    WbShareHandler getShareHandler();

    MyWebView getStory_html();

    void setStory_html(MyWebView story_html);

    RelativeLayout getMainLayout();

    /**
     * setMain takes the same RelativeLayout type that getMainLayout returns, though the two names
     * differ.
     */
    void setMain(RelativeLayout main);

    String getUrl();

    void setUrl(String url);

    StoryEntity getStoryEntity();

    void setStoryEntity(StoryEntity storyEntity);

    List<CommentsEntity> getCommentsList();

    void setCommentsList(List<CommentsEntity> commentsList);

    String getTimeline_event_id();

    void setTimeline_event_id(String timeline_event_id);

    void setModel(String model);

    String getModel();

    int getPhotoPickNum();

    void setPhotoPickNum(int photoPickNum);

    int getTotalPhotoCanPick();

    void setTotalPhotoCanPick(int totalPhotoCanPick);

    List<LocalMediaQiNiu> getSelectlist();

    void setSelectlist(List<LocalMediaQiNiu> selectlist);

    boolean isCanEdit();

    void setCanEdit(boolean canEdit);

    boolean isNeedRefreshList();

    void setNeedRefreshList(boolean needRefreshList);

    boolean isNeedNextLabelPage();

    void setNeedNextLabelPage(boolean needNextLabelPage);

    String getInfo_timeline_id();

    void setInfo_timeline_id(String info_timeline_id);

    String getFamily_tree_id();

    void setFamily_tree_id(String family_tree_id);

    String getInfo_account_id();

    void setInfo_account_id(String info_account_id);

    String getTimeline_id();

    void setTimeline_id(String timeline_id);

    boolean isIs_history_museum_select();

    void setIs_history_museum_select(boolean is_history_museum_select);

    HistoryMuseumPanelsEntity getHistoryMuseumPanelsEntity();

    void setHistoryMuseumPanelsEntity(HistoryMuseumPanelsEntity historyMuseumPanelsEntity);

    /**
     * Writes the static field MyStoreHtmlActivity.addModel, so the value is shared by every caller
     * rather than stored on an implementing instance. As a static interface method it is called as
     * StoryPageFieldI.setAddModel(...) and is not inherited by implementers, which is why
     * StoryPageFieldAbstract has no version of it.
     */
    static void setAddModel(String addModel){
        MyStoreHtmlActivity.addModel = addModel;
    }
}
