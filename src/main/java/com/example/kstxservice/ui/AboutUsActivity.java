/*
 * Shows an About screen with the current version name under a top bar whose left button closes the
 * activity. Its rows copy contact text to the clipboard with a toast, open the dialer, open this
 * app's store detail page, or run a version check. onCreate binds the views first, then fills in
 * data, then attaches listeners, because the later steps dereference the fields the first step
 * sets.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.AppUtil;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.VersionUtil;

/**
 * 关于我们
 */
public class AboutUsActivity extends AppCompatActivity{

    //公众号
    private RelativeLayout weixin_official_accounts_rl;
    //官网
    private RelativeLayout official_accounts_web_rl;
    //客服电话
    private RelativeLayout service_phone_rl;
    //公司邮箱
    private RelativeLayout company_email_rl;
    //好评
    private RelativeLayout give_good_comments;
    //更新版本
    private RelativeLayout update_version;

    //当前版本号
    private TextView version;
    private TopBar topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initView();
        initData();
        addListener();
        // Tints the status bar with the same red that AccountBindActivity uses.
        ScreenUtil.setStatusBarBackground(Color.rgb(245,67,67),false,this);
    }

    private void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);

        weixin_official_accounts_rl = (RelativeLayout) findViewById(R.id.weixin_official_accounts_rl);
        official_accounts_web_rl = (RelativeLayout) findViewById(R.id.official_accounts_web_rl);
        service_phone_rl = (RelativeLayout) findViewById(R.id.service_phone_rl);
        company_email_rl = (RelativeLayout) findViewById(R.id.company_email_rl);
        give_good_comments = (RelativeLayout) findViewById(R.id.give_good_comments);
        update_version = (RelativeLayout) findViewById(R.id.update_version);
        version = (TextView) findViewById(R.id.version);
    }

    private void initData() {
        topBar.setTitleText("关于我们");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        // Only leftBtnClick is overridden, and the right button has just been hidden.
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(AboutUsActivity.this, true);
            }
        });
        // The text is the name returned by AppUtil.getVersionName, followed by three spaces and
        // the label.
        version.setText(AppUtil.getVersionName(getApplicationContext())+"   版本");
    }
    private void addListener() {

        //公众号点击事件，复制到剪切板
        weixin_official_accounts_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null is passed as the clip label, and the toast is shown unconditionally because
                // no result from copyToClipboard is checked.
                StrUtil.copyToClipboard(AboutUsActivity.this,null,"示例公众号");
                MyToast.makeText(AboutUsActivity.this,"公众号已复制，快去粘贴使用吧。",Toast.LENGTH_SHORT);
            }
        });
        //官网点击事件，复制到剪切板
        official_accounts_web_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StrUtil.copyToClipboard(AboutUsActivity.this,null,"www.company-site.example");
                MyToast.makeText(AboutUsActivity.this,"官网已复制，快去粘贴使用吧。",Toast.LENGTH_SHORT);
            }
        });
        //点击打电话
        service_phone_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+"4000000000"));
                // The dialer is started in a new task rather than on top of this activity's stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        //点击复制邮箱地址
        company_email_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StrUtil.copyToClipboard(AboutUsActivity.this,null,"service@company-site.example");
                MyToast.makeText(AboutUsActivity.this,"邮箱已复制，快去粘贴使用吧。",Toast.LENGTH_SHORT);
            }
        });
        //好评点击事件
        give_good_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes this app's own package name so the store page is for this app; the empty
                // string is forwarded unchanged as the third argument.
                AppUtil.launchAppDetail(AboutUsActivity.this,AppUtil.getPackageInfo(AboutUsActivity.this).packageName,"");
            }
        });
        //更新版本点击事件
        update_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The message is forwarded to VersionUtil.checkVersion together with true, and how
                // either is shown is decided there.
                VersionUtil.checkVersion(AboutUsActivity.this,true,"正在查询新版本");
            }
        });
    }
}
