// Stand-in for the mediation SDK's debug log: writes to logcat.
package com.eldedor.android.mediation.utility;

import android.util.Log;

public class DebugLog {

    public static void d(String message) {
        Log.d("Mediation", message);
    }
}
