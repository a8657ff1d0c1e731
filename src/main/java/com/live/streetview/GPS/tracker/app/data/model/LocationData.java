/*
 * Snapshot of a tracking session: the recorded fixes, a distance and three timestamps, readable
 * only through getters. Only the full constructor sets values; the no-argument one leaves the list
 * null and every number zero, so callers of getLocationList must allow for null.
 */
package com.live.streetview.GPS.tracker.app.data.model;

import android.location.Location;

import java.util.ArrayList;

public class LocationData {
    private ArrayList<Location> locationList;
    private double distance;
    private long updatedTime;
    private long startTime;
    private long stopTime;

    public LocationData() {
    }

    public LocationData(ArrayList<Location> locationList, double distance, long updatedTime, long startTime, long stopTime) {
        // Stores the caller's list itself, so fixes added to that list later also appear here.
        this.locationList = locationList;
        this.distance = distance;
        this.updatedTime = updatedTime;
        this.startTime = startTime;
        this.stopTime = stopTime;
    }

    public ArrayList<Location> getLocationList() {
        return locationList;
    }

    public double getDistance() {
        return distance;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getStopTime() {
        return stopTime;
    }
}
