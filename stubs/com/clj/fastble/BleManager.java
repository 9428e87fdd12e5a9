// Stand-in for FastBle's BleManager. There is no radio: the desks in range are what a run or test
// places with placeDesk; a desk keeps what the app writes to it, in order (Desk.received), and
// sends frames to the app only when told to (Desk.send). Results reach the callbacks through the
// main looper, in the order the calls were made.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BleManager {

    /** A desk in range, as a run or test places it. */
    public static class Desk {
        public final String name;
        public final String mac;
        public final int rssi;
        public final byte[] scanRecord;
        /** Every write the app made to this desk, in the order written. */
        public final List<byte[]> received = new ArrayList<>();

        public Desk(String name, String mac, int rssi, byte[] scanRecord) {
            this.name = name;
            this.mac = mac;
            this.rssi = rssi;
            this.scanRecord = scanRecord;
        }

        /** Sends a frame from this desk to every notify the app has open on it. */
        public void send(byte[] frame) {
            Link link = getInstance().linkOf(mac);
            if (link != null) {
                for (BleNotifyCallback callback : new ArrayList<>(link.notifies.values())) {
                    post(() -> callback.onCharacteristicChanged(frame));
                }
            }
        }
    }

    private static class Link {
        final Desk desk;
        final BleDevice device;
        final BleGattCallback callback;
        final Map<String, BleNotifyCallback> notifies = new LinkedHashMap<>();

        Link(Desk desk, BleDevice device, BleGattCallback callback) {
            this.desk = desk;
            this.device = device;
            this.callback = callback;
        }
    }

    private static BleManager instance;

    private final List<Desk> desks = new ArrayList<>();
    private final List<Link> links = new ArrayList<>();
    private int maxConnectCount = 7;
    private long operateTimeout = 5000;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private BleScanCallback scanCallback;
    private List<BleDevice> scanResults;
    private Handler scanHandler;
    private Runnable scanEnd;

    public static synchronized BleManager getInstance() {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    // ---- for a run or test ----

    /** Puts a desk in range; a scan that is running reports it at once. */
    public void placeDesk(Desk desk) {
        desks.add(desk);
        if (scanCallback != null) {
            report(desk);
        }
    }

    /** Takes a desk out of range; a link to it drops (onDisConnected, not active). */
    public void removeDesk(Desk desk) {
        desks.remove(desk);
        Link link = linkOf(desk.mac);
        if (link != null) {
            drop(link, false);
        }
    }

    /** Forgets every desk, link and scan, so a run or test starts afresh; no callback is made. */
    public void reset() {
        desks.clear();
        links.clear();
        if (scanHandler != null) {
            scanHandler.removeCallbacks(scanEnd);
        }
        scanCallback = null;
    }

    // ---- the library's calls ----

    /** Nothing to set up without a radio. */
    public void init(Application app) {
    }

    /** The stand-in logs nothing. */
    public BleManager enableLog(boolean enable) {
        return this;
    }

    public BleManager setMaxConnectCount(int count) {
        maxConnectCount = count;
        return this;
    }

    /** Also how long a connect to a desk out of range takes to fail. */
    public BleManager setOperateTimeout(long timeout) {
        operateTimeout = timeout;
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    public void scan(BleScanCallback callback) {
        if (scanCallback != null || !blueEnabled()) {
            post(() -> callback.onScanStarted(false));
            return;
        }
        scanCallback = callback;
        scanResults = new ArrayList<>();
        post(() -> callback.onScanStarted(true));
        for (Desk desk : desks) {
            report(desk);
        }
        scanHandler = new Handler(Looper.getMainLooper());
        scanEnd = this::endScan;
        scanHandler.postDelayed(scanEnd, scanRule.getScanTimeOut());
    }

    public void cancelScan() {
        if (scanCallback != null) {
            scanHandler.removeCallbacks(scanEnd);
            endScan();
        }
    }

    public void connect(BleDevice bleDevice, BleGattCallback callback) {
        connect(bleDevice.getMac(), bleDevice, callback);
    }

    public void connect(String mac, BleGattCallback callback) {
        Desk desk = deskOf(mac);
        connect(mac, new BleDevice(desk == null ? null : desk.name, mac, 0, null), callback);
    }

    public void setMtu(BleDevice bleDevice, int mtu, BleMtuChangedCallback callback) {
        if (linkOf(bleDevice) == null) {
            post(() -> callback.onSetMTUFailure(new BleException("This device is not connected")));
        } else {
            post(() -> callback.onMtuChanged(mtu));
        }
    }

    public void write(BleDevice bleDevice, String uuid_service, String uuid_write, byte[] data, BleWriteCallback callback) {
        Link link = linkOf(bleDevice);
        if (link == null || data == null) {
            post(() -> callback.onWriteFailure(new BleException(link == null ? "This device is not connected" : "No data")));
            return;
        }
        link.desk.received.add(data.clone());
        post(() -> callback.onWriteSuccess(1, 1, data));
    }

    public void notify(BleDevice bleDevice, String uuid_service, String uuid_notify, BleNotifyCallback callback) {
        Link link = linkOf(bleDevice);
        if (link == null) {
            post(() -> callback.onNotifyFailure(new BleException("This device is not connected")));
            return;
        }
        link.notifies.put(uuid_service + "/" + uuid_notify, callback);
        post(callback::onNotifySuccess);
    }

    public void stopNotify(BleDevice bleDevice, String uuid_service, String uuid_notify) {
        Link link = linkOf(bleDevice);
        if (link != null) {
            link.notifies.remove(uuid_service + "/" + uuid_notify);
        }
    }

    public void disconnectAllDevice() {
        for (Link link : new ArrayList<>(links)) {
            drop(link, true);
        }
    }

    public List<BleDevice> getAllConnectedDevice() {
        List<BleDevice> devices = new ArrayList<>();
        for (Link link : links) {
            devices.add(link.device);
        }
        return devices;
    }

    // ---- inside ----

    private void connect(String mac, BleDevice device, BleGattCallback callback) {
        post(callback::onStartConnect);
        Desk desk = deskOf(mac);
        if (desk == null || !blueEnabled() || (linkOf(mac) == null && links.size() >= maxConnectCount)) {
            new Handler(Looper.getMainLooper()).postDelayed(
                    () -> callback.onConnectFail(device, new BleException("Connect to " + mac + " failed")),
                    operateTimeout);
            return;
        }
        Link old = linkOf(mac);
        if (old != null) {
            links.remove(old);
        }
        links.add(new Link(desk, device, callback));
        post(() -> callback.onConnectSuccess(device, null, BluetoothGatt.GATT_SUCCESS));
    }

    private void report(Desk desk) {
        BleScanCallback callback = scanCallback;
        BleDevice device = new BleDevice(desk.name, desk.mac, desk.rssi, desk.scanRecord);
        scanResults.add(device);
        post(() -> {
            callback.onLeScan(device);
            callback.onScanning(device);
        });
    }

    private void endScan() {
        BleScanCallback callback = scanCallback;
        List<BleDevice> results = scanResults;
        scanCallback = null;
        post(() -> callback.onScanFinished(results));
    }

    private void drop(Link link, boolean active) {
        links.remove(link);
        post(() -> link.callback.onDisConnected(active, link.device, null, BluetoothGatt.GATT_SUCCESS));
    }

    private Desk deskOf(String mac) {
        for (Desk desk : desks) {
            if (desk.mac.equalsIgnoreCase(mac)) {
                return desk;
            }
        }
        return null;
    }

    private Link linkOf(BleDevice device) {
        return device == null ? null : linkOf(device.getMac());
    }

    private Link linkOf(String mac) {
        for (Link link : links) {
            if (link.desk.mac.equalsIgnoreCase(mac)) {
                return link;
            }
        }
        return null;
    }

    private static boolean blueEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
