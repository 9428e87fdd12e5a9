/*
 * Exercises UserOperationActivity's settings dialogs against the simulated desk that
 * DeskControlBase connects. Each test feeds desk frames with frame() and opens a drawer entry with
 * click(). It then types or clicks in the dialog and compares, in order, the hex commands that
 * sent() returns. Dialog text, toasts and SPUtil values are checked as well. A bare sent() call
 * empties the record first, so only the dialog's own commands are compared.
 */
package norbevik.www.atdesk.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.suke.widget.SwitchButton;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import norbevik.www.atdesk.R;
import norbevik.www.atdesk.app.MainApp;
import norbevik.www.atdesk.util.SPUtil;

/** The desk's settings dialogs, each to its frames (issue 6 job 5; the unit dialog is in DeskControlTest). */
@RunWith(RobolectricTestRunner.class)
public class DeskControlSettingsTest extends DeskControlBase {

    void type(Dialog d, int id, String s) {
        ((EditText) d.findViewById(id)).setText(s);
    }

    @Test
    public void limits() {
        // A height report of 044C, 1100 mm, comes first. Later commands carry the latest reported
        // height.
        frame("68AADD50044C00000038");
        sent();
        Dialog d = click(R.id.menu_upDownSetting);
        assertEquals(List.of(MainApp.UP_AND_DOWN_SELECT), sent());
        // 04B0 and 02BC read as 1200 and 700. These are the up and down strokes shown, and the up
        // stroke is saved.
        frame("68AADD3304B002BC0038");
        assertEquals("1200 mm", text(d, R.id.dialog_tv_show_up_stoke));
        assertEquals("700 mm", text(d, R.id.dialog_tv_show_down_stoke));
        assertEquals(1200, SPUtil.get(act, MainApp.SP_UP_STROKE, 0));
        frame("68AADD5003E800000038");
        assertEquals("1000 mm", text(d, R.id.dialog_tv_show_height));
        d.findViewById(R.id.linear_up_stoke).performClick();
        d.findViewById(R.id.linear_down_stoke).performClick();
        d.findViewById(R.id.dialog_btn_up_clear).performClick();
        d.findViewById(R.id.dialog_btn_down_clear).performClick();
        // Both set commands carry the reported height 03E8, which is 1000, and both clears carry
        // zero. Clearing also blanks the shown up stroke.
        assertEquals(List.of("68AAEE0403E800000038", "68AAEE0603E800000038", "68AAEE05000000000038", "68AAEE07000000000038"), sent());
        assertEquals("", text(d, R.id.dialog_tv_show_up_stoke));
    }

    @Test
    public void memoryPresets() {
        frame("68AADD50044C00000038");
        sent();
        Dialog d = click(R.id.menu_memorySetting);
        assertEquals(List.of(MainApp.MEMORY_SELECT), sent());
        // Slots 02BC, 0320 and 044C are 700, 800 and 1100 mm. The fourth slot, FFFF, is shown
        // blank in both the dialog and the main screen.
        frame("68AADD2002BC0320044CFFFF0038");
        assertEquals("700 mm", text(d, R.id.dialog_btn_save_memory_1));
        assertEquals("", text(d, R.id.dialog_btn_save_memory_4));
        assertEquals("800 mm", text(act, R.id.btn_memory2));
        assertEquals("", text(act, R.id.btn_memory4));
        assertEquals(1100, SPUtil.get(act, MainApp.SP_MEMORY_3, 0));
        for (int id : new int[]{R.id.dialog_btn_save_memory_1, R.id.dialog_btn_save_memory_2, R.id.dialog_btn_save_memory_3, R.id.dialog_btn_save_memory_4}) {
            d.findViewById(id).performClick();
        }
        // Each save button sends the current height 044C for its own slot. The fourth main-screen
        // button then shows 1100 mm.
        assertEquals(List.of("68AAEE0C044C00000038", "68AAEE0D044C00000038", "68AAEE0E044C00000038", "68AAEE0F044C00000038"), sent());
        assertEquals("1100 mm", text(act, R.id.btn_memory4));
    }

    @Test
    public void baseHeightInMmAndInchesNotBelowTravel() {
        frame("68AADD50044C00000038");
        frame("68AADD3602BC00000038");
        sent();
        Dialog d = click(R.id.menu_Correction_Height);
        assertEquals(List.of(MainApp.CORRECTION_HEIGHT_SELECT), sent());
        type(d, R.id.dialog_et_init_height, "300");
        d.findViewById(R.id.dialog_btn_save).performClick();
        // 300 mm is refused with the init_height_tip toast naming 400 mm, and nothing is sent. 700
        // is then sent as 02BC, a memory query follows within the 2 s idle, and the dialog closes.
        assertEquals(act.getString(R.string.init_height_tip) + "  400mm", ShadowToast.getTextOfLatestToast());
        type(d, R.id.dialog_et_init_height, "700");
        d.findViewById(R.id.dialog_btn_save).performClick();
        idle(2000);
        assertEquals(List.of("68AAEE0202BC00000038", MainApp.MEMORY_SELECT), sent());
        assertFalse(d.isShowing());
        SPUtil.put(act, MainApp.SP_CM_INCH_SAVE, "英");
        d = click(R.id.menu_Correction_Height);
        assertEquals("inch", text(d, R.id.dialog_tv_cm_or_inch));
        // 28 inches is 28 × 25.4 = 711.2 mm. It is sent as 02C7, which is 711, and 711 is saved.
        type(d, R.id.dialog_et_init_height, "28");
        d.findViewById(R.id.dialog_btn_save).performClick();
        assertEquals(List.of(MainApp.CORRECTION_HEIGHT_SELECT, "68AAEE0202C700000038"), sent());
        assertEquals(711, SPUtil.get(act, MainApp.SP_INIT_HEIGHT, 0));
    }

