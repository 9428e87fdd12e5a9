// Stand-in for the Telink mesh SDK's NotificationInfo: the bytes of one notification.
package com.telink.bluetooth.light;

public class NotificationInfo {
    public byte[] params;

    public NotificationInfo(byte[] params) {
        this.params = params;
    }
}
