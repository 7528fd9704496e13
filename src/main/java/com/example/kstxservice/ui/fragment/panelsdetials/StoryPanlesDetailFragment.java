/*
 * Shows one story panel in a WebView that loads a bundled HTML page and registers this fragment as
 * the page's JavaScript object "AndroidWebView". The page drives the data flow. It calls getData,
 * which fetches the story from the server, keeps it in storyEntity and music_path, and then calls
 * back into the page's setData(). The page then reads single fields through getDataByName and may
 * start background music through loadMusic. While the music plays, a rotating audio image acts as
 * a play/pause toggle, and the lifecycle hooks pause or resume both the WebView and the player.
 */
package com.example.kstxservice.ui.fragment.panelsdetials;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.entity.HistoryMuseumPanelsContentEntity;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.MyWebView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.ImageRotateUtils;

import java.lang.reflect.Field;

import org.xutils.http.HttpMethod;

public class StoryPanlesDetailFragment extends MyBaseFragment {

    /**
     * Read from the arguments in onCreateView; its id is the key the story request is sent with.
     */
    HistoryMuseumPanelsContentEntity panelsContentEntity;
    private ImageView audio_img;
    ImageRotateUtils imageRotateUtils;

    @Override
    public void addItemObject(Object s) {

    }

    @Override
    public void onSearch(String s) {

    }

    private MyWebView story_html;
    private String url;
    /**
     * Set only by a successful server response; until then each onVisibleLoad reloads the page.
     */
    private boolean hadLoadData;
    /**
     * When true the page loads as soon as the view is created instead of waiting for
     * onVisibleLoad.
     */
    private boolean isNeedLoadData;
    /**
     * Holds "" when the story has no music, and loadMusic then does nothing.
     */
    String music_path;

    private MediaPlayer mediaPlayer;

    /**
     * Must be used to create the fragment, because onCreateView reads both keys from
     * getArguments() and would fail on a missing bundle.
     */
    public static StoryPanlesDetailFragment newInstance(HistoryMuseumPanelsContentEntity panelsContentEntity,boolean isNeedLoadData) {
        StoryPanlesDetailFragment newFragment = new StoryPanlesDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("panelsContentEntity", panelsContentEntity);
        bundle.putBoolean("isNeedLoadData", isNeedLoadData);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_story_panels_detail, null);
        Bundle bundle = getArguments();

        panelsContentEntity =(HistoryMuseumPanelsContentEntity) bundle.getParcelable("panelsContentEntity");
        isNeedLoadData = bundle.getBoolean("isNeedLoadData");
        hadLoadData = false;
        audio_img = (ImageView) view.findViewById(R.id.audio_img);
        // Stays hidden until playback prepares or resumes, because imageRotateUtilsResume is what
        // makes it visible.
        audio_img.setVisibility(View.GONE);
        story_html = (MyWebView) view.findViewById(R.id.story_html);
        if(isNeedLoadData){
            loadData();
        }

        // Runs after the findViewById calls because it attaches a listener to audio_img.
        initAudioImg();

