/*
 * Shows an invite card for the logged-in user: the avatar, a nickname line and a QR code encoding
 * an invite registration link. The account id is passed through RSAUtils.createRSAContent before
 * it goes into the link. If there is no user, the page closes at once.
 */
package com.example.kstxservice.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.utils.rsa.RSAUtils;
import com.example.kstxservice.viewutils.BitmapUtil;
import com.google.zxing.WriterException;

/**
 * 邀请卡：头像、昵称和邀请注册链接的二维码
 */
public class InviteFriendCardActivity extends BaseAppCompatActivity {
    private TopBar topBar;
    private ImageView user_img;
    private TextView nick_name;
    private ImageView qr_code;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_invite_friend_card);
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        user_img = (ImageView) findViewById(R.id.user_img);
        nick_name = (TextView) findViewById(R.id.nick_name);
        qr_code = (ImageView) findViewById(R.id.qr_code);
    }

    @Override
    protected void initData() {
        topBar.setTitleText("邀请卡");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                myFinish();
            }
        });
        // Returns before any user data is read, so the code below can rely on getUser_2.
        if (userIsNull(true)) {
            myFinish();
            return;
        }
        UserEntity user = getUser_2();
        // An empty avatar path falls back to the bundled default drawable. Otherwise the stored
        // path gets the domain prefix, and the same drawable serves as the placeholder.
        if (StrUtil.isEmpty(user.getUser_img())) {
            GlideUtil.setCircleResourceWithGlide(user_img, getMyContext(), R.drawable.user_img);
        } else {
            GlideUtil.setImgCircle(user_img, getMyContext(), getQiNiuDomain() + user.getUser_img(), R.drawable.user_img);
        }
        nick_name.setText(getUserNickName(true) + " 邀请您加入");
        try {
            // The QR bitmap is 200 dp converted to pixels for this screen's density.
            qr_code.setImageBitmap(BitmapUtil.create2DCode("http://www.service-host.example/appInvite/InviteMemberRegister?sys_account_id="
                    + RSAUtils.createRSAContent(user.getSys_account_id()), ScreenUtil.dp2px(200, this)));
        } catch (WriterException e) {
            // If encoding fails, the QR view stays empty and only a toast is shown.
            showToastShortTime("二维码生成失败");
        }
    }
}
