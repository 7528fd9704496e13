/*
 * Shows the details of one activity, fetched from the server by the id passed in from the previous
 * screen. initData reads the passed ActivityEntity and the locally stored user, and
 * executeMoreMethod calls getData and registers a broadcast receiver. The response callback stores
 * the full entity in activityInfoEntity and the sponsor list in listSponsor, then fills the views
 * and queues QR-code rendering through the handler. The click listeners read those two fields and
 * the texts setBaseData wrote, so their behaviour depends on the request having succeeded.
 * onDestroy releases the database and the receiver.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.entity.ActivityEntity;
import com.example.kstxservice.entity.SponsorEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.cornermark.LabelImageView;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.ui.textviewexpandable.ExpandableTextView;
import com.example.kstxservice.ui.textviewexpandable.TextViewExpandableAnimation;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.utils.rsa.RSAUtils;
import com.example.kstxservice.viewutils.BitmapUtil;
import com.google.zxing.WriterException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.http.HttpMethod;

public class ActivityInfoActivity extends BaseAppCompatActivity {
    /**
     * 活动详情页
     */
    private TopBar topBar;
    /**
     * Banner image with a corner label; setBaseData sets the label's text, colour and top offset
     * from the activity's status.
     */
    private LabelImageView img;
    TextViewExpandableAnimation activity_desc;
    private TextView activity_title;
    private TextView activity_name_tv;
    private TextView activity_sample_name_tv;
    private TextView activity_time_tv;
    private TextView activity_project_tv;
    private TextView activity_principal_name_tv;
    private TextView principal_phone;
    private TextView activity_organizer_name_tv;
    private TextView activity_organizer_url_tv;
    private TextView soinsor;
    private ExpandableTextView activity_rule_tv;
    private ExpandableTextView activity_award_rule_tv;
    private ExpandableTextView activity_appraise_rule_tv;
    private ConstraintLayout activity_qr_code_cl;
    private ImageView qr_code_img;


    /**
     * Entity passed in through the "data" extra. Only its activity id is read, as the request
     * parameter in getData; everything shown comes from activityInfoEntity.
     */
    private ActivityEntity activityEntityPrePage;
    private ImageView activity_sponsor_more;


    @Override
    protected void setView() {
        setContentView(R.layout.activity_info);
        ScreenUtil.setStatusBarBackground(Color.parseColor("#F54343"), false, this);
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

        activity_rule_tv = findViewById(R.id.activity_rule_tv);
        activity_award_rule_tv = findViewById(R.id.activity_award_rule_tv);
        activity_appraise_rule_tv = findViewById(R.id.activity_appraise_rule_tv);

        qr_code_img = findViewById(R.id.qr_code_img);

        activity_sponsor_more = findViewById(R.id.activity_sponsor_more);
        activity_qr_code_cl=findViewById(R.id.activity_qr_code_cl);

    }

    /**
     * Opened in initData and closed in onDestroy; it is used here only to read the logged-in user.
     */
    FamilyLiteOrm mDatabase;
    public UserEntity user;
    /**
     * Starts empty and is replaced only when the response carries a sponsor array, so the
     * sponsor-list navigation stays blocked until then.
     */
    private List<SponsorEntity> listSponsor;

    @Override
    protected void initData() {
        listSponsor = new ArrayList<>();
        Intent intent = getIntent();
        // getData dereferences this entity, so the caller must supply the "data" extra.
        activityEntityPrePage = (ActivityEntity) intent.getParcelableExtra("data");
        mDatabase = new FamilyLiteOrm(this, "User.db");
        user = mDatabase.getUser(UserEntity.class);
        topBar.setTitleText("活动信息");

        topBar.setLeftVisibility(View.VISIBLE);
        // The right button is hidden unless the caller passes true; INVISIBLE keeps its space in
        // the bar, and its click handler does nothing.
        topBar.setRightVisibility(intent.getBooleanExtra("isNeedRightnTitleNvigationButton", false) ? View.VISIBLE : View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {

            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(ActivityInfoActivity.this, true);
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
                // The number is taken from the displayed text that setBaseData wrote, not from the
                // entity.
                String phone = principal_phone.getText().toString();
                if (!StrUtil.isEmpty(phone)) {
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is needed.
                    Intent intentPhone = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone));
                    intentPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intentPhone);
                }
            }
        });
        activity_organizer_url_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the displayed website text and passes the organizer name as the page title
                // of the in-app browser screen.
                String url = activity_organizer_url_tv.getText().toString();
                if (!StrUtil.isEmpty(url)) {
                    Intent intent = new Intent(ActivityInfoActivity.this, BannerUrlActivity.class);
                    intent.putExtra("title", activity_organizer_name_tv.getText().toString());
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        });
        // Tapping the sponsor names and tapping the "more" arrow both lead to the same
        // check-then-navigate method.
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
     * Opens the sponsor list only when at least one sponsor was loaded and the fetched entity has
     * an id. Otherwise it shows a toast, which is also what happens before the request returns.
     */
    private void startActivityToSponsorListActivity() {
        if (listSponsor != null && listSponsor.size() > 0 && activityInfoEntity != null && !StrUtil.isEmpty(activityInfoEntity.getActivity_id())) {
            Intent intent = new Intent(ActivityInfoActivity.this, QuerySponsorListActivity.class);
            intent.putExtra("id", activityInfoEntity.getActivity_id());
            startActivity(intent);
        } else {
            MyToast.makeText(this, "赞无赞助商", Toast.LENGTH_SHORT);
        }
    }


    @Override
    protected void executeMoreMethod() {
        getData();
        registerMusicBroadCast();
    }

    /**
     * Runs on the handler's thread after activityInfoEntity is set. It encrypts the activity id
     * with RSAUtils and draws it as a 2D code 135 dp wide; on WriterException the trace is printed
     * and the image stays as it was.
     */
    private void createQRCode() {
        try {
            String RSAContent = RSAUtils.createRSAContent(activityInfoEntity.getActivity_id());
            qr_code_img.setImageBitmap(BitmapUtil.create2DCode(RSAContent, ScreenUtil.dp2px(135.0F, this)));
        } catch (WriterException e) {
            e.printStackTrace();
        }

    }

    /**
     * Joins the names of non-null sponsors with commas and removes the trailing separator, e.g.
     * names "A" and "B" give "A,B," then "A,B". An empty list or one holding only nulls shows the
     * no-sponsor text.
     */
    private void setSponsorText() {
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
     * The QR-code block is shown only for an active, unexpired activity whose audit status is 3.
     * GONE also removes its space from the layout.
     */
    private void setStatusQrcode(boolean isNeedShowQR){
        if(isNeedShowQR){
            activity_qr_code_cl.setVisibility(View.VISIBLE);
        }else{
            activity_qr_code_cl.setVisibility(View.GONE);
        }
    }

    /**
     * Message code that the handler maps to createQRCode; getData and the status-3 branch of
     * setBaseData both send it.
     */
    final int CREATE2DCODE = 1;
    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, so
     * createQRCode runs on that thread in a later message pass, after the current callback
     * returns.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case CREATE2DCODE:
                    createQRCode();
                    break;
            }
        }

    };

    LabelBroadcastReceiver labelBroadcastReceiver;

    /**
     * Called from executeMoreMethod; the receiver is kept in a field so onDestroy can unregister
     * it.
     */
    public void registerMusicBroadCast() {

        labelBroadcastReceiver = new LabelBroadcastReceiver(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                boolean need_refresh = intent.getBooleanExtra("need_refresh", false);
                if (need_refresh) {

                }
            }
        }, this);

        IntentFilter intentFilter = new IntentFilter();
        // The action is the class's simple name, "ActivityInfoActivity", so a sender reaches this
        // screen by broadcasting that action string.
        intentFilter.addAction(this.getClass().getSimpleName());
        registerReceiver(labelBroadcastReceiver, intentFilter);
    }


    /**
     * Without a stored user or with an empty account id, the method shows a login prompt and sends
     * no request, so the page keeps its layout defaults.
     */
    private void getData() {
        if(user==null||StrUtil.isEmpty(user.getSys_account_id())){
            MyToast.makeText(this,"请先登录",Toast.LENGTH_SHORT);
        }else{
            MyRequest myRequest = new MyRequest("http://www.service-host.example/appActivity/selectActivityMessage", HttpMethod.POST, this);
            // The request shows a progress dialog and sends the activity id with "limit" and
            // "type" both set to "0". The failure text shown for other errors is set here.
            myRequest.setNeedProgressDialog(true).setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败")
                    .addStringParameter("activity_id", activityEntityPrePage.getActivity_id())
                    .addStringParameter("limit", "0")
                    .addStringParameter("type", "0")
                    .execute(new InternetCallBack<String>() {

                        @Override
                        public void onSuccess(String o) {
                            JSONObject obj = JSON.parseObject(o);
                            // The response is a JSON object whose "data" field holds a nested JSON
                            // string with "activityMessage" and "sponsorMessage". Only a true
                            // "result" applies either part.
                            JSONObject data = JSON.parseObject(obj.getString("data"));
                            if (obj.getBoolean("result")) {
                                ActivityEntity activityInfoResult = JSON.parseObject(data.getString("activityMessage"), ActivityEntity.class);
                                if (activityInfoResult != null) {
                                    activityInfoEntity = activityInfoResult;
                                    // Queued before setBaseData, so the QR image is drawn after
                                    // this callback finishes, once activityInfoEntity is set.
                                    handler.sendEmptyMessage(CREATE2DCODE);
                                    setBaseData();
                                }
                                // The sponsor part is handled apart from the activity part, so a
                                // missing activity object still lets the sponsor list load.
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
    }

    /**
     * Full entity returned by the server. It stays null until a successful response arrives, and
     * the sponsor-list check relies on that.
     */
    private ActivityEntity activityInfoEntity;

    /**
     * Copies activityInfoEntity into the views and decides the banner label and QR visibility. It
     * must run only after activityInfoEntity is set.
     */
    private void setBaseData() {

        // The picture field is prefixed with the application's image domain string; the banner
        // drawable is the placeholder.
        GlideUtil.setImg(img, this, MyApplication.getInstance().getQiNiuDamainStr() + activityInfoEntity.getActivity_picture(), R.drawable.activity_banner_1080);
        activity_title.setText(StrUtil.getEmptyStrByNoEnter(activityInfoEntity.getActivity_name()));
        activity_desc.setText(StrUtil.getEmptyStr(activityInfoEntity.getActivity_desc()));
        int bastTopH = 75;
        int base = 1080;// 设定的数值
        int realW = MyApplication.screenWidth;
        // Scales a 75-pixel offset from a 1080-wide design to the actual screen width. The
        // arithmetic is integer and is done before the float conversion, so 720 gives 50, and 750
        // gives 56250 / 1080 = 52 with the fraction dropped.
        float dpTop = realW * bastTopH / base;

        img.setLabelTopDistance(dpTop);
        // A null result from the date parse sends the activity to the "ended" branch below.
        Date dateEnd = DateUtils.getDate(activityInfoEntity.getEnd_time());
        Date nowDate = new Date();
        // The label is chosen in order: status "1", then the end time is still in the future, then
        // the audit status. Any failure along the way shows a grey label and hides the QR code.
        if ("1".equals(activityInfoEntity.getActivity_status())) {//活动有效
            if (dateEnd != null && dateEnd.getTime() > nowDate.getTime()) {//没有结束

                // Audit status values 0, 1 and 2 all show "not in effect" and differ only in
                // colour; 3 marks it running; any other value shows an error label.
                switch (StrUtil.getZeroInt(activityInfoEntity.getAudit_status())) {
                    case 0://未审核
                        img.setTextContent("未生效");
                        img.setLabelBackGroundColor(Color.parseColor("#999999"));
                        setStatusQrcode(false);
                        break;
                    case 1://审核中
                        img.setTextContent("未生效");
                        img.setLabelBackGroundColor(Color.parseColor("#F54343"));
                        setStatusQrcode(false);
                        break;
                    case 2://审核不通过
                        img.setTextContent("未生效");
                        img.setLabelBackGroundColor(Color.parseColor("#999999"));
                        setStatusQrcode(false);
                        break;
                    case 3://有效
                        img.setTextContent("进行中");
                        img.setLabelBackGroundColor(Color.parseColor("#F54343"));
                        // Status 3 also queues a QR render.
                        handler.sendEmptyMessage(CREATE2DCODE);
                        setStatusQrcode(true);
                        break;
                    default:
                        img.setTextContent("活动有误");
                        img.setLabelBackGroundColor(Color.parseColor("#999999"));
                        setStatusQrcode(false);
                        break;

                }
            } else {
                img.setTextContent("活动已结束");
                img.setLabelBackGroundColor(Color.parseColor("#999999"));
                setStatusQrcode(false);
            }

        } else {//活动无效
            img.setTextContent("活动已无效");
            img.setLabelBackGroundColor(Color.parseColor("#999999"));
            setStatusQrcode(false);
        }

        activity_name_tv.setText(StrUtil.getEmptyStrByNoEnter(activityInfoEntity.getActivity_name()));
        activity_sample_name_tv.setText(StrUtil.getEmptyStrByNoEnter(activityInfoEntity.getActivities_for_short()));
        // Start and end time are each cut with subStrFromStartByCount at a count of 11 and joined
        // with "至".
        activity_time_tv.setText(StrUtil.subStrFromStartByCount(activityInfoEntity.getStart_time(), 11) + "至" + StrUtil.subStrFromStartByCount(activityInfoEntity.getEnd_time(), 11));
        //活动范围
        StringBuffer aproject = new StringBuffer();
        String[] aProjectArr;
        // An empty scope leaves the array null, so the loop is skipped and the field shows an
        // empty text.
        if (StrUtil.isEmpty(activityInfoEntity.getActivity_scope())) {
            aProjectArr = null;
        } else {
            aProjectArr = activityInfoEntity.getActivity_scope().split(",");
        }
        if (aProjectArr != null && aProjectArr.length > 0) {

            // Each comma-separated code from 1 to 4 becomes a label, and other codes add nothing.
            // For example, "1,3" builds "记事,视频," and then has its trailing comma removed.
            for (String s : aProjectArr) {//1.记事，2.相册，3.视频，4.音频

                if (!StrUtil.isEmpty(s)) {
                    switch (StrUtil.getZeroInt(s)) {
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

                    }
                }
            }
        }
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
     * The database and the receiver are released only if they were created, since either step may
     * not have run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDatabase != null) {
            mDatabase.closeDB();
        }
        if (labelBroadcastReceiver != null) {
            unregisterReceiver(labelBroadcastReceiver);
        }
    }

}
