/*
 * Checks the once-a-minute record loop of UserOperationActivity and its sit and stand reminders
 * against a connected desk. clockAt moves local time by picking a time zone, so date() and the
 * code under test see the same day and two-hour slot. idleFor advances the main looper so the
 * loop's timed runs fire. deskSends feeds the height and base frames that decide whether a run
 * counts as sitting or standing, and today reads back the day's single HealthRecord row. tearDown
 * destroys the screen that openDesk opens, so each test has to call openDesk.
 */
package norbevik.www.atdesk.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.suke.widget.SwitchButton;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import norbevik.www.atdesk.R;
import norbevik.www.atdesk.app.MainApp;
import norbevik.www.atdesk.model.bean.HealthRecord;
import norbevik.www.atdesk.util.SPUtil;

/** Issue 8, jobs 1 and 2: UserOperationActivity's record loop and health reminders. */
@RunWith(RobolectricTestRunner.class)
public class HealthRecordTest {
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * Fixed once, so each clockAt call measures from the same instant and hour:30 stays on the
     * same date.
     */
    private final long start = System.currentTimeMillis();
    private Context app;
    private BleManager.Desk desk;
    private ActivityController<UserOperationActivity> screen;

    @Before
    public void setUp() {
        MeshScreensTest.butterKnifeClicksOn();
        app = RuntimeEnvironment.getApplication();
        BleManager.getInstance().reset();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        SPUtil.put(app, MainApp.SP_BLE_USER_NAME, "111");
    }

    @After
    public void tearDown() {
        screen.destroy();                          // leaves the EventBus
        TimeZone.setDefault(zone);
    }

    /** Local time becomes hour:30 of the test's day (the code reads the wall clock). */
    private void clockAt(int hour) {
        // The offset is hour:30 minus the UTC time of day at start. For example, if start fell at
        // 10:00 UTC, clockAt(13) gives +3.5 h.
        TimeZone.setDefault(new SimpleTimeZone((int) (hour * 3600_000L + 1800_000L - start % 86400_000L), "T"));
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A desk connected as BleActivity leaves it, then the control screen, its notify open. */
    private UserOperationActivity openDesk() {
        desk = new BleManager.Desk("Desk-1", "AA:BB:CC:DD:EE:01", -50, new byte[0]);
        BleManager.getInstance().placeDesk(desk);
        // Connects with empty callbacks, then idles the looper so the connection is up before the
        // screen opens.
        BleManager.getInstance().connect(desk.mac, new BleGattCallback() {
            @Override public void onStartConnect() {}
            @Override public void onConnectFail(BleDevice d, BleException e) {}
            @Override public void onConnectSuccess(BleDevice d, BluetoothGatt g, int s) {}
            @Override public void onDisConnected(boolean a, BleDevice d, BluetoothGatt g, int s) {}
        });
        shadowOf(Looper.getMainLooper()).idle();
        screen = Robolectric.buildActivity(UserOperationActivity.class).setup();
        // Half a second of looper time before any frame is sent.
        idleFor(500);
        return screen.get();
    }

    /** The desk reports a frame with a two-byte value (68AADD50 height, 68AADD36 base). */
    private void deskSends(int code, int value) {
        // Byte 3 is the code and bytes 4 and 5 the value, high byte first: 1100 becomes 0x04,
        // 0x4C.
        desk.send(new byte[]{0x68, (byte) 0xAA, (byte) 0xDD, (byte) code, (byte) (value >> 8), (byte) value, 0, 0, 0, 0});
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String date() {
        // Formats in the default zone, the one clockAt set.
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    private HealthRecord today(String user) {
        List<HealthRecord> rows = LitePal.where("user = ? and date = ?", user, date()).find(HealthRecord.class);
        // The loop must keep a single row per user and day.
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    @Test
    public void recordLoopAddsAMinutePerRunToTodaysSlot() {
        clockAt(13);
        openDesk();
        deskSends(0x36, 650);                      // base height
        deskSends(0x50, 1100);
        idleFor(500 + 2 * 60_000);                 // runs at 1 s, 61 s and 121 s: standing
        deskSends(0x50, 700);                      // 50 above the base
        idleFor(60_000);                           // one run sitting
        HealthRecord record = today("111");
        // At 13:30 the runs fill the 12:00 to 14:00 slot: three standing runs and one sitting run.
        assertEquals(3, record.getStand_12());
        assertEquals(1, record.getSit_12());
        // The day totals count the same four runs.
        assertEquals(4, record.getAllStand() + record.getAllSit());
    }

    @Test
    public void remindersFollowTheHealthDialogsMinutes() {
        UserOperationActivity activity = openDesk();
        deskSends(0x36, 650);                      // base height
        deskSends(0x50, 700);                      // 50 above the base: sitting
        // Sit reminder after 1 minute, stand reminder after 2 minutes.
        setHealth(activity, "1", "2");
        idleFor(61_000);
        // After a minute sitting, the only toast so far asks the user to stand.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.please_stand), ShadowToast.getTextOfLatestToast());
        deskSends(0x50, 1050);                     // 400 above the base: standing
        idleFor(121_000);
        // After two minutes standing, the second toast asks the user to sit.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.please_sit), ShadowToast.getTextOfLatestToast());
        setHealth(activity, "1", "");              // an empty field turns the reminder off
        idleFor(3 * 60_000);
        assertEquals(2, ShadowToast.shownToastCount());
        // The empty stand field is saved as "0", and three more minutes of standing bring no
        // toast.
        assertEquals("0", SPUtil.get(app, MainApp.SP_HEALTH_STAND, ""));
    }

    @Test
    public void eachHourFillsItsSlotOfTodaysRow() {
        // Set before openDesk so the screen starts at 00:30.
        clockAt(0);
        openDesk();
        for (int hour = 0; hour < 24; hour++) {    // one run per hour, sitting at even hours
            clockAt(hour);
            // 80 counts as sitting and 1100 as standing, even though no base frame is sent in this
            // test.
            deskSends(0x50, hour % 2 == 0 ? 80 : 1100);
            idleFor(hour == 0 ? 30_000 : 60_000);  // runs fall mid-step
        }
        HealthRecord record = today("111");
        for (int slot = 0; slot < 12; slot++) {
            // Each two-hour slot holds one sitting run from its even hour and one standing run
            // from its odd hour.
            assertEquals("sit " + slot, 1, record.getSit(slot));
            assertEquals("stand " + slot, 1, record.getStand(slot));
        }
    }

    /** Opens the drawer's health entry, fills its minutes, switches it on and closes it. */
    private static void setHealth(UserOperationActivity activity, String sit, String stand) {
        activity.menuHealth.performClick();
        // The dialog is taken as the shadow's latest one. Its minutes and switch are set before
        // im_close is clicked.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_et_sit)).setText(sit);
        ((EditText) dialog.findViewById(R.id.dialog_et_stand)).setText(stand);
        ((SwitchButton) dialog.findViewById(R.id.sb_on_off)).setChecked(true);
        dialog.findViewById(R.id.im_close).performClick();
        // Runs the work that closing posts, so the settings are in place before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
