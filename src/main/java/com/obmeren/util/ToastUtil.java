/*
 * Shows toasts at once with the caller's Context, or, for string resources, posts a Runnable
 * through TaskRunner that uses the bbase.app() Context; the delayed variant waits toastDelayMillis
 * first.
 */
package com.obmeren.util;

import android.content.Context;
import android.widget.Toast;

import com.cootek.business.bbase;
import com.uluru.common.task.TaskRunner;

public class ToastUtil {


    public static void showShortToast(Context context, String info) {
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String info) {
        Toast.makeText(context, info, Toast.LENGTH_LONG).show();
    }

    public static void showToastWithGravity(Context context, String info, int gravity){
        Toast toast = Toast.makeText(context, info, Toast.LENGTH_SHORT);
        toast.setGravity(gravity,0,0);
        toast.show();
    }

    /**
     * Delay used by showStringResToastDelayed: 4000 ms, four seconds.
     */
    private static long toastDelayMillis = 4000L;

    public static void showStringResToast(final int id) {
        TaskRunner.post(new Runnable() {
            @Override
            public void run() {
                // The id is resolved only when the Runnable runs, so an unknown id throws
                // Resources.NotFoundException there, not in the caller.
                showShortToast(bbase.app(), bbase.app().getResources().getString(id));
            }
        });
    }

    public static void showStringResToastDelayed(final int id) {
        TaskRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                showShortToast(bbase.app(), bbase.app().getResources().getString(id));
            }
        }, toastDelayMillis);
    }
}
