/*
 * Checks the two ways the welcome screen leaves. On a first run it shows AgreementDialog, and
 * tapping "同意" starts GuidanceActivity. On a later run, with the backend holding an empty advert
 * picture, it finishes into HomeActivity without showing any dialog.
 */
package com.up.uparking;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.up.uparking.ui.activity.GuidanceActivity;
import com.up.uparking.ui.activity.HomeActivity;
import com.up.uparking.ui.activity.WelcomeActivity;
import com.up.uparking.ui.dialog.AgreementDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeActivityTest extends AppTest {

    @Test
    public void firstRunAgreementLeadsToGuidance() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The dialog may appear only after setup returns, so the main looper is idled until it
        // shows instead of being read at once.
        waitFor("agreement dialog", () -> ShadowDialog.getLatestDialog() instanceof AgreementDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        findText(dialog.getWindow().getDecorView(), "同意").performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(GuidanceActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void laterRunWithoutAdvertGoesHome() {
        // Both the advert picture and the isFirstIn flag are set before the screen is built, so
        // its startup already sees a later run.
        backend.store.advertPic = "";
        RuntimeEnvironment.getApplication().getSharedPreferences("isFirstIn", Context.MODE_PRIVATE)
                .edit().putBoolean("isFirstIn", false).commit();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The looper is idled until the screen finishes, and only then is the started intent read.
        // Reading it earlier could find no intent yet.
        waitFor("leaving the welcome screen", welcome::isFinishing);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ShadowDialog.getLatestDialog() == null);
    }
}
