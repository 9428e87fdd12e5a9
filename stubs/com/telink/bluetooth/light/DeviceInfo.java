// Stand-in for the Telink mesh SDK's DeviceInfo: the node the phone logs in through and the login
// status (0 logging in, 3 logged in, 4 logged out).
package com.telink.bluetooth.light;

public class DeviceInfo {
    public int status;
    public int meshAddress;
}
