package com.ixrelia.www.nativeapp.config;

import android.os.Bundle;

/**
 * Event posted through EventBus. from says which action sent it (the subscribers switch on it) and
 * bundle carries that action's values, or is null when there are none. getInstance makes a new
 * event on each call.
 */
public class EventBusC {

    private int from;

    private Bundle bundle;

    public EventBusC(int from, Bundle bundle) {
        this.from = from;
        this.bundle = bundle;
    }

    public static EventBusC getInstance(int from, Bundle bundle) {
        return new EventBusC(from, bundle);
    }

    public int getFrom() {
        return from;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
