/*
 * Wraps the shared BleManager singleton for scanning and connecting, and turns each of its
 * callbacks into a call on the BlePresenter given to the constructor. startScan sets a 6000 ms
 * scan timeout and then scans; every device seen is packed into a BluetoothBean and handed to the
 * presenter. isScanningFlag records whether stopScan has a scan to cancel. Both connect paths, by
 * BleDevice or by MAC string, install the same callbacks for start, failure, success and
 * disconnect. On success an MTU of 23 is requested before the presenter is told, and a disconnect
 * also posts a DisConnectEvent on the default EventBus.
 */
package norbevik.www.atdesk.model.impl;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.util.Log;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import norbevik.www.atdesk.Event.DisConnectEvent;
import norbevik.www.atdesk.model.bean.BluetoothBean;
import norbevik.www.atdesk.presenter.presenter.BlePresenter;
import norbevik.www.atdesk.util.LogUtils;

public class BleModelImpl {

    private BlePresenter mBlePresenter;
    private Context mContext;
    /**
     * True only between a scan that reported a successful start and its onScanFinished; stopScan
     * reads it to decide whether there is anything to cancel.
     */
    private boolean isScanningFlag = false;
    public BleModelImpl(Context mContext, BlePresenter mBlePresenter) {
        this.mContext = mContext;
        this.mBlePresenter = mBlePresenter;
    }

    //扫描蓝牙
    public void startScan(){
        startScanBle();
    }

    //停止扫描
    public void stopScan() {
        Log.e("main1", "isScanningFlag = " + isScanningFlag);
        // When the flag is false, because no scan ran or the last one failed to start, the call
        // only logs and nothing is cancelled.
        if (isScanningFlag) {
            BleManager.getInstance().cancelScan();
        }
    }

    //连接设备
    public void startConnect(BleDevice bleDevice){
        connect(bleDevice);
    }

    /**
     * A MAC string is passed to BleManager.connect(mac, ...), while a BleDevice from a scan result
     * goes through connect(BleDevice); both report to the presenter the same way.
     */
    public void startConnect(String mac){
        scanAndConnect(mac);
    }

    //按MAC地址连接设备
    public void scanAndConnect(String mac) {

        BleManager.getInstance().connect(mac, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                //通知开始连接
                mBlePresenter.onConnectStart();
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                //连接失败
                mBlePresenter.onConnectFail(bleDevice, exception);
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                // The MTU request goes out before the presenter hears of success, always with the
                // fixed value 23, and neither of its outcomes is passed on.
                setMtu(bleDevice, 23);
                mBlePresenter.onConnectSuccess(bleDevice, gatt, status);
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                // The presenter is told first; the DisConnectEvent then lets EventBus subscribers
                // outside the presenter learn of the drop as well.
                mBlePresenter.onDisConnected(isActiveDisConnected, device, gatt, status);
                Log.e("main1", "disconnected");
                DisConnectEvent disConnectEvent = new DisConnectEvent();
                EventBus.getDefault().post(disConnectEvent);
            }
        });
    }

    private void connect(BleDevice bleDevice) {
        //发起连接
        BleManager.getInstance().connect(bleDevice, new BleGattCallback() {

            @Override
            public void onStartConnect() {
                //通知开始连接
                mBlePresenter.onConnectStart();
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                //连接失败
                mBlePresenter.onConnectFail(bleDevice, exception);
                // The + "" turns a missing description into the text "null" before it is logged.
                Log.e("main1", exception.getDescription() + "");
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                setMtu(bleDevice, 23);
                mBlePresenter.onConnectSuccess(bleDevice, gatt, status);
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                mBlePresenter.onDisConnected(isActiveDisConnected, device, gatt, status);
                Log.e("main1", "disconnected");
                DisConnectEvent disConnectEvent = new DisConnectEvent();
                EventBus.getDefault().post(disConnectEvent);
            }
        });

    }

    /**
     * 设置最大传输单元
     * @param bleDevice
     * @param mtu
     */
    private void setMtu(BleDevice bleDevice, int mtu) {
        // Both MTU callbacks are left empty, so a failed or changed MTU is not reported anywhere.
        BleManager.getInstance().setMtu(bleDevice, mtu, new BleMtuChangedCallback() {
            @Override
            public void onSetMTUFailure(BleException exception) {
            }

            @Override
            public void onMtuChanged(int mtu) {
            }
        });
    }

    private void startScanBle(){
        // The rule is set on the shared manager before each scan, so the 6000 ms timeout applies
        // to every scan started here; when it elapses the manager ends the scan through
        // onScanFinished.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setScanTimeOut(6000)
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);

        bleManagerStartScan();
    }

    private  void bleManagerStartScan() {
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                //扫描开始
                LogUtils.e("main1", "onScanStarted" + success);
                // A scan that did not start leaves the flag false, so stopScan does not cancel it.
                isScanningFlag = success;
                mBlePresenter.onStartScan();
            }

            @Override
            public void onLeScan(BleDevice bleDevice) {
                super.onLeScan(bleDevice);
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                // Each scanned device becomes a fresh BluetoothBean; for example, an RSSI of -67
                // is stored as the text "-67", and a device with a null name gets the name "null"
                // through string concatenation.
                BluetoothBean bean = new BluetoothBean();
                bean.setBleDevice(bleDevice);
                bean.setInfo(String.valueOf(bleDevice.getRssi()));
                bean.setMac(bleDevice.getMac());
                bean.setName(bleDevice.getName() + "");
                mBlePresenter.onScanning(bean);

            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                LogUtils.e("main1", "onScanFinished");
                // Cleared here so that a later stopScan does not try to cancel a scan the timeout
                // has already ended.
                isScanningFlag = false;
                mBlePresenter.onScanFinished();
            }
        });
    }
}
