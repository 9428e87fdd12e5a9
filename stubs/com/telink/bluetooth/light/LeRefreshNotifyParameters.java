// Stand-in for the Telink mesh SDK's refresh-notify parameters: how many online-status reports a
// refresh round asks for and how many ms apart.
package com.telink.bluetooth.light;

public class LeRefreshNotifyParameters {
    int repeatCount;
    int interval;

    public void setRefreshRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setRefreshInterval(int interval) {
        this.interval = interval;
    }
}
