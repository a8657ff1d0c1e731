/*
 * Mutable record of one place: a text address, its map coordinates and a Calendar time, all set by
 * the constructor and changed field by field through the setters; AddressClickEvent carries it as
 * its payload.
 */
package com.live.streetview.GPS.tracker.app.data;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.Calendar;

public class LocationAddress implements Serializable {
    LatLng mLatLng;
    String address;
    /**
     * Holds the reference passed in; the getters and setters hand the same object back and forth
     * without copying, so later changes to the Calendar show through here.
     */
    Calendar mCalendar;

    public LocationAddress(String address, LatLng latLng, Calendar dateTime) {
        this.address = address;
        this.mCalendar = dateTime;
        this.mLatLng = latLng;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Calendar getCalendar() {
        return mCalendar;
    }

    public void setCalendar(Calendar mCalendar) {
        this.mCalendar = mCalendar;
    }

    public LatLng getLatLng() {
        return mLatLng;
    }

    public void setLatLng(LatLng mLatLng) {
        this.mLatLng = mLatLng;
    }

}
