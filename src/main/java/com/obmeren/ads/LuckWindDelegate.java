/*
 * Makes a click view open the lucky windmill feature and spins a target view with an endless
 * rotation. The constructor sets up both the click handler and the animation when canAnimate
 * allows it, which as written is always. startSpin and stopSpin do nothing while animTarget is
 * null. The listener holds the delegate weakly and forwards the ads-shown callback to onAdShown.
 */
package com.obmeren.ads;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.cootek.business.bbase;
import com.cootek.tark.windmill.LuckyWindmill;

import java.lang.ref.WeakReference;

public class LuckWindDelegate {

    private View clickView;
    private View animTarget;
    private RotateAnimation rotateAnim;

    public LuckWindDelegate(View clickView, View animTarget) {

        if (canAnimate(clickView)) {
            this.clickView = clickView;
            this.animTarget = animTarget;
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bbase.luckwind().showLuckWind(new LuckWindListener());
                }
            });

            // One counter-clockwise turn, 0 to -360 degrees, about the view's own center; linear
            // interpolation keeps the speed constant, each turn takes 2500 ms and it repeats until
            // stopSpin clears it.
            rotateAnim = new RotateAnimation(0, -360,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnim.setInterpolator(new LinearInterpolator());
            rotateAnim.setDuration(2500);
            rotateAnim.setRepeatCount(Animation.INFINITE);
        }
    }

    public void startSpin() {
        // animTarget is null when the constructor skipped setup or was given null; the call is
        // then a no-op.
        if (animTarget != null) {
            animTarget.startAnimation(rotateAnim);
        }
    }

    public void stopSpin() {
        if (animTarget != null) {
            animTarget.clearAnimation();
        }
    }

    private boolean canAnimate(View clickView){
        return true;
    }

    private void onAdShown() {

    }

    class LuckWindListener implements LuckyWindmill.Listener {

        /**
         * Weak so a listener kept by the windmill does not keep the delegate and its views alive.
         */
        private WeakReference<LuckWindDelegate> delegateRef;

        private LuckWindListener() {
            delegateRef = new WeakReference<LuckWindDelegate>(LuckWindDelegate.this);
        }

        @Override
        public void onShow() {

        }

        @Override
        public void onAdsShow() {
            // Null once the delegate has been garbage collected; the callback is then dropped.
            LuckWindDelegate delegate = delegateRef.get();
            if (delegate != null) {
                delegate.onAdShown();
            }
        }

        @Override
        public void onAdsClose() {

        }

        @Override
        public void onTryAgain() {

        }

        @Override
        public void onExit() {

        }

        @Override
        public void onAdsClick() {

        }
    }

}
