// Stand-in for the mediation SDK's loader base: a subclass requests from its ad SDK and reports the
// materials or a failure, which reach the host's LoadCallback; error codes are recorded.
package com.eldedor.android.mediation.impl;

import android.content.Context;

import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.sdk.MediationManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public abstract class LoadImpl {

    public interface LoadCallback {
        void onLoaded(List<MaterialImpl> materials);

        void onFailed(int errorCode, String reason);
    }

    protected int mMediationSpace;
    protected String mPlacement;
    private LoadCallback mCallback;

    public LoadImpl(int mediationSpace, String placement) {
        mMediationSpace = mediationSpace;
        mPlacement = placement;
    }

    public void loadMaterial(Context context, int count, LoadCallback callback) {
        mCallback = callback;
        requestMediation(context, count);
    }

    public abstract void requestMediation(Context context, int count);

    public abstract IMaterialLoaderType getLoaderType();

    public abstract int getSSPId();

    public abstract void onTimeOut();

    public abstract long getMaxTimeOutTime();

    public abstract boolean supportTimeOut();

    protected void onLoadSucceed(MaterialImpl material) {
        onLoadSucceed(Collections.singletonList(material));
    }

    protected void onLoadSucceed(List<MaterialImpl> materials) {
        if (mCallback != null) {
            mCallback.onLoaded(materials);
        }
    }

    protected void onLoadFailed(int errorCode) {
        if (mCallback != null) {
            mCallback.onFailed(errorCode, null);
        }
    }

    protected void onLoadFailed(String reason) {
        if (mCallback != null) {
            mCallback.onFailed(0, reason);
        }
    }

    protected void recordErrorCode(String key, int code) {
        HashMap<String, Object> values = new HashMap<String, Object>();
        values.put("code", code);
        values.put("space", mMediationSpace);
        MediationManager.sDataCollect.recordData(key, values);
    }
}
