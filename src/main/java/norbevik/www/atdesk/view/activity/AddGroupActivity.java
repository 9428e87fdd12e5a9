/*
 * Runs a screen that connects to a Bluetooth light mesh, lists the mesh devices it reports and
 * sends each device a group-assignment command. The connection starts in one of two ways, picked
 * by the "type" intent extra: directly through MeshPresentImpl, or by first writing a command to
 * one device by MAC through the BLE presenters and then switching to the mesh. Device
 * notifications update the shared wltDevices list, and mHandler refreshes the adapter on the main
 * thread. Pressing the add button queues one MessageType per device in linkedListStack.
 * searchRunnable drains that queue on a fixed interval and finishes the activity once the queue is
 * empty.
 */
package norbevik.www.atdesk.view.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.telink.bluetooth.LeBluetooth;
import com.telink.bluetooth.event.NotificationEvent;
import com.telink.bluetooth.light.ConnectionStatus;
import com.telink.bluetooth.light.OnlineStatusNotificationParser;

import dmax.dialog.SpotsDialog;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import norbevik.www.atdesk.Event.ChangeLanguageEvent;
import norbevik.www.atdesk.R;
import norbevik.www.atdesk.adapter.WltAddMeshAdapter;
import norbevik.www.atdesk.app.MainApp;
import norbevik.www.atdesk.messageQueue.LinkedListStack;
import norbevik.www.atdesk.model.bean.BluetoothBean;
import norbevik.www.atdesk.model.bean.Mesh;
import norbevik.www.atdesk.model.bean.MessageType;
import norbevik.www.atdesk.model.bean.wltDevice;
import norbevik.www.atdesk.model.bean.wltDevices;
import norbevik.www.atdesk.presenter.impl.BlePresenterImpl;
import norbevik.www.atdesk.presenter.impl.BleWRPresenterImpl;
import norbevik.www.atdesk.presenter.impl.MeshPresentImpl;
import norbevik.www.atdesk.ui.AppButton;
import norbevik.www.atdesk.util.LanguageUtil;
import norbevik.www.atdesk.util.LogUtils;
import norbevik.www.atdesk.util.SPUtil;
import norbevik.www.atdesk.util.ToastUtil;
import norbevik.www.atdesk.util.ViewUtil;
import norbevik.www.atdesk.view.view.BleOperationView;
import norbevik.www.atdesk.view.view.BleWRView;
import norbevik.www.atdesk.view.view.MeshView;

