// Stand-in for the mediation SDK's initializer: keeps the host context and the mediation manager.
package com.eldedor.android.mediation.impl;

import android.content.Context;

import com.eldedor.android.mediation.sdk.MediationManager;

public class MediationInitializer {

    public static MediationInitializer sMediation;

    private final MediationManager mMediationManager;

    private MediationInitializer(MediationManager manager) {
        mMediationManager = manager;
    }

    public static void initialize(Context context, MediationManager manager) {
        MediationManager.sHostContext = context.getApplicationContext();
        sMediation = new MediationInitializer(manager);
    }

    public MediationManager getMediationManager() {
        return mMediationManager;
    }
}
