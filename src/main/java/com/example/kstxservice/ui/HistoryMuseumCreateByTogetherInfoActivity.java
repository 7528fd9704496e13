/*
 * Shows the info page of a jointly built history museum and opens its sub-screens for inviting
 * friends, managing members, viewing build records and the message board. The museum entity comes
 * in through the "data" intent extra; initViewData fills the cover, name and description from it,
 * and getCreateTogetherNum asks the server for the member count. A broadcast receiver listens for
 * membership changes, forwards add or delete events to the MyHistoryMuseumListActivity action and
 * refreshes the count. isInHistoryMuseum, changed only by those events, decides in onDestroy
 * whether the catalogue screen is told to finish.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.customview.CustomTopBottomBtn;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import org.xutils.http.HttpMethod;

public class HistoryMuseumCreateByTogetherInfoActivity extends BaseAppCompatActivity {
	private TextView invite_friends; // 邀请好友
	private CustomTopBottomBtn member; // 成员管理
	private CustomTopBottomBtn together_create_record; // 共建记录
	private CustomTopBottomBtn message_board; // 留言板
	private HistoryMuseumEntity historyMuseumEntity; // 博物馆实体
	/**
	 * Starts true and becomes false only on a broadcast with isDelete set; true again on isAdd.
	 * Read in onDestroy.
	 */
	private boolean isInHistoryMuseum = true;
	private TextView memeber_num;// 成员个数

	private TopBar topBar;
	private ImageView history_museum_backgourd; // 博物馆背景
	private TextView history_museum_name; // 博物馆名字
	private TextView desc;// 描述

	@Override
	protected void setView() {
		setContentView(R.layout.activity_history_museum_create_by_together_info);
	}

	@Override
	protected void initView() {
		topBar = (TopBar) findViewById(R.id.topBar);
		topBar.setTitleText("共建信息");
		topBar.setLeftVisibility(View.VISIBLE);
		topBar.setRightVisibility(View.INVISIBLE);
		topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {

			@Override
			public void rightBtnClick() {

			}

			@Override
			public void leftBtnClick() {
				getMyActivity().finish();
			}
		});
		history_museum_backgourd = (ImageView) findViewById(R.id.history_museum_backgourd);
		history_museum_name = (TextView) findViewById(R.id.history_museum_name);
		memeber_num = (TextView) findViewById(R.id.memeber_num);
		desc = (TextView) findViewById(R.id.desc);
		invite_friends = (TextView) findViewById(R.id.invite_friends);
		member = (CustomTopBottomBtn) findViewById(R.id.member);
		together_create_record = (CustomTopBottomBtn) findViewById(R.id.together_create_record);
		message_board = (CustomTopBottomBtn) findViewById(R.id.message_board);

	}

	@Override
	protected void initData() {
		// Can yield null when the launching intent has no "data" extra; the view filling below
		// checks for that.
		historyMuseumEntity = getMyIntent().getParcelableExtra("data");

	}

	@Override
	protected void initViewData() {
		// The cover URL is the Qiniu domain followed by the entity's cover_photo path, shown as a
		// circle with a default drawable as placeholder.
		if (historyMuseumEntity != null) {
			GlideUtil.setImgCircle(history_museum_backgourd, getMyContext()
					, getQiNiuDomain() + historyMuseumEntity.getCover_photo(),
					R.drawable.together_build_information_default_210);
			history_museum_name.setText(StrUtil.getEmptyStrByNoEnter(historyMuseumEntity.getOfficial_history_name()));
			desc.setText(StrUtil.getEmptyStr(historyMuseumEntity.getOfficial_history_desc()));
		}
	}

	@Override
	protected void addLisener() {
		invite_friends.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getMyContext(), HistoryMuseumQRCodeActivity.class);
				intent.putExtra("history_museum_entity", historyMuseumEntity);
				intent.putExtra("", 3);
				myStartActivity(intent);
			}
		});

		member.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getMyContext(), HistoryMuseumTogetherCreateMemberActivity.class);
				intent.putExtra("data", historyMuseumEntity);
				// Passes the same action string that registerBroadCast listens for, so add or
				// delete broadcasts sent with it reach this screen's receiver.
				intent.putExtra("BroadcastReceiver", HistoryMuseumEntity.historyMuseumCteatetTotherBroadCast);
				// The ispublic flag is copied from this screen's own launching intent, defaulting
				// to false when absent.
				intent.putExtra("ispublic", getMyIntent().getBooleanExtra("ispublic", false));
				myStartActivity(intent);
			}
		});

		together_create_record.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getMyContext(), HistoryMuseumTogetherCreateRecordActivity.class);
				intent.putExtra("data", historyMuseumEntity);
				myStartActivity(intent);
			}
		});

		message_board.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getMyContext(), MessageBoardActivity.class);// 留言板
				// The official history id serves as the message board's event_id, and the type
				// constant marks it as a history museum board.
				intent.putExtra("event_id", historyMuseumEntity.getOfficial_history_id());// 留言id
				intent.putExtra("type", MessageBoardActivity.TYPE_HISTORY_MUSEUM);// 留言类型
				myStartActivity(intent);
			}
		});
	}

	@Override
	protected void executeMoreMethod() {
		// Loads the member count once as extra startup work, apart from filling the views.
		getCreateTogetherNum();
	}

	/**
	 * 获取共建人数
	 */
	public void getCreateTogetherNum() {
		// Posts event_id and limit "3" without a progress dialog; only a successful response
		// changes the view, so a failure leaves the member label as it was.
		new MyRequest("http://www.api-server.example/appCommonHistory/selectCommonHistoryMemberMessage", HttpMethod.POST,
				HistoryMuseumCreateByTogetherInfoActivity.this).setNeedProgressDialog(false)
						.setOtherErrorShowMsg("").addStringParameter("event_id",
								historyMuseumEntity.getOfficial_history_id())
						.addStringParameter("limit", "3").execute(new InternetCallBack<String>() {
							@Override
							public void onSuccess(String result) {
								super.onSuccess(result);
								ServerResultEntity sre = JSON.parseObject(result, ServerResultEntity.class);
								// Only a true result flag leads to parsing the data string as a
								// JSON object.
								if (sre.isResult()) {
									JSONObject object = JSONObject.parseObject(sre.getData());
									// For example commonHistoryNumber "5" gives the text "成员：5人"
									// before it passes through StrUtil.getZeroStr.
									memeber_num.setText(
											StrUtil.getZeroStr("成员：" + object.getString("commonHistoryNumber") + "人"));
								}
							}
						});
	}

	@Override
	protected void registerBroadCast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(HistoryMuseumEntity.historyMuseumCteatetTotherBroadCast);
		intentFilter.addAction("is_need_join_create_together_hitsory_museum");
		// 自己的类名
		intentFilter.addAction(getMyClassName());
		registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {

			@Override
			public void labelOnReceive(Context context, Intent received) {
				// The join action closes this screen; the museum action handles membership flags
				// and then refreshes the count; other actions do nothing here.
				if (received.getAction().equals("is_need_join_create_together_hitsory_museum")) {
					myFinish();
				} else if (received.getAction().equals(HistoryMuseumEntity.historyMuseumCteatetTotherBroadCast)) {
					// Both flags are checked independently, so one intent carrying both sends two
					// forwards and leaves isInHistoryMuseum false. Each forward includes the
					// entity and need_refresh so the list screen can update.
					if (received.getBooleanExtra("isAdd", false)) {
						isInHistoryMuseum = true;
						Intent intent = new Intent();
						intent.putExtra("isAdd", true);
						intent.putExtra("data", historyMuseumEntity);
						intent.putExtra("need_refresh", true);
						intent.setAction(MyHistoryMuseumListActivity.class.getSimpleName());
						sendMyBroadCast(intent);
					}

					if (received.getBooleanExtra("isDelete", false)) {
						isInHistoryMuseum = false;
						Intent intent2 = new Intent();
						intent2.putExtra("isDelete", true);
						intent2.putExtra("data", historyMuseumEntity);
						intent2.putExtra("need_refresh", true);
						intent2.setAction(MyHistoryMuseumListActivity.class.getSimpleName());
						sendMyBroadCast(intent2);
					}
					// Any exception thrown while starting the count request is caught and ignored,
					// so the receiver returns normally.
					try {
						getCreateTogetherNum();
					} catch (Exception e) {
					}
				}
			}

		}, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs only when the last membership event was a delete; the catalogue screen then
		// receives need_finish through its class-name action.
		if (!isInHistoryMuseum) {
			Intent intent = new Intent();
			intent.putExtra("need_finish", true);
			intent.setAction(MyPanelsCatalogueActivity.class.getSimpleName());
			sendMyBroadCast(intent);
		}
	}
}
