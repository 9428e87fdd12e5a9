package norbevik.www.atdesk.model.bean;

/**
 * One queued group command: type 0 for a chosen device, 1 for the others, hexString the target
 * mesh address, count the number of devices.
 */
public class MessageType {
    private int type;
    private int hexString;
    private int count;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getHexString() {
        return hexString;
    }

    public void setHexString(int hexString) {
        this.hexString = hexString;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
