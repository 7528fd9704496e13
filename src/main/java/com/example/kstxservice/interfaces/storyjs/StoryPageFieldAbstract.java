/*
 * Default implementation of StoryPageFieldI in which every method does nothing. Getters return
 * null, false or 0, and setters and action methods ignore their arguments. Because no field is
 * stored, a value passed to a setter is never returned by the matching getter. A subclass can
 * override only the members it needs and inherit these defaults for the rest. Callers holding an
 * instance that overrides nothing must expect null from every object-returning getter.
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
import com.example.kstxservice.ui.MyWebView;
import com.example.kstxservice.viewutils.ImageRotateUtils;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import java.util.List;

public class StoryPageFieldAbstract implements StoryPageFieldI {

    /**
     * Returns null, so any caller must check the result before using the helper.
     */
    @Override
    public StoryDBHelper getDBHelper() {
        return null;
    }

    /**
     * This method and the following action methods up to finishPageJS have empty bodies, so
     * calling them here sends nothing, saves nothing and changes no state.
     */
    @Override
    public void sendHadServerIDBocast() {
    }

    @Override
    public void setOtherPageButtonStatus() {
    }

    @Override
    public void startAutoSave() {
    }

    @Override
    public void onGetDataFinish() {
    }

    @Override
    public void finishPageJS() {
    }

    /**
     * Both arguments are dropped without anything being registered, so callBackInterface is never
     * invoked by this default.
     */
    @Override
    public void registerJSBroadCast(BroadcastCallBackInterface callBackInterface, IntentFilter filter) {
    }

    /**
     * No dialog is shown here, and closeJSDialog is likewise empty, so the two can be called in
     * any order.
     */
    @Override
    public void showJSDialog(String dialogMsg) {

    }

    @Override
    public void closeJSDialog() {

    }

    /**
     * Returns null even after setImgUrlDouload has been called, because that setter stores
     * nothing.
     */
    @Override
    public String getImgUrlDouload() {
        return null;
    }

    @Override
    public void setImgUrlDouload(String imgUrlDouload) {

    }

    /**
     * Always false here, whatever the account state.
     */
    @Override
    public boolean isMember() {
        return false;
    }

    /**
     * Uploads nothing and returns immediately.
     */
    @Override
    public void updateJSListImgToQiNiu() {


    }

    /**
     * The count argument is ignored, and goToJSSelectMedia below ignores its type argument the
     * same way.
     */
    @Override
    public void goToJSSelectPhoto(int totalHavePhoto) {


    }

    @Override
    public void goToJSSelectMedia(int MediaType) {
    }

    /**
     * Returns null, so playback calls made through this getter need a null check first.
     */
    @Override
    public MediaPlayer getMediaPlayer() {
        return null;
    }

    @Override
    public void setMediaPlayer(MediaPlayer mp) {

    }

    /**
     * Music path is null and the loaded flag is false no matter what the setters were given.
     */
    @Override
    public String getMusic_path() {
        return null;
    }

    @Override
    public void setMusic_path(String music_path) {

    }

    @Override
    public boolean isHadLoadMusic() {
        return false;
    }

    @Override
    public void setHadLoadMusic(boolean hadLoadMusic) {

    }

    /**
     * Both view helpers, the ImageView and the ImageRotateUtils, come back null.
     */
    @Override
    public ImageView getAudio_img() {
        return null;
    }

    @Override
    public void setAudio_img(ImageView audio_img) {

    }

    @Override
    public ImageRotateUtils getImageRotateUtils() {
        return null;
    }

    @Override
    public void setImageRotateUtils(ImageRotateUtils imageRotateUtils) {

    }

    /**
     * The Context, Activity and class-name getters all return null, so any Context-dependent call
     * made through them needs a null check.
     */
    @Override
    public Context getJSContext() {
        return null;
    }

    @Override
    public Activity getJSActivity() {
        return null;
    }

    @Override
    public String getJSClassName() {
        return null;
    }

    /**
     * Every share handle, from getApi through getShareHandler, returns null in this default.
     */
    @Override
    public IWXAPI getApi() {
        return null;
    }

    @Override
    public Tencent getmTencent() {
        return null;
    }

    @Override
    public ShareListener getShareListener() {
        return null;
    }

    @Override
    public WbShareHandler getShareHandler() {
        return null;
    }

    /**
     * The web view and the layout getters return null, and their setters keep nothing.
     */
    @Override
    public MyWebView getStory_html() {
        return null;
    }

    @Override
    public void setStory_html(MyWebView story_html) {

    }

    @Override
    public RelativeLayout getMainLayout() {
        return null;
    }

    @Override
    public void setMain(RelativeLayout main) {

    }

    /**
     * getUrl returns null rather than an empty string.
     */
    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public void setUrl(String url) {

    }

    @Override
    public StoryEntity getStoryEntity() {
        return null;
    }

    @Override
    public void setStoryEntity(StoryEntity storyEntity) {

    }

    /**
     * Returns null, not an empty list, so iterating the result without a check throws
     * NullPointerException.
     */
    @Override
    public List<CommentsEntity> getCommentsList() {
        return null;
    }

    @Override
    public void setCommentsList(List<CommentsEntity> commentsList) {

    }

    @Override
    public String getTimeline_event_id() {
        return null;
    }

    @Override
    public void setTimeline_event_id(String timeline_event_id) {

    }

    @Override
    public void setModel(String model) {

    }

    @Override
    public String getModel() {
        return null;
    }

    /**
     * Both pick counts read 0; for example, a remaining count computed as total minus picked from
     * these getters is 0 - 0 = 0.
     */
    @Override
    public int getPhotoPickNum() {
        return 0;
    }

    @Override
    public void setPhotoPickNum(int photoPickNum) {

    }

    @Override
    public int getTotalPhotoCanPick() {
        return 0;
    }

    @Override
    public void setTotalPhotoCanPick(int totalPhotoCanPick) {

    }

    /**
     * The selection list is null rather than empty.
     */
    @Override
    public List<LocalMediaQiNiu> getSelectlist() {
        return null;
    }

    @Override
    public void setSelectlist(List<LocalMediaQiNiu> selectlist) {

    }

    /**
     * canEdit, needRefreshList and needNextLabelPage all read false regardless of earlier setter
     * calls.
     */
    @Override
    public boolean isCanEdit() {
        return false;
    }

    @Override
    public void setCanEdit(boolean canEdit) {

    }

    @Override
    public boolean isNeedRefreshList() {
        return false;
    }

    @Override
    public void setNeedRefreshList(boolean needRefreshList) {

    }

    @Override
    public boolean isNeedNextLabelPage() {
        return false;
    }

    @Override
    public void setNeedNextLabelPage(boolean needNextLabelPage) {

    }

    /**
     * All four id getters, through getTimeline_id, return null.
     */
    @Override
    public String getInfo_timeline_id() {
        return null;
    }

    @Override
    public void setInfo_timeline_id(String info_timeline_id) {

    }

    @Override
    public String getFamily_tree_id() {
        return null;
    }

    @Override
    public void setFamily_tree_id(String family_tree_id) {

    }

    @Override
    public String getInfo_account_id() {
        return null;
    }

    @Override
    public void setInfo_account_id(String info_account_id) {

    }

    @Override
    public String getTimeline_id() {
        return null;
    }

    @Override
    public void setTimeline_id(String timeline_id) {

    }

    /**
     * Reads false, and getHistoryMuseumPanelsEntity below returns null.
     */
    @Override
    public boolean isIs_history_museum_select() {
        return false;
    }

    @Override
    public void setIs_history_museum_select(boolean is_history_museum_select) {

    }

    @Override
    public HistoryMuseumPanelsEntity getHistoryMuseumPanelsEntity() {
        return null;
    }

    @Override
    public void setHistoryMuseumPanelsEntity(HistoryMuseumPanelsEntity historyMuseumPanelsEntity) {

    }
}
