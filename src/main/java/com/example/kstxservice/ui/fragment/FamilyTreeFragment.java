/*
 * Shows a family tree as a zoomable view and drives the member actions around it, using a local
 * FamilyLiteOrm store as a cache between the server and the view. Each time the fragment becomes
 * visible it first checks the storage permission, then getFamilyDataAndSet decides from the
 * MyApplication flags and tree id whether getData must fetch the tree again. getData replaces the
 * local member table and calls setData, which loads the focus member whose id is in
 * MyApplication.star. Tapping a node either moves that focus or, if the node is already selected,
 * opens a menu to add, edit, invite or delete. The top bar menu opens the member list, tree
 * settings and ancestral hall screens, and results from those screens trigger a reload.
 */
package com.example.kstxservice.ui.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.FamilyTreeEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.DefaultAlertDialog;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.familyatlasutils.FamilyMember;
import com.example.kstxservice.familyatlasutils.OnFamilySelectListener;
import com.example.kstxservice.familyatlasutils.ToastMaster;
import com.example.kstxservice.interfaces.IOnFocusListenable;
import com.example.kstxservice.interfaces.MyOnclickListenser;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.AddFamilyMemberActivity;
import com.example.kstxservice.ui.AncestralHallActivity;
import com.example.kstxservice.ui.CustomFragment;
import com.example.kstxservice.ui.EditFamilyTreeActivity;
import com.example.kstxservice.ui.LoginActivity;
import com.example.kstxservice.ui.MainActivity;
import com.example.kstxservice.ui.MemberInfoActivity;
import com.example.kstxservice.ui.MemberStoryActivity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.MyFamilyMemberListActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.familytreeatlas.FamilyTreeView;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.AppUtil;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.popuewindow.HintPopupWindow;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class FamilyTreeFragment extends CustomFragment implements IOnFocusListenable {

	View view;
	public View viewMemberNotice;
	private Button btnEnlarge, btnShrinkDown;
	private FamilyTreeView ftvTree;
	private TopBar topBar;
	private DefaultAlertDialog permissionDialog;
	private FamilyLiteOrm mDatabase,mDatabaseUser;
	private ImageView lock_refresh;
	private FamilyMember mFamilyMember;
	private ListView progressLv;
	private TextView info_txt;
	public static final String HAVE_FOSTER_PARENT = "have_foster_parent";
	private ImageView refresh;

	protected String[] permissions = new String[] {};
	protected String[] refuseTips = new String[] {};
	private boolean haveFosterParent = false;
	private boolean loginResult=false;
	private boolean isInFamily = false;
	private String currentFamilyTreeID = "";
	private boolean isFirstGetData = true;
	public boolean hasChangedStar = false;
	private HintPopupWindow hintPopupWindow;
	private static final String MY_ID = "974";
	private static final int REQUEST_TO_SETTING = 0;
	private String userID;

	/**
	 * Handles taps on tree nodes: a second tap on the selected node opens the member menu after
	 * three checks, and any other tap moves the focus to that node. The menu needs a member
	 * loaded, a stored user and the member's isInfamily flag to parse as true, which
	 * Boolean.valueOf gives only for the text "true" in any case, so null or "1" is refused.
	 */
	private OnFamilySelectListener familySelect = new OnFamilySelectListener() {

		@Override
		public void onFamilySelect(FamilyMember family,View view) {
			if(family.isSelect()){
				if(mFamilyMember==null)
				{
					MyToast.makeText(getActivity(), "当前家谱无成员..", Toast.LENGTH_SHORT);
				}
				else if(user==null)
				{
					MyToast.makeText(getActivity(), "当前未登陆，无编辑权限", Toast.LENGTH_SHORT);
				}
				else if(!Boolean.valueOf(mFamilyMember.getIsInfamily()))
				{
					MyToast.makeText(getActivity(), "无编辑权限..", Toast.LENGTH_SHORT);
				}else if(mFamilyMember != null){
					showPopueWindow(view);
				}
			}else{

				String currentFamilyId = family.getMemberId();
				// Only the first focus change in this fragment's life stores previousStar, so it
				// keeps the focus from before any tapping. For example, if star is "A" and the
				// user taps "B" and then "C", previousStar stays "A". deleteSelectMember restores
				// focus to that value after a delete.
				if(!hasChangedStar)
				{
					MyApplication.previousStar = MyApplication.star;
					hasChangedStar = true;
				}
				MyApplication.star = currentFamilyId;
				// Focus changes come from the local table filled by getData, with no network call;
				// if the id is not stored, the tree keeps showing the old member while
				// mFamilyMember becomes null.
				mFamilyMember = mDatabase.getFamilyTreeById(currentFamilyId);
				if(mFamilyMember != null && !haveFosterParent)
				{
					ftvTree.setFamilyMember(mFamilyMember);
				}
			}
		}
	};

	private OnClickListener click = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// Zoom buttons work only while haveFosterParent is false; setData always sets it to
			// false before adding this listener to the buttons.
			if(!haveFosterParent){
				switch (v.getId()) {
					case R.id.btn_enlarge:
						ftvTree.doEnlarge();
						break;
					case R.id.btn_shrink_down:
						ftvTree.doShrinkDown();
						break;
				}
			}
		};
	};


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_family_tree, container, false);
		initViews();
		addListener();
		// The member store opens here and closes in onDestroy, while the user store mDatabaseUser
		// opens anew on every getData call.
		mDatabase = new FamilyLiteOrm(getActivity());
		return view;
	}

	@Override
	protected void onVisibleLoad() {
		// Permission tips and the WeChat API client are set up only on the first visible load;
		// later loads reuse them and go straight to setPermissions.
		if(isFirstGetData){
			String appName = getString(R.string.app_name);
			permissions = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE};
			refuseTips = new String[] { String.format("在设置-应用-%1$s-权限中开启存储权限，以正常使用该功能",appName)};
			api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID",true);
			api.registerApp("YOUR_WECHAT_APP_ID");
		}
		isFirstGetData = false;
		// Each visible load runs the permission check, and the check then calls
		// getFamilyDataAndSet, so the tree refreshes only through that path.
		setPermissions();
	};

	public void onDestroy() {
		super.onDestroy();
		if(mDatabase != null){
			mDatabase.closeDB();
		}
		if(mDatabaseUser != null){
			mDatabaseUser.closeDB();
		}
	}

	private void initViews() {
		btnEnlarge = (Button) view.findViewById(R.id.btn_enlarge);
		btnShrinkDown = (Button) view.findViewById(R.id.btn_shrink_down);
		ftvTree = (FamilyTreeView) view.findViewById(R.id.ftv_tree);
		topBar = (TopBar) view.findViewById(R.id.topBar);
		lock_refresh = (ImageView) view.findViewById(R.id.lock_refresh);
		refresh= (ImageView) view.findViewById(R.id.refresh);

	}

	/**
	 * Runs a refresh check only once onCreateView has inflated the layout, so a call before that
	 * does nothing.
	 */
	public void onMyResume(){
		if(view != null){
			getFamilyDataAndSet();
		}
	}

	private void addListener() {
		topBar.setTitleText("家谱");
		topBar.setLeftVisibility(View.INVISIBLE);
		topBar.setRightText("更多");
		topBar.setRightVisibility(View.VISIBLE);

		topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
			@Override
			public void leftBtnClick() {
			}

			@Override
			public void rightBtnClick() {
				// With a member in focus the more menu opens; with none, for example because the
				// last fetch returned nothing, the same button fetches the tree again.
				if (mFamilyMember != null && !StrUtil.isEmpty(mFamilyMember.getMemberId())) {
					showMorePopueWindow(topBar.getRightButton());
				} else {
					getData();
				}
			}
		});

		lock_refresh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Re-centres the view on the focus member, as the guide's text for this button
				// says.
				ftvTree.lockRefresh();
			}
		});


		refresh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getData();
			}
		});
	}

	public void getData(){


		// Closes the previous user store before opening a new one, so repeated refreshes keep at
		// most one of these handles open.
		if (mDatabaseUser != null) {
			mDatabaseUser.closeDB();
		}

		mDatabaseUser= new FamilyLiteOrm(getActivity(), "User.db");
		// The user is read again on every fetch, so a login or logout since the last fetch changes
		// the account id that is sent and whether the edit checks pass.
		user = mDatabaseUser.getUser(UserEntity.class);

		new MyRequest("http://www.familyapp.example/appFamilyTree/getFamilyTree", HttpMethod.POST, getActivity())
				.setNeedProgressDialog(true)
				.setOtherErrorShowMsg("获取家谱成员信息失败")
				.setProgressMsg("正在获取家谱成员信息")
				.addStringParameter("family_tree_id", MyApplication.familyTreeId)
				.addStringParameter("account_id",user==null?null:user.getSys_account_id())
				.execute(new InternetCallBack<String>() {
					@Override
					public void onSuccess(String arg0) {
						JSONObject json= JSON.parseObject(arg0);
						if (json.getBooleanValue("result")){
							List<FamilyMember> listResult=JSON.parseArray(json.getString("data"), FamilyMember.class);
							// An empty or missing member list leaves the local table, the current
							// tree id and both refresh flags untouched, so the next
							// getFamilyDataAndSet may fetch again.
							if(listResult != null && listResult.size() > 0){

								// Clears the whole table before saving, so the store only ever
								// holds the members of the tree fetched last.
								mDatabase.deleteTable();
								mDatabase.save(listResult);
								currentFamilyTreeID = MyApplication.familyTreeId;
								setData();
								// Clearing both flags stops getFamilyDataAndSet from fetching
								// again until other code sets one of them.
								MyApplication.FamilyTreeNeedRefresh = false;
								MyApplication.FamilyTreeRefresh=false;
							}
						}
						super.onSuccess(arg0);
					}
				});
	}

	private UserEntity user;

	public void getFamilyData(){
		// Fetches the tree's own details, not its members, and opens the edit screen with them as
		// a Parcelable under "family_tree_entity"; a failed result or an entity with an empty id
		// only shows a toast.
		new MyRequest("http://www.familyapp.example/appFamilyTree/getFamilyTreeContent", HttpMethod.POST, getActivity())
				.setNeedProgressDialog(true)
				.setOtherErrorShowMsg("获取家谱信息失败..")
				.setProgressMsg("正在获取家谱信息")
				.addStringParameter("family_tree_id", MyApplication.familyTreeId)
					.addStringParameter("account_id", user==null?null:user.getSys_account_id())

				.execute(new InternetCallBack<String>() {
					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						JSONObject json = JSON.parseObject(arg0);
						if (json.getBooleanValue("result")) {
							FamilyTreeEntity familyTreeBtn = JSON.parseObject(json.getString("data"),FamilyTreeEntity.class);
							if (familyTreeBtn != null && !StrUtil.isEmpty(familyTreeBtn.getId())) {
								Intent mIntent = new Intent(getActivity(),EditFamilyTreeActivity.class);
								Bundle mBundle = new Bundle();
								mBundle.putParcelable("family_tree_entity", familyTreeBtn);
								mIntent.putExtras(mBundle);
								getActivity().startActivity(mIntent);
							} else {
								MyToast.makeText(getActivity(), "获取家谱信息失败", Toast.LENGTH_SHORT);
							}
						} else {
							MyToast.makeText(getActivity(), "获取家谱信息失败",Toast.LENGTH_SHORT);
						}
					}
				});
	}

	public void getFamilyDataAndSet() {

		// Without a tree id the user is sent to the login screen and nothing is fetched.
		if (StrUtil.isEmpty(MyApplication.familyTreeId)) {
			MyToast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT);
			getActivity().startActivity(new Intent(getContext(),LoginActivity.class));
		} else if (MyApplication.FamilyTreeRefresh) {
			// FamilyTreeRefresh forces a fetch, while FamilyTreeNeedRefresh fetches only when the
			// tree id has changed. For example, with NeedRefresh true, familyTreeId "7" and
			// currentFamilyTreeID "7", nothing is fetched.
			getData();
		} else if (MyApplication.FamilyTreeNeedRefresh && !MyApplication.familyTreeId.equals(currentFamilyTreeID)) {
				getData();
		}
	}

	private void setData(){

		haveFosterParent = false;

		if(haveFosterParent){
			ftvTree.setVisibility(View.GONE);
			btnEnlarge.setVisibility(View.GONE);
			btnShrinkDown.setVisibility(View.GONE);

		}else {
			ftvTree.setVisibility(View.VISIBLE);

		}

		btnEnlarge.setOnClickListener(click);
		btnShrinkDown.setOnClickListener(click);

		// The focus member is the one whose id is in MyApplication.star. If it is not in the fresh
		// table, the view keeps what it showed before, and mFamilyMember is null, so node taps
		// only show the "no members" toast.
		mFamilyMember = mDatabase.getFamilyTreeById(MyApplication.star);

		if(mFamilyMember != null && !haveFosterParent){
			ftvTree.setFamilyMember(mFamilyMember);
		}
		// The node listener is attached here, after a successful fetch, so taps before the first
		// load have no handler from this fragment.
		ftvTree.setOnFamilySelectListener(familySelect);
		// Changes the stored first-use flag for this fragment from "true" to "false"; the default
		// "true" means a missing entry counts as first use.
		if(Boolean.valueOf(AppUtil.getSPStringByKey(getActivity(), "firstUse", "FamilyTreeFragment", "true"))){

			AppUtil.saveSPMsgString(getActivity(), "firstUse", "FamilyTreeFragment", "false");
		}
	}


	private void showMorePopueWindow(View view) {
		// HintPopupWindow gets two lists that must line up by index, so every label added needs
		// its listener added right after it.
		ArrayList<String> strList = new ArrayList<>();
		ArrayList<OnClickListener> clickList = new ArrayList<>();

		strList.add("成员列表");
		OnClickListener addMember = new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), MyFamilyMemberListActivity.class);
				intent.putExtra("family_tree_id", mFamilyMember.getFamily_tree_id());
				intent.putExtra("star", mFamilyMember.getStar());
				intent.putExtra("isinfamily", Boolean.valueOf(mFamilyMember.getIsInfamily()));
				intent.putExtra("familyCreaterId", mFamilyMember.getCreateUserId());
				// Request code 23 goes with the member list; onActivityResult reloads when a
				// screen returns result code 23 or 10.
				startActivityForResult(intent, 23);
				hintPopupWindow.dismissPopupWindow();
			}
		};
		clickList.add(addMember);


		// Tree settings are offered only when the signed-in account id equals the tree creator's
		// id; a missing user or creator id hides the option.
		if (mFamilyMember != null && !StrUtil.isEmpty(mFamilyMember.getCreateUserId()) && user!= null && mFamilyMember.getCreateUserId().equals(user.getSys_account_id())) {
			strList.add("家谱设置");
			OnClickListener editMember = new OnClickListener() {

				//只能编辑该家谱是你创建的
				@Override
				public void onClick(View v) {
					//进入家谱编辑界面
					getFamilyData();
					hintPopupWindow.dismissPopupWindow();
				}
			};
			clickList.add(editMember);
		}

		// Compares with exactly "true", while other checks use Boolean.valueOf, which also accepts
		// "TRUE".
		if (mFamilyMember != null && "true".equals(mFamilyMember.getIsInfamily())) {
			strList.add("家族祠堂");
			OnClickListener addAncestral = new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent5 = new Intent(getActivity(), AncestralHallActivity.class);
					intent5.putExtra("family_tree_id", MyApplication.familyTreeId);
					startActivity(intent5);
					hintPopupWindow.dismissPopupWindow();
				}
			};
			clickList.add(addAncestral);
		}

		// A new popup is built on every call and kept in the field, so the item listeners dismiss
		// the popup that is showing.
		hintPopupWindow = new HintPopupWindow(getActivity(),strList,clickList);
		hintPopupWindow.showPopupWindow(view);
	}

	private IWXAPI api;


	private void showPopueWindow(View view) {
		ArrayList<String> strList = new ArrayList<>();
		ArrayList<OnClickListener> clickList = new ArrayList<>();

		// When the member's isInfamily flag is not true, both lists stay empty and the popup is
		// shown with no items.
		if(Boolean.valueOf(mFamilyMember.getIsInfamily())){

			strList.add("添加亲人");
			OnClickListener addMember = new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(getActivity(),AddFamilyMemberActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putParcelable("member", mFamilyMember);
					mIntent.putExtras(mBundle);
					// Adding and editing both use request code 10.
					startActivityForResult(mIntent,10);
					hintPopupWindow.dismissPopupWindow();
				}
			};
			clickList.add(addMember);

			strList.add("编辑资料");
			OnClickListener editMember = new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(getActivity(), MemberInfoActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putParcelable("member", mFamilyMember);
					mIntent.putExtra("member_edit", true);
					mIntent.putExtras(mBundle);
					startActivityForResult(mIntent,10);
					hintPopupWindow.dismissPopupWindow();
				}
			};
			clickList.add(editMember);

			strList.add("成员记事");
			OnClickListener addStory = new OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(getActivity(), MemberStoryActivity.class);
					intent.putExtra("title","成员记事");
					intent.putExtra("isEdit", false);
					intent.putExtra("timeline_id", mFamilyMember.getTimeline_id());
					intent.putExtra("info_timeline_id", mFamilyMember.getInfo_timeline_id());
					intent.putExtra("family_tree_id", mFamilyMember.getFamily_tree_id());
					intent.putExtra("info_account_id", mFamilyMember.getInfo_account_id());
					intent.putExtra("isinfamily", mFamilyMember.getIsInfamily());
					startActivity(intent);

					hintPopupWindow.dismissPopupWindow();
				}
			};
			clickList.add(addStory);

			strList.add("邀请");
			OnClickListener invitation = new OnClickListener() {
				@Override
				public void onClick(View v) {
					showSMSDialog();
					hintPopupWindow.dismissPopupWindow();
				}
			};
			clickList.add(invitation);

			// Delete is offered only when the server's memberCanDelete text parses as true.
			if (Boolean.valueOf(mFamilyMember.getMemberCanDelete())) {
				strList.add("删除");
				OnClickListener delete = new OnClickListener() {
					@Override
					public void onClick(View v) {
						//删除成员操作
						ConnectSetDialog.showCustom(getActivity(),"温馨提示", "是否确认删除？", "删除", new DialogCallBackAbstract() {

							@Override
							public void onClick(AlertDialog dialog) {
								// Sends the delete request only after the user confirms in the
								// dialog.
								deleteSelectMember();
								setCancelCallBack(dialog);
							}
						}, "取消", null);
						hintPopupWindow.dismissPopupWindow();
					}
				};
				clickList.add(delete);
			}
		}

		hintPopupWindow = new HintPopupWindow(getActivity(),strList,clickList);
		hintPopupWindow.showPopupWindow(view);
	}

	//邀请短信
	public void showSMSDialog() {

		// Builds the invite code from the family code and the member id. For example, family code
		// "AB12" and member id "33" give "AB12-33", which goes at the end of the message for both
		// SMS and WeChat.
		final String tempID=StrUtil.getFinalString(mFamilyMember.getFamily_code()) + "-" + mFamilyMember.getMemberId();

		final String shareMsg="您的亲人邀请您进入《天下史馆》app家谱，请复制以下邀请码到《天下史馆app》—我的-家谱—添加—添加家谱页面:"+tempID;

		AlertDialog.Builder builder=new AlertDialog.Builder(getActivity(),R.style.mydialog);

		// The dialog is shown before its content is set, and the window content is set at the end
		// of the method.
		final AlertDialog dialog = builder.create();
		if (!dialog.isShowing()) {
			dialog.show();
		}
		Window window = dialog.getWindow();
		View contentView = View.inflate(getActivity(),R.layout.sms_dialog,null);

		final EditText phone= (EditText) contentView.findViewById(R.id.phone);
		final LinearLayout phone_ll= (LinearLayout) contentView.findViewById(R.id.phone_ll);
		// The phone number row starts hidden; the phone icon shows it, and the WeChat icon hides
		// it again before sharing.
		phone_ll.setVisibility(view.GONE);
		ImageView phone_img= (ImageView) contentView.findViewById(R.id.phone_img);
		ImageView wx_img= (ImageView) contentView.findViewById(R.id.wx_img);
		Button submit= (Button) contentView.findViewById(R.id.submit);
		Button cancael= (Button) contentView.findViewById(R.id.cancael);

		phone_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				phone_ll.setVisibility(view.VISIBLE);
			}
		});

		wx_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				phone_ll.setVisibility(view.GONE);
				if (dialog.isShowing()){
					dialog.dismiss();
					dialog.cancel();
				}
				shareInviteMsgToRelative(shareMsg);
			}
		});

		//保证window 获取焦点，否则软键盘无法输入。
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		//短信邀请点击发送
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// An empty or blank number shows a toast and opens the phone row so it can be
				// typed in.
				if (TextUtils.isEmpty(phone.getText().toString().trim())){
					MyToast.makeText(getActivity(), "手机号码不能为空！", Toast.LENGTH_SHORT);
					phone_ll.setVisibility(view.VISIBLE);
				}else if(!phone.getText().toString().matches("^1[3|4|5|7|8|9][0-9]\\d{4,8}$") || phone.getText().toString().length() != 11){
					MyToast.makeText(getActivity(), "手机号码格式不正确！", Toast.LENGTH_SHORT);
				}else{
					if (dialog.isShowing()){
						dialog.dismiss();
						dialog.cancel();
					}

					//短信邀请
					Intent intent = new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:" + phone.getText().toString().trim()));
					// The invite text goes in the "sms_body" extra, and the chosen messaging app
					// sends it.
					intent.putExtra("sms_body",  shareMsg);
					startActivity(intent);
				}
			}
		});

		cancael.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (dialog.isShowing()){
					dialog.dismiss();
					dialog.cancel();
				}
			}
		});

		window.setContentView(contentView);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Makes the dialog almost opaque and dims what lies behind it to 0.7.
		lp.alpha = 0.97f;
		lp.dimAmount = 0.7f;
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.setWindowAnimations(R.style.DialogAnimation);
	}

	//微信邀请
	public void shareInviteMsgToRelative(String shareMsg) {
		// Sends the invite as plain text through the WeChat API client made in onVisibleLoad.
		WXTextObject textObj = new WXTextObject();
		textObj.text = shareMsg;

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.title = "您的亲人邀请您进入家谱";
		msg.description = shareMsg;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The timestamp gives each share request its own transaction id.
		req.transaction = "text" + System.currentTimeMillis();
		req.message = msg;
		// 发送到聊天界面 — WXSceneSession
		req.scene = SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	public void deleteSelectMember(){

		// Sends the member's ids, timeline id, creator and star with the signed-in account id; it
		// runs only from the delete menu, which needs a stored user.
		new MyRequest("http://www.familyapp.example/appfamilyuser/deleteMember", HttpMethod.POST, getActivity())
				.setNeedProgressDialog(true)
				.setProgressMsg("删除成员中..")
				.setOtherErrorShowMsg("删除失败")
				.addStringParameter("sys_account_id", user.getSys_account_id())
				.addStringParameter("memberId", mFamilyMember.getMemberId())
				.addStringParameter("info_timeline_id", mFamilyMember.getInfo_timeline_id())
				.addStringParameter("account_id", mFamilyMember.getCreateUserId())
				.addStringParameter("star", mFamilyMember.getStar())
				.addStringParameter("family_tree_id", mFamilyMember.getFamily_tree_id())
				.execute(new InternetCallBack<String>() {

					@Override
					public void onSuccess(String arg0) {
						JSONObject obj = JSON.parseObject(arg0);
						if (obj.getBoolean("result")) {
							// After a delete succeeds, focus goes back to the member saved before
							// the first tap, since the deleted one is gone, and the tree is
							// fetched again.
							MyApplication.star = MyApplication.previousStar;
							getData();
						}
						// The server's message is shown whether the delete succeeded or failed.
						MyToast.makeText(getActivity(), obj.getString("message"),Toast.LENGTH_SHORT);
					}
				});

	}

	protected void setPermissions() {
		// Before Android 6.0 permissions are granted at install, so loading starts at once.
		if (Build.VERSION.SDK_INT < 23) {
			getFamilyDataAndSet();
			return;
		}
		List<String> pTemp = new ArrayList<String>();
		List<String> tTemp = new ArrayList<String>();
		// Keeps permissions and refuseTips paired by index: a permission not yet granted carries
		// its tip into the filtered arrays.
		for (int i = 0; i < permissions.length; i++) {
			String permission = permissions[i];
			if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
				pTemp.add(permission);
				tTemp.add(refuseTips[i]);
			}
		}
		// Replaces both arrays with only the missing permissions, so on the next visible load only
		// these are checked again; when all are granted the arrays are empty and loading starts at
		// once.
		permissions = pTemp.toArray(new String[pTemp.size()]);
		refuseTips = tTemp.toArray(new String[tTemp.size()]);
		requestPermissions(0);
	}

	/**
	 * Asks for one permission at a time and uses its index as the request code; when there is
	 * nothing left to ask for, or the index is past the end, it loads the data instead.
	 */
	private void requestPermissions(int index) {
		if(permissions.length > 0 && index >= 0 && index < permissions.length){
			ActivityCompat.requestPermissions(getActivity(), new String[] { permissions[index] }, index);
		}else if(permissions.length == 0 || index >= permissions.length){
			getFamilyDataAndSet();
		}
	}

	/**
	 * Index into permissions that onActivityResult checks after a return from the settings screen;
	 * it stays 0 here.
	 */
	private int permissionPosition = 0;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After the settings screen returns, loading starts only if the permission at
		// permissionPosition is now granted; otherwise a toast says the feature is not available.
		if (requestCode == REQUEST_TO_SETTING && permissionPosition < permissions.length) {
			if (ContextCompat.checkSelfPermission(getActivity(),
					permissions[permissionPosition]) != PackageManager.PERMISSION_GRANTED) {
				ToastMaster.toast( "没权限，不能使用该功能");
			} else {
				getFamilyDataAndSet();
			}
		}
		// These checks test resultCode, not requestCode, so any screen that finishes with result
		// 23 or 10 makes the fragment check for a refresh.
		if (23 == resultCode) {
			getFamilyDataAndSet();
		}
		if (10 == resultCode) {
			getFamilyDataAndSet();
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	/**
	 * Runs a three-step guide on MainActivity's guide view, highlighting viewMemberNotice, then
	 * refresh, then lock_refresh; each click swaps in the listener for the next step. Nothing runs
	 * if viewMemberNotice has not been set.
	 */
	public void showGuideView(){
		if(viewMemberNotice!=null){
			MainActivity.instatnce.notice_msg.setText("点此添加亲人等操作");
			MainActivity.instatnce.guideView.setOnMyClickListener(new MyOnclickListenser() {
				@Override
				public void onClick() {
					MainActivity.instatnce.notice_msg.setText("点此刷新当前页面");
					MainActivity.instatnce.guideView.setOnMyClickListener(new MyOnclickListenser() {
						@Override
						public void onClick() {

							MainActivity.instatnce.notice_msg.setText("点此居中焦点成员");
							// The last step's listener does nothing, so the guide does not move
							// past the lock_refresh step.
							MainActivity.instatnce.guideView.setOnMyClickListener(new MyOnclickListenser() {
								@Override
								public void onClick() {
								}});

							MainActivity.instatnce.guideView.setTipView(MainActivity.instatnce.tipTextView, 400, 400);
							MainActivity.instatnce.guideView.setHighLightView(lock_refresh);
						}});
					MainActivity.instatnce.guideView.setTipView(MainActivity.instatnce.tipTextView, 400, 400);
					MainActivity.instatnce.guideView.setHighLightView(refresh);
				}});

			// The first step's tip and highlight are set after its listener, and each step sets
			// the same 400 by 400 tip view again.
			MainActivity.instatnce.guideView.setTipView(MainActivity.instatnce.tipTextView, 400, 400);
			MainActivity.instatnce.guideView.setHighLightView(viewMemberNotice);

		}
	}
}
