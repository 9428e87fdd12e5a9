/*
 * Shows the devices of a Bluetooth mesh in a list, keeps their online status current, and lets the
 * user send typed text to one device as a command. On start it subscribes to the application's
 * device, notification, mesh and service events and calls autoConnect, which logs into the stored
 * mesh and turns on periodic status refresh. On stop it unsubscribes and turns that refresh off.
 * Incoming events reach performed, which dispatches by type to handlers that update the shared
 * wltDevices list and the raw-data text view. List redraws go through mHandler, and a Bluetooth
 * state receiver repeats autoConnect when the adapter comes back on.
 */
package norbevik.www.atdesk.view.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.telink.bluetooth.LeBluetooth;
import com.telink.bluetooth.event.DeviceEvent;
import com.telink.bluetooth.event.MeshEvent;
import com.telink.bluetooth.event.NotificationEvent;
import com.telink.bluetooth.event.ServiceEvent;
import com.telink.bluetooth.light.ConnectionStatus;
import com.telink.bluetooth.light.DeviceInfo;
import com.telink.bluetooth.light.LeAutoConnectParameters;
import com.telink.bluetooth.light.LeRefreshNotifyParameters;
import com.telink.bluetooth.light.OnlineStatusNotificationParser;
import com.telink.bluetooth.light.Parameters;
import com.telink.util.Arrays;
import com.telink.util.Event;
import com.telink.util.EventListener;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import norbevik.www.atdesk.R;
import norbevik.www.atdesk.adapter.WltMeshAdapter;
import norbevik.www.atdesk.app.MainApp;
import norbevik.www.atdesk.application.TelinkLightApplication;
import norbevik.www.atdesk.model.bean.Mesh;
import norbevik.www.atdesk.model.bean.NotifyEvent;
import norbevik.www.atdesk.model.bean.wltDevice;
import norbevik.www.atdesk.model.bean.wltDevices;
import norbevik.www.atdesk.service.TelinkLightService;
import norbevik.www.atdesk.util.HexUtil;
import norbevik.www.atdesk.util.LanguageUtil;
import norbevik.www.atdesk.util.SPUtil;

public class RootActivity extends BaseActivity implements EventListener<String> {

    private TelinkLightApplication mApplication;
    private Context mContext;
    /**
     * Mesh address of the connected device. onResume stores only its low byte (0x0102 becomes
     * 0x02), while a status-3 device event stores the full value.
     */
    private int connectMeshAddress;

    /**
     * Message code that makes mHandler redraw the device list; any other code is ignored.
     */
    private static final int UPDATE_LIST = 0;

    @BindView(R.id.floatButton)
    FloatingActionButton floatButton;
    @BindView(R.id.list_devices)
    RecyclerView listDevices;
    @BindView(R.id.tv_show)
    TextView tvShow;

