// Stand-in for the old Places API's PlacePicker (com.google.android.gms:play-services-places <= 16), which no registry
// here serves and which needs Google's servers. The intent opens the stand-in PlacePickerActivity, which searches the
// stub server's place data and returns the chosen place in its result.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public class PlacePicker {
    /** The place in a picker result, or null when the result holds none. */
    public static Place getPlace(Context context, Intent data) {
        if (!data.hasExtra(PlacePickerActivity.LAT)) {
            return null;
        }
        LatLng latLng = new LatLng(data.getDoubleExtra(PlacePickerActivity.LAT, 0), data.getDoubleExtra(PlacePickerActivity.LNG, 0));
        return new Place(data.getStringExtra(PlacePickerActivity.NAME), data.getStringExtra(PlacePickerActivity.ADDRESS), latLng);
    }

    public static class IntentBuilder {
        // The callers catch both exceptions (Play services missing); the stand-in needs no Play services.
        public Intent build(Activity activity) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(activity, PlacePickerActivity.class);
        }
    }
}
