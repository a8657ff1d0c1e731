package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.places.Place;

/**
 * Stand-in for the place picker, whose screen belongs to Google Play services. The result intent
 * carries the picked place as the extras "name", "address" and "latLng" (a LatLng).
 */
public class PlacePicker {
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

    public static Place getPlace(Context context, Intent intent) {
        return new Place(intent.getStringExtra("name"), intent.getStringExtra("address"),
                intent.getParcelableExtra("latLng"));
    }

    public static class IntentBuilder {
        public Intent build(Activity activity) {
            return new Intent("com.google.android.gms.location.places.ui.PICK_PLACE");
        }
    }
}
