// Stand-in for the Telink mesh SDK's auto-connect parameters: the mesh to log into and whether
// notifications start with the login.
package com.telink.bluetooth.light;

public class LeAutoConnectParameters {
    String meshName;
    String password;
    boolean enableNotification;

    public void setMeshName(String meshName) {
        this.meshName = meshName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void autoEnableNotification(boolean enable) {
        this.enableNotification = enable;
    }
}
