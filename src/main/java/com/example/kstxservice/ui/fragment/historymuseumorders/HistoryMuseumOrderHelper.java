/*
 * Holds the order actions shared by the customer side and the historiographer side of the order
 * list and order detail screens: WeChat payment, accepting, refusing and finishing orders,
 * confirming completion with an SMS code, and opening the contract, pay, evaluation and re-entrust
 * screens. Most actions post to the server through MyRequest. When the reply carries an order with
 * a non-empty orders_id, they broadcast it under "historymuseumorderentity_broadcast_intentfilter"
 * with need_refresh set to true, so listening screens can refresh. Payment has two stages: goToPay
 * hands WXPayEntryActivity the action name that registerMyBroadcast built, and when that action
 * comes back with an order number, getHistoryMuseumOrderEntityAfterPay queries the outcome and
 * broadcasts the order. For this reason registerMyBroadcast must run before goToPay, and onDestory
 * undoes it. A userType of 1 means the customer side and 2 means the historiographer side.
 */
package com.example.kstxservice.ui.fragment.historymuseumorders;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.entity.ContractEntity;
import com.example.kstxservice.entity.HistoryMuseumOrderEntity;
import com.example.kstxservice.entity.PayModel;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyDialog;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.ContractActivity;
import com.example.kstxservice.ui.CreateAndEditConstuctionHistoryMuseumActivity;
import com.example.kstxservice.ui.HistoryMuseumOrderPayActivity;
import com.example.kstxservice.ui.HistoryMuseumOrdersEvaluateActivity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.PwdEditText;
import com.example.kstxservice.ui.panel.TimeButton;
import com.example.kstxservice.ui.wxapi.WXPayEntryActivity;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.rsa.RSAUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.xutils.http.HttpMethod;

/**
 * 
* @ClassName: HistoryMuseumOrderHelper
* @Description: (用户端与已史官端-我的订单列表,订单详情共用页面功能类)
 */
public class HistoryMuseumOrderHelper {

	/**
	 * Receiver for the payment-return action. It stays null until registerMyBroadcast runs, and
	 * the null check there limits registration to one time per helper.
	 */
	BroadcastReceiver registerReceiver;
	/**
	 * Action name that the receiver listens for. registerMyBroadcast fills it in, and goToPay
	 * passes it to WXPayEntryActivity, so the sender and the receiver use the same string.
	 */
	String PAY_SUCCESS_BROADCAST_ACTION = "";
	/**
	 * Used for requests that need a Context, for DataCache lookups and for starting screens, while
	 * activity is used for requests, broadcasts and toasts.
	 */
	private Context context;

	private Activity activity;

	/**
	 * Both references are stored as given and are used side by side by nearly every method, so
	 * both should refer to the same host screen.
	 */
	public HistoryMuseumOrderHelper(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
	}

