/*
 * Callbacks for BLE write and notify outcomes; writeSuccess also receives a count, a total and the
 * bytes written.
 */
package norbevik.www.atdesk.view.view;

import com.clj.fastble.exception.BleException;

public interface BleWRView {
    void CharacteristicChanged(byte[] value);

    void writeSuccess(int count, int total, byte[] data);

    void writeFailed(BleException exception);

    void notifySuccess();

    void notifyFailed(BleException exception);
}
