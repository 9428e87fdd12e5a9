/*
 * Receives call states as a PhoneStateListener and forwards only the ringing state to one settable
 * listener. Every state, ringing included, still reaches the base class.
 */
package norbevik.www.atdesk.util;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Tells its CallListener when the phone starts ringing.
 */
public class MyPhoneCallListener extends PhoneStateListener {
    private CallListener callListener;

    public void setCallListener(CallListener callListener) {
        this.callListener = callListener;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        // Ringing is ignored until a listener is set.
        if (state == TelephonyManager.CALL_STATE_RINGING && callListener != null) {
            callListener.onCallRinging();
        }
        super.onCallStateChanged(state, phoneNumber);
    }

    public interface CallListener {
        void onCallRinging();
    }
}
