/*
 * Shows the photos of one gallery in a swipeable pager, with a caption and position counter,
 * optional background music, a timed slideshow and saving of the current photo to the device
 * gallery. initData reads the intent extras, decides whether the download button shows, and binds
 * an adapter to the shared listEntity list. executeMoreMethod then fetches the items by gallery id
 * and starts a background loop for the slideshow. The fetch refills listEntity in place, picks the
 * starting page and starts music from the first item. The slideshow loop and the image download
 * run off the main thread and touch the UI only through handler messages or runOnUiThread, and
 * onDestroy ends both the loop and pending messages.
 */
package com.example.kstxservice.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.kstxservice.dialog.SpotsDialog;
import com.example.kstxservice.entity.AlbumEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.SimpleTitleEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.AudioPlayUtil;
import com.example.kstxservice.utils.ImageUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.ImageRotateUtils;
import com.example.kstxservice.viewutils.imgzoom.PhotoView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

//（圖片相冊詳情页面）
//公共展板的詳情
public class PublicPanelsPhotoDetailActivity extends BaseAppCompatActivity {
    /**
     * Read from the intent in initData and dereferenced at once there, so the activity cannot
     * start without this extra.
     */
    private PhotosHistorieseEntity photosHistorieseEntity;//传递进来的相册对象


   private String galary_id;//相册id
    public static final String GALARY_ID="galary_id";
    private MyPageAdapter adapter;//适配器
    TextView  progress,desc,title_tv;
    ViewPager img_vp;
    ImageView down_img,auto_scroll,audio_img;//下载、自动播放、配乐
    /**
     * Galary_item_id of the photo to open on; an empty value opens the first photo.
     */
    public String currentID="";//当前相册对象的id
    ConstraintLayout desc_area;//图片时 文字的 介绍显示或者隐藏
    private MyTopBar topBar;
    /**
     * Rebuilt on every successful fetch, one entry per item in the same order as listEntity.
     */
    public List<SimpleTitleEntity> titleList=new ArrayList<>();
  /**
   * Toggled by the auto_scroll button, and cleared by the handler or the loop thread when there is
   * nothing to show.
   */
  private boolean isAutoScroll=false;
    /**
     * Volatile because the slideshow thread polls it; set only in onDestroy.
     */
    private volatile boolean isPageDestroyed=false;
    /**
     * Message codes handled by handler; background threads send them so the UI work happens on the
     * main thread.
     */
    private static final int SCROLL_ITEM=13;
    private static final int SHOW_DIALOG=11;
    private static final int CLOSE_DIALOG=12;
    SpotsDialog sDialog;//加载对话框
    private boolean isPublic;//是不是全网展板
    ImageRotateUtils imageRotateUtils;
    AudioPlayUtil audioPlayUtil;
    String music_path;
    /**
     * listEntity is the same list object the adapter wraps, so clearing and refilling it plus
     * notifyDataSetChanged updates the pager without a new adapter.
     */
    private List<AlbumEntity> listEntity,listSearch;
    @Override
    protected void setView() {
        setContentView(R.layout.activity_public_panels_photo_detail);
    }

