/*
 * Drives a Telink Bluetooth mesh through TelinkLightService and TelinkLightApplication, and
 * forwards connection changes and notifications to MeshPresentImpl. create must run first: it
 * takes the application from the context, which must be an AppCompatActivity, initialises the mesh
 * and registers a receiver for Bluetooth state changes. onstart then subscribes this object to the
 * mesh events, and connect starts auto connection and periodic status refresh. Events arrive in
 * performed, which routes each type to a handler that updates the shared wltDevices list or calls
 * the presenter. stopMesh unsubscribes and stops refreshing, and destroyMesh undoes create.
 */
package norbevik.www.atdesk.model.impl;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.telink.bluetooth.event.DeviceEvent;
import com.telink.bluetooth.event.MeshEvent;
import com.telink.bluetooth.event.NotificationEvent;
import com.telink.bluetooth.event.ServiceEvent;
import com.telink.bluetooth.light.ConnectionStatus;
import com.telink.bluetooth.light.DeviceInfo;
import com.telink.bluetooth.light.LeAutoConnectParameters;
import com.telink.bluetooth.light.LeRefreshNotifyParameters;
import com.telink.bluetooth.light.Parameters;
import com.telink.util.Event;
import com.telink.util.EventListener;

import norbevik.www.atdesk.application.TelinkLightApplication;
import norbevik.www.atdesk.model.bean.Mesh;
import norbevik.www.atdesk.model.bean.wltDevice;
import norbevik.www.atdesk.model.bean.wltDevices;
import norbevik.www.atdesk.presenter.impl.MeshPresentImpl;
import norbevik.www.atdesk.service.TelinkLightService;
import norbevik.www.atdesk.util.HexUtil;
import norbevik.www.atdesk.util.LogUtils;

public class MeshModelImpl implements EventListener<String> {

    private MeshPresentImpl mMeshPresenterImpl;
    /**
     * Set only in create, so every method that reads it, including autoConnect, needs create to
     * have run first.
     */
    private TelinkLightApplication mApplication;
    private Context mContext;
    public MeshModelImpl(MeshPresentImpl mMeshPresenterImpl, Context context) {
        this.mMeshPresenterImpl = mMeshPresenterImpl;
        this.mContext = context;
    }

    public void connect(){
        autoConnect();
    }

    /**
     * 向指定的Mesh地址发送数据
     */
    public void sendData(int meshAddress, String data) {
        TelinkLightService.Instance().sendCommandNoResponse(
                (byte) 0xD0,
                meshAddress,
                HexUtil.hexStringToBytes(data));
        LogUtils.e("send", meshAddress + "------->" + data);
    }

    public void sendAllData(String data){
        Log.e("send", data);
        // Same as sendData, but with opcode 0xE4 and the fixed address 0xFFFF in place of a
        // caller-chosen node.
        TelinkLightService.Instance().sendCommandNoResponse((byte) 0xE4, 0xFFFF, HexUtil.hexStringToBytes(data));
    }

    public void getMeshName(){
        mMeshPresenterImpl.onMeshName(mApplication.getMesh().name);
    }
    public void create() {
        mApplication = (TelinkLightApplication) ((AppCompatActivity)mContext).getApplication();
        mApplication.doInit(); //初始化mesh
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.setPriority(999);
        // Registered on mContext, so destroyMesh must run on the same context; unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        mContext.registerReceiver(mReceiver, filter);
    }

    //停止界面是停止自动刷新广播获取数据
    public void stopMesh(){
        // Once the listener is removed, performed is no longer called and the presenter gets no
        // updates until onstart subscribes again; this method does not disconnect from the mesh.
        mApplication.removeEventListener(this);
        TelinkLightService.Instance().disableAutoRefreshNotify();
    }

    /**
     * The receiver is removed before the mesh is destroyed, so a Bluetooth state change cannot
     * start autoConnect on a mesh that is being torn down.
     */
    public void destroyMesh(){
        //注销广播
        mContext.unregisterReceiver(mReceiver);
        //退出idle模式
        TelinkLightService.Instance().idleMode(false);
        //销毁初始化的mesh
        mApplication.doDestroy();
        //清空设备列表
        wltDevices.getInstance().clear();
    }

    /**
     * 蓝牙自动连接
     */
    private void autoConnect() {
        Log.e("autoConnect", "autoconnect1");
        // If the service is not running yet, nothing happens; onServiceConnected calls this method
        // again once the service is up.
        if (TelinkLightService.Instance() != null) {
            Log.e("autoConnect", "autoconnect6");
            //判断是否在自动连接模式（模式8）
            if ((TelinkLightService.Instance().getMode() != 8)) {
                // Outside mode 8, the device list is cleared and the adapter refreshed before a
                // new auto connect, so old entries are not shown while reconnecting.
                wltDevices.getInstance().clear();
                mMeshPresenterImpl.onNotifyAdapter();
                Log.e("autoConnect", "autoconnect2");
                // With no stored mesh the method returns early, so the refresh-notify step below
                // is skipped as well.
                if (mApplication.isEmptyMesh()) {
                    LogUtils.e("main1", "mesh is null");
                    return;
                }
                Mesh mesh = mApplication.getMesh();
                LeAutoConnectParameters connectParams = Parameters.createAutoConnectParameters();
                connectParams.setMeshName(mesh.name);
                connectParams.setPassword(mesh.password);
                connectParams.autoEnableNotification(true);
                Log.e("main1", mesh.name);
                Log.e("main1", mesh.password);
                TelinkLightService.Instance().autoConnect(connectParams);
                Log.e("autoConnect", "autoconnect3");
            }
            // Reached both when a new auto connect was just started and when one was already
            // running; refresh uses repeat count 2 and an interval of 2000 ms.
            LeRefreshNotifyParameters refreshNotifyParams = Parameters.createRefreshNotifyParameters();
            refreshNotifyParams.setRefreshRepeatCount(2);
            refreshNotifyParams.setRefreshInterval(2000);
            //开启自动刷新Notify
            TelinkLightService.Instance().autoRefreshNotify(refreshNotifyParams);
            Log.e("autoConnect","autoconnect4");
        }
        Log.e("autoConnect", "autoconnect5");
    }

