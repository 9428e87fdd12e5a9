package norbevik.www.atdesk.model.bean;

import android.graphics.Color;

import com.telink.bluetooth.light.ConnectionStatus;

/**
 * One desk node of the mesh. meshAddress is a public field because wltDevices looks devices up
 * by that field name through reflection; updateStatus turns status into the text colour the
 * lists show, grey for an offline node.
 */
public class wltDevice {
    public int meshAddress;
    public ConnectionStatus status;
    public int textColor = Color.GRAY;
    private int height;
    private boolean chooseOrNo;

    public void updateStatus() {
        if (status == null || status == ConnectionStatus.OFFLINE) {
            textColor = Color.GRAY;
        } else {
            textColor = Color.BLACK;
        }
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isChooseOrNo() {
        return chooseOrNo;
    }

    public void setChooseOrNo(boolean chooseOrNo) {
        this.chooseOrNo = chooseOrNo;
    }

    @Override
    public String toString() {
        return meshAddress + "-" + status + "-" + height + "-" + chooseOrNo;
    }
}
