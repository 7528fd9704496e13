/*
 * Lets the user ask to withdraw part of their account balance to a payout account of type "1" or
 * "2". The balance comes in as the "data" intent extra; it is shown on screen and used as the
 * maximum for the amount field. Tapping the message row opens a bottom popup that switches
 * withdrawType and refreshes the type icon and title. Commit runs the base checks and then opens a
 * dialog where the user requests a phone code and types the code and a password. Confirm stores
 * these in verifyCode and pwdStr, re-checks everything and posts the request. A result of "7"
 * broadcasts a refresh and closes the screen.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyDialog;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.listeners.MoneyTextWatcher;
import com.example.kstxservice.ui.custviews.PwdEditText;
import com.example.kstxservice.ui.panel.TimeButton;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.utils.rsa.RSAUtils;
import com.example.kstxservice.viewutils.ViewUtil;

import org.xutils.http.HttpMethod;

/**
 * 申请提现应用界面
 */
public class WithdrawCashActivity extends BaseAppCompatActivity{

    private TopBar topBar;
    private ImageView withdraw_cash_type_img;
    private TextView withdraw_cash_msg;
    private TextView withdraw_cash_type_title;
    private TextView notice_two;
    private EditText account;
    private EditText money_et;
    private Button commit;

    /**
     * Balance string from the intent extra "data". It is shown in notice_two, used as the cap for
     * the amount watcher, and compared as a number through StrUtil.getZeroDouble in
     * checkBaseDataCanCommit.
     */
    private String money;
    /**
     * Only the popup options change this, to "1" or "2". It picks the icon and title, the popup
     * check marks and the withdraw_type parameter. The default "1" means a request can be sent
     * without ever opening the popup.
     */
    private String withdrawType="1";

