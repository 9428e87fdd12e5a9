// Stand-in for the Telink mesh SDK's MeshEvent: the mesh as a whole went offline or failed.
package com.telink.bluetooth.event;

import com.telink.util.Event;

public class MeshEvent extends Event<String> {
    public static final String OFFLINE = "com.telink.bluetooth.light.EVENT_OFFLINE";
    public static final String ERROR = "com.telink.bluetooth.light.EVENT_ERROR";

    public MeshEvent(String type) {
        super(type);
    }
}
