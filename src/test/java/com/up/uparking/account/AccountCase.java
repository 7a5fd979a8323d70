package com.up.uparking.account;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.up.common.utils.encrypt.Md5Util;
import com.up.uparking.AppTest;
import com.up.uparking.config.NetRequestURL;
import com.up.uparking.ui.activity.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the account tests share: taps as a user makes them, the screens a tap starts, the last toast. */
abstract class AccountCase extends AppTest {

    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** A tap on the dialog's button that shows this text. */
    static void tap(Dialog d, String text) {
        tap(findText(d.getWindow().getDecorView(), text));
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The next screen the app started (waiting for the server's answer if need be). */
    static Intent started() {
        Intent[] found = new Intent[1];
        waitFor("a started screen", () -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Starts the screen that the intent names, as the system would. */
    static <T extends Activity> T open(Intent intent, Class<T> expected) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    static void waitToast(String text) {
        try {
            waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            assertEquals("the latest toast", text, ShadowToast.getTextOfLatestToast());
        }
    }

    /** A registered user with this password (as the app sends it), not signed in on this device. */
    static Store.User user(String phone, String pwd) {
        Store.User u = backend.store.userByPhone(phone);
        if (u == null) {
            u = backend.store.newUser(phone);
        }
        u.password = Md5Util.encryptTwice(pwd, NetRequestURL.md5Key);
        return u;
    }

    /** The home screen the account screens are opened from (some of them reach it through HomeActivity.getInstance). */
    static HomeActivity home() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        app.getSharedPreferences("parkTip", Context.MODE_PRIVATE).edit().putBoolean("isShow", false).commit();
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }
}
