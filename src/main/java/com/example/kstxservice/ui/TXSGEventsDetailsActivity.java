/*
 * Shows one event's details and lets the user edit, delete, join, share it or open its works and
 * participants. The activity takes an event entity and flags ("ispublic", "type") from its
 * launching intent, then replaces the entity with a fresh server copy in getData and paints every
 * view in setData. The field txsgEventsDetailsEntity is shared state read by all click handlers
 * and requests, and it is replaced again when an edit broadcast arrives. Sharing sets up Weibo,
 * WeChat and QQ handles once in initShare, and their results come back through the Weibo
 * callbacks, onNewIntent and onActivityResult.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.listeners.ShareListener;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.utils.share.ShareConnectUtils;
import com.example.kstxservice.utils.share.ShareUtils;
import com.example.kstxservice.viewutils.popuewindow.HintPopupWindow;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * Implements WbShareCallback so the Weibo handler can report share success, failure or cancel
 * directly to this activity.
 */
public class TXSGEventsDetailsActivity extends BaseAppCompatActivity implements WbShareCallback {

    private TopBar topBar;
    /**
     * Current event; it starts as the intent's "data" extra and is swapped for server or broadcast
     * copies only when they carry a non-empty event id.
     */
    private TXSGEventsDetailsEntity txsgEventsDetailsEntity;

    private ImageView cover_img;
    private ImageView person_one;
    private ImageView person_two;
    private ImageView person_three;
    private TextView event_name;
    private TextView events_status;
    private TextView works;
    private TextView events_time;
    private TextView events_project;
    private TextView events_theme;
    private TextView events_company;
    private TextView events_address;
    private TextView events_boss;
    private TextView event_person_num;
    private TextView events_desc;
    private TextView events_sponsors;
    private TextView events_rule;
    private TextView events_award_rule;

