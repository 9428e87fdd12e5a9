// Part of the Telink stand-in, not of the SDK: the mesh the SDK reaches. Its nodes (desks) are what
// a run or test places; each keeps the commands it received, in order, and sends its own data
// (a desk's 10-byte frames) when whoever drives the run tells it to.
package com.telink.bluetooth.light;

import com.telink.util.Arrays;

import java.util.ArrayList;
import java.util.List;

public class MeshNode {

    static final List<MeshNode> placed = new ArrayList<>();

    public final String meshName;
    public final String password;
    public final int meshAddress;
    boolean online = true;
    final List<Command> received = new ArrayList<>();

    private MeshNode(String meshName, String password, int meshAddress) {
        this.meshName = meshName;
        this.password = password;
        this.meshAddress = meshAddress;
    }

    /** Places an online node in the mesh with that name and password. */
    public static MeshNode place(String meshName, String password, int meshAddress) {
        MeshNode node = new MeshNode(meshName, password, meshAddress);
        placed.add(node);
        return node;
    }

    /** Takes every node away. */
    public static void clear() {
        placed.clear();
    }

    /** The commands this node received, oldest first. */
    public List<Command> received() {
        return new ArrayList<>(received);
    }

    /** An offline node gets no command and sends nothing; the logged-in mesh reports the change. */
    public void setOnline(boolean online) {
        this.online = online;
        if (LightService.running != null) LightService.running.nodeChanged(this);
    }

    /** The node's own data: it reaches the app as a USER_ALL_MESSAGE notification while the phone is logged into this node's mesh with notifications on. */
    public void send(byte[] frame) {
        if (online && LightService.running != null) LightService.running.nodeSent(this, frame);
    }

    public static class Command {
        public final byte opcode;
        /** The address it was sent to: this node's, 0xFFFF (all) or 0 (the node logged in through). */
        public final int address;
        public final byte[] params;

        Command(byte opcode, int address, byte[] params) {
            this.opcode = opcode;
            this.address = address;
            this.params = params;
        }

        /** params in upper-case hex, e.g. "68BBAA46464646140038". */
        public String hex() {
            return Arrays.bytesToHexString(params, "");
        }
    }
}
