/*
 * Shows the logged-in activity administrator's activities in a pull-to-refresh list and lets each
 * row open a bottom popup or start a WeChat payment. The stored admin record is read once in
 * initData, and getData and goToPay both need it to be non-null and to carry an account id. The
 * list created in setRecyclerViewAdapter is the adapter's data, and getData refills that same
 * instance in place. A broadcast whose action is this class's simple name triggers a reload.
 * onDestroy closes the DAO and unregisters that receiver.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.ActivityListRecyclerListAdater;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.entity.ActivityAdminUserEntity;
import com.example.kstxservice.entity.ActivityEntity;
import com.example.kstxservice.entity.PayModel;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.ui.wxapi.WXPayEntryActivity;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.dao.ActivityAdminUserDAOHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * @description: 活动列表
 */
public class ActivityRecycleListActivity extends BaseAppCompatActivity {

	private TopBar topBar;
	private PullLoadMoreRecyclerView recycler;
	private ActivityListRecyclerListAdater adapter;
	private ImageButton add;
	/**
	 * Shared with the adapter. getData clears and refills this one instance rather than replacing
	 * it, so the adapter keeps seeing the current rows.
	 */
	private List<ActivityEntity> list;
	private ActivityAdminUserDAOHelper userDAOHelper;
	/**
	 * Read once in initData. If it is null or lacks an account id, getData and goToPay show a
	 * login prompt instead of sending a request.
	 */
	private ActivityAdminUserEntity user;
	@Override
	protected void setView() {
		setContentView(R.layout.activity_recycle_list);
		// Paints the status bar opaque red.
		ScreenUtil.setStatusBarBackground(0xFFF54343,false,this);
	}

	@Override
	protected void initView() { 
		topBar = (TopBar) findViewById(R.id.topBar);
		recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
		add = (ImageButton) findViewById(R.id.add);
	}

	@Override
	protected void initData() {
		// Creates the WeChat API handle used by goToPay and the pay-button handler, so it must
		// exist before any row is clicked.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		userDAOHelper = new ActivityAdminUserDAOHelper(this);
		// Loads the admin record saved at login or registration.
		user = userDAOHelper.getUser();
		topBar.setTitleText("我的活动");
		topBar.setRightText("退出登录");
		topBar.setLeftVisibility(View.VISIBLE);
		topBar.setRightVisibility(View.VISIBLE);
		topBar.setTopBarClickListener(new TopBarClickListenerAbstract(){
			@Override
			public void leftBtnClick() {
				ScreenUtil.finishActivity(ActivityRecycleListActivity.this,true);
			}
			@Override
			public void rightBtnClick() {
				super.rightBtnClick();
				// Logging out deletes the stored admin record before the screen closes.
				userDAOHelper.deleteUser();
				finish();
			}
		});
	}

