/*
 * Shows one album's photos as swipeable, zoomable pages and lets the user cover, edit, delete,
 * search, download, share and comment on them. initData reads the album from the launching intent
 * and builds an empty adapter. getAlbum then fills the shared listEntity from the server and may
 * start the album's background music. Menu actions and the page views all act on the adapter's
 * item at the ViewPager's current position. Broadcasts keep photosHistorieseEntity and listEntity
 * in step with edits made here or on other screens, and searching swaps the adapter between
 * listEntity and the filtered listSearch.
 */
package com.example.kstxservice.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.dialog.SpotsDialog;
import com.example.kstxservice.entity.AlbumEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.SimpleTitleEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.listeners.ShareListener;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ImageUtil;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.utils.share.ShareConnectUtils;
import com.example.kstxservice.utils.share.ShareUtils;
import com.example.kstxservice.viewutils.ImageRotateUtils;
import com.example.kstxservice.viewutils.imgzoom.PhotoView;
import com.example.kstxservice.viewutils.popuewindow.HintPopupWindow;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.wyt.searchbox.SearchFragment;
import com.wyt.searchbox.custom.IOnSearchClickListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * Also serves as the share SDK's result callback and as the search box's listener. The shared
 * state is listEntity, listSearch, adapter and photosHistorieseEntity, and every one of them is
 * replaced or mutated on the main thread.
 */
public class MyAlbumActivity extends BaseAppCompatActivity implements WbShareCallback,IOnSearchClickListener {

    public static final String GALARY_ID = "galary_id";
    private TopBar topBar;
    private ViewPager img_vp;
    private boolean isPublic = true;
    /**
     * Id of the item to show first, taken from the "CurrentID" extra; getAlbum jumps to the loaded
     * item whose galary_item_id equals it.
     */
    public String currentID = "";
    /**
     * Copied once from the intent's album in initData and used for loading, comments and the
     * comments screen; later replacements of photosHistorieseEntity do not change it.
     */
    private String galary_id;
    private ImageView audio_img;
    private MediaPlayer mediaPlayer;
    private RelativeLayout main;
    public FamilyLiteOrm mDateBase;
    public UserEntity user;
    /**
     * Stays null until initPlayer has run, so most callers check it before pausing or resuming the
     * spinning audio icon.
     */
    ImageRotateUtils imageRotateUtils;
    /**
     * Music path of the first loaded item, or empty when that item has none.
     */
    String music_path;
    private PhotosHistorieseEntity photosHistorieseEntity;
    private boolean needRefresh;
    private ImageView down_img;
    /**
     * Progress dialog created on SHOW_DIALOG and closed on CLOSE_DIALOG; only the handler touches
     * it.
     */
    SpotsDialog sDialog;

