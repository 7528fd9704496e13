/*
 * Collects a logged-in user's historiographer application and posts it to the server: avatar, real
 * name, phone, region, preferred museum types, bio, two ID-card photos and two agreement ticks.
 * The views bound in initView are read by initData and by every listener, so binding has to happen
 * first. Each photo slot records which ImageView was tapped and its current URL. onActivityResult
 * uploads the picked photo, and onFileUpdateSuccess stores the returned URL in the field that
 * matches that view's id. Region and museum-type choices happen in other activities, which are
 * told this class's name and answer with broadcasts handled in registerBroadCast. canCommit gates
 * goSaveData.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.AddressCodeEntity;
import com.example.kstxservice.entity.HistoryHuseumTypeEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.panel.TimeButton;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class ApplyHistoriographerActivity extends BaseAppCompatActivity {
    private TopBar topBar;
    /**
     * 头像 RelativeLayout
     */
    private RelativeLayout header_rl;
    /**
     * 滚动布局
     */
    private NestedScrollView scroll;
    /**
     * 应用 历史官等级
     */
    private RelativeLayout appHistoriographer_rank_rl;
    /**
     * 应用 历史官服务
     */
    private RelativeLayout appHistoriographer_service_rl;
    /**
     * 验证码显示隐藏的 ConstraintLayout
     */
    private ConstraintLayout verification_cl;
    /**
     * 选择地址 ConstraintLayout
     */
    private ConstraintLayout address_cl;
    /**
     * 历史馆类型 ConstraintLayout
     */
    private ConstraintLayout deft_hitory_huseum_type_cl;
    /**
     * 头像 ImageView
     */
    private ImageView header_img;
    /**
     * 身份证正面 ImageView
     */
    private ImageView id_card_front;
    /**
     * 身份证反面 ImageView
     */
    private ImageView id_card_back;
    /**
     * 真实姓名 EditText
     */
    private EditText real_name_et;
    /**
     * 电话号码 EditText
     */
    private EditText phone_et;
    /**
     * 验证码 EditText
     */
    private EditText verification_code_et;
    /**
     * 个人简介 EditText
     */
    private EditText desc_et;
    /**
     * 验证码倒计时 TimeButton
     */
    private TimeButton get_verification_code_bt;
    /**
     * 地址 TextView
     */
    private TextView address_tv;
    /**
     * 默认历史馆类型 TextView
     */
    private TextView deft_hitory_huseum_type_tv;
    /**
     * 认真阅读《天下史馆服务条款》 TextView
     */
    private TextView appHistoriographer_rank_agreement_tv;
    /**
     * 认真阅读《史官服务协议》 TextView
     */
    private TextView appHistoriographer_service_tv;
    /**
     * 认真阅读《天下史馆服务条款》 CheckBox
     */
    private CheckBox appHistoriographer_rank_agreement_cb;
    /**
     * 认真阅读《史官服务协议》 CheckBox
     */
    private CheckBox appHistoriographer_service_cb;
    /**
     * 提交 Button
     */
    private Button commit;
    /**
     * 用户头像地址
     */
    String userImgUrl = "";
    /**
     * 身份证 正面 图片地址
     */
    String idCardFrontUrl = "";
    /**
     * 身份证 反面 图片地址
     */
    String idCardBackUrl = "";
    /**
     * 当前图片地址
     */
    String currentViewImgUrl = null;
    /**
     * 现在那个 ImageView
     */
    ImageView currentImagView = null;
    /**
     * 现在选择历史馆类型
     */
    ArrayList<HistoryHuseumTypeEntity> selectHistoryHuseumTypeList = new ArrayList<>();
    /**
     * 地址
     **/
    AddressCodeEntity addressCodeEntity;



    @Override
    protected void setView() {
        setContentView(R.layout.activity_apply_historiographer);
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        header_rl = (RelativeLayout) findViewById(R.id.header_rl);
        scroll = (NestedScrollView) findViewById(R.id.scroll);
        appHistoriographer_rank_rl = (RelativeLayout) findViewById(R.id.appHistoriographer_rank_rl);
        appHistoriographer_rank_rl = (RelativeLayout) findViewById(R.id.appHistoriographer_rank_rl);
        appHistoriographer_service_rl = (RelativeLayout) findViewById(R.id.appHistoriographer_service_rl);
        verification_cl = (ConstraintLayout) findViewById(R.id.verification_cl);
        address_cl = (ConstraintLayout) findViewById(R.id.address_cl);
        deft_hitory_huseum_type_cl = (ConstraintLayout) findViewById(R.id.deft_hitory_huseum_type_cl);
        header_img = (ImageView) findViewById(R.id.header_img);
        id_card_front = (ImageView) findViewById(R.id.id_card_front);
        id_card_back = (ImageView) findViewById(R.id.id_card_back);
        real_name_et = (EditText) findViewById(R.id.real_name_et);
        phone_et = (EditText) findViewById(R.id.phone_et);
        verification_code_et = (EditText) findViewById(R.id.verification_code_et);
        desc_et = (EditText) findViewById(R.id.desc_et);
        get_verification_code_bt = (TimeButton) findViewById(R.id.get_verification_code_bt);
        address_tv = (TextView) findViewById(R.id.address_tv);
        deft_hitory_huseum_type_tv = (TextView) findViewById(R.id.deft_hitory_huseum_type_tv);
        appHistoriographer_rank_agreement_tv = (TextView) findViewById(R.id.appHistoriographer_rank_agreement_tv);
        appHistoriographer_service_tv = (TextView) findViewById(R.id.appHistoriographer_service_tv);
        appHistoriographer_rank_agreement_cb = (CheckBox) findViewById(R.id.appHistoriographer_rank_agreement_cb);
        appHistoriographer_service_cb = (CheckBox) findViewById(R.id.appHistoriographer_service_cb);
        commit = (Button) findViewById(R.id.commit);
    }

    @Override
    protected void initData() {
        // Without a cached user, the screen redirects to login and finishes, and none of the setup
        // below runs, including the creation of addressCodeEntity.
        if (DataCache.userIsNull(getMyContext())) {
            showToastShortTime("请先登陆");
            myStartActivity(LoginActivity.class);
            myFinish();
        } else {
            ScreenUtil.invasionStatusBar(getMyActivity());
            ScreenUtil.setStatusBarBackgroundNoRest(0xFFF54343, false, this);

            topBar.setTitleText("史官权益");
            topBar.setLeftVisibility(View.VISIBLE);
            topBar.setRightVisibility(View.INVISIBLE);
            topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
                @Override
                public void leftBtnClick() {
                    ScreenUtil.finishActivity(getMyActivity(), true);
                }
            });

            // Must exist before initMyViewData, which writes the profile's province, city and
            // county codes into it.
            addressCodeEntity = new AddressCodeEntity();
            initMyViewData();
            initSelectHistoryHuseumTypeList();
        }
    }

    /***
     * 初始化数据 设置页面
     */
    protected void initMyViewData() {
        UserEntity userEntity = DataCache.getUser(getMyContext());
        // An empty avatar path shows a local placeholder; otherwise the application's domain
        // prefix is joined to the relative path and the image is shown circle-cropped.
        if (StrUtil.isEmpty(userEntity.getUser_img())) {
            GlideUtil.setResourceWithGlide(header_img, getMyContext(), R.drawable.up_header_img_210);
        } else {
            GlideUtil.setImgCircle(header_img, getMyContext(), MyApplication.getInstance().getQiNiuDamainStr() + userEntity.getUser_img(), R.drawable.user_img);
        }
        real_name_et.setText(userEntity.getUsername());
        // When the profile phone fails StrUtil.isPhoneNumber, the field stays editable and the
        // code row is shown. A valid profile phone is filled in and locked, and the code row is
        // hidden.
        if (!StrUtil.isPhoneNumber(userEntity.getPhone())) {
            phone_et.setEnabled(true);
            verification_cl.setVisibility(View.VISIBLE);
        } else {
            phone_et.setText(userEntity.getPhone());
            phone_et.setEnabled(false);
            verification_cl.setVisibility(View.GONE);
        }
        userImgUrl = userEntity.getUser_img();
        // The region text and codes come from the profile, so a profile with a county code already
        // satisfies the region check in canCommit.
        address_tv.setText(userEntity.getBirth_place());
        addressCodeEntity.setProvince_code(userEntity.getProvince_code());
        addressCodeEntity.setCity_code(userEntity.getCity_code());
        addressCodeEntity.setCounty_code(userEntity.getCounty_code());
        // Only the display names come from the profile here; the matching ids are loaded
        // separately by initSelectHistoryHuseumTypeList.
        deft_hitory_huseum_type_tv.setText(userEntity.getUserGoodHistoryTypeName());
        desc_et.setText(userEntity.getSys_desc());
        GlideUtil.setResourceWithGlide(id_card_front, getMyContext(), R.drawable.id_card_front);
        GlideUtil.setResourceWithGlide(id_card_back, getMyContext(), R.drawable.id_card_back);
    }

    /**
     * 初始化 选择 的历史博物馆类型list
     */
    public void initSelectHistoryHuseumTypeList() {
        // Turns the profile's comma-separated type ids into selected entities carrying only an id.
        // For example, "3,5" or "3,5," both give two entities, because String.split drops trailing
        // empty strings.
        String huseumTypeStr = DataCache.getUser(getMyContext()).getUserGoodHistoryType();
        if (!StrUtil.isEmpty(huseumTypeStr)) {
            String[] typeArr = huseumTypeStr.split(",");
            if (typeArr != null && typeArr.length > 0) {
                for (int index = 0; index < typeArr.length; index++) {
                    HistoryHuseumTypeEntity historyHuseumTypeEntity = new HistoryHuseumTypeEntity();
                    historyHuseumTypeEntity.setHistory_type_id(typeArr[index]);
                    historyHuseumTypeEntity.setSelect(true);

                    // Entries are appended to the existing list, so a second call would duplicate
                    // them; initData calls this once.
                    selectHistoryHuseumTypeList.add(historyHuseumTypeEntity);
                }
            }
        }
    }

    /**
     * Rejoins the comma-separated parts with commas. For example, "a,b," splits into "a" and "b",
     * builds "a,b," and returns "a,b" after the last comma is removed. Empty input returns "".
     */
    public String getDeftHistoryTypeName(String history_type_names) {
        StringBuffer result = new StringBuffer();

        if (!StrUtil.isEmpty(history_type_names)) {
            String[] typeArr = history_type_names.split(",");
            if (typeArr != null && typeArr.length > 0) {
                for (int index = 0; index < typeArr.length; index++) {
                    result.append(typeArr[index]).append(",");
                }

                // Guards deleteCharAt: "," splits into an empty array, so nothing is appended and
                // "" is returned.
                if (result.length() > 0) {
                    return result.deleteCharAt(result.length() - 1).toString();
                }
            }
        }

        return result.toString();
    }

    /***
     * 添加事件
     */
    @Override
    protected void addLisener() {
        // Each of the three photo slots records its view and current URL before opening the
        // picker, so the shared result handler knows which slot to update.
        header_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentImagView = header_img;
                currentViewImgUrl = userImgUrl;
                goToSelectPhoto(1);
            }
        });

        id_card_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentImagView = id_card_front;
                currentViewImgUrl = idCardFrontUrl;
                goToSelectPhoto(1);
            }
        });

        id_card_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentImagView = id_card_back;
                currentViewImgUrl = idCardBackUrl;
                goToSelectPhoto(1);
            }
        });

        address_cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the region picker at its first level with a fresh AddressCodeEntity. The
                // simple class name tells the picker which receiver to broadcast the choice to.
                Intent intent = new Intent(getMyActivity(), SelectAddressActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("code", "0");
                intent.putExtra("title", "选择省份");
                intent.putExtra("data", new AddressCodeEntity());
                intent.putExtra("BroadcastReceiver", getMyActivity().getClass().getSimpleName());
                myStartActivity(intent);
            }
        });

        deft_hitory_huseum_type_cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current selection so the picker can start from it, and allows several
                // types; the reply arrives as a broadcast flagged history_huseum_type_select.
                Intent intent = new Intent(getMyActivity(), HistoryMuseumTypeActivity.class);
                intent.putExtra("BroadcastReceiver", getMyClassName());
                intent.putParcelableArrayListExtra("data", selectHistoryHuseumTypeList);
                intent.putExtra("is_multiple_choice", true);
                intent.putExtra("title", "选择馆类型");
                myStartActivity(intent);
            }
        });

        appHistoriographer_rank_agreement_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both agreement links open StoryDetailActivity with a fixed story id and title.
                Intent intent = new Intent(getMyActivity(), StoryDetailActivity.class);
                intent.putExtra("story_id", "9229");
                intent.putExtra("title", "史官等级与权益");
                myStartActivity(intent);
            }
        });

        appHistoriographer_service_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getMyActivity(), StoryDetailActivity.class);
                intent.putExtra("story_id", "9237");
                intent.putExtra("title", "史官服务协议");
                myStartActivity(intent);
            }
        });

        get_verification_code_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed phone must pass the format check before a code is requested;
                // otherwise only a toast is shown.
                if (!StrUtil.isPhoneNumber(phone_et.getText().toString().trim())) {
                    showToastShortTime("请填写正确的11位手机号！");
                } else {
                    getVerificationCode();
                }
            }
        });

        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission happens only after every check in canCommit passes.
                if (canCommit()) {
                    goSaveData();
                }
            }
        });
    }

    /***
     * 检测是否可以提交
     */
    private boolean canCommit() {
        // Checks run in a fixed order, and the first failure shows its toast and returns false.
        // For example, with an avatar and a name but phone "123", only the phone message appears
        // and no later field is checked.
        boolean canCommit = false;

        if (StrUtil.isEmpty(userImgUrl)) {
            showToastShortTime("请上传头像");
        } else if (StrUtil.isEmpty(real_name_et.getText().toString())) {
            showToastShortTime("请填写真实姓名");
        } else if (!StrUtil.isPhoneNumber(phone_et.getText().toString())) {
            showToastShortTime("请填写11位电话号码");
        } else if (StrUtil.isEmpty(address_tv.getText().toString()) || StrUtil.isEmpty(addressCodeEntity.getCounty_code())) {
            showToastShortTime("请选择所在区域");
        } else if (StrUtil.isEmpty(deft_hitory_huseum_type_tv.getText().toString())) {
            showToastShortTime("请选择擅长馆类型");
        } else if (StrUtil.isEmpty(desc_et.getText().toString())) {
            showToastShortTime("请填写个人简介");
        } else if (StrUtil.isEmpty(idCardFrontUrl)) {
            showToastShortTime("请上传身份证正面清晰照");
        } else if (StrUtil.isEmpty(idCardBackUrl)) {
            showToastShortTime("请上传身份证背面清晰照");
        } else if (!appHistoriographer_rank_agreement_cb.isChecked()) {
            showToastShortTime("请认真阅读《天下史馆服务条款》，并在前面框处打上勾");
        } else if (!appHistoriographer_service_cb.isChecked()) {
            showToastShortTime("请认真阅读《史官服务协议》，并在前面框处打上勾");
        } else {
            canCommit = true;
        }

        return canCommit;
    }

    /***
     * 获取验证码
     */
    public void getVerificationCode() {
        // Shows a progress dialog while waiting. A successful reply is parsed as JSON, and its
        // message is shown whatever the outcome.
        new MyRequest("http://www.service.example/appregister/getVerification", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("正在获取验证码..")
                .setOtherErrorShowMsg("获取验证码失败")
                .addStringParameter("phone", phone_et.getText().toString())
                .addStringParameter("codeType", "7")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        JSONObject obj = JSON.parseObject(arg0);
                        showToastShortTime(obj.getString("message"));
                    }
                });
    }

    /***
     * 提交
     */
    private void goSaveData() {
        // Sends the uploaded image paths, the region codes from addressCodeEntity, the typed
        // verification code, and history_type as the comma-joined ids from
        // getSelectHistoryHuseumType.
        new MyRequest("http://www.service.example/appHistoriographer/applyHistoriographer", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("提交中..")
                .setOtherErrorShowMsg("提交失败")
                .addStringParameter("sys_account_id", DataCache.getUser(getMyContext()).getSys_account_id())
                .addStringParameter("birth_place", address_tv.getText().toString())
                .addStringParameter("user_img", userImgUrl)
                .addStringParameter("username", real_name_et.getText().toString())
                .addStringParameter("sys_desc", desc_et.getText().toString())
                .addStringParameter("identity_card_front", idCardFrontUrl)
                .addStringParameter("identity_card_side", idCardBackUrl)
                .addStringParameter("province_code", addressCodeEntity.getProvince_code())
                .addStringParameter("city_code", addressCodeEntity.getCity_code())
                .addStringParameter("county_code", addressCodeEntity.getCounty_code())
                .addStringParameter("phone", phone_et.getText().toString())
                .addStringParameter("code", verification_code_et.getText().toString())
                .addStringParameter("history_type", getSelectHistoryHuseumType())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        JSONObject obj = JSON.parseObject(arg0);
                        showToastShortTime(obj.getString("message"));
                        // The screen closes only when the server's result flag is true; otherwise
                        // it stays open with the entered data so the user can correct it.
                        if (obj.getBoolean("result")) {
                            myFinish();
                        }
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, leaving the current image and URL unchanged.
        if (resultCode == RESULT_OK) {
            List<LocalMedia> listResultPhoto;
            switch (requestCode) {
                case 188:
                    listResultPhoto = PictureSelector.obtainMultipleResult(data);
                    // Only the first picked item is used, through its compressed path. It goes to
                    // the upload helper together with the slot recorded by the last photo click.
                    if (listResultPhoto != null && listResultPhoto.size() > 0) {
                        setViewImgAndUpdateImgToQiNiu(currentViewImgUrl, listResultPhoto.get(0).getCompressPath(),
                                currentImagView, null, R.drawable.id_card_load);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onFileUpdateSuccess(String qiNiuUrl, View fileImgView) {
        // One handler serves all three slots: the uploaded view's id chooses the field to fill,
        // and any other id is ignored.
        switch (fileImgView.getId()) {
            case R.id.header_img:
                userImgUrl = qiNiuUrl;
                break;

            case R.id.id_card_front:
                idCardFrontUrl = qiNiuUrl;
                break;

            case R.id.id_card_back:
                idCardBackUrl = qiNiuUrl;
                break;

            default:
                break;
        }
    }

    /**
     * 注册广播回调
     */
    @Override
    protected void registerBroadCast() {
        registerMyBroadCast(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // An address reply is applied only when it carries a county code. The label joins
                // the province, city and county names with no separator.
                if (intent.getBooleanExtra("need_refresh", false)) {
                    AddressCodeEntity addressCodeEntity = intent.getParcelableExtra("data");
                    if (addressCodeEntity != null && !StrUtil.isEmpty(addressCodeEntity.getCounty_code())) {
                        ApplyHistoriographerActivity.this.addressCodeEntity = addressCodeEntity;
                        address_tv.setText(addressCodeEntity.getProvince_name() + addressCodeEntity.getCity_name() + addressCodeEntity.getCounty_name());
                    }
                }

                if (intent.getBooleanExtra("history_huseum_type_select", false)) {
                    // This local list shadows the field; the field is assigned explicitly through
                    // ApplyHistoriographerActivity.this.
                    ArrayList<HistoryHuseumTypeEntity> selectHistoryHuseumTypeList = intent.getParcelableArrayListExtra("data");
                    if (selectHistoryHuseumTypeList != null && selectHistoryHuseumTypeList.size() > 0) {
                        ApplyHistoriographerActivity.this.selectHistoryHuseumTypeList = selectHistoryHuseumTypeList;
                    } else {
                        // An empty or missing list clears the current selection, so the label
                        // becomes "" and canCommit will then ask for a type.
                        ApplyHistoriographerActivity.this.selectHistoryHuseumTypeList.clear();
                    }

                    deft_hitory_huseum_type_tv.setText(getSelectHistoryHuseumTypeName());
                }
            }
        });
    }

    /***
     * 获取 选择历史馆类型名 字符串
     */
    public String getSelectHistoryHuseumTypeName() {
        // Joins titles with "、". For example, titles A and B build "A、B、", and removing the last
        // character returns "A、B"; an empty list returns "".
        StringBuffer result = new StringBuffer();

        for (int index = 0; index < selectHistoryHuseumTypeList.size(); index++) {
            result.append(selectHistoryHuseumTypeList.get(index).getTitle()).append("、");
        }

        if (result.length() > 0) {
            return result.deleteCharAt(result.length() - 1).toString();
        }

        return result.toString();
    }

    /***
     * 获取 选择历史馆类型id 字符串
     */
    public String getSelectHistoryHuseumType() {
        // Joins ids with commas, the same shape that initSelectHistoryHuseumTypeList parses. For
        // example, ids 3 and 5 give "3,5", and an empty list gives "".
        StringBuffer result = new StringBuffer();

        for (int index = 0; index < selectHistoryHuseumTypeList.size(); index++) {
            result.append(selectHistoryHuseumTypeList.get(index).getHistory_type_id()).append(",");
        }

        if (result.length() > 0) {
            return result.deleteCharAt(result.length() - 1).toString();
        }

        return result.toString();
    }
}
