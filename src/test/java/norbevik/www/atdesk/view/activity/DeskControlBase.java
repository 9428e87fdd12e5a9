package norbevik.www.atdesk.view.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Looper;
import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.clj.fastble.utils.HexUtil;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import norbevik.www.atdesk.app.MainApp;
import norbevik.www.atdesk.model.impl.BleModelImpl;
import norbevik.www.atdesk.presenter.presenter.BlePresenter;

/** A desk placed and connected by MAC through the app's BleModelImpl, then UserOperationActivity opened as BleActivity opens it. */
public abstract class DeskControlBase {
    static final String POLL = MainApp.INIT_HEIGHT_SELECT;
    BleManager.Desk desk;
    ActivityController<UserOperationActivity> screen;
    UserOperationActivity act;
    int seen;

    @Before
    public void connectAndOpen() {
        MeshScreensTest.butterKnifeClicksOn();
        BleManager.getInstance().reset();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        desk = new BleManager.Desk("WLTB01", "C0:00:00:00:00:01", -40, null);
        BleManager.getInstance().placeDesk(desk);
        BlePresenter quiet = (BlePresenter) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{BlePresenter.class}, (p, m, a) -> null);
        new BleModelImpl(RuntimeEnvironment.getApplication(), quiet).startConnect(desk.mac);
        idle(0);
        screen = Robolectric.buildActivity(UserOperationActivity.class).setup();
        act = screen.get();
        idle(1000);
    }

    @After
    public void close() {
        screen.destroy();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The system locale as a new start has it, so only the saved language can make a new screen speak another. */
    static void systemLocaleIsEnglish() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        Configuration c = res.getConfiguration();
        c.setLocale(Locale.US);
        res.updateConfiguration(c, res.getDisplayMetrics());
    }

    /** What the desk received since the last call, height polls left out. */
    List<String> sent() {
        idle(300);
        List<String> out = new ArrayList<>();
        for (; seen < desk.received.size(); seen++) {
            String s = HexUtil.formatHexString(desk.received.get(seen)).toUpperCase();
            if (!s.equals(POLL)) out.add(s);
        }
        return out;
    }

    void frame(String hex) {
        desk.send(HexUtil.hexStringToBytes(hex));
        idle(10);
    }

    /** Clicks a drawer entry (ButterKnife lets one click through per looper turn) and returns the dialog it shows. */
    Dialog click(int id) {
        act.findViewById(id).performClick();
        idle(10);
        return ShadowDialog.getLatestDialog();
    }

    static String text(Object from, int id) {
        TextView v = from instanceof Dialog ? ((Dialog) from).findViewById(id) : ((android.app.Activity) from).findViewById(id);
        return v.getText().toString();
    }
}
