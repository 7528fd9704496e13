/*
 * Shows the selected family member's stories in a list and lets the user open, edit, delete and
 * share each one. Setup runs in two phases: onCreateView inflates the layout and creates the share
 * clients, then onActivityCreated binds the list, adapter, scroll listener and broadcast receiver.
 * Almost every decision reads the user and member held by MemberRelationActivity.instacne. Data
 * reaches the shared list in two ways: a full reload in getStoryList, or in-place edits made by
 * the story broadcast receiver. Share calls record the current event and user ids in fields, and
 * the later share callbacks read those ids back.
 */
package com.example.kstxservice.ui.memberinfo;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.adapter.memberrelationinfo.StoryListAdapter;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.internets.StoryTreeItemInterface;
import com.example.kstxservice.listeners.ShareListener;
import com.example.kstxservice.ui.CustomFragment;
import com.example.kstxservice.ui.MemberRelationActivity;
import com.example.kstxservice.ui.MemberStoryAddctivity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.MyStoreHtmlActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.utils.share.ShareConnectUtils;
import com.example.kstxservice.utils.share.ShareUtils;
import com.example.kstxservice.viewutils.BitmapUtil;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.HttpMethod;

public class MemberStoryFragmentActivity extends CustomFragment {
    /**
     * Set to the newest fragment in onCreateView, so other classes can reach it statically; the
     * share result methods also read their activity through it.
     */
    public static MemberStoryFragmentActivity instatnce;
    /**
     * Set once the view exists; onVisibleLoad checks it so it never loads before list_view and the
     * adapter are ready.
     */
    private boolean isPrepared;
    /**
     * 分享相关
     */
    private IWXAPI api;
    LabelBroadcastReceiver labelBroadcastReceiver;
    ShareListener shareListener;
    /**
     * ui
     */
    private View view;
    private Context context;
    private StoryListAdapter adapter;
    private ListView list_view;
    /**
     * Created once in initData and handed to the adapter, so every later change is made to this
     * same object and never by assigning a new list.
     */
    private List<StoryEntity> list ;
    /**
     * Filled in by shareStory or showPopWindow; the WeChat transaction tag and onWbShareSuccess
     * read it later.
     */
    private String currentShareEventId;
    /**
     * Filled in together with currentShareEventId; it becomes the empty string when no user is
     * logged in.
     */
    private String currentUserId;
    /**
     * Member id from the last successful load; setStroy compares against it to skip a reload for
     * the same member.
     */
    public String currentMemberID;
    /**
     * First visible row and its pixel offset, saved whenever scrolling changes state, so
     * setScrolledPosition can put the list back after a reload.
     */
    public int index;
    public int top;

