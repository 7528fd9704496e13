/*
 * Registers a new activity administrator. canCommit validates the form locally, a verification
 * code is requested for the entered phone number, and registration posts all fields in one
 * request. On success the returned user is saved, every activity in MyApplication.mapNeedDestory
 * is finished and the map emptied, and the activity list screen replaces this one. The DAO helper
 * is created in initData and closed in onDestroy.
 */
package com.example.kstxservice.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.ActivityAdminUserEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TimeButton;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.dao.ActivityAdminUserDAOHelper;

import java.util.Map;

import org.xutils.http.HttpMethod;

/**
 * @description: 注册
 */
public class ActivityRegisterActivity extends BaseAppCompatActivity{

	private TopBar topBar;
    private EditText phone;
    private EditText code_et;
    private TimeButton verification_code;
    private EditText pwd;
    private EditText user_name;
    private CheckBox agreement;
    /**
     * Tapping it opens AgreementActivity.
     */
    private TextView agreement_tv;
    private Button register; 

	private ActivityAdminUserDAOHelper userDAOHelper;
    private EditText email;
    
	@Override
	protected void setView() {
		setContentView(R.layout.activity_register2);
	}

	@Override
	protected void initView() {
		topBar = (TopBar) findViewById(R.id.topBar);
		user_name = (EditText) findViewById(R.id.user_name);
		phone = (EditText) findViewById(R.id.phone);
		code_et = (EditText) findViewById(R.id.code_et);
		pwd = (EditText) findViewById(R.id.pwd);
		email = (EditText) findViewById(R.id.email);
		register = (Button) findViewById(R.id.register);
		verification_code = (TimeButton) findViewById(R.id.verification_code);
		agreement = (CheckBox) findViewById(R.id.agreement);
		agreement_tv = (TextView) findViewById(R.id.agreement_tv);
	}

	@Override
	protected void initData() {
		topBar.setTitleText("活动管理员注册");
		topBar.setLeftVisibility(View.VISIBLE);
		topBar.setRightVisibility(View.INVISIBLE);
		topBar.setTopBarClickListener(new TopBarClickListenerAbstract(){
			@Override
			public void leftBtnClick() {
				ScreenUtil.finishActivity(ActivityRegisterActivity.this,true);
			}
		});
		// Used by register's success callback to store the new user.
		userDAOHelper = new ActivityAdminUserDAOHelper(this);
	}

	@Override
	protected void addLisener() {
		verification_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Requesting a code only checks StrUtil.isPhoneNumber. The stricter phone rules
				// are applied later, in canCommit.
				if (!StrUtil.isPhoneNumber(phone.getText().toString())) {
					MyToast.makeText(ActivityRegisterActivity.this, "请输入正确的手机号码", 0);
				}else{
					getVerificationCode();
				}
			}
		});
		register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (canCommit()) {
					register();
				}
			}
		});
		agreement_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ActivityRegisterActivity.this,AgreementActivity.class));
			}
		});
	}

 
	/**
	 * Checks fields in order and shows a toast only for the first failure. Returns true only when
	 * every check passes.
	 */
	boolean canCommit() {
		boolean flag = false;
		if (TextUtils.isEmpty(user_name.getText().toString().trim())) {
			MyToast.makeText(ActivityRegisterActivity.this,"请输入用户名",0);
		} else if (TextUtils.isEmpty(phone.getText().toString().trim())) {
			MyToast.makeText(ActivityRegisterActivity.this,"手机号码不能为空！", 0);
		} else if (!phone.getText().toString().matches("^1[3|4|5|7|8|9][0-9]\\d{4,8}$")
				|| phone.getText().toString().length() != 11) {
			MyToast.makeText(ActivityRegisterActivity.this, "手机号码格式不正确！", 0);
		} else if (TextUtils.isEmpty(code_et.getText().toString())) {
			MyToast.makeText(ActivityRegisterActivity.this, "验证码不能为空", 0);
		} 
		else if (code_et.getText().toString().length() != 4) {
			MyToast.makeText(ActivityRegisterActivity.this, "请输入4位验证码", 0);
		} else if (TextUtils.isEmpty(pwd.getText().toString().trim())) {
			MyToast.makeText(ActivityRegisterActivity.this,
					"登录密码不能为空！", 0);
		} else if (pwd.getText().toString().length() < 6) {
			MyToast.makeText(ActivityRegisterActivity.this,
					"登录密码不能少于6位", 0);
		}else if (StrUtil.isEmpty(email.getText().toString())) {
			MyToast.makeText(ActivityRegisterActivity.this,
					"请输入邮箱", 0);
		} else if (!agreement.isChecked()) {
			MyToast.makeText(ActivityRegisterActivity.this,
					"请仔细阅读《天下史馆服务条款》，并确认", 0);
		} else {
			flag = true;
		}
		return flag;
	}

	public void getVerificationCode(){
		new MyRequest("https://www.appserver.example/appregister/getVerification",HttpMethod.POST,this)
		    .setNeedProgressDialog(true).setProgressMsg("正在获取验证码..").setOtherErrorShowMsg("获取验证码失败")
			.addStringParameter("phone",phone.getText().toString())
			.addStringParameter("codeType",5+"")
			.execute(new InternetCallBack<String>(){
				@Override
				public void onSuccess(String arg0) {
					JSONObject obj =JSON.parseObject(arg0);
					// Shows the server's message whatever the outcome.
					MyToast.makeText(ActivityRegisterActivity.this, obj.getString("message"), 0);
				}
			});
	}
	
	public void register() {

		new MyRequest("https://www.appserver.example/appregister/activityRegister " ,HttpMethod.POST,this)
				.setNeedProgressDialog(true).setOtherErrorShowMsg("注册失败")
				.setProgressMsg("注册中")
				.addStringParameter("phone", phone.getText().toString())
				.addStringParameter("password", pwd .getText().toString())
				.addStringParameter("code", code_et.getText().toString())
				.addStringParameter("activity_account_name",user_name.getText().toString())
				.addStringParameter("activity_account_email",email.getText().toString())
				.addStringParameter("user_img","")
				.addStringParameter("activity_account_desc","")
				.execute(new InternetCallBack<String>() {
					@Override
					public void onSuccess(String arg0) {
						JSONObject obj =JSON.parseObject(arg0);
						// The message is shown before result is checked, so failures also display
						// the server text.
						MyToast.makeText(ActivityRegisterActivity.this, obj.getString("message"), 0);
						if(obj.getBoolean("result")){
							ActivityAdminUserEntity userResult = JSON.parseObject(obj.getString("data"), ActivityAdminUserEntity.class);
							if (userResult!=null) {
								// Saving must come first, because the list screen reads the stored
								// user in its initData.
								userDAOHelper.saveUser(userResult);
								for(Map.Entry<String, Activity> e :MyApplication.mapNeedDestory.entrySet()){
									e.getValue().finish();
								}
								// Clearing the map stops these activities from being finished
								// again by a later pass.
								MyApplication.mapNeedDestory.clear();
								startActivity(new Intent(ActivityRegisterActivity.this,ActivityRecycleListActivity.class));
								finish();
							}else {
								// result=true with no parsable user is treated as a failed
								// registration.
								MyToast.makeText(ActivityRegisterActivity.this, "注册失败", 0);
							}
						}
					}
				});
	}


	@Override
	protected void executeMoreMethod() {
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the helper opened in initData.
		if (userDAOHelper!=null) {
			userDAOHelper.closeDB();
		}
	}
}
