/*
 * Runs a tipping screen: it loads preset tip amounts from the backend into a grid, lets the user
 * pick one or enter a custom amount, and pays through PayAwayHelper by WeChat or balance. The
 * intent extras id, type and userID name what is tipped and who receives it, and are copied into
 * the helper once in initData. Every change of selection ends in setPayAwayHelperMoney, so the
 * helper always holds the current amount. The intent extra BroadcastReceiver names the action
 * shared by the helper, the WeChat callback screen and this screen's own receiver, which closes
 * the page once payment is reported.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.R;
import com.example.kstxservice.adapter.ChargeStandardAdapter;
import com.example.kstxservice.entity.ChargeStandardEntity;
import com.example.kstxservice.entity.PayModel;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.helper.PayAwayHelper;
import com.example.kstxservice.helper.PayAwayInterface;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.listeners.MoneyTextWatcher;
import com.example.kstxservice.ui.MyGridView;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.ui.wxapi.WXPayEntryActivity;
import com.example.kstxservice.utils.StrUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class RewardActivity extends BaseAppCompatActivity implements PayAwayInterface {

	private MyTopBar topBar;
	private Button buy;

	/**
	 * Backs the grid; once built it always ends with one entry flagged isAddTarget, the tile that
	 * opens the custom amount dialog instead of being selectable.
	 */
	private List<ChargeStandardEntity> list;

	private MyGridView list_gv;

	private ChargeStandardAdapter adapter;

	private String eventID; // 事件ID 视频，文章
	private String userID; // 账号ID 话题主人
	private String eventType; // 赞赏的类型 视频 文章

	/**
	 * The chosen amount; null until the server list arrives or the user taps a tile, and then the
	 * helper's amount is "0".
	 */
	private ChargeStandardEntity selectEntity;

	PayAwayHelper payAwayHelper;

	private IWXAPI api;

	private View includeBuyAway;

	@Override
	protected void setView() {
		setContentView(R.layout.activity_reward);
	}

	@Override
	protected void initView() {
		topBar = (MyTopBar) findViewById(R.id.topBar);
		list_gv = (MyGridView) findViewById(R.id.list_gv);
		buy = (Button) findViewById(R.id.buy);
		includeBuyAway = findViewById(R.id.pay_away_include);
	}

	@Override
	protected void initData() {
		// 微信支付SDK
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// The same app id is used for creating the API object and registering it; WeChat payment
		// requests from this screen go through this instance.
		api.registerApp("YOUR_WECHAT_APP_ID");
		topBar.setTitle("赞赏");
		topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {

			@Override
			public void leftLayoutClick() {
				myFinish();
			}
		});
		// 获取赞赏主要的ID及类型
		eventID = getMyIntent().getStringExtra("id");
		eventType = getMyIntent().getStringExtra("type");
		// 获取赞赏接受方ID
		userID = getMyIntent().getStringExtra("userID");
		payAwayHelper = new PayAwayHelper(getMyContext(), getMyActivity(), includeBuyAway);
		payAwayHelper.setPayAwayInterface(this);
		payAwayHelper.setNotifycationAction(getMyIntent().getStringExtra("BroadcastReceiver"));
		payAwayHelper.setPayType(PayAwayHelper.pay_project_reward);
		payAwayHelper.setEvent_id(eventID);
		payAwayHelper.setAccount_id(userID);
		payAwayHelper.setReward_type(eventType);
		// Nothing is selected yet, so this sets the helper's amount to "0" until the list loads.
		setPayAwayHelperMoney();
		// 添加自定义的对象
		addCustomTarget();
		initAdapter();
	}

	// 初始化数据适配器
	public void initAdapter() {
		adapter = new ChargeStandardAdapter(getMyContext(), list);
		list_gv.setAdapter(adapter);
		list_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The trailing add tile opens the dialog; every other position becomes the
				// selection.
				if (!list.get(position).isAddTarget()) {
					selectItem(position);
				} else {
					// 自定义
					RewardActivity.this.showSurnameDialog();
				}
			}

		});
	}

	// 选中item
	public void selectItem(int position) {
		// With no current selection found in the list, for example null, the first flagged entry
		// is cleared before the tapped one is flagged. Otherwise the old and new positions are
		// swapped only when they differ, so tapping the selected tile again changes nothing.
		if (list.indexOf(selectEntity) == -1) {
			for (ChargeStandardEntity entity : list) {
				if (entity.isSelect()) {
					entity.setSelect(false);
					break;
				}
			}
			list.get(position).setSelect(true);
			selectEntity = list.get(position);
			adapter.notifyDataSetChanged();
		} else {
			int indexSelected = list.indexOf(selectEntity);
			if (indexSelected != -1 && indexSelected != position) {
				list.get(indexSelected).setSelect(false);
				list.get(position).setSelect(true);
				selectEntity = list.get(position);
				adapter.notifyDataSetChanged();
			}
		}
		// Runs even when the selection did not change, keeping the helper's amount in step with
		// selectEntity.
		setPayAwayHelperMoney();
	}

	@Override
	protected void addLisener() {
		buy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Paying needs a chosen amount with non-empty money and both the tipped item id
				// and receiver id from the intent; the amount check is made first.
				if (selectEntity != null && !StrUtil.isEmpty(selectEntity.getMoney())) {
					if (!StrUtil.isEmpty(eventID) && !StrUtil.isEmpty(userID)) {
						payAwayHelper.buy();
					} else {
						showToastShortTime("数据有误,无法赞赏");
					}
				} else {
					showToastShortTime("请选择赞赏金额");
				}
			}
		});
	}

	@Override
	protected void executeMoreMethod() {
		// Called as an extra setup step of the base activity; loads the preset amounts.
		getTicketPrice();
	}

	@Override
	protected void registerBroadCast() {
		registerMyBroadCastByAction(new BroadcastCallBackInterface() {

			@Override
			public void labelOnReceive(Context context, Intent intent) {
				// Only a broadcast carrying a non-empty id closes the screen; others on the same
				// action are ignored.
				if (!StrUtil.isEmpty(intent.getStringExtra("id"))) {
					myFinish();
				}
			}
		}, getMyIntent().getStringExtra("BroadcastReceiver"));
	}

	// 1：微信支付，2：余额支付
	@Override
	public void goToPay(int payAway) {
		switch (payAway) {
		case 1:
			goToPayByWeiXin();
			break;
		case 2:
			payAwayHelper.goToBalancePay();
			break;

		// Any way other than 1 or 2 shows an error toast and starts no payment.
		default:
			showToastShortTime("支付方式有误，无法支付");
			break;
		}
	}

	// 获取赞赏金额
	public void getTicketPrice() {
		new MyRequest("https://www.service.example/appUserOfficialHistory/selectChargeStandard", HttpMethod.GET, this)
				.setOtherErrorShowMsg("获取失败..").setNeedProgressDialog(true)
				.setProgressMsg("获取数据中..").addStringParameter("type", "2").execute(new InternetCallBack<String>() {

					@Override
					public void onSuccess(String arg0) {
						ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);
						if (sre.isResult()) {
							List<ChargeStandardEntity> listResult = JSON.parseArray(sre.getData(),
									ChargeStandardEntity.class);
							// On success the first amount is preselected and pushed to the helper,
							// the list is replaced in place so the adapter keeps the same
							// reference, and the add tile is appended again. Example: three
							// amounts returned give four grid cells, the first selected and the
							// last the add tile. An empty list leaves the grid unchanged.
							if (listResult != null && listResult.size() > 0) {
								listResult.get(0).setSelect(true);
								RewardActivity.this.selectEntity = listResult.get(0);
								RewardActivity.this.setPayAwayHelperMoney();
								RewardActivity.this.list.clear();
								list.addAll(listResult);
								addCustomTarget();
								adapter.notifyDataSetChanged();
							}
						} else {
							showToastShortTime("获取失败..");
						}
					}

					@Override
					public void onError(Throwable arg0, boolean arg1) {
						showToastShortTime("获取失败..");
						super.onError(arg0, arg1);
					}

				});
	}

	// --------------给支付助手设置钱数
	private void setPayAwayHelperMoney() {
		if (selectEntity != null) {
			payAwayHelper.setMoney(selectEntity.getMoney());
		} else {
			payAwayHelper.setMoney("0");
		}
	}

	// -----------微信支付
	public void goToPayByWeiXin() {
		// Compares the installed WeChat's supported API level against a fixed minimum; below it,
		// no order is requested.
		boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
		if (!isPaySupported) {
			showToastShortTime("不具备支付能力，请确认手机是否安装微信");
			return;
		}
		// 向后台请求赞赏订单
		new MyRequest("https://www.service.example/appWeiXin/giveRewardOrdersNumber", HttpMethod.POST, this)
				.setOtherErrorShowMsg("支付失败..").setNeedProgressDialog(true)
				.setProgressMsg("支付中..").addStringParameter("sys_account_id", getUserID())
				.addStringParameter("event_id", eventID).addStringParameter("account_id", userID)
				.addStringParameter("type", eventType).addStringParameter("money", selectEntity.getMoney())
				.execute(new InternetCallBack<String>() {
					@Override
					public void onSuccess(String arg0) {
						JSONObject json = JSON.parseObject(arg0);
						if (json.getBoolean("result")) {
							PayModel payModel = JSON.parseObject(json.getString("data"), PayModel.class);
							// 注册微信支付回掉的广播
							WXPayEntryActivity.setBroadcastReceiver(getMyIntent().getStringExtra("BroadcastReceiver"));
							// If data parses to null, no payment request is sent and no message is
							// shown.
							if (payModel != null) {
								// Keeps the order id in application-wide state for use after
								// WeChat returns.
								MyApplication.orderID = payModel.getOrderID();
								try {
									PayReq req = new PayReq();
									req.appId = payModel.getAppid();
									req.partnerId = payModel.getPartnerid(); // 微信支付分配的商户号
									req.prepayId = payModel.getPrepayid(); // 预支付交易会话ID，由后台调起微信支付返回
									req.nonceStr = payModel.getNoncestr(); // 随机字符串，由后台返回
									req.timeStamp = payModel.getTimestamp();// 时间戳，由后台返回
									req.packageValue = payModel.getPackAge(); // 商家根据财付通文档填写的数据和签名
									req.sign = payModel.getSign(); // 商家根据微信开放平台文档对数据做的签名
									api.sendReq(req);
								} catch (Exception e) {
									showToastShortTime("支付异常");
								}
							}
						} else {
							showToastShortTime(json.getString("message"));
						}
					}

					@Override
					public void onError(Throwable arg0, boolean arg1) {
						showToastShortTime("支付失败..");
						super.onError(arg0, arg1);
					}

				});

	}

	// 添加自定义的目标
	public void addCustomTarget() {
		// Appends the add tile only when the list is null, empty or does not already end with one,
		// so repeated calls leave exactly one at the end.
		if (list == null || list.size() <= 0 || !list.get(list.size() - 1).isAddTarget()) {
			ChargeStandardEntity chargeStandardEntity = new ChargeStandardEntity();
			chargeStandardEntity.setAddTarget(true);
			if (list == null) {
				list = new ArrayList<>();
			}
			list.add(chargeStandardEntity);
		}
	}

	// 展示自定义金额Dialog
	public void showSurnameDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(getMyActivity(), R.style.mydialog);
		// 弹出dialog
		final AlertDialog dialog = builder.create();
		// The dialog is shown before its content is set, because the window's content view is
		// replaced after showing.
		if (!dialog.isShowing()) {
			dialog.show();
		}

		Window window = dialog.getWindow();
		// 设置布局
		View contentView = View.inflate(getMyActivity(), R.layout.create_custom_money_dialog, null);
		final EditText money = (EditText) contentView.findViewById(R.id.money);
		Button commit = (Button) contentView.findViewById(R.id.commit);
		ImageView cancel = (ImageView) contentView.findViewById(R.id.cancel);

		// Clearing this flag lets the amount field inside the custom dialog bring up the soft
		// keyboard.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		/**
		 * 限制金额输入框的输入格式
		 */
		money.addTextChangedListener(new MoneyTextWatcher(money));
		commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Entered text is trimmed by StrUtil before validation; blank input and amounts
				// below 1 are rejected, for example "0.5" gives the at-least-1 toast and the
				// dialog stays open.
				String moneyStr = StrUtil.getEmptyStrByNoEnterWithNoMsg(money.getText().toString());
				// 校验输入金额
				if (StrUtil.isEmpty(moneyStr)) {
					showToastShortTime("请输入金额");
				} else if (StrUtil.getZeroDouble(moneyStr) < 1) {
					showToastLongTime("请输入至少1元的金额");
				} else {
					// The add tile is removed, the new amount appended and the add tile re-added,
					// so the custom amount sits just before it. Example: with amounts 5 and 10
					// plus the tile, entering 20 gives 5, 10, 20 and the tile, then 20 is
					// selected. Each accepted entry adds another cell.
					if (list != null && list.size() > 0) {
						if (list.get(list.size() - 1).isAddTarget()) {
							list.remove(list.size() - 1);
						}
						ChargeStandardEntity chargeStandardEntity = new ChargeStandardEntity();
						// The amount is stored as the text returned by StrUtil.rvZeroAndDot, and
						// that text is what is later sent as money.
						chargeStandardEntity.setMoney(StrUtil.rvZeroAndDot(moneyStr));
						list.add(chargeStandardEntity);
						addCustomTarget();
						selectItem(list.indexOf(chargeStandardEntity));
					}
					// 将dialog关闭
					if (dialog.isShowing()) {
						dialog.dismiss();
						dialog.cancel();
					}
				}
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog.isShowing()) {
					dialog.dismiss();
					dialog.cancel();
				}
			}
		});
		// Layout and window attributes are applied after show, since getWindow is used on the
		// already shown dialog.
		window.setContentView(contentView);

		/*
		 * 为window对象设置各种属性。 getAttributes：得到LayoutParams对象，这里将alpha值修改掉。
		 */
		WindowManager.LayoutParams lp = window.getAttributes();
		/* 设置透明度 */
		lp.alpha = (float) 0.97;
		/* 设置灰度 */
		lp.dimAmount = (float) 0.7;
		/* 使背景变暗的Flag */
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		// 把动画设置给window
		window.setWindowAnimations(R.style.DialogAnimation);
	}

}
