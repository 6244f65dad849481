/*
 * Decides whether an activity is allowed by delegating to a Condition, which the constructor
 * always sets to a RateGuide.
 */
package com.obmeren.e;

import android.app.Activity;

public class ActivityGate {

    private Condition condition;

    public ActivityGate() {
        condition = new RateGuide();
    }

    public boolean shouldAllow(Activity activity) {
        return condition.test(activity);
    }

    public interface Condition {
        boolean test(Activity activity);
    }

}
