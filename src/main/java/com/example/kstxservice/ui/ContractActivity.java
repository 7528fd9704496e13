/*
 * Shows a two-party contract for a history-museum order, lets the current party hand-sign and then
 * saves both signatures after an SMS code check. initData reads the order, the contract and the
 * user type from the intent, builds the agreement text and calls setData, which fills the views
 * and chooses read-only or editable mode. addLisener reads the order and contract set in initData,
 * so it has to run after it. A tapped signature box opens HandWriteActivity; its broadcast carries
 * a local image, which is uploaded, and onFileUpdateSuccess records the uploaded URL and date. The
 * top-bar save button leads through showVerifyDialog and getContractVerificationCode to
 * finishContract, which posts both parties' signatures and broadcasts the updated order.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.ContractEntity;
import com.example.kstxservice.entity.HistoryMuseumOrderEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyDialog;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.panel.TimeButton;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import org.xutils.http.HttpMethod;

/**
 * Screen state lives in the fields below. The sign URL and time fields start empty, are
 * overwritten from the contract in setData and again after a new upload, and are sent as they
 * stand by finishContract.
 */
public class ContractActivity extends BaseAppCompatActivity
{
    private TopBar topBar;
    private TextView first_party_name,first_party_phone,second_party_name,second_party_phone,hitory_huseum_name,contract_desc,
            fisrt_party_sign_time,second_party_sign_time;
    private ImageView first_party_sign_iv,second_party_sign_iv;
    private HistoryMuseumOrderEntity historyMuseumOrderEntity;
    private ContractEntity contractEntity;
    /**
     * Becomes true only after a signature upload succeeds, and it is never reset. While it is
     * false, save simply closes the screen and no request is sent.
     */
    private boolean hadEdit;
    /**
     * Comes from the "type" extra and defaults to 0. The inline note in finishContract gives 1 as
     * first party and 2 as second party; any other value is treated as the second party when an
     * upload is recorded.
     */
    private int userType;
    private String firstPartySignUrl = "",firstPartySignTime = "",secondPartySignUrl = "",secondPartySignTime = "";
    @Override
    protected void setView()
    {
        setContentView(R.layout.activity_contract);
    }

