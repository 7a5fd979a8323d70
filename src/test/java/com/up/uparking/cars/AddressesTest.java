/*
 * Covers the common-address list and the search screens that fill it. The @Before method fills
 * only the first of the logged-in user's two Store address slots, so the list shows one set row
 * and one empty row. Tests build each screen with Robolectric and take the Intent started for a
 * result from the caller's shadow. They build the next screen with that Intent and pass its result
 * back by hand with receiveResult. Searches set the edit_search text and wait for tip rows in the
 * given ListView. Saved picks are then checked both in the Store slots and in the list.
 */
package com.up.uparking.cars;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.up.uparking.R;
import com.up.uparking.bll.user.bean.SearchCommonAddr;
import com.up.uparking.ui.activity.CommonAddrListActivity;
import com.up.uparking.ui.activity.CommonAddrSetActivity;
import com.up.uparking.ui.activity.MapPositionActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressesTest extends CarsTestBase {

    /**
     * These are the Store's own address objects, so the tests can read what a save wrote without
     * asking the backend again.
     */
    private List<Store.Address> slots;

    @Before
    public void userWithHomeSet() {
        login("13800000009");
        slots = backend.store.userByPhone("13800000009").addresses;
        // Only slot 0 is filled. Slot 1 keeps its defaults, which the list shows as 常用地址2 and the
        // cancel test expects as an empty name.
        slots.get(0).name = "天府广场";
        slots.get(0).poiName = "成都市青羊区人民南路一段";
        slots.get(0).lat = 30.65742;
        slots.get(0).lon = 104.06584;
    }

    private static CommonAddrListActivity openList() {
        CommonAddrListActivity a = Robolectric.buildActivity(CommonAddrListActivity.class).setup().get();
        // The list fills in after setup, and two rows means both slots have been listed.
        waitFor("two slots", () -> rows(list(a)) == 2);
        return a;
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.commonAddrListView);
    }

    /** Types a search word and waits for the input tips listed below it. */
    private static ListView search(Activity a, int listId, String word) {
        ((EditText) a.findViewById(R.id.edit_search)).setText(word);
        ListView lv = a.findViewById(listId);
        // More than one row means tips for the word have arrived, so one row is not taken as a
        // finished search.
        waitFor("tips for " + word, () -> rows(lv) > 1);
        return lv;
    }

    @Test
    public void commonAddresses() {
        CommonAddrListActivity a = openList();
        assertEquals("成都市青羊区人民南路一段", text(inRow(list(a), 0, R.id.txt_addr)));
        assertEquals("天府广场", text(inRow(list(a), 0, R.id.txt_parkinglot)));
        assertEquals("常用地址2", text(inRow(list(a), 1, R.id.txt_addr)));
        // An empty slot hides its name line and shows a default label in its address line.
        assertEquals(View.GONE, inRow(list(a), 1, R.id.txt_parkinglot).getVisibility());
    }

    @Test
    public void setAnAddressFromInputTips() {
        CommonAddrListActivity list = openList();
        tap(inRow(list(list), 1, R.id.layout_addr));
        ShadowActivity.IntentForResult toSet = shadowOf(list).getNextStartedActivityForResult();
        // The set screen learns which slot to fill from the addrId extra.
        assertEquals(slots.get(1).id, toSet.intent.getStringExtra("addrId"));
        CommonAddrSetActivity set = Robolectric.buildActivity(CommonAddrSetActivity.class, toSet.intent).setup().get();

        ListView tips = search(set, R.id.commonAddrListView, "成都");
        TextView pick = findText(tips, "成都远洋太古里");
        // A tip row holds the place name and, in a sibling view under the same parent, its street
        // address in txt_addrInfo.
        assertEquals("成都市锦江区中纱帽街8号", text(((View) pick.getParent()).findViewById(R.id.txt_addrInfo)));
        tap((View) pick.getParent());
        // Picking a tip saves it and closes the screen. Slot 1 then holds the tip's name, street
        // address and latitude.
        waitFor("the address saved", set::isFinishing);
        assertEquals("成都远洋太古里", slots.get(1).name);
        assertEquals("成都市锦江区中纱帽街8号", slots.get(1).poiName);
        assertEquals(30.65246, slots.get(1).lat, 1e-6);

        ShadowActivity ss = shadowOf(set);
        // The set screen's result is passed back to the list by hand, and the list then redraws
        // row 1 with the new place.
        shadowOf(list).receiveResult(toSet.intent, ss.getResultCode(), ss.getResultIntent());
        assertEquals("成都市锦江区中纱帽街8号", text(inRow(list(list), 1, R.id.txt_addr)));
        assertEquals("成都远洋太古里", text(inRow(list(list), 1, R.id.txt_parkinglot)));

        // leaving with the back key hands the changed addresses to the caller
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(list.isFinishing());
        // The result carries a SearchCommonAddr under addrList, indexed by slot, so index 1 is the
        // slot just set.
        SearchCommonAddr back = (SearchCommonAddr) shadowOf(list).getResultIntent().getSerializableExtra("addrList");
        assertEquals("成都远洋太古里", back.getList().get(1).getAddressName());
    }

    @Test
    public void pickAMapPosition() {
        // The map picker is opened with an empty addrId and answers with its pick in result
        // extras.
        MapPositionActivity a = Robolectric.buildActivity(MapPositionActivity.class,
                new Intent().putExtra("addrId", "")).setup().get();
        ListView tips = search(a, R.id.positionListView, "成都");
        tap((View) findText(tips, "宽窄巷子").getParent());
        assertTrue(a.isFinishing());
        Intent r = shadowOf(a).getResultIntent();
        // The address extra joins the tip's name with its street address in parentheses.
        assertEquals("宽窄巷子(成都市青羊区长顺上街)", r.getStringExtra("parkAddress"));
        assertEquals(30.66371, r.getDoubleExtra("parkLat", 0), 1e-6);
        assertEquals(104.05351, r.getDoubleExtra("parkLon", 0), 1e-6);
    }

    @Test
    public void tipRules() {
        CommonAddrSetActivity set = Robolectric.buildActivity(CommonAddrSetActivity.class,
                new Intent().putExtra("addrId", slots.get(1).id)).setup().get();
        ListView tips = search(set, R.id.commonAddrListView, "成都");
        int shown = rows(tips);
        // blanks are no search word: the tips stay as they were, and no query fails with a toast
        ShadowToast.reset();
        ((EditText) set.findViewById(R.id.edit_search)).setText("   ");
        assertEquals(shown, rows(tips));
        assertEquals(0, ShadowToast.shownToastCount());
        // tips keep to the city (成都市 while no location is known): 德阳 has none there
        ((EditText) set.findViewById(R.id.edit_search)).setText("德阳");
        assertEquals(0, rows(tips));
        // 取消 closes without a result and saves nothing
        tap(set.findViewById(R.id.tv_cancel));
        assertTrue(set.isFinishing());
        // RESULT_CANCELED is an activity's default result code, so this holds as long as cancel
        // sets no result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(set).getResultCode());
        // Slot 1 was never saved, so its name is still the empty default.
        assertEquals("", slots.get(1).name);
    }
}
