/*
 * Drives the push flow and the login session through the home screen. push() sends push messages
 * and notification taps as package-restricted broadcasts, then idles the main looper so the
 * receiver has run before anything is checked. home() prepares a user who will not see the park
 * tips and already has the phone state permission, builds HomeActivity and empties its started
 * queue, so later started() calls see only what a test step caused. Session tests move backend
 * state with stub calls, such as advancing its clock or expiring a token, and then wait for the
 * app to react.
 */
package com.up.uparking.startup;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushConstants;
import com.up.common.utils.http.HttpUtil;
import com.up.uparking.R;
import com.up.uparking.ui.activity.CheckPhoneNumActivity;
import com.up.uparking.ui.activity.HomeActivity;
import com.up.uparking.ui.activity.MineActivity;
import com.up.uparking.ui.activity.MyCouponsListActivity;
import com.up.uparking.ui.activity.PosterActivity;
import com.up.uparking.ui.activity.RegisterGuideActivity;
import com.up.uparking.ui.activity.ShareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push (channel id, message popup, notification routing) and the signed-in session (renewal, expiry). */
public class PushTokenTest extends StartupCase {
    private static final String PHONE = "13800000083";
    private static final String PAGE = "https://www.parkapp.example/doc/activity.htm";

    /** The home screen of a user who has seen the tips and allowed the phone state. */
    static ActivityController<HomeActivity> home() {
        // The starts made during setup are collected and then dropped.
        return home(new ArrayList<Intent>());
    }

    /** As home(), keeping in started what the start opened (the permission questions). */
    static ActivityController<HomeActivity> home(List<Intent> started) {
        Application app = RuntimeEnvironment.getApplication();
        // Setting isShow to false stops Home from starting the park tips. commit() writes at once,
        // so the setup that follows reads the new value.
        app.getSharedPreferences("parkTip", Context.MODE_PRIVATE).edit().putBoolean("isShow", false).commit();
        // The permission is granted in advance so Home does not stop at the permission question.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        // Drains the queue so the next started() check sees only new starts.
        for (Intent next; (next = shadowOf(c.get()).getNextStartedActivity()) != null; ) {
            started.add(next);
        }
        return c;
    }

