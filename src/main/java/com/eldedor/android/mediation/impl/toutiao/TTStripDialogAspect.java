/*
 * Holds one aspect instance, created when the class initializes. aspectOf returns that instance,
 * or throws NoAspectBoundException carrying any error caught during initialization. removeThrow
 * only prints a fixed line to standard output.
 */
package com.eldedor.android.mediation.impl.toutiao;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.JoinPoint;

public class TTStripDialogAspect {
    public static TTStripDialogAspect ajc$perSingletonInstance = null;
    private static Throwable ajc$initFailureCause;

    static {
        try {
            ajc$postClinit();
        } catch (Throwable cause) {
            // The failure is kept rather than rethrown, so class loading succeeds and aspectOf can
            // report the cause later.
            ajc$initFailureCause = cause;
        }
    }

    public TTStripDialogAspect() {
        super();
    }

    private static void ajc$postClinit() {
        ajc$perSingletonInstance = new TTStripDialogAspect();
    }

    public static TTStripDialogAspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.eldedor.android.mediation.impl.toutiao.TTStripDialogAspect",
                    ajc$initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    /**
     * Lets callers check for the instance without triggering the exception in aspectOf.
     */
    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    public void removeThrow(JoinPoint joinPoint) {
        // The join point is not inspected; every call prints the same line.
        System.out.println("Intercept strip context");
    }
}
