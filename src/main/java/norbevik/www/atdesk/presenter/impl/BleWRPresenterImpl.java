/*
 * Relays GATT write and notification work for a connected device. write, notify and stopNotify
 * hand the device, service UUID and characteristic UUID to BleWRModelImpl. The model's outcomes
 * come back through the BleWRPresenter callbacks and are forwarded as they are to the BleWRView.
 */
package norbevik.www.atdesk.presenter.impl;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import norbevik.www.atdesk.model.impl.BleWRModelImpl;
import norbevik.www.atdesk.presenter.presenter.BleWRPresenter;
import norbevik.www.atdesk.view.view.BleWRView;

public class BleWRPresenterImpl implements BleWRPresenter {
    private BleWRModelImpl mBleWRModelImpl;
    private BleWRView mBleWRView;

    public BleWRPresenterImpl(BleWRView bleWRView) {
        mBleWRModelImpl = new BleWRModelImpl(this);
        mBleWRView = bleWRView;
    }

    /**
     * The payload reaches the model as a hex string; the presenter does no conversion.
     */
    public void write( BleDevice bleDevice, String data, String uuid_service, String uuid_write){
        mBleWRModelImpl.write(bleDevice, data, uuid_service, uuid_write);
    }

    public void notify( BleDevice bleDevice, String uuid_service, String uuid_notify){
        mBleWRModelImpl.notify(bleDevice, uuid_service, uuid_notify);
    }

    public void stopNotify( BleDevice bleDevice, String uuid_service, String uuid_notify){
        mBleWRModelImpl.stopNotify(bleDevice, uuid_service, uuid_notify);
    }



    @Override
    public void writeSuccess(int current, int total, byte[] justWrite) {
        mBleWRView.writeSuccess(current, total, justWrite);
    }

    @Override
    public void writeFailed(BleException exception) {
        mBleWRView.writeFailed(exception);
    }

    @Override
    public void notifySuccess() {
        mBleWRView.notifySuccess();
    }

    @Override
    public void notifyFailed(BleException exception) {
        mBleWRView.notifyFailed(exception);
    }

    /**
     * Each incoming characteristic payload is forwarded as raw bytes, with no parsing here.
     */
    @Override
    public void CharacteristicChanged(byte[] data) {
        mBleWRView.CharacteristicChanged(data);
    }
}
