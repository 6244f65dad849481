// Stand-in for the mediation SDK's strip loader types (the toutiao ones the app holds).
package com.eldedor.android.mediation.impl;

import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.impl.toutiao.TTStripLoadImpl;

public enum StripMaterialLoaderType implements IMaterialLoaderType {
    toutiao_banner("toutiao_banner", Platform.toutiao) {
        @Override
        public LoadImpl createLoadImpl(int space, String property, StripSize mediaSize) {
            return new TTStripLoadImpl(space, property, mediaSize);
        }
    };

    private String mName;
    private Platform mPlatform;

    StripMaterialLoaderType(String name, Platform platform) {
        mName = name;
        mPlatform = platform;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public boolean canWork() {
        return true;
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
        return 3;
    }

    @Override
    public Platform getPlatform() {
        return mPlatform;
    }
}
