/*
 * Finds nearby BLE devices, lists only those named with a "WLTB" prefix, and connects to one on
 * tap, from a scanned QR code holding a MAC address, or from the saved last device. The screen
 * implements the view callbacks that BlePresenterImpl calls: scan start and progress, scan end,
 * connect start, success and failure. Scanning runs only through checkPermissions, which first
 * requires Bluetooth to be on and then location permission. The last device's name and MAC live in
 * SPUtil and are reread in onResume. EventBus language events relabel the visible views.
 */
package norbevik.www.atdesk.view.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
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
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import dmax.dialog.SpotsDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import norbevik.www.atdesk.Event.ChangeLanguageEvent;
import norbevik.www.atdesk.R;
import norbevik.www.atdesk.adapter.WltBluetoothAdapter;
import norbevik.www.atdesk.app.MainApp;
import norbevik.www.atdesk.model.bean.BluetoothBean;
import norbevik.www.atdesk.presenter.impl.BlePresenterImpl;
import norbevik.www.atdesk.util.HexUtil;
import norbevik.www.atdesk.util.LanguageUtil;
import norbevik.www.atdesk.util.SPUtil;
import norbevik.www.atdesk.util.ToastUtil;
import norbevik.www.atdesk.util.ViewUtil;
import norbevik.www.atdesk.view.view.BleOperationView;

public class BleActivity extends BaseActivity implements BleOperationView {
    /**
     * Request code for the QR capture screen; onActivityResult tells it apart from
     * REQUEST_CODE_OPEN_GPS, which is 1.
     */
    public final static int REQUEST_CODE = 111;
    @BindView( R.id.im_logo )
    ImageView imLogo;
    @BindView( R.id.im_scan )
    ImageView imScan;
    @BindView( R.id.ble_recycler )
    RecyclerView bleRecycler;
    @BindView( R.id.tv_new_connect_device )
    TextView tvNewConnectDevice;
    @BindView( R.id.cd_last_connect_device )
    CardView cdLastConnectDevice;
    @BindView( R.id.tv_last_connect_device_name )
    TextView tvLastConnectDeviceName;
    @BindView( R.id.tv_last_connect_device )
    TextView tvLastConnectDevice;
    @BindView( R.id.toolbar )
    Toolbar toolbar;
    @BindView( R.id.swRefresh )
    SwipeRefreshLayout swRefresh;
    @BindView(R.id.shadow)
    View shadow;
    /**
     * Given the same bluetoothBeans list, so every clear or add on that list must be followed by a
     * notify call on this adapter.
     */
    private WltBluetoothAdapter wltBluetoothAdapter;
    private AlertDialog dialog;
    //存放数据的集合
    private List<BluetoothBean> bluetoothBeans = new ArrayList<>();
    private Context mContext;
    /**
     * Handled in onActivityResult: when it returns with GPS on, a scan starts.
     */
    private static final int REQUEST_CODE_OPEN_GPS = 1;
    /**
     * Matched in onRequestPermissionsResult to resume scanning after the location prompt.
     */
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 2;

    private BlePresenterImpl mBlePresenterImpl;
    /**
     * Empty string when nothing has been saved yet. Read in onCreate and refreshed in every
     * onResume.
     */
    private String latestDeviceName;
    private String latestDeviceMAC;

