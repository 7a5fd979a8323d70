/*
 * Runs as one Robolectric test that walks the app from its welcome screen and prints every
 * screen's visible texts. It builds WelcomeActivity, waits for the first dialog and taps its "同意"
 * button, then follows the started intents, building each activity they name. The walk stops at
 * HomeActivity, after five steps, or when a screen starts nothing and has no timerView to tap.
 * Texts are gathered by a depth-first walk over visible views, using the shared backend and
 * waitFor from AppTest.
 */
package com.up.uparking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up.uparking.ui.activity.HomeActivity;
import com.up.uparking.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's launcher, not a test of a job: `mvn test -Dtest=AppLauncher` starts the backend stand-in, launches
 * the manifest's LAUNCHER activity under Robolectric, agrees to the first-run dialog and goes on screen by screen
 * to HomeActivity, printing what each screen shows.
 */
public class AppLauncher extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in: " + backend.baseUrl());
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        print(screen);
        waitFor("the agreement dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("[dialog] " + texts(dialog.getWindow().getDecorView()));
        findText(dialog.getWindow().getDecorView(), "同意").performClick();
        // The five-step bound keeps a screen that keeps restarting from looping forever. Each pass
        // either taps timerView on the current screen, prints an intent that names no component,
        // or opens the next screen.
        for (int step = 0; step < 5; step++) {
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                View skip = screen.findViewById(R.id.timerView);
                if (skip == null) {
                    break;
                }
                skip.performClick();
                continue;
            }
            // An intent without a component names no class to build, so it is only printed. The
            // loop then takes the same screen's next started intent.
            if (next.getComponent() == null) {
                System.out.println("[" + screen.getClass().getSimpleName() + " asks the system] " + next);
                continue;
            }
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(cls, next).setup().get();
            long shown = System.currentTimeMillis();
            // The new screen gets a fixed two seconds of looper idling, so answers and timers can
            // fill in its texts before they are printed.
            waitFor(cls.getSimpleName(), () -> System.currentTimeMillis() - shown > 2000);
            print(screen);
            if (screen instanceof HomeActivity) {
                break;
            }
        }
    }

    private static void print(Activity screen) {
        System.out.println("[" + screen.getClass().getSimpleName() + "] "
                + texts(screen.getWindow().getDecorView()));
    }

    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString().trim();
    }

    private static void collect(View v, StringBuilder sb) {
        // A hidden view cuts off its whole subtree, so texts under an invisible group are left
        // out. Each non-empty text is followed by " | ", and texts trims the trailing space.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append(" | ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
