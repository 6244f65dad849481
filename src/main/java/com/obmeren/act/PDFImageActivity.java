/*
 * Turns a cropped image into a document-style bitmap, previews it, lets the user rename the
 * document and saves it. The image URI and an optional name arrive as intent extras. The
 * conversion runs in a task posted to the preview view, and the OK button writes croppedBitmap as
 * a JPEG under docName before opening the document pager. Names accepted in
 * DocRenameDialogFragment update docName and its label, so the saved file uses the latest accepted
 * name.
 */
package com.obmeren.act;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cootek.business.base.BBaseActivity;
import com.qrcorde.scan.barcode.reader.generator.cn.R;
import com.obmeren.Analytics;
import com.obmeren.cropper.PDFScanUtil;
import com.obmeren.fragment.DocRenameDialogFragment;
import com.obmeren.util.ActivityHelper;
import com.obmeren.util.DateFormats;
import com.obmeren.util.FileUtils;
import com.obmeren.util.Navigator;
import com.obmeren.util.ToastUtil;

import java.io.IOException;

public class PDFImageActivity extends BBaseActivity implements View.OnClickListener, DocRenameDialogFragment.RenameCallback {
    private ImageView previewImage;

    private String cropImageUri;

    private TextView docNameView;

    /**
     * Set by the task posted in onCreate; it is the only bitmap kept, and the OK button saves it.
     */
    private Bitmap croppedBitmap;
    private DocRenameDialogFragment renameDialog;
    private String docName;
    private Handler handler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfimage);
        previewImage = (ImageView) findViewById(R.id.pdf_iv);
        docNameView = (TextView) findViewById(R.id.doc_name);
        findViewById(R.id.iv_setting).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
        cropImageUri = getIntent().getStringExtra("crop_image_uri");
        final String name = getIntent().getStringExtra("doc_name");

        // Posting defers the decode until the UI thread's queue runs it, after onCreate has
        // returned; the decoded source is recycled once its styled copy is on the view.
        previewImage.post(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapFactory.decodeFile(Uri.parse(cropImageUri).getPath());
                croppedBitmap = PDFScanUtil.getInstance().getPDFStyleBitmap(bitmap);
                previewImage.setImageBitmap(croppedBitmap);
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        });

        // A null or empty extra falls back to a freshly generated name.
        if (TextUtils.isEmpty(name)) {
            docName = FileUtils.newDocName();
        } else {
            docName = name;
        }
        docNameView.setText(docName);
        // The dialog is built once, with the name known at this point.
        renameDialog = DocRenameDialogFragment.newInstance(this, docName);
        handler = new Handler();
        Analytics.recordEvent("/APP/DOC_SCAN_TRANSPIC");

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_setting) {
            renameDialog.show(getSupportFragmentManager(), "dialog");
            Analytics.recordEvent("/APP/DOC_SCAN_TRANSPIC_EDIT");
        }

        if (v.getId() == R.id.back) {
            onBackPressed();
        }

        if (v.getId() == R.id.ok) {
            try {
                String time = DateFormats.formatTime(System.currentTimeMillis());
                // Saved at quality 100 with "_pdf" plus the formatted time as suffix. The pager
                // opens, and the finish is recorded, only if saving did not throw.
                Log.e("aaa", "post startDocPagerActivity " + FileUtils.saveJpeg(croppedBitmap, 100, docName, "_pdf" + time));
                Navigator.openDocPager(this, docName, "from_pdf");
                Analytics.recordEvent("/APP/DOC_SCAN_TRANSPIC_FINISH");
            } catch (IOException e) {
                Log.e("aaa", e.getMessage());
                e.printStackTrace();
                ToastUtil.showShortToast(this, getString(R.string.doc_create_fail));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The toolbar back arrow also routes here, so both it and the system back key record the
        // event after the default back handling.
        super.onBackPressed();
        Analytics.recordEvent("/APP/DOC_SCAN_TRANSPIC_BACK");
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onRename(String name) {
        // "2": name unchanged, "1": renamed
        if (name.equals(docName)) {
            Analytics.recordEventValue("/APP/DOC_SCAN_TRANSPIC_SAVE", "2");
        } else {
            Analytics.recordEventValue("/APP/DOC_SCAN_TRANSPIC_SAVE", "1");
        }
        if (!TextUtils.isEmpty(name)) {
            docName = name;
            docNameView.setText(docName);
        } else {
            ToastUtil.showLongToast(this, getString(R.string.doc_name_empty));
        }
    }

    @Override
    public void onDismissed(String name) {

    }

}
