package norbevik.www.atdesk.model.bean;

import com.clj.fastble.data.BleDevice;

/**
 * One scan hit as the device lists show it: the device itself, its name, MAC and an info text
 * (the RSSI).
 */
public class BluetoothBean {
    private BleDevice bleDevice;
    private String name;
    private String mac;
    private String info;

    public BleDevice getBleDevice() {
        return bleDevice;
    }

    public void setBleDevice(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
