/*
 * Covers the About screen and the update flow: About shows contact info from backend.store.about,
 * calls the hotline depending on CALL_PHONE, and compares the app's version with the answer
 * stubbed at /stub/version. When a newer version exists, the dialog enqueues a DownloadManager
 * request whose id is kept in the "update" preferences; progress is seen after change
 * notifications on the downloads URI, and an ACTION_DOWNLOAD_COMPLETE broadcast for that id leads
 * to an install intent through the file provider. HomeActivity runs the same check, forces the
 * update below the minimum version and records the day so the check runs once a day.
 */
package com.up.uparking.startup;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.up.common.utils.date.DateUtil;
import com.up.uparking.R;
import com.up.uparking.ui.activity.AboutActivity;
import com.up.uparking.ui.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About us (contact info, hotline) and the version check with the in-app update. */
public class AboutUpdateTest extends StartupCase {
    /**
     * Notifying changes on this URI is how the test makes the dialog see the download's new
     * status.
     */
    private static final Uri DOWNLOADS = Uri.parse("content://downloads/my_downloads");

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Returns only once the update line is visible and non-empty, so callers know the version
     * check has answered.
     */
    private static AboutActivity about() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView update = a.findViewById(R.id.txt_update);
        waitFor("the version check", () -> update.getVisibility() == View.VISIBLE && update.getText().length() > 0);
        return a;
    }

    @Test
    public void aboutShowsServerContactsAndCallsTheHotline() {
        Application app = RuntimeEnvironment.getApplication();
        AboutActivity a = about();
        TextView phone = a.findViewById(R.id.txt_phone);
        // The phone text is awaited because it comes from the server as about[0]; email and web
        // address are read after it.
        waitFor("the contact info", () -> phone.getText().toString().equals(backend.store.about[0]));
        assertEquals(backend.store.about[1], ((TextView) a.findViewById(R.id.txt_email)).getText().toString());
        assertEquals(backend.store.about[2], ((TextView) a.findViewById(R.id.txt_network)).getText().toString());
        assertEquals("已是最新版本!", ((TextView) a.findViewById(R.id.txt_update)).getText().toString());

        tap(phone);                                          // refused: no call
        ShadowActivity.PermissionsRequest ask = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, ask.requestedPermissions[0]);
        // The denial is fed into the activity by hand, as the system's answer would be.
        a.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("电话权限被拒绝~", ShadowToast.getTextOfLatestToast());
        assertFalse(Intent.ACTION_CALL.equals(shadowOf(a).getNextStartedActivity().getAction()));  // the system's question
        // Nothing else was started after the permission request.
        assertNull(shadowOf(a).getNextStartedActivity());

        // Once granted, the second tap calls at once with tel: plus about[0].
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(phone);
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + backend.store.about[0], call.getDataString());

        tap(a.findViewById(R.id.ry_ver));                    // no newer version: no dialog
        assertEquals("已是最新版本!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aboutUpdateDownloadsAndInstallsThroughTheFileProvider() {
        Application app = RuntimeEnvironment.getApplication();
        // versionNum 1.1.0 is newer than the installed app, while versionMinNum 1.0.0 does not
        // exceed it, so the update is optional and the cancel button shows.
        String apk = backend.baseUrl() + "/apk/uparking-1.1.0.apk";
        stub("/stub/version", "versionNum", "1.1.0", "versionMinNum", "1.0.0", "versionDescription", "修复问题",
                "versionDownloadUrl", apk);
        AboutActivity a = about();
        assertEquals("发现新版本", ((TextView) a.findViewById(R.id.txt_update)).getText().toString());
        tap(a.findViewById(R.id.ry_ver));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("新版本:1.1.0", text(d, R.id.tv_title));
        assertEquals("修复问题", text(d, R.id.tv_msg));
        assertEquals(View.VISIBLE, d.findViewById(R.id.but_cancel).getVisibility());

        tap(d.findViewById(R.id.but_upApp));
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager sdm = shadowOf(dm);
        // The dialog saves the enqueued id under "id" in the "update" preferences; the default -1
        // would find no request.
        long id = app.getSharedPreferences("update", Context.MODE_PRIVATE).getLong("id", -1);
        DownloadManager.Request req = sdm.getRequest(id);
        assertEquals(apk, shadowOf(req).getUri().toString());
        // The request title ends with the offered version number.
        assertEquals("停车1.1.0", shadowOf(req).getTitle().toString());

        // the system's download manager reports progress, then the end
        shadowOf(req).setStatus(DownloadManager.STATUS_RUNNING);
        shadowOf(req).setTotalSize(10485760);
        shadowOf(req).setBytesSoFar(1572864);
        app.getContentResolver().notifyChange(DOWNLOADS, null);
        // (the host's download cursor answers sizes only through getLong, so the sizes read 0 here)
        waitFor("the progress", () -> d.findViewById(R.id.progress_layout).getVisibility() == View.VISIBLE);
        // Only the shape is checked, digits and dots in megabytes; 1572864 of 10485760 bytes would
        // amount to 1.5 and 10 megabytes.
        assertTrue(text(d, R.id.download_progress_text).matches("[0-9.]+MB/[0-9.]+MB"));
        // The button row is hidden while the download runs.
        assertEquals(View.GONE, d.findViewById(R.id.layout_rl).getVisibility());
        shadowOf(req).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.getContentResolver().notifyChange(DOWNLOADS, null);
        // A successful status closes the dialog.
        waitFor("the dialog to close", () -> !d.isShowing());

        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(app.getPackageName())
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));    // another app's download: nothing
        // Idling the main looper delivers the broadcast before the check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(app.getPackageName())
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The install is started from the application, not from the closed dialog's activity.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A content URI from the app's file provider, with read permission granted, lets the
        // installer open the downloaded package.
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.up.uparking.fileProvider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/install.apk"));
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void aboutOffersAVersionWithAFourthNumber() {
        stub("/stub/version", "versionNum", "1.0.0.1", "versionMinNum", "1.0.0.1", "versionDescription", "修复问题",
                "versionDownloadUrl", backend.baseUrl() + "/apk/uparking-1.0.0.1.apk");
        AboutActivity a = about();
        assertEquals("发现新版本", ((TextView) a.findViewById(R.id.txt_update)).getText().toString());
        tap(a.findViewById(R.id.ry_ver));
        assertEquals(View.INVISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.but_cancel).getVisibility());
    }

    @Test
    public void homeForcesAnUpdateBelowTheMinimumOnceADay() {
        Application app = RuntimeEnvironment.getApplication();
        // Sets parkTip's isShow to false before Home starts, so the dialog awaited below is the
        // update one.
        app.getSharedPreferences("parkTip", Context.MODE_PRIVATE).edit().putBoolean("isShow", false).commit();
        stub("/stub/version", "versionNum", "1.2.0", "versionMinNum", "1.1.0", "versionDescription", "必须更新",
                "versionDownloadUrl", backend.baseUrl() + "/apk/uparking-1.2.0.apk");
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Waits for a dialog that has the update button, not merely for any dialog.
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.but_upApp) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("新版本:1.2.0", text(d, R.id.tv_title));
        assertEquals(View.INVISIBLE, d.findViewById(R.id.but_cancel).getVisibility());
        // Below the minimum the dialog has no cancel button and cannot be cancelled.
        assertFalse(shadowOf(d).isCancelable());
        // Home records today's date under "today" in the "day" preferences; a later start on the
        // same date skips the check.
        assertEquals(DateUtil.getDate(), app.getSharedPreferences("day", Context.MODE_PRIVATE).getString("today", ""));

        d.dismiss();
        Robolectric.buildActivity(HomeActivity.class).setup();   // same day: no second check
        // After the second start settles, the latest dialog is still the same object, so no new
        // update dialog appeared.
        settle();
        assertSame(d, ShadowDialog.getLatestDialog());
    }
}
