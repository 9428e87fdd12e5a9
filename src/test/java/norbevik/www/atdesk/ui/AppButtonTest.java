/*
 * Sets an AppButton's text three ways and checks that reLoadLanguage applies the one set most
 * recently.
 */
package norbevik.www.atdesk.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import norbevik.www.atdesk.R;

/** AppButton's reload after a language change brings back the text that was set last. */
@RunWith(RobolectricTestRunner.class)
public class AppButtonTest {
    @Test
    public void reloadShowsTheLastSetText() {
        Context app = RuntimeEnvironment.getApplication();
        AppButton button = new AppButton(app);
        button.setTextById(R.string.start_scan);
        // The array setter replaces the earlier id setter, so the reload must show entry 1 of
        // phoneTypes and not start_scan.
        button.setTextByArrayAndIndex(android.R.array.phoneTypes, 1);
        button.reLoadLanguage();
        assertEquals(app.getResources().getStringArray(android.R.array.phoneTypes)[1], button.getText().toString());
        // Plain text set last must come back unchanged after a reload.
        button.setTextWithString("plain");
        button.reLoadLanguage();
        assertEquals("plain", button.getText().toString());
    }
}