    /**
     * Join button, hidden in initData and shown by setData only for a running event that DateUtils
     * accepts as not past its end time.
     */
    private Button join_bt;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_txsgevents_details);
    }

    @Override
    protected void initView() {
        // Binds every view once; later methods such as initData and setData dereference these
        // fields and rely on this having run first.
        topBar = (TopBar) findViewById(R.id.topBar);
        cover_img = (ImageView) findViewById(R.id.cover_img);
        person_one = (ImageView) findViewById(R.id.person_one);
        person_two = (ImageView) findViewById(R.id.person_two);
        person_three = (ImageView) findViewById(R.id.person_three);
        event_name = (TextView) findViewById(R.id.event_name);
        events_status = (TextView) findViewById(R.id.events_status);
        events_time = (TextView) findViewById(R.id.events_time);
        events_project = (TextView) findViewById(R.id.events_project);
        events_theme = (TextView) findViewById(R.id.events_theme);
        events_company = (TextView) findViewById(R.id.events_company);
        events_address = (TextView) findViewById(R.id.events_address);
        events_boss = (TextView) findViewById(R.id.events_boss);
        event_person_num = (TextView) findViewById(R.id.event_person_num);
        events_desc = (TextView) findViewById(R.id.events_desc);
        events_sponsors = (TextView) findViewById(R.id.events_sponsors);
        events_rule = (TextView) findViewById(R.id.events_rule);
        events_award_rule = (TextView) findViewById(R.id.events_award_rule);
        works = (TextView) findViewById(R.id.works);

        join_bt = (Button) findViewById(R.id.join_bt);
    }


    @Override
    protected void initData() {
        topBar.setTitleText("活动详情");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.VISIBLE);

        // The right button shows an ellipsis icon for public or joined views and a text label
        // otherwise, and rightBtnClick repeats the same test so icon and action stay in step. A
        // missing "type" extra combined with ispublic false would call equals on null.
        if (getMyIntent().getBooleanExtra("ispublic", false) || getMyIntent().getStringExtra("type").equals(TXSGEventsDetailsEntity.type_join)) {
            topBar.setRightBackgroundResource(R.drawable.set_tree_ellipsis);
        } else {
            topBar.setRightText("操作");
        }
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                myFinish();
            }

            @Override
            public void rightBtnClick() {
                // Public or joined views go straight to sharing, while other views get the
                // operations popup anchored to the right button.
                if (getMyIntent().getBooleanExtra("ispublic", false) || getMyIntent().getStringExtra("type").equals(TXSGEventsDetailsEntity.type_join)) {
                    share();
                } else {
                    showMorePopueWindow(topBar.getRightBtn());
                }

            }
        });


        // getData later reads the event id from this entity, so the intent must carry a parcelable
        // "data" with an id before the request is sent.
        txsgEventsDetailsEntity = getMyIntent().getParcelableExtra("data");

        // Kept hidden until setData has server data showing the event is running and not ended.
        join_bt.setVisibility(View.GONE);

        // Share handles must exist before share(), onNewIntent or onActivityResult use them, so
        // they are created here during setup.
        initShare();

    }

    /**
     * Creates the Weibo, WeChat and QQ share handles and the shared ShareListener that share()
     * configures before each share.
     */
    private void initShare() {
        shareHandler = new WbShareHandler(getMyActivity());
        // The Weibo handler is registered before any share so that doResultIntent in onNewIntent
        // can deliver results.
        shareHandler.registerApp();

        api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
        api.registerApp("YOUR_WEIXIN_APP_ID");

        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);

        // One listener instance is reused for every share; share() overwrites its event id,
        // account id and type each time.
        shareListener = new ShareListener(this);
    }


    @Override
    protected void addLisener() {
        // The works label, participant count and join button each delegate to a method that does
        // its own status or login checks.
        works.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToWorksPage();
            }
        });

        event_person_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToJoinPerson();
            }
        });

        join_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goJoinEvents();
            }
        });
    }


    /**
     * Works exist only after an event leaves the saved or committed states; for those two statuses
     * a toast replaces navigation.
     */
    private void goToWorksPage() {
        if ((TXSGEventsDetailsEntity.TXSGEventsStatusEnums.events_save == TXSGEventsDetailsEntity.TXSGEventsStatusEnums.getEnumsByStr(txsgEventsDetailsEntity.getEvents_status()))
                || (TXSGEventsDetailsEntity.TXSGEventsStatusEnums.events_commit == TXSGEventsDetailsEntity.TXSGEventsStatusEnums.getEnumsByStr(txsgEventsDetailsEntity.getEvents_status()))) {
            showToastShortTime("当前无参赛作品");
        } else {
            // Forwards the event and both launch flags so the works page can make the same
            // public/joined decisions as this one.
            Intent intent = new Intent(getMyContext(), TXSGEventsWorksActivity.class);
            intent.putExtra("data", txsgEventsDetailsEntity);
            intent.putExtra("ispublic", getMyIntent().getBooleanExtra("ispublic", false));
            intent.putExtra("type", getMyIntent().getStringExtra("type"));
            myStartActivity(intent);
            // Leaves this activity as the only entry in MyApplication.mapNeedDestory, keyed by its
            // class name.
            MyApplication.mapNeedDestory.clear();
            MyApplication.mapNeedDestory.put(getMyClassName(), getMyActivity());
        }
    }

    @Override
    protected void executeMoreMethod() {
        // Always reloads from the server rather than trusting the intent copy, so the screen
        // reflects the latest status and counts.
        getData();
    }

    /**
     * Paints the entity into the views; it is called after a successful load and after an edit
     * broadcast, so it must tolerate any non-null entity.
     */
    private void setData() {

        GlideUtil.setImg(cover_img, getMyContext(), MyApplication.getInstance().getQiNiuDamainStr()+
                 txsgEventsDetailsEntity.getEvents_photo(), R.drawable.banner_default_996_398);

        // Splits the comma-separated avatar list; an empty or null value yields null and skips
        // avatar loading entirely.
        String[] personUrl = StrUtil.isEmpty(txsgEventsDetailsEntity.getUser_img()) ? null : txsgEventsDetailsEntity.getUser_img().split(",");
        if (personUrl != null && personUrl.length > 0) {
            // Avatars fill from the right: "a,b" puts b in person_three and a in person_two,
            // leaving person_one as is. Four or more URLs match no case, so no avatar is loaded.
            switch (personUrl.length) {
                case 1:
                    GlideUtil.setImgCircle(person_three, getMyContext(), MyApplication.getInstance().getQiNiuDamainStr()+personUrl[0], R.drawable.user_img);
                    break;
                case 2:
                    GlideUtil.setImgCircle(person_three, getMyContext(), MyApplication.getInstance().getQiNiuDamainStr()+personUrl[1], R.drawable.user_img);
                    GlideUtil.setImgCircle(person_two, getMyContext(), MyApplication.getInstance().getQiNiuDamainStr()+personUrl[0], R.drawable.user_img);
                    break;
                case 3:
                    GlideUtil.setImgCircle(person_three, getMyContext(), MyApplication.getInstance().getQiNiuDamainStr()+personUrl[2], R.drawable.user_img);
                    GlideUtil.setImgCircle(person_two, getMyContext(), MyApplication.getInstance().getQiNiuDamainStr()+personUrl[1], R.drawable.user_img);
                    GlideUtil.setImgCircle(person_one, getMyContext(), MyApplication.getInstance().getQiNiuDamainStr()+personUrl[0], R.drawable.user_img);
                    break;
            }
        }

        // Both conditions must hold: the status string must equal the events_ING string and
        // DateUtils.dateIsBeforeNow must return true for the end time.
        if (TXSGEventsDetailsEntity.TXSGEventsStatusEnums.getStringByEnum(TXSGEventsDetailsEntity.TXSGEventsStatusEnums.events_ING).equals(txsgEventsDetailsEntity.getEvents_status())
                && DateUtils.dateIsBeforeNow(txsgEventsDetailsEntity.getTxsg_events_end_time())) {
            join_bt.setVisibility(View.VISIBLE);
        } else {
            join_bt.setVisibility(View.GONE);
        }

        event_name.setText(StrUtil.getEmptyStr(txsgEventsDetailsEntity.getTxsg_events_name()));
        // Shows the label mapped from the status string first; the end-time test below may then
        // overwrite it.
        events_status.setText(TXSGEventsDetailsEntity.TXSGEventsStatusEnums.getStatusNameByStr(txsgEventsDetailsEntity.getEvents_status()));

        // When dateIsBeforeNow returns false for the end time, the label is forced to the ended
        // text whatever the server status says.
        if (!DateUtils.dateIsBeforeNow(txsgEventsDetailsEntity.getTxsg_events_end_time())) {
            events_status.setText("已结束");
        }

        // Joins start and end times with a separator; either missing value is shown through
        // StrUtil.getEmptyStr instead of appearing as null.
        events_time.setText(StrUtil.getEmptyStr(txsgEventsDetailsEntity.getTxsg_events_start_time())
                + "至" + StrUtil.getEmptyStr(txsgEventsDetailsEntity.getTxsg_events_end_time()));
        events_project.setText(StrUtil.getEmptyStr(txsgEventsDetailsEntity.getProject_name()));
        events_theme.setText(StrUtil.getEmptyStr(txsgEventsDetailsEntity.getTxsg_events_theme()));
        events_company.setText(StrUtil.getEmptyStr(txsgEventsDetailsEntity.getTxsg_events_hostunit()));
        events_address.setText(StrUtil.getEmptyStr(txsgEventsDetailsEntity.getTxsg_events_address()));
        events_boss.setText(StrUtil.getEmptyStr(txsgEventsDetailsEntity.getTsxg_events_principal()));
        // StrUtil.getZeroInt keeps the count readable when the server sends no join number.
        event_person_num.setText("已报名（" + StrUtil.getZeroInt(txsgEventsDetailsEntity.getJoin_user_number()) + "）");
        events_desc.setText(StrUtil.getEmptyStr(txsgEventsDetailsEntity.getTxsg_events_introduce()));
        events_sponsors.setText(StrUtil.getEmptyStr(txsgEventsDetailsEntity.getTxsg_events_sponsor()));
        events_rule.setText(StrUtil.getEmptyStr(txsgEventsDetailsEntity.getTxsg_events_rule()));
        events_award_rule.setText(StrUtil.getEmptyStr(txsgEventsDetailsEntity.getTxsg_events_appraise_reward()));

    }


    /**
     * Posts the event id and shows a progress dialog; on failure or empty data the old entity
     * stays in place and only a toast is shown.
     */
    public void getData() {
        new MyRequest("http://www.service-host.example/appTxsgEvents/selectEventsMessage", HttpMethod.POST, this).setNeedProgressDialog(true).setOtherErrorShowMsg("获取数据失败").setProgressMsg("获取数据中..").addStringParameter("txsg_events_id", txsgEventsDetailsEntity.getTxsg_events_id()).execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                ServerResultEntity sre = JSON.parseObject(response, ServerResultEntity.class);
                // A server result flag of false, a null parse or an entity without id all fall
                // through to the no-data toast.
                if (sre.isResult()) {
                    TXSGEventsDetailsEntity result = JSON.parseObject(sre.getData(), TXSGEventsDetailsEntity.class);
                    if (result != null && !StrUtil.isEmpty(result.getTxsg_events_id())) {
                        // Replaces the shared entity before setData so later clicks and requests
                        // use the server copy.
                        txsgEventsDetailsEntity = result;
                        setData();
                        return;
                    }
                }
                showToastShortTime("暂无数据");
            }

            // Adds nothing beyond the superclass behaviour.
            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * Uses the same saved/committed rule as goToWorksPage; only the event id is passed on, not the
     * whole entity.
     */
    private void goToJoinPerson() {
        if ((TXSGEventsDetailsEntity.TXSGEventsStatusEnums.events_save == TXSGEventsDetailsEntity.TXSGEventsStatusEnums.getEnumsByStr(txsgEventsDetailsEntity.getEvents_status()))
                || (TXSGEventsDetailsEntity.TXSGEventsStatusEnums.events_commit == TXSGEventsDetailsEntity.TXSGEventsStatusEnums.getEnumsByStr(txsgEventsDetailsEntity.getEvents_status()))) {
            showToastShortTime("当前无参赛人员");
        } else {
            Intent intent = new Intent(getMyContext(), TXSGEventsJoinPersonaActivity.class);
            intent.putExtra("id", txsgEventsDetailsEntity.getTxsg_events_id());
            myStartActivity(intent);
        }
    }

    /**
     * Kept as a field so each menu listener can dismiss the popup that contains it; it is assigned
     * before the popup is shown, so it is never null when a listener runs.
     */
    private HintPopupWindow hintPopupWindow;
    /**
     * Builds the operations popup from two parallel lists; the label at each index must match the
     * listener at the same index, so items must be added in pairs.
     */
    private void showMorePopueWindow(View view) {
        ArrayList<String> strList = new ArrayList<>();
        ArrayList<View.OnClickListener> clickList = new ArrayList<>();

        // Edit is allowed only for saved or committed events owned by the current user, checked in
        // that order after the entity is validated.
        strList.add("编辑");
        View.OnClickListener edit = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintPopupWindow.dismissPopupWindow();
                // Every item re-validates the entity because the popup may outlive a failed load
                // or an empty broadcast.
                if (txsgEventsDetailsEntity == null || StrUtil.isEmpty(txsgEventsDetailsEntity.getTxsg_events_id())) {
                    showToastShortTime("数据有误");
                } else if (!((TXSGEventsDetailsEntity.TXSGEventsStatusEnums.events_commit == TXSGEventsDetailsEntity.TXSGEventsStatusEnums.getEnumsByStr(txsgEventsDetailsEntity.getEvents_status()))
                        || (TXSGEventsDetailsEntity.TXSGEventsStatusEnums.events_save == TXSGEventsDetailsEntity.TXSGEventsStatusEnums.getEnumsByStr(txsgEventsDetailsEntity.getEvents_status())))) {
                    // Events past the saved and committed stages can no longer be edited.
                    showToastShortTime("当前状态不可编辑");
                } else if (!getUserID().equals(txsgEventsDetailsEntity.getSys_account_id())) {
                    showToastShortTime("只能编辑自己新建的活动");
                } else {
                    // Opens the editor in edit mode with the current entity; the editor's save
                    // comes back here through the isEdit broadcast handled in registerBroadCast.
                    Intent intent = new Intent(getMyContext(), CreateAndEditTXSGEventsActivity.class);
                    intent.putExtra("title", "编辑活动");
                    intent.putExtra("isEdit", true);
                    intent.putExtra("type", getMyIntent().getStringExtra("type"));
                    intent.putExtra("data", txsgEventsDetailsEntity);
                    myStartActivity(intent);
                }
            }
        };
        clickList.add(edit);

        // Menu entries for works and participants reuse the same navigation and status checks as
        // the on-screen labels.
        strList.add("参赛作品");
        View.OnClickListener works = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintPopupWindow.dismissPopupWindow();
                if (txsgEventsDetailsEntity == null || StrUtil.isEmpty(txsgEventsDetailsEntity.getTxsg_events_id())) {
                    showToastShortTime("数据有误");
                } else {
                    goToWorksPage();
                }
            }
        };
        clickList.add(works);

        strList.add("参赛用户");
        View.OnClickListener joinUser = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintPopupWindow.dismissPopupWindow();
                if (txsgEventsDetailsEntity == null || StrUtil.isEmpty(txsgEventsDetailsEntity.getTxsg_events_id())) {
                    showToastShortTime("数据有误");
                } else {
                    goToJoinPerson();
                }
            }
        };
        clickList.add(joinUser);

        // Delete shares the edit status rule here, while ownership and login are checked later in
        // goDeleteEvents, after the user confirms.
        strList.add("删除");
        View.OnClickListener cataloguePanels = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintPopupWindow.dismissPopupWindow();
                if (txsgEventsDetailsEntity == null || StrUtil.isEmpty(txsgEventsDetailsEntity.getTxsg_events_id())) {
                    showToastShortTime("数据有误");
                } else if (!((TXSGEventsDetailsEntity.TXSGEventsStatusEnums.events_commit == TXSGEventsDetailsEntity.TXSGEventsStatusEnums.getEnumsByStr(txsgEventsDetailsEntity.getEvents_status()))
                        || (TXSGEventsDetailsEntity.TXSGEventsStatusEnums.events_save == TXSGEventsDetailsEntity.TXSGEventsStatusEnums.getEnumsByStr(txsgEventsDetailsEntity.getEvents_status())))) {
                    showToastShortTime("当前状态不可删除");
                } else {
                    // Only the confirm button has a callback; cancel passes null.
                    ConnectSetDialog.showCustom(getMyActivity(), "温馨提示", "是否确认删除活动？", "删除", new DialogCallBackAbstract() {
                        @Override
                        public void onClick(AlertDialog dialog) {
                            goDeleteEvents();
                        }
                    }, "取消", null);
                }
            }
        };
        clickList.add(cataloguePanels);

        // Share from the menu only validates the entity; the public/joined path in rightBtnClick
        // calls share() without this check.
        strList.add("分享");
        View.OnClickListener commentsPanels = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintPopupWindow.dismissPopupWindow();
                if (txsgEventsDetailsEntity == null || StrUtil.isEmpty(txsgEventsDetailsEntity.getTxsg_events_id())) {
                    showToastShortTime("数据有误");
                } else {
                    share();
                }
            }
        };
        clickList.add(commentsPanels);

        // A new popup is built on every press, replacing the previous one held in hintPopupWindow.
        hintPopupWindow = new HintPopupWindow(getMyActivity(), strList, clickList);
        hintPopupWindow.showPopupWindow(view);
    }

    /**
     * Deletes the event after login and ownership checks, then announces it and closes this
     * screen.
     */
    public void goDeleteEvents() {
        // userIsNull(true) is passed true; no request is made when it reports no user.
        if (!userIsNull(true)) {
            if (!getUserID().equals(txsgEventsDetailsEntity.getSys_account_id())) {
                showToastShortTime("只能删除自己新建的活动");
            } else {
                // Sends both the event id and its project type; the server message is toasted
                // whether or not deletion succeeded.
                new MyRequest("http://www.service-host.example/appTxsgEvents/deleteTxsgEvents", HttpMethod.POST, this).setNeedProgressDialog(true).setOtherErrorShowMsg("删除失败").setProgressMsg("删除中..").addStringParameter("txsg_events_id", txsgEventsDetailsEntity.getTxsg_events_id()).addStringParameter("project_type", txsgEventsDetailsEntity.getProject_type()).execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        ServerResultEntity sre = JSON.parseObject(response, ServerResultEntity.class);
                        showToastShortTime(sre.getMessage());
                        // On success, a broadcast with isDelete lets listeners drop the event
                        // before this activity finishes.
                        if (sre.isResult()) {
                            Intent intent = new Intent();
                            intent.putExtra("data", txsgEventsDetailsEntity);
                            intent.putExtra("isDelete", true);
                            intent.setAction("txsg_events_broadcast_intentfilter");
                            sendMyBroadCast(intent);
                            myFinish();
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
            }
        }
    }

    /**
     * Joins the current user to the event, broadcasts the join, then moves straight to the works
     * page.
     */
    public void goJoinEvents() {
        if (!userIsNull(true)) {
            // The account id sent comes from getUserID, so the login check above must pass first.
            new MyRequest("http://www.service-host.example/appTxsgEvents/userJoinEvents", HttpMethod.POST, this).setNeedProgressDialog(true).setOtherErrorShowMsg("参加失败").setProgressMsg("提交中..").addStringParameter("txsg_events_id", txsgEventsDetailsEntity.getTxsg_events_id()).addStringParameter("sys_account_id", getUserID()).execute(new InternetCallBack<String>() {
                @Override
                public void onSuccess(String response) {
                    ServerResultEntity sre = JSON.parseObject(response, ServerResultEntity.class);
                    showToastShortTime(sre.getMessage());
                    // The broadcast carries type_join and isAdd so listeners can add the event to
                    // the joined list; this screen's own receiver ignores it because isEdit is
                    // absent.
                    if (sre.isResult()) {
                        Intent intent = new Intent();
                        intent.setAction("txsg_events_broadcast_intentfilter");
                        intent.putExtra("type", TXSGEventsDetailsEntity.type_join);
                        intent.putExtra("data", txsgEventsDetailsEntity);
                        intent.putExtra("isAdd", true);
                        sendMyBroadCast(intent);
                        // goToWorksPage applies its own status check, so for a saved or committed
                        // event the user would only see a toast.
                        goToWorksPage();
                    }
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                }
            });
        }
    }

    /**
     * Share handles created once in initShare and reused by share() and the result callbacks.
     */
    private Tencent mTencent;
    private IWXAPI api;
    ShareListener shareListener;
    /**
     * Remembered from the last share() so onWbShareSuccess can credit the right event after Weibo
     * returns.
     */
    private String event_id;
    private WbShareHandler shareHandler;

    /**
     * Configures the shared listener, builds the share content from the entity and opens the share
     * popup.
     */
    private void share() {
        // Stored in a field as well as the listener because the Weibo success callback reads
        // event_id later.
        event_id = txsgEventsDetailsEntity.getTxsg_events_id();
        shareListener.setEvent_id(event_id);
        shareListener.setSys_account_id(DataCache.getUserID(getMyContext()));
        shareListener.setType("7");

        // ShareBean is an inner class, so it is created through a ShareUtils instance.
        ShareUtils util = new ShareUtils();
        ShareUtils.ShareBean shareBean = util.new ShareBean();
        shareBean.setTitle(txsgEventsDetailsEntity.getTxsg_events_name());
        shareBean.setDesc(txsgEventsDetailsEntity.getTxsg_events_introduce());
        String shareUrl = "http://www.service-host.example/appTxsgEvents/shareTxsgEvents";
        shareBean.setShareUrl(shareUrl);
        List<String> imgUrlsList = new ArrayList<>();
        String imgUrlStr = "";
        // Only the first entry of the event photo list is used, prefixed with the image domain
        // from MyApplication.
        List<String> imgUrl = StrUtil.strToList(txsgEventsDetailsEntity.getEvents_photo());
        if (imgUrl != null && imgUrl.size() > 0) {
            imgUrlStr = MyApplication.getInstance().getQiNiuDamainStr() + imgUrl.get(0);
        }
        // If no photo exists, imgUrlStr stays empty and that empty entry is still added; the local
        // logo is set below as the default resource.
        imgUrlsList.add(imgUrlStr);
        
        shareBean.setImageUrls(imgUrlsList);
        shareBean.setImgUrl(imgUrlStr);
        shareBean.setDefaultLocalRes(R.drawable.logo);

        // The same type value and event id set on the listener are passed again so the popup uses
        // consistent data.
        ShareUtils.showSharePopWindow(shareBean, getMyActivity(), api, mTencent, shareListener, shareHandler, DataCache.getUser(getMyContext()), "7", event_id);

    }

    /**
     * Listens for event broadcasts so an edit saved elsewhere refreshes this screen without a
     * reload.
     */
    @Override
    protected void registerBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("txsg_events_broadcast_intentfilter");
        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if ("txsg_events_broadcast_intentfilter".equals(intent.getAction())) {
                    // Only edit broadcasts are handled; broadcasts carrying isDelete or isAdd
                    // without isEdit are ignored here.
                    if (intent.getBooleanExtra("isEdit", false)) {
                        TXSGEventsDetailsEntity result = intent.getParcelableExtra("data");
                        // An edit broadcast with no entity or no id is dropped, keeping the
                        // current entity.
                        if (result != null && !StrUtil.isEmpty(result.getTxsg_events_id())) {
                            txsgEventsDetailsEntity = result;
                            setData();
                        }
                    }
                }
            }
        },intentFilter);
    }

    /*************微博分享回调*********************/
    @Override
    public void onWbShareSuccess() {
        // Requests points for the Weibo share using event_id from the latest share() call and the
        // same type value used when sharing.
        ShareConnectUtils utils = new ShareConnectUtils();
        utils.goAddIntegral(getMyActivity(),DataCache.getUserID(getMyContext()),event_id,"7",false);
        showToastShortTime("分享成功");
    }

    /**
     * Failure and cancel only toast and credit nothing.
     */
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
        // Hands the returning intent to the Weibo handler, which reports the outcome through the
        // three onWbShare callbacks above.
        shareHandler.doResultIntent(intent, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routes QQ results to the shared ShareListener after the superclass has handled the
        // result.
        Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
    }
}
