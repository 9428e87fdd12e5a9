/*
 * Mediates between a mesh screen and MeshModelImpl. Commands from the view, such as creating,
 * connecting, sending data and tearing down the mesh, go straight to the model. The model drives
 * the screen back through the remaining callbacks: connection state, incoming notifications, the
 * mesh name, adapter refreshes and a progress dialog. The presenter holds only these two
 * references, so call order and lifecycle rules live in the model and view.
 */
package norbevik.www.atdesk.presenter.impl;

import android.content.Context;

import com.telink.bluetooth.event.NotificationEvent;

import norbevik.www.atdesk.model.bean.Mesh;
import norbevik.www.atdesk.model.impl.MeshModelImpl;
import norbevik.www.atdesk.presenter.presenter.MeshPresenter;
import norbevik.www.atdesk.view.view.MeshView;

public class MeshPresentImpl implements MeshPresenter {


    private MeshView mMeshView;
    private MeshModelImpl mMeshModel;



    public MeshPresentImpl(MeshView meshView, Context context) {
        this.mMeshView = meshView;
        // The model receives this presenter and the context, so its callbacks land in the on...,
        // dialog and refresh methods below.
        this.mMeshModel = new MeshModelImpl(this,context);

    }

    @Override
    public void sendAllData(String data) {
        mMeshModel.sendAllData(data);
    }

    @Override
    public void sendData(int address, String data) {
        // address picks one target, while sendAllData takes no address at all.
        mMeshModel.sendData(address, data);
    }

    @Override
    public void toConnect() {
        // The presenter's toConnect maps to the model's connect.
        mMeshModel.connect();
    }

    @Override
    public void onConnectSuccess() {

        mMeshView.onConnectSuccess();

    }

    @Override
    public void onConnectFailed() {

        mMeshView.onConnectFailed();

    }

    @Override
    public void onConnecting() {
        mMeshView.onConnecting();
    }

    @Override
    public void onNotifyData(NotificationEvent event) {
        mMeshView.onNotifyData(event);

    }

    @Override
    public void stopMesh() {
        mMeshModel.stopMesh();

    }

    @Override
    public void destroyMesh() {
        mMeshModel.destroyMesh();
    }

    @Override
    public void create() {
        mMeshModel.create();
    }

    @Override
    public void getMeshName() {
        mMeshModel.getMeshName();
    }

    @Override
    public void onMeshName(String meshName) {
        mMeshView.onMeshName(meshName);
    }

    @Override
    public void onstart() {
        mMeshModel.onstart();
    }

    @Override
    public void onNotifyAdapter() {
        mMeshView.onNotifyAdapter();
    }

    @Override
    public void dialogShow() {
        mMeshView.dialogShow();
    }

    @Override
    public void dialogDismiss() {
        mMeshView.dialogDismiss();
    }

    @Override
    public void RefreshAdapter() {
        mMeshView.RefreshAdapter();
    }

    @Override
    public void onUserAllNotify(NotificationEvent event) {
        // The model calls onUserAllNotify, but the view method it reaches is onUserAllNotifyData;
        // both receive the same event.
        mMeshView.onUserAllNotifyData(event);
    }

    @Override
    public void setMesh(Mesh mesh) {
        // The Mesh is only handed on to the model; the presenter keeps no reference to it.
        mMeshModel.setMesh(mesh);
    }
}
