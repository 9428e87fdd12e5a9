/*
 * AdvanceStrategy subclass whose start and stop hooks do nothing and whose postCommand forwards
 * each command to the inherited callback.
 */
package norbevik.www.atdesk.model.bean;

import com.telink.bluetooth.light.AdvanceStrategy;

/**
 * 回调
 */
public class MySampleAdvanceStrategy extends AdvanceStrategy {

    public static final String TAG = "AdvanceStrategy";

    @Override
    public void onStart() {
    }

    @Override
    public boolean postCommand(byte opcode, int meshAddress,
                               byte[] params, int versionFlag, Object tag, boolean vendor, boolean unsequenced) {

        // With no callback set, the method returns false. Otherwise the callback's return value
        // decides. The unsequenced flag is not forwarded.
        boolean interceptFlag = false;

        if (mCallback != null) {

            interceptFlag = mCallback.onCommandSampled(
                    opcode, meshAddress, params, tag, versionFlag, vendor);
        }

        return interceptFlag;
    }

    @Override
    public void onStop() {
    }
}
