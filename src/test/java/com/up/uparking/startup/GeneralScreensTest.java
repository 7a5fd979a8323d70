/*
 * Checks, through Robolectric, that several standalone screens draw their content, start the right
 * next screen and finish on the back control. Each test builds its activity fully with setup(),
 * drives it with taps and dispatched key events, and reads the outcome from shadows: the queue of
 * started activities, the last URL a WebView loaded, and the latest dialog. The poster tests use
 * the intent built by poster(), whose path and title extras are the same pair the settings screen
 * passes when it opens a protocol page. The park-tip test depends on the order Home, tip, Home,
 * because the tip writes a preference that the second Home reads.
 */
package com.up.uparking.startup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.up.common.utils.app.MiniApp;
import com.up.uparking.R;
import com.up.uparking.config.NetRequestURL;
import com.up.uparking.ui.activity.AdListActivity;
import com.up.uparking.ui.activity.CheckPhoneNumActivity;
import com.up.uparking.ui.activity.CommonAddrListActivity;
import com.up.uparking.ui.activity.CustomServiceActivity;
import com.up.uparking.ui.activity.HomeActivity;
import com.up.uparking.ui.activity.LeftRightActivity;
import com.up.uparking.ui.activity.ParkTipActivity;
import com.up.uparking.ui.activity.PosterActivity;
import com.up.uparking.ui.activity.SettingActivity;
import com.up.uparking.ui.activity.ShareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AdList, Poster, Setting, ParkTip and the screens nothing starts (Share, LeftRight, CustomService). */
public class GeneralScreensTest extends StartupCase {

    /**
     * Builds the intent PosterActivity reads: path is the URL to load and title is the header
     * text. An empty path is accepted and leads to the error page.
     */
    private static Intent poster(String path, String title) {
        return new Intent(RuntimeEnvironment.getApplication(), PosterActivity.class)
                .putExtra("path", path).putExtra("title", title);
    }

    @Test
    public void adListStacksTheBundledAdverts() {
        AdListActivity ads = Robolectric.buildActivity(AdListActivity.class).setup().get();
        assertEquals("天府手机银行", ((TextView) ads.findViewById(R.id.tv_title)).getText().toString());
        LinearLayout list = ads.findViewById(R.id.ly_container);
        // There are eleven rows of bundled adverts, and the last one, at index 10, is stretched to
        // the full device height. The check that the height is positive keeps that comparison from
        // passing on two zeros.
        assertEquals(11, list.getChildCount());
        assertTrue(MiniApp.getDeviceHeight() > 0);
        assertEquals(MiniApp.getDeviceHeight(), list.getChildAt(10).getLayoutParams().height);
        // The top-left header area acts as back and finishes the screen.
        tap(ads.findViewById(R.id.layout_top_left));
        assertTrue(ads.isFinishing());
    }

