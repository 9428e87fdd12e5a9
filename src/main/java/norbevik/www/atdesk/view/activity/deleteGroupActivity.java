/*
 * Runs a one-shot device command behind a spinner that cannot be cancelled. If the "type" extra is
 * 0, it logs into the mesh at once. Otherwise it first scans for and connects to the "mac" extra
 * over plain BLE, writes a fixed packet, drops that link and then logs into the mesh. After mesh
 * login it broadcasts one packet and closes itself 7 s later. Every timed step is posted to the
 * single mHandler. mMeshPresenterImpl serves both paths, while the two BLE presenters exist only
 * on the non-zero path.
 */
package norbevik.www.atdesk.view.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.telink.bluetooth.LeBluetooth;
import com.telink.bluetooth.event.NotificationEvent;

import dmax.dialog.SpotsDialog;

import java.io.UnsupportedEncodingException;

import norbevik.www.atdesk.R;
import norbevik.www.atdesk.app.MainApp;
import norbevik.www.atdesk.model.bean.BluetoothBean;
import norbevik.www.atdesk.presenter.impl.BlePresenterImpl;
import norbevik.www.atdesk.presenter.impl.BleWRPresenterImpl;
import norbevik.www.atdesk.presenter.impl.MeshPresentImpl;
import norbevik.www.atdesk.util.LanguageUtil;
import norbevik.www.atdesk.util.LogUtils;
import norbevik.www.atdesk.util.SPUtil;
import norbevik.www.atdesk.view.view.BleOperationView;
import norbevik.www.atdesk.view.view.BleWRView;
import norbevik.www.atdesk.view.view.MeshView;

