/*
 * Sets a 6-digit numeric trade password for the logged-in user, confirmed by an SMS code sent to
 * the phone already on the account. The phone is shown masked and is taken from the stored user,
 * not typed in. On commit the keyboard is hidden and the code and both password entries are
 * checked. The phone and password are then RSA-encrypted and posted with the plain code. A success
 * marks the locally saved user as having a payment password and closes the screen.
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
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.custviews.PwdEditText;
import com.example.kstxservice.ui.panel.TimeButton;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.rsa.RSAUtils;

import org.xutils.http.HttpMethod;

/**
 * 首次设置交易密码：短信验证码 + 两次输入 6 位数字密码，成功后本地用户记为已设置(isPaymentCode "1")
 */
public class SetPayPwdActivity extends BaseAppCompatActivity {

	private TextView phone_tv;
	private EditText verify_code_et;
	private PwdEditText new_pwd, confirm_pwd;
	private TimeButton verification_code_bt;
	private Button commit;

	@Override
	protected void setView() {
		setContentView(R.layout.activity_set_pay_pwd);
	}

	@Override
	protected void initView() {
		phone_tv = (TextView) findViewById(R.id.phone_tv);
		verify_code_et = (EditText) findViewById(R.id.verify_code_et);
		new_pwd = (PwdEditText) findViewById(R.id.new_pwd);
		confirm_pwd = (PwdEditText) findViewById(R.id.confirm_pwd);
		verification_code_bt = (TimeButton) findViewById(R.id.verification_code_bt);
		commit = (Button) findViewById(R.id.commit);
	}

	@Override
	protected void initData() {
		TopBar topBar = (TopBar) findViewById(R.id.topBar);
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
		// getPhoneSecretNumber masks part of the stored phone with "*", because the user confirms
		// rather than enters the number.
		phone_tv.setText(StrUtil.getPhoneSecretNumber(getUserPhone(), "*"));
	}

	@Override
	protected void addLisener() {
		verification_code_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends codeType "10", and the phone comes from the stored user, so no format
				// check is needed before the request.
				new MyRequest("https://www.app-server.example/appregister/getVerification", HttpMethod.POST, getMyActivity())
						.setNeedProgressDialog(true).setProgressMsg("正在获取验证码..").setOtherErrorShowMsg("获取验证码失败")
						.addStringParameter("phone", getUserPhone())
						.addStringParameter("codeType", "10")
						.execute(new InternetCallBack<String>() {
							@Override
							public void onSuccess(String arg0) {
								showToastShortTime(JSON.parseObject(arg0).getString("message"));
							}
						});
			}
		});
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the soft keyboard first so the toasts below are not covered by it.
				ScreenUtil.hintKbTwo(getMyActivity());
				String code = verify_code_et.getText().toString().trim(), pwd = new_pwd.getText().toString();
				// Both conditions must hold. For example, "12a4" fails isNumber and "123" fails
				// the length check, and both get the same toast.
				if (!StrUtil.isNumber(code) || code.length() != 4) {
					showToastShortTime("请输入4位数的数字验证码");
				} else if (!StrUtil.isNumber(pwd) || pwd.length() != 6) {
					showToastShortTime("请输入6位数纯数字密码");
				} else if (!pwd.equals(confirm_pwd.getText().toString())) {
					showToastShortTime("两次输入密码不一致");
				} else {
					commitData(pwd, code);
				}
			}
		});
	}

	private void commitData(String pwd, String code) {
		// The phone and password go through RSAUtils.createRSAContent before sending, while the
		// code is sent as typed.
		new MyRequest("https://www.app-server.example/appHistoriographerOrders/setAccountMessageNumberOne", HttpMethod.POST, this)
				.setNeedProgressDialog(true).setProgressMsg("提交中..").setOtherErrorShowMsg("设置失败")
				.addStringParameter("numberOne", RSAUtils.createRSAContent(getUserPhone()))
				.addStringParameter("numberTwo", RSAUtils.createRSAContent(pwd))
				.addStringParameter("numberThree", code)
				.execute(new InternetCallBack<String>() {
					@Override
					public void onSuccess(String arg0) {
						ServerResultEntity sRE = JSONObject.parseObject(arg0, ServerResultEntity.class);
						// On refusal only the server message is shown and the screen stays, so the
						// local user is left unchanged.
						if (!sRE.isResult()) {
							showToastShortTime(sRE.getMessage());
							return;
						}
						// Only the isPaymentCode flag of the stored user is changed to "1" and
						// saved back through DataCache. The password itself is not kept locally.
						UserEntity user = getUser_2();
						user.setIsPaymentCode("1");
						DataCache.setAndSaveUser(user, getMyContext());
						showToastShortTime("设置成功");
						myFinish();
					}
				});
	}
}
