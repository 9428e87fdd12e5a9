package norbevik.www.atdesk.service;

import com.telink.bluetooth.light.LightService;

/**
 * The app's mesh service. Instance() is the created service, null before onCreate and after
 * onDestroy.
 */
public class TelinkLightService extends LightService {

    private static TelinkLightService mThis;

    public static TelinkLightService Instance() {
        return mThis;
    }

    @Override
    public void onCreate() {
        mThis = this;
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mThis = null;
    }
}
