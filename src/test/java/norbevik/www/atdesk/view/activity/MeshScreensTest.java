/*
 * Checks the admin's mesh screens against MeshNode objects placed in a mesh named WLTM-1234: what
 * each screen lists from the nodes and which command frames each node receives. setUp clears the
 * nodes, desks and device list, starts TelinkLightService, sets the application's mesh and places
 * nodes 1 and 2, so each test starts from the same two nodes. start builds a screen with the type,
 * mac and group name extras, and idle drives the main looper clock so scans and timed retries run.
 * rows lays a list out before reading it, and hex and last read back in hex the frames a node
 * received.
 */
package norbevik.www.atdesk.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.clj.fastble.BleManager;
import com.clj.fastble.utils.HexUtil;
import com.telink.bluetooth.light.AdvanceStrategy;
import com.telink.bluetooth.light.MeshNode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import norbevik.www.atdesk.R;
import norbevik.www.atdesk.application.TelinkLightApplication;
import norbevik.www.atdesk.model.bean.Mesh;
import norbevik.www.atdesk.model.bean.MySampleAdvanceStrategy;
import norbevik.www.atdesk.model.bean.wltDevices;
import norbevik.www.atdesk.service.TelinkLightService;

/**
 * Issue 7 jobs 2-5, the admin's mesh screens over the placed nodes: RootOperationActivity,
 * AddGroupActivity, deleteGroupActivity and RootActivity with SettingActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class MeshScreensTest {
    /**
     * The two nodes of WLTM-1234, at addresses 1 and 2, placed again in each setUp.
     */
    private MeshNode n1, n2;

    /**
     * ButterKnife turns every @OnClick off after a click until a runnable it posted runs; a test
     * that ends before that runnable would leave the clicks of the tests after it dead.
     */
    static void butterKnifeClicksOn() {
        try {
            // enabled is a static field, so null is passed as the target and the value holds
            // across tests until it is set again.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Before
    public void setUp() throws Exception {
        butterKnifeClicksOn();
        // Nodes and desks from the last test are removed before new ones are placed.
        MeshNode.clear();
        BleManager.getInstance().reset();
        wltDevices.getInstance().clear();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The service the screens reach the mesh through must exist before any of them starts.
        Robolectric.setupService(TelinkLightService.class);
        Mesh mesh = new Mesh();
        mesh.name = "WLTM-1234";
        mesh.password = "123";
        ((TelinkLightApplication) RuntimeEnvironment.getApplication()).setMesh(mesh);
        n1 = MeshNode.place("WLTM-1234", "123", 1);
        n2 = MeshNode.place("WLTM-1234", "123", 2);
    }

    private static <T extends Activity> T start(Class<T> screen, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("type", type).putExtra("mac", "AA:00:00:00:00:01").putExtra("groupName", "abcd");
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs the work the screen posted while starting.
        idle(0);
        return a;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A desk's 10-byte frame: height (mm) in bytes 4-5, its mesh address in byte 7. */
    private static byte[] frame(int address, int height) {
        return new byte[]{0x68, 0, 0, 0, (byte) (height >> 8), (byte) height, 0, (byte) address, 0, 0};
    }

    /** Each laid-out row of the list: the texts of the given views, space-joined. */
    static List<String> rows(RecyclerView list, int... ids) {
        idle(0);
        // Without an exact measure and layout the RecyclerView creates no children, and the loop
        // below would see none.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            // Each id must name a TextView, or the cast throws.
            for (int id : ids) row.append(row.length() > 0 ? " " : "").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
            rows.add(row.toString());
        }
        return rows;
    }

    private static List<String> hex(MeshNode node) {
        List<String> out = new ArrayList<>();
        for (MeshNode.Command c : node.received()) out.add(c.hex());
        return out;
    }

    private static String last(MeshNode node) {
        List<String> all = hex(node);
        // Throws if the node has received nothing.
        return all.get(all.size() - 1);
    }

    private static void press(Activity a, int id) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            a.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
            // 100 ms after each event lets the screen send what that event queued.
            idle(100);
        }
    }

    @Test
    public void operationListsOnlineNodesWithHeightsAndSendsToOneNode() {
        // An offline node at address 3 must not show up.
        MeshNode.place("WLTM-1234", "123", 3).setOnline(false);
        RootOperationActivity a = start(RootOperationActivity.class, 0);
        n1.send(frame(1, 720));
        n2.send(frame(2, 655));
        // A 9-byte frame is ignored, so node 2 keeps 655.
        n2.send(Arrays.copyOf(frame(2, 700), 9));
        // A frame naming address 3 is not listed, because that node is offline.
        n2.send(frame(3, 700));
        RecyclerView list = a.findViewById(R.id.recycler);
        assertEquals(List.of("Address: 1 720 mm", "Address: 2 655 mm"), rows(list, R.id.tv_mesh_address, R.id.tv_height));
        assertEquals("WLTM-1234", ((TextView) a.findViewById(R.id.tv_group_name)).getText().toString());

        list.getChildAt(1).findViewById(R.id.right).performClick();
        // The row's right button sends this frame to node 2 alone. Node 1 never gets it.
        assertEquals("68BBAA46464646000038", last(n2));
        assertFalse(hex(n1).contains("68BBAA46464646000038"));
    }

    @Test
    public void operationButtonsSendPressAndReleaseToAllNodes() {
        RootOperationActivity a = start(RootOperationActivity.class, 0);
        // Three seconds of looper time let the screen's start-up work finish before the presses.
        idle(3000);
        press(a, R.id.btn_up);
        press(a, R.id.btn_down);
        press(a, R.id.img_init);
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.specified_location, 0);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_et_specified_location)).setText("300");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_save).performClick();
        press(a, R.id.img_run2place);
        toolbar.getMenu().performIdentifierAction(R.id.specified_location, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_save).performClick();
        press(a, R.id.img_run2place);
        // Up and down each send their press frame twice and their release frame twice, while init
        // and run to place send once each. The first run to place carries 300 as 0x012C in bytes 4
        // and 5, and the second save, with no height entered, carries 0.
        List<String> expected = List.of(
                "68BBCC01000000000000", "68BBCC01000000000000", "68BBCC01000000010000", "68BBCC01000000010000",
                "68BBCC02000000000000", "68BBCC02000000000000", "68BBCC02000000010000", "68BBCC02000000010000",
                "68BBCC03000000000000", "68BBCC03000000010000",
                "68BBCC04012C00000038", "68BBCC04012C00010038", "68BBCC04000000000038", "68BBCC04000000010038");
        for (MeshNode n : List.of(n1, n2)) {
            List<String> got = hex(n);
            // Only the tail is compared, because the nodes also received frames before the
            // presses.
            assertEquals(expected, got.subList(got.size() - expected.size(), got.size()));
        }

        toolbar.getMenu().performIdentifierAction(R.id.switchBLE, 0);
        // Switching to BLE sends this frame to the nodes and closes the screen.
        assertEquals("68AABB0100000000", last(n2));
        assertTrue(a.isFinishing());
    }

    @Test
    public void operationTypeOneSwitchesTheDeskToMeshOverBleFirst() {
        BleManager.Desk desk = new BleManager.Desk("WLTB-1234", "AA:00:00:00:00:01", -50, null);
        BleManager.getInstance().placeDesk(desk);
        RootOperationActivity a = start(RootOperationActivity.class, 1);
        idle(3000);
        // Type 1 first writes one frame to the desk over BLE, then drops the BLE connection and
        // lists the mesh nodes.
        assertEquals(1, desk.received.size());
        assertEquals("68aabb02000000000000", HexUtil.formatHexString(desk.received.get(0)));
        assertTrue(BleManager.getInstance().getAllConnectedDevice().isEmpty());
        assertEquals(2, rows(a.findViewById(R.id.recycler), R.id.tv_mesh_address).size());
    }

    @Test
    public void addGroupNamesTheChosenNodesAndResetsTheOthers() {
        MeshNode f1 = MeshNode.place("WLTM-FFFF", "123", 1);
        MeshNode f2 = MeshNode.place("WLTM-FFFF", "123", 2);
        AddGroupActivity a = start(AddGroupActivity.class, 0);
        RecyclerView list = a.findViewById(R.id.recycler);
        assertEquals(List.of("Address: 1", "Address: 2"), rows(list, R.id.tv_mesh_address));

        a.findViewById(R.id.btn_checkAll).performClick();
        // Lays the list out again so the rows reflect check all before one checkbox is clicked.
        rows(list);
        // Unchecks the second row, leaving only the first one chosen.
        list.getChildAt(1).findViewById(R.id.cb_choose).performClick();
        a.findViewById(R.id.btn_add_to_group).performClick();
        idle(3000);
        // The chosen node gets the group-name frame twice, and the unchosen one gets the reset
        // frame twice.
        assertEquals(List.of("68BBAA61626364020038", "68BBAA61626364020038"), hex(f1));
        assertEquals(List.of("68BBAA46464646020038", "68BBAA46464646020038"), hex(f2));
        assertTrue(a.isFinishing());

        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back sends the same frame as the switch to BLE does, here as the last frame the second
        // FFFF node receives.
        assertEquals("68AABB0100000000", last(f2));
    }

    @Test
    public void addGroupClosesWhenNoNodeIsFoundIn25Seconds() {
        AddGroupActivity a = start(AddGroupActivity.class, 0);
        // No FFFF node exists, so after 25 s the timeout toast shows and the screen finishes.
        idle(25000);
        assertEquals(a.getString(R.string.scanning_time_out), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void deleteGroupBroadcastsTheResetAndCloses() {
        MeshNode other = MeshNode.place("WLTM-9999", "123", 3);
        deleteGroupActivity a = start(deleteGroupActivity.class, 0);
        idle(7000);
        for (MeshNode n : List.of(n1, n2)) {
            // Each group node gets one reset frame, sent to address 0xFFFF rather than to its own
            // address.
            assertEquals(List.of("68BBAA46464646140038"), hex(n));
            assertEquals(0xFFFF, n.received().get(0).address);
        }
        // Nodes of other meshes get nothing.
        assertTrue(other.received().isEmpty());
        assertTrue(a.isFinishing());
    }

    @Test
    public void deleteGroupStopsRetryingTheDeskOnceLeft() {
        ShadowChoreographer.setPaused(true);       // the spinner's frames no longer move the clock
        ActivityController<deleteGroupActivity> c = Robolectric.buildActivity(deleteGroupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), deleteGroupActivity.class).putExtra("type", 1).putExtra("mac", "AA:00:00:00:00:09")).setup();
        idle(7000);                                // the desk is not in range: the connect fails and is retried
        // The screen is torn down while it is still retrying.
        c.pause().stop().destroy();
        BleManager.Desk desk = new BleManager.Desk("WLTB-1234", "AA:00:00:00:00:09", -50, null);
        BleManager.getInstance().placeDesk(desk);
        // The desk is now in range but gets no write for 20 s, so the retries ended with the
        // screen.
        idle(20000);
        ShadowChoreographer.setPaused(false);
        assertTrue(desk.received.isEmpty());
    }

    @Test
    public void rootLogsIntoTheMeshSettingSavesListsNodesAndSendsText() {
        MeshNode h1 = MeshNode.place("home", "pw", 5);
        MeshNode h2 = MeshNode.place("home", "pw", 6);
        ActivityController<RootActivity> rc = Robolectric.buildActivity(RootActivity.class).setup();
        RootActivity a = rc.get();
        a.findViewById(R.id.floatButton).performClick();
        // Stopping RootActivity while SettingActivity is in front lets the restart and resume
        // below bring it back the way the system would.
        rc.pause().stop();
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ((EditText) s.findViewById(R.id.et_mesh_name)).setText("home");
        ((EditText) s.findViewById(R.id.et_mesh_password)).setText("pw");
        s.findViewById(R.id.btn_save).performClick();
        assertTrue(s.isFinishing());
        // After the restart it uses the saved mesh, home, and lists its two nodes.
        rc.restart().resume();
        idle(0);

        TextView show = a.findViewById(R.id.tv_show);
        // Received bytes are shown as hex pairs joined by commas.
        assertEquals("05,00,01,06,00,01", show.getText().toString());
        RecyclerView list = a.findViewById(R.id.list_devices);
        assertEquals(List.of("Address: 5 Online", "Address: 6 Online"), rows(list, R.id.tv_mesh_address, R.id.tv_status));
        h1.send(frame(5, 720));
        idle(0);
        // A desk frame is shown raw in the same form. The height 720 appears as 02,D0 in bytes 4
        // and 5.
        assertEquals("68,00,00,00,02,D0,00,05,00,00", show.getText().toString());

        ((EditText) list.getChildAt(0).findViewById(R.id.et_send)).setText("AB");
        list.getChildAt(0).findViewById(R.id.send).performClick();
        assertEquals((byte) 0xD0, h1.received().get(h1.received().size() - 1).opcode);
        // The typed "AB" is sent as its character codes 0x41 0x42, with opcode 0xD0.
        assertEquals("4142", last(h1));
        list.getChildAt(1).findViewById(R.id.send).performClick();
        // An empty field sends nothing and shows a toast instead.
        assertEquals(a.getString(R.string.please_enter_data), ShadowToast.getTextOfLatestToast());

        h2.setOnline(false);
        assertEquals(List.of("Address: 5 Online", "Address: 6 Offline"), rows(list, R.id.tv_mesh_address, R.id.tv_status));
        final List<Integer> sent = new ArrayList<>();
        // Records the address of every command posted through the default strategy.
        AdvanceStrategy.setDefault(new MySampleAdvanceStrategy() {
            @Override
            public boolean postCommand(byte opcode, int address, byte[] params, int version, Object tag, boolean vendor, boolean unseq) {
                sent.add(address);
                return super.postCommand(opcode, address, params, version, tag, vendor, unseq);
            }
        });
        ((EditText) list.getChildAt(1).findViewById(R.id.et_send)).setText("AB");
        list.getChildAt(1).findViewById(R.id.send).performClick();
        // A node shown as Offline gets no command, even with text entered.
        assertTrue(sent.isEmpty());

        TelinkLightService.Instance().onDestroy();     // leaving before the service is there
        rc.pause().stop();
    }
}
