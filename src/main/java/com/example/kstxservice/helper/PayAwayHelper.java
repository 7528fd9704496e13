/*
 * Drives a pay-method picker and the balance-payment request. The constructor finds the WeChat and
 * balance rows in payView, selects WeChat, and wires clicks that switch nowCurrentPayMode and the
 * check marks. buy() requires a logged-in user, then hands the mode to the PayAwayInterface
 * callback, which decides what runs next. goToBalancePay() posts the order fields stored through
 * the setters, toasts the server message and, on success, broadcasts notifycationAction. The
 * fields and callback are meant to be set before those calls.
 */
package com.example.kstxservice.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

public class PayAwayHelper extends BaseHelper{
	/**
	 * Project codes sent as payType.
	 */
	public static String pay_project_hitorymuseum_ticket = "1";
	public static String pay_project_reward = "2";
	public static String pay_project_video_charge = "3";
	public static String pay_project_space = "4";
	
	//reward_type 打赏类型
	public static String reward_type_story = "1";
	public static String reward_type_photo = "2";
	public static String reward_type_video = "3";
	public static String reward_type_history_museum = "4";
	public static String reward_type_audio = "5";
	
	private String payType;
	private String event_id;
	private String account_id;
	private String money;
	private String reward_type;
	private String charge_id;
	private String notifycationAction;
	
	/**
	 * Defaults to WeChat, which matches the check mark the constructor shows first.
	 */
	private int nowCurrentPayMode = PayAwayInterface.pay_by_weixin;
	private TextView weixin_pay_way;
	private TextView balance_pay_way;
	private ImageView check_weixin;
	private ImageView check_balance;
	
	private PayAwayInterface payAwayInterface;

	public PayAwayHelper(Context context, Activity activity,View payView) {
		super(context, activity);
		// A missing view finishes the activity and returns early, leaving the view fields null and
		// no listeners attached.
		if(payView == null){
			myFinish();
			return;
		}
		weixin_pay_way = (TextView) payView.findViewById(R.id.weixin_pay_way);
		
		// A layout without the WeChat row is handled the same way.
		if(weixin_pay_way  == null){
			myFinish();
			return;
		}
		
		balance_pay_way = (TextView)payView.findViewById(R.id.balance_pay_way);
		
		check_weixin = (ImageView) payView.findViewById(R.id.check_weixin);
		check_balance = (ImageView) payView.findViewById(R.id.check_balance);
		// Only one check mark is visible at a time; WeChat starts selected.
		check_weixin.setVisibility(View.VISIBLE);
		check_weixin.setImageResource(R.drawable.check_red_60_60);
		check_balance.setVisibility(View.GONE);
		
		addListener();
	}
	
	protected void addListener(){
		weixin_pay_way.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Switching only updates the mode and marks; nothing is paid until buy().
				nowCurrentPayMode = PayAwayInterface.pay_by_weixin;
				check_weixin.setImageResource(R.drawable.check_red_60_60);
				check_weixin.setVisibility(View.VISIBLE);
				check_balance.setVisibility(View.GONE);
			}
		});
		
		balance_pay_way.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				nowCurrentPayMode = PayAwayInterface.pay_by_balance;
				check_balance.setImageResource(R.drawable.check_red_60_60);
				check_balance.setVisibility(View.VISIBLE);
				check_weixin.setVisibility(View.GONE);
			}
		});
	}

	public void buy(){
		// A guest gets a login toast and redirect, and the callback is not called.
		if(userIsNull(true)){
			return;
		}
        
		// With no callback set, buy() does nothing even for a logged-in user.
		if(payAwayInterface != null){
			payAwayInterface.goToPay(nowCurrentPayMode);
		}
	}
	
	public void goToBalancePay(){
        // sys_account_id comes from getUserID(), which is "" for a guest; the other parameters are
        // whatever the setters stored.
        new MyRequest("https://www.app-service.example/appPay/balancePayPrepayOrder", HttpMethod.POST, activity).
                setOtherErrorShowMsg("支付失败..").
                setNeedProgressDialog(true).
                setProgressMsg("支付中..").
                addStringParameter("payType", payType).
                addStringParameter("event_id", event_id).
                addStringParameter("sys_account_id", getUserID()).
                addStringParameter("account_id", account_id).
                addStringParameter("money", money).
                addStringParameter("reward_type", reward_type).
                addStringParameter("charge_id", charge_id).
                execute(new InternetCallBack<String>() {

					@Override
					public void onSuccess(String result) {
						// The server message is toasted whether or not the result succeeded.
						ServerResultEntity sre = JSON.parseObject(result, ServerResultEntity.class);
						showToastShortTime(sre.getMessage());
						// Broadcasts only on a successful result with an action set, carrying
						// need_refresh=true and the returned data as "id".
						if(sre.isResult() && !StrUtil.isEmpty(notifycationAction)){
				    		Intent intent = new Intent();
				    		intent.setAction(notifycationAction);
				    		intent.putExtra("need_refresh", true);
				    		intent.putExtra("id", sre.getData());
		    				sendMyBroadCast(intent);
				    	}
					}
				});
	}
	
	/**
	 * Changes the mode without updating the check marks.
	 */
	public void setNowCurrentPayMode(int nowCurrentPayMode) {
		this.nowCurrentPayMode = nowCurrentPayMode;
	}

	public void setPayAwayInterface(PayAwayInterface payAwayInterface) {
		this.payAwayInterface = payAwayInterface;
	}
	
	public void setNotifycationAction(String notifycationAction) {
		this.notifycationAction = notifycationAction;
	}
	

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void setEvent_id(String event_id) {
		this.event_id = event_id;
	}

	public void setAccount_id(String account_id) {
		this.account_id = account_id;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setReward_type(String reward_type) {
		this.reward_type = reward_type;
	}

	public void setCharge_id(String charge_id) {
		this.charge_id = charge_id;
	}
}
