/*
 * Exercises valet parking end to end, with the backend's stub endpoints standing in for the
 * helper's side. The user publishes the car's position, a stub call makes a helper grab the order,
 * and the user picks that helper, who parks the car and later ends the order. The first test runs
 * all of this inside the home screen's valet tab. The second walks the same steps across the
 * standalone screens, building each one from the Intent the previous screen started. The third
 * covers refusals (no car, no socket) and calling off an order the backend already assigned. The
 * helpers view() and text() share the root field, which each test points at the layout or window
 * being driven.
 */
package com.up.uparking.navigation;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import com.up.uparking.R;
import com.up.uparking.bll.parking.bean.ParkingLotNavigationInfo;
import com.up.uparking.ui.activity.BeParkingActivity;
import com.up.uparking.ui.activity.DriveNavigationActivity;
import com.up.uparking.ui.activity.HasParkingActivity;
import com.up.uparking.ui.activity.HelperSearchingActivity;
import com.up.uparking.ui.activity.ManualParkActivity;
import com.up.uparking.ui.activity.PayActivity;
import com.up.uparking.ui.activity.UparkingApplication;
import com.up.uparking.ui.activity.WalkRouteActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Valet parking: I publish where my car is, helpers grab the order, I choose one who parks it and brings it back. */
public class ValetTest extends AreaTest {
    /**
     * ME must be a registered user before myCar() runs, because it looks the user up by phone.
     */
    static final String ME = "13800000001", CAR = "川A12345";
    static final double LAT = 30.6600, LON = 104.0600;

    /**
     * Null until a test assigns it. Every view() and text() lookup searches only below it, so a
     * test reassigns it whenever it moves to a new screen.
     */
    View root;

