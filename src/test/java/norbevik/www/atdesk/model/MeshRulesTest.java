/*
 * Each test starts from empty MeshNode and wltDevices state and builds a SettingActivity and a
 * MeshPresentImpl whose view is a proxy that only records method names. The connect helper sets
 * the mesh, starts a connection and runs queued main-thread work, so each test can compare the
 * recorded view calls in order. The model is driven from outside through MeshNode's place, send
 * and setOnline, and through a Bluetooth state broadcast; the other tests check the node list, the
 * command strategy and MeshSearchBean equality on plain objects.
 */
package norbevik.www.atdesk.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import com.telink.bluetooth.light.AdvanceStrategy;
import com.telink.bluetooth.light.ConnectionStatus;
import com.telink.bluetooth.light.MeshNode;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import norbevik.www.atdesk.model.bean.Mesh;
import norbevik.www.atdesk.model.bean.MeshSearchBean;
import norbevik.www.atdesk.model.bean.MySampleAdvanceStrategy;
import norbevik.www.atdesk.model.bean.wltDevice;
import norbevik.www.atdesk.model.bean.wltDevices;
import norbevik.www.atdesk.presenter.impl.MeshPresentImpl;
import norbevik.www.atdesk.service.TelinkLightService;
import norbevik.www.atdesk.view.activity.SettingActivity;
import norbevik.www.atdesk.view.view.MeshView;

/**
 * Rules the mesh screens rest on: MeshModelImpl's login and event handling (seen through a
 * recording MeshView), the node list's reflective lookups, the command strategy, the group
 * de-duplication of the scan.
 */
@RunWith(RobolectricTestRunner.class)
public class MeshRulesTest {
    /**
     * Names of the MeshView methods called, in call order; the proxy appends to it and connect
     * clears it before each attempt.
     */
    private final List<String> calls = new ArrayList<>();
    private MeshPresentImpl presenter;
    private SettingActivity activity;

    @Before
    public void setUp() {
        // MeshNode and wltDevices keep static state, so clearing it here stops nodes left by one
        // test from showing up in the next.
        MeshNode.clear();
        wltDevices.getInstance().clear();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Robolectric.setupService(TelinkLightService.class);
        activity = Robolectric.buildActivity(SettingActivity.class).create().get();
        // Every MeshView method called on the proxy appends its name and returns null; the
        // conditional returns null whatever add returns.
        MeshView view = (MeshView) Proxy.newProxyInstance(MeshView.class.getClassLoader(), new Class<?>[]{MeshView.class},
                (proxy, method, args) -> calls.add(method.getName()) ? null : null);
        presenter = new MeshPresentImpl(view, activity);
        // create runs before onstart, in the same order the activity lifecycle uses.
        presenter.create();
        presenter.onstart();
    }

    /**
     * A null name keeps the mesh already set, which lets a test reconnect without setting it
     * again; calls is cleared only after setMesh, so calls made by setMesh are not counted.
     */
    private List<String> connect(String name, String password) {
        if (name != null) {
            Mesh mesh = new Mesh();
            mesh.name = name;
            mesh.password = password;
            presenter.setMesh(mesh);
        }
        calls.clear();
        presenter.toConnect();
        // Connection results are posted to the main looper, so they are recorded only after this
        // idle.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns a copy, so a later calls.clear() in the test does not empty a list it still
        // holds.
        return new ArrayList<>(calls);
    }

    private static wltDevice node(int address) {
        wltDevice d = new wltDevice();
        d.meshAddress = address;
        return d;
    }

    private static MeshSearchBean group(String name) {
        MeshSearchBean b = new MeshSearchBean();
        b.setMeshName(name);
        return b;
    }

