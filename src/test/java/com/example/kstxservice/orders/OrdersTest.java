/*
 * Drives the historiographer order screens end to end under Robolectric against an in-process
 * backend whose Store the tests both seed and read back. setUp registers a client and a
 * historiographer agent and signs in as the client; as() swaps the cached user, so a test changes
 * roles by calling it before it opens the next screen. Orders go straight into the store through
 * order(), are opened with detail() intents and are awaited with loaded(). Assertions then poll
 * fields of the same JSONObject rows that register and insert returned, so they depend on those
 * rows being the ones the backend updates, each wait capped at ten seconds.
 */
package com.example.kstxservice.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.media.MediaRunner;
import com.example.kstxservice.Users;
import com.example.kstxservice.Waits;
import com.example.kstxservice.entity.AddressCodeEntity;
import com.example.kstxservice.entity.HistoryHuseumTypeEntity;
import com.example.kstxservice.entity.HistoryMuseumOrderEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.internets.MyDialog;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.ApplyHistoriographerActivity;
import com.example.kstxservice.ui.AuthHistoriographerActivity;
import com.example.kstxservice.ui.CancelOrderActivity;
import com.example.kstxservice.ui.ContractActivity;
import com.example.kstxservice.ui.CreateAndEditConstuctionHistoryMuseumActivity;
import com.example.kstxservice.ui.HandWriteActivity;
import com.example.kstxservice.ui.HistoriographerRankActivity;
import com.example.kstxservice.ui.HistoryMuseumEvaluateListActivity;
import com.example.kstxservice.ui.HistoryMuseumOrderDetailActivity;
import com.example.kstxservice.ui.HistoryMuseumOrderPayActivity;
import com.example.kstxservice.ui.HistoryMuseumOrdersActivity;
import com.example.kstxservice.ui.HistoryMuseumOrdersEvaluateActivity;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.fragment.found20190827.HistoriographerFragment;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.viewutils.CountEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import backend.Backend;
import backend.Store;

@RunWith(MediaRunner.class)
public class OrdersTest {
    /**
     * verify() finds the SMS code by phone, so these must be the phones registered in setUp.
     */
    private static final String CLIENT_PHONE = "13800000001", AGENT_PHONE = "13800000002";
    /**
     * Rows inserted here are what the screens load; orders, contracts, SMS codes and cancel causes
     * are all read back from it.
     */
    private final Store s = Backend.start().store();
    /**
     * The registered user rows; tests read fields such as historiographer_status and is_recommend
     * on them after a screen acts.
     */
    private JSONObject client, agent;

    @Before
    public void setUp() {
        Users.reset();
        client = Users.register(CLIENT_PHONE, "张三", "123456");
        // The agent is made an approved, one-star, recommended historiographer:
        // gradeAndRecommendSwitch expects is_recommend to go from 1 to 2, and applyHistoriographer
        // expects the same status 2 set here after approval.
        agent = Users.register(AGENT_PHONE, "李史官", "123456").fluentPut("username", "李明").fluentPut("historiographer_status", "2")
                .fluentPut("rank", "1").fluentPut("is_recommend", "1").fluentPut("historiographer_disable", "1");
        // Copying the account id into construction_agent_id lets order() and the commission screen
        // point at this agent.
        agent.put("construction_agent_id", agent.getString("sys_account_id"));
        // Every test starts signed in as the client; tests acting as the historiographer call
        // as(agent) first.
        as(client);
    }

    /**
     * Saves a UserEntity parsed from a JSON copy of the row, so later changes to the row stay out
     * of the cache until as() is called again.
     */
    private static void as(JSONObject row) {
        Users.restart();
        DataCache.setAndSaveUser(JSON.parseObject(row.toJSONString(), UserEntity.class), RuntimeEnvironment.getApplication());
    }

