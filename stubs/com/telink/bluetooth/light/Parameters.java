// Stand-in for the Telink mesh SDK's Parameters: makes the parameter sets LightService takes.
package com.telink.bluetooth.light;

public class Parameters {

    public static LeAutoConnectParameters createAutoConnectParameters() {
        return new LeAutoConnectParameters();
    }

    public static LeRefreshNotifyParameters createRefreshNotifyParameters() {
        return new LeRefreshNotifyParameters();
    }
}