    @Test
    public void posterShowsThePageKeepsLinksInsideAndClosesOnCloseLink() {
        PosterActivity p = Robolectric.buildActivity(PosterActivity.class, poster(NetRequestURL.userProtocol, "用户协议"))
                .setup().get();
        WebView web = p.findViewById(R.id.web);
        ShadowWebView sw = shadowOf(web);
        assertEquals(NetRequestURL.userProtocol, sw.getLastLoadedUrl());
        assertEquals("用户协议", ((TextView) p.findViewById(R.id.tv_title)).getText().toString());
        // The right header slot is hidden for a plain page.
        assertEquals(View.INVISIBLE, p.findViewById(R.id.layout_top_right).getVisibility());
        sw.pushEntryToHistory(NetRequestURL.userProtocol);  // the engine has shown the page

        // Links the page follows go through this client. Returning true means the screen loaded
        // the link in its own WebView instead of handing it out, which the last loaded URL then
        // confirms.
        WebViewClient client = sw.getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, NetRequestURL.privateProtocol));
        assertEquals(NetRequestURL.privateProtocol, sw.getLastLoadedUrl());
        sw.pushEntryToHistory(NetRequestURL.privateProtocol);
        tap(p.findViewById(R.id.layout_top_left));          // back walks the page history first
        assertFalse(p.isFinishing());
        // The back tap used up one history entry, so one is pushed again to give the Back key a
        // page to return to. The down and up events both go through dispatchKeyEvent, as a real
        // key press would.
        sw.pushEntryToHistory(NetRequestURL.privateProtocol);
        p.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));  // so does the Back key
        p.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(p.isFinishing());
        // The close page is not shown; loading it ends the screen instead.
        client.shouldOverrideUrlLoading(web, NetRequestURL.HTMLURL + "/doc/close.html");
        assertTrue(p.isFinishing());
    }

    @Test
    public void posterFallsBackToTheErrorPage() {
        // This bundled asset page is shown whenever there is nothing to load or loading fails.
        String error = "file:///android_asset/error/error.html";
        PosterActivity empty = Robolectric.buildActivity(PosterActivity.class, poster("", "优趴通知")).setup().get();
        assertEquals(error, shadowOf((WebView) empty.findViewById(R.id.web)).getLastLoadedUrl());

        PosterActivity p = Robolectric.buildActivity(PosterActivity.class, poster(NetRequestURL.chargeProtocol, "充值协议"))
                .setup().get();
        WebView web = p.findViewById(R.id.web);
        // Code -2 is WebViewClient.ERROR_HOST_LOOKUP, and the error swaps in the bundled error
        // page.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", NetRequestURL.chargeProtocol);
        assertEquals(error, shadowOf(web).getLastLoadedUrl());
        // Two back taps are made here before the screen is checked as finishing.
        tap(p.findViewById(R.id.layout_top_left));
        tap(p.findViewById(R.id.layout_top_left));
        assertTrue(p.isFinishing());
    }

    @Test
    public void posterAnswersTheFileFieldWhenThePictureDialogIsClosed() {
        PosterActivity p = Robolectric.buildActivity(PosterActivity.class, poster(NetRequestURL.chargeProtocol, "充值协议"))
                .setup().get();
        WebView web = p.findViewById(R.id.web);
        List<Uri[]> answers = new ArrayList<Uri[]>();
        // The callback records each answer it receives. Returning true tells the WebView that the
        // screen took over the file request and will answer it later.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, null));
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_top).performClick();   // closed without a choice
        // The answer is posted to the main looper, so the looper is run before the answers are
        // counted.
        ShadowLooper.idleMainLooper();
        assertEquals(1, answers.size());
        // A single null answer releases the page's file field with no file, which a WebView needs
        // before it can ask again.
        assertNull(answers.get(0));
    }

    @Test
    public void settingOpensProtocolsAndCommonAddresses() {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(s.findViewById(R.id.ry_userprotocol));
        // started() takes the next queued start, so each tap below has to be checked in turn, or
        // its intent would be read by the following check.
        Intent page = started(s, PosterActivity.class);
        assertEquals("用户协议", page.getStringExtra("title"));
        assertEquals(NetRequestURL.userProtocol, page.getStringExtra("path"));
        tap(s.findViewById(R.id.ry_chargeprotocol));
        assertEquals(NetRequestURL.chargeProtocol, started(s, PosterActivity.class).getStringExtra("path"));

        tap(s.findViewById(R.id.ry_commonaddr));             // signed out: phone check first
        // The same row, tapped after login, reaches the address list.
        started(s, CheckPhoneNumActivity.class);
        login("13800000081");
        tap(s.findViewById(R.id.ry_commonaddr));
        started(s, CommonAddrListActivity.class);
    }

    @Test
    public void parkTipShowsTwoPagesOnceThenHomeNoLongerStartsIt() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        boolean tipStarted = false;                                  // signed out, Home may also start the register guide
        // Drains every start Home made, because the tip may not be first in the queue. A null
        // component marks an implicit intent, which cannot be the tip.
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
            tipStarted |= next.getComponent() != null && next.getComponent().getClassName().equals(ParkTipActivity.class.getName());
        }
        assertTrue(tipStarted);
        ParkTipActivity tip = Robolectric.buildActivity(ParkTipActivity.class).setup().get();
        View img = tip.findViewById(R.id.img_tip);
        // The page on display is read from the resource id the background drawable was created
        // from.
        assertEquals(R.drawable.u_parktip_1, shadowOf(img.getBackground()).getCreatedFromResId());
        tap(img);
        assertEquals(R.drawable.u_parktip_2, shadowOf(img.getBackground()).getCreatedFromResId());
        assertFalse(tip.isFinishing());
        tap(img);
        assertTrue(tip.isFinishing());
        // getBoolean defaults to true here, so false means the tip wrote isShow itself when it
        // closed.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("parkTip", Context.MODE_PRIVATE)
                .getBoolean("isShow", true));

        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent next;
        // The second Home finds isShow false, and none of its starts may be the tip.
        while ((next = shadowOf(again).getNextStartedActivity()) != null) {
            assertTrue(next.getComponent() == null || !next.getComponent().getClassName().equals(ParkTipActivity.class.getName()));
        }
    }

    @Test
    public void unlinkedScreensShowTheirContent() {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        assertEquals("邀请好友", ((TextView) share.findViewById(R.id.tv_title)).getText().toString());
        // Clicks the view directly with performClick rather than going through tap.
        share.findViewById(R.id.layout_top_left).performClick();
        assertTrue(share.isFinishing());

        CustomServiceActivity cs = Robolectric.buildActivity(CustomServiceActivity.class).setup().get();
        assertEquals("客服中心", ((TextView) cs.findViewById(R.id.tv_title)).getText().toString());
        tap(cs.findViewById(R.id.layout_top_left));
        assertTrue(cs.isFinishing());

        LeftRightActivity lr = Robolectric.buildActivity(LeftRightActivity.class).setup().get();
        ViewPager pager = lr.findViewById(R.id.viewPager);
        // The pager holds three pages.
        assertEquals(3, pager.getAdapter().getCount());
    }
}
