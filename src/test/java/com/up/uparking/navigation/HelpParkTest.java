package com.up.uparking.navigation;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.up.uparking.R;
import com.up.uparking.bll.parking.bean.ParkingLotNavigationInfo;
import com.up.uparking.ui.activity.HelpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Spot-sharing help: my spot (m) for the hours I am away, against a spot near where I need one (r). */
public class HelpParkTest extends AreaTest {
    static final String ME = "13800000001", PARTNER = "13800000002";

    Activity screen;
    /** The help views: the screen, or on the home screen the help tab (the other tabs reuse some ids). */
    View root;

    View view(int id) {
        return root.findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    boolean shown(int id) {
        return view(id).isShown();
    }

    /** The place picker's answer for a request code of this screen. */
    void place(int button, String address, double lat, double lon) {
        tap(view(button));
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra("parkAddress", address).putExtra("parkLat", lat).putExtra("parkLon", lon));
    }

    /** Fills and sends the form: my spot free 8:00~18:00 每天, a spot wanted at 春熙路 9:00~17:00 工作日. */
    void publish() {
        place(R.id.img_mSelectPlace, "青羊小区车位", 30.6600, 104.0600);
        pick(view(R.id.txt_mStartPeriod), 7);
        pick(view(R.id.txt_mEndPeriod), 17);
        pick(view(R.id.txt_mDatePeriod), 2);
        place(R.id.img_uSelectPlace, "春熙路", 30.6575, 104.0780);
        pick(view(R.id.txt_uStartPeriod), 8);
        pick(view(R.id.txt_uEndPeriod), 16);
        pick(view(R.id.txt_uDatePeriod), 0);
        tap(view(R.id.btn_commit));
        waitFor("the request published", () -> "车位已发布,系统匹配中~".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("waiting for a match", () -> shown(R.id.ry_waitMatch));
    }

    /** The partner offers his spot by 春熙路 8:00~20:00 每天 and wants one near mine. */
    static String partnerPublishes() {
        String token = other(PARTNER);
        as(token, "/help/commitMatchReq", "mAddress", "春熙路写字楼车位", "mLat", "30.6576", "mLon", "104.0781",
                "mStart", "8", "mEnd", "20", "mPeriod", "2", "rAddress", "青羊小区", "rLat", "30.6601", "rLon", "104.0601");
        return token;
    }

    /** The help tab shown again (the tab reloads the match when it is opened). */
    void reopenTab() {
        tap(screen.findViewById(R.id.ry_selfPark));
        tap(screen.findViewById(R.id.ry_helpPark));
    }

    @Test
    public void helpTabPublishMatchConfirmUseSpotsNavigateAndCancel() {
        login(ME);
        here(30.6600, 104.0600);
        screen = startHome();
        root = screen.findViewById(R.id.helppark_layout);
        tap(screen.findViewById(R.id.ry_helpPark));
        waitFor("the form", () -> shown(R.id.ry_commit));
        publish();
        assertEquals("参与人数:1人", text(R.id.txt_peopleCount));

        String partner = partnerPublishes();
        reopenTab();
        waitFor("the match", () -> shown(R.id.ry_confirmMatch) && text(R.id.txt_distance).startsWith("与您的需求车位地点相距:约"));
        assertEquals(PARTNER, text(R.id.txt_nickName));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(view(R.id.txt_phone));                                    // the partner can be called
        confirm("联系车位主？");
        assertEquals("tel:" + PARTNER, shadowOf(screen).getNextStartedActivity().getData().toString());
        assertEquals("车位空闲时间段:8:00~20:00  每天", text(R.id.txt_freePeriod));
        tap(view(R.id.btn_confirm));
        waitFor("waiting for the partner", () -> shown(R.id.txt_waitOtherConfirm) && !shown(R.id.ly_bottom));

        as(partner, "/help/confirmMatch");
        reopenTab();
        waitFor("the spots in use", () -> shown(R.id.ry_MatchSuccess));
        assertEquals("车位地点:春熙路写字楼车位", text(R.id.txt_uParkWhere));
        assertEquals("空闲", text(R.id.txt_mStatus));

        // I park in the partner's spot: I can't cancel while my car is there.
        tap(view(R.id.btn_uOpr));
        waitFor("the partner spot taken", () -> "占用".equals(text(R.id.txt_uStatus)));
        assertEquals("车位状态已更新~", ShadowToast.getTextOfLatestToast());
        assertEquals("出场", text(R.id.btn_uOpr));
        assertFalse(view(R.id.btn_delMatch).isClickable());
        tap(view(R.id.btn_uOpr));
        waitFor("the partner spot free", () -> "空闲".equals(text(R.id.txt_uStatus)));

        // "My spot" marks my own spot, not the partner's.
        tap(view(R.id.btn_mOpr));
        waitFor("my spot taken", () -> "占用".equals(text(R.id.txt_mStatus)));
        assertEquals("空闲", text(R.id.txt_uStatus));
        tap(view(R.id.btn_mOpr));
        waitFor("my spot free", () -> "空闲".equals(text(R.id.txt_mStatus)));

        // Navigation to either spot starts from where I am.
        tap(view(R.id.btn_uNavigate));
        ParkingLotNavigationInfo nav = (ParkingLotNavigationInfo) shadowOf(screen).getNextStartedActivity().getSerializableExtra("poiInfo");
        assertEquals(30.6576, nav.getCarportLat(), 1e-9);
        assertEquals(30.66, nav.getStartLat(), 1e-9);
        tap(view(R.id.btn_mNavigate));
        nav = (ParkingLotNavigationInfo) shadowOf(screen).getNextStartedActivity().getSerializableExtra("poiInfo");
        assertEquals(104.06, nav.getCarportLon(), 1e-9);

        // The partner's car in my spot blocks the cancel; once it has left, the match ends.
        String mySpot = as(partner, "/help/getMatchData").get("data").get("tCarportOid").asText();
        as(partner, "/help/updateCarportStatus", "carportOid", mySpot, "operate", "1");
        tap(view(R.id.btn_delMatch));
        confirm("取消匹配？");
        waitFor("the refusal", () -> "车位使用中,暂不能取消匹配".equals(ShadowToast.getTextOfLatestToast()));
        as(partner, "/help/updateCarportStatus", "carportOid", mySpot, "operate", "2");
        tap(view(R.id.btn_delMatch));
        confirm("取消匹配？");
        waitFor("the form again", () -> shown(R.id.ry_commit));
        assertEquals("之前匹配关系已解除~", ShadowToast.getTextOfLatestToast());
        assertEquals("每天", text(R.id.txt_mDatePeriod));
        assertEquals("工作日", text(R.id.txt_uDatePeriod));

        // The next match shows its own partner, and 导航 goes to his spot.
        as(partner, "/help/reCommit");                                // the old partner stops looking
        String next = other("13800000003");
        as(next, "/help/commitMatchReq", "mAddress", "春熙路商场车位", "mLat", "30.6580", "mLon", "104.0790",
                "rAddress", "青羊小区", "rLat", "30.6601", "rLon", "104.0601");
        tap(view(R.id.btn_commit));
        waitFor("the next match", () -> shown(R.id.ry_confirmMatch));
        tap(view(R.id.btn_confirm));
        as(next, "/help/confirmMatch");
        reopenTab();
        waitFor("the spots in use", () -> shown(R.id.ry_MatchSuccess));
        assertEquals("车位地点:春熙路商场车位", text(R.id.txt_uParkWhere));
        tap(view(R.id.btn_uNavigate));
        nav = (ParkingLotNavigationInfo) shadowOf(screen).getNextStartedActivity().getSerializableExtra("poiInfo");
        assertEquals(30.6580, nav.getCarportLat(), 1e-9);
    }

    @Test
    public void helpScreenRematchAndPublishAgain() {
        login(ME);
        here(30.6600, 104.0600);
        ActivityController<HelpActivity> c = Robolectric.buildActivity(HelpActivity.class).setup();
        screen = c.get();
        root = screen.getWindow().getDecorView();
        waitFor("the form", () -> shown(R.id.ry_commit));
        publish();
        partnerPublishes();
        c.pause().resume();                                          // back from elsewhere: the screen reloads
        waitFor("the match", () -> shown(R.id.ry_confirmMatch));
        assertEquals("车位空闲时间段:8:00~20:00  每天", text(R.id.txt_freePeriod));

        tap(view(R.id.btn_reflush));                                 // another partner, please: none is left
        waitFor("matching again", () -> "匹配中".equals(text(R.id.tv_title)));
        tap(view(R.id.btn_reCommit));                                // back to the form, then published again
        waitFor("the form", () -> shown(R.id.ry_commit));
        tap(view(R.id.btn_commit));
        waitFor("waiting for a match", () -> shown(R.id.ry_waitMatch));
        c.pause().stop().destroy();
    }

    @Test
    public void publishNeedsBothPlacesAndTheNetwork() {
        login(ME);
        screen = Robolectric.buildActivity(HelpActivity.class).setup().get();
        root = screen.getWindow().getDecorView();
        waitFor("the form", () -> shown(R.id.ry_commit));
        tap(view(R.id.btn_commit));
        waitFor("the refusal", () -> "请选择车位地点".equals(ShadowToast.getTextOfLatestToast()));

        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(view(R.id.btn_commit));
        assertEquals(app().getString(R.string.NET_ERROR), ShadowToast.getTextOfLatestToast());
    }
}