    private static <T extends Activity> T start(Class<T> c, Intent intent) {
        // The component is set here, so callers pass an Intent holding only extras; setup() runs
        // create, start and resume before the activity is returned.
        return Robolectric.buildActivity(c, intent.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
    }

    private static boolean toast(String text) {
        // Only the latest toast counts, so a matching toast that another toast replaces before the
        // poll fails the check.
        return Waits.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static boolean listed(PullLoadMoreRecyclerView list, int n) {
        // Waits for an exact item count, not a minimum; a list that overshoots n never passes.
        return Waits.until(() -> list.getRecyclerView().getAdapter().getItemCount() == n, 10000);
    }

    /** An order as the client's 委托 makes it, to this historiographer, at that status. */
    private JSONObject order(String status) {
        // money 500 comes back as "500元" on the pay screen, and the empty contract_id and
        // contract_status 0 are the starting values that accepting and signing replace.
        JSONObject o = new JSONObject().fluentPut("sys_account_id", client.getString("sys_account_id")).fluentPut("phone", CLIENT_PHONE)
                .fluentPut("username", "张三").fluentPut("history_type_id", "2").fluentPut("history_type_name", "人物馆")
                .fluentPut("history_name", "祖父的一生").fluentPut("money", "500").fluentPut("panels_number", "10").fluentPut("time_limit", "30")
                .fluentPut("other_requirements", "").fluentPut("construction_agent_id", agent.getString("construction_agent_id"))
                .fluentPut("status", status).fluentPut("contract_status", "0").fluentPut("contract_id", "");
        // orders_id is passed as the key column; the returned row is the one tests later poll for
        // status changes.
        return s.insert("history_order", "orders_id", o);
    }

    /** The detail screen once its order has loaded. */
    private static HistoryMuseumOrderDetailActivity loaded(HistoryMuseumOrderDetailActivity d) {
        // A non-empty current_status label is taken as the sign that the order has loaded; buttons
        // are clicked only after it.
        assertTrue(Waits.until(() -> ((TextView) d.findViewById(R.id.current_status)).getText().length() > 0, 10000));
        return d;
    }

    private static Intent detail(JSONObject o, int type) {
        // type gives the viewer's role: these tests pass 1 when the client opens an order and 2
        // when the historiographer does.
        return new Intent().putExtra("data", JSON.parseObject(o.toJSONString(), HistoryMuseumOrderEntity.class)).putExtra("type", type);
    }

    /** Asks for the SMS code in the verify dialog; a wrong code is refused, then the right one is confirmed. */
    private void verify(Dialog d, String phone) {
        // Asking for a code makes the backend store an sms_code row for this phone; the wait ends
        // when it appears.
        d.findViewById(R.id.verification_code_bt).performClick();
        assertTrue(Waits.until(() -> s.findOne("sms_code", x -> phone.equals(x.getString("phone"))) != null, 10000));
        String code = s.findOne("sms_code", x -> phone.equals(x.getString("phone"))).getString("code");
        ((TextView) d.findViewById(R.id.verification_code)).setText("1111".equals(code) ? "2222" : "1111");
        d.findViewById(R.id.confirm).performClick();
        assertTrue(toast("验证码错误"));
        ((TextView) d.findViewById(R.id.verification_code)).setText(code);
        // This confirm is not asserted here; callers wait for the status or contract change it
        // causes.
        d.findViewById(R.id.confirm).performClick();
    }

    // Apply to be a historiographer; the ID card photos are required.
    @Test
    public void applyHistoriographer() {
        ApplyHistoriographerActivity a = start(ApplyHistoriographerActivity.class, new Intent());
        // Gives the screen's upload callback a finished path for the header image view, with no
        // upload made.
        a.onFileUpdateSuccess("u/head.png", a.findViewById(R.id.header_img));
        type(a, R.id.real_name_et, "张三丰");
        type(a, R.id.desc_et, "擅长家族史");
        AddressCodeEntity place = new AddressCodeEntity();
        place.setProvince_name("浙江省");
        place.setCity_name("杭州市");
        place.setCounty_name("西湖区");
        place.setCounty_code("330106");
        // The region reaches the screen as a broadcast on the action named after the activity;
        // birth_place is later required to end with this county name.
        a.sendBroadcast(new Intent("ApplyHistoriographerActivity").putExtra("need_refresh", true).putExtra("data", place));
        HistoryHuseumTypeEntity t = new HistoryHuseumTypeEntity();
        t.setHistory_type_id("1");
        t.setTitle("家族馆");
        ArrayList<HistoryHuseumTypeEntity> types = new ArrayList<>();
        types.add(t);
        // The museum type arrives the same way, flagged history_huseum_type_select; its title must
        // end up in userGoodHistoryTypeName.
        a.sendBroadcast(new Intent("ApplyHistoriographerActivity").putExtra("history_huseum_type_select", true).putParcelableArrayListExtra("data", types));
        ((android.widget.CheckBox) a.findViewById(R.id.appHistoriographer_rank_agreement_cb)).setChecked(true);
        ((android.widget.CheckBox) a.findViewById(R.id.appHistoriographer_service_cb)).setChecked(true);
        // Lets the broadcast reach the label before submitting; the result is not asserted, so a
        // timeout here only delays.
        Waits.until(() -> "家族馆".equals(((TextView) a.findViewById(R.id.deft_hitory_huseum_type_tv)).getText().toString()), 5000);
        a.findViewById(R.id.commit).performClick();
        // Submitting without ID photos must be refused with the front-photo toast even though
        // every other field is set.
        assertTrue(toast("请上传身份证正面清晰照"));
        a.onFileUpdateSuccess("u/front.png", a.findViewById(R.id.id_card_front));
        a.onFileUpdateSuccess("u/back.png", a.findViewById(R.id.id_card_back));
        a.findViewById(R.id.commit).performClick();
        // With both photos present the submit must change the client row's historiographer_status
        // to 2, then close the screen.
        assertTrue(Waits.until(() -> "2".equals(client.getString("historiographer_status")), 10000));
        assertEquals("家族馆", client.getString("userGoodHistoryTypeName"));
        assertTrue(client.getString("birth_place").endsWith("西湖区"));
        assertTrue(Waits.until(a::isFinishing, 10000));
    }

    // The grade page and the "recommend me" switch; five stars can't be asked for at one star.
    @Test
    public void gradeAndRecommendSwitch() {
        // Acts as the one-star agent from setUp.
        as(agent);
        AuthHistoriographerActivity a = start(AuthHistoriographerActivity.class, new Intent());
        assertTrue(Waits.until(() -> ((TextView) a.findViewById(R.id.historiographer_rank)).getText().toString().endsWith("星史官"), 10000));
        a.findViewById(R.id.need_recommand).performClick();
        // The recommend switch must flip is_recommend on the agent row from 1 to 2.
        assertTrue(Waits.until(() -> "2".equals(agent.getString("is_recommend")), 10000));
        HistoriographerRankActivity r = start(HistoriographerRankActivity.class, new Intent());
        assertTrue(Waits.until(() -> "20".equals(((TextView) r.findViewById(R.id.panels_num_end_tv)).getText().toString()), 10000));
        // Calls the five-star request directly; a one-star agent must be refused with a toast.
        a.goToApplyFiveRank();
        assertTrue(toast("暂未达到五星史官的申请条件"));
    }

    // Find a historiographer and commission one from the list.
    @Test
    public void findHistoriographer() {
        // A second, three-star historiographer, so the list must hold two rows and this one is
        // expected at row 0.
        Users.register("13800000003", "王史官", "123456").fluentPut("historiographer_status", "2").fluentPut("rank", "3")
                .fluentPut("construction_agent_id", "agent-w").fluentPut("is_recommend", "1");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HistoriographerFragment f = HistoriographerFragment.newInstance(0, true, false);
        // commitNow attaches the fragment at once, so its view and list exist on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        PullLoadMoreRecyclerView list = f.getView().findViewById(R.id.recycler);
        assertTrue(listed(list, 2));
        RecyclerView rv = list.getRecyclerView();
        // Row 0 is created and bound by hand from the adapter instead of read from laid-out
        // children.
        RecyclerView.ViewHolder vh = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(vh, 0);
        View row = vh.itemView;
        assertEquals("王史官", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        // The row's button must start the commission screen with this historiographer's
        // construction_agent_id as the id extra.
        row.findViewById(R.id.attention_bt).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(CreateAndEditConstuctionHistoryMuseumActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("agent-w", next.getStringExtra("id"));
    }

    // Commission an order from a historiographer (the contact name and the museum type are required), then edit it.
    @Test
    public void commissionOrder() {
        // isEdit false opens an empty commission form for the agent given by id.
        CreateAndEditConstuctionHistoryMuseumActivity a = start(CreateAndEditConstuctionHistoryMuseumActivity.class,
                new Intent().putExtra("id", agent.getString("construction_agent_id")).putExtra("isEdit", false));
        type(a, R.id.history_museum_name_et, "祖父的一生");
        type(a, R.id.order_cost_et, "500");
        type(a, R.id.panels_num_et, "10");
        type(a, R.id.time_days_et, "30");
        TopBar bar = a.findViewById(R.id.topBar);
        // The top bar's right button submits; checks run in order, so the contact name is refused
        // first and the museum type second.
        bar.getRightBtn().performClick();
        assertTrue(toast("请输入联系姓名"));
        type(a, R.id.user_name_et, "张三");
        bar.getRightBtn().performClick();
        assertTrue(toast("请选择馆类型"));
        HistoryHuseumTypeEntity t = new HistoryHuseumTypeEntity();
        t.setHistory_type_id("2");
        t.setTitle("人物馆");
        ArrayList<HistoryHuseumTypeEntity> types = new ArrayList<>();
        types.add(t);
        a.sendBroadcast(new Intent("CreateAndEditConstuctionHistoryMuseumActivity").putExtra("history_huseum_type_select", true).putParcelableArrayListExtra("data", types));
        // Idling the main looper delivers the type broadcast before the next submit.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        bar.getRightBtn().performClick();
        assertTrue(Waits.until(a::isFinishing, 10000));
        // The predicate matches any row, which works because this test seeds no other order.
        JSONObject o = s.findOne("history_order", x -> true);
        // A new commission must start at status 1, the value order() uses for fresh orders
        // elsewhere.
        assertEquals("1", o.getString("status"));
        assertEquals("人物馆", o.getString("history_type_name"));
        assertEquals(agent.getString("construction_agent_id"), o.getString("construction_agent_id"));
        // The create screen starts the detail screen next, and that intent is used to open it.
        HistoryMuseumOrderDetailActivity d = loaded(Robolectric.buildActivity(HistoryMuseumOrderDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get());
        d.findViewById(R.id.edit_order).performClick();
        // Editing reopens the create screen from the detail's intent; raising the cost to 800 must
        // update money on the same order row.
        CreateAndEditConstuctionHistoryMuseumActivity e = Robolectric.buildActivity(CreateAndEditConstuctionHistoryMuseumActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        type(e, R.id.order_cost_et, "800");
        ((TopBar) e.findViewById(R.id.topBar)).getRightBtn().performClick();
        assertTrue(Waits.until(() -> "800".equals(o.getString("money")), 10000));
    }

    // The client's order lists by state and an order's detail with its progress.
    @Test
    public void ordersListsAndDetail() {
        // One order at status 1 and one at status 4.
        order("1");
        JSONObject ing = order("4");
        HistoryMuseumOrdersActivity a = start(HistoryMuseumOrdersActivity.class, new Intent().putExtra("type", 1).putExtra("title", "我的订单（用户）"));
        android.support.v4.view.ViewPager pager = a.findViewById(R.id.viewPager);
        android.support.v4.app.FragmentPagerAdapter tabs = (android.support.v4.app.FragmentPagerAdapter) pager.getAdapter();
        // Tab 0 must list both orders, while tab 2 lists only the status 4 order;
        // setCurrentItem(2) comes first so that tab is created and loads.
        assertTrue(listed(tabs.getItem(0).getView().findViewById(R.id.recycler), 2));
        pager.setCurrentItem(2);
        assertTrue(listed(tabs.getItem(2).getView().findViewById(R.id.recycler), 1));
        // One progress row for the status 4 order, so order_plan_ll must end up with exactly one
        // child.
        s.insert("order_plan", "history_orders_status_id", new JSONObject().fluentPut("orders_id", ing.getString("orders_id"))
                .fluentPut("status", "4").fluentPut("status_time", Store.now()));
        HistoryMuseumOrderDetailActivity d = start(HistoryMuseumOrderDetailActivity.class, detail(ing, 1));
        assertTrue(Waits.until(() -> ((android.widget.LinearLayout) d.findViewById(R.id.order_plan_ll)).getChildCount() == 1, 10000));
        // Shows the username put on the agent row in setUp, not the name it was registered with.
        assertEquals("史官名称：李明", ((TextView) d.findViewById(R.id.user_name)).getText().toString());
    }

    // Accept, both parties sign the contract by hand (with an SMS code), and payment stays unpaid.
    @Test
    public void acceptSignAndPay() {
        JSONObject o = order("1");
        as(agent);
        // Type 2 opens the order as the historiographer, who sees the accept button.
        HistoryMuseumOrderDetailActivity d = loaded(start(HistoryMuseumOrderDetailActivity.class, detail(o, 2)));
        d.findViewById(R.id.accept_order).performClick();
        // Accepting moves the order from status 1 to 3.
        assertTrue(Waits.until(() -> "3".equals(o.getString("status")), 10000));
        // The agent signs as second party, which must set contract_status to 2; the client's
        // first-party signature then takes it to 4.
        sign(d, o, 2, R.id.second_party_sign_iv, AGENT_PHONE);
        assertEquals("2", o.getString("contract_status"));
        as(client);
        sign(loaded(start(HistoryMuseumOrderDetailActivity.class, detail(o, 1))), o, 1, R.id.first_party_sign_iv, CLIENT_PHONE);
        assertEquals("4", o.getString("contract_status"));
        HistoryMuseumOrderPayActivity p = start(HistoryMuseumOrderPayActivity.class, detail(o, 1));
        assertEquals("500元", ((TextView) p.findViewById(R.id.money_tv)).getText().toString());
        // Tapping WeChat pay must leave status at 3, since no payment result is delivered here.
        p.findViewById(R.id.weixin_pay).performClick();
        assertEquals("3", o.getString("status"));
    }

    /** Opens the contract from the order's detail (签订合同) and signs it there. */
    private void sign(HistoryMuseumOrderDetailActivity d, JSONObject o, int type, int signView, String phone) {
        // Looks the contract up by the order's contract_id before opening it, so accepting must
        // already have set that id; c is polled at the end.
        JSONObject c = s.findOne("contract", x -> o.getString("contract_id").equals(x.getString("contract_id")));
        d.findViewById(R.id.contract).performClick();
        // Waits because the detail screen starts the contract screen only after a delay, not
        // within the click.
        assertTrue("the contract did not open", Waits.until(() -> shadowOf(d).peekNextStartedActivity() != null, 10000));
        ContractActivity a = start(ContractActivity.class, shadowOf(d).getNextStartedActivity());
        a.findViewById(signView).performClick();
        HandWriteActivity h = Robolectric.buildActivity(HandWriteActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        View pad = ((FrameLayout) h.findViewById(R.id.sign_fl)).getChildAt(0);
        // The pad gets a 400 by 200 layout by hand; the down at (10,10) and move to (200,120) then
        // draw one stroke inside it.
        pad.layout(0, 0, 400, 200);
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 120, 0));
        ((TopBar) h.findViewById(R.id.topBar)).getRightBtn().performClick();
        // type 1 selects the first party's field and date view, any other value the second
        // party's.
        String party = type == 1 ? "first_party_sign" : "second_party_sign";
        int time = type == 1 ? R.id.fisrt_party_sign_time : R.id.second_party_sign_time;
        // The date label reads "日期：" followed by a year starting with 2 once the signature has
        // been uploaded.
        assertTrue("the signature was not uploaded", Waits.until(() -> ((TextView) a.findViewById(time)).getText().toString().startsWith("日期：2"), 10000));
        ((TopBar) a.findViewById(R.id.topBar)).getRightBtn().performClick();
        // Confirming the contract opens the verify dialog kept in MyDialog.dialog, which needs the
        // SMS code for this party's phone.
        verify(MyDialog.dialog, phone);
        // Signing ends when the party's signature field on the contract row is non-empty.
        assertTrue(Waits.until(() -> !c.getString(party).isEmpty(), 10000));
    }

    // The historiographer finishes, the client confirms with an SMS code and evaluates.
    @Test
    public void finishConfirmAndEvaluate() {
        JSONObject o = order("4");
        as(agent);
        // The historiographer's finish moves status 4 to 5; the client's SMS-confirmed finish then
        // moves it to 6, and the evaluation to 7.
        loaded(start(HistoryMuseumOrderDetailActivity.class, detail(o, 2))).findViewById(R.id.historiographe_notarize_finish).performClick();
        assertTrue(Waits.until(() -> "5".equals(o.getString("status")), 10000));
        as(client);
        HistoryMuseumOrderDetailActivity d = loaded(start(HistoryMuseumOrderDetailActivity.class, detail(o, 1)));
        d.findViewById(R.id.user_notarize_finish).performClick();
        verify(MyDialog.dialog, CLIENT_PHONE);
        assertTrue(Waits.until(() -> "6".equals(o.getString("status")), 10000));
        HistoryMuseumOrdersEvaluateActivity e = start(HistoryMuseumOrdersEvaluateActivity.class, detail(o, 1));
        e.findViewById(R.id.commit).performClick();
        // Submitting an evaluation without a star rating must be refused.
        assertTrue(toast("请先选择星级"));
        e.findViewById(R.id.star4).performClick();
        ((CountEditText) e.findViewById(R.id.content)).setText("史官很用心");
        e.findViewById(R.id.commit).performClick();
        assertTrue(Waits.until(() -> "7".equals(o.getString("status")), 10000));
        HistoryMuseumEvaluateListActivity l = start(HistoryMuseumEvaluateListActivity.class, new Intent().putExtra("id", agent.getString("construction_agent_id")));
        // The agent's evaluation list must then show exactly this one evaluation.
        assertTrue(listed(l.findViewById(R.id.recycler), 1));
    }

    // The historiographer refuses one order; the client cancels another with a cause.
    @Test
    public void refuseAndCancel() {
        // Two fresh status 1 orders, one to refuse and one to cancel.
        JSONObject refused = order("1"), cancelled = order("1");
        as(agent);
        loaded(start(HistoryMuseumOrderDetailActivity.class, detail(refused, 2))).findViewById(R.id.refuse_order).performClick();
        // Refusing moves the order to status 10.
        assertTrue(Waits.until(() -> "10".equals(refused.getString("status")), 10000));
        as(client);
        HistoryMuseumOrderDetailActivity d = loaded(start(HistoryMuseumOrderDetailActivity.class, detail(cancelled, 1)));
        assertEquals(View.VISIBLE, d.findViewById(R.id.cancel_order).getVisibility());
        d.findViewById(R.id.cancel_order).performClick();
        CancelOrderActivity c = Robolectric.buildActivity(CancelOrderActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        // The adapter is null until the causes load, so it is checked before counting more than
        // four.
        assertTrue(Waits.until(() -> {
            RecyclerView rv = c.findViewById(R.id.recyclerView);
            return rv.getAdapter() != null && rv.getAdapter().getItemCount() > 4;
        }, 10000));
        ((TopBar) c.findViewById(R.id.topBar)).getRightBtn().performClick();
        assertTrue(Waits.until(() -> "8".equals(cancelled.getString("status")), 10000));
        assertNotNull(s.findOne("order_cancel", x -> "不想委托了".equals(x.getString("content"))));
    }
}
