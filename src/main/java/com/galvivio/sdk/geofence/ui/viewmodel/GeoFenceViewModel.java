package com.galvivio.sdk.geofence.ui.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.galvivio.sdk.geofence.ui.GeoFence;

/**
 * Activity-scoped state of a GeoFenceView: the geofence being edited and the mode (true = polygon,
 * false = circle).
 */
public class GeoFenceViewModel extends ViewModel {

    public MutableLiveData<Boolean> polygonMode = new MutableLiveData<>();
    private GeoFence geoFence;

    /** true while a polygon is drawn or edited, false in circle mode. */
    public LiveData<Boolean> getDrawingState() {
        return polygonMode;
    }

    public GeoFence getGeoFence() {
        return geoFence;
    }

    public void setGeoFence(GeoFence geoFence) {
        this.geoFence = geoFence;
    }
}
