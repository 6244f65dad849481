/*
 * Callbacks for a splash ending by a skip press or by time running out.
 */
package com.eldedor.android.mediation.api;

public interface ISplashListener {

    void onSkipClick();

    void onTimeOver();
}
