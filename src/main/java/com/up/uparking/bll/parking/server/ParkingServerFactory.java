/*
 * Returns a new RemoteParkingServerImpl, built on the given Context, every time getParkingServer
 * is called.
 */
package com.up.uparking.bll.parking.server;

import android.content.Context;

public class ParkingServerFactory {

    public IParkingServer getParkingServer(boolean remote,Context context){
        return new RemoteParkingServerImpl(context);

    }
}
