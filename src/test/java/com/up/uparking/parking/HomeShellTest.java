/*
 * Checks the home screen's shell: tab switching, the two-press back exit, and tabs locked by a
 * parking in progress. It also covers the routes taken when signed out, the self-parking tab's
 * side buttons and the GPS banner. Each test builds the home screen through startHome() from
 * HomeTestBase. It then reads started activities through next() or the shadow directly and reads
 * results through toasts and view visibility.
 */
package com.up.uparking.parking;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.up.uparking.R;
import com.up.uparking.ui.activity.AdListActivity;
import com.up.uparking.ui.activity.MineActivity;
import com.up.uparking.ui.activity.MyAdviseListActivity;
import com.up.uparking.ui.activity.RedPackageListToPickupActivity;
import com.up.uparking.ui.activity.RegisterGuideActivity;
import com.up.uparking.ui.activity.ScanCodeActivity;
import com.up.uparking.ui.activity.SearchActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeShellTest extends HomeTestBase {

    /**
     * Returns null both when nothing was started and when the Intent has no explicit component. A
     * check against a class name then fails instead of throwing.
     */
    private String next() {
        Intent i = shadowOf(home).getNextStartedActivity();
        return i == null || i.getComponent() == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void tabsMineAndBackTwiceToExit() {
        loginWithCar();
        startHome(GATE_LAT, GATE_LON);
        assertTrue(shown(R.id.selfpark_layout));
        tap(view(R.id.ry_manualPark));
        assertTrue(shown(R.id.manualpark_layout));
        assertFalse(shown(R.id.selfpark_layout));
        tap(view(R.id.ry_helpPark));
        assertTrue(shown(R.id.helppark_layout));
        tap(view(R.id.ry_selfPark));
        assertTrue(shown(R.id.selfpark_layout));
        tap(view(R.id.ry_mine));
        // "Mine" opens a separate activity instead of showing a tab layout.
        assertEquals(MineActivity.class.getName(), next());

        // The first back press only shows the "press again" toast.
        back();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Idling 2100 ms on the main looper lets the window for a second press lapse. After the
        // toast history is cleared, the next press counts as a first press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        ShadowToast.reset();
        back();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // A second press right after the first finishes the home screen.
        back();
        assertTrue(home.isFinishing());
    }

    private void back() {
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void signedOutTabsAndMineLeadToRegistrationButTheScannerOpens() {
        startHome(GATE_LAT, GATE_LON);
        assertTrue(shown(R.id.tv_registerPrompt));
        // Each of these, the prompt included, leads to registration while signed out, and the
        // self-parking tab stays shown.
        for (int id : new int[]{R.id.ry_manualPark, R.id.ry_helpPark, R.id.ry_mine, R.id.tv_registerPrompt}) {
            tap(view(id));
            assertEquals(RegisterGuideActivity.class.getName(), next());
        }
        assertTrue(shown(R.id.selfpark_layout));
        tap(view(R.id.ry_search));
        // The scanner opens even without signing in.
        assertEquals(ScanCodeActivity.class.getName(), next());
    }

    @Test
    public void tabLocksFollowTheParkingInProgress() {
        loginWithCar();
        // Status 1 is a booking made a minute ago, as parking() sets it up.
        Store.Parking booked = parking("L001", 1);
        startHome(GATE_LAT, GATE_LON);
        assertTrue(shown(R.id.ly_order_status));
        // Clearing the toast history after settling means showedToast() only sees toasts raised by
        // the tap.
        settle();
        ShadowToast.reset();
        tap(view(R.id.ry_manualPark));
        assertTrue(ShadowToast.showedToast("自助停车正在进行中..."));
        assertTrue(shown(R.id.selfpark_layout));
        // Each phase tears down its home screen before startHome() builds the next one.
        // closeHome() destroys the last.
        controller.pause().stop().destroy();

        // The booking record stays but is marked 5, and a dispatch with status 2 now locks the
        // self-parking tab instead.
        booked.status = 5;                                 // done; now a valet request is under way
        Store.Dispatch d = new Store.Dispatch();
        d.id = "D1";
        d.userId = booked.userId;
        d.status = 2;
        d.address = "人民南路";
        d.phone = PHONE;
        d.carNumber = CAR;
        backend.store.dispatches.put(d.id, d);
        startHome(GATE_LAT, GATE_LON);
        tap(view(R.id.ry_manualPark));
        assertTrue(shown(R.id.manualpark_layout));
        settle();
        ShadowToast.reset();
        tap(view(R.id.ry_selfPark));
        assertTrue(ShadowToast.showedToast("人工泊车正在进行中..."));
        assertTrue(shown(R.id.manualpark_layout));
        controller.pause().stop().destroy();

        // With the dispatch set to 1, a parking record in status 4 whose bill spans one hour still
        // locks the valet tab as unpaid.
        d.status = 1;                                      // closed; an unpaid parking bill is left
        Store.Parking out = parking("L001", 4);
        out.billId = backend.store.newBill(out.userId, "自助停车", out.id, backend.store.lots.get("L001"), CAR,
                out.inTime, out.inTime + 3600, 500).id;
        startHome(GATE_LAT, GATE_LON);
        assertTrue(shown(R.id.ly_unPay));
        settle();
        ShadowToast.reset();
        tap(view(R.id.ry_manualPark));
        assertTrue(ShadowToast.showedToast("存在未支付账单!"));
        assertTrue(shown(R.id.selfpark_layout));
    }

    @Test
    public void sideButtonsOfTheSelfParkingTab() {
        // A new user's red packet is assumed to be waiting, so the button opens the pick-up list.
        loginWithCar();                                    // a new user has a red packet to pick up
        startHome(GATE_LAT, GATE_LON);
        tap(view(R.id.txt_redpackage));
        assertEquals(RedPackageListToPickupActivity.class.getName(), next());
        tap(view(R.id.txt_activity));
        // The activity poster is opened by path and title extras, with no class check.
        Intent poster = shadowOf(home).getNextStartedActivity();
        assertEquals("活动中心", poster.getStringExtra("title"));
        assertTrue(poster.getStringExtra("path").endsWith("/doc/activity.htm"));
        tap(view(R.id.txt_ad));
        assertEquals(AdListActivity.class.getName(), next());
        tap(view(R.id.img_cs));
        assertEquals(MyAdviseListActivity.class.getName(), next());
        tap(view(R.id.tv_search));
        IntentForResult search = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SearchActivity.class.getName(), search.intent.getComponent().getClassName());
        // The search screen is started for a result with request code 241.
        assertEquals(241, search.requestCode);
        ShadowToast.reset();
        tap(view(R.id.tv_update_parking_status));
        waitFor("the refresh", () -> "停车状态已更新".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void gpsBannerFollowsTheGpsSwitch() {
        // Turning the GPS provider off before startHome() makes the banner show on first draw.
        // Turning it back on must hide it without a restart.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        startHome(GATE_LAT, GATE_LON);
        TextView banner = (TextView) view(R.id.tv_gpsStatus);
        assertTrue(banner.isShown());
        // The text is trimmed because the banner's text is compared without its surrounding
        // whitespace.
        assertEquals("GPS 未开启", banner.getText().toString().trim());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        waitFor("the banner to go", () -> !banner.isShown());
    }
}
