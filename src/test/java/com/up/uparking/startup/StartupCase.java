package com.up.uparking.startup;

import android.app.Activity;
import android.content.Intent;

import com.up.uparking.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the start-up tests. */
public abstract class StartupCase extends AppTest {

    /** The next screen this one started, which must be of class cls. */
    static Intent started(Activity from, Class<?> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, expected " + cls.getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }
}
