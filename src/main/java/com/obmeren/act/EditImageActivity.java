/*
 * Crop screen for a scanned document image. It loads the bitmap at the path from the intent bundle
 * into a CropImageView and lets the user rotate it in 90-degree steps or reset to fit-center. On
 * confirm it saves the crop asynchronously to a cache file. When the crop completes, the
 * from-which value given at launch decides the exit: 0 opens the PDF image screen with the cropped
 * URI and document name, and any other value returns the cropped file path as the activity result.
 * Each user action also records an analytics event tagged with that value.
 */
package com.obmeren.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cootek.business.base.BBaseActivity;
import com.qrcorde.scan.barcode.reader.generator.cn.R;
import com.obmeren.Analytics;
import com.obmeren.cropper.CropImageOptions;
import com.obmeren.cropper.CropImageView;
import com.obmeren.util.ActivityHelper;
import com.obmeren.util.Navigator;

import java.io.File;
import java.io.IOException;

public class EditImageActivity extends BBaseActivity implements View.OnClickListener, CropImageView.OnCropImageCompleteListener {

    private String imagePath;
    private TextView leftRotateView;
    private TextView rightRotateView;
    private TextView backView;
    private TextView defaultScaleView;
    private TextView okView;
    private CropImageView cropView;
    private CropImageOptions cropOptions;
    private String docName;
    /**
     * 0 continues to the PDF image screen after cropping, other values return a result to the
     * caller; it is 0 when the bundle lacks the key.
     */
    private int fromWhich;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.setupWindow(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("scanner_image_bundle");
        // The image path and document name fall back to empty strings when absent from the bundle.
        imagePath = bundle.getString("scanner_image_path", "");
        docName =  bundle.getString("doc_name", "");
        fromWhich = bundle.getInt("/FROM_WHICH_ACT", 0);

        leftRotateView = findViewById(R.id.left_rotate);
        rightRotateView = findViewById(R.id.right_rotate);
        backView = findViewById(R.id.back);
        defaultScaleView = findViewById(R.id.default_scale);
        okView = findViewById(R.id.ok);
        cropView = findViewById(R.id.cropImageView);
        leftRotateView.setOnClickListener(this);
        rightRotateView.setOnClickListener(this);
        backView.setOnClickListener(this);
        defaultScaleView.setOnClickListener(this);
        okView.setOnClickListener(this);
        cropView.setOnCropImageCompleteListener(this);

        // load image from path
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        cropView.setImageBitmap(bitmap);

        // analytics
        Analytics.recordEvent("/APP/DOC_SCAN_PREPARE");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_rotate) {
            // Rotation is relative to the current angle, -90 for left and +90 for right; analytics
            // marks left as direction 0 and right as 1.
            cropView.rotateImage(-90);

            // analytics
            Analytics.recordEventValue("/APP/DOC_SCAN_PREPARE_ROTATE",
                    "Dir:"+"0"+" From:"+ Integer.toString(fromWhich));
        }

        if(v.getId() == R.id.right_rotate) {
            cropView.rotateImage(90);

            // analytics
            Analytics.recordEventValue("/APP/DOC_SCAN_PREPARE_ROTATE",
                    "Dir:"+"1"+" From:"+ Integer.toString(fromWhich));
        }

        if(v.getId() == R.id.default_scale) {
            // FIT_CENTER returns the view to showing the whole image.
            cropView.setScaleType(CropImageView.ScaleType.FIT_CENTER);

            // analytics
            Analytics.recordEventValue("/APP/DOC_SCAN_PREPARE_ALL",
                    Integer.toString(fromWhich));
        }

        if(v.getId() == R.id.back) {
            onBackPressed();
        }

        if(v.getId() == R.id.ok) {
            // The crop runs asynchronously, and the screen is left only from onCropImageComplete.
            // The finish event below is therefore recorded when the crop is requested, not when it
            // completes.
            cropAndReturn();

            // analytics
            Analytics.recordEventValue("/APP/DOC_SCAN_PREPARE_FINISH",
                    Integer.toString(fromWhich));
        }
    }

    @Override
    public void onBackPressed() {
        // The on-screen back button also routes here, so both back paths record the same event.
        super.onBackPressed();

        // analytics
        Analytics.recordEventValue("/APP/DOC_SCAN_PREPARE_BACK",
                Integer.toString(fromWhich));
    }

    /**
     * Start crop operation on the current image in the crop view.
     */
    protected void cropAndReturn() {
        // Options are created on the first confirm with their default output settings and are
        // reused afterwards.
        if (cropOptions == null) {
            this.cropOptions = new CropImageOptions();
        }

        Uri outputUri = createOutputUri();
        cropView.saveCroppedImageAsync(
                outputUri,
                this.cropOptions.outputCompressFormat,
                this.cropOptions.outputCompressQuality,
                this.cropOptions.outputRequestWidth,
                this.cropOptions.outputRequestHeight,
                this.cropOptions.outputRequestSizeOptions);
    }

    /**
     * Create a new cropped uri for cropped image save path. <br>
     * Use the cropped image Uri given in the options, or if not provided create a temp file
     * in the cache directory.
     */
    protected Uri createOutputUri() {
        // Older crop files are removed first; doing this after createTempFile would delete the new
        // target as well.
        clearCropCache();
        Uri outputUri = this.cropOptions.outputUri;

        try {
            // An outputUri set in the options is used as is. Only a null or empty one leads to a
            // temp file, whose extension follows the compress format: JPEG gives .jpg, PNG gives
            // .png, anything else .webp.
            if (outputUri == null || outputUri.equals(Uri.EMPTY)) {

                String ext = this.cropOptions.outputCompressFormat == Bitmap.CompressFormat.JPEG ?
                        ".jpg" : this.cropOptions.outputCompressFormat == Bitmap.CompressFormat.PNG ?
                        ".png" : ".webp";

                outputUri = Uri.fromFile(File.createTempFile("cropped", ext, getCacheDir()));
            }
        } catch (IOException e) {
            // Failing to create the file is rethrown unchecked, so no crop is started.
            throw new RuntimeException("Failed to create temp file for output image", e);
        }

        return outputUri;
    }

    /**
     * 清理缓存的裁剪图片
     */
    private void clearCropCache() {
        // Matching is by substring, so any cache file whose name contains "cropped" is deleted. A
        // null listing skips the loop, and delete results are ignored.
        File file = getCacheDir();
        File[] files = file.listFiles();
        if (files != null){
            for (File f : files) {
                if(f.getName().contains("cropped")) {
                    f.delete();
                }
            }
        }
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        // Mode 0 receives the full URI string; the result branch sends only the URI's path.
        String croppedUri = result.getUri().toString();

        if (fromWhich == 0) {
            // finish is called only on the result branch, not here.
            Navigator.openPdfImage(this, croppedUri, docName);
        } else {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("/EDIT_IMG_PATH", result.getUri().getPath());
            setResult(RESULT_OK, resultIntent);
            finish();
        }

    }
}
