// Stand-in for the ViseBle library (com.vise.baseble.callback.IConnectCallback): outcome of
// ViseBluetooth.connect.
package com.vise.baseble.callback;

import android.bluetooth.BluetoothGatt;

import com.vise.baseble.exception.BleException;

public interface IConnectCallback {

    void onConnectSuccess(BluetoothGatt gatt, int status);

    void onConnectFailure(BleException exception);

    void onDisconnect();
}
