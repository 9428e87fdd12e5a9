/*
 * Main control screen for a Bluetooth desk. Touch handlers, dialogs and timers push hex command
 * strings into linkedListStack, and searchRunnable sends them one at a time through write(); when
 * nothing is waiting it sends the height poll instead. Replies come back through
 * CharacteristicChanged. It picks a case from the first four bytes of each frame, updates the
 * shared fields (currentHeight, initDefaultHeight, memory_1..4, initUpStrokeHeight) and refreshes
 * whichever view currentIsWhichPage says is on screen. Two more loops on mHandler read
 * currentHeight: healthRunnable counts sitting and standing seconds to show reminders, and
 * recordRunnable adds a minute per run to a per-user daily HealthRecord row. onDestroy stops the
 * loops before stopping notifications and dropping the BLE connection.
 */
package norbevik.www.atdesk.view.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.suke.widget.SwitchButton;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

import norbevik.www.atdesk.Event.ChangeLanguageEvent;
import norbevik.www.atdesk.Event.DisConnectEvent;
import norbevik.www.atdesk.R;
import norbevik.www.atdesk.app.MainApp;
import norbevik.www.atdesk.messageQueue.LinkedListStack;
import norbevik.www.atdesk.model.bean.HealthRecord;
import norbevik.www.atdesk.presenter.impl.BleWRPresenterImpl;
import norbevik.www.atdesk.ui.AppButton;
import norbevik.www.atdesk.ui.AppTextView;
import norbevik.www.atdesk.util.LanguageUtil;
import norbevik.www.atdesk.util.LocaleUtils;
import norbevik.www.atdesk.util.LogUtils;
import norbevik.www.atdesk.util.MyPhoneCallListener;
import norbevik.www.atdesk.util.SPUtil;
import norbevik.www.atdesk.util.ToastUtil;
import norbevik.www.atdesk.util.ViewUtil;
import norbevik.www.atdesk.view.view.BleWRView;

