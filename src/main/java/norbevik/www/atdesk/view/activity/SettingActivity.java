/*
 * Opened from RootActivity's floating button: edits the mesh name and password RootActivity logs
 * into and saves them through TelinkLightApplication.setMesh. Saving also drops the current mesh
 * login, so RootActivity logs into the saved mesh when it comes back. The language is applied by
 * BaseActivity, and EventBus language changes rewrite the texts.
 */
package norbevik.www.atdesk.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import norbevik.www.atdesk.Event.ChangeLanguageEvent;
import norbevik.www.atdesk.R;
import norbevik.www.atdesk.application.TelinkLightApplication;
import norbevik.www.atdesk.model.bean.Mesh;
import norbevik.www.atdesk.service.TelinkLightService;
import norbevik.www.atdesk.util.ViewUtil;

/**
 * Each save replaces the application's mesh with a new object; nothing here writes it to storage.
 */
public class SettingActivity extends BaseActivity {

    private EditText etMeshName;
    private EditText etMeshPassword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Registered here and unregistered only in onDestroy, so language events reach the screen
        // for its whole life, even while it is in the background.
        EventBus.getDefault().register(this);
        etMeshName = findViewById(R.id.et_mesh_name);
        etMeshPassword = findViewById(R.id.et_mesh_password);

        // Kept final so the save listener can reach it.
        final TelinkLightApplication application = (TelinkLightApplication) getApplication();
        // The fields are prefilled only for a complete mesh; if the name or the password is
        // missing, both stay empty.
        if (!application.isEmptyMesh()) {
            etMeshName.setText(application.getMesh().name);
            etMeshPassword.setText(application.getMesh().password);
        }
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a value made only of spaces counts as empty and is rejected below.
                String name = etMeshName.getText().toString().trim();
                String password = etMeshPassword.getText().toString().trim();
                if (name.isEmpty() || password.isEmpty()) {
                    Toast.makeText(SettingActivity.this, R.string.setting_mesh_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the name and password are set; the new Mesh keeps null factory name and
                // password.
                Mesh mesh = new Mesh();
                mesh.name = name;
                mesh.password = password;
                application.setMesh(mesh);
                // The service exists only between its onCreate and onDestroy. idleMode(true)
                // leaves the current mesh so the next login uses the saved one.
                if (TelinkLightService.Instance() != null) {
                    TelinkLightService.Instance().idleMode(true);
                }
                Toast.makeText(SettingActivity.this, R.string.setting_mesh_saved, Toast.LENGTH_SHORT).show();
                // Closing returns to the screen that opened this one.
                finish();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ChangeLanguageEvent event) {
        Log.d("test", "SettingActivity got message:" + event);
        // Relabels every language-aware view under the content root.
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