    /**
     * Created with the activity, so messages are handled on the main thread and may touch views.
     */
    Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case SHOW_DIALOG:
                    // A new dialog is made on each save, and CLOSE_DIALOG closes the latest one.
                    sDialog=new SpotsDialog(getMyContext(),"保存图片中..");
                    sDialog.show();
                    break;
                case CLOSE_DIALOG:
                    if(sDialog!=null){
                        sDialog.onStop();
                        sDialog.cancel();
                        sDialog.dismiss();
                    }
                    break;
                case SCROLL_ITEM:
                    //如果相册为空或者取消自动播放 都停止
                    if(adapter.getList().size()>0&&isAutoScroll){
                        //自动播放
                        img_vp.setCurrentItem((img_vp.getCurrentItem()+1)> adapter.getList().size()-1?0:img_vp.getCurrentItem()+1);
                    }else{
                        // Reached when the list is empty or the slideshow was switched off after
                        // the message was posted; resets the icon to the stopped state.
                        isAutoScroll=false;
                        auto_scroll.setImageResource(R.drawable.photo_out_120);
                    }
                    break;
            }
            return false;
        }
    });
    @Override
    protected void initView() {
        audio_img=findViewById(R.id.audio_img);
        down_img=findViewById(R.id.down_img);
        auto_scroll=findViewById(R.id.auto_scroll);
        auto_scroll.setImageResource(R.drawable.photo_out_120);
        desc=findViewById(R.id.desc);
        title_tv=findViewById(R.id.title_tv);
        progress=findViewById(R.id.progress);
        img_vp=findViewById(R.id.img_vp);
        desc_area=findViewById(R.id.desc_area);
        topBar=(MyTopBar)findViewById(R.id.topBar);
        topBar.setTitle("展板详情");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }
            @Override
            public void rightLayoutClick() {

            }
        });
    }

    @Override
    protected void initData() {
        // The gallery id comes from the passed entity, not from a GALARY_ID extra.
        isPublic=getMyIntent().getBooleanExtra("ispublic",false);
        photosHistorieseEntity=(PhotosHistorieseEntity)getMyIntent().getParcelableExtra("PhotosHistorieseEntity");
        currentID=getMyIntent().getStringExtra("CurrentID");//当前相册对象的id
        galary_id=photosHistorieseEntity.getGalary_id();

        // Not public: button shown. Public with is_download other than "1": shown. Public with
        // "1": shown only when the board's account id equals the current user id.
        if(isPublic){//全网时
            //是否可以下载
            if("1".equals(photosHistorieseEntity.getIs_download())){
                try {
                    // A null account id throws here, and the catch hides the button.
                    if(photosHistorieseEntity.getAccount_id().equals(getUserID())){
                        //是自己创建的展板时
                        down_img.setVisibility(View.VISIBLE);
                    }else{
                        down_img.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    down_img.setVisibility(View.GONE);
                }

            }else{
                down_img.setVisibility(View.VISIBLE);
            }
        }else{//自己时都显示
            down_img.setVisibility(View.VISIBLE);
        }
        initAudioImg();
        setVPAdapter();
    }
    private void initAudioImg(){
        // The null check makes this run once, so the click listener and rotator are not created
        // twice.
        if(imageRotateUtils==null){
            imageRotateUtils=new ImageRotateUtils(audio_img,5*1000,-1);
            audio_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps before any music has loaded do nothing, because audioPlayUtil stays
                    // null until loadMusic.
                    if(audioPlayUtil!=null){
                        if(audioPlayUtil.isPlay()){
                            audioPlayUtil.pause();
                        }else{
                            audioPlayUtil.resume();
                        }
                    }
                }
            });
        }
    }
    public void setVPAdapter(){
       listEntity=new ArrayList<>();
        // The adapter starts on an empty list; getAlbum fills it later.
        adapter=new MyPageAdapter(listEntity);
        listSearch=new ArrayList<>();
        img_vp.setAdapter(adapter);
        img_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Updates the caption and counter; the pager is already on this position, so the
                // setCurrentItem inside does not select again.
                setCurrentItem(adapter.getList().get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void addLisener() {
        down_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //下载
                if(isAutoScroll){
                    showToastLongTime("自动播放相册中，无法操作");
                }else{
                    initRequestPermissions();
                }
            }
        });
        auto_scroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换自动播放
                isAutoScroll=!isAutoScroll;
                if(isAutoScroll){
                  auto_scroll.setImageResource(R.drawable.photo_play_120);
                }else{
                    auto_scroll.setImageResource(R.drawable.photo_out_120);
                }
                //相册为空时取消自动播放
                if( adapter.getList().size()<=0){
                    isAutoScroll=false;
                    auto_scroll.setImageResource(R.drawable.photo_out_120);
                }
            }
        });
    }
    public void setAutoScrollThread(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This loop is started from executeMoreMethod and ends once onDestroy marks the
                // page destroyed. It only posts SCROLL_ITEM messages, and onDestroy
                // removes the ones still pending.
                while (!isPageDestroyed){
                    //如果自动播放播放开启
                    if(isAutoScroll){
                        //相册为空，播放自动关闭
                        if( adapter.getList().size()>0){
                            handler.sendEmptyMessage(SCROLL_ITEM);
                        }else{
                            isAutoScroll=false;
                            continue;
                        }
                    }
                    try {
                        // Sets the slideshow pace: one SCROLL_ITEM roughly every 4 seconds while
                        // it is on.
                        Thread.sleep(4000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @Override
    protected void executeMoreMethod() {
        // The request is asynchronous, so the loop below can start before any items arrive; until
        // then the list is empty and the slideshow switches itself off.
        getAlbum();

        setAutoScrollThread();
    }

    /**
     * Sends the passed entity under "data" with isEdit true on the "photo_broadcast_intentfilter"
     * action.
     */
    public void sendPhotosHistorieseEntityBoardcast(){
        Intent intent=new Intent();
        intent.setAction("photo_broadcast_intentfilter");
        intent.putExtra("data",photosHistorieseEntity);
        intent.putExtra("isEdit",true);
        sendMyBroadCast(intent);
    }
    @Override
    public void registerBroadCast() {

    }
    public void getAlbum(){
        new MyRequest("http://www.app-server.example/appgalary/galary", HttpMethod.POST,this)
                .setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("galary_id",galary_id)
                .execute(new InternetCallBack<String>() {

                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj= JSON.parseObject(response);
                        if(obj.getBoolean("result")){
                            List<AlbumEntity> listResult= JSON.parseArray(obj.getString("data"),AlbumEntity.class);
                            // A null or empty result leaves the previous list and pages untouched.
                            if(listResult!=null&&listResult.size()>0){
                                titleList.clear();
                                for(AlbumEntity entity:listResult
                                        ) {
                                    titleList.add(new SimpleTitleEntity(StrUtil.getEmptyStr(entity.getGalary_item_title()), StrUtil.getEmptyStr(entity.getPhoto_time())));
                                }

                                listEntity.clear();
                                listEntity.addAll(listResult);
                                adapter.notifyDataSetChanged();
                                //图片滚动到index的位置
                                if(StrUtil.isEmpty(currentID)){
                                    setCurrentItem(listEntity.get(0));
                                }
                                for (int i=0;i<listEntity.size();i++){
                                    if(!StrUtil.isEmpty(currentID)){
                                        if(currentID.equals(listEntity.get(i).getGalary_item_id())){
                                            setCurrentItem(listEntity.get(i));
                                            break;
                                        }
                                    }
                                }
                                //初始化配乐
                                if(listEntity!=null&&listEntity.size()>0){
                                    // Music is taken only from the first item's music_path, and an
                                    // empty path skips playback.
                                    music_path=StrUtil.isEmpty(listEntity.get(0).getMusic_path())?"":listEntity.get(0).getMusic_path();
                                    if(!StrUtil.isEmpty(music_path)){
                                        loadMusic();
                                    }
                                }
                            }
                        }
                    }
                });
    }
    public void loadMusic(){
        if(!StrUtil.isEmpty(music_path)){
            // Created once and reused, so a later call swaps the source on the same player.
            if(audioPlayUtil==null)audioPlayUtil=new AudioPlayUtil(getMyActivity());
            audio_img.setVisibility(View.VISIBLE);
            audioPlayUtil.setImageRotateUtils(imageRotateUtils);
            audioPlayUtil.startAudioSource(music_path);
        }else{
           if(audioPlayUtil!=null) audioPlayUtil.stop();
        }
    }
    private void setCurrentItem(AlbumEntity albumEntity) {

       if(albumEntity!=null){
           // Uses the adapter's list, which is listEntity. Example: the third of 5 items gives
           // position 2 and the counter "- 3/5-".
           int position=adapter.getList().indexOf(albumEntity);
            img_vp.setCurrentItem(position);
           desc.setText(StrUtil.getEmptyStr(albumEntity.getGalary_item_title()));
           progress.setText(("- "+(position+1)+"/"+adapter.getList().size()+"-"));
       }else{
           // A null item hides the whole caption area rather than showing blank text.
           desc_area.setVisibility(View.GONE);
       }
    }


    //请求获取cemare储存权限
    public static  final   int REQUEST_PERMISSION=0;

    private void initRequestPermissions() {
        String[] PERMISSIONS = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        // Both storage and camera must be granted to save at once; otherwise both are requested
        // and the save continues in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getMyContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getMyContext(),
                        Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
            //具备了权限

            downImg();
        } else {
            ActivityCompat.requestPermissions(getMyActivity(),
                    PERMISSIONS, REQUEST_PERMISSION);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION: {//通过requestcode判断是通过request哪个权限
                // Only the first result decides, which is WRITE_EXTERNAL_STORAGE because it is
                // first in PERMISSIONS.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //具备了权限
                    downImg();
                }else{
                    //拒绝了文件读写权限
                    showToastShortTime("你拒绝了本地文件读写权限，所以不能进行相片操作");
                }
                return;
            }
            default:
                break;
        }
    }
    private void downImg(){
        if(listEntity!=null&&listEntity.size()>0){
            // The photo saved is the one on the pager's current page.
            String path=adapter.getItem(img_vp.getCurrentItem()).getGalary_item_content();
            if(!StrUtil.isEmpty(path)){

                // Full URL = domain prefix from MyApplication + the item's relative path, the same
                // way the pages load images.
                String imgsUrl=MyApplication.getInstance().getQiNiuDamainStr()+path;

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            handler.sendMessage(handler.obtainMessage(SHOW_DIALOG));
                            // submit().get() blocks until the bitmap is ready, so this must stay
                            // on the worker thread.
                            Bitmap myBitmap= Glide.with(getMyActivity())
                                    .asBitmap()
                                    .load(imgsUrl)
                                    .submit()
                                    .get();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Saving and the toast run on the UI thread, and the dialog
                                    // closes only after the save returns.
                                    ImageUtil.saveImageToGallerys(getMyContext(),myBitmap);
                                    showToastShortTime("成功保存到相册");
                                    handler.sendMessage(handler.obtainMessage(CLOSE_DIALOG));
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                            // The dialog is closed on failure as well, so it never stays open
                            // after an error.
                            handler.sendMessage(handler.obtainMessage(CLOSE_DIALOG));
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToastShortTime("保存失败..");
                                }
                            });
                        }

                    }
                }).start();
            }else{
                showToastShortTime("没有文件可以保存");
            }
        }else{
            showToastShortTime("相册没有照片");
        }
    }

    @Override
    protected void onPause() {

        // Music pauses when the page leaves the foreground and resumes in onResume.
        if(audioPlayUtil!=null) audioPlayUtil.pause();
        super.onPause();
    }
    public void stop(String path){
        if(audioPlayUtil!=null) audioPlayUtil.stop();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only if not already playing, so a return to the page does not restart audio that
        // is still running.
        if(audioPlayUtil!=null&& !audioPlayUtil.isPlay()){
            audioPlayUtil.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the slideshow thread leave its loop, at most one sleep interval later.
        isPageDestroyed=true;
        stop(music_path);
        // Drops pending SCROLL_ITEM and dialog messages so none reach views after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Each page is the inflated view itself, keyed by that view, and loads its photo from the
     * domain prefix plus the item's path.
     */
    class MyPageAdapter extends PagerAdapter {

        private List<AlbumEntity> list;
        public MyPageAdapter(List<AlbumEntity> list){
            this.list=list;
        }
        public void setList(List<AlbumEntity> list) {
            this.list = list;
        }
        public List<AlbumEntity> getList() {
            return list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the layout view as the key, so a page matches only its own
            // view.
            return view == object;
        }
        ///删除
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        //初始化图片页
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View imageLayout = getMyActivity().getLayoutInflater().inflate(R.layout.galary_viewpager_item, container, false);
            PhotoView imageView =  imageLayout.findViewById(R.id.img);
            // Turns on zoom and rotation gestures for this page's photo.
            imageView.enable();
            imageView.enableRotate();
            String path=MyApplication.getInstance().getQiNiuDamainStr()+list.get(position).getGalary_item_content();
              GlideUtil.setImg(imageView,getMyContext(),path);

            imageView.setVisibility(View.VISIBLE);
            // Tapping a photo shows or hides the caption area for all pages, since desc_area is
            // shared.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                if(desc_area.getVisibility()==View.GONE) {
                    desc_area.setVisibility(View.VISIBLE);
                }else{
                    desc_area.setVisibility(View.GONE);
                }
                }
            });

            // The insert index does not set order on screen; the pager places pages by position.
            container.addView(imageLayout, 0);
            return imageLayout;
        }
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            // No adapter state is kept, so a recreated pager rebuilds its pages from the list.
            return null;
        }
        @Override
        public int getItemPosition(Object object) {
            // After notifyDataSetChanged the next mChildCount calls return POSITION_NONE, so
            // existing pages are destroyed and rebuilt with new data. Example: 3 items means the
            // first 3 calls return NONE, then the default applies.
            if (mChildCount > 0) {
                mChildCount--;
                return  POSITION_NONE;
            }
            return super.getItemPosition(object);
        }
        private int mChildCount=0;
        @Override
        public void notifyDataSetChanged() {
            // Uses the new item count as the number of pages to force rebuilding.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        public AlbumEntity getItem(int position) {
            // Throws for an out-of-range position; downImg checks that the list is not empty
            // first.
            return list.get(position);
        }
    }

}
