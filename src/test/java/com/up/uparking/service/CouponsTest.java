/*
 * Drives the coupon screens under Robolectric against the test backend: the user's coupon list,
 * filled from the server after a stubbed grant, the rules page it links to, and the picker a bill
 * opens with its coupons and the one applied now. The picker gets its coupons only from the intent
 * that choose builds, so its test needs no login, while the list tests log in first. Small helpers
 * build coupon beans, read row text and start the picker, so each test only sets data and then
 * checks rows, ticks and the result intent.
 */
package com.up.uparking.service;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.up.uparking.AppTest;
import com.up.uparking.R;
import com.up.uparking.bll.account.bean.NotPayCouponsContext;
import com.up.uparking.bll.user.bean.UseCouponsInfo;
import com.up.uparking.ui.activity.MyCouponsListActivity;
import com.up.uparking.ui.activity.PosterActivity;
import com.up.uparking.ui.activity.UseCouponsListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

import static com.up.uparking.service.FeedbackTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My coupons (MyCouponsListActivity) and choosing one for a bill (UseCouponsListActivity). */
public class CouponsTest extends AppTest {

    /**
     * The account every list test here logs in as; it differs from the numbers the other test
     * classes in this document use.
     */
    private static final String PHONE = "13800000041";

    /**
     * Finds the view by id in the row and reads its text as a String; an id that is missing from
     * the row or is not a TextView makes the cast or the call throw.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Only guid, title and value vary between coupons, and the description and end date stay
     * fixed; the guid is what the picker sends back as its selection.
     */
    private static UseCouponsInfo coupon(String guid, String title, String value) {
        UseCouponsInfo c = new UseCouponsInfo();
        c.setGuid(guid);
        c.setTitle(title);
        c.setValue(value);
        c.setDescribe("无门槛");
        c.setEndDttmStr("2027-01-31");
        return c;
    }

    /** The coupon screen as PayActivity opens it for a bill: its coupons and the one applied now. */
    private static UseCouponsListActivity choose(List<UseCouponsInfo> coupons, String applied) {
        // The context carries the same applied guid as the "selected" extra, and couponTotal is
        // the list size as text, so two coupons give "2".
        NotPayCouponsContext cxt = new NotPayCouponsContext();
        cxt.setCouponOid(applied);
        cxt.setCouponTotal(String.valueOf(coupons.size()));
        cxt.setCouponList(coupons);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UseCouponsListActivity.class)
                .putExtra("selected", applied).putExtra("couponsCxt", cxt);
        // setup() runs create, start and resume, so the list is already bound when the caller
        // reads the adapter.
        return Robolectric.buildActivity(UseCouponsListActivity.class, intent).setup().get();
    }

    @Test
    public void myCouponsAndTheirRules() {
        login(PHONE);
        // Grants one coupon on top of the one the account already holds, which is why the list
        // waits for two rows and reads row 1.
        stub("/stub/coupon/grant", "phone", PHONE, "title", "周末停车券", "value", "10", "minFee", "20");
        MyCouponsListActivity a = Robolectric.buildActivity(MyCouponsListActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.myCouponsListView);
        // The list fills asynchronously from the backend, so its count is awaited rather than
        // asserted at once.
        waitFor("my coupons", () -> lv.getAdapter().getCount() == 2);
        View second = lv.getAdapter().getView(1, null, lv);
        assertEquals("周末停车券", text(second, R.id.txt_title));
        // The minFee of "20" comes back inside the limit text with two decimals, as 20.00.
        assertEquals("满20.00元可用", text(second, R.id.txt_limit));
        assertTrue(text(second, R.id.txt_validTime).startsWith("有效期至: "));

        tap(a.findViewById(R.id.but_top_right));
        Intent rules = shadowOf(a).getNextStartedActivity();
        assertEquals(PosterActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("使用规则", rules.getStringExtra("title"));
        // Only the end of the path is checked, so whatever comes before the page name does not
        // matter.
        assertTrue(rules.getStringExtra("path").endsWith("/yhqxy.htm"));
    }

    @Test
    public void chooseAnotherCouponForABill() {
        List<UseCouponsInfo> coupons = new ArrayList<UseCouponsInfo>();
        coupons.add(coupon("C1", "新用户停车券", "5"));
        coupons.add(coupon("C2", "周末停车券", "10"));
        UseCouponsListActivity a = choose(coupons, "C1");
        ListView lv = a.findViewById(R.id.couponsListView);
        assertEquals(2, lv.getAdapter().getCount());
        // Row 0 is C1, ticked because C1 was passed as the applied coupon.
        assertTrue(lv.getAdapter().getView(0, null, lv).findViewById(R.id.box_select).isSelected());
        View other = lv.getAdapter().getView(1, null, lv).findViewById(R.id.box_select);
        assertFalse(other.isSelected());

        // Ticking C2 must untick C1, so only one coupon is ticked at a time.
        other.performClick();
        assertFalse(lv.getAdapter().getView(0, null, lv).findViewById(R.id.box_select).isSelected());
        // Leaving through the top-left area finishes with RESULT_OK and the ticked guid under
        // "selected".
        tap(a.findViewById(R.id.layout_top_left));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("C2", shadowOf(a).getResultIntent().getStringExtra("selected"));
    }

    @Test
    public void noCouponsAndNoChoice() {
        // All coupons used: the list says so.
        login(PHONE);
        // Marking every stored coupon used leaves nothing to list, so the empty view appears.
        for (Store.Coupon c : backend.store.coupons) {
            c.usedAt = backend.store.now();
        }
        MyCouponsListActivity mine = Robolectric.buildActivity(MyCouponsListActivity.class).setup().get();
        View noData = mine.findViewById(R.id.no_data);
        waitFor("the empty list", () -> noData.getVisibility() == View.VISIBLE);
        assertEquals("暂无优趴券~", ((TextView) mine.findViewById(R.id.tv_nodata)).getText().toString());

        // A bill without usable coupons shows none; unticking the applied one returns "no coupon".
        assertEquals("暂无可用优趴券~", ((TextView) choose(new ArrayList<UseCouponsInfo>(), "")
                .findViewById(R.id.tv_nodata)).getText().toString());
        // A single coupon that is already applied; clicking its tick turns the selection off.
        List<UseCouponsInfo> one = new ArrayList<UseCouponsInfo>();
        one.add(coupon("C1", "新用户停车券", "5"));
        UseCouponsListActivity a = choose(one, "C1");
        ListView lv = a.findViewById(R.id.couponsListView);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.box_select).performClick();
        tap(a.findViewById(R.id.layout_top_left));
        // With nothing ticked the result carries an empty string, not null.
        assertEquals("", shadowOf(a).getResultIntent().getStringExtra("selected"));
    }
}
