/*
 * Shows a centered, untitled rename dialog whose text field is prefilled with the initial name,
 * and reports the trimmed text to a RenameCallback. The callback comes from newInstance or
 * setCallback, or else from the host activity when it implements the interface. The OK and Cancel
 * buttons each dismiss the dialog first and then call onRename or onCancel. onDismiss then calls
 * onDismissed with the field's current text, so a button press leads to two callback calls.
 */
package com.obmeren.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.qrcorde.scan.barcode.reader.generator.cn.R;
import com.obmeren.widget.XEditText;

/**
 * The callback and initial name are kept only in fields set through newInstance or the setters;
 * nothing is put in the arguments Bundle. A fragment the system rebuilds takes its activity as the
 * callback.
 */
@SuppressLint("ValidFragment")
public class DocRenameDialogFragment extends DialogFragment {
    private XEditText nameEditText;
    private RenameCallback callback;
    private String initialName;

    public static DocRenameDialogFragment newInstance(RenameCallback callback, String initialName) {
        DocRenameDialogFragment df = new DocRenameDialogFragment();
        df.setInitialName(initialName);
        df.setCallback(callback);
        return df;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.FragmentDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // An explicitly set callback wins. The activity is used only when no callback was set,
        // which is the case for a fragment rebuilt without newInstance.
        if (callback == null && getActivity() instanceof RenameCallback) {
            callback = (RenameCallback) getActivity();
        }
        View view = View.inflate(getActivity(), R.layout.fragment_doc_rename_dialog, null);
        dialog.setContentView(view);

        bindView(view);

        // A touch outside the dialog does not close it, so it closes through its buttons or other
        // dismiss paths.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.6f;
        lp.gravity = Gravity.CENTER;
        lp.alpha = 1.0f;
        // The dialog is full width with wrapped height, and the transparent window background
        // leaves only the inflated layout visible.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog;
    }

    private void bindView(View root) {
        nameEditText = (XEditText) root.findViewById(R.id.x_edit);
        if (initialName != null) {
            nameEditText.setText(initialName);
            // The cursor goes after the last character: for "Scan 1" the selection is set to 6.
            nameEditText.setSelection(initialName.length());
        }
        root.findViewById(R.id.rename_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so onDismiss fires as well as
                // onRename.
                DocRenameDialogFragment.this.dismiss();
                callback.onRename(nameEditText.getTrimmedString());
            }
        });
        root.findViewById(R.id.rename_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DocRenameDialogFragment.this.dismiss();
                callback.onCancel();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // This runs however the dialog closes, including after either button, and passes the
        // field's trimmed text at that moment.
        callback.onDismissed(nameEditText.getTrimmedString());
    }

    public void setInitialName(String initialName) {
        this.initialName = initialName;
    }

    public void setCallback(RenameCallback callback) {
        this.callback = callback;
    }

    public interface RenameCallback {
        // on dialog dismissed
        void onDismissed(String newName);

        // on ok clicked
        void onRename(String newName);

        // on cancel clicked
        void onCancel();
    }
}
