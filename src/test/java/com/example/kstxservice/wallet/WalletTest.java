/*
 * Drives the wallet screens (balance and withdrawal, pay password, VIP, storage space, story
 * rewards, museum tickets) against the in-process Backend, checking toasts and lists on screen as
 * well as the rows left in its Store. Each test logs in PHONE afresh in setUp, then shapes the
 * backend by writing rows straight into the store (topUp, insert) before starting activities with
 * the AccountTest helpers. A screen opened by another one is started from the Intent recorded on
 * the first activity's shadow, so its extras are the app's own. Money is kept and compared as
 * two-decimal strings.
 */
package com.example.kstxservice.wallet;

import static com.example.kstxservice.account.AccountTest.click;
import static com.example.kstxservice.account.AccountTest.sms;
import static com.example.kstxservice.account.AccountTest.start;
import static com.example.kstxservice.account.AccountTest.toast;
import static com.example.kstxservice.account.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.AppTestRunner;
import com.example.kstxservice.Users;
import com.example.kstxservice.Waits;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.AccountMoneyActivity;
import com.example.kstxservice.ui.BuySapceActivity;
import com.example.kstxservice.ui.BuyVipActivity;
import com.example.kstxservice.ui.EditPayPwdActivity;
import com.example.kstxservice.ui.HistoryMuseumTicketStandardActivity;
import com.example.kstxservice.ui.MoneyRecordActivity;
import com.example.kstxservice.ui.MySpace20190929Activity;
import com.example.kstxservice.ui.PayRecordActivity;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.RewardActivity;
import com.example.kstxservice.ui.RewardDetailActivity;
import com.example.kstxservice.ui.SetPayPwdActivity;
import com.example.kstxservice.ui.WithdrawCashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.Store;

