// Stand-in for the mediation SDK's popup material base.
package com.eldedor.android.mediation.impl;

public abstract class PopupMaterialImpl extends MaterialImpl {

    public abstract void showAsPopup();
}