public class deleteGroupActivity extends BaseActivity implements MeshView, BleOperationView, BleWRView {
    private MeshPresentImpl mMeshPresenterImpl;
    private BlePresenterImpl mBlePresenterImpl;
    private BleWRPresenterImpl mBleWRPresenterImpl;
    private AlertDialog dialog;
    /**
     * Created on the main thread with the default looper, so every postDelayed step below runs on
     * the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Index-to-digit table for encode: a value from 0 to 15 picks one lowercase hex character.
     */
    private String hexString = "0123456789abcdef";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, not onStart, because onStop and onDestroy call it on both paths;
        // writeSuccess also relies on it after the BLE write.
        mMeshPresenterImpl = new MeshPresentImpl(this, this);
        mMeshPresenterImpl.create();
        initDialog();
        // Stays up until dialogDismiss runs, which the timed step in onConnectSuccess() calls
        // right before finish().
        dialog.show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // "nothing" is the default when no language is saved, and it keeps the system locale.
        String languageToLoad = (String) SPUtil.get(newBase, MainApp.CURRENT_LANGUAGE, "nothing");
        if (languageToLoad.equalsIgnoreCase("nothing")) {
            super.attachBaseContext(newBase);
        } else {
            super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, languageToLoad));
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Without the extra, type is 0 and the mesh path is taken.
        int type = getIntent().getIntExtra("type", 0);
        String mac = getIntent().getStringExtra("mac");
        LogUtils.e("type",type+"");
        if (type==0)
        {
            mMeshPresenterImpl.onstart();
            mMeshPresenterImpl.toConnect();
        }
        else
        {
            // These presenters are recreated and a new scan starts every time onStart runs,
            // including each return to the foreground.
            mBlePresenterImpl = new BlePresenterImpl(deleteGroupActivity.this,this);
            mBlePresenterImpl.scanAndConnect(mac);//mac
            // Must exist before onConnectSuccess fires its delayed write, which dereferences it
            // 500 ms after connecting.
            mBleWRPresenterImpl = new BleWRPresenterImpl(this);

        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Without BLE support the activity ends here, but onStart has already begun connecting.
        if (!LeBluetooth.getInstance().isSupport(getApplicationContext())) {
            Toast.makeText(this, R.string.ble_not_support, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        if (!LeBluetooth.getInstance().isEnabled()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.open_ble);
            // Cancel closes the activity, and enable asks LeBluetooth to switch the adapter on
            // while the activity keeps running.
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
        // Stops the mesh on every stop, whichever path was taken.
        mMeshPresenterImpl.stopMesh();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        dialogDismiss();
        BleManager.getInstance().disconnectAllDevice();
        mMeshPresenterImpl.destroyMesh();
    }

    /**
     * Encodes str as GB2312 bytes and writes each byte as two lowercase hex digits, high nibble
     * first. For example, "FFFF" is plain ASCII, so each 'F' (0x46) gives "46" and the result is
     * "46464646". If the charset is unsupported, bytes stays empty and "" is returned.
     */
    public String encode(String str) {
        byte[] bytes = new byte[0];
        try {
            bytes = str.getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Masking before the shift keeps negative bytes from sign-extending, so both indexes
            // stay within 0 to 15.
            sb.append(hexString.charAt((bytes[i] & 0xf0) >> 4));
            sb.append(hexString.charAt((bytes[i] & 0x0f) >> 0));
        }
        return sb.toString();
    }

    private void initDialog() {
        dialog = new SpotsDialog(this, R.style.Custom_patent_delete);
        dialog.setCancelable(false);
    }

    @Override
    public void CharacteristicChanged(byte[] value) {

    }

    /**
     * Runs after the fixed packet is written. It releases every fastble connection, then waits 2 s
     * before the mesh login so the BLE link is gone before mesh login starts.
     */
    @Override
    public void writeSuccess(int count, int total, byte[] data) {
        LogUtils.e("main1","send Success");
        BleManager.getInstance().disconnectAllDevice();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMeshPresenterImpl.onstart();
                mMeshPresenterImpl.toConnect();
            }
        },2000);

    }

    @Override
    public void writeFailed(BleException exception) {

    }

    @Override
    public void notifySuccess() {

    }

    @Override
    public void notifyFailed(BleException exception) {

    }

    @Override
    public void onConnectStart() {
        LogUtils.e("main1", "onConnectStart");
    }

    @Override
    public void onStartScan() {

    }

    /**
     * Waits 500 ms after connecting, then writes the fixed hex packet to MainApp's write service
     * and characteristic; writeSuccess continues the flow.
     */
    @Override
    public void onConnectSuccess(final BleDevice bleDevice, BluetoothGatt gatt, int status) {
        LogUtils.e("main1","send");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBleWRPresenterImpl.write(bleDevice,"68AABB02000000000000",MainApp.SERVICE_WRITE_UUID,MainApp.CHARACTER_WRITE_UUID);
            }
        },500);

    }

    /**
     * Each failure schedules another scan-and-connect to the same intent MAC after 1 s, with no
     * attempt counter, so this repeats until a connection succeeds or the activity goes away.
     */
    @Override
    public void onConnectFail(BleDevice bleDevice, BleException exception) {
        LogUtils.e("main1", "onConnectFail");
        LogUtils.e("main1", exception.toString());
        if (isDestroyed()) {
            return;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String mac = getIntent().getStringExtra("mac");
                mBlePresenterImpl.scanAndConnect(mac); //mac地址
            }
        },1000);

    }

    @Override
    public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {

    }

    @Override
    public void onScanning(BluetoothBean result) {

    }

    @Override
    public void onScanFinished() {

    }

    @Override
    public void onMeshName(String meshName) {

    }

    @Override
    public void dialogShow() {

    }

    /**
     * Dismisses the spinner created in initDialog; the timed step in onConnectSuccess() calls it
     * directly.
     */
    @Override
    public void dialogDismiss() {
        dialog.dismiss();
    }

    @Override
    public void onNotifyData(NotificationEvent e) {

    }

    @Override
    public void onUserAllNotifyData(NotificationEvent event) {

    }

    @Override
    public void onNotifyAdapter() {

    }

    @Override
    public void onConnecting() {
        Log.e("main1","Login...");
        Toast.makeText(this,"Login...",Toast.LENGTH_SHORT).show();
    }

    /**
     * Mesh login succeeded. Both delays count from this moment, so the broadcast goes out at 1 s
     * and the dismiss and finish follow at 7 s, leaving 6 s for the send.
     */
    @Override
    public void onConnectSuccess() {
        Log.e("main1","Login success");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String s = encode("FFFF");
                // Builds "68BBAA" + "46464646" + "140038", giving "68BBAA46464646140038", and
                // sends it through sendAllData.
                mMeshPresenterImpl.sendAllData("68BBAA" + s + "140038");
            }
        },1000);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("main1","@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@2");
                dialogDismiss();
                finish();
            }
        },7000);

    }

    /**
     * Only reports the failure, and the spinner stays shown.
     */
    @Override
    public void onConnectFailed() {
        Log.e("main1", "disconnect");
        Toast.makeText(this, "disconnect", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void RefreshAdapter() {

    }
}
