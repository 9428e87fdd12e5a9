// Stand-in for zxing-library's CaptureActivity, the QR scanner: it needs a camera, a device, so it
// reads nothing and finishes at once with RESULT_CANCELED and no data. A real capture returns the
// extras "result_type" (1 decoded, with the text in "result_string"; 2 failed), which a run or test
// hands to the caller itself.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
