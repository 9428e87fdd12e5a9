package norbevik.www.atdesk.model.bean;

/**
 * One queued group command: type 0 for a chosen device, 1 for the others, meshAddress the target
 * mesh address, count the number of devices.
 */
public class MessageType {
    private int type;
    private int meshAddress;
    private int count;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMeshAddress() {
        return meshAddress;
    }

    public void setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
