/*
 * Shows one photo album as a swipeable pager of full-screen images, loaded from the server by
 * galary id and rebuilt into a fresh MyPageAdapter after every load, search or catalogue jump.
 * Owners of a private album get a popup to add, edit, delete, search or set the cover, and each
 * change reloads the album and marks a result for the caller. Per-page buttons let a signed-in
 * user post a comment, open the comment list or share. A background thread saves the current image
 * to the gallery while a Handler shows and hides a progress dialog. An optional looping soundtrack
 * from the first item plays with a rotating icon, paused and resumed with the activity lifecycle.
 */
package com.example.kstxservice.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.SimpleTitleListAdapter;
import com.example.kstxservice.dialog.SpotsDialog;
import com.example.kstxservice.entity.AlbumEntity;
import com.example.kstxservice.entity.CollectEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.SimpleTitleEntity;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.internets.OnCallBackLisenter;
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
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.wyt.searchbox.SearchFragment;
import com.wyt.searchbox.custom.IOnSearchClickListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * Acts as the Weibo share callback target and as the search box listener, so both results come
 * back into this activity's own methods.
 */
public class AlbumActivity extends AppCompatActivity implements WbShareCallback, IOnSearchClickListener {


    private TopBar topBar;
    private ViewPager img_vp;
    private PhotosHistorieseEntity photosHistorieseEntity;
    private ImageView down_img, audio_img;

    /**
     * Full album as last returned by the server. It is cleared and refilled in place on each load,
     * so adapters and the search filter that hold this same list object see the new items.
     */
    private List<AlbumEntity> listEntity;

    /**
     * Items whose titles contain the last search keyword. While a pager is built on it,
     * current-item actions (edit, delete, set cover, save) resolve the filtered item, not the item
     * at that index of the full list.
     */
    private List<AlbumEntity> listSearch;
    private SearchFragment searchFragment;
    /**
     * Defaults to true when the intent extra is missing; false turns on the owner popup and the
     * empty-album prompt.
     */
    private boolean isPublic = true;

    /**
     * Replaced, never notified, whenever the shown list changes. Every caller of getItem reads
     * through this field, so it must always be the adapter the pager is showing.
     */
    private MyPageAdapter adapter;
    /**
     * Starts from the CurrentContent extra and is updated on every scroll callback, then used as
     * the target page after each reload, so a refresh returns to the page last scrolled to.
     */
    public int currentPostion = 0;
    /**
     * Catalogue entries filled in the same order as listEntity from the same response, so a
     * catalogue position is also a pager position on the full list.
     */
    public List<SimpleTitleEntity> titleList = new ArrayList<>();

    private String galary_id;
    /**
     * Message codes for the handler below, posted from the save thread to open and close the
     * saving dialog.
     */
    private static final int CLOSE_DIALOG = 12;
    private static final int SHOW_DIALOG = 11;

    private MediaPlayer mediaPlayer;
    ImageRotateUtils imageRotateUtils;
    String music_path;
    private String currentUserId;
    public static final String GALARY_ID = "galary_id";

    public FamilyLiteOrm mDateBase;
    public UserEntity user;
    ShareListener shareListener;
    private IWXAPI api;
    private Tencent mTencent;
    private WbShareHandler shareHandler;
    SpotsDialog sDialog;

    /**
     * Set after any successful change to the album; onFinish then returns result 31 so the opening
     * screen can reload.
     */
    private boolean needRefresh;

    /**
     * Created while the activity is constructed on the main thread, so its messages run there even
     * when sent from the download thread. SHOW_DIALOG always makes a new dialog and overwrites
     * sDialog; CLOSE_DIALOG closes whatever sDialog holds and ignores a null one.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_DIALOG:
                    sDialog = new SpotsDialog(AlbumActivity.this, "保存图片中..");
                    sDialog.show();
                    break;
                case CLOSE_DIALOG:
                    if (sDialog != null) {
                        sDialog.onStop();
                        sDialog.cancel();
                        sDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Page views currently attached to the pager, shared by every adapter instance: added in
     * instantiateItem, removed in destroyItem, and walked when a tap toggles the description
     * panels.
     */
    List<View> listViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        ScreenUtil.setStatusBarBackgroundNoRest(0xFFF54343, false, this);
        topBar = (TopBar) findViewById(R.id.topBar);
        img_vp = (ViewPager) findViewById(R.id.img_vp);
        down_img = (ImageView) findViewById(R.id.down_img);
        audio_img = (ImageView) findViewById(R.id.audio_img);
        audio_img.setVisibility(View.GONE);

        // The share clients are built before any share action; sharePhoto and the result callbacks
        // pass api, mTencent, shareListener and shareHandler on without null checks.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        shareListener = new ShareListener(this);
        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();

