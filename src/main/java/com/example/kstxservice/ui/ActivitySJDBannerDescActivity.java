/*
 * Shows the details of one contractor activity loaded from the server and offers a button that
 * leads on to another screen. setView, initView, initData and addLisener override base-class
 * hooks. initData uses the widgets bound in initView, so those fields must be set before it runs.
 * getData posts the request, and its success callback parses the JSON envelope and passes the
 * entity to setData, which fills the image and the three text views.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.ActivitySJDCommpanyDescEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import org.xutils.http.HttpMethod;

public class ActivitySJDBannerDescActivity extends BaseAppCompatActivity {

    private TopBar topBar;
    private ImageView img;
    private TextView activity_name;
    private TextView commany_name;
    private TextView activity_desc;
    private Button participate_in;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_sjdbanner_desc);
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        img = (ImageView) findViewById(R.id.img);
        activity_name = (TextView) findViewById(R.id.activity_name);
        commany_name = (TextView) findViewById(R.id.commany_name);
        activity_desc = (TextView) findViewById(R.id.activity_desc);
        participate_in = (Button) findViewById(R.id.participate_in);
    }

    @Override
    protected void initData() {
        topBar.setTitleText("活动详情");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                finish();
            }
        });
        // The request is asynchronous: nothing is filled in here, the views only change later when
        // the success callback calls setData.
        getData();
    }

    @Override
    protected void addLisener() {
        participate_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens ActivityAdminLogoActivity and then finishes this screen, so pressing back
                // from there skips these activity details.
                startActivity(new Intent(ActivitySJDBannerDescActivity.this, ActivityAdminLogoActivity.class));
                finish();
            }
        });
    }

    /**
     * Package-private and called only from the request callback; entity must be non-null because
     * its getters are called without a check.
     */
    void setData(ActivitySJDCommpanyDescEntity entity) {
        // The image address is built by concatenating the application's domain string with the
        // stored picture path, and a local drawable resource is passed as GlideUtil's last
        // argument.
        GlideUtil.setImg(img, this, MyApplication.getInstance().getQiNiuDamainStr() + entity.getContractor_picture(),R.drawable.activity_banner_1080);
        // Name and company go through getEmptyStrByNoEnter, while the description below uses
        // getEmptyStr, so the two kinds of text are normalised by different helpers.
        activity_name.setText(StrUtil.getEmptyStrByNoEnter(entity.getContractor_activity_name()));
        commany_name.setText(StrUtil.getEmptyStrByNoEnter(entity.getContractor_company()));
        activity_desc.setText(StrUtil.getEmptyStr(entity.getContractor_activity_desc()));
    }

    /**
     * 请求数据
     * 用于加载数据
     */
    private void getData() {
        new MyRequest("http://www.app-service.example/appActivity/selectActivityContractorMessage", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        // getBoolean yields a Boolean that is unboxed here, so a response without
                        // a "result" key throws NullPointerException inside the callback instead
                        // of taking the false branch.
                        boolean markbool = obj.getBoolean("result");
                        if (markbool) {
                            ActivitySJDCommpanyDescEntity entity = JSON.parseObject(obj.getString("data"), ActivitySJDCommpanyDescEntity.class);
                            // When "data" is absent or parses to null, the views keep their layout
                            // defaults and no message is shown from this code.
                            if (entity!=null){
                                setData(entity);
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
