/*
 * Checks red packages end to end: the pick-up list shows what the backend holds for the user, a
 * tap on a row's pick-up text claims that package, and the record screen lists what was claimed.
 * The helpers wait for an exact row count, build a fresh row view at an index and read a
 * TextView's text. The second test covers the empty record, a package claimed elsewhere while the
 * list was open, and the empty pick-up list.
 */
package com.up.uparking.service;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.up.uparking.AppTest;
import com.up.uparking.R;
import com.up.uparking.ui.activity.RedPackageListToPickupActivity;
import com.up.uparking.ui.activity.RedPackageRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Red packages: picking them up (RedPackageListToPickupActivity) and the record (RedPackageRecordActivity). */
public class RedPackageTest extends AppTest {

    private static final String PHONE = "13800000051";

    /**
     * Works for both the pick-up and the record screen, as both hold their list under
     * redpackageListView; it waits until the count is exactly rows.
     */
    private static ListView list(android.app.Activity a, int rows) {
        ListView lv = a.findViewById(R.id.redpackageListView);
        waitFor(rows + " red packages", () -> lv.getAdapter().getCount() == rows);
        return lv;
    }

    /**
     * A null convertView makes the adapter build a fresh view bound to row i.
     */
    private static View row(ListView lv, int i) {
        return lv.getAdapter().getView(i, null, lv);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void pickUpBothThenSeeTheRecord() {
        login(PHONE);                                        // a new user has the 注册红包 waiting
        // The granted package shows as row 0, ahead of the one already waiting.
        stub("/stub/redpackage/grant", "phone", PHONE, "title", "邀请奖励", "desp", "好友已注册", "amount", "5");
        RedPackageListToPickupActivity a = Robolectric.buildActivity(RedPackageListToPickupActivity.class).setup().get();
        ListView lv = list(a, 2);
        View first = row(lv, 0);
        assertEquals("邀请奖励", text(first, R.id.txt_title));
        assertEquals("好友已注册", text(first, R.id.txt_desp));

        first.findViewById(R.id.txt_pickup).performClick();
        // A successful claim removes the row, so the list is awaited down to one row.
        list(a, 1);
        assertEquals("已领取红包:邀请奖励", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        row(lv, 0).findViewById(R.id.txt_pickup).performClick();
        // Claiming the last package finishes the screen.
        waitFor("the last pick-up", a::isFinishing);
        assertEquals("已领取红包:注册红包", ShadowToast.getTextOfLatestToast());
        // Both claims reach the user's stored balance, which reads 700 after the 5.00 and 2.00
        // packages.
        assertEquals(700, backend.store.userByPhone(PHONE).balance);

        RedPackageRecordActivity record = Robolectric.buildActivity(RedPackageRecordActivity.class).setup().get();
        ListView picked = list(record, 2);
        // The record shows each amount with two decimals after the title, so an amount of 5 reads
        // 5.00.
        assertEquals("邀请奖励 5.00元", text(row(picked, 0), R.id.txt_title));
        assertEquals("注册红包 2.00元", text(row(picked, 1), R.id.txt_title));
    }

    @Test
    public void nothingToPickUpAndPickedElsewhere() {
        login(PHONE);
        // Before any claim the record is empty and shows its no-data view.
        RedPackageRecordActivity record = Robolectric.buildActivity(RedPackageRecordActivity.class).setup().get();
        View noRecord = record.findViewById(R.id.no_data);
        waitFor("the empty record", () -> noRecord.getVisibility() == View.VISIBLE);
        assertEquals("暂无已领取红包~", ((TextView) record.findViewById(R.id.tv_nodata)).getText().toString());

        // Picked up on another device while this list was open: the server's message, the row stays.
        RedPackageListToPickupActivity a = Robolectric.buildActivity(RedPackageListToPickupActivity.class).setup().get();
        ListView lv = list(a, 1);
        // Marks every package picked directly in the store, behind the open list's back.
        for (Store.RedPackage p : backend.store.redPackages) {
            p.pickedAt = backend.store.now();
        }
        row(lv, 0).findViewById(R.id.txt_pickup).performClick();
        // The refusal text comes from the server and arrives asynchronously, so the toast is
        // awaited; the row is not removed.
        waitFor("the refusal", () -> "红包已领取".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, lv.getAdapter().getCount());

        // A freshly built list reads the store where everything is now picked and shows its empty
        // state.
        RedPackageListToPickupActivity none = Robolectric.buildActivity(RedPackageListToPickupActivity.class).setup().get();
        View noData = none.findViewById(R.id.no_data);
        waitFor("the empty list", () -> noData.getVisibility() == View.VISIBLE);
        assertEquals("暂无待领取红包~", ((TextView) none.findViewById(R.id.tv_nodata)).getText().toString());
    }
}