        // Reads the stored user; with no user the id becomes an empty string, which the share
        // listener then receives as is.
        mDateBase = new FamilyLiteOrm(this, "User.db");
        user = mDateBase.getUser(UserEntity.class);
        currentUserId = user != null ? user.getSys_account_id() : "";

        // Order matters: initData reads galary_id and creates the adapter and the search fragment,
        // which getAlbum and addListener both use.
        initData();
        getAlbum();
        addListener();

    }


    /**
     * Reads the launch extras and builds the still empty pager. The PhotosHistorieseEntity extra
     * is required, since its galary id is read without a null check.
     */
    public void initData() {
        Intent intent = getIntent();
        currentPostion = intent.getIntExtra("CurrentContent", 0);
        String titleStr = StrUtil.getEmptyStr(intent.getStringExtra("title"));
        // Titles over 15 characters keep their first 13 plus two dots, so a 20 character title
        // shows as 15 characters; titles of 15 or fewer show unchanged.
        topBar.setTitleText(titleStr.length() > 15 ? titleStr.substring(0, 13) + ".." : titleStr);
        topBar.setLeftVisibility(View.VISIBLE);
        isPublic = intent.getBooleanExtra("ispublic", true);
        photosHistorieseEntity = (PhotosHistorieseEntity) intent.getParcelableExtra("PhotosHistorieseEntity");
        galary_id = photosHistorieseEntity.getGalary_id();

        // Only a private album shows the right button, labelled for the owner popup; public albums
        // hide it while keeping its space.
        if (!isPublic) {
            topBar.setRightVisibility(View.VISIBLE);
            topBar.setRightText("操作");
        } else {
            topBar.setRightVisibility(View.INVISIBLE);
        }

        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {

            @Override
            public void leftBtnClick() {
                onFinish();
            }

            @Override
            public void rightBtnClick() {
                if (!isPublic) {
                    showPopueWindow();
                } else {
                    sharePhoto();
                }
            }
        });

        // The adapter wraps listEntity itself, so the pager stays empty until getAlbum fills the
        // list and sets a new adapter.
        listEntity = new ArrayList<>();
        adapter = new MyPageAdapter(listEntity);
        listSearch = new ArrayList<>();
        searchFragment = SearchFragment.newInstance();

        img_vp.setAdapter(adapter);
        img_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Called repeatedly during a drag with the leftmost visible page, so the stored
                // position follows the user without waiting for onPageSelected.
                currentPostion = position;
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
     * Back goes through onFinish so that a changed album still reports result 31 to the caller.
     */
    @Override
    public void onBackPressed() {
        onFinish();
        super.onBackPressed();
    }

    /**
     * Sets the result only when something changed; otherwise no explicit result is set here before
     * finishing.
     */
    private void onFinish() {
        if (needRefresh) {
            setResult(31);
        }
        ScreenUtil.finishActivity(this, true);
    }

    /**
     * Shows the titles of the full album in a dimmed dialog. Picking one rebuilds the pager on
     * listEntity, dropping any search filter, then jumps to that index, which lines up because
     * titleList and listEntity come from the same response in the same order.
     */
    public void showCataloguoPWind() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.mydialog);
        final AlertDialog dialog = builder.create();
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // The window's content is replaced with the custom list after show, so the dialog keeps
        // the mydialog style but uses this layout instead of the builder's.
        Window window = dialog.getWindow();
        View contentView = View.inflate(this, R.layout.list_dialog_view, null);
        ((TextView) contentView.findViewById(R.id.title)).setText("目录");
        ListView list_view = (ListView) contentView.findViewById(R.id.list_view);
        SimpleTitleListAdapter sSLAdapter = new SimpleTitleListAdapter(this, titleList);
        list_view.setAdapter(sSLAdapter);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A new adapter is needed because the pager may be showing listSearch;
                // setCurrentItem must follow setAdapter to land on the right page of the full
                // list.
                adapter = new MyPageAdapter(listEntity);
                img_vp.setAdapter(adapter);
                img_vp.setCurrentItem(position);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                }


            }
        });
        window.setContentView(contentView);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.97f;         // 透明度
        lp.dimAmount = 0.7f;      // 黑暗度
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setWindowAnimations(R.style.DialogAnimation);
        builder.setCancelable(true);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Wires the search box to OnSearchClick and the download icon to the permission check; must
     * run after initData has created searchFragment.
     */
    public void addListener() {
        searchFragment.setOnSearchClickListener(this);
        down_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initRequestPermissions();
            }
        });

    }

    /**
     * Saves at once only when storage and camera are both already granted; otherwise asks for
     * both, and the answer arrives in onRequestPermissionsResult under REQUEST_PERMISSION.
     */
    private void initRequestPermissions() {

        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED&&
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            downImg();
        } else {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION);
        }
    }

    public static final int REQUEST_PERMISSION = 0;

    /**
     * The save goes ahead when the first entry of grantResults, storage as ordered in the request,
     * is granted; an empty array counts as refusal and shows the toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    downImg();
                } else {
                    MyToast.makeText(this, "你拒绝了本地文件读取权限，所以不能进行相片操作", Toast.LENGTH_LONG);

                }
                break;

            default:
                break;

        }
    }

    /**
     * Saves the page the pager shows, looked up through adapter so a search result resolves to the
     * right item. The full URL is the app's storage domain prefix plus the item's relative path.
     * With an empty list or an empty path no thread starts and a toast says which case applies.
     */
    private void downImg() {
        if (listEntity != null && listEntity.size() > 0) {

            String path = adapter.getItem(img_vp.getCurrentItem()).getGalary_item_content();

            if (!StrUtil.isEmpty(path)) {

                final String imgsUrl = MyApplication.getInstance().getQiNiuDamainStr() + path;
                // Glide's submit().get() blocks until the bitmap is loaded, so it has to run off
                // the main thread; saving and toasts are sent back with runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Posted before the blocking load so the dialog is up while it runs;
                            // both the success and the failure path post CLOSE_DIALOG afterwards.
                            handler.sendMessage(handler.obtainMessage(SHOW_DIALOG));
                            final Bitmap myBitmap = Glide.with(AlbumActivity.this)
                                    .asBitmap()
                                    .load(imgsUrl)
                                    .submit()
                                    .get();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ImageUtil.saveImageToGallerys(AlbumActivity.this, myBitmap);
                                    MyToast.makeText(AlbumActivity.this, "成功保存到相册", Toast.LENGTH_SHORT);
                                    handler.sendMessage(handler.obtainMessage(CLOSE_DIALOG));
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MyToast.makeText(AlbumActivity.this, "保存失败..", Toast.LENGTH_SHORT);
                                    handler.sendMessage(handler.obtainMessage(CLOSE_DIALOG));
                                }
                            });
                        }

                    }
                }).start();

            } else {
                MyToast.makeText(AlbumActivity.this, "没有文件可以保存", Toast.LENGTH_SHORT);
            }

        } else {
            MyToast.makeText(AlbumActivity.this, "相册没有照片", Toast.LENGTH_LONG);
        }


    }

    /**
     * 显示PopupWindow弹窗
     */
    private void showPopueWindow() {
        View popView = View.inflate(this, R.layout.my_photo_set_popuewindow, null);
        RelativeLayout search_rl = (RelativeLayout) popView.findViewById(R.id.search_rl);
        RelativeLayout add_rl = (RelativeLayout) popView.findViewById(R.id.add_rl);
        RelativeLayout delete_rl = (RelativeLayout) popView.findViewById(R.id.delete_rl);
        RelativeLayout edit_rl = (RelativeLayout) popView.findViewById(R.id.edit_rl);
        RelativeLayout set_cover_rl = (RelativeLayout) popView.findViewById(R.id.set_cover_rl);
        Button bt_cancle = (Button) popView.findViewById(R.id.btn_pop_cancel);
        //获取屏幕的宽、高
        int weight = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels * 2 / 3;
        // The popup is as wide as the screen and two thirds as tall, so on a 1080 by 1920 screen
        // it is 1080 by 1280 pixels, shown from the bottom.
        final PopupWindow popupWindow = new PopupWindow(popView, weight, height);
        //设置popueWindow弹窗弹出退出时的动画，从底部推出
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        //点击popueWindown之外的地方，popueWindown消失
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        add_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPhoto();
                popupWindow.dismiss();
            }
        });
        edit_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit needs an item at the current index of the shown adapter; a search with no
                // hits leaves listEntity full but adapter empty, which the extra getCount check
                // catches.
                if (listEntity != null && listEntity.size() > 0 && adapter.getCount() > 0) {
                    editPhoto();
                    popupWindow.dismiss();
                } else {
                    MyToast.makeText(AlbumActivity.this, "请先添加相册内容", Toast.LENGTH_SHORT);
                }

            }
        });
        delete_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete runs only after the confirm dialog; the popup closes at once, and
                // deletePhoto reads whichever page is current when the user confirms.
                if (listEntity != null && listEntity.size() > 0) {
                    ConnectSetDialog.showCustom(AlbumActivity.this, "温馨提示", "是否删除当前页面的内容与图片？", "删除", new DialogCallBackAbstract() {

                        @Override
                        public void onClick(AlertDialog dialog) {
                            deletePhoto();
                            super.setCancelCallBack(dialog);
                        }
                    }, "取消", null);
                    popupWindow.dismiss();
                } else {
                    MyToast.makeText(AlbumActivity.this, "请先添加相册内容", Toast.LENGTH_SHORT);
                }

            }
        });
        // Requires at least one page in the shown adapter, because setCoverPhoto reads the current
        // item directly.
        set_cover_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCoverPhoto();
                popupWindow.dismiss();
            }
        });
        search_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search fragment reports its keyword back through OnSearchClick, registered
                // in addListener.
                searchFragment.show(getSupportFragmentManager(), "SearchFragment");
                popupWindow.dismiss();
            }
        });
        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //在dismiss中恢复透明度
            @Override
            public void onDismiss() {
                // Restoring alpha here covers every way the popup closes, whether a button, a
                // touch outside or back, since all of them end in dismiss.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        //设置背景颜色变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 10);

    }

    /**
     * Sends the album id and the current page's stored path. The reply's message is always
     * toasted, and only a true result flags the change and reloads the album.
     */
    public void setCoverPhoto() {
        new MyRequest("http://www.app-host.example/appusergalary/updateGalaryPhoto", HttpMethod.POST, AlbumActivity.this).setNeedProgressDialog(true).setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("galary_id", photosHistorieseEntity.getGalary_id())
                .addStringParameter("upload_file_path", adapter.getItem(img_vp.getCurrentItem()).getGalary_item_content()).execute(new InternetCallBack<String>() {

            @Override
            public void onSuccess(String arg0) {

                JSONObject obj = JSON.parseObject(arg0);
                MyToast.makeText(AlbumActivity.this, obj.getString("message"), Toast.LENGTH_SHORT);
                if (obj.getBoolean("result")) {
                    needRefresh = true;
                    getAlbum();
                }
            }


        });
    }


    @Override
    public void OnSearchClick(String keyword) {
        // Called by the search fragment with the typed keyword.
        searchList(keyword);
    }

    /**
     * A non-empty keyword keeps items whose title contains it exactly, case included, after
     * passing titles through StrUtil.getNullStr; keyword "sea" keeps "seaside" but not "Sea". An
     * empty keyword restores the full list. With an empty album a keyword changes nothing and the
     * pager keeps what it showed.
     */
    public void searchList(final String keyword) {
        if (!StrUtil.isEmpty(keyword)) {
            if (listEntity != null && listEntity.size() > 0) {
                listSearch.clear();
                for (int i = 0; i < listEntity.size(); i++) {
                    AlbumEntity entity = listEntity.get(i);
                    String title = entity.getGalary_item_title();
                    if (StrUtil.getNullStr(title).contains(keyword)) {

                        listSearch.add(entity);
                    }
                }
                // A fresh adapter is set rather than notifying the old one, so the pager starts
                // again at page 0 of the filtered list.
                adapter = new MyPageAdapter(listSearch);
                img_vp.setAdapter(adapter);
            }
        } else {
            adapter = new MyPageAdapter(listEntity);
            img_vp.setAdapter(adapter);
        }

    }

    /**
     * Request code 31 is shared by every child screen here; onActivityResult looks only at the
     * result code.
     */
    public void addPhoto() {
        Intent intent = new Intent(this, AddPhotoActivity.class);
        intent.putExtra(GALARY_ID, galary_id);
        startActivityForResult(intent, 31);
    }

    /**
     * Passes the item under the current page of the shown adapter, so an edit started from search
     * results edits the filtered item.
     */
    public void editPhoto() {
        Intent intent = new Intent(this, EditPhotoContentActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putParcelable("AlbumEntity", adapter.getItem(img_vp.getCurrentItem()));
        intent.putExtras(mBundle);
        startActivityForResult(intent, 31);
    }

    /**
     * The server picks the item to delete by album id plus the page's stored path, so the current
     * page's path is what identifies it.
     */
    public void deletePhoto() {
        new MyRequest("http://www.app-host.example/appusergalary/deleteAppGalaryItem", HttpMethod.POST, AlbumActivity.this).setNeedProgressDialog(true).setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("galary_id", photosHistorieseEntity.getGalary_id())
                .addStringParameter("galary_item_content", adapter.getItem(img_vp.getCurrentItem()).getGalary_item_content()).execute(new InternetCallBack<String>() {

            @Override
            public void onSuccess(String arg0) {

                JSONObject obj = JSON.parseObject(arg0);
                MyToast.makeText(AlbumActivity.this, obj.getString("message"), Toast.LENGTH_SHORT);
                if (obj.getBoolean("result")) {
                    needRefresh = true;
                    getAlbum();
                }
            }


        });

    }

    /**
     * Builds the share card for the whole album, not the current page: title and description come
     * from the album, the link ends in the galary id, and the image is the first path in
     * upload_file_path with the domain prefixed. With no path the URL is empty and the local logo
     * is set as the fallback resource.
     */
    public void sharePhoto() {
        shareListener.setEvent_id(photosHistorieseEntity.getGalary_id());
        shareListener.setSys_account_id(currentUserId);
        // Type "1" is also what this class passes to showShareMorePopWindow and goAddIntegral, so
        // all of them tag the same kind of content.
        shareListener.setType("1");

        ShareUtils shareUtils = new ShareUtils();
        ShareUtils.ShareBean shareBean = shareUtils.new ShareBean();
        shareBean.setTitle(photosHistorieseEntity.getGalary_title());
        shareBean.setDesc(photosHistorieseEntity.getGalary_desc());
        String shareUrl = "http://www.app-host.example/appgalary/selectMemberGalary/1/" + photosHistorieseEntity.getGalary_id();
        shareBean.setShareUrl(shareUrl);
        List<String> imgUrlsList = new ArrayList<>();
        List<String> imgUrl = StrUtil.strToList(photosHistorieseEntity.getUpload_file_path());
        String imgUrlStr;
        if (imgUrl != null && imgUrl.size() > 0) {
            imgUrlStr = MyApplication.getInstance().getQiNiuDamainStr() + imgUrl.get(0);
        } else {
            imgUrlStr = "";
        }
        imgUrlsList.add(imgUrlStr);
        shareBean.setImageUrls(imgUrlsList);
        shareBean.setImgUrl(imgUrlStr);
        shareBean.setDefaultLocalRes(R.drawable.logo);
        // Public albums also get collect support: the callback keeps the entity's collect_id in
        // step, storing the new id on collect and an empty string on removal, so a later share
        // shows the current state.
        if (isPublic) {
            ShareUtils.showShareMorePopWindow(shareBean, this, api, mTencent, shareListener, shareHandler, user, "1", photosHistorieseEntity.getGalary_id(), true, photosHistorieseEntity.getCollect_id(),
                    photosHistorieseEntity.getAccount_id(), new OnCallBackLisenter() {
                        @Override
                        public void callBack(Object o) {
                            if (o instanceof CollectEntity) {
                                if (((CollectEntity) o).isCollect()) {

                                    photosHistorieseEntity.setCollect_id(((CollectEntity) o).getCollect_id());

                                } else {

                                    photosHistorieseEntity.setCollect_id("");
                                }
                            }
                        }
                    }, new OnCallBackLisenter() {
                        @Override
                        public void callBack(Object o) {

                        }
                    });
        } else {
            // Private albums pass false and nulls for the collect arguments and both callbacks.
            ShareUtils.showShareMorePopWindow(shareBean, this, api, mTencent, shareListener, shareHandler, user, "1", photosHistorieseEntity.getGalary_id(), false, null, null, null, null);
        }


    }

    /**
     * Loads all items for galary_id and rebuilds titles, list, adapter and page in that order,
     * then starts the soundtrack from the first item. Runs at start and again after every add,
     * edit, delete or cover change.
     */
    public void getAlbum() {
        new MyRequest("http://www.app-host.example/appgalary/galary", HttpMethod.POST, AlbumActivity.this).setNeedProgressDialog(true).setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("galary_id", galary_id).execute(new InternetCallBack<String>() {

            @Override
            public void onSuccess(String arg0) {

                JSONObject obj = JSON.parseObject(arg0);
                if (obj.getBoolean("result")) {
                    List<AlbumEntity> listResult = JSON.parseArray(obj.getString("data"), AlbumEntity.class);
                    // Cleared on every successful reply, even one without data, so the catalogue
                    // never keeps titles from an earlier load.
                    titleList.clear();

                    if (listResult != null) {
                        for (AlbumEntity entity : listResult) {
                            titleList.add(new SimpleTitleEntity(StrUtil.getEmptyStr(entity.getGalary_item_title()), StrUtil.getEmptyStr(entity.getPhoto_time())));
                        }
                    }

                    // A null list always prompts; an empty list prompts only in a private album,
                    // the only case with the add button. A private empty album gets the add
                    // dialog, while a public empty one just shows an empty pager.
                    if (listResult == null || (listResult.size() <= 0 && !isPublic)) {
                        ConnectSetDialog.showCustom(AlbumActivity.this, "温馨提示", "相册无内容，点击右上角操作添加相册内容？", "添加", new DialogCallBackAbstract() {
                            @Override
                            public void onClick(AlertDialog dialog) {
                                Intent intent = new Intent(AlbumActivity.this, AddPhotoActivity.class);
                                intent.putExtra(GALARY_ID, galary_id);
                                startActivityForResult(intent, 31);
                                super.setCancelCallBack(dialog);
                            }
                        }, "忍一会", new DialogCallBackAbstract() {
                            @Override
                            public void onClick(AlertDialog dialog) {
                                super.setCancelCallBack(dialog);
                            }
                        });
                    }

                    // Refilled in place rather than replaced, because searchList and existing
                    // adapters refer to this same list object.
                    listEntity.clear();
                    if (listResult != null) {
                        listEntity.addAll(listResult);
                    }
                    adapter = new MyPageAdapter(listEntity);
                    img_vp.setAdapter(adapter);
                    // Restores the last page; ViewPager clamps an index past the end, so a list
                    // shortened by a delete opens on its last page.
                    img_vp.setCurrentItem(currentPostion);

                    if (listEntity != null && listEntity.size() > 0) {
                        // Only the first item's music_path is used for the whole album; a blank
                        // one leaves any existing player as it is.
                        music_path = StrUtil.isEmpty(listEntity.get(0).getMusic_path()) ? "" : listEntity.get(0).getMusic_path();

                        if (!StrUtil.isEmpty(music_path)) {
                            initPlayer(music_path);
                        }
                    }
                }
            }

        });
    }

    /**
     * Creates the player and its listeners once, then loads the path with the blocking prepare,
     * turns on looping and hands off to playAudio. The rotating icon is built and shown only the
     * first time, and its click toggles playback and rotation together. Any exception is printed
     * and the album stays usable without sound.
     */
    private void initPlayer(final String path) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();

            // On completion the player starts again with looping turned back on, and the icon
            // resumes turning.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    if (imageRotateUtils != null) {
                        imageRotateUtils.resume();
                    }


                    mediaPlayer.start();

                    mediaPlayer.setLooping(true);

                }
            });

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (imageRotateUtils != null) {
                        imageRotateUtils.resume();
                    }
                }
            });
            // Returning false leaves the error unhandled, so MediaPlayer goes on to call the
            // completion listener above.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (imageRotateUtils != null) {
                        imageRotateUtils.pause();
                    }
                    return false;
                }
            });


        }
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.setLooping(true);

            playAudio();

            if (imageRotateUtils == null) {
                imageRotateUtils = new ImageRotateUtils(audio_img, 5000, -1);
                audio_img.setVisibility(View.VISIBLE);
                audio_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mediaPlayer.isPlaying()) {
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
     * Toggles: a playing player is paused along with its icon, a stopped one is started with its
     * icon resumed. Does nothing before initPlayer has made a player; exceptions are printed and
     * swallowed.
     */
    public void playAudio() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();

                    imageRotateUtils.pause();
                } else {
                    mediaPlayer.start();
                    imageRotateUtils.resume();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Pauses sound and rotation whenever the screen leaves the foreground; onResume starts them
     * again.
     */
    @Override
    protected void onPause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        if (imageRotateUtils != null) {
            imageRotateUtils.pause();
        }

        super.onPause();
    }

    /**
     * Stops the player and resets it to idle, so it needs a new data source before it can play
     * again, and pauses the icon.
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
     * Builds a Weibo message from a story with a web link, the logo image and a short text, then
     * hands it to shareHandler; the outcome returns through the onWbShare callbacks.
     */
    private void sendMultiMessage(StoryEntity storyEntity) {

        // 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        weiboMessage.mediaObject = getWebpageObj(storyEntity);
        weiboMessage.imageObject = getImageObj(storyEntity);
        weiboMessage.textObject = getTextObj(storyEntity);

        shareHandler.shareMessage(weiboMessage, false);

    }

    /**
     * 创建ImageObject。
     *
     * @return 初始化后的ImageObject对象。
     */
    private ImageObject getImageObj(StoryEntity storyEntity) {
        ImageObject imageObject = new ImageObject();
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        imageObject.setImageObject(bmp);
        return imageObject;
    }

    /**
     * 创建多媒体（网页）消息对象。
     *
     * @return 多媒体（网页）消息对象。
     */
    private WebpageObject getWebpageObj(StoryEntity storyEntity) {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        // An empty story description falls back to the fixed default text.
        String s = StrUtil.isEmpty(storyEntity.getTimeline_event_desc()) ? "《天下史馆》" : storyEntity.getTimeline_event_desc();
        // Titles over 100 characters keep only their first 99.
        mediaObject.title = s.length() > 100 ? s.substring(0, 99) : s;
        mediaObject.description = "";

        //默认设置的是 logo
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        mediaObject.setThumbImage(bitmap);

        String url = "http://www.app-host.example/appStory/selectMemberStory/" + storyEntity.getTimeline_event_id();
        mediaObject.actionUrl = url;
        mediaObject.defaultText = "《天下史馆》";
        return mediaObject;
    }

    private TextObject getTextObj(StoryEntity storyEntity) {
        TextObject textObject = new TextObject();
        String text = StrUtil.isEmpty(storyEntity.getTimeline_event_title()) ? "《天下史馆》" : storyEntity.getTimeline_event_title();
        // Text over 10 characters is cut to its first 9, so a 12 character title becomes 9
        // characters.
        text = text.length() > 10 ? text.substring(0, 9) : text;
        textObject.text = text;
        textObject.title = "";
        String url = "http://www.app-host.example/appStory/selectMemberStory/" + storyEntity.getTimeline_event_id();
        textObject.actionUrl = url;
        return textObject;
    }

    /*******************************************
     * 微博分享
     **************************************************/
    @Override
    public void onWbShareSuccess() {
        ShareConnectUtils connectUtils = new ShareConnectUtils();
        // Runs goAddIntegral for the current user and this album with type "1" before the toast;
        // with no stored user the id is an empty string.
        connectUtils.goAddIntegral(this, currentUserId, photosHistorieseEntity.getGalary_id(), "1", false);
        MyToast.makeText(AlbumActivity.this, "分享成功", Toast.LENGTH_LONG);

    }

    @Override
    public void onWbShareFail() {
        MyToast.makeText(AlbumActivity.this, "分享失败", Toast.LENGTH_LONG);
    }

    @Override
    public void onWbShareCancel() {

        MyToast.makeText(AlbumActivity.this, "分享取消", Toast.LENGTH_LONG);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 接收微客户端博请求的数据。
        // 当微博客户端唤起当前应用并进行分享时，该方法被调用。
        shareHandler.doResultIntent(intent, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ share results are forwarded first so shareListener hears them before the refresh
        // check.
        Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
        // Any child screen finishing with 31 marks the album changed and reloads it, whatever the
        // request code was.
        if (resultCode == 31) {
            needRefresh = true;
            getAlbum();
        }
    }

    /********************************
     * 分享结束
     ***********************************/

    public void commitComments(final EditText content) {

        if (StrUtil.isEmpty(content.getText())) {
            MyToast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT);
        } else {

            new MyRequest("http://www.app-host.example/appComment/insertComment", HttpMethod.POST, AlbumActivity.this).setNeedProgressDialog(true).setProgressMsg("提交中..")
                    .setOtherErrorShowMsg("加载失败")
                    .addStringParameter("galary_id", galary_id).addStringParameter("content", content.getText().toString())
                    .addStringParameter("sys_account_id", user.getSys_account_id()).execute(new InternetCallBack<String>() {

                @Override
                public void onSuccess(String arg0) {

                    JSONObject obj = JSON.parseObject(arg0);
                    if (obj.getBoolean("result")) {
                        content.setText("");
                        MyToast.makeText(AlbumActivity.this, obj.getString("message"), Toast.LENGTH_SHORT);
                    }
                }


            });

        }


    }

    /**
     * Pages the given list, building each page's view on demand. The list is held by reference,
     * and the activity always pairs list changes with a new adapter. descShow lives per adapter,
     * so every rebuild starts with descriptions visible.
     */
    class MyPageAdapter extends PagerAdapter {

        private boolean descShow = true;
        private List<AlbumEntity> list;

        public MyPageAdapter(List<AlbumEntity> list) {

            this.list = list;
        }

        @Override
        public int getCount() {


            return list.size();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        /**
         * Returning null here and ignoring restoreState keeps the pager from restoring any saved
         * state of its own.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are matched by their root view, the same object instantiateItem returns.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Removing the view here keeps the description toggle from touching pages no longer
            // attached.
            listViews.remove((View) object);
        }

        public AlbumEntity getItem(int position) {
            return list.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // Inflates one page, wires its comment, share and tap handlers, loads the image from
            // domain plus stored path, fills the labels and registers the view in listViews.
            View imageLayout = getLayoutInflater().inflate(R.layout.galary_viewpager_item, container, false);
            final LinearLayout desc_ll = (LinearLayout) imageLayout.findViewById(R.id.desc_ll);
            final PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.img);
            imageView.enable();
            imageView.enableRotate();
            Button comments_btn = (Button) imageLayout.findViewById(R.id.comments_btn);
            RadioButton comments_rb = (RadioButton) imageLayout.findViewById(R.id.comments_rb);
            RadioButton share_rb = (RadioButton) imageLayout.findViewById(R.id.share_rb);
            final RelativeLayout comments_input_ll = (RelativeLayout) imageLayout.findViewById(R.id.comments_input_ll);
            final EditText comments_et = (EditText) imageLayout.findViewById(R.id.comments_et);
            Button send_comments_btn = (Button) imageLayout.findViewById(R.id.send_comments_btn);
            Button cancel_btn = (Button) imageLayout.findViewById(R.id.cancel_btn);
            comments_input_ll.setVisibility(View.GONE);
            comments_et.setHint("请输入评论");
            comments_et.setHintTextColor(0x0000FFFF);

            comments_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Needs a stored user with an account id; otherwise opens login. Since
                    // onResume reads the user again, logging in and returning is enough to
                    // comment.
                    if (user == null || StrUtil.isEmpty(user.getSys_account_id())) {
                        MyToast.makeText(AlbumActivity.this, "请先登录", Toast.LENGTH_SHORT);
                        ScreenUtil.startActivity(AlbumActivity.this, LoginActivity.class, false, false);
                    } else {

                        comments_input_ll.setVisibility(View.VISIBLE);
                        desc_ll.setVisibility(View.GONE);
                        // Focus is cleared, made touchable and requested again before
                        // showSoftInput, so the keyboard is asked for on a view that holds focus.
                        comments_et.clearFocus();
                        comments_et.setFocusable(true);
                        comments_et.setFocusableInTouchMode(true);
                        comments_et.requestFocus();
                        InputMethodManager inputManager =
                                (InputMethodManager) comments_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(comments_et, 0);

                    }

                }
            });
            send_comments_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the input and keyboard before sending; the text stays in the field
                    // until commitComments gets a true reply.
                    comments_input_ll.setVisibility(View.GONE);
                    ScreenUtil.hintKbTwo(AlbumActivity.this);
                    commitComments(comments_et);
                }
            });
            cancel_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    comments_input_ll.setVisibility(View.GONE);

                    ScreenUtil.hintKbTwo(AlbumActivity.this);
                }
            });
            share_rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sharePhoto();
                }
            });
            comments_rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    desc_ll.setVisibility(View.GONE);
                    // Opens the shared comment list for the whole album by galary id, not for this
                    // page's item.
                    CommonCommentsActivity.jumpPage(AlbumActivity.this, galary_id, CommonCommentsActivity.TYPE_PHOTO, null);
                }
            });
            int screenWidth = MyApplication.screenWidth;
            // Read from the adapter's own list, which may be listSearch, so the image matches the
            // labels below.
            String path = MyApplication.getInstance().getQiNiuDamainStr() + list.get(position).getGalary_item_content();

            GlideUtil.setImg(imageView, AlbumActivity.this, path);

            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //隐藏或者显示 ,隐藏键盘
                    if (comments_input_ll.getVisibility() == View.GONE) {
                        if (desc_ll.getVisibility() == View.VISIBLE) {
                            ScreenUtil.hintKbTwo(AlbumActivity.this);

                        }
                        // Flips descriptions on every attached page at once, not just this one, so
                        // neighbours match when swiped to; descShow then records the new state for
                        // pages built later. Taps do nothing while the comment input is open.
                        for (View view : listViews) {
                            LinearLayout desc_llAfter = (LinearLayout) view.findViewById(R.id.desc_ll);
                            if (descShow) {
                                desc_llAfter.setVisibility(View.GONE);
                            } else {
                                desc_llAfter.setVisibility(View.VISIBLE);
                            }
                        }
                        descShow = descShow ? false : true;
                    }

                }
            });

            TextView title_tv = (TextView) imageLayout.findViewById(R.id.title_tv);
            TextView create_time = (TextView) imageLayout.findViewById(R.id.create_time);
            TextView page_info = (TextView) imageLayout.findViewById(R.id.page_info);

            // For position 2 in a five item list this starts with "3/5" followed by two spaces and
            // the item title.
            title_tv.setText((position + 1) + "/" + list.size() + "  " + StrUtil.getEmptyStrByNoEnter(list.get(position).getGalary_item_title()));
            desc_ll.setVisibility(descShow ? View.VISIBLE : View.GONE);
            create_time.setText(StrUtil.getEmptyStr(list.get(position).getGalary_item_create_time()));
            page_info.setText((position + 1) + "/" + list.size());
            // Added at index 0; ViewPager lays its pages out by position, not by child order.
            container.addView(imageLayout, 0);

            listViews.add(imageLayout);
            return imageLayout;
        }

    }

    /**
     * Reads the stored user again on every resume so a login done elsewhere takes effect here,
     * replacing the database object from onCreate. Any player that is not playing is started
     * again, including one paused from the icon.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mDateBase = new FamilyLiteOrm(this, "User.db");
        user = mDateBase.getUser(UserEntity.class);
        currentUserId = user != null ? user.getSys_account_id() : "";
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            if (imageRotateUtils != null) {
                imageRotateUtils.resume();
            }
        }

    }

    /**
     * Closes the user database and stops the soundtrack through stop, which resets the player and
     * pauses the icon.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDateBase != null) {
            mDateBase.closeDB();
        }
        stop(music_path);
    }
}
