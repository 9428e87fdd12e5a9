// Stand-in for the Telink mesh SDK's LightService: the phone's link to the mesh of MeshNode nodes.
// It logs in by mesh name and password, reports the nodes' online status and their own data as
// notifications, and sends commands through AdvanceStrategy.getDefault(). Events go out through
// the TelinkApplication, which delivers them on the main looper.
package com.telink.bluetooth.light;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.telink.TelinkApplication;
import com.telink.bluetooth.event.DeviceEvent;
import com.telink.bluetooth.event.MeshEvent;
import com.telink.bluetooth.event.NotificationEvent;
import com.telink.bluetooth.event.ServiceEvent;
import com.telink.util.Event;

public abstract class LightService extends Service {

    static final int MODE_IDLE = 1;
    static final int MODE_AUTO_CONNECT_MESH = 8;
    static final int STATUS_LOGGING = 0;
    static final int STATUS_LOGIN = 3;
    static final int STATUS_LOGOUT = 4;

    /** The created service the nodes talk to. */
    static LightService running;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int mode = MODE_IDLE;
    private String meshName;
    private String password;
    /** The node logged in through; null while logged out. */
    private MeshNode connected;
    private boolean notifying;
    private LeRefreshNotifyParameters refresh;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            reportOnlineStatus();
        }
    };

    /** Where the default strategy's commands really go out: to the online nodes of the mesh logged into. */
    private final AdvanceStrategy.Callback sender = new AdvanceStrategy.Callback() {
        @Override
        public boolean onCommandSampled(byte opcode, int address, byte[] params, Object tag, int versionFlag, boolean vendor) {
            if (connected == null) return false;
            for (MeshNode node : MeshNode.placed) {
                if (node.online && inMesh(node)
                        && (address == 0xFFFF || address == node.meshAddress || address == 0 && node == connected)) {
                    node.received.add(new MeshNode.Command(opcode, address, params == null ? new byte[0] : params.clone()));
                }
            }
            return true;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = this;
        AdvanceStrategy.getDefault().onStart();
        dispatch(new ServiceEvent(ServiceEvent.SERVICE_CONNECTED));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        idleMode(true);
        AdvanceStrategy.getDefault().onStop();
        if (running == this) running = null;
        dispatch(new ServiceEvent(ServiceEvent.SERVICE_DISCONNECTED));
    }

    /** 8 from autoConnect for as long as that login holds, else 1 (idle). */
    public int getMode() {
        return mode;
    }

    /**
     * Status 0 (logging in) now, then 3 (logged in through the first online node with that name and
     * password) or 4 when there is none.
     */
    public void autoConnect(final LeAutoConnectParameters params) {
        handler.removeCallbacksAndMessages(null);
        connected = null;
        notifying = false;
        meshName = params.meshName;
        password = params.password;
        mode = MODE_AUTO_CONNECT_MESH;
        dispatchStatus(STATUS_LOGGING, 0);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (MeshNode node : MeshNode.placed) {
                    if (node.online && inMesh(node)) {
                        connected = node;
                        break;
                    }
                }
                if (connected == null) {
                    mode = MODE_IDLE;
                    dispatchStatus(STATUS_LOGOUT, 0);
                    return;
                }
                notifying = params.enableNotification;
                dispatchStatus(STATUS_LOGIN, connected.meshAddress);
                if (refresh != null) refreshRound();
            }
        });
    }

    /** While logged in, a round of repeatCount online-status reports, interval ms apart (now, or on login). */
    public void autoRefreshNotify(LeRefreshNotifyParameters params) {
        refresh = params;
        if (connected != null) refreshRound();
    }

    public void disableAutoRefreshNotify() {
        refresh = null;
        handler.removeCallbacks(report);
    }

    /** Notifications on; the mesh reports its nodes' online status at once. */
    public void enableNotification() {
        notifying = true;
        reportOnlineStatus();
    }

    /** Stops auto-connecting and refreshing; disconnect also leaves the mesh (status 4). */
    public void idleMode(boolean disconnect) {
        mode = MODE_IDLE;
        handler.removeCallbacksAndMessages(null);
        if (disconnect && connected != null) {
            connected = null;
            notifying = false;
            dispatchStatus(STATUS_LOGOUT, 0);
        }
    }

    /** Posts the command to the default AdvanceStrategy, which hands it back here to go out. */
    public boolean sendCommandNoResponse(byte opcode, int address, byte[] params) {
        AdvanceStrategy strategy = AdvanceStrategy.getDefault();
        strategy.setCallback(sender);
        return strategy.postCommand(opcode, address, params, 0, null, false, false);
    }

    void nodeChanged(MeshNode node) {
        if (connected == null || !inMesh(node)) return;
        for (MeshNode n : MeshNode.placed) {
            if (n.online && inMesh(n)) {
                reportOnlineStatus();
                return;
            }
        }
        // The last node of the mesh went away.
        connected = null;
        notifying = false;
        mode = MODE_IDLE;
        handler.removeCallbacksAndMessages(null);
        dispatch(new MeshEvent(MeshEvent.OFFLINE));
    }

    void nodeSent(MeshNode node, byte[] frame) {
        if (connected != null && notifying && inMesh(node)) {
            dispatch(new NotificationEvent(NotificationEvent.USER_ALL_MESSAGE, new NotificationInfo(frame.clone())));
        }
    }

    private boolean inMesh(MeshNode node) {
        return node.meshName.equals(meshName) && node.password.equals(password);
    }

    private void refreshRound() {
        handler.removeCallbacks(report);
        for (int i = 0; i < refresh.repeatCount; i++) {
            handler.postDelayed(report, (long) i * refresh.interval);
        }
    }

    /** 3 bytes a node, as OnlineStatusNotificationParser reads them. */
    private void reportOnlineStatus() {
        if (connected == null || !notifying) return;
        int count = 0;
        for (MeshNode node : MeshNode.placed) {
            if (inMesh(node)) count++;
        }
        byte[] params = new byte[count * 3];
        int i = 0;
        for (MeshNode node : MeshNode.placed) {
            if (!inMesh(node)) continue;
            params[i++] = (byte) node.meshAddress;
            params[i++] = (byte) (node.meshAddress >> 8);
            params[i++] = (byte) (node.online ? 1 : 0);
        }
        dispatch(new NotificationEvent(NotificationEvent.ONLINE_STATUS, new NotificationInfo(params)));
    }

    private void dispatchStatus(int status, int meshAddress) {
        DeviceInfo info = new DeviceInfo();
        info.status = status;
        info.meshAddress = meshAddress;
        dispatch(new DeviceEvent(DeviceEvent.STATUS_CHANGED, info));
    }

    private void dispatch(Event<String> event) {
        ((TelinkApplication) getApplication()).dispatchEvent(event);
    }
}
