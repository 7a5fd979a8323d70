/*
 * Checks the code-scanning screen. Scanned codes become numbered list rows, a code already listed
 * is not added again, the phone vibrates, and a denied camera closes the screen. open() builds the
 * activity and gives its window focus, and the tests then feed codes straight into the ZXingView
 * through onCodeScanned.
 */
package com.up.uparking.search;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.up.uparking.R;
import com.up.uparking.ui.activity.ScanCodeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScanCodeActivityTest extends SearchCase {

    /**
     * Granting both lets the screen scan without asking first; deniedCameraClosesTheScreen grants
     * neither, so it gets the request.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};

    /** The screen once its window has focus, as when the user sees it. */
    private static ScanCodeActivity open() {
        ActivityController<ScanCodeActivity> c = Robolectric.buildActivity(ScanCodeActivity.class).setup();
        c.windowFocusChanged(true);
        return c.get();
    }

    private static String row(RecyclerView list, int i) {
        rows(list);
        View row = list.getChildAt(i);
        // A row reads as its number text followed by the content, for example 2：川A12345.
        return ((TextView) row.findViewById(R.id.tv_num)).getText().toString()
                + ((TextView) row.findViewById(R.id.content)).getText();
    }

    @Test
    public void scannedCodesAreListedOnce() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        ScanCodeActivity a = open();
        assertEquals("扫一扫", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        ZXingView camera = a.findViewById(R.id.zxingview);
        RecyclerView list = a.findViewById(R.id.recycler_view);

        assertTrue(camera.onCodeScanned("https://www.parkapp.example/lot/L001"));
        assertFalse(camera.onCodeScanned("川A12345"));     // not within a second of a hit
        // Idling the main looper for a second runs whatever the screen delayed after the hit,
        // after which the next scan is accepted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(camera.onCodeScanned("川A12345"));      // recognition goes on after it
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A second scan of the same plate is accepted but not listed again, so two rows remain.
        assertTrue(camera.onCodeScanned("川A12345"));
        assertEquals(2, rows(list));
        assertEquals("1：https://www.parkapp.example/lot/L001", row(list, 0));
        assertEquals("2：川A12345", row(list, 1));
        // The test expects the last vibration to have lasted 200 ms.
        assertEquals(200, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void deniedCameraClosesTheScreen() {
        ScanCodeActivity a = open();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // The request uses code 1. Answering it with the camera denied closes the screen with a
        // toast, even though storage is granted.
        assertEquals(1, asked.requestCode);
        a.onRequestPermissionsResult(1, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals("请开启摄像头权限", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
