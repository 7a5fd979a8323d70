package com.up.uparking.cars;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerImpl;
import android.widget.ListView;
import android.widget.TextView;

import com.up.uparking.AppTest;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the tests of cars, carports, leave policies and common addresses share: taps, list rows, popups. */
abstract class CarsTestBase extends AppTest {

    /** The rows the list shows now (the screen is laid out while the main looper runs). */
    static int rows(ListView lv) {
        shadowOf(Looper.getMainLooper()).idle();
        return lv.getChildCount();
    }

    /** The view with this id in row i of the list. */
    @SuppressWarnings("unchecked")
    static <T extends View> T inRow(ListView lv, int i, int id) {
        rows(lv);
        View row = lv.getChildAt(i);
        assertNotNull("row " + i, row);
        return (T) row.findViewById(id);
    }

    static String text(TextView t) {
        return t.getText().toString();
    }

    /** The popup window shown last over this activity (its content). */
    static View popup(Activity a) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract((WindowManagerImpl) a.getWindowManager())).getViews();
        return views.get(views.size() - 1);
    }

    /** Taps the button with this text in the dialog shown last. */
    static void tapInDialog(String button) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog", d);
        TextView b = findText(d.getWindow().getDecorView(), button);
        assertNotNull("button " + button, b);
        tap(b);
    }
}
