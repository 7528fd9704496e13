/*
 * Shows QR codes for a history museum in one or more tabbed fragments and lets the user share a
 * snapshot of a page to WeChat, Weibo or QQ. The page type read from the intent sets the title and
 * the long share URL, and decides which mode fragments are created; each fragment gets three
 * callbacks from this activity. When a fragment asks for the bitmap, getData shortens the URL
 * through a server call and startSetQRBitmap renders the code on a worker thread. The handler then
 * pushes the result into the visible fragment. The short URL and the bitmap are cached in fields,
 * so later requests skip those steps.
 */
package com.example.kstxservice.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.androidkun.xtablayout.XTabLayout;
import com.example.kstxservice.adapter.MyBaseFragementTableAdapter;
import com.example.kstxservice.dialog.SpotsDialog;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.interfaces.GetParentObject;
import com.example.kstxservice.interfaces.OnItemClickCallBackI;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.fragment.historymuseumqrcodefrgment.HistoryMuseumQRCodeDedicatedFragment;
import com.example.kstxservice.ui.fragment.historymuseumqrcodefrgment.HistoryMuseumQRCodeStandardFragment;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.ui.viewpagerhelp.MyCustomViewPager;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.BitmapUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

//所有我的展板的二维码（包含共建的）
public class HistoryMuseumQRCodeActivity extends BaseWithShareAppCompatActivity {
    private MyTopBar topBar;

    private XTabLayout tablayout;
    private MyCustomViewPager viewPager;

    private MyBaseFragementTableAdapter adapter;

    /**
     * Parallel lists: the tab title at index i belongs to the fragment at index i. Each add*
     * method appends one of each, which keeps the adapter aligned.
     */
    private List<String> itemTitles = new ArrayList<>();
    private List<MyBaseFragment> fragments = new ArrayList<>();

    /**
     * Mode codes passed as the last argument of each fragment's newInstance; TOGETHER_MODE is used
     * only on the co-built museum page.
     */
    public final static int NORMAL_MODE = 1;//通用模式
    public final static int RESUME_MODE = 2;//简历模式
    public final static int ENTERPRISE_MODE = 3;//企业模式
    public final static int DEDICATED_MODE = 4;//专用模式
    public final static int TOGETHER_MODE = 5;//共建模式

    /**
     * Page-type codes read from the intent in initData. Types 1 and 3 set a share URL and add
     * fragments; types 2 and 4 set only a title and add no fragment.
     */
    public final static int CREATE_BYMYSELF_HISTORYMUSEUM = 1;//创建自己的历史馆（二维码）
    public final static int CREATE_BYMYSELF_PANELS = 2;//创建自己的展板（二维码）
    public final static int CREATE_TOGETHER_HISTORYMUSEUM = 3;//创建共建的历史馆（二维码）
    public final static int CREATE_TOGETHER_PANELS = 4;//创建共建的展板（二维码）

    int showPageType;//1=自己的历史馆//2=自己的展板//3=作为共建的历史馆//4=作为共建的展板

    private HistoryMuseumEntity historyMuseumEntity;

    /**
     * Flags for shareToQQ; any value other than SHARE_QQ takes the branch that adds cflag.
     * CREATE_QRCODE is also a handler message code.
     */
    private int SHARE_QQ = 1;
    private final int SHARE_FRIENDS = 2;
    private final int CREATE_QRCODE = 3;

    /**
     * Only the most recent dialog is held; ClOSE_DIALOG closes whichever dialog this field points
     * to at that moment.
     */
    SpotsDialog sDialog;
    /**
     * Handler message codes, kept distinct from CREATE_QRCODE (3) so the handler's switch tells
     * them apart.
     */
    private final int SHOW_DIALOG = 10;
    private final int ClOSE_DIALOG = 11;

    private OnItemClickCallBackI onItemClickCallBackI;
    /**
     * One callback supplies the QR bitmap and the other the museum entity; both are created lazily
     * by their getters.
     */
    private GetParentObject getParentBitmap;
    private GetParentObject getParentHistoryMuseum;

