// Stand-in for the mediation SDK's splash material listener: the host's ISplashListener.
package com.eldedor.android.mediation.impl;

import com.eldedor.android.mediation.api.ISplashListener;

public interface ISplashMaterialImplListener extends ISplashListener {
}
