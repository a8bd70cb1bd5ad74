// Stands in for the platform's measure of events: counts every event registered and keeps those of
// the last 30 seconds, from which it gives the rate and the average, longest and shortest duration.
package com.rsa.ims.common.instrumentation;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;

public class EventMeasureQueue {
    private static final long WINDOW_MILLIS = 30000L;

    /** One event: how long it took and when it ended. */
    public static class Event {
        private final long duration;
        private final long endTime;

        public Event(long duration, long endTime) {
            this.duration = duration;
            this.endTime = endTime;
        }

        public int getDuration() {
            return (int) duration;
        }
    }

    /** Is handed each event of the window in turn. */
    public abstract static class IterationCallback {
        public abstract void process(Event e);
    }

    private final Deque<Event> window = new ArrayDeque<Event>();
    private int total;

    public void registerEvent() {
        registerEvent(0L);
    }

    public void registerEvent(long duration) {
        registerEvent(new Event(duration, System.currentTimeMillis()));
    }

    public synchronized void registerEvent(Event e) {
        total++;
        window.addLast(e);
        expire(System.currentTimeMillis());
    }

    public synchronized int getNumberOfEvents() {
        return total;
    }

    /** Hands each event of the last 30 seconds to the callback; answers how many there were. */
    public synchronized int iterateOver30Seconds(IterationCallback callback) {
        expire(System.currentTimeMillis());
        for (Event e : window) {
            callback.process(e);
        }
        return window.size();
    }

    public synchronized float getEventsPerSecond() {
        expire(System.currentTimeMillis());
        return window.size() / (WINDOW_MILLIS / 1000f);
    }

    public synchronized int getAverageDuration() {
        expire(System.currentTimeMillis());
        long sum = 0;
        for (Event e : window) {
            sum += e.duration;
        }
        return window.isEmpty() ? 0 : (int) (sum / window.size());
    }

    public synchronized int getMaximumDuration() {
        expire(System.currentTimeMillis());
        int max = 0;
        for (Event e : window) {
            max = Math.max(max, e.getDuration());
        }
        return max;
    }

    public synchronized int getMinimumDuration() {
        expire(System.currentTimeMillis());
        int min = window.isEmpty() ? 0 : Integer.MAX_VALUE;
        for (Event e : window) {
            min = Math.min(min, e.getDuration());
        }
        return min;
    }

    private void expire(long now) {
        for (Iterator<Event> it = window.iterator(); it.hasNext();) {
            if (now - it.next().endTime > WINDOW_MILLIS) {
                it.remove();
            } else {
                break;
            }
        }
    }
}
