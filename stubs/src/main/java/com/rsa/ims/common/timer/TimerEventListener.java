// Stands in for the platform's receiver of timer events.
package com.rsa.ims.common.timer;

public interface TimerEventListener {
    void onTimer(TimerInfo info);
}
