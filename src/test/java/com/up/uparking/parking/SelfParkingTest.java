/*
 * Runs the home screen's self-parking tab end to end against the backend store. It covers booking
 * from a lot's detail, refusals when there is no car or no free place, cancelling in time and too
 * late, and a booking running out. It also covers entering at the gate, away from it, through a
 * bluetooth-gate lot and through a shared-carport lot, and leaving with a bill. Secondary screens
 * are built with Robolectric from the intents home starts, and their results go back to home
 * through receiveResult, following the same intent path the app takes. Assertions check both what
 * the screen shows and the stored record that current() looks up for the test's phone.
 */
package com.up.uparking.parking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.up.uparking.R;
import com.up.uparking.ui.activity.BillListActivity;
import com.up.uparking.ui.activity.CarAddActivity;
import com.up.uparking.ui.activity.ParkingLotImagePreviewActivity;
import com.up.uparking.ui.activity.ParkingLotOrderActivity;
import com.up.uparking.ui.activity.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking, cancelling, entering and leaving a lot from the self-parking tab. */
public class SelfParkingTest extends HomeTestBase {

    /**
     * Looks up the user's current parking record in the store; the tests expect null while nothing
     * is booked or entered.
     */
    private Store.Parking current() {
        return backend.store.currentParking(backend.store.userByPhone(PHONE).id);
    }

    /**
     * Reads a TextView on any activity, not only on home.
     */
    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Taps the button with this label in the most recent dialog, to answer confirmation prompts.
     */
    private void answer(String button) {
        Dialog d = ShadowDialog.getLatestDialog();
        tap(findText(d.getWindow().getDecorView(), button));
    }

    /** Opens the pager on the nearest lot and taps the button of its page labelled so. */
    private void onNearestLot(String button) {
        tap(view(R.id.txt_clickPark));
        tap(findText(currentPage(), button));
    }