        return view;
    }

    @Override
    public void onVisibleLoad() {
        // The visibility callback can arrive while the fragment is detached, and loading is
        // skipped then.
        if(getActivity() !=null && !hadLoadData){
            loadData();
        }
    }

    public void loadData() {
        try {
            url = "file:///android_asset/browsecont.html";
            story_html.setWebChromeClient(new WebChromeClient());
            story_html.addJavascriptInterface(this, "AndroidWebView");
            story_html.setFocusable(true);
            story_html.setFocusableInTouchMode(true);
            story_html.requestFocus();
            story_html.loadUrl(url);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAudioImg(){
        // The null guard keeps repeated calls from creating a second rotator and listener.
        if(imageRotateUtils ==null){
            imageRotateUtils = new ImageRotateUtils(audio_img, 5000, -1);
            audio_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing until loadMusic has created the player.
                    if(mediaPlayer!=null){
                        if(mediaPlayer.isPlaying()){
                            mediaPlayer.pause();
                            imageRotateUtilsPause();
                        }else {
                            mediaPlayer.start();
                            imageRotateUtilsResume();
                        }
                    }
                }
            });
        }
    }
    /**
     * Null until getData succeeds with data; getDataByName reads from it.
     */
    StoryEntity storyEntity;
    /**
     * Called by the page script. An empty panel id shows a toast and sends no request. The page's
     * setData() is invoked after any successful HTTP response, even when "result" is false.
     */
    @JavascriptInterface
    public void getData() {
        if(StrUtil.isEmpty(panelsContentEntity.getId())){
            showToastShortTime("当前记事无内容");
        }else {
            new MyRequest("http://www.appserver.example/appStory/selectStoryContent", HttpMethod.POST, getMyActivity())
                    .setNeedProgressDialog(true)
                    .setOtherErrorShowMsg("获取记事失败..")
                    .setProgressMsg("获取数据中..")
                    .addStringParameter("timeline_event_id", panelsContentEntity.getId())
                    .addStringParameter("sys_account_id", DataCache.getUserID(getMyContext()))
                    .execute(new InternetCallBack<String>() {

                        @Override
                        public void onSuccess(String s) {
                            JSONObject obj = JSONObject.parseObject(s);
                            if (obj.getBooleanValue("result")) {
                                    StoryEntity entity = JSON.parseObject(obj.getString("data"), StoryEntity.class);
                                    storyEntity = entity;
                                    // Marked loaded even when data is null, so later visibility
                                    // changes do not refetch.
                                    hadLoadData = true;
                                if (entity == null) {
                                    showToastShortTime("暂无数据");
                                }

                                // For example, a null entity or an empty music path both give "",
                                // and a present path is kept as is.
                                music_path = entity == null || StrUtil.isEmpty(entity.getMusic_path())?"":entity.getMusic_path();
                            }else {
                                showToastShortTime("获取失败..");

                            }

                            // JavaScript-interface calls and network callbacks may not run on the
                            // UI thread, and WebView.loadUrl must be called there.
                            getMyActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    story_html.loadUrl("javascript:setData()");
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable throwable, boolean b) {
                            super.onError(throwable, b);
                            showToastShortTime("获取失败..");
                        }
                    });
        }
    }
    /**
     * Looks up a field declared directly on the entity's runtime class, so inherited fields are
     * not found. An unknown name is caught and returns the string "null", the same as a field
     * holding null. For example, "music_path" returns that field's string.
     */
    @JavascriptInterface
    public String getDataByName(String name) {
        Object property = null;
        Class clazz = storyEntity.getClass();
        try {
            Field field = clazz.getDeclaredField(name);
            // Needed so that private fields can be read without an IllegalAccessException.
            field.setAccessible(true);  // 不能省略的代码
            property = field.get(storyEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(property);
    }

    @JavascriptInterface
    public String getQiNiuDomain() {
        return MyApplication.getInstance().getQiNiuDamainStr();
    }
    /**
     * Runs on a worker thread because prepare() blocks until the source is ready. The listeners
     * are attached once, when the player is first created.
     */
    private void initPlayer(String url){
        if(mediaPlayer ==null){
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                // When a track ends it restarts and switches to looping, so later plays repeat
                // without coming back here.
                @Override
                public void onCompletion(MediaPlayer mp) {
                    imageRotateUtilsResume();
                    mediaPlayer.start();
                    mediaPlayer.setLooping(true);
                }
            });

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    imageRotateUtilsResume();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    imageRotateUtilsPause();
                    // Returning false lets MediaPlayer go on to call the completion listener.
                    return false;
                }
            });
        }
        try {
            // reset() returns the player to the idle state, where setDataSource is allowed even on
            // a reused player.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void imageRotateUtilsPause(){
        if(imageRotateUtils !=null){
            imageRotateUtils.pause();
        }
    }

    private void imageRotateUtilsResume(){
        audio_img.setVisibility(View.VISIBLE);
        if(imageRotateUtils !=null){
            imageRotateUtils.resume();
        }
    }
    /**
     * Toggles playback when a player exists; any player exception is only printed.
     */
    public void playAudio() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    imageRotateUtils.pause();
                } else {
                    mediaPlayer.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and resets the player to idle, so another start needs initPlayer to set the source
     * again.
     */
    public void stop(String url) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.reset();
                if(imageRotateUtils !=null){
                    imageRotateUtils.pause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Makes loadMusic start playback at most once per fragment instance, even when the page
     * reloads and calls it again.
     */
    boolean hadLoadMusic =false;
    @JavascriptInterface
    public void loadMusic() {
        // Depends on getData having set music_path first.
        if(!StrUtil.isEmpty(music_path) && !hadLoadMusic){
            runMusicInThread(music_path);
            hadLoadMusic =true;
        }
    }
    private void runMusicInThread(final String path){
        new Thread(new Runnable() {
            @Override
            public void run() {
                initPlayer(path);
            }
        }).start();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases playback when the fragment is destroyed, using the same stop path as other
        // callers.
        stop(music_path);
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        try {
            // WebView.onPause is invoked by reflection, and any failure is ignored so that pausing
            // the player is still attempted.
            story_html.getClass().getMethod("onPause").invoke(story_html, (Object[]) null);
            if (mediaPlayer != null) {
                    mediaPlayer.pause();
                    if(imageRotateUtils !=null){
                        imageRotateUtils.pause();
                    }

            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            story_html.getClass().getMethod("onPause").invoke(story_html, (Object[]) null);
            if (mediaPlayer != null) {
                    mediaPlayer.pause();
                    if(imageRotateUtils !=null){
                        imageRotateUtils.pause();
                    }

            }
        } catch (Exception e) {

        }
    }

    /**
     * Also restarts a player that the user had paused by hand, because any non-playing player is
     * started here.
     */
    @Override
    public void onMyResume() {
        super.onResume();
        try {
            if(story_html !=null) {
                story_html.getClass().getMethod("onResume").invoke(story_html, (Object[]) null);
            }
        } catch (Exception e) {

        }
        if (mediaPlayer != null) {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                if(imageRotateUtils !=null){
                    imageRotateUtils.resume();
                }
            }
        }
    }
}
