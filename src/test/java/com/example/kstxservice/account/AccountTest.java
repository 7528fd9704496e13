/*
 * Robolectric tests that drive the account screens through their real views against the Backend
 * store. Each test starts from Users.reset, creates or logs in a user and starts a screen. It
 * types into fields by id, clicks, then checks toasts, the user cached in DataCache, or the rows
 * the backend holds. Server answers arrive asynchronously, so their effects are awaited with
 * Waits.until under a 10000 limit. Local validation toasts are shown inside the click handler and
 * are read directly after the click.
 */
package com.example.kstxservice.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.AppTestRunner;
import com.example.kstxservice.Users;
import com.example.kstxservice.Waits;
import com.example.kstxservice.WeChatApp;
import com.example.kstxservice.constans.Handlers;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.AccountBindActivity;
import com.example.kstxservice.ui.BindPhoneOrEmaiActivity;
import com.example.kstxservice.ui.ChangeBindPhoneActivity;
import com.example.kstxservice.ui.CompleteUserInfoActivity;
import com.example.kstxservice.ui.ForgetPwdActivity;
import com.example.kstxservice.ui.LoginActivity;
import com.example.kstxservice.ui.ModifyPWDActivity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.RegisterActivity;
import com.example.kstxservice.ui.SelectAddressActivity;
import com.example.kstxservice.ui.wxapi.WXEntryActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import backend.Backend;

@RunWith(FastjsonSharedRunner.class)
public class AccountTest {
    public static final String PHONE = "13800000001";

    @Before
    public void setUp() {
        Users.reset();
    }

    /**
     * setup() drives the activity through create, start and resume, so views and listeners exist
     * when the activity is returned.
     */
    public static <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    public static <T extends Activity> T start(Class<T> c) {
        return start(c, new Intent(RuntimeEnvironment.getApplication(), c));
    }

    /**
     * Casting to TextView works for EditText fields too, since EditText extends TextView.
     */
    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * performClick runs the view's click listener at once on the test thread.
     */
    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * True once the latest toast equals text within the wait limit. This suits server messages
     * that appear only after the request completes.
     */
    public static boolean toast(String text) {
        return Waits.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /**
     * Looks up the backend's "user" row whose "phone" field equals the given phone, so tests can
     * check what the server stored.
     */
    public static JSONObject row(String phone) {
        return Backend.start().store().findOne("user", x -> phone.equals(x.getString("phone")));
    }

    /** Asks for the SMS code with the screen's button and reads what the stand-in "sent". */
    public static String sms(Activity a, int button, String phone) {
        click(a, button);
        // The code row is written once the request reaches the backend, so the code is only read
        // after one exists for that phone.
        Waits.until(() -> Backend.start().store().findOne("sms_code", x -> phone.equals(x.getString("phone"))) != null, 10000);
        return Backend.start().store().findOne("sms_code", x -> phone.equals(x.getString("phone"))).getString("code");
    }

    /**
     * Always returns a 4-digit code that differs from the given one. "1111" gives "2222", and any
     * other code, such as "5678", gives "1111".
     */
    public static String wrong(String code) {
        return "1111".equals(code) ? "2222" : "1111";
    }

    /**
     * True once DataCache holds a user and that user's phone equals the given one. A login as a
     * different account does not count.
     */
    public static boolean loggedIn(String phone) {
        return Waits.until(() -> !DataCache.userIsNull(RuntimeEnvironment.getApplication())
                && phone.equals(DataCache.getUserPhone(RuntimeEnvironment.getApplication())), 10000);
    }

    @Test
    public void logInWithPassword() {
        Users.register(PHONE, "张三", "123456");
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.phone, PHONE);
        type(a, R.id.password, "123456");
        click(a, R.id.login);
        assertTrue(loggedIn(PHONE));
        // The nickname comes from the user cached after login, showing that the server's user data
        // was stored and not just a flag.
        assertEquals("张三", DataCache.getUser(a).getNickname());
    }

