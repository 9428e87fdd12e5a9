/*
 * Screen that controls a group of Telink mesh devices with hold-to-press buttons and lists the
 * devices with their reported heights. onStart either joins the mesh at once or, when the intent's
 * type extra is non-zero, first connects to one device by MAC over FastBle, writes one string to
 * it, disconnects, and only then joins the mesh. The touch handlers send one hex string to all
 * mesh nodes on press and another on release. Mesh notifications update the shared wltDevices
 * singleton and ask mHandler to refresh the list on the main thread. The chosen language and the
 * saved target location live in SPUtil preferences and are read back on attach, resume and every
 * touch.
 */
package norbevik.www.atdesk.view.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.telink.bluetooth.LeBluetooth;
import com.telink.bluetooth.event.NotificationEvent;
import com.telink.bluetooth.light.ConnectionStatus;
import com.telink.bluetooth.light.NotificationInfo;
import com.telink.bluetooth.light.OnlineStatusNotificationParser;

import dmax.dialog.SpotsDialog;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import norbevik.www.atdesk.Event.ChangeLanguageEvent;
import norbevik.www.atdesk.R;
import norbevik.www.atdesk.adapter.WltMeshAdapter;
import norbevik.www.atdesk.app.MainApp;
import norbevik.www.atdesk.model.bean.BluetoothBean;
import norbevik.www.atdesk.model.bean.wltDevice;
import norbevik.www.atdesk.model.bean.wltDevices;
import norbevik.www.atdesk.presenter.impl.BlePresenterImpl;
import norbevik.www.atdesk.presenter.impl.BleWRPresenterImpl;
import norbevik.www.atdesk.presenter.impl.MeshPresentImpl;
import norbevik.www.atdesk.service.TelinkLightService;
import norbevik.www.atdesk.util.LanguageUtil;
import norbevik.www.atdesk.util.LocaleUtils;
import norbevik.www.atdesk.util.LogUtils;
import norbevik.www.atdesk.util.SPUtil;
import norbevik.www.atdesk.util.ViewUtil;
import norbevik.www.atdesk.view.view.BleOperationView;
import norbevik.www.atdesk.view.view.BleWRView;
import norbevik.www.atdesk.view.view.MeshView;

public class RootOperationActivity extends BaseActivity implements MeshView, BleOperationView, BleWRView, View.OnTouchListener {

