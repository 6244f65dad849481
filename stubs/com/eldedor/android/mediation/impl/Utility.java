// Stand-in for the mediation SDK's utility: the host's and the SDK's version codes, and clearing a
// field's final flag.
package com.eldedor.android.mediation.impl;

import android.content.Context;
import android.content.pm.PackageManager;

import com.eldedor.android.mediation.BuildInfo;
import com.eldedor.android.mediation.sdk.MediationManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class Utility {

    public int getVersionCode() {
        Context context = MediationManager.sHostContext;
        if (context == null) {
            return 0;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public int getHadesVersionCode() {
        return BuildInfo.VERSION_CODE;
    }

    // ART keeps a field's modifiers in "accessFlags"; on a JVM the flag cannot be reached, and
    // setAccessible(true) already lets a final instance field be set.
    public static void remveFinalFlag(Field field) throws IllegalAccessException {
        try {
            Field flags = Field.class.getDeclaredField("accessFlags");
            flags.setAccessible(true);
            flags.setInt(field, field.getModifiers() & ~Modifier.FINAL);
        } catch (NoSuchFieldException e) {
            field.setAccessible(true);
        }
    }
}
