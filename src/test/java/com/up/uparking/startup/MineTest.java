/*
 * Checks the personal screen: the summary it loads from the backend, where each row leads when
 * signed in, signed out or offline, and the reload after the summary is marked changed. Tests set
 * backend state first, through the store or stub calls, then build MineActivity and wait for its
 * asynchronous load before reading its text views. Each tap is followed by started(), which takes
 * the next queued start, so taps and checks must stay paired one to one.
 */
package com.up.uparking.startup;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.up.common.utils.app.MiniApp;
import com.up.uparking.R;
import com.up.uparking.bll.user.bean.WXShareData;
import com.up.uparking.config.NetRequestURL;
import com.up.uparking.ui.activity.AboutActivity;
import com.up.uparking.ui.activity.CarListActivity;
import com.up.uparking.ui.activity.CarportListActivity;
import com.up.uparking.ui.activity.CheckPhoneNumActivity;
import com.up.uparking.ui.activity.IncomeDetailActivity;
import com.up.uparking.ui.activity.MineActivity;
import com.up.uparking.ui.activity.MonthlyRentActivity;
import com.up.uparking.ui.activity.MyCouponsListActivity;
import com.up.uparking.ui.activity.MyInfoActivity;
import com.up.uparking.ui.activity.PackageActivity;
import com.up.uparking.ui.activity.ParkHisActivity;
import com.up.uparking.ui.activity.PosterActivity;
import com.up.uparking.ui.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "我的": the summary from the server and where its rows lead. */
public class MineTest extends StartupCase {
    private static final String PHONE = "13800000082";

    /**
     * Reads the current text of a TextView on the screen.
     */
    private static String text(MineActivity m, int id) {
        return ((TextView) m.findViewById(id)).getText().toString();
    }

    @Test
    public void mineShowsTheSummaryAndOpensItsRows() {
        login(PHONE);
        // The balance is kept in hundredths, so 1250 shows as 12.50.
        backend.store.userByPhone(PHONE).balance = 1250;
        // Grants a coupon for this phone before the screen loads, so the count below includes it.
        stub("/stub/coupon/grant", "phone", PHONE);
        ActivityController<MineActivity> c = Robolectric.buildActivity(MineActivity.class).setup();
        MineActivity m = c.get();
        waitFor("the summary", () -> text(m, R.id.txt_yuevalue).equals("12.50"));
        assertEquals(PHONE, text(m, R.id.txt_nickname));         // no nickname yet: the phone stands in
        // The expected count comes from the store itself: every coupon whose userId matches this
        // user.
        String coupons = backend.store.coupons.stream().filter(x -> x.userId.equals(backend.store.userByPhone(PHONE).id))
                .count() + "";                                        // with the one a new user gets
        assertEquals(coupons, text(m, R.id.txt_youhuivalue));

        tap(m.findViewById(R.id.ry_balance));
        // The wallet receives the same figures the summary shows, passed as strings.
        Intent wallet = started(m, PackageActivity.class);
        assertEquals("12.50", wallet.getStringExtra("cash"));
        assertEquals(coupons, wallet.getStringExtra("coupons"));
        assertEquals(PHONE, wallet.getStringExtra("phoneNum"));

        tap(m.findViewById(R.id.ry_share));
        Intent invite = started(m, PosterActivity.class);
        // The invite page URL ends with the user's phone, and so does the registration link in the
        // share data.
        assertEquals(NetRequestURL.invitationUrl + PHONE, invite.getStringExtra("path"));
        assertTrue(invite.getBooleanExtra("isShare", false));
        WXShareData share = (WXShareData) invite.getSerializableExtra("shareInfo");
        assertEquals(1, share.getType());
        assertEquals(NetRequestURL.registrationUrl + PHONE, share.getUrlPath());

        // rows and screens are paired by index, so rows[i] must start screens[i]. Both arrays have
        // nine entries and their order matters.
        int[] rows = {R.id.layout_top_right, R.id.ry_record, R.id.ry_carinfo, R.id.ry_rent, R.id.img_portrait,
                R.id.ry_carport, R.id.ry_income, R.id.ry_coupons, R.id.ry_about};
        Class<?>[] screens = {SettingActivity.class, ParkHisActivity.class, CarListActivity.class, MonthlyRentActivity.class,
                MyInfoActivity.class, CarportListActivity.class, IncomeDetailActivity.class, MyCouponsListActivity.class,
                AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tap(m.findViewById(rows[i]));
            started(m, screens[i]);
        }

        // a recharge elsewhere marks the summary changed: it is fetched again on return
        backend.store.userByPhone(PHONE).balance = 2250;
        // Without this flag a plain resume would not fetch again. With it, 2250 must then show as
        // 22.50.
        MiniApp.setSummaryChanged(true);
        c.pause().resume();
        waitFor("the new balance", () -> text(m, R.id.txt_yuevalue).equals("22.50"));
    }

    @Test
    public void signedOutRowsAskForThePhoneFirst() {
        MineActivity m = Robolectric.buildActivity(MineActivity.class).setup().get();
        // Each of these rows, tapped while signed out, opens the phone check first.
        int[] gated = {R.id.ry_record, R.id.ry_carinfo, R.id.txt_nickname, R.id.ry_carport, R.id.ry_income,
                R.id.ry_coupons, R.id.ry_balance, R.id.ry_share};
        for (int row : gated) {
            tap(m.findViewById(row));
            started(m, CheckPhoneNumActivity.class);
        }
        // The monthly rent row opens its screen even when signed out.
        tap(m.findViewById(R.id.ry_rent));
        started(m, MonthlyRentActivity.class);
    }

    @Test
    public void offlineRowsSayTheNetworkIsDown() {
        login(PHONE);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the screen sees that there is no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        String down = RuntimeEnvironment.getApplication().getString(R.string.NET_ERROR);
        MineActivity m = Robolectric.buildActivity(MineActivity.class).setup().get();
        // The summary load at start already fails with the network error toast.
        assertEquals(down, ShadowToast.getTextOfLatestToast());
        for (int row : new int[]{R.id.ry_record, R.id.ry_carinfo, R.id.img_portrait, R.id.ry_about, R.id.ry_share}) {
            // Clearing toasts first makes each check about the tap just made.
            ShadowToast.reset();
            tap(m.findViewById(row));
            assertEquals(down, ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(m).getNextStartedActivity());
        }
        tap(m.findViewById(R.id.ry_carport));                // token only
        started(m, CarportListActivity.class);

        // The common address row on Settings applies the same network check.
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(s.findViewById(R.id.ry_commonaddr));
        assertEquals(down, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(s).getNextStartedActivity());
    }
}
