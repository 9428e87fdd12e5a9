/*
 * Combines the commands a mesh screen sends to its model with the callbacks the model uses to
 * report connection state, notifications, the mesh name and display updates. One object serves
 * both directions.
 */
package norbevik.www.atdesk.presenter.presenter;

import com.telink.bluetooth.event.NotificationEvent;

import norbevik.www.atdesk.model.bean.Mesh;

public interface MeshPresenter {

    void stopMesh();

    void destroyMesh();

    void create();

    void getMeshName();

    void onMeshName(String meshName);

    void onstart();

    void onNotifyAdapter();

    void sendAllData(String data);

    void toConnect();

    void onConnectSuccess();

    void onConnectFailed();

    void onConnecting();

    void onNotifyData(NotificationEvent event);

    void dialogShow();

    void dialogDismiss();

    void RefreshAdapter();

    void onUserAllNotify(NotificationEvent event);


    void sendData(int address, String data);

    void setMesh(Mesh mesh);

}
