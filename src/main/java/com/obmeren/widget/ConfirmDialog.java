/*
 * Wraps a single AlertDialog.Builder: each setter writes into it, and show() builds the dialog
 * from whatever was set, so all setters must run before show.
 */
package com.obmeren.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A title, a message and up to two buttons. The setters return this for chaining; show() builds
 * and shows the dialog.
 */
public class ConfirmDialog {
    /**
     * Shared click listener for a button that should only close the dialog.
     */
    public static final DialogInterface.OnClickListener DISMISS_LISTENER = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    private final AlertDialog.Builder builder;

    public ConfirmDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public ConfirmDialog setTitleAndMessage(int titleRes, int messageRes) {
        builder.setTitle(titleRes).setMessage(messageRes);
        return this;
    }

    public ConfirmDialog setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textRes, listener);
        return this;
    }

    public ConfirmDialog setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textRes, listener);
        return this;
    }

    public ConfirmDialog setOnCancelListener(DialogInterface.OnCancelListener listener) {
        builder.setOnCancelListener(listener);
        return this;
    }

    /**
     * Each call builds and shows a new dialog from the same builder, and returns it so the caller
     * can dismiss it later.
     */
    public AlertDialog show() {
        return builder.show();
    }
}
