/*
 * Robolectric tests of the car list and add-car screens against the in-memory backend store. Each
 * test logs in PHONE, seeds cars straight into backend.store with car(), and opens the screens. It
 * drives them with taps and the on-screen plate keyboard, then checks three things together: the
 * rows shown, the cars in the store, and the default plate kept under "carNum" in the "userInfo"
 * preferences. A screen started for result is built by hand from the recorded intent, and its
 * result is fed back to the list.
 */
package com.up.uparking.cars;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.up.uparking.R;
import com.up.uparking.bll.user.bean.CarInfo;
import com.up.uparking.ui.activity.CarAddActivity;
import com.up.uparking.ui.activity.CarListActivity;
import com.up.uparking.ui.customView.LicenseKeyboardView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CarsTest extends CarsTestBase {

    /**
     * car() finds the user by this number, so each test calls login(PHONE) before seeding cars.
     */
    private static final String PHONE = "13800000009";

    /**
     * Adds a car for PHONE's user directly to the store, without going through the app; the tests
     * expect the first car seeded to come first in the list and to be the default.
     */
    private static void car(String plate) {
        Store.Car c = new Store.Car();
        c.id = backend.store.id("V");
        c.userId = backend.store.userByPhone(PHONE).id;
        c.number = plate;
        backend.store.cars.add(c);
    }

    /**
     * Returns "" when no default plate is stored, so a check against a plate fails instead of
     * throwing.
     */
    private static String defaultPlate() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .getString("carNum", "");
    }

    private static CarListActivity openList(int cars) {
        CarListActivity a = Robolectric.buildActivity(CarListActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.carListView);
        // The list fills after the server answers, so this waits for exactly `cars` rows; with 2
        // the wait is labelled "2 cars".
        waitFor(cars + " cars", () -> rows(lv) == cars);
        return a;
    }

    private static String plate(Activity a, int row) {
        // The row text includes the default-plate suffix, e.g. "川A12345 (默认车牌)".
        return text(inRow((ListView) a.findViewById(R.id.carListView), row, R.id.txt_carId));
    }

    /** Types on the plate keyboard as a user does: its keys, then 完成. */
    private static void type(CarAddActivity a, String keys) {
        ViewGroup content = a.findViewById(android.R.id.content);
        // The keyboard is taken to be the last child of the content view; the next assert fails if
        // it is not.
        View keyboard = content.getChildAt(content.getChildCount() - 1);
        assertTrue(keyboard instanceof LicenseKeyboardView);
        // Keys are separated by single spaces, so "川 A 1 2 3 完成" taps six keys, each found by its
        // label.
        for (String k : keys.split(" ")) {
            tap(findText(keyboard, k));
        }
    }

    @Test
    public void myCarsShowTheDefaultPlate() {
        login(PHONE);
        car("川A12345");
        car("川B67890");
        CarListActivity a = openList(2);
        assertEquals("川A12345 (默认车牌)", plate(a, 0));
        assertEquals("川B67890", plate(a, 1));
        assertEquals("川A12345", defaultPlate());
        ListView lv = a.findViewById(R.id.carListView);
        // The set-default control is hidden on the default row and shown on every other row.
        assertEquals(View.INVISIBLE, inRow(lv, 0, R.id.txt_set).getVisibility());
        assertEquals(View.VISIBLE, inRow(lv, 1, R.id.txt_set).getVisibility());
    }

    @Test
    public void addCarWithThePlateKeyboard() {
        login(PHONE);
        CarListActivity list = openList(0);
        tap(list.findViewById(R.id.btn_add));
        // The add button starts CarAddActivity for result; Robolectric only records that intent,
        // so the test builds the screen from it.
        ShadowActivity.IntentForResult next = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(CarAddActivity.class.getName(), next.intent.getComponent().getClassName());
        CarAddActivity add = Robolectric.buildActivity(CarAddActivity.class, next.intent).setup().get();

        type(add, "川 A 1 2 3 完成");                      // one character short: the app's own check
        assertEquals("请检查车牌号码是否正确！", ShadowToast.getTextOfLatestToast());
        // Typing goes on from the five characters already entered, so the plate reaches the seven
        // characters of 川A12345.
        type(add, "4 5 完成");
        waitFor("the car added", add::isFinishing);
        assertEquals("车辆添加成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("川A12345", backend.store.carsOf(backend.store.userByPhone(PHONE).id).get(0).number);

        ShadowActivity sa = shadowOf(add);
        assertEquals(Activity.RESULT_OK, sa.getResultCode());
        // The list is refreshed only when the add screen's result is fed back to it by hand; its
        // first car then becomes the default.
        shadowOf(list).receiveResult(next.intent, sa.getResultCode(), sa.getResultIntent());
        assertEquals("川A12345 (默认车牌)", plate(list, 0));
        assertEquals("川A12345", defaultPlate());
    }

    @Test
    public void setTheDefaultCar() {
        login(PHONE);
        car("川A12345");
        car("川B67890");
        CarListActivity a = openList(2);
        // Tapping set-default on row 1 moves the default mark, but the row order stays the same.
        tap(inRow((ListView) a.findViewById(R.id.carListView), 1, R.id.txt_set));
        assertEquals("川B67890", defaultPlate());
        assertEquals("川A12345", plate(a, 0));
        assertEquals("川B67890 (默认车牌)", plate(a, 1));
    }

    @Test
    public void deleteTheDefaultCar() {
        login(PHONE);
        car("川A12345");
        car("川B67890");
        CarListActivity a = openList(2);
        // The top-right button switches the list into edit mode, and its label becomes 完成.
        tap(a.findViewById(R.id.layout_top_right));
        assertEquals("完成", text((TextView) a.findViewById(R.id.but_top_right)));
        ListView lv = a.findViewById(R.id.carListView);
        tap(inRow(lv, 0, R.id.txt_delete));
        tapInDialog("是");
        waitFor("the row removed", () -> rows(lv) == 1);
        assertEquals(1, backend.store.carsOf(backend.store.userByPhone(PHONE).id).size());
        // Deleting the default car makes the remaining car the default.
        assertEquals("川B67890", defaultPlate());
        assertEquals("川B67890 (默认车牌)", plate(a, 0));
    }

    @Test
    public void plateChecks() {
        login(PHONE);
        car("川A12345");
        CarAddActivity add = Robolectric.buildActivity(CarAddActivity.class).setup().get();
        tap(add.findViewById(R.id.btn_commite));
        assertEquals("请输入车牌号码！", ShadowToast.getTextOfLatestToast());

        // a normal plate is no new-energy plate; the eighth box shows only for those
        CheckBox newEnergy = add.findViewById(R.id.boxNewEnergy);
        // In new-energy mode an eighth box appears, so seven characters count as too short.
        tap(newEnergy);
        assertEquals(View.VISIBLE, add.findViewById(R.id.et_car_license_inputbox8).getVisibility());
        type(add, "川 A 1 2 3 4 5 完成");
        assertEquals("请检查车牌号码是否正确！", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        // the same plate twice: the server's refusal is shown, the screen stays
        tap(newEnergy);
        tap(add.findViewById(R.id.btn_commite));
        waitFor("the refusal", () -> "该车辆已添加".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        assertTrue(add.findViewById(R.id.btn_commite).isClickable());
        // The refused duplicate leaves only the one seeded car in the store.
        assertEquals(1, backend.store.cars.size());
    }
}