    /**
     * urlReal is the long link built in initData, urlShort caches the shortened link, and qrBitMap
     * caches the rendered code. Later getData calls reuse them instead of repeating the request or
     * the render.
     */
    private String urlReal;
    private String urlShort;
    Bitmap qrBitMap;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_history_musem_qrcode);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        tablayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    protected void initData() {
        // Defaults to NORMAL_MODE, which is 1 and so equal to CREATE_BYMYSELF_HISTORYMUSEUM:
        // without the extra the page shows the own-museum title and four tabs.
        showPageType = getMyIntent().getIntExtra("", NORMAL_MODE);
        // Types 1 and 3 read the history id from this entity, so it must be present for them.
        historyMuseumEntity = getMyIntent().getParcelableExtra("history_museum_entity");

        switch (showPageType) {
            case CREATE_BYMYSELF_HISTORYMUSEUM:
                topBar.setTitle("馆二维码");
                // The URL ends with the user id and then the museum id, e.g. user 7 and museum 42
                // give .../shareOfficialHistory/7/42.
                urlReal = "http://www.museum-service.example/appUserOfficialHistory/shareOfficialHistory/" + getUserID() + "/" + historyMuseumEntity.getOfficial_history_id();
                break;
            case CREATE_BYMYSELF_PANELS:
                topBar.setTitle("展板二维码");
                break;
            case CREATE_TOGETHER_HISTORYMUSEUM:
                topBar.setTitle("共建馆二维码");
                urlReal = "http://www.museum-service.example/appInvite/inviteJoinCommonHistory/" + getUserID() + "/" + historyMuseumEntity.getOfficial_history_id();
                break;
            case CREATE_TOGETHER_PANELS:
                topBar.setTitle("共建展板二维码");
                break;
        }

        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
            }
        });

        // initPageData must run before setTableLayout, because the adapter and the tab count are
        // built from the lists it fills.
        initPageData();
        setTableLayout();
    }

    private void initPageData() {
        // Each getter creates its callback once and caches it in its field, so every fragment
        // shares the same three instances.
        onItemClickCallBackI = getOnItemClickCallBackI();
        getParentBitmap = getParentBitbmap();
        getParentHistoryMuseum = getGetParentHistoryMuseum();

        switch (showPageType) {
            case CREATE_BYMYSELF_HISTORYMUSEUM:
                addNormalMode();
                addResumeMode();
                addEnterpriseMode();
                addDedicatedMode();
                break;
            case CREATE_BYMYSELF_PANELS:
                break;
            case CREATE_TOGETHER_HISTORYMUSEUM:
                addTogetherMode();
                break;
            case CREATE_TOGETHER_PANELS:
                break;
        }

        // Hands the callbacks to each fragment before the adapter attaches it; a fragment of any
        // other type receives none.
        for (MyBaseFragment baseFragment : fragments) {
            if (baseFragment instanceof HistoryMuseumQRCodeStandardFragment) {
                ((HistoryMuseumQRCodeStandardFragment) baseFragment).setOnItemClickCallBackI(onItemClickCallBackI);
                ((HistoryMuseumQRCodeStandardFragment) baseFragment).setGetParentBitmap(getParentBitmap);
                ((HistoryMuseumQRCodeStandardFragment) baseFragment).setGetParentHistoryMuseum(getParentHistoryMuseum);
            } else if (baseFragment instanceof HistoryMuseumQRCodeStandardFragment) {
                ((HistoryMuseumQRCodeStandardFragment) baseFragment).setOnItemClickCallBackI(onItemClickCallBackI);
                ((HistoryMuseumQRCodeStandardFragment) baseFragment).setGetParentBitmap(getParentBitmap);
                ((HistoryMuseumQRCodeStandardFragment) baseFragment).setGetParentHistoryMuseum(getParentHistoryMuseum);
            } else if (baseFragment instanceof HistoryMuseumQRCodeDedicatedFragment) {
                ((HistoryMuseumQRCodeDedicatedFragment) baseFragment).setOnItemClickCallBackI(onItemClickCallBackI);
                ((HistoryMuseumQRCodeDedicatedFragment) baseFragment).setGetParentBitmap(getParentBitmap);
                ((HistoryMuseumQRCodeDedicatedFragment) baseFragment).setGetParentHistoryMuseum(getParentHistoryMuseum);
            }
        }
    }

    private void addNormalMode() {
        // Arguments: page index, a flag set only for the first page, the page type and the mode
        // code.
        fragments.add(HistoryMuseumQRCodeStandardFragment.newInstance(0, true, showPageType, NORMAL_MODE));
        itemTitles.add("通用");
    }

    private void addResumeMode() {
        fragments.add(HistoryMuseumQRCodeStandardFragment.newInstance(1, false, showPageType, RESUME_MODE));
        itemTitles.add("简历");
    }

    private void addEnterpriseMode() {
        fragments.add(HistoryMuseumQRCodeStandardFragment.newInstance(2, false, showPageType, ENTERPRISE_MODE));
        itemTitles.add("企业");
    }

    private void addDedicatedMode() {
        fragments.add(HistoryMuseumQRCodeDedicatedFragment.newInstance(3, false, showPageType, DEDICATED_MODE));
        itemTitles.add("专用");
    }


    private void addTogetherMode() {
        // This is the only fragment on a co-built museum page, so, like addNormalMode, it takes
        // index 0 and the first-page flag.
        fragments.add(HistoryMuseumQRCodeStandardFragment.newInstance(0, true, showPageType, TOGETHER_MODE));
        itemTitles.add("共建");
    }

    public void setTableLayout() {
        adapter = new MyBaseFragementTableAdapter(getSupportFragmentManager(), getMyContext(), fragments, itemTitles);
        // With one fragment, as for type 3, the tab bar is hidden. Type 1 adds four fragments and
        // shows four tabs.
        tablayout.setxTabDisplayNum(fragments.size());
        if (fragments.size() > 1) {
            tablayout.setVisibility(View.VISIBLE);
        } else {
            tablayout.setVisibility(View.GONE);
        }

        viewPager.setAdapter(adapter);
        tablayout.setupWithViewPager(viewPager);

        // The limit equals the page count, so no page is destroyed when the user swipes away from
        // it.
        viewPager.setOffscreenPageLimit(itemTitles.size());
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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

    @Override
    protected void executeMoreMethod() {

    }

    private void getData() {
        // Cheapest check first. No URL means there is nothing to encode, and a cached bitmap is
        // re-delivered. A cached short link only needs rendering; otherwise the server shortens
        // the link first.
        if (StrUtil.isEmpty(urlReal)) {
            showToastShortTime("数据有误，无法生成二维码");
        } else if (qrBitMap != null) {
            // Sends the cached bitmap to the current page without rendering it again.
            handler.sendMessage(handler.obtainMessage(CREATE_QRCODE, qrBitMap));
        } else if (urlShort != null) {
            startSetQRBitmap();
        } else {
            // Posts urlReal as share_url; on success the reply's data field carries a short code.
            new MyRequest("http://www.museum-service.example/appShareWeiXin/createShortShareUrl", HttpMethod.POST, getMyActivity())
                    .setNeedProgressDialog(true)
                    .setProgressMsg("获取数据中..")
                    .setOtherErrorShowMsg("获取失败")
                    .addStringParameter("share_url", urlReal)
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            ServerResultEntity serverResultEntity = JSON.parseObject(result, ServerResultEntity.class);
                            // Only a true result with a non-empty code goes on to rendering; any
                            // other reply falls through to the error toast below.
                            if (serverResultEntity.isResult()) {
                                urlShort = serverResultEntity.getData();
                                if (!StrUtil.isEmpty(urlShort)) {
                                    urlShort = "http://short-link.example/t/" + urlShort;
                                    startSetQRBitmap();
                                    return;
                                }
                            }

                            showToastShortTime("数据有误，无法生成二维码");
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                        }
                    });
        }
    }

    private void startSetQRBitmap() {
        // Rendering runs on a new thread. All UI work goes through handler messages so that it
        // runs on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendMessage(handler.obtainMessage(SHOW_DIALOG, "正在生成二维码"));
                // Stored in the field, because the CREATE_QRCODE case reads the field and not the
                // message object.
                qrBitMap = createQRcode();
                if (qrBitMap != null) {
                    handler.sendMessage(handler.obtainMessage(CREATE_QRCODE, qrBitMap));
                }
                // Sent whether or not rendering succeeded, so the progress dialog is closed in
                // both cases.
                handler.sendEmptyMessage(ClOSE_DIALOG);
            }
        }).start();
    }

    /**
     * The handler is created with the constructor that takes no looper while the activity is being
     * constructed. It is therefore bound to the main looper, and the dialog and fragment updates
     * run there.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case CREATE_QRCODE:
                    if (qrBitMap == null) {
                        showToastShortTime("生成二维码失败");
                    } else {
                        // Only the page now shown receives the bitmap. Other tabs get it when they
                        // next ask through getParentBitbmap, which then returns the cached value.
                        MyBaseFragment fragment = fragments.get(viewPager.getCurrentItem());
                        fragment.onItemRefresh(qrBitMap);
                    }
                    break;
                case SHOW_DIALOG:
                    sDialog = new SpotsDialog(getMyActivity(), msg.obj.toString());
                    sDialog.show();
                    break;
                case ClOSE_DIALOG:
                    if (sDialog != null) {
                        sDialog.onStop();
                        sDialog.cancel();
                        sDialog.dismiss();
                    }
                    break;
            }
            // Returning false lets Handler's own handleMessage run as well, and for a plain
            // Handler that method is empty.
            return false;
        }
    });

    public Bitmap createQRcode() {
        Bitmap bitmap = null;

        try {
            // The side length is half the screen width, multiplied before dividing in integer
            // math: a 1080-pixel screen gives 1080*180/360 = 540.
            Bitmap QRcode = BitmapUtil.create2DCode(urlShort, MyApplication.screenWidth * 180 / 360);
            Bitmap logoBitmap = BitmapFactory.decodeResource(getMyContext().getResources(), R.drawable.logo);
            bitmap = BitmapUtil.addLogo(QRcode, logoBitmap);
            // Both inputs are recycled right after addLogo, so only its returned bitmap is used
            // from here on.
            QRcode.recycle();
            logoBitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public OnItemClickCallBackI getOnItemClickCallBackI() {
        if (onItemClickCallBackI == null) {
            onItemClickCallBackI = new OnItemClickCallBackI() {
                @Override
                public void callFirstBack(Object o) {
                    // Only a ConstraintLayout page root is handled; any other object is ignored.
                    if (o instanceof ConstraintLayout) {
                        ConstraintLayout main = (ConstraintLayout) o;

                        // The share view is hidden only for the snapshot and then shown again. The
                        // shared image leaves out the button, while the screen keeps it.
                        main.findViewById(R.id.share).setVisibility(View.GONE);
                        Bitmap bmp = BitmapUtil.getBitmapByView(main);
                        main.findViewById(R.id.share).setVisibility(View.VISIBLE);
                        showPopWindow(bmp);
                    }
                }
            };
        }

        return onItemClickCallBackI;
    }

    public GetParentObject getParentBitbmap() {
        if (getParentBitmap == null) {
            getParentBitmap = new GetParentObject() {
                @Override
                public Bitmap getParentObject(Object o) {
                    // On the first call this starts the asynchronous fetch and returns null. The
                    // bitmap reaches the current fragment later through onItemRefresh.
                    if (qrBitMap == null) {
                        getData();
                    }

                    return qrBitMap;
                }
            };
        }

        return getParentBitmap;
    }

    public GetParentObject getGetParentHistoryMuseum() {
        if (getParentHistoryMuseum == null) {
            getParentHistoryMuseum = new GetParentObject() {
                @Override
                public HistoryMuseumEntity getParentObject(Object o) {
                    // Returns the entity taken from the intent, which is null if the extra was
                    // absent.
                    return historyMuseumEntity;
                }
            };
        }

        return getParentHistoryMuseum;
    }

    public void showPopWindow(Bitmap bitmap) {
        // Each call builds a new popup, and every share listener below captures the snapshot
        // bitmap.
        PopupWindow pop = new PopupWindow(getMyContext());
        View view = getLayoutInflater().inflate(R.layout.item_path_pop_windows, null);
        final LinearLayout ll_popup = view.findViewById(R.id.ll_popup);
        LinearLayout weiXinLl = view.findViewById(R.id.fen_xiang_pop_wei_xinLl);
        Button cancle = view.findViewById(R.id.item_popupwindows_cancel);
        LinearLayout weixinPengyouquanLl = view.findViewById(R.id.fen_xiang_pop_wei_xin_pengyouquanLl);
        LinearLayout weiBoLl = view.findViewById(R.id.fen_xiang_pop_weiboLl);
        LinearLayout qqLl = view.findViewById(R.id.fen_xiang_pop_qq_fridLl);
        LinearLayout qqPengyouquanLl = view.findViewById(R.id.fen_xiang_pop_qq_frid_cricleLl);

        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with focusable and outside-touchable lets a tap outside
        // the popup, or the back key, dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        weiXinLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing runs on a worker thread, and the popup is dismissed at once without
                // waiting for it to finish.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        weiChat(bitmap, SendMessageToWX.Req.WXSceneSession);
                    }
                }).start();

                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        weixinPengyouquanLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        weiChat(bitmap, SendMessageToWX.Req.WXSceneTimeline);
                    }
                }).start();

                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        weiBoLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        shareToWeiBo(bitmap);
                    }
                }).start();

                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        qqLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // SHARE_QQ and SHARE_FRIENDS pick the two QQ branches in shareToQQ, each
                        // on its own thread like the other targets.
                        shareToQQ(bitmap, SHARE_QQ);
                    }
                }).start();

                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        qqPengyouquanLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        shareToQQ(bitmap, SHARE_FRIENDS);
                    }
                }).start();

                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        // Starts the slide-in animation on the content, then shows the full-width popup at the
        // bottom of the screen.
        parent.startAnimation(AnimationUtils.loadAnimation(getMyContext(), R.anim.activity_translate_in));
        pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void weiChat(Bitmap bitmap, int flag) {
        // This method runs on a worker thread, so the toast is posted through the handler to run
        // on the main thread.
        if (!api.isWXAppInstalled()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showToastShortTime("您还未安装微信");
                }
            });
        } else {
            handler.sendMessage(handler.obtainMessage(SHOW_DIALOG, "分享中.."));
            WXImageObject imgObj = new WXImageObject(bitmap);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            // The snapshot cannot be used after this; a new share needs a fresh snapshot from
            // callFirstBack.
            bitmap.recycle();
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the transaction id; flag selects the
            // WeChat scene, either chat or timeline.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = flag;
            api.sendReq(req);
            handler.sendEmptyMessage(ClOSE_DIALOG);
        }
    }

    public void shareToQQ(Bitmap bitmap, int flag) {
        final Bundle params = new Bundle();
        // The bitmap is first saved to a JPEG file and that path is passed; if saving fails the
        // path is null.
        params.putString("imageLocalUrl", initFileAndUriSuccess(bitmap));

        params.putString("appName", "分享二维码");
        params.putInt("req_type", 5);

        // With SHARE_QQ (1) the params are sent as built. Any other flag, such as SHARE_FRIENDS
        // (2), adds cflag 1 to the same request.
        if (flag == SHARE_QQ) {
            mTencent.shareToQQ(getMyActivity(), params, shareListener);
        } else {
            params.putInt("cflag", 1);
            mTencent.shareToQQ(getMyActivity(), params, shareListener);
        }
    }

    /**
     * Runs on a worker thread. shareHandler and the Weibo result callbacks at the end of the class
     * come from the superclass.
     */
    public void shareToWeiBo(Bitmap bitmap) {
        handler.sendMessage(handler.obtainMessage(SHOW_DIALOG, "分享中.."));
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.imageObject = getImageObj(bitmap);
        weiboMessage.textObject = getTextObj();

        shareHandler.shareMessage(weiboMessage, false);
        // Recycled after the message is handed over, so each snapshot serves one share.
        bitmap.recycle();
        handler.sendEmptyMessage(ClOSE_DIALOG);
    }

    /**
     * 创建ImageObject。
     *
     * @return ImageObject。
     */
    private ImageObject getImageObj(Bitmap bmp) {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bmp);
        return imageObject;
    }

    /**
     * 创建TextObject。
     *
     * @return TextObject。
     */
    private static TextObject getTextObj() {
        TextObject textObject = new TextObject();
        textObject.text = "扫描二维码注册《天下史馆》app";
        textObject.title = "";

        return textObject;
    }

    private String initFileAndUriSuccess(Bitmap bitmap) {// 初始化文件和文件路径
        // The millisecond timestamp in the name gives each share its own file,
        // invite_<millis>.jpeg.
        Long time = System.currentTimeMillis();
        File mImageFile;

        if (isHaveSDCard()) {// 如果有SD卡
            mImageFile = new File(Environment.getExternalStorageDirectory(), "invite_" + time + ".jpeg");
        } else {// 没有SD卡则保存在内存中
            mImageFile = new File(Environment.getDataDirectory(), "invite_" + time + ".jpeg");
        }

        try {// 创建文件
            // createNewFile returns false when the file already exists, so the exists check below
            // decides instead of that return value.
            mImageFile.createNewFile();
            if (mImageFile.exists()) {
                handler.sendMessage(handler.obtainMessage(SHOW_DIALOG, "分享中.."));
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(mImageFile));
                // Writes the JPEG at quality 100. The bitmap is recycled afterwards, so it cannot
                // be shared again.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
                bos.close();

                bitmap.recycle();
                handler.sendEmptyMessage(ClOSE_DIALOG);

                return mImageFile.getPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when the file could not be created or writing threw; the caller then passes a
        // null path.
        return null;
    }

    public boolean isHaveSDCard() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    @Override
    protected void onDestroy() {
        // Frees the cached QR bitmap. Removing queued handler messages after super keeps pending
        // dialog or refresh messages from running on a destroyed activity.
        if (qrBitMap != null) {
            qrBitMap.recycle();
        }

        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The three Weibo share callbacks each show a short toast for success, failure or cancel.
     */
    @Override
    public void onWbShareSuccess() {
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
}
