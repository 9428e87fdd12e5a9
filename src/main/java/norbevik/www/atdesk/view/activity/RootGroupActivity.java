/*
 * Runs a screen that keeps scanning for Bluetooth LE devices whose advertised names begin with
 * "WLT", lists the ones it finds as groups, and opens the operate, delete or add-group screens for
 * them. Scanning runs in a loop: requestLocation starts a scan with a 5000 ms timeout, and
 * onScanFinished clears the list and starts another scan while IntentScanFlag is true. Code that
 * leaves for another screen first sets that flag to false and then stops the scan. Devices whose
 * name has "FFFF" at positions 5 to 8 are not listed; their mode, name and MAC are kept in the
 * FFFF fields and used to create a new group. A language dialog saves the chosen language and
 * posts a ChangeLanguageEvent, which this activity also receives to relabel its own views.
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
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;

import dmax.dialog.SpotsDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import norbevik.www.atdesk.Event.ChangeLanguageEvent;
import norbevik.www.atdesk.R;
import norbevik.www.atdesk.adapter.WltMeshSearchAdapter;
import norbevik.www.atdesk.app.MainApp;
import norbevik.www.atdesk.application.TelinkLightApplication;
import norbevik.www.atdesk.model.bean.BluetoothBean;
import norbevik.www.atdesk.model.bean.Mesh;
import norbevik.www.atdesk.model.bean.MeshSearchBean;
import norbevik.www.atdesk.model.bean.wltDevices;
import norbevik.www.atdesk.presenter.impl.BlePresenterImpl;
import norbevik.www.atdesk.presenter.impl.BleWRPresenterImpl;
import norbevik.www.atdesk.presenter.impl.MeshPresentImpl;
import norbevik.www.atdesk.ui.AppTextView;
import norbevik.www.atdesk.util.LanguageUtil;
import norbevik.www.atdesk.util.LocaleUtils;
import norbevik.www.atdesk.util.LogUtils;
import norbevik.www.atdesk.util.SPUtil;
import norbevik.www.atdesk.util.ToastUtil;
import norbevik.www.atdesk.util.ViewUtil;
import norbevik.www.atdesk.view.view.BleOperationView;
import norbevik.www.atdesk.view.view.BleWRView;

/**
 * Acts as the view for BlePresenterImpl, which reports scan and connect callbacks, and for
 * BleWRView, which reports write and notify results. Many of these callbacks are left empty.
 */
