/*
 * Shows one activity's full details to an admin and lets them open the contact, organizer site and
 * sponsor list from it. initData reads the activity passed in the "data" extra, and getData posts
 * its id to the server. On success, setBaseData fills every text view and picks a status label,
 * and setSponsorText lists the sponsors. Only an activity whose audit status is 3 gets a QR code,
 * which the handler builds after setBaseData returns. A broadcast whose action is this class's
 * simple name reloads the data when it carries need_refresh = true.
 */
package com.example.kstxservice.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.entity.ActivityAdminUserEntity;
import com.example.kstxservice.entity.ActivityEntity;
import com.example.kstxservice.entity.SponsorEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.cornermark.LabelImageView;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.ui.textviewexpandable.ExpandableTextView;
import com.example.kstxservice.ui.textviewexpandable.TextViewExpandableAnimation;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.dao.ActivityAdminUserDAOHelper;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.utils.rsa.RSAUtils;
import com.example.kstxservice.viewutils.BitmapUtil;
import com.google.zxing.WriterException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 可以进行基本编辑的管理员端活动信息
 */
public class AdminActivityInfoAndEditActivity extends BaseAppCompatActivity {

    //携带过来的基本数据
    private ActivityEntity activityEntityPrePage;

    //活动内容页面信息
    private ActivityEntity activityInfoEntity;

    //活动赞助商
    private List<SponsorEntity> listSponsor;

    private TopBar topBar;

    //活动主图
    private LabelImageView img;

    //活动描述
    TextViewExpandableAnimation activity_desc;

    //活动标题
    private TextView activity_title;

    //活动名称
    private TextView activity_name_tv;

    //活动简称
    private TextView activity_sample_name_tv;

    //活动时间
    private TextView activity_time_tv;

    //活动范围
    private TextView activity_project_tv;

    //活动负责人姓名
    private TextView activity_principal_name_tv;

    //活动负责人电话
    private TextView principal_phone;

    //活动主办方
    private TextView activity_organizer_name_tv;

    //  主办方网址
    private TextView activity_organizer_url_tv;

    //赞助商
    private TextView soinsor;

    //状态消息
    private TextView status_msg;

    //活动规则
    private ExpandableTextView activity_rule_tv;

    //奖励规则
    private ExpandableTextView activity_award_rule_tv;

    //评优规则
    private ExpandableTextView activity_appraise_rule_tv;

    //二维码
    private ImageView qr_code_img;

    //显示二维码Constraint
    private ConstraintLayout activity_qr_code_cl;

    //显示状态Constraint
    private ConstraintLayout activity_status_cl;

    //更改赞助商
    private ImageView activity_sponsor_more;

    /**
     * Null until registerBroadCast runs; onDestroy only unregisters it when it is set.
     */
    LabelBroadcastReceiver labelBroadcastReceiver;

    // 用户登录存储信息
    private ActivityAdminUserDAOHelper userDAOHelper;

    private ActivityAdminUserEntity user;

    /**
     * Message code sent from setBaseData's "in progress" case so that createQRCode runs later in
     * the main-thread queue instead of inside the bind.
     */
    final int CREATE2DCODE = 1;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CREATE2DCODE:
                    createQRCode();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void setView() {
        setContentView(R.layout.activity_admin_info_and_edit);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        img = findViewById(R.id.img);
        activity_desc = findViewById(R.id.activity_desc);
        activity_title = findViewById(R.id.activity_title);
        activity_name_tv = findViewById(R.id.activity_name_tv);
        activity_sample_name_tv = findViewById(R.id.activity_sample_name_tv);
        activity_time_tv = findViewById(R.id.activity_time_tv);
        activity_project_tv = findViewById(R.id.activity_project_tv);
        activity_principal_name_tv = findViewById(R.id.activity_principal_name_tv);
        principal_phone = findViewById(R.id.principal_phone);
        activity_organizer_name_tv = findViewById(R.id.activity_organizer_name_tv);
        activity_organizer_url_tv = findViewById(R.id.activity_organizer_url_tv);
        soinsor = findViewById(R.id.soinsor);
        status_msg = findViewById(R.id.status_msg);
        activity_rule_tv = findViewById(R.id.activity_rule_tv);
        activity_award_rule_tv = findViewById(R.id.activity_award_rule_tv);
        activity_appraise_rule_tv = findViewById(R.id.activity_appraise_rule_tv);
        qr_code_img = findViewById(R.id.qr_code_img);
        activity_sponsor_more = findViewById(R.id.activity_sponsor_more);
        activity_qr_code_cl = findViewById(R.id.activity_qr_code_cl);
        activity_status_cl = findViewById(R.id.activity_status_cl);
    }

