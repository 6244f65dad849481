// Stand-in for the mediation SDK's embedded loader types (the toutiao ones the app holds).
package com.eldedor.android.mediation.impl;

import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.impl.toutiao.TTFeedLoadImpl;
import com.eldedor.android.mediation.impl.toutiao.TTIncentiveLoadImpl;

public enum EmbeddedMaterialLoaderType implements IMaterialLoaderType {
    toutiao("toutiao", Platform.toutiao) {
        @Override
        public LoadImpl createLoadImpl(int space, String property, StripSize mediaSize) {
            return new TTFeedLoadImpl(space, property);
        }
    },
    toutiao_incentive("toutiao_incentive", Platform.toutiao) {
        @Override
        public LoadImpl createLoadImpl(int space, String property, StripSize mediaSize) {
            return new TTIncentiveLoadImpl(space, property);
        }
    };

    private String mName;
    private Platform mPlatform;

    EmbeddedMaterialLoaderType(String name, Platform platform) {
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
        return 1;
    }

    @Override
    public Platform getPlatform() {
        return mPlatform;
    }
}
