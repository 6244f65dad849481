/*
 * Base for splash materials. Subclasses place the splash in a container through addSplash, and
 * skip and time-over events are passed on to an optional listener set through
 * setSplashMaterialListener.
 */
package com.eldedor.android.mediation.impl;

import android.view.ViewGroup;

/**
 * Splash 类型的 Material 的代理
 */
public abstract class SplashMaterialImpl extends MaterialImpl {
    private ISplashMaterialImplListener mSplashMaterialImplListener;

    public ISplashMaterialImplListener getSplashMaterialListener() {
        return mSplashMaterialImplListener;
    }
    public void setSplashMaterialListener(ISplashMaterialImplListener splashMaterialImplListener) {
        mSplashMaterialImplListener = splashMaterialImplListener;
    }

    /**
     * With no listener set, the event is dropped, so events that come before
     * setSplashMaterialListener is called are lost; onTimeOver below works the same way.
     */
    public void onSkipClick(){
        if(mSplashMaterialImplListener != null){
            mSplashMaterialImplListener.onSkipClick();
        }
    };

    public void onTimeOver(){
        if(mSplashMaterialImplListener != null){
            mSplashMaterialImplListener.onTimeOver();
        }
    };

    public abstract void addSplash(ViewGroup adContainer);
}
