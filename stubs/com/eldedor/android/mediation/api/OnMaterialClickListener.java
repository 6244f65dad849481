// Stand-in for the mediation SDK's material click listener.
package com.eldedor.android.mediation.api;

public interface OnMaterialClickListener {

    void onMaterialClick();
}