@RunWith(AppTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class WalletTest {
    private static final String PHONE = "13800000001";
    /**
     * Backend.start returns the running instance after its first call, so every test instance here
     * works on the same Store object.
     */
    private final Store s = Backend.start().store();
    private String me;

    @Before
    public void setUp() {
        Users.reset();
        // me is the sys_account_id that the balance, pay_password, user and thank rows are matched
        // on.
        me = Users.login(PHONE, "张三").getSys_account_id();
    }

    /** The stand-in's balance, set as only a test may. */
    private void topUp(String id, String money) {
        // Removing the old row first keeps at most one balance row per account, so balance()
        // cannot find an earlier amount after a second topUp.
        s.delete("balance", x -> id.equals(x.getString("sys_account_id")));
        s.insert("balance", "balance_record_id", new JSONObject().fluentPut("sys_account_id", id).fluentPut("available_balance", money));
    }

    private String balance(String id) {
        // Throws NullPointerException if the account has no balance row yet.
        return s.findOne("balance", x -> id.equals(x.getString("sys_account_id"))).getString("available_balance");
    }

    private static RecyclerView list(Activity a, int id) {
        // Under Robolectric the RecyclerView has not been laid out, and it creates no view holders
        // until it is, so it is measured and laid out at a fixed 1080x1920; without this,
        // findViewHolderForAdapterPosition would return null.
        RecyclerView rv = ((PullLoadMoreRecyclerView) a.findViewById(id)).getRecyclerView();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    // Balance, withdraw with SMS code and pay password, the records.
    @Test
    public void withdrawFromBalance() {
        // A known 50.00 lets the withdrawal of 20 be checked exactly: 50.00 - 20 = 30.00 below.
        topUp(me, "50.00");
        // The pay password is written directly, so the dialog's "123456" matches without going
        // through SetPayPwdActivity.
        s.insert("pay_password", new JSONObject().fluentPut("sys_account_id", me).fluentPut("pwd", "123456"));
        AccountMoneyActivity a = start(AccountMoneyActivity.class);
        TextView money = a.findViewById(R.id.money_tv);
        assertTrue(Waits.until(() -> "￥50.00".equals(money.getText().toString()), 10000));
        click(a, R.id.take_money_tv);
        // Peeking waits for the started intent without taking it; getNextStartedActivity then
        // takes it so WithdrawCashActivity runs with the extras the app put on it.
        assertTrue(Waits.until(() -> shadowOf(a).peekNextStartedActivity() != null, 10000));
        WithdrawCashActivity w = start(WithdrawCashActivity.class, shadowOf(a).getNextStartedActivity());
        type(w, R.id.account, "zhangsan_wx");
        type(w, R.id.money_et, "20");
        click(w, R.id.commit);
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.verification_code)).setText("1111");
        ((TextView) d.findViewById(R.id.pwd)).setText("123456");
        d.findViewById(R.id.confirm).performClick();
        assertTrue(toast("验证码错误"));
        d.findViewById(R.id.verification_code_bt).performClick();
        // The send button makes the backend write an sms_code row for PHONE; its code is read back
        // here as a user would read the message.
        assertTrue(Waits.until(() -> s.findOne("sms_code", x -> PHONE.equals(x.getString("phone"))) != null, 10000));
        ((TextView) d.findViewById(R.id.verification_code)).setText(s.findOne("sms_code", x -> PHONE.equals(x.getString("phone"))).getString("code"));
        d.findViewById(R.id.confirm).performClick();
        assertTrue(toast("申请提现成功，请等待客服审核提现"));
        // The amount leaves the balance when the withdrawal is applied for, not when it is
        // approved.
        assertEquals("30.00", balance(me));
        MoneyRecordActivity r = start(MoneyRecordActivity.class);
        assertTrue(Waits.until(() -> list(r, R.id.recycler).getAdapter().getItemCount() == 2, 10000));
    }

    // Set the payment password (a mismatch is refused), then change it.
    @Test
    public void setAndChangePayPassword() {
        SetPayPwdActivity a = start(SetPayPwdActivity.class);
        type(a, R.id.new_pwd, "123456");
        // Confirmation differs from the new password by one digit, and the SMS code is valid, so
        // the mismatch is the only reason left for a refusal.
        type(a, R.id.confirm_pwd, "123457");
        type(a, R.id.verify_code_et, sms(a, R.id.verification_code_bt, PHONE));
        click(a, R.id.commit);
        assertTrue(toast("两次输入密码不一致"));
        // Only the confirmation is retyped; the SMS code from the first attempt is submitted
        // again.
        type(a, R.id.confirm_pwd, "123456");
        click(a, R.id.commit);
        assertTrue(toast("设置成功"));
        // The flag must change in the locally cached user as well as in the backend's user row.
        assertEquals("1", DataCache.getUser(a).getIsPaymentCode());
        assertEquals("1", s.findOne("user", x -> me.equals(x.getString("sys_account_id"))).getString("isPaymentCode"));
        EditPayPwdActivity e = start(EditPayPwdActivity.class);
        String code = sms(e, R.id.verification_code_bt, PHONE);
        // Picks a code that cannot be the one sent: if the backend sent "1111" the test types
        // "2222", otherwise "1111".
        type(e, R.id.verify_code_et, "1111".equals(code) ? "2222" : "1111");
        type(e, R.id.new_pwd, "888888");
        type(e, R.id.confirm_pwd, "888888");
        click(e, R.id.commit);
        assertTrue(toast("验证码错误"));
        // The pay password is still the first one, so the refused change wrote nothing.
        assertEquals("123456", s.findOne("pay_password", x -> me.equals(x.getString("sys_account_id"))).getString("pwd"));
    }

    // The free trial makes the user a VIP at once; a paid plan only makes an unpaid WeChat order.
    @Test
    public void buyVip() {
        BuyVipActivity a = start(BuyVipActivity.class);
        // Waits for the three plans to load before buying.
        assertTrue(Waits.until(() -> list(a, R.id.vip_set_meal_price_recy).getAdapter().getItemCount() == 3, 10000));
        // No plan is clicked, so buy uses the list's initial choice, which the toast shows to be
        // the trial.
        click(a, R.id.buy);
        assertTrue(toast("会员试用开通成功"));
        assertTrue(DataCache.getUser(a).isVIP());
        // A fresh activity, so the plan list is loaded again for the user who is now a VIP.
        BuyVipActivity b = start(BuyVipActivity.class);
        RecyclerView rv = list(b, R.id.vip_set_meal_price_recy);
        assertTrue(Waits.until(() -> rv.getAdapter().getItemCount() == 3, 10000));
        // Position 1 is one of the paid plans; the list is laid out again because
        // findViewHolderForAdapterPosition needs holders.
        list(b, R.id.vip_set_meal_price_recy).findViewHolderForAdapterPosition(1).itemView.performClick();
        click(b, R.id.buy);
        assertTrue(Waits.until(() -> s.findOne("pay_order", x -> "vip".equals(x.getString("type"))) != null, 10000));
        // Nothing in the test completes the payment, so the order stays at the status the backend
        // created it with.
        assertEquals("0", s.findOne("pay_order", x -> "vip".equals(x.getString("type"))).getString("status"));
    }

    // My space, then buying more: refused while the balance is short, bought once it covers the price.
    @Test
    public void buySpace() {
        MySpace20190929Activity m = start(MySpace20190929Activity.class);
        TextView total = m.findViewById(R.id.total_space_tv);
        // The account starts with 1.00GB before any purchase.
        assertTrue(Waits.until(() -> "总空间：1.00GB".equals(total.getText().toString()), 10000));
        click(m, R.id.buy_space_bt);
        // The buy screen is started from the intent the buy button recorded on m.
        BuySapceActivity a = start(BuySapceActivity.class, shadowOf(m).getNextStartedActivity());
        assertTrue(Waits.until(() -> a.<RecyclerView>findViewById(R.id.space_rv).getAdapter().getItemCount() == 3, 10000));
        // With the balance chosen and no top-up yet, the purchase must be refused.
        click(a, R.id.balance_pay_way);
        click(a, R.id.buy_bt);
        assertTrue(toast("余额不足，请选择其他支付方式"));
        // 15.00 covers the price: 5.00 is left afterwards, so the chosen package costs 15.00 -
        // 5.00 = 10.00 and adds 1GB.
        topUp(me, "15.00");
        // Same activity and same choices; only the balance differs from the refused attempt.
        click(a, R.id.buy_bt);
        assertTrue(toast("支付成功"));
        // The buy screen closes itself after a successful payment.
        assertTrue(Waits.until(a::isFinishing, 10000));
        assertEquals("5.00", balance(me));
        MySpace20190929Activity m2 = start(MySpace20190929Activity.class);
        assertTrue(Waits.until(() -> "总空间：2.00GB".equals(m2.<TextView>findViewById(R.id.total_space_tv).getText().toString()), 10000));
    }

    // Reward a story from the balance; the author sees the reward in the list and thanks the giver.
    @Test
    public void rewardAndThank() {
        // A second account is the story's author, so the reward moves money between two balances.
        String author = Users.register("13800000002", "李四", "123456").getString("sys_account_id");
        // The story row s1 belongs to the author and is the id the reward screen is given in its
        // extras.
        s.insert("story", new JSONObject().fluentPut("timeline_event_id", "s1").fluentPut("timeline_event_title", "老街记忆").fluentPut("account_id", author));
        topUp(me, "10.00");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), RewardActivity.class).putExtra("id", "s1").putExtra("type", "1")
                .putExtra("userID", author).putExtra("BroadcastReceiver", "story_reward_ok");
        RewardActivity a = start(RewardActivity.class, in);
        // Waits for the four reward amounts to be shown before paying.
        assertTrue(Waits.until(() -> a.<AbsListView>findViewById(R.id.list_gv).getAdapter().getCount() == 4, 10000));
        // With the initial payment way the app checks for WeChat, which is not installed under
        // Robolectric, so it refuses.
        click(a, R.id.buy);
        assertTrue(toast("不具备支付能力，请确认手机是否安装微信"));
        click(a, R.id.balance_pay_way);
        click(a, R.id.buy);
        assertTrue(toast("支付成功"));
        // 10.00 - 8.00 = 2.00 leaves the giver, and the author's balance shows the whole 2.00.
        assertEquals("8.00", balance(me));
        assertEquals("2.00", balance(author));
        // Switches the cached user to the author by copying the backend's user row into a
        // UserEntity, so RewardDetailActivity shows rewards the author received.
        DataCache.setAndSaveUser(com.alibaba.fastjson.JSON.parseObject(s.findOne("user", x -> author.equals(x.getString("sys_account_id"))).toJSONString(),
                com.example.kstxservice.entity.UserEntity.class), RuntimeEnvironment.getApplication());
        RewardDetailActivity d = start(RewardDetailActivity.class);
        assertTrue(Waits.until(() -> list(d, R.id.recycler).getAdapter().getItemCount() == 2, 10000));
        // The first row's thank button opens the dialog read back below.
        list(d, R.id.recycler).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.thank).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.thank_content)).setText("谢谢支持");
        dialog.findViewById(R.id.commit).performClick();
        // The thank row is keyed by the giver's account_id, so finding it for me shows the thanks
        // reached the giver.
        assertTrue(Waits.until(() -> s.findOne("thank", x -> me.equals(x.getString("account_id"))) != null, 10000));
    }

    // A museum ticket: unpaid while the balance is short, paid from the balance, listed as paid.
    @Test
    public void payTicketWithBalance() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), HistoryMuseumTicketStandardActivity.class)
                .putExtra("event_id", "m1").putExtra("title", "门票").putExtra("type", "1");
        HistoryMuseumTicketStandardActivity a = start(HistoryMuseumTicketStandardActivity.class, in);
        // Waits for the two ticket standards before paying.
        assertTrue(Waits.until(() -> a.<ListView>findViewById(R.id.standard_lv).getAdapter().getCount() == 2, 10000));
        click(a, R.id.balance_pay_way);
        click(a, R.id.buy_bt);
        assertTrue(toast("余额不足，请选择其他支付方式"));
        // The refusal happens before any order is written, so pay_order stays empty.
        assertEquals(0, s.all("pay_order").size());
        topUp(me, "6.00");
        click(a, R.id.buy_bt);
        assertTrue(toast("支付成功"));
        // 6.00 - 1.00 = 5.00 is the price of the initially chosen ticket.
        assertEquals("1.00", balance(me));
        PayRecordActivity p = start(PayRecordActivity.class);
        ListView lv = p.findViewById(R.id.titleList);
        assertTrue(Waits.until(() -> lv.getAdapter().getCount() == 1, 10000));
        // The ListView has laid out no child rows, so the row is built straight from the adapter
        // with no view to reuse.
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("已支付", ((TextView) row.findViewById(R.id.pay_status)).getText().toString());
    }
}
