/*
 * Carries one elapsed-time value; LocationService posts it each second, in milliseconds, with
 * paused time left out.
 */
package com.live.streetview.GPS.tracker.app.event;

public class TimeChangeEvent {
    private long totalTime;

    public TimeChangeEvent(long totalTime) {
        this.totalTime = totalTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

}
