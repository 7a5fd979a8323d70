// Stand-in for the ViseBle library (com.vise.baseble.callback.data.ICharacteristicCallback):
// outcome of ViseBluetooth.writeCharacteristic.
package com.vise.baseble.callback.data;

import android.bluetooth.BluetoothGattCharacteristic;

import com.vise.baseble.exception.BleException;

public interface ICharacteristicCallback {

    void onSuccess(BluetoothGattCharacteristic characteristic);

    void onFailure(BleException exception);
}
