/*
 * Runs a login screen for activity administrators. The user enters a phone number and then either
 * a password or a verification code. The logoType field records which of the two modes is shown.
 * Tapping the mode label slides between the password and code panels and flips that field. onClick
 * validates the input and then calls login, which posts the phone, password, mode and code
 * together. A successful JSON reply is parsed into a user entity, saved through the DAO helper,
 * and the screen then opens the list activity. The DAO helper created in initDate is closed in
 * onDestroy.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.example.kstxservice.viewutils.animation.AnimationUtil;

import org.xutils.http.HttpMethod;

public class ActivityAdminLogoActivity extends AppCompatActivity
{
	private TopBar topBar;
	private EditText phone;
	private EditText password;
	private ImageButton delete_phone_ib;
	private ImageButton delete_pwd_ib;
	private TimeButton verification_code_bt;
	/**
	 * These two panels are animated against each other by the mode switch, and only the active
	 * mode's input is validated at login.
	 */
	private RelativeLayout pwd_rl, verification_code_rl;
	private TextView logo_type;
	private EditText verification_code_et;
	private ImageView weixin_img;
	/**
	 * The screen starts in password mode, which is why initDate sets the switch label to the
	 * code-login text.
	 */
	private String logoType = LOGO_PWD;
	/**
	 * The mode constants are also sent unchanged as the logoType request parameter, so the server
	 * receives "1" or "2".
	 */
	private static String LOGO_PWD = "1";
	private static String LOGO_VERFY_CODE = "2";
	private ActivityAdminUserDAOHelper userDAOHelper;
	private ActivityAdminUserEntity user;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_admin_logo);
		// The order of these calls matters: initDate and addLisener use the views found in
		// initView and would hit null fields if they ran first.
		initView();
		initDate();
		addLisener();
		ScreenUtil.setStatusBarBackground(0xFFF54343, false, this);
	}

	private void initView()
	{
		topBar = (TopBar) findViewById(R.id.topBar);
		phone = (EditText) findViewById(R.id.phone);
		password = (EditText) findViewById(R.id.password);
		delete_phone_ib = (ImageButton) findViewById(R.id.delete_phone_ib);
		delete_pwd_ib = (ImageButton) findViewById(R.id.delete_pwd_ib);
		verification_code_bt = (TimeButton) findViewById(R.id.verification_code_bt);
		pwd_rl = (RelativeLayout) findViewById(R.id.pwd_rl);
		verification_code_rl = (RelativeLayout) findViewById(R.id.verification_code_rl);
		logo_type = (TextView) findViewById(R.id.logo_type);
		verification_code_et = (EditText) findViewById(R.id.verification_code_et);
		// Both clear buttons start hidden because the fields start empty, and the text watchers
		// show them once text appears.
		delete_phone_ib.setVisibility(View.GONE);
		delete_pwd_ib.setVisibility(View.GONE);
	}

	public void initDate()
	{
		topBar.setTitleText("活动管理员登录");
		topBar.setLeftVisibility(View.VISIBLE);
		topBar.setRightVisibility(View.INVISIBLE);
		topBar.setTopBarClickListener(new TopBarClickListenerAbstract()
		{
			@Override
			public void leftBtnClick()
			{
				ScreenUtil.finishActivity(ActivityAdminLogoActivity.this, true);
			}
		});
		// The helper is kept in a field so that onDestroy can close its database.
		userDAOHelper = new ActivityAdminUserDAOHelper(this);
		logo_type.setText("使用验证码登录");
	}

	private void addLisener()
	{
		phone.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// This runs after every edit, including setText("") from the clear button, so
				// clearing the field also hides the button again.
				if (StrUtil.isEmpty(s.toString()))
				{
					delete_phone_ib.setVisibility(View.GONE);
				}
				else
				{
					delete_phone_ib.setVisibility(View.VISIBLE);
				}
			}
		});
		password.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				if (StrUtil.isEmpty(s.toString()))
				{
					delete_pwd_ib.setVisibility(View.GONE);
				}
				else
				{
					delete_pwd_ib.setVisibility(View.VISIBLE);
				}
			}
		});
		delete_phone_ib.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				phone.setText("");
			}
		});
		delete_pwd_ib.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				password.setText("");
			}
		});
		verification_code_bt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Only the phone is checked before a code is requested, and the request then sends
				// the untrimmed text.
				if (!StrUtil.isPhoneNumber(phone.getText().toString().trim()))
				{
					MyToast.makeText(ActivityAdminLogoActivity.this, "请填写正确的11位手机号！", Toast.LENGTH_SHORT);
					return;
				}
				getVerificationCode();
			}
		});
		logo_type.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// From password mode, the panels slide right to left over 1000 ms and the label
				// then offers password login; otherwise the panels slide back. The label always
				// names the mode that is not shown.
				if (LOGO_PWD.equals(logoType))
				{
					AnimationUtil.moveFromRightToLeft(1000L, pwd_rl, verification_code_rl);
					logoType = LOGO_VERFY_CODE;
					logo_type.setText("使用密码登录");
				}
				else
				{
					AnimationUtil.moveFromLeftToRight(1000L, pwd_rl, verification_code_rl);
					logoType = LOGO_PWD;
					logo_type.setText("使用验证码登录");
				}
			}
		});
	}

	/**
	 * 获取验证码
	 */
	public void getVerificationCode()
	{
		// Posts the phone with a fixed codeType behind a progress dialog. On success it only shows
		// the reply's message field and does not inspect any result flag.
		new MyRequest("https://www.service-host.example/appregister/getVerification", HttpMethod.POST, this).setNeedProgressDialog(true).setProgressMsg("正在获取验证码..").setOtherErrorShowMsg("获取验证码失败").addStringParameter("phone", phone.getText().toString()).addStringParameter("codeType", "4").execute(new InternetCallBack<String>()
		{
			@Override
			public void onSuccess(String arg0)
			{
				JSONObject obj = JSON.parseObject(arg0);
				MyToast.makeText(ActivityAdminLogoActivity.this, obj.getString("message"), Toast.LENGTH_SHORT);
			}
		});
	}

	/**
	 * Handles clicks by view id for the forget-password, login and register views, and any other
	 * id does nothing.
	 */
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.foget_pwd:
				Intent intent = new Intent(this, ForgetPwdActivity.class);
				intent.putExtra("type", "2");
				startActivity(intent);
				break;
			case R.id.login:
				if (TextUtils.isEmpty(phone.getText().toString().trim()))
				{
					MyToast.makeText(this, "手机号码不能为空！", Toast.LENGTH_SHORT);
					return;
				}
				// The pattern allows 7 to 11 characters starting with 1, and the length test
				// narrows that to exactly 11. For example, "13812345678" passes and "1381234567"
				// fails. The empty check trims the text but this test does not, so a leading space
				// also fails here.
				if (!phone.getText().toString().matches("^1[3|4|5|7|8|9][0-9]\\d{4,8}$") || (phone.getText().toString().length() != 11))
				{
					MyToast.makeText(this, "手机号码格式不正确！", Toast.LENGTH_SHORT);
					return;
				}

				// Only the active mode's input is checked: in password mode the password must be
				// non-blank, otherwise the trimmed code must be exactly 4 characters.
				if (LOGO_PWD.equals(logoType))
				{
					if (TextUtils.isEmpty(password.getText().toString().trim()))
					{
						MyToast.makeText(this, "登录密码不能为空！", Toast.LENGTH_SHORT);
						return;
					}
				}
				else
				{
					if (TextUtils.isEmpty(verification_code_et.getText().toString().trim()) || (verification_code_et.getText().toString().trim().length() != 4))
					{
						MyToast.makeText(this, "请输入4位验证码", Toast.LENGTH_SHORT);
						return;
					}
				}
				login();
				break;
			case R.id.now_register:
				// Stores this instance in MyApplication.mapNeedDestory under its simple class name
				// before the registration screen is opened.
				MyApplication.mapNeedDestory.put(ActivityAdminLogoActivity.class.getSimpleName(), this);
				ScreenUtil.startActivity(this, ActivityRegisterActivity.class, false, false);
				break;
		}
	}

	public void login()
	{
		// Sends the password and the code whatever the mode, together with logoType.
		new MyRequest("https://www.service-host.example/applogin/activityLogin", HttpMethod.POST, this).setNeedProgressDialog(true).setProgressMsg("登陆中...").setOtherErrorShowMsg("登录失败").addStringParameter("phone", phone.getText().toString()).addStringParameter("password", password.getText().toString()).addStringParameter("logoType", logoType).addStringParameter("code", verification_code_et.getText().toString()).execute(new InternetCallBack<String>()
		{
			@Override
			public void onSuccess(String arg0)
			{
				JSONObject obj = JSON.parseObject(arg0);
				// The server's message is shown first in every case, and the user data is parsed
				// only when result is true.
				MyToast.makeText(ActivityAdminLogoActivity.this, obj.getString("message"), Toast.LENGTH_SHORT);
				if (obj.getBoolean("result"))
				{
					ActivityAdminUserEntity userResult = JSON.parseObject(obj.getString("data"), ActivityAdminUserEntity.class);
					// If the parsed entity is null, a login-failed toast is shown and the user
					// stays on this screen.
					if (userResult != null)
					{
						// The user is saved before navigating, and finish removes this login
						// screen from the back stack.
						userDAOHelper.saveUser(userResult);
						startActivity(new Intent(ActivityAdminLogoActivity.this, ActivityRecycleListActivity.class));
						finish();
					}
					else
					{
						MyToast.makeText(ActivityAdminLogoActivity.this, "登录失败", Toast.LENGTH_SHORT);
					}
				}
			}
		});
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The null check covers destruction that happens before initDate has created the helper.
		if (userDAOHelper != null)
		{
			userDAOHelper.closeDB();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.login, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		// The settings item is consumed without any action, and every other item goes to the
		// superclass.
		if (id == R.id.action_settings)
		{
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
