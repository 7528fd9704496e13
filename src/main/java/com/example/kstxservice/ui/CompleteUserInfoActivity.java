/*
 * Shows a profile-completion screen for the signed-in user, pre-filling it from the cached
 * UserEntity and asking only for what is still missing: a phone number with an SMS code, and a
 * region. The avatar is picked and uploaded through base-class helpers, and the uploaded key comes
 * back in onFileUpdateSuccess. The region arrives by broadcast from SelectAddressActivity. On
 * commit, checkData validates the fields and commitData posts them, then caches the returned user
 * and sets MyApplication refresh flags. The static starter opens the screen only while something
 * is missing and only if the screen has not been shown to this account before.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.AddressCodeEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.panel.TimeButton;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.AppUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 完善个人信息
 */
public class CompleteUserInfoActivity extends BaseAppCompatActivity {

    private TopBar topBar;
    private ImageView user_img;
    private ImageView select_address_next;
    private TextView nick_name;
    private TextView select_address;
    private EditText phone_et;
    private EditText verification_et;
    private TimeButton get_verification_code;
    private Button commit;
    /**
     * Image key as stored on the server, without the QiNiu domain prefix; it is prefixed only for
     * display and sent bare as user_img.
     */
    String imgUrl;
    /**
     * Starts at "2" and becomes "1" once a code is requested; checkData requires a 4-character
     * code only in state "1", and the value is sent to the server as type.
     */
    String type = "2";//1表示输入验证码 2表示没有输入验证码
    /**
     * Province, city and county codes sent on commit; seeded from the cached user and replaced by
     * the broadcast result after a region is picked.
     */
    AddressCodeEntity addressCodeEntity;
    /**
     * Sent as birth_place; starts as the stored birth place and becomes the concatenated region
     * names after a pick.
     */
    String address;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_complete_user_info);
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        user_img = (ImageView) findViewById(R.id.user_img);
        select_address_next = (ImageView) findViewById(R.id.select_address_next);
        nick_name = (TextView) findViewById(R.id.nick_name);
        select_address = (TextView) findViewById(R.id.select_address);
        phone_et = (EditText) findViewById(R.id.phone_et);
        verification_et = (EditText) findViewById(R.id.verification_et);
        get_verification_code = (TimeButton) findViewById(R.id.get_verification_code);
        commit = (Button) findViewById(R.id.commit);

    }

    @Override
    protected void initData() {
        topBar.setTitleText("完善资料");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);

        topBar.setRightText("跳过");
        // Both the back and the skip buttons just close the screen without saving; the skip button
        // is set invisible above even though its text is set.
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                myFinish();
            }

            @Override
            public void rightBtnClick() {
                myFinish();
            }
        });

        setBaseData();
    }

    /**
     * Must run before any listener fires, because addressCodeEntity is first created here and
     * checkData and commitData read it.
     */
    private void setBaseData() {
        if (userIsNull(true)) {
            return;
        }

        UserEntity userEntity = getUser_2();
        addressCodeEntity = new AddressCodeEntity();
        addressCodeEntity.setProvince_code(userEntity.getProvince_code());
        addressCodeEntity.setCity_code(userEntity.getCity_code());
        addressCodeEntity.setCounty_code(userEntity.getCounty_code());
        // Writes "1" under a key built from the account id and a class name, so that
        // startMyActitvity (which reads a key made from the user id and this class's simple name,
        // defaulting to "0") does not open the screen again.
        AppUtil.saveSPMsgString(getMyContext(), UserEntity.class.getSimpleName(), userEntity.getSys_account_id() + getMyClassName(), "1");

        imgUrl = userEntity.getUser_img();
        // An empty image shows the add-avatar placeholder, and checkData then blocks commit until
        // an upload sets imgUrl.
        if (StrUtil.isEmpty(imgUrl)) {
            GlideUtil.setCircleResourceWithGlide(user_img, getMyContext(), R.drawable.add_user_240);
        } else {
            GlideUtil.setImgCircle(user_img, getMyContext(), MyApplication.getInstance().getQiNiuDamainStr() + userEntity.getUser_img(), R.drawable.user_img);
        }

        nick_name.setText(userEntity.getNickname());
        phone_et.setText(userEntity.getPhone());

        // Phone and code inputs appear only when the stored phone is not a valid number; an
        // account with a valid phone keeps it and keeps type "2", so no code is needed.
        if (!StrUtil.isPhoneNumber(userEntity.getPhone())) {
            phone_et.setVisibility(View.VISIBLE);
            verification_et.setVisibility(View.VISIBLE);
            get_verification_code.setVisibility(View.VISIBLE);
        }else{
            phone_et.setVisibility(View.GONE);
            verification_et.setVisibility(View.GONE);
            get_verification_code.setVisibility(View.GONE);
        }

        // The region picker is shown only when no province code is stored; otherwise the stored
        // codes are submitted unchanged.
        if (StrUtil.isEmpty(userEntity.getProvince_code())) {
            select_address.setVisibility(View.VISIBLE);
            select_address_next.setVisibility(View.VISIBLE);
        }else{
            select_address.setVisibility(View.GONE);
            select_address_next.setVisibility(View.GONE);
        }

        address = userEntity.getBirth_place();
    }

    @Override
    protected void addLisener() {
        user_img.setOnClickListener(new View.OnClickListener() {//用户头像
            @Override
            public void onClick(View v) {
                setCircleCrop(true);
                goToSelectPhoto(1);//选择头像图片
            }
        });

        commit.setOnClickListener(new View.OnClickListener() {//提交数据
            @Override
            public void onClick(View v) {
                if (!checkData()) return;

                commitData();
            }
        });

        get_verification_code.setOnClickListener(new View.OnClickListener() {//获取验证码
            @Override
            public void onClick(View v) {
                // Set before the request, so type stays "1" even if the phone check inside
                // getVerificationCode fails and no request is sent.
                type = "1";
                getVerificationCode();
            }
        });

        select_address.setOnClickListener(new View.OnClickListener() {//选择地址
            @Override
            public void onClick(View v) {
                // Opens the province step with the current codes and passes this activity's simple
                // name as the "BroadcastReceiver" extra; the choice returns through the receiver
                // registered in registerBroadCast.
                Intent intent = new Intent(getMyActivity(), SelectAddressActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("code", "0");
                intent.putExtra("title", "选择省份");
                intent.putExtra("data", addressCodeEntity);
                intent.putExtra("BroadcastReceiver", getMyActivity().getClass().getSimpleName());
                myStartActivity(intent);
            }
        });
    }

    /**
     * 获取发送验证码
     */
    public void getVerificationCode() {
        if (!StrUtil.isPhoneNumber(phone_et.getText().toString().trim())) {
            showToastShortTime("请输入正确的11位手机号码");
            return;
        }

        // The server's message is shown whatever the outcome; success does not change any state
        // here.
        new MyRequest("https://www.app-server.example/appregister/getVerification", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("正在获取验证码..")
                .setOtherErrorShowMsg("获取验证码失败")
                .addStringParameter("phone", phone_et.getText().toString().trim())
                .addStringParameter("codeType", "15")
                .execute(new InternetCallBack<String>() {

                    @Override
                    public void onSuccess(String response) {

                        ServerResultEntity sre = JSON.parseObject(response, ServerResultEntity.class);
                        showToastShortTime(sre.getMessage());
                    }
                });
    }

    /**
     * The do/while(false) block lets each check break out at the first failure, so only one toast
     * is shown, in the order user, image, phone, code, region.
     */
    private boolean checkData() {
        boolean result = false;
        do {
            if (userIsNull(false)) {
                result = false;
                showToastShortTime("数据有误");
                break;
            }

            if (StrUtil.isEmpty(imgUrl)) {
                result = false;
                showToastShortTime("请选择用户头像");
                break;
            }

            if (!StrUtil.isPhoneNumber(phone_et.getText().toString().trim())) {
                result = false;
                showToastShortTime("请输入正确的11位手机号码");
                break;
            }

            // Example: a user who never tapped the code button still has type "2", so an empty
            // code field passes this check.
            if ("1".equals(type) && verification_et.getText().toString().trim().length() < 4) {
                result = false;
                showToastShortTime("请输入4位数的验证码");
                break;
            }

            if (StrUtil.isEmpty(addressCodeEntity.getProvince_code())) {
                result = false;
                showToastShortTime("请选择所在区域");
                break;
            }

            result = true;
        } while (false);


        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, and only request code 188 is handled; the first
        // picked item's compressed path is uploaded and replaces the current imgUrl.
        if (resultCode != RESULT_OK) return;
        List<LocalMedia> listResultPhoto;
        switch (requestCode) {
            case 188:
                listResultPhoto = PictureSelector.obtainMultipleResult(data);
                if (listResultPhoto != null && listResultPhoto.size() > 0) {
                    setViewImgAndUpdateImgToQiNiu(imgUrl, listResultPhoto.get(0).getCompressPath(), user_img, null, R.drawable.user_img);
                }
                break;
        }
    }


    /**
     * Does nothing when no user is cached or the shown-flag reads "1"; otherwise it starts the
     * screen if the image is empty, the phone is not valid, or the province code is empty.
     */
    public static void startMyActitvity(Context context) {
        if (DataCache.userIsNull(context)) {
            return;
        }

        UserEntity userEntity = DataCache.getUser(context);
        String hadInThisPage = AppUtil.getSPStringByKey(context, UserEntity.class.getSimpleName(), DataCache.getUserID(context) + CompleteUserInfoActivity.class.getSimpleName(), "0");
        if ("1".equals(hadInThisPage)) return;
        if (StrUtil.isEmpty(userEntity.getUser_img())
                || !StrUtil.isPhoneNumber(userEntity.getPhone())
                || StrUtil.isEmpty(userEntity.getProvince_code())) {
            Intent intent = new Intent(context, CompleteUserInfoActivity.class);
            context.startActivity(intent);
        }

    }

    /**
     * Upload callback from the base class: stores the returned key so that a later commit sends
     * the new image.
     */
    @Override
    public void onFileUpdateSuccess(String qiNiuUrl, View view) {
        imgUrl = qiNiuUrl;
        GlideUtil.setImgCircle(user_img, getMyContext(), MyApplication.getInstance().getQiNiuDamainStr() + imgUrl, R.drawable.user_img);
    }


    /**
     * Sends the verification code and type together with the profile; the server decides whether
     * the code is checked.
     */
    public void commitData() {
        new MyRequest("https://www.app-server.example/appuseredit/accountCompleteMessage", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("正在获取验证码..")
                .setOtherErrorShowMsg("获取验证码失败")
                .addStringParameter("phone", phone_et.getText().toString().trim())
                .addStringParameter("code", verification_et.getText().toString().trim())
                .addStringParameter("type", type)
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("user_img", imgUrl)
                .addStringParameter("province_code", addressCodeEntity.getProvince_code())
                .addStringParameter("city_code", addressCodeEntity.getCity_code())
                .addStringParameter("county_code", addressCodeEntity.getCounty_code())
                .addStringParameter("birth_place", address)
                .execute(new InternetCallBack<String>() {

                    @Override
                    public void onSuccess(String response) {

                        ServerResultEntity sre = JSON.parseObject(response, ServerResultEntity.class);
                        // Success requires both a true result and a parsed user with a non-empty
                        // account id; otherwise a failure toast is shown and the cached user is
                        // kept.
                        if (sre.isResult()) {
                            UserEntity userEntity = JSON.parseObject(sre.getData(), UserEntity.class);
                            if (userEntity != null && !StrUtil.isEmpty(userEntity.getSys_account_id())) {
                                showToastShortTime(sre.getMessage());
                                // The new user replaces the cached one before the screen closes,
                                // and the MyApplication fields carry the family tree id, star and
                                // refresh flags to other screens.
                                DataCache.setAndSaveUser(userEntity, getMyContext());
                                MyApplication.FamilyTreeRefresh = true;

                                MyApplication.FamilyTreeNeedRefresh = true;
                                MyApplication.familyTreeId = userEntity.getFamily_tree_id();
                                MyApplication.star = userEntity.getStar();
                                myFinish();
                            } else {
                                showToastShortTime("保存失败");
                            }


                        } else {
                            showToastShortTime(sre.getMessage());
                        }
                    }
                });

    }

    @Override
    protected void registerBroadCast() {
        registerMyBroadCast(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // Broadcasts without need_refresh, or with no province code, leave the current
                // selection as it is.
                if (intent.getBooleanExtra("need_refresh", false)) {
                    AddressCodeEntity result = intent.getParcelableExtra("data");
                    if (result != null && !StrUtil.isEmpty(result.getProvince_code())) {
                        addressCodeEntity = result;
                        // Example: names "A", "B" and "C" display as "ABC", and that same text
                        // becomes the birth_place that is sent.
                        select_address.setText(result.getProvince_name() + result.getCity_name() + result.getCounty_name());
                        address = select_address.getText().toString();
                    }
                }
            }
        });
    }
}
