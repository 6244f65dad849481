// Stand-in for the mediation SDK's loader type: names an ad source and creates its LoadImpl.
package com.eldedor.android.mediation.api;

import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.Platform;

public interface IMaterialLoaderType {

    String getName();

    boolean canWork();

    boolean supportMultiFloor();

    boolean needPlacement();

    int getSourceType();

    Platform getPlatform();

    LoadImpl createLoadImpl(int space, String property, StripSize mediaSize);
}
