/*
 * Lists splash loader types; its only constant, toutiao_oa, is on the toutiao platform and builds
 * a TTSplashLoadImpl from the space and property, ignoring mediaSize. Every constant reports
 * multi-floor support, a need for placement and source type 6. A constant can be switched off at
 * runtime with block.
 */
package com.eldedor.android.mediation.impl;

import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.impl.toutiao.TTSplashLoadImpl;

public enum SplashMaterialLoaderType implements IMaterialLoaderType {
    toutiao_oa("toutiao_oa", Platform.toutiao) {
        @Override
        public LoadImpl createLoadImpl(int space, String property, StripSize mediaSize) {
            return new TTSplashLoadImpl(space, property);
        }
    };

    private String mName;
    private boolean mBlocked = false; //是否被屏蔽
    private Platform mPlatform = null;

    SplashMaterialLoaderType(String name, Platform platform) {
        mName = name;
        mPlatform = platform;
    }

    @Override
    public String getName() {
        return mName;
    }

    /**
     * 检测能力是否存在
     */
    boolean isAvailable() {
        return true;
    }


    @Override
    public final boolean canWork() {
        // No method clears mBlocked, so once blocked a type stays unusable for the life of the
        // process.
        return !mBlocked && isAvailable();
    }

    @Override
    public boolean supportMultiFloor() {
        return true;
    }

    @Override
    public boolean needPlacement() {
        return true;
    }

    @Override
    public int getSourceType() {
        return 6;
    }


    /**
     * Enum constants are single shared instances, so blocking one affects every caller that uses
     * that constant.
     */
    public void block() {
        mBlocked = true;
    }

    @Override
    public Platform getPlatform() {
        return mPlatform;
    }
}
