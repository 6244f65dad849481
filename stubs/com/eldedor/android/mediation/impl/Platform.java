// Stand-in for the mediation SDK's ad platforms (the one the app names).
package com.eldedor.android.mediation.impl;

public enum Platform {
    toutiao
}
