// Stands in for the platform's timer service: calls each listener at the first time set and then
// at every interval, on a daemon thread of java.util.Timer.
package com.rsa.ims.common.timer;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class TimerService {
    private Timer timer;

    public synchronized void start() {
        if (timer == null) {
            timer = new Timer("TimerService", true);
        }
    }

    public synchronized void stop() throws TimerServiceException {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public synchronized TimerInfo addTimer(final TimerEventListener listener, Object userData, Date first,
            long interval) throws TimerServiceException {
        if (timer == null) {
            throw new TimerServiceException("The timer service is not started");
        }
        final TimerInfo info = new TimerInfo(userData);
        info.task = new TimerTask() {
            public void run() {
                listener.onTimer(info);
            }
        };
        if (interval > 0) {
            timer.schedule(info.task, first, interval);
        } else {
            timer.schedule(info.task, first);
        }
        return info;
    }

    public synchronized void removeTimer(TimerInfo info) throws TimerServiceException {
        if (info != null && info.task != null) {
            info.task.cancel();
        }
    }
}
