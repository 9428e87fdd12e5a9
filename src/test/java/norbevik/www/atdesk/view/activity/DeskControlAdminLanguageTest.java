/*
 * Checks RootGroupActivity's language_switch toolbar item. Choosing Chinese in its dialog saves
 * "zh" under CURRENT_LANGUAGE and relabels the open screen. A new RootGroupActivity stays Chinese
 * even with the system locale set to English. Choosing German then saves "de" and relabels the
 * first screen.
 */
package norbevik.www.atdesk.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.support.v7.widget.Toolbar;

import com.clj.fastble.BleManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import norbevik.www.atdesk.R;
import norbevik.www.atdesk.app.MainApp;
import norbevik.www.atdesk.util.SPUtil;

/** Issue 9 job 7 in an admin toolbar: RootGroupActivity's language_switch menu. */
@RunWith(RobolectricTestRunner.class)
public class DeskControlAdminLanguageTest {
    @Before
    public void clicksOn() {
        MeshScreensTest.butterKnifeClicksOn();
    }

    @Test
    public void toolbarLanguageSwitchRelabelsAndNextScreenFollows() {
        BleManager.getInstance().reset();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        RootGroupActivity a = Robolectric.buildActivity(RootGroupActivity.class).setup().get();
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.language_switch, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_language_choose_ch).performClick();
        // Idling lets work posted by the click run before the label is read.
        DeskControlBase.idle(10);
        assertEquals("zh", SPUtil.get(a, MainApp.CURRENT_LANGUAGE, ""));
        assertEquals("桌子分组", DeskControlBase.text(a, R.id.tv_show));
        DeskControlBase.systemLocaleIsEnglish();
        // The locale was just set to English, so this screen can show Chinese only through the
        // saved language.
        RootGroupActivity next = Robolectric.buildActivity(RootGroupActivity.class).setup().get();
        assertEquals("桌子分组", DeskControlBase.text(next, R.id.tv_show));
        // The dialog found earlier is clicked again, so it must still work after the first choice.
        d.findViewById(R.id.btn_language_choose_de).performClick();
        DeskControlBase.idle(10);
        assertEquals("de", SPUtil.get(a, MainApp.CURRENT_LANGUAGE, ""));
        assertEquals("Tischgruppen", DeskControlBase.text(a, R.id.tv_show));
    }
}