	@Override
	protected void addLisener() {
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			     Intent intent = new Intent(ActivityRecycleListActivity.this,ApplyActivityInfoActivity.class);
				 // Passes this class's simple name, which is the same string the receiver below
				 // filters on.
				 intent.putExtra("BroadcastReceiver", ActivityRecycleListActivity.class.getSimpleName());
			     startActivity(intent);
			}
		});
	}

	@Override
	protected void executeMoreMethod() {
		// Must run before getData, because it creates the list and adapter that the request's
		// success callback writes into.
		setRecyclerViewAdapter();
		getData();
		registerMusicBroadCast();
	}
    
	/**
	 * Set in registerMusicBroadCast. onDestroy unregisters it only when it is non-null.
	 */
	LabelBroadcastReceiver labelBroadcastReceiver;
	public void registerMusicBroadCast() {
		labelBroadcastReceiver = new LabelBroadcastReceiver(new BroadcastCallBackInterface(){
			@Override
			public void labelOnReceive(Context context, Intent intent) {
				// Only broadcasts carrying need_refresh=true reload. The scroll target is the last
				// index of the list as it is now, which is -1 when the list is empty.
				if (intent.getBooleanExtra("need_refresh", false)) {
					getData();
			        smoothMoveToPosition(recycler.getRecyclerView(),list.size()-1);
				}
			}
		},this);
		IntentFilter intentFilter = new IntentFilter();
		// The action is the plain string "ActivityRecycleListActivity", matching the extra that
		// launched screens receive.
		intentFilter.addAction(ActivityRecycleListActivity.class.getSimpleName());
		registerReceiver(labelBroadcastReceiver, intentFilter);
	}

	private void setRecyclerViewAdapter() {
		// A grid with one column gives a plain vertical list.
		recycler .setGridLayout(1);
		recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
			@Override
			public void onRefresh() {
				getData();
			}

			@Override
			public void onLoadMore() {
				// Load-more only stops the indicator, since push loading is disabled below and
				// everything arrives in one request.
				recycler.setPullLoadMoreCompleted(); 
			}
		});
		recycler.setPushRefreshEnable(false);//上拉加载
		recycler.setPullRefreshEnable(true);//下拉刷新
		list = new ArrayList<>();
		adapter =new ActivityListRecyclerListAdater(this, list);
		adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
			@Override
			public void onItemClick(View view, int postion) {
				// A row tap opens the action popup for that row's entity.
				showPopueWindow(list.get(postion));
			}
		});
		adapter.setPayViewItemClickL(new MyRecyclerViewItemClickL() {
			@Override
			public void onItemClick(View view, int postion) {
				//判断是否支持微信支付sdk
				if(api.getWXAppSupportAPI() >= 570425345){
					
				}
				// Support and login checks happen inside goToPay.
				goToPay(list.get(postion));
			}
		});
		recycler.setAdapter(adapter);
	}
	
	private void showPopueWindow(final ActivityEntity activityEntity) {
		View popView = View.inflate(this, R.layout.space_mannager_popuewindow,
				null);
		
		Button detail = (Button) popView.findViewById(R.id.weixin_pay);
		Button works = (Button) popView.findViewById(R.id.integral);
		Button bt_cancle = (Button) popView.findViewById(R.id.btn_pop_cancel);

		// The popup is full screen width and two thirds of the screen height. The multiply comes
		// first, so a 1921 px tall screen gives 3842/3 = 1280 px.
		int weight = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels*2/3;
		final PopupWindow popupWindow = new PopupWindow(popView, weight, height);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		// Focusable together with outside-touchable lets a tap outside the popup close it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		
		detail.setText("活动信息");
		works.setText("查看作品");
		// The works button appears only when the audit status is exactly "3". Calling equals on
		// the literal keeps a null status from throwing.
		if("3".equals(activityEntity.getAudit_status())){
			works.setVisibility(View.VISIBLE);
		}else {
			works.setVisibility(View.GONE);
		}
		
		detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityRecycleListActivity.this,AdminActivityInfoAndEditActivity.class);
				intent.putExtra("data", activityEntity);
				intent.putExtra("isNeedRightnTitleNvigationButton", false);
				// Lets the edit screen know which broadcast action reaches this list.
				intent.putExtra("BroadcastReceiver", ActivityRecycleListActivity.this.getClass().getSimpleName());
				startActivity(intent);
				popupWindow.dismiss();
				popupWindow.dismiss();
			}
		});
		works.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityRecycleListActivity.this,ActitvityWorksActivity.class);
				intent.putExtra("data", activityEntity);
				intent.putExtra("isNeedRightnTitleNvigationButton", false);
				startActivity(intent);
				popupWindow.dismiss();
			}
		});
		bt_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// Every dismissal path, including button taps and outside touches, restores full window
		// opacity.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the activity to half opacity while the popup is shown.
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);

		// Anchored at the bottom of the window, raised 10 px.
		popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 10);
	}

	private IWXAPI api;
	public void goToPay(final ActivityEntity activityEntity){
		// Compares the installed WeChat app's supported API level against a fixed minimum.
		boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
		if (!isPaySupported) {
			MyToast.makeText(ActivityRecycleListActivity.this, "不具备支付能力，请确认手机是否安装微信", 0);
		}else if(user==null||StrUtil.isEmpty(user.getActivity_account_id())){
			MyToast.makeText(ActivityRecycleListActivity.this, "请先登录", 0);
		}else {

			// Asks the server to create an order for this account and activity, sending the
			// entity's money value as the price.
			new MyRequest("https://www.appserver.example/appWeiXin/activityNumber", HttpMethod.POST, this)
					.setOtherErrorShowMsg("支付失败..")
					.setNeedProgressDialog(true).setProgressMsg("支付中..")
					.addStringParameter("activity_account_id",user.getActivity_account_id())
					.addStringParameter("activity_id",activityEntity.getActivity_id())
					.addStringParameter("price",activityEntity.getMoney())
					.execute(new InternetCallBack<String>(){
						@Override
						public void onSuccess(String arg0) {
							JSONObject json = JSON.parseObject(arg0);
							// On result=true, the data field is parsed into the signed payment
							// parameters.
							if (json.getBoolean("result")){
								PayModel payModel = JSON.parseObject(json.getString("data"), PayModel.class);
								// The order id is kept in the static MyApplication.orderID so it
								// outlives this screen.
								MyApplication.orderID = payModel.getOrderID();
								try {
									if (payModel != null) {
										if (json != null) {// 如果返回的json不为null
											if (json != null) {// 获取预支付订单的id，页面跳转并进行微信支付
												// Hands WXPayEntryActivity this screen's simple
												// name, the same action the list's receiver listens
												// for.
												WXPayEntryActivity.setBroadcastReceiver(ActivityRecycleListActivity.class.getSimpleName());
												// Copies each server-provided, pre-signed field into
												// the request, then sendReq passes it to the WeChat
												// app.
												PayReq req = new PayReq();
												req.appId = payModel.getAppid();
												req.partnerId = payModel.getPartnerid();
												req.prepayId = payModel.getPrepayid();
												req.nonceStr = payModel.getNoncestr();
												req.timeStamp = payModel.getTimestamp();
												req.packageValue = payModel.getPackAge();
												req.sign = payModel.getSign();
												api.sendReq(req);
											}
											else {
												Log.d("PAY_GET", "返回错误" + json.getString("retmsg"));
											}
										}
										else {
											Log.d("PAY_GET", "服务器请求错误");
										}
									}
								} catch (Exception e) {
									Log.e("PAY_GET", "异常：" + e.getMessage());
								}
							}else {
								// On result=false, the server's own message is shown.
								MyToast.makeText(ActivityRecycleListActivity.this, json.getString("message"), 0);
							}
						}
						@Override
						public void onError(Throwable arg0, boolean arg1) {
							// Shows a payment-failure toast, then falls back to the base error
							// handling.
							MyToast.makeText(ActivityRecycleListActivity.this, "支付失败..", 0);
							super.onError(arg0, arg1);
						}
					});
		}

	}
	
	private void getData() {
		// Without a login, only a prompt is shown and the list is left unchanged.
		if(user!=null&&!StrUtil.isEmpty(user.getActivity_account_id())){
			new MyRequest("https://www.appserver.example/appActivity/selectActivityAccountAllActivity", HttpMethod.POST, this)
			.setNeedProgressDialog(true).setProgressMsg("加载中..")
			.setOtherErrorShowMsg("加载失败")
			.addStringParameter("activity_account_id",user.getActivity_account_id())
			.addStringParameter("type","1")
			.execute(new InternetCallBack<String>(){
				@Override
				public void onSuccess(String arg0) {
					JSONObject obj = JSON.parseObject(arg0);
					if(obj.getBoolean("result")){
						List<ActivityEntity> listResult = JSON.parseArray(obj.getString("data"), ActivityEntity.class);
						// Clear then addAll replaces the rows while keeping the instance the
						// adapter holds.
						list.clear();
						list.addAll(listResult);
						adapter.notifyDataSetChanged();
					}
				}
				@Override
				public void onFinished() {
					super.onFinished();
					// Placed in onFinished so the pull-to-refresh indicator stops on failure as
					// well as success.
					recycler.setPullLoadMoreCompleted();
				}
			});
		}else {
			MyToast.makeText(this, "请先登录", 0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper opened in initData.
		if (userDAOHelper!=null) {
			userDAOHelper.closeDB();
		}
		if (labelBroadcastReceiver!=null) {
			unregisterReceiver(labelBroadcastReceiver);
		}
	}
}
