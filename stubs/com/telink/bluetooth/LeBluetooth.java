// Stand-in for the Telink mesh SDK's LeBluetooth: the phone's Bluetooth, over Android's
// BluetoothAdapter (whose state the host, or a run through Robolectric's shadows, sets).
package com.telink.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

public class LeBluetooth {

    private static final LeBluetooth instance = new LeBluetooth();

    public static LeBluetooth getInstance() {
        return instance;
    }

    public boolean isSupport(Context context) {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public boolean isEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public boolean enable(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.enable();
    }
}
