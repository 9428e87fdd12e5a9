package norbevik.www.atdesk.view.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import norbevik.www.atdesk.R;
import norbevik.www.atdesk.app.MainApp;
import norbevik.www.atdesk.model.bean.User;
import norbevik.www.atdesk.presenter.impl.LoginPresenterImpl;
import norbevik.www.atdesk.presenter.impl.RegisterPresenterImpl;
import norbevik.www.atdesk.util.SPUtil;
import norbevik.www.atdesk.view.view.RegisterView;
import userserver.UserServer;

/** Login and register (issue 9 jobs 1 to 3) against the replacement user server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        MeshScreensTest.butterKnifeClicksOn();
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
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    private static String sp(Context c, String key) {
        return (String) SPUtil.get(c, key, "");
    }

    /** Idles the main looper until the condition holds (okhttp answers on its own thread), at most 10 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void click(Activity a, String name, String password) {
        ((EditText) a.findViewById(R.id.et_input_name)).setText(name);
        ((EditText) a.findViewById(R.id.et_input_password)).setText(password);
        a.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginScreenFixedAccounts() {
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
        assertNull(next(a));
        assertEquals(a.getString(R.string.user_password), ShadowToast.getTextOfLatestToast());
    }

    private static void post(String path, String name, String password, int permission) throws Exception {
        FormBody form = new FormBody.Builder().add("username", name).add("password", password)
                .add("permission", "" + permission).build();
        try (Response r = new OkHttpClient().newCall(new Request.Builder()
                .url(MainApp.USER_URL_PREFIX + path).post(form).build()).execute()) {
            assertEquals(200, r.code());
        }
    }

    @Test
    public void loginPresenterWithLoginFragment() throws Exception {
        post("register", "desk", "pw", 0);
        post("register", "admin", "pw", 1);
        Activity a = loginScreen();
        LoginPresenterImpl presenter = new LoginPresenterImpl(
                (LoginFragment) a.getFragmentManager().findFragmentById(R.id.fragment_container));

        presenter.login("", "pw");
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        presenter.login("desk", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        presenter.login("desk", "wrong");
        await(() -> "用户名密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(next(a));

        presenter.login("admin", "pw");
        await(() -> "0".equals(sp(app, MainApp.SP_IS_LOGIN)));
        assertEquals(RootGroupActivity.class.getName(), next(a));

        presenter.login("desk", "pw");
        await(() -> "desk".equals(sp(app, MainApp.SP_BLE_USER_NAME)));
        assertEquals(BleActivity.class.getName(), next(a));
        assertEquals("1", sp(app, MainApp.SP_IS_LOGIN));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** RegisterView has no implementation in the app: this one records what reaches it. */
    static class Recorder implements RegisterView {
        final BlockingQueue<String> seen = new LinkedBlockingQueue<>();
        public void registerSuccess(String id) { seen.add("ok " + id); }
        public void showProgress() { seen.add("progress"); }
        public void dismissProgress() { seen.add("dismiss"); }
        public void registerFail(String s) { seen.add("fail " + s); }

        String take() throws InterruptedException {
            return seen.poll(10, TimeUnit.SECONDS);
        }
    }

    private static User user(String name, String password, int type) {
        User u = new User();
        u.setUsername(name);
        u.setPassword(password);
        u.setType(type);
        return u;
    }

    @Test
    public void registerPresenterRegistersOnce() throws Exception {
        Recorder view = new Recorder();
        RegisterPresenterImpl presenter = new RegisterPresenterImpl(view);
        presenter.register(user("new", "pw", 1));
        assertEquals("progress", view.take());
        assertEquals("ok 注册成功", view.take());
        presenter.register(user("new", "other", 0));
        assertEquals("progress", view.take());
        assertEquals("fail 用户已存在", view.take());
    }

    @Test
    public void unreachableServerIsReportedAsNetworkTrouble() throws Exception {
        UserServer.stop();
        Activity a = loginScreen();
        new LoginPresenterImpl((LoginFragment) a.getFragmentManager().findFragmentById(R.id.fragment_container))
                .login("desk", "pw");
        await(() -> "网络不好，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Recorder view = new Recorder();
        new RegisterPresenterImpl(view).register(user("new", "pw", 0));
        assertEquals("progress", view.take());
        assertEquals("fail 网络不好，请重试", view.take());
        assertEquals("dismiss", view.take());
    }
}