    @Override
    protected void initData() {
        listSponsor = new ArrayList<>();
        Intent intent = getIntent();
        activityEntityPrePage = intent.getParcelableExtra("data");


        userDAOHelper = new ActivityAdminUserDAOHelper(this);
        user = userDAOHelper.getUser();
        topBar.setTitleText("活动信息");
        topBar.setLeftVisibility(View.VISIBLE);
        // The right button is shown only when the caller asks for it; its click handler does
        // nothing.
        boolean isSetRightBtn = intent.getBooleanExtra("isNeedRightnTitleNvigationButton", false);
        topBar.setRightVisibility(isSetRightBtn ? View.VISIBLE : View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(AdminActivityInfoAndEditActivity.this, true);
            }

            @Override
            public void rightBtnClick() {

            }
        });
    }

    @Override
    protected void addLisener() {
        principal_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The number is read back from the view, so it dials whatever setBaseData last put
                // there, and an empty number does nothing.
                String phone = principal_phone.getText().toString();
                if (!StrUtil.isEmpty(phone)) {
                    Intent intentPhone = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + phone));
                    intentPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intentPhone);
                }
            }
        });
        activity_organizer_url_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty URL text does nothing; otherwise the organizer name becomes the page title
                // in BannerUrlActivity.
                String url = activity_organizer_url_tv.getText().toString();

                if (!StrUtil.isEmpty(url)) {
                    Intent intent = new Intent(AdminActivityInfoAndEditActivity.this, BannerUrlActivity.class);
                    intent.putExtra("title", activity_organizer_name_tv.getText().toString());
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        });
        soinsor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityToSponsorListActivity();
            }
        });
        activity_sponsor_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityToSponsorListActivity();
            }
        });
    }

    /**
     * Passes the current sponsor ids, the activity id and this class's simple name, which is the
     * same string registerBroadCast listens for.
     */
    private void startActivityToSponsorListActivity() {
        Intent intent = new Intent(this, SponsorActivity.class);
        intent.putExtra("data", getSponsorIds());
        intent.putExtra("is_need_commit", true);
        intent.putExtra("BroadcastReceiver", this.getClass().getSimpleName());

        intent.putExtra("title", "赞助商");
        intent.putExtra("id", activityEntityPrePage.getActivity_id());
        startActivity(intent);
    }

    /**
     * Joins non-empty sponsor ids with commas and drops the trailing one; ids "3", "" and "7" give
     * "3,7", and an empty list gives "".
     */
    private String getSponsorIds() {
        StringBuffer sb = new StringBuffer();
        for (SponsorEntity entity : listSponsor) {
            if (entity != null) {
                if (!StrUtil.isEmpty(entity.getSponsor_id())) {
                    sb.append(entity.getSponsor_id()).append(",");
                }
            }
        }
        if (!StrUtil.isEmpty(sb.toString())) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    @Override
    protected void executeMoreMethod() {
        // Loads first, then registers for refresh broadcasts; the receiver stays registered until
        // onDestroy.
        getData();
        registerBroadCast();
    }

    private void createQRCode() {
        try {
            // Encodes the RSAUtils content made from the activity id into a square of 135 dp in
            // pixels; a WriterException is only logged and leaves the image unchanged.
            qr_code_img.setImageBitmap(BitmapUtil.create2DCode(RSAUtils.createRSAContent(activityInfoEntity.getActivity_id()),
                    ScreenUtil.dp2px(135.0F, this)));
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    private void setSponsorText() {
        // Null sponsors are skipped and null names become empty text; with no names left, the
        // placeholder text is shown instead.
        StringBuffer sb = new StringBuffer();
        for (SponsorEntity sponsorEntity : listSponsor) {
            if (sponsorEntity != null) {
                sb.append(StrUtil.getEmptyStr(sponsorEntity.getSponsor_name())).append(",");
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        soinsor.setText(StrUtil.isEmpty(sb.toString()) ? "暂无赞助商" : sb.toString());
    }

    /**
     * 注册广播
     */
    @Override
    public void registerBroadCast() {
        labelBroadcastReceiver = new LabelBroadcastReceiver(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // Broadcasts without need_refresh, or with it false, are ignored.
                boolean needRefresh = intent.getBooleanExtra("need_refresh", false);
                if (needRefresh) {
                    getData();
                }
            }
        }, this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(this.getClass().getSimpleName());
        registerReceiver(labelBroadcastReceiver, intentFilter);
    }

    /**
     * 获取活动信息
     */
    private void getData() {
        // limit and type are sent as "0". The progress dialog and the "加载失败" message come from
        // MyRequest.
        new MyRequest("http://www.app-service.example/appActivity/selectActivityMessage",
                HttpMethod.POST, this).setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("activity_id", activityEntityPrePage.getActivity_id())
                .addStringParameter("limit", "0")
                .addStringParameter("type", "0")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        JSONObject obj = JSON.parseObject(arg0);
                        // The body's "data" field holds a JSON string that is parsed again;
                        // activityMessage and sponsorMessage are read from that inner object.
                        JSONObject data = JSON.parseObject(obj.getString("data"));
                        if (obj.getBoolean("result")) {
                            ActivityEntity activityInfoResult = JSON.parseObject(data.getString("activityMessage"), ActivityEntity.class);
                            // A missing activityMessage leaves the previous entity and views as
                            // they were; sponsors are handled separately, so either can update
                            // without the other.
                            if (activityInfoResult != null) {
                                activityInfoEntity = activityInfoResult;
                                setBaseData();
                            }
                            List<SponsorEntity> sponsorEntity = JSON.parseArray(data.getString("sponsorMessage"), SponsorEntity.class);
                            if (sponsorEntity != null) {
                                listSponsor = sponsorEntity;
                                setSponsorText();
                            }
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    private void setBaseData() {

        GlideUtil.setImg(img, this,
                MyApplication.getInstance().getQiNiuDamainStr() + activityInfoEntity.getActivity_picture(),
                R.drawable.activity_banner_1080);
        activity_title.setText(StrUtil.getEmptyStrByNoEnter(activityInfoEntity.getActivity_name()));
        activity_desc.setText(StrUtil.getEmptyStr(activityInfoEntity.getActivity_desc()));
        // Label offset scales 75 px at a 1080 px screen width to the current width, e.g. 720 gives
        // 50.
        float imgLabelTopDistance = (MyApplication.screenWidth * 75) / 1080;
        img.setLabelTopDistance(imgLabelTopDistance);

        // 设置图标文字和背景色
        Date dateEnd = DateUtils.getDate(activityInfoEntity.getEnd_time());
        Date nowDate = new Date();

        /*
         *无效、生效中待审核、待支付、进行中、已完结、已过期、活动有误
         * activity_status
         * 0,,无效
         * 1，生效 */

        String activity_status = activityInfoEntity.getActivity_status();
        // Three outcomes: activity_status "1" with a future end time goes to the audit switch; "1"
        // with a past or unparseable end time (dateEnd null) shows ended; any other status shows
        // invalid.
        if ("1".equals(activity_status)) {
            if (dateEnd != null && dateEnd.getTime() > nowDate.getTime()) {
                int audit_status = StrUtil.getZeroInt(activityInfoEntity.getAudit_status());
                // Audit codes 0–3 choose the label text and color; only 3 shows the QR panel, and
                // any other code shows an error state.
                switch (audit_status) {
                    case 0:
                        img.setTextContent("待审核");
                        img.setLabelBackGroundColor(0XFF999999);
                        setStatusQrcode(false, "待审核");
                        break;
                    case 1:
                        img.setTextContent("待支付");
                        img.setLabelBackGroundColor(0XFFF54343);
                        setStatusQrcode(false, "待支付");
                        break;
                    case 2:
                        img.setTextContent("生效中");
                        img.setLabelBackGroundColor(0XFF999999);
                        setStatusQrcode(false, "生效中");
                        break;
                    case 3:
                        img.setTextContent("进行中");
                        img.setLabelBackGroundColor(0XFFF54343);
                        // Queued rather than called, so the QR code is drawn only after this
                        // method has finished binding the entity.
                        handler.sendEmptyMessage(CREATE2DCODE);
                        setStatusQrcode(true, null);
                        break;
                    default:
                        img.setTextContent("活动有误");
                        img.setLabelBackGroundColor(0XFF999999);
                        setStatusQrcode(false, "活动有误");
                        break;
                }

            } else {
                img.setTextContent("活动已结束");
                img.setLabelBackGroundColor(0XFF999999);
                setStatusQrcode(false, "活动已结束");
            }
        } else {
            img.setTextContent("活动已无效");
            img.setLabelBackGroundColor(0XFF999999);
            setStatusQrcode(false, "活动已无效");
        }


        activity_name_tv.setText(StrUtil.getEmptyStrByNoEnter(activityInfoEntity.getActivity_name()));
        activity_sample_name_tv.setText(StrUtil.getEmptyStrByNoEnter(activityInfoEntity.getActivities_for_short()));
        // Start and end are each cut with subStrFromStartByCount(…, 11) and joined with "至".
        activity_time_tv.setText(StrUtil.subStrFromStartByCount(activityInfoEntity.getStart_time(), 11) +
                "至" + StrUtil.subStrFromStartByCount(activityInfoEntity.getEnd_time(), 11));
        String[] aProjectArr = null;
        StringBuffer aproject = new StringBuffer();
        // Scope is a comma list of codes mapped to names; "1,3" gives "记事,视频". Empty pieces and
        // codes outside 1–4 add nothing, and an empty scope leaves the text empty.
        if (!StrUtil.isEmpty(activityInfoEntity.getActivity_scope())) {
            aProjectArr = activityInfoEntity.getActivity_scope().split(",");
        }
        if (aProjectArr != null && aProjectArr.length > 0) {
            for (String s : aProjectArr) {
                if (!StrUtil.isEmpty(s)) {
                    int index = StrUtil.getZeroInt(s);
                    switch (index) {
                        case 1:
                            aproject.append("记事").append(",");
                            break;
                        case 2:
                            aproject.append("相册").append(",");
                            break;
                        case 3:
                            aproject.append("视频").append(",");
                            break;
                        case 4:
                            aproject.append("音频").append(",");
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // Drops the trailing comma that every appended name carries.
        if (aproject.length() > 0) {
            aproject.deleteCharAt(aproject.length() - 1);
        }

        activity_project_tv.setText(StrUtil.getEmptyStrByNoEnter(aproject.toString()));
        activity_principal_name_tv.setText(StrUtil.getEmptyStrByNoEnter(activityInfoEntity.getActivity_contact()));
        principal_phone.setText(StrUtil.getEmptyStrByNoEnter(activityInfoEntity.getActivity_contact_phone()));
        activity_organizer_name_tv.setText(StrUtil.getEmptyStrByNoEnter(activityInfoEntity.getOrganizer()));
        activity_organizer_url_tv.setText(StrUtil.getEmptyStrByNoEnter(activityInfoEntity.getSponsor_website()));
        activity_rule_tv.setText(StrUtil.getEmptyStrByNoEnter(activityInfoEntity.getActivity_rule()));
        activity_award_rule_tv.setText(StrUtil.getEmptyStrByNoEnter(activityInfoEntity.getReward_rule()), TextView.BufferType.NORMAL);
        activity_appraise_rule_tv.setText(StrUtil.getEmptyStrByNoEnter(activityInfoEntity.getAppraise_rule()));
    }

    /**
     * Shows either the QR panel or the status panel, never both; the status text is set in both
     * branches, with the QR branch passing msg through getEmptyStrByNoChar.
     */
    private void setStatusQrcode(boolean isNeedShowQR, String msg) {
        if (isNeedShowQR) {
            activity_qr_code_cl.setVisibility(View.VISIBLE);
            activity_status_cl.setVisibility(View.GONE);
            status_msg.setText(StrUtil.getEmptyStrByNoChar(msg));
        } else {
            activity_qr_code_cl.setVisibility(View.GONE);
            activity_status_cl.setVisibility(View.VISIBLE);
            status_msg.setText(msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database opened in initData and removes the receiver from registerBroadCast;
        // both are null-checked because either may not have been created.
        if (userDAOHelper != null) {
            userDAOHelper.closeDB();
        }
        if (labelBroadcastReceiver != null) {
            unregisterReceiver(labelBroadcastReceiver);
        }
    }
}
