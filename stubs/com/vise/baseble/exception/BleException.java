// Stand-in for the ViseBle library (com.vise.baseble.exception.BleException): a failed Bluetooth
// operation.
package com.vise.baseble.exception;

public class BleException extends Exception {

    public BleException(String description) {
        super(description);
    }
}
