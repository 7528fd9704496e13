/*
 * Exercises the campaign screens: browsing the hottest campaigns and their sponsors, joining,
 * admin registration and login, a fee that stays unpaid, applying for a campaign and attaching
 * sponsors, prize claim codes, and joining by QR scan. Each test starts from the store's seed data
 * with a logged-in user. Tests build screens with Robolectric, seed or read rows through the
 * Backend store, and poll with Waits. They expect the seed to hold one hottest campaign with
 * activity_id "1", its title and its one sponsor.
 */
package com.example.kstxservice.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.AppTestRunner;
import com.example.kstxservice.Users;
import com.example.kstxservice.Waits;
import com.example.kstxservice.entity.ActivityAdminUserEntity;
import com.example.kstxservice.entity.ActivityEntity;
import com.example.kstxservice.ui.ActitvityWorksActivity;
import com.example.kstxservice.ui.ActivityAdminLogoActivity;
import com.example.kstxservice.ui.ActivityInfoActivity;
import com.example.kstxservice.ui.ActivityRecycleListActivity;
import com.example.kstxservice.ui.ActivityRegisterActivity;
import com.example.kstxservice.ui.AddOrEditSponsorActivity;
import com.example.kstxservice.ui.AdminActivityInfoAndEditActivity;
import com.example.kstxservice.ui.AllActivityAndAddActivity;
import com.example.kstxservice.ui.ApplyActivityInfoActivity;
import com.example.kstxservice.ui.HottestActivityActivity;
import com.example.kstxservice.ui.MyActivityActivity;
import com.example.kstxservice.ui.MyPrizeWorksActivity;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.QuerySponsorListActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.RichScanActivity;
import com.example.kstxservice.ui.SponsorActivity;
import com.example.kstxservice.ui.SponsorInfoActivity;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.dao.ActivityAdminUserDAOHelper;
import com.example.kstxservice.utils.rsa.RSAUtils;
import com.example.kstxservice.viewutils.CountEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import backend.Backend;
import backend.Store;

