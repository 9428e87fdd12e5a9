/*
 * Drives MainActivity's login and register fragments against a user server started in the test
 * process. Each attempt is judged by the next activity started, the values saved through SPUtil,
 * the latest toast, and whether the progress dialog was dismissed. One test stops the server to
 * reach the fixed accounts. Another points the app at a hand-made HttpServer that returns
 * malformed replies. Replies come back on okhttp's thread, so results are awaited by polling the
 * main looper.
 */
package norbevik.www.atdesk.view.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import norbevik.www.atdesk.R;
import norbevik.www.atdesk.app.MainApp;
import norbevik.www.atdesk.util.SPUtil;
import userserver.UserServer;

/** Login and register from the login and register screens against the replacement user server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        MeshScreensTest.butterKnifeClicksOn();
        // The server's return value becomes MainApp.USER_URL_PREFIX. Both the app's requests and
        // post() append a path to it.
        MainApp.USER_URL_PREFIX = UserServer.start(0);
        SPUtil.put(app, MainApp.SP_IS_FIRST_LOGIN, false);
    }

    @After
    public void tearDown() {
        UserServer.stop();
    }

    private Activity loginScreen() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String next(Activity a) {
        // getNextStartedActivity removes the intent it returns, so a later call gives null unless
        // another activity was started. The tests use this to assert that nothing opened.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    private static String sp(Context c, String key) {
        return (String) SPUtil.get(c, key, "");
    }

    /** Idles the main looper until the condition holds (okhttp answers on its own thread), at most 10 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 50 ms of real time for okhttp's thread, then advances the looper clock
        // by 50 ms. If the condition never holds within 200 rounds, the final assert fails the
        // test.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    private static void click(Activity a, String name, String password) {
        ((EditText) a.findViewById(R.id.et_input_name)).setText(name);
        ((EditText) a.findViewById(R.id.et_input_password)).setText(password);
        a.findViewById(R.id.btn_login).performClick();
        // Idling runs work the click posted, such as the local validation toasts. Server replies
        // still need await().
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shown(Activity a) {
        return a.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void fixedAccountsNeedNoServerAndOthersReportItMissing() throws Exception {
        // With no server, 111/111 and 222/222 still log in. They open BleActivity with login flag
        // "1" and RootGroupActivity with "0". The pair 111/222 has to ask the server and fails.
        UserServer.stop();
        Activity a = loginScreen();
        click(a, "111", "111");
        assertEquals(BleActivity.class.getName(), next(a));
        assertEquals("1", sp(a, MainApp.SP_IS_LOGIN));
        assertEquals("111", sp(a, MainApp.INFO_USER));
        assertEquals("333", sp(a, MainApp.SP_BLE_USER_NAME));

        click(a, "222", "222");
        assertEquals(RootGroupActivity.class.getName(), next(a));
        assertEquals("0", sp(a, MainApp.SP_IS_LOGIN));

        click(a, "111", "222");
        // The toast says the network is poor and asks to retry. Checking the dialog after it
        // appears proves the progress dialog is dismissed on failure.
        await(() -> "网络不好，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(next(a));

        a.findViewById(R.id.tv_register).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Registration also needs the server, so it fails with the same toast and stays on
        // RegisterFragment.
        register(a, "new", "pw", false);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("网络不好，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(a) instanceof RegisterFragment);
    }

    private static void post(String path, String name, String password, int permission) throws Exception {
        // Creates accounts directly on the server by posting username, password and permission
        // form fields. Any status but 200 fails the test.
        FormBody form = new FormBody.Builder().add("username", name).add("password", password)
                .add("permission", "" + permission).build();
        try (Response r = new OkHttpClient().newCall(new Request.Builder()
                .url(MainApp.USER_URL_PREFIX + path).post(form).build()).execute()) {
            assertEquals(200, r.code());
        }
    }

    @Test
    public void loginScreenAsksTheServer() throws Exception {
        // Permission 0 makes a desk user and 1 an admin, as the logins below show. Admin opens
        // RootGroupActivity with flag "0"; desk opens BleActivity with flag "1".
        post("register", "desk", "pw", 0);
        post("register", "admin", "pw", 1);
        Activity a = loginScreen();

        click(a, "desk", "");
        // An empty password is refused locally with "password cannot be empty". No request is
        // made, so no dialog was ever created.
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        click(a, "desk", "wrong");
        await(() -> "用户名密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(next(a));

        click(a, "admin", "pw");
        // Waiting on the saved flag proves the reply was handled before the started activity is
        // checked.
        await(() -> "0".equals(sp(app, MainApp.SP_IS_LOGIN)));
        assertEquals(RootGroupActivity.class.getName(), next(a));

        click(a, "desk", "pw");
        await(() -> "desk".equals(sp(app, MainApp.SP_BLE_USER_NAME)));
        assertEquals(BleActivity.class.getName(), next(a));
        assertEquals("1", sp(app, MainApp.SP_IS_LOGIN));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static void register(Activity a, String name, String password, boolean admin) {
        ((EditText) a.findViewById(R.id.et_register_name)).setText(name);
        ((EditText) a.findViewById(R.id.et_register_password)).setText(password);
        ((RadioButton) a.findViewById(admin ? R.id.rb_admin : R.id.rb_user)).setChecked(true);
        a.findViewById(R.id.btn_register).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registerScreenRegistersEachNameOnceAndGoesBack() throws Exception {
        Activity a = loginScreen();
        a.findViewById(R.id.tv_register).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        register(a, "", "pw", false);
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(a) instanceof RegisterFragment);

        register(a, "boss", "pw", true);
        // A successful registration shows "registered successfully" and returns to LoginFragment.
        await(() -> shown(a) instanceof LoginFragment);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        a.findViewById(R.id.tv_register).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        register(a, "boss", "other", false);
        // The same name with a different password is answered with "user already exists" and stays
        // on RegisterFragment.
        await(() -> "用户已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shown(a) instanceof RegisterFragment);
        // Back: a device's Activity.onBackPressed pops the fragments' back stack first (Robolectric's only finishes).
        assertTrue(a.getFragmentManager().popBackStackImmediate());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(a) instanceof LoginFragment);
        click(a, "boss", "pw");
        await(a::isFinishing);
        assertEquals(RootGroupActivity.class.getName(), next(a));
    }

    @Test
    public void oddServerAnswersEndTheProgressAndReportTheNetwork() throws Exception {
        // A one-element array lets the handler lambda read a body that the test swaps between
        // requests.
        String[] body = {"not json"};
        HttpServer odd = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        odd.createContext("/", ex -> {
            byte[] b = body[0].getBytes("UTF-8");
            // JDK HttpServer takes -1 as the length of a response with no body, so the empty-body
            // case sends headers only.
            ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        odd.start();
        MainApp.USER_URL_PREFIX = "http://127.0.0.1:" + odd.getAddress().getPort() + "/";
        ShadowChoreographer.setPaused(true);       // a spinner left showing does not keep idle() busy
        try {
            Activity a = loginScreen();
            click(a, "x", "pw");
            await(() -> "网络不好，请重试".equals(ShadowToast.getTextOfLatestToast()));
            a.findViewById(R.id.tv_register).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // An empty body must also end in the network toast. ShadowToast.reset clears the
            // earlier toast so the await cannot pass on it.
            body[0] = "";
            ShadowToast.reset();
            register(a, "x", "pw", false);
            await(() -> "网络不好，请重试".equals(ShadowToast.getTextOfLatestToast()));
            // A well-formed reply with result false and error 3 is only required to close the
            // progress dialog.
            body[0] = "{\"result\":false,\"error\":3}";
            register(a, "x", "pw", false);
            await(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // The finally block unpauses the choreographer and stops the server even when an
            // assertion fails.
            ShadowChoreographer.setPaused(false);
            odd.stop(0);
        }
    }
}
