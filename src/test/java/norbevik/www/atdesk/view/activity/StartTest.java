/*
 * Robolectric checks of the start-up routing and the intro pager. MainActivity is built several
 * times within one test, so the shared preferences it reads and writes carry over from one launch
 * to the next. The first launch goes to the intro and stores the first-login flag as false, the
 * next shows the login form, and a stored login flag sends it to BleActivity. The intro tests read
 * each page's texts by finding the page that sits at the pager's scroll offset, and they drive
 * page changes with touch events built by swipe.
 */
package norbevik.www.atdesk.view.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import norbevik.www.atdesk.R;
import norbevik.www.atdesk.app.MainApp;
import norbevik.www.atdesk.util.SPUtil;

/** The start (issue 2: MainActivity's branches) and the intro (issue 9 job 4: BannerActivity). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void clicksOn() {
        MeshScreensTest.butterKnifeClicksOn();
    }

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Robolectric's shadow hands out each started intent once, so a second call returns null
     * unless another activity was started in between.
     */
    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void mainActivityShowsIntroThenBleListOrLogin() {
        Activity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(BannerActivity.class.getName(), next(first));
        assertTrue(first.isFinishing());
        assertEquals(false, SPUtil.get(app, MainApp.SP_IS_FIRST_LOGIN, true));

        // Uses the same preferences as the first launch, now with first-login false and no login
        // stored, so MainActivity stays open and shows the login fragment.
        Activity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(next(login));
        assertFalse(login.isFinishing());
        assertTrue(login.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof LoginFragment);
        for (int id : new int[]{R.id.et_input_name, R.id.et_input_password, R.id.btn_login}) {
            assertTrue(login.findViewById(id).isShown());
        }

        SPUtil.put(app, MainApp.SP_IS_LOGIN, "1");
        Activity loggedIn = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(BleActivity.class.getName(), next(loggedIn));
        assertTrue(loggedIn.isFinishing());
    }

    /**
     * Appends, depth-first in child order, every TextView's text followed by '|', including
     * subclasses such as Button. A null view appends nothing because instanceof is false for null.
     */
    private static void texts(View v, StringBuilder out) {
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The texts of the three intro pages, shown one after the other. */
    private String pages(BannerActivity banner) {
        ViewPager pager = banner.findViewById(R.id.in_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        StringBuilder out = new StringBuilder();
        for (int page = 0; page < 3; page++) {
            // Jumps without smooth scrolling, then idles the looper so the pager finishes laying
            // out before its children are read.
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            View shown = null;
            for (int i = 0; i < pager.getChildCount(); i++) {
                View c = pager.getChildAt(i);
                // The pager also holds neighbouring pages as children, so the shown page is the
                // child whose left edge equals the scroll offset. With 1080 px pages, page 2 sits
                // at left 2160 when scrollX is 2160.
                if (c.getLeft() - pager.getScrollX() == 0) shown = c;
            }
            texts(shown, out);
        }
        return out.toString();
    }

    @Test
    public void bannerPagesFollowTheLocale() {
        String en = pages(Robolectric.buildActivity(BannerActivity.class).setup().get());
        // There are three pages but four texts, so the last page also carries the start prompt.
        assertEquals("Connect your desk over Bluetooth|Raise and lower it with one touch|"
                + "Sit and stand in a healthy rhythm|Tap here to start|", en);
        // The language is stored before a fresh BannerActivity is built, so the Chinese texts come
        // from that new instance.
        SPUtil.put(app, MainApp.CURRENT_LANGUAGE, "zh");
        String zh = pages(Robolectric.buildActivity(BannerActivity.class).setup().get());
        assertEquals("通过蓝牙连接您的桌子|一键升降|坐站交替，健康办公|点击此处开始|", zh);
    }

    /** A left swipe over the middle of the screen from x0 to x1 in 30 ms. */
    private static void swipe(Activity a, float x0, float x1) {
        swipe(a, x0, x1, a.getWindow().getDecorView().getHeight() / 2f);
    }

    /** A swipe at height y from x0 to x1 in 30 ms. */
    static void swipe(Activity a, float x0, float x1, float y) {
        long t = SystemClock.uptimeMillis();
        // Sends four events, DOWN, MOVE, MOVE and UP, at 0, 10, 20 and 30 ms after t. The x values
        // run x0, midpoint, x1, and the UP repeats x1, so a swipe from 972 to 540 gives 972, 756,
        // 540, 540.
        float[] xs = {x0, (x0 + x1) / 2, x1};
        for (int i = 0; i < 4; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + 10 * i, action, xs[Math.min(i, 2)], y, 0);
            a.dispatchTouchEvent(e);
            e.recycle();
        }
        // Runs whatever the touch handling posted, such as the pager settling or an activity
        // start, before the caller checks next.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerLastPageTapOrLongLeftFlingOpensMain() {
        BannerActivity banner = Robolectric.buildActivity(BannerActivity.class).setup().get();
        ViewPager pager = banner.findViewById(R.id.in_viewpager);
        View frame = banner.findViewById(R.id.frame_intent);
        int w = banner.getWindow().getDecorView().getWidth();
        frame.performClick();
        // On the first page, neither a tap on the frame nor a left swipe over 80% of the width
        // starts anything.
        swipe(banner, w * 0.9f, w * 0.1f);
        assertNull(next(banner));

        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // On the last page with w at 1080, a 216 px left swipe (972 to 756) starts nothing, while
        // a 432 px one (972 to 540) opens MainActivity.
        swipe(banner, w * 0.9f, w * 0.7f);
        assertNull(next(banner));
        swipe(banner, w * 0.9f, w * 0.5f);
        assertEquals(MainActivity.class.getName(), next(banner));
        assertTrue(banner.isFinishing());

        BannerActivity tapped = Robolectric.buildActivity(BannerActivity.class).setup().get();
        ((ViewPager) tapped.findViewById(R.id.in_viewpager)).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        tapped.findViewById(R.id.frame_intent).performClick();
        assertEquals(MainActivity.class.getName(), next(tapped));
        assertTrue(tapped.isFinishing());
    }
}
