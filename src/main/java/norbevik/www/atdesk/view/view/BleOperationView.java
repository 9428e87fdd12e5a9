/*
 * Callbacks for a BLE scan-and-connect flow. deleteGroupActivity uses onConnectSuccess to schedule
 * its packet write and onConnectFail to rescan the same MAC.
 */
package norbevik.www.atdesk.view.view;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import norbevik.www.atdesk.model.bean.BluetoothBean;

public interface BleOperationView {
    void onConnectStart();

    void onStartScan();

    void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

    void onConnectFail(BleDevice bleDevice, BleException exception);

    void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);

    void onScanning(BluetoothBean result);

    void onScanFinished();

}
