/*
 * Shows a dialog listing saved file paths, with a single OK button.
 */
package com.obmeren.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.qrcorde.scan.barcode.reader.generator.cn.R;

import java.util.List;

/**
 * Tells where the given files are saved, one path a line.
 */
public class FileListDialog {
    private final Context context;

    public FileListDialog(Context context) {
        this.context = context;
    }

    public void show(List<String> fileList) {
        // An empty list gives an empty message; the OK button has no listener and just closes the
        // dialog.
        new AlertDialog.Builder(context)
                .setTitle(R.string.file_saved_to)
                .setMessage(TextUtils.join("\n", fileList))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