public class UserOperationActivity extends BaseActivity implements BleWRView, View.OnTouchListener {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_show_height)
    TextView tvShowHeight;
    @BindView(R.id.btn_memory1)
    Button btnMemory1;
    @BindView(R.id.btn_memory2)
    Button btnMemory2;
    @BindView(R.id.btn_up)
    ImageButton btnUp;
    @BindView(R.id.btn_down)
    ImageButton btnDown;
    @BindView(R.id.btn_init)
    ImageButton btnInit;
    @BindView(R.id.btn_memory3)
    Button btnMemory3;
    @BindView(R.id.btn_memory4)
    Button btnMemory4;
    @BindView(R.id.tv_ble_name)
    TextView tvBleName;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    @BindView(R.id.desk_02)
    ImageView desk02;
    @BindView(R.id.imageView5)
    ImageView imageView5;
    @BindView(R.id.tv_wrong)
    TextView tvWrong;
    @BindView(R.id.constraint)
    PercentRelativeLayout constraint;
    @BindView(R.id.cardView)
    CardView cardView;
    @BindView(R.id.btn_health_month)
    Button btnHealthMonth;
    @BindView(R.id.btn_health_week)
    Button btnHealthWeek;
    @BindView(R.id.btn_health_day)
    Button btnHealthDay;
    @BindView(R.id.imageView7)
    ImageView imageView7;
    @BindView(R.id.textView3)
    TextView textView3;
    @BindView(R.id.cardView2)
    CardView cardView2;
    @BindView(R.id.im_lock)
    ImageButton imLock;
    @BindView(R.id.linear_left)
    LinearLayout linearLeft;
    @BindView(R.id.im_select)
    ImageView imSelect;
    @BindView(R.id.linear_right)
    RelativeLayout linearRight;
    @BindView(R.id.imageView2)
    ImageView imageView2;
    @BindView(R.id.linear_one_click)
    LinearLayout linearOneClick;
    @BindView(R.id.im_wrong)
    ImageView imWrong;

    @BindView(R.id.menu_userinfo)
    AppTextView menuUserinfo;
    @BindView(R.id.im_user)
    ImageView imUser;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.menu_errorInfo)
    AppTextView menuErrorInfo;
    @BindView(R.id.menu_help)
    AppTextView menuHelp;
    @BindView(R.id.menu_speedSetting)
    LinearLayout menuSpeedSetting;
    @BindView(R.id.menu_about)
    AppTextView menuAbout;
    @BindView(R.id.menu_deviceNameSetting)
    AppTextView menuDeviceNameSetting;
    @BindView(R.id.menu_languageChoose)
    AppTextView menuLanguageChoose;
    @BindView(R.id.menu_quit)
    AppButton menuQuit;
    @BindView(R.id.menu_Version)
    AppTextView menuVersion;
    @BindView(R.id.menu_upDownSetting)
    LinearLayout menuUpDownSetting;
    @BindView(R.id.menu_memorySetting)
    LinearLayout menuMemorySetting;
    @BindView(R.id.menu_GyroSetting)
    LinearLayout menuGyroSetting;
    @BindView(R.id.menu_kilo_mile_change)
    LinearLayout menuKiloMileChange;
    @BindView(R.id.menu_Correction_Height)
    LinearLayout menuCorrectionHeight;
    @BindView(R.id.menu_health)
    AppTextView menuHealth;
    @BindView(R.id.tv_wrong_text)
    AppTextView tvWrongText;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    //待发送指令队列，由searchRunnable逐条发送
    LinkedListStack linkedListStack = new LinkedListStack<>();
    /**
     * Both handlers are created while the activity is being built on the main thread, so
     * everything posted to them runs on the UI thread and may touch views directly. searchHandler
     * carries only the notify step and searchRunnable. mHandler carries the health loop, the
     * record loop and the delayed memory query from the init-height dialog.
     */
    private Handler searchHandler = new Handler();
    private Handler mHandler = new Handler();

    private BleWRPresenterImpl mBleWRPresenterImpl;

    /**
     * First device BleManager reports as connected when onCreate runs. It stays null if nothing is
     * connected, and then write() drops every command without any error.
     */
    private BleDevice currentBleDevice;


    /**
     * Delay before searchRunnable runs again: 100 ms after an idle poll, 30 ms after sending a
     * queued command, so queued commands drain quickly while idle polling stays slower.
     */
    private int searchInterval = 100;


    /**
     * Preset heights as last reported by a 68AADD20 frame or saved from the memory dialog.
     * setButtonText shows 0xFFFF as a blank button.
     */
    private int memory_1 = 0;
    private int memory_2 = 0;
    private int memory_3 = 0;
    private int memory_4 = 0;


    private boolean openDrawerLayoutFlag = true;//为了解决drawerlayout滑动时所有按钮都会监听到的问题，
    /**
     * Full travel used to scale the desk picture until a 68AADD10 reply or the speed dialog
     * supplies a real stroke through initUpStrokeHeight.
     */
    private int defaultStrokeHeight = 1000;

    /**
     * Chooses which view receives live height frames: 0 is the main label plus animation, 1 is the
     * memory dialog and 2 is the limits dialog. Each dialog sets its value when shown and sets it
     * back to 0 on dismiss, so a dialog left open keeps the main animation frozen.
     */
    private int currentIsWhichPage = 0;

    /**
     * Base height that is subtracted from currentHeight for both the picture scale and posture
     * detection. onCreate loads it from preferences, and a 68AADD36 reply or a save in the
     * init-height dialog overwrites it.
     */
    private int initDefaultHeight = 0;
    private int initUpStrokeHeight = defaultStrokeHeight;

    /**
     * currentHeight minus initDefaultHeight, recomputed every second by healthRunnable while health
     * mode is on, and again when the init-height dialog is saved. A value of 400 or more counts as
     * standing in the health timer and in every touch handler that resets a posture counter.
     */
    private int shenchangliang = 0;
    /**
     * Set when the init-finished toast is shown, so that releasing btn_init cancels only a toast
     * that actually exists.
     */
    private boolean isToasting = false;
    /**
     * Last error code from a 68AADD60 frame; 0 means no error. It is passed as the "error" extra
     * when im_wrong opens the error page.
     */
    private int operationError = 0;
    private boolean isOperating = false;
    /**
     * Command pump that is always running: each run writes exactly one frame, either the next
     * queued command or the height poll, and then reschedules itself. Because every write goes
     * through this single loop, BLE writes never overlap, and any code that wants to send
     * something only pushes onto linkedListStack.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            // Nothing queued, so the loop asks for the height. The replies keep currentHeight
            // current for the display, the health timer and the records.
            if (linkedListStack.isEmpty()) {
                searchInterval = 100;
                String command = MainApp.INIT_HEIGHT_SELECT;
                write(command);
            } else {
                // A queued command is waiting, so the shorter interval is used; a burst of, say,
                // four pushes leaves in about 120 ms.
                searchInterval = 30;
                try {
                    String command = linkedListStack.pop().toString();
                    write(command);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reschedules unconditionally. Only onDestroy's removeCallbacks ends the loop.
            searchHandler.postDelayed(this, searchInterval);
        }
    };

    /**
     * Reminder thresholds in minutes, taken from saved strings. With 0 no reminder ever fires,
     * because the counters reach 1 before they are compared with 0 * 60.
     */
    private int sit_health_time = 0;
    private int stand_health_time = 0;
    private int healthOnOff = 0;//0——off  1——on
    private boolean sitOrStandFlag;// true——站  false——

    /**
     * Seconds spent in the current posture. Each is reset when the posture flips, when a reminder
     * fires, when health mode is off and when any movement button is released.
     */
    private int currentSitTime = 0;
    private int currentStandTime = 0;
    private Vibrator vibrator;
    /**
     * One-second health tick. When health mode is on it classifies posture from shenchangliang,
     * counts that posture's seconds and zeroes the other counter. When the count equals the
     * threshold in seconds it shows a reminder and starts counting again.
     */
    private Runnable healthRunnable = new Runnable() {
        @Override
        public void run() {
            if (healthOnOff == 1) {
                vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // Worked case: currentHeight 1150 and initDefaultHeight 700 give 450, which is at
                // least 400, so this second counts as standing.
                shenchangliang = currentHeight - initDefaultHeight;
                Log.e("currentHeight", "" + currentHeight);
                Log.e("initDefaultHeight", "" + initDefaultHeight);
                Log.e("shenchangliang", "" + shenchangliang);

                if (shenchangliang >= 400) {
                    //表示站立
                    currentSitTime = 0;
                    currentStandTime++;
                    Log.e("currentStandTime", "" + currentStandTime);
                    // Equality, not greater-or-equal, decides. With stand_health_time 30 the
                    // reminder fires at tick 1800 and then every further 30 minutes of unbroken
                    // standing, because the counter restarts at 0.
                    if (currentStandTime == stand_health_time * 60) {
                        ToastUtil.showShort(UserOperationActivity.this, R.string.please_sit);
                        currentStandTime = 0;
                    }

                } else {
                    //表示坐着
                    currentStandTime = 0;
                    currentSitTime++;
                    Log.e("currentSitTime", "" + currentSitTime);

                    if (currentSitTime == sit_health_time * 60) {
                        ToastUtil.showShort(UserOperationActivity.this, R.string.please_stand);
                        currentSitTime = 0;
                    }
                }

            } else {
                // While health mode is off both counters stay at 0, so switching it on always
                // starts a fresh count.
                currentStandTime = 0;
                currentSitTime = 0;
            }
            // Reschedules every second until onDestroy removes it.
            mHandler.postDelayed(this, 1000);
        }
    };

    private String username;
    /**
     * Once a minute, adds one to the current two-hour sit or stand slot of today's HealthRecord
     * for username. A missing row is created first, so each user has at most one row per date
     * string that this code creates.
     */
    private Runnable recordRunnable = new Runnable() {
        @Override
        public void run() {
            String date = getNowTime();
            LogUtils.e("main1", date);
            // LitePal lookup by user name and the eight-digit date string from getNowTime; only
            // the first match is updated.
            List<HealthRecord> healthRecords = LitePal.where("user = ? and date = ?", username, date).find(HealthRecord.class);
            if (healthRecords.size() == 0) {
                HealthRecord healthRecord = new HealthRecord();
                healthRecord.setDate(date);
                healthRecord.setUser(username);
                // Standing means at least 400 above the base height, as in healthRunnable.
                if (currentHeight - initDefaultHeight >= 400) {
                    //站立
                    setRecord(healthRecord, 1);
                } else {
                    //坐着
                    setRecord(healthRecord, 0);
                }
                // save() inserts the new row with its date, user and the one counted minute.
                healthRecord.save();
            } else {
                HealthRecord healthRecord = healthRecords.get(0);
                LogUtils.e("main1", healthRecords.size() + "");
                if (currentHeight - initDefaultHeight >= 400) {
                    //站立
                    setRecord(healthRecord, 1);
                } else {
                    //坐着
                    setRecord(healthRecord, 0);
                }
                // save() on the fetched row writes the incremented slot back.
                healthRecord.save();
            }
            // The one-minute period makes every slot a count of minutes; a slot covers two hours,
            // so it tops out around 120.
            mHandler.postDelayed(this, 1 * 60 * 1000);
        }
    };

    /**
     * Builds the record key as year, month and day digits in the device's time zone. A new
     * HealthRecord row therefore starts at local midnight.
     */
    private String getNowTime() {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }

    /**
     * Maps the current hour to a two-hour slot named after its even hour and increments the sit
     * slot when flag is 0, the stand slot otherwise. For example, hour 13 with flag 1 adds one to
     * Stand_12. The default branches are never reached, because HOUR_OF_DAY is always 0 to 23.
     */
    private void setRecord(HealthRecord healthRecord, int flag) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (flag == 0) {
            switch (hour) {
                case 0:
                    healthRecord.setSit_0(healthRecord.getSit_0() + 1);
                    break;
                case 1:
                    healthRecord.setSit_0(healthRecord.getSit_0() + 1);
                    break;
                case 2:
                    healthRecord.setSit_2(healthRecord.getSit_2() + 1);
                    break;
                case 3:
                    healthRecord.setSit_2(healthRecord.getSit_2() + 1);
                    break;
                case 4:
                    healthRecord.setSit_4(healthRecord.getSit_4() + 1);
                    break;
                case 5:
                    healthRecord.setSit_4(healthRecord.getSit_4() + 1);
                    break;
                case 6:
                    healthRecord.setSit_6(healthRecord.getSit_6() + 1);
                    break;
                case 7:
                    healthRecord.setSit_6(healthRecord.getSit_6() + 1);
                    break;
                case 8:
                    healthRecord.setSit_8(healthRecord.getSit_8() + 1);
                    break;
                case 9:
                    healthRecord.setSit_8(healthRecord.getSit_8() + 1);
                    break;
                case 10:
                    healthRecord.setSit_10(healthRecord.getSit_10() + 1);
                    break;
                case 11:
                    healthRecord.setSit_10(healthRecord.getSit_10() + 1);
                    break;
                case 12:
                    healthRecord.setSit_12(healthRecord.getSit_12() + 1);
                    break;
                case 13:
                    healthRecord.setSit_12(healthRecord.getSit_12() + 1);
                    break;
                case 14:
                    healthRecord.setSit_14(healthRecord.getSit_14() + 1);
                    break;
                case 15:
                    healthRecord.setSit_14(healthRecord.getSit_14() + 1);
                    break;
                case 16:
                    healthRecord.setSit_16(healthRecord.getSit_16() + 1);
                    break;
                case 17:
                    healthRecord.setSit_16(healthRecord.getSit_16() + 1);
                    break;
                case 18:
                    healthRecord.setSit_18(healthRecord.getSit_18() + 1);
                    break;
                case 19:
                    healthRecord.setSit_18(healthRecord.getSit_18() + 1);
                    break;
                case 20:
                    healthRecord.setSit_20(healthRecord.getSit_20() + 1);
                    break;
                case 21:
                    healthRecord.setSit_20(healthRecord.getSit_20() + 1);
                    break;
                case 22:
                    healthRecord.setSit_22(healthRecord.getSit_22() + 1);
                    break;
                case 23:
                    healthRecord.setSit_22(healthRecord.getSit_22() + 1);
                    break;
                default:
                    break;
            }
        } else {
            switch (hour) {
                case 0:
                    healthRecord.setStand_0(healthRecord.getStand_0() + 1);
                    break;
                case 1:
                    healthRecord.setStand_0(healthRecord.getStand_0() + 1);
                    break;
                case 2:
                    healthRecord.setStand_2(healthRecord.getStand_2() + 1);
                    break;
                case 3:
                    healthRecord.setStand_2(healthRecord.getStand_2() + 1);
                    break;
                case 4:
                    healthRecord.setStand_4(healthRecord.getStand_4() + 1);
                    break;
                case 5:
                    healthRecord.setStand_4(healthRecord.getStand_4() + 1);
                    break;
                case 6:
                    healthRecord.setStand_6(healthRecord.getStand_6() + 1);
                    break;
                case 7:
                    healthRecord.setStand_6(healthRecord.getStand_6() + 1);
                    break;
                case 8:
                    healthRecord.setStand_8(healthRecord.getStand_8() + 1);
                    break;
                case 9:
                    healthRecord.setStand_8(healthRecord.getStand_8() + 1);
                    break;
                case 10:
                    healthRecord.setStand_10(healthRecord.getStand_10() + 1);
                    break;
                case 11:
                    healthRecord.setStand_10(healthRecord.getStand_10() + 1);
                    break;
                case 12:
                    healthRecord.setStand_12(healthRecord.getStand_12() + 1);
                    break;
                case 13:
                    healthRecord.setStand_12(healthRecord.getStand_12() + 1);
                    break;
                case 14:
                    healthRecord.setStand_14(healthRecord.getStand_14() + 1);
                    break;
                case 15:
                    healthRecord.setStand_14(healthRecord.getStand_14() + 1);
                    break;
                case 16:
                    healthRecord.setStand_16(healthRecord.getStand_16() + 1);
                    break;
                case 17:
                    healthRecord.setStand_16(healthRecord.getStand_16() + 1);
                    break;
                case 18:
                    healthRecord.setStand_18(healthRecord.getStand_18() + 1);
                    break;
                case 19:
                    healthRecord.setStand_18(healthRecord.getStand_18() + 1);
                    break;
                case 20:
                    healthRecord.setStand_20(healthRecord.getStand_20() + 1);
                    break;
                case 21:
                    healthRecord.setStand_20(healthRecord.getStand_20() + 1);
                    break;
                case 22:
                    healthRecord.setStand_22(healthRecord.getStand_22() + 1);
                    break;
                case 23:
                    healthRecord.setStand_22(healthRecord.getStand_22() + 1);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Dialogs are kept in fields so that reply frames can find views inside them. Each is null
     * until first shown and is replaced on every show. The 68AADD10, 68AADD33, 68AADD06 and
     * 68AADD35 handlers use their dialog without a null check, so those replies are expected only
     * after the matching dialog has been opened.
     */
    AlertDialog dialog_memory_dialog;
    AlertDialog dialog_stroke_dialog;
    AlertDialog dialog_stroke_speed_dialog;
    AlertDialog dialog_init_height_dialog;
    AlertDialog dialog_cm_and_inch_dialog;
    AlertDialog dialog_change_name_dialog;
    AlertDialog dialog_one_click_operation_dialog;
    AlertDialog dialog_gyro_setting_dialog;
    AlertDialog dialog_health_setting_dialog;
    AlertDialog dialog_run2_one_place_dialog;
    AlertDialog dialog_long_sit_dialog;

    /**
     * Latest height in device units, from bytes 4-5 of a 68AADD50 frame. It feeds the display,
     * both health loops and every "save current height" command.
     */
    int currentHeight = 0;

    /**
     * Vertical scale of desk02 before and after the next animation; 1 means the desk is at
     * initDefaultHeight. fromWhere always holds the last scale animated to.
     */
    float fromWhere = 1;
    float toWhere = 1;

    int up_down_choose = 0;
    /**
     * Upper and lower limits from the last 68AADD33 frame, also saved to preferences there.
     */
    int upStroke = 0;
    int downStroke = 0;


    /**
     * Gyro level 0 to 4 picked by setAllUnChooseOneChoose, from a button or a 68AADD35 reply. The
     * gyro save button turns it into a command.
     */
    private int gyroIndex = 0;
    /**
     * Mirrors the one-click switch as last reported by a 68AADD06 frame.
     */
    boolean onOrOff = true;
    /**
     * Gender selection in the personal dialog: 0 highlights male, 1 female. It is saved to
     * INFO_MALE only when OK is pressed.
     */
    public int maleOrFemale = 0;


    /**
     * Sets up the screen and the device session. It binds views, loads health settings, takes the
     * connected device, starts notifications and then the command pump, starts both health loops
     * and queues the first reads. The order matters: ButterKnife.bind must run before initListener
     * and tvBleName are used.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_operate_layout);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        initHealth();
        initListener();
        mBleWRPresenterImpl = new BleWRPresenterImpl(this);
        // Only the first connected device is driven. With an empty list currentBleDevice stays
        // null and every write is skipped.
        List<BleDevice> allConnectedDevice = BleManager.getInstance().getAllConnectedDevice();
        if (allConnectedDevice.size() > 0) {
            currentBleDevice = allConnectedDevice.get(0);
        }

        // Notifications are enabled 300 ms after creation and the pump starts 300 ms after that,
        // so replies to the first commands have a listener.
        searchHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBleWRPresenterImpl.notify(currentBleDevice, MainApp.SERVICE_NOTIFY_UUID, MainApp.CHARACTER_NOTIFY_UUID);
                searchHandler.postDelayed(searchRunnable, 300);
            }
        }, 300);

        // Both health loops start one second later; by then a few height polls have normally
        // updated currentHeight from 0.
        mHandler.postDelayed(healthRunnable, 1000);
        mHandler.postDelayed(recordRunnable, 1000);
        // Initial reads queued before the pump starts: the init-height poll, the memory presets
        // twice and the same frame that showInitHeightDialog sends. Its 68AADD36 reply loads
        // initDefaultHeight from the device.
        String command = MainApp.INIT_HEIGHT_SELECT;
        linkedListStack.push(command);


        String command_1 = MainApp.MEMORY_SELECT;

        linkedListStack.push(command_1);
        String command_2 = MainApp.MEMORY_SELECT;
        linkedListStack.push(command_2);
        linkedListStack.push(MainApp.CORRECTION_HEIGHT_SELECT);


        // The saved base height is used until the device reply arrives. Its default of 0 scales
        // the picture from zero height.
        initDefaultHeight = (int) SPUtil.get(UserOperationActivity.this, MainApp.SP_INIT_HEIGHT, 0);


        Log.e("initDefaultHeight", initDefaultHeight + "");
        String tvBleNameStr = (String) SPUtil.get(this, MainApp.SP_LATEST_DEVICE_NAME, "");

        tvBleName.setText(tvBleNameStr);

        // The first slide of the drawer after any panel touch queues a stop, so a desk started by
        // a button pressed during the swipe does not keep moving. onTouch sets the flag again, so
        // only one stop is sent per gesture.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                if (openDrawerLayoutFlag) {
                    openDrawerLayoutFlag = false;
                    String command = MainApp.UP_CONTROL_STOP;

                    linkedListStack.push(command);


                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        String language = (String) SPUtil.get(newBase, MainApp.CURRENT_LANGUAGE, "nothing");
        if (language.equalsIgnoreCase("nothing")) {
            super.attachBaseContext(newBase);
        } else {
            super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, language));
        }
    }

    private void initHealth() {
        // Settings are stored as strings and parsed here; saved values always come from the health
        // dialog, which writes "0" for empty fields.
        sit_health_time = Integer.parseInt((String) SPUtil.get(this, MainApp.SP_HEALTH_SIT, "0"));
        stand_health_time = Integer.parseInt((String) SPUtil.get(this, MainApp.SP_HEALTH_STAND, "0"));
        healthOnOff = (int) SPUtil.get(this, MainApp.SP_HEALTH_ON_OFF, 0);
        // username keys every HealthRecord row and is passed to the chart screens. "0" is used
        // when no BLE user name was saved.
        username = (String) SPUtil.get(this, MainApp.SP_BLE_USER_NAME, "0");
    }


    private void initListener() {
        // These seven buttons route through this class's onTouch so that press and release send
        // separate start and stop commands; the menu items use @OnClick instead.
        btnUp.setOnTouchListener(this);
        btnDown.setOnTouchListener(this);
        btnMemory1.setOnTouchListener(this);
        btnMemory4.setOnTouchListener(this);
        btnMemory2.setOnTouchListener(this);
        btnMemory3.setOnTouchListener(this);
        btnInit.setOnTouchListener(this);

    }


    @Override
    protected void onDestroy() {
        // Teardown order: unsubscribe from events, stop all three loops so none writes to a
        // closing link, stop notifications, disconnect every BLE device, then drop the call
        // listener.
        Log.e("main1", "onDestroy");
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        searchHandler.removeCallbacks(searchRunnable);
        mHandler.removeCallbacks(healthRunnable);
        mHandler.removeCallbacks(recordRunnable);
        mBleWRPresenterImpl.stopNotify(currentBleDevice, MainApp.SERVICE_NOTIFY_UUID, MainApp.CHARACTER_NOTIFY_UUID);
        BleManager.getInstance().disconnectAllDevice();
        if (phoneCallListener != null) {
            ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneCallListener, PhoneStateListener.LISTEN_NONE);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DisConnectEvent event) {
        UserOperationActivity.this.finish();

    }

    //=======================================发送指令时回调===============================================
    @Override
    public void writeSuccess(int current, int total, byte[] justWrite) {
        // Every write is logged except the height poll, which goes out every 100 ms while idle and
        // would flood the log.
        String str = HexUtil.formatHexString(justWrite);
        if (!str.equalsIgnoreCase(MainApp.INIT_HEIGHT_SELECT)) {
            Log.e("main1", "send" + "----->" + str);
        }
    }

    @Override
    public void writeFailed(BleException exception) {
        // A failed write is only logged. The command has already been popped and is not queued
        // again.
        Log.e("main1", "writeFail");
        Log.e("main1", exception.toString());
    }

    @Override
    public void notifySuccess() {
        Log.e("main1", "notifySuccess");
    }

    @Override
    public void notifyFailed(BleException exception) {
        Log.e("main1", "notifyFail");
    }


    /**
     * Moves the desk picture: desk02 is stretched vertically from its bottom edge and imageView5
     * is raised by the same amount, so it stays on the top of the desk. Example: a desk02 height
     * of 200 px and toWhere 1.5 move imageView5 to translationY -100.
     */
    public void imageMove(float fromWhere, float toWhere) {
        desk02.setPivotX(0f);
        desk02.setPivotY((float) desk02.getHeight());
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(desk02, "scaleY", fromWhere, toWhere);
        ObjectAnimator animator5 = ObjectAnimator.ofFloat(imageView5, "translationY", -desk02.getHeight() * (fromWhere - 1), -desk02.getHeight() * (toWhere - 1));
        /**
         * animatorSetChangeHeight：移动动画
         */
        AnimatorSet animatorSetChangeHeight = new AnimatorSet();
        animatorSetChangeHeight.play(animator1).with(animator5);
        // A 10 ms duration makes each height frame an almost instant jump instead of a queued slow
        // animation.
        animatorSetChangeHeight.setDuration(10);
        animatorSetChangeHeight.start();

    }


    //===================================接收到设备信息时回调==============================================
    @Override
    public void CharacteristicChanged(byte[] data) {
        // Accepts only 10- or 14-byte frames; other lengths are dropped without a log. The | on
        // booleans evaluates both sides but gives the same result as ||.
        if (data.length == 10 | data.length == 14) {

            // Two hex characters per byte with no separators, so substring(0, 8) is the first four
            // bytes, which select the case, and substring(8, 10) is byte 4.
            String str = HexUtil.formatHexString(data, false);
            if (!str.substring(0, 8).equalsIgnoreCase("68AADD50")) {
                // Height frames are not logged because they answer every idle poll.
                Log.e("main1", "recv" + "----->" + str);
            }
            switch (str.substring(0, 8).toUpperCase()) {

                case "68AADD10"://电机速度调节页面
                    // Byte 4 is the speed shown in the dialog; bytes 5 and 6 form the stroke high
                    // byte first. For example, 0x01 and 0xF4 give 500.
                    int speed = data[4] & 0xFF;
                    int stroke_1 = data[5] & 0xFF;
                    int stroke_2 = data[6] & 0xFF;
                    int stroke = (stroke_1 << 8) | (stroke_2);
                    // 0xFFFF leaves the stroke that scales the picture unchanged, but the raw
                    // value is still written into the dialog field below.
                    if (stroke != 0xFFFF) {
                        initUpStrokeHeight = stroke;
                    }
                    EditText dialog_et_stoke_setting = (EditText) dialog_stroke_speed_dialog.findViewById(R.id.dialog_et_stoke_setting);
                    EditText dialog_et_speed_setting = (EditText) dialog_stroke_speed_dialog.findViewById(R.id.dialog_et_speed_setting);
                    dialog_et_stoke_setting.setText(stroke + "");
                    dialog_et_speed_setting.setText(speed + "");
                    break;
                case "68AADD20":
                    // Four presets, each two bytes high byte first, read from bytes 4 to 11. Bytes
                    // 0x03 and 0xE8 give 1000.
                    int memoryOne1 = data[4] & 0xFF;
                    int memoryOne2 = data[5] & 0xFF;
                    int memoryOne_up = (memoryOne1 << 8);
                    final int memoryOneFinal = memoryOne_up | (memoryOne2);

                    int memoryTwo1 = data[6] & 0xFF;
                    int memoryTwo2 = data[7] & 0xFF;
                    int memoryTwo_up = (memoryTwo1 << 8);
                    final int memoryTwoFinal = memoryTwo_up | (memoryTwo2);

                    int memoryThree1 = data[8] & 0xFF;
                    int memoryThree2 = data[9] & 0xFF;
                    int memoryThree_up = (memoryThree1 << 8);
                    final int memoryThreeFinal = memoryThree_up | (memoryThree2);

                    int memoryFour1 = data[10] & 0xFF;
                    int memoryFour2 = data[11] & 0xFF;
                    int memoryFour_up = (memoryFour1 << 8);
                    final int memoryFourFinal = memoryFour_up | (memoryFour2);

                    memory_1 = memoryOneFinal;
                    memory_2 = memoryTwoFinal;
                    memory_3 = memoryThreeFinal;
                    memory_4 = memoryFourFinal;

                    // The main preset buttons update whatever page is open; setButtonText formats
                    // each value in the current unit.
                    setButtonText(btnMemory1, memory_1);
                    setButtonText(btnMemory2, memory_2);
                    setButtonText(btnMemory3, memory_3);
                    setButtonText(btnMemory4, memory_4);
                    // The memory dialog and the saved presets change only while that dialog is the
                    // active page.
                    if (currentIsWhichPage == 1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                Button dialog_btn_save_memory_1 = (Button) dialog_memory_dialog.findViewById(R.id.dialog_btn_save_memory_1);
                                setButtonText(dialog_btn_save_memory_1, memoryOneFinal);
                                SPUtil.put(UserOperationActivity.this, MainApp.SP_MEMORY_1, memoryOneFinal);


                                Button dialog_btn_save_memory_2 = (Button) dialog_memory_dialog.findViewById(R.id.dialog_btn_save_memory_2);
                                setButtonText(dialog_btn_save_memory_2, memoryTwoFinal);
                                SPUtil.put(UserOperationActivity.this, MainApp.SP_MEMORY_2, memoryTwoFinal);


                                Button dialog_btn_save_memory_3 = (Button) dialog_memory_dialog.findViewById(R.id.dialog_btn_save_memory_3);
                                setButtonText(dialog_btn_save_memory_3, memoryThreeFinal);
                                SPUtil.put(UserOperationActivity.this, MainApp.SP_MEMORY_3, memoryThreeFinal);

                                Button dialog_btn_save_memory_4 = (Button) dialog_memory_dialog.findViewById(R.id.dialog_btn_save_memory_4);
                                setButtonText(dialog_btn_save_memory_4, memoryFourFinal);
                                SPUtil.put(UserOperationActivity.this, MainApp.SP_MEMORY_4, memoryFourFinal);


                            }
                        });
                    }
                    break;
                case "68AADD70":
                    LongSitDialog();
                    break;
                case "68AADD06":
                    // Byte 4 equal to "00" turns the one-click switch off; any other value turns
                    // it on.
                    SwitchButton sb_on_off = (SwitchButton) dialog_one_click_operation_dialog.findViewById(R.id.sb_on_off);
                    if (str.substring(8, 10).equalsIgnoreCase("00")) {
                        sb_on_off.setChecked(false);
                        onOrOff = false;
                    } else {
                        onOrOff = true;
                        sb_on_off.setChecked(true);
                    }

                    break;
                case "68AADD35":
                    // Byte 4 is passed as a two-character level string; setAllUnChooseOneChoose
                    // highlights that level and records it in gyroIndex.
                    setAllUnChooseOneChoose(str.substring(8, 10));
                    break;

                //初始化高度回调
                case "68AADD36":

                    // The base height, high byte first, replaces initDefaultHeight at once, so the
                    // next 68AADD50 frame rescales the picture against it.
                    int height10 = data[4] & 0xFF;
                    int height11 = data[5] & 0xFF;
                    int height12 = (height10 << 8) | (height11);

                    final int height_int = height12;
                    initDefaultHeight = height_int;
                    // The init-height field is filled from the text currently on the main height
                    // label, captured here, not from the new base height. The field only fills if
                    // the dialog has been shown at least once.
                    final String height = tvShowHeight.getText().toString();
                    if (dialog_init_height_dialog != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String cm_or_inch = (String) SPUtil.get(UserOperationActivity.this, MainApp.SP_CM_INCH_SAVE, "公");
                                EditText dialog_et_init_height = (EditText) dialog_init_height_dialog.findViewById(R.id.dialog_et_init_height);
                                Log.e("height_int", "" + cm_or_inch);
                                if (cm_or_inch.equals("公")) {
                                    Log.e("height_int", "" + height);

                                    String y = "" + height;
                                    dialog_et_init_height.setText(y);
                                } else {
                                    Log.e("height_int", "" + height);
                                    String v = "" + height;
                                    dialog_et_init_height.setText(v);
                                }
                            }
                        });
                    }

                    break;


                case "68AACC05"://初始化
                    // Shows a long centered toast and sets isToasting so that releasing btn_init
                    // can cancel it.
                    isToasting = true;
                    toast = Toast.makeText(UserOperationActivity.this, R.string.init_finish, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    break;


                case "68AADD33"://34页面-升降桌上升停降时高度变化
                    // Upper limit from bytes 4-5 and lower limit from bytes 6-7, each high byte
                    // first. Both are shown in the limits dialog, stored in upStroke and downStroke,
                    // and saved to preferences.
                    int stroke_up_1 = data[4] & 0xFF;
                    int stroke_up_2 = data[5] & 0xFF;
                    int stroke_up = (stroke_up_1 << 8) | (stroke_up_2);


                    int stroke_down_1 = data[6] & 0xFF;
                    int stroke_down_2 = data[7] & 0xFF;
                    int stroke_down = (stroke_down_1 << 8) | (stroke_down_2);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TextView dialog_tv_show_up_stoke = (TextView) dialog_stroke_dialog.findViewById(R.id.dialog_tv_show_up_stoke);

                            setText(dialog_tv_show_up_stoke, stroke_up);
                            upStroke = stroke_up;
                            downStroke = stroke_down;
                            SPUtil.put(UserOperationActivity.this, MainApp.SP_UP_STROKE, stroke_up);

                            TextView dialog_tv_show_down_stoke = (TextView) dialog_stroke_dialog.findViewById(R.id.dialog_tv_show_down_stoke);

                            setText(dialog_tv_show_down_stoke, stroke_down);
                            SPUtil.put(UserOperationActivity.this, MainApp.SP_DOWN_STROKE, stroke_down);
                        }
                    });
                    break;
                case "68AADD50"://正常运行
                    // Live height, high byte first; bytes 0x04 and 0x4C give 1100. The stored
                    // value is updated on every frame whatever page is open.
                    int currentHeightInt_1 = data[4] & 0xFF;
                    int currentHeightInt_2 = data[5] & 0xFF;
                    int currentHeightInt_up = (currentHeightInt_1 << 8);
                    currentHeight = currentHeightInt_up | (currentHeightInt_2);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (currentIsWhichPage == 0) {
                                setHeightText(tvShowHeight, currentHeight);
                                // Worked scale: height 900, initDefaultHeight 700 and
                                // initUpStrokeHeight 1000 give 200 / 1000 + 1 = 1.2. The picture is
                                // animated only when the scale changes.
                                int offset = currentHeight - initDefaultHeight;
                                toWhere = (float) ((offset) / (float) initUpStrokeHeight + 1);
                                if (toWhere != fromWhere) {
                                    imageMove(fromWhere, toWhere);
                                    fromWhere = toWhere;

                                }
                            } else if (currentIsWhichPage == 1) {
                                TextView dialog_tv_show_height = (TextView) dialog_memory_dialog.findViewById(R.id.dialog_tv_show_height);
                                setText(dialog_tv_show_height, currentHeight);
                            } else if (currentIsWhichPage == 2) {
                                TextView dialog_tv_show_height = (TextView) dialog_stroke_dialog.findViewById(R.id.dialog_tv_show_height);
                                setText(dialog_tv_show_height, currentHeight);
                            }
                        }
                    });
                    break;

                //回传错误信息
                case "68AADD60":
                    LogUtils.e("main1", "ERROR");
                    // Byte 4 is the error code; 0 hides the error label, text and icon.
                    int errorInt = data[4] & 0xFF;
                    operationError = errorInt;
                    if (errorInt == 0) {
                        tvWrong.setVisibility(View.INVISIBLE);
                        tvWrongText.setVisibility(View.INVISIBLE);
                        imWrong.setVisibility(View.INVISIBLE);
                        tvWrong.setText("");
                    } else {
                        tvWrongText.setVisibility(View.VISIBLE);
                        tvWrong.setVisibility(View.VISIBLE);
                        imWrong.setVisibility(View.VISIBLE);

                        // Codes below 10 are padded to two digits, so 7 shows as "07" and 12 as
                        // "12".
                        if (errorInt < 10) {
                            tvWrong.setText("0" + errorInt);
                        } else {
                            tvWrong.setText(errorInt + "");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Last init-finished toast. Releasing btn_init cancels it only while isToasting is set.
     */
    Toast toast;

    /*=======================面板点击事件======================*/
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Handles the seven panel buttons: a press queues the matching start command and a release
        // queues the stop. A release also resets the counter of the posture the user is in, so a
        // move starts a fresh reminder period. If the screen is off, a stop is queued first.
        PowerManager manager = (PowerManager) getSystemService(POWER_SERVICE);
        if (!manager.isScreenOn()) {
            String command = MainApp.UP_CONTROL_STOP;
            linkedListStack.push(command);
        }
        // Registers the call-state listener on the first touch, so a ringing phone queues a stop
        // while the desk might be moving.
        telephony();
        // Re-arms the drawer-slide stop, so the next slide after this touch sends one stop.
        openDrawerLayoutFlag = true;
        switch (v.getId()) {
            case R.id.btn_up:
                // Release of the up button: the stop command goes out, then the counter for the
                // current posture is cleared.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    isOperating = false;
                    String command = MainApp.UP_CONTROL_STOP;
                    linkedListStack.push(command);
                    if (shenchangliang >= 400) {
                        //表示站立
                        currentStandTime = 0;
                    } else {
                        //表示坐着
                        currentSitTime = 0;
                    }
                }
                // Press of the up button starts motion; it keeps going until the release above or
                // another stop is queued.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.e("main1", "bbb");
                    String command = MainApp.UP_CONTROL_START;
                    linkedListStack.push(command);
                }

                break;

            case R.id.btn_down:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    String command = MainApp.DOWN_CONTROL_STOP;
                    linkedListStack.push(command);
                    if (shenchangliang >= 400) {
                        //表示站立
                        currentStandTime = 0;
                    } else {
                        //表示坐着
                        currentSitTime = 0;
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.e("main1", "bbb");
                    String command = MainApp.DOWN_CONTROL_START;
                    linkedListStack.push(command);
                }

                break;

            case R.id.btn_init:
                // Releasing init sends its stop and then a memory read, so the preset buttons show
                // values that may have changed during initialisation.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    String command = MainApp.INIT_STOP;


                    linkedListStack.push(command);

                    String command_1 = MainApp.MEMORY_SELECT;
                    linkedListStack.push(command_1);
                    // Closes the init-finished toast if one is still showing when the button is
                    // let go.
                    if (isToasting) {
                        isToasting = false;
                        toast.cancel();
                    }
                    if (shenchangliang >= 400) {
                        //表示站立
                        currentStandTime = 0;
                    } else {
                        //表示坐着
                        currentSitTime = 0;
                    }

                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.e("main1", "bbb");
                    String command = MainApp.INIT_START;
                    linkedListStack.push(command);
                }

                break;

            case R.id.btn_memory1:
                // Preset 1: holding the button sends its start, and releasing sends its stop, so
                // the desk moves only while the button is held. Presets 2 to 4 below repeat this
                // pattern with their own commands.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    String command = MainApp.MEMORY_1_STOP;

                    linkedListStack.push(command);

                    if (shenchangliang >= 400) {
                        //表示站立
                        currentStandTime = 0;
                    } else {
                        //表示坐着
                        currentSitTime = 0;
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.e("main1", "bbb");
                    String command = MainApp.MEMORY_1_START;
                    linkedListStack.push(command);
                }

                break;

            case R.id.btn_memory2:
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    String command = MainApp.MEMORY_2_STOP;
                    linkedListStack.push(command);
                    if (shenchangliang >= 400) {
                        //表示站立
                        currentStandTime = 0;
                    } else {
                        //表示坐着
                        currentSitTime = 0;
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.e("main1", "bbb");
                    String command = MainApp.MEMORY_2_START;
                    linkedListStack.push(command);
                }

                break;

            case R.id.btn_memory3:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    String command = MainApp.MEMORY_3_STOP;
                    linkedListStack.push(command);
                    if (shenchangliang >= 400) {
                        //表示站立
                        currentStandTime = 0;
                    } else {
                        //表示坐着
                        currentSitTime = 0;
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.e("main1", "bbb");
                    String command = MainApp.MEMORY_3_START;
                    linkedListStack.push(command);
                }

                break;

            case R.id.btn_memory4:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    String command = MainApp.MEMORY_4_STOP;
                    linkedListStack.push(command);
                    if (shenchangliang >= 400) {
                        //表示站立
                        currentStandTime = 0;
                    } else {
                        //表示坐着
                        currentSitTime = 0;
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.e("main1", "bbb");
                    String command = MainApp.MEMORY_4_START;
                    linkedListStack.push(command);
                }

                break;

            default:
                break;
        }
        // Returning false lets each button's own touch handling run, so pressed states still show
        // and ACTION_UP is still delivered.
        return false;
    }

    /*===============================按钮是否按下===================================*/

    private void OperatingButton(MotionEvent event, String command, ImageButton btn) {
        Log.e("ACTION_MOVE1", "" + btn.isPressed());

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Log.e("ACTION_MOVE1", "1");
            linkedListStack.push(command);
        }
    }


    private void OperatingButton(MotionEvent event, String command, Button btn) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            linkedListStack.push(command);
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (!btn.isPressed()) {

                String command2 = MainApp.UP_CONTROL_STOP;
                linkedListStack.push(command2);
            }
        }
    }


    /*
    =============================数据发送====================================
    * */
    public void write(String command) {
        // Sends one hex command to the device's write characteristic through the presenter. It is
        // called only by searchRunnable, and with no device the command is dropped.
        if (currentBleDevice != null) {
            mBleWRPresenterImpl.write(currentBleDevice
                    , command
                    , MainApp.SERVICE_WRITE_UUID
                    , MainApp.CHARACTER_WRITE_UUID
            );

        }
    }

    /*=================================================================================对话框-START======================================================================================*/

    private void showStrokeSettingDialog() {
        // Limits dialog: it shows the saved upper and lower limits, moves the desk, stores the
        // current height as the upper or lower limit, or clears one. It becomes page 2, so live
        // height frames update its own label.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_stroke_setting, null, false);
        RelativeLayout linear_up_stoke = view.findViewById(R.id.linear_up_stoke);
        RelativeLayout linear_down_stoke = view.findViewById(R.id.linear_down_stoke);

        final TextView dialog_tv_show_up_stoke = view.findViewById(R.id.dialog_tv_show_up_stoke);
        final TextView dialog_tv_show_down_stoke = view.findViewById(R.id.dialog_tv_show_down_stoke);

        ImageView btn_up = view.findViewById(R.id.btn_up);
        ImageView btn_down = view.findViewById(R.id.btn_down);


        ImageView dialog_btn_up_clear = view.findViewById(R.id.dialog_btn_up_clear);
        ImageView dialog_btn_down_clear = view.findViewById(R.id.dialog_btn_down_clear);


        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setView(view);
        dialog_stroke_dialog = builder.show();
        ImageView im_close = view.findViewById(R.id.im_close);
        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_stroke_dialog.dismiss();
            }
        });
        // Requests the current limits; the 68AADD33 reply fills both labels once it arrives.
        String command = MainApp.UP_AND_DOWN_SELECT;

        linkedListStack.push(command);
        currentIsWhichPage = 2;


        dialog_stroke_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Returning to page 0 lets the main height label and picture update again.
                currentIsWhichPage = 0;
            }
        });

        // Returns true so this ImageView keeps getting the gesture; an ImageView that returns
        // false on ACTION_DOWN would never see the ACTION_UP that stops the desk. Alpha 0.5 shows
        // the pressed state.
        btn_up.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    String command = MainApp.UP_CONTROL_STOP;
                    linkedListStack.push(command);
                    ((ImageView) v).setAlpha(1.0f);
                    Log.e("main1", "" + btnDown);
                    if (shenchangliang >= 400) {
                        //表示站立
                        currentStandTime = 0;
                    } else {
                        //表示坐着
                        currentSitTime = 0;
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    String command = MainApp.UP_CONTROL_START;
                    linkedListStack.push(command);
                    ((ImageView) v).setAlpha(0.5f);
                }

                return true;
            }
        });


        btn_down.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    String command = MainApp.DOWN_CONTROL_STOP;
                    linkedListStack.push(command);
                    ((ImageView) v).setAlpha(1.0f);
                    if (shenchangliang >= 400) {
                        //表示站立
                        currentStandTime = 0;
                    } else {
                        //表示坐着
                        currentSitTime = 0;
                    }
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    String command = MainApp.DOWN_CONTROL_START;
                    linkedListStack.push(command);
                    ((ImageView) v).setAlpha(0.5f);
                }


                return true;
            }
        });


        linear_up_stoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upper limit = current height as two bytes between a fixed prefix and suffix. For
                // example, 1100 becomes 044C, giving 68AAEE04 + 044C + 00000038, a 10-byte frame.
                String command = "68AAEE04" + getHexStringFromInt(currentHeight) + "00000038";
                linkedListStack.push(command);
                setText(dialog_tv_show_up_stoke, currentHeight);
            }
        });

        linear_down_stoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lower limit frame, built the same way as the upper one with its own prefix.
                String command = "68AAEE06" + getHexStringFromInt(currentHeight) + "00000038";
                linkedListStack.push(command);
                setText(dialog_tv_show_down_stoke, currentHeight);
            }
        });


        dialog_btn_up_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing sends a fixed frame with no height and blanks the label through the
                // 0xffff rule in setText.
                String command = "68AAEE05000000000038";

                linkedListStack.push(command);


                setText(dialog_tv_show_up_stoke, 0xffff);

            }
        });

        dialog_btn_down_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String command = "68AAEE07000000000038";

                linkedListStack.push(command);

                setText(dialog_tv_show_down_stoke, 0xffff);
            }
        });


    }

    private void showMemorySettingDialog() {
        // Memory dialog: the four save buttons store currentHeight in a device preset and mirror
        // it on the main preset button. It becomes page 1, so both height frames and 68AADD20
        // replies update its views and the saved presets.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_memory_setting, null, false);
        Button dialog_btn_save_memory_1 = view.findViewById(R.id.dialog_btn_save_memory_1);
        Button dialog_btn_save_memory_2 = view.findViewById(R.id.dialog_btn_save_memory_2);
        Button dialog_btn_save_memory_3 = view.findViewById(R.id.dialog_btn_save_memory_3);
        Button dialog_btn_save_memory_4 = view.findViewById(R.id.dialog_btn_save_memory_4);

        ImageView btn_up = view.findViewById(R.id.btn_up);
        ImageView btn_down = view.findViewById(R.id.btn_down);

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setView(view);
        dialog_memory_dialog = builder.show();
        ImageView im_close = view.findViewById(R.id.im_close);
        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_memory_dialog.dismiss();
            }
        });

        // Asks for the presets so the dialog buttons fill from the 68AADD20 reply.
        String command = MainApp.MEMORY_SELECT;
        linkedListStack.push(command);


        currentIsWhichPage = 1;
        dialog_memory_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                currentIsWhichPage = 0;
            }
        });

        dialog_btn_save_memory_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Presets 1 to 4 use prefixes ending 0C, 0D, 0E and 0F, each followed by the
                // height as four hex digits and the same fixed suffix.
                String command = "68AAEE0C" + getHexStringFromInt(currentHeight) + "00000038";

                linkedListStack.push(command);

                setButtonText((Button) v, currentHeight);
                memory_1 = currentHeight;
                setButtonText(btnMemory1, memory_1);
            }
        });

        dialog_btn_save_memory_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String command = "68AAEE0D" + getHexStringFromInt(currentHeight) + "00000038";


                linkedListStack.push(command);

                setButtonText((Button) v, currentHeight);
                memory_2 = currentHeight;
                setButtonText(btnMemory2, memory_2);

            }
        });

        dialog_btn_save_memory_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String command = "68AAEE0E" + getHexStringFromInt(currentHeight) + "00000038";


                linkedListStack.push(command);

                setButtonText((Button) v, currentHeight);
                memory_3 = currentHeight;
                setButtonText(btnMemory3, memory_3);
            }
        });

        dialog_btn_save_memory_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String command = "68AAEE0F" + getHexStringFromInt(currentHeight) + "00000038";


                linkedListStack.push(command);

                setButtonText((Button) v, currentHeight);
                memory_4 = currentHeight;
                setButtonText(btnMemory4, memory_4);
            }
        });


        // Up and down in this dialog behave like the limits dialog: true keeps the gesture, and
        // release sends the stop and resets the posture counter.
        btn_up.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    String command = MainApp.UP_CONTROL_STOP;
                    linkedListStack.push(command);
                    Log.e("main1", "" + btnDown);
                    ((ImageView) v).setAlpha(1.0f);
                    if (shenchangliang >= 400) {
                        //表示站立
                        currentStandTime = 0;
                    } else {
                        //表示坐着
                        currentSitTime = 0;
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    String command = MainApp.UP_CONTROL_START;
                    linkedListStack.push(command);
                    ((ImageView) v).setAlpha(0.5f);
                }

                return true;
            }
        });


        btn_down.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    String command = MainApp.DOWN_CONTROL_STOP;
                    linkedListStack.push(command);
                    ((ImageView) v).setAlpha(1.0f);
                    if (shenchangliang >= 400) {
                        //表示站立
                        currentStandTime = 0;
                    } else {
                        //表示坐着
                        currentSitTime = 0;
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    String command = MainApp.DOWN_CONTROL_START;
                    linkedListStack.push(command);
                    ((ImageView) v).setAlpha(0.5f);
                }

                return true;
            }
        });
    }


    /**
     * Calibration dialog: the user enters the real height at the lowest point and it becomes
     * initDefaultHeight, is sent to the device and is saved. The stored unit value 公 selects
     * millimetres; any other value means the user types inches, which are converted to
     * millimetres.
     */
    private void showInitHeightDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_init_height, null, false);
        Button dialog_btn_save = view.findViewById(R.id.dialog_btn_save);
        final TextView dialog_tv_cm_or_inch = view.findViewById(R.id.dialog_tv_cm_or_inch);
        final EditText dialog_et_init_height = view.findViewById(R.id.dialog_et_init_height);


        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setView(view);
        dialog_init_height_dialog = builder.show();
        ImageView im_close = view.findViewById(R.id.im_close);
        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_init_height_dialog.dismiss();
            }
        });
        String cm_or_inch = (String) SPUtil.get(UserOperationActivity.this, MainApp.SP_CM_INCH_SAVE, "公");
        // Reads the device's base height; the 68AADD36 reply fills the input field.
        linkedListStack.push(MainApp.CORRECTION_HEIGHT_SELECT);

        if (cm_or_inch.equals("公")) {
            dialog_tv_cm_or_inch.setText("mm");
        } else {
            dialog_tv_cm_or_inch.setText("inch");
        }


        dialog_btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cm_or_inch = (String) SPUtil.get(UserOperationActivity.this, MainApp.SP_CM_INCH_SAVE, "公");

                // An empty field does nothing and the dialog stays open.
                if (dialog_et_init_height.getText().toString().equalsIgnoreCase("")) {
                    return;
                }
                int height_cm = 0;
                float height_inch = 0;
                if (cm_or_inch.equals("公")) {
                    height_cm = Integer.parseInt(dialog_et_init_height.getText().toString());
                } else {
                    height_inch = Float.parseFloat(dialog_et_init_height.getText().toString());
                }


                int finalHeight;
                if (cm_or_inch.equals("公")) {
                    finalHeight = height_cm;
                } else {
                    // Inches to millimetres by dividing by 0.03937 and truncating; 28 inches gives
                    // 711.
                    finalHeight = (int) (height_inch / 0.03937);
                }

                // The entered base may not be lower than the distance already travelled above the
                // old base. With currentHeight 1100 and base 700 the new base must be at least
                // 400.
                shenchangliang = currentHeight - initDefaultHeight;
                if (finalHeight < shenchangliang) {
                    if (SPUtil.get(UserOperationActivity.this, MainApp.SP_CM_INCH_SAVE, "公").equals("公")) {
                        String s = UserOperationActivity.this.getResources().getString(R.string.init_height_tip) + "  " + shenchangliang + "mm";
                        ToastUtil.showShort(UserOperationActivity.this, s);
                    } else {
                        DecimalFormat df = new DecimalFormat(".0");
                        // The toast reports that minimum; in inches it is rounded to one decimal,
                        // so 400 mm shows as 15.7 inch.
                        double height = shenchangliang * 0.3937 / 10.0;
                        String s = UserOperationActivity.this.getResources().getString(R.string.init_height_tip) + "  " + df.format(height) + "inch";
                        ToastUtil.showShort(UserOperationActivity.this, s);
                    }
                } else {
                    if (cm_or_inch.equals("公")) {
                        initDefaultHeight = height_cm;
                    } else {
                        initDefaultHeight = (int) (height_inch / 0.03937);
                    }
                    // The new base is sent as the 02 frame with the same two-byte layout as the
                    // other set commands, in millimetres whatever unit was typed.
                    String command = cm_or_inch.equals("公") ? "68AAEE02" + getHexStringFromInt(height_cm) + "00000038" : "68AAEE02" + getHexStringFromInt((int) (height_inch / 0.03937)) + "00000038";

                    linkedListStack.push(command);

                    // Memory is read again two seconds later, presumably so the device has applied
                    // the new base before the preset values are refreshed.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String command = MainApp.MEMORY_SELECT;
                            linkedListStack.push(command);
                        }
                    }, 2000);

                    if (cm_or_inch.equals("公")) {
                        SPUtil.put(UserOperationActivity.this, MainApp.SP_INIT_HEIGHT, height_cm);
                    } else {

                        // Inches are floored before saving; for positive heights this matches the
                        // truncation used for initDefaultHeight.
                        float flooredHeight = (float) Math.floor(height_inch / 0.03937);
                        Log.e("SP_INIT_HEIGHT", flooredHeight + "");
                        SPUtil.put(UserOperationActivity.this, MainApp.SP_INIT_HEIGHT, (int) flooredHeight);
                    }

                    dialog_init_height_dialog.dismiss();
                }
            }
        });


    }


    private void showCmAndInchDialog() {
        // Unit dialog: it highlights the saved unit and, on a choice, saves it, tells the device
        // and redraws values. Every formatter reads the preference on each call, so saving it
        // first changes all later output.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_cm_and_inch, null, false);
        Button btn_mm = view.findViewById(R.id.btn_mm);
        Button btn_inch = view.findViewById(R.id.btn_inch);
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setView(view);
        dialog_cm_and_inch_dialog = builder.show();
        ImageView im_close = view.findViewById(R.id.im_close);
        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_cm_and_inch_dialog.dismiss();
            }
        });
        String cm_or_inch = (String) SPUtil.get(UserOperationActivity.this, MainApp.SP_CM_INCH_SAVE, "公");
        if (cm_or_inch.equals("公")) {
            btn_mm.setBackgroundResource(R.drawable.btn_language_selected);
        } else {
            btn_inch.setBackgroundResource(R.drawable.btn_language_selected);
        }
        btn_mm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtil.put(UserOperationActivity.this, MainApp.SP_CM_INCH_SAVE, "公");

                // Switching units queues the device command, redraws the height label at once and
                // asks for memory again. The preset buttons then redraw in the new unit when the
                // 68AADD20 reply arrives.
                String command = "68AAEE08000000000038";
                linkedListStack.push(command);
                setHeightText(tvShowHeight, currentHeight);
                String command_1 = MainApp.MEMORY_SELECT;

                linkedListStack.push(command_1);
                dialog_cm_and_inch_dialog.dismiss();
            }
        });
        btn_inch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtil.put(UserOperationActivity.this, MainApp.SP_CM_INCH_SAVE, "英");

                String command = "68AAEE09000000000038";
                linkedListStack.push(command);
                setHeightText(tvShowHeight, currentHeight);
                String command_1 = MainApp.MEMORY_SELECT;

                linkedListStack.push(command_1);
                dialog_cm_and_inch_dialog.dismiss();
            }
        });
    }

    private void showChangeNameDialog() {
        // Rename dialog: the name is shown, saved and sent to the device in two frames. The name
        // is encoded to hex in the platform default charset and padded or cut to 13 bytes.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_change_name, null, false);
        Button dialog_btn_save = view.findViewById(R.id.dialog_btn_save);
        final EditText dialog_et_change_name = view.findViewById(R.id.dialog_et_change_name);
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setView(view);
        dialog_change_name_dialog = builder.show();
        ImageView im_close = view.findViewById(R.id.im_close);
        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_change_name_dialog.dismiss();
            }
        });
        dialog_btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty name does nothing and the dialog stays open.
                if (dialog_et_change_name.getText().toString().equalsIgnoreCase("")) {
                    return;
                }
                String str = dialog_et_change_name.getText().toString();
                int strLength = str.length();
                //utf-8为三字节编码

                tvBleName.setText(str);
                SPUtil.put(UserOperationActivity.this, MainApp.SP_LATEST_DEVICE_NAME, str);
                String finalStr = "";
                // Padding counts characters, not bytes. "Desk" (4 bytes) gets 9 zero bytes, giving
                // 26 hex digits. A multibyte name gets more than 26 digits, and anything past the
                // 26th is not sent.
                if (strLength < 13) {
                    int padLength = 13 - strLength;
                    String encode = encode(str);
                    String zero = "000000000000000000000000";
                    finalStr = encode + zero.substring(0, padLength * 2);
                } else {
                    finalStr = encode(str);
                }


                // The first frame carries bytes 0 to 6 of the padded name after a three-byte
                // prefix.
                String command1 = "68AAAA" + finalStr.substring(0, 14);

                LogUtils.e("main1", command1);
                linkedListStack.push(command1);


                // The second frame carries bytes 7 to 12 after its own prefix, followed by one
                // zero byte.
                String command2 = "68BBAB" + finalStr.substring(14, 26) + "00";
                LogUtils.e("main1", command2);
                linkedListStack.push(command2);


                dialog_change_name_dialog.dismiss();
            }
        });


    }

    private void showStrokeSpeedDialog() {
        // Speed and stroke dialog: the 68AADD10 reply fills both fields, and save sends speed and
        // stroke commands. It also updates initUpStrokeHeight so the picture scale follows the new
        // stroke immediately.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_stoke_speed, null, false);
        Button dialog_btn_save = view.findViewById(R.id.dialog_btn_save);
        final EditText dialog_et_stoke_setting = view.findViewById(R.id.dialog_et_stoke_setting);
        final EditText dialog_et_speed_setting = view.findViewById(R.id.dialog_et_speed_setting);

        // Queued before the dialog is shown; the reply handler finds the fields through
        // dialog_stroke_speed_dialog, which is assigned below before any reply can arrive.
        String command2 = MainApp.SPEED_AND_STROKE_SELECT;

        linkedListStack.push(command2);

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setView(view);
        dialog_stroke_speed_dialog = builder.show();
        ImageView im_close = view.findViewById(R.id.im_close);
        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_stroke_speed_dialog.dismiss();
            }
        });


        dialog_btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field does nothing and the dialog stays open.
                if (dialog_et_speed_setting.getText().toString().equalsIgnoreCase("") ||
                        dialog_et_stoke_setting.getText().toString().equalsIgnoreCase("")) {
                    return;
                }
                int dialog_et_speed_int = Integer.parseInt(dialog_et_speed_setting.getText().toString());

                int speed = dialog_et_speed_int;
                if (dialog_et_speed_int > 40) {
                    speed = 40;
                }
                if (dialog_et_speed_int < 20) {
                    speed = 20;
                }

                int dialog_et_stoke_int = Integer.parseInt(dialog_et_stoke_setting.getText().toString());

                int stroke = dialog_et_stoke_int;

                if (dialog_et_stoke_int > 663) {
                    stroke = 663;
                }
                if (dialog_et_stoke_int < 440) {
                    stroke = 440;
                }
                // Speed travels in the 03 frame with the usual two-byte value and suffix; a speed
                // of 30 becomes 001E.
                String command = "68AAEE03" + getHexStringFromInt(speed) + "00000038";

                linkedListStack.push(command);
                linkedListStack.push(command);
                linkedListStack.push(command);

                // Stroke travels in the 10 frame in the same layout.
                String command_1 = "68AAEE10" + getHexStringFromInt(stroke) + "00000038";
                linkedListStack.push(command_1);

                initUpStrokeHeight = stroke;

                dialog_stroke_speed_dialog.dismiss();
            }
        });
    }

    private void showGyroSettingDialog() {
        // Gyro dialog: the device's current level is highlighted from the 68AADD35 reply, each
        // level button highlights itself and sets gyroIndex, and only the save button sends a
        // command.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_groy_setting, null, false);
        Button dialog_btn_close = view.findViewById(R.id.dialog_btn_close);
        Button dialog_btn_level1 = view.findViewById(R.id.dialog_btn_level1);
        Button dialog_btn_level2 = view.findViewById(R.id.dialog_btn_level2);
        Button dialog_btn_level3 = view.findViewById(R.id.dialog_btn_level3);
        Button dialog_btn_level4 = view.findViewById(R.id.dialog_btn_level4);
        Button dialog_btn_save = view.findViewById(R.id.dialog_btn_save);
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setView(view);
        dialog_gyro_setting_dialog = builder.show();
        ImageView im_close = view.findViewById(R.id.im_close);
        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_gyro_setting_dialog.dismiss();
            }
        });

        // Level query; its reply calls setAllUnChooseOneChoose, which needs
        // dialog_gyro_setting_dialog, assigned above.
        String command = MainApp.GYRO_LEVEL_SELECT;
        linkedListStack.push(command);


        dialog_btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllUnChooseOneChoose("00");


            }
        });
        dialog_btn_level1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllUnChooseOneChoose("01");
            }
        });
        dialog_btn_level2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllUnChooseOneChoose("02");

            }
        });
        dialog_btn_level3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllUnChooseOneChoose("03");

            }
        });
        dialog_btn_level4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllUnChooseOneChoose("04");

            }
        });

        //  陀螺仪灵敏度调节

        dialog_btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // gyroIndex 0 to 4 maps to the close command or levels 1 to 4. Any other value
                // keeps the close command set before the switch.
                String command = MainApp.GYRO_CLOSE;
                switch (gyroIndex) {
                    case 0:
                        command = MainApp.GYRO_CLOSE;
                        break;
                    case 1:
                        command = MainApp.GYRO_LEVEL1;
                        break;
                    case 2:
                        command = MainApp.GYRO_LEVEL2;
                        break;
                    case 3:
                        command = MainApp.GYRO_LEVEL3;
                        break;
                    case 4:
                        command = MainApp.GYRO_LEVEL4;
                        break;
                }

                linkedListStack.push(command);

                dialog_gyro_setting_dialog.dismiss();
            }
        });
    }


    private void showOneClickOperationDialog() {
        // One-click dialog: it asks the device for the current state, which the 68AADD06 reply
        // applies to the switch, and sends the on or off frame when the switch changes.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_one_click_operation, null, false);
        SwitchButton sb_on_off = view.findViewById(R.id.sb_on_off);

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setView(view);
        dialog_one_click_operation_dialog = builder.show();
        ImageView im_close = view.findViewById(R.id.im_close);
        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_one_click_operation_dialog.dismiss();
            }
        });

        String command = MainApp.ONE_OPERATION_SELECT;
        linkedListStack.push(command);
        sb_on_off.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {


                // Checked sends the frame with 11 in its fifth byte, unchecked the one with 00;
                // both are otherwise fixed.
                if (isChecked) {
                    String command = "68AAEE0B110000000038";
                    linkedListStack.push(command);
                } else {
                    String command = "68AAEE0B000000000038";
                    linkedListStack.push(command);
                }
            }
        });

    }


    //-----------------------------------对话框-END----------------------------------------------------


    //==================================TextView设置数据================================================


    /*
    * 65535 表示无数据，显示为空
    * 公制：显示 num mm
    * 英制：num * 0.394 / 10 保留一位小数，显示 inch
    */


    public void setText(TextView tv, int text) {

        // For example, 1000 shows as "1000 mm" in metric and, with inches chosen, as 1000 * 0.394
        // / 10 = 39.4, i.e. "39.4 inch".
        if (text == 0xffff) {
            tv.setText("");
        } else {
            if (SPUtil.get(this, MainApp.SP_CM_INCH_SAVE, "公").equals("公")) {
                tv.setText(text + " mm");
            } else {
                String strhight_deci = new DecimalFormat("0.0").format((double) text * 0.394 / 10.0);
                tv.setText(strhight_deci + " inch");
            }
        }
    }

    public void setHeightText(TextView tv, int text) {

        // Same conversion as setText, but the number and unit go into separate views: the height
        // value goes in tv and the unit in tvUnit. 0xffff blanks only the number.
        if (text == 0xffff) {
            tv.setText("");
        } else {
            if (SPUtil.get(this, MainApp.SP_CM_INCH_SAVE, "公").equals("公")) {
                tv.setText(text + "");
                tvUnit.setText("mm");
            } else {
                String strhight_deci = new DecimalFormat("0.0").format((double) text * 0.394 / 10.0);
                tv.setText(strhight_deci);
                tvUnit.setText("inch");
            }
        }
    }

    public void setButtonText(Button tv, int text) {
        // Formats preset buttons the same way as setText; the unit preference is read on every
        // call, so a unit switch takes effect the next time a button is redrawn.
        if (text == 0xffff) {
            tv.setText("");
        } else {
            if (SPUtil.get(this, MainApp.SP_CM_INCH_SAVE, "公").equals("公")) {
                tv.setText(text + " mm");
            } else {
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                double v = (double) text * 0.394 / 10.0;
                String strhight_deci = decimalFormat.format(v);

                Log.e("main1", text + "@" + strhight_deci + "@" + v);
                tv.setText(strhight_deci + " inch");
            }
        }
    }


    //==================================获取HEX字符串==============================================
    public String getHexStringFromInt(int num) {
        // Converts the low 16 bits of num to four hex digits, high byte first. 1100 gives 044C,
        // 70000 keeps only 0x1170, and -1 gives ffff.
        byte[] bytes = intToByteArray(num);
        return HexUtil.formatHexString(bytes);
    }


    //==================================获得一个ByteArray====================
    public byte[] intToByteArray(int i) {
        // Only the low 16 bits survive; 70000 becomes 0x11 and 0x70.
        byte[] result = new byte[2];
        //由高位到低位
        result[0] = (byte) ((i >> 8) & 0xFF);
        result[1] = (byte) (i & 0xFF);
        return result;
    }

    public void setAllUnChooseOneChoose(String choosePlace) {
        // Resets all five gyro buttons to the normal background, then highlights the one matching
        // choosePlace and records its index. An unknown string leaves nothing highlighted and
        // gyroIndex unchanged. dialog_gyro_setting_dialog must already have been shown.
        Button dialog_btn_close = dialog_gyro_setting_dialog.findViewById(R.id.dialog_btn_close);
        Button dialog_btn_level1 = dialog_gyro_setting_dialog.findViewById(R.id.dialog_btn_level1);
        Button dialog_btn_level2 = dialog_gyro_setting_dialog.findViewById(R.id.dialog_btn_level2);
        Button dialog_btn_level3 = dialog_gyro_setting_dialog.findViewById(R.id.dialog_btn_level3);
        Button dialog_btn_level4 = dialog_gyro_setting_dialog.findViewById(R.id.dialog_btn_level4);
        dialog_btn_close.setBackgroundResource(R.drawable.btn_history_normal);
        dialog_btn_level1.setBackgroundResource(R.drawable.btn_history_normal);
        dialog_btn_level2.setBackgroundResource(R.drawable.btn_history_normal);
        dialog_btn_level3.setBackgroundResource(R.drawable.btn_history_normal);
        dialog_btn_level4.setBackgroundResource(R.drawable.btn_history_normal);
        switch (choosePlace) {
            case "00":
                gyroIndex = 0;
                dialog_btn_close.setBackgroundResource(R.drawable.btn_history_press);
                break;
            case "01":
                gyroIndex = 1;
                dialog_btn_level1.setBackgroundResource(R.drawable.btn_history_press);
                break;
            case "02":
                gyroIndex = 2;

                dialog_btn_level2.setBackgroundResource(R.drawable.btn_history_press);
                break;
            case "03":
                gyroIndex = 3;
                dialog_btn_level3.setBackgroundResource(R.drawable.btn_history_press);
                break;
            case "04":
                gyroIndex = 4;
                dialog_btn_level4.setBackgroundResource(R.drawable.btn_history_press);
                break;
        }
    }

    public void showHealthSettingDialog() {
        // Health dialog: it is filled from the saved sit and stand minutes and the on/off flag.
        // Values are applied only when the dialog is dismissed, whether by the close icon, back or
        // a touch outside.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_health_setting_operation, null, false);
        final SwitchButton sb_on_off = view.findViewById(R.id.sb_on_off);
        final EditText dialog_et_sit = view.findViewById(R.id.dialog_et_sit);
        final EditText dialog_et_stand = view.findViewById(R.id.dialog_et_stand);

        String healthSitSave = (String) SPUtil.get(UserOperationActivity.this, MainApp.SP_HEALTH_SIT, "0");
        String healthStandSave = (String) SPUtil.get(UserOperationActivity.this, MainApp.SP_HEALTH_STAND, "0");
        int healthOnOffInt = (int) SPUtil.get(UserOperationActivity.this, MainApp.SP_HEALTH_ON_OFF, 0);
        dialog_et_sit.setText(healthSitSave);
        dialog_et_stand.setText(healthStandSave);
        // The switch is turned on only when the saved flag is 1; otherwise it keeps its default
        // state.
        if (healthOnOffInt == 1) {
            sb_on_off.setChecked(true);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        dialog_health_setting_dialog = builder.show();
        ImageView im_close = view.findViewById(R.id.im_close);
        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_health_setting_dialog.dismiss();
            }
        });

        dialog_health_setting_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                String dialog_et_sit_str = dialog_et_sit.getText().toString();
                String dialog_et_stand_str = dialog_et_stand.getText().toString();
                boolean isChecked = sb_on_off.isChecked();
                Log.e("currentHeight", "" + currentHeight);
                // An empty field saves "0" and sets the threshold to 0, which disables that
                // reminder because the counter never equals 0.
                if (dialog_et_sit_str.equalsIgnoreCase("")) {
                    SPUtil.put(UserOperationActivity.this, MainApp.SP_HEALTH_SIT, "0");
                    sit_health_time = 0;
                } else {
                    SPUtil.put(UserOperationActivity.this, MainApp.SP_HEALTH_SIT, dialog_et_sit_str);
                    sit_health_time = Integer.parseInt(dialog_et_sit_str);
                }
                if (dialog_et_stand_str.equalsIgnoreCase("")) {
                    SPUtil.put(UserOperationActivity.this, MainApp.SP_HEALTH_STAND, "0");
                    stand_health_time = 0;
                } else {
                    SPUtil.put(UserOperationActivity.this, MainApp.SP_HEALTH_STAND, dialog_et_stand_str);
                    stand_health_time = Integer.parseInt(dialog_et_stand_str);
                }

                // The live flag and the saved flag are updated together, so healthRunnable reacts
                // on its next tick and the setting survives a restart.
                if (!isChecked) {
                    healthOnOff = 0;
                    SPUtil.put(UserOperationActivity.this, MainApp.SP_HEALTH_ON_OFF, 0);
                } else {
                    healthOnOff = 1;
                    SPUtil.put(UserOperationActivity.this, MainApp.SP_HEALTH_ON_OFF, 1);
                }
            }
        });
    }

    public void showPersonalInfoDialog() {
        // Personal data dialog: gender, height, weight and age are loaded from preferences and
        // saved only when OK is pressed. The shown user name comes from INFO_USER and is
        // display-only.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_personal_info_operation, null, false);
        TextView tv_user_info = view.findViewById(R.id.tv_user_info);
        Button btn_male = view.findViewById(R.id.btn_male);
        Button btn_female = view.findViewById(R.id.btn_female);
        Button btn_ok = view.findViewById(R.id.btn_ok);
        final EditText dialog_et_height = view.findViewById(R.id.dialog_et_height);
        final EditText dialog_et_weight = view.findViewById(R.id.dialog_et_weight);
        final EditText dialog_et_age = view.findViewById(R.id.dialog_et_age);
        maleOrFemale = (int) SPUtil.get(UserOperationActivity.this, MainApp.INFO_MALE, 0);
        int heightSave = (int) SPUtil.get(UserOperationActivity.this, MainApp.INFO_HEIGHT, 175);
        int weightSave = (int) SPUtil.get(UserOperationActivity.this, MainApp.INFO_WEIGHT, 65);
        int ageSave = (int) SPUtil.get(UserOperationActivity.this, MainApp.INFO_AGE, 30);
        String username = (String) SPUtil.get(UserOperationActivity.this, MainApp.INFO_USER, "0");

        if (maleOrFemale == 0) {
            btn_male.setBackgroundResource(R.drawable.btn_history_press);
        } else {
            btn_female.setBackgroundResource(R.drawable.btn_history_press);
        }

        dialog_et_height.setText(heightSave + "");
        dialog_et_weight.setText(weightSave + "");
        dialog_et_age.setText(ageSave + "");
        tv_user_info.setText(username);


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        final AlertDialog dialog_personal_info_dialog = builder.show();
        ImageView im_close = view.findViewById(R.id.im_close);
        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_personal_info_dialog.dismiss();
            }
        });

        btn_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maleOrFemale = 0;
                btn_male.setBackgroundResource(R.drawable.btn_history_press);
                btn_female.setBackgroundResource(R.drawable.btn_history_normal);
            }
        });

        btn_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maleOrFemale = 1;
                btn_male.setBackgroundResource(R.drawable.btn_history_normal);
                btn_female.setBackgroundResource(R.drawable.btn_history_press);
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strhight_h = dialog_et_height.getText().toString();
                String strhight_w = dialog_et_weight.getText().toString();
                String strhight_a = dialog_et_age.getText().toString();


                // An empty field falls back to 175, 65 and 30, the same defaults used when
                // loading.
                int this_height = 175;
                int this_weight = 65;
                int this_age = 30;
                if (!strhight_h.equalsIgnoreCase("")) {
                    this_height = Integer.parseInt(dialog_et_height.getText().toString());
                }

                if (!strhight_w.equalsIgnoreCase("")) {
                    this_weight = Integer.parseInt(dialog_et_weight.getText().toString());
                }

                if (!strhight_a.equalsIgnoreCase("")) {
                    this_age = Integer.parseInt(dialog_et_age.getText().toString());
                }


                SPUtil.put(UserOperationActivity.this, MainApp.INFO_MALE, maleOrFemale);
                SPUtil.put(UserOperationActivity.this, MainApp.INFO_HEIGHT, this_height);
                SPUtil.put(UserOperationActivity.this, MainApp.INFO_WEIGHT, this_weight);
                SPUtil.put(UserOperationActivity.this, MainApp.INFO_AGE, this_age);

                dialog_personal_info_dialog.dismiss();
            }
        });
    }

    private void Run2OnePlaceDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_run2_one_place, null, false);
        Button dialog_btn_save = view.findViewById(R.id.dialog_btn_save);
        final EditText dialog_et_place = view.findViewById(R.id.dialog_et_place);


        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setView(view);
        dialog_run2_one_place_dialog = builder.show();

        dialog_btn_save.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {


                    String command = "68AACC04" + getHexStringFromInt(Integer.parseInt(dialog_et_place.getText().toString())) + "00010038";
                    linkedListStack.push(command);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    String command = "68AACC04" + getHexStringFromInt(Integer.parseInt(dialog_et_place.getText().toString())) + "00000038";
                    linkedListStack.push(command);
                }
                return false;
            }
        });


    }

    private void LongSitDialog() {
        // Shown when a 68AADD70 frame arrives. Each frame builds a new dialog, and its button only
        // dismisses it.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_long_sit, null, false);
        Button dialog_btn_save = view.findViewById(R.id.dialog_btn_save);


        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setView(view);
        dialog_long_sit_dialog = builder.show();

        dialog_btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_long_sit_dialog.dismiss();
            }
        });


    }

    private void showLanguageChooseDialog() {
        // Language dialog: a chosen language is applied only when LocaleUtils says it differs from
        // the current one. It updates the resources, notifies listeners through
        // ChangeLanguageEvent and saves the code that attachBaseContext reads on the next start.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_language_choose, null, false);
        final Button btn_language_choose_ch = view.findViewById(R.id.btn_language_choose_ch);
        final Button btn_language_choose_en = view.findViewById(R.id.btn_language_choose_en);
        final Button btn_language_choose_de = view.findViewById(R.id.btn_language_choose_de);
        final AppTextView tv_title = view.findViewById(R.id.tv_title);


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        final AlertDialog dialog_language_choose_dialog = builder.show();
        ImageView im_close = view.findViewById(R.id.im_close);
        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_language_choose_dialog.dismiss();
            }
        });


        // The saved code selects which button is highlighted; "zh" is assumed when nothing is
        // saved.
        String currentLanguage = (String) SPUtil.get(UserOperationActivity.this, MainApp.CURRENT_LANGUAGE, "zh");
        switch (currentLanguage) {
            case "zh"://中文
                btn_language_choose_ch.setBackgroundResource(R.drawable.btn_history_press);
                break;
            case "en"://英文
                btn_language_choose_en.setBackgroundResource(R.drawable.btn_history_press);

                break;
            case "de"://德语
                btn_language_choose_de.setBackgroundResource(R.drawable.btn_history_press);
                break;
        }

        btn_language_choose_ch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (LocaleUtils.needUpdateLocale(UserOperationActivity.this, LocaleUtils.LOCALE_CHINESE)) {
                    btn_language_choose_ch.setBackgroundResource(R.drawable.btn_history_press);
                    btn_language_choose_en.setBackgroundResource(R.drawable.btn_history_normal);
                    btn_language_choose_de.setBackgroundResource(R.drawable.btn_history_normal);
                    LocaleUtils.saveUserLocale(UserOperationActivity.this, LocaleUtils.LOCALE_CHINESE);
                    switchLanguage(Locale.CHINESE);
                    ChangeLanguageEvent event = new ChangeLanguageEvent();
                    // The event also reaches onStringEvent in this activity, which relabels the
                    // visible views without recreating the screen.
                    EventBus.getDefault().post(event);
                    SPUtil.put(UserOperationActivity.this, MainApp.CURRENT_LANGUAGE, "zh");
                    tv_title.setText(R.string.languageChoose1);
                }

            }
        });

        btn_language_choose_en.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (LocaleUtils.needUpdateLocale(UserOperationActivity.this, LocaleUtils.LOCALE_ENGLISH)) {
                    btn_language_choose_ch.setBackgroundResource(R.drawable.btn_history_normal);
                    btn_language_choose_en.setBackgroundResource(R.drawable.btn_history_press);
                    btn_language_choose_de.setBackgroundResource(R.drawable.btn_history_normal);
                    LocaleUtils.saveUserLocale(UserOperationActivity.this, LocaleUtils.LOCALE_ENGLISH);
                    switchLanguage(Locale.ENGLISH);
                    ChangeLanguageEvent event = new ChangeLanguageEvent();
                    EventBus.getDefault().post(event);
                    SPUtil.put(UserOperationActivity.this, MainApp.CURRENT_LANGUAGE, "en");
                    tv_title.setText(R.string.languageChoose1);

                }
            }
        });


        btn_language_choose_de.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (LocaleUtils.needUpdateLocale(UserOperationActivity.this, LocaleUtils.LOCALE_GERMAN)) {
                    btn_language_choose_ch.setBackgroundResource(R.drawable.btn_history_normal);
                    btn_language_choose_en.setBackgroundResource(R.drawable.btn_history_normal);
                    btn_language_choose_de.setBackgroundResource(R.drawable.btn_history_press);

                    LocaleUtils.saveUserLocale(UserOperationActivity.this, LocaleUtils.LOCALE_GERMAN);
                    switchLanguage(Locale.GERMAN);
                    ChangeLanguageEvent event = new ChangeLanguageEvent();
                    EventBus.getDefault().post(event);
                    SPUtil.put(UserOperationActivity.this, MainApp.CURRENT_LANGUAGE, "de");
                    tv_title.setText(R.string.languageChoose1);
                }

            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ChangeLanguageEvent event) {
        Log.d("test", "MainActivity got message:" + event);
        ViewUtil.updateViewLanguage(UserOperationActivity.this.findViewById(android.R.id.content));
    }

    private void OperatingButton(MotionEvent event, String command, ImageView btn, View v) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            linkedListStack.push(command);
            ((ImageView) v).setAlpha(0.5f);
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (!btn.isPressed()) {

                String command2 = MainApp.UP_CONTROL_STOP;
                linkedListStack.push(command2);
            }
        }
    }

    public void switchLanguage(Locale locale) {
        // Changes the locale on the resources' configuration in place, so string lookups after
        // this call use the new language.
        Configuration config = getResources().getConfiguration();
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        config.locale = locale;
        resources.updateConfiguration(config, dm);
    }


    /*=================================================================================对话框-END======================================================================================*/

    /*=================================================================================点击事件-START======================================================================================*/
    @OnClick({R.id.im_lock, R.id.im_wrong, R.id.menu_userinfo,
            R.id.menu_errorInfo, R.id.menu_help
            , R.id.menu_speedSetting
            , R.id.menu_about
            , R.id.menu_deviceNameSetting
            , R.id.menu_languageChoose
            , R.id.menu_Version
            , R.id.menu_quit
            , R.id.menu_upDownSetting
            , R.id.menu_kilo_mile_change
            , R.id.menu_GyroSetting
            , R.id.menu_memorySetting
            , R.id.menu_Correction_Height
            , R.id.linear_one_click

            , R.id.btn_health_day, R.id.btn_health_week, R.id.btn_health_month
            , R.id.menu_health
            , R.id.im_select, R.id.im_user})
    public void onViewClicked(View view) {
        // ButterKnife routes every listed view here: it opens the left or right drawer, starts
        // other screens or opens one of the dialogs above.
        switch (view.getId()) {
            case R.id.im_select:
                drawerLayout.openDrawer(linearLeft);
                break;
            case R.id.im_user:
                drawerLayout.openDrawer(linearRight);
                break;
            case R.id.menu_health:
                showHealthSettingDialog();
                break;

            case R.id.im_wrong:
                Intent intent_error = new Intent(UserOperationActivity.this, ErrorInstructionActivity.class);
                // Passes the last reported error code so the error page can show it; the menu
                // entry below opens the same page without a code.
                intent_error.putExtra("error", operationError);
                startActivity(intent_error);
                break;
            case R.id.im_lock:
                Intent intent_lock = new Intent(UserOperationActivity.this, LockActivity.class);
                startActivity(intent_lock);
                break;
            case R.id.menu_userinfo:
                showPersonalInfoDialog();
                break;
            case R.id.menu_errorInfo:
                startActivity(new Intent(UserOperationActivity.this, ErrorInstructionActivity.class));
                break;
            case R.id.menu_help:
                startActivity(new Intent(UserOperationActivity.this, UserHelpActivity.class));
                break;
            case R.id.menu_Correction_Height:
                showInitHeightDialog();
                break;
            case R.id.menu_speedSetting:
                showStrokeSpeedDialog();
                break;
            case R.id.menu_about:
                startActivity(new Intent(UserOperationActivity.this, AboutInformationActivity.class));
                break;
            case R.id.menu_deviceNameSetting:
                showChangeNameDialog();
                break;
            case R.id.menu_languageChoose:
                showLanguageChooseDialog();
                break;
            case R.id.menu_Version:


                ToastUtil.showShort(UserOperationActivity.this, R.string.version_now);
                break;
            case R.id.menu_quit:


                // Clearing the task finishes this activity, and its onDestroy stops the loops and
                // disconnects the desk before the device list opens.
                Intent intent_back = new Intent(UserOperationActivity.this, BleActivity.class);
                intent_back.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent_back);
                break;
            case R.id.menu_upDownSetting:
                showStrokeSettingDialog();
                break;
            case R.id.menu_memorySetting:
                showMemorySettingDialog();
                break;
            case R.id.menu_kilo_mile_change:
                showCmAndInchDialog();
                break;
            case R.id.menu_GyroSetting:
                showGyroSettingDialog();
                break;
            case R.id.linear_one_click:
                showOneClickOperationDialog();
                break;
            case R.id.btn_health_day:
                // The chart type is 1, 2 or 3 for day, week and month, sent together with
                // username, which is the key of the HealthRecord rows.
                Intent intent1 = new Intent(UserOperationActivity.this, HealthCoordinateActivity.class);
                intent1.putExtra("type", 1);
                intent1.putExtra("username", username);
                startActivity(intent1);
                break;
            case R.id.btn_health_week:
                Intent intent2 = new Intent(UserOperationActivity.this, HealthCoordinateActivity.class);
                intent2.putExtra("type", 2);
                intent2.putExtra("username", username);
                startActivity(intent2);
                break;
            case R.id.btn_health_month:
                Intent intent3 = new Intent(UserOperationActivity.this, HealthCoordinateActivity.class);
                intent3.putExtra("type", 3);
                intent3.putExtra("username", username);
                startActivity(intent3);
                break;


        }
    }


    /*=================================================================================点击事件-END======================================================================================*/

    //电话打进来
    private void telephony() {
        // Creates and registers the call listener once, and onDestroy removes it; when the phone
        // rings, it queues a stop. A failure while registering is ignored, and the touch still
        // goes ahead.
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);//获取电话通讯服务
        if (telephonyManager != null && phoneCallListener == null) {
            try {
                MyPhoneCallListener myPhoneCallListener = new MyPhoneCallListener();
                myPhoneCallListener.setCallListener(new MyPhoneCallListener.CallListener() {
                    @Override
                    public void onCallRinging() {
                        String command = MainApp.UP_CONTROL_STOP;
                        linkedListStack.push(command);
                    }
                });

                telephonyManager.listen(myPhoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);//创建当通讯状态改变时的监听器
                phoneCallListener = myPhoneCallListener;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Lower-case digit table used by encode to turn each half-byte into one character.
     */
    private String hexString = "0123456789abcdef";

    /**
     * The call listener that telephony registered, or null before the first touch.
     */
    private MyPhoneCallListener phoneCallListener;

    /**
     * 16进制表示的字符串按GB2312解码为字符串
     */
    public String decode(String bytes) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(
                bytes.length() / 2);
        // 将每2位16进制整数组装成一个字节
        for (int i = 0; i < bytes.length(); i += 2)
            baos.write((hexString.indexOf(bytes.charAt(i)) << 4 | hexString
                    .indexOf(bytes.charAt(i + 1))));
        String string = "";
        try {
            string = new String(baos.toByteArray(), "GB2312");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * 将普通字符串转换成16进制字符串
     *
     * @param str
     * @return
     */
    public String encode(String str) {
        // Encodes the platform-default-charset bytes of str as two lower-case hex digits per byte,
        // high half first. For example, "A" gives "41". The rename dialog builds its frames from
        // this output.
        LogUtils.e("main3", str);
        //根据默认编码获取字节数组
        byte[] bytes = str.getBytes();
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        //将字节数组中每个字节拆解成2位16进制整数
        for (int i = 0; i < bytes.length; i++) {
            sb.append(hexString.charAt((bytes[i] & 0xf0) >> 4));
            sb.append(hexString.charAt((bytes[i] & 0x0f) >> 0));
        }
        return sb.toString();
    }


    /**
     * 字符串转换成十六进制字符串
     *
     * @param str 待转换的ASCII字符串
     * @return String 大写十六进制字符串，如: 616C6B
     */
    public static String str2HexStr(String str) {

        char[] chars = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder("");
        byte[] bs = str.getBytes();
        int bit;

        for (int i = 0; i < bs.length; i++) {
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(chars[bit]);
            bit = bs[i] & 0x0f;
            sb.append(chars[bit]);
        }
        return sb.toString().trim();
    }
}
