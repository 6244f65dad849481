// Stand-in for the GDPR consent wrapper: consent counts as given, so the check answers "processed"
// at once and shows nothing.
package com.cootek.privacywrapper;

import android.app.Activity;
import android.content.Context;

public class GdprWrapper {
    public static final Companion Companion = new Companion();
    private static GdprWrapper instance;

    public interface OnDefaultGdprListener {
        void onClickLink();

        void onGdprProcessed();

        void onCancel();
    }

    public static class Companion {
        public synchronized GdprWrapper getInstance(Context context) {
            if (instance == null) {
                instance = new GdprWrapper();
            }
            return instance;
        }
    }

    public void tryShowingGdpr(Activity activity, Context context, OnDefaultGdprListener listener) {
        listener.onGdprProcessed();
    }

    public void onLaunchStart() {
    }

    public void onLaunchDestory() {
    }

    public void onEnterMainActivity() {
    }
}
