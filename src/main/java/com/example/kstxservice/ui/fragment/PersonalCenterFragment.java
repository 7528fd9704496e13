/*
 * Builds the personal-center screen. On creation it binds the views, wires the click handlers, and
 * fills the user header and four grid menus from the user held in DataCache. Each resume first
 * repaints the header from the cache. When a user is cached, it then posts the encrypted account
 * id to the server, writes the returned user back into the cache, updates the unread badge on the
 * message icon, and repaints the header. Most entries check for a cached login first and open the
 * login screen if there is none. Order entries open a dialog that chooses between the
 * historiographer order list and the user order list.
 */
package com.example.kstxservice.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.PersonalCenter20190621Adapter;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.PersonalGridViewTitle;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyDialog;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.AccountMoneyActivity;
import com.example.kstxservice.ui.AncestralHallActivity;
import com.example.kstxservice.ui.AttentionRecyListActivity;
import com.example.kstxservice.ui.AuthHistoriographerActivity;
import com.example.kstxservice.ui.BuyVipActivity;
import com.example.kstxservice.ui.FansRecyListActivity;
import com.example.kstxservice.ui.HistoriographerRightsActivity;
import com.example.kstxservice.ui.HistoryMuseumOrdersActivity;
import com.example.kstxservice.ui.InviteFriendCardActivity;
import com.example.kstxservice.ui.InviteFriendsActivity;
import com.example.kstxservice.ui.LoginActivity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.MyAudioRecyListActivity;
import com.example.kstxservice.ui.MyBookcasesActivity;
import com.example.kstxservice.ui.MyCollectRecyListActivity;
import com.example.kstxservice.ui.MyFamilyListActivity;
import com.example.kstxservice.ui.MyGridView;
import com.example.kstxservice.ui.MyHistoryMuseumListActivity;
import com.example.kstxservice.ui.MyIntegral20191017Activity;
import com.example.kstxservice.ui.MyLabelActivity;
import com.example.kstxservice.ui.MyPhotoRecyListActivity;
import com.example.kstxservice.ui.MySpace20190929Activity;
import com.example.kstxservice.ui.MyStoryListActivity;
import com.example.kstxservice.ui.MyTXSGEventsActivity;
import com.example.kstxservice.ui.MyVideoRecyListActivity;
import com.example.kstxservice.ui.NotificationActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.SetActivity;
import com.example.kstxservice.ui.SetPayPwdActivity;
import com.example.kstxservice.ui.UserInfoActivity;
import com.example.kstxservice.ui.VisitorRecyListActivity;
import com.example.kstxservice.ui.customview.TextTextTopBottomBtn;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.HistoryMuseumFragment;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.utils.rsa.RSAUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

import q.rorbin.badgeview.QBadgeView;

public class PersonalCenterFragment extends MyBaseFragment {
    /**
     * Root view inflated in onCreateView; initView looks up every child through it, so it must be
     * assigned before initView runs.
     */
    View view;
    private ImageView user_img;
    private TextView vip_end_time;
    private ConstraintLayout vip_cl;


    private TextView certification_historiographer_msg;
    private ConstraintLayout historiographer_cl;
    private TextView historiographer_status;
    private TextView user_name;
    private TextView user_desc;
    private ConstraintLayout user_layout;


    private ImageView set;
    private ImageView qr_code;
    private ImageView message;
    private RelativeLayout my_all_orders_rl;


    /**
     * Grid of history-museum entries; the click handler reads listHistoryMuseum by grid position,
     * so list order and adapter order must stay identical.
     */
    private MyGridView my_history_museum_gv;
    private PersonalCenter20190621Adapter adapterHistoryMuseum;
    private List<PersonalGridViewTitle> listHistoryMuseum;

    /**
     * Grid of order-state entries whose items carry no target activity; clicks are routed by
     * position to the order-type dialog instead.
     */
    private MyGridView my_orders_gv;
    private PersonalCenter20190621Adapter adapterMyOrders;
    private List<PersonalGridViewTitle> listMyOrders;

    /**
     * Grid of the twelve personal feature entries; several click cases depend on fixed positions,
     * so inserting or reordering items shifts their behaviour.
     */
    private MyGridView other_operation_gv;
    private PersonalCenter20190621Adapter adapterOtherOperation;
    private List<PersonalGridViewTitle> listOtherOperation;

