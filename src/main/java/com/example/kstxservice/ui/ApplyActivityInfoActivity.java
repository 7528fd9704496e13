/*
 * Collects an activity application in two scrolling steps and posts it to the server. Step one
 * takes a banner image, the names, start and end dates, the chosen item types and the organizer's
 * contacts. The banner is uploaded first and its remote URL is kept in imgQiNiuUrl. Step two takes
 * the description, rules, award text and appraisal text. The next and save buttons re-run the
 * validators before switching steps or posting, and back navigation returns from step two to step
 * one before leaving. Sponsors are chosen on another screen that reports back through a broadcast
 * whose action is this class's simple name; a successful post notifies the launching screen the
 * same way.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.entity.ActivityAdminUserEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.QiNiuHelper;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.dao.ActivityAdminUserDAOHelper;
import com.example.kstxservice.viewutils.CountEditText;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.Date;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 活动申请-添加活动信息
 */
public class ApplyActivityInfoActivity extends BaseAppCompatActivity{
	private TopBar topBar;
	private ImageView img;
	private ConstraintLayout main;
	private TextView activity_time_start_tv, activity_time_end_tv,activity_sponsor_name_tt;
	private RelativeLayout add_img_info_rl,activity_time_start_rl, activity_time_end_rl,activity_sponsor_name_rl;
	private Button next_step,save ;
	private EditText activity_name_et,activity_sample_name_et,activity_company_name_et,activity_company_url_et,activity_principal_name_et;
	private EditText activity_principal_phone_et,activity_rule,activity_award_rule,activity_appraise_method;
	private ScrollView previous_step_sv,next_step_sv;
	private CheckBox story_cb,video_cb,photo_cb,audio_cb;
	private CountEditText activity_desc;
	/**
	 * Remote URL of the uploaded banner. It stays empty until onFileUpdateSuccess sets it, and
	 * step one cannot pass while it is empty.
	 */
	private String imgQiNiuUrl;
	private ActivityAdminUserDAOHelper userDAOHelper;
	private ActivityAdminUserEntity user;
	/**
	 * Listens for the sponsor screen's result. It is registered in registerMusicBroadCast and
	 * unregistered in onDestroy only when non-null.
	 */
	LabelBroadcastReceiver labelBroadcastReceiver;
	/**
	 * Sponsor id text received from the sponsor screen. It starts empty, is handed back to that
	 * screen under data, and is posted as sponsor_id.
	 */
	private String sponsorIds = "";

	@Override
	public void setView() {
		setContentView(R.layout.activity_apply_info);
	}

	@Override
	protected void initView() {
		topBar = (TopBar) findViewById(R.id.topBar);
		img = (ImageView) findViewById(R.id.img);
		main = (ConstraintLayout) findViewById(R.id.main);
		activity_time_start_tv = (TextView) findViewById(R.id.activity_time_start_tv);
		activity_time_end_tv = (TextView) findViewById(R.id.activity_time_end_tv);
		activity_sponsor_name_tt = (TextView) findViewById(R.id.activity_sponsor_name_tt);
		add_img_info_rl = (RelativeLayout) findViewById(R.id.add_img_info_rl);
		activity_time_start_rl = (RelativeLayout) findViewById(R.id.activity_time_start_rl);
		activity_time_end_rl = (RelativeLayout) findViewById(R.id.activity_time_end_rl);
		activity_sponsor_name_rl = (RelativeLayout) findViewById(R.id.activity_sponsor_name_rl);
		next_step = (Button) findViewById(R.id.next_step);
		activity_name_et = (EditText) findViewById(R.id.activity_name_et);
		activity_sample_name_et = (EditText) findViewById(R.id.activity_sample_name_et);
		activity_company_name_et = (EditText) findViewById(R.id.activity_company_name_et);
		activity_company_url_et = (EditText) findViewById(R.id.activity_company_url_et);
		activity_principal_name_et = (EditText) findViewById(R.id.activity_principal_name_et);
		activity_principal_phone_et = (EditText) findViewById(R.id.activity_principal_phone_et);
		previous_step_sv = (ScrollView) findViewById(R.id.previous_step_sv);
		story_cb = (CheckBox) findViewById(R.id.story_cb);
		video_cb = (CheckBox) findViewById(R.id.video_cb);
		photo_cb = (CheckBox) findViewById(R.id.photo_cb);
		audio_cb = (CheckBox) findViewById(R.id.audio_cb);
		next_step_sv = (ScrollView) findViewById(R.id.next_step_sv);
		save = (Button) findViewById(R.id.save);
		activity_desc = (CountEditText) findViewById(R.id.activity_desc);
		activity_rule = (EditText) findViewById(R.id.activity_rule);
		activity_award_rule = (EditText) findViewById(R.id.activity_award_rule);
		activity_appraise_method = (EditText) findViewById(R.id.activity_appraise_method);
	}

