/*
 * About screen opened from the user drawer's about entry: shows the app's name and version. The
 * language is applied by BaseActivity, and the screen stays registered with EventBus from onCreate
 * to onDestroy so a language change rewrites its texts.
 */
package norbevik.www.atdesk.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import norbevik.www.atdesk.Event.ChangeLanguageEvent;
import norbevik.www.atdesk.R;
import norbevik.www.atdesk.util.ViewUtil;

public class AboutInformationActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_information);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ChangeLanguageEvent event) {
        Log.d("test", "AboutInformationActivity got message:" + event);
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
