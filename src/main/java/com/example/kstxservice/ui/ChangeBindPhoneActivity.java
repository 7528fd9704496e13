/*
 * Lets a signed-in user replace the phone number bound to their account. The base activity's hooks
 * inflate the layout, look up the views, set up the top bar and attach listeners. One button asks
 * the server for a verification code for the typed number. Submitting posts the new number, the
 * user id and the code. On success it stores the user record the server returns, updates shared
 * MyApplication family-tree state and closes the screen.
 */
package com.example.kstxservice.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.panel.TimeButton;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

public class ChangeBindPhoneActivity extends BaseAppCompatActivity {

    private TopBar topBar;
    private EditText phone;
    private EditText code_et;
    private TimeButton verification_code;
    private Button commit;
    private ImageButton delete_phone_ib;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_change_bind_phone);
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        phone = (EditText) findViewById(R.id.phone);
        code_et = (EditText) findViewById(R.id.code_et);
        verification_code = (TimeButton) findViewById(R.id.verification_code);
        commit = (Button) findViewById(R.id.commit);
        delete_phone_ib = (ImageButton) findViewById(R.id.delete_phone_ib);
    }

    @Override
    protected void initData() {
        topBar.setTitleText("更换手机号");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        // Only the left button is overridden, because the right one is hidden just above; it
        // leaves the screen without saving anything.
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {

            @Override
            public void leftBtnClick() {
                myFinish();
            }
        });
    }

    @Override
    protected void addLisener() {

        verification_code.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A code is requested only after isPhoneNumber accepts the raw text. checkData
                // trims the text first, but no trimming is done here.
                if (!StrUtil.isPhoneNumber(phone.getText().toString())) {
                    showToastShortTime("请输入正确的11位手机号码");
                    return;
                }
                getVerificationCode();
            }
        });

        delete_phone_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the number field is cleared; any code already typed is kept.
                phone.setText("");
            }
        });

        commit.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // commitData runs only when checkData returned true, so no request is sent while a
                // field fails validation.
                if(checkData()){
                    commitData();
                }
            }
        });
    }


    public void getVerificationCode(){
        new MyRequest("http://www.app.example/appregister/getVerification",HttpMethod.POST,this)
                .setNeedProgressDialog(true)
                .setProgressMsg("正在获取验证码..")
                .setOtherErrorShowMsg("获取验证码失败")
                .addStringParameter("phone",phone.getText().toString())
                .addStringParameter("codeType", "13")//修改手机号时为13
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The response is read as a JSON object and its message field is shown
                        // whatever the outcome, so the server text is the only feedback the user
                        // gets.
                        JSONObject obj = JSON.parseObject(result);
                        showToastShortTime(obj.getString("message"));
                    }
                });
    }

    /**
     * Checks run in order and stop at the first failure, so only one toast appears. For example, a
     * valid number with code "12345" fails the length check and shows the 4-digit prompt.
     */
    private boolean checkData() {
        boolean result = false;
        if (!StrUtil.isPhoneNumber(phone.getText().toString().trim())) {
            showToastShortTime("请输入11位电话号码");
        } else if (code_et.getText().toString().length() != 4) {
            showToastShortTime("请输入4位验证码");
        } else {
            result = true;
        }

        return result;
    }

    public void commitData(){
        // Stops before any request when userIsNull(true) reports no user, since getUserID is
        // needed below.
        if(userIsNull(true)){
            return;
        }

        // The server's generic field names carry the new phone as numberOne, the user id as
        // numberTwo and the code as numberThree.
        new MyRequest("http://www.app.example/appuseredit/setAccountMessageNumberFive",HttpMethod.POST,this)
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("更换手机号失败")
                .setProgressMsg("提交中..")
                .addStringParameter("numberOne",StrUtil.getEmptyStrByNoEnter(phone.getText().toString()))
                .addStringParameter("numberTwo",getUserID())
                .addStringParameter("numberThree",StrUtil.getEmptyStrByNoEnter(code_et.getText().toString()))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity sre = JSON.parseObject(result,ServerResultEntity.class);
                        // The data field is parsed as a UserEntity; a null result falls through to
                        // the error toast instead of updating state.
                        UserEntity userResult = JSON.parseObject(sre.getData(),UserEntity.class);
                        if(userResult !=null){
                            // Both refresh flags are raised and the family tree id and star are
                            // copied from the returned user, so screens reading MyApplication see
                            // the new account state.
                            MyApplication.FamilyTreeRefresh = true;
                            MyApplication.FamilyTreeNeedRefresh = true;
                            MyApplication.familyTreeId = userResult.getFamily_tree_id();
                            MyApplication.star = userResult.getStar();

                            // The user is cached and saved before finishing, so the previous
                            // screen reads the updated record.
                            DataCache.setAndSaveUser(userResult,getMyContext());
                            showToastShortTime("更换成功");
                            myFinish();
                        }else{
                            showToastShortTime("数据有误");
                        }
                    }
                });

    }




}