    /**
     * Views bound by ButterKnife.bind in onCreate; they stay null until setContentView and bind
     * have run, so nothing may use them earlier.
     */
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.btn_up)
    ImageButton btnUp;
    @BindView(R.id.btn_down)
    ImageButton btnDown;
    @BindView(R.id.img_run2place)
    ImageButton imgRun2place;
    @BindView(R.id.img_show)
    ImageView imgShow;
    @BindView(R.id.img_init)
    ImageButton imgInit;
    @BindView(R.id.shadow)
    View shadow;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Created in onCreate and used for every mesh send; the lifecycle methods and listeners below
     * assume it is non-null, so onCreate must run before them.
     */
    private MeshPresentImpl mMeshPresenterImpl;
    private WltMeshAdapter wltMeshAdapter;

    /**
     * Only created in onStart or onConnectFail when the intent's type extra is non-zero; on the
     * plain mesh path both stay null, and only the FastBle callbacks below use them.
     */
    private BlePresenterImpl mBlePresenterImpl;
    private BleWRPresenterImpl mBleWRPresenterImpl;

    /**
     * Message what value posted to mHandler to ask for notifyDataSetChanged on the adapter.
     */
    private static final int UPDATE_LIST = 0;

    /**
     * A stored value of "nothing", which is also the default when no language was saved, keeps the
     * system context. Any other value is handed to LanguageUtil to wrap the context before it is
     * attached.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        if (((String) SPUtil.get(newBase, MainApp.CURRENT_LANGUAGE, "nothing")).equalsIgnoreCase("nothing")) {
            super.attachBaseContext(newBase);
        } else {
            newBase = LanguageUtil.attachBaseContext(newBase, (String) SPUtil.get(newBase, MainApp.CURRENT_LANGUAGE, "nothing"));
            super.attachBaseContext(newBase);
        }
    }

    /**
     * Period in milliseconds between the restarts done by autoConnectMesh.
     */
    private int autoConnectInterval = 6000;

    /**
     * Stops, restarts and reconnects the mesh through the presenter, then reschedules itself on
     * handler. Once posted, it repeats every autoConnectInterval milliseconds until it is removed
     * from handler.
     */
    private Runnable autoConnectMesh = new Runnable() {
        @Override
        public void run() {
            mMeshPresenterImpl.stopMesh();
            mMeshPresenterImpl.onstart();
            mMeshPresenterImpl.toConnect();
            handler.postDelayed(autoConnectMesh, autoConnectInterval);
        }
    };

    /**
     * Created with the activity on the main thread, so its runnables run on the main looper; it is
     * separate from mHandler, which also handles UPDATE_LIST.
     */
    private Handler handler = new Handler();

    /**
     * Order matters: bind must follow setContentView, the EventBus registration lets onStringEvent
     * receive language changes, and the presenter must exist before initAdapter and initToolbar
     * install listeners that call it. initDialog must precede dialog.show(). The spinner cannot be
     * cancelled and stays up until a dialogDismiss call, such as the one in the mesh
     * onConnectSuccess.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_root_operation);
        ButterKnife.bind(this);
        //注册事件
        EventBus.getDefault().register(this);

        mMeshPresenterImpl = new MeshPresentImpl(this, this);
        mMeshPresenterImpl.create();

        initAdapter();
        initToolbar();
        initDialog();
        dialog.show();

        mMeshPresenterImpl.getMeshName();

        // All four controls use this touch listener rather than click listeners, so press and
        // release can send different strings.
        btnDown.setOnTouchListener(this);
        btnUp.setOnTouchListener(this);
        imgInit.setOnTouchListener(this);
        imgRun2place.setOnTouchListener(this);
    }

    /**
     * Receives the ChangeLanguageEvent posted by showLanguageChooseDialog on the main thread and
     * re-labels the views under the content root through ViewUtil.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ChangeLanguageEvent event){
        Log.d("test", "MainActivity got message:" + event);
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
    }

    /**
     * For each control, ACTION_DOWN sends one string to all nodes and ACTION_UP sends a different
     * one. Other actions, such as ACTION_MOVE, send nothing here and only reach OperatingButton.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the screen is off, every touch event first sends the up button's release string
        // twice, 30 ms apart, before the per-button handling below.
        if (!((PowerManager) getSystemService(POWER_SERVICE)).isScreenOn()) {
            mMeshPresenterImpl.sendAllData("68BBCC01000000010000");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mMeshPresenterImpl.sendAllData("68BBCC01000000010000");
                }
            }, 30);

        }
        switch (v.getId()) {
            case R.id.btn_up:
                // The up and down strings are each sent twice, with the second copy posted to
                // mHandler 30 ms later; run2place and init send theirs only once.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mMeshPresenterImpl.sendAllData("68BBCC01000000000000");
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mMeshPresenterImpl.sendAllData("68BBCC01000000000000");
                        }
                    }, 30);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mMeshPresenterImpl.sendAllData("68BBCC01000000010000");
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mMeshPresenterImpl.sendAllData("68BBCC01000000010000");
                        }
                    }, 30);
                }
                OperatingButton(event, btnUp);
                break;
            case R.id.btn_down:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mMeshPresenterImpl.sendAllData("68BBCC02000000000000");
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mMeshPresenterImpl.sendAllData("68BBCC02000000000000");
                        }
                    }, 30);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mMeshPresenterImpl.sendAllData("68BBCC02000000010000");
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mMeshPresenterImpl.sendAllData("68BBCC02000000010000");
                        }
                    }, 30);
                }
                OperatingButton(event, btnDown);
                break;
            case R.id.img_run2place:
                // The saved target is read on every touch event, so a value saved in
                // showSpecifiedLocationDialog applies to the next press. It is 0 when nothing has
                // been saved, and 65535, which the dialog stores for empty input, is also mapped
                // to 0.
                int setLocation = (int) SPUtil.get(RootOperationActivity.this, MainApp.SP_SPECIFIED_LOCATION, 0);
                if (setLocation == 65535)
                    setLocation = 0;
                // The target is inserted as two bytes. For example, 300 becomes 0x01 and 0x2C in
                // intToByteArray, and its four hex digits sit between "68BBCC04" and a trailer
                // that differs between press and release.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    LogUtils.e("main10","68BBCC04" + getHexStringFromInt(setLocation) + "00000038");
                    mMeshPresenterImpl.sendAllData("68BBCC04" + getHexStringFromInt(setLocation) + "00000038");
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mMeshPresenterImpl.sendAllData("68BBCC04" + getHexStringFromInt(setLocation) + "00010038");
                }

                OperatingButton(event, imgRun2place);
                break;
            case R.id.img_init:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mMeshPresenterImpl.sendAllData("68BBCC03000000000000");
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mMeshPresenterImpl.sendAllData("68BBCC03000000010000");
                }

                OperatingButton(event, imgInit);
                break;
        }
        // Returning false leaves the event unconsumed, so the ImageButton's own touch handling
        // still runs and keeps the pressed state that OperatingButton reads.
        return false;
    }

    /**
     * On ACTION_MOVE, once the button no longer reports itself pressed, this sends the up button's
     * release string to all nodes, whichever button was touched. While the finger stays outside,
     * each further move event sends it again.
     */
    private void OperatingButton(MotionEvent event, ImageButton imageButton) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (!imageButton.isPressed()) {
                //手指移出按钮范围时，向所有设备发送停止命令
                mMeshPresenterImpl.sendAllData("68BBCC01000000010000");
            }
        }
    }

    /**
     * Formats the low 16 bits of value as hex through intToByteArray and FastBle's
     * HexUtil.formatHexString. For example, 300 yields the bytes 0x01 and 0x2C and so four hex
     * digits.
     */
    public String getHexStringFromInt(int value) {
        byte[] bytes = intToByteArray(value);
        return HexUtil.formatHexString(bytes);
    }

    /**
     * Big-endian, high byte first, and bits above 16 are dropped: 70000 (0x11170) becomes 0x11
     * 0x70, and 65535 becomes 0xFF 0xFF.
     */
    public byte[] intToByteArray(int value) {
        byte[] byteArray = new byte[2];
        byteArray[0] = (byte) (value >> 8 & 0xff);
        byteArray[1] = (byte) (value & 0xff);
        return byteArray;
    }

    /**
     * Non-cancelable loading spinner built once by initDialog. It is shown from onCreate and
     * dialogShow and closed by dialogDismiss.
     */
    private AlertDialog dialog;

    private void initDialog() {
        dialog = new SpotsDialog(this, R.style.Custom_patent_login);
        dialog.setCancelable(false);
    }

    /**
     * switchBLE sends a string to all nodes, calls idleMode(false) on the TelinkLightService
     * instance and finishes this screen, so onDestroy sends the same string again before the mesh
     * is destroyed. Every item returns true, so the click counts as handled.
     */
    private void initToolbar() {
        toolbar.inflateMenu(R.menu.root_operation_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                switch (id) {
                    case R.id.switchBLE:
                        mMeshPresenterImpl.sendAllData("68AABB0100000000");
                        TelinkLightService.Instance().idleMode(false);
                        finish();
                        break;
                    case R.id.specified_location:
                        showSpecifiedLocationDialog();
                        break;
                    case R.id.language_switch:
                        showLanguageChooseDialog();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Saves the entered location into SP_SPECIFIED_LOCATION for the run2place button. Empty input
     * stores 0xffff (65535), which onTouch turns back into 0. Any other text goes through
     * Integer.parseInt, so it must be a decimal integer.
     */
    private void showSpecifiedLocationDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View specifiedLocation = inflater.inflate(R.layout.dialog_specified_location, null, false);
        Button dialog_btn_save = (Button) specifiedLocation.findViewById(R.id.dialog_btn_save);
        EditText dialog_et_specified_location = (EditText) specifiedLocation.findViewById(R.id.dialog_et_specified_location);
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(RootOperationActivity.this);
        builder.setView(specifiedLocation);
        // builder.show() both creates and displays the dialog; the returned instance is kept so
        // the close and save listeners can dismiss it.
        android.support.v7.app.AlertDialog dialog_specified_location_dialog = builder.show();
        ImageView im_close = (ImageView) specifiedLocation.findViewById(R.id.im_close);
        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_specified_location_dialog.dismiss();
            }
        });
        dialog_btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog_et_specified_location.getText().toString().equalsIgnoreCase("")) {
                    SPUtil.put(RootOperationActivity.this, MainApp.SP_SPECIFIED_LOCATION, 0xffff);
                } else {
                    SPUtil.put(RootOperationActivity.this, MainApp.SP_SPECIFIED_LOCATION, Integer.parseInt(dialog_et_specified_location.getText().toString()));
                }
                dialog_specified_location_dialog.dismiss();
            }
        });
    }

    /**
     * The list is built from wltDevices.getInstance().get(). The notification handlers change
     * devices through that same singleton and then ask for notifyDataSetChanged rather than giving
     * the adapter a new list.
     */
    private void initAdapter() {
        wltMeshAdapter = new WltMeshAdapter(wltDevices.getInstance().get());
        wltMeshAdapter.setNotDoAnimationCount(2);
        wltMeshAdapter.openLoadAnimation(4);
        wltMeshAdapter.isFirstOnly(true);
        wltMeshAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.right:
                        // The position indexes the wltDevices singleton directly, so list order
                        // and singleton order must match. The string sent to that one mesh address
                        // is "68BBAA", then the hex "46464646" that encode makes of "FFFF", then
                        // "000038".
                        wltDevice item = wltDevices.getInstance().get(position);
                        mMeshPresenterImpl.sendData(item.meshAddress, "68BBAA" + encode("FFFF") + "000038");
                        break;
                }
            }
        });
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(wltMeshAdapter);
    }


    /**
     * Runs on every start, including after onStop has stopped the mesh, so the connection is
     * rebuilt each time. A type of 0, which is also the default when the extra is missing, joins
     * the mesh at once. Any other value connects to the MAC in the "mac" extra, and the mesh is
     * joined only after writeSuccess.
     */
    @Override
    protected void onStart() {
        super.onStart();
        int type = getIntent().getIntExtra("type", 0);
        String mac = getIntent().getStringExtra("mac");
        if (type == 0) {
            mMeshPresenterImpl.onstart();
            mMeshPresenterImpl.toConnect();
        } else {
            mBlePresenterImpl = new BlePresenterImpl(this, this);
            mBlePresenterImpl.scanAndConnect(mac);
            mBleWRPresenterImpl = new BleWRPresenterImpl(this);
        }
    }


    /**
     * finish() followed by return keeps the rest of onResume from running on a device without BLE.
     * The enable prompt does not block, so the menu titles below are still set while it is shown.
     */
    @Override
    protected void onResume() {
        super.onResume();

        //蓝牙相关
        //蓝牙是否支持判断
        if (!LeBluetooth.getInstance().isSupport(getApplicationContext())) {
            Toast.makeText(this, "ble not support", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        //打开蓝牙
        if (!LeBluetooth.getInstance().isEnabled()) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(RootOperationActivity.this);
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

        // The default "zh" here differs from attachBaseContext's "nothing" sentinel, so with no
        // saved choice the Chinese titles are used. Only the first two menu items are renamed, and
        // any other stored value keeps the titles from the menu resource.
        String currentLanguage = (String) SPUtil.get(this, MainApp.CURRENT_LANGUAGE, "zh");
        switch (currentLanguage) {
            case "zh":
                toolbar.getMenu().getItem(0).setTitle("切换BLE模式");
                toolbar.getMenu().getItem(1).setTitle("指定位置设置");
                break;
            case "en":
                toolbar.getMenu().getItem(0).setTitle("Switching BLE mode");
                toolbar.getMenu().getItem(1).setTitle("Specify position settings");
                break;
        }
    }


    /**
     * Pairs with onStart, which reconnects when the screen starts again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mMeshPresenterImpl.stopMesh();
    }

    /**
     * Sends the same string as the switchBLE menu item to all nodes before destroying the mesh. It
     * then unregisters from EventBus, matching the registration in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        mMeshPresenterImpl.sendAllData("68AABB0100000000");
        mMeshPresenterImpl.destroyMesh();
        //解除注册事件
        EventBus.getDefault().unregister(this);
    }

    /**
     * 字符串转换成十六进制字符串
     */
    private String hexString = "0123456789abcdef";

    /**
     * Turns the GB2312 bytes of str into lowercase hex, two digits per byte with the high nibble
     * first. "FFFF" is plain ASCII, whose four 0x46 bytes give "46464646". If the charset is
     * unsupported, bytes stays empty and the result is an empty string.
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
            // Masking before shifting keeps a negative byte from giving a negative index: 0xC4
            // yields the digits at indexes 12 and 4, which are "c4".
            sb.append(hexString.charAt((bytes[i] & 0xf0) >> 4));
            sb.append(hexString.charAt((bytes[i] & 0x0f) >> 0));
        }
        return sb.toString();
    }

//=================================================Mac地址连接设备===========================================================================

    @Override
    public void onStartScan() {

    }

    /**
     * The scan callbacks from BlePresenterImpl are not acted on here; only the connect outcome
     * drives the flow.
     */
    @Override
    public void onScanning(BluetoothBean result) {

    }

    @Override
    public void onScanFinished() {

    }

    @Override
    public void onConnectStart() {
        LogUtils.e("main1", "onConnectStart");
    }

    /**
     * After a FastBle connection, waits 500 ms on mHandler and then writes one fixed string to the
     * characteristic named by MainApp's write service and characteristic UUIDs. writeSuccess
     * continues the hand-over to the mesh.
     */
    @Override
    public void onConnectSuccess(final BleDevice device, final BluetoothGatt gatt, int status) {
        LogUtils.e("main1", "send");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBleWRPresenterImpl.write(device, "68AABB02000000000000", MainApp.SERVICE_WRITE_UUID, MainApp.CHARACTER_WRITE_UUID);
            }
        }, 500);
    }

    /**
     * Each failure starts a new scan-and-connect for the MAC from the intent and replaces
     * mBlePresenterImpl; no retry count is kept here.
     */
    @Override
    public void onConnectFail(BleDevice device, BleException exception) {
        LogUtils.e("main1", "onConnectFail");
        LogUtils.e("main1", exception.toString());

        String mac = getIntent().getStringExtra("mac");
        mBlePresenterImpl = new BlePresenterImpl(this, this);
        mBlePresenterImpl.scanAndConnect(mac);
    }

    @Override
    public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {

    }

    /**
     * Once the string is written, all FastBle connections are dropped, and the mesh is started
     * 2000 ms later, so the direct link is closed before mesh login begins.
     */
    @Override
    public void writeSuccess(int current, int total, byte[] justWrite) {
//发送有回调
        LogUtils.e("main1", "send Success");

        BleManager.getInstance().disconnectAllDevice();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMeshPresenterImpl.onstart();
                mMeshPresenterImpl.toConnect();
            }
        }, 2000);
    }

    @Override
    public void CharacteristicChanged(byte[] data) {

    }

    @Override
    public void writeFailed(BleException exception) {
//发送无回调

    }

    @Override
    public void notifySuccess() {

    }

    @Override
    public void notifyFailed(BleException exception) {

    }

    //=======================================================Mesh连接设备=========================================================================

    @Override
    public void onConnectSuccess() {

        // Mesh login is done: the spinner shown since onCreate is dismissed and the down button's
        // release string goes to all nodes. 3000 ms later, a raw command with opcode byte 0xe4 is
        // sent to address 0 through TelinkLightService without waiting for a reply.
        Toast.makeText(RootOperationActivity.this, "Login success", Toast.LENGTH_SHORT).show();
        dialogDismiss();

        mMeshPresenterImpl.sendAllData("68BBCC02000000010000");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                byte[] opcode = new byte[1];
                opcode[0] = (byte) 0xe4;
                TelinkLightService.Instance().sendCommandNoResponse(opcode[0], 0, norbevik.www.atdesk.util.HexUtil.hexStringToBytes("68BB0001000001000038"));
                Log.e("main1", "68BB0001000001000038");
            }
        }, 3000);
    }

    @Override
    public void onConnectFailed() {
        Toast.makeText(RootOperationActivity.this, "disconnect", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConnecting() {
        Toast.makeText(RootOperationActivity.this, "Login...", Toast.LENGTH_SHORT).show();
    }

    /**
     * Each online-status entry updates the wltDevice with that mesh address, or creates and adds
     * one first. A device whose status is OFFLINE is removed again, so the list keeps only nodes
     * last reported online. A null or empty parse result returns without a refresh.
     */
    @Override
    public void onNotifyData(NotificationEvent event) {

        //解析数据
        List<OnlineStatusNotificationParser.DeviceNotificationInfo> infos = (List<OnlineStatusNotificationParser.DeviceNotificationInfo>) event.parse();
        if (infos == null || infos.size() <= 0) return;

        for (OnlineStatusNotificationParser.DeviceNotificationInfo info : infos) {
            int meshAddress = info.meshAddress;
            Log.e("recycler1", meshAddress + "");
            wltDevice device = wltDevices.getInstance().getByMeshAddress(meshAddress);
            Log.e("recycler1", wltMeshAdapter.datasize() + "");
            if (device == null) {
                device = new wltDevice();
                wltDevices.getInstance().add(device);
            }
            device.meshAddress = meshAddress;
            device.status = info.connectStatus;
            device.updateStatus();

            if (device.status == ConnectionStatus.OFFLINE)
                wltDevices.getInstance().remove(device);
        }

        mMeshPresenterImpl.RefreshAdapter();
    }

    @Override
    public void onUserAllNotifyData(NotificationEvent event) {
        NotificationInfo args = event.getArgs();
        // Only 10-byte payloads are decoded: byte 7 is the mesh address, and bytes 4 and 5 form a
        // big-endian height, so 0x01 and 0x2C give 300. Unknown devices and unchanged heights
        // return before the refresh, while payloads of any other length skip decoding but still
        // trigger it.
        if (args.params.length == 10) {
            int meshAddress = args.params[7] & 0xFF;

            wltDevice device = wltDevices.getInstance().getByMeshAddress(meshAddress);

            if (device == null) return;

            int heightHigh = args.params[4] & 0xFF;
            int heightLow = args.params[5] & 0xFF;
            int height = heightLow | (heightHigh << 8);

            LogUtils.e("wltdevice", device.meshAddress + " ---->  " + height);

            if (device.getHeight() == (height))
                return;
            device.setHeight(height);
        }

        mMeshPresenterImpl.RefreshAdapter();
    }

    @Override
    public void onMeshName(String name) {
        tvGroupName.setText(name);
    }

    @Override
    public void onNotifyAdapter() {
        // Skips the refresh while the adapter has not been built yet.
        if (wltMeshAdapter != null) {
            Log.e("main1", "notify2");
            wltMeshAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void dialogShow() {
        dialog.show();
    }

    @Override
    public void dialogDismiss() {
        dialog.dismiss();
    }

    /**
     * Posts UPDATE_LIST to mHandler instead of touching the adapter, so notifyDataSetChanged runs
     * on the main thread even when this is called from another thread.
     */
    @Override
    public void RefreshAdapter() {
        mHandler.obtainMessage(UPDATE_LIST).sendToTarget();
    }

    /**
     * Created with the activity on the main thread, so handleMessage and the runnables posted to
     * it run on the main looper. Besides UPDATE_LIST, it carries the 30, 500, 2000 and 3000 ms
     * delayed sends.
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
            }

        }

    };


    /**
     * 切换App当前使用的语言类型
     * 想让App里面的字符串跟着一起变，还需要在res中复制values类型的文件夹并命名成values-XX，XX是语言的简称，
     * 然后将相应的xml文件放在里面。需要特别注意的是res目录下必须要有values文件夹，否则就算改变应用自身的语言也还是不会起作用。
     */
    public void switchLanguage(Locale locale) {
        // Sets the locale on the current resources' configuration and applies it with
        // updateConfiguration. Views already on screen are re-labeled separately through
        // ChangeLanguageEvent.
        Configuration configuration = getResources().getConfiguration();
        Resources resources = getResources();//获得res资源对象
        DisplayMetrics dm = resources.getDisplayMetrics();//获得设置对象
        configuration.locale = locale;
        resources.updateConfiguration(configuration, dm);
    }

    /**
     * 弹出语言切换对话框
     */
    private void showLanguageChooseDialog() {
        // Highlights the button of the stored language, defaulting to "zh". Each button acts only
        // when LocaleUtils reports that the locale must change, so tapping the current language
        // does nothing. The dialog stays open after a choice.
        LayoutInflater inflater = LayoutInflater.from(this);
        final View languageChoose = inflater.inflate(R.layout.dialog_language_choose, null, false);
        Button btn_language_choose_ch = (Button) languageChoose.findViewById(R.id.btn_language_choose_ch);
        Button btn_language_choose_en = (Button) languageChoose.findViewById(R.id.btn_language_choose_en);
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setView(languageChoose);
        android.support.v7.app.AlertDialog dialog_language_choose_dialog = builder.show();
        ImageView im_close = (ImageView) languageChoose.findViewById(R.id.im_close);
        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_language_choose_dialog.dismiss();
            }
        });
        switch ((String) SPUtil.get(this, MainApp.CURRENT_LANGUAGE, "zh")) {
            case "zh":
                btn_language_choose_ch.setBackgroundResource(R.drawable.btn_history_press);
                break;
            case "en":
                btn_language_choose_en.setBackgroundResource(R.drawable.btn_history_press);
                break;
        }
        btn_language_choose_ch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps in order: swap the highlights, save the locale through LocaleUtils, apply
                // it to resources, post the event so onStringEvent re-labels the views, then store
                // the code in CURRENT_LANGUAGE for attachBaseContext and onResume.
                if (LocaleUtils.needUpdateLocale(RootOperationActivity.this, LocaleUtils.LOCALE_CHINESE)) {
                    btn_language_choose_ch.setBackgroundResource(R.drawable.btn_history_press);
                    btn_language_choose_en.setBackgroundResource(R.drawable.btn_history_normal);
                    LocaleUtils.saveUserLocale(RootOperationActivity.this, LocaleUtils.LOCALE_CHINESE);
                    switchLanguage(Locale.CHINESE);
                    ChangeLanguageEvent changeLanguageEvent = new ChangeLanguageEvent();
                    //发送事件
                    EventBus.getDefault().post(changeLanguageEvent);
                    SPUtil.put(RootOperationActivity.this, MainApp.CURRENT_LANGUAGE, "zh");
                }
            }
        });
        btn_language_choose_en.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LocaleUtils.needUpdateLocale(RootOperationActivity.this, LocaleUtils.LOCALE_ENGLISH)) {
                    btn_language_choose_ch.setBackgroundResource(R.drawable.btn_history_normal);
                    btn_language_choose_en.setBackgroundResource(R.drawable.btn_history_press);
                    LocaleUtils.saveUserLocale(RootOperationActivity.this, LocaleUtils.LOCALE_ENGLISH);
                    switchLanguage(Locale.ENGLISH);
                    ChangeLanguageEvent changeLanguageEvent = new ChangeLanguageEvent();
                    //发送事件
                    EventBus.getDefault().post(changeLanguageEvent);
                    SPUtil.put(RootOperationActivity.this, MainApp.CURRENT_LANGUAGE, "en");
                }
            }
        });
    }
}
