/*
 * Shows an invitation card for joining a co-built history museum: the current user's avatar and
 * name, an invite message, and a QR code for an invite URL that carries the RSA-wrapped user and
 * museum ids. initData fills the views and then builds the QR bitmap on a background thread, which
 * hands results to the main-thread handler. initShare sets up the WeChat, QQ and Weibo SDK
 * objects. Tapping the share button snapshots content_ll into a bitmap and opens a bottom popup,
 * and each platform option runs its share method on a new thread. Weibo results arrive through the
 * WbShareCallback methods, and QQ results through onActivityResult.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.dialog.SpotsDialog;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.listeners.ShareListener;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.utils.rsa.RSAUtils;
import com.example.kstxservice.utils.share.ShareImgUtils;
import com.example.kstxservice.viewutils.BitmapUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class HistoryMuseumCreateTogherInviteActivity extends BaseAppCompatActivity implements WbShareCallback{

    private TopBar topBar;

    private ImageView user_img;
    private TextView user_name;
    private TextView invite_create_msg;
    private ImageView share_card_img;
    private Button share_card;
    private LinearLayout content_ll;


    /**
     * Set in initData from the "data" extra and read again by createQRcode on the worker thread,
     * so it must be assigned before that thread starts, as initData does.
     */
    HistoryMuseumEntity historyMuseumEntity;
    @Override
    protected void setView() {
        setContentView(R.layout.activity_history_museum_create_togher_invite);
    }

    @Override
    public void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        user_img = (ImageView) findViewById(R.id.user_img);
        user_name = (TextView) findViewById(R.id.user_name);
        invite_create_msg	 = (TextView) findViewById(R.id.invite_create_msg);
        share_card_img	 = (ImageView) findViewById(R.id.share_card_img);
        share_card	 = (Button) findViewById(R.id.share_card);
        content_ll	 = (LinearLayout) findViewById(R.id.content_ll);
    }

    @Override
    public void initData() {
        historyMuseumEntity = getMyIntent().getParcelableExtra("data");
        invite_create_msg.setText("邀请您共建数字馆《"+StrUtil.getEmptyStr(historyMuseumEntity.getOfficial_history_name())+"》"
        );
        UserEntity user = getUser_2();
        // The avatar URL is the application's domain string with the user's image path appended;
        // the drawable resource is handed to GlideUtil as well.
        GlideUtil.setImgCircle(user_img,
                getMyContext(),
                MyApplication.getInstance().getQiNiuDamainStr()+user.getUser_img(),
                R.drawable.user_img);
        // Prefers the username and falls back to the nickname when the username is empty;
        // getEmptyStr keeps a missing nickname from being passed as null.
        user_name.setText(StrUtil.isEmpty(user.getUsername())?
                StrUtil.getEmptyStr(user.getNickname()):
                user.getUsername());

        // QR creation runs off the main thread, so it reaches the views only by posting messages:
        // show dialog, then the bitmap (only if one was made), then close.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendMessage(handler.obtainMessage(SHOW_DIALOG,
                        "正在生成二维码"));


                Bitmap bitmap = createQRcode();
                if(bitmap != null)
                {
                    handler.sendMessage(handler.obtainMessage(CREATE_QRCODE,bitmap));
                }

                // Sent even when createQRcode returned null, so the loading dialog does not stay
                // open after a failed build.
                handler.sendEmptyMessage(ClOSE_DIALOG);
            }
        }).start();


        topBar.setTitleText("共建馆二维码");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                myFinish();
            }

            @Override
            public void rightBtnClick() {

            }
        });
        initShare();

    }

    /**
     * Creates the three SDK entry points that weiChat, shareToQQ and shareToWeiBo use, so it has
     * to run before any share option can be tapped; initData calls it at its end.
     */
    void initShare()
    {
        //微信分享
       api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");

        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
         shareListener = new ShareListener(this);


        shareHandler = new WbShareHandler(getMyActivity());
        shareHandler.registerApp();

    }

    /**
     * Both ids go through RSAUtils.createRSAContent before being added as query parameters. The
     * side length comes from integer math, e.g. screenHeight 1920 gives 1920*180/340 = 1016. Any
     * exception from create2DCode is printed and null is returned, which the caller treats as no
     * image.
     */
    public  Bitmap createQRcode(){


        String url = "http://www.app-host.example/appInvite/inviteJoinCommonHistory"
                  +"?sys_account_id="+ RSAUtils.createRSAContent(getUserID())
                + "&official_history_id="+ RSAUtils.createRSAContent(historyMuseumEntity.getOfficial_history_id())
                ;


        Bitmap bitmap = null;
        try {
            bitmap = BitmapUtil.create2DCode(url, MyApplication.screenHeight*180/340);
        }catch (Exception e){
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Compared by value in shareToQQ to pick the branch; any other value takes the SHARE_FRIENDS
     * branch.
     */
    private int SHARE_QQ = 1;
    private final int SHARE_FRIENDS = 2;

    private final int CREATE_QRCODE = 3;

    /**
     * Message codes for the handler below; case 0 has no named constant.
     */
    private final int SHOW_DIALOG = 10;
    private final int ClOSE_DIALOG = 11;
    /**
     * Created with the no-argument constructor while the activity is being built, so it is bound
     * to the main looper and handleMessage runs on the UI thread whichever thread posts.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 0:
                    // Takes a snapshot of content_ll and wraps it with this handler in a
                    // ShareImgUtils.ShareBean.
                    Bitmap bmp = BitmapUtil.getBitmapByView(content_ll);
                    ShareImgUtils.ShareBean shareBean = new ShareImgUtils().new ShareBean();
                    shareBean.setShareBitMap(bmp);
                    shareBean.setHandler(handler);
                    break;
                case CREATE_QRCODE:

                    share_card_img.setImageBitmap((Bitmap)msg.obj);
                    break;
                case SHOW_DIALOG:
                    // Each SHOW_DIALOG builds a new SpotsDialog and overwrites sDialog, so a later
                    // close acts only on the most recent dialog.
                    sDialog = new SpotsDialog(getMyContext(), msg.obj.toString());
                    sDialog.show();
                    break;
                case ClOSE_DIALOG:
                    // Guards against a close arriving before any dialog was shown.
                    if(sDialog != null) {
                        sDialog.onStop();
                        sDialog.cancel();
                        sDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    } ;

    /**
     * Written and read only inside handleMessage, so it is touched only on the main thread.
     */
    SpotsDialog sDialog;

    @Override
    public void addLisener() {
        share_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden while the snapshot is taken so it does not appear in the
                // shared image, then shown again straight away.
                share_card.setVisibility(View.INVISIBLE);
                Bitmap bmp = BitmapUtil.getBitmapByView(content_ll);
                share_card.setVisibility(View.VISIBLE);
                showPopWindow(bmp);
            }
        });
    }

    /**
     * The bitmap is final so the click listeners' runnables can capture it. Every platform option
     * starts its share on a new thread and dismisses the popup without waiting for the share to
     * finish.
     */
    public void showPopWindow(final Bitmap bitmap) {

        final PopupWindow pop = new PopupWindow(getMyContext());
        View view = getLayoutInflater().inflate(R.layout.item_path_pop_windows,null);
        final LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        LinearLayout weiXinLl = (LinearLayout) view.findViewById(R.id.fen_xiang_pop_wei_xinLl);
        Button cancle = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        LinearLayout weixinPengyouquanLl = (LinearLayout) view.findViewById(R.id.fen_xiang_pop_wei_xin_pengyouquanLl);
        LinearLayout weiBoLl = (LinearLayout) view.findViewById(R.id.fen_xiang_pop_weiboLl);
        LinearLayout qqLl = (LinearLayout) view.findViewById(R.id.fen_xiang_pop_qq_fridLl);
        LinearLayout qqPengyouquanLl = (LinearLayout) view.findViewById(R.id.fen_xiang_pop_qq_frid_cricleLl);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // An empty background together with setFocusable and setOutsideTouchable lets taps outside
        // the popup dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        // 设置好参数之后再show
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

                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        weiChat(bitmap,SendMessageToWX.Req.WXSceneSession);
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

                        weiChat(bitmap,SendMessageToWX.Req.WXSceneTimeline);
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
                        shareToQQ(bitmap,SHARE_QQ);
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
                        shareToQQ(bitmap,SHARE_FRIENDS);
                    }
                }).start();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        // The slide-in animation starts on the content root just before the popup is placed at the
        // bottom of the window.
        parent.startAnimation(AnimationUtils.loadAnimation(getMyContext(),R.anim.activity_translate_in));
        pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    //微信分享
    private IWXAPI api;
    /**
     * type is passed through as the request's scene, the chat-session or timeline constant chosen
     * by the caller. When the app is missing only a toast is shown and nothing is sent. The
     * transaction id is the current time in milliseconds.
     */
    public void weiChat(Bitmap bitmap,int type){

        if(!api.isWXAppInstalled()){
            showToastShortTime("您还未安装微信");
        }else {
            handler.sendMessage(handler.obtainMessage(SHOW_DIALOG,"分享中.."));
            WXImageObject imgObj = new WXImageObject(bitmap);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            bitmap.recycle();
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = type;
            api.sendReq(req);
            handler.sendEmptyMessage(ClOSE_DIALOG);
        }
    }
    //qq分享
    private Tencent mTencent ;
    ShareListener shareListener;
    /**
     * The image is first written to a local JPEG and passed as a file path, so a failed write
     * leaves the path null. The SHARE_FRIENDS branch adds SHARE_TO_QQ_EXT_INT = 0x01 and otherwise
     * makes the same call with the same listener.
     */
    public void shareToQQ(Bitmap bitmap,int type)
    {
        final Bundle params = new Bundle();
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL,
                initFileAndUriSuccess(bitmap));
                params.putString(QQShare.SHARE_TO_QQ_APP_NAME,"分享二维码");
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        if(type == SHARE_QQ) {
            mTencent.shareToQQ(getMyActivity(),params, shareListener);
        }else{

            params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 0x01);
            mTencent.shareToQQ(getMyActivity(),params, shareListener);
        }
    }
    /**
     * The file name is "invite_create", then the current milliseconds, then ".jpeg", in the
     * external storage root when it is mounted, else in the data directory. The JPEG is written at
     * quality 100 and the path is returned; any exception yields null.
     */
    private String initFileAndUriSuccess(Bitmap bitmap) {
        Long time = System.currentTimeMillis();
        File mImageFile;
        if(isHaveSDCard()){
            mImageFile = new File(Environment.getExternalStorageDirectory(), "invite_create"+time+".jpeg");
        }else{
            mImageFile = new File(Environment.getDataDirectory(), "invite_create"+time+".jpeg");
        }
        try {
            // createNewFile returns false when the file already exists, which is why the exists()
            // check, not its result, decides whether to write.
            mImageFile.createNewFile();
            if (mImageFile.exists()) {
                handler.sendMessage(handler.obtainMessage(SHOW_DIALOG,"分享中.."));
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(mImageFile));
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
        return null;
    }
    /**
     * A null type gives just the millisecond count; otherwise the type is prefixed, e.g. "img"
     * becomes "img" followed by the current milliseconds.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    //微博分享
    private WbShareHandler shareHandler;
    /**
     * Sends the image together with a fixed text object. Success, failure or cancel is reported
     * back through the WbShareCallback methods below.
     */
    public void shareToWeiBo(Bitmap bitmap)
    {
        handler.sendMessage(handler.obtainMessage(SHOW_DIALOG,"分享中.."));
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        weiboMessage.imageObject = getImageObj(bitmap);
        weiboMessage.textObject = getTextObj();
        shareHandler.shareMessage(weiboMessage, false);
        bitmap.recycle();
        handler.sendEmptyMessage(ClOSE_DIALOG);

    }

    private ImageObject getImageObj(Bitmap bmp2) {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bmp2);

        return imageObject;
    }

    private static TextObject getTextObj() {
        TextObject textObject = new TextObject();
        // The title is set to an empty string and only the text carries the message.
        textObject.text = "扫码注册，注册成功后到我的--我的馆--共建馆中找到该共建馆并参与共建。";
        textObject.title = "";
        return textObject;
    }

    /**
     * True only when the state is exactly MEDIA_MOUNTED, so read-only or absent storage falls back
     * to the data directory.
     */
    public boolean isHaveSDCard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    /**
     * Weibo share outcomes are reported with short toasts.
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

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the Tencent SDK so the QQ share outcome reaches shareListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
    }

}