@RunWith(AppTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CampaignTest {
    /**
     * The store handle is taken when the test instance is built. Tests seed rows through it and
     * read results back from it.
     */
    private final Store s = Backend.start().store();
    /**
     * me is the sys_account_id of the user that setUp logs in; prize rows are made for this user.
     */
    private String me;

    @Before
    public void setUp() {
        Users.reset();
        me = Users.login("13800000001", "张三").getSys_account_id();
    }

    /** The hottest campaigns → a campaign's works → join it, once only. */
    @Test
    public void browseAndJoinACampaign() {
        HottestActivityActivity hot = Robolectric.buildActivity(HottestActivityActivity.class).setup().get();
        RecyclerView list = recycler(hot);
        // Exactly one campaign is expected in the hottest list.
        assertTrue(Waits.until(() -> list.getAdapter().getItemCount() == 1, 10000));
        // layout gives the RecyclerView a size, so it creates child views that can be clicked.
        layout(list).getChildAt(0).performClick();
        Intent intent = shadowOf(hot).getNextStartedActivity();
        ActitvityWorksActivity works = Robolectric.buildActivity(ActitvityWorksActivity.class, intent).setup().get();
        assertEquals("我家的年味记忆", ((TextView) works.findViewById(R.id.content_title)).getText().toString());
        join(works, "您现在可以去发表 记事,相册,视频,音频 参加活动了");
        // Joining must add exactly one activity_engagement row for campaign 1.
        assertEquals(1, s.count("activity_engagement", x -> "1".equals(x.getString("activity_id"))));
        // Joining a second time is answered with the already-joined toast.
        join(works, "您已参加该活动");
    }

    /** The hottest campaigns open a campaign's works; its details list its sponsors, each with its own page. */
    @Test
    public void browseACampaignAndItsSponsors() {
        HottestActivityActivity hot = Robolectric.buildActivity(HottestActivityActivity.class).setup().get();
        RecyclerView list = recycler(hot);
        assertTrue(Waits.until(() -> list.getAdapter().getItemCount() == 1, 10000));
        layout(list).getChildAt(0).performClick();
        Intent works = shadowOf(hot).getNextStartedActivity();
        // Only the target screen is checked here. The campaign in the intent's data extra is
        // reused below to open the details screen.
        assertEquals("com.example.kstxservice.ui.ActitvityWorksActivity", works.getComponent().getClassName());

        ActivityInfoActivity info = Robolectric.buildActivity(ActivityInfoActivity.class, new Intent().putExtra("data", (ActivityEntity) works.getParcelableExtra("data"))).setup().get();
        TextView sponsor = info.findViewById(R.id.soinsor);
        // The sponsor name arrives by request, so the test waits for it.
        assertTrue(Waits.until(() -> "时光书馆".equals(sponsor.getText().toString()), 10000));
        // The sponsor list of campaign "1" is opened directly by id.
        QuerySponsorListActivity sponsors = Robolectric.buildActivity(QuerySponsorListActivity.class, new Intent().putExtra("id", "1")).setup().get();
        RecyclerView rows = recycler(sponsors);
        assertTrue(Waits.until(() -> rows.getAdapter().getItemCount() == 1, 10000));
        layout(rows).getChildAt(0).performClick();
        // Clicking a sponsor row starts its page; that intent is used to build
        // SponsorInfoActivity.
        SponsorInfoActivity page = Robolectric.buildActivity(SponsorInfoActivity.class, shadowOf(sponsors).getNextStartedActivity()).setup().get();
        assertEquals("记录每个家庭的故事。", ((TextView) page.findViewById(R.id.desc)).getText().toString());
    }

    /** Register a campaign admin with an SMS code, then log in with the password; a wrong one is refused. */
    @Test
    public void adminRegistersAndLogsIn() {
        ActivityRegisterActivity reg = Robolectric.buildActivity(ActivityRegisterActivity.class).setup().get();
        type(reg, R.id.user_name, "时光书店");
        type(reg, R.id.phone, "13900000002");
        reg.findViewById(R.id.verification_code).performClick();
        // Waits until exactly one sms_code row exists for this phone. The get(0) below assumes it
        // is the only sms_code row in the store.
        assertTrue(Waits.until(() -> s.count("sms_code", x -> "13900000002".equals(x.getString("phone"))) == 1, 10000));
        type(reg, R.id.code_et, s.all("sms_code").get(0).getString("code"));
        type(reg, R.id.pwd, "abc123");
        type(reg, R.id.email, "shop@example.com");
        reg.findViewById(R.id.agreement).performClick();
        reg.findViewById(R.id.register).performClick();
        assertTrue(Waits.until(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Registering saves the new admin on the phone through ActivityAdminUserDAOHelper, under
        // the entered name.
        assertEquals("时光书店", admin().getActivity_account_name());
        // The saved admin is deleted so that the login below starts with no admin on the phone.
        new ActivityAdminUserDAOHelper(RuntimeEnvironment.getApplication()).deleteUser();

        ActivityAdminLogoActivity login = Robolectric.buildActivity(ActivityAdminLogoActivity.class).setup().get();
        type(login, R.id.phone, "13900000002");
        type(login, R.id.password, "wrong1");
        login.findViewById(R.id.login).performClick();
        // The wrong password is refused with this toast, and the screen stays open for the retry.
        assertTrue(Waits.until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        type(login, R.id.password, "abc123");
        login.findViewById(R.id.login).performClick();
        // A successful login finishes the screen and starts ActivityRecycleListActivity.
        assertTrue(Waits.until(() -> login.isFinishing(), 10000));
        assertEquals(ActivityRecycleListActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // get(0) assumes the registration made the only activity_account row.
        assertEquals("13900000002", s.all("activity_account").get(0).getString("phone"));
    }

    /** The fee of a campaign waiting for it stays unpaid: there is no WeChat to pay with. */
    @Test
    public void theFeeStaysUnpaid() {
        // Seeds admin account 1 and saves it on the phone as the logged-in admin, skipping the
        // login screen.
        s.insert("activity_account", "activity_account_id", new JSONObject().fluentPut("phone", "13900000002"));
        ActivityAdminUserEntity admin = new ActivityAdminUserEntity();
        admin.setActivity_account_id("1");
        new ActivityAdminUserDAOHelper(RuntimeEnvironment.getApplication()).saveUser(admin);
        // Campaign 1 is given to that admin with audit_status "1", the state the list is expected
        // to show as awaiting payment.
        s.findOne("activity", x -> "1".equals(x.getString("activity_id"))).fluentPut("activity_account_id", "1").put("audit_status", "1");
        ActivityRecycleListActivity mine = Robolectric.buildActivity(ActivityRecycleListActivity.class).setup().get();
        RecyclerView list = recycler(mine);
        assertTrue(Waits.until(() -> list.getAdapter().getItemCount() == 1, 10000));
        TextView pay = layout(list).getChildAt(0).findViewById(R.id.status);
        assertEquals("立即支付", pay.getText().toString());
        // The child views exist already because layout(list) ran just above.
        assertEquals("支付金额:199.0元", ((TextView) list.getChildAt(0).findViewById(R.id.money)).getText().toString());
        pay.performClick();
        // With no WeChat installed, the pay click stops at this toast straight away, and no
        // pay_order row is made.
        assertEquals("不具备支付能力，请确认手机是否安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals(0, s.all("pay_order").size());
    }

    /** An admin applies for a campaign (it then waits for its fee), adds a sponsor and puts it on the campaign. */
    @Test
    public void adminAppliesAndManagesSponsors() {
        // The admin is seeded with a password and saved on the phone, so the apply screens act as
        // this admin.
        s.insert("activity_account", "activity_account_id", new JSONObject().fluentPut("phone", "13900000002").fluentPut("password", "abc123"));
        ActivityAdminUserEntity admin = new ActivityAdminUserEntity();
        admin.setActivity_account_id("1");
        new ActivityAdminUserDAOHelper(RuntimeEnvironment.getApplication()).saveUser(admin);

        ApplyActivityInfoActivity apply = Robolectric.buildActivity(ApplyActivityInfoActivity.class).setup().get();
        // next_step with no image is refused first, so this toast is shown.
        apply.findViewById(R.id.next_step).performClick();
        assertEquals("请添加活动图片", ShadowToast.getTextOfLatestToast());
        // Calls the upload-success callback directly with a storage key, in place of picking and
        // uploading a picture.
        apply.onFileUpdateSuccess("activity/poster.png", apply.findViewById(R.id.img));
        type(apply, R.id.activity_name_et, "老照片征集");
        type(apply, R.id.activity_sample_name_et, "老照片");
        ((TextView) apply.findViewById(R.id.activity_time_start_tv)).setText("2026-01-01");
        ((TextView) apply.findViewById(R.id.activity_time_end_tv)).setText("2030-06-30");
        apply.findViewById(R.id.photo_cb).performClick();
        type(apply, R.id.activity_company_name_et, "时光书店");
        type(apply, R.id.activity_principal_name_et, "李四");
        type(apply, R.id.activity_principal_phone_et, "13900000003");
        // The second next_step moves on to the description step, whose fields are filled next.
        apply.findViewById(R.id.next_step).performClick();
        ((CountEditText) apply.findViewById(R.id.activity_desc)).setText("晒出你家的老照片");
        type(apply, R.id.activity_rule, "原创");
        type(apply, R.id.activity_award_rule, "前三名有奖");
        type(apply, R.id.activity_appraise_method, "按浏览量");
        apply.findViewById(R.id.save).performClick();
        assertTrue(Waits.until(apply::isFinishing, 10000));
        JSONObject campaign = s.findOne("activity", x -> "老照片征集".equals(x.getString("activity_name")));
        // Compared as one string: audit_status "1", money "199.00" and activity_scope "2". A
        // mismatch shows all three values at once.
        assertEquals("1/199.00/2", campaign.getString("audit_status") + "/" + campaign.getString("money") + "/" + campaign.getString("activity_scope"));
        assertEquals("13900000003", campaign.getString("activity_contact_phone"));

        // Opens the sponsor picker for the new campaign: is_need_commit is set, id is the new
        // campaign's id, and a BroadcastReceiver extra names the screen it reports to.
        Intent pick = new Intent().putExtra("data", "").putExtra("is_need_commit", true).putExtra("id", campaign.getString("activity_id"))
                .putExtra("BroadcastReceiver", "AdminActivityInfoAndEditActivity");
        SponsorActivity sponsors = Robolectric.buildActivity(SponsorActivity.class, pick).setup().get();
        // The sponsor editor is told to report to SponsorActivity. The test then expects the open
        // sponsor list to show the saved sponsor.
        AddOrEditSponsorActivity add = Robolectric.buildActivity(AddOrEditSponsorActivity.class, new Intent().putExtra("BroadcastReceiver", "SponsorActivity")).setup().get();
        add.onFileUpdateSuccess("sponsor/poster.png", add.findViewById(R.id.sponsor_img));
        add.onFileUpdateSuccess("sponsor/logo.png", add.findViewById(R.id.sponsor_log_iv));
        type(add, R.id.sponsor_name_et, "老街照相馆");
        ((CountEditText) add.findViewById(R.id.description_et)).setText("百年老店");
        add.findViewById(R.id.save).performClick();
        RecyclerView rows = recycler(sponsors);
        assertTrue(Waits.until(() -> rows.getAdapter().getItemCount() == 1, 10000));
        // The new sponsor is ticked before save, so save attaches it to the campaign.
        layout(rows).getChildAt(0).findViewById(R.id.check).performClick();
        sponsors.findViewById(R.id.save).performClick();
        assertTrue(Waits.until(sponsors::isFinishing, 10000));

        // The row is copied into an ActivityEntity through JSON text, because the screen takes the
        // campaign as a parcelable extra.
        AdminActivityInfoAndEditActivity edit = Robolectric.buildActivity(AdminActivityInfoAndEditActivity.class,
                new Intent().putExtra("data", JSON.parseObject(campaign.toJSONString(), ActivityEntity.class))).setup().get();
        TextView names = edit.findViewById(R.id.soinsor);
        // The sponsor's name appearing on the edit screen shows it was attached to the new
        // campaign.
        assertTrue(Waits.until(() -> "老街照相馆".equals(names.getText().toString()), 10000));
    }

    /** My prize works, and the code to claim an unclaimed prize. */
    @Test
    public void myPrizeWorksShowTheClaimCode() {
        // Adds a prize row for me on campaign 1, with whether_to_accept "2" and a claim code. The
        // prize list should then show it as unclaimed.
        s.insert("activity_prize", "reward_id", new JSONObject().fluentPut("sys_account_id", me).fluentPut("activity_id", "1")
                .fluentPut("type", "1").fluentPut("title", "外婆的饺子").fluentPut("ranking", "1").fluentPut("whether_to_accept", "2").fluentPut("accept_code", "NW2026"));
        MyPrizeWorksActivity prizes = Robolectric.buildActivity(MyPrizeWorksActivity.class).setup().get();
        RecyclerView rows = recycler(prizes);
        assertTrue(Waits.until(() -> rows.getAdapter().getItemCount() == 1, 10000));
        // Called only so the children exist; the returned list is not needed.
        layout(rows);
        // The campaign name comes from campaign 1's title, not from the prize row.
        assertEquals("活动名称：我家的年味记忆", ((TextView) rows.getChildAt(0).findViewById(R.id.activity_name)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.action_rl).performClick();
        assertTrue(Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
        // The claim code is the message of the alert that the click opens.
        assertEquals("NW2026", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** My campaigns → all campaigns → scan the campaign's QR code → join; it shows in my campaigns. */
    @Test
    public void scanToJoinAndSeeItInMyCampaigns() throws Exception {
        MyActivityActivity my = Robolectric.buildActivity(MyActivityActivity.class).setup().get();
        RecyclerView mine = recycler(my);
        // add opens the all-campaigns screen, whose top bar's right button then opens the scanner.
        my.findViewById(R.id.add).performClick();
        AllActivityAndAddActivity all = Robolectric.buildActivity(AllActivityAndAddActivity.class, shadowOf(my).getNextStartedActivity()).setup().get();
        ((TopBar) all.findViewById(R.id.topBar)).getRightButton().performClick();
        RichScanActivity scan = Robolectric.buildActivity(RichScanActivity.class, shadowOf(all).getNextStartedActivity()).setup().get();
        // handleResult is private, so it is called by reflection with decoded text instead of
        // scanning a camera frame.
        Method handle = RichScanActivity.class.getDeclaredMethod("handleResult", String.class);
        handle.setAccessible(true);
        // Text that is not a campaign code gives the not-found toast, and the scanner stays open.
        handle.invoke(scan, "not a campaign");
        assertTrue(Waits.until(() -> "未扫描到信息".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // createRSAContent("1") builds the payload for campaign 1. The scanner then finishes and
        // opens that campaign's works.
        handle.invoke(scan, RSAUtils.createRSAContent("1"));
        assertTrue(Waits.until(() -> scan.isFinishing(), 10000));
        ActitvityWorksActivity works = Robolectric.buildActivity(ActitvityWorksActivity.class, shadowOf(scan).getNextStartedActivity()).setup().get();
        join(works, "您现在可以去发表 记事,相册,视频,音频 参加活动了");
        // My-campaigns was built before the join, so it is expected to refresh and show the joined
        // campaign.
        assertTrue(Waits.until(() -> mine.getAdapter().getItemCount() == 1, 10000));
    }

    private void join(ActitvityWorksActivity works, String toast) {
        ((TopBar) works.findViewById(R.id.topBar)).getRightButton().performClick();
        assertTrue(Waits.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    private static ActivityAdminUserEntity admin() {
        // Reads the admin saved on the phone and fails the test if none is saved.
        ActivityAdminUserEntity admin = new ActivityAdminUserDAOHelper(RuntimeEnvironment.getApplication()).getUser();
        assertNotNull(admin);
        return admin;
    }

    private static RecyclerView recycler(Activity a) {
        return ((PullLoadMoreRecyclerView) a.findViewById(R.id.recycler)).getRecyclerView();
    }

    private static RecyclerView layout(RecyclerView list) {
        // measure(0, 0) is UNSPECIFIED in both directions. The fixed 1080×1920 layout then lets
        // the RecyclerView bind and attach its child views.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * This cast is to EditText, unlike AccountTest.type, which accepts any TextView.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
