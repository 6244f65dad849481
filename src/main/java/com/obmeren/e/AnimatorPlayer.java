/*
 * Inflates an animator resource and starts a separate copy on each given view, returning itself so
 * calls can be chained.
 */
package com.obmeren.e;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;

public class AnimatorPlayer {

    private Context context;

    public AnimatorPlayer(Context context) {
        this.context = context;
    }

    public AnimatorPlayer playAnimations(int resId, View... views) {
        // Each view gets its own freshly inflated animator because setTarget binds an animator to
        // one target; an empty views array starts nothing.
        for (int i = 0; i < views.length; i++) {
            createAnimator(resId, views[i], null).start();
        }
        return this;
    }

    private Animator createAnimator(int resId, View target, Animator.AnimatorListener listener) {
        Animator animator = AnimatorInflater.loadAnimator(context, resId);
        animator.setTarget(target);
        // An empty adapter stands in when no listener is given, so addListener always receives a
        // non-null listener.
        animator.addListener(listener == null ? new AnimatorListenerAdapter() {
        } : listener);
        return animator;
    }
}