    View view(int id) {
        return root.findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    static void myCar(String number) {
        // Adds a car owned by ME directly to the backend store under a fresh "V" id. The app only
        // sees it the next time it loads the car list.
        Store.Car c = new Store.Car();
        c.id = backend.store.id("V");
        c.userId = backend.store.userByPhone(ME).id;
        c.number = number;
        backend.store.cars.add(c);
    }

    /** The home screen with its grab-order socket listening for me. */
    Activity home() {
        // Order matters: the user and car must exist and the fix must be set before the home
        // screen starts and loads them.
        login(ME);
        myCar(CAR);
        here(LAT, LON);
        Activity home = startHome();
        // Publishing needs the grab-order socket, so this waits until the backend's message stub
        // reports ME online.
        waitFor("the socket", () -> stub("/stub/messages", "phone", ME).get("context").get("online").asBoolean());
        // Exact double equality holds because the application's fix is the same LAT value set by
        // here().
        waitFor("a fix", () -> UparkingApplication.getLpLat() == LAT);
        return home;
    }

    /** A helper grabs the order, offering to park the car at this spot. */
    static void grab(String phone, String name, double lat, double lon) {
        // Coordinates go to the stub as strings, so 30.661 is sent as "30.661".
        stub("/stub/valet/grab", "helperPhone", phone, "helperName", name, "parkName", "帮停点", "parkLat", "" + lat, "parkLon", "" + lon);
    }

    @Test
    public void valetTabPublishSeeGrabsPushAgainChooseParkAndLeave() {
        Activity home = home();
        root = home.findViewById(R.id.manualpark_layout);
        tap(home.findViewById(R.id.ry_manualPark));
        waitFor("my car", () -> CAR.equals(text(R.id.txt_carNumber)));
        assertEquals(ME, text(R.id.input_phone));

        // The first attempt already has ME filled in but the disclaimer unticked, so the agreement
        // toast comes before any phone check.
        tap(view(R.id.btn_commite));
        assertEquals("发布停车需求,须同意《优趴发单停车免责说明》", ShadowToast.getTextOfLatestToast());
        tap(view(R.id.box_agree));
        ((TextView) view(R.id.input_phone)).setText("");
        tap(view(R.id.btn_commite));
        assertEquals("请输入手机号码!", ShadowToast.getTextOfLatestToast());
        ((TextView) view(R.id.input_phone)).setText("1380000");
        tap(view(R.id.btn_commite));
        assertEquals("请检查手机号码是否正确!", ShadowToast.getTextOfLatestToast());
        ((TextView) view(R.id.input_phone)).setText(ME);
        tap(view(R.id.btn_commite));
        waitFor("searching", () -> view(R.id.ry_searching).isShown());
        // Cancelling returns the tab to the order form, and the next publish must bring the search
        // view back.
        tap(view(R.id.btn_close));                                  // I change my mind, then publish again
        confirm("确定取消停车？");
        waitFor("the form", () -> view(R.id.ry_createOrder).isShown());
        assertEquals("取消成功!", ShadowToast.getTextOfLatestToast());
        tap(view(R.id.btn_commite));
        waitFor("searching", () -> view(R.id.ry_searching).isShown());

        // A helper grabs it: the socket puts him in the list and on the map at once.
        ListView list = (ListView) view(R.id.helperListView);
        grab("13900000008", "李师傅", 30.6610, 104.0610);
        waitFor("the first helper", () -> list.getAdapter().getCount() == 1);
        // Two markers after one grab: the helper's and one more, which the second test shows is
        // the user's own position.
        assertEquals(2, ((TextureMapView) view(R.id.mapView_search)).getMap().getMapScreenMarkers().size());
        // Pushing the order again empties the helper list, so the next grab is counted from zero.
        tap(view(R.id.btn_reflush));
        waitFor("the list cleared", () -> list.getAdapter().getCount() == 0);
        assertEquals("已将您的停车需求,重新推送给周边的协停人员...", ShadowToast.getTextOfLatestToast());

        grab("13900000009", "王师傅", 30.6590, 104.0560);
        waitFor("the second helper", () -> list.getAdapter().getCount() == 1);
        // Switches the search view to the list so its row can be read and tapped.
        tap(view(R.id.txt_mode));
        assertTrue(list.isShown());
        // Asking the adapter for a row with no convertView builds a fresh row for item 0, the only
        // helper.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("王师傅", ((TextView) row.findViewById(R.id.txt_nickName)).getText().toString());
        tap(row.findViewById(R.id.txt_select));
        waitFor("the helper on his way", () -> view(R.id.ry_beParking).isShown() && text(R.id.txt_nickname_be).equals("王师傅"));
        assertEquals("费用标准:首小时10.00元,之后每小时5.00元", text(R.id.txt_address_be));
        tap(view(R.id.txt_navigate_be));
        // The navigation hand-off targets the helper's offered spot at 30.6590, while its start is
        // the device fix at LAT.
        ParkingLotNavigationInfo nav = (ParkingLotNavigationInfo) shadowOf(home).getNextStartedActivity().getSerializableExtra("poiInfo");
        assertEquals(30.6590, nav.getCarportLat(), 1e-9);
        assertEquals(LAT, nav.getStartLat(), 1e-9);

        // He gives it up: the tab says so and searches again; he grabs it once more and is chosen again.
        stub("/stub/valet/cancel");
        waitFor("searching again", () -> view(R.id.ry_searching).isShown());
        assertTrue(ShadowToast.showedToast("王师傅,取消了停车邀请!"));
        grab("13900000009", "王师傅", 30.6590, 104.0560);
        waitFor("the helper again", () -> list.getAdapter().getCount() == 1);
        tap(list.getAdapter().getView(0, null, list).findViewById(R.id.txt_select));
        waitFor("the helper on his way", () -> view(R.id.ry_beParking).isShown());

        tap(view(R.id.btn_start_be));
        confirm("确定开始停车？");
        waitFor("parked", () -> view(R.id.ry_hasParking).isShown());
        tap(view(R.id.btn_commite_has));
        // Asking for the car back opens a walking route to the helper's spot, here with longitude
        // 104.0560.
        Intent walk = shadowOf(home).getNextStartedActivity();
        assertEquals(WalkRouteActivity.class.getName(), walk.getComponent().getClassName());
        assertEquals(104.0560, walk.getDoubleExtra("lon", 0), 1e-9);
        tap(view(R.id.btn_out_has));
        waitFor("the helper told", () -> "已通知协停人员!".equals(ShadowToast.getTextOfLatestToast()));
        // After the helper is told, the button is no longer clickable, so the request cannot be
        // sent twice.
        assertFalse(view(R.id.btn_out_has).isClickable());
        stub("/stub/valet/end");                                    // he brings the car back: on to the bill
        waitFor("the end of parking", () -> ShadowToast.showedToast("王师傅,已结束本次停车!"));
        // Ending the order moves on to payment.
        assertEquals(PayActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void valetScreensChooseOnTheMapParkAndPay() {
        Activity home = home();
        // The screen gets position, address and phone as extras instead of reading the home
        // screen's state. home() still runs first so the socket is online and the car exists.
        Activity screen = Robolectric.buildActivity(ManualParkActivity.class, new Intent(home, ManualParkActivity.class)
                .putExtra("lat", LAT).putExtra("lon", LON).putExtra("address", "青羊小区").putExtra("phone", ME)).setup().get();
        root = screen.getWindow().getDecorView();
        waitFor("my car", () -> CAR.equals(text(R.id.txt_carNumber)));
        tap(view(R.id.box_agree));
        tap(view(R.id.btn_commite));
        waitFor("published", screen::isFinishing);

        // Each following screen is built from the Intent the finishing one started, so the order's
        // extras pass along the chain.
        screen = Robolectric.buildActivity(HelperSearchingActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        root = screen.getWindow().getDecorView();
        MapView map = (MapView) view(R.id.mapView);
        // One marker appears before any grab: the user's own position.
        waitFor("my position on the map", () -> map.getMap().getMapScreenMarkers().size() == 1);
        // The helper offers to park at LAT, LON, so his marker sits at the map centre where the
        // touch lands.
        grab("13900000009", "王师傅", LAT, LON);
        waitFor("the helper", () -> "王师傅邀请你前去停车，请确认！".equals(ShadowToast.getTextOfLatestToast()));
        Marker helper = map.getMap().getMapScreenMarkers().get(1);
        long t = SystemClock.uptimeMillis();                         // the helper's marker sits where I am, mid-map
        // A down event and an up event 50 ms apart at the centre of the map form a tap on the
        // helper's marker.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, map.getWidth() / 2f, map.getHeight() / 2f, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, map.getWidth() / 2f, map.getHeight() / 2f, 0));
        assertTrue(view(R.id.layout_grabInfo).isShown());
        assertEquals("王师傅", text(R.id.txt_nickName));
        // The select button is tagged with the same object as the tapped marker, which ties the
        // choice to that helper.
        assertEquals(helper.getObject(), view(R.id.txt_select).getTag());
        tap(view(R.id.txt_select));
        waitFor("chosen", screen::isFinishing);
        assertEquals("已成功选定!", ShadowToast.getTextOfLatestToast());

        screen = Robolectric.buildActivity(BeParkingActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        root = screen.getWindow().getDecorView();
        waitFor("the helper on his way", () -> "王师傅".equals(text(R.id.txt_nickname)));
        tap(view(R.id.txt_navigate));
        assertEquals(DriveNavigationActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        tap(view(R.id.btn_start));
        confirm("确定开始停车？");
        waitFor("parking", screen::isFinishing);

        screen = Robolectric.buildActivity(HasParkingActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        root = screen.getWindow().getDecorView();
        waitFor("the order", () -> "王师傅".equals(text(R.id.txt_nickname)));
        tap(view(R.id.btn_out));
        waitFor("the helper told", () -> "已通知协停人员!".equals(ShadowToast.getTextOfLatestToast()));
        stub("/stub/valet/end");
        waitFor("the end of parking", screen::isFinishing);
        assertEquals("王师傅,已结束本次停车!", ShadowToast.getTextOfLatestToast());
        assertEquals(PayActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void valetScreensNeedACarAndTheSocketAndCanBeCalledOff() {
        login(ME);
        // Only login has run, with no car and no home screen. The request carries "川A54321" as the
        // plate of the last order.
        Activity screen = Robolectric.buildActivity(ManualParkActivity.class, new Intent(app(), ManualParkActivity.class)
                .putExtra("lat", LAT).putExtra("lon", LON).putExtra("address", "青羊小区").putExtra("phone", ME)
                .putExtra("dispatchCarNumber", "川A54321")).setup().get();
        root = screen.getWindow().getDecorView();
        tap(view(R.id.box_agree));
        tap(view(R.id.btn_commite));
        // With no car on record, publishing is refused before the socket is checked.
        assertEquals("请先添加车牌信息!", ShadowToast.getTextOfLatestToast());

        // Each car added brings the list again: every plate shows once. The plate of my last order comes first.
        for (String car : new String[]{CAR, "川A54321"}) {
            myCar(car);
            // Tapping add-car starts an activity for result, and feeding RESULT_OK back makes the
            // screen reload the list, which now includes the car just added to the store.
            tap(view(R.id.txt_addCar));
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
            waitFor("the cars", () -> car.equals(text(R.id.txt_carNumber)));
        }
        // Picks index 1 of the car list, the second plate, instead of reselecting the first.
        pick(view(R.id.layout_carNum), 1);                          // the second plate, not the first one again
        assertEquals("川A54321", text(R.id.txt_carNumber));

        // No home screen has run here, so the grab-order socket is not connected and publishing is
        // refused.
        tap(view(R.id.btn_commite));                                // nobody listens for grabs yet
        assertEquals("Scoket监听连接中,请稍候..", ShadowToast.getTextOfLatestToast());

        // An order already given to a helper: I call it off while he is on his way.
        String me = login(ME);
        // Sets up through backend calls an order that is already assigned: it is opened, grabbed
        // and confirmed before BeParkingActivity starts.
        as(me, "/dispatch/openDispatch", "address", "青羊小区", "lat", "" + LAT, "lon", "" + LON, "phone", ME, "dispatchCarNumber", CAR);
        grab("13900000009", "王师傅", LAT, LON);
        as(me, "/dispatch/confirmGrabOrder", "grabUserOid", "X13900000009");
        screen = Robolectric.buildActivity(BeParkingActivity.class, new Intent(app(), BeParkingActivity.class)
                .putExtra("lat", LAT).putExtra("lon", LON).putExtra("address", "青羊小区")).setup().get();
        root = screen.getWindow().getDecorView();
        waitFor("the helper on his way", () -> "王师傅".equals(text(R.id.txt_nickname)));
        tap(view(R.id.btn_cancel));
        confirm("确定取消停车？");
        waitFor("called off", screen::isFinishing);
        assertEquals("已取消停车!", ShadowToast.getTextOfLatestToast());
    }
}
