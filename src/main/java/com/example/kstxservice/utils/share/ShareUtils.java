/*
 * Builds the app's share sheets and sends one shared item to WeChat, QQ, Qzone or Weibo, with
 * extra entries for collecting, cancelling a collection, the author's home page and a QR screen. A
 * ShareBean carries the title, description, base link, image URLs, SDK handles, IDs and callbacks.
 * The popup builders read either that bean or loose parameters and route each tap to weiChatShare,
 * shareToQQ, shareToQQpengyouquan, shareToWeiBo, insertUserCollect or cancelUserCollect. Every
 * share path turns the base link into a final URL through getShareUrl. The WeChat and Weibo paths
 * also download and watermark a bitmap through getBitMap, so they run on a new thread, and they
 * use the shared static sDialog and handler: message 1 shows the dialog and message 2 closes it.
 */
package com.example.kstxservice.utils.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.MoreShareAdapter;
import com.example.kstxservice.dialog.SpotsDialog;
import com.example.kstxservice.entity.CollectEntity;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.internets.OnCallBackLisenter;
import com.example.kstxservice.listeners.ShareListener;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.HistoryMuseumQRCodeActivity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.MyGridView;
import com.example.kstxservice.ui.PersonalHomePageActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.BitmapUtil;
import com.example.kstxservice.viewutils.WaterMarkBitmap;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * Holds static share helpers and two inner, non-static classes. Because ShareBean and ShareMenu
 * are inner classes, creating either needs an enclosing instance, e.g. new ShareUtils().new
 * ShareBean().
 */
