// Stand-in for the Telink mesh SDK's NotificationEvent: data the mesh notified, either the nodes'
// online status or a node's own data (USER_ALL_MESSAGE).
package com.telink.bluetooth.event;

import com.telink.bluetooth.light.NotificationInfo;
import com.telink.bluetooth.light.OnlineStatusNotificationParser;
import com.telink.util.Event;

public class NotificationEvent extends Event<String> {
    public static final String ONLINE_STATUS = "com.telink.bluetooth.light.EVENT_ONLINE_STATUS";
    public static final String USER_ALL_MESSAGE = "com.telink.bluetooth.light.USER_ALL_MESSAGE";

    private final NotificationInfo args;

    public NotificationEvent(String type, NotificationInfo args) {
        super(type);
        this.args = args;
    }

    public NotificationInfo getArgs() {
        return args;
    }

    /** For ONLINE_STATUS a List of OnlineStatusNotificationParser.DeviceNotificationInfo; null for other types. */
    public Object parse() {
        return ONLINE_STATUS.equals(type) ? OnlineStatusNotificationParser.parse(args) : null;
    }
}
