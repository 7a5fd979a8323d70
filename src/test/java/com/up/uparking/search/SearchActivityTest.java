/*
 * Drives the place-search screen against the backend: typed keywords with live tips, the search
 * history, the two common-address slots, and the checks made before a search. open() starts the
 * screen with a city and a current-location label, and enter() presses Enter on the search field,
 * which submits it. A found place finishes the screen with RESULT_OK and lat, lon and city extras.
 * The history and the address slots are checked by opening the screen again.
 */
package com.up.uparking.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.up.uparking.R;
import com.up.uparking.bll.user.bean.CommonAddressSetInfo;
import com.up.uparking.ui.activity.CommonAddrSetActivity;
import com.up.uparking.ui.activity.SearchActivity;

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

public class SearchActivityTest extends SearchCase {

    private static SearchActivity open() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        // The screen starts from these city and location extras, and shows the location label as
        // given.
        i.putExtra("city", "成都市");
        i.putExtra("myLocation", "人民南路一段");
        return Robolectric.buildActivity(SearchActivity.class, i).setup().get();
    }

    private static void enter(EditText edit) {
        // Both halves of a key press are sent, as a keyboard would send them, so the screen sees a
        // complete Enter.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void typedKeywordFindsPlaceAndIsKeptInHistory() {
        SearchActivity s = open();
        assertEquals("人民南路一段", ((TextView) s.findViewById(R.id.txt_location)).getText().toString());
        EditText edit = s.findViewById(R.id.edit_search);
        edit.setText("春熙");
        ListView tips = s.findViewById(R.id.tipsAddrListView);
        // Tips arrive asynchronously, so the test waits until the list is shown and holds at least
        // one entry.
        waitFor("input tips", () -> tips.getVisibility() == View.VISIBLE && tips.getAdapter().getCount() > 0);
        assertEquals("春熙路", text(row(tips, 0), R.id.txt_addrName));

        enter(edit);
        // The search also completes asynchronously, and the screen finishing marks that a place
        // came back.
        waitFor("the place", s::isFinishing);
        ShadowActivity sa = shadowOf(s);
        assertEquals(Activity.RESULT_OK, sa.getResultCode());
        // Coordinates are compared to within 1e-6 degrees.
        assertEquals(30.654090, sa.getResultIntent().getDoubleExtra("lat", 0), 1e-6);
        assertEquals(104.078490, sa.getResultIntent().getDoubleExtra("lon", 0), 1e-6);
        assertEquals("成都市", sa.getResultIntent().getStringExtra("city"));

        // Next time the keyword is in the history; tapping it gives the same place at once.
        SearchActivity again = open();
        // The new screen lists the keyword as typed, with its district beside it.
        ListView history = again.findViewById(R.id.searchAddrListView);
        View first = row(history, 0);
        assertEquals("春熙", text(first, R.id.txt_addrName));
        assertEquals("锦江区", text(first, R.id.txt_addrInfo));
        tap(first.findViewById(R.id.ry_addrInfo));
        // There is no wait here, because tapping a history entry finishes the screen at once with
        // the place found before.
        assertTrue(again.isFinishing());
        assertEquals(30.654090, shadowOf(again).getResultIntent().getDoubleExtra("lat", 0), 1e-6);
    }

    @Test
    public void homeAndCompanyAddresses() {
        login("13800000011");
        // The store is changed before the screen loads it. Slot 1 becomes a named home place, and
        // slot 2 stays unset with its id kept for later checks.
        Store.Address home = user("13800000011").addresses.get(0);
        home.name = "家";
        home.poiName = "宽窄巷子";
        home.lat = 30.663710;
        home.lon = 104.053510;
        String slot2 = user("13800000011").addresses.get(1).id;
        SearchActivity s = open();
        TextView name1 = s.findViewById(R.id.txt_addrName1);
        // The addresses load after the screen opens, so the slot label becomes visible only later.
        waitFor("common addresses", () -> name1.getVisibility() == View.VISIBLE);
        assertEquals("家", name1.getText().toString());
        // An unset slot shows its placeholder text.
        assertEquals("常用地址2", ((TextView) s.findViewById(R.id.txt_addrInfo2)).getText().toString());

        // An unset slot opens the editor for it; what it returns fills the slot.
        tap(s.findViewById(R.id.layout_addr2));
        ShadowActivity.IntentForResult editor = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(CommonAddrSetActivity.class.getName(), editor.intent.getComponent().getClassName());
        // The editor is told through addrId which slot it edits.
        assertEquals(slot2, editor.intent.getStringExtra("addrId"));
        CommonAddressSetInfo set = new CommonAddressSetInfo();
        set.setAddressName("公司");
        set.setAddressInfo("成都东站");
        set.setAddressLat(30.629600);
        set.setAddressLon(104.141600);
        // receiveResult hands the editor's reply to the screen as if the editor had finished. The
        // reply carries the new address and the same slot id.
        shadowOf(s).receiveResult(editor.intent, Activity.RESULT_OK,
                new Intent().putExtra("addrInfo", set).putExtra("addrId", slot2));
        assertEquals("公司", ((TextView) s.findViewById(R.id.txt_addrName2)).getText().toString());
        tap(s.findViewById(R.id.layout_addr2));
        assertTrue(s.isFinishing());
        assertEquals(30.629600, shadowOf(s).getResultIntent().getDoubleExtra("lat", 0), 1e-6);

        // A set slot gives its place at once.
        SearchActivity again = open();
        waitFor("common addresses", () -> ((TextView) again.findViewById(R.id.txt_addrName1)).getVisibility() == View.VISIBLE);
        tap(again.findViewById(R.id.layout_addr1));
        assertEquals(30.663710, shadowOf(again).getResultIntent().getDoubleExtra("lat", 0), 1e-6);
    }

    @Test
    public void searchChecksAndHistoryClearing() {
        SearchActivity s = open();
        assertEquals(View.GONE, s.findViewById(R.id.layout_addr).getVisibility());   // no addresses without sign-in
        EditText edit = s.findViewById(R.id.edit_search);
        enter(edit);
        // Enter with an empty field is stopped with a toast before any search.
        assertEquals("请输入地址!", ShadowToast.getTextOfLatestToast());

        edit.setText("不存在的地方");
        enter(edit);
        // A keyword with no match ends in the no_result toast and leaves the screen open.
        waitFor("no result", () -> s.getString(R.string.no_result).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(s.isFinishing());

        // A place outside the cities served is still given, with a notice.
        edit.setText("解放碑");
        enter(edit);
        waitFor("the place", s::isFinishing);
        // The place lies in a different city from the one passed in, and the result carries that
        // other city.
        assertEquals("当前城市暂未开通智慧停车", ShadowToast.getTextOfLatestToast());
        assertEquals("重庆市", shadowOf(s).getResultIntent().getStringExtra("city"));

        SearchActivity again = open();
        ListView history = again.findViewById(R.id.searchAddrListView);
        // Of the three attempts in this test, only the one that found a place is in the history.
        assertEquals(1, rows(history));
        tap(again.findViewById(R.id.txt_clear));
        assertEquals("搜索记录已清除~", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(history));
        // A freshly opened screen is empty too, so clearing empties the stored history, not only
        // this list.
        assertEquals(0, rows(open().findViewById(R.id.searchAddrListView)));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the screen refuses the search at once with a toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        SearchActivity offline = open();
        ((EditText) offline.findViewById(R.id.edit_search)).setText("春熙路");
        enter(offline.findViewById(R.id.edit_search));
        assertEquals("请联网后操作!", ShadowToast.getTextOfLatestToast());
    }
}
