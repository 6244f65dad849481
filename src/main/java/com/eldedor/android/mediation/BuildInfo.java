/*
 * Compile-time constants for this build: a release build with debugging off, version code 559 and
 * the mediation package name.
 */
package com.eldedor.android.mediation;

public final class BuildInfo {

    public static final boolean DEBUG = false;
    public static final String VERSION_NAME = "5.5.9-toutiao-190417180405";
    public static final int VERSION_CODE = 559;
    public static final String PACKAGE_NAME = "com.eldedor.android.mediation";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";

}