    /**
     * 设备状态更新
     *
     * @param deviceEvent
     */
    private void onDeviceStatusChanged(DeviceEvent deviceEvent) {

        Log.e("onDeviceStatusChanged", "onDeviceStatusChanged1");
        DeviceInfo deviceInfo = deviceEvent.getArgs();
        // Only statuses 0, 3 and 4 reach the presenter; any other status is ignored.
        switch (deviceInfo.status) {
            //连接中
            case 0:
                mMeshPresenterImpl.onConnecting();
                break;
            //登录成功
            case 3:
                mMeshPresenterImpl.onConnectSuccess();
                Log.e("main1", "enableNotification1");
                TelinkLightService.Instance().enableNotification();
                Log.e("main1", "enableNotification2");
                break;
            //连接失败
            case 4:
                mMeshPresenterImpl.onConnectFailed();
                break;
            default:
                break;
        }
        Log.e("onDeviceStatusChanged","onDeviceStatusChanged2");
    }

    /**
     * 接收结果
     *
     * @param event
     */
    private void onOnlineStatusNotify(NotificationEvent event) {
        mMeshPresenterImpl.onNotifyData(event);
    }

    private void onUserAllNotify(NotificationEvent event) {
        mMeshPresenterImpl.onUserAllNotify(event);
    }

    private void onMeshOffline(MeshEvent event) {
        Log.e("main1","onMeshOffline");
        //将所有的设备设置成离线
        for (wltDevice device : wltDevices.getInstance().get()) {
            // Each device is marked offline and its own display state updated, then the adapter is
            // refreshed once for the whole list.
            device.status = ConnectionStatus.OFFLINE;
            device.updateStatus();
        }
        Log.e("main1","notify3");
        mMeshPresenterImpl.onNotifyAdapter();
    }

    private void onMeshError(MeshEvent event) {
        Log.e("onMeshError","onMeshError");
    }

    @Override
    public void performed(Event<String> event) {
        // Each case casts the event to the class its handler takes, so an event of a different
        // class under one of these types would throw ClassCastException.
        switch (event.getType()) {
            //在线状态提示
            case NotificationEvent.ONLINE_STATUS:
                Log.e("ONLINE_STATUS","ONLINE_STATUS");
                onOnlineStatusNotify((NotificationEvent) event);
                break;
            // These two types are matched by literal strings, which must equal the strings passed
            // to addEventListener in onstart.
            case "com.telink.bluetooth.light.USER_ALL_MESSAGE":
                onUserAllNotify((NotificationEvent) event);
                break;
            case "com.telink.bluetooth.light.ANOTHER_MESSAGE":
                Log.e("ONLINE_STATUS","ANOTHER_MESSAGE");
                Log.e("main1", event.getType());
                break;
            case DeviceEvent.STATUS_CHANGED:
                Log.e("STATUS_CHANGED","STATUS_CHANGED");
                onDeviceStatusChanged((DeviceEvent) event);
                break;
            case MeshEvent.OFFLINE:
                Log.e("OFFLINE","OFFLINE");
                onMeshOffline((MeshEvent) event);
                break;
            case MeshEvent.ERROR:
                Log.e("ERROR","ERROR");
                onMeshError((MeshEvent) event);
                break;
            case ServiceEvent.SERVICE_CONNECTED:
                // When the service connects, auto connection starts at once, which covers a
                // connect call made before the service was running.
                onServiceConnected((ServiceEvent) event);
                break;
            case ServiceEvent.SERVICE_DISCONNECTED:
                Log.e("SERVICE_DISCONNECTED","SERVICE_DISCONNECTED");
                onServiceDisconnected((ServiceEvent) event);
                break;
            default:
                break;
        }
    }

    /**
     * service开启后自动连接
     * @param event
     */
    private void onServiceConnected(ServiceEvent event){
        autoConnect();
    }

    /**
     * service断开
     * @param event
     */
    private void onServiceDisconnected(ServiceEvent event){
        Log.e("main1","onServiceDisconnected");
    }


    public void onstart() {
        // Each call subscribes this object for one event type, and performed handles them all;
        // stopMesh removes the listener again.
        mApplication.addEventListener(DeviceEvent.STATUS_CHANGED, this);
        mApplication.addEventListener(NotificationEvent.ONLINE_STATUS, this);
        mApplication.addEventListener(ServiceEvent.SERVICE_CONNECTED, this);
        mApplication.addEventListener(MeshEvent.OFFLINE, this);
        mApplication.addEventListener(MeshEvent.ERROR, this);
        mApplication.addEventListener("com.telink.bluetooth.light.ANOTHER_MESSAGE", this);
        mApplication.addEventListener("com.telink.bluetooth.light.USER_ALL_MESSAGE", this);
    }

    public void setMesh(Mesh mesh) {
        // The new mesh is used by the next autoConnect, provided the service is not already in
        // mode 8.
        mApplication.setMesh(mesh);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                // A missing extra reads as 0 and matches no case; only STATE_ON acts, switching
                // idle mode on and then restarting auto connection.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (state) {
                    case BluetoothAdapter.STATE_ON:
                        TelinkLightService.Instance().idleMode(true);
                        Log.e("main1", "STATE_ON");
                        autoConnect();
                        break;
                }
            }
        }
    };
}
