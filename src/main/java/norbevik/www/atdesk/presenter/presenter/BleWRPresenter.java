/*
 * Callbacks that report the outcome of characteristic writes and notification subscriptions, plus
 * each incoming notification payload.
 */
package norbevik.www.atdesk.presenter.presenter;

import com.clj.fastble.exception.BleException;

public interface BleWRPresenter {

    void notifySuccess();

    void notifyFailed(BleException exception);

    void writeSuccess(int current, int total, byte[] justWrite);

    void writeFailed(BleException exception);

    void CharacteristicChanged(byte[] data);

}
