/*
 * Runs BleActivity with BleManager's placed test desks, an enabled Bluetooth adapter, and granted
 * location and camera permissions. It then acts as a user would: reading the list, pulling to
 * refresh, tapping a desk, using the last-device card, returning QR results and quitting. Helpers
 * read RecyclerView rows, fire SwipeRefreshLayout's listener, build scan records, and report the
 * next started activity or a saved preference. Each test asserts on screen text, toasts, dialogs
 * and SPUtil values.
 */
package norbevik.www.atdesk.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.clj.fastble.BleManager;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import norbevik.www.atdesk.R;
import norbevik.www.atdesk.app.MainApp;
import norbevik.www.atdesk.util.SPUtil;

/** BleActivity, the desk user's list of desks in range (issue 6, jobs 1, 2, 3 and 6). */
@RunWith(RobolectricTestRunner.class)
public class BleListTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        MeshScreensTest.butterKnifeClicksOn();
        // BleManager is a process-wide singleton, so it is reset before each test builds its own
        // desks.
        BleManager.getInstance().reset();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static BleActivity open() {
        BleActivity activity = Robolectric.buildActivity(BleActivity.class).setup().get();
        // Idling for 100 ms lets the posted work run before a test reads rows.
        idle(100);
        return activity;
    }

    private static String row(Activity activity, int position, int id) {
        RecyclerView list = activity.findViewById(R.id.ble_recycler);
        // findViewHolderForAdapterPosition returns null for rows the list has not bound. Only
        // laid-out positions can be read.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static int rows(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.ble_recycler)).getAdapter().getItemCount();
    }

    private static void pullToRefresh(Activity activity) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private field mListener. Calling its
        // onRefresh by reflection does what a pull gesture would, without simulating touches.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swRefresh))).onRefresh();
        idle(100);
    }

    /** A scan record as a desk advertises it: flags, a 16-bit service list, then the name (GB2312). */
    private static byte[] scanRecord(String name) throws Exception {
        byte[] text = name.getBytes("GB2312");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each entry starts with a length byte that counts its type byte plus its data. That is
        // why the name entry's length is text.length + 1. For "WLTB书桌", GB2312 gives 4 + 2 × 2 = 8
        // bytes, so the length byte is 9.
        out.write(new byte[] {2, 1, 6, 3, 2, (byte) 0xF0, (byte) 0xFF, (byte) (text.length + 1), 9});
        out.write(text);
        return out.toByteArray();
    }

    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private String saved(String key) {
        return (String) SPUtil.get(app, key, "");
    }

    @Test
    public void job1_listsOnlyWltbDesks_refreshRescans_blueOffAsksToOpenIt() throws Exception {
        // Of the five devices placed, only WLTB01 and wltb7 are listed, in placement order. Phone,
        // WLT and the nameless device are left out.
        BleManager ble = BleManager.getInstance();
        BleManager.Desk desk = new BleManager.Desk("WLTB01", "A4:C1:38:00:00:01", -60, null);
        ble.placeDesk(desk);
        ble.placeDesk(new BleManager.Desk("Phone", "11:22:33:44:55:66", -50, null));
        ble.placeDesk(new BleManager.Desk("WLT", "11:22:33:44:55:67", -50, null));
        ble.placeDesk(new BleManager.Desk(null, "11:22:33:44:55:68", -50, null));
        ble.placeDesk(new BleManager.Desk("wltb7", "A4:C1:38:00:00:07", -70, null));
        BleActivity activity = open();
        assertEquals(2, rows(activity));
        assertEquals("WLTB01", row(activity, 0, R.id.tv_name));
        assertEquals("A4:C1:38:00:00:01", row(activity, 0, R.id.tv_mac));
        assertEquals("wltb7", row(activity, 1, R.id.tv_name));

        // After 6 s of looper time the scan has ended and the stop_scan toast is shown.
        idle(6000);
        assertEquals(app.getString(R.string.stop_scan), ShadowToast.getTextOfLatestToast());
        ble.removeDesk(desk);
        ble.placeDesk(new BleManager.Desk("WLTB02", "A4:C1:38:00:00:02", -60, null));
        // The observer records the start of each inserted range. Getting [0, 1] means the refresh
        // refilled the list one desk at a time.
        List<Integer> inserted = new ArrayList<>();
        ((RecyclerView) activity.findViewById(R.id.ble_recycler)).getAdapter().registerAdapterDataObserver(
                new RecyclerView.AdapterDataObserver() {
                    @Override public void onItemRangeInserted(int start, int count) { inserted.add(start); }
                });
        pullToRefresh(activity);
        assertEquals(List.of(0, 1), inserted);
        assertEquals(2, rows(activity));
        // WLTB01 was removed and WLTB02 placed after wltb7, so wltb7 now leads.
        assertEquals("wltb7", row(activity, 0, R.id.tv_name));
        assertEquals("WLTB02", row(activity, 1, R.id.tv_name));

        // With Bluetooth off, a refresh shows the openBle alert and empties the list.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        pullToRefresh(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.openBle), shadowOf(dialog).getMessage().toString());
        assertEquals(0, rows(activity));
    }

    @Test
    public void job2_tapConnectsAndSavesLastDevice_cardReconnectsByMac() throws Exception {
        String mac = "A4:C1:38:00:00:01";
        // The desk's advertised name "WLTB书桌" differs from its device name WLTB01. The assertions
        // below expect the advertised name to be saved.
        BleManager.getInstance().placeDesk(new BleManager.Desk("WLTB01", mac, -60, scanRecord("WLTB书桌")));
        BleActivity activity = open();
        ((RecyclerView) activity.findViewById(R.id.ble_recycler)).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.connect).performClick();
        idle(100);
        assertEquals(UserOperationActivity.class.getName(), started(activity));
        assertEquals("WLTB书桌", saved(MainApp.SP_LATEST_DEVICE_NAME));
        assertEquals(mac, saved(MainApp.SP_LATEST_DEVICE_MAC));

        // The card, on the next visit, reconnects by the saved MAC and keeps the saved name.
        BleManager.getInstance().disconnectAllDevice();
        // A fresh BleActivity shows the saved name on the last-device card.
        activity = open();
        assertEquals("WLTB书桌", ((TextView) activity.findViewById(R.id.tv_last_connect_device_name)).getText().toString());
        activity.findViewById(R.id.cd_last_connect_device).performClick();
        idle(100);
        assertEquals(UserOperationActivity.class.getName(), started(activity));
        // The connected device's MAC shows that the card reconnected by the saved address.
        assertEquals(mac, BleManager.getInstance().getAllConnectedDevice().get(0).getMac());
        assertEquals("WLTB书桌", saved(MainApp.SP_LATEST_DEVICE_NAME));

        // With Bluetooth off, the card shows please_open_blue and starts nothing.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        activity.findViewById(R.id.cd_last_connect_device).performClick();
        idle(100);
        assertEquals(app.getString(R.string.please_open_blue), ShadowToast.getTextOfLatestToast());
        assertNull(started(activity));
    }

    @Test
    public void job3_qrMacConnects_otherTextAndFailedCaptureShowErrors() {
        BleManager.getInstance().placeDesk(new BleManager.Desk("WLTB02", "A4:C1:38:00:00:02", -60, null));
        BleActivity activity = open();
        // The MAC is well formed but matches no desk. Five seconds of looper time let the connect
        // fail.
        capture(activity, 1, "A4:C1:38:00:00:09");
        idle(5000);
        assertNull("no desk has that MAC: the connect fails, nothing opens", started(activity));
        assertTrue(BleManager.getInstance().getAllConnectedDevice().isEmpty());

        capture(activity, 1, "A4:C1:38:00:00:02");
        assertEquals(UserOperationActivity.class.getName(), started(activity));

        // Plain text and a MAC with an extra byte both get scan_error_1. Result type 2 with no
        // text gets scan_error.
        for (String text : new String[] {"hello", "A4:C1:38:00:00:02:FF"}) {
            capture(activity, 1, text);
            assertEquals(app.getString(R.string.scan_error_1), ShadowToast.getTextOfLatestToast());
        }
        capture(activity, 2, null);
        assertEquals(app.getString(R.string.scan_error), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the QR scanner from the screen's scan icon and hands its result back. */
    private static void capture(Activity activity, int type, String text) {
        activity.findViewById(R.id.im_scan).performClick();
        // The scanner intent is needed so receiveResult can route the reply back to the activity
        // under the same request.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.uuzuche.lib_zxing.activity.CaptureActivity", request.getComponent().getClassName());
        // result_type and result_string carry the scanner's reply. Here type 1 brings text and
        // type 2 a failed capture.
        Intent result = new Intent().putExtra("result_type", type).putExtra("result_string", text);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
        idle(100);
    }

    @Test
    public void job6_quitLogsOutAndOpensLogin() {
        BleActivity activity = open();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.quit, 0);
        assertEquals("0", saved(MainApp.SP_IS_LOGIN));
        assertEquals(MainActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());
    }
}
