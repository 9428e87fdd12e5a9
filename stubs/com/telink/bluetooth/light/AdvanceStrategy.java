// Stand-in for the Telink mesh SDK's AdvanceStrategy: every command LightService sends is posted
// to the default strategy, which hands it to its Callback (the service) to go out, or holds it.
package com.telink.bluetooth.light;

public class AdvanceStrategy {

    private static AdvanceStrategy defaultStrategy = new AdvanceStrategy();

    protected Callback mCallback;

    public static AdvanceStrategy getDefault() {
        return defaultStrategy;
    }

    public static void setDefault(AdvanceStrategy strategy) {
        defaultStrategy = strategy;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /** Called when the light service starts. */
    public void onStart() {
    }

    /** Called when the light service stops. */
    public void onStop() {
    }

    /** True when the command went out. This one sends every command straight away. */
    public boolean postCommand(byte opcode, int meshAddress, byte[] params, int versionFlag, Object tag,
                               boolean vendor, boolean unsequenced) {
        return mCallback != null && mCallback.onCommandSampled(opcode, meshAddress, params, tag, versionFlag, vendor);
    }

    public interface Callback {
        /** Sends the command; true when it went out. */
        boolean onCommandSampled(byte opcode, int address, byte[] params, Object tag, int versionFlag, boolean vendor);
    }
}
