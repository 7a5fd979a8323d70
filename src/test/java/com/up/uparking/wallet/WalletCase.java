package com.up.uparking.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.up.uparking.AppTest;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the wallet, bill and monthly-rent tests share: a user's taps, the screens they start, the backend's data. */
abstract class WalletCase extends AppTest {
    static final String PHONE = "13800000010";

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** Taps the button with this text on the dialog shown last. */
    static void tapDialog(String button) {
        Dialog d = ShadowDialog.getLatestDialog();
        tap(findText(d.getWindow().getDecorView(), button));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void waitToast(String text) {
        waitFor("toast " + text, () -> text.equals(toast()));
    }

    /** Waits until this screen has started another one, which must be of class cls. */
    static Intent started(Activity from, Class<?> cls) {
        waitFor("a screen started from " + from.getClass().getSimpleName(),
                () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    static Store.User user() {
        return backend.store.userByPhone(PHONE);
    }

    /** The user's car enters lot L001 (天府广场), stays this long and leaves: the exit leaves an unpaid bill. */
    static Store.Bill parkedBill(String car, long seconds) {
        Store.Car c = new Store.Car();
        c.id = backend.store.id("V");
        c.userId = user().id;
        c.number = car;
        backend.store.cars.add(c);
        stub("/stub/gate/in", "parkGateId", "G0011", "carNum", car);
        stub("/stub/clock", "advance", "" + seconds);
        String billId = stub("/stub/gate/out", "parkGateId", "G0012", "carNum", car).path("context").path("billId").asText();
        Store.Bill b = backend.store.bills.get(billId);
        assertNotNull(b);
        return b;
    }
}