    @Override
    protected void initView()
    {
        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTitleText("签订合同");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        // The right button starts INVISIBLE here; setData shows it, labelled for saving, only when
        // the contract is still editable.
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract()
        {
            @Override
            public void leftBtnClick()
            {
                myFinish();
            }
            @Override
            public void rightBtnClick()
            {
                save();
            }
        });
        first_party_name = (TextView) findViewById(R.id.first_party_name);
        first_party_phone = (TextView) findViewById(R.id.first_party_phone);
        second_party_name = (TextView) findViewById(R.id.second_party_name);
        second_party_phone = (TextView) findViewById(R.id.second_party_phone);
        hitory_huseum_name = (TextView) findViewById(R.id.hitory_huseum_name);
        contract_desc = (TextView) findViewById(R.id.contract_desc);
        fisrt_party_sign_time = (TextView) findViewById(R.id.fisrt_party_sign_time);
        second_party_sign_time = (TextView) findViewById(R.id.second_party_sign_time);
        first_party_sign_iv = (ImageView) findViewById(R.id.first_party_sign_iv);
        second_party_sign_iv = (ImageView) findViewById(R.id.second_party_sign_iv);
    }

    @Override
    protected void initData()
    {
        resolveKeyBoard(Color.parseColor("#fff54343"));
        historyMuseumOrderEntity = getMyIntent().getParcelableExtra("data_deputy");
        contractEntity = getMyIntent().getParcelableExtra("data");
        userType = getMyIntent().getIntExtra("type",0);
        final String serviceAgreement = " 《史官服务协议》 ";
        final String contractAgreement = " 《合同协议条款》 ";
        String agreementFrontStr = "为保障天下史馆交易顺利进行，根据";
        // The agreement sentence is plain text with two clickable, coloured ranges whose offsets
        // are worked out from the lengths of the pieces joined here.
        SpannableString agreementContent = new SpannableString(agreementFrontStr + serviceAgreement + "及" + contractAgreement + ",制定本规则。");
        int serviceAgreementStart = agreementFrontStr.length();
        int serviceAgreementEnd = serviceAgreementStart + serviceAgreement.length();
        // The +1 steps over the single joining character between the two titles. The front text is
        // 16 characters and each padded title is 10, so the ranges are [16,26) and [27,37).
        int contractAgreementStart = serviceAgreementEnd + 1;
        int contractAgreementEnd = contractAgreementStart + contractAgreement.length();
        agreementContent.setSpan(new ClickableSpan()
        {
            @Override
            public void updateDrawState(TextPaint ds)
            {
                super.updateDrawState(ds);
                // Keeps the link colour from the ForegroundColorSpan added below but drops the
                // default link underline.
                ds.setUnderlineText(false);
            }
            @Override
            public void onClick(View widget)
            {
                Intent in = new Intent(getMyActivity(), StoryDetailActivity.class);
                in.putExtra("story_id", "9237");
                // The title passed on is trimmed so the padding spaces used to space out the span
                // are not shown as the next screen's title.
                in.putExtra("title", serviceAgreement.trim());
                myStartActivity(in);
            }
        }, serviceAgreementStart, serviceAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementContent.setSpan(new ClickableSpan()
        {
            @Override
            public void updateDrawState(TextPaint ds)
            {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
            @Override
            public void onClick(View widget)
            {
                Intent in = new Intent(getMyActivity(), StoryDetailActivity.class);
                in.putExtra("story_id", "15968");
                in.putExtra("title", contractAgreement.trim());
                myStartActivity(in);
            }
        }, contractAgreementStart, contractAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementContent.setSpan(new ForegroundColorSpan(Color.parseColor("#48a3f1")), serviceAgreementStart, serviceAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementContent.setSpan(new ForegroundColorSpan(Color.parseColor("#48a3f1")), contractAgreementStart, contractAgreementEnd, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not forward touches to the ClickableSpans,
        // so the two titles would not open anything.
        contract_desc.setMovementMethod(LinkMovementMethod.getInstance());
        contract_desc.setText(agreementContent);
        setData();
    }

    private void setData()
    {
        // Both entities come straight from the intent with no null check, so a missing "data" or
        // "data_deputy" extra fails here.
        hitory_huseum_name.setText(StrUtil.getEmptyStr(historyMuseumOrderEntity.getHistory_name()));
        first_party_name.setText("甲方：" + StrUtil.getEmptyStr(contractEntity.getFirst_party_name()));
        first_party_phone.setText("联系电话：" + StrUtil.getEmptyStr(contractEntity.getFirst_party_phone()));
        firstPartySignUrl = contractEntity.getFirst_party_sign();
        firstPartySignTime = contractEntity.getFirst_party_time();
        fisrt_party_sign_time.setText("日期：" + StrUtil.getEmptyStr(contractEntity.getFirst_party_time()));
        second_party_name.setText("乙方：" + StrUtil.getEmptyStr(contractEntity.getSecond_party_name()));
        second_party_phone.setText("联系电话：" + StrUtil.getEmptyStr(contractEntity.getSecond_party_phone()));
        secondPartySignUrl = contractEntity.getSecond_party_sign();
        secondPartySignTime = contractEntity.getSecond_party_time();
        second_party_sign_time.setText("日期：" + StrUtil.getEmptyStr(contractEntity.getSecond_party_time()));
        // Read-only mode applies when the order is cancelled before payment or the contract
        // already has the THREE_PARTY status. Each constant string is on the left of equals, so a
        // null status from the server just counts as not matching.
        if(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.getStrStatusByEnum(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.CANCEL_ORDER_BEFORE_PAY).equals(historyMuseumOrderEntity.getStatus()) || ContractEntity.ContractStausEnum.getStatusStr(ContractEntity.ContractStausEnum.THREE_PARTY)
                .equals(contractEntity.getContract_status()))
        {
            topBar.setRightVisibility(View.INVISIBLE);
            // In read-only mode each image URL is the application's image-host prefix plus the
            // stored signature path, with the default signature drawable as the fallback image.
            GlideUtil.setImg(first_party_sign_iv,getMyContext(), MyApplication.getInstance().getQiNiuDamainStr() + contractEntity.getFirst_party_sign(),R
                    .drawable.signature_default_450_216);
            GlideUtil.setImg(second_party_sign_iv,getMyContext(), MyApplication.getInstance().getQiNiuDamainStr() + contractEntity.getSecond_party_sign(),R.drawable
                    .signature_default_450_216);
        }else
        {
            // An empty stored signature shows the "tap to sign" drawable; otherwise the uploaded
            // signature is loaded from the host prefix plus its path.
            if(StrUtil.isEmpty(firstPartySignUrl))
                GlideUtil.setResourceWithGlide(first_party_sign_iv,getMyContext(),R.drawable.contract_signature_450_216);
            else
                GlideUtil.setImg(first_party_sign_iv,getMyContext(), MyApplication.getInstance().getQiNiuDamainStr() + contractEntity.getFirst_party_sign(),R
                        .drawable.signature_default_450_216);
            if(StrUtil.isEmpty(secondPartySignUrl))
                GlideUtil.setResourceWithGlide(second_party_sign_iv,getMyContext(),R.drawable.contract_signature_450_216);
            else
                GlideUtil.setImg(second_party_sign_iv,getMyContext(), MyApplication.getInstance().getQiNiuDamainStr() + contractEntity.getSecond_party_sign(),R
                        .drawable.signature_default_450_216);
            // The save button is visible in every editable state, even when addLisener attached no
            // signature listeners; in that case hadEdit stays false and save only closes the
            // screen.
            topBar.setRightVisibility(View.VISIBLE);
            topBar.setRightText("保存");
        }
    }
    @Override
    protected void addLisener()
    {
        // Signing is allowed only while the order is accepted and waiting for payment and the
        // contract is not yet THREE_PARTY. In every other state the signature images have no click
        // listener at all.
        if(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.getStrStatusByEnum(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum
                .WAITING_PAY_HAD_ACCEPT).equals(historyMuseumOrderEntity.getStatus()) && !ContractEntity.ContractStausEnum.getStatusStr(ContractEntity
                .ContractStausEnum.THREE_PARTY).equals(contractEntity.getContract_status()))
        {
            first_party_sign_iv.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Each box refuses the other party's user type. With type 0 both boxes open
                    // the signing screen, and the result is recorded for the second party.
                    if(userType == 2)
                        showToastShortTime("当前用户属于乙方，请点击乙方处签字");
                    else
                    {
                        Intent intent = new Intent(getMyContext(), HandWriteActivity.class);
                        // The class name is sent so that HandWriteActivity can address its result
                        // broadcast to the receiver registered in registerBroadCast.
                        intent.putExtra("BroadcastReceiver",getMyClassName());
                        myStartActivity(intent);
                    }
                }
            });
            second_party_sign_iv.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(userType == 1)
                        showToastShortTime("当前用户属于甲方，请点击甲方处签字");
                    else
                    {
                        Intent intent = new Intent(getMyContext(), HandWriteActivity.class);
                        intent.putExtra("BroadcastReceiver",getMyClassName());
                        myStartActivity(intent);
                    }
                }
            });
        }
        // The phone listeners are attached in every state. StrUtil.call is given the raw number
        // from the contract, not the text shown with its label prefix.
        first_party_phone.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                StrUtil.call(getMyContext(),contractEntity.getFirst_party_phone(),"当前电话有误，无法拨打");
            }
        });
        second_party_phone.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                StrUtil.call(getMyContext(),contractEntity.getSecond_party_phone(),"当前电话有误，无法拨打");
            }
        });
    }

    /**
     * Runs after the image passed in registerBroadCast has been uploaded. It stores the uploaded
     * URL for the signing party and stamps today's date, so the time sent later is when the device
     * uploaded, not a date from the server.
     */
    @Override
    public void onFileUpdateSuccess(String qiNiuUrl, View view)
    {
        hadEdit = true;
        // Only userType 1 updates the first party; every other value, including the default 0,
        // updates the second party.
        if(userType == 1)
        {
            firstPartySignUrl = qiNiuUrl;
            firstPartySignTime = DateUtils.getNewDateOfYearMD();
            fisrt_party_sign_time.setText("日期：" + firstPartySignTime);
        }
        else
        {
            secondPartySignUrl = qiNiuUrl;
            secondPartySignTime = DateUtils.getNewDateOfYearMD();
            second_party_sign_time.setText("日期：" + secondPartySignTime);
        }
    }
    @Override
    protected void registerBroadCast()
    {
        // The "url" extra holds the signature image made by HandWriteActivity. An empty or missing
        // value is ignored, so cancelling the signature leaves the earlier signature and hadEdit
        // unchanged.
        registerMyBroadCast(new BroadcastCallBackInterface()
        {
            @Override
            public void labelOnReceive(Context context, Intent intent)
            {
                String url = intent.getStringExtra("url");
                if(!StrUtil.isEmpty(url))
                {
                    // The party's current signature URL is passed together with the new image, and
                    // the target image view shows the result. The upload result comes back through
                    // onFileUpdateSuccess.
                    if(userType == 1)
                        setViewImgAndUpdateImgToQiNiu(firstPartySignUrl, url, first_party_sign_iv, null, R.drawable.signature_default_450_216);
                    else
                        setViewImgAndUpdateImgToQiNiu(secondPartySignUrl, url, second_party_sign_iv, null, R.drawable.signature_default_450_216);
                }
            }
        });
    }
    private void save()
    {
        if(hadEdit)
            showVerifyDialog(historyMuseumOrderEntity.getOrders_id());
        else
            myFinish();
    }

    /**
     * The orderID argument is not read in the body; finishContract reads the order id from
     * historyMuseumOrderEntity itself.
     */
    public void showVerifyDialog(final String orderID)
    {
        final AlertDialog dialog = MyDialog.getMyDialog(getMyContext());
        // The dialog is shown before the custom layout is set on its window, so the window already
        // exists when its content and attributes are changed below.
        if (!dialog.isShowing())
            dialog.show();
        Window window = dialog.getWindow();
        View contentView = View.inflate(getMyContext(), R.layout.cancel_order_verify_dilog, null);
        ImageView cancel = (ImageView) contentView.findViewById(R.id.cancel);
        TextView msg_txt = (TextView) contentView.findViewById(R.id.msg_txt);
        final EditText verification_code = (EditText) contentView.findViewById(R.id.verification_code);
        TimeButton verification_code_bt = (TimeButton) contentView.findViewById(R.id.verification_code_bt);
        Button confirm = (Button) contentView.findViewById(R.id.confirm);
        // The code is sent to the phone number cached for the logged-in user, shown here masked
        // with "*".
        msg_txt.setText("为保障用户账户安全,将发送至您的手机" + StrUtil.getPhoneSecretNumber(DataCache.getUserPhone(getMyContext()), "*"));
        confirm.setText("签订完成");
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (dialog.isShowing())
                {
                    dialog.dismiss();
                    dialog.cancel();
                }
            }
        });
        // Both the cancel icon and a system cancel end up here, which hands closing the shared
        // dialog to MyDialog.cancelDilog.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                MyDialog.cancelDilog();
            }
        });
        verification_code_bt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The code type is passed to the server unchanged; the timer button's countdown is
                // handled by TimeButton, not here.
                getContractVerificationCode("16");
            }
        });
        confirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String verifyCode = verification_code.getText().toString().trim();
                // Only codes of exactly 4 characters after trimming are sent. Anything else,
                // including an empty field, shows a toast and keeps the dialog open.
                if(StrUtil.isEmpty(verifyCode) || verifyCode.length() != 4)
                    showToastShortTime("请输入4位数的验证码");
                else
                    finishContract(verifyCode);
            }
        });
        //允许对话框中的输入框弹出软键盘
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setContentView(contentView);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Sets the dialog window to 0.97 opacity and dims the screen behind it to 0.7; the dim
        // value needs FLAG_DIM_BEHIND, which is added next.
        lp.alpha = 0.97f;
        lp.dimAmount = 0.7f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setWindowAnimations(R.style.DialogAnimation);
    }

    /**
     * Asks the server to send a verification code to the user's phone. Whatever message the server
     * returns is shown as a toast, whether the request succeeded or not.
     */
    public void getContractVerificationCode(String codeType)
    {
        new MyRequest("http://service.example/appregister/getVerification", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("正在获取验证码..")
                .setOtherErrorShowMsg("获取验证码失败")
                .addStringParameter("phone", getUserPhone())
                .addStringParameter("codeType", codeType)
                .execute(new InternetCallBack<String>()
                {
                    @Override
                    public void onSuccess(String response)
                    {
                        ServerResultEntity sre = JSONObject.parseObject(response, ServerResultEntity.class);
                        showToastShortTime(sre.getMessage());
                    }
                });
    }

    public void finishContract(String verifyCode)
    {
        // userIsNull(true) is inherited; only when it returns false is anything sent, and the
        // order id must also be non-empty.
        if(!userIsNull(true))
        {
            if(StrUtil.isEmpty(historyMuseumOrderEntity.getOrders_id()))
                showToastShortTime("订单有误");
            else
            {
                // Both parties' signature URLs and times are posted together, so the party who is
                // not signing resends the values loaded from the contract in setData.
                new MyRequest("http://service.example/appHistoriographerOrders/updateContractMessage", HttpMethod.POST, getMyActivity())
                        .setNeedProgressDialog(true)
                        .setProgressMsg("保存中．．")
                        .setOtherErrorShowMsg("保存失败")
                        .addStringParameter("orders_id", historyMuseumOrderEntity.getOrders_id())
                        .addStringParameter("contract_id", contractEntity.getContract_id())
                        .addStringParameter("first_party_sign", firstPartySignUrl)
                        .addStringParameter("second_party_sign", secondPartySignUrl)
                        .addStringParameter("first_party_time", firstPartySignTime)
                        .addStringParameter("second_party_time", secondPartySignTime)
                        .addStringParameter("contract_status", String.valueOf(userType))//当前用户类型,1:甲方,2:乙方
                        .addStringParameter("phone", getUserPhone())
                        .addStringParameter("code", verifyCode)
                        .execute(new InternetCallBack<String>()
                        {
                            @Override
                            public void onSuccess(String response)
                            {
                                ServerResultEntity sre = JSONObject.parseObject(response, ServerResultEntity.class);
                                // The dialog is closed only when the server reports success. On
                                // failure the server's message is shown and the dialog stays open
                                // so the code can be entered again.
                                if (sre.isResult())
                                {
                                    MyDialog.cancelDilog();
                                    ContractEntity result = JSON.parseObject(sre.getData(), ContractEntity.class);
                                    // A success result without a contract id in its data is still
                                    // treated as a failed save, although the dialog has already
                                    // been closed.
                                    if (result != null && !StrUtil.isEmpty(result.getContract_id()))
                                    {
                                        showToastShortTime("保存成功");
                                        // Only the contract id and status are copied into the
                                        // order before it is broadcast. Receivers of this action
                                        // get need_refresh=true together with the updated order.
                                        historyMuseumOrderEntity.setContract_id(result.getContract_id());
                                        historyMuseumOrderEntity.setContract_status(result.getContract_status());
                                        Intent intent = new Intent();
                                        intent.setAction("historymuseumorderentity_broadcast_intentfilter");
                                        intent.putExtra("need_refresh",true);
                                        intent.putExtra("data",historyMuseumOrderEntity);
                                        sendMyBroadCast(intent);
                                        myFinish();
                                    }else
                                        showToastShortTime("保存失败");
                                }else
                                    showToastShortTime(sre.getMessage());
                            }

                            // Both overrides only pass through to the default InternetCallBack
                            // handling, so errors rely on the setOtherErrorShowMsg text configured
                            // above.
                            @Override
                            public void onError(Throwable throwable, boolean isOnCallback)
                            {
                                super.onError(throwable, isOnCallback);
                            }

                            @Override
                            public void onFinished()
                            {
                                super.onFinished();
                            }
                        });
            }
        }
    }
}
