package com.up.uparking.parking;

import com.up.uparking.R;
import com.up.uparking.ui.activity.UparkingApplication;

import org.junit.Test;

import io.socket.client.Socket;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The grab-order socket tells the home screen when a lot's gate let the car in or out. */
public class ParkingNoticeTest extends HomeTestBase {

    @Test
    public void gateNoticesRefreshTheParkingPanel() {
        loginWithCar();
        startHome(GATE_LAT, GATE_LON);
        Socket socket = UparkingApplication.getInstance().getGrabOrderSocket();
        waitFor("the socket", socket::connected);
        waitFor("the token sent", () -> stub("/stub/messages", "phone", PHONE).get("context").get("online").asBoolean());

        stub("/stub/gate/in", "parkGateId", "G0011", "carNum", CAR);         // billing started
        waitFor("the parking panel", () -> shown(R.id.ry_parking));
        stub("/stub/gate/out", "parkGateId", "G0012", "carNum", CAR);        // out within the free minutes
        waitFor("the idle panel", () -> !shown(R.id.ry_parking));
        assertFalse(shown(R.id.ly_unPay));

        stub("/stub/gate/in", "parkGateId", "G0011", "carNum", CAR);
        waitFor("the parking panel", () -> shown(R.id.ry_parking));
        stub("/stub/clock", "advance", "7200");
        stub("/stub/gate/out", "parkGateId", "G0012", "carNum", CAR);        // two hours: a bill
        waitFor("the unpaid bar", () -> shown(R.id.ly_unPay));
        assertNull(shadowOf(home).getNextStartedActivityForResult());        // the app did not ask to leave
    }
}
