/*
 * Carries the ListItems entry for a menu click; only the constructor assigns it, since there is no
 * setter.
 */
package com.live.streetview.GPS.tracker.app.event;

import com.live.streetview.GPS.tracker.app.data.model.ListItems;

public class MenuClickEvent {
    ListItems item;

    public MenuClickEvent(ListItems item) {
        this.item = item;
    }

    public ListItems getItem() {
        return item;
    }
}
