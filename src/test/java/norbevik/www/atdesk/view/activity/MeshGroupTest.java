/*
 * Checks that RootGroupActivity lists the mesh groups its BLE scan finds and starts the right
 * screen for each row action. start places desks in BleManager before the activity is built, so
 * its first scan sees them. The device names decide both what is listed and which screen type
 * opens. The one whose name ends in FFFF is never listed and is the device a new group is made
 * from.
 */
package norbevik.www.atdesk.view.activity;

import static norbevik.www.atdesk.view.activity.MeshScreensTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import com.clj.fastble.BleManager;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import norbevik.www.atdesk.R;
import norbevik.www.atdesk.app.MainApp;
import norbevik.www.atdesk.application.TelinkLightApplication;
import norbevik.www.atdesk.util.SPUtil;

/** Issue 7 job 1: RootGroupActivity lists the mesh groups it scans over BLE and opens their screens. */
@RunWith(RobolectricTestRunner.class)
public class MeshGroupTest {
    /**
     * Desks named with the WLTM and WLTB prefixes. ffff's name ends in FFFF.
     */
    private final BleManager.Desk m = new BleManager.Desk("WLTM-1234", "AA:00:00:00:00:01", -50, null);
    private final BleManager.Desk b = new BleManager.Desk("WLTB-5678", "AA:00:00:00:00:02", -50, null);
    private final BleManager.Desk ffff = new BleManager.Desk("WLTB-FFFF", "AA:00:00:00:00:03", -50, null);
    private Application app;

    @Before
    public void setUp() throws Exception {
        MeshScreensTest.butterKnifeClicksOn();
        BleManager.getInstance().reset();
        app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private RootGroupActivity start(BleManager.Desk... desks) {
        for (BleManager.Desk desk : desks) BleManager.getInstance().placeDesk(desk);
        RootGroupActivity a = Robolectric.buildActivity(RootGroupActivity.class).setup().get();
        // Runs the scan results posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static void assertOpened(Intent intent, Class<?> screen, int type, String key, String value) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getIntExtra("type", -1));
        assertEquals(value, intent.getStringExtra(key));
    }

    @Test
    public void listsGroupsAndOpensTheirScreens() {
        RootGroupActivity a = start(m, b, ffff, new BleManager.Desk("WLTB-12", "AA:00:00:00:00:04", -50, null),
                new BleManager.Desk("WLTM-12", "AA:00:00:00:00:05", -50, null));
        RecyclerView list = a.findViewById(R.id.recycler);
        // Only names with a four-character suffix are listed, and the FFFF one is not. b's WLTB
        // name is shown with the WLTM prefix.
        assertEquals(List.of("WLTM-1234 AA:00:00:00:00:01", "WLTM-5678 AA:00:00:00:00:02"), rows(list, R.id.tv_mesh_name, R.id.tv_mac));

        list.getChildAt(1).findViewById(R.id.contentView).performClick();
        // b's row opens the operation screen with type 1, and m's row with type 0. The row's mac
        // goes along.
        assertOpened(shadowOf(a).getNextStartedActivity(), RootOperationActivity.class, 1, "mac", b.mac);
        // Opening a row also sets the application's mesh to the shown name.
        assertEquals("WLTM-5678", ((TelinkLightApplication) app).getMesh().name);
        list.getChildAt(0).findViewById(R.id.contentView).performClick();
        assertOpened(shadowOf(a).getNextStartedActivity(), RootOperationActivity.class, 0, "mac", m.mac);
        list.getChildAt(0).findViewById(R.id.im_delete).performClick();
        assertOpened(shadowOf(a).getNextStartedActivity(), deleteGroupActivity.class, 0, "mac", m.mac);
        list.getChildAt(1).findViewById(R.id.im_edit).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        // Editing passes the group's four characters and type 1, but the mac is that of the FFFF
        // device, not of the group.
        assertOpened(edit, AddGroupActivity.class, 1, "groupName", "5678");
        assertEquals(ffff.mac, edit.getStringExtra("mac"));

        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.quit, 0);
        // Quitting saves SP_IS_LOGIN as "0", starts MainActivity and finishes this screen.
        assertEquals("0", SPUtil.get(a, MainApp.SP_IS_LOGIN, ""));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void scansInRoundsAndMakesANewGroupFromTheFfffDevice() {
        RootGroupActivity a = start(m);
        a.findViewById(R.id.imb_new_group).performClick();
        // With no FFFF device found, the new group button only shows a toast.
        assertEquals(app.getString(R.string.current_no_device), ShadowToast.getTextOfLatestToast());

        BleManager.getInstance().removeDesk(m);
        BleManager.getInstance().placeDesk(ffff);
        // Seven seconds of looper time let a new scan round see that m is gone and ffff is
        // present. The list is then empty, because ffff is never listed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue(rows(a.findViewById(R.id.recycler), R.id.tv_mesh_name).isEmpty());

        a.findViewById(R.id.imb_new_group).performClick();
        EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_et_group_name);
        name.setText("abc");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_save).performClick();
        // A three-character name is refused with a toast, and nothing is started.
        assertEquals("名称长度必须是4", ShadowToast.getTextOfLatestToast());
        name.setText("abcd");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_save).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        // A four-character name starts AddGroupActivity with type 1 and the FFFF device's name and
        // mac.
        assertOpened(add, AddGroupActivity.class, 1, "groupName", "abcd");
        assertEquals(ffff.name + " " + ffff.mac, add.getStringExtra("name") + " " + add.getStringExtra("mac"));
    }
}
