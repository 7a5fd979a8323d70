package com.up.uparking.search;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.up.uparking.AppTest;

import org.robolectric.RuntimeEnvironment;


import backend.Store;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the search, history, picture and lot-upload tests share: taps, list rows, the device's fix. */
abstract class SearchCase extends AppTest {

    /** The rows a list shows now, laid out on a phone-sized screen. */
    static int rows(View list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return ((android.view.ViewGroup) list).getChildCount();
    }

    /** Row i of a list, laid out. */
    static View row(ListView lv, int i) {
        rows(lv);
        View row = lv.getChildAt(i);
        assertNotNull("row " + i, row);
        return row;
    }

    /** The device's last known GPS fix. */
    static void deviceAt(double lat, double lon) {
        Application app = RuntimeEnvironment.getApplication();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(12);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    static Store.User user(String phone) {
        return backend.store.userByPhone(phone);
    }
}