    /**
     * Set only by the dialog's confirm click, just before canCommitFinal and commitData read it.
     * Until then it is null.
     */
    private String verifyCode;
    private String pwdStr;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_withdraw_cash);
        setStatusBarBackground(0xFFF54343,false);
    }

    @Override
    protected void initView() {
        withdraw_cash_type_img=findViewById(R.id.withdraw_cash_type_img);
        withdraw_cash_msg=findViewById(R.id.withdraw_cash_msg);
        withdraw_cash_type_title=findViewById(R.id.withdraw_cash_type_title);
        notice_two=findViewById(R.id.notice_two);
        account=findViewById(R.id.account);
        money_et=findViewById(R.id.money_et);
        commit=findViewById(R.id.commit);
    }

    @Override
    protected void initData() {
        topBar=findViewById(R.id.topBar);
        topBar.setTitleText("申请提现");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                myFinish();
            }

            @Override
            public void rightBtnClick() {

            }
        });
        // Read once here, so the balance shown and used for limits does not change while this
        // screen is open.
        money=getMyIntent().getStringExtra("data");

        notice_two.setText("当前账户余额"+money+"元");
        // Applies the default type so the icon and title match withdrawType before the popup is
        // ever opened.
        setWithdrawCashTypeStatus();
    }

    /**
     * Only "1" and "2" are handled; any other value leaves the icon and title as they were.
     */
    private void setWithdrawCashTypeStatus(){
        if ("1".equals(withdrawType)) {
            GlideUtil.setCircleResourceWithGlide(withdraw_cash_type_img,getMyContext(), R.drawable.fen_xiang_wei_xin_img);
            withdraw_cash_type_title.setText("微信");
        }else if ("2".equals(withdrawType)) {
            GlideUtil.setCircleResourceWithGlide(withdraw_cash_type_img,getMyContext(), R.drawable.alipay_90);
            withdraw_cash_type_title.setText("支付宝");
        }
    }

    @Override
    protected void addLisener() {
        // The watcher gets 2 decimal places and the balance as its maximum, e.g. balance "50.5"
        // gives a cap of 50.5. The click checks still compare the typed text against the balance
        // on their own.
        money_et.addTextChangedListener(new MoneyTextWatcher(money_et)
                .setDigits(2)
                .setMaxMoney(StrUtil.getZeroDouble(money)));

        withdraw_cash_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopueWindow();
            }
        });

        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The base checks run before the dialog opens, so a phone code is only requested
                // once there is an account and an amount no larger than the balance.
                if (checkBaseDataCanCommit()) {
                    showVerifyDialog();
                }
            }
        });
    }

    /**
     * The dialog is shown before its window content is replaced, because an AlertDialog builds its
     * own layout when first shown and would overwrite content set earlier. The listeners close
     * over the local views, so each call wires up a fresh layout.
     */
    public void showVerifyDialog() {
        final AlertDialog dialog = MyDialog.getMyDialog(getMyContext());// 创建弹出框
        if (!dialog.isShowing()) {
            dialog.show();
        }
        Window window = dialog.getWindow();
        View contentView = View.inflate(getMyContext(), R.layout.withdraw_cash_verify_dilog, null);
        ImageView cancel = contentView.findViewById(R.id.cancel);
        TextView msg_txt = contentView.findViewById(R.id.msg_txt);
        final EditText verification_code=contentView.findViewById(R.id.verification_code);
        TimeButton verification_code_bt = contentView.findViewById(R.id.verification_code_bt);
        final PwdEditText pwd=contentView.findViewById(R.id.pwd);
        Button confirm=contentView.findViewById(R.id.confirm);
        // The user's phone number is masked with "*" by StrUtil.getPhoneSecretNumber before it is
        // shown.
        msg_txt.setText("为保障用户账户安全,将发送至您的手机"+ StrUtil.getPhoneSecretNumber(getUserPhone(),"*"));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() is what fires the cancel listener below, so the cancel icon ends in
                // MyDialog.cancelDilog, the same as the back key.
                if (dialog.isShowing()) {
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

        verification_code_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests a code for the stored user phone. It does not depend on anything typed
                // in the dialog.
                getVerificationCode();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed and copied into fields at click time, so canCommitFinal
                // and commitData see the latest input.
                verifyCode=verification_code.getText().toString().trim();
                pwdStr=pwd.getText().toString().trim();

                // canCommitFinal repeats the base checks, so the main-screen fields are checked
                // again against the balance before sending.
                if (canCommitFinal()) {
                    commitData();
                }
            }
        });

        // 允许弹出框中的输入框弹出软键盘
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The window content is set after show(); the layout params, dimming and animation are
        // changed after that.
        window.setContentView(contentView);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.97f; // 透明度
        lp.dimAmount = 0.7f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 背景黑化
        window.setWindowAnimations(R.style.DialogAnimation);
    }

    public void getVerificationCode() {
        // Posts the user phone with codeType "9". The only feedback on success is the server's
        // "message" field shown as a toast.
        new MyRequest("https://www.app-service.example/appregister/getVerification",
                HttpMethod.POST, WithdrawCashActivity.this)
                .setNeedProgressDialog(true)
                .setProgressMsg("正在获取验证码..")
                .setOtherErrorShowMsg("获取验证码失败")

                .addStringParameter("phone",getUserPhone())
                .addStringParameter("codeType","9")

                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject obj = JSON.parseObject(result);
                        showToastShortTime(obj.getString("message"));
                    }
                });
    }

    private void commitData(){
        // Sends one withdrawal request. The dialog stays open afterwards unless the result code is
        // "7".
        new MyRequest("https://www.app-service.example/appHistoriographerOrders/setAccountMessageNumberThree",
                HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("提交中．．")
                .setOtherErrorShowMsg("提交失败")

                .addStringParameter("numberOne",RSAUtils.createRSAContent(getUserPhone()))
                .addStringParameter("numberTwo",RSAUtils.createRSAContent(pwdStr))
                .addStringParameter("numberThree",verifyCode)
                .addStringParameter("numberThree",verifyCode)
                .addStringParameter("withdraw_number",account.getText().toString().trim())
                .addStringParameter("withdraw_type",withdrawType)
                .addStringParameter("money",money_et.getText().toString().trim())

                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // A false result or any unknown data code shows the generic failure toast.
                        // Codes "1" to "6" each have their own message, e.g. data "5" shows the
                        // insufficient-balance toast and the screen stays open.
                        ServerResultEntity sRE = JSONObject.parseObject(result, ServerResultEntity.class);
                        if (sRE.isResult()) {
                            if ("1".equals(sRE.getData()) ) {
                                showToastShortTime("验证码错误");
                            }else if ("2".equals(sRE.getData()) ) {
                                showToastShortTime("手机号没有注册");
                            }else if ("3".equals(sRE.getData()) ) {
                                showToastShortTime("交易密码不正确");
                            }else if ("4".equals(sRE.getData()) ) {
                                showToastShortTime("当前有申请的提现正在处理中");
                            }else if ("5".equals(sRE.getData()) ) {
                                showToastShortTime("余额不足");
                            }else if ("6".equals(sRE.getData()) ) {
                                showToastShortTime("提现的金额必须大于0元");
                            }else if ("7".equals(sRE.getData()) ) {
                                showToastShortTime("申请提现成功，请等待客服审核提现");

                                // Only code "7" counts as success. The broadcast carries
                                // need_refresh=true and is sent before finishing, so a receiver
                                // registered for that action can reload the balance.
                                Intent intent=new Intent();
                                intent.putExtra("need_refresh",true);
                                intent.setAction("withdraw_cash_apply_broadcast_intentfilter");
                                sendMyBroadCast(intent);

                                myFinish();
                            }else {
                                showToastShortTime("提现失败");
                            }
                        }else{
                            showToastShortTime("提现失败");
                        }
                    }
                });
    }

    /**
     * The checks run in order and only the first failure shows a toast. For example, balance "100"
     * with amount "150" gives 150 > 100 and is rejected. An amount equal to the balance passes.
     */
    private boolean checkBaseDataCanCommit(){
        boolean commit=false;
        if (StrUtil.isEmpty(account.getText().toString())) {
            showToastShortTime("请输入要提现的账号");
        }else if (StrUtil.isEmpty(money_et.getText().toString())) {
            showToastShortTime("请输入要提现的金额");
        }else if (StrUtil.getZeroDouble(money_et.getText().toString())>StrUtil.getZeroDouble(money)) {
            showToastShortTime("输入的提现金额不能大于余额");
        }else {
            commit=true;
        }
        return commit;
    }

    /**
     * Adds the dialog-only rules on top of the base checks: the code must be exactly 4 digits and
     * the password exactly 6 digits. The base checks let an amount of zero through, so this is
     * where it is stopped, e.g. "0.00" gives 0 <= 0 and is rejected.
     */
    private boolean canCommitFinal(){
        boolean commit=false;
        if (checkBaseDataCanCommit()) {
            if (!(StrUtil.isNumber(verifyCode) && verifyCode.length()==4 )) {
                showToastShortTime("请输入4位数的数字验证码");
            }else if (!(StrUtil.isNumber(pwdStr) && pwdStr.length()==6) ) {
                showToastShortTime("请输入6位数的数字密码");
            }else if (StrUtil.getZeroDouble(money_et.getText().toString())<=0) {
                showToastShortTime("请输入大于0的提现金额");
            }else {
                commit=true;
            }
        }
        return commit;
    }

    /**
     * Builds a new popup on each call. It is as wide as the screen and as tall as the inflated
     * layout, as measured by ViewUtil.getViewHeight. Being focusable and outside-touchable lets a
     * touch outside close it.
     */
    private void showPopueWindow(){
        View popView=View.inflate(this,R.layout.choose_withdraw_cash_type_popuewindow,null);
        int weight=getResources().getDisplayMetrics().widthPixels;
        int height= ViewUtil.getViewHeight(popView);
        final PopupWindow popupWindow=new PopupWindow(popView,weight,height);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        TextView weixin_tv=popView.findViewById(R.id.weixin_tv);
        TextView alipay_tv=popView.findViewById(R.id.alipay_tv);

        final ImageView check_weixin=popView.findViewById(R.id.check_weixin);
        final ImageView check_alipay=popView.findViewById(R.id.check_alipay);
        TextView cancel=popView.findViewById(R.id.cancel);

        // The check marks show the current type when the popup opens; any value other than "1" or
        // "2" hides both.
        if ("1".equals(withdrawType) ) {
            check_weixin.setVisibility(View.VISIBLE);
            check_alipay.setVisibility(View.GONE);
        }else if ("2".equals(withdrawType)) {
            check_weixin.setVisibility(View.GONE);
            check_alipay.setVisibility(View.VISIBLE);
        }else{
            check_weixin.setVisibility(View.GONE);
            check_alipay.setVisibility(View.GONE);
        }

        weixin_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is set before setWithdrawCashTypeStatus runs, because that method
                // reads withdrawType to pick the icon and title.
                withdrawType="1";

                check_weixin.setVisibility(View.VISIBLE);
                check_alipay.setVisibility(View.GONE);
                setWithdrawCashTypeStatus();
                popupWindow.dismiss();
            }
        });

        alipay_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withdrawType="2";

                check_weixin.setVisibility(View.GONE);
                check_alipay.setVisibility(View.VISIBLE);
                setWithdrawCashTypeStatus();
                popupWindow.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Every way of closing the popup (either option, cancel or an outside touch) runs this and
        // restores full opacity to the activity window.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp=getWindow().getAttributes();
                lp.alpha=1f;
                getWindow().setAttributes(lp);
            }
        });

        // Dims the activity to half opacity while the popup is open; the dismiss listener above
        // undoes it.
        WindowManager.LayoutParams lp=getWindow().getAttributes();
        lp.alpha=0.5f;
        getWindow().setAttributes(lp);
        popupWindow.showAtLocation(popView, Gravity.BOTTOM,0,0);
    }

    @Override
    protected void onDestroy() {
        // Runs the same MyDialog.cancelDilog cleanup as the dialog's cancel listener, in case the
        // screen closes while the verification dialog is still open.
        MyDialog.cancelDilog();
        super.onDestroy();
    }

}
