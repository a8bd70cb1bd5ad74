// Stands in for the platform's handle of a scheduled timer, carrying the data it was set with.
package com.rsa.ims.common.timer;

import java.util.TimerTask;

public class TimerInfo {
    private final Object userData;
    TimerTask task;

    TimerInfo(Object userData) {
        this.userData = userData;
    }

    public Object getUserData() {
        return userData;
    }
}