    @Override
    protected void attachBaseContext(Context newBase) {
        String currentLanguage = (String) SPUtil.get(newBase,MainApp.CURRENT_LANGUAGE,"nothing");
        if(currentLanguage.equalsIgnoreCase("nothing")){
            super.attachBaseContext(newBase);
        }else{
            super.attachBaseContext(LanguageUtil.attachBaseContext(newBase,currentLanguage));}
    }

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView(R.layout.ble_layout);
        ButterKnife.bind( this );
        // Needed for onStringEvent to receive events; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        // The BleManager singleton is set up before the presenter is built, allowing up to 7
        // connections and a 5000 ms operation timeout.
        BleManager.getInstance().init( getApplication() );
        BleManager.getInstance()
                .enableLog( true )
                .setMaxConnectCount( 7 )
                .setOperateTimeout( 5000 );
        // The presenter receives this activity as its view, so its scan and connect results come
        // back through the callbacks below.
        mBlePresenterImpl = new BlePresenterImpl( this,this);
        mContext = this;
        initAdapter();
        initDialog();
        initToolbar();
        //检查权限
        checkPermissions();
        latestDeviceName = (String) SPUtil.get(this,MainApp.SP_LATEST_DEVICE_NAME,"");
        latestDeviceMAC = (String) SPUtil.get(this,MainApp.SP_LATEST_DEVICE_MAC,"");
        // The card starts hidden when no device is saved; onResume shows it once one is.
        if(latestDeviceName.equals("")){
            tvLastConnectDevice.setVisibility(View.GONE);
            cdLastConnectDevice.setVisibility(View.GONE);
        }else{
            tvLastConnectDeviceName.setText(latestDeviceName);
        }
        swRefresh.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Stops the running scan and empties the list before checkPermissions starts a
                // fresh scan, so old entries do not remain.
                mBlePresenterImpl.stopScan();
                bluetoothBeans.clear();
                wltBluetoothAdapter.notifyDataSetChanged();
                checkPermissions();
            }
        } );
    }

    //语言切换监听
    @Subscribe(threadMode = ThreadMode.MAIN )
    public void onStringEvent(ChangeLanguageEvent msg){
        Log.d("test","MainActivity got message:"+msg);
        View view = findViewById(android.R.id.content);
        ViewUtil.updateViewLanguage(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initToolbar() {

        toolbar.inflateMenu( R.menu.user_menu );
        toolbar.setOnMenuItemClickListener( new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick( MenuItem item ) {

                switch (item.getItemId()) {
                    case R.id.quit:
                        // Saves "0" under SP_IS_LOGIN, opens MainActivity, closes this screen and
                        // stops any scan in progress.
                        SPUtil.put(BleActivity.this,MainApp.SP_IS_LOGIN,"0");
                        //退出登录
                        Intent loginIntent = new Intent( BleActivity.this, MainActivity.class );
                        startActivity( loginIntent );
                        finish();
                        mBlePresenterImpl.stopScan();//退出时停止搜索
                        break;
                        //扫码连接
                    case R.id.scan_connect:
                        // Without camera permission, the scanner opens only after PermissionsUtil
                        // reports a grant; a denial does nothing. The result arrives in
                        // onActivityResult under REQUEST_CODE.
                        if (!PermissionsUtil.hasPermission( BleActivity.this, Manifest.permission.CAMERA )){
                            //申请相机权限
                            PermissionsUtil.requestPermission(BleActivity.this.getApplication(), new PermissionListener() {
                                @Override
                                public void permissionGranted(@NonNull String[] permission) {
                                    //扫码
                                    Intent intent = new Intent( BleActivity.this.getApplication(), CaptureActivity.class );
                                    startActivityForResult( intent, REQUEST_CODE );
                                }

                                @Override
                                public void permissionDenied(@NonNull String[] permission) {
                                }
                            }, Manifest.permission.CAMERA);
                        }else{
                            //扫码
                            Intent intent = new Intent( BleActivity.this.getApplication(), CaptureActivity.class );
                            startActivityForResult( intent, REQUEST_CODE );
                        }
                        break;
                }
                return true;
            }
        } );
    }

    private void initDialog() {
        // Not cancellable, so the spinner stays until onConnectSuccess or onConnectFail dismisses
        // it.
        dialog = new SpotsDialog( this, R.style.Custom_patent );
        dialog.setCancelable( false );
    }

    private void initAdapter() {

        bleRecycler.setHasFixedSize( true );
        bleRecycler.setLayoutManager( new LinearLayoutManager( this ) );
        wltBluetoothAdapter = new WltBluetoothAdapter( bluetoothBeans );
        // Animation settings: the first 2 items appear without animation, style 4 is used, and
        // items animate each time they appear rather than only the first time.
        wltBluetoothAdapter.setNotDoAnimationCount( 2 );
        wltBluetoothAdapter.openLoadAnimation( 4 );
        wltBluetoothAdapter.isFirstOnly( false );
        wltBluetoothAdapter.setOnItemChildClickListener( new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick( BaseQuickAdapter adapter, View view, int position ) {
                // Stops scanning before connecting to the tapped device's BleDevice.
                mBlePresenterImpl.stopScan();
                BluetoothBean itemData = (BluetoothBean) adapter.getItem( position );
                BleDevice bleDevice = itemData.getBleDevice();
                mBlePresenterImpl.startConnect( bleDevice );
            }
        } );
        bleRecycler.setAdapter( wltBluetoothAdapter );
    }

    @Override
    public void onStartScan() {
        ToastUtil.showShort( mContext, R.string.start_scan );
    }

    @Override
    public void onScanning( BluetoothBean bluetoothBean ) {
        String name = bluetoothBean.getName();
        // Drops null names, names shorter than 4 characters and names not starting with "WLTB",
        // ignoring case. For example, "wltb01" is kept, while "WLT" and "ABCD01" are dropped.
        if(name==null || name.length()<4 || !(name.substring(0,4).equalsIgnoreCase("WLTB"))) {
            return;
        }
        bluetoothBeans.add( bluetoothBean );
        wltBluetoothAdapter.notifyItemInserted( bluetoothBeans.size() - 1 );

    }

    @Override
    public void onScanFinished() {
        //关闭刷新状态
        swRefresh.setRefreshing( false );
        ToastUtil.showShort( mContext, R.string.stop_scan );
    }

    @Override
    public void onConnectStart() {
        // A connect can start while a refresh is still showing, so that spinner is stopped before
        // the modal dialog appears.
        swRefresh.setRefreshing( false );
        dialog.show();
    }

    @Override
    public void onConnectSuccess( BleDevice bleDevice, BluetoothGatt gatt, int status ) {
        dialog.dismiss();
        // Opens the operation screen first, then records this device as the last one connected.
        startActivity(new Intent(BleActivity.this,UserOperationActivity.class));
        if(bleDevice.getScanRecord()==null){
            //记录上次连接设备的名称、地址
            SPUtil.put(BleActivity.this,MainApp.SP_LATEST_DEVICE_NAME,tvLastConnectDeviceName.getText().toString());
            SPUtil.put(BleActivity.this,MainApp.SP_LATEST_DEVICE_MAC,bleDevice.getMac());
        }else{
            //获取连接的设备名称
            int deviceNameLength = bleDevice.getScanRecord()[7]&0xFF;
            String recordString = HexUtil.formatHexString(bleDevice.getScanRecord());
            String deviceNameHex = recordString.substring(18,16+deviceNameLength*2);
            // Converts the hex characters into GB2312 text, which is saved as the device name.
            String deviceName = decode(deviceNameHex);
            //记录上次连接设备的名称、地址
            SPUtil.put(BleActivity.this,MainApp.SP_LATEST_DEVICE_NAME,deviceName);
            SPUtil.put(BleActivity.this,MainApp.SP_LATEST_DEVICE_MAC,bleDevice.getMac());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads the saved device each time the screen returns, for example after
        // UserOperationActivity, and empties the list.
        latestDeviceName = (String) SPUtil.get(this,MainApp.SP_LATEST_DEVICE_NAME,"");
        latestDeviceMAC = (String) SPUtil.get(this,MainApp.SP_LATEST_DEVICE_MAC,"");
        tvLastConnectDeviceName.setText(latestDeviceName);
        if(!latestDeviceName.equals("")){
            tvLastConnectDevice.setVisibility(View.VISIBLE);
            cdLastConnectDevice.setVisibility(View.VISIBLE);
        }
        bluetoothBeans.clear();
        wltBluetoothAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDisConnected( boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status ) {
    }

    @Override
    public void onConnectFail( BleDevice bleDevice, BleException exception ) {
        // Only hides the spinner; no message is shown and no retry is made.
        dialog.dismiss();
    }
    private void checkPermissions() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // With Bluetooth off, a non-cancellable dialog either closes this screen or opens
        // Bluetooth settings. Returning does not rescan by itself; a pull to refresh runs this
        // check again.
        if (!bluetoothAdapter.isEnabled()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.notifyTitle)
                    .setMessage(R.string.openBle)
                    .setNegativeButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                    .setPositiveButton(R.string.setting,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                                    startActivity(intent);
                                }
                            })
                    .setCancelable(false)
                    .show();

            swRefresh.setRefreshing( false );
            return;
        }

        String[] permissions = {
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        //请求没有允许的权限
        List<String> mPermissionsNeededList = new ArrayList<>();
        // Permissions already granted start the scan at once. Missing ones are requested together,
        // and the scan then starts from onRequestPermissionsResult.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                mPermissionsNeededList.add(permission);
            } else {
                onPermissionGranted(permission);
            }
        }
        if (!mPermissionsNeededList.isEmpty()){
            ActivityCompat.requestPermissions(this, mPermissionsNeededList.toArray(new String[mPermissionsNeededList.size()]), REQUEST_CODE_PERMISSION_LOCATION);
        }
    }

    private void onPermissionGranted(String permission) {
        // Only fine location maps to an action; any other permission name is ignored.
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                mBlePresenterImpl.startScan();
                break;
        }
    }
    /**
     * 验证GPS是否打开
     *
     * @return true: 是，false: 否
     */
    private boolean checkGPSIsOpen() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Treats a missing location service as GPS being off.
        if (locationManager == null)
            return false;
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //打开GPS权限
        if (requestCode == REQUEST_CODE_OPEN_GPS) {
            if (checkGPSIsOpen()) {
                mBlePresenterImpl.startScan();
            }
        }else if(requestCode == REQUEST_CODE){ // 扫码结果
            if(null != data){
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // A result_type of 1 carries the decoded text in result_string. A value of 2 shows
                // scan_error, and any other value is ignored.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    //判断是否是mac地址形式
                    if(!stringIsMac(result)){
                        Toast.makeText(this, R.string.scan_error_1, Toast.LENGTH_SHORT).show();
                    }else{
                        mBlePresenterImpl.stopScan();
                        mBlePresenterImpl.scanAndConnect(result.toUpperCase());
                    }
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(this, R.string.scan_error, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /*判断是否是mac地址*/
    private boolean stringIsMac(String s) {
        // matches() requires the whole string to fit the pattern, not just part of it.
        Pattern macPattern = Pattern.compile("([A-Fa-f0-9]{2}:){5}[A-Fa-f0-9]{2}");
        Matcher matcher = macPattern.matcher(s);
        while (matcher.matches()) {
            return true;
        }
        return false;
    }

    @Override
    public final void onRequestPermissionsResult( int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION_LOCATION) {
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        onPermissionGranted(permissions[i]);
                    }
                }
            }
        }
    }

    /**
     * Lowercase hex digits in order, so indexOf gives each digit's value, for example 'a' gives
     * 10.
     */
    private String hexString="0123456789abcdef";
    public String decode(String bytes) {
        // Each pair of characters becomes one byte: the high digit shifted left by 4, ORed with
        // the low digit. For example, "4a" becomes 4<<4 | 10 = 74. If GB2312 decoding throws, the
        // result is "".
        ByteArrayOutputStream baos=new ByteArrayOutputStream(  bytes.length()/2);
        //将每2位16进制整数组装成一个字节
        for(int  i=0;i<bytes.length();i+=2)
            baos.write((hexString.indexOf(bytes.charAt(i))<<4  |hexString.indexOf(bytes.charAt(i+1))));
        String s = "";
        try {
            s = new String(baos.toByteArray(), "GB2312");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    @OnClick({ R.id.im_scan, R.id.cd_last_connect_device })
     public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.im_scan:
                if (!PermissionsUtil.hasPermission( this, Manifest.permission.CAMERA )){
                    //申请相机权限
                    PermissionsUtil.requestPermission(BleActivity.this.getApplication(), new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permission) {
                            //扫码
                            Intent intent = new Intent( BleActivity.this.getApplication(), CaptureActivity.class );
                            startActivityForResult( intent, REQUEST_CODE );
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permission) {
                        }
                    }, Manifest.permission.CAMERA);
                }else{
                    //扫码
                    Intent intent1 = new Intent( BleActivity.this.getApplication(), CaptureActivity.class );
                    startActivityForResult( intent1, REQUEST_CODE );
                }
                break;
            case R.id.cd_last_connect_device:
                //判断蓝牙打开没
                boolean enabled = BluetoothAdapter.getDefaultAdapter().isEnabled();
                if(!enabled){
                    Toast.makeText(BleActivity.this, getString(R.string.please_open_blue), Toast.LENGTH_SHORT).show();
                    swRefresh.setRefreshing( false );
                    return;
                }
                //连接上次连接的设备
                mBlePresenterImpl.scanAndConnect(latestDeviceMAC);
                break;
        }
    }
}
