/*
 * Connects a Bluetooth LE screen to its model. Scan and connect requests from the view go straight
 * to a BleModelImpl. The model reports scan results, connection progress and disconnection back
 * through the BlePresenter callbacks, and these are relayed unchanged to the BleOperationView. The
 * presenter keeps no state beyond its collaborators, so any order such as scanning before
 * connecting is left to the caller and the model.
 */
package norbevik.www.atdesk.presenter.impl;

import android.bluetooth.BluetoothGatt;
import android.content.Context;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import norbevik.www.atdesk.model.bean.BluetoothBean;
import norbevik.www.atdesk.model.impl.BleModelImpl;
import norbevik.www.atdesk.presenter.presenter.BlePresenter;
import norbevik.www.atdesk.view.view.BleOperationView;

public class BlePresenterImpl implements BlePresenter {
    private BleOperationView mBleOperationView;
    private BleModelImpl mBleModelImpl;
    private Context mContext;

    public BlePresenterImpl(Context context, BleOperationView bleOperationView) {
        mContext = context;
        mBleOperationView = bleOperationView;
        // The model is handed this presenter, so every callback it makes arrives in the on...
        // methods below. It is built after the view is stored, so a callback made during
        // construction would already find the view.
        mBleModelImpl = new BleModelImpl(context, this);
    }

    public void startScan() {
        mBleModelImpl.startScan();
    }

    public void stopScan() {
        mBleModelImpl.stopScan();
    }

    public void startConnect(BleDevice bleDevice) {
        mBleModelImpl.startConnect(bleDevice);
    }

    /**
     * This overload takes the device's MAC address instead of a scanned BleDevice.
     */
    public void startConnect(String mac) {
        mBleModelImpl.startConnect(mac);
    }

    public void scanAndConnect(String mac) {
        mBleModelImpl.scanAndConnect(mac);
    }

    @Override
    public void onStartScan() {
        mBleOperationView.onStartScan();
    }

    @Override
    public void onScanning(BluetoothBean result) {
        mBleOperationView.onScanning(result);
    }

    @Override
    public void onScanFinished() {
        mBleOperationView.onScanFinished();
    }

    @Override
    public void onConnectStart() {
        mBleOperationView.onConnectStart();
    }

    @Override
    public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
        mBleOperationView.onConnectSuccess(bleDevice, gatt, status);
    }

    @Override
    public void onConnectFail(BleDevice bleDevice, BleException exception) {
        mBleOperationView.onConnectFail(bleDevice, exception);
    }

    @Override
    public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
        mBleOperationView.onDisConnected(isActiveDisConnected, device, gatt, status);
    }
}
