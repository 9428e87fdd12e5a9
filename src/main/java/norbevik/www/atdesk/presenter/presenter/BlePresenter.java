/*
 * Callbacks a Bluetooth LE model uses to report scanning events: start, each result and finish. It
 * also reports connection start, success, failure and disconnection.
 */
package norbevik.www.atdesk.presenter.presenter;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import norbevik.www.atdesk.model.bean.BluetoothBean;

public interface BlePresenter {
    void onStartScan();

    void onScanning(BluetoothBean result);

    void onScanFinished();

    void onConnectStart();

    void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

    void onConnectFail(BleDevice bleDevice, BleException exception);

    void onDisConnected( boolean isActiveDisConnected, BleDevice device,  BluetoothGatt gatt, int status);
}
