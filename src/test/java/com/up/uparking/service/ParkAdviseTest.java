/*
 * Tests the lot error report: the screen opens for one lot from parkOid and parkName extras, loads
 * its error types, lets the user pick a type on a wheel in a popup, adds photos returned by the
 * image picker and submits. The backend keeps each report's fields in lotErrors and the uploaded
 * images in files, so every image URL in a report can be matched against a stored upload. A second
 * test covers the refusals: no error type chosen, and more than six photos.
 */
package com.up.uparking.service;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.up.uparking.AppTest;
import com.up.uparking.R;
import com.up.uparking.cascade.widget.widget.WheelView;
import com.up.uparking.ui.activity.ParkAdviseActivity;
import com.up.uparking.ui.activity.ParkingLotImageSelectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.up.uparking.service.FeedbackTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reporting a lot's error with photos (ParkAdviseActivity, opened from a lot's page). */
public class ParkAdviseTest extends AppTest {

    /**
     * The hint being filled with its prefix is what the test takes as the error types having
     * arrived; until then chooseType would have nothing to pick.
     */
    private ParkAdviseActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkAdviseActivity.class)
                .putExtra("parkOid", "L001").putExtra("parkName", "天府广场地下停车场");
        ParkAdviseActivity a = Robolectric.buildActivity(ParkAdviseActivity.class, intent).setup().get();
        TextView hint = a.findViewById(R.id.txt_skip);
        waitFor("the error types", () -> hint.getText().toString().startsWith("温馨提示:"));
        return a;
    }

    /** Picks the error type at this place of the wheel. */
    private static void chooseType(ParkAdviseActivity a, int index) {
        // Opens the type wheel in the latest popup, moves it to index and confirms with OK; the
        // index is zero-based, so 1 picks the second type.
        tap(a.findViewById(R.id.ry_errType));
        PopupWindow win = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) win.getContentView().findViewById(R.id.id_selector)).setCurrentItem(index);
        win.getContentView().findViewById(R.id.btn_ok).performClick();
    }

    /**
     * Writes a blank 64 by 48 JPEG into the app's cache dir and returns its absolute path, the
     * same form of path that the picker hands back.
     */
    private static String photo(String name) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f.getAbsolutePath();
    }

    @Test
    public void reportWithTwoPhotos() throws IOException {
        login("13800000021");
        ParkAdviseActivity a = open();
        assertEquals("天府广场地下停车场", ((TextView) a.findViewById(R.id.txt_parkName)).getText().toString());
        // Wheel index 1 shows this second type and is later sent as errorType "2", one above the
        // index.
        chooseType(a, 1);
        assertEquals("收费标准错误", ((TextView) a.findViewById(R.id.txt_errType)).getText().toString());
        ((TextView) a.findViewById(R.id.edit_suggest)).setText("首小时实际收6元");

        RecyclerView grid = a.findViewById(R.id.recyclerView);
        // Before any photo is chosen, position 0 of the grid is the add tile.
        View addTile = grid.findViewHolderForAdapterPosition(0).itemView;
        tap(addTile);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ParkingLotImageSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<String>();
        chosen.add(photo("gate.jpg"));
        chosen.add(photo("price.jpg"));
        // The test answers the picker with the result code 702 and the chosen paths under
        // "imgArray".
        shadowOf(a).receiveResult(pick.intent, 702, new Intent().putStringArrayListExtra("imgArray", chosen));
        // Two photos plus the add tile make three items.
        assertEquals(3, grid.getAdapter().getItemCount());

        tap(a.findViewById(R.id.btn_commite));
        waitFor("the report", a::isFinishing);
        assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = backend.store.lotErrors.get(0);
        assertEquals("L001", sent.get("parkOid"));
        assertEquals("2", sent.get("errorType"));
        assertEquals("首小时实际收6元", sent.get("errorInfo"));
        // imageUrls joins the uploaded URLs with ";"; the last path segment of each must be a key
        // in the store's files.
        String[] urls = sent.get("imageUrls").split(";");
        assertEquals(2, urls.length);
        for (String url : urls) {
            assertTrue(backend.store.files.containsKey(url.substring(url.lastIndexOf('/') + 1)));
        }
    }

    @Test
    public void reportNeedsAnErrorTypeAndAtMostSixPhotos() throws IOException {
        login("13800000021");
        ParkAdviseActivity a = open();
        tap(a.findViewById(R.id.btn_commite));
        assertEquals("请选择错误类型", ShadowToast.getTextOfLatestToast());

        ArrayList<String> seven = new ArrayList<String>();
        // Seven photos, one more than the screen accepts.
        for (int i = 0; i < 7; i++) {
            seven.add(photo("p" + i + ".jpg"));
        }
        RecyclerView grid = a.findViewById(R.id.recyclerView);
        tap(grid.findViewHolderForAdapterPosition(0).itemView);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 702,
                new Intent().putStringArrayListExtra("imgArray", seven));
        assertEquals("仅允许选择6张图片!", ShadowToast.getTextOfLatestToast());
        // The whole batch is refused rather than trimmed, so the grid keeps only its add tile.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertFalse(a.isFinishing());
        // Neither refusal sent a report.
        assertTrue(backend.store.lotErrors.isEmpty());
    }
}
