// Stand-in for the ViseBle library (com.vise.baseble.utils.BleUtil): Bluetooth state helpers. The
// stand-in Bluetooth radio (see ViseBluetooth) is always on.
package com.vise.baseble.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

public final class BleUtil {

    private BleUtil() {
    }

    public static boolean isBleEnable(Context context) {
        return true;
    }

    /** Asks the user to turn Bluetooth on; the answer comes to onActivityResult with requestCode. */
    public static void enableBluetooth(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
    }
}
