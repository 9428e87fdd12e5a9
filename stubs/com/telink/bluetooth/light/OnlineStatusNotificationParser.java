// Stand-in for the Telink mesh SDK's online-status parser. The stand-in mesh reports 3 bytes per
// node: mesh address low byte, high byte, then 1 online or 0 offline.
package com.telink.bluetooth.light;

import java.util.ArrayList;
import java.util.List;

public class OnlineStatusNotificationParser {

    public static List<DeviceNotificationInfo> parse(NotificationInfo info) {
        List<DeviceNotificationInfo> list = new ArrayList<>();
        byte[] p = info.params;
        for (int i = 0; i + 2 < p.length; i += 3) {
            DeviceNotificationInfo d = new DeviceNotificationInfo();
            d.meshAddress = (p[i] & 0xFF) | (p[i + 1] & 0xFF) << 8;
            d.connectStatus = p[i + 2] == 0 ? ConnectionStatus.OFFLINE : ConnectionStatus.ON;
            list.add(d);
        }
        return list;
    }

    public static class DeviceNotificationInfo {
        public int meshAddress;
        public ConnectionStatus connectStatus;
    }
}
