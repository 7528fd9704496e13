/*
 * Builds and shows the app's modal dialogs from static methods, each inflating a layout, wiring
 * its clickable views and styling the window. Every method except showGuideDialog gets its
 * AlertDialog from MyDialog.getMyDialog, shows it if it is not already showing, and then replaces
 * the window content with the inflated view. The methods other than show also register a cancel
 * listener that calls MyDialog.cancelDilog. Caller code hears about clicks through DialogCallBack,
 * or through the callbacks carried by CustomDialogEntity and MyDialogEntity. Each method ends with
 * the same window styling: a near-opaque window, a dimmed background and the DialogAnimation
 * style.
 */
package com.example.kstxservice.internets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.kstxservice.entity.CustomDialogEntity;
import com.example.kstxservice.entity.MyDialogEntity;
import com.example.kstxservice.interfaces.DialogCallBack;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.AppUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.GuideViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields; each call builds a fresh content view and fresh listeners around the dialog it
 * obtains.
 */
public class ConnectSetDialog {

	/**
	 * Shows msg with two buttons from dialog_view. set_bt reports to callBack.setCommitCallBack
	 * and cancel_bt to setCancelCallBack, and each then closes via MyDialog.cancelDilog, so the
	 * callback runs while the dialog is still open. callBack must be non-null because both
	 * listeners call it without a check.
	 */
	public static void show(Activity activity, String msg,
							final DialogCallBack callBack) {
		final AlertDialog dialog = MyDialog.getMyDialog(activity);
		// The dialog is shown before the window content is set because AlertDialog installs its
		// own layout when it is first shown, and that would replace a view set on the window
		// earlier.
		if (!dialog.isShowing()) {
			dialog.show();
		}
		Window window = dialog.getWindow();

		View contentView = View.inflate(activity, R.layout.dialog_view, null);
		TextView msgTxt = (TextView) contentView.findViewById(R.id.msg_txt);

		TextView setButton = (TextView) contentView.findViewById(R.id.set_bt);
		TextView cancelBt = (TextView) contentView.findViewById(R.id.cancel_bt);

		setButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				callBack.setCommitCallBack(dialog);
				MyDialog.cancelDilog();
			}
		});

		cancelBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				callBack.setCancelCallBack(dialog);
				MyDialog.cancelDilog();
			}
		});
		msgTxt.setText(msg);

		window.setContentView(contentView);
		// 设置comfirmdialog背景透明度
		WindowManager.LayoutParams lp = window.getAttributes();
		// alpha 0.97 keeps the dialog almost opaque and dimAmount 0.7 darkens what lies behind it;
		// the dim only takes effect once FLAG_DIM_BEHIND is added on the next line.
		lp.alpha = 0.97f;
		lp.dimAmount = 0.7f;
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 关键

		window.setWindowAnimations(R.style.DialogAnimation);// 添加动画
	}
	
	/**
	 * 根据自定义dialog的实体类显示对话框
	 * @param context
	 * @param customDialogEntity
	 */
	public static void showCustomDilogByEntity(Context context, final CustomDialogEntity customDialogEntity){
		// Returns without showing anything if either argument is null. Otherwise every text,
		// colour, size and background comes from the entity, and a button whose label is empty is
		// hidden.
		if(customDialogEntity==null || context ==null){
			return ;
		}
		final AlertDialog dialog = MyDialog.getMyDialog(context);
		if (!dialog.isShowing()) {
			dialog.show();
		}
		Window window = dialog.getWindow();

		View contentView = View.inflate(context, R.layout.dialog_view, null);
		TextView tipsTv = (TextView) contentView.findViewById(com.google.zxing.R.id.title);
		TextView contentTV = (TextView) contentView.findViewById(R.id.msg_txt);
		View contbtn_middle_line=contentView.findViewById(R.id.btn_middle_line);
		TextView leftBtn = (TextView) contentView.findViewById(R.id.set_bt);
		TextView rightBtn = (TextView) contentView.findViewById(R.id.cancel_bt);
		
		// The divider between the buttons is hidden when either label is empty, since one
		// remaining button has nothing to be separated from; e.g. left "" and right "OK" leaves
		// only the right button and no line.
		if(StrUtil.isEmpty(customDialogEntity.getLeftStr())){
			leftBtn.setVisibility(View.GONE);
			contbtn_middle_line.setVisibility(View.GONE);
		}
		if(StrUtil.isEmpty(customDialogEntity.getRightStr())){
			rightBtn.setVisibility(View.GONE);
			contbtn_middle_line.setVisibility(View.GONE);
		}

		// Cancelling the dialog, e.g. with the back key, also closes it through
		// MyDialog.cancelDilog, as the buttons do.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				MyDialog.cancelDilog();
			}
		});
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With a listener, the listener runs first and the dialog closes only if
				// isClickLeftBtnNeedCloseDialog is true; with no listener the button just closes
				// the dialog.
				if(customDialogEntity.getLeftOnclickListener()!=null){
					customDialogEntity.getLeftOnclickListener().onClick(dialog);
					if(!customDialogEntity.isClickLeftBtnNeedCloseDialog()){
						return ;
					}
				}
				MyDialog.cancelDilog();
			}
		});
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same rule as the left button, using isClickRightBtnNeedCloseDialog.
				if(customDialogEntity.getRightOnclickListener()!=null){
					customDialogEntity.getRightOnclickListener().onClick(dialog);
					if(!customDialogEntity.isClickRightBtnNeedCloseDialog()){
						return ;
					}
				}
				MyDialog.cancelDilog();
			}
		});

		tipsTv.setText(customDialogEntity.getTips());
		tipsTv.setTextColor(customDialogEntity.getTipsColor());
		tipsTv.setTextSize(customDialogEntity.getTipsSize());
		// Tips visibility depends only on isShowTips, not on whether the tips text is empty.
		tipsTv.setVisibility(customDialogEntity.isShowTips() ? View.VISIBLE : View.GONE);
		contentTV.setText(customDialogEntity.getContent());
		contentTV.setTextColor(customDialogEntity.getContentColor());
		contentTV.setTextSize(customDialogEntity.getContentSize());
		leftBtn.setText(customDialogEntity.getLeftStr());
		leftBtn.setTextColor(customDialogEntity.getLeftStrColor());
		leftBtn.setTextSize(customDialogEntity.getLeftStrSize());
		// Each button gets the entity's background resource id; a value of 0 makes
		// setBackgroundResource remove the background.
		leftBtn.setBackgroundResource(customDialogEntity.getLeftBackgroundResID());
		rightBtn.setText(customDialogEntity.getRightStr());
		rightBtn.setTextColor(customDialogEntity.getRightStrColor());
		rightBtn.setTextSize(customDialogEntity.getRightStrSize());
		rightBtn.setBackgroundResource(customDialogEntity.getRightBackgroundResID());

		window.setContentView(contentView);
		// 设置comfirmdialog背景透明度
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.97f;
		lp.dimAmount = 0.7f;
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 关键

		window.setWindowAnimations(R.style.DialogAnimation);//添加动画
	}
	
	/**
	 * 
	 * @param context
	 * @param title   对话标题
	 * @param msg 对话内容
	 * @param leftBtnStr   对话左边按钮名称
	 * @param leftBtnLisenter   对话左边按钮的响应监听
	 * @param rightBtnStr   对话右边按钮的名称
	 * @param rightBtnLisenter   对话右边内容的响应监听
	 */
	public static void showCustom(Context context, String title,String msg, String leftBtnStr,
			final DialogCallBack leftBtnLisenter, String rightBtnStr, final DialogCallBack rightBtnLisenter) {
		// Titled two-button dialog. A button with an empty label is hidden, but unlike
		// showCustomDilogByEntity the divider stays visible.
		final AlertDialog dialog = MyDialog.getMyDialog(context);
		if (!dialog.isShowing()) {
			dialog.show();
		}
		Window window = dialog.getWindow();

		View contentView = View.inflate(context, R.layout.dialog_view, null);
		TextView titleTv = (TextView) contentView.findViewById(com.google.zxing.R.id.title);
		TextView msgTxt = (TextView) contentView.findViewById(R.id.msg_txt);
		TextView leftBtn = (TextView) contentView.findViewById(R.id.set_bt);
		TextView rightBtn = (TextView) contentView.findViewById(R.id.cancel_bt);
		if(StrUtil.isEmpty(leftBtnStr)){
			leftBtn.setVisibility(View.GONE);
		}
		if(StrUtil.isEmpty(rightBtnStr)){
			rightBtn.setVisibility(View.GONE);
		}
		
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				MyDialog.cancelDilog();
			}
		});
		// A null listener makes the button only close the dialog. A non-null listener receives the
		// click and the dialog stays open, so that listener must close the dialog itself if it
		// should go away.
		if (leftBtnLisenter == null) {
			leftBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(dialog.isShowing()){
						dialog.dismiss();
						dialog.cancel();
					}
				}
			});
		} else {
			leftBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					leftBtnLisenter.onClick(dialog);
				}
			});
		}
		if (rightBtnLisenter == null) {
			rightBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(dialog.isShowing()){
						dialog.dismiss();
						dialog.cancel();
					}
				}
			});
		} else {
			rightBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					rightBtnLisenter.onClick(dialog);
				}
			});
		}
		
		// Colours are chosen by label text. A label containing 删除 (delete) gets 0xFFF54343, and if
		// the other label contains 取消 (cancel), that other label gets 0xFF666666. For example,
		// left "删除" and right "取消" give the left the first colour and the right the second; other
		// labels keep the layout's colours.
		leftBtn.setText(leftBtnStr);
		if(!StrUtil.isEmpty(leftBtnStr) && leftBtnStr.contains("删除")){
			leftBtn.setTextColor(0xFFF54343);
			if(!StrUtil.isEmpty(rightBtnStr) && rightBtnStr.contains("取消")){//左侧是删除，右侧是取消
				rightBtn.setTextColor(0xFF666666);
			}
		}
		// The right label is checked after the left one. If both labels contain 删除, both end up
		// 0xFFF54343 and the 0xFF666666 rule applies to neither.
		rightBtn.setText(rightBtnStr);
		if(!StrUtil.isEmpty(rightBtnStr) && rightBtnStr.contains("删除")){
			rightBtn.setTextColor(0xFFF54343);
			if(!StrUtil.isEmpty(leftBtnStr) && leftBtnStr.contains("取消")){//右侧是删除，左侧是取消
				leftBtn.setTextColor(0xFF666666);
			}
		}
		msgTxt.setText(msg);
		titleTv.setText(title);
		window.setContentView(contentView);
		// 设置comfirmdialog背景透明度
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.97f;
		lp.dimAmount = 0.7f;
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 关键
		
		window.setWindowAnimations(R.style.DialogAnimation);//添加动画
	}
	
	/**
	 * 实体类创建对话框
	 * @param context
	 * @param myDialogEntity
	 */
	public static void showCustom(Context context, final MyDialogEntity myDialogEntity) {
		// Returns without showing anything when the entity is null.
		if(myDialogEntity ==null){
			return ;
		}
		
		final AlertDialog dialog =MyDialog.getMyDialog(context);
		if (!dialog.isShowing()) {
			dialog.show();
		}
		Window window = dialog.getWindow();

		View contentView = View.inflate(context, R.layout.dialog_view, null);
		TextView tipsTv = (TextView) contentView.findViewById(com.google.zxing.R.id.title);
		TextView contentTxt = (TextView) contentView.findViewById(R.id.msg_txt);

		TextView leftBtn = (TextView) contentView.findViewById(R.id.set_bt);
		TextView rightBtn = (TextView) contentView.findViewById(R.id.cancel_bt);
		
		// Each of the four views is shown only when its text is non-empty and its show flag is
		// true; e.g. tips "Note" with isShowTips false stays gone.
		if(!StrUtil.isEmpty(myDialogEntity.getTips()) && myDialogEntity.isShowTips()){
			tipsTv.setVisibility(View.VISIBLE);
		}else{
			tipsTv.setVisibility(View.GONE);
		}
		if(!StrUtil.isEmpty(myDialogEntity.getContent()) && myDialogEntity.isShowContent()){
			contentTxt.setVisibility(View.VISIBLE);
		}else{
			contentTxt.setVisibility(View.GONE);
		}
		if(!StrUtil.isEmpty(myDialogEntity.getLeftStr()) && myDialogEntity.isShowleftStr()){
			leftBtn.setVisibility(View.VISIBLE);
		}else{
			leftBtn.setVisibility(View.GONE);
		}
		if(!StrUtil.isEmpty(myDialogEntity.getRightStr()) && myDialogEntity.isShowRightStr()){
			rightBtn.setVisibility(View.VISIBLE);
		}else{
			rightBtn.setVisibility(View.GONE);
		}

		tipsTv.setText(myDialogEntity.getTips());
		tipsTv.setTextSize(myDialogEntity.getTipsSize());
		tipsTv.setTextColor(myDialogEntity.getTipsColor());
		// setEnabled decides whether the tips view reacts to touch; a disabled view does not
		// deliver the click listener set below.
		tipsTv.setEnabled(myDialogEntity.isCanTipsClick());
		tipsTv.setBackgroundResource(myDialogEntity.getTipsClickBackgroundRes());
		tipsTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(myDialogEntity.getTipsCallback()!=null){
					myDialogEntity.getTipsCallback().onClickTips(dialog,view);
				}
				// Closing depends only on isClickTipsNeedCloseDialog. It happens after the
				// callback when there is one, and also when there is none; content and both
				// buttons follow the same pattern.
				if(myDialogEntity.isClickTipsNeedCloseDialog()){
					MyDialog.cancelDilog();
				}
			}
		});
		contentTxt.setText(myDialogEntity.getContent());
		contentTxt.setTextSize(myDialogEntity.getContentSize());
		contentTxt.setTextColor(myDialogEntity.getContentColor());
		contentTxt.setEnabled(myDialogEntity.isCanContentClick());
		contentTxt.setBackgroundResource(myDialogEntity.getContentClickBackgroundRes());
		contentTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(myDialogEntity.getContentCallback()!=null){
					myDialogEntity.getContentCallback().onClickContent(dialog,view);
				}
				if(myDialogEntity.isClickContentNeedCloseDialog()){
					MyDialog.cancelDilog();
				}
			}
		});

		leftBtn.setText(myDialogEntity.getLeftStr());
		leftBtn.setTextSize(myDialogEntity.getLeftStrSize());
		leftBtn.setTextColor(myDialogEntity.getLeftStrCorlor());
		leftBtn.setEnabled(myDialogEntity.isCanleftStrClick());
		leftBtn.setBackgroundResource(myDialogEntity.getLeftStrClickBackgroundRes());
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(myDialogEntity.getLeftCallback()!=null){
					myDialogEntity.getLeftCallback().onClickLeftStr(dialog,view);
				}
				if(myDialogEntity.isClickLeftStrNeedCloseDialog()){
					MyDialog.cancelDilog();
				}
			}
		});

		rightBtn.setText(myDialogEntity.getRightStr());
		rightBtn.setTextSize(myDialogEntity.getRightSize());
		rightBtn.setTextColor(myDialogEntity.getRightColor());
		rightBtn.setEnabled(myDialogEntity.isCanRightStrClick());
		rightBtn.setBackgroundResource(myDialogEntity.getRightStrClickBackgroundRes());
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(myDialogEntity.getRightCallback()!=null){
					myDialogEntity.getRightCallback().onClickRightStr(dialog,view);
				}
				if(myDialogEntity.isClickRightStrNeedCloseDialog()){
					MyDialog.cancelDilog();
				}
			}
		});

		
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				MyDialog.cancelDilog();
			}
		});

		window.setContentView(contentView);
		// 设置comfirmdialog背景透明度
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.97f;
		lp.dimAmount = 0.7f;
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 关键

		window.setWindowAnimations(R.style.DialogAnimation);//添加动画

	}	

	/**
	 * 显示消息Dialog
	 * @param activity
	 * @param title
	 * @param msg
	 * @param leftBtnStr
	 * @param leftBtnLisenter
	 * @param rightBtnStr
	 * @param rightBtnLisenter
	 */
	public static void showMsgDialog(Activity activity, String title,String msg, String leftBtnStr,
			final DialogCallBack leftBtnLisenter, String rightBtnStr, final DialogCallBack rightBtnLisenter) {
		// Follows the titled showCustom flow but inflates msg_dialog_view. Only the delete-label
		// colour rule applies here, with no grey for a cancel label.
		final AlertDialog dialog = MyDialog.getMyDialog(activity);
		if (!dialog.isShowing()) {
			dialog.show();
		}
		Window window = dialog.getWindow();

		View contentView = View.inflate(activity, R.layout.msg_dialog_view, null);
		TextView titleTv = (TextView) contentView.findViewById(com.google.zxing.R.id.title);
		TextView msgTxt = (TextView) contentView.findViewById(R.id.msg_txt);
		TextView leftBtn = (TextView) contentView.findViewById(R.id.set_bt);
		TextView rightBtn = (TextView) contentView.findViewById(R.id.cancel_bt);
		if(StrUtil.isEmpty(leftBtnStr)){
			leftBtn.setVisibility(View.GONE);
		}
		if(StrUtil.isEmpty(rightBtnStr)){
			rightBtn.setVisibility(View.GONE);
		}
		
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				MyDialog.cancelDilog();
			}
		});
		// As in showCustom, a non-null listener takes over closing entirely, while a null one
		// makes the button close the dialog.
		if (leftBtnLisenter == null) {
			leftBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(dialog.isShowing()){
						dialog.dismiss();
						dialog.cancel();
					}
				}
			});
		} else {
			leftBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					leftBtnLisenter.onClick(dialog);
				}
			});
		}
		if (rightBtnLisenter == null) {
			rightBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(dialog.isShowing()){
						dialog.dismiss();
						dialog.cancel();
					}
				}
			});
		} else {
			rightBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					rightBtnLisenter.onClick(dialog);
				}
			});
		}
		
		leftBtn.setText(leftBtnStr);
		if(!StrUtil.isEmpty(leftBtnStr) && leftBtnStr.contains("删除")){
			leftBtn.setTextColor(0xFFF54343);
		}
		rightBtn.setText(rightBtnStr);
		if(!StrUtil.isEmpty(rightBtnStr) && rightBtnStr.contains("删除")){
			rightBtn.setTextColor(0xFFF54343);
		}
		msgTxt.setText(msg);
		titleTv.setText(title);
		window.setContentView(contentView);
		// 设置comfirmdialog背景透明度
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.97f;
		lp.dimAmount = 0.7f;
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 关键
		window.setWindowAnimations(R.style.DialogAnimation);//添加动画
	}
	
	
	/**
	 * 显示收到乡友打赏的消息
	 * 
	 * @param activity
	 * @param msg
	 * @param commitStr
	 * @param commitBtnLisenter
	 * @param cancelBtnLisenter
	 */
	public static void showPanelsRewardCustom(Activity activity, String msg,
			String commitStr,
			final DialogCallBack commitBtnLisenter,
			final DialogCallBack cancelBtnLisenter) {
		// Single-action dialog from panels_reward_dialog_view, with an image close icon and one
		// commit Button whose text is commitStr. Either listener may be null.
		final AlertDialog dialog = MyDialog.getMyDialog(activity);
		if (!dialog.isShowing()) {
			dialog.show();
		}
		Window window = dialog.getWindow();
		
		View contentView = View.inflate(activity, R.layout.panels_reward_dialog_view, null);
		ImageView cancel = (ImageView) contentView.findViewById(R.id.cancel);
		TextView msg_txt = (TextView) contentView.findViewById(R.id.msg_txt);
		Button commit = (Button) contentView.findViewById(R.id.commit);
		
		msg_txt.setText(msg);
		commit.setText(commitStr);
		
		// Cancelling without a button press, e.g. with the back key, calls neither listener.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				MyDialog.cancelDilog();
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog is dismissed before the callback runs, so cancelBtnLisenter receives
				// an already closed dialog and cannot keep it open.
				if(dialog.isShowing()){
					dialog.dismiss();
					dialog.cancel();
				}
				if(cancelBtnLisenter!=null){
					cancelBtnLisenter.onClick(dialog);
				}
			}
		});
		
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Commit uses the same order: the dialog closes first, then commitBtnLisenter is
				// notified if present.
				if(dialog.isShowing()){
					dialog.dismiss();
					dialog.cancel();
				}
				if(commitBtnLisenter!=null){
					commitBtnLisenter.onClick(dialog);
				}
			}
		});
		
		window.setContentView(contentView);
		// 设置comfirmdialog背景透明度
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.97f;
		lp.dimAmount = 0.7f;
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 关键
		
		window.setWindowAnimations(R.style.DialogAnimation);//添加动画
	}
	
	/**
	 * 显示选择用户身份时的提示
	 * @param activity
	 * @param msg
	 * @param commitStr
	 * @param commitBtnLisenter
	 * @param cancelBtnLisenter
	 */
	public static void showSelectUserTypeCustom(Activity activity, String msg,
			String commitStr,
			final DialogCallBack commitBtnLisenter,
			final DialogCallBack cancelBtnLisenter) {
		// Same layout and wiring as showPanelsRewardCustom; the dialog differs only in the message
		// and commit text passed in.
		final AlertDialog dialog = MyDialog.getMyDialog(activity);
		if (!dialog.isShowing()) {
			dialog.show();
		}
		Window window = dialog.getWindow();
		
		View contentView = View.inflate(activity, R.layout.panels_reward_dialog_view, null);
		ImageView cancel = (ImageView) contentView.findViewById(R.id.cancel);
		TextView msg_txt = (TextView) contentView.findViewById(R.id.msg_txt);
		Button commit = (Button) contentView.findViewById(R.id.commit);
		
		msg_txt.setText(msg);
		commit.setText(commitStr);
		
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				MyDialog.cancelDilog();
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(dialog.isShowing()){
					dialog.dismiss();
					dialog.cancel();
				}
				if(cancelBtnLisenter!=null){
					cancelBtnLisenter.onClick(dialog);
				}
			}
		});
		
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(dialog.isShowing()){
					dialog.dismiss();
					dialog.cancel();
				}
				if(commitBtnLisenter!=null){
					commitBtnLisenter.onClick(dialog);
				}
			}
		});
		
		window.setContentView(contentView);
		// 设置comfirmdialog背景透明度
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.97f;
		lp.dimAmount = 0.7f;
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 关键
		
		window.setWindowAnimations(R.style.DialogAnimation);//添加动画
	}
	
	/**
	 * 功能                性别选择
	 */
	public static void showSexDialog(Activity activity, final DialogCallBack leftBtnLisenter,
	                                 final DialogCallBack rightBtnLisenter,String sex) {
		// Sex picker from dialog_sex_view. Choosing a radio button sends "1" for male or "2" for
		// female through leftBtnLisenter.callBackMsg, and the commit button goes to
		// leftBtnLisenter.onClick.
		final AlertDialog dialog = MyDialog.getMyDialog(activity);
		if (!dialog.isShowing()) {
			dialog.show();
		}
		Window window = dialog.getWindow();
		
		View contentView = View.inflate(activity, R.layout.dialog_sex_view, null);
		RadioGroup sex_rg = (RadioGroup) contentView.findViewById(R.id.sex_rg);
		RadioButton choose_male_rb = (RadioButton) contentView.findViewById(R.id.choose_male_rb);
		RadioButton choose_female_rb = (RadioButton) contentView.findViewById(R.id.choose_female_rb);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				MyDialog.cancelDilog();
			}
		});
		// The listener is registered before the initial check below, so a preselection that
		// changes the checked button is also reported to the callback as the dialog opens.
		sex_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(leftBtnLisenter==null){
					return;
				}
				if(checkedId==R.id.choose_male_rb){
					leftBtnLisenter.callBackMsg("1");
				}
				if(checkedId==R.id.choose_female_rb){
					leftBtnLisenter.callBackMsg("2");
				}
			}
		});
		// Only "1" selects male; any other value, including null, selects female.
		if("1".equals(sex)){
			choose_male_rb.setChecked(true);
		}else{
			choose_female_rb.setChecked(true);
		}

		Button leftBtn = (Button) contentView.findViewById(R.id.commit);
		// Without a listener the commit button only closes the dialog. With a listener, the
		// listener decides whether to close, and by then the chosen value has already been
		// delivered through callBackMsg.
		if (leftBtnLisenter == null) {
			leftBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(dialog.isShowing()){
						dialog.dismiss();
						dialog.cancel();
					}
				}
			});
		} else {
			leftBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					leftBtnLisenter.onClick(dialog);
				}
			});
		}
		
		window.setContentView(contentView);
		// 设置comfirmdialog背景透明度
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.97f;
		lp.dimAmount = 0.7f;
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 关键
		window.setWindowAnimations(R.style.DialogAnimation);//添加动画
	}

	/**
	 * Shows title above a ListView of plain strings using the framework's simple_list_item_1 row.
	 * A null list is replaced by an empty one, so the adapter always gets a list.
	 */
	public static void showListItem(Activity activity,String title, List<String> list, AdapterView.OnItemClickListener listener) {
		final AlertDialog dialog = MyDialog.getMyDialog(activity);
		if (!dialog.isShowing()) {
			dialog.show();
		}
		Window window = dialog.getWindow();

		View contentView = View.inflate(activity, R.layout.list_dialog_view, null);
		TextView titleTv = (TextView) contentView.findViewById(com.google.zxing.R.id.title);
		titleTv.setText(StrUtil.getEmptyStr(title));
		ListView list_view = (ListView) contentView.findViewById(R.id.list_view);
		if(list==null){
			list = new ArrayList<>();
		}
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				MyDialog.cancelDilog();
			}
		});

		ArrayAdapter<String> myAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, list);
		list_view.setAdapter(myAdapter);
		// Item clicks go straight to listener; nothing here closes the dialog when an item is
		// chosen, so the listener has to do that if needed.
		list_view.setOnItemClickListener(listener);


		window.setContentView(contentView);
		// 设置comfirmdialog背景透明度
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.97f;
		lp.dimAmount = 0.7f;
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 关键
		window.setWindowAnimations(R.style.DialogAnimation);//添加动画
	}

	/**
	 * 显示图片对话框
	 * @param activity
	 * @param sourceImg
	 * @param firstShowNameTarge 通过此项，独立配置界面对话框
	 */
	public static void showGuideDialog(Activity activity,int sourceImg,String firstShowNameTarge,boolean needGuide){
		// With needGuide, the method returns unless the value read through AppUtil under
		// firstShowNameTarge is "1". After showing, it saves "0" under the same key, so a later
		// call with the same key and needGuide true finds "0" and returns here. With needGuide
		// false, the value is neither read nor written.
		if( needGuide && !"1".equals(AppUtil.getSPStringByKey(activity, GuideViewUtils.SAVE_NAME, firstShowNameTarge,"1"))){
			return ;
		}
		// Unlike the other methods, this one builds its own AlertDialog with the mydialog1 style
		// instead of calling MyDialog.getMyDialog. It makes the dialog cancelable by the back key
		// and by a touch outside.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.mydialog1);
		final AlertDialog dialog = builder.create();
		dialog.show();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		View contentView = View.inflate(activity, R.layout.dialog_img_view, null);
		ImageView img = (ImageView) contentView.findViewById(R.id.img);
		img.setImageResource(sourceImg);
		// Tapping the image closes the dialog.
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(dialog.isShowing()){
					dialog.dismiss();
					dialog.cancel();
				}
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				MyDialog.cancelDilog();
			}
		});

		window.setContentView(contentView);
		// 设置comfirmdialog背景透明度
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.97f;
		lp.dimAmount = 0.7f;
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 关键
		window.setWindowAnimations(R.style.DialogAnimation);//添加动画
        // Runs only after the dialog is set up, and marks this key as already shown.
        if(needGuide){
        	AppUtil.saveSPMsgString(activity, GuideViewUtils.SAVE_NAME, firstShowNameTarge,"0");
		}
	}
}
