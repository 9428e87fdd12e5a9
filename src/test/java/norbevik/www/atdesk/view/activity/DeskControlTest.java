/*
 * Drives UserOperationActivity against a connected desk that DeskControlBase sets up, and checks
 * both what the screen writes to the desk and how it reacts to frames the desk sends. The helpers
 * idle, sent, frame, click and text are inherited. idle advances the main looper so the screen's
 * send pump can run, frame hands in a desk frame as hex, and sent() is compared with the command
 * lists each test expects. The tests cover the pump's order, button press and release, the height
 * in mm and inch, error frames, drawer entries, the language choice and the frame length rule.
 */
package norbevik.www.atdesk.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import com.clj.fastble.BleManager;
import com.clj.fastble.utils.HexUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import norbevik.www.atdesk.R;
import norbevik.www.atdesk.app.MainApp;
import norbevik.www.atdesk.messageQueue.LinkedListStack;
import norbevik.www.atdesk.util.SPUtil;

/** UserOperationActivity over a connected desk: issue 6 job 4, issue 4 (help, about), issue 9 jobs 7 and 8 (drawer). */
@RunWith(RobolectricTestRunner.class)
public class DeskControlTest extends DeskControlBase {

    @Test
    public void pumpPollsWhileIdleAndSendsQueuedCommandsInOrder() {
        // One second of looper time lets the pump run many times. The first four writes must be a
        // poll, the memory select twice and the 68AADD36 command, in that order.
        idle(1000);
        List<String> all = new ArrayList<>();
        for (byte[] b : desk.received) all.add(HexUtil.formatHexString(b).toUpperCase());
        assertEquals(List.of(POLL, MainApp.MEMORY_SELECT, MainApp.MEMORY_SELECT, "68AADD36000000000038"), all.subList(0, 4));
        // More than twelve writes in a second shows the pump keeps running after the queued
        // commands are gone.
        assertTrue(all.size() > 12);
        // Once the queue is empty only polls go out, so the last three writes are polls.
        assertEquals(List.of(POLL, POLL, POLL), all.subList(all.size() - 3, all.size()));
    }