    /**
     * Grid of the two event entries (started and joined), both opening MyTXSGEventsActivity with a
     * different type extra.
     */
    private MyGridView my_txsg_events_gv;
    private List<PersonalGridViewTitle> myTXSGEvents;
    private PersonalCenter20190621Adapter adapterTXSGEvents;

    /**
     * Counter buttons showing a number over a caption; they start at "0" and are overwritten with
     * the cached user's counts.
     */
    private TextTextTopBottomBtn collect;
    private TextTextTopBottomBtn attention;
    private TextTextTopBottomBtn fans;
    private TextTextTopBottomBtn visitor;


    /**
     * Copy of the cached user taken by initUserData; the user_layout click and
     * jumpAuthHistoripgrapherPage read this copy rather than the cache, so they act on what the
     * header currently shows.
     */
    private UserEntity user;

    /**
     * Badge attached to the message icon, created lazily by getData and reused on later refreshes
     * so only one badge is bound.
     */
    QBadgeView qv;
    private ImageView vip_tag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: initView fills the view fields that addListener and initData
        // dereference, so calling either before it would throw on null views.
        view = inflater.inflate(R.layout.personal_center_fragment, container, false);

        initView();
        addListener();
        initData();
        return view;
    }

    /**
     * 初始化用户操作数据
     */
    private void initUserData() {

        // A user counts as logged in only when a cached entity exists and its sys_account_id is
        // non-empty; a cached entity without an id takes the logged-out branch below.
        user = DataCache.getUser(getMyContext());
        if(user != null && !StrUtil.isEmpty(user.getSys_account_id())) {

            // Display name falls back from username to nickname and then to a fixed placeholder
            // when both are empty.
            if(StrUtil.isEmpty(user.getUsername())) {
                user_name.setText(StrUtil.isEmpty(user.getNickname()) ? "未知" : user.getNickname());
            }else {
                user_name.setText(user.getUsername());
            }
            if (StrUtil.isEmpty(user.getSys_desc())) {
                user_desc.setText("请先完善资料");
            } else {
                user_desc.setText(user.getSys_desc());
            }
            // The stored avatar is a relative path that is prefixed with the domain string from
            // MyApplication; an empty path shows the bundled user_img drawable as a circle
            // instead.
            if (!TextUtils.isEmpty(user.getUser_img())) {
                GlideUtil.setImgCircle(user_img, getMyContext(), MyApplication.getInstance().getQiNiuDamainStr()+user.getUser_img(), R.drawable.user_img);
            } else {
                GlideUtil.setCircleResourceWithGlide(user_img, getMyContext(), R.drawable.user_img);
            }

            /**
             * 1正常 2禁用
             */
            if(StrUtil.isEmpty(user.getHistoriographer_disable()) || "1".equals(user.getHistoriographer_disable())) {

                // An empty disable flag is treated the same as "1" (normal). Status values outside
                // 0 to 7 take the default branch, which shows the same labels as status 0.
                switch (StrUtil.getZeroInt(user.getHistoriographer_status())) {
                    case 0://0 申请
                        certification_historiographer_msg.setText("申请史官");
                        historiographer_status.setText("");
                        break;
                    case 1://1 申请中
                        certification_historiographer_msg.setText("申请史官");
                        historiographer_status.setText("申请史官审核中");
                        break;
                    case 3: //3 失败
                        certification_historiographer_msg.setText("申请史官");
                        historiographer_status.setText("申请史官失败");
                        break;
                    case 4: //4 申请五星
                        certification_historiographer_msg.setText("申请史官");
                        historiographer_status.setText("申请五星史官");
                        break;
                    case 5: //5 申请中
                        certification_historiographer_msg.setText("申请史官");
                        historiographer_status.setText("申请五星史官审核中");
                        break;

                    // Statuses 2 and 6 are both approved states. The label is the rank as a
                    // Chinese numeral followed by the star suffix, so a rank of 3 shows as the
                    // three-star historiographer title.
                    case 2://2 成功
                    case 6:  //6 成功
                        certification_historiographer_msg.setText("认证史官");
                        historiographer_status.setText(StrUtil.getChineseNumStr(user.getRank())+"星史官");
                        break;

                    case 7: //7 失败
                        certification_historiographer_msg.setText("申请史官");
                        historiographer_status.setText("申请五星史官失败");
                        break;
                    default:
                        certification_historiographer_msg.setText("申请史官");
                        historiographer_status.setText("");
                        break;
                }
            }else if("2".equals(user.getHistoriographer_disable())) {
                certification_historiographer_msg.setText("申请史官");
                historiographer_status.setText("史官冻结");
            }




            // Counts pass through getZeroStr before display, and the fans counter is fed from
            // bean_number.
            collect.setTitleText(StrUtil.getZeroStr(user.getCollect_number()));
            attention.setTitleText(StrUtil.getZeroStr(user.getAttention_number()));
            fans.setTitleText(StrUtil.getZeroStr(user.getBean_number()));
            visitor.setTitleText(StrUtil.getZeroStr(user.getVisitor_number()));
            // The VIP tag is shown only for VIP users, while the end-time text is set for every
            // logged-in user.
            vip_tag.setVisibility(user.isVIP() ? View.VISIBLE : View.GONE);
             vip_end_time.setText(user.getEnd_time_finalStr());
        }else {
            // The logged-out reset writes the apply text into historiographer_status and leaves
            // certification_historiographer_msg unchanged. The avatar is set directly and then
            // again through Glide as a circle.
            historiographer_status.setText("申请史官");
            user_img.setImageResource(R.drawable.user_img);
            user_name.setText("未登录");
            user_desc.setText("请先登录");
            collect.setTitleText("0");
            attention.setTitleText("0");
            fans.setTitleText("0");
            visitor.setTitleText("0");
            GlideUtil.setCircleResourceWithGlide(user_img, getMyContext(), R.drawable.user_img);
            vip_tag.setVisibility(View.GONE);
            vip_end_time.setText("开通会员");
        }
    }


    /**
     * The header is filled first, then the four grids. Each grid init builds a new list and
     * adapter, so calling one again replaces the previous adapter and click listener.
     */
    private void initData() {
        initUserData();
        initHistoryMuseum();
        initOtherOperation();
        initTXSGEvents();
        initMyOrders();
    }

    private void initView() {

        user_img = view.findViewById(R.id.user_img);
        vip_tag = view.findViewById(R.id.vip_tag);
        vip_end_time = view.findViewById(R.id.vip_end_time);
        user_name = view.findViewById(R.id.user_name);
        user_desc = view.findViewById(R.id.user_desc);
        historiographer_status = view.findViewById(R.id.historiographer_status);
        certification_historiographer_msg = view.findViewById(R.id.certification_historiographer_msg);

        vip_cl = view.findViewById(R.id.vip_cl);
        historiographer_cl = view.findViewById(R.id.historiographer_cl);
        user_layout = view.findViewById(R.id.user_layout);


        my_history_museum_gv = view.findViewById(R.id.my_history_museum_gv);
        my_txsg_events_gv = view.findViewById(R.id.my_txsg_events_gv);
        my_orders_gv = view.findViewById(R.id.my_orders_gv);
        other_operation_gv = view.findViewById(R.id.other_operation_gv);
        my_all_orders_rl = view.findViewById(R.id.my_all_orders_rl);

        qr_code = view.findViewById(R.id.qr_code);
        message = view.findViewById(R.id.message);
        set = view.findViewById(R.id.set);

        collect = view.findViewById(R.id.collect);
        attention = view.findViewById(R.id.attention);
        fans = view.findViewById(R.id.fans);
        visitor = view.findViewById(R.id.visitor);

        // Default numbers and captions are set here, so the counters show "0" even before
        // initUserData runs.
        collect.setTitleText("0");
        collect.setRichTitleText("收藏");
        attention.setTitleText("0");
        attention.setRichTitleText("关注");
        fans.setTitleText("0");
        fans.setRichTitleText("粉丝");
        visitor.setTitleText("0");
        visitor.setRichTitleText("访客");
    }




    /**
     * All three entries open MyHistoryMuseumListActivity and differ only in the "type" extra
     * chosen from the click position, so the add order must match the switch cases in the click
     * handler.
     */
    public void initHistoryMuseum() {
        listHistoryMuseum = new ArrayList<>();
        listHistoryMuseum.add(new PersonalGridViewTitle(R.drawable.self_build_96,"自建", MyHistoryMuseumListActivity.class,true));
        listHistoryMuseum.add(new PersonalGridViewTitle(R.drawable.construction_96,"代建", MyHistoryMuseumListActivity.class,true));
        listHistoryMuseum.add(new PersonalGridViewTitle(R.drawable.together_build_96,"共建", MyHistoryMuseumListActivity.class,true));
        adapterHistoryMuseum = new PersonalCenter20190621Adapter(getActivity(), listHistoryMuseum);
        my_history_museum_gv.setAdapter(adapterHistoryMuseum);
        my_history_museum_gv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                PersonalGridViewTitle entity = listHistoryMuseum.get(position);

                // Login state is read from DataCache at click time rather than from the user
                // field, so a login that happened after the last header refresh still counts.
                if(entity.isNeedUser() && DataCache.getUser(getContext())==null) { //需要登录但是未登录
                  MyToast.makeText(getActivity(), "请先登录", 0);

                  getMyActivity().startActivity(new Intent(getMyContext(), LoginActivity.class));
               }else {
                    // 需要登录且已登录,或者不需要登录
                    Intent intent = new Intent(getActivity(), entity.getJumpActivityClass());
                    intent.putExtra("", 3);
                    // Position 0, 1 or 2 maps to the built-by-myself, built-by-agent or
                    // built-together constant; any other position starts the activity without a
                    // type extra.
                    switch (position) {
                        case 0:
                            intent.putExtra("type", HistoryMuseumEntity.CREATE_BY_MYSELF);
                            break;
                        case 1:
                            intent.putExtra("type", HistoryMuseumEntity.CREATE_BY_AGENT);
                            break;
                        case 2:
                            intent.putExtra("type", HistoryMuseumEntity.CREATE_BY_TOGETHER);
                            break;
                            default:
                                break;
                    }

                    getMyActivity().startActivity(intent);
                }
            }

        });
    }



    /**
     * Every entry requires login. The click switch relies on these indices: 0 is video, 1 is
     * audio, 6 is the ancestral hall and 8 is the account balance.
     */
    public void initOtherOperation() {
        listOtherOperation = new ArrayList<>();
        listOtherOperation.add(new PersonalGridViewTitle(R.drawable.personal_center_video_96,"视频", MyVideoRecyListActivity.class,true));
        listOtherOperation.add(new PersonalGridViewTitle(R.drawable.personal_center_audio_96,"音频", MyAudioRecyListActivity.class,true));
        listOtherOperation.add(new PersonalGridViewTitle(R.drawable.personal_center_photo_96,"相册", MyPhotoRecyListActivity.class,true));
        listOtherOperation.add(new PersonalGridViewTitle(R.drawable.personal_center_story_96,"记事", MyStoryListActivity.class,true));
        listOtherOperation.add(new PersonalGridViewTitle(R.drawable.personal_center_book_96,"书籍", MyBookcasesActivity.class,true));
        listOtherOperation.add(new PersonalGridViewTitle(R.drawable.personal_center_family_tree_96,"家谱", MyFamilyListActivity.class,true));
        listOtherOperation.add(new PersonalGridViewTitle(R.drawable.personal_center_ancestral_96,"祠堂", AncestralHallActivity.class,true));
        listOtherOperation.add(new PersonalGridViewTitle(R.drawable.personal_center_integral_96,"积分", MyIntegral20191017Activity.class,true));
        listOtherOperation.add(new PersonalGridViewTitle(R.drawable.personal_center_account_balance_96,"余额", AccountMoneyActivity.class,true));
        listOtherOperation.add(new PersonalGridViewTitle(R.drawable.personal_center_invite_friends_96,"邀请好友", InviteFriendsActivity.class,true));
        listOtherOperation.add(new PersonalGridViewTitle(R.drawable.personal_center_label_96,"标签", MyLabelActivity.class,true));
        listOtherOperation.add(new PersonalGridViewTitle(R.drawable.personal_center_space_96,"空间", MySpace20190929Activity.class,true));
        adapterOtherOperation = new PersonalCenter20190621Adapter(getActivity(), listOtherOperation);
        other_operation_gv.setAdapter(adapterOtherOperation);
        other_operation_gv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                PersonalGridViewTitle entity = listOtherOperation.get(position);
                // An entry that needs a user with none cached shows a toast and opens login
                // instead of the target.
                if(entity.isNeedUser() && DataCache.getUser(getContext())==null) { //需要登录但是未登录
                    showToastShortTime("请先登录");
                    getMyActivity().startActivity(new Intent(getMyContext(), LoginActivity.class));
                }else {
                    // 需要登录且已登录,或者不需要登录
                    Intent intent = new Intent(getActivity(), entity.getJumpActivityClass());
                    // Video and audio open different activities but also pass video_or_audio as
                    // "1" or "2" so the target knows which media type to list.
                    switch (position) {
                        case 0:
                            intent.putExtra("video_or_audio", "1");
                            break;
                        case 1:
                            intent.putExtra("video_or_audio", "2");
                            break;
                        // This reads the cached user again. It cannot be null here because this
                        // entry needs a user and the check above already passed.
                        case 6:
                            intent.putExtra("family_tree_id", DataCache.getUser(getContext()).getFamily_tree_id());
                            break;
                        // The balance entry ignores the prepared intent. It first requires a valid
                        // cached phone number, then opens the balance page if the payment-code
                        // flag is "1", otherwise the set-payment-password page. The return skips
                        // the generic start below in every branch.
                        case 8:
                            if(!StrUtil.isPhoneNumber(DataCache.getUserPhone(getMyContext()))) {
                                showToastShortTime("请先在设置中绑定手机号码");
                            }else {
                                if("1".equals(DataCache.getUser(getMyContext()).getIsPaymentCode())) {
                                    myStartActivity(AccountMoneyActivity.class);
                                }else {
                                    myStartActivity(SetPayPwdActivity.class);
                                }
                            }
                        return ;
                       default:
                            break;
                    }

                    getMyActivity().startActivity(intent);
              }
            }

        });
    }

    /**
     * Both event entries share one target activity; position 0 passes TXSG_CREATE and position 1
     * passes TXSG_JOIN as the type extra.
     */
    public void initTXSGEvents() {
        myTXSGEvents = new ArrayList<>();
        myTXSGEvents.add(new PersonalGridViewTitle(R.drawable.mine_create_txsg_events, "我发起", MyTXSGEventsActivity.class,true));
        myTXSGEvents.add(new PersonalGridViewTitle(R.drawable.mine_join_txsg_events, "我参与", MyTXSGEventsActivity.class,true));
        adapterTXSGEvents = new PersonalCenter20190621Adapter(getActivity(), myTXSGEvents);
        my_txsg_events_gv.setAdapter(adapterTXSGEvents);
        my_txsg_events_gv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                PersonalGridViewTitle entity = myTXSGEvents.get(position);

                // The intent is built and started only when userIsNullJump returns false, meaning
                // a user is cached.
                if(!DataCache.userIsNullJump(getMyContext(), true)) { //不为空

                    Intent intent = new Intent(getMyContext(), entity.getJumpActivityClass());
                    switch (position) {
                        case 0:
                            intent.putExtra("type", MyTXSGEventsActivity.TXSG_CREATE);
                            break;
                        case 1:
                            intent.putExtra("type", MyTXSGEventsActivity.TXSG_JOIN);
                            break;
                            default:
                                break;
                    }
                    myStartActivity(intent);
                }
            }

        });
    }


    /**
     * The three entries map by position to order types 1, 2 and 3 (pending payment, in progress,
     * ended); type 0 is reserved for the all-orders row wired in addListener.
     */
    public void initMyOrders() {
        listMyOrders = new ArrayList<>();
        listMyOrders.add(new PersonalGridViewTitle(R.drawable.personal_center_no_pay_order_96,"待付款", null,true));
        listMyOrders.add(new PersonalGridViewTitle(R.drawable.personal_center_under_way_96,"进行中", null,true));
        listMyOrders.add(new PersonalGridViewTitle(R.drawable.personal_center_had_end_96,"已结束", null,true));
        adapterMyOrders = new PersonalCenter20190621Adapter(getActivity(), listMyOrders);
        my_orders_gv.setAdapter(adapterMyOrders);
        my_orders_gv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                // The login and phone checks happen inside showSelectUserTypeCustom, so this
                // handler only translates the position into the order type.
                switch (position) {
                    case 0:
                        showSelectUserTypeCustom(1);
                        break;
                    case 1:
                        showSelectUserTypeCustom(2);
                        break;
                    case 2:
                        showSelectUserTypeCustom(3);
                        break;
                        default:
                            break;
                }
            }
        });
    }


    private void addListener() {
        // The notification screen opens without a login check and receives a fixed title and page
        // extra.
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NotificationActivity.class);
                intent.putExtra("title", "通知");
                intent.putExtra("page", 21);
                myStartActivity(intent);
            }
        });
        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myStartActivity(SetActivity.class);
            }
        });
        vip_cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myStartActivity(BuyVipActivity.class);
            }
        });
        historiographer_cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //申请史官
                jumpAuthHistoripgrapherPage();
            }
        });

        // The choice of target uses the user field from the last initUserData, the same login rule
        // that decided the header text.
        user_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转用户页面
                if (user != null && !StrUtil.isEmpty(user.getSys_account_id())) {
                    ScreenUtil.startActivity(getActivity(), UserInfoActivity.class, true, false);
                } else {
                    ScreenUtil.startActivity(getActivity(), LoginActivity.class, true, false);
                }
            }
        });

        // 我的所有订单
        my_all_orders_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 opens the order lists with all orders selected, unlike the per-state grid
                // entries.
                showSelectUserTypeCustom(0);
            }
        });

        collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each counter requires login; userIsNull(true) opens the login screen and shows a
                // toast when no user is cached, so the target is never started for a guest.
                if(!userIsNull(true)) {
                    myStartActivity(MyCollectRecyListActivity.class);
                }
            }
        });

        attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!userIsNull(true)) {
                    Intent intent = new Intent(getMyContext(), AttentionRecyListActivity.class);
                    // The attention list receives the current account id and ispublic set to
                    // false, while the fans and visitor lists receive only the id.
                    intent.putExtra("userID", DataCache.getUser(getMyContext()).getSys_account_id());
                    intent.putExtra("ispublic", false);
                    myStartActivity(intent);
                }
            }
        });

        fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!userIsNull(true)) {
                    Intent intent = new Intent(getMyContext(), FansRecyListActivity.class);
                    intent.putExtra("userID", DataCache.getUser(getMyContext()).getSys_account_id());
                    myStartActivity(intent);
                }
            }
        });

        visitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!userIsNull(true)) {
                    Intent intent = new Intent(getMyContext(), VisitorRecyListActivity.class);
                    intent.putExtra("userID", DataCache.getUser(getMyContext()).getSys_account_id());
                    myStartActivity(intent);
                }
            }
        });

        qr_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!userIsNull(true)) {
                    // This starts the invite card through the context directly, unlike the other
                    // counters, which use myStartActivity.
                    getMyContext().startActivity(new Intent(getMyContext(), InviteFriendCardActivity.class));
                }
            }
        });
    }

    /**
     * 用户是否为空,为空时可跳转登录
     */
    @Override
    public boolean userIsNull(boolean isNeedJump) {
        // Returns true when DataCache has no user. It opens login and shows a toast only when
        // isNeedJump is true, so a false argument gives a silent check.
        if(DataCache.userIsNull(getMyContext())) {
            if(isNeedJump) {
                startActivity(new Intent(getMyContext(), LoginActivity.class));
                showToastShortTime("请先登录");
            }
            return true;
        }
        return false;
    }



    /**
     * 跳转到史官权益,或者认证史官
     */
    public void jumpAuthHistoripgrapherPage() {
        // The check uses the user field, so a login that has not yet been reflected by
        // initUserData is still treated as logged out here.
        if (user == null || StrUtil.isEmpty(user.getSys_account_id())) {
            MyToast.makeText(getMyActivity(), "请先登录", Toast.LENGTH_SHORT);
            getMyActivity().startActivity(new Intent(getMyActivity(), LoginActivity.class));
        } else {
            /**
             *  状态: 0 未申请 1 待审核 2 已通过 3 申请失败 4 申请五星 5 申请五星审核中 6 申请五星通过 7 申请五星失败
             *  冻结标识: 1 正常 2 禁用
             */
            if (StrUtil.isEmpty(user.getHistoriographer_disable()) || "1".equals(user.getHistoriographer_disable()) ) {
                // Status 0 opens the rights page. Statuses 4, 2 and 6 open the authentication
                // page. Pending and failed states (1, 3, 5, 7) only show a toast. There is no
                // default, so any other value does nothing.
                int historiographer_status = StrUtil.getZeroInt(user.getHistoriographer_status());
            switch (historiographer_status) {
                case 0://0 申请
                    getMyActivity().startActivity(new Intent(getMyActivity(), HistoriographerRightsActivity.class));
                    break;
                case 1://1 申请中
                    MyToast.makeText(getMyActivity(), "申请史官审核中", Toast.LENGTH_SHORT);
                    break;
                case 3: //3 失败
                    MyToast.makeText(getMyActivity(), "申请史官失败,如有疑问请联系客服", Toast.LENGTH_SHORT);
                    break;
                case 4: //4 申请五星
                    getMyActivity().startActivity(new Intent(getMyActivity(), AuthHistoriographerActivity.class));
                    break;
                case 5: //5 申请中
                    MyToast.makeText(getMyActivity(), "申请五星史官审核中", Toast.LENGTH_SHORT);
                    break;

                case 2://2 成功
                case 6:  //6 成功
                    getMyActivity().startActivity(new Intent(getMyActivity(), AuthHistoriographerActivity.class));
                    break;

                case 7: //7 失败
                    MyToast.makeText(getMyActivity(), "申请五星史官失败，如有疑问请联系客服", Toast.LENGTH_SHORT);
                    break;
            }
           }else if("2".equals(user.getHistoriographer_disable())){
                MyToast.makeText(getMyActivity(), "史官已冻结,如有疑问请联系客服", Toast.LENGTH_SHORT);
            }
        }

    }

    /**
     * Left empty; the per-resume refresh is done in onResume instead.
     */
    @Override
    public void onMyResume() {

    }

    private void getData() {
      // With no user cached, the badge is bound to the message icon with a count of 0, so no
      // server request is made for a guest.
      if(DataCache.userIsNull(getMyContext())) {
          if(qv == null) {
              qv = new QBadgeView(getMyContext());
          }
          qv.bindTarget(message).setBadgeNumber(0)
                  .setBadgeGravity(Gravity.END|Gravity.TOP)
                  .setBadgePadding(2, true);
      }else {

          // The request runs without a progress dialog and with an empty error message. The
          // account id is encrypted with RSAUtils before it is sent.
          MyRequest request = new MyRequest("http://www.service-host.example/appHistoriographer/selectUserMessage", HttpMethod.POST, getMyActivity());
          request.setNeedProgressDialog(false).setOtherErrorShowMsg("");
          request.addStringParameter("sys_account_id", RSAUtils.createRSAContent(DataCache.getUser(getMyContext()).getSys_account_id()));
          request.execute(new InternetCallBack<String>() {
              @Override
              public void onSuccess(String response) {
                  JSONObject obj = JSON.parseObject(response);
                  // The cache is overwritten and the badge updated only when the result flag is
                  // true and the returned user has a non-empty account id.
                  if(obj.getBoolean("result")) {

                      UserEntity userEntity = JSON.parseObject(obj.getString("data"), UserEntity.class);
                      if(!StrUtil.isEmpty(userEntity.getSys_account_id())) {

                          // Saving the returned user replaces the cached profile, so the
                          // initUserData call below repaints the header with the fresh counts and
                          // status.
                          DataCache.setAndSaveUser(userEntity, getMyContext());



                          if(qv == null) {
                              qv = new QBadgeView(getMyContext());
                          }
                          // Grey badge whose number is the returned unread count parsed through
                          // getZeroInt, anchored to the top end corner of the message icon.
                          qv.bindTarget(message).setBadgeBackgroundColor(0xff999999) .setBadgeNumber(StrUtil.getZeroInt(userEntity.getUnreadNumber()))
                                  .setBadgeGravity(Gravity.END|Gravity.TOP)
                                  .setBadgePadding(2, true);
                      }
                  }

                  // This runs whatever the server result, repainting from whatever the cache now
                  // holds.
                  initUserData();

              }

              // Delegates to the base callback only; a failed request leaves the cache and header
              // as they were.
              @Override
              public void onError(Throwable throwable, boolean isOnCallback) {
                  super.onError(throwable, isOnCallback);
              }

              // Only defers to the base callback; there is no extra cleanup after the request.
              @Override
              public void onFinished() {
                  super.onFinished();
              }
          });
      }
    }

    /**
     * Clears the layout and adds starNum 16dp star images separated by 4dp spacers. For example, 3
     * gives star, gap, star, gap, star, which is five children. A null layout or a count of zero
     * or less returns early and keeps the existing children.
     */
    private void drawStar(LinearLayout linearLayout, int starNum) {
        if (linearLayout == null || starNum <= 0) {
            return;
        }
        linearLayout.removeAllViews();

        for (int i=0;i<starNum;i++) {
            //每颗星星
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            ImageView img = new ImageView(getMyContext());
            img.setImageResource(R.drawable.star);
            rl.width = ScreenUtil.dp2px(16f, getMyContext());
            rl.height = ScreenUtil.dp2px(16f, getMyContext());
            img.setLayoutParams(rl);
            linearLayout.addView(img);

            //间隔
            if (i != starNum - 1) {
                RelativeLayout.LayoutParams rlBlank = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                View blank = new View(getMyContext());
                rlBlank.width = ScreenUtil.dp2px(4f, getMyContext());
                rlBlank.height = ScreenUtil.dp2px(0f, getMyContext());
                blank.setLayoutParams(rlBlank);
                linearLayout.addView(blank);
            }

        }
    }



    /**
     * // 0 我的所有订单  1. 待付款订单  2 .进行中  3.已结束
      */
    private void showSelectUserTypeCustom(int orderType) {
        // The dialog opens only for a logged-in user with a non-empty cached phone. userIsNullJump
        // handles the guest case and the method returns without showing anything.
        if(!DataCache.userIsNullJump(getMyContext(),true)) {
            if(StrUtil.isEmpty(DataCache.getUserPhone(getMyContext()))) {
                showToastShortTime("请先绑定电话号码");
                return;
            }
        }else {
            return;
        }

        // The shared dialog from MyDialog is shown first, and then its window content is replaced
        // with the selection layout below.
        final AlertDialog dialog = MyDialog.getMyDialog(getMyActivity());
        if (!dialog.isShowing()) {
            dialog.show();
        }

        final Window window = dialog.getWindow();
        View contentView = View.inflate(getMyActivity(), R.layout.select_user_type_dialog_view, null);
        ConstraintLayout historiographer_rl = contentView.findViewById(R.id.historiographer_rl); // 史官点击
        ConstraintLayout user_account_rl = contentView.findViewById(R.id.user_account_rl); // 用户账号
        ImageView cancel = contentView.findViewById(R.id.cancel); //取消

        // Cancelling calls MyDialog.cancelDilog; the close button and both choices dismiss and
        // cancel, so this listener runs on every close path.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                MyDialog.cancelDilog();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                }
            }
        });

        // The historiographer choice opens the order list with type 2, and the user-account choice
        // below uses type 1. Both pass orderType through unchanged as the selected position.
        historiographer_rl.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                }
                Intent intent = new Intent(getMyContext(), HistoryMuseumOrdersActivity.class);
                intent.putExtra("position", orderType);
                intent.putExtra("type", 2);
                intent.putExtra("title", "我的订单（史官）");
                myStartActivity(intent);
            }
        });

        user_account_rl.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                }
                Intent intent = new Intent(getMyContext(), HistoryMuseumOrdersActivity.class);
                intent.putExtra("position", orderType);
                intent.putExtra("type", 1);
                intent.putExtra("title", "我的订单（用户）");
                myStartActivity(intent);
            }
        });

        // 获取对话框当前的参数值，把该窗口的参数设置显示在对话框
        window.setContentView(contentView);
        WindowManager.LayoutParams lp = window.getAttributes();

        // Sets transparency and how dark the dim behind the dialog is; the dim amount takes effect
        // only because FLAG_DIM_BEHIND is added below.
        lp.alpha = 0.97f; // 透明度（0.0 ~ 1.0）
        lp.dimAmount = 0.7f; //设置黑暗度（0.0 ~ 1.0）

        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); //背景变暗
        window.setWindowAnimations(R.style.DialogAnimation); // 设置动画
    }


    @Override
    public void onResume() {
        super.onResume();

        // Repaints immediately from the cache so the header is current without waiting for the
        // network; getData then refreshes the cache and repaints again on success.
        initUserData();

        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a receiver created by registerMyBroadCast is unregistered; if it was never
        // registered the field stays null and this is skipped.
        if(myBroadcastReceiver!= null) {
            getActivity().unregisterReceiver(myBroadcastReceiver);
        }
    }

    /**
     * Listens for broadcasts whose action is the simple name of HistoryMuseumFragment and re-runs
     * getData only when the need_refresh extra is true. Each registration must be balanced by the
     * unregister in onDestroy.
     */
    public void registerMyBroadCast() {
        myBroadcastReceiver = new LabelBroadcastReceiver(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if(intent.getBooleanExtra("need_refresh",false)) {
                    getData();
                }
            }
        }, getContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(HistoryMuseumFragment.class.getSimpleName());
        getActivity().registerReceiver(myBroadcastReceiver, intentFilter);
    }

    /**
     * Assigned only in registerMyBroadCast; onDestroy treats null as nothing to unregister.
     */
    LabelBroadcastReceiver myBroadcastReceiver;
}
