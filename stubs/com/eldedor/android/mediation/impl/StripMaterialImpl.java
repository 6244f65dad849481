// Stand-in for the mediation SDK's strip (banner) material base.
package com.eldedor.android.mediation.impl;

import android.view.ViewGroup;

public abstract class StripMaterialImpl extends MaterialImpl {

    public abstract void addStrip(ViewGroup container);
}
