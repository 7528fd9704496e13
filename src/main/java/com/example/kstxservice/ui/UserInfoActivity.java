/*
 * Edits the logged-in user's profile. initData copies the cached user into the views and into the
 * working values imgUrl, sexStr, addressCodeEntity and address. The sex dialog, the address picker
 * broadcast and the photo upload each update one of those values. commitData sends them with the
 * text fields; on success it replaces the cached user with the server's copy and closes. Nothing
 * is saved before commit.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.AddressCodeEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 个人资料：查看和修改头像、昵称、姓名、性别、所在地、简介
 */
public class UserInfoActivity extends BaseAppCompatActivity {
    private TopBar topBar;
    private ImageView user_img;
    private EditText nick_name;
    private EditText user_name;
    private TextView sex;
    private TextView phone;
    private TextView select_address;
    private EditText sys_desc;
    private Button commit;
    /**
     * Stored path of the avatar image, shown with the image domain in front; it changes only when
     * an upload reports success.
     */
    private String imgUrl;
    /**
     * Sex code: "1" shows as male, "2" as female, and anything else as not set.
     */
    private String sexStr;
    /**
     * Province, city and county codes sent on commit; they start from the cached user and are
     * replaced by the address picker's result.
     */
    private AddressCodeEntity addressCodeEntity;
    /**
     * Display text for the location, also sent as birth_place.
     */
    private String address;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_user_info);
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        user_img = (ImageView) findViewById(R.id.user_img);
        nick_name = (EditText) findViewById(R.id.nick_name);
        user_name = (EditText) findViewById(R.id.user_name);
        sex = (TextView) findViewById(R.id.sex);
        phone = (TextView) findViewById(R.id.phone);
        select_address = (TextView) findViewById(R.id.select_address);
        sys_desc = (EditText) findViewById(R.id.sys_desc);
        commit = (Button) findViewById(R.id.commit);
    }

    @Override
    protected void initData() {
        topBar.setTitleText("个人资料");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                myFinish();
            }
        });
        // Without a user there is nothing to show, so the screen closes before any field is read.
        if (userIsNull(true)) {
            myFinish();
            return;
        }
        UserEntity user = getUser_2();
        imgUrl = user.getUser_img();
        sexStr = user.getSex();
        addressCodeEntity = new AddressCodeEntity();
        addressCodeEntity.setProvince_code(user.getProvince_code());
        addressCodeEntity.setCity_code(user.getCity_code());
        addressCodeEntity.setCounty_code(user.getCounty_code());
        if (StrUtil.isEmpty(imgUrl)) {
            GlideUtil.setCircleResourceWithGlide(user_img, getMyContext(), R.drawable.user_img);
        } else {
            // The domain is put in front only when the path is not empty, so a missing avatar
            // shows the local default image instead of a bare domain URL.
            GlideUtil.setImgCircle(user_img, getMyContext(), getQiNiuDomain() + imgUrl, R.drawable.user_img);
        }
        nick_name.setText(user.getNickname());
        user_name.setText(user.getUsername());
        sex.setText("1".equals(sexStr) ? "男" : "2".equals(sexStr) ? "女" : "未设置");
        phone.setText(StrUtil.isEmpty(user.getPhone()) ? "未绑定" : user.getPhone());
        address = user.getBirth_place();
        select_address.setText(StrUtil.isEmpty(address) ? "请选择所在地" : address);
        sys_desc.setText(user.getSys_desc());
    }

    @Override
    protected void addLisener() {
        user_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCircleCrop(true);
                // Circle crop is set before the picker opens; the picked image comes back in
                // onActivityResult.
                goToSelectPhoto(1);
            }
        });
        sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectSetDialog.showSexDialog(getMyActivity(), new DialogCallBackAbstract() {
                    @Override
                    public void onClick(AlertDialog dialog) {
                        super.setCancelCallBack(dialog);
                        // The label is refreshed from sexStr, which callBackMsg sets from the
                        // dialog's choice.
                        sex.setText("1".equals(sexStr) ? "男" : "女");
                    }

                    @Override
                    public void callBackMsg(String msg) {
                        sexStr = msg;
                    }
                }, null, sexStr);
            }
        });
        select_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getMyActivity(), SelectAddressActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("code", "0");
                intent.putExtra("title", "选择省份");
                // The current codes go along as "data", and this class name is the action the
                // picker broadcasts its result to.
                intent.putExtra("data", addressCodeEntity);
                intent.putExtra("BroadcastReceiver", getMyClassName());
                myStartActivity(intent);
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StrUtil.isEmpty(nick_name.getText().toString().trim())) {
                    showToastShortTime("昵称不能为空");
                } else {
                    commitData();
                }
            }
        });
    }

    @Override
    protected void registerBroadCast() {
        registerMyBroadCast(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                AddressCodeEntity result = intent.getParcelableExtra("data");
                // A result with no province code is ignored, so the previous address stays. The
                // display text is the three names joined with no separator.
                if (result != null && !StrUtil.isEmpty(result.getProvince_code())) {
                    addressCodeEntity = result;
                    address = result.getProvince_name() + result.getCity_name() + result.getCounty_name();
                    select_address.setText(address);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 188 is handled, and only the first picked
        // item is used.
        if (resultCode == RESULT_OK && requestCode == 188) {
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            if (result != null && result.size() > 0) {
                // The compressed file is shown and uploaded. imgUrl changes only later, in
                // onFileUpdateSuccess, so a commit before the upload finishes still sends the old
                // path.
                setViewImgAndUpdateImgToQiNiu(imgUrl, result.get(0).getCompressPath(), user_img, null, R.drawable.user_img);
            }
        }
    }

    @Override
    public void onFileUpdateSuccess(String qiNiuUrl, View view) {
        imgUrl = qiNiuUrl;
    }

    public void commitData() {
        // Every value is sent, changed or not, so each save carries the full profile; only an
        // empty nickname is blocked, by the click handler.
        new MyRequest("http://www.app-host.example/appuseredit/useredit", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("保存中..").setOtherErrorShowMsg("保存失败")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("user_img", imgUrl)
                .addStringParameter("nickname", nick_name.getText().toString().trim())
                .addStringParameter("username", user_name.getText().toString().trim())
                .addStringParameter("sex", sexStr)
                .addStringParameter("sys_desc", sys_desc.getText().toString().trim())
                .addStringParameter("province_code", addressCodeEntity.getProvince_code())
                .addStringParameter("city_code", addressCodeEntity.getCity_code())
                .addStringParameter("county_code", addressCodeEntity.getCounty_code())
                .addStringParameter("birth_place", address)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        ServerResultEntity sre = JSON.parseObject(response, ServerResultEntity.class);
                        showToastShortTime(sre.getMessage());
                        if (sre.isResult()) {
                            // The user returned by the server replaces the cached one entirely, so
                            // other screens read what the server stored.
                            DataCache.setAndSaveUser(JSON.parseObject(sre.getData(), UserEntity.class), getMyContext());
                            myFinish();
                        }
                    }
                });
    }
}