    @Test
    public void rename() {
        sent();
        Dialog d = click(R.id.menu_deviceNameSetting);
        type(d, R.id.dialog_et_change_name, "Desk");
        d.findViewById(R.id.dialog_btn_save).performClick();
        // The name's ASCII bytes 44 65 73 6B follow 68AAAA and are padded with zeros. A second
        // frame follows, and the name is shown and saved as the last device name.
        assertEquals(List.of("68AAAA4465736B000000", "68BBAB00000000000000"), sent());
        assertEquals("Desk", text(act, R.id.tv_ble_name));
        assertEquals("Desk", SPUtil.get(act, MainApp.SP_LATEST_DEVICE_NAME, ""));
    }

    @Test
    public void speedAndStrokeClamped() {
        sent();
        Dialog d = click(R.id.menu_speedSetting);
        assertEquals(List.of(MainApp.SPEED_AND_STROKE_SELECT), sent());
        frame("68AADD101E01F4000038");
        // The desk's reply fills speed 1E, which is 30, and stroke 01F4, which is 500.
        assertEquals("30", text(d, R.id.dialog_et_speed_setting));
        assertEquals("500", text(d, R.id.dialog_et_stoke_setting));
        d.findViewById(R.id.dialog_btn_save).performClick();
        String speed = "68AAEE03001E00000038";
        // Saving sends the speed command three times, then the stroke.
        assertEquals(List.of(speed, speed, speed, "68AAEE1001F400000038"), sent());
        d = click(R.id.menu_speedSetting);
        type(d, R.id.dialog_et_speed_setting, "55");
        type(d, R.id.dialog_et_stoke_setting, "300");
        d.findViewById(R.id.dialog_btn_save).performClick();
        speed = "68AAEE03002800000038";
        // 55 and 300 go out as 0028 = 40 and 01B8 = 440, so both are clamped before sending.
        assertEquals(List.of(MainApp.SPEED_AND_STROKE_SELECT, speed, speed, speed, "68AAEE1001B800000038"), sent());
        d = click(R.id.menu_speedSetting);
        type(d, R.id.dialog_et_speed_setting, "");
        d.findViewById(R.id.dialog_btn_save).performClick();
        // An empty speed sends nothing and leaves the dialog open.
        assertEquals(List.of(MainApp.SPEED_AND_STROKE_SELECT), sent());
        assertTrue(d.isShowing());
    }

    @Test
    public void gyroLevelFromDesk() {
        sent();
        Dialog d = click(R.id.menu_GyroSetting);
        assertEquals(List.of(MainApp.GYRO_LEVEL_SELECT), sent());
        // Saving without touching the dialog sends GYRO_LEVEL3, matching the 03 the desk reported.
        frame("68AADD35030000000038");
        d.findViewById(R.id.dialog_btn_save).performClick();
        assertEquals(List.of(MainApp.GYRO_LEVEL3), sent());
    }

    @Test
    public void oneClickSwitch() {
        sent();
        Dialog d = click(R.id.linear_one_click);
        assertEquals(List.of(MainApp.ONE_OPERATION_SELECT), sent());
        SwitchButton sb = d.findViewById(R.id.sb_on_off);
        frame("68AADD06110000000038");
        // A byte of 11 after the 06 code checks the switch and 00 unchecks it. Toggling on sends
        // 11 back.
        assertTrue(sb.isChecked());
        frame("68AADD06000000000038");
        assertFalse(sb.isChecked());
        sent();
        sb.toggle();
        idle(10);
        assertEquals(List.of("68AAEE0B110000000038"), sent());
    }

    @Test
    public void longSitDialogAndInitFinishedToast() {
        frame("68AADD70000000000038");
        // A frame with code 70 opens this dialog without any click, and its save button closes it.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.dialog_btn_save).performClick();
        assertFalse(d.isShowing());
        frame("68AACC05000000000038");
        assertEquals(act.getString(R.string.init_finish), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void personalInfoSaved() {
        Dialog d = click(R.id.menu_userinfo);
        assertEquals("175", text(d, R.id.dialog_et_height));
        d.findViewById(R.id.btn_female).performClick();
        type(d, R.id.dialog_et_height, "182");
        type(d, R.id.dialog_et_weight, "70");
        type(d, R.id.dialog_et_age, "");
        d.findViewById(R.id.btn_ok).performClick();
        // Choosing female stores 1 under INFO_MALE. The emptied age field leaves 30 stored.
        assertEquals(1, SPUtil.get(act, MainApp.INFO_MALE, 0));
        assertEquals(182, SPUtil.get(act, MainApp.INFO_HEIGHT, 0));
        assertEquals(70, SPUtil.get(act, MainApp.INFO_WEIGHT, 0));
        assertEquals(30, SPUtil.get(act, MainApp.INFO_AGE, 0));
        assertFalse(d.isShowing());
    }
}
