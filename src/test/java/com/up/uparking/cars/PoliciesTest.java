/*
 * Robolectric tests of a carport's time-policy list and add-policy screen. Before each test, an
 * owner logs in, the first carport in the store is taken, and two policies are seeded. The first
 * runs 08:30–17:30 on "1111100" and is on (status 1). The second runs 09:00–12:00 on "0000011" and
 * is off (status 0). The assertions read repeat as seven flags from Monday to Sunday. The tests
 * drive the screens with taps and wheel pickers, then compare the rows, the adapter items and the
 * store's policies.
 */
package com.up.uparking.cars;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.up.uparking.R;
import com.up.uparking.bll.user.bean.PublishPolicyInfo;
import com.up.uparking.cascade.widget.widget.WheelView;
import com.up.uparking.ui.activity.CarportPolicyAddActivity;
import com.up.uparking.ui.activity.CarportPolicyListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PoliciesTest extends CarsTestBase {

    /**
     * Every seeded policy and every screen intent uses this carport's id.
     */
    private Store.Carport carport;

    @Before
    public void ownerWithTwoPolicies() {
        login("13900000001");
        // Takes the first carport in the store, so the store must already hold one once this phone
        // has logged in.
        carport = backend.store.carports.values().iterator().next();
        // "1111100" marks Monday through Friday, so row 0 shows 周一 to 周五 and its toggle is
        // checked.
        policy("08:30", "17:30", "1111100", 1);
        policy("09:00", "12:00", "0000011", 0);
    }

    private void policy(String start, String end, String repeat, int status) {
        Store.Policy p = new Store.Policy();
        p.id = backend.store.id("Y");
        p.carportId = carport.id;
        p.start = start;
        p.end = end;
        p.repeat = repeat;
        p.status = status;
        // Policies are kept by id, so removing one by id, as policyFailures does, takes it off the
        // server's side.
        backend.store.policies.put(p.id, p);
    }

    private List<Store.Policy> policies() {
        // Tests pick policies by position, such as get(2) for the new policy, so they rely on the
        // store iterating in the order the policies were added.
        return new ArrayList<Store.Policy>(backend.store.policies.values());
    }

    private CarportPolicyListActivity openList(int rows) {
        // The list screen loads the policies of the carport named by the "carportId" extra.
        Intent in = new Intent().putExtra("carportId", carport.id);
        CarportPolicyListActivity a = Robolectric.buildActivity(CarportPolicyListActivity.class, in).setup().get();
        waitFor(rows + " policies", () -> rows(list(a)) == rows);
        return a;
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.policyListView);
    }

    private static ToggleButton toggle(Activity a, int row) {
        return inRow(list(a), row, R.id.toggle_status);
    }

    /** The state the row keeps once the server has answered. */
    private static int status(Activity a, int row) {
        // Reads the adapter item, not the toggle, because the toggle flips as soon as it is
        // tapped.
        return ((PublishPolicyInfo) list(a).getAdapter().getItem(row)).getStatus();
    }

    @Test
    public void policyList() {
        CarportPolicyListActivity a = openList(2);
        assertEquals("08:30--17:30", text(inRow(list(a), 0, R.id.txt_time)));
        assertEquals("周一  周二  周三  周四  周五", text(inRow(list(a), 0, R.id.txt_repeat)));
        assertTrue(toggle(a, 0).isChecked());
        assertEquals("09:00--12:00", text(inRow(list(a), 1, R.id.txt_time)));
        // Only Saturday and Sunday are set, and the expected text starts with two spaces.
        assertEquals("  周六  周日", text(inRow(list(a), 1, R.id.txt_repeat)));
        assertFalse(toggle(a, 1).isChecked());
    }

    @Test
    public void addPolicyWithTheTimePicker() {
        CarportPolicyListActivity list = openList(2);
        tap(list.findViewById(R.id.btn_add));
        ShadowActivity.IntentForResult toAdd = shadowOf(list).getNextStartedActivityForResult();
        // The add screen receives the same carportId the list screen was opened with.
        assertEquals(carport.id, toAdd.intent.getStringExtra("carportId"));
        CarportPolicyAddActivity add = Robolectric.buildActivity(CarportPolicyAddActivity.class, toAdd.intent).setup().get();

        tap(add.findViewById(R.id.layout_start));              // preset 08:30, turned to 07:00
        View picker = popup(add);
        ((WheelView) picker.findViewById(R.id.hourwheel)).setCurrentItem(7);
        ((WheelView) picker.findViewById(R.id.minutewheel)).setCurrentItem(0);
        // The hour wheel index equals the hour, so index 7 with minute index 0 gives 07:00.
        tap(picker.findViewById(R.id.btn_ok));
        assertEquals("07:00", text((TextView) add.findViewById(R.id.txt_startTime)));
        tap(add.findViewById(R.id.layout_end));                // preset 17:30, kept
        tap(popup(add).findViewById(R.id.btn_ok));
        assertEquals("17:30", text((TextView) add.findViewById(R.id.txt_endTime)));

        tap(add.findViewById(R.id.layout_repeate));            // 工作日, and Saturday added by hand
        View repeat = popup(add);
        ((WheelView) repeat.findViewById(R.id.id_selector)).setCurrentItem(1);
        tap(repeat.findViewById(R.id.btn_ok));
        assertEquals("工作日", text((TextView) add.findViewById(R.id.txt_repeateValue)));
        // 工作日 leaves Saturday unchecked; tapping it turns the saved flags into "1111110".
        assertFalse(((CheckBox) add.findViewById(R.id.box_sat)).isChecked());
        tap(add.findViewById(R.id.box_sat));

        tap(add.findViewById(R.id.btn_commite));
        waitFor("the policy saved", add::isFinishing);
        assertEquals("设置成功!", ShadowToast.getTextOfLatestToast());
        Store.Policy p = policies().get(2);
        assertEquals("07:00", p.start);
        assertEquals("17:30", p.end);
        assertEquals("1111110", p.repeat);

        ShadowActivity sa = shadowOf(add);
        // Feeding the add screen's result back is what makes the list load again, this time with
        // three rows.
        shadowOf(list).receiveResult(toAdd.intent, sa.getResultCode(), sa.getResultIntent());
        waitFor("the list reloaded", () -> rows(list(list)) == 3);
    }

    @Test
    public void switchPolicyOffAndOn() {
        CarportPolicyListActivity a = openList(2);
        tap(toggle(a, 0));
        // The toggle changes right away, the row's status follows once the server answers, and
        // then the store holds the new value.
        assertFalse(toggle(a, 0).isChecked());
        waitFor("switched off", () -> status(a, 0) == 0);
        assertEquals(0, policies().get(0).status);
        tap(toggle(a, 0));
        assertTrue(toggle(a, 0).isChecked());
        waitFor("switched on", () -> status(a, 0) == 1);
        assertEquals(1, policies().get(0).status);
    }

    @Test
    public void deletePolicy() {
        CarportPolicyListActivity a = openList(2);
        // The top-right button enters edit mode, which makes the delete icons usable.
        tap(a.findViewById(R.id.but_top_right));
        tap(inRow(list(a), 1, R.id.img_delete));
        tapInDialog("是");
        waitFor("the row removed", () -> rows(list(a)) == 1);
        assertEquals(1, policies().size());
        // Row 1 was the 09:00 policy, so only the 08:30 policy is left.
        assertEquals("08:30", policies().get(0).start);
    }

    @Test
    public void policyFailures() {
        // a switch the server refuses (the policy is gone): its message is shown
        CarportPolicyListActivity a = openList(2);
        // The policy is removed behind the list's back, so row 1 still shows it when the toggle is
        // tapped.
        backend.store.policies.remove(policies().get(1).id);
        tap(toggle(a, 1));
        waitFor("the refusal", () -> "策略不存在".equals(ShadowToast.getTextOfLatestToast()));

        // an end before the start is refused: the screen stays open, ready for another try
        Intent in = new Intent().putExtra("carportId", carport.id);
        CarportPolicyAddActivity add = Robolectric.buildActivity(CarportPolicyAddActivity.class, in).setup().get();
        tap(add.findViewById(R.id.layout_end));
        ((WheelView) popup(add).findViewById(R.id.hourwheel)).setCurrentItem(6);
        tap(popup(add).findViewById(R.id.btn_ok));
        tap(add.findViewById(R.id.btn_commite));
        // The commit button becomes clickable again once the server has answered.
        waitFor("the answer", () -> add.findViewById(R.id.btn_commite).isClickable());
        assertFalse(add.isFinishing());
        // Only one policy is left, the one kept after the removal above, so the refused policy was
        // not saved.
        assertEquals(1, policies().size());
    }
}
