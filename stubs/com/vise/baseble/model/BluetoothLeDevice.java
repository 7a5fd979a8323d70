// Stand-in for the ViseBle library (com.vise.baseble.model.BluetoothLeDevice): a device found by a
// scan.
package com.vise.baseble.model;

public class BluetoothLeDevice {
    private final String address;

    public BluetoothLeDevice(String address) {
        this.address = address;
    }

    /** The MAC address, colon-separated ("AA:BB:CC:DD:EE:FF"). */
    public String getAddress() {
        return address;
    }
}
