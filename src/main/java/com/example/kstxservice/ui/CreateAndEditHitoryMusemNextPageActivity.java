/*
 * Settings step for creating or editing a history museum: it shows and changes the museum type,
 * visibility, charge mode, reward, co-build flag and agent phone held in one HistoryMuseumEntity,
 * then posts them to the server. initData reads the entity and two flags from the intent. setData
 * copies the entity into the views and into the fields isShare, isCharge and agentAccount. Row
 * clicks open picker screens, and a broadcast handler updates the entity from the flags it
 * receives and then calls setData again. The save button applies the create-type rules, validates,
 * and calls goEdit or goAdd depending on isEdit. Create type, charge and agent phone limit each
 * other: at save a co-built museum is forced to free, and an event entry is forced to self-built
 * with no agent.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.R;
import com.example.kstxservice.entity.HistoryHuseumContentTypeEntity;
import com.example.kstxservice.entity.HistoryHuseumTypeEntity;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.customview.togglebutton.ToggleButton;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class CreateAndEditHitoryMusemNextPageActivity extends BaseAppCompatActivity {
    private TextView is_share_tv, is_charge_tv, agent_account_tv;
    private MyTopBar topBar;
    private RelativeLayout history_museum_type_rl, is_share_rl, is_charge_rl, create_together_rl, panels_mode_rl, agent_account_rl;
    /**
     * Visibility value sent as shared_flg: "0" is shown as 公开 (public) and "1" as 私密 (private);
     * setData derives it again from the entity.
     */
    private String isShare = "0";
    /**
     * Charge value sent as charge_type: "1" is shown as 免费 (free) and "2" as 收费 (charged); setData
     * turns any entity value other than "2" into "1".
     */
    private String isCharge = "1";
    private ImageView panels_mode_iv;
    /**
     * Read from the intent; it picks goEdit or goAdd on save and decides how the reward toggle
     * starts.
     */
    private boolean isEdit;
    /**
     * The single working entity; setData creates a blank one when the intent has none, and the
     * need_refresh broadcast replaces it as a whole.
     */
    private HistoryMuseumEntity historyMuseumEntity;
    private TextView history_museum_type_tv;
    private ToggleButton reward;
    private ToggleButton create_together;
    /**
     * Copy of the entity's construction_agent_phone, sent as "phone"; setData keeps it in step,
     * and the co-build and event rules clear it.
     */
    private String agentAccount = "";
    private RelativeLayout more_set_rl;
    private ImageView more_set_next;
    private TextView more_set_tips;
    /**
     * Read from the intent; when true, each save and each setData run clears the agent phone and
     * forces the create type to self-built.
     */
    private boolean is_txsg_events_add_works;
    /**
     * Set only in initData, when the incoming entity already has an agent phone; together with a
     * non-empty agentAccount it blocks the agent phone editor.
     */
    private boolean isEditHadAgentPhone = false;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_create_and_edit_hitory_musem_next_page);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        history_museum_type_rl = findViewById(R.id.history_museum_type_rl);
        is_share_rl = findViewById(R.id.is_share_rl);
        is_charge_rl = findViewById(R.id.is_charge_rl);
        create_together_rl = findViewById(R.id.create_together_rl);
        panels_mode_rl = findViewById(R.id.panels_mode_rl);
        agent_account_rl = findViewById(R.id.agent_account_rl);
        history_museum_type_tv = findViewById(R.id.history_museum_type_tv);
        is_share_tv = findViewById(R.id.is_share_tv);
        is_charge_tv = findViewById(R.id.is_charge_tv);
        agent_account_tv = findViewById(R.id.agent_account_tv);
        panels_mode_iv = findViewById(R.id.panels_mode_iv);
        reward = findViewById(R.id.reward);
        create_together = findViewById(R.id.create_together);
        more_set_rl = findViewById(R.id.more_set_rl);
        more_set_tips = findViewById(R.id.more_set_tips);
        more_set_next = findViewById(R.id.more_set_next);
    }

    @Override
    protected void initData() {
        // Relies on initView having run first, since topBar and the toggles are used here.
        Intent intent = getIntent();

        // Top bar title 设置 (settings) and right button 保存 (save); the left button closes the
        // screen through ScreenUtil.
        topBar.setTitle("设置");
        topBar.setRightTitleStr("保存");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                ScreenUtil.finishActivity(getMyActivity(), true);
            }

            @Override
            public void rightLayoutClick() {
                // The event rule runs before the create-type chain, so an event entry always lands
                // in the CREATE_BY_MYSELF branch below.
                if (is_txsg_events_add_works) {
                    agentAccount = "";
                    agent_account_tv.setText("");
                    historyMuseumEntity.setConstruction_agent_phone(agentAccount);
                    historyMuseumEntity.setCreate_type(HistoryMuseumEntity.CREATE_BY_MYSELF);
                    create_together.setToggleOff(true);
                }
                // Normalises the entity by create type before validating: self-built clears any
                // agent phone, agent-built only switches co-build off, and co-built forces charge
                // back to free ("1") because co-built museums may not charge.
                if (historyMuseumEntity.getCreateTypeInt() == HistoryMuseumEntity.CREATE_BY_MYSELF) {
                    agentAccount = "";
                    agent_account_tv.setText("");
                    historyMuseumEntity.setConstruction_agent_phone(agentAccount);
                    historyMuseumEntity.setCreate_type(HistoryMuseumEntity.CREATE_BY_MYSELF);
                    create_together.setToggleOff(true);
                } else if (historyMuseumEntity.getCreateTypeInt() == HistoryMuseumEntity.CREATE_BY_AGENT) {
                    create_together.setToggleOff(true);
                } else if (historyMuseumEntity.getCreateTypeInt() == HistoryMuseumEntity.CREATE_BY_TOGETHER) {
                    isCharge = "1";
                    is_charge_tv.setText("免费");
                    historyMuseumEntity.setCharge_type(isCharge);
                }

                // Validation order: a museum type must be chosen first, then a charged museum
                // ("2") needs start_number of at least 3, so a start_number of "2" is refused and
                // "3" passes; only after both checks is a request sent.
                if (StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_type())) {
                    showToastShortTime("请先选择馆类型");
                } else if ("2".equals(isCharge) && StrUtil.getZeroInt(historyMuseumEntity.getStart_number()) < 3) {
                    showToastShortTime("馆收费至少从第三个展板开始");
                } else if (isEdit) {
                    goEdit();
                } else {
                    goAdd();
                }
            }
        });

        //获取栏目信息
        isEdit = intent.getBooleanExtra("isEdit", false);
        is_txsg_events_add_works = intent.getBooleanExtra("is_txsg_events_add_works", false);
        // The entity comes as a Parcelable under "data" and is null for a new museum, a case
        // setData handles.
        historyMuseumEntity = intent.getParcelableExtra("data");

        // Computed from the intent entity before setData can clear the phone, so it records
        // whether the museum came with an agent phone.
        if (historyMuseumEntity != null && !StrUtil.isEmpty(historyMuseumEntity.getConstruction_agent_phone())) {
            isEditHadAgentPhone = true;
        }

        setData();

        // When editing an existing entity, the reward toggle is switched on only if reward is "1"
        // and otherwise left as it is; when creating, it is switched on. On save it is sent as "1"
        // when on and "2" when off.
        if (isEdit && historyMuseumEntity!=null) {
            if ("1".equals(historyMuseumEntity.getReward())) {
                reward.setToggleOn(true);
            }
        } else {
            reward.setToggleOn(true);
        }

    }

    /**
     * Copies the entity into the views and fields, or makes a default entity (public, free, no
     * agent) when there is none, then applies the co-build and event rules. Called from initData
     * and again after each broadcast, so it must stay repeatable; it overwrites isShare, isCharge
     * and agentAccount from the entity.
     */
    private void setData() {

        if (historyMuseumEntity != null) {

            if (!StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_type())) {
                // The label is the type name plus "-" and the subclass name when one exists, so
                // type A with subclass B shows "A-B" and type A alone shows "A".
                history_museum_type_tv.setText(historyMuseumEntity.getHistory_type_name() + (StrUtil.isEmpty(historyMuseumEntity.getSubclass_name()) ? "" : "-" + historyMuseumEntity.getSubclass_name()));
            }
            is_share_tv.setText(("1".equals(historyMuseumEntity.getShared_flg()) ? "私密" : "公开"));
            // Writing the normalised value back keeps the entity equal to isShare, so a missing or
            // unexpected flag becomes "0" in both.
            isShare = "1".equals(historyMuseumEntity.getShared_flg()) ? "1" : "0";
            historyMuseumEntity.setShared_flg(isShare);

            is_charge_tv.setText(("2".equals(historyMuseumEntity.getCharge_type())? "收费" : "免费"));
            isCharge = "2".equals(historyMuseumEntity.getCharge_type()) ? "2" : "1";
            historyMuseumEntity.setCharge_type(isCharge);

            agent_account_tv.setText(historyMuseumEntity.getConstruction_agent_phone());
            agentAccount = historyMuseumEntity.getConstruction_agent_phone();

            // The cover is loaded from the application's domain prefix joined with cover_path,
            // with me_183_183 as the placeholder.
            GlideUtil.setImg(panels_mode_iv, getMyContext(), MyApplication.getInstance().getQiNiuDamainStr() + historyMuseumEntity.getCover_path(), R.drawable.me_183_183);
        } else {

            // A new museum starts as a blank entity so that the click handlers and the save step
            // can work on it.
            historyMuseumEntity = new HistoryMuseumEntity();

            isShare = "0";
            is_share_tv.setText("公开");
            historyMuseumEntity.setShared_flg(isShare);

            isCharge = "1";
            is_charge_tv.setText("免费");
            historyMuseumEntity.setCharge_type(isCharge);

            GlideUtil.setResourceWithGlide(panels_mode_iv, getMyContext(), R.drawable.me_183_183);

            agentAccount = "";
            agent_account_tv.setText(agentAccount);
            historyMuseumEntity.setConstruction_agent_phone(agentAccount);
        }


        // The co-build toggle follows the entity: an agent phone forces it off; without one the
        // create type decides, and a co-built entity is also forced to free with its agent phone
        // cleared.
        if (StrUtil.isEmpty(historyMuseumEntity.getConstruction_agent_phone())) {
            if (historyMuseumEntity.getCreateTypeInt() == HistoryMuseumEntity.CREATE_BY_MYSELF
            || historyMuseumEntity.getCreateTypeInt() == HistoryMuseumEntity.CREATE_BY_AGENT
            || historyMuseumEntity.getCreateTypeInt() == HistoryMuseumEntity.CREATE_BY_AGENT
            || is_txsg_events_add_works) {
                create_together.setToggleOff(true);
            } else if (historyMuseumEntity.getCreateTypeInt() == HistoryMuseumEntity.CREATE_BY_TOGETHER) {
                create_together.setToggleOn(true);

                isCharge = "1";
                is_charge_tv.setText("免费");
                historyMuseumEntity.setCharge_type(isCharge);

                agentAccount = "";
                agent_account_tv.setText(agentAccount);
                historyMuseumEntity.setConstruction_agent_phone(agentAccount);
            }
        } else {
            create_together.setToggleOff(true);
        }

        // Applied last so that an event entry overrides whatever the steps above set.
        if (is_txsg_events_add_works) {
            agentAccount = "";
            agent_account_tv.setText(agentAccount);
            historyMuseumEntity.setConstruction_agent_phone(agentAccount);
            historyMuseumEntity.setCreate_type(HistoryMuseumEntity.CREATE_BY_MYSELF);
            create_together.setToggleOff(true);
        }


    }

    @Override
    protected void addLisener() {

        // Opens the type picker with the current type and subclass preselected; the handler in
        // registerBroadCast reads a chosen type under the history_huseum_type_select flag.
        history_museum_type_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (historyMuseumEntity != null) {
                    // When no type is chosen yet, an empty HistoryHuseumTypeEntity is sent, so the
                    // picker opens with nothing selected.
                    HistoryHuseumTypeEntity historyHuseumTypeEntity = new HistoryHuseumTypeEntity();
                    if (!StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_type())) {
                        historyHuseumTypeEntity.setHistory_type_id(historyMuseumEntity.getOfficial_history_type());

                        if (!StrUtil.isEmpty(historyMuseumEntity.getOfficial_type_subclass_id())) {
                            HistoryHuseumContentTypeEntity entity = new HistoryHuseumContentTypeEntity();
                            entity.setOfficial_type_subclass_id(historyMuseumEntity.getOfficial_type_subclass_id());
                            entity.setSelect(true);

                            List<HistoryHuseumContentTypeEntity> list = new ArrayList<>();
                            list.add(entity);
                            historyHuseumTypeEntity.setSubclassList(list);
                        }

                        historyHuseumTypeEntity.setSelect(true);
                    }
                    Intent intent = new Intent(getMyActivity(), SetHistoryMuseumTypeActivity.class);
                    // Each picker gets this screen's class name under "BroadcastReceiver".
                    intent.putExtra("BroadcastReceiver", getMyClassName());
                    intent.putExtra("data", historyHuseumTypeEntity);
                    intent.putExtra("is_multiple_choice", false);
                    intent.putExtra("title", "选择馆类型");
                    intent.putExtra("id", historyMuseumEntity.getOfficial_history_id());
                    myStartActivity(intent);
                }
            }
        });

        //选择是否公开
        is_share_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (historyMuseumEntity != null) {
                    // Passes the current shared_flg and the shareSelect flag, the same flag the
                    // broadcast handler checks before copying a new value into the entity.
                    Intent intent = new Intent(getMyActivity(), IsShareActivity.class);
                    intent.putExtra("BroadcastReceiver", getMyClassName());
                    intent.putExtra("data", historyMuseumEntity.getShared_flg());
                    intent.putExtra("is_history_museum_select", true);
                    intent.putExtra("shareSelect", true);
                    intent.putExtra("title", "是否公开");
                    myStartActivity(intent);
                }
            }
        });

        //选择是否收费
        is_charge_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A co-built museum cannot change its charge: a free one only gets a toast, and a
                // charged one is reset to free with a no-charge toast.
                if (historyMuseumEntity.getCreateTypeInt() == HistoryMuseumEntity.CREATE_BY_TOGETHER) {
                    if ("1".equals(isCharge)) {
                        showToastShortTime("共建馆下不可更改");
                    } else {
                        isCharge = "1";
                        is_charge_tv.setText("免费");
                        historyMuseumEntity.setCharge_type(isCharge);
                        showToastShortTime("共建馆下不允许收费");
                    }
                } else if (historyMuseumEntity != null) {
                    // Any other create type opens the charge picker with the whole entity.
                    Intent intent = new Intent(getMyActivity(), HistoryMuseumChargeTypeActivity.class);
                    intent.putExtra("BroadcastReceiver", getMyClassName());
                    intent.putExtra("data", historyMuseumEntity);
                    intent.putExtra("title", "选择收费情况");
                    myStartActivity(intent);
                }
            }
        });

        // Switching co-build on is refused, and the toggle turned back off, for event entries and
        // when an agent phone exists; otherwise charge is forced to free and the type becomes
        // co-built. For example, turning it on for a charged museum shows the no-charge toast and
        // makes it free.
        create_together.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    if (is_txsg_events_add_works) {
                        showToastShortTime("参加活动下不允许共建");
                        create_together.setToggleOff(true);
                    } else if (!StrUtil.isEmpty(historyMuseumEntity.getConstruction_agent_phone())) {
                        showToastShortTime("代建下不允许共建");
                        create_together.setToggleOff(true);
                    } else {
                        if ("2".equals(isCharge)) {
                            showToastShortTime("共建馆下不允许收费");
                        }
                        isCharge = "1";
                        is_charge_tv.setText("免费");
                        historyMuseumEntity.setCharge_type(isCharge);

                        historyMuseumEntity.setCreate_type(HistoryMuseumEntity.CREATE_BY_TOGETHER);
                    }
                } else {//共建-》传自建
                    // Switching off restores agent-built when the entity still holds an agent
                    // phone, and self-built otherwise.
                    if (!StrUtil.isEmpty(historyMuseumEntity.getConstruction_agent_phone())) {//如果原先代建，则变回代建

                        agent_account_tv.setText(agentAccount);
                        historyMuseumEntity.setConstruction_agent_phone(agentAccount);
                        historyMuseumEntity.setCreate_type(HistoryMuseumEntity.CREATE_BY_AGENT);
                    } else {
                        historyMuseumEntity.setCreate_type(HistoryMuseumEntity.CREATE_BY_MYSELF);
                    }

                }
            }
        });

        panels_mode_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (historyMuseumEntity != null) {
                    Intent intent = new Intent(getMyActivity(), SelectHistoryMuseumThemeActivity.class);
                    intent.putExtra("BroadcastReceiver", getMyClassName());
                    intent.putExtra("data", historyMuseumEntity);
                    intent.putExtra("title", "选择展板模板");
                    myStartActivity(intent);
                }
            }
        });


        // The agent phone editor is blocked for co-built museums, for event entries, and when the
        // phone came with the incoming entity and is still set; a phone entered during this
        // session can still be changed.
        agent_account_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (historyMuseumEntity.getCreateTypeInt() == HistoryMuseumEntity.CREATE_BY_TOGETHER) {
                    showToastShortTime("共建馆下不允许代建");
                } else if (is_txsg_events_add_works) {
                    showToastShortTime("参加活动下不允许代建");

                } else if (!StrUtil.isEmpty(agentAccount) && isEditHadAgentPhone) {
                    showToastShortTime("当前已有代建电话号码，无法重新填写");
                } else if (historyMuseumEntity != null) {
                    // Opens the editor with the whole entity so it can fill in the phone and
                    // verification code.
                    Intent intent = new Intent(getMyActivity(), HistoryMuseumAgentAccountActivity.class);
                    intent.putExtra("BroadcastReceiver", getMyClassName());
                    intent.putExtra("data", historyMuseumEntity);
                    intent.putExtra("title", "填写代建者电话号码");
                    myStartActivity(intent);
                }
            }
        });

        //更多设置
        more_set_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the charge, co-build and agent rows; it acts only while the charge row is
                // GONE, so once they are shown further taps do nothing.
                if (is_charge_rl.getVisibility() == View.GONE) {
                    more_set_rl.setBackgroundColor(0xfff1f1f1);
                    more_set_next.setVisibility(View.GONE);
                    is_charge_rl.setVisibility(View.VISIBLE);
                    create_together_rl.setVisibility(View.VISIBLE);
                    agent_account_rl.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void executeMoreMethod() {

    }

    /**
     * Sends the create request after a login check; without a user it opens LoginActivity instead.
     * It sends isShare, isCharge and agentAccount rather than the entity's own fields, so these
     * fields must be current, which setData and the click handlers ensure.
     */
    private void goAdd() {
        if (DataCache.userIsNull(getMyContext())) {
            showToastShortTime("请先登录");
            myStartActivity(LoginActivity.class);
        } else {

            // create_type is sent as the string form of the entity's create type, and code is the
            // entity's agent verification code.
            new MyRequest("https://www.museum-service.example/appUserOfficialHistory/createUserOfficialHistory", HttpMethod.POST, getMyActivity())
                    .setNeedProgressDialog(true)
                    .setProgressMsg("提交中..")
                    .setOtherErrorShowMsg("提交失败")
                    .addStringParameter("sys_account_id", DataCache.getUser(getMyContext()).getSys_account_id())
                    .addStringParameter("cover_photo", historyMuseumEntity.getCover_photo())
                    .addStringParameter("official_history_name", historyMuseumEntity.getOfficial_history_name())
                    .addStringParameter("official_history_desc", historyMuseumEntity.getOfficial_history_desc())
                    .addStringParameter("shared_flg", isShare)
                    .addStringParameter("official_history_type", historyMuseumEntity.getOfficial_history_type())
                    .addStringParameter("official_type_subclass_id", historyMuseumEntity.getOfficial_type_subclass_id())
                    .addStringParameter("template_id", historyMuseumEntity.getTemplate_id())
                    .addStringParameter("phone", agentAccount)
                    .addStringParameter("code", historyMuseumEntity.getVerification_agent_code())
                    .addStringParameter("start_number", historyMuseumEntity.getStart_number())
                    .addStringParameter("charge_type", isCharge)
                    .addStringParameter("reward", reward.isToggleOn() ? "1" : "2")
                    .addStringParameter("create_type", HistoryMuseumEntity.getCreateTypeStr(historyMuseumEntity.getCreateTypeInt()))
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {

                            JSONObject obj = JSON.parseObject(result);
                            // Success needs result to be true and data that parses into an entity
                            // with an official_history_id; result true without an id shows 新建馆失败
                            // (creation failed).
                            if (obj.getBoolean("result")) {
                                showToastShortTime(obj.getString("message"));

                                HistoryMuseumEntity historyMuseumEntityTemp = JSON.parseObject(obj.getString("data"), HistoryMuseumEntity.class);
                                if (historyMuseumEntityTemp != null && !StrUtil.isEmpty(historyMuseumEntityTemp.getOfficial_history_id())) {

                                    //发送广播，更新列表页数据
                                    Intent intentListPage = new Intent();
                                    // Tells the list screen to refresh through action
                                    // history_museum_entity with type isAdd; the broadcast carries
                                    // the local entity, while the server's entity goes to the next
                                    // screen.
                                    intentListPage.setAction("history_museum_entity");
                                    intentListPage.putExtra("need_refresh", true);
                                    intentListPage.putExtra("history_museum_entity", historyMuseumEntity);
                                    intentListPage.putExtra("type", "isAdd");
                                    intentListPage.putExtra("is_list_page_need_refresh", true);
                                    getMyActivity().sendBroadcast(intentListPage);

                                    // finishHashActivity and clearing mapHashCodeNeedDestory close
                                    // the earlier screens of the flow; the catch stops a failure
                                    // there from blocking the navigation that follows.
                                    try {
                                        //销毁创建者、选择馆模板
                                        MyApplication.finishHashActivity();
                                        MyApplication.mapHashCodeNeedDestory.clear();//刷新列表页之后直接置空就行了
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                    // Opens the panel catalogue for the new museum by its server
                                    // id and asks it to create a new panel, then finishes this
                                    // screen.
                                    Intent intent5 = new Intent(getMyActivity(), MyPanelsCatalogueActivity.class);
                                    intent5.putExtra("position", 0);
                                    intent5.putExtra("data", historyMuseumEntityTemp);
                                    intent5.putExtra("BroadcastReceiver", getMyClassName());
                                    intent5.putExtra("id", historyMuseumEntityTemp.getOfficial_history_id());
                                    intent5.putExtra("title", historyMuseumEntityTemp.getOfficial_history_name());
                                    intent5.putExtra("ispublic", false);
                                    intent5.putExtra(HistoryMuseumPanelsEntity.IS_NEED_CREATE_NEW_PANELS, true);
                                    myStartActivity(intent5);

                                    myFinish();
                                } else {
                                    showToastShortTime("新建馆失败");
                                }

                            } else {
                                showToastShortTime(obj.getString("message"));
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
     * Same login check and request fields as goAdd, plus official_history_id so that the existing
     * museum is updated; on success it broadcasts with type isEdit and finishes without opening
     * another screen.
     */
    private void goEdit() {
        if (DataCache.userIsNull(getMyContext())) {
            showToastShortTime("请先登录");
            myStartActivity(LoginActivity.class);
        } else {

            new MyRequest("https://www.museum-service.example/appUserOfficialHistory/updateUserOfficialHistory", HttpMethod.POST, getMyActivity())
                    .setNeedProgressDialog(true)
                    .setProgressMsg("提交中..")
                    .setOtherErrorShowMsg("提交失败")
                    .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                    .addStringParameter("sys_account_id", getUserID())
                    .addStringParameter("cover_photo", historyMuseumEntity.getCover_photo())
                    .addStringParameter("official_history_name", historyMuseumEntity.getOfficial_history_name())
                    .addStringParameter("start_number", historyMuseumEntity.getStart_number())
                    .addStringParameter("official_history_desc", historyMuseumEntity.getOfficial_history_desc())
                    .addStringParameter("shared_flg", isShare)
                    .addStringParameter("official_history_type", historyMuseumEntity.getOfficial_history_type())
                    .addStringParameter("official_type_subclass_id", historyMuseumEntity.getOfficial_type_subclass_id())
                    .addStringParameter("template_id", historyMuseumEntity.getTemplate_id())
                    .addStringParameter("phone", agentAccount)
                    .addStringParameter("code", historyMuseumEntity.getVerification_agent_code())
                    .addStringParameter("charge_type", isCharge)
                    .addStringParameter("reward", reward.isToggleOn() ? "1" : "2")
                    .addStringParameter("create_type", HistoryMuseumEntity.getCreateTypeStr(historyMuseumEntity.getCreateTypeInt()))
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {

                            JSONObject obj = JSON.parseObject(result);
                            if (obj.getBoolean("result")) {
                                showToastShortTime(obj.getString("message"));

                                HistoryMuseumEntity historyMuseumEntityTemp = JSON.parseObject(obj.getString("data"), HistoryMuseumEntity.class);
                                if (historyMuseumEntityTemp!=null && !StrUtil.isEmpty(historyMuseumEntityTemp.getOfficial_history_id())) {
                                    //发送广播，更新列表页数据
                                    Intent intentListPage = new Intent();
                                    intentListPage.setAction("history_museum_entity");
                                    intentListPage.putExtra("need_refresh", true);
                                    intentListPage.putExtra("history_museum_entity", historyMuseumEntity);
                                    intentListPage.putExtra("type", "isEdit");
                                    intentListPage.putExtra("is_list_page_need_refresh", true);
                                    getMyActivity().sendBroadcast(intentListPage);

                                    try {
                                        //销毁创建者、选择馆模板
                                        MyApplication.finishHashActivity();
                                        MyApplication.mapHashCodeNeedDestory.clear();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    myFinish();
                                    // The return skips the toasts below; when result is true but
                                    // no id comes back, 编辑失败 (edit failed) is shown and then the
                                    // server message, which is also the only toast when result is
                                    // false.
                                    return;
                                }
                                showToastShortTime("编辑失败");
                            }
                            showToastShortTime(obj.getString("message"));

                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                        }
                    });
        }
    }

    @Override
    protected void registerBroadCast() {
        // One handler serves all replies: need_refresh replaces the whole entity, shareSelect sets
        // shared_flg, and history_huseum_type_select sets the type; several flags can be handled
        // in one broadcast, in that order.
        registerMyBroadCast(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {

                if (intent.getBooleanExtra("need_refresh", false)) {
                    HistoryMuseumEntity historyMuseumEntityTemp = intent.getParcelableExtra("data");
                    if (historyMuseumEntityTemp != null) {
                        historyMuseumEntity = historyMuseumEntityTemp;

                        // The rules are applied again to the new entity: an agent phone makes it
                        // agent-built with co-build off, and a co-built entity without a phone is
                        // forced free when isCharge was "2".
                        if (StrUtil.isEmpty(historyMuseumEntity.getConstruction_agent_phone())) {
                            if (historyMuseumEntity.getCreateTypeInt() == HistoryMuseumEntity.CREATE_BY_TOGETHER) {
                                if ("2".equals(isCharge)) {
                                    isCharge = "1";
                                    is_charge_tv.setText("免费");
                                    historyMuseumEntity.setCharge_type(isCharge);
                                    showToastShortTime("共建馆下不允许收费");
                                }
                            }
                        } else {
                            historyMuseumEntity.setCreate_type(HistoryMuseumEntity.CREATE_BY_AGENT);
                            create_together.setToggleOff(true);
                        }

                        // The event rule comes last so that it overrides the create type set just
                        // above.
                        if (is_txsg_events_add_works) {
                            agentAccount = "";
                            agent_account_tv.setText(agentAccount);
                            historyMuseumEntity.setConstruction_agent_phone(agentAccount);
                            historyMuseumEntity.setCreate_type(HistoryMuseumEntity.CREATE_BY_MYSELF);
                            create_together.setToggleOff(true);
                        }

                    }
                }

                if (intent.getBooleanExtra("shareSelect", false)) {
                    if (historyMuseumEntity != null && !StrUtil.isEmpty(intent.getStringExtra("data"))) {
                        // Empty values are ignored; the setData call below then turns the new flag
                        // into isShare and the label.
                        historyMuseumEntity.setShared_flg(intent.getStringExtra("data"));
                    }
                }


                if (intent.getBooleanExtra("history_huseum_type_select", false)) {
                    HistoryHuseumTypeEntity historyHuseumTypeEntity = intent.getParcelableExtra("data");
                    if (historyHuseumTypeEntity != null && !StrUtil.isEmpty(historyHuseumTypeEntity.getHistory_type_id())) {

                        // The type title becomes history_type_name; the first subclass, if any,
                        // gives the subclass name and id, and otherwise both are cleared so that
                        // no subclass of the previous type remains.
                        historyMuseumEntity.setOfficial_history_type(historyHuseumTypeEntity.getHistory_type_id());
                        String typeHeaderName = historyHuseumTypeEntity.getTitle();
                        historyMuseumEntity.setHistory_type_name(typeHeaderName);//分类名称

                        if (historyHuseumTypeEntity.getSubclassList() != null && historyHuseumTypeEntity.getSubclassList().size() > 0) {
                            String typeChildName = historyHuseumTypeEntity.getSubclassList().get(0).getSubclass_name();
                            historyMuseumEntity.setSubclass_name(typeChildName);//分类名称
                            historyMuseumEntity.setOfficial_type_subclass_id(historyHuseumTypeEntity.getSubclassList().get(0).getOfficial_type_subclass_id());
                        } else {
                            historyMuseumEntity.setSubclass_name("");//分类名称
                            historyMuseumEntity.setOfficial_type_subclass_id("");
                        }

                    }
                }

                // Runs after every broadcast, including one that matches none of the flags above,
                // so the views always show the entity's current state.
                setData();
            }
        });
    }
}