    /**
     * Created as a field of the activity, so it belongs to the main thread and handleMessage runs
     * there. Notification handlers post UPDATE_LIST here rather than calling the adapter
     * themselves.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_LIST:
                    if (wltMeshAdapter != null) {
                        wltMeshAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
            }
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // "nothing" is the default when no language has been saved and keeps the system locale.
        // Any other stored value wraps the context through LanguageUtil before the activity's
        // resources are built.
        String lan = (String) SPUtil.get(newBase, MainApp.CURRENT_LANGUAGE, "nothing");
        if (lan.equalsIgnoreCase("nothing")) {
            super.attachBaseContext(newBase);
        } else {
            super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, lan));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_root);
        // 注册事件
        EventBus.getDefault().register(this);
        // Binding has to follow setContentView so the views can be found. It also has to precede
        // initData, which attaches the adapter to listDevices.
        ButterKnife.bind(this);
        requestLocation();
        initData();
        mContext = this;
        mApplication = (TelinkLightApplication) this.getApplication();
        // doInit runs here so that the application is ready before onStart registers listeners on
        // it and calls autoConnect.
        mApplication.doInit();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY - 1);
        // Registered in onCreate and unregistered in onDestroy, so the receiver lives as long as
        // the activity.
        registerReceiver(mReceiver, filter);
    }

    private WltMeshAdapter wltMeshAdapter;
    private void initData(){
        // The adapter wraps the list held by the wltDevices singleton, so entries added or changed
        // there by the notification handlers show once notifyDataSetChanged runs.
        wltMeshAdapter = new WltMeshAdapter(wltDevices.getInstance().get());
        wltMeshAdapter.setNotDoAnimationCount(2);//超过2个Item不再执行动画
        wltMeshAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
        wltMeshAdapter.isFirstOnly(true);//true代表仅第一次加载时执行动画
        wltMeshAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the text box inside the clicked row. Empty text only shows a toast, and an
                // offline device is skipped without any message.
                EditText et_send = (EditText) adapter.getViewByPosition(listDevices, position,R.id.et_send);
                if (et_send.getText().toString().equals("")){
                    Toast.makeText(mContext, R.string.please_enter_data, Toast.LENGTH_SHORT).show();
                }else {
                    wltDevice wltDevice = (wltDevice) adapter.getItem(position);
                    if (wltDevice.status == ConnectionStatus.OFFLINE) {
                        return;
                    }else {
                        int meshAddress = wltDevice.meshAddress;
                        int opcode = 0xD0;
                        // The entered text is turned into GB2312 hex by encode and then into bytes
                        // for opcode 0xD0 at the device's mesh address; for example, "hi" becomes
                        // "6869" before conversion.
                        byte[] params = HexUtil.hexStringToBytes(encode(et_send.getText().toString()));
                        TelinkLightService.Instance().sendCommandNoResponse((byte) opcode, meshAddress, params);
                    }
                }
            }
        });
        listDevices.setLayoutManager(new LinearLayoutManager(mContext));
        listDevices.setAdapter(wltMeshAdapter);
    }

    /**
     * 申请定位权限
     */
    private void requestLocation() {
        // Asks only when coarse location is not yet granted. A refusal closes the activity, and a
        // grant needs no further action.
        if (!PermissionsUtil.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permission) {
                    // 权限已被授予
                }

                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    // 权限被拒绝了
                    finish();
                }
            }, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION});
        }
    }

    @OnClick(R.id.floatButton)
    public void onViewClicked() {
        startActivity(new Intent(this,SettingActivity.class));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every listener added here is removed together by removeEventListener(this) in onStop, so
        // each start and stop pair leaves no duplicate registrations.
        mApplication.addEventListener(DeviceEvent.STATUS_CHANGED, this);
        mApplication.addEventListener(NotificationEvent.ONLINE_STATUS, this);
        mApplication.addEventListener(ServiceEvent.SERVICE_CONNECTED, this);
        mApplication.addEventListener(MeshEvent.OFFLINE, this);
        mApplication.addEventListener(MeshEvent.ERROR, this);
        // These two type strings must match the literals tested in performed.
        mApplication.addEventListener("com.telink.bluetooth.light.ANOTHER_MESSAGE",this);
        mApplication.addEventListener("com.telink.bluetooth.light.USER_ALL_MESSAGE",this);

        Log.e("main1", "onStart");

        // Runs after the listeners are in place, so status events produced by the connection
        // attempt are delivered.
        autoConnect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An unsupported device finishes and returns at once. A disabled adapter only shows a
        // dialog, and execution continues to the connected-device check below.
        if (!LeBluetooth.getInstance().isSupport(getApplicationContext())) {
            Toast.makeText(this, "ble not support", Toast.LENGTH_SHORT).show();
            finish();
            return;
        } else if (!LeBluetooth.getInstance().isEnabled()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.open_ble);
            builder.setNeutralButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    RootActivity.this.finish();
                }
            });
            builder.setNegativeButton("enable", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // If the adapter does turn on, the STATE_ON broadcast reaches mReceiver, which
                    // starts autoConnect.
                    LeBluetooth.getInstance().enable(getApplicationContext());
                }
            });
            builder.show();
        }

        if (mApplication.getConnectDevice() != null) {
            // Keeps only the low 8 bits of the connected device's mesh address.
            connectMeshAddress = mApplication.getConnectDevice().meshAddress & 0xFF;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mApplication.removeEventListener(this);
        // The service instance can be null here, so the refresh is only turned off when it exists.
        if (TelinkLightService.Instance() != null) {
            TelinkLightService.Instance().disableAutoRefreshNotify();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
        mApplication.doDestroy();
        // Empties the shared device list so that a later instance of the activity starts from a
        // clean list.
        wltDevices.getInstance().clear();
    }

    /**
     * Called from onStart, from the Bluetooth STATE_ON broadcast and on service connection.
     * Without a service instance it does nothing but log.
     */
    private void autoConnect() {
        Log.e("autoConnect", "autoconnect1");
        if (TelinkLightService.Instance() != null) {
            Log.e("autoConnect", "autoconnect6");
            if (TelinkLightService.Instance().getMode() != 8) { // 如果SDK模式不为自动连接，则执行自动操作
                // The list is cleared before logging in again; online-status notifications later
                // refill it.
                wltDevices.getInstance().clear();
                if (wltMeshAdapter != null) {
                    Log.e("main1", "notify2");
                    wltMeshAdapter.notifyDataSetChanged();
                }
                Log.e("autoConnect", "autoconnect2");
                // With no stored mesh it returns here, which also skips the status-refresh setup
                // below.
                if (mApplication.isEmptyMesh()) return;

                Mesh mesh = mApplication.getMesh();
                LeAutoConnectParameters connectParams = Parameters.createAutoConnectParameters();
                connectParams.setMeshName(mesh.name);
                connectParams.setPassword(mesh.password);
                // Asks the SDK to turn on notifications automatically after login.
                connectParams.autoEnableNotification(true);
                Log.e("main1", mesh.name);
                TelinkLightService.Instance().autoConnect(connectParams); // 自动连接
                Log.e("autoConnect", "autoconnect3");
            }

            // Reached both after starting a login and when the mode is already 8. Status refresh
            // repeats twice at a 2000 ms interval.
            LeRefreshNotifyParameters refreshNotifyParams = Parameters.createRefreshNotifyParameters();
            refreshNotifyParams.setRefreshRepeatCount(2); // 设置重复次数
            refreshNotifyParams.setRefreshInterval(2000);
            TelinkLightService.Instance().autoRefreshNotify(refreshNotifyParams); // 自动刷新
            Log.e("autoConnect", "autoconnect4");
        }
        Log.e("autoConnect", "autoconnect5");
    }

    @Subscribe
    public void notify(NotifyEvent event) {
    }

    //手机广播的系统状态改变信息
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // A missing extra yields 0, which matches no case, so nothing happens.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (blueState) {
                    case BluetoothAdapter.STATE_TURNING_ON:
                        break;
                    case BluetoothAdapter.STATE_ON:
                        // Sets the service to idle mode before reconnecting once Bluetooth is on
                        // again.
                        TelinkLightService.Instance().idleMode(true);
                        Log.e("main1", "STATE_ON");
                        autoConnect();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        break;
                }
            }
        }
    };


    /**
     * 连接状态发生改变
     */
    private void onDeviceStatusChanged(DeviceEvent deviceEvent) {
        Log.e("onDeviceStatusChanged", "onDeviceStatusChanged1");
        DeviceInfo deviceInfo = deviceEvent.getArgs();

        // Only statuses 0, 3 and 4 produce a toast; any other status is just logged.
        switch (deviceInfo.status) {
            case 0:
                Toast.makeText(this, "Login...", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                // Stores the full mesh address, unlike the low byte kept in onResume.
                connectMeshAddress = mApplication.getConnectDevice().meshAddress;
                Toast.makeText(this, "Login success", Toast.LENGTH_SHORT).show();
                // The two 0xE4 commands run 3000 ms later, while enableNotification below runs
                // immediately, so notifications are on before they are sent.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The first command goes to 0xFFFF with empty params, the second to
                        // address 0 with the bytes of "68". The log prints encode("68"), which is
                        // "3638".
                        TelinkLightService.Instance().sendCommandNoResponse((byte) 0xE4, 0xFFFF, new byte[0]);
                        TelinkLightService.Instance().sendCommandNoResponse((byte) 0xE4, 0, HexUtil.hexStringToBytes("68"));
                        Log.e("main1",encode("68"));
                    }
                }, 3000);
                Log.e("main1", "enableNotification1");
                TelinkLightService.Instance().enableNotification();
                Log.e("main1", "enableNotification2");
                break;
            case 4:
                Toast.makeText(this, "disconnect", Toast.LENGTH_SHORT).show();
                break;
        }
        Log.e("onDeviceStatusChanged", "onDeviceStatusChanged2");
    }

    private void onOnlineStatusNotify(NotificationEvent event) {
        byte[] dataBytes = event.getArgs().params; //获取通知包
        Log.e("parame", Arrays.bytesToHexString(dataBytes,","));
        // Every packet is shown raw as comma-separated hex before parsing, so the text updates
        // even when parse yields no entries.
        final String result = Arrays.bytesToHexString(dataBytes,",");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvShow.setText(result);
            }
        });
        List<OnlineStatusNotificationParser.DeviceNotificationInfo> notificationInfos = (List<OnlineStatusNotificationParser.DeviceNotificationInfo>) event.parse(); //解析出内容
        if (notificationInfos != null && notificationInfos.size() > 0) {
            for (OnlineStatusNotificationParser.DeviceNotificationInfo notificationInfo : notificationInfos) {
                int meshAddress = notificationInfo.meshAddress;
                // Finds the device by mesh address or appends a new one, which then carries only
                // the address and status set below.
                wltDevice light = wltDevices.getInstance().getByMeshAddress(meshAddress);
                if (light == null) {
                    light = new wltDevice();
                    wltDevices.getInstance().add(light);
                }
                light.meshAddress = meshAddress;
                light.status = notificationInfo.connectStatus; //更新设备信息
                light.updateStatus();
            }
            // One redraw message per packet, not one per device, and none when the parsed list is
            // null or empty.
            mHandler.obtainMessage(UPDATE_LIST).sendToTarget();
        }
    }

    private void onUserAllNotify(NotificationEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only shows the raw bytes; the device list is left unchanged.
                tvShow.setText(Arrays.bytesToHexString(event.getArgs().params,","));
            }
        });
    }

    private void onAnotherMessageNotify(NotificationEvent event) {
        // Same find-or-add status update as onOnlineStatusNotify, without showing the raw bytes.
        List<OnlineStatusNotificationParser.DeviceNotificationInfo> notificationInfos = (List<OnlineStatusNotificationParser.DeviceNotificationInfo>) event.parse(); //解析出内容
        if (notificationInfos != null && notificationInfos.size() > 0) {
            for (OnlineStatusNotificationParser.DeviceNotificationInfo notificationInfo : notificationInfos) {
                int meshAddress = notificationInfo.meshAddress;
                wltDevice light = wltDevices.getInstance().getByMeshAddress(meshAddress);
                if (light == null) {
                    light = new wltDevice();
                    wltDevices.getInstance().add(light);
                }
                light.meshAddress = meshAddress;
                light.status = notificationInfo.connectStatus; //更新设备信息
                light.updateStatus();
            }
            mHandler.obtainMessage(UPDATE_LIST).sendToTarget();
        }
    }

    /**
     * service连接成功
     */
    private void onServiceConnected(ServiceEvent event) {
        Log.e("main1", "onServiceConnected");
        autoConnect();
    }

    private void onServiceDisconnected(ServiceEvent event) {
        Log.e("main1", "onServiceDisconnected");
    }

    private void onMeshOffline(MeshEvent event) {
        Log.e("main1", "onMeshOffline");
        // Marks every known device offline but keeps it in the list, then redraws the adapter
        // directly.
        for (wltDevice light : wltDevices.getInstance().get()) {
            light.status = ConnectionStatus.OFFLINE;
            light.updateStatus();
        }
        Log.e("main1", "notify3");
        wltMeshAdapter.notifyDataSetChanged();
    }

    private void onMeshError(MeshEvent event) {
        Log.e("onMeshError", "onMeshError");
        // A plain message dialog with no buttons.
        new AlertDialog.Builder(this)
                .setMessage("蓝牙出问题了，重启蓝牙试试!!")
                .show();
    }

    @Override
    public void performed(Event<String> event) {

        // Dispatches on the type string; any type not listed here is ignored.
        switch (event.getType()) {
            case NotificationEvent.ONLINE_STATUS: // 当前灯的mesh和灯的状态信息通知
                this.onOnlineStatusNotify((NotificationEvent) event);
                break;
            case "com.telink.bluetooth.light.USER_ALL_MESSAGE":
                this.onUserAllNotify((NotificationEvent) event);
                break;
            case "com.telink.bluetooth.light.ANOTHER_MESSAGE":
                this.onAnotherMessageNotify((NotificationEvent) event);
                break;
            case DeviceEvent.STATUS_CHANGED:
                this.onDeviceStatusChanged((DeviceEvent) event);
                break;
            case MeshEvent.OFFLINE:
                this.onMeshOffline((MeshEvent) event);
                break;
            case MeshEvent.ERROR:
                this.onMeshError((MeshEvent) event);
                break;
            case ServiceEvent.SERVICE_CONNECTED:
                this.onServiceConnected((ServiceEvent) event);
                break;
            case ServiceEvent.SERVICE_DISCONNECTED:
                this.onServiceDisconnected((ServiceEvent) event);
                break;

        }
    }

    /**
     *字符串转换为十六进制编码
     */
    private String hexString = "0123456789abcdef";
    /**
     * Encodes the string as GB2312 and writes each byte as two lowercase hex digits, so "A" gives
     * "41" and a two-byte character gives four digits. If the encoding is unavailable, the byte
     * array stays empty and the result is "".
     */
    public String encode (String str) {
        //按GB2312編碼獲取字節數組
        byte[] bytes = new byte[0];
        try {
            bytes = str.getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        //將字節數組中每個字節拆解成2位16進制整數
        for (int i = 0; i < bytes.length; i++) {
            // Masking before shifting turns a negative byte into its unsigned nibbles: 0xB0 gives
            // 11 and 0, which is "b0".
            sb.append(hexString.charAt((bytes[i] & 0xf0) >> 4));
            sb.append(hexString.charAt((bytes[i] & 0x0f) >> 0));
        }
        return sb.toString();
    }

}
