/*
 * Callbacks from the mesh presenter. deleteGroupActivity sends its packet on onConnectSuccess and
 * closes its spinner through dialogDismiss.
 */
package norbevik.www.atdesk.view.view;

import com.telink.bluetooth.event.NotificationEvent;

public interface MeshView {

    void RefreshAdapter();

    void dialogShow();

    void dialogDismiss();

    void onNotifyData(NotificationEvent e);

    void onUserAllNotifyData(NotificationEvent event);

    void onNotifyAdapter();

    void onConnecting();

    void onConnectSuccess();

    void onConnectFailed();

    void onMeshName(String s);


}
