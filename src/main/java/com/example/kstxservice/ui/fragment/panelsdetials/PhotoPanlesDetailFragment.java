/*
 * Shows a gallery as a swipeable pager of photos with title, time and page-count captions, plays
 * the gallery's background music with a spinning icon, and lets the user save the current photo to
 * the device gallery. The panel entity and a load flag arrive in the arguments built by
 * newInstance. onCreateView or onVisibleLoad then call getAlbum, whose callback refills the shared
 * listEntity, rebuilds the pager adapter and titleList, and starts the MediaPlayer from the first
 * item's music path. A second request decides whether the save icon is shown. Saving checks
 * permissions, loads the bitmap on a worker thread and reports through the Handler's dialog
 * messages and UI-thread toasts, while lifecycle callbacks pause and resume the music and icon
 * together.
 */
package com.example.kstxservice.ui.fragment.panelsdetials;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.kstxservice.dialog.SpotsDialog;
import com.example.kstxservice.entity.AlbumEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsContentEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.SimpleTitleEntity;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.JudgeNestedScrollView;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.ImageUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.ImageRotateUtils;
import com.example.kstxservice.viewutils.imgzoom.PhotoView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class PhotoPanlesDetailFragment extends MyBaseFragment {

    /**
     * Backing list shared with every MyPageAdapter built here; getAlbum clears and refills this
     * same instance, so initData must have created it before a response is handled.
     */
    private List<AlbumEntity> listEntity;
    private MyPageAdapter adapter ;
    private ImageView audio_img;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int REQUEST_PERMISSION = 0 ;
    HistoryMuseumPanelsContentEntity panelsContentEntity ;
    StoryEntity storyEntity;
    private String url;

    /**
     * Read from the arguments; when true, loading starts at once in onCreateView instead of
     * waiting for onVisibleLoad.
     */
    private boolean isNeedLoadData ;
    /**
     * Packs the panel entity and the load flag into the arguments so they survive fragment
     * re-creation; onCreateView reads them back under the same keys.
     */
    public static PhotoPanlesDetailFragment newInstance(HistoryMuseumPanelsContentEntity entity ,boolean isNeedLoadData){
        PhotoPanlesDetailFragment fragment = new PhotoPanlesDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("panelsContentEntity",entity);
        bundle.putBoolean("isNeedLoadData",isNeedLoadData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_panels_detail,null);

        Bundle bundle = getArguments();
        panelsContentEntity = bundle.getParcelable("panelsContentEntity");
        isNeedLoadData = bundle.getBoolean("isNeedLoadData");
        // Reset on every view creation, so onVisibleLoad fetches again for a new view.
        hadLoadData = false;

        img_vp = view.findViewById(R.id.img_vp);
        down_img = view.findViewById(R.id.down_img);
        audio_img = view.findViewById(R.id.audio_img);
        main_scroll = (JudgeNestedScrollView) view.findViewById(R.id.main_scroll);
        // The parent object at index 1 decides whether the scroll view may scroll; null falls back
        // to true, and any other value is cast to boolean.
        Object object = getGetParentObjectByType().getParentObject(1);
        main_scroll.setNeedScroll(object==null?true:(boolean) object);
        // The music icon stays hidden until initPlayer creates the rotation helper and shows it.
        audio_img.setVisibility(View.GONE);
        // Both requests are asynchronous; their callbacks rely on initData below having created
        // listEntity, the adapter and the pager.
        if (isNeedLoadData) {
            getAlbum();
            getPhotosHistorieseData(panelsContentEntity.getId());
        }
        initData();
        addListener();
        return view;
    }

    /**
     * Starts with an empty list so the pager is valid before any response; getAlbum later swaps in
     * a new adapter over the same list.
     */
    void initData(){
        listEntity = new ArrayList<>();
        adapter = new MyPageAdapter(listEntity);
        img_vp.setAdapter(adapter);
        img_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Records the page being scrolled from, so getAlbum can put the pager back on it
                // after rebuilding the adapter.
                currentPostion = position ;
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The save icon starts hidden; only getPhotosHistorieseData shows it, when the server
        // allows downloads.
        down_img.setVisibility(View.GONE);

    }




    void addListener(){
        down_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initRequestPermissions() ;
            }
        });
    }

    /**
     * 权限请求
     */
    private void initRequestPermissions() {
        // Both storage and camera must already be granted before a save runs; if either is
        // missing, both are requested together.
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (ContextCompat.checkSelfPermission(getMyContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getMyContext(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {// 已经获得授权
            downImg();
        } else {// 未获得授权
            ActivityCompat.requestPermissions(getMyActivity(), permissions, REQUEST_PERMISSION);
        }



    }

    /**
     * Continues the save after the system permission dialog. Only the first result, storage, is
     * read, and an empty result array counts as refused and shows the refusal toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downImg();
                } else {
                    showToastShortTime("你拒绝了本地文件读取权限，所以不能进行相片操作");
                }
                break;
        }

    }


    /**
     * Saves the photo on the page currently shown, with its path joined to the domain prefix from
     * MyApplication. An empty album or an empty path only shows a toast.
     */
    private void downImg() {
        if (listEntity != null&&listEntity.size() > 0) {
            String path = adapter.getItem(img_vp.getCurrentItem()).getGalary_item_content();
            if (!StrUtil.isEmpty(path)) {
                final String imgsUrl = MyApplication.getInstance().getQiNiuDamainStr() + path;
               // The Glide future's get() blocks until the image is downloaded and decoded, so the
               // load runs on a new thread. The dialog opens and closes through the Handler, and
               // the gallery write and toasts run on the UI thread.
               new Thread(new Runnable() {
                   @Override
                   public void run() {
                       try {

                           handler.sendMessage(handler.obtainMessage(SHOW_DIALOG));
                           final Bitmap myBitmap = Glide.with((Activity) getMyActivity())
                                                      .asBitmap()
                                                      .load(imgsUrl)
                                                      .submit()
                                                      .get();
                           getActivity().runOnUiThread(new Runnable() {
                               @Override
                               public void run() {
                                   ImageUtil.saveImageToGallerys(getMyContext(), myBitmap);
                                   showToastShortTime("成功保存到相册");
                                   // The dialog closes only after the image is written, so it
                                   // covers the whole save.
                                   handler.sendMessage(handler.obtainMessage(CLOSE_DIALOG));

                               }
                           });


                       } catch (Exception e) {
                           e.printStackTrace();
                           // Any failure, such as a network or decode error, still closes the
                           // dialog before the failure toast.
                           handler.sendMessage(handler.obtainMessage(CLOSE_DIALOG));
                           getActivity().runOnUiThread(new Runnable() {
                               @Override
                               public void run() {
                                   showToastShortTime("保存失败..");
                               }
                           });
                       }
                   }
               }).start();

            } else {
                showToastShortTime("没有文件可以保存");
            }

        } else {
            showToastShortTime("相册没有照片");
        }


    }

    @Override
    public void onVisibleLoad() {
        // Skips loading while the fragment is not attached to an activity.
        if (getActivity() != null) {
            // hadLoadData becomes true only after a non-empty album arrives, so an empty or failed
            // response lets the next visibility event retry.
            if (!hadLoadData) {
                getAlbum();
            }
        }
    }


    private boolean hadLoadData;
    public void getAlbum() {
        new MyRequest("http://www.app-host.example/appgalary/galary", HttpMethod.POST, getMyActivity()).setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载相册失败")
                .addStringParameter("galary_id", panelsContentEntity.getId())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        final JSONObject obj = JSON.parseObject(response);
                        if (obj.getBoolean("result")) {
                            List<AlbumEntity> listResult = JSON.parseArray(obj.getString("data"), AlbumEntity.class);

                            // titleList is rebuilt on every successful response, even one with no
                            // items, holding one title-and-photo-time entry per album item in
                            // server order.
                            titleList.clear() ;
                            if (listResult != null) {
                                for (AlbumEntity entity : listResult) {
                                    titleList.add(new SimpleTitleEntity(
                                            StrUtil.getEmptyStr(entity.getGalary_item_title())
                                            ,StrUtil.getEmptyStr(entity.getPhoto_time()))
                                    ) ;
                                }
                            }

                            if (listResult != null && listResult.size() > 0) {
                                hadLoadData = true;
                                listEntity.clear();
                                listEntity.addAll(listResult);

                                // A fresh adapter is set over the refilled list instead of
                                // notifying the old one. currentPostion then restores the last
                                // scrolled page, and ViewPager clamps an index past the new list's
                                // end.
                                adapter = new MyPageAdapter(listEntity);
                                img_vp.setAdapter(adapter);
                                img_vp.setCurrentItem(currentPostion) ;

                                if (listEntity != null && listEntity.size() > 0) {
                                    // Only the first item's music path is used for the whole
                                    // album; an empty path leaves the player untouched.
                                    music_path = StrUtil.isEmpty(listEntity.get(0).getMusic_path()) ? "" : listEntity.get(0).getMusic_path();
                                    //initPlayer
                                    if (!StrUtil.isEmpty(music_path)) {
                                        initPlayer(music_path);
                                    }
                                }

                            }
                        }

                    }
                });
    }


    /**
     * Asks, without a progress dialog, whether this user may download from the gallery. The icon
     * changes only when the reply carries a non-empty galary_id; otherwise it keeps its current
     * visibility.
     */
    public void getPhotosHistorieseData(String galary_id ) {
        new MyRequest("http://www.app-host.example/appgalary/selectGalaryBeanDetail", HttpMethod.POST, getMyActivity()).setNeedProgressDialog(false)
                .setProgressMsg("")
                .setOtherErrorShowMsg("")
                .addStringParameter("galary_id", galary_id)
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSONObject.parseObject(response);
                        // getBooleanValue treats a missing result as false, so such replies change
                        // nothing.
                        if (obj.getBooleanValue("result")) {
                            PhotosHistorieseEntity result = JSON.parseObject(obj.getString("data"), PhotosHistorieseEntity.class);
                            if (result != null && !StrUtil.isEmpty(result.getGalary_id())) {
                                if (result.getIsDownload()) {
                                    down_img.setVisibility(View.VISIBLE);
                                } else {
                                    down_img.setVisibility(View.GONE);

                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        super.onError(throwable, b);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    /**
     * Filled by getAlbum with one title and photo time per album item, in pager order.
     */
    public List<SimpleTitleEntity> titleList = new ArrayList<>() ;

    /**
     * Last page index reported by onPageScrolled; starts at 0.
     */
    public int currentPostion = 0 ;
    /**
     * Pager adapter over the shared album list. It inflates one page per item and records each
     * live page in listViews, so a photo tap can toggle captions on all of them.
     */
    class MyPageAdapter extends PagerAdapter {
        private List<AlbumEntity> list;

        public MyPageAdapter(List<AlbumEntity> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Keeps listViews limited to pages still attached to the pager.
            listViews.remove((View) object);
        }

        /**
         * No adapter state is kept across re-creation; saveState below returns null as well.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        public AlbumEntity getItem(int position) {
            return list.get(position);
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        /**
         * Caption visibility shared by every page of this adapter; new pages copy it and a photo
         * tap flips it. A new adapter starts with captions shown again.
         */
        private boolean descShow = true;

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            View imageLayout = getLayoutInflater().inflate(R.layout.galary_viewpager_item, container, false);
            final LinearLayout desc_ll = imageLayout.findViewById(R.id.desc_ll);
            final PhotoView imageView = imageLayout.findViewById(R.id.img);
            imageView.enable();
            imageView.enableRotate();


            RelativeLayout comments_input_ll = imageLayout.findViewById(R.id.comments_input_ll);
            RelativeLayout comments_rl = imageLayout.findViewById(R.id.comments_rl);
            // The comment input and comment area of the page layout are always hidden on this
            // screen.
            comments_input_ll.setVisibility(View.GONE);
            comments_rl.setVisibility(View.GONE);
            String path = MyApplication.getInstance().getQiNiuDamainStr() + list.get(position).getGalary_item_content();
            GlideUtil.setImg(imageView, getContext(),path);
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles the description bar on every page held in listViews, not just the
                    // tapped one, so neighbouring pages already created match descShow.
                    for (View v : listViews) {
                        LinearLayout desc_llAfter = v.findViewById(R.id.desc_ll);
                        if (descShow) {
                            desc_llAfter.setVisibility(View.GONE);
                        } else {
                            desc_llAfter.setVisibility(View.VISIBLE);
                        }
                    }
                    // descShow flips after the loop, so the loop reads the old value: when
                    // captions were shown, all are hidden and descShow becomes false.
                    descShow = !descShow ? true : false;
                }
            });
            TextView title_tv = imageLayout.findViewById(R.id.title_tv);
            TextView create_time = imageLayout.findViewById(R.id.create_time);
            TextView page_info = imageLayout.findViewById(R.id.page_info);
            // Shows the 1-based position and count before the title; for example, the third of ten
            // items titled Beach reads "3/10  Beach".
            title_tv.setText((position+1)+ "/" + list.size()
                    +"  "+StrUtil.getEmptyStrByNoEnter(list.get(position).getGalary_item_title()));
            desc_ll.setVisibility(descShow ? View.VISIBLE : View.GONE);
            create_time.setText(StrUtil.getEmptyStr(list.get(position).getGalary_item_create_time()));
            page_info.setText((position+1) + "/" + list.size());
            // Each attached page is recorded in listViews so the caption toggle reaches it;
            // destroyItem removes it again.
            container.addView(imageLayout, 0);
            listViews.add(imageLayout);

            return imageLayout;
        }
    }

    /**
     * Pages the adapter currently holds; grows in instantiateItem and shrinks in destroyItem.
     */
    List<View> listViews = new ArrayList<>();
    private ViewPager img_vp;
    private ImageView down_img;
    ImageRotateUtils imageRotateUtils ;
    private MediaPlayer mediaPlayer;
    /**
     * Set once prepareAsync completes; until then a tap on the music icon cannot start playback
     * and onMyResume does not resume it.
     */
    boolean musicPrepared;
    String music_path  ;

    /**
     * Builds the rotation helper and a play/pause toggle on the music icon, only if no helper
     * exists yet; the toggle does nothing without a player.
     */
    private void initAudioImg(){
        if (imageRotateUtils==null) {
            imageRotateUtils = new ImageRotateUtils(audio_img, 5000, -1);
            audio_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                            imageRotateUtilsPause();
                        } else {
                            mediaPlayer.start();
                            imageRotateUtilsResume();
                        }
                    }
                }
            });
        }
    }
    /**
     * Creates the MediaPlayer and its listeners on first use, then sets the source and prepares
     * asynchronously so the caller does not block; onPrepared finishes the start.
     */
    private void initPlayer(String path) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // With looping on, completion is normally not reported; when it is, playback
                    // restarts, looping is set again and the icon resumes spinning.
                    imageRotateUtilsResume();
                    mediaPlayer.start();
                    mediaPlayer.setLooping(true);
                }
            });

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    musicPrepared = true;
                    // Music prepared while the fragment is hidden or paused is only marked ready;
                    // onMyResume starts it later.
                    if (!isVisible || !isResumed()) {
                        return;
                    }
                    // The player is not yet playing after preparation, so playAudio takes its
                    // start branch.
                    playAudio();
                    if (imageRotateUtils != null) {
                        imageRotateUtils.resume();
                    }
                }
            });
            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
                    return false;
                }
            });
            // Returning false makes MediaPlayer also call the completion listener after an error.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    if (imageRotateUtils != null) {
                        imageRotateUtils.pause();
                    }
                    return false;
                }
            });

        }

        // Failures such as a bad path or a player not in its idle state are printed and leave the
        // music off.
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setLooping(true);
            mediaPlayer.prepareAsync();
            // The rotation helper and the icon's click toggle are set up only once, and the icon
            // becomes visible with them.
            if (imageRotateUtils == null) {
                imageRotateUtils = new ImageRotateUtils(audio_img, 5000, -1);
                audio_img.setVisibility(View.VISIBLE);
                audio_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Pausing always works, but starting needs musicPrepared, so taps before
                        // preparation are ignored.
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                            imageRotateUtils.pause();
                        } else if (musicPrepared) {
                            mediaPlayer.start();
                            imageRotateUtils.resume();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void imageRotateUtilsPause(){
        if (imageRotateUtils != null) {
            imageRotateUtils.pause();
        }
    }

    /**
     * Also makes the icon visible, since onCreateView hides it.
     */
    private void imageRotateUtilsResume(){
        audio_img.setVisibility(View.VISIBLE);
        if (imageRotateUtils != null) {
            imageRotateUtils.resume();
        }
    }

    /**
     * Toggles the player: pauses it and the icon when playing, otherwise starts it; errors from
     * the player are printed.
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

    @Override
    protected void onInvisible() {
        super.onInvisible();
        try {
            // Pauses when the fragment becomes invisible; exceptions from the player's state are
            // swallowed.
            if(mediaPlayer!=null&&mediaPlayer.isPlaying()){
                mediaPlayer.pause();
                if (imageRotateUtils != null) {
                    imageRotateUtils.pause();
                }
            }
        }catch (Exception e){

        }

    }

    @Override
    public void onPause() {
        // Pauses music and the spinning icon together so they stay in step while the fragment is
        // not in the foreground.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        if (imageRotateUtils != null) {
            imageRotateUtils.pause();
        }
        super.onPause();
    }

    /**
     * stop followed by reset returns the player to its idle state and halts the icon.
     */
    public void stop(String path) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.reset();
                if (imageRotateUtils != null) {
                    imageRotateUtils.pause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Guards loadMusic so it starts the player at most once.
     */
    boolean hadLoadMusic = false ;

    /**
     * Exposed to a WebView bridge. It needs music_path already set by getAlbum and otherwise does
     * nothing, leaving hadLoadMusic false for a later call.
     */
    @JavascriptInterface
    public void loadMusic(){
        if(!StrUtil.isEmpty(music_path)&&!hadLoadMusic){
            runMusicInThread(music_path);
            hadLoadMusic = true ;
        }
    }


    /**
     * Runs initPlayer on a new thread instead of the caller's.
     */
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
        // Stops and resets the player when the fragment is destroyed.
        stop(music_path);
    }

    @Override
    public void onSearch(String text) {

    }

    @Override
    public void addItemObject(Object obj) {

    }

    SpotsDialog sDialog;
    /**
     * Message codes for the save dialog, sent from the download thread and handled by the Handler
     * below.
     */
    private static final int SHOW_DIALOG = 11;
    private static final int CLOSE_DIALOG = 12;

    /**
     * Built without a looper argument, so it handles messages on the thread that constructs the
     * fragment, where the dialogs are created and closed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_DIALOG://显示加载框
                    sDialog = new SpotsDialog(getMyContext(), "保存图片中..");
                    sDialog.show();
                    break;
                case CLOSE_DIALOG://关闭加载
                    // A close with no earlier show does nothing; sDialog is reused, so only the
                    // most recent dialog is closed.
                    if (sDialog != null) {
                        sDialog.onStop();
                        sDialog.cancel();
                        sDialog.dismiss();
                    }
                    break;
            }
        }
    };


    /**
     * Lets the host change scrolling after creation; calls made before onCreateView are ignored
     * because main_scroll is still null.
     */
    public void setScrollStatus(boolean status) {
        if (main_scroll != null) {
            main_scroll.setNeedScroll(status);
        }
    }


    /**
     * Resumes the music and icon on return, but only when the player is prepared and not already
     * playing.
     */
    @Override
    public void onMyResume() {
        super.onResume();
        if(mediaPlayer!=null&&musicPrepared){
            if(!mediaPlayer.isPlaying()){
                mediaPlayer.start();
                if (imageRotateUtils != null) {
                    imageRotateUtils.resume();
                }
            }
        }
    }

    public JudgeNestedScrollView main_scroll;

}
