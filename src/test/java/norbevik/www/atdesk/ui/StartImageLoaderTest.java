/*
 * Checks that GlideImageLoader.displayImage fills an ImageView from an image file written to the
 * app's files directory. Glide's result reaches the view through the main looper, so the test
 * polls that looper until a drawable appears or about ten seconds pass.
 */
package norbevik.www.atdesk.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** GlideImageLoader (issue 9 job 9): a picture from a local file reaches the ImageView through Glide. */
@RunWith(RobolectricTestRunner.class)
public class StartImageLoaderTest {
    private static final String PNG_1X1 =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    @Test
    public void displayImageLoadsALocalFile() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "banner.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The embedded text is Base64-decoded to raw bytes, so the file holds an encoded image
            // for Glide to decode and not the text itself.
            out.write(Base64.decode(PNG_1X1, Base64.DEFAULT));
        }
        ImageView view = new ImageView(app);
        view.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
        new GlideImageLoader().displayImage(app, file.getPath(), view);
        // Glide decodes on its own executors and posts the result to the main looper.
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            // There are up to 200 rounds of a 50 ms sleep. The loop ends early once the view holds
            // a drawable.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(view.getDrawable());
    }
}