    /**
     * Turns off the base class's own status-bar colouring so that the fixed opaque colour set
     * below is not overwritten.
     */
    @Override
    protected void onPreSuperOnCreate() {
        this.isNeedSetStatusBarBackground = false;
        ScreenUtil.setStatusBarBackgroundNoRest(0xfff54343,false,this);
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_my_album);
    }


    /**
     * The audio icon starts hidden; initPlayer makes it visible only once a music path has been
     * prepared.
     */
    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        img_vp = (ViewPager) findViewById(R.id.img_vp);
        down_img = (ImageView) findViewById(R.id.down_img);
        audio_img = (ImageView) findViewById(R.id.audio_img);
        main = (RelativeLayout) findViewById(R.id.main_rl);
        this.audio_img.setVisibility(View.GONE);
    }



    /**
     * The three share SDK handles are created in initData and passed to ShareUtils when sharing,
     * and their results come back through onNewIntent and onActivityResult.
     */
    private IWXAPI api;
    private WbShareHandler shareHandler;
    private Tencent mTencent;
    ShareListener shareListener;
    /**
     * The intent must carry a PhotosHistorieseEntity extra, because getGalary_id is called on it
     * without a null check. setVPAdapter runs last and creates searchFragment, which addLisener
     * dereferences, so it has to run before the listeners are attached.
     */
    @Override
    protected void initData() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        this.shareListener = new ShareListener(this);
        shareHandler = new WbShareHandler(getMyActivity());
        // The Weibo handler must be registered before doResultIntent in onNewIntent can deliver
        // share results.
        shareHandler.registerApp();
        Intent intent = getIntent();
        this.currentID = intent.getStringExtra("CurrentID");
        String titleStr = StrUtil.getEmptyStr(intent.getStringExtra("title"));
        // Titles longer than 15 characters are cut to their first 13 plus "..". A 20-character
        // title becomes 15 characters, and one of exactly 15 is shown whole.
        this.topBar.setTitleText(titleStr.length() > 15? titleStr.substring(0,13)+"..":titleStr);
        this.topBar.setLeftVisibility(View.VISIBLE);
        this.photosHistorieseEntity = (PhotosHistorieseEntity) intent.getParcelableExtra("PhotosHistorieseEntity");
        this.galary_id = photosHistorieseEntity.getGalary_id();
        this.topBar.setRightVisibility(View.VISIBLE);
        this.topBar.setRightText("操作");
        this.topBar.setTopBarClickListener(new TopBarClickListenerAbstract	() {
            @Override
            public void leftBtnClick() {
                MyAlbumActivity.this.myFinish();
            }
            @Override
            public void rightBtnClick() {
                showMorePopueWindow(MyAlbumActivity.this.topBar.getRightButton());
            }
        });
        setVPAdapter();
    }

    /**
     * Called by the search box registered in addLisener; it only forwards the keyword.
     */
    @Override
    public void OnSearchClick(String keyword) {
        searchList(keyword);
    }


    /**
     * 搜索功能
     */
    private SearchFragment searchFragment;
    /**
     * 搜索出来的实体数据
     */
    public void searchList(String keyword){
        if(!StrUtil.isEmpty(keyword)){
            if(listEntity != null && listEntity.size() > 0){
                // listSearch is reused, so old matches are cleared before this search's matches
                // are added.
                listSearch.clear();
                for (int i = 0; i < listEntity.size(); i++) {
                    AlbumEntity entity = listEntity.get(i);
                    String title =entity.getGalary_item_title();
                    if(StrUtil.getNullStr(title).contains(keyword)){
                        listSearch.add(entity);
                    }
                }
                // A new adapter is set rather than notifying the old one, which makes the
                // ViewPager rebuild every page from the new list.
                this.adapter = new MyPageAdapter(listSearch);
                this.img_vp.setAdapter(adapter);
            }
        }else{
            this.adapter = new MyPageAdapter(listEntity);
            this.img_vp.setAdapter(adapter);
        }
    }

    /**
     * Rebuilt on every menu open; the item listeners read this field to dismiss the window after
     * acting.
     */
    private HintPopupWindow hintPopupWindow;
    /**
     * Builds the action menu from two parallel lists, where the label at index i runs the listener
     * at index i, so a label and its listener must be added together and in the same order.
     */
    private void  showMorePopueWindow(View view){
        ArrayList<String> strList = new ArrayList<String>();
        ArrayList<View.OnClickListener> clickList = new ArrayList<View.OnClickListener>();

        strList.add("设置封面");
        OnClickListener setCover = new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCoverPhoto();
                hintPopupWindow.dismissPopupWindow();
            }
        };
        clickList.add(setCover);

        strList.add("编辑图片");
        OnClickListener editPhoto = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Editing reads adapter.getItem at the current position, which would fail on an
                // empty list, so it shows a toast instead.
                if(adapter.getCount() > 0) {
                    editPhoto();
                    hintPopupWindow.dismissPopupWindow();
                }else{
                    showToastShortTime("当前无内容可以编辑");
                }
            }
        };
        clickList.add(editPhoto);

        strList.add("分享相册");
        OnClickListener share = new OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePhoto();
                hintPopupWindow.dismissPopupWindow();
            }
        };
        clickList.add(share);

        strList.add("搜索图片");
        OnClickListener search_rl = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search result comes back through OnSearchClick because addLisener registered
                // this activity with searchFragment.
                searchFragment.show(getSupportFragmentManager(), "SearchFragment");
                hintPopupWindow.dismissPopupWindow();
            }
        };
        clickList.add(search_rl);

        strList.add("删除图片");
        OnClickListener deletePhoto = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is guarded the same way, and it waits for confirmation because the
                // server call cannot be undone from this screen.
                if(adapter.getCount() > 0) {
                    ConnectSetDialog.showCustom(getMyActivity(), "温馨提示", "是否删除当前页面的内容与图片？", "删除",
                            new DialogCallBackAbstract() {
                                @Override
                                public void onClick(AlertDialog dialog) {
                                    deletePhoto();
                                    super.setCancelCallBack(dialog);
                                }
                            }
                        , "取消", null);
                    hintPopupWindow.dismissPopupWindow();
                }else{
                    showToastShortTime("当前无内容可删除");
                }
            }
        };
        clickList.add(deletePhoto);
        hintPopupWindow = new HintPopupWindow(getMyActivity(), strList,
                clickList);
        hintPopupWindow.showPopupWindow(view);
    }

    /**
     * Opens the editor with the visible item. An edited item comes back through
     * registerBroadCast's receiver on "photo_content_broadcast_intentfilter" with isEdit set,
     * where it is matched by galary_item_id.
     */
    public void editPhoto(){
        Intent intent = new Intent(this,EditPhotoContentActivity.class);
        intent.putExtra("AlbumEntity", adapter.getItem(img_vp.getCurrentItem()));
        myStartActivity(intent);
    }

    /**
     * The server identifies the item to delete by album id plus the item's content path. On a true
     * result the updated album, if valid, replaces photosHistorieseEntity and is broadcast. The
     * deleted item is broadcast with isDelete, removed locally and the pager is rebuilt.
     */
    public void deletePhoto() {
        new MyRequest("http://www.service.example/appusergalary/deleteAppGalaryItem", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败")
                .addStringParameter("galary_id", photosHistorieseEntity.getGalary_id())
                .addStringParameter("galary_item_content", adapter.getItem(img_vp.getCurrentItem()).getGalary_item_content())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        com.alibaba.fastjson.JSONObject obj = JSON.parseObject(response);
                        showToastShortTime(obj.getString("message"));
                        if (obj.getBoolean("result")) {
                            PhotosHistorieseEntity entity = JSON.parseObject(obj.getString("data"), PhotosHistorieseEntity.class);
                            if(entity != null && !StrUtil.isEmpty(entity.getGalary_id())){
                                photosHistorieseEntity = entity;
                                Intent intent = new Intent();
                                intent.putExtra("data", entity);
                                intent.putExtra("isEdit", true);
                                intent.setAction("photo_broadcast_intentfilter");
                                sendMyBroadCast(intent);
                            }
                            // This broadcast reads the current item before it is removed below, so
                            // the two steps cannot swap order.
                            Intent intent = new Intent();
                            intent.putExtra("data", adapter.getItem(img_vp.getCurrentItem()));
                            intent.putExtra("isDelete", true);
                            intent.setAction("photo_content_broadcast_intentfilter");
                            sendMyBroadCast(intent);
                            int position = img_vp.getCurrentItem();
                            // The item is removed from both lists because the adapter may be
                            // showing either the full list or the search results.
                            AlbumEntity removed = adapter.getItem(position);
                            listEntity.remove(removed);
                            listSearch.remove(removed);
                            // The rebuilt adapter keeps whichever list was on screen, so a search
                            // stays filtered after a delete.
                            adapter = new MyPageAdapter(adapter.list);
                            img_vp.setAdapter(adapter);
                            if(adapter.getCount() >0){
                                // Keeps the same position clamped to the new end. Deleting index 2
                                // of 3 items leaves 2, so position 1 is shown; deleting index 0
                                // stays at 0.
                                img_vp.setCurrentItem(position > adapter.getCount()-1 ? adapter.getCount()-1 :position);
                            }
                        }
                    }
                });
    }

    /**
     * Sends the visible item's content path as the album's new cover path. On success the returned
     * album is broadcast on "photo_broadcast_intentfilter".
     */
    public void setCoverPhoto() {
        new MyRequest("http://www.service.example/appusergalary/updateGalaryPhoto", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败")
                .addStringParameter("galary_id", photosHistorieseEntity.getGalary_id())
                .addStringParameter("upload_file_path",adapter.getItem(img_vp.getCurrentItem()).getGalary_item_content())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        com.alibaba.fastjson.JSONObject obj = JSON.parseObject(response);
                        showToastShortTime(obj.getString("message"));
                        if (obj.getBoolean("result")) {
                            // This local shadows the field, so the field is not assigned here;
                            // registerBroadCast's receiver listens on the same action and replaces
                            // the field when the broadcast arrives.
                            PhotosHistorieseEntity photosHistorieseEntity = JSON.parseObject(obj.getString("data"), PhotosHistorieseEntity.class);
                            if(photosHistorieseEntity != null && !StrUtil.isEmpty(photosHistorieseEntity.getGalary_id())){
                                Intent intent = new Intent();
                                intent.putExtra("data", photosHistorieseEntity);
                                intent.putExtra("isEdit", true);
                                intent.setAction("photo_broadcast_intentfilter");
                                sendMyBroadCast(intent);
                            }
                        }
                    }
                });
    }

    /**
     * The search listener needs searchFragment, which setVPAdapter created during initData.
     */
    @Override
    protected void addLisener() {
        this.searchFragment.setOnSearchClickListener(this);
        this.down_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                initRequestPermissions();
            }
        });
    }

    public static final int REQUEST_PERMISSION = 0;
    /**
     * Saving needs both permissions, and if either is missing both are requested together. The
     * outcome arrives in onRequestPermissionsResult under REQUEST_PERMISSION.
     */
    private void initRequestPermissions(){
        String permissions[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        if (ContextCompat.checkSelfPermission(getMyContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(getMyContext(),
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            downImg();
        } else {
            ActivityCompat.requestPermissions(getMyActivity(), permissions, REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION:
                // The download goes ahead when the first entry, the storage permission, is
                // granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downImg();
                } else {
                    showToastShortTime("你拒绝了本地文件读取权限，所以不能进行相片操作");
                }
                break;
        }
    }
    /**
     * Message codes the background download sends so that the handler opens and closes the
     * progress dialog on the main thread.
     */
    private static final int SHOW_DIALOG = 11;
    private static final int CLOSE_DIALOG = 12;
    /**
     * Saves the visible photo to the gallery. The full URL is the prefix from getQiNiuDamainStr
     * plus the item's stored relative path. Glide's submit().get() blocks and Glide rejects it on
     * the main thread, so the fetch runs on a new thread. Saving and toasts are posted back with
     * runOnUiThread.
     */
    private void downImg() {
        // 获取当前图片并且保存
        if (listEntity != null && listEntity.size() > 0) {
            String path = adapter.getItem(img_vp.getCurrentItem()).getGalary_item_content();
            if (!StrUtil.isEmpty(path)) {
                path = MyApplication.getInstance().getQiNiuDamainStr() + path;
                final String imgsUrl = path;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The dialog is opened through the handler because this code runs off
                            // the main thread.
                            handler.sendMessage(handler.obtainMessage(SHOW_DIALOG));
                            final Bitmap myBitmap = Glide.with(getMyActivity()) //配置上下文
                                    .asBitmap() //强制转Bitmap
                                    .load(imgsUrl) //设置URL
                                    .submit() //提交
                                    .get();        //这里会返回个bitmap
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ImageUtil.saveImageToGallerys(getMyContext(), myBitmap);
                                    showToastShortTime("成功保存到相册");
                                    handler.sendMessage(handler.obtainMessage(CLOSE_DIALOG));
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The dialog is closed on failure as well, so it never stays on screen
                            // after an exception.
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
            } else {
                showToastShortTime("没有文件可以保存");
            }
        } else {
            showToastShortTime("相册没有照片");
        }
    }
    /**
     * Created while the activity is constructed on the main thread, so its messages run on the
     * main looper and can safely show or close the dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_DIALOG:
                    sDialog = new SpotsDialog(getMyContext(), "保存图片中..");
                    sDialog.show();
                    break;
                case CLOSE_DIALOG:
                    if(sDialog != null){
                        // Skipped when no dialog was ever shown, for example if CLOSE_DIALOG
                        // arrives without a prior SHOW_DIALOG.
                        sDialog.onStop();
                        sDialog.cancel();
                        sDialog.dismiss();
                    }
                    break;
            }
        }
    };

	/**
	 * The first load of the album items runs from here; later reloads come from the refresh
	 * broadcast.
	 */
	@Override
	protected void executeMoreMethod() {
        getAlbum();
	}


    /**
     * Listens on three actions. This class's own name with "need_refresh" reloads everything.
     * "photo_broadcast_intentfilter" replaces the album entity.
     * "photo_content_broadcast_intentfilter" with isEdit replaces one item in place.
     */
    @Override
    public void registerBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("photo_content_broadcast_intentfilter");
        intentFilter.addAction("photo_broadcast_intentfilter");
        intentFilter.addAction(getMyClassName());
        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if (intent.getAction().equals(getMyClassName()) && intent.getBooleanExtra("need_refresh", false)) {
                    getAlbum();
                }else if(intent.getAction().equals("photo_broadcast_intentfilter")){
                    PhotosHistorieseEntity entity = intent.getParcelableExtra("data");
                    // An album without a galary_id is ignored, so the current entity is never
                    // swapped for an empty one.
                    if(entity != null  && !StrUtil.isEmpty(entity.getGalary_id())){
                        photosHistorieseEntity = entity;
                    }
                }else if(intent.getAction().equals("photo_content_broadcast_intentfilter")){
                    boolean isEdit = intent.getBooleanExtra("isEdit", false);
                    if(isEdit) {
                        AlbumEntity albumEntity = intent.getParcelableExtra("data");
                        if(albumEntity != null && !StrUtil.isEmpty(albumEntity.getGalary_item_id())){
                            // The edited item is matched by galary_item_id. If no item matches,
                            // the pager is left unchanged.
                            for (int i = 0; i < listEntity.size(); i++) {
                                if(albumEntity.getGalary_item_id().equals(listEntity.get(i).getGalary_item_id())){
                                    listEntity.set(i, albumEntity);
                                    // The rebuilt adapter uses listEntity, so any active search
                                    // filter is dropped and the edited item is shown at its
                                    // full-list index.
                                    adapter = new MyPageAdapter(listEntity);
                                    img_vp.setAdapter(adapter);
                                    img_vp.setCurrentItem(i);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }, intentFilter);
    }


    /**
     * listEntity is the full album, filled in place by getAlbum, and listSearch holds the last
     * search's matches. adapter always wraps one of the two by reference.
     */
    private List<AlbumEntity> listEntity;
    private List<AlbumEntity> listSearch;
    private MyPageAdapter adapter;
    /**
     * Creates empty lists, the adapter and the search dialog before any data arrives, so that
     * getAlbum and the listeners have non-null objects to work with.
     */
    public void setVPAdapter() {
        this.listEntity = new ArrayList<AlbumEntity>();
        adapter = new MyPageAdapter(listEntity);
        listSearch = new ArrayList<AlbumEntity>();
        searchFragment = SearchFragment.newInstance();
        img_vp.setAdapter((adapter));
        img_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 分享相册
     */
    public void sharePhoto() {
        if(StrUtil.canShare(photosHistorieseEntity.getShared_flg(),StrUtil.PHOTO,true,getMyContext())) {
            // The listener is given the album id and user id so that its callbacks can refer to
            // this share.
            shareListener.setEvent_id(photosHistorieseEntity.getGalary_id());
            shareListener.setSys_account_id(getUserID());
            shareListener.setType("1");
            ShareUtils shareUtils = new ShareUtils();
            final ShareUtils.ShareBean shareBean = shareUtils.new ShareBean();
            shareBean.setTitle(photosHistorieseEntity.getGalary_title());
            shareBean.setDesc(photosHistorieseEntity.getGalary_title());
            String shareUrl = "http://www.service.example/appgalary/selectMemberGalary/1/" + photosHistorieseEntity.getGalary_id();
            shareBean.setShareUrl(shareUrl);
            List<String> imgUrlsList = new ArrayList<String>();
            String firstImgUrl = "";
            List<String> imgUrl = StrUtil.strToList(photosHistorieseEntity.getUpload_file_path());
            if (imgUrl != null && imgUrl.size() > 0) {
                firstImgUrl = MyApplication.getInstance().getQiNiuDamainStr() + imgUrl.get(0);
            }
            imgUrlsList.add(firstImgUrl);
            shareBean.setImageUrls(imgUrlsList);
            shareBean.setImgUrl(firstImgUrl);
            shareBean.setDefaultLocalRes(R.drawable.logo);
            ShareUtils.showShareMorePopWindow(shareBean, getMyActivity(), this.api,
                    this.mTencent, this.shareListener, this.shareHandler, this.getUser_2(),"1",photosHistorieseEntity.getGalary_id(),false,null,null,null,null);
        }
    }



    /**
     * 提交评论
     */
    public void commitComments(final EditText content) {
        if (StrUtil.isEmpty(content.getText())) {
            showToastShortTime("请输入评论内容");
        } else if(!userIsNull(true)) {
            new MyRequest("http://www.service.example/appComment/insertComment", HttpMethod.POST, this)
                    .setNeedProgressDialog(true).setProgressMsg("提交中..").setOtherErrorShowMsg("加载失败")
                    .addStringParameter("galary_id", galary_id)
                    .addStringParameter("content", content.getText().toString())
                    .addStringParameter("sys_account_id", getUserID())
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String response) {
                            com.alibaba.fastjson.JSONObject obj = JSON.parseObject(response);
                            if (obj.getBoolean("result")) {
                                content.setText("");
                                showToastShortTime(obj.getString("message"));
                            }
                        }
                    });
        }
    }

    /**
     * Playback restarts on every resume when a player exists and is not playing, whether it was
     * paused by onPause or by tapping the icon.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mediaPlayer != null && !mediaPlayer.isPlaying( )) {
            mediaPlayer.start();
            if(imageRotateUtils != null) {
                imageRotateUtils.resume();
            }
        }
    }


    /**
     * Loads all items of the album and replaces listEntity's contents in place, so the current
     * adapter sees them through notifyDataSetChanged. It then jumps to currentID and starts the
     * first item's music if it has any. A failed or empty result leaves the current items
     * untouched.
     */
    public void getAlbum() {
        new MyRequest("http://www.service.example/appgalary/galary", HttpMethod.POST, this).setNeedProgressDialog(true)
                .setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败").addStringParameter("galary_id",galary_id)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        com.alibaba.fastjson.JSONObject obj = JSON.parseObject(response);
                        if (obj.getBoolean("result")) {
                            List<AlbumEntity> listResult = JSON.parseArray(obj.getString("data"), AlbumEntity.class);
                            if (listResult != null && listResult.size() > 0) {
                                // titleList gets one title/photo-time pair per loaded item, in the
                                // same order as listEntity.
                                titleList.clear();
                                for (AlbumEntity entity : listResult) {
                                    titleList.add(new SimpleTitleEntity(StrUtil.getEmptyStr(entity.getGalary_item_title()), StrUtil.getEmptyStr(entity.getPhoto_time())));
                                }
                                // The list is cleared and refilled rather than replaced, because
                                // the adapter holds this same list object.
                                listEntity.clear();
                                listEntity.addAll(listResult);
                                adapter.notifyDataSetChanged();
                                for (int i = 0; i < listEntity.size(); i++) {
                                    if(!StrUtil.isEmpty(currentID) && currentID.equals(listEntity.get(i).getGalary_item_id())){
                                        img_vp.setCurrentItem(i);
                                        break;
                                    }
                                }
                                if(listEntity != null && listEntity.size() > 0 ) {
                                    music_path = StrUtil.isEmpty(listEntity.get(0).getMusic_path()) ? "" : listEntity.get(0).getMusic_path();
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
     * Holds one title/photo-time entry per item from the last successful load.
     */
    public List<SimpleTitleEntity> titleList = new ArrayList<SimpleTitleEntity>();
    /**
     * The page views the ViewPager currently holds: instantiateItem adds to it and destroyItem
     * removes from it. The image tap uses it to show or hide the description on every live page at
     * once.
     */
    List<View> listViews = new ArrayList<View>();

    /**
     * Stops and resets the player so that the music does not go on after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stop(music_path);
    }


    /**
     * Creates the player and its listeners only once, then prepares the path synchronously with
     * looping on and starts it through playAudio. The rotating icon is created on the first call,
     * shown and made into a play/pause toggle.
     */
    private void initPlayer(String path) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if(imageRotateUtils != null){
                        imageRotateUtils.resume();
                    }
                    // Restarts playback and turns looping back on, which is also the route taken
                    // after an error, as noted in onError.
                    mediaPlayer.start();
                    mediaPlayer.setLooping(true);
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if(imageRotateUtils != null){
                        imageRotateUtils.resume();
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if(imageRotateUtils != null){
                        imageRotateUtils.pause();
                    }
                    // Returning false tells MediaPlayer the error was not handled, so it then
                    // calls the completion listener above.
                    return false;
                }
            });
        }
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.setLooping(true);
            playAudio();
            if(this.imageRotateUtils == null) {
                // From here on the icon is visible and spins while the music plays; tapping it
                // pauses or resumes both together.
                this.imageRotateUtils = new ImageRotateUtils(this.audio_img, 5000, -1);
                this.audio_img.setVisibility(View.VISIBLE);
                this.audio_img.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mediaPlayer.isPlaying()) {
                            // 如果在播放
                            mediaPlayer.pause();
                            imageRotateUtils.pause();
                        } else {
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

    /**
     * Toggles the player between playing and paused and keeps the icon's rotation in step. Right
     * after initPlayer prepares the player it is not yet playing, so this call starts it.
     */
    public void playAudio() {
        if (this.mediaPlayer != null) {
            try {
                if (this.mediaPlayer.isPlaying()) {
                    this.mediaPlayer.pause();
                    this.imageRotateUtils.pause();
                } else {
                    this.mediaPlayer.start();
                    this.imageRotateUtils.resume();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The music and rotation are paused before the base class's onPause runs; onResume starts them
     * again.
     */
    @Override
    protected void onPause() {
        if(this.mediaPlayer != null){
            this.mediaPlayer.pause();
        }
        if(this.imageRotateUtils != null){
            this.imageRotateUtils.pause();
        }
        super.onPause();
    }

    /**
     * stop followed by reset returns the player to its idle state, so a later setDataSource on the
     * same instance is allowed.
     */
    public void stop(String path) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                if(this.imageRotateUtils != null){
                    this.imageRotateUtils.pause();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A successful Weibo share also calls goAddIntegral with the user and album ids before showing
     * the toast.
     */
    @Override
    public void onWbShareSuccess() {
        new ShareConnectUtils().goAddIntegral(getMyActivity(),getUserID(),photosHistorieseEntity.getGalary_id(),"1",false);
        MyToast.makeText(this, "分享成功", 1);
    }
    @Override
    public void onWbShareFail() {
        MyToast.makeText(this, "分享失败", 1);
    }
    @Override
    public void onWbShareCancel() {
        MyToast.makeText(this, "分享取消", 1);
    }
    /**
     * The Weibo SDK delivers its share result through a new intent, and doResultIntent turns it
     * into one of the three callbacks above.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        shareHandler.doResultIntent(intent, this);
    }
    /**
     * QQ share results arrive as activity results and are passed to shareListener through the
     * Tencent SDK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data,
                this.shareListener);
    }




    /**
     * Shows one page per AlbumEntity in the list it wraps, which it holds by reference, not as a
     * copy. Adding or removing items outside the adapter is seen on the next notify or rebuild.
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

        /**
         * No page state is saved or restored, so after recreation the pages are built again from
         * the list.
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
         * instantiateItem returns the page view itself as the key, so a page matches its key only
         * by identity.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is also dropped from listViews so that the description toggle only touches
            // pages that still exist.
            container.removeView((View) object);
            listViews.remove((View) object);
        }

        /**
         * Shared by all pages of this adapter instance; a newly set adapter starts with
         * descriptions shown again.
         */
        private boolean descShow = true;

        /**
         * Inflates a page for the item at position and wires its comment, share and
         * comments-screen buttons. It loads the image from the prefix plus the stored path and
         * fills the title, time and page counter. The page is added to the container and recorded
         * in listViews.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View imageLayout = getMyActivity().getLayoutInflater().inflate(R.layout.galary_viewpager_item, container, false);
            final LinearLayout desc_ll = (LinearLayout) imageLayout.findViewById(R.id.desc_ll);
            final PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.img);
            imageView.enable();
            imageView.enableRotate();
            final Button comments_btn = (Button) imageLayout.findViewById(R.id.comments_btn);
            final RadioButton  comments_rb = (RadioButton) imageLayout.findViewById(R.id.comments_rb);
            final RadioButton share_rb = (RadioButton) imageLayout.findViewById(R.id.share_rb);
            final RelativeLayout comments_input_ll = (RelativeLayout) imageLayout.findViewById(R.id.comments_input_ll);
            final EditText comments_et = (EditText) imageLayout.findViewById(R.id.comments_et);
            final Button send_comments_btn = (Button) imageLayout.findViewById(R.id.send_comments_btn);
            final Button cancel_btn = (Button) imageLayout.findViewById(R.id.cancel_btn);
            comments_input_ll.setVisibility(View.GONE);
            comments_et.setHint("请输入评论");
            comments_et.setHintTextColor(0xffff);

            comments_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The comment input opens only when userIsNull(true) returns false; the
                    // description is hidden while the input is shown.
                    if(!userIsNull(true)) {
                        comments_input_ll.setVisibility(View.VISIBLE);
                        desc_ll.setVisibility(View.GONE);
                        // Focus is cleared and then requested again, with touch-mode focus turned
                        // on, so that showSoftInput has a focused field to open the keyboard for.
                        comments_et.clearFocus();
                        comments_et.setFocusable(true);
                        comments_et.setFocusableInTouchMode(true);
                        comments_et.requestFocus();
                        InputMethodManager inputManager = (InputMethodManager) comments_et.getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(comments_et, 0);
                    }
                }
            });

            send_comments_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The input is hidden and the keyboard closed before the comment is sent, and
                    // commitComments still validates the text.
                    comments_input_ll.setVisibility(View.GONE);
                    ScreenUtil.hintKbTwo(getMyActivity());
                    commitComments(comments_et);
                }
            });

            cancel_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    comments_input_ll.setVisibility(View.GONE);
                    ScreenUtil.hintKbTwo(getMyActivity());
                }
            });

            share_rb.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    desc_ll.setVisibility(View.GONE);
                    sharePhoto();
                }
            });

            comments_rb.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    desc_ll.setVisibility(View.GONE);
                    // Opens the shared comments screen for the whole album, not for the single
                    // photo.
                    CommonCommentsActivity.jumpPage(getMyContext(),galary_id,CommonCommentsActivity.TYPE_PHOTO,null);
                }
            });
            String path = MyApplication.getInstance().getQiNiuDamainStr() + list.get(position).getGalary_item_content();
            GlideUtil.setImg(imageView,getMyContext(),path);
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the image toggles the descriptions only while the comment input is
                    // hidden, and it flips them on every live page. Flipping descShow afterwards
                    // makes pages built later start in the same state.
                    if(comments_input_ll.getVisibility() == View.GONE) {
                        if(desc_ll.getVisibility() == View.VISIBLE){
                            ScreenUtil.hintKbTwo(getMyActivity());
                        }
                        for (View view : listViews) {
                            // This local shadows the outer desc_ll so that each live page's own
                            // description is changed.
                            LinearLayout desc_ll = (LinearLayout) view.findViewById(R.id.desc_ll);
                            if (descShow) {
                                desc_ll.setVisibility(View.GONE);
                            } else {
                                desc_ll.setVisibility(View.VISIBLE);
                            }
                        }
                        descShow = !descShow;
                    }
                }
            });

            TextView title_tv = (TextView) imageLayout.findViewById(R.id.title_tv);
            TextView create_time = (TextView) imageLayout.findViewById(R.id.create_time);
            TextView page_info = (TextView) imageLayout.findViewById(R.id.page_info);
            // Combines the page counter with the title, whose newlines getEmptyStrByNoEnter
            // handles. Position 0 of 5 titled "Sea" shows "1/5  Sea".
            title_tv.setText((position+1)+"/"+list.size()+"  "+StrUtil.getEmptyStrByNoEnter(list.get(position).getGalary_item_title()));
            // A new page takes the shared descShow state so that it matches pages already on
            // screen.
            desc_ll.setVisibility(descShow ? View.VISIBLE : View.GONE);
            create_time.setText(StrUtil.getEmptyStr(list.get(position).getGalary_item_create_time()));
            page_info.setText((position+1)+"/"+list.size());
            container.addView(imageLayout, 0);
            listViews.add(imageLayout);
            return imageLayout;
        }
    }

}
