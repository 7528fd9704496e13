/*
 * Drives the region buyout flow through real activities under Robolectric, moving from screen to
 * screen by reading the Intent each activity has just started and building the target activity
 * from that Intent. Results are checked both as on-screen text and as rows of the Store held in s,
 * so what the screens show is compared with what was stored. Asynchronous work is awaited by
 * polling with Waits.until for up to 10000 ms instead of being assumed finished. setUp resets
 * users and then logs one in, so each test starts from a single logged-in account.
 */
package com.example.kstxservice.region;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.AppTestRunner;
import com.example.kstxservice.Users;
import com.example.kstxservice.Waits;
import com.example.kstxservice.ui.AddAddressActivity;
import com.example.kstxservice.ui.AuthoriApplyForActivity;
import com.example.kstxservice.ui.AuthoriOrderActivity;
import com.example.kstxservice.ui.AuthoriOrderListActivity;
import com.example.kstxservice.ui.BuyoutAgreementActivity;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.SelectAddressActivity;
import com.example.kstxservice.ui.panel.TopBar;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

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
import backend.Store;

@RunWith(AppTestRunner.class)
public class RegionAuthorizationTest {
    /**
     * Store taken from Backend.start() for each test instance; the tests read rows from it with
     * all and findOne, and one test changes a region row before any screen opens so that the
     * screen loads the changed row.
     */
    private final Store s = Backend.start().store();

    @Before
    public void setUp() {
        // Reset must come before login so that the login is the only account state the test starts
        // with.
        Users.reset();
        Users.login("13800000001", "张三");
    }

    /**
     * Follows a navigation the app has just made: it takes the Intent that from started, fails
     * unless that Intent names class c, then builds and sets up c with the same Intent so the
     * app's extras arrive. getNextStartedActivity removes the Intent from the queue, so each start
     * can be followed only once; if nothing was started, i is null and the call fails with a
     * NullPointerException rather than an assertion message.
     */
    private static <T extends Activity> T next(Activity from, Class<T> c) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * Every screen in this flow submits or confirms through the TopBar's right button; this helper
     * asserts nothing by itself.
     */
    private static void save(Activity a) {
        ((TopBar) a.findViewById(R.id.topBar)).getRightButton().performClick();
    }

