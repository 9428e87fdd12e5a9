/*
 * Shows one error message in a window that fills the screen width and wraps its content height.
 * The launching intent's "error" extra picks a string from errorCode, and the close icon finishes
 * the activity. The saved language choice is applied before any resource is read. The activity
 * stays registered with EventBus from onCreate to onDestroy, so a language change rewrites the
 * visible texts.
 */
package norbevik.www.atdesk.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import norbevik.www.atdesk.Event.ChangeLanguageEvent;
import norbevik.www.atdesk.R;
import norbevik.www.atdesk.app.MainApp;
import norbevik.www.atdesk.ui.AppTextView;
import norbevik.www.atdesk.util.LanguageUtil;
import norbevik.www.atdesk.util.SPUtil;
import norbevik.www.atdesk.util.ViewUtil;

public class ErrorInstructionActivity extends Activity {

    @BindView(R.id.im_close)
    ImageView imClose;
    @BindView(R.id.tv_error)
    AppTextView tvError;
    private int error;
    /**
     * Error number n, from 1 to 10, maps to entry n - 1.
     */
    int[] errorCode = new int[]{
            R.string.error1,
            R.string.error2,
            R.string.error3,
            R.string.error4,
            R.string.error5,
            R.string.error6,
            R.string.error7,
            R.string.error8,
            R.string.error9,
            R.string.error10
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // "nothing" marks that no language was saved; any other value is handed to LanguageUtil to
        // build the localized context, which getString in onCreate then uses.
        String value = (String) SPUtil.get(newBase, MainApp.CURRENT_LANGUAGE, "nothing");
        if (value.equalsIgnoreCase("nothing")) {
            super.attachBaseContext(newBase);
        } else {
            super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, value));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_error_info);
        ButterKnife.bind(this);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        EventBus.getDefault().register(this);

        // 255 is the default when the extra is absent and leaves the layout's own text unchanged.
        // For example, error 3 reads errorCode[2], which is R.string.error3; any value from 11
        // upward is likewise skipped.
        error = getIntent().getIntExtra("error", 255);
        if (error != 255) {
            if (error < 11) {
                tvError.setText(getString(errorCode[error - 1]));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ChangeLanguageEvent event) {
        Log.d("test", "MainActivity got message:" + event);
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the bus would keep a reference to
        // the destroyed activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.im_close)
    public void onViewClicked() {
        finish();
    }
}