public class AddGroupActivity extends BaseActivity implements MeshView, BleOperationView, BleWRView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.shadow)
    View shadow;
    @BindView(R.id.img_logo)
    ImageView imgLogo;
    @BindView(R.id.tv_show)
    TextView tvShow;
    @BindView(R.id.btn_add_to_group)
    Button btnAddToGroup;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.btn_checkAll)
    AppButton btnCheckAll;

    /**
     * Delay in milliseconds between two polls of linkedListStack by searchRunnable.
     */
    private int searchInterval = 200;
    /**
     * Polls linkedListStack forever on searchHandler. It reposts itself after the try/catch, so an
     * exception from pop or from sending never stops the polling. Only onDestroy stops it, by
     * removing the handler's callbacks.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            try {

                MessageType type = (MessageType) linkedListStack.pop();
                int typeCode = type.getType();
                int meshAddress = type.getMeshAddress();
                int count = type.getCount();
                Log.e("count", count + "");
                String groupName;
                // Type 0 marks a device the user chose, and it gets the group name from the
                // intent. Any other type gets "FFFF" instead.
                if (typeCode == 0) {
                    groupName = getIntent().getStringExtra("groupName");
                } else {
                    groupName = "FFFF";
                }
                // Each command is sent twice, one second apart. The frame is a fixed prefix, then
                // the hex of the group name's bytes, then one hex byte of the device count, then a
                // fixed suffix.
                for (int i = 0; i < 2; i++) {
                    final String data = "68BBAA" + encode(groupName) + getHexStringFromInt(count) + "0038";
                    Log.e("sendData", data);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mMeshPresentImpl.sendData(meshAddress, data);
                        }
                    }, i * 1000);
                }
                // When this pop took the last queued item, the dialog is closed and the screen
                // finishes 2 s later.
                if (linkedListStack.isEmpty()) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialogDismiss();
                            finish();
                        }
                    }, 2000);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            searchHandler.postDelayed(this, searchInterval);
        }
    };

    private WltAddMeshAdapter mWltAddMeshAdapter;
    private MeshPresentImpl mMeshPresentImpl;
    private BlePresenterImpl mBlePresenterImpl;
    private BleWRPresenterImpl mBleWRPresenterImpl;
    private AlertDialog dialog;
    /**
     * Timeout check, posted 25 s after onCreate. If no device has appeared in the list by then, it
     * shows a timeout toast and closes the screen.
     */
    private Runnable scanTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            Log.e("mWltAddMeshAdapter", mWltAddMeshAdapter.getItemCount() + "");
            if (mWltAddMeshAdapter.getItemCount() < 1) {
                ToastUtil.showShort(AddGroupActivity.this, R.string.scanning_time_out);
                dialogDismiss();
                finish();

            }
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // "nothing" is the default returned when no language has been saved, and in that case the
        // base context is used unchanged.
        String lan = (String) SPUtil.get(newBase, MainApp.CURRENT_LANGUAGE, "nothing");
        if (lan.equalsIgnoreCase("nothing")) {
            super.attachBaseContext(newBase);
        } else {
            super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, lan));
        }
    }

    LinkedListStack linkedListStack = new LinkedListStack();
    private Handler searchHandler = new Handler();
    /**
     * Handles UPDATE_LIST on the main thread, so code running on other threads can ask for a list
     * refresh by sending a message here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_LIST:
                    if (mWltAddMeshAdapter != null) {
                        mWltAddMeshAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    private static final int UPDATE_LIST = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must run before initAdapter, because initAdapter uses the bound
        // recycler. initDialog must run before dialog.show.
        setContentView(R.layout.activity_add_group);
        ButterKnife.bind(this);
        // This registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        initAdapter();
        initDialog();
        dialog.show();
        mMeshPresentImpl = new MeshPresentImpl(this, this);
        mMeshPresentImpl.create();
        // Both the current and the factory credentials are set to the same fixed name and password
        // before any connection is made.
        Mesh mesh = new Mesh();
        mesh.name = "WLTM-FFFF";
        mesh.password = "123";
        mesh.factoryName = "WLTM-FFFF";
        mesh.factoryPassword = "123";
        mMeshPresentImpl.setMesh(mesh);
        // searchRunnable and scanTimeoutRunnable both run on searchHandler, so the single
        // removeCallbacksAndMessages(null) in onDestroy cancels both of them.
        searchHandler.postDelayed(searchRunnable, 300);
        searchHandler.postDelayed(scanTimeoutRunnable, 25000);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ChangeLanguageEvent event) {
        Log.d("test", "MainActivity got message:" + event);
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, so each return to the screen starts a new connection. Type 0
        // connects to the mesh directly. Any other type first connects to the device with the
        // given MAC, and writeSuccess later hands over to the mesh.
        int type = getIntent().getIntExtra("type", 0);
        String mac = getIntent().getStringExtra("mac");
        Log.e("main1", mac + "@11111");
        LogUtils.e("main1", type + "@11111");
        if (type == 0) {
            mMeshPresentImpl.onstart();
            mMeshPresentImpl.toConnect();

        } else {
            mBlePresenterImpl = new BlePresenterImpl(AddGroupActivity.this, AddGroupActivity.this);
            mBlePresenterImpl.scanAndConnect(mac);
            mBleWRPresenterImpl = new BleWRPresenterImpl(AddGroupActivity.this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When BLE is missing, the screen closes at once. When BLE is only disabled, the user is
        // asked to enable it, and cancelling closes the screen.
        if (!LeBluetooth.getInstance().isSupport(getApplicationContext())) {
            Toast.makeText(this, R.string.ble_not_support, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (!LeBluetooth.getInstance().isEnabled()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.open_ble);
            builder.setNeutralButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setNegativeButton("enable", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LeBluetooth.getInstance().enable(getApplicationContext());
                }
            });
            builder.show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The mesh is stopped here and destroyed in onDestroy, so restarting after onStop relies
        // on onStart calling onstart again.
        mMeshPresentImpl.stopMesh();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        searchHandler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        dialogDismiss();
        Log.e("main1", "ondestroy");
        mMeshPresentImpl.destroyMesh();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // The command is sent to all devices before the default handling, which closes the
            // activity on back.
            mMeshPresentImpl.sendAllData("68AABB0100000000");
        }
        return super.onKeyDown(keyCode, event);
    }


    private void initAdapter() {
        // The adapter is built from the list held by the wltDevices singleton. Code that changes
        // that list calls notifyDataSetChanged to show the change.
        mWltAddMeshAdapter = new WltAddMeshAdapter(wltDevices.getInstance().get());
        mWltAddMeshAdapter.setNotDoAnimationCount(2);
        mWltAddMeshAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);

        mWltAddMeshAdapter.isFirstOnly(true);
        mWltAddMeshAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(mWltAddMeshAdapter);
    }

    private String hexString = "0123456789abcdef";

    /**
     * Turns each byte of the GB2312 encoding into two lowercase hex digits, high nibble first. For
     * example, "68" gives the bytes 0x36 0x38, which become "3638". If the charset is unsupported,
     * the result is an empty string.
     */
    public String encode(String str) {
        //按GB2312编码获取字节数组
        byte[] bytes = new byte[0];
        try {
            bytes = str.getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        //将字节数组中每个字节拆解成2位16进制整数
        for (int i = 0; i < bytes.length; i++) {
            sb.append(hexString.charAt((bytes[i] & 0xf0) >> 4));
            sb.append(hexString.charAt((bytes[i] & 0x0f) >> 0));
        }
        return sb.toString();
    }

    ///创建状态窗口
    private void initDialog() {
        dialog = new SpotsDialog(this, R.style.Custom_patent_login);
        dialog.setCancelable(false);
    }

    @Override
    public void onConnectSuccess() {
        Toast.makeText(this, "Login success", Toast.LENGTH_SHORT).show();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("main1", encode("68"));
            }
        }, 3000);
        // This dismisses the progress dialog shown in onCreate.
        dialogDismiss();

    }

    @Override
    public void onConnectFailed() {
        Toast.makeText(this, "disconnect", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onConnecting() {
        Toast.makeText(this, "Login...", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onNotifyData(NotificationEvent event) {
        // Each reported device is looked up by mesh address, and a new device is added if none
        // exists. Its status is then updated, and the device is removed again if it is offline.
        // The list refresh goes through mHandler.
        List<OnlineStatusNotificationParser.DeviceNotificationInfo> list = (List<OnlineStatusNotificationParser.DeviceNotificationInfo>) event.parse();
        if (list == null || list.size() <= 0) {
            return;
        }
        for (OnlineStatusNotificationParser.DeviceNotificationInfo meshStatus : list) {
            int meshAddress = meshStatus.meshAddress;
            wltDevice device = wltDevices.getInstance().getByMeshAddress(meshAddress);
            if (device == null) {
                //无设备则添加
                device = new wltDevice();
                wltDevices.getInstance().add(device);
            }
            device.meshAddress = meshAddress;
            device.status = meshStatus.connectStatus;
            device.updateStatus();
            if (device.status == ConnectionStatus.OFFLINE) {
                wltDevices.getInstance().remove(device);
            }
        }
        mHandler.obtainMessage(UPDATE_LIST).sendToTarget();

    }

    @Override
    public void onUserAllNotifyData(NotificationEvent event) {
        // Only 10-byte parameter arrays are handled. Byte 7 gives the mesh address, and bytes 4
        // and 5 form a 16-bit status: for example, 0x01 and 0x02 give (1 << 8) | 2 = 258. The
        // status is only logged.
        if (!(event.getArgs().params.length == 10)) {
            return;
        }
        int meshAddress = event.getArgs().params[7] & 0xFF;
        wltDevice device = wltDevices.getInstance().getByMeshAddress(meshAddress);
        if (device == null) {
            return;
        }
        int statusHigh = event.getArgs().params[4] & 0xFF;
        int statusLow = event.getArgs().params[5] & 0xFF;
        int status = (statusHigh << 8) | statusLow;
        LogUtils.e("wltdevice", device.meshAddress + " ---->  " + status);

    }

    @Override
    public void onNotifyAdapter() {
        if (mWltAddMeshAdapter != null) {
            Log.e("main1", "notify2");
            mWltAddMeshAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void dialogShow() {
        // The guard keeps a second call from showing an already visible dialog again.
        if (dialog.isShowing()) {
            return;
        }
        dialog.show();
    }

    @Override
    public void dialogDismiss() {
        dialog.dismiss();
    }

    @Override
    public void RefreshAdapter() {
        mHandler.obtainMessage(UPDATE_LIST).sendToTarget();
    }

    // 连接BLE模块命令连续执行 -- -------------------
    @Override
    public void onConnectStart() {
        LogUtils.e("main1", "onConnectStart");
    }

    @Override
    public void onConnectSuccess(final BleDevice bleDevice, BluetoothGatt gatt, int status) {
        LogUtils.e("main1", "send");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBleWRPresenterImpl.write(bleDevice, "68AABB02000000000000", MainApp.SERVICE_WRITE_UUID, MainApp.CHARACTER_WRITE_UUID);
            }
        }, 500);

    }

    @Override
    public void onConnectFail(BleDevice bleDevice, BleException exception) {
        LogUtils.e("main1", "onConnectFail");
        LogUtils.e("main1", exception.toString());

        // A failed connection retries with a new presenter for the same MAC. There is no limit on
        // the number of retries.
        String mac = getIntent().getStringExtra("mac");
        mBlePresenterImpl = new BlePresenterImpl(AddGroupActivity.this, AddGroupActivity.this);
        mBlePresenterImpl.scanAndConnect(mac);
    }

    @Override
    public void notifySuccess() {

    }

    @Override
    public void notifyFailed(BleException exception) {

    }

    // ble蓝牙写的成功
    @Override
    public void writeSuccess(int current, int total, byte[] justWrite) {
        LogUtils.e("main1", "send Success");
        BleManager.getInstance().disconnectAllDevice();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMeshPresentImpl.onstart();
                mMeshPresentImpl.toConnect();
            }
        }, 2000);
    }

    @Override
    public void writeFailed(BleException exception) {

    }

    @Override
    public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {

    }

    @Override
    public void onMeshName(String meshName) {

    }

    @Override
    public void onScanFinished() {

    }

    @Override
    public void onScanning(BluetoothBean bean) {

    }

    @Override
    public void onStartScan() {

    }

    // 用户特征通知事件
    @Override
    public void CharacteristicChanged(byte[] data) {

    }

    /**
     * Only the low 8 bits of the value are kept. For example, 300 & 0xFF = 44 = 0x2C, which gives
     * the two hex digits of 0x2C.
     */
    public String getHexStringFromInt(int i) {
        byte[] intByteArray = intToByteArray(i);
        return HexUtil.formatHexString(intByteArray);
    }

    public byte[] intToByteArray(int value) {
        byte[] b = new byte[1];
        b[0] = (byte) (value & 0xff);
        return b;
    }

    @OnClick({R.id.btn_add_to_group, R.id.btn_checkAll})
    public void onViewClicked(View view) {
        int chosenCount = 0;
        switch (view.getId()) {
            case R.id.btn_add_to_group:
                // If no device is chosen, nothing is queued and no dialog is shown.
                for (int j = 0; j < wltDevices.getInstance().size(); j++) {
                    boolean isChoose = wltDevices.getInstance().get(j).isChooseOrNo();
                    if (isChoose) {
                        chosenCount++;
                    }
                }
                if (chosenCount == 0) {
                    return;
                }
                // This replaces the dialog field, so later dialogShow and dialogDismiss calls act
                // on this new dialog.
                dialog = new SpotsDialog(this, R.style.Custom_patent_new);
                dialog.setCancelable(false);
                dialogShow();
                // Every queued item carries the total device count, not the number of chosen
                // devices. The mesh address goes in the meshAddress field, which searchRunnable
                // passes as the target of sendData.
                int sizeCount = wltDevices.getInstance().size();
                Log.e("wltdevicesSize", wltDevices.getInstance().size() + "");
                for (int j = 0; j < wltDevices.getInstance().size(); j++) {
                    wltDevice wltDevice = wltDevices.getInstance().get(j);
                    Log.e("wltDevice", wltDevice.toString());
                    if (wltDevice.isChooseOrNo()) {
                        MessageType messageType = new MessageType();
                        messageType.setMeshAddress(wltDevice.meshAddress);
                        messageType.setType(0);
                        messageType.setCount(sizeCount);
                        linkedListStack.push(messageType);
                    } else {
                        MessageType messageType = new MessageType();
                        messageType.setMeshAddress(wltDevice.meshAddress);
                        messageType.setType(1);
                        messageType.setCount(sizeCount);
                        linkedListStack.push(messageType);
                    }

                }

                break;
            case R.id.btn_checkAll:
                List<wltDevice> list = wltDevices.getInstance().get();
                if (list.size() > 0) {
                    // This marks every device as chosen. It only changes the list and does not
                    // queue any commands.
                    for (wltDevice w : list) {
                        w.setChooseOrNo(true);
                    }
                    mWltAddMeshAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

}
