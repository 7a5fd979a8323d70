/*
 * Drives the home screen's self-parking map for a logged-in user with a car. Nearby lots appear as
 * markers and in a detail pager. Map taps either close the pager or search around the tapped
 * point, and the click-to-park button opens the nearest partner lot's page. A plate picked on a
 * page becomes the user's default, and click-to-park is refused away from any lot, in a city
 * without service, or while a bill is unpaid. Each test seeds or edits the backend store directly
 * before starting the screen, then reads the map, the pager and the toasts.
 */
package com.up.uparking.parking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.PopupWindow;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.up.uparking.R;
import com.up.uparking.bll.parking.bean.AroundParkingLotInfo;
import com.up.uparking.bll.user.control.UserControl;
import com.up.uparking.cascade.widget.widget.WheelView;
import com.up.uparking.ui.activity.DriveNavigationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelfParkMapTest extends HomeTestBase {

    @Test
    public void nearbyLotsAsMarkersAndThePagerWithDriveAndWalkDistances() {
        loginWithCar();
        // The device sits about 44 m from the gate, so both distances on the lot's page are
        // expected to read about 44 m.
        startHome(30.6574, 104.0655);                      // 44 m south of 天府广场's north gate
        // Six pages are expected, the same six lot ids that the zoomed-out marker check at the end
        // of this test lists.
        assertEquals(6, pager().getAdapter().getCount());
        LatLng gate = new LatLng(30.6578, 104.0655);
        // Tapping at the gate opens the pager on that lot. The walk distance arrives after the
        // rest of the page text, so the test waits for it before reading the page.
        tapMap(gate, -2);
        assertTrue(shown(R.id.ry_detailPager));
        waitFor("the walk", () -> page().contains("步行:约"));
        // The page text is read as '|'-separated fields: the lot name comes first, and the drive
        // and walk distances sit side by side.
        assertTrue(page(), page().startsWith("天府广场地下停车场|"));
        assertTrue(page(), page().contains("驾驶:约44米|步行:约44米|"));

        tapMap(new LatLng(30.6570, 104.0655), 0);           // a tap beside the pager closes it
        assertFalse(shown(R.id.ry_detailPager));
        LatLng tapped = new LatLng(30.6571, 104.0660);
        tapMap(tapped, 0);                                  // a tap on the map searches around that point
        waitFor("the lots around the point", () -> lotsOnScreen().size() == 1);
        // The camera must be centred on the tapped point, to within 1e-6 degrees.
        assertEquals(30.6571, map().getCameraPosition().target.latitude, 1e-6);
        assertEquals(104.0660, map().getCameraPosition().target.longitude, 1e-6);

        map().moveCamera(CameraUpdateFactory.newLatLngZoom(tapped, 12));   // zoomed out, every lot shows
        assertEquals("[L001, L002, L003, L004, L005, L006]", lotsOnScreen().toString());
    }

    /**
     * Collects the lot ids of the markers on screen, sorted so the result does not depend on
     * marker order. Markers with no attached object are skipped; any other marker's object is cast
     * to AroundParkingLotInfo.
     */
    private List<String> lotsOnScreen() {
        List<String> lots = new ArrayList<String>();
        for (Marker m : map().getMapScreenMarkers()) {
            if (m.getObject() != null) {
                lots.add(((AroundParkingLotInfo) m.getObject()).getParkOid());
            }
        }
        Collections.sort(lots);
        return lots;
    }

    @Test
    public void clickToParkOpensTheNearestPartnerLot() {
        loginWithCar();
        // Starting beside 春熙路停车场 makes it the lot that click-to-park is expected to open.
        startHome(30.6576, 104.0780);                       // by 春熙路停车场
        tap(view(R.id.txt_clickPark));
        assertTrue(shown(R.id.ry_detailPager));
        waitFor("the route", () -> page().contains("驾驶:约"));
        assertTrue(page(), page().startsWith("春熙路停车场|"));
        // The page's navigation button must start DriveNavigationActivity and pass the lot name as
        // the title extra.
        tap(findText(currentPage(), "导航"));
        Intent go = shadowOf(home).getNextStartedActivity();
        assertEquals(DriveNavigationActivity.class.getName(), go.getComponent().getClassName());
        assertEquals("春熙路停车场", go.getStringExtra("title"));
    }

    @Test
    public void thePlateChosenOnAPageBecomesTheDefault() {
        loginWithCar();
        // A second car for the same user is stored before the screen starts, so the plate wheel
        // has two items and item 1 is expected to be 川A54321.
        Store.Car second = new Store.Car();
        second.id = "V2";
        second.userId = backend.store.userByPhone(PHONE).id;
        second.number = "川A54321";
        backend.store.cars.add(second);
        startHome(GATE_LAT, GATE_LON);
        tap(view(R.id.txt_clickPark));
        assertTrue(page(), page().contains("|" + CAR + "|"));
        tap(currentPage().findViewById(R.id.v_ry_carNum));
        PopupWindow wheel = shadowOf(home.getApplication()).getLatestPopupWindow();
        ((WheelView) wheel.getContentView().findViewById(R.id.id_selector)).setCurrentItem(1);
        tap(wheel.getContentView().findViewById(R.id.btn_ok));
        assertTrue(page(), page().contains("|川A54321|"));
        // The default is read back through a fresh UserControl, so the choice must outlive the
        // page.
        assertEquals("川A54321", new UserControl(true, home).getDefaultCarNum());
    }

    @Test
    public void clickToParkRefusals() {
        loginWithCar();
        startHome(GATE_LAT, GATE_LON);
        // Moving the device and tapping my-place recentres the screen on the new position; settle
        // lets that finish before click-to-park is tried.
        moveDevice(30.80, 104.20);                          // to the suburbs: no lot within 5 km
        tap(view(R.id.img_myPlace));
        settle();
        tap(view(R.id.txt_clickPark));
        assertEquals("抱歉,当前位置暂无合作车场!", ShadowToast.getTextOfLatestToast());
        // With the GPS provider's last known location cleared, the next my-place tap gets no fix,
        // and the failure toast is expected to begin 定位失败,13:.
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        tap(view(R.id.img_myPlace));                        // back to my place, but there is no fix
        waitFor("the failure", () -> ShadowToast.getTextOfLatestToast().startsWith("定位失败,13:"));
        // The activity is torn down so that the next startHome begins with a fresh screen.
        controller.pause().stop().destroy();

        startHome(GATE_LAT, GATE_LON);                      // the user picks a place in 北京 on the search screen
        tap(view(R.id.tv_search));
        // The search screen is never run; a RESULT_OK intent with coordinates and a city name is
        // fed straight back to home.
        Intent search = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(search, Activity.RESULT_OK, new Intent()
                .putExtra("lat", 39.9087).putExtra("lon", 116.3975).putExtra("city", "北京市"));
        settle();
        tap(view(R.id.txt_clickPark));
        assertEquals("当前城市暂未开通智慧停车", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(R.id.ry_detailPager));
        controller.pause().stop().destroy();

        // The record made at status 4 is given a bill covering one hour from its entry time, so
        // click-to-park must be refused for the unpaid bill.
        Store.Parking out = parking("L001", 4);              // an unpaid parking bill
        out.billId = backend.store.newBill(out.userId, "自助停车", out.id, backend.store.lots.get("L001"), CAR,
                out.inTime, out.inTime + 3600, 500).id;
        startHome(GATE_LAT, GATE_LON);
        tap(view(R.id.txt_clickPark));
        assertEquals("存在未支付账单!", ShadowToast.getTextOfLatestToast());
    }
}
