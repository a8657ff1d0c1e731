/*
 * Wraps the LocationAddress of a clicked entry so it travels as one event object; the address can
 * be replaced after creation.
 */
package com.live.streetview.GPS.tracker.app.event;

import com.live.streetview.GPS.tracker.app.data.LocationAddress;

public class AddressClickEvent {
    private LocationAddress address;

    public AddressClickEvent(LocationAddress address) {
        this.address = address;
    }

    public LocationAddress getAddress() {
        return address;
    }

    public void setAddress(LocationAddress address) {
        this.address = address;
    }
}
