// Stand-in for the Telink mesh SDK's TelinkApplication: the Application that hands the mesh's
// events to the listeners added for their type, on the main looper, and knows the node the phone
// is logged in through.
package com.telink;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.telink.bluetooth.event.DeviceEvent;
import com.telink.bluetooth.light.DeviceInfo;
import com.telink.util.Event;
import com.telink.util.EventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TelinkApplication extends Application {

    private final Map<String, List<EventListener<String>>> listeners = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DeviceInfo connectDevice;

    public void doInit() {
    }

    public void doDestroy() {
        connectDevice = null;
    }

    /** A listener added twice for a type is called once. */
    public void addEventListener(String type, EventListener<String> listener) {
        List<EventListener<String>> list = listeners.get(type);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(type, list);
        }
        if (!list.contains(listener)) list.add(listener);
    }

    /** Removes the listener from every type. */
    public void removeEventListener(EventListener<String> listener) {
        for (List<EventListener<String>> list : listeners.values()) {
            list.remove(listener);
        }
    }

    /** The node logged in through (status 3), or null. */
    public DeviceInfo getConnectDevice() {
        return connectDevice;
    }

    /** Posted to the main looper; reaches the listeners of its type at that time. */
    public void dispatchEvent(final Event<String> event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (event instanceof DeviceEvent) {
                    DeviceInfo info = ((DeviceEvent) event).getArgs();
                    connectDevice = info.status == 3 ? info : null;
                }
                List<EventListener<String>> list = listeners.get(event.getType());
                if (list == null) return;
                for (EventListener<String> listener : new ArrayList<>(list)) {
                    listener.performed(event);
                }
            }
        });
    }
}