	@Override
	protected void initData() {
		userDAOHelper = new ActivityAdminUserDAOHelper(this);
		// The stored admin user may be null, so canToCommit checks it before addData reads its
		// account id.
		user = userDAOHelper.getUser();
		topBar.setTitleText("活动申请");
		topBar.setLeftVisibility(View.VISIBLE);
		topBar.setRightVisibility(View.INVISIBLE);
		topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
			@Override
			public void leftBtnClick() {
				// Uses the same path as the hardware back key, so the title bar's left button also
				// steps back before leaving.
				onFinish();
			}
		});
	}

	@Override
	protected void addLisener() {
		img.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {
			goToSelectPhoto(1);
		}});
		activity_time_start_rl.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {
			selectDate(new DialogCallBackAbstract() {
				@Override
				public void callBackMsg(String data) {
					// The picked date text is shown as-is; canToNext later parses it, and addData
					// appends a time of day to it.
					activity_time_start_tv.setText(data);
				}
			},activity_time_start_tv,main);
		}});
		activity_time_end_rl.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {
			selectDate(new DialogCallBackAbstract() {
				@Override
				public void callBackMsg(String data) {
					activity_time_end_tv.setText(data);
				}
			},activity_time_end_tv,main);
		}});
		activity_sponsor_name_rl.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {
			Intent intent = new Intent(ApplyActivityInfoActivity.this,SponsorActivity.class);
			intent.putExtra("data", sponsorIds);
			// Tells the sponsor screen which broadcast action to answer on. It matches the action
			// registered in registerMusicBroadCast.
			intent.putExtra("BroadcastReceiver", ApplyActivityInfoActivity.class.getSimpleName());
			intent.putExtra("title", "赞助商");
			startActivity(intent);
		}});
		next_step.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {
			// Step two opens only when every step-one field passes; the first failing check shows
			// its toast and stops.
			if (!canToNext()) return;
			setStepShowOrHide(next_step_sv);
		}});
		save.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {
			// Both validators run because the user can return to step one and clear fields after
			// passing it. canToCommit also ensures user is non-null before addData dereferences
			// it.
			if (!canToNext()) return;
			if (!canToCommit()) return;
			addData();
		}});
	}

	/**判断是否满足填写第一步数据的要求*/
	private boolean canToNext(){
		if (StrUtil.isEmpty(imgQiNiuUrl)) {
			MyToast.makeText(ApplyActivityInfoActivity.this, "请添加活动图片",Toast.LENGTH_SHORT);
			return false;
		}
		if (StrUtil.isEmpty(activity_name_et.getText().toString())) {
			MyToast.makeText(ApplyActivityInfoActivity.this, "请填写不超过15个字的活动名称",Toast.LENGTH_SHORT);
			return false;
		}
		if (StrUtil.isEmpty(activity_sample_name_et.getText().toString())) {
			MyToast.makeText(ApplyActivityInfoActivity.this, "请填写不超过5个字的活动简称",Toast.LENGTH_SHORT);
			return false;
		}
		if (StrUtil.isEmpty(activity_time_start_tv.getText().toString())) {
			MyToast.makeText(ApplyActivityInfoActivity.this, "请添加开始时间",Toast.LENGTH_SHORT);
			return false;
		}
		if (StrUtil.isEmpty(activity_time_end_tv.getText().toString())) {
			MyToast.makeText(ApplyActivityInfoActivity.this, "请添加结束时间",Toast.LENGTH_SHORT);
			return false;
		}
		// Compares whole days, so an end date equal to the start date passes and only an earlier
		// one fails.
		if (DateUtils.getDateByNoHour(activity_time_end_tv.getText().toString()).getTime()<DateUtils.getDateByNoHour(activity_time_start_tv.getText().toString()).getTime()) {
			MyToast.makeText(ApplyActivityInfoActivity.this, "结束时间不能小于开始时间",Toast.LENGTH_SHORT);
			return false;
		}
		// Appending 23:59:59 lets an activity that ends today pass: today's end-of-day is still
		// later than now at any hour, while yesterday's date fails.
		if (DateUtils.getDate(activity_time_end_tv.getText().toString()+" 23:59:59").getTime()<new Date().getTime()) {
			MyToast.makeText(ApplyActivityInfoActivity.this, "结束时间不能小于现在时间",Toast.LENGTH_SHORT);
			return false;
		}
		// With no item type checked the scope is empty, and it is rejected here.
		if (StrUtil.isEmpty(getActivityScope())) {
			MyToast.makeText(ApplyActivityInfoActivity.this, "请选则活动项目",Toast.LENGTH_SHORT);
			return false;
		}
		if (StrUtil.isEmpty(activity_company_name_et.getText().toString())) {
			MyToast.makeText(ApplyActivityInfoActivity.this, "请填写主办方名称",Toast.LENGTH_SHORT);
			return false;
		}
		if (StrUtil.isEmpty(activity_principal_name_et.getText().toString())) {
			MyToast.makeText(ApplyActivityInfoActivity.this, "请填写负责人名称",Toast.LENGTH_SHORT);
			return false;
		}
		if (StrUtil.isEmpty(activity_principal_phone_et.getText().toString())) {
			MyToast.makeText(ApplyActivityInfoActivity.this, "请填写负责人联系方式",Toast.LENGTH_SHORT);
			return false;
		}
		return true;
	}
	
	/**判断是否满足填写第二步数据的要求*/
	private boolean canToCommit(){
		// Login is checked first so that addData never reads the account id from a missing user.
		if (user == null || StrUtil.isEmpty(user.getActivity_account_id())) {
			MyToast.makeText(ApplyActivityInfoActivity.this, "请先登录",Toast.LENGTH_SHORT);
			return false;
		}
		if (StrUtil.isEmpty(activity_desc.getText().toString())) {
			MyToast.makeText(ApplyActivityInfoActivity.this, "请输入活动简介",Toast.LENGTH_SHORT);
			return false;
		}
		if (StrUtil.isEmpty(activity_rule.getText().toString())) {
			MyToast.makeText(ApplyActivityInfoActivity.this, "请输入活动规则",Toast.LENGTH_SHORT);
			return false;
		}
		if (StrUtil.isEmpty(activity_award_rule.getText().toString())) {
			MyToast.makeText(ApplyActivityInfoActivity.this, "请输入奖励方法",Toast.LENGTH_SHORT);
			return false;
		}
		if (StrUtil.isEmpty(activity_appraise_method.getText().toString())) {
			MyToast.makeText(ApplyActivityInfoActivity.this, "请输入评比方法",Toast.LENGTH_SHORT);
			return false;
		}
		return true;
	}
	
	/**获取活动范围*/
	private String getActivityScope(){
		// Appends codes in a fixed order (story=1, photo=2, video=3, audio=4), then drops the
		// trailing comma. Checking story and video gives "1,3", and checking none gives an empty
		// string.
		StringBuffer stringBuffer = new StringBuffer();
		if (story_cb.isChecked()) stringBuffer.append("1").append(",");
		if (photo_cb.isChecked()) stringBuffer.append("2").append(",");
		if (video_cb.isChecked()) stringBuffer.append("3").append(",");
		if (audio_cb.isChecked()) stringBuffer.append("4").append(",");
		if (stringBuffer.length() > 0) stringBuffer.deleteCharAt(stringBuffer.length()-1);
		return stringBuffer.toString();
	}
	
	private void addData(){
		// The start and end dates get 00:00:00 and 23:59:59 appended so the posted range covers
		// both whole days, matching the end-of-day comparison in canToNext. Name, short name and
		// website pass through StrUtil.getEmptyStrByNoEnter, while the long texts are sent
		// unchanged.
		new MyRequest("http://www.activity-host.example/appActivity/insertActivity", HttpMethod.POST, ApplyActivityInfoActivity.this)
		.setNeedProgressDialog(true).setProgressMsg("添加中..").setOtherErrorShowMsg("添加失败")
		.addStringParameter("activity_account_id", user.getActivity_account_id())
		.addStringParameter("activity_name", StrUtil.getEmptyStrByNoEnter(activity_name_et.getText().toString()))
		.addStringParameter("activities_for_short", StrUtil.getEmptyStrByNoEnter(activity_sample_name_et.getText().toString()))
		.addStringParameter("activity_desc", activity_desc.getText().toString())
		.addStringParameter("activity_rule", activity_rule.getText().toString())
		.addStringParameter("sponsor_website", StrUtil.getEmptyStrByNoEnter(activity_company_url_et.getText().toString()))
		.addStringParameter("activity_picture", imgQiNiuUrl)
		.addStringParameter("reward_rule", activity_award_rule.getText().toString())
		.addStringParameter("activity_scope", getActivityScope())
		.addStringParameter("start_time", activity_time_start_tv.getText().toString()+" 00:00:00")
		.addStringParameter("end_time", activity_time_end_tv.getText().toString()+" 23:59:59")
		.addStringParameter("appraise_rule", activity_appraise_method.getText().toString())
		.addStringParameter("activity_contact", activity_principal_name_et.getText().toString())
		.addStringParameter("activity_contact_phone", activity_principal_phone_et.getText().toString())
		.addStringParameter("organizer", activity_company_name_et.getText().toString())
		.addStringParameter("sponsor_id", sponsorIds)
		.execute(new InternetCallBack<String>() {
			@Override
			public void onSuccess(String arg0) {
				// The reply is read as a JSON object and its message is always shown. Only result
				// true notifies the caller and closes the screen, so a refused application leaves
				// the form filled for correction.
				JSONObject obj = JSON.parseObject(arg0);
				MyToast.makeText(ApplyActivityInfoActivity.this, obj.getString("message"),Toast.LENGTH_SHORT);
				if (obj.getBoolean("result")) {
					sendMyBroadcast();
					finish();
				}
			}
			@Override
			public void onFinished() {
				super.onFinished();
			}
		});
	}
	
	@Override
	protected void executeMoreMethod() {
		// Registers the sponsor receiver and starts on step one with step two hidden.
		registerMusicBroadCast();
		setStepShowOrHide(previous_step_sv);
	}
	
	/**发送自己的广播*/
	public void sendMyBroadcast(){
		// The launching screen names its own receiver action in this extra. If there is none,
		// nothing is broadcast.
		String action = getIntent().getStringExtra("BroadcastReceiver");
		if ( !StrUtil.isEmpty(action)) {
			Intent intent = new Intent();
			intent.setAction(action);
			intent.putExtra("need_refresh", true);
			sendBroadcast(intent);
		}
	}
	
	/**
	 * 注册赞助商选择结果的广播监听
	 */
	public void registerMusicBroadCast(){
		labelBroadcastReceiver = new LabelBroadcastReceiver(new BroadcastCallBackInterface() {
			@Override
			public void labelOnReceive(Context context, Intent intent) {
				// Only results flagged need_refresh are applied. The id replaces sponsorIds, which
				// is later posted, and data is the label shown to the user.
				if(intent.getBooleanExtra("need_refresh", false)){
					sponsorIds = intent.getStringExtra("id");
					activity_sponsor_name_tt.setText(intent.getStringExtra("data"));
				}
			}
		}, this);
		IntentFilter intentFilter = new IntentFilter();  
		// The action is the simple class name, the same string put into the sponsor intent, so the
		// two must stay identical or results are never received.
		intentFilter.addAction(ApplyActivityInfoActivity.class.getSimpleName());
        registerReceiver(labelBroadcastReceiver, intentFilter);
	}
	
	/**
	 * 隐藏或是显示步骤视图
	 * @param showView 要显示的步骤视图
	 */
	private void setStepShowOrHide(ScrollView showView){
		// Exactly one step view is visible: passing previous_step_sv shows step one, and any other
		// view shows step two.
		if (previous_step_sv == showView) {
			previous_step_sv.setVisibility(View.VISIBLE);
			next_step_sv.setVisibility(View.GONE);
		}else{
			previous_step_sv.setVisibility(View.GONE);
			next_step_sv.setVisibility(View.VISIBLE);
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PictureConfig.CHOOSE_REQUEST://选择成功
				// Only the first selected item's compressed path is used for the banner; a null or
				// empty result leaves the image unchanged.
				List<LocalMedia> listResultPhoto = PictureSelector.obtainMultipleResult(data);
				if (listResultPhoto != null && listResultPhoto.size() > 0) {
					setViewImgAndUpdateImgToQiNiu(imgQiNiuUrl,listResultPhoto.get(0).getCompressPath(), img,
							null,R.drawable.activity_banner_1080);
				}
				break;
			}
		}
	}

	@Override
	public void onFileUpdateSuccess(String qiNiuUrl,View view) {
		// Stores the uploaded URL, which canToNext requires and addData posts, and hides the
		// add-image prompt.
		add_img_info_rl.setVisibility(View.GONE);
		imgQiNiuUrl = qiNiuUrl;
	}
	
	@Override
	public void onFileUpdateFalse(String filePath) {
		if (StrUtil.isEmpty(imgQiNiuUrl)) {
			add_img_info_rl.setVisibility(View.GONE);
		}else{
			add_img_info_rl.setVisibility(View.VISIBLE);
		}
		super.onFileUpdateFalse(filePath);
	}
	

	
	
	
	@Override
	public void onBackPressed() {
		onFinish();
	}
	/**
	 * 退出界面
	 */
	public void onFinish(){
		// While step two is shown, back only returns to step one and keeps all input.
		if (next_step_sv.getVisibility() == View.VISIBLE) {
			setStepShowOrHide(previous_step_sv);
		}else{
			// A banner that was uploaded but not yet submitted is deleted remotely before leaving.
			// The screen closes whether the delete succeeds or fails.
			if (!StrUtil.isEmpty(imgQiNiuUrl)) {
				QiNiuHelper qiNiuHelper = new QiNiuHelper(ApplyActivityInfoActivity.this);
				qiNiuHelper.goToDeleteFile(qiNiuHelper.new QiNiuLisener() {
					@Override
					public void deleteFileSuccess(String msg) {
						ScreenUtil.finishActivity(ApplyActivityInfoActivity.this,true);
					}
					@Override
					public void deleteFileFalse(String msg) {
						ScreenUtil.finishActivity(ApplyActivityInfoActivity.this,true);
					}
				}, imgQiNiuUrl);
			}else{
				ScreenUtil.finishActivity(ApplyActivityInfoActivity.this,true);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database helper opened in initData and unregisters the receiver, so no
		// registration outlives the activity.
		if (userDAOHelper != null) userDAOHelper.closeDB();
		if (labelBroadcastReceiver != null) unregisterReceiver(labelBroadcastReceiver);
	}
	
	
	

}