public class RootGroupActivity extends BaseActivity implements BleOperationView, BleWRView {
    @BindView(R.id.img_logo)
    ImageView imgLogo;
    @BindView(R.id.tv_show)
    TextView tvShow;
    @BindView(R.id.imb_new_group)
    ImageButton imbNewGroup;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private List<MeshSearchBean> meshSearchBeanList;
    private WltMeshSearchAdapter wltMeshSearchAdapter;
    @BindView(R.id.shadow)
    View shadow;
    private AlertDialog dialog;
    private BlePresenterImpl mBlePresenterImpl;
    //StartActivity的标志位
    private boolean IntentScanFlag = true;
    private static final int REQUEST_CODE_OPEN_GPS = 1;
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 2;
    private TelinkLightApplication mApplication;
    private BleWRPresenterImpl mBleWRPresenterImpl;
    /**
     * FFFF scan state: FFFFMode becomes 1 for a "B"-type FFFF device and 0 for an "M"-type one.
     * hasFFFF gates the add-group and edit actions. onStop and a successful add-group dialog reset
     * all four fields.
     */
    private int FFFFMode = 0;
    private String FFFFName = "";
    private boolean hasFFFF = false;
    /**
     * MAC of the last "B"-type FFFF device. An "M"-type FFFF sighting sets hasFFFF but leaves this
     * and FFFFName as they were.
     */
    private String FFFFMAC="";
    private MeshPresentImpl mMeshPresenterImpl;
    /**
     * Created while the activity is constructed, so the delayed BLE steps and the rescan runnable
     * all run on the main thread.
     */
    private Handler mHandler=new Handler();
    /**
     * Stops the loading dialog from showing on the first onResume. The permission-granted path
     * sets it back to true, so the resume that follows the permission prompt also skips the
     * dialog.
     */
    private boolean isFirstFlag=true;
    /**
     * Lookup table for encode: the index of a nibble (0 to 15) gives its lowercase hex digit.
     */
    private String hexString = "0123456789abcdef";
    @Override
    protected void attachBaseContext(Context newBase) {
        //获得当前的语言，放在sp中，
        String currentLanguage = (String) SPUtil.get(newBase, MainApp.CURRENT_LANGUAGE, "nothing");
        // The value "nothing" is the default, meaning no language has been saved yet. In that case
        // the base context is attached unchanged; otherwise LanguageUtil wraps it with the saved
        // language.
        Log.e("currentlanguage", currentLanguage);
        if (currentLanguage.equalsIgnoreCase("nothing")) {
            super.attachBaseContext(newBase);
        } else {
            super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, currentLanguage));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_root_group);
        // Registered here and unregistered in onDestroy, so onStringEvent receives language
        // changes only while this activity exists.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);

        mBlePresenterImpl = new BlePresenterImpl(this, this);
        BleManager.getInstance().init(getApplication());
        // Allows up to 7 simultaneous connections and a 5000 ms timeout per BLE operation. These
        // settings apply to the shared BleManager singleton, not just to this screen.
        BleManager.getInstance()
                .enableLog(true)
                .setMaxConnectCount(7)
                .setOperateTimeout(5000);

        mApplication = ((TelinkLightApplication) this.getApplication());

        // The list must exist before initAdapter, because the adapter is built around this same
        // list instance, and onScanning later adds to it directly.
        meshSearchBeanList = new ArrayList<>();
        initToolbar();
        initDialog();
        initAdapter();
        // If Bluetooth is off, a blocking dialog appears, but requestLocation below still runs
        // straight after it.
        checkBluetooth();
        //申请定位权限
        requestLocation();
    }

    /**
     * 检查并提示开启蓝牙
     */
    private void checkBluetooth() {
        //判断蓝牙是否已开启
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The dialog cannot be cancelled: Cancel finishes the activity, and Settings opens the
        // system Bluetooth settings while leaving this screen in place.
        if (!bluetoothAdapter.isEnabled()) {
            //弹出对话框提示用户是后打开
            new AlertDialog.Builder(this)
                    .setTitle(R.string.notifyTitle)
                    .setMessage(R.string.openBle)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //打开蓝牙设置
                            Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                            startActivity(intent);
                        }
                    }).setCancelable(false)
                    .show();
        }
    }

    /**
     * 检查定位权限状态
     */
    private void checkPermissions() {
        // Only fine location is checked here. Permissions already granted start a scan at once
        // through onPermissionGranted; the rest are requested together under
        // REQUEST_CODE_PERMISSION_LOCATION.
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
        List<String> mPermissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(permission);
            } else {
                mPermissionList.add(permission);
            }
        }
        if (!mPermissionList.isEmpty()) {//未授予的权限为空，表示都授予了
            ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]), REQUEST_CODE_PERMISSION_LOCATION);
        }
    }

    /**
     * 当权限被允许的时候回调
     * 获取权限
     * 开始扫描
     *
     * @param permission 权限名
     */
    private void onPermissionGranted(String permission) {
        // Only the fine-location permission leads to any action; every other permission name is
        // ignored.
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                //扫描mesh设备
                mBlePresenterImpl.startScan();
                break;
            default:
                break;
        }
    }

    /**
     * 检查GPS是否开启
     */
    private boolean checkGPSIsOpen() {
        // Reports false when the location service is not available, and otherwise whether the GPS
        // provider specifically is enabled.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is cleared before stopScan so that a scan-finished callback arriving during
        // teardown does not start another scan. The pending rescan runnable is removed for the
        // same reason.
        EventBus.getDefault().unregister(this);
        IntentScanFlag = false;
        mBlePresenterImpl.stopScan();
        mHandler.removeCallbacks(rescanRunnable);
    }

    //    选择语言后触发的事件，在这个函数中进行页面控件的更新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ChangeLanguageEvent event) {
        Log.d("test", "MainActivity got message:" + event);
        // Walks the content view tree through ViewUtil so existing widgets pick up the newly
        // selected language without the activity being recreated.
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("masin1", "onResume");
        // Each resume starts with an empty list and clears the wltDevices singleton, so entries
        // found before leaving the screen don't linger.
        meshSearchBeanList.clear();
        wltMeshSearchAdapter.notifyDataSetChanged();
        wltDevices.getInstance().clear();
        if (dialog == null) {
            initDialog();
        }
        // The first resume after onCreate skips the dialog; later resumes, such as returning from
        // another screen, show the loading dialog until the rescan runnable dismisses it.
        if(isFirstFlag){
            isFirstFlag=false;
        }else{
            dialog.show();
        }
        // After 6000 ms the runnable restarts scanning. onStop removes it if the user leaves
        // before then.
        mHandler.postDelayed(rescanRunnable, 6000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mHandler.removeCallbacks(rescanRunnable);
        // Clears the FFFF state so that adding a group after returning needs a new FFFF sighting
        // from the next scan.
        FFFFMode = 0;
        FFFFName = "";
        hasFFFF = false;
        FFFFMAC="";
    }

    /**
     * Dismisses the loading dialog and turns the scan loop back on. Setting IntentScanFlag to true
     * is needed because leaving for another screen set it to false.
     */
    private Runnable rescanRunnable =new Runnable() {
        @Override
        public void run() {
            if (dialog != null&&dialog.isShowing()) {
                dialog.dismiss();
            }
            IntentScanFlag = true;
            requestLocation();
        }
    };
    private void initDialog() {
        // Created not cancellable, so while it shows the user can't press back out of it; only
        // rescanRunnable dismisses it.
        dialog = new SpotsDialog(this, R.style.Custom_patent_jiazai);
        dialog.setCancelable(false);
    }

    private void initAdapter() {

        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        wltMeshSearchAdapter = new WltMeshSearchAdapter(meshSearchBeanList);

        // The adapter uses the BaseQuickAdapter item-child click API, so each listener case must
        // match a child view id set up in WltMeshSearchAdapter.
        wltMeshSearchAdapter.setNotDoAnimationCount(2);
        wltMeshSearchAdapter.openLoadAnimation(4);
        wltMeshSearchAdapter.isFirstOnly(false);
        wltMeshSearchAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // All three actions stop the scan loop, setting the flag to false first, before
                // leaving this screen. The edit action first needs an FFFF device to have been
                // seen.
                switch (view.getId()) {
                    case R.id.contentView:
                        LogUtils.e("main1", "aaaaaaaa");
                        IntentScanFlag = false;
                        mBlePresenterImpl.stopScan();
                        MeshSearchBean bean = (MeshSearchBean) adapter.getItem(position);
                        Mesh mesh = new Mesh();
                        String realMeshName = bean.getRealMeshName();
                        // Character 3 of the advertised name picks the type. For example,
                        // "WLTMx1234" gives "M" and type 0, and any other letter gives type 1. The
                        // mesh name becomes "WLTM" plus characters 4 to 8, so "WLTBx1234" becomes
                        // "WLTMx1234".
                        String typeLetter = realMeshName.substring(3, 4);
                        mesh.name = "WLTM" + bean.getRealMeshName().substring(4, 9);
                        mesh.password = "123";
                        mesh.factoryName = bean.getMeshName();
                        mesh.factoryPassword = "123";
                        // The Mesh is stored on the application object, and not sent in the
                        // Intent, so the next screen reads it from there.
                        mApplication.setMesh(mesh);
                        Intent intent = new Intent(RootGroupActivity.this, RootOperationActivity.class);

                        if (typeLetter.equalsIgnoreCase("M")) {
                            intent.putExtra("type", 0);
                            Log.e("main1", "aaa");
                        } else {
                            intent.putExtra("type", 1);
                            Log.e("main1", "bbb");
                        }

                        intent.putExtra("mac", bean.getMac());
                        LogUtils.e("mac",""+bean.getMac());
                        startActivity(intent);
                        break;

                    // Builds the same Mesh and type as the content click but opens
                    // deleteGroupActivity. These two branches must stay in step if the naming rule
                    // changes.
                    case R.id.im_delete:
                        LogUtils.e("main1", "ccccccc");
                        IntentScanFlag = false;
                        mBlePresenterImpl.stopScan();
                        MeshSearchBean bean1 = (MeshSearchBean) adapter.getItem(position);
                        Mesh mesh1 = new Mesh();
                        String meshName = bean1.getRealMeshName();
                        String deleteTypeLetter = meshName.substring(3, 4);
                        mesh1.name = "WLTM" + bean1.getRealMeshName().substring(4, 9);
                        mesh1.password = "123";
                        mesh1.factoryName = bean1.getMeshName();
                        mesh1.factoryPassword = "123";
                        mApplication.setMesh(mesh1);
                        Intent intent1 = new Intent(RootGroupActivity.this, deleteGroupActivity.class);
                        if (deleteTypeLetter.equalsIgnoreCase("M")) {
                            intent1.putExtra("type", 0);
                            Log.e("main1", "aaa");
                        } else {
                            intent1.putExtra("type", 1);
                            Log.e("main1", "bbb");
                        }
                        intent1.putExtra("mac", bean1.getMac());
                        startActivity(intent1);
                        break;
                    case R.id.im_edit:
                        LogUtils.e("main1", "bbbbbb");

                        // Editing needs a current FFFF device, because the add-group screen is
                        // given the FFFF device's type, name and MAC. The tapped row supplies only
                        // the group name.
                        if(!hasFFFF){
                            ToastUtil.showShort(RootGroupActivity.this,R.string.current_no_device);
                            return;
                        }
                        IntentScanFlag = false;
                        mBlePresenterImpl.stopScan();
                        Intent intent2 = new Intent(RootGroupActivity.this, AddGroupActivity.class);
                        MeshSearchBean item = (MeshSearchBean) adapter.getItem(position);
                        String realMeshName1 = item.getRealMeshName();
                        intent2.putExtra("type", FFFFMode);
                        intent2.putExtra("name", FFFFName);
                        intent2.putExtra("mac", FFFFMAC);
                        // Characters 5 to 8 of the tapped row's real name become the group name.
                        // For example, "WLTBx1234" gives "1234".
                        intent2.putExtra("groupName", realMeshName1.substring(5, 9));
                        startActivity(intent2);
                        break;
                }

            }
        });
        recycler.setAdapter(wltMeshSearchAdapter);
    }

    private void initToolbar() {
        toolbar.inflateMenu(R.menu.root_group_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                // Logging out saves "0" under the login key, opens MainActivity and stops the scan
                // loop. The flag is cleared before stopScan so the loop does not restart after
                // finish.
                if (itemId == R.id.quit) {
                    SPUtil.put(RootGroupActivity.this, MainApp.SP_IS_LOGIN, "0");
                    Intent intent = new Intent(RootGroupActivity.this, MainActivity.class);
                    startActivity(intent);

                    IntentScanFlag = false;
                    mBlePresenterImpl.stopScan();
                    wltDevices.getInstance().clear();
                    finish();
                } else if (itemId == R.id.language_switch) {
                    showLanguageChooseDialog();
                }

                return true;
            }
        });
    }

    //    切换语言的方法
    public void switchLanguage(Locale locale) {
        // app locale
        Configuration config = getResources().getConfiguration();
        // Changes the locale in the activity's current Resources configuration. Views already
        // inflated keep their text until ViewUtil relabels them through the posted event.
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        config.locale = locale;
        resources.updateConfiguration(config, dm);
    }

    /**
     * 选择语言的对话框
     */
    private void showLanguageChooseDialog() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Inflated without a parent because the AlertDialog builder sets it as the dialog content.
        View view = layoutInflater.inflate(R.layout.dialog_language_choose, null, false);
        Button btn_language_choose_ch = (Button) view.findViewById(R.id.btn_language_choose_ch);
        Button btn_language_choose_en = (Button) view.findViewById(R.id.btn_language_choose_en);
        Button btn_language_choose_de = (Button) view.findViewById(R.id.btn_language_choose_de);
        AppTextView tv_title = (AppTextView) view.findViewById(R.id.tv_title);

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setView(view);
        // Calling show on the builder returns the dialog, which the close button needs to dismiss
        // it.
        final android.support.v7.app.AlertDialog dialog_language_choose_dialog = builder.show();
        //关闭按钮的事件
        ImageView im_close = (ImageView) view.findViewById(R.id.im_close);
        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_language_choose_dialog.dismiss();
            }
        });


        //如果已经有选择的语言，要改变它的背景
        String currentLanguage = (String) SPUtil.get(this, MainApp.CURRENT_LANGUAGE, "zh");
        // Marks the button for the saved language as pressed. If nothing was saved, "zh" is used
        // as the default.
        switch (currentLanguage) {
            case "zh":
                btn_language_choose_ch.setBackgroundResource(R.drawable.btn_history_press);
                break;
            case "en":
                btn_language_choose_en.setBackgroundResource(R.drawable.btn_history_press);
                break;
            case "de":
                btn_language_choose_de.setBackgroundResource(R.drawable.btn_history_press);
                break;
        }

        btn_language_choose_ch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Does nothing when LocaleUtils reports the locale already matches, so tapping the
                // current language neither saves nor posts an event.
                if (LocaleUtils.needUpdateLocale(RootGroupActivity.this, LocaleUtils.LOCALE_CHINESE)) {
                    //需要切换为中文，则中文的Button背景显示为按下状态，其他的显示为普通状态
                    btn_language_choose_ch.setBackgroundResource(R.drawable.btn_history_press);

                    btn_language_choose_en.setBackgroundResource(R.drawable.btn_history_normal);
                    btn_language_choose_de.setBackgroundResource(R.drawable.btn_history_normal);

                    //更新语言
                    LocaleUtils.saveUserLocale(RootGroupActivity.this, LocaleUtils.LOCALE_CHINESE);
                    // Runs in this order: LocaleUtils saves the locale, the live Resources are
                    // updated, the event relabels open views, and CURRENT_LANGUAGE is saved for
                    // attachBaseContext on later launches. The dialog title is then set again in
                    // the new language.
                    switchLanguage(Locale.CHINESE);
                    ChangeLanguageEvent changeLanguageEvent = new ChangeLanguageEvent();
                    EventBus.getDefault().post(changeLanguageEvent);
                    SPUtil.put(RootGroupActivity.this, MainApp.CURRENT_LANGUAGE, "zh");
                    tv_title.setText(R.string.languageChoose1);

                }
            }
        });

        btn_language_choose_en.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LocaleUtils.needUpdateLocale(RootGroupActivity.this, LocaleUtils.LOCALE_ENGLISH)) {
                    //需要切换为英文，则英文的Button背景显示为按下状态，其他的显示为普通状态
                    btn_language_choose_ch.setBackgroundResource(R.drawable.btn_history_normal);
                    btn_language_choose_en.setBackgroundResource(R.drawable.btn_history_press);
                    btn_language_choose_de.setBackgroundResource(R.drawable.btn_history_normal);
                    //更新语言
                    LocaleUtils.saveUserLocale(RootGroupActivity.this, LocaleUtils.LOCALE_ENGLISH);
                    // Same steps as the Chinese button, but for English, saving "en" as the
                    // CURRENT_LANGUAGE value.
                    switchLanguage(Locale.ENGLISH);
                    ChangeLanguageEvent changeLanguageEvent = new ChangeLanguageEvent();
                    EventBus.getDefault().post(changeLanguageEvent);
                    SPUtil.put(RootGroupActivity.this, MainApp.CURRENT_LANGUAGE, "en");
                    tv_title.setText(R.string.languageChoose1);
                }
            }
        });
        btn_language_choose_de.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LocaleUtils.needUpdateLocale(RootGroupActivity.this, LocaleUtils.LOCALE_GERMAN)) {
                    //需要切换为德文，则德文的Button背景显示为按下状态，其他的显示为普通状态
                    btn_language_choose_ch.setBackgroundResource(R.drawable.btn_history_normal);
                    btn_language_choose_en.setBackgroundResource(R.drawable.btn_history_normal);
                    btn_language_choose_de.setBackgroundResource(R.drawable.btn_history_press);
                    //更新语言
                    LocaleUtils.saveUserLocale(RootGroupActivity.this, LocaleUtils.LOCALE_GERMAN);
                    // Same steps as the Chinese button, but for German, saving "de" as the
                    // CURRENT_LANGUAGE value.
                    switchLanguage(Locale.GERMAN);
                    ChangeLanguageEvent changeLanguageEvent = new ChangeLanguageEvent();
                    EventBus.getDefault().post(changeLanguageEvent);
                    SPUtil.put(RootGroupActivity.this, MainApp.CURRENT_LANGUAGE, "de");
                    tv_title.setText(R.string.languageChoose1);
                }
            }
        });

    }

    @Override
    public void onStartScan() {

    }

    @Override
    public void onScanning(BluetoothBean bean) {

        // Only names of at least 9 characters that start with "WLT" are considered, as both types
        // and the click handlers read characters up to index 8. The fourth character decides the
        // type.
        String name = bean.getName();
        if (name == null || name.length() < 9)
            return;
        if (name.substring(0, 3).equalsIgnoreCase("WLT")) {
            Log.e("name", name);
            String typeLetter = name.substring(3, 4);
            if (typeLetter.equalsIgnoreCase("B")) {
                MeshSearchBean bean1 = new MeshSearchBean();
                // A "B"-type FFFF device is not listed. Its name and MAC are remembered as the
                // target for creating a group, with mode 1.
                if (name.substring(5, 9).equalsIgnoreCase("FFFF")) {

                    FFFFMode = 1;
                    FFFFName = name;
                    hasFFFF = true;
                    FFFFMAC=bean.getMac();
                    Log.e("main10",FFFFMAC);
                    Log.e("FFFFMode1", "" + FFFFMode);
                    return;
                }
                // "B"-type rows show the name rewritten as "WLTM" plus characters 4 to 8, and keep
                // the advertised name as the real name, which the click handlers parse.
                bean1.setMeshName("WLTM" + name.substring(4, 9));
                bean1.setRealMeshName(name);
                bean1.setMac(bean.getMac());

                // Repeated advertisements of the same device are dropped using MeshSearchBean's
                // own equality, so each device appears once per scan round.
                if (meshSearchBeanList.contains(bean1)) {
                    Log.e("main1", "contains");
                    return;
                }
                meshSearchBeanList.add(bean1);
                wltMeshSearchAdapter.notifyItemInserted(meshSearchBeanList.size() - 1);
            } else if (typeLetter.equalsIgnoreCase("M")) {
                // An "M"-type FFFF device sets the mode to 0 and hasFFFF, but does not update
                // FFFFName or FFFFMAC.
                if (name.length() >= 9 && name.substring(5, 9).equalsIgnoreCase("FFFF")) {
                    hasFFFF = true;
                    FFFFMode = 0;
                    LogUtils.e("FFFFMode2", "" + FFFFMode);
                    return;
                }
                // "M"-type rows use the advertised name unchanged for both the shown name and the
                // real name.
                MeshSearchBean bean1 = new MeshSearchBean();
                bean1.setMeshName(name);
                bean1.setRealMeshName(name);
                bean1.setMac(bean.getMac());
                if (meshSearchBeanList.contains(bean1)) {
                    Log.e("main1", "contains");
                    return;
                }
                meshSearchBeanList.add(bean1);
                wltMeshSearchAdapter.notifyItemInserted(meshSearchBeanList.size() - 1);
            }
        }
    }

    @Override
    public void onScanFinished() {
        // Each 5000 ms scan round starts from an empty list. A new round begins only while
        // IntentScanFlag is true, which keeps the loop running until some action stops it.
        meshSearchBeanList.clear();
        wltMeshSearchAdapter.notifyDataSetChanged();
        if (IntentScanFlag == true) {
            requestLocation();
        }
    }

    @Override
    public void onConnectStart() {

    }

    @Override
    public void onConnectSuccess(final BleDevice bleDevice, BluetoothGatt gatt, int status) {
        LogUtils.e("main1", "send");
        // Waits 500 ms after connecting, then writes a fixed hex command to the write
        // characteristic named in MainApp.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBleWRPresenterImpl.write(bleDevice, "68AABB02000000000000", MainApp.SERVICE_WRITE_UUID, MainApp.CHARACTER_WRITE_UUID);
            }
        }, 500);


    }

    @Override
    public void onConnectFail(BleDevice device, BleException e) {
        LogUtils.e("main1", "onConnectFail");
        LogUtils.e("main1", e.toString());
        // Shows a toast for every connection failure; this method does not retry.
        ToastUtil.showShort(this, "切换失败，重试");
    }

    @Override
    public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {

    }

    @Override
    public void notifySuccess() {

    }

    @Override
    public void notifyFailed(BleException e) {

    }

    @Override
    public void CharacteristicChanged(byte[] data) {

    }

    @Override
    public void writeSuccess(int current, int total, byte[] justWrite) {
        // After a write succeeds, every BLE device is disconnected. After 2000 ms the mesh
        // presenter is started and asked to connect, in that order.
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
    private void requestLocation(){
        // PermissionsUtil checks coarse location. Both branches set the same 5000 ms scan timeout
        // and then start a scan, whose end brings onScanFinished and the next round.
        if(!PermissionsUtil.hasPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION)){
            Log.e("main1", "isFirstFlag");
            PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {
        @Override
        public void permissionGranted(@NonNull String[] permission) {
            //用户授予了权限
            isFirstFlag=true;
            // The scan rule is set on the shared BleManager before every scan start, so each round
            // times out after 5000 ms.
            BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                    .setScanTimeOut(5000)
                    .build();
            BleManager.getInstance().initScanRule(scanRuleConfig);
            mBlePresenterImpl.startScan();
        }

        @Override
        public void permissionDenied(@NonNull String[] permission) {
            //用户拒绝了权限申请
            // Refusing the permission finishes the activity, because this screen can't scan
            // without location access.
            finish();
        }
    }, Manifest.permission.ACCESS_COARSE_LOCATION);
        }else {
            BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                    .setScanTimeOut(5000)
                    .build();
            BleManager.getInstance().initScanRule(scanRuleConfig);
            mBlePresenterImpl.startScan();
        }
    }

    /**
     * Turns the text's GB2312 bytes into lowercase hex, two digits per byte. For example, byte
     * 0x4A gives (0x40 >> 4) = 4, so '4', and 0x0A gives 'a', making "4a". Masking with 0xf0 and
     * 0x0f keeps negative bytes within the 0 to 15 table range. If the encoding is unsupported,
     * bytes stays empty and no digits are added.
     */
    public String encode(String text)  {
        byte[] bytes = new byte[0];
        try {
            bytes = text.getBytes("GB2312");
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

    @Override
    public void writeFailed(BleException e) {

    }

    @OnClick(R.id.imb_new_group)
    public void onViewClicked() {
        // Creating a group needs a current FFFF device, because its type, name and MAC are handed
        // to AddGroupActivity with the new group name.
        if (!hasFFFF) {
            ToastUtil.showShort(this, R.string.current_no_device);
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_input_group_info, null, false);
        Button button = (Button) view.findViewById(R.id.dialog_btn_save);
        final EditText dialog_et_group_name = (EditText) view.findViewById(R.id.dialog_et_group_name);


        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setView(view);
        final android.support.v7.app.AlertDialog groupInfoDialog = builder.show();

        //关闭按钮的事件
        ImageView im_close = (ImageView) view.findViewById(R.id.im_close);
        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupInfoDialog.dismiss();
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty entry does nothing and gives no message. Any other length except
                // exactly 4 characters shows a toast and leaves the dialog open.
                if (dialog_et_group_name.getText().toString().equalsIgnoreCase("")) {

                    return;
                } else {
                    if (dialog_et_group_name.getText().toString().length() != 4) {
                        ToastUtil.showShort(RootGroupActivity.this, "名称长度必须是4");
                    } else {
                        String groupName = dialog_et_group_name.getText().toString();
                        // Stops the scan loop, with the flag cleared first, and opens
                        // AddGroupActivity with the FFFF device's details and the 4-character
                        // group name.
                        IntentScanFlag = false;
                        mBlePresenterImpl.stopScan();

                        Intent intent = new Intent(RootGroupActivity.this, AddGroupActivity.class);
                        intent.putExtra("type", FFFFMode);
                        intent.putExtra("name", FFFFName);
                        intent.putExtra("groupName", groupName);
                        intent.putExtra("mac", FFFFMAC);
                        startActivity(intent);

                        // Clears the FFFF state after use, so a second group cannot be created
                        // until a scan sees an FFFF device again.
                        FFFFMode = 0;
                        FFFFName = "";
                        hasFFFF = false;
                        FFFFMAC="";
                        groupInfoDialog.dismiss();
                    }
                }

            }
        });
    }
}
