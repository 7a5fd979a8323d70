/*
 * Drives the monthly-rent screens against the in-process backend, which the tests reach through
 * backend.store and stub calls. Each test logs in and seeds what it needs, such as a record from
 * monthly() or a balance. It then opens screens with open, acts through tap and choose, and polls
 * asynchronous loads with waitFor before it asserts on screen text, started intents and backend
 * records.
 */
package com.up.uparking.wallet;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.up.uparking.R;
import com.up.uparking.cascade.widget.widget.WheelView;
import com.up.uparking.ui.activity.MonthlyParkDetailActivity;
import com.up.uparking.ui.activity.MonthlyParkListActivity;
import com.up.uparking.ui.activity.MonthlyRentActivity;
import com.up.uparking.ui.activity.MonthlyRentPayActivity;
import com.up.uparking.ui.activity.PackageChargeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MonthlyRentTest extends WalletCase {

    /**
     * Registers a monthly-rent record for PHONE on carport B-12 of lot L001 and returns the oid
     * read from context.monthlyOid, the key the pay screen and the store use.
     */
    private static String monthly() {
        return stub("/stub/monthly/add", "parkOid", "L001", "phone", PHONE, "carNumber", "川A12345",
                "carportNumber", "B-12").path("context").path("monthlyOid").asText();
    }

    /** Picks an entry of the wheel selector that a tap on row opened, and confirms it. */
    private static void choose(Activity a, int row, int index) {
        tap(a, row);
        // The selector is shown in a popup window, so its content view is taken from the
        // application shadow's latest popup, not from the activity.
        View win = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) win.findViewById(R.id.id_selector)).setCurrentItem(index);
        tap(win.findViewById(R.id.btn_ok));
    }

    @Test
    public void payMyMonthlyRentFromWallet() {
        login(PHONE);
        // Balance is in fen: 200000 covers the three months paid below (3 × 40000 = 120000) and
        // leaves the 80000 asserted afterwards.
        user().balance = 200000;
        String oid = monthly();
        Store.Monthly m = backend.store.monthlies.get(oid);
        MonthlyRentActivity mine = open(MonthlyRentActivity.class, new Intent());
        ListView list = mine.findViewById(R.id.rentListView);
        waitFor("my monthly rent", () -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("天府广场地下停车场 B-12", ((TextView) row.findViewById(R.id.txt_carportNumber)).getText().toString());
        assertEquals(m.endDate, ((TextView) row.findViewById(R.id.txt_timeout)).getText().toString());
        tap(row.findViewById(R.id.txt_pay));
        Intent toPay = started(mine, MonthlyRentPayActivity.class);
        MonthlyRentPayActivity pay = open(MonthlyRentPayActivity.class, toPay);
        waitFor("the rent", () -> text(pay, R.id.txt_fee).equals("￥400.00/月"));
        assertEquals("川A12345", text(pay, R.id.txt_carNumber));
        assertEquals("￥400.00", text(pay, R.id.txt_total));
        // Wheel index 2 is the third entry, shown as 3个月, so the total becomes 3 × ￥400.00 =
        // ￥1200.00.
        choose(pay, R.id.ry_months, 2);
        assertEquals("3个月", text(pay, R.id.txt_monthCount));
        assertEquals("￥1200.00", text(pay, R.id.txt_total));
        String newEnd = text(pay, R.id.txt_timeout);
        tap(pay, R.id.btn_pay);
        waitToast("缴费成功!");
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // Wallet pay takes due = feePerMonth × months from the balance: 200000 − 120000 = 80000.
        assertEquals(80000, user().balance);
        assertEquals(newEnd, m.endDate);
        // Hands the pay screen's RESULT_OK back to the list, which must reload to show the renewed
        // end date; the wait below fails if the result is ignored.
        shadowOf(mine).receiveResult(toPay, Activity.RESULT_OK, null);
        waitFor("the renewed end date", () -> newEnd.equals(((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.txt_timeout)).getText().toString()));
    }

    @Test
    public void monthlyRentRefusals() {
        login(PHONE);
        MonthlyRentActivity none = open(MonthlyRentActivity.class, new Intent());
        // Checked before monthly() runs, while the user has no record, so the list shows its empty
        // hint.
        waitFor("empty hint", () -> text(none, R.id.tv_nodata).equals("无您的月租车位信息~"));
        String oid = monthly();
        MonthlyRentPayActivity pay = open(MonthlyRentPayActivity.class, new Intent().putExtra("monthlyOid", oid));
        waitFor("the rent", () -> text(pay, R.id.txt_fee).equals("￥400.00/月"));
        tap(pay, R.id.btn_pay);
        // This user was given no balance, so the backend refuses with this message because the
        // balance is below the 40000-fen rent; the screen then starts the top-up screen and stays
        // open.
        waitToast("余额不足,请先充值");
        started(pay, PackageChargeActivity.class);
        assertFalse(pay.isFinishing());
    }

    @Test
    public void monthsChosenBeforeTheRentLoads() {
        login(PHONE);
        // Built without setup, and the selector's answer comes at once, so the month count is set
        // before the rent request answers; the asserts check that the later load keeps 3个月 and
        // recomputes ￥1200.00.
        MonthlyRentPayActivity pay = Robolectric.buildActivity(MonthlyRentPayActivity.class,
                new Intent().putExtra("monthlyOid", monthly())).create().start().resume().get();
        pay.SelectorChanged(2, "3个月", R.id.ry_months);          // the wheel's answer, before the rent is in
        waitFor("the rent", () -> text(pay, R.id.txt_fee).equals("￥400.00/月"));
        assertEquals("3个月", text(pay, R.id.txt_monthCount));
        assertEquals("￥1200.00", text(pay, R.id.txt_total));
    }

    @Test
    public void monthlyLotsOnTheMapAndALotsDetail() {
        Context app = RuntimeEnvironment.getApplication();
        // The location grants let the map use the seeded last known fix; CALL_PHONE is needed for
        // the ACTION_CALL the detail screen starts at the end.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.6620);
        fix.setLongitude(104.0700);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        MonthlyParkListActivity map = open(MonthlyParkListActivity.class, new Intent());
        MapView mapView = map.findViewById(R.id.mapView);
        AMap amap = mapView.getMap();
        waitFor("the monthly lots", () -> amap.getMapScreenMarkers().size() == 4);   // L001, L002, L004 and me
        Marker lot = null;
        for (Marker mk : amap.getMapScreenMarkers()) {
            // Lot markers carry an object, unlike the user's own marker, and latitude 30.6570
            // picks out the lot whose detail is asserted below.
            if (mk.getObject() != null && mk.getPosition().latitude == 30.6570) {
                lot = mk;
            }
        }
        amap.moveCamera(CameraUpdateFactory.newLatLngZoom(lot.getPosition(), amap.getCameraPosition().zoom));        // the user drags the lot to the middle
        float x = mapView.getWidth() / 2f, y = mapView.getHeight() / 2f - 5;       // just above the pin's foot
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap, and the map answers it by
        // showing the detail panel asserted next.
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(View.VISIBLE, map.findViewById(R.id.poi_detail).getVisibility());
        assertEquals("天府广场地下停车场", text(map, R.id.poi_name));
        assertEquals("400.00元/月", text(map, R.id.txt_fee));
        tap(map, R.id.txt_rent);
        MonthlyParkDetailActivity detail = open(MonthlyParkDetailActivity.class, started(map, MonthlyParkDetailActivity.class));
        assertEquals("天府广场地下停车场", text(detail, R.id.txt_carportNumber));
        assertEquals("400.00元/月", text(detail, R.id.txt_fee));
        assertEquals("120", text(detail, R.id.txt_leftNum));
        assertEquals("月租:400.00元/月\n地址:人民南路一段86号\n请致电车场办理月租", text(detail, R.id.txt_info1));
        tap(detail, R.id.btn_phone);
        // The call intent may be started after the tap returns, so it is polled before it is
        // taken.
        waitFor("the call", () -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:028-86000001", call.getDataString());
    }
}
