// Stand-in for the mediation SDK's popup loader types (the toutiao ones the app holds).
package com.eldedor.android.mediation.impl;

import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.impl.toutiao.TTPopupLoadImpl;
import com.eldedor.android.mediation.impl.toutiao.TTVideoPopupLoadImpl;

public enum PopupMaterialLoaderType implements IMaterialLoaderType {
    toutiao("toutiao", Platform.toutiao) {
        @Override
        public LoadImpl createLoadImpl(int space, String property, StripSize mediaSize) {
            return new TTPopupLoadImpl(space, property);
        }
    },
    toutiao_video("toutiao_video", Platform.toutiao) {
        @Override
        public LoadImpl createLoadImpl(int space, String property, StripSize mediaSize) {
            return new TTVideoPopupLoadImpl(space, property);
        }
    };

    private String mName;
    private Platform mPlatform;

    PopupMaterialLoaderType(String name, Platform platform) {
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
        return 2;
    }

    @Override
    public Platform getPlatform() {
        return mPlatform;
    }
}
