/*
 * Scanning screen built on the library's CaptureActivity that treats a scanned string as an
 * activity id and looks it up on the server. When the lookup returns an activity with an id, it
 * opens ActitvityWorksActivity, passes on two options from its own intent, and closes. An empty
 * scan or any lookup that yields no activity shows a toast and restarts the camera preview so the
 * user can scan again.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.entity.ActivityEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import io.github.xudaojie.qrcodelib.CaptureActivity;

import org.xutils.http.HttpMethod;

/**
 * 扫码界面
 * */
public class RichScanActivity extends CaptureActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Colours the status bar after the base class has set up the screen.
        ScreenUtil.setStatusBarBackground(0xFFF54343,false,RichScanActivity.this);
    }

    @Override
    protected void handleResult(String resultString) {
        if(StrUtil.isEmpty(resultString)){
            MyToast.makeText(RichScanActivity.this,"未扫描到信息",Toast.LENGTH_SHORT);
            restartPreview();
        }else{
            getData(resultString);
        }
    }


    /**
     * Sends the scanned text as activity_id, with limit "0" and type "1".
     */
    private void getData(String info){
        new MyRequest("http://www.appserver.example/appActivity/selectActivityMessage",HttpMethod.POST,this).
                setNeedProgressDialog(true).setProgressMsg("加载中..").
                setOtherErrorShowMsg("加载失败").
                addStringParameter("activity_id", info).
                addStringParameter("limit","0").
                addStringParameter("type", "1").
                execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        if (obj.getBoolean("result")) {
                            ActivityEntity activityEntity=JSON.parseObject(obj.getString("data"),ActivityEntity.class);
                            if(activityEntity!=null&&!StrUtil.isEmpty(activityEntity.getActivity_id())) {
                                //如果activityEntity不为null并且有活动ID就跳转
                                Intent intent = new Intent(RichScanActivity.this, ActitvityWorksActivity.class);
                                intent.putExtra("data", activityEntity);//把activityEntity 对象给压进去
                                // Passes on the caller's flag, defaulting to false. The broadcast
                                // action is added only when the caller supplied one.
                                intent.putExtra("isNeedRightnTitleNvigationButton", getIntent().getBooleanExtra("isNeedRightnTitleNvigationButton", false));
                                String action=getIntent().getStringExtra("BroadcastReceiver");
                                if(!StrUtil.isEmpty(action)){
                                    intent.putExtra("BroadcastReceiver",action);
                                }
                                startActivity(intent);
                                // finish closes the scanner after opening the activity page, and
                                // return skips the fallback toast below.
                                finish();
                                return;
                            }
                        }
                        // Reached on a false result or an activity without an id. Scanning then
                        // resumes.
                        MyToast.makeText(RichScanActivity.this,"未扫描到信息",Toast.LENGTH_SHORT);
                        restartPreview();
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

}
