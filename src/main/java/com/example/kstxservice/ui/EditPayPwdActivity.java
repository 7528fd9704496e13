/*
 * Lets the signed-in user set a six-digit numeric transaction password after confirming an SMS
 * code sent to their stored phone number. initView binds the views, and initData and the click
 * handlers then use them, so initView must run before either. The code button requests a code for
 * the user's phone. The commit button checks the input locally first, then posts the encrypted
 * phone number and password along with the code. The reply's data value chooses which toast to
 * show, and the screen closes only when that value is "1".
 */
package com.example.kstxservice.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TimeButton;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.rsa.RSAUtils;

import org.xutils.http.HttpMethod;

public class EditPayPwdActivity extends BaseAppCompatActivity {

	private TopBar topBar;
	private TextView phone_tv;
	/**
	 * Input fields for the 4-digit code, the new password and its repeat; they are read afresh and
	 * trimmed on every check and submit.
	 */
	private EditText verify_code_et,new_pwd,confirm_pwd;
	private TimeButton verification_code_bt;
	private Button commit;

	@Override
	protected void setView() {
		setContentView(R.layout.activity_edit_pay_pwd);
	}
	@Override
	protected void initView() {
		phone_tv = (TextView) findViewById(R.id.phone_tv);
		verify_code_et = (EditText) findViewById(R.id.verify_code_et);
		new_pwd = (EditText) findViewById(R.id.new_pwd);
		confirm_pwd = (EditText) findViewById(R.id.confirm_pwd);
		verification_code_bt = (TimeButton) findViewById(R.id.verification_code_bt);
		commit = (Button) findViewById(R.id.commit);
	}

	@Override
	protected void initData() {
		topBar = (TopBar) findViewById(R.id.topBar);
		// The title reads "Set transaction password"; the right button is hidden and its handler
		// does nothing, so back is the only action.
		topBar.setTitleText("设置交易密码");
		topBar.setLeftVisibility(View.VISIBLE);
		topBar.setRightVisibility(View.INVISIBLE);
		topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
			@Override
			public void leftBtnClick() {
				myFinish();
			}
			@Override
			public void rightBtnClick() {
			}
		});
		// The phone number is shown with part of it replaced by "*", but the unmasked number from
		// getUserPhone is what gets sent to the server.
		String phoneSecret = StrUtil.getPhoneSecretNumber(getUserPhone(), "*");
		phone_tv.setText(phoneSecret);
	}

	@Override
	protected void addLisener() {
		verification_code_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getVerificationCode();
			}
		});
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyboard is hidden on every tap, even when validation then fails.
				ScreenUtil.hintKbTwo(getMyActivity());
				if (cancommit()) {
					commitData();
				}
			}
		});
	}

	//获取验证码
	public void getVerificationCode(){
		// Whatever the outcome, a successful response just shows the server's message field; other
		// errors show the fixed "failed to get code" text.
		new MyRequest("https://www.app-server.example/appregister/getVerification", HttpMethod.POST,this)
				.setNeedProgressDialog(true)
				.setProgressMsg("正在获取验证码..")
				.setOtherErrorShowMsg("获取验证码失败")
				.addStringParameter("phone", getUserPhone())
				.addStringParameter("codeType", "10")
				.execute(new InternetCallBack<String>() {
					@Override
					public void onSuccess(String arg0) {
						JSONObject obj= JSON.parseObject(arg0);
						showToastShortTime(obj.getString("message"));
					}
				});
	}
	//内容验证判断是否可以提交数据
	private boolean cancommit() {
		// Checks run in order and the first failure shows its toast and returns false. For
		// example, code "12a4" fails the number test, so the password checks are never reached.
		// Input is trimmed, so " 123456 " counts as "123456".
		boolean canCommit = false;
		if (StrUtil.isEmpty(getUserPhone())) {
			showToastShortTime("请先在设置中绑定手机号码");
		}else if (!StrUtil.isNumber(verify_code_et.getText().toString().trim())||verify_code_et.getText().toString().trim().length()!=4) {
			showToastShortTime("请输入4位数的数字验证码");
		}else if (!StrUtil.isNumber(new_pwd.getText().toString().trim())||new_pwd.getText().toString().trim().length()!=6) {
			showToastShortTime("请输入6位数纯数字密码");
		}else if (!StrUtil.isNumber(confirm_pwd.getText().toString().trim())||confirm_pwd.getText().toString().trim().length()!=6) {
			showToastShortTime("请在确认密码输入处输入6位数纯数字密码");
		}else if (!new_pwd.getText().toString().trim().equals(confirm_pwd.getText().toString().trim())) {
			showToastShortTime("两次输入密码不一致");
		}else {
			canCommit = true;
		}
		return canCommit;
	}
	//提交数据
	public void commitData(){
		// The phone number and the new password go through createRSAContent, while the code is
		// sent as plain text. The password is trimmed the same way as in cancommit, so the server
		// gets the value that passed the checks.
		new MyRequest("https://www.app-server.example/appHistoriographerOrders/setAccountMessageNumberTwo", HttpMethod.POST, this)
				.setNeedProgressDialog(true)
				.setOtherErrorShowMsg("提交失败")
				.setProgressMsg("提交中..")
				.addStringParameter("numberOne", RSAUtils.createRSAContent(getUserPhone()))
				.addStringParameter("numberTwo", RSAUtils.createRSAContent(new_pwd.getText().toString().trim()))
				.addStringParameter("numberThree", verify_code_et.getText().toString().trim())
				.execute(new InternetCallBack<String>() {
					@Override
					public void onSuccess(String arg0) {
						ServerResultEntity sRE = JSONObject.parseObject(arg0, ServerResultEntity.class);
						// Result false gives a generic failure. Data "2" to "7" map to specific
						// errors, and any other data value also shows "modify failed".
						if (sRE.isResult()) {
							if ("1".equals(sRE.getData())) {
								showToastShortTime("修改成功");
								myFinish();
							}else if ("2".equals(sRE.getData())) {
								showToastShortTime("请输入6位数数字密码");
							}else if ("3".equals(sRE.getData())) {
								showToastShortTime("验证码错误");
							}else if ("4".equals(sRE.getData())) {
								showToastShortTime("验证码不存在");
							}else if ("5".equals(sRE.getData())) {
								showToastShortTime("请输入4位验证码");
							}else if ("6".equals(sRE.getData())) {
								showToastShortTime("请输入11位的正确电话号码");
							}else if ("7".equals(sRE.getData())) {
								showToastShortTime("电话号码未注册");
							}else {
								showToastShortTime("修改失败");
							}
						}else {
							showToastShortTime("修改失败");
						}
					}
				});
	}

}
