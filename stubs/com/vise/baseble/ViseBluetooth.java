// Stand-in for the ViseBle library (com.vise.baseble.ViseBluetooth). There is no Bluetooth radio or
// gate on this host: the stand-in radio is on, a scan finds no device and ends after its period
// with scanTimeout() on the main thread (so the app goes its network way), and a connection or a
// write, should one be asked for, fails with a BleException.
package com.vise.baseble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vise.baseble.callback.IConnectCallback;
import com.vise.baseble.callback.data.ICharacteristicCallback;
import com.vise.baseble.callback.scan.PeriodLScanCallback;
import com.vise.baseble.callback.scan.PeriodScanCallback;
import com.vise.baseble.exception.BleException;
import com.vise.baseble.model.BluetoothLeDevice;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViseBluetooth {

    private static final int DEFAULT_SCAN_TIMEOUT = 20000;
    private static ViseBluetooth instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The timeout of each running scan, by its callback. */
    private final Map<Object, Runnable> runningScans = new HashMap<>();
    private int scanTimeout = DEFAULT_SCAN_TIMEOUT;

    private ViseBluetooth() {
    }

    public static synchronized ViseBluetooth getInstance() {
        if (instance == null) {
            instance = new ViseBluetooth();
        }
        return instance;
    }

    public void init(Context context) {
    }

    /** Scan period in ms. */
    public ViseBluetooth setScanTimeout(int scanTimeout) {
        this.scanTimeout = scanTimeout;
        return this;
    }

    /** Scans for the scan period; the stand-in finds no device, so only scanTimeout follows. */
    public void startScan(final PeriodScanCallback callback) {
        startPeriod(callback, new Runnable() {
            @Override
            public void run() {
                callback.scanTimeout();
            }
        });
    }

    /** Scans for the scan period; the stand-in finds no device, so only scanTimeout follows. */
    public void startScan(List<ScanFilter> filters, ScanSettings settings, final PeriodLScanCallback callback) {
        startPeriod(callback, new Runnable() {
            @Override
            public void run() {
                callback.scanTimeout();
            }
        });
    }

    public void stopScan(PeriodScanCallback callback) {
        stopPeriod(callback);
    }

    public void stopScan(PeriodLScanCallback callback) {
        stopPeriod(callback);
    }

    public void connect(BluetoothLeDevice device, boolean autoConnect, final IConnectCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onConnectFailure(new BleException("no Bluetooth device on this host"));
            }
        });
    }

    public void writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] data,
                                    final ICharacteristicCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(new BleException("not connected"));
            }
        });
    }

    public void disconnect() {
    }

    private synchronized void startPeriod(final Object callback, final Runnable onTimeout) {
        if (callback == null) {
            return;
        }
        stopPeriod(callback);
        Runnable timeout = new Runnable() {
            @Override
            public void run() {
                synchronized (ViseBluetooth.this) {
                    if (runningScans.get(callback) != this) {
                        return;
                    }
                    runningScans.remove(callback);
                }
                onTimeout.run();
            }
        };
        runningScans.put(callback, timeout);
        handler.postDelayed(timeout, scanTimeout);
    }

    private synchronized void stopPeriod(Object callback) {
        Runnable timeout = runningScans.remove(callback);
        if (timeout != null) {
            handler.removeCallbacks(timeout);
        }
    }
}
