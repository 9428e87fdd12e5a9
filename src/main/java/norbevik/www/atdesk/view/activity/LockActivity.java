/*
 * Shows a full-screen lock screen that can only be left by completing the swipe on swipeNoState,
 * which finishes the activity; back presses are ignored. It applies the saved language in
 * attachBaseContext and listens on EventBus for language changes between onCreate and onDestroy.
 */
package norbevik.www.atdesk.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ebanx.swipebtn.OnActiveListener;
import com.ebanx.swipebtn.SwipeButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import norbevik.www.atdesk.Event.ChangeLanguageEvent;
import norbevik.www.atdesk.R;
import norbevik.www.atdesk.app.MainApp;
import norbevik.www.atdesk.util.LanguageUtil;
import norbevik.www.atdesk.util.SPUtil;
import norbevik.www.atdesk.util.ViewUtil;

public class LockActivity extends Activity {

    @BindView(R.id.swipeNoState) SwipeButton swipeNoState;

    @Override protected void attachBaseContext(Context newBase) {
        String currentLanguage = (String) SPUtil.get(newBase,MainApp.CURRENT_LANGUAGE,"nothing");
        // The "nothing" default means no language was saved, so the context is used as is;
        // otherwise LanguageUtil wraps it.
        if (currentLanguage.equalsIgnoreCase("nothing")){
            super.attachBaseContext(newBase);
        }else {
            super.attachBaseContext(LanguageUtil.attachBaseContext(newBase,currentLanguage));
        }
    }

    /**
     * Left empty so the back key cannot dismiss the lock screen.
     */
    @Override public void onBackPressed() {
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_layout);
        ButterKnife.bind(this);
        // The window is stretched to fill both width and height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        EventBus.getDefault().register(this);

        // Completing the swipe is the only exit path coded here.
        swipeNoState.setOnActiveListener(new OnActiveListener() {
            @Override public void onActive() {
                finish();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(final ChangeLanguageEvent event) {
        Log.d("test", "MainActivity got message:"+event);
        //重新刷新布局
        View view = findViewById(android.R.id.content);
        // Refreshes views under the content root through ViewUtil when the language changes.
        ViewUtil.updateViewLanguage(view);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
