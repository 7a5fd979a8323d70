/*
 * Checks the lot search screen, opened with a region in the carportAddress extra. A keyword lists
 * the matching lots of that region, and tapping a row finishes with the lot's name and id. A
 * region with no lots yields an empty list, a blank keyword leaves the list as it was, and cancel
 * finishes with RESULT_CANCELED.
 */
package com.up.uparking.search;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.up.uparking.R;
import com.up.uparking.ui.activity.ParkingLotFilterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ParkingLotFilterActivityTest extends SearchCase {

    /**
     * Builds the screen with the region as its only extra.
     */
    private static ParkingLotFilterActivity open(String region) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ParkingLotFilterActivity.class);
        i.putExtra("carportAddress", region);
        return Robolectric.buildActivity(ParkingLotFilterActivity.class, i).setup().get();
    }

    @Test
    public void keywordFindsLotOfTheRegionAndTapReturnsIt() {
        login("13800000031");
        ParkingLotFilterActivity a = open("四川省成都市青羊区");
        ListView list = a.findViewById(R.id.parkinglotListView);
        ((EditText) a.findViewById(R.id.edit_search)).setText("天府");
        waitFor("one lot", () -> list.getAdapter().getCount() == 1);
        TextView name = row(list, 0).findViewById(R.id.txt_parkinglotName);
        assertEquals("天府广场地下停车场", name.getText().toString());
        tap(row(list, 0).findViewById(R.id.layout_parkinglot));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("天府广场地下停车场", shadowOf(a).getResultIntent().getStringExtra("parkingName"));
        assertEquals("L001", shadowOf(a).getResultIntent().getStringExtra("parkingId"));
    }

    @Test
    public void otherRegionBlankKeywordAndCancel() {
        login("13800000031");
        // A region outside 成都 gets an empty list even for this broad keyword.
        ParkingLotFilterActivity a = open("四川省德阳市旌阳区");
        ListView list = a.findViewById(R.id.parkinglotListView);
        EditText edit = a.findViewById(R.id.edit_search);
        edit.setText("停车场");
        settle();                                            // the answer is in
        assertEquals(0, list.getAdapter().getCount());      // the lots are all in 成都

        // A region given only down to city level still finds the 天府 lot.
        ParkingLotFilterActivity b = open("四川省成都市");
        ListView found = b.findViewById(R.id.parkinglotListView);
        ((EditText) b.findViewById(R.id.edit_search)).setText("天府");
        waitFor("one lot", () -> found.getAdapter().getCount() == 1);
        ((EditText) b.findViewById(R.id.edit_search)).setText("   ");       // blank: no request, the list stays
        settle();
        assertEquals(1, found.getAdapter().getCount());

        TextView cancel = b.findViewById(R.id.tv_cancel);
        assertEquals("取消", cancel.getText().toString());
        tap(cancel);
        assertTrue(b.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(b).getResultCode());
    }
}