    /**
     * With no mesh only the adapter refresh happens; a wrong password ends in onConnectFailed; the
     * right one gives success and then data; a second connect while already logged in does not
     * start connecting again.
     */
    @Test
    public void modelLogsInOnlyWithTheRightMeshAndOnceWhileAutoConnecting() {
        MeshNode node = MeshNode.place("m", "pw", 1);
        assertEquals(List.of("onNotifyAdapter"), connect(null, null));
        assertEquals(List.of("onNotifyAdapter", "onConnecting", "onConnectFailed"), connect("m", "bad"));
        // Only the first four calls are checked; later calls depend on the data the node reports.
        assertEquals(List.of("onNotifyAdapter", "onConnecting", "onConnectSuccess", "onNotifyData"), connect("m", "pw").subList(0, 4));
        assertFalse(connect("m", "pw").contains("onConnecting"));
        calls.clear();
        // Once logged in, a 10-byte packet from the node gives exactly one view call and no new
        // login.
        node.send(new byte[10]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onUserAllNotifyData"), calls);
    }

    /**
     * When the node goes offline the listed device turns OFFLINE and grey and the adapter is
     * refreshed; a Bluetooth STATE_ON broadcast then leads to a new login.
     */
    @Test
    public void modelGreysEveryNodeWhenTheMeshGoesAndLogsInAgainWhenBluetoothComesOn() {
        MeshNode node = MeshNode.place("m", "pw", 1);
        connect("m", "pw");
        wltDevice d = node(1);
        d.status = ConnectionStatus.ON;
        d.updateStatus();
        wltDevices.getInstance().add(d);
        calls.clear();
        node.setOnline(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ConnectionStatus.OFFLINE, d.status);
        assertEquals(Color.GRAY, d.textColor);
        assertTrue(calls.contains("onNotifyAdapter"));

        node.setOnline(true);
        calls.clear();
        // The broadcast goes through the activity, so this checks the receiver that the presenter
        // registers there.
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(calls.contains("onConnectSuccess"));
    }

    /**
     * Adding the same instance again leaves the size at 2; add(c, 1) inserts at index 1, and after
     * each remove, lookup by meshAddress returns null for that address.
     */
    @Test
    public void nodesAreFoundByMeshAddressThroughReflection() {
        wltDevices list = wltDevices.getInstance();
        wltDevice a = node(1), b = node(258);
        list.add(a);
        list.add(b);
        list.add(a);
        assertEquals(2, list.size());
        wltDevice c = node(3);
        list.add(c, 1);
        assertSame(c, list.get(1));
        list.remove(c);
        assertSame(b, list.getByMeshAddress(258));
        assertTrue(list.contains(1));
        assertFalse(list.contains(3));
        assertNull(list.getByMeshAddress(3));
        list.remove(a);
        assertNull(list.getByMeshAddress(1));
    }

    /**
     * Without a callback postCommand returns false. With one, 0xD0 as a signed byte prints as -48,
     * and the fourth argument 7 reaches the callback as version, which gives "-48 2 1 tag 7".
     */
    @Test
    public void everyCommandPassesThroughTheAppStrategyToItsCallback() {
        assertTrue(AdvanceStrategy.getDefault() instanceof MySampleAdvanceStrategy);
        MySampleAdvanceStrategy s = new MySampleAdvanceStrategy();
        assertFalse(s.postCommand((byte) 0xE4, 0xFFFF, new byte[]{1}, 7, "tag", false, false));
        final String[] got = new String[1];
        s.setCallback((opcode, address, params, tag, version, vendor) -> {
            got[0] = opcode + " " + address + " " + params[0] + " " + tag + " " + version;
            return true;
        });
        assertTrue(s.postCommand((byte) 0xD0, 2, new byte[]{1}, 7, "tag", false, false));
        assertEquals("-48 2 1 tag 7", got[0]);
    }

    /**
     * Names that differ only in case are equal and have equal hashes; a bean with no name, and a
     * plain String, never equal a named bean.
     */
    @Test
    public void scannedGroupsAreTheSameByShownNameIgnoringCase() {
        assertEquals(group("WLTM-1234"), group("wltm-1234"));
        assertEquals(group("WLTM-1234").hashCode(), group("wltm-1234").hashCode());
        assertFalse(new MeshSearchBean().equals(group("WLTM-1234")));
        assertNotEquals(group("WLTM-1234"), group("WLTM-5678"));
        assertFalse(group("WLTM-1234").equals("WLTM-1234"));
    }
}