    @Test
    public void pressAndReleaseWriteStartAndStop() {
        // Called once before the presses so the later sent() holds only what the presses produce.
        sent();
        // Each button gets a down event and then an up event, so each should queue its start
        // command followed by its stop command.
        for (int id : new int[]{R.id.btn_up, R.id.btn_down, R.id.btn_init, R.id.btn_memory1, R.id.btn_memory2, R.id.btn_memory3, R.id.btn_memory4}) {
            View v = act.findViewById(id);
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        }
        // 700 ms of looper time lets the pump drain all fifteen queued commands.
        idle(700);
        // MEMORY_SELECT appears only once, ahead of the first memory button's start, and not
        // before each memory button.
        assertEquals(List.of(MainApp.UP_CONTROL_START, MainApp.UP_CONTROL_STOP,
                MainApp.DOWN_CONTROL_START, MainApp.DOWN_CONTROL_STOP,
                MainApp.INIT_START, MainApp.INIT_STOP, MainApp.MEMORY_SELECT,
                MainApp.MEMORY_1_START, MainApp.MEMORY_1_STOP, MainApp.MEMORY_2_START, MainApp.MEMORY_2_STOP,
                MainApp.MEMORY_3_START, MainApp.MEMORY_3_STOP, MainApp.MEMORY_4_START, MainApp.MEMORY_4_STOP), sent());
        // A ringing phone queues one stop, however many touches came before.
        shadowOf((TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        // The ringing state reaches the screen through the telephony shadow. The result is a
        // single stop even though seven buttons were pressed before.
        assertEquals(List.of(MainApp.UP_CONTROL_STOP), sent());
    }

    /** Also issue 6 job 5's mm or inch dialog. */
    @Test
    public void heightFrameShowsMmThenInchAfterUnitSwitch() {
        // Bytes 4 and 5 hold the height, high byte first: 0x044C is 1100, shown in mm.
        frame("68AADD50044C00000038");
        assertEquals("1100", text(act, R.id.tv_show_height));
        assertEquals("mm", text(act, R.id.tv_unit));
        sent();
        click(R.id.menu_kilo_mile_change).findViewById(R.id.btn_inch).performClick();
        // Switching the unit writes the unit command and then a memory select, in that order.
        assertEquals(List.of("68AAEE09000000000038", MainApp.MEMORY_SELECT), sent());
        // 1100 mm / 25.4 = 43.307, shown with one decimal as 43.3.
        assertEquals("43.3", text(act, R.id.tv_show_height));
        assertEquals("inch", text(act, R.id.tv_unit));
        frame("68AADD5003E800000038");
        // A frame that arrives in inch mode is converted too: 0x03E8 = 1000 mm, and 1000 / 25.4 =
        // 39.37, shown as 39.4.
        assertEquals("39.4", text(act, R.id.tv_show_height));
        click(R.id.menu_kilo_mile_change).findViewById(R.id.btn_mm).performClick();
        assertEquals(List.of("68AAEE08000000000038", MainApp.MEMORY_SELECT), sent());
        // Switching back to mm shows the last frame's 1000 unrounded, so the height is kept in mm
        // and only the display changes.
        assertEquals("1000", text(act, R.id.tv_show_height));
        assertEquals("mm", text(act, R.id.tv_unit));
    }

    @Test
    public void errorFrameShowsCodeAndOpensErrorPage() {
        // Frame code 0x60 carries an error number in byte 4. Here 07 is shown as two digits and
        // passed on to the error page as the int 7.
        frame("68AADD60070000000038");
        assertEquals(View.VISIBLE, act.findViewById(R.id.tv_wrong).getVisibility());
        assertEquals("07", text(act, R.id.tv_wrong));
        click(R.id.im_wrong);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(ErrorInstructionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("error", 0));
        // An error number of 0 hides both the code and its icon again.
        frame("68AADD60000000000038");
        assertEquals(View.INVISIBLE, act.findViewById(R.id.tv_wrong).getVisibility());
        assertEquals(View.INVISIBLE, act.findViewById(R.id.im_wrong).getVisibility());
    }

    @Test
    public void lockOpensLockScreenAndQuitReturnsToDeskList() {
        click(R.id.im_lock);
        assertEquals(LockActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        click(R.id.menu_quit);
        Intent back = shadowOf(act).getNextStartedActivity();
        assertEquals(BleActivity.class.getName(), back.getComponent().getClassName());
        // The desk list opens with FLAG_ACTIVITY_CLEAR_TASK, so back cannot return to the control
        // screen.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void disconnectClosesScreen() {
        // Removing the desk ends its connection. 10 ms of looper time lets the disconnect reach
        // the screen, which must then finish.
        BleManager.getInstance().removeDesk(desk);
        idle(10);
        assertTrue(act.isFinishing());
    }

    /** Issue 4. */
    @Test
    public void helpAndAboutOpenTheirScreens() {
        click(R.id.menu_help);
        // The started intent is built into a real activity, so its title text is checked and not
        // only its class.
        Activity help = Robolectric.buildActivity(UserHelpActivity.class, shadowOf(act).getNextStartedActivity()).setup().get();
        assertEquals("Help", text(help, R.id.tv_help_title));
        click(R.id.menu_about);
        Activity about = Robolectric.buildActivity(AboutInformationActivity.class, shadowOf(act).getNextStartedActivity()).setup().get();
        assertEquals(about.getString(R.string.version_now), text(about, R.id.tv_about_version));
    }

    /** Issue 9 job 8. */
    @Test
    public void versionEntryShowsVersionNow() {
        click(R.id.menu_Version);
        assertEquals(act.getString(R.string.version_now), ShadowToast.getTextOfLatestToast());
    }

    /** Issue 9 job 7, the user's drawer. */
    @Test
    public void drawerLanguageSwitchRelabelsAndNextScreenFollows() {
        Dialog d = click(R.id.menu_languageChoose);
        d.findViewById(R.id.btn_language_choose_de).performClick();
        idle(10);
        // The choice is saved under CURRENT_LANGUAGE, and the open screen is relabelled at once.
        assertEquals("de", SPUtil.get(act, MainApp.CURRENT_LANGUAGE, ""));
        assertEquals("Hilfe", text(act, R.id.menu_help));
        // The open dialog relabels itself as well and stays usable for the later choices.
        assertEquals("Sprache", text(d, R.id.tv_title));
        click(R.id.menu_help);
        systemLocaleIsEnglish(); // as after a restart: the saved language alone must give the next screen German
        // The help screen is built from the intent after the locale is reset to English, so its
        // German title can only come from the saved choice.
        Activity help = Robolectric.buildActivity(UserHelpActivity.class, shadowOf(act).getNextStartedActivity()).setup().get();
        assertEquals("Hilfe", text(help, R.id.tv_help_title));
        d.findViewById(R.id.btn_language_choose_ch).performClick();
        idle(10);
        assertEquals("zh", SPUtil.get(act, MainApp.CURRENT_LANGUAGE, ""));
        assertEquals("帮助", text(act, R.id.menu_help));
        d.findViewById(R.id.btn_language_choose_en).performClick();
        idle(10);
        assertEquals("en", SPUtil.get(act, MainApp.CURRENT_LANGUAGE, ""));
        assertEquals("Help", text(act, R.id.menu_help));
    }

    /** Rules the pump and the frame parser rest on. */
    @Test
    public void framesOfOtherLengthsAreDroppedAndQueueIsFirstInFirstOut() throws Exception {
        frame("68AADD50044C00000038");
        // A 9-byte frame and a 12-byte frame are both ignored, so the height stays at the 1100
        // from the 10-byte frame.
        frame("68AADD5003E8000000");
        frame("68AADD5003E8000000003800");
        assertEquals("1100", text(act, R.id.tv_show_height));
        // 70000 is 0x11170. Only the low two bytes are kept, which gives 1170.
        assertEquals("1170", act.getHexStringFromInt(70000));
        // Despite its name, LinkedListStack returns items in the order they were pushed, and
        // popping it when empty throws.
        LinkedListStack<String> q = new LinkedListStack<>();
        q.push("a");
        q.push("b");
        assertEquals("a", q.pop());
        assertEquals("b", q.pop());
        assertThrows(Exception.class, q::pop);
    }
}