    /** The stand-in radio finds no gate: its scan ends after the app's 10 s period. */
    private static void scanPeriod() {
        // Pending main-looper work runs first, so the scan has started before the clock is moved
        // past its period.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    @Test
    public void bookALotFromItsDetailWithPictures() {
        loginWithCar();
        Store.Lot lot = backend.store.lots.get("L001");
        // Two pictures are added to L001 so the detail's picture pager has content and the preview
        // title reads 1/2.
        lot.pictures.add(backend.baseUrl() + "/fdfs/files/a.jpg");
        lot.pictures.add(backend.baseUrl() + "/fdfs/files/b.jpg");
        startHome(GATE_LAT, GATE_LON);
        onNearestLot("预约");
        IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
        // The detail is opened for result with request code 601 and the booking flag 1; the test
        // builds that activity itself from the intent.
        assertEquals(601, open.requestCode);
        assertEquals(1, open.intent.getIntExtra("parkIsBooking", 0));
        ParkingLotOrderActivity detail = Robolectric.buildActivity(ParkingLotOrderActivity.class, open.intent).setup().get();
        // The detail fills in after the lot data arrives, so the test waits until the free count
        // 120 appears.
        waitFor("the lot detail", () -> text(detail, R.id.txt_leftNum).equals("120"));
        assertEquals("预约", text(detail, R.id.tv_title));
        assertEquals("天府广场地下停车场", text(detail, R.id.txt_parkinglotname));
        assertTrue(text(detail, R.id.txt_info).startsWith("收费标准:2小时内5.00元,后续每小时3.00元,15分钟内免费"));
        waitFor("the plate", () -> text(detail, R.id.txt_carNum).equals(CAR));

        ViewPager pictures = (ViewPager) detail.findViewById(R.id.loopViewPager);
        // Tapping the first picture must start the preview with both picture URLs.
        tap(pictures.getChildAt(0));
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(2, preview.getStringArrayExtra("urlArray").length);
        Activity big = Robolectric.buildActivity(ParkingLotImagePreviewActivity.class, preview).setup().get();
        assertEquals("1/2", text(big, R.id.tv_title));

        tap(detail.findViewById(R.id.btn_order));
        waitFor("the booking", detail::isFinishing);
        assertEquals("预约成功!", ShadowToast.getTextOfLatestToast());
        // The detail finishes with RESULT_OK, and that result is handed back to home by hand so
        // home shows the booking panel.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        shadowOf(home).receiveResult(open.intent, Activity.RESULT_OK, null);
        waitFor("the booking panel", () -> shown(R.id.ly_order_status));
        assertEquals(CAR, ((TextView) view(R.id.txt_carNum)).getText().toString());
        assertEquals("天府广场地下停车场", ((TextView) view(R.id.poi_name)).getText().toString());
        assertEquals(1, current().status);
        assertEquals("G0011", current().gateIn);
    }

    @Test
    public void bookingRefusals() {
        // Logged in without a car, both booking and entering must point the user to
        // CarAddActivity.
        login(PHONE);                                         // no car yet
        startHome(GATE_LAT, GATE_LON);
        onNearestLot("预约");
        Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
        ParkingLotOrderActivity noCar = Robolectric.buildActivity(ParkingLotOrderActivity.class, open).setup().get();
        waitFor("the lot detail", () -> text(noCar, R.id.txt_leftNum).equals("120"));
        tap(noCar.findViewById(R.id.btn_order));
        assertEquals("请先添加车辆信息!", ShadowToast.getTextOfLatestToast());
        assertEquals(CarAddActivity.class.getName(), shadowOf(noCar).getNextStartedActivity().getComponent().getClassName());
        tap(findText(currentPage(), "入场"));                 // nor can a lot be entered without a car
        assertEquals("请先添加车辆信息!", ShadowToast.getTextOfLatestToast());
        assertEquals(CarAddActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Now with a car, L001 is set to 0 free places and a second detail is built from the same
        // intent. The booking must be refused, the detail must stay open, and no record may be
        // created.
        loginWithCar();
        backend.store.lots.get("L001").free = 0;
        ParkingLotOrderActivity full = Robolectric.buildActivity(ParkingLotOrderActivity.class, open).setup().get();
        waitFor("the plate", () -> text(full, R.id.txt_carNum).equals(CAR));
        tap(full.findViewById(R.id.btn_order));
        waitFor("the refusal", () -> "车场已无空闲车位".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(full.isFinishing());
        assertEquals(null, current());
    }

    @Test
    public void cancelABooking() {
        loginWithCar();
        // The booking is put into the store before startHome, so home opens with the booking panel
        // already shown.
        Store.Parking booked = parking("L001", 1);
        startHome(GATE_LAT, GATE_LON);
        assertTrue(shown(R.id.ly_order_status));
        tap(view(R.id.txt_cancel_order));
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消预约？"));
        // Confirming the dialog cancels the booking: the detail area closes and the stored status
        // becomes 5.
        answer("是");
        waitFor("the cancel", () -> "预约已取消!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shown(R.id.poi_detail));
        assertEquals(5, booked.status);
    }

    @Test
    public void lateCancelLeavesABillToPay() {
        loginWithCar();
        Store.Parking booked = parking("L001", 1);
        // Starting the booking 15 minutes earlier makes the cancel late, so a bill is left behind.
        // The pay button on the unpaid bar carries that bill's id as its tag.
        booked.bookingStart -= 15 * 60;                      // past the 10 free minutes
        startHome(GATE_LAT, GATE_LON);
        assertTrue(shown(R.id.ly_order_status));
        tap(view(R.id.txt_cancel_order));
        answer("是");
        waitFor("the unpaid bar", () -> shown(R.id.ly_unPay));
        assertEquals(booked.billId, view(R.id.txt_toPay).getTag());
        tap(view(R.id.txt_toPay));
        // Paying opens BillListActivity for result 8002, and a RESULT_OK back hides the unpaid
        // bar.
        IntentForResult pay = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(BillListActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals(8002, pay.requestCode);
        shadowOf(home).receiveResult(pay.intent, Activity.RESULT_OK, null);   // paid on the bill list
        assertFalse(shown(R.id.ly_unPay));
    }

    @Test
    public void bookingThatRunsOutIsCancelledOnScreen() {
        loginWithCar();
        Store.Parking booked = parking("L001", 1);
        booked.bookingStart = backend.store.now() - 29 * 60;  // a minute left of the 30
        startHome(GATE_LAT, GATE_LON);
        assertTrue(shown(R.id.ly_order_status));
        // Idling the main looper for 61 s carries the countdown past its end, so the screen
        // cancels the booking by itself, with a toast and a status text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("超时未进场,预约自动取消!", ShadowToast.getTextOfLatestToast());
        assertEquals("自动取消", ((TextView) view(R.id.txt_status_order)).getText().toString());
        assertFalse(shown(R.id.poi_detail));
    }

    @Test
    public void enterALotAtItsGate() {
        loginWithCar();
        // With no free place the first entry is refused and nothing is stored. After one place
        // frees up, the same page path succeeds.
        backend.store.lots.get("L001").free = 0;
        startHome(GATE_LAT, GATE_LON);
        onNearestLot("入场");
        waitFor("the refusal", () -> "车场已无空闲车位".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, current());
        backend.store.lots.get("L001").free = 1;            // a place comes free
        tap(view(R.id.txt_clickPark));
        tap(findText(currentPage(), "入场"));
        waitFor("the parking panel", () -> shown(R.id.ry_parking));
        assertEquals("停车中", ((TextView) view(R.id.txt_parking)).getText().toString());
        assertEquals(3, current().status);
        assertEquals("G0011", current().gateIn);
        // Entry at the gate is stored with scanIn 2, the same value the bluetooth test expects
        // when its lot falls back to the network.
        assertEquals(2, current().scanIn);
    }

    @Test
    public void enteringAwayFromTheGateAsksFirst() {
        loginWithCar();
        // At 44 m from the gate, entry is not immediate: a dialog asks first, and no record exists
        // until it is confirmed.
        startHome(30.6574, 104.0655);                      // 44 m from the gate
        onNearestLot("入场");
        waitFor("the question", () -> ShadowDialog.getLatestDialog() != null
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认后，即将开始计费") != null);
        assertEquals(null, current());
        answer("确认");
        waitFor("the parking panel", () -> shown(R.id.ry_parking));
        assertEquals(3, current().status);
    }

    @Test
    public void bluetoothGateLotGoesByNetworkWhenNoGateIsFound() {
        loginWithCar();
        startHome(30.6577, 104.0785);                      // at the entry gate of 春熙路停车场
        onNearestLot("入场");
        // Entering L002 starts a scan; once its period runs out, the timeout toast shows and the
        // lot is entered over the network.
        scanPeriod();
        assertEquals("蓝牙设备检测超时~", ShadowToast.getTextOfLatestToast());
        waitFor("the parking panel", () -> shown(R.id.ry_parking));
        Store.Parking p = current();
        assertEquals("L002", p.lotId);
        assertEquals(2, p.scanIn);

        // Leaving follows the same route: another scan runs out before the exit time is stored,
        // with scanOut 2.
        tap(view(R.id.txt_outPark));
        scanPeriod();
        waitFor("the exit", () -> p.outTime > 0);
        assertEquals(2, p.scanOut);
    }

    @Test
    public void enterASharedCarportLotByChoosingTheCarport() {
        loginWithCar();
        startHome(30.6591, 104.0558);                      // at 人民公园共享车位 (type 8)
        // Entering this lot first shows a carport wheel; confirming the preselected item assigns
        // carport A-01 and shows it on the panel.
        onNearestLot("入场");
        waitFor("the carport wheel", () -> shadowOf(home.getApplication()).getLatestPopupWindow() != null);
        PopupWindow wheel = shadowOf(home.getApplication()).getLatestPopupWindow();
        assertEquals("请选择车位", ((TextView) wheel.getContentView().findViewById(R.id.txt_title)).getText().toString());
        tap(wheel.getContentView().findViewById(R.id.btn_ok));
        waitFor("the parking panel", () -> shown(R.id.txt_carportNum));
        assertEquals("已分配车位:A-01", ((TextView) view(R.id.txt_carportNum)).getText().toString());
        assertEquals("A-01", current().carportNumber);
        assertEquals(3, current().status);
    }

    @Test
    public void sharedCarportLotWithNoFreeCarportAsksToParkFirst() {
        loginWithCar();
        // Setting isIdle to 1 on every carport in the store leaves none to offer, so entry is
        // refused with a toast instead of a wheel.
        for (Store.Carport c : backend.store.carports.values()) {
            c.isIdle = 1;                                  // the owners closed them
        }
        startHome(30.6591, 104.0558);
        onNearestLot("入场");
        waitFor("the refusal", () -> "请先把爱车停到该车场的车位上~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, current());
    }

    @Test
    public void leaveTheLotAndPayTheBill() {
        loginWithCar();
        // A record at status 3 makes home open on the parking panel. Leaving then starts
        // PayActivity for result 701 with the record's id, moves the status to 4, and the pay
        // screen shows the record's bill id.
        Store.Parking p = parking("L001", 3);
        startHome(GATE_LAT, GATE_LON);
        assertTrue(shown(R.id.ry_parking));
        tap(view(R.id.txt_outPark));
        waitFor("the bill", () -> shadowOf(home).peekNextStartedActivityForResult() != null);
        IntentForResult pay = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(PayActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals(701, pay.requestCode);
        assertEquals(p.id, pay.intent.getStringExtra("parkingOid"));
        assertEquals(4, p.status);
        PayActivity screen = Robolectric.buildActivity(PayActivity.class, pay.intent).setup().get();
        waitFor("the bill shown", () -> text(screen, R.id.txt_billId).equals(p.billId));
        // While the bill is open, home also shows its unpaid bar.
        assertTrue(shown(R.id.ly_unPay));
    }
}
