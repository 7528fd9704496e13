/*
 * Shows a bottom popup that sends the bitmap held in a ShareBean to WeChat chat or Moments, Weibo,
 * QQ or QZone. Each button dismisses the popup and starts a background thread that calls the
 * matching share method. Each of those methods posts SHAREPROGRESSSHOW to the bean's Handler
 * before its SDK call and SHAREPROGRESSCLOSE after it. So the caller must set both the bitmap and
 * the handler before showing the popup. QQ takes a file path rather than a bitmap, so for QQ the
 * bitmap is first written to a JPEG file.
 */
package com.example.kstxservice.utils.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.kstxservice.listeners.ShareListener;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享帮助工具类
 */
public class ShareImgUtils {
    /**
     * Mode passed to shareToQQ: SHARE_QQ targets a QQ friend, and any other value takes the QZone
     * branch, as SHARE_FRIENDS does.
     */
    private static int SHARE_QQ= 1;//QQ好友分享
    private static final int SHARE_FRIENDS = 2;//qq空间分享


    //展示分享视图
    public static void showSharePopWindow(final ShareBean shareBean, final Activity activity,
                                          final IWXAPI api, final Tencent mTencent, final ShareListener shareListener, final WbShareHandler shareHandler, final String shareType) {
        // All five share targets take the same bean, SDK handles and listener from this call;
        // shareType is passed on to the WeChat and Weibo methods but not used by them in the shown
        // code.
        final PopupWindow pop = new PopupWindow(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.item_path_pop_windows, null);
        final LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        LinearLayout weiXinLl = (LinearLayout) view.findViewById(R.id.fen_xiang_pop_wei_xinLl);
        Button cancle = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        LinearLayout weixinPengyouquanLl = (LinearLayout) view.findViewById(R.id.fen_xiang_pop_wei_xin_pengyouquanLl);
        LinearLayout weiBoLl = (LinearLayout) view.findViewById(R.id.fen_xiang_pop_weiboLl);
        LinearLayout qqLl = (LinearLayout) view.findViewById(R.id.fen_xiang_pop_qq_fridLl);
        LinearLayout qqPengyouquanLl = (LinearLayout) view.findViewById(R.id.fen_xiang_pop_qq_frid_cricleLl);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, focusable and outside-touchable are set together so that a tap
        // outside the popup or the back key dismisses it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });
        weiXinLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share runs off the UI thread, so the share methods report progress only
                // through the bean's Handler messages.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The first argument becomes the request scene: 0 sends to a chat session
                        // and 1 posts to Moments.
                        weiChatFriends(0, activity,api,shareBean,shareType);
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
                        weiChatFriends(1, activity, api, shareBean,shareType);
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
                        shareToWeiBo(activity, shareBean,shareHandler,shareType);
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
                        // SHARE_QQ selects the friend-share branch in shareToQQ.
                        shareToQQ(mTencent, activity,shareBean,shareListener, SHARE_QQ);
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
                        // SHARE_FRIENDS is not SHARE_QQ, so shareToQQ adds the QZone auto-open
                        // flag.
                        ShareImgUtils.shareToQQ(mTencent, activity, shareBean,shareListener, ShareImgUtils.SHARE_FRIENDS);
                    }
                }).start();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        // The slide-in animation plays on the popup's parent layout, and the popup is anchored at
        // the bottom of that same view with zero offset.
        RelativeLayout parent = (RelativeLayout) view.findViewById(com.next.easynavigition.R.id.parent);
        parent.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.activity_translate_in));
        pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

    }

    //微信分享0分享到聊天界面 1分享到朋友圈
    public static void weiChatFriends(int weixinShareType, Activity context, IWXAPI api,ShareBean shareBean,String shareType) {
        // When WeChat is not installed, only a toast is shown and no progress messages are posted,
        // so the handler never sees SHAREPROGRESSSHOW.
        boolean installedFlag=api.isWXAppInstalled();
        if (installedFlag) {
            shareBean.getHandler().sendEmptyMessage(ShareBean.SHAREPROGRESSSHOW);
            WXImageObject imgObj = new WXImageObject(shareBean.getShareBitMap());
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            // The bitmap is recycled once it is wrapped, so the same bean's bitmap cannot be
            // shared again afterwards.
            shareBean.getShareBitMap().recycle();

            //构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the transaction id, so two taps in the
            // same millisecond would get the same id.
            req.transaction =String.valueOf(System.currentTimeMillis()); //transaction字段用于唯一标识一个请求
            req.message = msg;
            req.scene=weixinShareType;
            api.sendReq(req);
            // Close is posted as soon as sendReq returns, not when the user finishes sharing in
            // WeChat.
            shareBean.getHandler().sendEmptyMessage(ShareBean.SHAREPROGRESSCLOSE);
        } else {
            MyToast.makeText(context,"您还未安装微信",Toast.LENGTH_SHORT);
            return;
        }
    }

    /**
     * QQ分享
     */
    private static void shareToQQ(Tencent mTencent,Activity context,ShareBean shareBean,ShareListener shareListener,int shareType) {
        shareBean.getHandler().sendEmptyMessage(ShareBean.SHAREPROGRESSSHOW);
        Bundle params = new Bundle();
        // initFileAndUriSuccess returns null when the file write fails, and that null is put into
        // the bundle unchanged.
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, ShareImgUtils.initFileAndUriSuccess( shareBean.getShareBitMap()));
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "分享");
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        // Both branches make the same call; the QZone branch differs only by the extra flag asking
        // QQ to open the QZone dialog directly.
        if(shareType==SHARE_QQ) {
            mTencent.shareToQQ(context, params, shareListener);
        }else {
            params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
            mTencent.shareToQQ(context, params, shareListener);
        }
        shareBean.getHandler().sendEmptyMessage(ShareBean.SHAREPROGRESSCLOSE);
    }

    /**
     * 微博分享图片
     */
    public static void shareToWeiBo(Activity context,ShareBean shareBean,WbShareHandler shareHandler,String shareType) {
        shareBean.getHandler().sendEmptyMessage(ShareBean.SHAREPROGRESSSHOW);
        // The Weibo message carries both the bean's bitmap as an image and its shortened title as
        // text.
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.imageObject = getImageObj(shareBean);
        weiboMessage.textObject = getTextObj(shareBean);
        shareHandler.shareMessage(weiboMessage, false);
        shareBean.getHandler().sendEmptyMessage(ShareBean.SHAREPROGRESSCLOSE);
    }

    /**
     * 创建多媒体（网页）消息对象。
     *
     * @return 多媒体（网页）消息对象。
     */
    private static WebpageObject getWebpageObj(Activity context, ShareBean shareBean) {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        String  s=StrUtil.isEmpty(shareBean.getDesc())?"《天下史馆》":shareBean.getDesc();
        // A description over 100 characters is cut to its first 99: a 150-character text becomes
        // 99 characters, while one of exactly 100 is kept whole.
        mediaObject.title = s.length()>100?s.substring(0,99):s;
        // The thumbnail comes from the bean's defaultLocalRes resource, not from the shared
        // bitmap.
        Bitmap  bitmap= BitmapFactory.decodeResource(context.getResources(),shareBean.getDefaultLocalRes());
        mediaObject.setThumbImage(bitmap);
        mediaObject.actionUrl =shareBean.getShareUrl();
        mediaObject.defaultText = "《天下史馆》";
        return mediaObject;
    }

    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */
    private static TextObject getTextObj(ShareBean shareBean) {
        TextObject textObject = new TextObject();
        String  s=StrUtil.isEmpty(shareBean.getTitle())?"《天下史馆》":shareBean.getTitle();
        // A title over 10 characters keeps only its first 9: a 12-character title becomes 9
        // characters, while one of exactly 10 is kept whole.
        textObject.text = s.length()>10?s.substring(0,9):s;
        textObject.title = "";
        textObject.actionUrl = shareBean.getShareUrl();
        return textObject;
    }

    //将图片保存为本地文件，返回文件路径，失败返回null
    private static  String initFileAndUriSuccess(Bitmap bitmap) {
        File mImageFile;
        // The file name is the current time in milliseconds, so each call writes a new file. It
        // goes to external storage when mounted and to the data directory otherwise.
        Long time=System.currentTimeMillis();
        if (isHaveSDCard()) {
            mImageFile = new File(Environment.getExternalStorageDirectory(), "invite_" + time + ".jpeg");
        } else {
            mImageFile = new File(Environment.getDataDirectory(), "invite_" + time + ".jpeg");
        }
        try {
            mImageFile.createNewFile();
            // createNewFile returns false if the file already exists, so the exists check lets
            // writing go ahead in both cases.
            if (mImageFile.exists()) {
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(mImageFile));
                // The bitmap is written at full JPEG quality and then recycled, so a QQ share also
                // uses up the bean's bitmap.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
                bos.close();
                bitmap.recycle();
                return  mImageFile.getPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when any step throws or the file could not be created; callers receive null
        // instead of a path.
        return null;
    }


    public static boolean isHaveSDCard() {
        // Only the MEDIA_MOUNTED state counts; read-only or other states fall back to the data
        // directory.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 创建图片消息对象。
     *
     * @return 图片消息对象。
     */
    private static ImageObject getImageObj(ShareBean shareBean) {
        ImageObject imageObject = new ImageObject();
        // The Weibo image is built straight from the bean's bitmap, without writing a file.
        imageObject.setImageObject(shareBean.getShareBitMap());
        return imageObject;
    }

    /**
     * Non-static inner class, so an instance can only be created through an enclosing
     * ShareImgUtils instance. Besides the share text, it holds the bitmap the share methods read
     * and the Handler they post progress to.
     */
    public   class  ShareBean{
        /**
         * The two Handler message codes posted before and after each SDK call; the receiving
         * handler decides what to show.
         */
        public final static int SHAREPROGRESSSHOW=1;
        public final static int SHAREPROGRESSCLOSE=2;
        String title;
        String desc;
        String shareUrl;
        List imageUrls;
        String imgUrl;
        int defaultLocalRes;
        Bitmap shareBitMap;
        Handler handler;

        /**
         * Every constructor leaves shareBitMap and handler null, so setShareBitMap and setHandler
         * must be called before any share method runs.
         */
        public ShareBean() {
        }

        public Bitmap getShareBitMap() {
            return shareBitMap;
        }

        public void setShareBitMap(Bitmap shareBitMap) {
            this.shareBitMap = shareBitMap;
        }

        public Handler getHandler() {
            return handler;
        }

        public void setHandler(Handler handler) {
            this.handler = handler;
        }

        public ShareBean(String title, String desc, String shareUrl, int defaultLocalRes) {
            this.title = title;
            this.desc = desc;
            this.shareUrl = shareUrl;
            this.defaultLocalRes =defaultLocalRes;
        }

        /**
         * Same as the other constructors except that the image source is a list of URLs;
         * defaultLocalRes stays 0.
         */
        public ShareBean(String title, String desc, String shareUrl, ArrayList imageUrls) {
            this.title = title;
            this.desc = desc;
            this.shareUrl = shareUrl;
            this.imageUrls=imageUrls;
        }

        /**
         * Variant with a single image URL; imageUrls stays null and defaultLocalRes stays 0.
         */
        public ShareBean(String title, String desc, String shareUrl, String imgUrl) {
            this.title = title;
            this.desc = desc;
            this.shareUrl = shareUrl;
            this.imgUrl = imgUrl;
        }

        public List getImageUrls() {
            return imageUrls;
        }

        public void setImageUrls(List imageUrls) {
            this.imageUrls = imageUrls;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public int getDefaultLocalRes() {
            return defaultLocalRes;
        }

        public void setDefaultLocalRes(int defaultLocalRes) {
            this.defaultLocalRes = defaultLocalRes;
        }

        @Override
        public String toString() {
            // The bitmap and handler are left out of this text; only the text fields, image
            // sources and resource id appear.
            return "ShareBean{" +
                    "title='" + title + '\'' +
                    ", desc='" + desc + '\'' +
                    ", shareUrl='" + shareUrl + '\'' +
                    ", imageUrls=" + imageUrls +
                    ", imgUrl='" + imgUrl + '\'' +
                    ", defaultLocalRes=" + defaultLocalRes +
                    '}';
        }
    }


}
