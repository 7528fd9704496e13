/*
 * Settings screen whose only control is a watermark toggle kept in sync with the cached user.
 * initData sets the toggle from the cached user's watermark flag; each user toggle sends the new
 * choice to the server. On a confirmed result carrying a user with an account id, that user
 * replaces the cache and drives the toggle; on any other outcome, including a network error,
 * initData runs again and the toggle returns to the cached value.
 */
package com.example.kstxservice.ui;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.customview.togglebutton.ToggleButton;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

public class UniversalActivity extends BaseAppCompatActivity {
    private MyTopBar topBar;
    private ToggleButton watermark;
    @Override
    protected void setView() {
        setContentView(R.layout.activity_universal);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        watermark = (ToggleButton) findViewById(R.id.watermark);
        topBar.setTitle("通用");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }
        });
    }

    @Override
    protected void initData() {
        if(getUser_2().isWaterMark()){
            watermark.setToggleOn(true);
        }else{
            watermark.setToggleOff(true);
        }
    }

    @Override
    protected void addLisener() {
        watermark.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                goEdit(on);
            }
        });
    }

    /**
     * Sends "1" to turn the watermark on and "2" to turn it off.
     */
    public void goEdit(boolean on){

        MyRequest request = new MyRequest("http://www.app-service.example/appuseredit/setUserInCommon",HttpMethod.POST,this);
        request.setNeedProgressDialog(true).setOtherErrorShowMsg("操作失败")
            .setProgressMsg("提交中..")
            .addStringParameter("sys_account_id",getUserID())
            .addStringParameter("is_watermark",on?"1":"2");
        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String arg0) {
                ServerResultEntity sre = JSON.parseObject(arg0,ServerResultEntity.class);
                // The server message is shown whether or not the operation succeeded.
                showToastShortTime(sre.getMessage());
                if(sre.isResult()){
                    UserEntity userEntity = JSON.parseObject(sre.getData(),UserEntity.class);
                    // A returned user without an account id is treated like a failure, so the
                    // cache is not overwritten with incomplete data.
                    if(userEntity!=null && !StrUtil.isEmpty(userEntity.getSys_account_id())){
                        DataCache.setAndSaveUser(userEntity,getMyContext());
                        if(userEntity.isWaterMark())
                            watermark.setToggleOn(true);
                        else
                            watermark.setToggleOff(true);

                        // Returns early so the fallback below does not reset the toggle to the
                        // cached state that has just been updated.
                        return;
                    }
                }

                // Reached on a false result or an unusable user; restores the toggle from the
                // unchanged cached user, undoing the user's switch.
                initData();
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                super.onError(arg0, arg1);
                initData();
            }
        });
    }
}
