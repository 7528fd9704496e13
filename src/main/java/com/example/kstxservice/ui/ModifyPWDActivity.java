/*
 * Lets a user set a new password by typing it twice and sending both entries to the server. The
 * view fields bound in initView are used by the listeners that addLisener attaches. Each field has
 * a clear button that is shown only while that field holds text. Tapping the submit button checks
 * the input locally and, if it passes, calls editPassword to post it. On a successful reply, the
 * cached user record is marked as having a password and the screen closes.
 */
package com.example.kstxservice.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.R;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

public class ModifyPWDActivity extends BaseAppCompatActivity {
    private MyTopBar topBar;
    private EditText password;
    private EditText password2;
    private Button modify_pwd;
    private ImageButton delete_password_ib;
    private ImageButton delete_password2_ib;

    @Override
    protected void onPreSuperOnCreate() {
        inputJackingPage(0xFFF54343);
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_modify);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        password= (EditText) findViewById(R.id.password);
        password2= (EditText) findViewById(R.id.password2);
        modify_pwd= (Button) findViewById(R.id.modify_pwd);

        delete_password_ib = (ImageButton) findViewById(R.id.delete_password_ib);
        delete_password2_ib = (ImageButton) findViewById(R.id.delete_password2_ib);

        // Both fields start empty, so the clear buttons start hidden; the watchers from
        // addWatchListener show them once text is typed.
        delete_password_ib.setVisibility(View.GONE);
        delete_password2_ib.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        topBar.setTitle("修改密码");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }
        });

    }

    @Override
    protected void addLisener() {
        modify_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty checks look at trimmed text, so whitespace-only input counts as empty.
                // The length checks below use the untrimmed text, so "abc   " counts as six
                // characters and passes.
                if (TextUtils.isEmpty(password.getText().toString().trim().trim())) {
                    showToastShortTime("登录密码不能为空！");
                } else if (TextUtils.isEmpty(password2.getText().toString().trim().trim())) {
                    showToastShortTime("二次输入密码不能为空！");
                } else if (password.getText().length() < 6) {
                    showToastShortTime("登录密码不能少于6位");
                } else if (password2.getText().length() < 6) {
                    showToastShortTime("二次输入密码不能少于6位");
                } else if (!password.getText().toString().equals(password2.getText().toString())) {
                    showToastShortTime("两次输入密码不一致");
                } else {
                    // This point is reached only when both fields are non-blank, each has at least
                    // 6 characters, and the two match exactly.
                    editPassword();
                }
            }
        });

        delete_password_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the field's afterTextChanged, which hides this button
                // again.
                password.setText("");
            }
        });
        delete_password2_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                password2.setText("");
            }
        });

        // Without these watchers the clear buttons would stay hidden, because initView sets them
        // to GONE.
        addWatchListener();
    }

    public void addWatchListener(){
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after every edit, including programmatic setText calls, so the
                // button's visibility always follows whether the field is empty.
                if(!StrUtil.isEmpty(s.toString())){
                    delete_password_ib.setVisibility(View.VISIBLE);
                }else{
                    delete_password_ib.setVisibility(View.GONE);
                }
            }
        });
        password2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!StrUtil.isEmpty(s.toString())){
                    delete_password2_ib.setVisibility(View.VISIBLE);
                }else{
                    delete_password2_ib.setVisibility(View.GONE);
                }
            }
        });
    }

    public void editPassword() {
        // The method returns without sending anything when userIsNull(true) reports true.
        if (userIsNull(true)) return;
        // The request sends the account ID and both raw password entries, and shows a progress
        // dialog while it waits; failures other than a normal reply show the fixed failure message
        // set here.
        new MyRequest("https://www.family-service.example/applogin/update", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("修改中.请稍后..")
                .setOtherErrorShowMsg("修改密码失败")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("newPassword1", password.getText().toString())
                .addStringParameter("newPassword2", password2.getText().toString())
                .execute(new InternetCallBack<String>() {

                    @Override
                    public void onSuccess(String response) {
                        ServerResultEntity sre = JSON.parseObject(response, ServerResultEntity.class);
                        // The server's message is shown whether or not the change succeeded.
                        showToastShortTime(sre.getMessage());
                        // If the result is false, the screen stays open so the user can edit the
                        // fields and try again.
                        if (sre.isResult()) {
                            //修改密码成功后则把本地的hadPwd标志修改为“1”
                            UserEntity userEntity = DataCache.getUser(ModifyPWDActivity.this);
                            userEntity.setHadPwd("1");
                            // The updated flag is both cached and saved, so later reads of the
                            // user see that a password now exists.
                            DataCache.setAndSaveUser(userEntity, ModifyPWDActivity.this);
                            myFinish();
                        }
                    }
                });
    }
}
