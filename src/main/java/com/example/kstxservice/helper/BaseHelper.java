/*
 * Base for helpers tied to one activity: it shows toasts, starts or finishes activities, sends
 * broadcasts and reads the cached user from DataCache. Each user getter first calls
 * userIsNull(false) and returns an empty or tip string for a guest, so getUser() is only
 * dereferenced when a user is cached. Passing true to userIsNull or userHadPhone sends a guest to
 * LoginActivity with a login toast.
 */
package com.example.kstxservice.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.LoginActivity;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

public class BaseHelper {
	protected Context context;
	protected Activity activity;

	public BaseHelper(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
	}

	public void showToastShortTime(String msg) {
		// Null or empty messages are skipped, so no blank toast is shown.
		if (!StrUtil.isEmpty(msg)) {
			MyToast.makeText(activity, msg, Toast.LENGTH_SHORT);
		}
	}
	
	public void showToastLongTime(String msg) {
		if (!StrUtil.isEmpty(msg)) {
			MyToast.makeText(activity, msg, Toast.LENGTH_LONG);
		}
	}

	public void myFinish() {
		// The soft keyboard is hidden before the activity is finished.
		ScreenUtil.hintKbTwo(activity);
		ScreenUtil.finishActivity(activity, true);
	}

	/**
	 * 是否为游客
	 * @param needJump 跳
	 * @return
	 */
	protected boolean userIsNull(boolean needJump) {
		boolean isNull = false;
		if (DataCache.userIsNull(context)) {
			if (needJump) {
				showToastShortTime("请先登录");
				myStartActivity(LoginActivity.class);
			}
			isNull = true;
		}

		return isNull;
	}
	
	protected UserEntity getUser(){
		return DataCache.getUser(context);
	}
	
	protected String getUserID(){
		// A guest gets "" instead of a call on a missing user.
		return (userIsNull(false))? "" : getUser().getSys_account_id();
	}
	
	protected String getUserPhone(){
		return (userIsNull(false))? "" : getUser().getPhone();
	}

	protected String getUserEmail(){
		return (userIsNull(false))? "" : getUser().getSys_account_email();
	}
	
	protected String getIsPaymentCode(){
		return (userIsNull(false))? "" : getUser().getIsPaymentCode();
	}
	
	protected String getUserNickName(boolean isNeedTipMsg){
		// Falls back from nickname to username. For example, an empty nickname and username "abc"
		// give "abc". With neither set and isNeedTipMsg true, the result is "未设置".
		return userIsNull(false) ? (isNeedTipMsg ? "未登陆" : "") : (!StrUtil.isEmpty(getUser().getNickname()) ? getUser().getNickname() :getUserName(isNeedTipMsg));
	}
	
	protected String getUserName(boolean isNeedTipMsg){
		return userIsNull(false) ? (isNeedTipMsg ? "未登陆" : "")  : (!StrUtil.isEmpty(getUser().getUsername()) ? getUser().getUsername() : (isNeedTipMsg ? "未设置" : "") );
	}

	/**
	 * 是否为游客或已绑定phone
	 * @param isNeedJumpLogin
	 * @return
	 */
	protected boolean userHadPhone(boolean isNeedJumpLogin) {
		boolean hadPhone = false;
		if (DataCache.userIsNull(context)) {

			if(isNeedJumpLogin){
				showToastShortTime("请先登录");
				myStartActivity(LoginActivity.class);
			}

		} else {
			// A logged-in user without a phone gets a toast and false whatever isNeedJumpLogin is;
			// only the guest branch looks at that flag.
			if(StrUtil.isEmpty(getUserPhone())){
				showToastShortTime("请先绑定11位手机号码");
			}else{
				hadPhone = true;
			}
		}

		return hadPhone;
	}
	
	public void myStartActivity(Intent intent) {
		activity.startActivity(intent);
	}
	
	public void myStartActivityWithFinish(Intent intent) {
		activity.startActivity(intent);
		myFinish();
	}
	
	public void myStartActivity(Class<?> classes) {
		Intent intent = new Intent(activity, classes);
		myStartActivity(intent);  
	}
	
	public void myStartActivityWithFinish(Class<?> classes) {
		Intent intent = new Intent(activity, classes);
		// The next activity is started before this one finishes.
		myStartActivity(intent);
		myFinish();
	}
	
	public void sendMyBroadCast(Intent intent){
		activity.sendBroadcast(intent);
	}
}
