/*
 * Shows the logged-in user's transaction records in a list. On creation it binds the views, loads
 * the stored user from the local database, sets up the top bar and an adapter over an empty list,
 * and then posts the user's account id to the order-query endpoint. On a successful reply the list
 * is refilled in place and the adapter refreshed. Otherwise a failure toast is shown.
 */
package com.example.kstxservice.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.PayRecordListAdapter;
import com.example.kstxservice.entity.PayRecordEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class PayRecordActivity extends Activity{

	private TopBar topBar;
	private ListView lv;
	private UserEntity user;
	private FamilyLiteOrm mDatabase;
	private PayRecordListAdapter adapter;
	/**
	 * Shared with the adapter, so it is cleared and refilled rather than replaced, and the adapter
	 * keeps seeing the same instance.
	 */
	private List<PayRecordEntity> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_record);
		// The order matters: initView finds topBar before initData configures it, and initData
		// sets user, list and adapter before getPayRecord reads and fills them.
		initView();
		initData();
		getPayRecord();
		ScreenUtil.setStatusBarBackground(0xFFF54343, false, this);
	}
	
	private void initView(){
		lv=(ListView) findViewById(R.id.titleList);
		topBar=(TopBar) findViewById(R.id.topBar);
	}
	
	private void initData(){
		mDatabase = new FamilyLiteOrm(this, "User.db");
		user=mDatabase.getUser(UserEntity.class);
		topBar.setTitleText("交易记录");
		topBar.setLeftVisibility(View.VISIBLE);
		topBar.setRightVisibility(View.INVISIBLE);
		topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
			
			@Override
			public void rightBtnClick() {
				
			}
			
			@Override
			public void leftBtnClick() {
				ScreenUtil.finishActivity(PayRecordActivity.this, true);
			}
		});
		this.list = new ArrayList<PayRecordEntity>();
		adapter = new PayRecordListAdapter(this,list);
		lv.setAdapter(adapter);
	}
	
	/**
	 * 获取交易记录
	 */
	public void getPayRecord(){
		new MyRequest("https://www.payservice.example/appWeiXin/selectOrder", HttpMethod.POST, this).setOtherErrorShowMsg("获取失败..").setNeedProgressDialog(true).setProgressMsg("获取中..")
		.addStringParameter("sys_account_id", user.getSys_account_id())
		.execute(new InternetCallBack<String>() {
			@Override
			public void onSuccess(String arg0) {
				JSONObject json = JSON.parseObject(arg0);
				// Only a true result flag leads to parsing the data field as a PayRecordEntity
				// array. Any other reply shows the same failure toast as onError.
				if(json.getBoolean("result")){
					List<PayRecordEntity> listResult = JSON.parseArray(json.getString("data"),PayRecordEntity.class);
					list.clear();
					list.addAll(listResult);
					adapter.notifyDataSetChanged();
				}else{
					MyToast.makeText(PayRecordActivity.this, "获取失败..", 0);
				}
			}
			@Override
			public void onError(Throwable arg0, boolean arg1) {
				MyToast.makeText(PayRecordActivity.this, "获取失败..", 0);
				// After the toast, the error is also passed to the base callback's own handling.
				super.onError(arg0, arg1);
			}
		});
	}
}