    private Tencent mTencent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before anything else, so that once onVisibleLoad sees the view as prepared, the
        // layout fields exist.
        isPrepared = true;
        view = inflater.inflate(R.layout.member_stroy_fragment, container,false);
        instatnce = this ;
        // The WeChat client is created and registered here because weiChat and the share popup
        // both use api and take no setup step of their own.
        api = WXAPIFactory.createWXAPI(getActivity(), "WX_APP_ID_PLACEHOLDER", true);
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        mTencent = Tencent.createInstance("QQ_APP_ID_PLACEHOLDER", getActivity());
        shareListener = new ShareListener(getActivity());
        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order matters: initActivities must find list_view before initData attaches the
        // adapter and before addListener tests list_view for null.
        super.onActivityCreated(savedInstanceState);
        initActivities();
        initData();
        addListener();
        registerBroadCast();
    }

    private void addListener() {
        if(list_view != null ) {
            list_view.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {
                    // Saves where the list is scrolled each time the scroll state changes. For
                    // example, if row 5 is at the top and pushed 12px above the edge, index
                    // becomes 5 and top becomes -12. When the list has no children, top falls back
                    // to 0.
                    index = list_view.getFirstVisiblePosition();
                    View v = (null == list_view.getChildAt(0)) ? null : list_view
                            .getChildAt(0);
                    top = v != null ? (v == null ? 0 : v.getTop()) : 0;
                }

                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                }
            });
        }

    }


    public void initActivities(){

        // Must run before initData and addListener, since both of them use list_view.
        list_view = (ListView) view.findViewById(R.id.list_view);
    }
    private void initData() {


        list = new ArrayList<StoryEntity>();
        // The adapter is built from the empty list, and getStoryList fills it later. Its user,
        // in-family flag and account id are read from MemberRelationActivity.instacne here, so
        // that activity must already be set up when this runs.
        adapter = new StoryListAdapter(getActivity(),list, MemberRelationActivity.instacne.user,MemberRelationActivity.instacne.member.getIsInfamily(),MemberRelationActivity.instacne.member.getInfo_account_id());
        adapter.setStoryTreeItemInterface(new StoryTreeItemInterface(){

            @Override
            public void setOnShareBtn(StoryEntity storyEntity, int position) {
                shareStory(storyEntity);
            }

            @Override
            public void setOnEditFamilyTreeBtn(final StoryEntity storyEntity, int position) {
                Intent mIntent = new Intent(getActivity(), MemberStoryAddctivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putParcelable("story",storyEntity);
                mIntent.putExtras(mBundle);
                mIntent.putExtra("title","记事编辑");
                mIntent.putExtra("isEdit",true);
                mIntent.putExtra("info_account_id",MemberRelationActivity.instacne.member.getInfo_account_id() );
                mIntent.putExtra("info_timeline_id",MemberRelationActivity.instacne.member.getInfo_timeline_id() );
                mIntent.putExtra("family_tree_id",MemberRelationActivity.instacne.member.getFamily_tree_id() );
                // The edit screen is started with request 27. onActivityResult reloads the list
                // when the result code it gets back is 27.
                startActivityForResult(mIntent, 27);
            }

            @Override
            public void setOnDeleteFamilyTreeBtn(final StoryEntity storyEntity, int position) {
                ConnectSetDialog.showCustom(getActivity(), "温馨提示", "是否确认删除？", "删除", new DialogCallBackAbstract() {
                    @Override
                    public void onClick(AlertDialog dialog) {
                        // The delete request goes out only after the user confirms in the dialog;
                        // setCancelCallBack is then given that dialog.
                        deleteFamilyTree(storyEntity);
                        super.setCancelCallBack(dialog);
                    }
                }, "取消", null);
            }
        });
        list_view.setAdapter(adapter);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StoryEntity entity= (StoryEntity)adapter.getItem(position);
                Intent intent = new Intent(getActivity(),MyStoreHtmlActivity.class);
                intent.putExtra("story_id",entity.getTimeline_event_id());
                intent.putExtra("title",entity.getTimeline_event_title());
                // Editing is allowed only when all of these hold: a user is logged in with a
                // non-empty account id, the member's in-family flag is the string "true", and the
                // member has no info account or the member's info account is the user's own. Both
                // branches set isEdit to true, so only canEdit differs.
                if(MemberRelationActivity.instacne.user!=null && !StrUtil.isEmpty(MemberRelationActivity.instacne.user.getSys_account_id())
                        && "true".equals(MemberRelationActivity.instacne.member.getIsInfamily()) &&
                        (StrUtil.isEmpty(MemberRelationActivity.instacne.member.getInfo_account_id()) ||
                                MemberRelationActivity.instacne.user.getSys_account_id().equals(MemberRelationActivity.instacne.member.getInfo_account_id()))
                        ){
                    intent.putExtra("isEdit",true);
                    intent.putExtra("canEdit",true);
                }else{
                    intent.putExtra("isEdit",true);
                    intent.putExtra("canEdit",false);
                }
                // These extras let the detail screen know which member timeline and family tree
                // the story belongs to.
                intent.putExtra("isMember",true);
                intent.putExtra("timeline_id", MemberRelationActivity.instacne.member.getTimeline_id());
                intent.putExtra("info_account_id", MemberRelationActivity.instacne.member.getInfo_account_id());
                intent.putExtra("info_timeline_id", MemberRelationActivity.instacne.member.getInfo_timeline_id());
                intent.putExtra("family_tree_id", MemberRelationActivity.instacne.member.getFamily_tree_id());
                startActivity(intent);
            }
        });
    }
    public void shareStory(StoryEntity storyEntity) {
        // The ids are saved in fields as well as in locals, because the share listener and the
        // success callback need them after this method has returned.
        currentUserId = MemberRelationActivity.instacne.user!=null?MemberRelationActivity.instacne.user.getSys_account_id():"";
        currentShareEventId = storyEntity.getTimeline_event_id() ;
        ShareUtils.ShareBean bean = new ShareUtils().new ShareBean();
        bean.setTitle(storyEntity.getTimeline_event_title());
        bean.setDesc(storyEntity.getTimeline_event_desc());
        bean.setShareUrl("http://www.story-app.example/appStory/selectMemberStory/"+currentShareEventId);
        List<String> imgUrlsList = new ArrayList<>();
        String imgUrl = "";
        // Only the first attachment is used as the share image. With no attachments, imgUrl stays
        // empty, but the image list still holds that one empty entry, and the logo resource serves
        // as the local default.
        List<String> split = StrUtil.strToList(storyEntity.getTimeline_attach_url()) ;
        if(split !=null&&split.size()>0){
            imgUrl =  MyApplication.getInstance().getQiNiuDamainStr()+split.get(0);
        }
        imgUrlsList.add(imgUrl);
        bean.setImageUrls(imgUrlsList);

        bean.setImgUrl(imgUrl);
        bean.setDefaultLocalRes(R.drawable.logo);
        shareListener.setEvent_id(currentShareEventId);
        shareListener.setSys_account_id(currentUserId);
        // Type "2" is passed to both the listener and the pop-up window, and it matches the type
        // that deleteFamilyTree and the point call in onWbShareSuccess send.
        shareListener.setType("2");
        ShareUtils.showSharePopWindow(bean,getActivity(),api,mTencent,shareListener,MemberRelationActivity.instacne.getShareHandler(),MemberRelationActivity.instacne.user,"2",currentShareEventId);
    }
    public void registerBroadCast(){
        // Any receiver left from an earlier call is unregistered first, so calling this twice does
        // not leave two receivers updating the same list.
        if(labelBroadcastReceiver!=null){
            getActivity().unregisterReceiver(labelBroadcastReceiver);
        }
        labelBroadcastReceiver = new LabelBroadcastReceiver(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                boolean isSet = intent.getBooleanExtra("set",false);
                boolean isEdit = intent.getBooleanExtra("isEdit",false);
                int i = 0;
                // A single broadcast can carry several flags, and they are handled in order:
                // replace, then delete, then add. Set or edit swaps in the first entry with the
                // same timeline_event_id. If none matches, the list stays the same, but the
                // adapter is still notified.
                if(isSet || isEdit){
                    StoryEntity responseData = intent.getParcelableExtra("data");
                    if(!StrUtil.isEmpty(responseData) ){
                        for(i=0;i<list.size();i++){
                            StoryEntity storyEntity = list.get(i);
                            if(storyEntity.getTimeline_event_id().equals(responseData.getTimeline_event_id())){
                                list.set(i,responseData);
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                boolean isDelete = intent.getBooleanExtra("isDelete",false);
                if(isDelete){
                    StoryEntity responseData = intent.getParcelableExtra("data");
                    if(!StrUtil.isEmpty(responseData) ){
                        // Holds the index of the first match, or stays -1 when the story is not in
                        // the list, so that nothing is removed for an unknown id.
                        int posion = -1;
                        for(i=0;i<list.size();i++){
                            StoryEntity storyEntity = list.get(i);
                            if(storyEntity.getTimeline_event_id().equals(responseData.getTimeline_event_id())){
                                posion = i;
                                break;
                            }
                        }
                        if(posion>=0){
                            list.remove(posion);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                boolean isAdd = intent.getBooleanExtra("isAdd",false);
                if(isAdd){
                    StoryEntity responseData = intent.getParcelableExtra("data");
                    if(!StrUtil.isEmpty(responseData) ){
                        list.add(responseData);
                        // New stories are appended and then the whole list is re-sorted with
                        // StoryEntity's natural ordering, so the entry lands in sorted position
                        // and not at the end.
                        Collections.sort(list);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        },getActivity());
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with this action reach the receiver. onDestroy unregisters it.
        intentFilter.addAction("story_broadcast_intentfilter");
        getActivity(). registerReceiver(labelBroadcastReceiver,intentFilter);
    }

    public void showPopWindow(final StoryEntity storyEntity) {
        // Like shareStory, this saves the ids to fields first. weiChat, shareToQQ and
        // shareToQqpengyouquan all build their URLs from currentUserId.
        currentUserId = MemberRelationActivity.instacne.user != null ? MemberRelationActivity.instacne.user.getSys_account_id() : "";
        currentShareEventId = storyEntity.getTimeline_event_id() ;
        shareListener.setEvent_id(currentShareEventId);
        shareListener.setSys_account_id(currentUserId);
        shareListener.setType("2");
        PopupWindow   pop = new PopupWindow(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.item_path_pop_windows, null);
        LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        LinearLayout weiXinLl = (LinearLayout) view.findViewById(R.id.fen_xiang_pop_wei_xinLl);
        Button cancle = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        LinearLayout weixinPengyouquanLl = (LinearLayout) view.findViewById(R.id.fen_xiang_pop_wei_xin_pengyouquanLl);
        LinearLayout weiBoLl = (LinearLayout) view.findViewById(R.id.fen_xiang_pop_weiboLl);
        LinearLayout qqLl = (LinearLayout) view.findViewById(R.id.fen_xiang_pop_qq_fridLl);
        LinearLayout qqPengyouquanLl = (LinearLayout) view.findViewById(R.id.fen_xiang_pop_qq_frid_cricleLl);
        pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Setting a background drawable together with outside-touchable lets a tap outside the
        // pop-up dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        cancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        weiXinLl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // weiChat runs on a new thread so that its thumbnail load through
                // GlideUtil.getBitmap is not done on the UI thread. The pop-up is dismissed right
                // away, without waiting for it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        weiChat(0,storyEntity);
                    }
                }).start();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        weixinPengyouquanLl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        weiChat(1,storyEntity);
                    }
                }).start();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        weiBoLl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // This option hands the story to MemberRelationActivity.sendMultiMessage; the
                // results come back through onWbShareSuccess, onWbShareFail and onWbShareCancel.
                MemberRelationActivity.instacne.sendMultiMessage(storyEntity);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        qqLl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                shareToQQ(storyEntity);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        qqPengyouquanLl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                shareToQQpengyouquan(storyEntity);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        // The animation runs on the content's root layout before the pop-up is shown, anchored to
        // the bottom of that same view.
        parent.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));
        pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
    /**
     * flag 0 sends to a WeChat chat and any other value sends to the timeline (Moments). When
     * WeChat is not installed, only a toast is shown and nothing is sent.
     */
    private void weiChat(int flag, StoryEntity storyEntity) {

        if(!api.isWXAppInstalled()){
            MyToast.makeText(getActivity(),"您还未安装微信",Toast.LENGTH_SHORT);
        }else{
            WXWebpageObject webpage = new WXWebpageObject();
            String url = "http://www.story-app.example/appStory/selectMemberStory/"+storyEntity.getTimeline_event_id()+"?sys_account_id="+currentUserId;
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = storyEntity.getTimeline_event_title();
            msg.description = storyEntity.getTimeline_event_desc();
            String[] urls;
            String imgUrl = "";
            // An empty attachment string still splits into one empty element. In that case imgUrl
            // becomes the image domain prefix by itself, so the later logo fallback depends on the
            // bitmap load returning null.
            if(StrUtil.isEmpty(storyEntity.getTimeline_attach_url())){
                urls ="".split(",");
            }else{
                urls = storyEntity.getTimeline_attach_url().split(",");
            }
            if(urls!=null&&urls.length>0){
                imgUrl = MyApplication.getInstance().getQiNiuDamainStr()+urls[0];
            }
            Bitmap bmp;
            if(StrUtil.isEmpty(imgUrl)){
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
            }else{
                bmp = GlideUtil.getBitmap(getActivity().getApplicationContext(),imgUrl);
            }
            if(bmp ==null){
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
            }
            // The thumbnail is always scaled to 150x150 before it is turned into bytes. The logo
            // is used when there is no image URL or the load gives back null.
            Bitmap imageThumb = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            msg.thumbData = BitmapUtil.bmpToByteArray(imageThumb, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();

            // The transaction carries the event, the share type and the user after a timestamp.
            // For example, time 1700000000000, event 42 and user 7 give "1700000000000-42-2-7".
            String data = "-"+currentShareEventId+"-2-"+currentUserId;
            req.transaction = String.valueOf(System.currentTimeMillis()) + data;
            req.message = msg;
            req.scene = flag==0? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

            api.sendReq(req);
        }
    }
    /**
     * Builds a default text and link share for QQ, using the same tracking URL and first-image
     * rule as weiChat; shareListener receives the result.
     */
    private void shareToQQ(StoryEntity storyEntity) {
        //qq好友
        final Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, storyEntity.getTimeline_event_title());
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, storyEntity.getTimeline_event_desc());
        String url = "http://www.story-app.example/appStory/selectMemberStory/"+storyEntity.getTimeline_event_id()+"?sys_account_id="+currentUserId;
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        String[] urls;
        String imgUrl = "";
        if(StrUtil.isEmpty(storyEntity.getTimeline_attach_url())){
            urls ="".split(",");
        }else{
            urls = storyEntity.getTimeline_attach_url().split(",");
        }
        if(urls!=null&&urls.length>0){
            imgUrl = MyApplication.getInstance().getQiNiuDamainStr()+urls[0];
        }
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imgUrl);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "天下史馆");
        mTencent.shareToQQ(getActivity(), params, shareListener);
    }
    private void shareToQQpengyouquan(StoryEntity storyEntity) {
        //qq空间
        final Bundle params = new Bundle();
        // The Qzone image-text share expects a list of image URLs, so the single first image is
        // wrapped in an ArrayList.
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE, storyEntity.getTimeline_event_title());
        params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY,  storyEntity.getTimeline_event_desc());
        String url = "http://www.story-app.example/appStory/selectMemberStory/"+storyEntity.getTimeline_event_id()+"?sys_account_id="+currentUserId;
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, url);
        String[] urls;
        String imgUrl = "";
        if(StrUtil.isEmpty(storyEntity.getTimeline_attach_url())){
            urls ="".split(",");
        }else{
            urls = storyEntity.getTimeline_attach_url().split(",");
        }
        if(urls!=null&&urls.length>0){
            imgUrl = MyApplication.getInstance().getQiNiuDamainStr()+urls[0];
        }
        ArrayList<String> imgUrls = new ArrayList<String>();
        imgUrls.add(imgUrl);
        params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imgUrls);


        // Sets the QQShare extra-int flag to 1 before the share is sent through
        // mTencent.shareToQzone.
        params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 1);

        mTencent.shareToQzone(getActivity(), params, shareListener);
    }
    public void onWbShareSuccess() {
        // Points are requested only on success, using the ids saved when the share started and
        // type "2". Fail and cancel only show a toast.
        new ShareConnectUtils().goAddIntegral(instatnce.getActivity(),currentUserId,currentShareEventId,"2",false);
        MyToast.makeText(instatnce.getActivity(), "分享成功", Toast.LENGTH_LONG);
    }
    public void onWbShareFail() {
        MyToast.makeText(instatnce.getActivity(), "分享失败", Toast.LENGTH_LONG);
    }
    public  void onWbShareCancel() {
        MyToast.makeText(instatnce.getActivity(), "分享取消", Toast.LENGTH_LONG);
    }

    /**
     * Reloads every story for the member's timeline_id. A true result fills the shared list in
     * place, puts the scroll position back, clears the activity's refresh flag and records
     * currentMemberID. A false result shows only a failure toast and leaves the list as it was.
     */
    public void getStoryList() {
        MyRequest request = new MyRequest("http://www.story-app.example/appStory/getTimeEvent", HttpMethod.POST,getActivity());
        request.setNeedProgressDialog(true).setProgressMsg("获取记事中..").setOtherErrorShowMsg("获取记事失败..");
        request.addStringParameter("timeline_id", MemberRelationActivity.instacne.member.getTimeline_id());
        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                JSONObject json = JSON.parseObject(s);
                if (json.getBoolean("result")) {
                    List<StoryEntity> listRsult = JSON.parseArray(json.getString("data"), StoryEntity.class);
                    // clear and addAll are used instead of replacing the list, because the adapter
                    // holds this exact list object. A null data array leaves the list empty.
                    list.clear();
                    if (listRsult != null) {
                        list.addAll(listRsult);
                    }
                    adapter.notifyDataSetChanged();
                    setScrolledPosition();
                    // The refresh flag is cleared and the member id recorded only after a
                    // successful load, so setStroy and refresh will try again after a failure.
                    MemberRelationActivity.instacne.isNeedRefreshTimlen = false ;
                    currentMemberID = MemberRelationActivity.instacne.member.getMemberId();
                    if(listRsult==null || listRsult.size()<=0){
                        MyToast.makeText(getActivity(),"暂无数据",Toast.LENGTH_SHORT);
                    }
                } else {
                    MyToast.makeText(getActivity(),"获取记事失败",Toast.LENGTH_SHORT);
                }
            }
        });

    }
    public void deleteFamilyTree(final StoryEntity storyEntity) {
        // Sends the story's ids together with the member's timeline, family tree and account ids,
        // with type "2". The user must be logged in, since getSys_account_id is read from user
        // directly.
        MyRequest request = new MyRequest("http://www.story-app.example/appStory/deleteStory", HttpMethod.POST,getActivity());
        request.setNeedProgressDialog(true).setProgressMsg("删除中..").setOtherErrorShowMsg("删除失败");
        request.addStringParameter("sys_account_id", MemberRelationActivity.instacne.user.getSys_account_id());
        request.addStringParameter("timeline_id", storyEntity.getTimeline_id());
        request.addStringParameter("info_timeline_id", MemberRelationActivity.instacne.member.getInfo_timeline_id());
        request.addStringParameter("timeline_event_id", storyEntity.getTimeline_event_id());
        request.addStringParameter("family_tree_id", MemberRelationActivity.instacne.member.getFamily_tree_id());
        request.addStringParameter("info_account_id", MemberRelationActivity.instacne.member.getInfo_account_id());
        request.addStringParameter("type", "2");
        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String str) {
                JSONObject obj = JSON.parseObject(str);
                // The server's message is shown whatever the result is; only a true result
                // triggers a full reload, not a local removal.
                MyToast.makeText(getActivity(), obj.getString("message"), Toast.LENGTH_SHORT);
                if (obj.getBoolean("result")) {
                    getStoryList();
                }
            }
        });

    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setScrolledPosition() {
        // Uses the index and top saved by the scroll listener, so the reloaded list opens at the
        // row and offset the user last scrolled to.
        list_view.setSelectionFromTop(index, top);
    }

    @Override
    protected void onVisibleLoad() {
        // Loads only when the view has been created and the fragment is visible. setStroy then
        // decides whether a request is really needed.
        if (isPrepared && isVisible) {
            setStroy();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerBroadCast, so the receiver does not outlive the fragment.
        if(labelBroadcastReceiver!=null){
            getActivity().unregisterReceiver(labelBroadcastReceiver);
        }
    }
    public void refresh() {
       // Reloads only when the activity has marked the timeline as stale. Otherwise the list is
       // left as it is.
       if(MemberRelationActivity.instacne.isNeedRefreshTimlen){
           getStoryList();
       }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Tests the result code, not the request code. So any screen started from here that
        // returns 27 causes a reload.
        if(resultCode==27){
            getStoryList();
        }
    }
    /**
     * Reloads when the activity marks the timeline stale, or when the member has changed since the
     * last successful load. currentMemberID starts as null, so the first call always loads: for
     * example, memberID "m1" is never equal to null.
     */
    public void setStroy(){
        String memberID = MemberRelationActivity.instacne.member.getMemberId();
        if(MemberRelationActivity.instacne.isNeedRefreshTimlen){
            getStoryList();
        }else{
            if(!memberID.equals(currentMemberID)){
                getStoryList();
            }
        }
    }
}
