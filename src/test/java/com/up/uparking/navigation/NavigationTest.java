/*
 * Drives the route and navigation screens through Robolectric against the stubbed backend and
 * asserts what each screen shows and hands on. Each test first sets the device fix with here(),
 * then starts a screen from an Intent carrying the lot card built by lot(). It checks the extras
 * of the next started activity, which are the only link between the route preview and the
 * navigation screen. The drive test also reads the navigation record the backend stores, once on
 * entry and again after the confirmed exit.
 */
package com.up.uparking.navigation;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.up.uparking.R;
import com.up.uparking.bll.parking.bean.ParkingLotBaseInfo;
import com.up.uparking.bll.parking.bean.ParkingLotNavigationInfo;
import com.up.uparking.ui.activity.DriveNavigationActivity;
import com.up.uparking.ui.activity.DriveRouteActivity;
import com.up.uparking.ui.activity.TakeCarNavigationActivity;
import com.up.uparking.ui.activity.WalkNavigationActivity;
import com.up.uparking.ui.activity.WalkRouteActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NavigationTest extends AreaTest {

    /** 天府广场地下停车场 of the backend's seed, as a lot card hands it on. */
    static <T extends ParkingLotBaseInfo> T lot(T info) {
        // Fills the same card fields on either bean type. ParkingLotNavigationInfo is passed here
        // too, so it is a subclass and gets the lot fields before the start point is set on it.
        // The values match the backend's seeded lot L001.
        info.setParkingLotId("L001");
        info.setCarportMapName("天府广场地下停车场");
        info.setCarportStreet("人民南路一段86号");
        info.setCarportFeeInfo("首2小时5元");
        info.setCarportLat(30.6570);
        info.setCarportLon(104.0657);
        return info;
    }

    @Test
    public void driveRoutePreviewFromTheDeviceToTheLotStartsNavigation() {
        // The device is about 1.45 km north and 0.55 km west of the lot at 30.657, 104.0657, so
        // the two are roughly 1.55 km apart in a straight line.
        here(30.6700, 104.0600);
        DriveRouteActivity a = Robolectric.buildActivity(DriveRouteActivity.class,
                new Intent(app(), DriveRouteActivity.class).putExtra("poiInfo", lot(new ParkingLotBaseInfo()))).setup().get();
        TextView distance = a.findViewById(R.id.poi_distance);
        // The route search finishes asynchronously, so the test waits for the prefix before it
        // reads the distance suffix.
        waitFor("the drive route", () -> distance.getText().toString().startsWith("约:"));
        assertTrue(distance.getText().toString().endsWith(";距离:1.5公里"));
        assertEquals("人民南路一段86号", ((TextView) a.findViewById(R.id.poi_address)).getText().toString());

        tap(a.findViewById(R.id.txt_start));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DriveNavigationActivity.class.getName(), next.getComponent().getClassName());
        // The navigation screen gets a ParkingLotNavigationInfo under the same "poiInfo" key. Its
        // start comes from the device fix and its carport coordinates and lot id come from the
        // card.
        ParkingLotNavigationInfo nav = (ParkingLotNavigationInfo) next.getSerializableExtra("poiInfo");
        assertEquals(30.67, nav.getStartLat(), 1e-9);
        assertEquals(104.0657, nav.getCarportLon(), 1e-9);
        assertEquals("L001", nav.getParkingLotId());
        // The preview closes itself once it has handed over to navigation.
        assertTrue(a.isFinishing());
    }

    @Test
    public void driveNavigationUploadsItsInfoGuidesToTheLotAndAsksBeforeLeaving() {
        login("13800000001");
        here(30.6700, 104.0600);
        // The list is taken before the activity is built, so it can hold the guidance calls made
        // during setup.
        List<String> navi = naviCalls();
        ParkingLotNavigationInfo info = lot(new ParkingLotNavigationInfo());
        info.setStartLat(30.67);
        info.setStartLon(104.06);
        info.setStartName("文殊院");
        ActivityController<DriveNavigationActivity> c = Robolectric.buildActivity(DriveNavigationActivity.class,
                new Intent(app(), DriveNavigationActivity.class).putExtra("poiInfo", info)).setup();
        // The upload runs asynchronously. Taking the first stored record as this one assumes it is
        // the only navigation record in the store.
        waitFor("the navigation info upload", () -> !backend.store.navis.isEmpty());
        Store.Navi n = backend.store.navis.values().iterator().next();
        assertEquals("L001", n.lotId);
        assertEquals("文殊院", n.info.get("startName"));
        // The lot latitude 30.6570 is stored as the text "30.657", the shortest string form of the
        // double.
        assertEquals("30.657", n.info.get("parkingLotLat"));
        assertTrue(navi.toString(), navi.contains("onStartNavi1"));          // GPS guidance

        // The back key does not finish the screen directly. It raises a confirmation that
        // confirm() accepts.
        c.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        confirm("确定退出本次导航？");
        waitFor("the track upload", c.get()::isFinishing);
        // n was fetched before leaving, so these checks rely on the backend updating that same
        // record when the track arrives. The end latitude equals the lot's latitude.
        assertEquals("123456", n.track);
        assertEquals("30.657", n.info.get("endLat"));
        c.destroy();
    }

    @Test
    public void walkRouteBackToTheCarThenWalkNavigation() {
        here(30.6600, 104.0600);
        WalkRouteActivity a = Robolectric.buildActivity(WalkRouteActivity.class, new Intent(app(), WalkRouteActivity.class)
                .putExtra("lat", 30.6590).putExtra("lon", 104.0560).putExtra("address", "人民公园共享车位")).setup().get();
        TextView distance = a.findViewById(R.id.poi_distance);
        waitFor("the walk route", () -> distance.getText().toString().startsWith("步行:约"));
        assertEquals("取车路线", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        tap(a.findViewById(R.id.txt_start));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WalkNavigationActivity.class.getName(), next.getComponent().getClassName());

        List<String> navi = naviCalls();
        // Building from the exact Intent the route screen started carries its lat, lon and address
        // extras into walking navigation.
        ActivityController<WalkNavigationActivity> w = Robolectric.buildActivity(WalkNavigationActivity.class, next).setup();
        assertTrue(navi.toString(), navi.contains("onStartNavi1"));           // GPS guidance
        assertEquals("人民公园共享车位", ((TextView) w.get().findViewById(R.id.poi_address)).getText().toString());
        w.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        confirm("确定退出本次导航？");
        assertTrue(w.get().isFinishing());
        w.destroy();
    }

    @Test
    public void takeCarNavigationGuidesByGpsWithoutUpload() {
        login("13800000001");
        here(30.6700, 104.0600);
        List<String> navi = naviCalls();
        ParkingLotNavigationInfo info = lot(new ParkingLotNavigationInfo());
        info.setStartLat(30.67);
        info.setStartLon(104.06);
        ActivityController<TakeCarNavigationActivity> c = Robolectric.buildActivity(TakeCarNavigationActivity.class,
                new Intent(app(), TakeCarNavigationActivity.class).putExtra("poiInfo", info)).setup();
        waitFor("guidance", () -> navi.contains("onStartNavi1"));
        // Unlike drive navigation, this screen leaves the store's navigation records empty.
        assertTrue(backend.store.navis.isEmpty());
        // This exit goes through the navigation view's own back callback instead of a key event.
        c.get().onNaviBackClick();                                            // the navi view's back: no track to upload
        confirm("确定退出本次导航？");
        assertTrue(c.get().isFinishing());
        c.destroy();
    }

    @Test
    public void routeSearchErrorsAndNoFixYet() {
        // The car is far out of walking range: the search code is shown as text.
        here(30.6600, 104.0600);
        // A destination in Beijing is far beyond walking range, so the search fails and its error
        // code is shown in a toast.
        Robolectric.buildActivity(WalkRouteActivity.class, new Intent(app(), WalkRouteActivity.class)
                .putExtra("lat", 39.9).putExtra("lon", 116.4).putExtra("address", "北京")).setup();
        waitFor("the error toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(" 未知错误 请稍后重试 错误码为3003", ShadowToast.getTextOfLatestToast());

        // A lot outside the service area.
        ParkingLotBaseInfo far = lot(new ParkingLotBaseInfo());
        // Only the latitude moves, putting the lot outside the service area. Waiting for the
        // ending "3000" tells this toast apart from the earlier one ending in 3003.
        far.setCarportLat(1.3);
        Robolectric.buildActivity(DriveRouteActivity.class,
                new Intent(app(), DriveRouteActivity.class).putExtra("poiInfo", far)).setup();
        waitFor("the error toast", () -> ShadowToast.getTextOfLatestToast().endsWith("3000"));

        // No fix yet: walking navigation can't start.
        noFix();
        // With no fix, the route screen is built without an address extra, and starting is refused
        // with a "locating" toast.
        WalkRouteActivity a = Robolectric.buildActivity(WalkRouteActivity.class, new Intent(app(), WalkRouteActivity.class)
                .putExtra("lat", 30.659).putExtra("lon", 104.056)).setup().get();
        tap(a.findViewById(R.id.txt_start));
        assertEquals("定位中,请稍候.", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        DriveRouteActivity d = Robolectric.buildActivity(DriveRouteActivity.class,
                new Intent(app(), DriveRouteActivity.class).putExtra("poiInfo", lot(new ParkingLotBaseInfo()))).setup().get();
        tap(d.findViewById(R.id.txt_start));                                  // nor drive navigation
        // Drive navigation is refused as well. Only the preview staying open is checked, not a
        // toast.
        assertFalse(d.isFinishing());
    }
}
