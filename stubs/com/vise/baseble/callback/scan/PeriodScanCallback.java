// Stand-in for the ViseBle library (com.vise.baseble.callback.scan.PeriodScanCallback): a scan
// (below API 21) that runs for ViseBluetooth's scan period.
package com.vise.baseble.callback.scan;

import com.vise.baseble.model.BluetoothLeDevice;

public abstract class PeriodScanCallback {

    /** The period ended (the scan has stopped). */
    public abstract void scanTimeout();

    public abstract void onDeviceFound(BluetoothLeDevice bluetoothLeDevice);
}
