/*
 * The launcher. On the first start it saves SP_IS_FIRST_LOGIN and shows the intro (BannerActivity,
 * whose last page comes back here); a desk user who logged in before (SP_IS_LOGIN "1") goes
 * straight to the BLE list; everyone else gets the login screen.
 */
package norbevik.www.atdesk.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import norbevik.www.atdesk.R;
import norbevik.www.atdesk.app.MainApp;
import norbevik.www.atdesk.util.SPUtil;

public class MainActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ((Boolean) SPUtil.get(this, MainApp.SP_IS_FIRST_LOGIN, true)) {
            SPUtil.put(this, MainApp.SP_IS_FIRST_LOGIN, false);
            startActivity(new Intent(this, BannerActivity.class));
            finish();
        } else if ("1".equals(SPUtil.get(this, MainApp.SP_IS_LOGIN, "0"))) {
            startActivity(new Intent(this, BleActivity.class));
            finish();
        } else {
            setContentView(R.layout.activity_main);
            if (savedInstanceState == null) {
                getFragmentManager().beginTransaction().add(R.id.fragment_container, new LoginFragment()).commit();
            }
        }
    }
}