    /** What the push service hands the app: a message or the tap on one of its notifications. */
    private static void push(String action, String text, String custom) {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to this app's receivers. The same text goes in as both
        // message and notification content, and custom is the JSON payload whose type and url pick
        // where it leads.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName())
                .putExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING, text)
                .putExtra(PushConstants.EXTRA_NOTIFICATION_TITLE, "优趴通知")
                .putExtra(PushConstants.EXTRA_NOTIFICATION_CONTENT, text)
                .putExtra(PushConstants.EXTRA_CUSTOM_CONTENT, custom));
        // Runs the receiver, and whatever it posts, before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void channelIdIsStoredAndUploaded() {
        Application app = RuntimeEnvironment.getApplication();
        // The channel id is bound asynchronously at start, so the test waits for it.
        waitFor("the push bind", HttpUtil::hasPushToken);
        // The stored channel id is what HttpUtil hands out as the push token.
        String channel = app.getSharedPreferences("push_service_standin", Context.MODE_PRIVATE).getString("channel_id", "");
        assertEquals(channel, HttpUtil.getPushToken(app));
        login(PHONE);
        home();
        // After login, Home uploads the channel id to the user's record.
        waitFor("the upload", () -> channel.equals(backend.store.userByPhone(PHONE).pushToken));
    }

    @Test
    public void messagePopupOpensItsPage() {
        login(PHONE);
        ShareActivity open = Robolectric.buildActivity(ShareActivity.class).setup().get();
        // Type 2 with a url means a page to show. The message arrives while another screen is
        // open.
        push(PushConstants.ACTION_MESSAGE, "周末停车五折", "{\"type\":2,\"url\":\"" + PAGE + "\"}");
        // The popup opens over the open screen instead of starting a new one.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("周末停车五折", ((TextView) d.findViewById(R.id.txt_description)).getText().toString());
        tap(d.findViewById(R.id.txt_read));
        // The read button starts the poster on that page, with the notification title.
        Intent page = started(open, PosterActivity.class);
        assertEquals(PAGE, page.getStringExtra("path"));
        assertEquals("优趴通知", page.getStringExtra("title"));

        // the page's own title replaces "优趴通知"
        PosterActivity p = Robolectric.buildActivity(PosterActivity.class, page).setup().get();
        WebView web = p.findViewById(R.id.web);
        // The chrome client receives the page title once the page reports it.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "活动中心");
        assertEquals("活动中心", ((TextView) p.findViewById(R.id.tv_title)).getText().toString());

        List<Intent> atStart = new ArrayList<Intent>();
        ActivityController<HomeActivity> h = home(atStart);         // the popup is not routed a second time
        for (Intent i : atStart) {
            assertFalse(i.toString(), i.getComponent() != null
                    && PosterActivity.class.getName().equals(i.getComponent().getClassName()));
        }
        h.pause().resume();
        // Resuming starts nothing either.
        assertEquals(null, shadowOf(h.get()).getNextStartedActivity());
    }

    @Test
    public void tappedNotificationsAreRoutedByHome() {
        Application app = RuntimeEnvironment.getApplication();
        login(PHONE);
        ActivityController<HomeActivity> h = home();
        push(PushConstants.ACTION_NOTIFICATION_CLICK, "停车券已到账", "{\"type\":1}");
        // A tapped notification first brings Home up. Its intent is then handed to the running
        // Home through newIntent, as the system would deliver it.
        Intent up = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), up.getComponent().getClassName());
        h.newIntent(up);
        // Type 1 leads to the coupon list.
        started(h.get(), MyCouponsListActivity.class);

        push(PushConstants.ACTION_NOTIFICATION_CLICK, "周末停车五折", "{\"type\":2,\"url\":\"" + PAGE + "\"}");
        h.newIntent(shadowOf(app).getNextStartedActivity());
        Intent page = started(h.get(), PosterActivity.class);
        assertEquals(PAGE, page.getStringExtra("path"));
        // Each getBooleanExtra default is the opposite of the expected value, so these checks pass
        // only if the extras are set: true for refreshing the title and false for sharing.
        assertTrue(page.getBooleanExtra("isRefreshTitle", false));
        assertFalse(page.getBooleanExtra("isShare", true));
        h.pause().resume();                                          // routed once only
        assertEquals(null, shadowOf(h.get()).getNextStartedActivity());
    }

    @Test
    public void homeRenewsTheTokenAndSignsOutWhenItExpired() {
        String token = login(PHONE);
        // This is the server-side expiry of the token issued at login.
        long issued = backend.store.tokenExpiry.get(token);
        // Advances the backend clock by 86400 so the token is due for renewal when Home starts.
        stub("/stub/clock", "advance", "86400");
        ActivityController<HomeActivity> h = home();
        waitFor("the renewal", () -> backend.store.tokenExpiry.get(token) > issued);
        // Waits for the toast of Home's first load so the later checks do not race it.
        waitFor("the home's first load", () -> ShadowToast.showedToast("停车状态已更新"));

        // Invalidates the token on the server, so the next request after resume gets the expired
        // answer.
        stub("/stub/token/expire", "token", token);
        h.pause().resume();
        View prompt = h.get().findViewById(R.id.tv_registerPrompt);
        // Signing out shows the register prompt and drops the stored token.
        waitFor("the sign-out", () -> prompt.getVisibility() == View.VISIBLE && !HttpUtil.hasHttpToken());
        assertEquals("登录状态已失效,请重新登录!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExpiredLoginLeadsToTheRegisterGuide() {
        String token = login(PHONE);
        HomeActivity h = home().get();
        waitFor("the home's first load", () -> ShadowToast.showedToast("停车状态已更新"));
        stub("/stub/token/expire", "token", token);
        // Here it is Mine's summary request that meets the expired token.
        MineActivity m = Robolectric.buildActivity(MineActivity.class).setup().get();
        waitFor("the token to be dropped", () -> !HttpUtil.hasHttpToken());
        assertTrue(ShadowToast.showedToast("登录状态已失效,请重新登录!"));
        // Home reacts to the expiry by starting the register guide.
        started(h, RegisterGuideActivity.class);
        // Lets the remaining requests finish. They may queue more starts of the guide, which the
        // loop below drains.
        settle();
        while (shadowOf(h).getNextStartedActivity() != null) {
            // other requests that met the expired token lead to the same guide
        }
        // With the token gone, the balance row asks for the phone again.
        tap(m.findViewById(R.id.ry_balance));
        started(m, CheckPhoneNumActivity.class);
    }
}
