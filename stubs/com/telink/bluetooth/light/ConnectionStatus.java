// Stand-in for the Telink mesh SDK's ConnectionStatus: whether a node answers in the mesh.
package com.telink.bluetooth.light;

public enum ConnectionStatus {
    ON, OFFLINE
}
