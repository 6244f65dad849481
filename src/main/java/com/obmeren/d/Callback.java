/*
 * Declares a single no-argument completion notification, delivered through onComplete.
 */
package com.obmeren.d;

public interface Callback {
    void onComplete();
}
