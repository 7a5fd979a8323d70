package com.up.uparking.startup;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.up.uparking.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the start-up tests. */
public abstract class StartupCase extends AppTest {
    private static long lastTap;

    /** A user's tap: the app drops a second tap within 500 ms (CheckUtil.isFastDoubleClick). */
    static void tap(View v) {
        long wait = lastTap + 520 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        lastTap = System.currentTimeMillis();
        v.performClick();
    }

    /** The next screen this one started, which must be of class cls. */
    static Intent started(Activity from, Class<?> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, expected " + cls.getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }
}