    @Test
    public void logInWithEmail() {
        // The same account row gains an email, so logging in with the email must resolve to the
        // same phone.
        Users.register(PHONE, "张三", "123456").put("sys_account_email", "zhangsan@example.com");
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.phone, "zhangsan@example.com");
        type(a, R.id.password, "123456");
        click(a, R.id.login);
        assertTrue(loggedIn(PHONE));
    }

    @Test
    public void logInWithSmsCode() {
        Users.register(PHONE, "张三", "123456");
        LoginActivity a = start(LoginActivity.class);
        // Switches the login screen to code mode before the code fields are used.
        click(a, R.id.logo_type);
        type(a, R.id.phone, PHONE);
        type(a, R.id.verification_code_et, sms(a, R.id.verification_code_bt, PHONE));
        click(a, R.id.login);
        assertTrue(loggedIn(PHONE));
    }

    @Test
    public void wrongPasswordIsRefused() {
        Users.register(PHONE, "张三", "123456");
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.phone, PHONE);
        type(a, R.id.password, "654321");
        click(a, R.id.login);
        assertTrue(toast("账号或密码错误"));
        assertTrue(DataCache.userIsNull(a));
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        Users.register(PHONE, "张三", "123456");
        LoginActivity a = start(LoginActivity.class);
        click(a, R.id.logo_type);
        type(a, R.id.phone, PHONE);
        type(a, R.id.verification_code_et, wrong(sms(a, R.id.verification_code_bt, PHONE)));
        click(a, R.id.login);
        assertTrue(toast("验证码错误"));
        assertTrue(DataCache.userIsNull(a));
    }

    @Test
    public void emptyPhoneIsChecked() {
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.password, "123456");
        click(a, R.id.login);
        // Read at once, with no wait, because the format check runs locally in the click handler.
        assertEquals("请输入正确格式手机号码或者邮箱号码！", ShadowToast.getTextOfLatestToast());
    }

    // No WeChat app here; the auth code comes back through Handlers as the SDK's callback page passes it on.
    @Test
    public void weChatLogIn() {
        LoginActivity a = start(LoginActivity.class);
        click(a, R.id.weixin_img);
        // No WeChat client is installed here, so the login button only toasts. The account with
        // the matching open id is registered after the click.
        assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast());
        Users.register(PHONE, "张三", "123456").put("wx_open_id", "wx-openid-1");
        // Message 34 carries the auth code to the login screen through the shared handler. The
        // code equals the registered wx_open_id, so the backend finds that account.
        Handlers.getInstance().getHandler().obtainMessage(34, "wx-openid-1").sendToTarget();
        assertTrue(loggedIn(PHONE));
    }

    // WeChat's answer to the log-in comes to the app's WXEntryActivity, which hands the code to the waiting screen.
    @Test
    public void weChatAnswerReachesLogIn() {
        // The login screen must already be running so a receiver exists when WXEntryActivity
        // passes the code on.
        start(LoginActivity.class);
        Users.register(PHONE, "张三", "123456").put("wx_open_id", "wx-openid-3");
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-openid-3";
        String app = RuntimeEnvironment.getApplication().getPackageName();
        start(WXEntryActivity.class, WeChatApp.reply(app, WXEntryActivity.class.getName(), resp));
        assertTrue(loggedIn(PHONE));
    }

    /** A new user's own tree (from the register answer) is the 家谱 tab's, centred on the user. */
    @Test
    public void registerAndLogIn() {
        // star is a static field shared across tests, so it is cleared first. The final assertion
        // then proves the register answer set it.
        MyApplication.star = null;
        RegisterActivity a = start(RegisterActivity.class);
        type(a, R.id.user_name, "李四");
        type(a, R.id.phone, PHONE);
        type(a, R.id.code_et, sms(a, R.id.verification_code, PHONE));
        type(a, R.id.pwd, "abcdef");
        click(a, R.id.register);
        // The first click is made with the agreement unticked. All other fields are valid, so the
        // terms toast is the one canCommit shows.
        assertEquals("请仔细阅读《天下史馆服务条款》，并确认", ShadowToast.getTextOfLatestToast());
        click(a, R.id.agreement);
        click(a, R.id.register);
        assertTrue(loggedIn(PHONE));
        assertEquals("abcdef", row(PHONE).getString("password"));
        assertEquals("李四", row(PHONE).getString("nickname"));
        // The app-wide tree id and star must match the backend's row for the new user.
        assertEquals(row(PHONE).getString("family_tree_id"), MyApplication.familyTreeId);
        assertEquals(row(PHONE).getString("star"), MyApplication.star);
    }

    @Test
    public void registeredPhoneIsRefused() {
        Users.register(PHONE, "张三", "123456");
        RegisterActivity a = start(RegisterActivity.class);
        type(a, R.id.phone, PHONE);
        // Only the phone is filled, because the code button checks nothing else. The refusal comes
        // back as the server's message.
        click(a, R.id.verification_code);
        assertTrue(toast("该手机号已注册"));
    }

    @Test
    public void resetForgottenPassword() {
        Users.register(PHONE, "张三", "123456");
        ForgetPwdActivity a = start(ForgetPwdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ForgetPwdActivity.class).putExtra("type", "1"));
        type(a, R.id.phone, PHONE);
        type(a, R.id.code_et, sms(a, R.id.verification_code, PHONE));
        type(a, R.id.pwd, "newpass");
        // pwd2 differs by one letter, so the match check fails locally and nothing is sent.
        type(a, R.id.pwd2, "newpas");
        click(a, R.id.commit);
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        type(a, R.id.pwd2, "newpass");
        click(a, R.id.commit);
        // The password change happens on the server, so the stored row is polled until it holds
        // the new value.
        assertTrue(Waits.until(() -> "newpass".equals(row(PHONE).getString("password")), 10000));
    }

    // Birthplace province > city > county, avatar through the picker and Qiniu.
    @Test
    public void completeProfile() throws Exception {
        Users.login(PHONE, "张三");
        CompleteUserInfoActivity a = start(CompleteUserInfoActivity.class);
        click(a, R.id.select_address);
        Activity from = a;
        // Province, city and county each open a new SelectAddressActivity from the intent the
        // previous screen started. The first entry is picked at each of the 3 levels.
        for (int level = 0; level < 3; level++) {
            SelectAddressActivity s = start(SelectAddressActivity.class, shadowOf(from).getNextStartedActivity());
            RecyclerView list = ((PullLoadMoreRecyclerView) s.findViewById(R.id.recycler)).getRecyclerView();
            assertTrue(Waits.until(() -> list.getChildCount() > 0, 10000));
            list.getChildAt(0).performClick();
            from = s;
        }
        TextView address = a.findViewById(R.id.select_address);
        // The three first picks joined together make the expected address text shown on the
        // profile screen.
        assertTrue(Waits.until(() -> "北京市北京市东城区".equals(address.getText().toString()), 10000));
        File png = new File(a.getCacheDir(), "me.png");
        // An 8x8 PNG in the cache directory serves as the picked avatar file.
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia m = new LocalMedia(png.getPath(), 0, 1);
        // The same file is set as the path and the compress path, so either one the screen reads
        // exists.
        m.setCompressPath(png.getPath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(m);
        click(a, R.id.user_img);
        // Hands the picker's result back as if the user chose the file, under PictureConfig's
        // selection extra.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        // A dialog is shown while the avatar uploads, so the test waits for it to close before
        // committing.
        assertTrue(Waits.until(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
        click(a, R.id.commit);
        assertTrue(Waits.until(() -> "110101".equals(row(PHONE).getString("county_code")), 10000));
        // The stored user_img key must name a file the backend now holds.
        assertTrue(Backend.start().file(row(PHONE).getString("user_img")) != null);
        assertTrue(Waits.until(() -> "北京市北京市东城区".equals(DataCache.getUser(a).getBirth_place()), 10000));
    }

    @Test
    public void changeBoundPhone() {
        Users.login(PHONE, "张三");
        ChangeBindPhoneActivity a = start(ChangeBindPhoneActivity.class);
        type(a, R.id.phone, "13900000002");
        String code = sms(a, R.id.verification_code, "13900000002");
        // The first try uses a code that differs from the sent one, so the server refuses and the
        // user is not changed.
        type(a, R.id.code_et, wrong(code));
        click(a, R.id.commit);
        assertTrue(toast("数据有误"));
        type(a, R.id.code_et, code);
        click(a, R.id.commit);
        assertTrue(loggedIn("13900000002"));
        // The account row moved to the new phone and kept its nickname.
        assertEquals("张三", row("13900000002").getString("nickname"));
    }

    @Test
    public void bindWeChatAndEmail() {
        Users.login(PHONE, "张三");
        start(AccountBindActivity.class);
        // With the binding screen open, message 34 delivers an open id that the screen binds to
        // the logged-in account.
        Handlers.getInstance().getHandler().obtainMessage(34, "wx-openid-2").sendToTarget();
        assertTrue(Waits.until(() -> "wx-openid-2".equals(row(PHONE).getString("wx_open_id")), 10000));
        // This starts the binding screen with type "2", and the address is typed into the account
        // field.
        BindPhoneOrEmaiActivity b = start(BindPhoneOrEmaiActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BindPhoneOrEmaiActivity.class).putExtra("type", "2"));
        type(b, R.id.account, "zs@example.com");
        click(b, R.id.commit);
        assertTrue(Waits.until(() -> "zs@example.com".equals(DataCache.getUser(b).getSys_account_email()), 10000));
    }

    @Test
    public void changePassword() {
        Users.login(PHONE, "张三");
        ModifyPWDActivity a = start(ModifyPWDActivity.class);
        // "abc" is shorter than 6 characters, so the local check refuses it before any request.
        type(a, R.id.password, "abc");
        type(a, R.id.password2, "abc");
        click(a, R.id.modify_pwd);
        assertEquals("登录密码不能少于6位", ShadowToast.getTextOfLatestToast());
        type(a, R.id.password, "abcdef");
        type(a, R.id.password2, "abcdef");
        click(a, R.id.modify_pwd);
        assertTrue(Waits.until(() -> "abcdef".equals(row(PHONE).getString("password")), 10000));
    }

    // Log-out: PersonalCenterTest.
    @Test
    public void userKeptAcrossStarts() {
        LoginActivity a = start(LoginActivity.class);
        Users.register(PHONE, "张三", "123456");
        type(a, R.id.phone, PHONE);
        type(a, R.id.password, "123456");
        click(a, R.id.login);
        assertTrue(loggedIn(PHONE));
        // After Users.restart the cached user must still be readable, showing that DataCache
        // persisted it rather than holding it only in memory.
        Users.restart();
        assertEquals("张三", DataCache.getUser(RuntimeEnvironment.getApplication()).getNickname());
    }
}
