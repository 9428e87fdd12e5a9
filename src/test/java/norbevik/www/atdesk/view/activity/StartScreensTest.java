/*
 * Robolectric checks of two full-screen activities. The lock screen must survive the back key and
 * finish after a horizontal swipe across its swipe view. The error page must show the text chosen
 * by the integer "error" extra, or a no-error string when the extra is absent, and it must finish
 * when its close view is clicked.
 */
package norbevik.www.atdesk.view.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import norbevik.www.atdesk.R;

/** The lock screen and the error page (issue 9 jobs 5 and 6). */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
    /**
     * Runs before each test so that clicks sent through performClick reach the ButterKnife-bound
     * handlers.
     */
    @Before
    public void clicksOn() {
        MeshScreensTest.butterKnifeClicksOn();
    }


    @Test
    public void lockIgnoresBackAndClosesOnSwipeAcross() {
        ActivityController<LockActivity> c = Robolectric.buildActivity(LockActivity.class).setup();
        Activity lock = c.get();
        lock.onBackPressed();
        assertFalse(lock.isFinishing());

        View swipe = lock.findViewById(R.id.swipeNoState);
        int[] at = new int[2];
        swipe.getLocationInWindow(at);
        // Drags in window coordinates from 5 px inside the view's left edge to its last pixel
        // column, at its vertical middle. With the view at x 0 and 300 px wide, that is 5 to 299,
        // so both ends stay on the view.
        StartTest.swipe(lock, at[0] + 5, at[0] + swipe.getWidth() - 1, at[1] + swipe.getHeight() / 2f);
        assertTrue(lock.isFinishing());
        c.destroy();
    }

    private ActivityController<ErrorInstructionActivity> error(Integer code) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ErrorInstructionActivity.class);
        // A null code leaves the extra out entirely, which is the case the second assertion
        // expects to map to u_error_none.
        if (code != null) i.putExtra("error", code);
        return Robolectric.buildActivity(ErrorInstructionActivity.class, i).setup();
    }

    private static String shown(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_error)).getText().toString();
    }

    @Test
    public void errorPageShowsTheCodesTextAndCloses() {
        ActivityController<ErrorInstructionActivity> ten = error(10);
        assertTrue(shown(ten.get()).startsWith("E10: Control box fault."));
        ActivityController<ErrorInstructionActivity> none = error(null);
        assertEquals(none.get().getString(R.string.u_error_none), shown(none.get()));

        ten.get().findViewById(R.id.im_close).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's static click debounce re-enable
        assertTrue(ten.get().isFinishing());
        ten.destroy();
        none.destroy();
    }
}
