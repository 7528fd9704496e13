/*
 * Drives a login screen with three ways to sign in: a phone number or email with a password, a
 * phone number with a four-digit SMS code, and WeChat authorization. The password and code forms
 * share one request in login(), and the logoType field tells them apart; tapping logo_type flips
 * that field. The WeChat route calls sendReq and then waits for a message on the handler placed in
 * the Handlers singleton during initData; that message calls WXCodeLogin. A first-time WeChat user
 * is asked for a sex in chooseSex before WXWithSexlogin runs. Every successful route then clears
 * the family table, saves the user, sets MyApplication flags, broadcasts, opens
 * CompleteUserInfoActivity and finishes.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.constans.Handlers;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TimeButton;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.animation.AnimationUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.xutils.http.HttpMethod;

/**
 * 登录
 */
public class LoginActivity extends BaseAppCompatActivity{
    private TopBar topBar;
    private EditText phone;
    private EditText password;
    private TextView logo_type;
    private RelativeLayout pwd_rl;
    private RelativeLayout verification_code_rl;
    private EditText verification_code_et;
    /**
     * Mode values sent as the logoType parameter: "1" means password login and "2" means
     * verification-code login.
     */
    private static String LOGO_PWD = "1";
    private static String LOGO_VERFY_CODE = "2";
    /**
     * The screen starts in password mode, so initData sets the toggle label to offer the code
     * mode.
     */
    private String logoType = LOGO_PWD;
    /**
     * Opened on "User.db" in initData; each successful login saves the returned UserEntity here.
     */
    private FamilyLiteOrm mDatabase;
    /**
     * Built with the default constructor; its table is wiped on every successful login, before the
     * new user is saved.
     */
    private FamilyLiteOrm mDatabaseFamily;
    private ImageButton delete_phone_ib;
    private ImageButton delete_pwd_ib;
    private TimeButton verification_code_bt;
    private ImageView weixin_img;
    /**
     * Created and registered in initData; the WeChat button needs it to check the install and to
     * send the auth request.
     */
    private IWXAPI api;
    @Override
    protected void onPreSuperOnCreate() {
        inputJackingPage(-703677);
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        phone = (EditText) findViewById(R.id.phone);
        password = (EditText) findViewById(R.id.password);
        weixin_img = (ImageView) findViewById(R.id.weixin_img);
        delete_phone_ib = (ImageButton) findViewById(R.id.delete_phone_ib);
        delete_pwd_ib = (ImageButton) findViewById(R.id.delete_pwd_ib);
        verification_code_bt = (TimeButton) findViewById(R.id.verification_code_bt);
        pwd_rl = (RelativeLayout) findViewById(R.id.pwd_rl);
        verification_code_rl = (RelativeLayout) findViewById(R.id.verification_code_rl);
        logo_type = (TextView) findViewById(R.id.logo_type);
        verification_code_et = (EditText) findViewById(R.id.verification_code_et);
        // Both clear buttons start hidden; the text watchers in addLisener show each one only
        // while its field holds text.
        delete_phone_ib.setVisibility(View.GONE);
        delete_pwd_ib.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        topBar.setTitleText("登录");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(LoginActivity.this, true);
            }
        });
        // Both stores are closed in onDestroy, and the null guards there cover the case where this
        // method never ran.
        mDatabase = new FamilyLiteOrm(this, "User.db");
        mDatabaseFamily = new FamilyLiteOrm(this);
        // The label names the mode a tap switches to, not the current one.
        logo_type.setText("使用验证码登录");
        // The same id is passed to createWXAPI and to registerApp; registration has to happen
        // before sendReq is used in the WeChat dialog.
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", true);
        api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        // Stores this activity's handler in the shared Handlers singleton; handleMessage later
        // reads it back through getHandler to empty its queue.
        Handlers.getInstance().setHandler(handler);
    }

    @Override
    protected void addLisener() {
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Toggles the phone clear button: an empty field hides it and any text shows it.
                if(!StrUtil.isEmpty(s.toString())) {
                    delete_phone_ib.setVisibility(View.VISIBLE);
                }else{
                    delete_phone_ib.setVisibility(View.GONE);
                }
            }
        });
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the phone field, applied to the password clear button.
                if(!StrUtil.isEmpty(s.toString())) {
                    delete_pwd_ib.setVisibility(View.VISIBLE);
                }else{
                    delete_pwd_ib.setVisibility(View.GONE);
                }
            }
        });

        delete_phone_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") fires afterTextChanged above, which hides this button again.
                phone.setText("");
            }
        });

        delete_pwd_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                password.setText("");
            }
        });

        verification_code_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a phone number is accepted here, not an email, because the code is
                // requested for the phone. The text is trimmed before the check.
                if(!StrUtil.isPhoneNumber(phone.getText().toString().trim())) {
                    MyToast.makeText(LoginActivity.this,
                            "请填写正确的11位手机号！", Toast.LENGTH_SHORT);
                } else {
                    getVerificationCode();
                }
            }
        });

        logo_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between the two forms. Starting in "1", a tap slides the rows over 1000
                // ms, sets logoType to "2" and relabels the toggle "使用密码登录"; a second tap reverses
                // all three.
                if(LOGO_PWD.equals(logoType)) {
                    AnimationUtil.moveFromRightToLeft(1000L, pwd_rl,
                            verification_code_rl);
                    logoType = LOGO_VERFY_CODE;
                    logo_type.setText("使用密码登录");
                }else {
                    AnimationUtil.moveFromLeftToRight(1000L, pwd_rl,
                            verification_code_rl);
                    logoType = LOGO_PWD;
                    logo_type.setText("使用验证码登录");
                }
            }
        });

        weixin_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WeChat auth is offered only when the WeChat app is installed. Otherwise the user
                // sees a toast and no dialog.
                if(!api.isWXAppInstalled()) {
                    MyToast.makeText(LoginActivity.this, "您还未安装微信", Toast.LENGTH_SHORT);
                } else {
                    ConnectSetDialog.showCustom(LoginActivity.this,
                            "温馨提示",
                            "如果您已有手机号账户，强烈建议您用手机号登录后到个人中心绑定微信号，下次就可以用微信号登录了，否则账号无法合并",
                            "微信登录", new DialogCallBackAbstract() {
                                @Override
                                public void onClick(AlertDialog dialog) {
                                    // Closes the dialog, then sends an auth request with scope
                                    // snsapi_userinfo. The state is the current millisecond time
                                    // as a string. Nothing here handles the reply; the flow
                                    // resumes only when handleMessage receives message 34.
                                    super.setCancelCallBack(dialog);
                                    SendAuth.Req req = new SendAuth.Req();
                                    req.scope = "snsapi_userinfo";
                                    req.state = "" + System.currentTimeMillis();
                                    api.sendReq(req);
                                }
                            }, "取消", null);
                }
            }
        });
    }

    /**
     * 得到验证码
     */

    public void getVerificationCode() {
        // Requests an SMS code with codeType "4". The toast always shows the server's "message"
        // field and never checks "result", so failures reported by the server appear the same way
        // as successes.
        new MyRequest("https://www.service-host.example/appregister/getVerification", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("正在获取验证码..")
                .setOtherErrorShowMsg("获取验证码失败")
                .addStringParameter("phone", phone.getText().toString())
                .addStringParameter("codeType", "4")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        MyToast.makeText(LoginActivity.this, obj.getString("message"), Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * Dispatches taps by view id. For R.id.login, the account field may hold a phone number or an
     * email. Then, in password mode, the password must be non-blank after trimming; in code mode,
     * the trimmed code must be exactly 4 characters. For example, "123" shows "请输入4位验证码" and
     * "1234" goes on to login().
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login:
                if(!StrUtil.isPhoneNumber(phone.getText().toString())
                        &&!StrUtil.isEmail(phone.getText().toString())) {
                    MyToast.makeText(this,"请输入正确格式手机号码或者邮箱号码！", Toast.LENGTH_SHORT);
                } else if(LOGO_PWD.equals(logoType)){
                    if(TextUtils.isEmpty(password.getText().toString().trim())) {
                        MyToast.makeText(this, "登录密码不能为空！", Toast.LENGTH_SHORT);
                    } else {
                        // Hides the soft keyboard before the request's progress dialog appears.
                        ScreenUtil.hintKbTwo(this);
                        login();
                    }
                } else {
                    if (TextUtils.isEmpty(verification_code_et.getText().toString().trim())
                            || verification_code_et.getText().toString().trim().length() != 4) {
                        MyToast.makeText(this, "请输入4位验证码", Toast.LENGTH_SHORT);
                    } else {
                        ScreenUtil.hintKbTwo(this);
                        login();
                    }
                }
                break;
            case R.id.foget_pwd:
                // Opens ForgetPwdActivity with a "type" extra of "1".
                Intent intent = new Intent(this, ForgetPwdActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.now_register:
                // Opens the register screen through ScreenUtil; the meaning of the two boolean
                // flags is decided inside ScreenUtil.
                ScreenUtil.startActivity(this, RegisterActivity.class, false, true);
                break;
            default:
                break;
        }
    }

    /**
     * Receives the WeChat step. For what == 34, msg.obj is turned into a string and used as the
     * code for WXCodeLogin. Other message codes are ignored.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 34:
                    WXCodeLogin(msg.obj.toString());
                    //清除handler中的消息
                    Handlers.getInstance().getHandler().removeCallbacksAndMessages(null);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 微信登录
     */

    public void WXCodeLogin(String code) {
        // Exchanges the WeChat code (type "1"). When result is true, data.type selects the case:
        // "1" carries WeChat profile fields and goes to chooseSex if openid is non-empty; "2"
        // carries an existing user and completes login here; any other type, or a false result,
        // shows the server message.
        new MyRequest("https://www.service-host.example/applogin/weiXinLogin", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("微信登陆中...")
                .setOtherErrorShowMsg("微信登录失败")
                .addStringParameter("code", code)
                .addStringParameter("type", "1")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        if(obj.getBoolean("result")) {
                            JSONObject objData = JSON.parseObject(obj.getString("data"));
                            if("1".equals(objData.getString("type"))) {
                                String openid = objData.getString("openid");
                                String nickName = objData.getString("nickname");
                                String sex = objData.getString("sex");
                                String unionid = objData.getString("unionid");
                                if (!StrUtil.isEmpty(openid)) {
                                    chooseSex(openid, nickName, sex, unionid);
                                } else {
                                    MyToast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT);
                                }
                            } else if("2".equals(objData.getString("type"))) {
                                UserEntity userResult = JSON.parseObject(
                                        objData.getString("user"), UserEntity.class);
                                if (userResult != null) {
                                    // This block follows the same login-completion order as
                                    // login() and WXWithSexlogin: wipe the family table, save the
                                    // user, set the refresh flags and the tree id and star on
                                    // MyApplication, then broadcast, toast, open
                                    // CompleteUserInfoActivity and finish.
                                    mDatabaseFamily.deleteTable();
                                    mDatabase.saveObject(userResult, UserEntity.class);
                                    MyApplication.FamilyTreeRefresh = true;
                                    MyApplication.FamilyTreeNeedRefresh = true;
                                    MyApplication.familyTreeId = userResult.getFamily_tree_id();
                                    MyApplication.star = userResult.getStar();
                                    sendLogin(userResult);
                                    MyToast.makeText(LoginActivity.this, obj.getString("message"), Toast.LENGTH_SHORT);
                                    CompleteUserInfoActivity.startMyActitvity(LoginActivity.this);
                                    ScreenUtil.finishActivity(LoginActivity.this, true);
                                } else {
                                    // Shown when the "user" field is missing or does not parse
                                    // into a UserEntity.
                                    MyToast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT);
                                }
                            } else {
                                MyToast.makeText(LoginActivity.this, obj.getString("message"), Toast.LENGTH_SHORT);
                            }
                        } else {
                            MyToast.makeText(LoginActivity.this, obj.getString("message"), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * 选性别
     */

    String sexChoose = "1";
    /**
     * Seeds sexChoose with the sex from WeChat, or with "2" when that is empty. The sex dialog
     * reports each pick through callBackMsg, which overwrites sexChoose. On confirm, a second
     * dialog asks the user to check the choice; only its confirm button calls WXWithSexlogin.
     */
    public void chooseSex(final String openid, final String nickName, final String sex, final String unionid) {
        sexChoose = sex;
        if(StrUtil.isEmpty(sex)) {
            sexChoose = "2";
        }
        ConnectSetDialog.showSexDialog(this, new DialogCallBackAbstract() {
            @Override
            public void onClick(AlertDialog dialog) {
                super.setCancelCallBack(dialog);
                // Posting to the handler queues the confirmation dialog, so it appears after this
                // click callback returns and the first dialog has been closed.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ConnectSetDialog.showCustom(LoginActivity.this,
                                "温馨提示",
                                "当前用户注册性别为 " + ("1".equals(sexChoose)?"男":"女") +
                                        " ,是否确认登录？", "确认", new DialogCallBackAbstract() {
                                    @Override
                                    public void onClick(AlertDialog dialog) {
                                        // WXWithSexlogin reads sexChoose when it runs, so the last
                                        // pick from the sex dialog is the value sent.
                                        WXWithSexlogin(openid, nickName, unionid);
                                        super.setCancelCallBack(dialog);
                                    }
                                }, "取消", null);
                    }
                });

            }

            @Override
            public void callBackMsg(String msg) {
                sexChoose = msg;
            }
        }, null, sex);
    }


    /**
     * 微信性别登录
     */

    public void WXWithSexlogin(String openid, String nickName, String unionid) {
        // Second call to the same endpoint with type "2". It sends openid, the chosen sex, the
        // nickname and the unionid. When result is true, data is parsed directly as a UserEntity.
        new MyRequest("https://www.service-host.example/applogin/weiXinLogin", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("微信登陆中...")
                .setOtherErrorShowMsg("微信登录失败")
                .addStringParameter("openid", openid)
                .addStringParameter("sex", sexChoose)
                .addStringParameter("type", "2")
                .addStringParameter("nickname", nickName)
                .addStringParameter("unionid", unionid)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        if(obj.getBoolean("result")) {
                            // A null parse result here means data was missing or could not be
                            // parsed, and "登录失败" is shown.
                            UserEntity userResult = JSON.parseObject(obj.getString("data"), UserEntity.class);
                            if (userResult != null) {
                                mDatabaseFamily.deleteTable();
                                mDatabase.saveObject(userResult, UserEntity.class);
                                MyApplication.FamilyTreeRefresh = true;
                                MyApplication.FamilyTreeNeedRefresh = true;
                                MyApplication.familyTreeId = userResult.getFamily_tree_id();
                                MyApplication.star = userResult.getStar();
                                sendLogin(userResult);
                                MyToast.makeText(LoginActivity.this, obj.getString("message"), Toast.LENGTH_SHORT);
                                CompleteUserInfoActivity.startMyActitvity(LoginActivity.this);
                                ScreenUtil.finishActivity(LoginActivity.this, true);
                            } else {
                                MyToast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT);
                            }
                        } else {
                            MyToast.makeText(LoginActivity.this, obj.getString("message"), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * 登录
     */

    public void login() {
        // Both the password and the code field are sent in every mode; only logoType says which
        // mode the user is in. The phone text is sent as typed, without the trim used during
        // validation.
        new MyRequest("https://www.service-host.example/applogin/login", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("登陆中...")
                .setOtherErrorShowMsg("登录失败")
                .addStringParameter("phone", phone.getText().toString())
                .addStringParameter("password", password.getText().toString())
                .addStringParameter("logoType", logoType)
                .addStringParameter("code", verification_code_et.getText().toString())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // obj.getBoolean("result") returns a Boolean that is unboxed in the if, so
                        // the response is expected to contain a result field.
                        JSONObject obj = JSON.parseObject(response);
                        if(obj.getBoolean("result")) {
                            UserEntity userResult = JSON.parseObject(obj.getString("data"), UserEntity.class);
                            if (userResult != null) {
                                mDatabaseFamily.deleteTable();
                                mDatabase.saveObject(userResult, UserEntity.class);
                                MyApplication.FamilyTreeRefresh = true;
                                MyApplication.FamilyTreeNeedRefresh = true;
                                MyApplication.familyTreeId = userResult.getFamily_tree_id();
                                MyApplication.star = userResult.getStar();
                                sendLogin(userResult);
                                MyToast.makeText(LoginActivity.this, obj.getString("message"), Toast.LENGTH_SHORT);
                                CompleteUserInfoActivity.startMyActitvity(LoginActivity.this);
                                ScreenUtil.finishActivity(LoginActivity.this, true);
                            } else {
                                // Unlike the WeChat paths, this branch shows the server's message
                                // rather than a fixed text when data does not parse into a user.
                                MyToast.makeText(LoginActivity.this, obj.getString("message"), Toast.LENGTH_SHORT);
                            }
                        } else {
                            MyToast.makeText(LoginActivity.this, obj.getString("message"), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * Sends the logged-in user to listeners of "login_success_broadcast". setPackage limits
     * delivery to this app's own package. The user travels as the "data" extra, which putExtra
     * accepts only because UserEntity is Serializable or Parcelable.
     */
    public void sendLogin(UserEntity userData) {
        Intent intent = new Intent();
        intent.setAction("login_success_broadcast");
        intent.setPackage(getPackageName());
        intent.putExtra("data", userData);
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        // Both stores were opened in initData and are closed here; each is checked for null first.
        super.onDestroy();
        if(null != mDatabase) {
            mDatabase.closeDB();
        }
        if(null != mDatabaseFamily) {
            mDatabaseFamily.closeDB();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // action_settings is consumed without any action; every other item goes to the superclass.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
