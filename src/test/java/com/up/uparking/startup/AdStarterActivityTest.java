/*
 * Follows a later launch with an advert: isFirstIn false and a saved advert_url make
 * WelcomeActivity finish and start AdStarterActivity with that URL as pic_url. The splash opens
 * Home either when its timer view is tapped or when its timer runs out, and the test checks both
 * ways, including that a skip followed by the timer's end starts Home only once.
 */
package com.up.uparking.startup;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.up.uparking.R;
import com.up.uparking.ui.activity.AdStarterActivity;
import com.up.uparking.ui.activity.HomeActivity;
import com.up.uparking.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A later launch with an advert: Welcome, the advert splash, then Home once. */
public class AdStarterActivityTest extends StartupCase {

    @Test
    public void laterRunShowsTheAdvertThenOpensHomeOnce() {
        // The stubbed advert answers with the same URL that was saved, so the two agree.
        String pic = backend.baseUrl() + "/fdfs/files/ad.png";
        stub("/stub/advert", "picpath", pic);
        RuntimeEnvironment.getApplication().getSharedPreferences("isFirstIn", Context.MODE_PRIVATE).edit()
                .putBoolean("isFirstIn", false).putString("advert_url", pic).commit();   // fetched on the last launch
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor("leaving the welcome screen", welcome::isFinishing);
        // The splash is later built from this very intent, so it gets the same pic_url.
        Intent splash = started(welcome, AdStarterActivity.class);
        assertEquals(pic, splash.getStringExtra("pic_url"));

        AdStarterActivity ad = Robolectric.buildActivity(AdStarterActivity.class, splash).setup().get();
        tap(ad.findViewById(R.id.timerView));                                // skip
        started(ad, HomeActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));  // the splash's timer runs out too
        // No second start after the skipped splash's timer has run out, so Home is opened once.
        assertNull(shadowOf(ad).getNextStartedActivity());

        // A fresh splash from the same intent checks the other way, where no tap is made.
        AdStarterActivity waited = Robolectric.buildActivity(AdStarterActivity.class, splash).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));  // no tap: the timer opens Home
        started(waited, HomeActivity.class);
    }
}
