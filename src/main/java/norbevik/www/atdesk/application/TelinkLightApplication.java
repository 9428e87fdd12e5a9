package norbevik.www.atdesk.application;

import android.content.Intent;
import android.text.TextUtils;

import com.telink.TelinkApplication;
import com.telink.bluetooth.light.AdvanceStrategy;

import org.litepal.LitePal;

import norbevik.www.atdesk.model.bean.Mesh;
import norbevik.www.atdesk.model.bean.MySampleAdvanceStrategy;
import norbevik.www.atdesk.service.TelinkLightService;

/**
 * The app's Application: sets up LitePal, routes every mesh command through
 * MySampleAdvanceStrategy, and keeps the mesh (name and password) the mesh screens log into.
 * doInit starts TelinkLightService; doDestroy leaves the mesh and stops it.
 */
public class TelinkLightApplication extends TelinkApplication {

    private Mesh mesh;

    @Override
    public void onCreate() {
        super.onCreate();
        LitePal.initialize(this);
        AdvanceStrategy.setDefault(new MySampleAdvanceStrategy());
    }

    @Override
    public void doInit() {
        super.doInit();
        startService(new Intent(this, TelinkLightService.class));
    }

    @Override
    public void doDestroy() {
        super.doDestroy();
        if (TelinkLightService.Instance() != null) {
            TelinkLightService.Instance().idleMode(true);
        }
        stopService(new Intent(this, TelinkLightService.class));
    }

    public Mesh getMesh() {
        return mesh;
    }

    public void setMesh(Mesh mesh) {
        this.mesh = mesh;
    }

    /** True until a mesh with both a name and a password is set. */
    public boolean isEmptyMesh() {
        return mesh == null || TextUtils.isEmpty(mesh.name) || TextUtils.isEmpty(mesh.password);
    }
}
