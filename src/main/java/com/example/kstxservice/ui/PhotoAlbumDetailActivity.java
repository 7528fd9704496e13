/*
 * Shows one photo album full screen in a ViewPager. Other users' albums get owner, attention,
 * like, comment, share, reward and save controls; the user's own album gets an edit, cover, search
 * and delete menu. Everything starts from the PhotosHistorieseEntity in the intent: initData reads
 * it, getAlbum loads its items into listEntity, and getOtherInfo refreshes its like, attention,
 * comment and share counters. The adapter shows either listEntity or the search matches in
 * listSearch, and setCurrentItem keeps the caption and page counter in step with the visible page.
 * Entity changes go out by broadcast and incoming broadcasts trigger reloads, while a background
 * thread and a main-thread Handler drive auto-play and the save dialog.
 */
package com.example.kstxservice.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.dialog.SpotsDialog;
import com.example.kstxservice.entity.AlbumEntity;
import com.example.kstxservice.entity.AttentionEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.SimpleTitleEntity;
import com.example.kstxservice.helper.PayAwayHelper;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.customview.CustomLeftRightBtn;
import com.example.kstxservice.ui.customview.TextViewHelper;
import com.example.kstxservice.ui.viewpagerhelp.ViewPagerScroller;
import com.example.kstxservice.utils.AudioPlayUtil;
import com.example.kstxservice.utils.ImageUtil;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.utils.share.ShareConnectUtils;
import com.example.kstxservice.utils.share.ShareUtils;
import com.example.kstxservice.viewutils.ImageRotateUtils;
import com.example.kstxservice.viewutils.imgzoom.PhotoView;
import com.example.kstxservice.viewutils.popuewindow.HintPopupWindow;
import com.wyt.searchbox.SearchFragment;
import com.wyt.searchbox.custom.IOnSearchClickListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class PhotoAlbumDetailActivity extends BaseWithShareAppCompatActivity implements IOnSearchClickListener{
    ImageView audio_img,left_back,user_img , down_img,auto_scroll, reward_img;
    TextView user_nickname,  menu, attention , write_comments_tv, desc, title ,progress, cancael_write_comments, commit_write_comments;//关注，关注按钮
    ViewPager img_vp;
    CustomLeftRightBtn share,comments,likes;
    EditText write_comments_ev;
    ConstraintLayout desc_area, write_comments_cl;

    private SearchFragment searchFragment;

    private PhotosHistorieseEntity photosHistorieseEntity;//整个活动的内容都基于传入的PhotosHistorieseEntity实体
    /**
     * Copied from the entity once in initData and used as the only parameter of getAlbum. It is
     * not updated when a broadcast or a server reply later replaces photosHistorieseEntity.
     */
    private String galary_id;
    /**
     * Built once in initData. In own-album mode setCurrentItem passes it to
     * TextViewHelper.setLeftImage together with the edit icon, so it opens the editor for
     * whichever page is showing.
     */
    View.OnClickListener editDescClick;
    /**
     * Taken from the first album item after each successful load. An empty value means the album
     * has no background music, and loadMusic then only stops an existing player.
     */
    String music_path;

    /**
     * Created lazily by loadMusic, so it stays null for albums without music; every user of it,
     * including the lifecycle callbacks, checks for null first.
     */
    AudioPlayUtil audioPlayUtil;

    private MyPageAdapter adapter;
    /**
     * listEntity holds every item from the last getAlbum and listSearch holds the last search
     * matches. The adapter points at one of the two lists rather than a copy, which is why edits
     * and deletions are applied to both lists.
     */
    private List<AlbumEntity> listEntity,listSearch;

    public static final String GALARY_ID = "galary_id";

    /**
     * Item id from the CurrentID extra. After a load, the pager opens on the item with this id, or
     * on the first item when the extra is empty or missing.
     */
    public String currentID = "";

    /**
     * Cleared and refilled on every successful getAlbum, holding one title and photo-time pair per
     * item, in the same order as listEntity.
     */
    public List<SimpleTitleEntity> titleList = new ArrayList<>();

    /**
     * Chosen by the ispublic extra and never changed afterwards; it decides which header controls
     * exist and whether edit, cover and delete requests are allowed at all.
     */
    private boolean isPublic;//是否是公共页面，true表示其它用户发现页面的图片，false表示自己相册相册

    /**
     * Save-progress dialog. The SHOW_DIALOG message in handler creates a new instance each time
     * and CLOSE_DIALOG closes whichever instance was created last.
     */
    SpotsDialog sDialog;

    /**
     * One scroller is reused for the whole activity; setVPScrollerTime only changes its duration
     * (250 normally, 1500 during auto-play) and installs it into img_vp again.
     */
    ViewPagerScroller scroller;
    /**
     * Toggled by the auto_scroll button and read by both the background loop and the SCROLL_ITEM
     * handler; either of them clears it when the shown list is empty.
     */
    private boolean isAutoScroll = false;
    /**
     * Set only in onDestroy. Marked volatile so the loop started by setAutoScrollThread sees the
     * change from another thread and exits after its current sleep.
     */
    private volatile boolean isAutoScrollThreadStopped = false;
    int vpAutoScrollTime = 1500, vpDefaultScrollTime = 250;

    /**
     * Created once in initAudioImg and handed to audioPlayUtil in loadMusic, so the player and the
     * spinning music icon share one rotator.
     */
    ImageRotateUtils imageRotateUtils;

    @Override
    protected void onPreSuperOnCreate() {
        // The base class's own status-bar step is switched off through this flag and the bar is
        // painted black here instead, before the base onCreate runs.
        this.isNeedSetStatusBarBackground = false;
        ScreenUtil.setStatusBarBackground(Color.BLACK, false, this);
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_photo_album_detail);
    }

    @Override
    protected void initView() {
        left_back = findViewById(R.id.left_back);
        user_img = findViewById(R.id.user_img);
        audio_img = findViewById(R.id.audio_img);
        down_img = findViewById(R.id.down_img);
        auto_scroll = findViewById(R.id.auto_scroll);
        // photo_out_120 is the "auto-play off" icon; the auto_scroll listener and the SCROLL_ITEM
        // handler switch between it and photo_play_120 to mirror isAutoScroll.
        auto_scroll.setImageResource(R.drawable.photo_out_120);
        reward_img = findViewById(R.id.reward_img);
        user_nickname = findViewById(R.id.user_nickname);
        menu = findViewById(R.id.menu);
        attention = findViewById(R.id.attention);
        write_comments_tv = findViewById(R.id.write_comments_tv);
        desc = findViewById(R.id.desc);
        title = findViewById(R.id.title);
        progress = findViewById(R.id.progress);
        cancael_write_comments = findViewById(R.id.cancael_write_comments);
        commit_write_comments = findViewById(R.id.commit_write_comments);
        img_vp = findViewById(R.id.img_vp);
        share = findViewById(R.id.share);
        comments = findViewById(R.id.comments);
        likes = findViewById(R.id.likes);
        write_comments_ev = findViewById(R.id.write_comments_ev);
        desc_area = findViewById(R.id.desc_area);
        write_comments_cl = findViewById(R.id.write_comments_cl);
    }

    @Override
    protected void initData() {
        isPublic = getMyIntent().getBooleanExtra("ispublic", false);
        // getParcelableExtra returns null when the extra is absent, and the entity is dereferenced
        // right away, so every caller must pass a PhotosHistorieseEntity extra.
        photosHistorieseEntity = getMyIntent().getParcelableExtra("PhotosHistorieseEntity");

        currentID = getMyIntent().getStringExtra("CurrentID");

        galary_id = photosHistorieseEntity.getGalary_id();

        title.setText(StrUtil.getEmptyStr(photosHistorieseEntity.getGalary_title()));

        // Public mode shows the owner's avatar and nickname, turns the menu into an ellipsis
        // button that shares, and shows the attention button.
        if (isPublic)
        {
            GlideUtil.setImgCircle(user_img, getMyContext(), getQiNiuDomain() + photosHistorieseEntity.getUser_img(), R.drawable.user_img);
            user_nickname.setText(StrUtil.getEmptyStr(photosHistorieseEntity.getNickname()));

            menu.setBackgroundResource(R.drawable.set_tree_ellipsis);

            // An is_download value of exactly "1" hides the save button; any other value, null
            // included, shows it. Own albums always show it.
            if ("1".equals(photosHistorieseEntity.getIs_download()))
            {
                down_img.setVisibility(View.GONE);
            }
            else
            {
                down_img.setVisibility(View.VISIBLE);
            }

            attention.setVisibility(View.VISIBLE);

            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) menu.getLayoutParams();
            menu.setLayoutParams(lp);

        }
        else
        {
            // Own albums get a text button labelled 操作 that opens the popup menu. Its width is
            // switched to WRAP_CONTENT so the button sizes itself to this label.
            menu.setText("操作");
            menu.setBackgroundResource(R.drawable.black_cccccc_btn_selector);
            menu.setTextColor(Color.WHITE);
            menu.setTextSize(18);

            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) menu.getLayoutParams();
            lp.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            menu.setLayoutParams(lp);
            attention.setVisibility(View.GONE);

            user_nickname.setVisibility(View.GONE);
            user_img.setVisibility(View.GONE);

            down_img.setVisibility(View.VISIBLE);
        }

        // The reward button only appears when the entity reports isReward; its click handler
        // repeats its own checks on the account id and login state.
        if (photosHistorieseEntity.isReward())
        {
            reward_img.setVisibility(View.VISIBLE);
        }
        else
        {
            reward_img.setVisibility(View.GONE);
        }

        editDescClick =  new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                editPhoto();
            }
        };

        // initAudioImg must run before any loadMusic call, because loadMusic hands
        // imageRotateUtils to the player and would otherwise pass null.
        initAudioImg();

        // setVPAdapter creates searchFragment, which addLisener dereferences; the listener setup
        // therefore depends on initData having run first.
        setVPAdapter();
    }

    private void initAudioImg()
    {
        // The guard keeps repeated calls from creating a second rotator or listener. The click
        // only toggles between pause and resume, and does nothing until loadMusic has created
        // audioPlayUtil.
        if (imageRotateUtils == null)
        {
            imageRotateUtils = new ImageRotateUtils(audio_img,5000, -1);

            audio_img.setOnClickListener(new  View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if (audioPlayUtil != null)
                    {
                        if (audioPlayUtil.isPlay())
                        {
                            audioPlayUtil.pause();
                        }
                        else
                        {
                            audioPlayUtil.resume();
                        }
                    }
                }
            });
        }
    }

    public void setVPAdapter()
    {
        // The adapter receives listEntity by reference, so getAlbum later refills that same list
        // in place and the adapter sees the new items after notifyDataSetChanged.
        listEntity = new ArrayList<AlbumEntity>();
        adapter  = new MyPageAdapter(listEntity);

        listSearch = new ArrayList<>();

        searchFragment = SearchFragment.newInstance();

        // Fires for user swipes, auto-play steps and programmatic jumps alike. It looks the item
        // up in adapter.getList(), so positions always refer to the list on screen, search results
        // included.
        img_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setCurrentItem(adapter.getList().get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The default duration is installed before the adapter is set, so the first page change
        // already uses the shorter normal animation.
        setVPScrollerTime(vpDefaultScrollTime);

        img_vp.setAdapter(adapter);
    }

    /**设置viewpager滚动速度*/
    private void setVPScrollerTime(int duration)
    {
        if (scroller == null)
        {
            scroller = new ViewPagerScroller(getMyContext());
        }

        scroller.setScrollDuration(duration);
        scroller.initViewPagerScroll(img_vp);
    }

    @Override
    protected void addLisener() {
        // Avatar and nickname both open the owner's home page; in own-album mode both views are
        // hidden, so the listeners never fire there.
        user_img.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                jumpPersonalHomePage();
            }
        });

        user_nickname.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
               jumpPersonalHomePage();
            }
        });

        attention.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // userIsNull(true) must report false before anything happens. A followed owner is
                // unfollowed; otherwise following is refused when the owner's account id equals
                // the current user id, and only then is addAttention sent.
                if (!userIsNull(true))
                {
                    if (photosHistorieseEntity.isAttention())
                    {
                        cancelAttention();
                    }
                    else
                    {
                        if (photosHistorieseEntity.getAccount_id().equals(PhotoAlbumDetailActivity.this.getUserID()))
                        {
                            showToastShortTime("不能关注自己");
                        }
                        else
                        {
                            addAttention();
                        }
                    }
                }
            }
        });

        // searchFragment was created in setVPAdapter; the callback it gets is this activity's
        // OnSearchClick, which feeds searchList.
        searchFragment.setOnSearchClickListener(this);

        write_comments_tv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // The field's focus is cleared, made focusable and requested again before
                // showSoftInput so the keyboard attaches to it. desc_area is hidden while typing
                // so the two bars do not overlap.
                write_comments_cl.setVisibility(View.VISIBLE);

                write_comments_ev.clearFocus();
                write_comments_ev.setFocusable(true);
                write_comments_ev.setFocusableInTouchMode(true);
                write_comments_ev.requestFocus();

                desc_area.setVisibility(View.GONE);

                final InputMethodManager inputManager = (InputMethodManager) write_comments_ev.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(write_comments_ev, 0);
            }
        });

        cancael_write_comments.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // Cancelling only hides the bar and keyboard; the typed text stays in the field
                // for the next time the bar opens.
                write_comments_cl.setVisibility(View.GONE);
                ScreenUtil.hintKbTwo(getMyActivity());

                desc_area.setVisibility(View.VISIBLE);
            }
        });

        commit_write_comments.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // The bar closes before the request is sent. commitComments rejects empty text
                // with a toast and clears the field only after the server accepts the comment.
                write_comments_cl.setVisibility(View.GONE);
                ScreenUtil.hintKbTwo(getMyActivity());

                commitComments(write_comments_ev);

                desc_area.setVisibility(View.VISIBLE);
            }
        });


        share.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // Any open comment bar is closed before the share popup appears; sharePhoto may
                // still return early when sharing is not allowed.
                write_comments_cl.setVisibility(View.GONE);

                sharePhoto();
            }
        });
        comments.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Comments are listed on a separate screen keyed by galary id and TYPE_PHOTO; when
                // it broadcasts comments_broadcast_intentfilter, this screen refreshes its
                // counters through getOtherInfo.
                write_comments_cl.setVisibility(View.GONE);

                CommonCommentsActivity.jumpPage(getMyContext(), photosHistorieseEntity.getGalary_id(),
                        CommonCommentsActivity.TYPE_PHOTO,null);
            }
        });
        likes.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                goOrCancelLike();
            }
        });


        // Setting a listener makes desc_area clickable, so taps on it are consumed by it instead
        // of reaching the views underneath.
        desc_area.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
            }
        });

        left_back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                myFinish();
            }
        });

        menu.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The same button shares in public mode and opens the edit, cover, search and
                // delete popup for the user's own album.
                if (isPublic)
                {
                    sharePhoto();
                }
                else
                {
                    showMorePopueWindow(menu);
                }

            }
        });

        down_img.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Saving is blocked during auto-play because the current page can change between
                // the tap and the download; otherwise permissions are checked first and downImg
                // follows.
                if (isAutoScroll)
                {
                    showToastLongTime("自动播放相册中，无法操作");
                }
                else
                {
                    initRequestPermissions();
                }
            }
        });

        auto_scroll.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Only the flag and animation duration change here. The actual stepping comes from
                // the background loop, so the first page change can follow the tap by up to about
                // four seconds.
                isAutoScroll = !isAutoScroll;

                if (isAutoScroll)
                {
                    setVPScrollerTime(vpAutoScrollTime);
                    auto_scroll.setImageResource(R.drawable.photo_play_120);
                }
                else
                {
                    setVPScrollerTime(vpDefaultScrollTime);
                    auto_scroll.setImageResource(R.drawable.photo_out_120);
                }

                // With no pages, auto-play is switched back off at once so the button never shows
                // a playing state for an empty album.
                if (adapter.getList().size()<= 0)
                {
                    isAutoScroll = false;
                    auto_scroll.setImageResource(R.drawable.photo_out_120);
                }
            }
        });

        reward_img.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Both the entity and its account id are checked before login, because
                // RewardActivity needs the owner's id as its userID extra.
                if (photosHistorieseEntity == null || StrUtil.isEmpty(photosHistorieseEntity.getAccount_id()))
                {
                    showToastShortTime("数据有误，暂时无法赞赏");
                    return;
                }

                if (!userIsNull(true))
                {
                    Intent intent = new Intent(getMyContext(), RewardActivity.class);

                    intent.putExtra("userID", photosHistorieseEntity.getAccount_id());
                    intent.putExtra("type", PayAwayHelper.reward_type_photo);
                    intent.putExtra("id", photosHistorieseEntity.getGalary_id());
                    // The broadcast action handed to RewardActivity is also registered in
                    // registerBroadCast, so a completed reward triggers getOtherInfo and updates
                    // the counters here.
                    intent.putExtra("BroadcastReceiver", PhotosHistorieseEntity.photoRewardPayOkBroadCast);

                    myStartActivity(intent);
                }
            }
        });
    }

    private void jumpPersonalHomePage()
    {
        PersonalHomePageActivity.jumpToTheActivity(getMyContext(), photosHistorieseEntity.getAccount_id());

    }

    /**
     * Starts one polling thread per call; each round it posts SCROLL_ITEM to handler rather than
     * touching img_vp, because views may only be changed on the UI thread. An interrupt is only
     * printed and the loop carries on; it ends through isAutoScrollThreadStopped.
     */
    public void setAutoScrollThread()
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isKeepLooping = true;
                while (isKeepLooping && !isAutoScrollThreadStopped)
                {
                    if (isAutoScroll)
                    {
                        if (adapter.getList().size() <= 0)
                        {
                            isAutoScroll = false;
                        }
                        else
                        {
                            handler.sendEmptyMessage(SCROLL_ITEM);
                        }
                    }
                    try {
                        // The four-second sleep sets the interval between auto-play steps; the
                        // slower scroller duration set for auto-play makes each step animate for
                        // 1500 instead of 250.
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
        // The buttons are drawn first from the values carried in the intent, then getAlbum and
        // getOtherInfo load fresh data asynchronously and redraw when they return.
        setOtherPageButtonStatus();
        getAlbum();
        getOtherInfo();
        setAutoScrollThread();
    }

    /**
     * Null-guarded so it can be called before or after any reload. Counters go through
     * StrUtil.getZeroStr, so missing values show as zero.
     */
    private void setOtherPageButtonStatus()
    {
        if (photosHistorieseEntity != null)
        {
            if (photosHistorieseEntity.isAttention())
            {
                attention.setBackgroundResource(R.drawable.shape15_333333_222222_selector);
                attention.setText("已关注");
            }
            else
            {
                attention.setBackgroundResource(R.drawable.shape15_f54343_f76969_selector);
                attention.setText("关注");
            }

            if (photosHistorieseEntity.isLike()) {
                likes.setImageResource(R.drawable.like_red_72);
            } else {
                likes.setImageResource(R.drawable.like_white_72);
            }

            likes.setTitleStr(StrUtil.getZeroStr(photosHistorieseEntity.getLikeNumber()));
            comments.setTitleStr(StrUtil.getZeroStr(photosHistorieseEntity.getNum()));
            share.setTitleStr(StrUtil.getZeroStr(photosHistorieseEntity.getTransmitNumber()));
        }
    }

    /**
     * The action sent here is also in this activity's own filter, so the same broadcast updates
     * other screens and lands in this activity's photo_broadcast_intentfilter branch as well.
     */
    public void sendPhotosHistorieseEntityBoardcast()
    {
        Intent intent = new Intent();
        intent.setAction("photo_broadcast_intentfilter");
        intent.putExtra("data", photosHistorieseEntity);
        intent.putExtra("isEdit", true);
        sendMyBroadCast(intent);
    }

    @Override
    public void registerBroadCast()
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("photo_content_broadcast_intentfilter");
        intentFilter.addAction("photo_broadcast_intentfilter");

        intentFilter.addAction("attention_broadcast_intentfilter");
        intentFilter.addAction("comments_broadcast_intentfilter");
        intentFilter.addAction("share_broadcast_intentfilter");
        intentFilter.addAction(PhotosHistorieseEntity.photoRewardPayOkBroadCast);
        intentFilter.addAction(getMyClassName());

        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {
                                              @Override
                                              public void labelOnReceive(Context context, Intent intent) {
                                                  if (intent.getAction().equals(getMyClassName()))
                                                  {
                                                      boolean isRefresh = intent.getBooleanExtra("need_refresh", false);
                                                      if (isRefresh)
                                                      {
                                                          getAlbum();
                                                      }
                                                  }
                                                  else if (intent.getAction().equals("photo_broadcast_intentfilter"))
                                                  {
                                                      // An entity edited elsewhere replaces the current
                                                      // one only when it has a non-empty galary id; the
                                                      // buttons are not redrawn in this branch.
                                                      PhotosHistorieseEntity entity = intent.getParcelableExtra("data");

                                                      if (entity != null && !StrUtil.isEmpty(entity.getGalary_id()))
                                                      {
                                                          photosHistorieseEntity = entity;
                                                      }
                                                  }
                                                  else if (intent.getAction().equals("photo_content_broadcast_intentfilter"))
                                                  {
                                                      // Only broadcasts flagged isEdit are handled.
                                                      // deletePhoto sends this action with isDelete and no
                                                      // isEdit, so its own deletion broadcast is ignored
                                                      // here.
                                                      boolean isRefresh = intent.getBooleanExtra("isEdit", false);
                                                      if (isRefresh)
                                                      {
                                                          AlbumEntity albumEntity = intent.getParcelableExtra("data");
                                                          if (albumEntity != null)
                                                          {
                                                              if (!StrUtil.isEmpty(albumEntity.getGalary_item_id()))
                                                              {
                                                                  AlbumEntity needRefreshData = null;

                                                                  int i = 0;

                                                                  // Matching is by galary_item_id, and the broadcast
                                                                  // copy replaces the entry in both lists so either
                                                                  // the full view or the search view shows the new
                                                                  // content.
                                                                  for (i = 0; i < listSearch.size(); i++)
                                                                  {
                                                                      if (albumEntity.getGalary_item_id().equals(listSearch.get(i).getGalary_item_id()))
                                                                      {
                                                                          listSearch.set(i, albumEntity);
                                                                          break;
                                                                      }
                                                                  }


                                                                  for (i = 0; i < listEntity.size(); i++)
                                                                  {
                                                                      if (albumEntity.getGalary_item_id().equals(listEntity.get(i).getGalary_item_id()))
                                                                      {
                                                                          listEntity.set(i, albumEntity);
                                                                          needRefreshData = listEntity.get(i);
                                                                          break;
                                                                      }
                                                                  }

                                                                  // Only an item found in listEntity redraws the pager
                                                                  // and moves to it; an id not found there leaves the
                                                                  // screen unchanged.
                                                                  if (needRefreshData != null)
                                                                  {
                                                                      adapter.notifyDataSetChanged();
                                                                      setCurrentItem(needRefreshData);
                                                                  }
                                                              }
                                                          }
                                                      }
                                                  }
                                                  else if (intent.getAction().equals("attention_broadcast_intentfilter"))
                                                  {
                                                      AttentionEntity entity = intent.getParcelableExtra("data");

                                                      if (entity != null)
                                                      {
                                                          // The buttons are redrawn from the current values
                                                          // first, then getOtherInfo fetches the real
                                                          // attention state and counters from the server.
                                                          setOtherPageButtonStatus();
                                                          getOtherInfo();
                                                      }
                                                  }
                                                  else if (intent.getAction().equals("comments_broadcast_intentfilter"))
                                                  {
                                                      getOtherInfo();
                                                  }
                                                  else if (intent.getAction().equals("share_broadcast_intentfilter"))
                                                  {
                                                      // A share broadcast counts only when its type is "1"
                                                      // and its event_id equals this album's galary id;
                                                      // shares of other content are ignored.
                                                      if ("1".equals(intent.getStringExtra("type")))
                                                      {
                                                          if (photosHistorieseEntity.getGalary_id().equals(intent.getStringExtra("event_id")))
                                                          {
                                                              getOtherInfo();
                                                          }
                                                      }
                                                  }
                                                  else if (intent.getAction().equals(PhotosHistorieseEntity.photoRewardPayOkBroadCast))
                                                  {
                                                      getOtherInfo();
                                                  }
                                              }
                                          }, intentFilter
        );
    }

    //获取相册相册信息
    public void getAlbum()
    {
        // Posts galary_id. On result true with a non-empty data array, listEntity is refilled in
        // place and the adapter notified; an empty array or a false result leaves the current
        // pages as they are.
        new MyRequest("http://www.photo-service.example/appgalary/galary",HttpMethod.POST,this)
        .setNeedProgressDialog(true).setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败")
                .addStringParameter("galary_id",galary_id)
                .execute(new InternetCallBack<String>(){
                    @Override
                    public void onSuccess(String arg0) {

                        JSONObject obj = JSON.parseObject(arg0);

                        if (obj.getBoolean("result"))
                        {
                            List<AlbumEntity> listResult = JSON.parseArray(obj.getString("data"), AlbumEntity.class);

                            if (listResult != null && listResult.size()>0)
                            {
                                titleList.clear();

                                for (AlbumEntity entity: listResult)
                                {
                                    titleList.add(new SimpleTitleEntity(
                                            StrUtil.getEmptyStr(entity.getGalary_item_title()),
                                            StrUtil.getEmptyStr(entity.getPhoto_time())));
                                }

                                listEntity.clear();
                                listEntity.addAll(listResult);

                                adapter.notifyDataSetChanged();

                                // The opening page is the first item when currentID is empty,
                                // otherwise the item with that id. An id that is not found selects
                                // nothing here.
                                if (StrUtil.isEmpty(currentID))
                                {
                                    setCurrentItem(listEntity.get(0));
                                }

                                for (int i = 0; i < listEntity.size(); i++)
                                {
                                    if (!StrUtil.isEmpty(currentID) && currentID.equals(listEntity.get(i).getGalary_item_id()))
                                    {
                                        setCurrentItem(listEntity.get(i));
                                        break;
                                    }
                                }

                                if (listEntity != null && listEntity.size()>0)
                                {

                                    // Only the first item's music path counts for the whole album;
                                    // an item without one means no music.
                                    music_path = StrUtil.isEmpty(listEntity.get(0).getMusic_path())?"":listEntity.get(0).getMusic_path();

                                    if (!StrUtil.isEmpty(music_path))
                                    {
                                        loadMusic();
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * The player is created once and reused, so a reload that calls this again hands the path to
     * the existing player instead of creating a second one.
     */
    public void loadMusic()
    {
        if (!StrUtil.isEmpty(music_path))
        {
            if (audioPlayUtil == null)
            {
                audioPlayUtil = new AudioPlayUtil(getMyActivity());
            }

            audio_img.setVisibility(View.VISIBLE);
            audioPlayUtil.setImageRotateUtils(imageRotateUtils);
            audioPlayUtil.startAudioSource(music_path);
        }
        else
        {
            if (audioPlayUtil != null)
            {
                audioPlayUtil.stop();
            }
        }
    }


    //获取相册相关信息
    public void getOtherInfo()
    {
        // Counters for the current user and this album; type "2" is the same code the like request
        // sends. The request runs silently with no progress dialog or error text.
        new MyRequest("http://www.photo-service.example/appUserLike/selectUserLikeOrCommentOrTransmitOthersMessage",HttpMethod.POST, this)
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("")
                .addStringParameter("sys_account_id",getUserID())
                .addStringParameter("event_id",photosHistorieseEntity.getGalary_id())
                .addStringParameter("type","2")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);

                        if (sre.isResult()) {
                            JSONObject dataJson = JSON.parseObject(sre.getData());
                            if (dataJson != null) {

                                // Every field goes through StrUtil.getZeroStr before being stored,
                                // so a missing key keeps the entity's counters numeric; the redraw
                                // and broadcast follow only when data parsed.
                                photosHistorieseEntity.setIsLike(StrUtil.getZeroStr(dataJson.getString("isLike")));
                                photosHistorieseEntity.setIsAttention(StrUtil.getZeroStr(dataJson.getString("isAttention")));
                                photosHistorieseEntity.setLikeNumber(StrUtil.getZeroStr(dataJson.getString("likeNumber")));
                                photosHistorieseEntity.setRewardNumber(StrUtil.getZeroStr(dataJson.getString("rewardNumber")));

                                photosHistorieseEntity.setNum(StrUtil.getZeroStr(dataJson.getString("comment_num")));
                                photosHistorieseEntity.setTransmitNumber(StrUtil.getZeroStr(dataJson.getString("transmitNumber")));


                                setOtherPageButtonStatus();
                                sendPhotosHistorieseEntityBoardcast();
                            }
                        }
                    }
                });
    }

    private void setCurrentItem(AlbumEntity albumEntity)
    {
        if (albumEntity != null)
        {
            // The position comes from indexOf on the shown list, so it depends on AlbumEntity
            // equality.
            int position = adapter.getList().indexOf(albumEntity);
            img_vp.setCurrentItem(position);

            // Own albums show the title with an edit icon wired to editDescClick, and the
            // placeholder 添加描述 when the title is empty; public albums show the plain title.
            if (!isPublic)
            {
                desc.setText(TextViewHelper.setLeftImage(getMyContext(),
                        StrUtil.isEmpty(albumEntity.getGalary_item_title()) ? "添加描述" : albumEntity.getGalary_item_title(),
                        R.drawable.photo_edit_42, desc, editDescClick));
            }
            else
            {
                desc.setText(StrUtil.getEmptyStr(albumEntity.getGalary_item_title()));
            }

            // Position is zero-based, so the third page of ten is shown as "- 3/10-".
            progress.setText("- " + (position + 1) + "/" + adapter.getList().size()+ "-");
        }
        else
        {
            // A null item hides the caption bar; searchList passes null when the shown list has no
            // items.
            desc_area.setVisibility(View.GONE);
        }
    }

    private HintPopupWindow hintPopupWindow;

    /**
     * Labels and listeners are two parallel lists: label i opens listener i, so both lists must
     * gain entries in the same order. A new popup is built on every tap and the field keeps the
     * newest one so its listeners can dismiss it.
     */
    private void showMorePopueWindow(View view)
    {
        ArrayList<String> strList = new ArrayList<String>();
        ArrayList<View.OnClickListener> clickList = new ArrayList<View.OnClickListener>();

        strList.add("编辑");
        View.OnClickListener editPhoto = new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                hintPopupWindow.dismissPopupWindow();

                // Edit, cover and delete are refused during auto-play because they act on
                // whichever page is current at the moment they run.
                if (isAutoScroll)
                {
                    showToastLongTime("自动播放相册中，无法操作");
                }
                else
                {
                    if (listEntity != null && listEntity.size()>0)
                    {
                        editPhoto();
                    }
                    else
                    {
                        showToastShortTime("当前无内容可以编辑");
                    }
                }
            }
        };
        clickList.add(editPhoto);

        strList.add("设置封面");
        View.OnClickListener setCover = new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                hintPopupWindow.dismissPopupWindow();

                if (isAutoScroll)
                {
                    showToastLongTime("自动播放相册中，无法操作");
                }
                else
                {
                    setCoverPhoto();
                }
            }
        };
        clickList.add(setCover);

        strList.add("搜索");
        View.OnClickListener search_rl = new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // The fragment reports the entered keyword back through OnSearchClick, which calls
                // searchList.
                searchFragment.show(getSupportFragmentManager(), "SearchFragment");

                hintPopupWindow.dismissPopupWindow();
            }
        };
        clickList.add(search_rl);

        strList.add("删除");
        View.OnClickListener deletePhoto = new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                hintPopupWindow.dismissPopupWindow();

                if (isAutoScroll)
                {
                    showToastLongTime("自动播放相册中，无法操作");
                }
                else
                {
                    if (listEntity != null && listEntity.size()>0)
                    {
                        // Deletion only starts after confirmation in the dialog; the dialog is
                        // closed through the callback's cancel helper after the request is sent.
                        ConnectSetDialog.showCustom(getMyActivity(), "温馨提示", "是否删除当前页面图片？", "删除",
                                new DialogCallBackAbstract() {
                                    @Override
                                    public void onClick(AlertDialog dialog) {
                                        deletePhoto();
                                        super.setCancelCallBack(dialog);
                                    }
                                },
                                "取消",null);
                    }
                    else
                    {
                        showToastShortTime("当前无内容可删除");
                    }
                }
            }
        };
        clickList.add(deletePhoto);

        hintPopupWindow = new HintPopupWindow(getMyActivity(),
                strList
                ,clickList);
        hintPopupWindow.showPopupWindow(view);
    }

    /**
     * Only own albums send this. The current page's content path becomes the cover, and the entity
     * returned by the server replaces the local one and is broadcast.
     */
    public void setCoverPhoto()
    {
        if (!isPublic)
        {
            new MyRequest("http://www.photo-service.example/appusergalary/updateGalaryPhoto", HttpMethod.POST,this)
                    .setNeedProgressDialog(true).setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败")
                    .addStringParameter("galary_id",photosHistorieseEntity.getGalary_id())
                    .addStringParameter("upload_file_path",
                            (adapter.getItem(img_vp.getCurrentItem())).getGalary_item_content())
                    .execute(new InternetCallBack<String>(){
                        @Override
                        public void onSuccess(String arg0) {
                            ServerResultEntity sre = JSON.parseObject(arg0,ServerResultEntity.class);

                            showToastShortTime(sre.getMessage());

                            if (sre.isResult())
                            {
                                PhotosHistorieseEntity entity = JSON.parseObject(sre.getData(), PhotosHistorieseEntity.class);

                                if (entity!= null && !StrUtil.isEmpty(entity.getGalary_id()))
                                {
                                    photosHistorieseEntity = entity;
                                    sendPhotosHistorieseEntityBoardcast();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Opens the editor with the item on the current page. Saved edits return through
     * photo_content_broadcast_intentfilter with isEdit set, which updates both lists.
     */
    public void editPhoto()
    {
        if (!isPublic)
        {
            Intent intent = new Intent(this, EditPhotoContentActivity.class);
            intent.putExtra("AlbumEntity",adapter.getList().get(img_vp.getCurrentItem()));
            myStartActivity(intent);
        }
    }

    @Override
    public void OnSearchClick(String keyword) {
        searchList(keyword);
    }

    /**
     * Matches titles with String.contains, which is case-sensitive; null titles are turned into
     * strings by StrUtil.getNullStr first. For titles "beach day", "Beach" and "city", the keyword
     * "each" keeps the first two and "beach" keeps only the first.
     */
    public void searchList(String keyword)
    {
        if (adapter.getList().size() > 0)
        {
            if (!StrUtil.isEmpty(keyword))
            {
                if (listEntity != null && listEntity.size() > 0) {

                    listSearch.clear();

                    for (int i = 0; i < listEntity.size(); i++) {
                        AlbumEntity entity = listEntity.get(i);
                        String title = entity.getGalary_item_title();

                        if (StrUtil.getNullStr(title).contains(keyword))
                        {
                            listSearch.add(entity);
                        }
                    }

                    // No match leaves the current view unchanged and returns before the jump to
                    // the first page.
                    if (listSearch.size() <= 0)
                    {
                        showToastShortTime("暂无数据");
                        return;
                    }
                    else
                    {
                        adapter.setList(listSearch);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            else
            {
                // An empty keyword restores the full list, but only when an earlier search left
                // matches in listSearch; otherwise it shows 暂无数据 and keeps the current view.
                if (listSearch.size() <= 0)
                {
                    showToastShortTime("暂无数据");
                    return;
                }
                else
                {
                    adapter.setList(listEntity);
                    adapter.notifyDataSetChanged();
                }
            }

            // After any change of list the pager jumps to the first item, so the caption and
            // counter describe the new list.
            setCurrentItem(adapter.getList().size()>0? adapter.getList().get(0):null);
        }
        else
        {
            showToastShortTime("暂无数据");
        }
    }

    //添加关注
    public void addAttention()
    {
        // Succeeds only when the server returns an AttentionEntity with a follower id. The local
        // flag is then set without a re-fetch, and the buttons are redrawn and broadcast.
        new MyRequest("http://www.photo-service.example/appAttention/insertUserAttention", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("添加关注中..").setOtherErrorShowMsg("添加关注失败")
                .addStringParameter("follower_id",getUserID())
                .addStringParameter("followed_id",photosHistorieseEntity.getAccount_id())
                .execute(new InternetCallBack<String>(){
                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);

                        ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);
                        showToastShortTime(sre.getMessage());
                        if (sre.isResult())
                        {
                            AttentionEntity result = JSON.parseObject(sre.getData(), AttentionEntity.class);

                            if (result != null && !StrUtil.isEmpty(result.getFollower_id()))
                            {
                                photosHistorieseEntity.setIsAttention(true);
                                setOtherPageButtonStatus();
                                sendPhotosHistorieseEntityBoardcast();
                            }
                        }
                    }
                });
    }

    //取关注
    public void cancelAttention()
    {
        // On result true the local flag is cleared, the buttons redrawn and the entity broadcast;
        // no counters are re-fetched.
        new MyRequest("http://www.photo-service.example/appAttention/cancelUserAttention", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("取消关注中..").setOtherErrorShowMsg("取消关注失败")
                .addStringParameter("follower_id",getUserID())
                .addStringParameter("followed_id",photosHistorieseEntity.getAccount_id())
                .execute(new InternetCallBack<String>(){
                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);

                        ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);
                        showToastShortTime(sre.getMessage());
                        if (sre.isResult())
                        {
                            photosHistorieseEntity.setIsAttention(false);
                            setOtherPageButtonStatus();
                            sendPhotosHistorieseEntityBoardcast();
                        }
                    }
                });
    }

    private void goOrCancelLike()
    {
        if (!userIsNull(true))
        {
            // likeOrCancel is "2" when the album is already liked, which cancels the like, and "1"
            // otherwise. The server's new isLike and likeNumber are stored as returned, and the
            // redraw applies getZeroStr to the count.
            new MyRequest("http://www.photo-service.example/appUserLike/insertOrCancelUserLike",HttpMethod.POST,getMyActivity())
                    .setNeedProgressDialog(true).setOtherErrorShowMsg("操作失败").setProgressMsg("操作中..")
                    .addStringParameter("sys_account_id",getUserID())
                    .addStringParameter("type","2")
                    .addStringParameter("event_id",photosHistorieseEntity.getGalary_id())
                    .addStringParameter("likeOrCancel",photosHistorieseEntity.isLike()?"2":"1")
                    .execute(new InternetCallBack<String>(){
                        @Override
                        public void onSuccess(String arg0) {

                            ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);
                            showToastShortTime(sre.getMessage());

                            if (sre.isResult())
                            {
                                JSONObject data = JSONObject.parseObject(sre.getData());
                                photosHistorieseEntity.setIsLike(data.getString("isLike"));
                                photosHistorieseEntity.setLikeNumber(data.getString("likeNumber"));

                                setOtherPageButtonStatus();
                                sendPhotosHistorieseEntityBoardcast();
                            }
                        }
                    });
        }
    }

    /**删除照片*/
    public void deletePhoto()
    {
        // The item is identified by its content path on the current page, not by its item id.
        // Removal assumes the pager has not moved since the confirmation.
        new MyRequest("http://www.photo-service.example/appusergalary/deleteAppGalaryItem", HttpMethod.POST,this)
        .setNeedProgressDialog(true).setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败")
                .addStringParameter("galary_id",photosHistorieseEntity.getGalary_id())
                .addStringParameter("galary_item_content",adapter.getItem(img_vp.getCurrentItem()).getGalary_item_content())
                .execute(new InternetCallBack<String>(){
            @Override
            public void onSuccess(String arg0) {

                JSONObject obj = JSON.parseObject(arg0);

                showToastShortTime(obj.getString("message"));

                if (obj.getBoolean("result"))
                {
                    PhotosHistorieseEntity entity = JSON.parseObject(obj.getString("data"), PhotosHistorieseEntity.class);

                    if (entity != null && !StrUtil.isEmpty(entity.getGalary_id()))
                    {
                        // The server's updated album entity replaces the local one and goes out on
                        // the same action other screens use for album changes.
                        photosHistorieseEntity = entity;

                        Intent intent = new Intent();
                        intent.putExtra("data", entity);
                        intent.putExtra("isEdit", true);
                        intent.setAction("photo_broadcast_intentfilter");
                        sendMyBroadCast(intent);
                    }

                    /*发送广播，刷新详情*/

                    {
                        int position = img_vp.getCurrentItem();

                        Intent intent = new Intent();
                        // Sent before the item leaves the lists so the broadcast carries the
                        // deleted item.
                        intent.putExtra("data", adapter.getItem(position));
                        intent.putExtra("isDelete", true);
                        intent.setAction("photo_content_broadcast_intentfilter");

                        sendMyBroadCast(intent);

                        // 先取出被删除的条目，避免第一次删除后下标指向别的条目
                        AlbumEntity deletedItem = adapter.getItem(position);

                        // List.remove(Object) drops the first equal element, so the same object is
                        // removed from both lists whichever one the adapter shows.
                        if (listEntity.size() >0)
                        {
                            listEntity.remove(deletedItem);
                        }

                        if (listSearch.size() >0)
                        {
                            listSearch.remove(deletedItem);
                        }

                        adapter.notifyDataSetChanged();

                        if (adapter.getList().size()>0)
                        {
                            // The old index is clamped to the new last page. Deleting the last of
                            // five pages, index 4, leaves four pages, so 4 is above 3 and the
                            // pager moves to index 3.
                            position = position > adapter.getList().size() - 1? adapter.getList().size() - 1:position;
                            setCurrentItem(adapter.getList().get(position));
                        }
                        else
                        {
                            // Once the shown list is empty there is nothing left to show, so the
                            // screen closes.
                            myFinish();
                        }
                    }
                }
            }
        });
    }


    //初始化权限
    private void initRequestPermissions()
    {
        // Both storage and camera are required before saving; if either is missing, both are
        // requested with code REQUEST_PERMISSION and the result arrives in
        // onRequestPermissionsResult.
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,};

        if (ContextCompat.checkSelfPermission(getMyContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getMyContext(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            downImg();

        } else {
            // 如果没有授权，则请求授权
            ActivityCompat.requestPermissions(getMyActivity(), permissions, REQUEST_PERMISSION);
        }
    }


    public static final int REQUEST_PERMISSION = 0;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION:
                // 如果请求被拒绝，那么通常grantResults数组为空
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //申请成功，进行相应操作
                    downImg();

                } else {
                    //申请失败，可以继续向用户解释。
                    showToastShortTime("你拒绝了本地文件读取权限，所以不能进行相片操作");
                }
                return;
        }
    }

    /**下载图片*/
    private void downImg()
    {
        if (listEntity != null && listEntity.size()>0)
        {
            // The path comes from the adapter's current page, which may be a search result, and is
            // prefixed with the application's image domain.
            String path = (adapter.getItem(img_vp.getCurrentItem())).getGalary_item_content();

            if (!StrUtil.isEmpty(path))
            {
                final String imgsUrl = MyApplication.getInstance().getQiNiuDamainStr() + (path);

                // Glide's submit().get() blocks until the image is loaded, so the download runs on
                // its own thread. The dialog is opened and closed through handler, and saving and
                // toasts are posted back to the UI thread.
                new Thread(new Runnable(){
                    @Override
                    public void run() {
                        try {

                            handler.sendMessage(handler.obtainMessage(SHOW_DIALOG));

                            final Bitmap myBitmap = Glide.with(getMyActivity()).asBitmap().load(imgsUrl).submit().get();

                            runOnUiThread(new Runnable(){
                                @Override
                                public void run() {
                                    ImageUtil.saveImageToGallerys(getMyContext(),myBitmap);
                                    showToastShortTime("成功保存到相册");

                                    handler.sendMessage(handler.obtainMessage(CLOSE_DIALOG));

                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                            // On any failure the dialog is closed through handler and the toast
                            // runs on the UI thread.
                            handler.sendMessage(handler.obtainMessage(CLOSE_DIALOG));
                            runOnUiThread(new Runnable(){
                                @Override
                                public void run() {
                                    showToastShortTime("保存失败..");
                                }
                            });
                        }
                    }
                }).start();
            }
            else
            {
                showToastShortTime("没有文件可以保存");
            }
        }
        else
        {
            showToastShortTime("相册没有照片");
        }
    }

    /**
     * Message codes for handler: SHOW_DIALOG and CLOSE_DIALOG come from the save thread, and
     * SCROLL_ITEM comes from the auto-play loop.
     */
    private static final int SHOW_DIALOG = 11;
    private static final int CLOSE_DIALOG = 12;

    private static final int SCROLL_ITEM = 13;

    /**
     * Built with the Callback-only constructor, so it is bound to the looper of the thread that
     * constructs the activity; every message here touches views and runs there.
     */
    Handler handler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what)
            {
                case SCROLL_ITEM:
                    if (adapter.getList().size() > 0 && isAutoScroll)
                    {
                        // Wraps after the last page: on page 9 of 10 the next index is 10, which
                        // is above 9, so the pager animates back to 0.
                        int position = img_vp.getCurrentItem() + 1;
                        img_vp.setCurrentItem(position > adapter.getList().size() - 1? 0: position, true);
                    }
                    else
                    {
                        // An empty list or a flag already turned off stops auto-play and resets
                        // the icon, so a stale message does not leave the button showing a playing
                        // state.
                        isAutoScroll = false;
                        auto_scroll.setImageResource(R.drawable.photo_out_120);
                    }
                    break;
                case SHOW_DIALOG:
                    {
                        sDialog = new SpotsDialog(getMyContext(), "保存图片中..");
                        sDialog.show();
                    }
                    break;
                case CLOSE_DIALOG:
                    if(sDialog != null)
                    {
                        sDialog.onStop();
                        sDialog.cancel();
                        sDialog.dismiss();
                    }
                    break;

            }
            // Returning false lets the Handler also call its own handleMessage, which does nothing
            // for a Handler built this way.
            return false;
        }
    });

    @Override
    protected void onPause() {
        // Playback pauses whenever the screen leaves the foreground, and onResume restarts it when
        // the player is not playing.
        if (audioPlayUtil != null)
        {
            audioPlayUtil.pause();
        }

        super.onPause();
    }

    public void stop(String path)
    {
        if (audioPlayUtil != null)
        {
            audioPlayUtil.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (audioPlayUtil != null && !audioPlayUtil.isPlay())
        {
            audioPlayUtil.resume();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the music, tells the polling thread to end after its sleep, and drops any queued
        // SCROLL_ITEM or dialog messages so none run on a destroyed activity.
        super.onDestroy();

        stop(music_path);

        isAutoScrollThreadStopped = true;

        handler.removeCallbacksAndMessages(null);
    }

    /**提交评论*/
    public void commitComments(final EditText content)
    {
        // Blank input is rejected before the login check, so a guest with empty text sees the
        // empty-text toast first.
        if (StrUtil.isEmpty(content.getText()))
        {
            showToastShortTime("请输入评论内容");
            return;
        }

        if (!userIsNull(true))
        {
            new MyRequest("http://www.photo-service.example/appComment/insertComment", HttpMethod.POST,this)
                    .setNeedProgressDialog(true).setProgressMsg("提交中..").setOtherErrorShowMsg("加载失败")
                    .addStringParameter("galary_id",photosHistorieseEntity.getGalary_id())
                    .addStringParameter("content",content.getText().toString())
                    .addStringParameter("sys_account_id",getUserID())
                    .execute(new InternetCallBack<String>(){
                        @Override
                        public void onSuccess(String arg0) {
                            JSONObject obj = JSON.parseObject(arg0);

                            if (obj.getBoolean("result"))
                            {
                                content.setText("");
                                showToastShortTime(obj.getString("message"));

                                // The comment counter is bumped locally instead of re-fetched, so
                                // "7" becomes "8", then redrawn and broadcast.
                                photosHistorieseEntity.setNum(""+ (StrUtil.getZeroInt(photosHistorieseEntity.getNum()) + 1));
                                setOtherPageButtonStatus();
                                sendPhotosHistorieseEntityBoardcast();
                            }
                        }
                    });
        }
    }

    public void sharePhoto()
    {
        // StrUtil.canShare decides whether this album may be shared; when it refuses, nothing is
        // prepared and no popup appears.
        if (StrUtil.canShare(photosHistorieseEntity.getShared_flg(), StrUtil.PHOTO, true, getMyContext()))
        {
        }
        else
        {
            return;
        }

        // shareListener carries the album id, the user id and type "1", the same type the share
        // broadcast branch in registerBroadCast checks.
        shareListener.setEvent_id(photosHistorieseEntity.getGalary_id());
        shareListener.setSys_account_id(getUserID());
        shareListener.setType("1");

        ShareUtils.ShareBean shareBean = new ShareUtils().new ShareBean();
        shareBean.setTitle(photosHistorieseEntity.getGalary_title());
        shareBean.setDesc(photosHistorieseEntity.getGalary_title());
        String shareUrl = "http://www.photo-service.example/appgalary/selectMemberGalary/1/" + photosHistorieseEntity.getGalary_id();
        shareBean.setShareUrl(shareUrl);

        List<String> imgUrlsList = new ArrayList<>();
        String s = "";

        // The preview image is the first path in upload_file_path with the image domain prepended;
        // with no paths the URL is an empty string and the logo resource is given as the local
        // fallback.
        List<String> imgUrl = StrUtil.strToList(photosHistorieseEntity.getUpload_file_path());

        if (imgUrl != null && imgUrl.size()>0)
        {
            s = MyApplication.getInstance().getQiNiuDamainStr() + imgUrl.get(0);
        }

        imgUrlsList.add(s);

        shareBean.setImageUrls(imgUrlsList);
        shareBean.setImgUrl(s);
        shareBean.setDefaultLocalRes(R.drawable.logo);

        ShareUtils.showShareMorePopWindow(shareBean, this.getMyActivity(), api,
                mTencent, shareListener, shareHandler,getUser_2()
                ,"1", photosHistorieseEntity.getGalary_id(),false,null,null,null,null);

    }

    @Override
    public void onWbShareSuccess() {
        // A completed share asks ShareConnectUtils to add points for this user and album, with
        // type "1".
        new ShareConnectUtils().goAddIntegral(getMyActivity(), getUserID(), photosHistorieseEntity.getGalary_id(), "1", false);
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
     * Holds a reference to whichever list it is given, never a copy; setList swaps the reference
     * and callers must call notifyDataSetChanged themselves.
     */
    class MyPageAdapter extends PagerAdapter {

        private List<AlbumEntity> list ;

        public MyPageAdapter(List<AlbumEntity> list)
        {
            this.list = list;
        }

        public void setList(List<AlbumEntity> list)
        {
            this.list = list;
        }

        public List<AlbumEntity> getList() {
            return list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Counts how many pages still need rebuilding after the last notifyDataSetChanged;
         * getItemPosition uses it up.
         */
        private  int mChildCount = 0;

        @Override
        public void notifyDataSetChanged() {
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // Each call after a notify uses up one count and answers POSITION_NONE, so the
            // ViewPager drops and re-inflates its live pages even when the item objects are the
            // same. With five pages, up to five calls return POSITION_NONE before the default
            // answer applies.
            if (mChildCount > 0) {
                mChildCount --;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the inflated layout itself as the page key, so identity
            // comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is inflated fresh and gets a PhotoView with zoom and rotation turned on.
            View imageLayout = getMyActivity().getLayoutInflater().inflate(
                    R.layout.galary_viewpager_item, container, false);
            PhotoView imageView = imageLayout
                    .findViewById(R.id.img);

            imageView.enable();
            imageView.enableRotate();

            String path = MyApplication.getInstance().getQiNiuDamainStr() +
                    list.get(position).getGalary_item_content();

            GlideUtil.setImg(imageView, getMyContext(), path);

            imageView.setVisibility(View.VISIBLE);

            imageView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Tapping the photo toggles the caption bar and always closes the comment bar
                    // and keyboard.
                    if (desc_area.getVisibility() == View.GONE)
                    {
                        desc_area.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        desc_area.setVisibility(View.GONE);
                    }
                    write_comments_cl.setVisibility(View.GONE);
                    ScreenUtil.hintKbTwo(getMyActivity());
                }
            });

            // Adding at index 0 inserts each new page below views already in the container.
            container.addView(imageLayout, 0);

            return imageLayout;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null saves no page state, so nothing from this adapter is kept when the
            // pager's state is saved and restored.
            return null;
        }

        public AlbumEntity getItem(int position)
        {
            // Reads from the list currently shown, so callers pass img_vp.getCurrentItem() and get
            // the visible item, search results included.
            return list.get(position);
        }
    }
}
