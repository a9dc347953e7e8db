/*
 * A process-wide singleton that keeps a list of tracking-state listeners and calls each of them,
 * in registration order, when a caller reports that tracking started or stopped. The notify
 * methods only fan the event out and hold no tracking state of their own.
 */
package com.galvivio.sdk.safety.internal;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the registered listeners when tracking starts and stops.
 */
public final class TrackingStateObserver {

    private static final TrackingStateObserver instance = new TrackingStateObserver();

    /**
     * Copy-on-write list: notifying iterates a snapshot, so a listener may add or remove listeners
     * during a callback without a ConcurrentModificationException.
     */
    private final List<OnTrackingStateChangeListener> listeners = new CopyOnWriteArrayList<>();

    public interface OnTrackingStateChangeListener {

        void onTrackingStarted();

        void onTrackingStopped();
    }

    public static TrackingStateObserver getInstance() {
        return instance;
    }

    public void addListener(OnTrackingStateChangeListener listener) {
        // Null and already-registered listeners are skipped.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnTrackingStateChangeListener listener) {
        listeners.remove(listener);
    }

    public void notifyTrackingStarted() {
        for (OnTrackingStateChangeListener listener : listeners) {
            listener.onTrackingStarted();
        }
    }

    public void notifyTrackingStopped() {
        for (OnTrackingStateChangeListener listener : listeners) {
            listener.onTrackingStopped();
        }
    }
}
