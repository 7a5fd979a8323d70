/*
 * Checks the parking history screen against the records the backend store holds for one phone. It
 * covers how a free stay and a billed stay are shown, that only the finished stay opens its bill,
 * the empty state, and paging 20 rows at a time with load-more and refresh. Records come either
 * from driving a car through gate and clock stub calls, which makes the backend create them, or
 * from writing them straight into the store.
 */
package com.up.uparking.search;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.up.uparking.R;
import com.up.uparking.bll.account.bean.BillInfoContext;
import com.up.uparking.ui.activity.ParkHisActivity;
import com.up.uparking.ui.activity.PayCardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ParkHisActivityTest extends SearchCase {

    private static final String PHONE = "13800000021";

    /**
     * Adds a car for the test phone's user under a fresh store id.
     */
    private static void car(String number) {
        Store.Car c = new Store.Car();
        c.id = backend.store.id("V");
        c.userId = user(PHONE).id;
        c.number = number;
        backend.store.cars.add(c);
    }

    /** The car goes through 天府广场's gates, staying this many seconds. */
    private static void park(String car, int seconds) {
        stub("/stub/gate/in", "parkGateId", "G0011", "carNum", car);
        stub("/stub/clock", "advance", "" + seconds);
        stub("/stub/gate/out", "parkGateId", "G0012", "carNum", car);
    }

    /** Finished stays, put straight into the stand-in's records (faster than through the gates). */
    private static void pastStays(int n) {
        // Each stay lasts 9 minutes, ends a minute before the store's current time, and has status
        // 5.
        Store s = backend.store;
        for (int i = 0; i < n; i++) {
            Store.Parking p = new Store.Parking();
            p.id = s.id("P");
            p.userId = user(PHONE).id;
            p.lotId = "L001";
            p.carNumber = "川A12345";
            p.inTime = s.now() - 600;
            p.outTime = s.now() - 60;
            p.status = 5;
            s.parkings.put(p.id, p);
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void recordsShowTheirStateAndADoneOneOpensItsBill() {
        login(PHONE);
        car("川A12345");
        // The later stay, still owing 5.00, is expected at row 0, above the free one.
        park("川A12345", 600);          // within the free minutes: done
        park("川A12345", 2 * 3600 - 60);   // 5 元 for 2 hours, 3 元 after: unpaid (a minute short of the hour's edge)
        ParkHisActivity a = Robolectric.buildActivity(ParkHisActivity.class).setup().get();
        assertEquals("停车记录", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        ListView list = a.findViewById(R.id.parkingListView);
        waitFor("records", () -> list.getAdapter().getCount() == 2);

        View unpaid = row(list, 0);
        assertEquals("天府广场地下停车场", text(unpaid, R.id.txt_name));
        assertEquals("川A12345", text(unpaid, R.id.txt_carId));
        assertEquals("待支付", text(unpaid, R.id.txt_status));
        assertEquals("5.00", text(unpaid, R.id.txt_price));
        // The unpaid row is not clickable; only the done row is tapped, and it opens
        // PayCardActivity with its 0.00 bill.
        assertFalse(unpaid.findViewById(R.id.ly_his).isClickable());

        View done = row(list, 1);
        assertEquals("已完成", text(done, R.id.txt_status));
        assertTrue(text(done, R.id.txt_time).contains("至"));
        tap(done.findViewById(R.id.ly_his));
        Intent bill = shadowOf(a).getNextStartedActivity();
        assertEquals(PayCardActivity.class.getName(), bill.getComponent().getClassName());
        assertEquals("川A12345", bill.getStringExtra("carNum"));
        assertFalse(bill.getBooleanExtra("isRotate", true));
        BillInfoContext info = (BillInfoContext) bill.getSerializableExtra("billInfo");
        assertEquals("天府广场地下停车场", info.getParkName());
        assertEquals("0.00", info.getTotalFee());
    }

    @Test
    public void emptyHistoryAndPaging() {
        login(PHONE);
        ParkHisActivity empty = Robolectric.buildActivity(ParkHisActivity.class).setup().get();
        TextView noData = empty.findViewById(R.id.tv_nodata);
        waitFor("no records", () -> empty.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        assertEquals("还未产生任何停车记录~", noData.getText().toString());

        pastStays(21);
        ParkHisActivity a = Robolectric.buildActivity(ParkHisActivity.class).setup().get();
        ListView list = a.findViewById(R.id.parkingListView);
        XRefreshView refresh = a.findViewById(R.id.refresh_view);
        // 21 stays give a full first page of 20 rows and a second page of 1.
        waitFor("first page", () -> list.getAdapter().getCount() == 20);
        assertEquals(View.GONE, a.findViewById(R.id.no_data).getVisibility());
        refresh.startLoadMore();
        waitFor("second page", () -> list.getAdapter().getCount() == 21);

        // An empty page adds nothing; the next load-more asks for that page again.
        refresh.startLoadMore();
        // There is no count change to wait for on an empty page, so settle lets the answer land
        // before the count is checked.
        settle();                                                    // an empty third page
        assertEquals(21, list.getAdapter().getCount());
        // With 41 stays, page three holds only the 41st, so a count of 22 shows page three was
        // asked again; a fourth page would be empty and leave 21.
        pastStays(20);
        refresh.startLoadMore();
        waitFor("the third page asked again", () -> list.getAdapter().getCount() == 22);

        // Refresh starts over from the first page, so the list drops back to 20 rows.
        refresh.startRefresh();
        waitFor("refreshed", () -> list.getAdapter().getCount() == 20);
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
