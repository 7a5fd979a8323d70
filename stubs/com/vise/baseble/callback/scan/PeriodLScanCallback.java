// Stand-in for the ViseBle library (com.vise.baseble.callback.scan.PeriodLScanCallback): a filtered
// scan (API 21 and up) that runs for ViseBluetooth's scan period.
package com.vise.baseble.callback.scan;

import com.vise.baseble.model.BluetoothLeDevice;

public abstract class PeriodLScanCallback {

    /** The period ended (the scan has stopped). */
    public abstract void scanTimeout();

    public abstract void onDeviceFound(BluetoothLeDevice bluetoothLeDevice);
}