    /**
     * Compares only the most recent toast, so a matching toast that a later toast has replaced
     * does not count.
     */
    private static boolean toast(String text) {
        return Waits.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /**
     * These screens wrap their list in a PullLoadMoreRecyclerView with id recycler; this returns
     * the inner RecyclerView.
     */
    private static RecyclerView list(Activity a) {
        return ((PullLoadMoreRecyclerView) a.findViewById(R.id.recycler)).getRecyclerView();
    }

    /** 区域 picks a county: province, city, then the county at the given row. */
    private static void pickCounty(AddAddressActivity a, int row) {
        // Opening the region picker starts the first SelectAddressActivity, and each pick starts
        // the next level, so from advances along the chain.
        a.findViewById(R.id.select_title_rl).performClick();
        Activity from = a;
        for (int level = 0; level < 3; level++) {
            SelectAddressActivity sa = next(from, SelectAddressActivity.class);
            // Levels 0 and 1 always take the first row (province, then city); only level 2 uses
            // row, so row 0 and row 1 pick the first and second county of the same city.
            int at = level == 2 ? row : 0;
            // Rows load asynchronously; waiting until the child count exceeds at means
            // getChildAt(at) cannot be null. For example, row 1 waits for at least two children.
            assertTrue(Waits.until(() -> list(sa).getChildCount() > at, 10000));
            list(sa).getChildAt(at).performClick();
            from = sa;
        }
    }

    /**
     * Simulates choosing a picture for the view with the given id: it writes an 8×8 PNG named
     * after the id into the cache dir and returns that file as the picker's result.
     */
    private static void pickPhoto(Activity a, int id) throws Exception {
        File png = new File(a.getCacheDir(), id + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The compress path points at the same file, so whichever path the screen reads names a
        // real file.
        LocalMedia m = new LocalMedia(png.getPath(), 0, 1);
        m.setCompressPath(png.getPath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(m);
        // The click starts the picker; its Intent is read back and answered with RESULT_OK and the
        // one-item list under PictureConfig.EXTRA_RESULT_SELECTION.
        a.findViewById(id).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        // Returns only after the latest dialog has closed, so a second pick does not start while
        // the screen is still handling the first picture.
        assertTrue(Waits.until(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
    }

    // Agreement → 提交预订单 → applicant details → two counties → an unpaid pre-order, shown in 我的订单.
    @Test
    public void applyForTwoCounties() throws Exception {
        // The agreement screen is opened directly, with its title passed as an extra.
        BuyoutAgreementActivity agreement = Robolectric.buildActivity(BuyoutAgreementActivity.class,
                new Intent().putExtra("title", "区域买断协议")).setup().get();
        // Submitting the agreement shows a popup; clicking the first child of its content view
        // leads on to the application form.
        save(agreement);
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .getChildAt(0).performClick();
        AuthoriApplyForActivity apply = next(agreement, AuthoriApplyForActivity.class);
        // Submitting the empty form must be refused without starting an activity; otherwise the
        // later next call would read that Intent first.
        save(apply);
        assertTrue(toast("请填写联系人姓名"));
        ((TextView) apply.findViewById(R.id.name)).setText("张三");
        ((TextView) apply.findViewById(R.id.phone)).setText("13800000001");
        ((TextView) apply.findViewById(R.id.id_card)).setText("110101199001011234");
        // Both ID card sides need a photo before the second submit can go through.
        pickPhoto(apply, R.id.id_card_front);
        pickPhoto(apply, R.id.id_card_back);
        save(apply);
        AddAddressActivity address = next(apply, AddAddressActivity.class);
        save(address);
        // An address screen with no regions picked refuses to submit.
        assertTrue(toast("请至少选择一个省市县区域"));
        pickCounty(address, 0);
        pickCounty(address, 1);
        // An item count of 2 shows that both counties were added as separate entries.
        assertTrue(Waits.until(() -> list(address).getAdapter().getItemCount() == 2, 10000));
        save(address);
        // Saving happens asynchronously; peek waits without consuming the Intent, which is left
        // for next below.
        assertTrue(Waits.until(() -> shadowOf(address).peekNextStartedActivity() != null, 10000));
        // The first auth_record row is the order just saved; status "1" is the stored state of
        // this unpaid order.
        JSONObject order = s.all("auth_record").get(0);
        assertEquals("1", order.getString("status"));
        AuthoriOrderActivity detail = next(address, AuthoriOrderActivity.class);
        TextView area = detail.findViewById(R.id.order_area);
        // The area text joins the two counties, each written as province, city and county, with 、
        // in the order they were picked.
        assertTrue(Waits.until(() -> "北京市北京市东城区、北京市北京市西城区".equals(area.getText().toString()), 10000));
        assertEquals("预订中", ((TextView) detail.findViewById(R.id.order_status)).getText().toString());
        // The order list is built fresh rather than through next, because no screen in this flow
        // starts it.
        AuthoriOrderListActivity mine = Robolectric.buildActivity(AuthoriOrderListActivity.class).setup().get();
        assertTrue(Waits.until(() -> list(mine).getChildCount() == 1, 10000));
        // The list row shows the same number field as the stored order.
        assertEquals("订单编号：" + order.getString("number"),
                ((TextView) list(mine).getChildAt(0).findViewById(R.id.order_num)).getText().toString());
    }

    // A county already bought out cannot be picked.
    @Test
    public void boughtOutCountyIsRefused() {
        // Marks the region with this code as bought before the screen opens; the test relies on
        // this region being the one that pickCounty(a, 0) reaches.
        s.findOne("region", x -> "110101".equals(x.getString("code"))).put("ifBuy", "1");
        AddAddressActivity a = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        pickCounty(a, 0);
        // Read at once, without a wait, so the refusal toast is already shown by the time
        // pickCounty returns.
        assertEquals("该地区已被买断，请重新选择", ShadowToast.getTextOfLatestToast());
        // The refused county is not added to the screen's list.
        assertEquals(0, list(a).getAdapter().getItemCount());
    }
}
