// Stand-in for the mediation SDK's strip (banner) sizes.
package com.eldedor.android.mediation.api;

public enum StripSize {
    STRIP_320x50,
    STRIP_300x250
}