	public void registerMyBroadcast() {
		if (registerReceiver == null) {
			// The host's simple class name is added to the end of the action, so hosts of
			// different classes each listen on their own action. For example, a host class named
			// OrderDetailActivity would listen on
			// "pay_success_broadcast_intentfilterOrderDetailActivity".
			PAY_SUCCESS_BROADCAST_ACTION = "pay_success_broadcast_intentfilter" + activity.getClass().getSimpleName();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(PAY_SUCCESS_BROADCAST_ACTION);
			registerReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {

					// The "id" extra carries the order number. An empty or null value is ignored,
					// so no query is made.
					if (intent.getAction().equals(PAY_SUCCESS_BROADCAST_ACTION)) {
						String orderNumber = intent.getStringExtra("id");
						if (!StrUtil.isEmpty(orderNumber))
							getHistoryMuseumOrderEntityAfterPay(orderNumber); // 如果回调id不为空,则取订单详情
					}

				}
			};
			// The receiver is assigned before this check, so when context is null nothing is
			// registered and later calls do not try again.
			if (context != null) {
				context.registerReceiver(registerReceiver, intentFilter);
			}
		}

	}

	/**
	 * Call this from the host's destroy step. It removes the payment receiver and closes the
	 * shared dialog held by MyDialog.
	 */
	public void onDestory() {

		unRegisterMyBroadcast();
		MyDialog.cancelDilog();
	}

	/**
	 * Does nothing when registerMyBroadcast never created a receiver.
	 */
	public void unRegisterMyBroadcast() {
		if (registerReceiver != null)
			activity.unregisterReceiver(registerReceiver);
	}

	/**
	 * 
	 * @Title: goToPay
	 * @Description: (去支付)
	 * @param historyMuseumOrderEntity
	 */
	public void goToPay(HistoryMuseumOrderEntity historyMuseumOrderEntity) {

		/*********************************** 微信支付 **********************************************/

		IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
		// The app id is registered before the capability check. The supported API level of the
		// installed WeChat is then compared with a fixed minimum, and below that minimum only a
		// toast is shown and no order is created.
		api.registerApp("YOUR_WX_APP_ID");
		boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
		if (!isPaySupported) {
			showToast("不具备支付能力，请确认手机是否安装微信");
		} else {
			// The server request runs only when DataCache.userIsNullJump returns false.
			if (!DataCache.userIsNullJump(context, true)) {
				// 创建微信支付订单
				MyRequest myRequest = new MyRequest("http://api.service.example/appWeiXin/historyOrdersNumber", HttpMethod.POST, activity).setOtherErrorShowMsg("支付失败..").setNeedProgressDialog(true).setProgressMsg("支付中..");
				myRequest.addStringParameter("orders_id", historyMuseumOrderEntity.getOrders_id());
				myRequest.addStringParameter("sys_account_id", DataCache.getUserID(context));
				myRequest.addStringParameter("construction_agent_id", historyMuseumOrderEntity.getConstruction_agent_id());
				myRequest.execute(new InternetCallBack<String>() {

					@Override
					public void onSuccess(String response) {

						JSONObject json = JSON.parseObject(response);
						// On a false result the server's own message is shown. On a true result
						// the data string is parsed into PayModel.
						if (json.getBoolean("result")) {
							PayModel payModel = JSON.parseObject(json.getString("data"), PayModel.class);
							if (payModel != null) {
								// The order id from the reply is kept in MyApplication.orderID
								// before the payment request is sent.
								MyApplication.orderID = payModel.getOrderID();
								try {
									// 注册返回广播接收者
									WXPayEntryActivity.setBroadcastReceiver(PAY_SUCCESS_BROADCAST_ACTION);

									// Each PayReq field is copied one-to-one from PayModel. None
									// is computed on the client.
									PayReq req = new PayReq();
									req.appId = payModel.getAppid();
									req.partnerId = payModel.getPartnerid();
									req.prepayId = payModel.getPrepayid();
									req.nonceStr = payModel.getNoncestr();
									req.timeStamp = payModel.getTimestamp();
									req.packageValue = payModel.getPackAge();
									req.sign = payModel.getSign();
									api.sendReq(req);
								} catch (Exception e) {
									showToast("支付失败..");
								}

							} else {
								showToast("支付失败..");
							}

						} else {
							showToast(json.getString("message"));
						}
					}

					@Override
					public void onError(Throwable throwable, boolean isOnCallback) {
						// The toast appears first, and the default error handling then runs
						// through super.
						showToast("支付失败..");
						super.onError(throwable, isOnCallback);
					}

				});

			}
		}

	}

	/**
	 * 
	 * @Title: getHistoryMuseumOrderEntityAfterPay
	 * @Description: (这里进行支付结果查询,看是否已经支付成功)
	 * @param number
	 */
	public void getHistoryMuseumOrderEntityAfterPay(String number) {
		// Called by the payment-return receiver with the order number. It asks the server for the
		// order's post-payment state, and a returned order with an orders_id is rebroadcast so the
		// screens refresh.
		MyRequest myRequest = new MyRequest("http://api.service.example/appHistoriographerOrders/userPayFinishSelectOrdersMessage", HttpMethod.POST, activity).setOtherErrorShowMsg("支付结果查询失败..").setNeedProgressDialog(true).setProgressMsg("支付结果查询中..");
		myRequest.addStringParameter("number", number);
		myRequest.execute(new InternetCallBack<String>() {

			@Override
			public void onSuccess(String response) {

				JSONObject json = JSON.parseObject(response);
				if (json.getBoolean("result")) {
					HistoryMuseumOrderEntity entity = JSON.parseObject(json.getString("data"), HistoryMuseumOrderEntity.class);
					if (entity != null && !StrUtil.isEmpty(entity.getOrders_id())) { // 发送广播
						Intent intent = new Intent();
						// Uses the same action and extras as accept, finish, refuse and
						// user-finish: need_refresh is true and the order entity is under "data".
						intent.setAction("historymuseumorderentity_broadcast_intentfilter");
						intent.putExtra("need_refresh", true);
						intent.putExtra("data", entity);
						activity.sendBroadcast(intent);
					} else {
						showToast("支付结果查询失败..");
					}
				} else {
					showToast(json.getString("message"));
				}
			}

			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
				showToast("支付结果查询失败");
				super.onError(throwable, isOnCallback);

			}
		});

	}

	/**
	 * 
	 * @Title: goAccpetOrder
	 * @Description: (接受订单)
	 * @param orders_id
	 */
	public void goAccpetOrder(String orders_id) {

		if (!DataCache.userIsNullJump(activity, true)) {
			// Accepts an order on the historiographer side by posting the account id and orders_id
			// to receiveOrder.
			MyRequest myRequest = new MyRequest("http://api.service.example/appHistoriographerOrders/receiveOrder", HttpMethod.POST, activity).setNeedProgressDialog(true).setProgressMsg("提交中．．").setOtherErrorShowMsg("操作失败");
			myRequest.addStringParameter("sys_account_id", DataCache.getUserID(context));
			myRequest.addStringParameter("orders_id", orders_id);
			myRequest.execute(new InternetCallBack<String>() {

				@Override
				public void onSuccess(String response) {

					ServerResultEntity sre = JSONObject.parseObject(response, ServerResultEntity.class);
					// The server message is shown whether the result is true or false. The refresh
					// broadcast follows only on success, and only when the returned order has an
					// orders_id.
					showToast(sre.getMessage());
					if (sre.isResult()) {
						HistoryMuseumOrderEntity result = JSON.parseObject(sre.getData(), HistoryMuseumOrderEntity.class);
						if (result != null && !StrUtil.isEmpty(result.getOrders_id())) {
							// 发送广播
							Intent intent = new Intent();
							intent.setAction("historymuseumorderentity_broadcast_intentfilter");
							intent.putExtra("need_refresh", true);
							intent.putExtra("data", result);
							activity.sendBroadcast(intent);

						}
					}
				}

				@Override
				public void onError(Throwable throwable, boolean isOnCallback) {
					// These overrides only delegate to InternetCallBack and add no behaviour.
					super.onError(throwable, isOnCallback);
				}

				@Override
				public void onFinished() {
					super.onFinished();
				}

			});
		}

	}

	/**
	 * 
	 * @Title: historiographerFinishOrder
	 * @Description: (已史官端点击完成)
	 * @param orders_id
	 */
	public void historiographerFinishOrder(String orders_id) {

		if (!DataCache.userIsNullJump(activity, true)) {
			// Follows the same pattern as goAccpetOrder, but posts to waitUserCompletion. This
			// moves the order to the state where it waits for the customer to confirm.
			MyRequest myRequest = new MyRequest("http://api.service.example/appHistoriographerOrders/waitUserCompletion", HttpMethod.POST, activity).setNeedProgressDialog(true).setProgressMsg("提交中．．").setOtherErrorShowMsg("操作失败");
			myRequest.addStringParameter("sys_account_id", DataCache.getUserID(context));
			myRequest.addStringParameter("orders_id", orders_id);
			myRequest.execute(new InternetCallBack<String>() {

				@Override
				public void onSuccess(String response) {

					ServerResultEntity sre = JSONObject.parseObject(response, ServerResultEntity.class);
					showToast(sre.getMessage());
					if (sre.isResult()) {
						HistoryMuseumOrderEntity result = JSON.parseObject(sre.getData(), HistoryMuseumOrderEntity.class);
						if (result != null && !StrUtil.isEmpty(result.getOrders_id())) {
							// 发送广播
							Intent intent = new Intent();
							intent.setAction("historymuseumorderentity_broadcast_intentfilter");
							intent.putExtra("need_refresh", true);
							intent.putExtra("data", result);
							activity.sendBroadcast(intent);

						}
					}

				}

				@Override
				public void onError(Throwable throwable, boolean isOnCallback) {
					super.onError(throwable, isOnCallback);
				}

				@Override
				public void onFinished() {
					super.onFinished();
				}

			});
		}

	}

	/**
	 * 
	 * @Title: historiographerRefuseOrder
	 * @Description: (已史官拒绝订单)
	 * @param orders_id
	 */
	public void historiographerRefuseOrder(String orders_id) {

		if (!DataCache.userIsNullJump(activity, true)) {
			// Follows the same pattern as goAccpetOrder, but posts to the refuse endpoint with the
			// same two parameters.
			MyRequest myRequest = new MyRequest("http://api.service.example/appHistoriographerOrders/historiographerRefuseReceiveOrders", HttpMethod.POST, activity).setNeedProgressDialog(true).setProgressMsg("提交中．．").setOtherErrorShowMsg("操作失败");
			myRequest.addStringParameter("sys_account_id", DataCache.getUserID(context));
			myRequest.addStringParameter("orders_id", orders_id);
			myRequest.execute(new InternetCallBack<String>() {

				@Override
				public void onSuccess(String response) {

					ServerResultEntity sre = JSONObject.parseObject(response, ServerResultEntity.class);
					showToast(sre.getMessage());
					if (sre.isResult()) {
						HistoryMuseumOrderEntity result = JSON.parseObject(sre.getData(), HistoryMuseumOrderEntity.class);
						if (result != null && !StrUtil.isEmpty(result.getOrders_id())) {
							// 发送广播
							Intent intent = new Intent();
							intent.setAction("historymuseumorderentity_broadcast_intentfilter");
							intent.putExtra("need_refresh", true);
							intent.putExtra("data", result);
							activity.sendBroadcast(intent);

						}
					}

				}

				@Override
				public void onError(Throwable throwable, boolean isOnCallback) {
					super.onError(throwable, isOnCallback);
				}

				@Override
				public void onFinished() {
					super.onFinished();
				}

			});
		}

	}

	/**
	 * Builds the customer's completion dialog on the shared MyDialog instance. The customer
	 * requests an SMS code, types four characters, and confirm sends them to userFinishOrder.
	 */
	public void showUserFinishOrderVerifyDialog(final String orderID) {

		final AlertDialog dialog = MyDialog.getMyDialog(context);
		if (!dialog.isShowing()) {
			// The dialog is shown before the window content is set, so that setContentView below
			// replaces the dialog's default layout.
			dialog.show();
		}
		Window window = dialog.getWindow();

		View contentView = View.inflate(context, R.layout.cancel_order_verify_dilog, null);
		ImageView cancel = (ImageView) contentView.findViewById(R.id.cancel);
		TextView msg_txt = (TextView) contentView.findViewById(R.id.msg_txt);
		final EditText verification_code = (EditText) contentView.findViewById(R.id.verification_code);
		TimeButton verification_code_bt = (TimeButton) contentView.findViewById(R.id.verification_code_bt);
		PwdEditText d4_pwd = (PwdEditText) contentView.findViewById(R.id.pwd);

		Button confirm = (Button) contentView.findViewById(R.id.confirm);

		// The prompt shows the user's phone number masked with "*" by
		// StrUtil.getPhoneSecretNumber.
		msg_txt.setText("为保障用户账户安全," + "将发送至您的手机" + StrUtil.getPhoneSecretNumber(DataCache.getUserPhone(context), "*"));

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (dialog.isShowing()) {
					dialog.dismiss();
					dialog.cancel();
				}
			}
		});
		// Any cancel, including the one from the close icon, releases the shared dialog through
		// MyDialog.cancelDilog.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

				MyDialog.cancelDilog();

			}
		});

		// 验证码获取按钮监听
		verification_code_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Code type "11" requests the code used for confirming completion.
				getUserFinishVerificationCode("11");
			}
		});

		// 提交按钮
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String verifyCode = verification_code.getText().toString().trim();
				// Only the trimmed length is checked. For example, " 1234 " becomes "1234" and is
				// submitted, while "123" shows the four-digit prompt.
				if (!StrUtil.isEmpty(verifyCode) && verifyCode.length() == 4)
					userFinishOrder(orderID, verifyCode);
				else
					showToast("请输入4位数的验证码");
			}
		});

		// AlertDialog sets FLAG_ALT_FOCUSABLE_IM when it holds no input view. Clearing the flag
		// lets the code field bring up the soft keyboard.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setContentView(contentView);
		WindowManager.LayoutParams lp = window.getAttributes();
		// An alpha of 0.97 makes the dialog slightly see-through, and a dimAmount of 0.7 sets how
		// dark the screen behind it becomes under FLAG_DIM_BEHIND.
		lp.alpha = 0.97f;
		lp.dimAmount = 0.7f;

		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.setWindowAnimations(R.style.DialogAnimation); // 添加动画

	}

	/**
	 * 
	 * @Title: getUserFinishVerificationCode
	 * @Description: (获取验证码,11是完成时的验证码)
	 * @param codeType
	 */
	public void getUserFinishVerificationCode(final String codeType) {

		// Sends the stored phone number and the code type. Only onSuccess is overridden, and it
		// shows the server message whatever the result is.
		MyRequest myRequest = new MyRequest("http://api.service.example/appregister/getVerification", HttpMethod.POST, activity).setNeedProgressDialog(true).setProgressMsg("正在获取验证码..").setOtherErrorShowMsg("获取验证码失败");
		myRequest.addStringParameter("phone", DataCache.getUserPhone(context));
		myRequest.addStringParameter("codeType", codeType);
		myRequest.execute(new InternetCallBack<String>() {

			@Override
			public void onSuccess(String response) {

				JSONObject obj = JSON.parseObject(response);
				showToast(obj.getString("message"));
			}
		});
	}

	/**
	 * 
	 * @Title: userFinishOrder
	 * @Description: (用户端点击完成)
	 * @param orders_id
	 * @param verifyCode
	 */
	public void userFinishOrder(String orders_id, String verifyCode) {

		if (!DataCache.userIsNullJump(activity, true)) {
			MyRequest myRequest = new MyRequest("http://api.service.example/appHistoriographerOrders/userValidation", HttpMethod.POST, activity).setNeedProgressDialog(true).setProgressMsg("提交中．．").setOtherErrorShowMsg("操作失败");

			// The phone number goes through RSAUtils.createRSAContent before it is sent as
			// numberOne, and the typed code is sent as numberTwo.
			myRequest.addStringParameter("numberOne", RSAUtils.createRSAContent(DataCache.getUserPhone(context)));
			myRequest.addStringParameter("numberTwo", verifyCode);
			myRequest.addStringParameter("orders_id", orders_id);

			myRequest.execute(new InternetCallBack<String>() {

				@Override
				public void onSuccess(String response) {

					ServerResultEntity sre = JSONObject.parseObject(response, ServerResultEntity.class);
					// The keyboard is hidden before the toast. On success the shared dialog is
					// closed first, and the updated order is then broadcast.
					ScreenUtil.hintKbTwo(activity);
					showToast(sre.getMessage());
					if (sre.isResult()) {
						MyDialog.cancelDilog();
						HistoryMuseumOrderEntity result = JSON.parseObject(sre.getData(), HistoryMuseumOrderEntity.class);
						if (result != null && !StrUtil.isEmpty(result.getOrders_id())) {
							// 发送广播
							Intent intent = new Intent();
							intent.setAction("historymuseumorderentity_broadcast_intentfilter");
							intent.putExtra("need_refresh", true);
							intent.putExtra("data", result);
							activity.sendBroadcast(intent);

						}
					}

				}

				@Override
				public void onError(Throwable throwable, boolean isOnCallback) {
					super.onError(throwable, isOnCallback);
				}

				@Override
				public void onFinished() {

					super.onFinished();
				}

			});
		}

	}

	/**
	 * 
	 * @Title: goAction
	 * @Description: (点击状态栏,做的相关操作)
	 * @param userType
	 */
	public void goAction(int userType, HistoryMuseumOrderEntity entity) {

		// The status string is mapped to the enum, and each case then also checks userType. A role
		// that does not match does nothing, and statuses not listed fall through to the empty
		// default.
		switch (HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.getEnumByString(entity.getStatus())) {
		case DEFAULT:
			showToast("数据有误");
			break;

		case WAITING_ACCEPT_HAD_HISTORIOGRAPHER: { // 接单
			// A pending order can be accepted only when userType is 2.
			if (userType == 2) {// 只有已史官端才能接
				goAccpetOrder(entity.getOrders_id());

			}
			break;

		}
		case WAITING_PAY_HAD_ACCEPT:// 去支付
		{
			// The contract must be past all four listed states before payment starts. Each earlier
			// state shows which signature or review is still missing.
			switch (ContractEntity.ContractStausEnum.getStatusEnum(entity.getContract_status())) {

			case DEFAULT:
				showToast("请先签订合同");
				break;

			case FIRST_PARTY:
				showToast("当前合同乙方未签字，请等待乙方签字");
				break;

			case SECOND_PARTY:
				showToast("当前合同您还未签字，请先签字");
				break;

			case FIRST_SECOND_PARTY:
				showToast("当前合同双方已签字，请等待合同审核生效");
				break;

			default:

				// Only userType 1 opens the pay screen, passing the order under "data".
				if (userType == 1) { // 只有用户可以去支付
					{
						Intent intent = new Intent(context, HistoryMuseumOrderPayActivity.class);
						intent.putExtra("data", entity);
						context.startActivity(intent);
					}
				}

				break;

			}
			break;

		}
		// When userType is 2 a tap here finishes the order directly, with no dialog.
		case HAD_PAY_ORDER_ING: { // 点击完成

			if (userType == 2) { // 只有已史官端才能点击完成
				historiographerFinishOrder(entity.getOrders_id());

			}
			break;

		}
		// The customer confirms completion through the SMS code dialog instead of a direct
		// request.
		case HISTORIOGRAPHER_FINISH_WAITING_USER_SURE: { // 确认完成
			if (userType == 1) { // 只有用户端才能点击完成
				showUserFinishOrderVerifyDialog(entity.getOrders_id());

			}
			break;

		}

		// The awaiting-evaluation and already-evaluated states both open the evaluation screen
		// with the same extras. They differ only in the state that screen receives.
		case USER_FINISH_WAITING_COMMENTS: { // 待评价
			if (userType == 1) { // 只有用户端才能点击评价
				Intent intent2 = new Intent(context, HistoryMuseumOrdersEvaluateActivity.class);
				intent2.putExtra("data", entity);
				activity.startActivity(intent2);

			}
			break;

		}
		case USER_FINISH_HAD_COMMENTS: { // 已经评价
			if (userType == 1) { // 只有用户端才能进入评价页
				Intent intent2 = new Intent(context, HistoryMuseumOrdersEvaluateActivity.class);
				intent2.putExtra("data", entity);
				activity.startActivity(intent2);

			}
			break;

		}

		default:
			break;
		}

	}

	/**
	 * 
	 * @Title: goContract
	 * @Description: (去合同页)
	 * @param userType
	 */
	public void goContract(final int userType, final HistoryMuseumOrderEntity entity) {
		// Fetches the contract by orders_id and contract_id. It opens ContractActivity only when
		// the returned contract has a contract_id, and a false result shows the server message.
		if (!DataCache.userIsNullJump(context, true)) {
			MyRequest myRequest = new MyRequest("http://api.service.example/appHistoriographerOrders/selectContractMessage", HttpMethod.POST, activity).setNeedProgressDialog(true).setProgressMsg("获取数据中．．").setOtherErrorShowMsg("订单信息获取失败");
			myRequest.addStringParameter("orders_id", entity.getOrders_id());
			myRequest.addStringParameter("contract_id", entity.getContract_id());
			myRequest.execute(new InternetCallBack<String>() {
				@Override
				public void onSuccess(String response) {
					ServerResultEntity sre = JSONObject.parseObject(response, ServerResultEntity.class);
					if (sre.isResult()) {
						ContractEntity contractEntity = JSON.parseObject(sre.getData(), ContractEntity.class);
						if (contractEntity != null && !StrUtil.isEmpty(contractEntity.getContract_id())) {
							Intent intent = new Intent(context, ContractActivity.class);
							intent.putExtra("data", contractEntity);
							intent.putExtra("data_deputy", entity); // 订单实体
							intent.putExtra("type", userType); // 1表示用户端,2表示已史官端
							context.startActivity(intent);
						} else {
							showToast("获取数据失败");
						}
					} else {
						showToast(sre.getMessage());
					}
				}

				@Override
				public void onError(Throwable throwable, boolean isOnCallback) {
					super.onError(throwable, isOnCallback);
					// super.onError runs before this toast, so any default error display comes
					// first.
					showToast("获取数据失败");
				}

				@Override
				public void onFinished() {
					super.onFinished();
				}

			});
		}
	}

	/**
	 * 
	 * @Title: goAgainEntrust
	 * @Description: (重新委托)
	 * @param userType
	 * @param entity
	 */
	public void goAgainEntrust(int userType, HistoryMuseumOrderEntity entity) {
		// Re-entrusting is refused for userType 2. For other users it needs a logged-in account
		// and a stored phone number that passes StrUtil.isPhoneNumber.
		if (userType == 2) { // 进入委托页面.. 这里要先判断用户是不是已史官
			showToast("您当前是已史官身份在委托，请以用户身份进入订单委托");
		} else {
			if (!DataCache.userIsNullJump(context, true)) {
				if (!StrUtil.isPhoneNumber(DataCache.getUserPhone(context))) {
					showToast("请先绑定正确的11位手机电话号码");
				} else {
					Intent intent = new Intent(context, CreateAndEditConstuctionHistoryMuseumActivity.class);
					// Opens the create screen in create mode, with isEdit set to false, for the
					// order's construction agent id.
					intent.putExtra("id", entity.getConstruction_agent_id());
					intent.putExtra("isEdit", false);
					context.startActivity(intent);
				}

			}

		}

	}

	/**
	 * 
	 * @Title: showToast
	 * @Description: (吐司)
	 * @param msg
	 */
	private void showToast(String msg) {
		// All toasts go through MyToast on the activity. showLongToast differs only in duration.
		MyToast.makeText(activity, msg, Toast.LENGTH_SHORT);
	}

	/**
	 * 
	 * @Title: showLongToast
	 * @param text
	 */
	protected void showLongToast(String text) {
		MyToast.makeText(activity, text, Toast.LENGTH_LONG);
	}

}
