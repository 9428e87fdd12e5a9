/*
 * Sends hex-encoded commands to a connected BLE device and listens on a notify characteristic
 * through the shared BleManager. Every result goes back to the BleWRPresenterImpl given to the
 * constructor. write turns the hex text into bytes and writes them to the given service and
 * characteristic. notify subscribes so that incoming data arrives through CharacteristicChanged,
 * and stopNotify ends that subscription for the same service and characteristic pair.
 */
package norbevik.www.atdesk.model.impl;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;

import norbevik.www.atdesk.presenter.impl.BleWRPresenterImpl;

public class BleWRModelImpl {
    private BleWRPresenterImpl mBleWrImpl;
    public BleWRModelImpl(BleWRPresenterImpl bleWRPresenterImpl) {
        mBleWrImpl = bleWRPresenterImpl;
    }

    /**
     * data must be hex text; for example, "A1B2" becomes the two bytes 0xA1 and 0xB2 before the
     * write. The UUID strings must name a service and a writable characteristic on bleDevice.
     */
    public void write(BleDevice bleDevice, String data, String uuid_service, String uuid_write) {


        BleManager.getInstance().write(
                bleDevice,
                uuid_service,
                uuid_write,
                HexUtil.hexStringToBytes(data),
                new BleWriteCallback() {

                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        // 发送数据到设备成功（分包发送的情况下，可以通过方法中返回的参数可以查看发送进度）
                        mBleWrImpl.writeSuccess(current, total, justWrite);
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        // 发送数据到设备失败
                        mBleWrImpl.writeFailed(exception);

                    }
                });
    }

    public void notify(BleDevice bleDevice, String uuid_service, String uuid_notify){
        BleManager.getInstance().notify(
                bleDevice,
                uuid_service,
                uuid_notify,
                new BleNotifyCallback() {

                    @Override
                    public void onNotifySuccess() {
                        // 打开通知操作成功
                        mBleWrImpl.notifySuccess();
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                        // 打开通知操作失败
                        mBleWrImpl.notifyFailed(exception);
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        // 打开通知后，设备发过来的数据将在这里出现
                        mBleWrImpl.CharacteristicChanged(data);

                    }
                });
    }

    /**
     * 取消通知
     * @param bleDevice
     * @param uuid_service
     * @param uuid_notify
     */
    public void stopNotify(BleDevice bleDevice, String uuid_service, String uuid_notify) {
        // No callback is given, so the presenter hears nothing when notifications stop; pass the
        // same UUIDs that were used for notify.
        BleManager.getInstance().stopNotify(bleDevice, uuid_service, uuid_notify);
    }
}