public class ShareUtils {
    /**
     * Value of the "type" extra in the broadcast sent by cancelUserCollect. COLLECTED is the value
     * sent by insertUserCollect, so receivers on the collect action compare against these two
     * constants to tell the cases apart.
     */
    public static final String CANCEL_COLLECTED = "cancel_collected";
    public static final String COLLECTED = "collected";
    /**
     * One progress dialog shared by every call. Each popup builder except showSharePopWindow
     * replaces it, and each WeChat or Weibo share replaces it again, so the handler always acts on
     * the most recently created instance.
     */
    static SpotsDialog sDialog;
    /**
     * Bound to the looper of the thread that first initializes this class. Message 1 shows sDialog
     * and message 2 closes it. Worker threads only send messages and posts, so the dialog itself
     * is touched on the handler's thread.
     */
    static Handler handler = new Handler(new WeakReference<>(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {//开启
                if (sDialog != null) {
                    sDialog.show();
                }
            }
            if (msg.what == 2) {//关闭
                if (sDialog != null) {
                    // The close is posted once more rather than done here, so that it lands behind
                    // a show message that may still be queued. Example: the worker posts the
                    // create-and-show runnable and then sends 2 before that runnable has run. When
                    // the runnable runs it sends 1, leaving the queue as [2, 1]. Handling 2 then
                    // posts the close behind 1, so the dialog is shown before it is closed.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            sDialog.onStop();
                            sDialog.cancel();
                            sDialog.dismiss();
                        }
                    });
                }
            }
            // Returning true marks the message as handled, so the Handler's own handleMessage is
            // not called for it.
            return true;
        }
    }).get());

    /**
     * Shows the grid-style bottom sheet, whose optional entries come from the flags on shareBean.
     * The bean's context and activity must both be set. This is an instance method because it
     * creates inner ShareMenu objects, which need an enclosing ShareUtils.
     */
    public void showShareBottomPopWindow(ShareBean shareBean) {
        // Replaces the shared dialog with one tied to this bean's context, so later show and close
        // messages act on it.
        sDialog = new SpotsDialog(shareBean.getContext(), "分享中..");

        PopupWindow pop = new PopupWindow(shareBean.getContext());
        View view = shareBean.getActivity().getLayoutInflater()
                .inflate(R.layout.show_share_more_bottom_list_pop_windows, null);
        MyGridView grid_view = (MyGridView) view.findViewById(R.id.grid_view);
        //填充数据
        final List<ShareMenu> shareMenuList = new ArrayList<>();
        shareMenuList.add(new ShareMenu(R.drawable.fen_xiang_wei_xin_img, "微信"));
        shareMenuList.add(new ShareMenu(R.drawable.fen_xiang_wei_xin_pengyouquan_img, "朋友圈"));
        shareMenuList.add(new ShareMenu(R.drawable.fen_xiang_qq_img, "QQ好友"));
        shareMenuList.add(new ShareMenu(R.drawable.fen_xiang_qq_pengyouquan_img, "QQ空间"));
        shareMenuList.add(new ShareMenu(R.drawable.fen_xiang_wei_bo_img, "微博"));
        // The collect entry appears only when isShowCollect is set. An empty collectID offers
        // collecting; any non-empty ID offers cancelling that record.
        if (shareBean.isShowCollect) {
            if (StrUtil.isEmpty(shareBean.getCollectID())) {
                shareMenuList.add(new ShareMenu(R.drawable.collection_120, "收藏"));
            } else {
                shareMenuList.add(new ShareMenu(R.drawable.cancle_collection_120, "取消收藏"));
            }
        }
        if (shareBean.isShowHompage) {
            shareMenuList.add(new ShareMenu(R.drawable.author_hone_120, "作者主页"));
        }
        if (shareBean.isShowQRCode) {
            shareMenuList.add(new ShareMenu(R.drawable.qr_code_120, "二维码"));
        }

        // The adapter receives the same list instance that the click handler indexes, so grid
        // positions and list positions always match.
        final MoreShareAdapter adapter = new MoreShareAdapter(shareBean.getContext(), shareMenuList);
        grid_view.setAdapter(adapter);
        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // Looks up the tapped entry by its position and then dispatches on its label.
                final ShareMenu shareMenu = shareMenuList.get(position);
                if ("微信".equals(shareMenu.getMenuDesc())) {
                    // The WeChat share downloads and scales the cover image, so it runs on a new
                    // thread; Android rejects network calls on the main thread. The popup is
                    // dismissed at once, without waiting for the share to finish.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            weiChatShare(0, shareBean.getContext(), shareBean.getApi(), shareBean, DataCache.getUser(shareBean.getContext())
                                    , shareBean.getShareType(), shareBean.event_id);
                        }
                    }).start();
                    pop.dismiss();
                } else if ("朋友圈".equals(shareMenu.getMenuDesc())) {
                    // Same path as the WeChat branch above, but with scene 1 instead of 0.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            weiChatShare(1, shareBean.getContext(), shareBean.getApi(), shareBean, DataCache.getUser(shareBean.getContext())
                                    , shareBean.getShareType(), shareBean.event_id);
                        }
                    }).start();
                    pop.dismiss();
                } else if ("QQ好友".equals(shareMenu.getMenuDesc())) {
                    // The QQ share passes image URLs rather than a bitmap, so it runs directly on
                    // the click thread.
                    ShareUtils.shareToQQ(shareBean.getmTencent(), shareBean.getActivity(), shareBean, shareBean.getShareListener(), DataCache.getUser(shareBean.getContext())
                            , shareBean.getShareType(), shareBean.getEvent_id());
                    pop.dismiss();
                } else if ("QQ空间".equals(shareMenu.getMenuDesc())) {
                    ShareUtils.shareToQQpengyouquan(shareBean.getmTencent(), shareBean.getActivity(), shareBean, shareBean.getShareListener(), DataCache.getUser(shareBean.getContext())
                            , shareBean.getShareType(), shareBean.getEvent_id());
                    pop.dismiss();
                } else if ("微博".equals(shareMenu.getMenuDesc())) {
                    // Weibo also builds a bitmap from the network, so it runs on its own thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            shareToWeiBo(shareBean.getActivity(), shareBean, shareBean.getShareHandler(), shareBean.getShareType(), shareBean.getEvent_id());
                        }
                    }).start();
                    pop.dismiss();
                } else if ("收藏".equals(shareMenu.getMenuDesc()) || "取消收藏".equals(shareMenu.getMenuDesc())) {
                    // Maps the share type to the collect type sent to the server: 2→1, 1→2, 4→3,
                    // 6→4, 5→5, and any other type keeps the default of 1. Example: share type "6"
                    // fails the checks for 2, 1 and 4, sets "4" at the fourth check, and the final
                    // check for 5 leaves it unchanged.
                    String type = "1";//分享类型对应的收藏类型
                    if ("2".equals(shareBean.getShareType())) {
                        type = "1";
                    }
                    if ("1".equals(shareBean.getShareType())) {
                        type = "2";
                    }
                    if ("4".equals(shareBean.getShareType())) {
                        type = "3";
                    }
                    if ("6".equals(shareBean.getShareType())) {
                        type = "4";
                    }
                    if ("5".equals(shareBean.getShareType())) {
                        type = "5";
                    }
                    // The choice uses the collectID the bean holds. Nothing here writes a new ID
                    // back into the bean, so the entry only switches between collect and cancel
                    // when the caller updates the bean and reopens the sheet.
                    if (StrUtil.isEmpty(shareBean.getCollectID())) {
                        insertUserCollect(shareBean.getActivity(), shareBean.event_id, shareBean.getAuthorId(), type, shareBean.getOnCollectCallBack());
                    } else {
                        cancelUserCollect(shareBean.getActivity(), shareBean.getCollectID(), shareBean.getOnCollectCallBack());
                    }
                    pop.dismiss();
                } else if ("作者主页".equals(shareMenu.getMenuDesc())) {
                    // The home-page callback is optional here and runs before the profile screen
                    // starts. The author ID travels as the "userID" extra.
                    if (shareBean.getOnHomePageCallBack() != null) {
                        shareBean.getOnHomePageCallBack().callBack(null);
                    }
                    Intent intent = new Intent(shareBean.getContext(), PersonalHomePageActivity.class);
                    intent.putExtra("userID", shareBean.getAuthorId());
                    shareBean.getContext().startActivity(intent);
                    pop.dismiss();
                } else if ("二维码".equals(shareMenu.getMenuDesc())) {
                    // The QR entry only dismisses the sheet when a callback is set. Without a
                    // callback, a tap leaves the sheet open and does nothing.
                    if (shareBean.getOnQRCodeCallBack() != null) {
                        shareBean.getOnQRCodeCallBack().callBack(null);
                        pop.dismiss();
                    }
                }
            }
        });
        Button cancle = (Button) view.findViewById(R.id.cancel);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, combined with focusable and outside-touchable, lets a tap outside
        // the window or the back key close it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        //按钮的点击事件
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        // Animates the sheet's content in and then shows the window pinned to the bottom of the
        // screen with no offset.
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        //设置加载动画
        parent.startAnimation(AnimationUtils.loadAnimation(shareBean.getActivity(), R.anim.activity_translate_in));
        //设置pop窗口显示位置
        pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

    }


    /**
     * 分享历史馆
     * 微信 朋友圈 QQ好友 QQ空间 微博 作者主页（公开时） 二维码
     * 不显示 收藏
     */
    public static void shareHistoryMuseumMore(final ShareBean shareBean, final HistoryMuseumEntity historyMuseumEntity) {

        // Fills the listener first, so the QQ callbacks carry the entity's official_history_id,
        // the current user's ID and type "5". The bean must already hold a ShareListener.
        shareBean.getShareListener().setEvent_id(historyMuseumEntity.getOfficial_history_id());
        shareBean.getShareListener().setSys_account_id(DataCache.getUserID(shareBean.getContext()));
        shareBean.getShareListener().setType("5");

        shareBean.setEvent_id(historyMuseumEntity.getOfficial_history_id());
        // Share type "5" makes getShareUrl append "/userId/eventId" to the base link, and makes
        // the collect entry send type "5".
        shareBean.setShareType("5");
        // The entity's sys_account_id is treated as the author for the home-page entry.
        shareBean.setAuthorId(historyMuseumEntity.getSys_account_id());

        shareBean.setTitle(historyMuseumEntity.getOfficial_history_name());
        shareBean.setDesc(historyMuseumEntity.getOfficial_history_desc());
        String shareUrl = "http://www.share-site.example/appUserOfficialHistory/shareOfficialHistory";
        shareBean.setShareUrl(shareUrl);

        // Only the first cover photo is used, prefixed with the image domain from MyApplication;
        // for example, a cover list of a.jpg and b.jpg gives the domain plus a.jpg. With no cover
        // the path stays empty. The list then holds "", so the Qzone entry refuses to share, and
        // getBitMap falls back to the bundled logo.
        List<String> imgUrlsList = new ArrayList<>();
        List<String> imgUrl = StrUtil.strToList(historyMuseumEntity.getCover_photo());
        String path = "";
        if (imgUrl != null && imgUrl.size() > 0) {

            path = MyApplication.getInstance().getQiNiuDamainStr() + imgUrl.get(0);
        }
        imgUrlsList.add(path);
        shareBean.setImageUrls(imgUrlsList);
        shareBean.setImgUrl(path);
        shareBean.setDefaultLocalRes(R.drawable.logo);

        // The home-page entry appears only when the bean is public, while the QR entry always
        // appears. The collect flag is left as the bean already had it, which is false by default.
        shareBean.setShowHompage(shareBean.isPublic() ? true : false);
        shareBean.setShowQRCode(true);
        //二维码回调
        shareBean.setOnQRCodeCallBack(new OnCallBackLisenter() {
            @Override
            public void callBack(Object o) {
                //传递历史馆数据
                Intent intent = new Intent(shareBean.getContext(), HistoryMuseumQRCodeActivity.class);
                intent.putExtra("history_museum_entity", historyMuseumEntity);
                intent.putExtra("", 1);
                shareBean.getActivity().startActivity(intent);

            }
        });
        // A fresh enclosing instance is needed here because showShareBottomPopWindow is an
        // instance method that creates inner ShareMenu objects.
        new ShareUtils().showShareBottomPopWindow(shareBean);
    }

    /**
     * Shows the fixed-layout sheet with the five share targets. When isShowMoreMenu is true, it
     * also reveals the collect and home-page entries and the second row. Everything except the
     * content comes from loose parameters; shareBean supplies only the title, description, base
     * link and images.
     */
    public static void showShareMorePopWindow(final ShareBean shareBean, final Activity activity, final IWXAPI api, final Tencent mTencent, final ShareListener shareListener, final WbShareHandler shareHandler
            , final UserEntity user, final String shareType, final String event_id, final boolean isShowMoreMenu, final String collectID
            , final String authorId, final OnCallBackLisenter onCollectLisenter, final OnCallBackLisenter onHomePageLisenter) {

        sDialog = new SpotsDialog(activity, "分享中..");

        final PopupWindow pop = new PopupWindow(activity);
        View view = activity.getLayoutInflater()
                .inflate(R.layout.show_share_more_pop_windows, null);
        final LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        LinearLayout weiXinLl = (LinearLayout) view.findViewById(R.id.fen_xiang_pop_wei_xinLl);
        LinearLayout weixinPengyouquanLl = (LinearLayout) view.findViewById(R.id.fen_xiang_pop_wei_xin_pengyouquanLl);
        LinearLayout weiBoLl = (LinearLayout) view.findViewById(R.id.fen_xiang_pop_weiboLl);
        LinearLayout qqLl = (LinearLayout) view.findViewById(R.id.fen_xiang_pop_qq_fridLl);
        LinearLayout qqPengyouquanLl = (LinearLayout) view.findViewById(R.id.fen_xiang_pop_qq_frid_cricleLl);

        LinearLayout collect = (LinearLayout) view.findViewById(R.id.collect);
        LinearLayout home_page = (LinearLayout) view.findViewById(R.id.home_page);

        LinearLayout sencond_row = (LinearLayout) view.findViewById(R.id.sencond_row);

        collect.setVisibility(isShowMoreMenu ? View.VISIBLE : View.GONE);
        home_page.setVisibility(isShowMoreMenu ? View.VISIBLE : View.GONE);
        sencond_row.setVisibility(isShowMoreMenu ? View.VISIBLE : View.GONE);

        Button cancle = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        final ImageView collect_img = (ImageView) view.findViewById(R.id.collect_img);
        TextView collect_msg = (TextView) view.findViewById(R.id.collect_msg);

        // The collect icon and label follow collectID as it is when the sheet is built: an empty
        // ID offers collecting, otherwise cancelling.
        if (StrUtil.isEmpty(collectID)) {
            collect_img.setImageResource(R.drawable.collection_120);
            collect_msg.setText("收藏");
        } else {
            collect_img.setImageResource(R.drawable.cancle_collection_120);
            collect_msg.setText("取消收藏");
        }
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        //按钮的点击事件
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        // Each share target dismisses the popup immediately. WeChat and Weibo work continues on a
        // new thread because those paths download the image.
        weiXinLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        weiChatShare(0, activity, api, shareBean, user, shareType, event_id);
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
                        weiChatShare(1, activity, api, shareBean, user, shareType, event_id);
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
                        shareToWeiBo(activity, shareBean, shareHandler, shareType, event_id);
                    }
                }).start();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        qqLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToQQ(mTencent, activity, shareBean, shareListener, user, shareType, event_id);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        qqPengyouquanLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToQQpengyouquan(mTencent, activity, shareBean, shareListener, user, shareType, event_id);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same share-to-collect type mapping as the bottom sheet: 2→1, 1→2, 4→3,
                // 6→4, 5→5, and otherwise 1.
                String type = "1";//分享类型对应的收藏类型
                if ("2".equals(shareType)) {
                    type = "1";
                }
                if ("1".equals(shareType)) {
                    type = "2";
                }
                if ("4".equals(shareType)) {
                    type = "3";
                }
                if ("6".equals(shareType)) {
                    type = "4";
                }
                if ("5".equals(shareType)) {
                    type = "5";
                }
                if (StrUtil.isEmpty(collectID)) {
                    insertUserCollect(activity, event_id, authorId, type, onCollectLisenter);
                } else {
                    cancelUserCollect(activity, collectID, onCollectLisenter);
                }
                pop.dismiss();
            }
        });
        home_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onHomePageLisenter is called without a null check, so any caller that shows this
                // entry must pass a listener.
                onHomePageLisenter.callBack(null);
                Intent intent = new Intent(activity, PersonalHomePageActivity.class);
                intent.putExtra("userID", authorId);
                activity.startActivity(intent);
                pop.dismiss();
            }
        });
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        //设置加载动画
        parent.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.activity_translate_in));
        //设置pop窗口显示位置
        pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Shows the same sheet as showShareMorePopWindow, but with the collect entry always hidden.
     * isShowMoreMenu still controls the home-page entry and the second row.
     */
    public static void showShareMoreNoCollect(final ShareBean shareBean, final Activity activity, final IWXAPI api, final Tencent mTencent, final ShareListener shareListener, final WbShareHandler shareHandler
            , final UserEntity user, final String shareType, final String event_id, final boolean isShowMoreMenu, final String authorId
            , final OnCallBackLisenter onHomePageLisenter) {

        sDialog = new SpotsDialog(activity, "分享中..");

        final PopupWindow pop = new PopupWindow(activity);
        View view = activity.getLayoutInflater()
                .inflate(R.layout.show_share_more_pop_windows, null);
        final LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        LinearLayout weiXinLl = (LinearLayout) view.findViewById(R.id.fen_xiang_pop_wei_xinLl);
        LinearLayout weixinPengyouquanLl = (LinearLayout) view.findViewById(R.id.fen_xiang_pop_wei_xin_pengyouquanLl);
        LinearLayout weiBoLl = (LinearLayout) view.findViewById(R.id.fen_xiang_pop_weiboLl);
        LinearLayout qqLl = (LinearLayout) view.findViewById(R.id.fen_xiang_pop_qq_fridLl);
        LinearLayout qqPengyouquanLl = (LinearLayout) view.findViewById(R.id.fen_xiang_pop_qq_frid_cricleLl);

        LinearLayout collect = (LinearLayout) view.findViewById(R.id.collect);
        LinearLayout home_page = (LinearLayout) view.findViewById(R.id.home_page);

        LinearLayout sencond_row = (LinearLayout) view.findViewById(R.id.sencond_row);

        collect.setVisibility(View.GONE);
        home_page.setVisibility(isShowMoreMenu ? View.VISIBLE : View.GONE);
        sencond_row.setVisibility(isShowMoreMenu ? View.VISIBLE : View.GONE);

        Button cancle = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        ImageView collectImg = (ImageView) view.findViewById(R.id.collect_img);
        TextView collectMsg = (TextView) view.findViewById(R.id.collect_msg);

        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        //按钮的点击事件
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
                        weiChatShare(0, activity, api, shareBean, user, shareType, event_id);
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
                        weiChatShare(1, activity, api, shareBean, user, shareType, event_id);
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
                        shareToWeiBo(activity, shareBean, shareHandler, shareType, event_id);
                    }
                }).start();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        qqLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToQQ(mTencent, activity, shareBean, shareListener, user, shareType, event_id);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        qqPengyouquanLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToQQpengyouquan(mTencent, activity, shareBean, shareListener, user, shareType, event_id);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        home_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, as in showShareMorePopWindow, so a listener is
                // required whenever the entry is visible.
                onHomePageLisenter.callBack(null);
                Intent intent = new Intent(activity, PersonalHomePageActivity.class);
                intent.putExtra("userID", authorId);
                activity.startActivity(intent);
                pop.dismiss();
            }
        });
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        //设置加载动画
        parent.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.activity_translate_in));
        //设置pop窗口显示位置
        pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Asks the server to collect eventID for the current user, sending the author and collect
     * type. It proceeds only when DataCache.userIsNullJump returns false, with true passed as its
     * second argument. The request is configured with a progress message and an error message.
     */
    public static void insertUserCollect(final Activity activity, final String eventID, final String authorId, final String type, final OnCallBackLisenter onCallBackLisenter) {
        if (!DataCache.userIsNullJump(activity, true)) {
            new MyRequest("http://www.share-site.example/appusercollect/insertUserCollect", HttpMethod.POST, activity)
                    .setNeedProgressDialog(true).setOtherErrorShowMsg("操作失败").setProgressMsg("收藏中..")
                    .addStringParameter("event_id", eventID)
                    .addStringParameter("sys_account_id", DataCache.getUser(activity).getSys_account_id())
                    .addStringParameter("author_id", authorId)
                    .addStringParameter("type", type)
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String arg0) {
                            // The server's message is shown whether or not result is true. Only a
                            // true result whose data parses to an entity with a non-empty
                            // collect_id leads to the broadcast and the callback.
                            JSONObject obj = JSON.parseObject(arg0);
                            MyToast.makeText(activity, obj.getString("message"), Toast.LENGTH_SHORT);
                            if (obj.getBoolean("result")) {
                                CollectEntity entity = JSON.parseObject(obj.getString("data"), CollectEntity.class);
                                if (entity != null && !StrUtil.isEmpty(entity.getCollect_id())) {
                                    // Marks the entity as collected and broadcasts it on the
                                    // collect_broadcast_intentfilter action with type COLLECTED.
                                    // The optional callback then receives the same entity.
                                    entity.setCollect(true);
                                    Intent intent = new Intent();
                                    intent.putExtra("data", entity);
                                    intent.putExtra("type", COLLECTED);
                                    intent.setAction("collect_broadcast_intentfilter");
                                    activity.sendBroadcast(intent);
                                    if (onCallBackLisenter != null)
                                        onCallBackLisenter.callBack(entity);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable arg0, boolean arg1) {
                            super.onError(arg0, arg1);
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                        }
                    });
        }

    }

    /**
     * Cancels the collection record collectID for the current user. It checks DataCache.userIsNull
     * rather than the jumping variant used for collecting, and posts collect_id together with the
     * account ID.
     */
    public static void cancelUserCollect(final Activity activity, final String collectID, final OnCallBackLisenter onCallBackLisenter) {
        if (!DataCache.userIsNull(activity)) {
            new MyRequest("http://www.share-site.example/appusercollect/cancelUserCollect", HttpMethod.POST, activity)
                    .setNeedProgressDialog(true).setOtherErrorShowMsg("操作失败").setProgressMsg("取消收藏中..")
                    .addStringParameter("collect_id", collectID)
                    .addStringParameter("sys_account_id", DataCache.getUser(activity).getSys_account_id())
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String arg0) {
                            JSONObject obj = JSON.parseObject(arg0);
                            MyToast.makeText(activity, obj.getString("message"), Toast.LENGTH_SHORT);
                            if (obj.getBoolean("result")) {
                                // The reply's data is not read. Instead, an entity is built from
                                // the known collectID with collected set to false, broadcast with
                                // type CANCEL_COLLECTED, and then passed to the optional callback.
                                CollectEntity collectEntity = new CollectEntity();
                                collectEntity.setCollect_id(collectID);
                                collectEntity.setCollect(false);
                                Intent intent = new Intent();
                                intent.putExtra("data", collectEntity);
                                intent.putExtra("type", CANCEL_COLLECTED);
                                intent.setAction("collect_broadcast_intentfilter");
                                activity.sendBroadcast(intent);
                                if (onCallBackLisenter != null)
                                    onCallBackLisenter.callBack(collectEntity);
                            }
                        }

                        @Override
                        public void onError(Throwable arg0, boolean arg1) {
                            super.onError(arg0, arg1);
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                        }
                    });
        }

    }

    /**
     * 展示分享的popWindow  不显示更多
     *
     * @param activity  上下文
     */
    public static void showSharePopWindow(final ShareBean shareBean, final Activity activity, final IWXAPI api, final Tencent mTencent, final ShareListener shareListener, final WbShareHandler shareHandler
            , final UserEntity user, final String shareType, final String event_id) {
        //获取pop展示的view
        PopupWindow pop = new PopupWindow(activity);
        // Unlike the other builders, this one does not create sDialog. weiChatShare and
        // shareToWeiBo create their own dialog before showing it.
        View view = activity.getLayoutInflater()
                .inflate(R.layout.item_path_pop_windows, null);
        final LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);//层叠view
        LinearLayout weiXinLl = (LinearLayout) view.findViewById(R.id.fen_xiang_pop_wei_xinLl);
        Button cancle = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        LinearLayout weixinPengyouquanLl = (LinearLayout) view.findViewById(R.id.fen_xiang_pop_wei_xin_pengyouquanLl);
        LinearLayout weiBoLl = (LinearLayout) view.findViewById(R.id.fen_xiang_pop_weiboLl);
        LinearLayout qqLl = (LinearLayout) view.findViewById(R.id.fen_xiang_pop_qq_fridLl);
        LinearLayout qqPengyouquanLl = (LinearLayout) view.findViewById(R.id.fen_xiang_pop_qq_frid_cricleLl);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        //按钮的点击事件
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        // WeChat scenes 0 and 1 and Weibo run on new threads because they download images. The two
        // QQ targets run on the click thread.
        weiXinLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        weiChatShare(0, activity, api, shareBean, user, shareType, event_id);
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
                        weiChatShare(1, activity, api, shareBean, user, shareType, event_id);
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
                        shareToWeiBo(activity, shareBean, shareHandler, shareType, event_id);
                    }
                }).start();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        qqLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToQQ(mTencent, activity, shareBean, shareListener, user, shareType, event_id);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        qqPengyouquanLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToQQpengyouquan(mTencent, activity, shareBean, shareListener, user, shareType, event_id);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        //设置加载动画
        parent.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.activity_translate_in));
        //设置pop窗口显示位置
        pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 微信分享
     *
     * @param weixinShareType 0分享到微信好友，1分享到微信朋友圈
     */
    public static void weiChatShare(int weixinShareType, final Context context, IWXAPI api, ShareBean shareBean, UserEntity userEntity, String shareType, String event_id) {
        //判断用户是否安装微信
        if (!api.isWXAppInstalled()) {
            // Every caller in this file runs this method on a worker thread, so the toast is
            // posted to the handler rather than shown directly. When WeChat is not installed,
            // nothing is sent.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    MyToast.makeText(context, "您还未安装微信", Toast.LENGTH_SHORT);
                }
            });
            return;
        }
        // Creates and shows the dialog on the handler's thread. The worker continues without
        // waiting, and message 2 below closes the dialog.
        handler.post(new Runnable() {
            @Override
            public void run() {
                sDialog = new SpotsDialog(context, "分享中..");
                handler.sendEmptyMessage(1);
            }
        });
        WXWebpageObject webpage = new WXWebpageObject();
        // The link comes from getShareUrl, which adds the sharer's ID and, for some share types,
        // the item ID.
        String shareUrl = getShareUrl(context, shareType, shareBean, event_id);
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // The title is sent as given, with no fallback when it is empty.
        msg.title = shareBean.getTitle();
        // An empty description falls back to fixed site text. Text over 100 characters is cut to
        // its first 99: 150 characters become 99, while exactly 100 are kept whole.
        String desc = StrUtil.isEmpty(shareBean.getDesc()) ? "www.share-site.example" : shareBean.getDesc();
        msg.description = desc.length() > 100 ? desc.substring(0, 99) : desc;
        //获取图片，并将图片大小缩放
        Bitmap bmp = getBitMap(context, shareBean, true);
        //转成缩略图数据
        msg.thumbData = BitmapUtil.bmpToByteArrayNew(bmp, true);
        // The thumbnail bytes have already been taken, so the bitmap is released before the
        // request is sent.
        bmp.recycle();

        // Closes the dialog once the message is built; sendReq then hands the request to the
        // WeChat app.
        handler.sendEmptyMessage(2);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // transaction is the current time in milliseconds followed by
        // "-event_id-shareType-accountId". The account part is empty when no user is given.
        // Example: event 42, type 1 and account 7 give "<millis>-42-1-7".
        String transaction = "-" + event_id + "-" + shareType + "-" + ((userEntity != null) ? userEntity.getSys_account_id() : "");
        req.transaction = String.valueOf(System.currentTimeMillis()) + transaction;
        req.message = msg;
        // Nothing limits weixinShareType to 0 or 1; the value is passed to the request as given.
        req.scene = weixinShareType;
        api.sendReq(req);

    }

    /**
     * 跳到QQ好友分享
     */
    private static void shareToQQ(Tencent mTencent, final Activity context, ShareBean shareBean, ShareListener shareListener, UserEntity userEntity, String shareType, String event_id) {
        // Builds the QQ friend bundle. The summary uses the same fallback and 99-character cut as
        // WeChat, and imageUrl is the single imgUrl, not the imageUrls list.
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareBean.getTitle());
        String desc = StrUtil.isEmpty(shareBean.getDesc()) ? "www.share-site.example" : shareBean.getDesc();
        params.putString("summary", desc.length() > 100 ? desc.substring(0, 99) : desc);
        params.putString("targetUrl", getShareUrl(context, shareType, shareBean, event_id));
        params.putString("imageUrl", shareBean.getImgUrl());
        params.putString("appName", "天下史馆");
        mTencent.shareToQQ(context, params, shareListener);
    }

    /**
     * 跳转到QQ空间分享
     */
    private static void shareToQQpengyouquan(Tencent mTencent, final Activity context, ShareBean shareBean, ShareListener shareListener, UserEntity userEntity, String shareType, String event_id) {
        // Qzone sharing needs at least one image. A null or empty list, or an empty first URL,
        // shows a toast and returns without sharing.
        if (shareBean.getImageUrls() == null || shareBean.getImageUrls().size() <= 0 || StrUtil.isEmpty(shareBean.getImageUrls().get(0))) {
            MyToast.makeText(context, "该分享没有图片，无法分享至QQ空间", Toast.LENGTH_SHORT);
            return;
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareBean.getTitle());
        String desc = StrUtil.isEmpty(shareBean.getDesc()) ? "www.share-site.example" : shareBean.getDesc();
        params.putString("summary", desc.length() > 100 ? desc.substring(0, 99) : desc);
        params.putString("targetUrl", getShareUrl(context, shareType, shareBean, event_id));
        // Copied into a new ArrayList because Bundle.putStringArrayList takes an ArrayList, while
        // the bean holds a raw List.
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.addAll(shareBean.getImageUrls());
        params.putStringArrayList("imageUrl", imageUrls);
        params.putInt("cflag", 1);
        mTencent.shareToQzone(context, params, shareListener);
    }

    /**
     * 跳转到微博分享
     */
    public static void shareToWeiBo(final Activity context, ShareBean shareBean, WbShareHandler shareHandler, String shareType, String event_id) {
        // Uses the same dialog pattern as weiChatShare: the dialog is created and shown on the
        // handler's thread, and message 2 closes it once the message is built.
        handler.post(new Runnable() {
            @Override
            public void run() {
                sDialog = new SpotsDialog(context, "分享中..");
                handler.sendEmptyMessage(1);
            }
        });
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // Weibo uses the 450×450 image, not the 150×150 thumbnail. The same bitmap serves as the
        // webpage thumbnail and as the image object.
        Bitmap scalBitmap = getBitMap(context, shareBean, false);
        String shareUrl = getShareUrl(context, shareType, shareBean, event_id);
        weiboMessage.mediaObject = getWebpageObj(scalBitmap, shareBean, shareUrl);
        //设置图片对象
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(scalBitmap);
        imageObject.actionUrl = shareUrl;
        weiboMessage.imageObject = imageObject;
        //设置文本对象
        weiboMessage.textObject = getTextObj(context, shareBean, shareUrl);
        scalBitmap.recycle();
        handler.sendEmptyMessage(2);
        //发送消息
        shareHandler.shareMessage(weiboMessage, false);
    }

    /**
     * 微博设置 链接分享	参数 title 显示 description
     */
    private static WebpageObject getWebpageObj(Bitmap scalBitmap, ShareBean shareBean, String shareUrl) {
        // Builds the link card. identify is a random GUID from the Weibo SDK, the title is the
        // description (or a fixed fallback) with the same 99-character cut, and the bitmap becomes
        // the thumbnail.
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        String desc = StrUtil.isEmpty(shareBean.getDesc()) ? "《天下史馆》" : shareBean.getDesc();
        mediaObject.title = desc.length() > 100 ? desc.substring(0, 99) : desc;
        mediaObject.setThumbImage(scalBitmap);
        mediaObject.actionUrl = shareUrl;
        mediaObject.defaultText = "《天下史馆》";
        return mediaObject;
    }

    /**
     * 微博分享 文本设置 title 首行显示
     */
    private static TextObject getTextObj(Context context, ShareBean shareBean, String shareUrl) {
        TextObject textObject = new TextObject();
        // The post text is the title, or a fixed fallback when the title is empty; the object's
        // own title stays empty.
        textObject.text = StrUtil.isEmpty(shareBean.getTitle()) ? "《天下史馆》" : shareBean.getTitle();
        textObject.title = "";
        textObject.actionUrl = shareUrl;
        return textObject;
    }

    /**
     * 获取 分享的URL
     */
    private static String getShareUrl(Context context, String shareType, ShareBean shareBean, String event_id) {
        String url;
        // Builds the final link from the bean's base URL, the signed-in user's ID from DataCache
        // and event_id, by share type. With base B, user 7 and event 42: type 5 gives B/7/42; type
        // 7 gives B?txsg_events_id=42&sys_account_id=7&flag=1; type 4 or 6 gives
        // B?video_id=42&sys_account_id=7&flag=1. Any other type gives B?sys_account_id=7&flag=1,
        // with event_id left out.
        if ("5".equals(shareType)) {//博物馆
            url = shareBean.getShareUrl() + "/" + DataCache.getUserID(context) + "/" + event_id;
        } else if ("7".equals(shareType)) {
            url = shareBean.getShareUrl() + "?txsg_events_id=" + event_id
                    + "&sys_account_id=" + DataCache.getUserID(context) + "&flag=1";
        } else if ("4".equals(shareType) || "6".equals(shareType)) {
            url = shareBean.getShareUrl() + "?video_id=" + event_id
                    + "&sys_account_id=" + DataCache.getUserID(context) + "&flag=1";
        } else {
            url = shareBean.getShareUrl() + "?sys_account_id=" + DataCache.getUserID(context) + "&flag=1";

        }
        return url;
    }

    /**
     * 获取bitmap
     */
    private static Bitmap getBitMap(Context context, ShareBean shareBean, boolean isScalImg) {
        // Returns the share image. Thumb mode (isScalImg true) gives 150×150, otherwise 450×450. A
        // downloaded image gets a bottom-right logo; when there is no image, a bundled logo is
        // used instead.
        Bitmap bmp = null;
        String imgUrl = shareBean.getImgUrl();
        if (!StrUtil.isEmpty(imgUrl)) {
            // Download, decode and scaling share one try block. Any exception is printed and
            // swallowed, and when no bitmap results, the bundled-logo branch below takes over.
            try {
                InputStream is = new URL(imgUrl).openStream();
                byte[] data = readStream(is);
                if (data != null) {
                    bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
                }
                if (isScalImg) {
                    bmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                } else {
                    bmp = Bitmap.createScaledBitmap(bmp, 450, 450, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bmp != null) {
            Bitmap bmpWaterMark = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.logo25);
            // WaterMarkBitmap draws the small logo onto the bottom-right corner, and the logo
            // bitmap is then recycled.
            bmp = WaterMarkBitmap.createWaterMaskRightBottom(context, bmp, bmpWaterMark, 3, 3);
            bmpWaterMark.recycle();
        } else {
            // With no downloaded image, a bundled logo sized for the mode is decoded and scaled,
            // and no corner logo is added.
            if (isScalImg)
                bmp = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_150), 150, 150, true);
            else
                bmp = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_450), 450, 450, true);
        }

        //视频分享图片 加盖视频水印
        if (StrUtil.containsStr(shareBean.getShareUrl(), "http://www.share-site.example/appuservideo/shareVideo/") && bmp != null) {
            Bitmap bmpWaterMark = BitmapFactory.decodeResource(context.getResources(), R.drawable.video_share_watermark);
            bmp = WaterMarkBitmap.createWaterMaskCenter(bmp, bmpWaterMark);
            bmpWaterMark.recycle();
        }

        // Thumb mode re-encodes the bitmap through BitmapUtil.bitmap2Bytes and checks the size.
        // 32768 bytes or more swaps in the bundled logo, while fewer decodes the encoded bytes;
        // for example, 40000 bytes give the logo and 20000 bytes give the decoded thumb. Either
        // result is scaled back to 150×150. The context is cast to Activity here, so thumb mode
        // needs an Activity.
        if (isScalImg) {
            byte[] bmpByte = BitmapUtil.bitmap2Bytes(bmp, 32, (Activity) context, true);
            if (bmpByte.length >= 32768) {
                bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
            } else {
                bmp = BitmapFactory.decodeByteArray(bmpByte, 0, bmpByte.length);
            }
            bmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        }
        return bmp;
    }


    /**
     * Reads the stream to its end in 1024-byte chunks and returns all the bytes; for example, 2500
     * bytes arrive as 1024, 1024 and 452. Both streams are closed after a normal end, and
     * exceptions from read propagate to the caller.
     */
    public static byte[] readStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inStream.close();
        return outStream.toByteArray();
    }


    /**
     * Mutable holder for one share. It carries the content, SDK handles, share type and IDs,
     * context and activity, callbacks, and the flags that pick optional menu entries. As an inner
     * class, it needs an enclosing ShareUtils instance to be created.
     */
    public class ShareBean {
        String title;
        String desc;
        /**
         * Base link. getShareUrl appends IDs to it, and getBitMap checks it for the video share
         * path.
         */
        String shareUrl;
        /**
         * Raw list of image URLs, read only by the Qzone share, which requires a non-empty first
         * entry.
         */
        List imageUrls;
        /**
         * Single image URL. It is sent as-is for the QQ friend share and downloaded by getBitMap
         * for WeChat and Weibo; when it is empty, the bundled logo is used.
         */
        String imgUrl;
        int defaultLocalRes;
        IWXAPI api;
        Tencent mTencent;
        ShareListener shareListener;
        WbShareHandler shareHandler;
        /**
         * Decides the link format in getShareUrl and the collect type sent by the bottom sheet.
         */
        String shareType;
        String event_id;
        /**
         * Empty or null offers collecting; any other value is the record that cancelUserCollect
         * removes.
         */
        String collectID;// 显示取消收藏还是收藏
        String authorId;

        /**
         * Both must be set for the bottom sheet. context builds the dialog, adapter and intents,
         * while activity inflates the layout, runs the animation and carries the collect requests.
         */
        Activity activity;
        Context context;

        /**
         * shareHistoryMuseumMore shows the home-page entry only while this stays true.
         */
        boolean isPublic = true;//是否公开

        OnCallBackLisenter onCollectCallBack;
        OnCallBackLisenter onHomePageCallBack;
        OnCallBackLisenter onQRCodeCallBack;

        /**
         * Flags read only by showShareBottomPopWindow. All are off by default, so a bare bean
         * shows only the five share targets.
         */
        boolean isShowHompage = false;
        boolean isShowQRCode = false;
        boolean isShowCollect = false;

        /**
         * The constructors fill only content fields. SDK handles, context, activity, share type
         * and IDs must be set through setters before a sheet is shown.
         */
        public ShareBean() {
        }

        public ShareBean(String title, String desc, String shareUrl, int defaultLocalRes) {
            this.title = title;
            this.desc = desc;
            this.shareUrl = shareUrl;
            this.defaultLocalRes = defaultLocalRes;
        }

        public ShareBean(String title, String desc, String shareUrl, String imgUrl) {
            this.title = title;
            this.desc = desc;
            this.shareUrl = shareUrl;
            this.imgUrl = imgUrl;
        }

        public ShareBean(String title, String desc, String shareUrl, ArrayList imageUrls) {
            this.title = title;
            this.desc = desc;
            this.shareUrl = shareUrl;
            this.imageUrls = imageUrls;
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

        public IWXAPI getApi() {
            return api;
        }

        public void setApi(IWXAPI api) {
            this.api = api;
        }

        public Tencent getmTencent() {
            return mTencent;
        }

        public void setmTencent(Tencent mTencent) {
            this.mTencent = mTencent;
        }

        public ShareListener getShareListener() {
            return shareListener;
        }

        public void setShareListener(ShareListener shareListener) {
            this.shareListener = shareListener;
        }

        public WbShareHandler getShareHandler() {
            return shareHandler;
        }

        public void setShareHandler(WbShareHandler shareHandler) {
            this.shareHandler = shareHandler;
        }

        public String getShareType() {
            return shareType;
        }

        public void setShareType(String shareType) {
            this.shareType = shareType;
        }

        public String getEvent_id() {
            return event_id;
        }

        public void setEvent_id(String event_id) {
            this.event_id = event_id;
        }

        public String getCollectID() {
            return collectID;
        }

        public void setCollectID(String collectID) {
            this.collectID = collectID;
        }

        public String getAuthorId() {
            return authorId;
        }

        public void setAuthorId(String authorId) {
            this.authorId = authorId;
        }

        public boolean isShowHompage() {
            return isShowHompage;
        }

        public void setShowHompage(boolean showHompage) {
            isShowHompage = showHompage;
        }

        public boolean isShowQRCode() {
            return isShowQRCode;
        }

        public void setShowQRCode(boolean showQRCode) {
            isShowQRCode = showQRCode;
        }

        public boolean isShowCollect() {
            return isShowCollect;
        }

        public void setShowCollect(boolean showCollect) {
            isShowCollect = showCollect;
        }

        public OnCallBackLisenter getOnCollectCallBack() {
            return onCollectCallBack;
        }

        public void setOnCollectCallBack(OnCallBackLisenter onCollectCallBack) {
            this.onCollectCallBack = onCollectCallBack;
        }

        public OnCallBackLisenter getOnHomePageCallBack() {
            return onHomePageCallBack;
        }

        public void setOnHomePageCallBack(OnCallBackLisenter onHomePageCallBack) {
            this.onHomePageCallBack = onHomePageCallBack;
        }

        public OnCallBackLisenter getOnQRCodeCallBack() {
            return onQRCodeCallBack;
        }

        public void setOnQRCodeCallBack(OnCallBackLisenter onQRCodeCallBack) {
            this.onQRCodeCallBack = onQRCodeCallBack;
        }

        public Activity getActivity() {
            return activity;
        }

        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        public Context getContext() {
            return context;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public boolean isPublic() {
            return isPublic;
        }

        public void setPublic(boolean aPublic) {
            isPublic = aPublic;
        }

        @Override
        public String toString() {
            return "ShareBean{" +
                    "title='" + title + '\'' +
                    ", desc='" + desc + '\'' +
                    ", shareUrl='" + shareUrl + '\'' +
                    ", imageUrls=" + imageUrls +
                    ", imgUrl='" + imgUrl + '\'' +
                    ", defaultLocalRes=" + defaultLocalRes +
                    ", api=" + api +
                    ", mTencent=" + mTencent +
                    ", shareListener=" + shareListener +
                    ", shareHandler=" + shareHandler +
                    ", shareType='" + shareType + '\'' +
                    ", event_id='" + event_id + '\'' +
                    ", collectID='" + collectID + '\'' +
                    ", authorId='" + authorId + '\'' +
                    ", activity=" + activity +
                    ", context=" + context +
                    ", isPublic=" + isPublic +
                    ", onCollectCallBack=" + onCollectCallBack +
                    ", onHomePageCallBack=" + onHomePageCallBack +
                    ", onQRCodeCallBack=" + onQRCodeCallBack +
                    ", isShowHompage=" + isShowHompage +
                    ", isShowQRCode=" + isShowQRCode +
                    ", isShowCollect=" + isShowCollect +
                    '}';
        }
    }

    /**
     * One grid entry: an icon resource and a label. The label also serves as the key
     * showShareBottomPopWindow matches when an entry is tapped.
     */
    public class ShareMenu {
        int menuImgResId;
        String menuDesc;

        public ShareMenu() {
        }

        public ShareMenu(int menuImgResId, String menuDesc) {
            this.menuImgResId = menuImgResId;
            this.menuDesc = menuDesc;
        }

        public int getMenuImgResId() {
            return menuImgResId;
        }

        public void setMenuImgResId(int menuImgResId) {
            this.menuImgResId = menuImgResId;
        }

        public String getMenuDesc() {
            return menuDesc;
        }

        public void setMenuDesc(String menuDesc) {
            this.menuDesc = menuDesc;
        }

        @Override
        public String toString() {
            return "ShareMenu{" +
                    "menuImgResId=" + menuImgResId +
                    ", menuDesc='" + menuDesc + '\'' +
                    '}';
        }
    }

}
