// Stand-in for the lucky windmill (a reward game): shows nothing.
package com.cootek.tark.windmill;

public class LuckyWindmill {
    public interface Listener {
        void onShow();

        void onAdsShow();

        void onAdsClose();

        void onTryAgain();

        void onExit();

        void onAdsClick();
    }

    public void showLuckWind(Listener listener) {
    }
}
