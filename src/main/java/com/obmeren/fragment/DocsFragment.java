/*
 * Runs a document camera screen that opens the back camera, shows a preview, and on the shutter
 * button focuses and then captures in one of two modes. In single mode the JPEG is saved and an
 * image editor opens with the path and the document name. In batch mode each page is saved into a
 * folder named by batchId, and the counter and thumbnail are updated. On finish, the pages are
 * exported as a PDF on a background task and a document pager opens. Captures are gated by the
 * focusing and capturing flags and a minimum interval. The camera is opened on attach and resume
 * and released on pause together with the preview views. A grid overlay, a flash menu, a
 * sensor-driven level view and analytics events complete the screen.
 */
package com.obmeren.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qrcorde.scan.barcode.reader.generator.cn.R;
import com.obmeren.Analytics;
import com.obmeren.d.Validatable;
import com.obmeren.camera.DocCameraPreview;
import com.obmeren.camera.FlashUtil;
import com.obmeren.cropper.NetGridView;
import com.obmeren.controller.PromptController;
import com.obmeren.util.AppPrefs;
import com.obmeren.util.DateFormats;
import com.obmeren.util.FileUtils;
import com.obmeren.util.ImageLoader;
import com.obmeren.util.Navigator;
import com.obmeren.util.ToastUtil;
import com.obmeren.view.LevelView;
import com.obmeren.widget.ConfirmDialog;
import com.uluru.common.thread.TaskScheduler;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class DocsFragment extends SensorFragment implements View.OnClickListener, Validatable {

    private static final String TAG = "DocsFragment";

    /**
     * Milliseconds between the focus result and the delayed capture that also hides the focus
     * icon.
     */
    private static final int REMOVE_FOCUS_DELAY = 800;
    /**
     * Minimum milliseconds between accepted shutter presses, measured from lastCaptureTime.
     */
    private static final long CAMERA_ACTION_MIN_INTERVAL = 3000;
    private ImageView netButton;
    private ImageView photoButton;
    private ImageView flashButton;
    private PopupWindow flashPopup;
    private NetGridView netGridView;
    private ImageView focusView;

    /**
     * This id is also passed to the preview and to FileUtils.saveJpegBytes with each saved image.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private boolean netOn = false;
    /**
     * Volatile because camera callbacks and click handlers both read and write these flags. Either
     * flag being true blocks a new shutter press.
     */
    private volatile boolean focusing = false;
    private volatile boolean capturing = false;
    /**
     * String form of netOn ("1" or "0"), reported with the single-shot page view.
     */
    private String netState = "0";
    private FrameLayout surfaceContainer;
    private volatile Camera camera;
    private DocCameraPreview preview;
    /**
     * Time of the last accepted shutter press, set before focusing starts.
     */
    private long lastCaptureTime = 0;
    private FlashUtil.FlashState flashState = FlashUtil.FlashState.OFF;
    private Context context;
    /**
     * Kept so onDestroy can cancel a PDF export that is still running.
     */
    private AsyncTask<Void, Void, String> saveTask;

    private ImageView levelSwitcher;
    private LevelView levelView;

    private View root;
    private ImageView singleModeButton;
    private ImageView batchModeButton;
    private RelativeLayout batchCounterLayout;
    private ImageView batchFinishView;
    private ImageView batchThumbnail;
    private TextView batchCountView;
    private TextView batchTipsView;
    private ConfirmDialog discardDialog;
    private ImageView loadingView;
    /**
     * A millisecond timestamp set by resetBatch. It names the batch's page folder and is handed to
     * the batch preview screen.
     */
    private Long batchId;
    /**
     * Pages captured in the current batch. A value above zero makes isValid true.
     */
    private int batchCount = 0;
    /**
     * Null means saveBatch lists the pages from disk for the current batchId; a non-null list
     * comes back from the batch preview screen, and each page taken after that is added to it.
     */
    private volatile List<String> batchPaths;
    /**
     * Path of the most recent batch page, used as the thumbnail source.
     */
    private String lastSavedPath = "";
    /**
     * Set from outside, passed to the image editor or the PDF export, and then cleared to "" once
     * either screen is opened.
     */
    private volatile String docName;
    private PromptController batchPrompt;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The camera is opened as soon as the fragment attaches. onResume calls openCamera again,
        // which does nothing while a camera is held.
        openCamera();
    }

    public static DocsFragment newInstance() {
        return new DocsFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_docs, container, false);
        bindViews(root);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // flashButton is null until onCreateView has run. The icon and flashState go back to OFF
        // on every resume, so the flash menu highlights OFF.
        if (flashButton != null) {
            flashButton.setImageResource(R.mipmap.flash_light_off);
        }
        flashState = FlashUtil.FlashState.OFF;
        // onPause released the camera and removed the preview view, so both are rebuilt here.
        openCamera();
        startPreview();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause releases the camera and clears the preview container; onResume rebuilds them.
        releaseCamera();
        if (flashPopup != null && flashPopup.isShowing()) {
            flashPopup.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The running export is cancelled when the fragment is destroyed, so its result handler is
        // not reached on a later resume.
        if (saveTask != null && !saveTask.isCancelled()) {
            saveTask.cancel(true);
            saveTask = null;
        }
    }

    @Override
    protected void updateOrientation() {
        // sensorsAvailable comes from SensorFragment. Without sensors, neither the base update nor
        // the level view runs.
        if (!sensorsAvailable) return;
        super.updateOrientation();
        // The level view takes index 2 of values, negated, and index 1 unchanged.
        levelView.setAngle(-values[2], values[1]);
    }

    @Override
    public boolean isValid() {
        return hasBatchPages();
    }

    @Override
    public void reset() {
        // The three outcomes work like this: "yes" exports the batch, "discard" starts a new empty
        // batch and goes back, and cancelling leaves the batch untouched. The listeners are
        // attached on each call to the dialog built in bindViews.
        discardDialog.setPositiveButton(com.cootek.privacywrapper.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveBatch();
            }
        }).setNegativeButton(R.string.discard, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clear all pages.
                resetBatch();
                getActivity().onBackPressed();
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Do nothing.
            }
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 142 is the request code passed to Navigator.openBatchPreview. The result carries the
        // page count and all page paths after any edits there. For example, a result of 3 shows
        // "3" and keeps three paths, and the next batch capture appends a fourth. A result of 0
        // hides the batch controls and starts a new batch, and resetBatch nulls the returned list
        // again.
        if (requestCode == 142 && resultCode == Activity.RESULT_OK) {
            batchCount = data.getIntExtra("/KEY_BATCH_CNT", 0);
            batchPaths = data.getStringArrayListExtra("/KEY_BATCH_ALL_PATH");
            if (batchCount == 0) {
                setBatchUi(false);
                resetBatch();
            } else {
                batchCountView.setText(Integer.toString(batchCount));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    private void bindViews(View container) {
        netButton = (ImageView) container.findViewById(R.id.net);
        photoButton = (ImageView) container.findViewById(R.id.photo);
        flashButton = (ImageView) container.findViewById(com.facebook.ads.R.id.light);
        surfaceContainer = (FrameLayout) container.findViewById(R.id.surface_view_content);

        flashButton.setImageResource(R.mipmap.flash_light_off);
        netGridView = (NetGridView) container.findViewById(R.id.net_view);
        netButton.setImageResource(R.mipmap.net_close);
        // The grid starts hidden to match netOn being false.
        netGridView.setVisibility(View.GONE);

        focusView = (ImageView) container.findViewById(R.id.focus);
        focusView.setVisibility(View.GONE);
        netButton.setOnClickListener(this);
        photoButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);

        levelSwitcher = (ImageView) container.findViewById(R.id.iv_level_switcher);
        levelSwitcher.setSelected(false);
        levelSwitcher.setOnClickListener(this);
        levelView = (LevelView) container.findViewById(R.id.level_view);

        singleModeButton = (ImageView) container.findViewById(R.id.iv_single_mode);
        singleModeButton.setSelected(true);
        singleModeButton.setOnClickListener(this);

        batchModeButton = (ImageView) container.findViewById(R.id.iv_batch_mode);
        batchModeButton.setSelected(false);
        batchModeButton.setOnClickListener(this);

        batchCounterLayout = (RelativeLayout) container.findViewById(R.id.layout_batch_counter);
        batchCounterLayout.setOnClickListener(this);
        batchThumbnail = (ImageView) container.findViewById(R.id.iv_batch_doc_thumbnail);
        batchCountView = (TextView) container.findViewById(R.id.tv_batch_cnt);
        batchFinishView = (ImageView) container.findViewById(R.id.iv_batch_finish);
        batchFinishView.setOnClickListener(this);

        netButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);

        loadingView = (ImageView) container.findViewById(R.id.iv_loading);

        batchTipsView = (TextView) container.findViewById(R.id.tv_tips_batch_mode);

        // Built once with its title and message; reset attaches the buttons each time it shows the
        // dialog.
        discardDialog = new ConfirmDialog(getActivity())
                .setTitleAndMessage(R.string.create_new_doc, R.string.warning_discard_doc);

        container.findViewById(R.id.iv_back).setOnClickListener(this);
    }

    private void openCamera() {
        try {
            // A camera is opened only when none is held. Any exception is printed and camera stays
            // null, which the capture and flash handlers check for.
            if (camera == null) {
                camera = Camera.open(cameraId);
                Log.e("DocsFragment", "initCamera");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startPreview() {
        // Does nothing before the views exist. Each call adds a new preview built on the current
        // camera, which may be null if opening failed.
        if (surfaceContainer != null) {
            preview = new DocCameraPreview(getActivity(), camera, cameraId);
            surfaceContainer.addView(preview);
            preview.start();
            Log.e("DocsFragment", "initSurfaceView");
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.photo) {
            // A press is accepted only when a camera exists, more than 3000 ms have passed, no
            // focus or capture is running, and the preview is ready. For example, a press at 10000
            // ms is accepted, one at 12500 ms (2500 later) is ignored, and one at 13100 ms (3100
            // later) is accepted.
            if (camera != null && System.currentTimeMillis() - lastCaptureTime > CAMERA_ACTION_MIN_INTERVAL && !focusing && !capturing && preview.isReady()) {
                lastCaptureTime = System.currentTimeMillis();
                triggerCapture();
            }
        }

        if (id == com.facebook.ads.R.id.light) {
            // A new popup is built only when none is showing, so repeated taps don't stack menus.
            if (flashPopup == null || !flashPopup.isShowing()) {
                showFlashMenu();
            }
        }

        if (id == R.id.net) {
            // The event records the state before the toggle, so turning the grid on records "0".
            if (netOn) {
                Analytics.recordEventValue("/APP/DOC_SCAN_NET", "1");
            } else {
                Analytics.recordEventValue("/APP/DOC_SCAN_NET", "0");
            }
            netOn = !netOn;
            if (netOn) {
                netState = "1";
                netButton.setImageResource(R.mipmap.net_opened);
                netGridView.setVisibility(View.VISIBLE);
            } else {
                netState = "0";
                netButton.setImageResource(R.mipmap.net_close);
                netGridView.setVisibility(View.GONE);
            }
        }

        // flash mode == torch mode
        if (id == R.id.flash_open) {
            // These ids exist only in the popup's content, so flashPopup is non-null here. The
            // icon and flashState change even when there is no camera to apply the mode to.
            if (camera != null) {
                FlashUtil.setFlashMode(camera, Camera.Parameters.FLASH_MODE_TORCH);
            }
            flashPopup.dismiss();
            flashButton.setImageResource(R.mipmap.flash_open);
            flashState = FlashUtil.FlashState.TORCH;
            Analytics.recordEventValue("/APP/DOC_SCAN_FLASHLIGHT", "torch");
        }

        if (id == R.id.flash_auto) {
            if (camera != null) {
                FlashUtil.setFlashMode(camera, Camera.Parameters.FLASH_MODE_AUTO);
            }
            flashPopup.dismiss();
            flashButton.setImageResource(R.mipmap.flash_auto);
            flashState = FlashUtil.FlashState.AUTO;
            Analytics.recordEventValue("/APP/DOC_SCAN_FLASHLIGHT", "auto");
        }

        if (id == R.id.flash_on) {
            if (camera != null) {
                FlashUtil.setFlashMode(camera, Camera.Parameters.FLASH_MODE_ON);
            }
            flashPopup.dismiss();
            flashButton.setImageResource(R.mipmap.flash_light_on);
            flashState = FlashUtil.FlashState.ON;
            Analytics.recordEventValue("/APP/DOC_SCAN_FLASHLIGHT", "on");
        }

        if (id == R.id.flash_off) {
            if (camera != null) {
                FlashUtil.setFlashMode(camera, Camera.Parameters.FLASH_MODE_OFF);
            }
            flashPopup.dismiss();
            flashButton.setImageResource(R.mipmap.flash_light_off);
            flashState = FlashUtil.FlashState.OFF;
            Analytics.recordEventValue("/APP/DOC_SCAN_FLASHLIGHT", "off");
        }

        if (id == R.id.iv_level_switcher) {
            boolean levelViewSelected = levelSwitcher.isSelected();
            // As with the grid, the event records the state before the toggle.
            if (levelViewSelected) {
                levelSwitcher.setSelected(false);
                levelView.setProVisibility(false);
                Analytics.recordEventValue("/APP/DOC_SCAN_GYRO", "1");
            } else {
                levelSwitcher.setSelected(true);
                levelView.setProVisibility(true);
                Analytics.recordEventValue("/APP/DOC_SCAN_GYRO", "0");
            }
        }
        if (id == R.id.iv_single_mode) {
            // Acts only when batch mode is selected, so tapping the active mode shows no toast.
            if (batchModeButton.isSelected()) {
                switchToSingleMode();
            }
        }
        if (id == R.id.iv_batch_mode) {
            if (singleModeButton.isSelected()) {
                // Entering batch mode starts a fresh batch and hides the inline batch tip.
                switchToBatchMode();
                resetBatch();
                setBatchTipsVisible(false);
            }
        }
        if (id == R.id.layout_batch_counter) {
            // Opens the batch preview for this batch's folder; the result comes back to
            // onActivityResult with code 142.
            Navigator.openBatchPreview(this, 142, batchId.toString());
        }

        if (id == R.id.iv_batch_finish) {
            saveBatch();
        }

        if (id == R.id.iv_back) {
            getActivity().onBackPressed();
        }
    }


    private void switchToBatchMode() {
        // Only the selection changes here. The batch counter and finish button appear after the
        // first page is saved.
        batchModeButton.setSelected(true);
        singleModeButton.setSelected(false);
        ToastUtil.showToastWithGravity(getActivity(), getString(R.string.doc_mode_batch), Gravity.CENTER);
    }

    private void switchToSingleMode() {
        singleModeButton.setSelected(true);
        batchModeButton.setSelected(false);
        ToastUtil.showToastWithGravity(getActivity(), getString(R.string.doc_mode_single), Gravity.CENTER);
    }

    private void resetBatch() {
        // A new timestamp gives the next pages a new folder. A null batchPaths makes saveBatch
        // list pages from disk.
        batchId = System.currentTimeMillis();
        batchCount = 0;
        lastSavedPath = "";
        batchPaths = null;
    }

    private void showBatchTipsIfNeeded() {
        // Always requests the prompt; setBatchTipsVisible skips it once the preference says it was
        // shown.
        setBatchTipsVisible(true);
    }

    private void setBatchUi(boolean visible) {
        // While batch controls are visible, the mode buttons are hidden, so the mode can't change
        // in the middle of a batch.
        if (visible) {
            batchCounterLayout.setVisibility(View.VISIBLE);
            batchFinishView.setVisibility(View.VISIBLE);
            singleModeButton.setVisibility(View.GONE);
            batchModeButton.setVisibility(View.GONE);
        } else {
            batchCounterLayout.setVisibility(View.GONE);
            batchFinishView.setVisibility(View.GONE);
            singleModeButton.setVisibility(View.VISIBLE);
            batchModeButton.setVisibility(View.VISIBLE);
        }
    }

    private void recordBatchCapture() {
        // Pre-increment, so the first page shows "1".
        batchCountView.setText(Integer.toString(++batchCount));
        ImageLoader.loadInto(batchThumbnail, lastSavedPath);
    }

    /**
     * Show flash menu.
     */
    private void showFlashMenu() {
        flashPopup = new PopupWindow();
        flashPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00FFFFFF")));
        // Focusable and outside-touchable, so a tap outside the menu closes it.
        flashPopup.setFocusable(true);
        flashPopup.setOutsideTouchable(true);
        flashPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        flashPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        View contentView = LayoutInflater.from(context).inflate(R.layout.item_flash_light, null);
        ImageView flashOpen = (ImageView) contentView.findViewById(R.id.flash_open);
        ImageView flashAuto = (ImageView) contentView.findViewById(R.id.flash_auto);
        ImageView flashOn = (ImageView) contentView.findViewById(R.id.flash_on);
        ImageView flashOff = (ImageView) contentView.findViewById(R.id.flash_off);
        flashOpen.setOnClickListener(this);
        flashAuto.setOnClickListener(this);
        flashOn.setOnClickListener(this);
        flashOff.setOnClickListener(this);

        flashOpen.setImageResource(R.mipmap.flash_open);
        flashAuto.setImageResource(R.mipmap.flash_auto);
        flashOn.setImageResource(R.mipmap.flash_light_on);
        flashOff.setImageResource(R.mipmap.flash_light_off);

        Drawable selectDrawable = getResources().getDrawable(R.drawable.flash_item_select);
        // Highlights the item matching the current flashState.
        switch (flashState) {
            case ON:
                flashOn.setBackground(selectDrawable);
                break;
            case OFF:
                flashOff.setBackground(selectDrawable);
                break;
            case AUTO:
                flashAuto.setBackground(selectDrawable);
                break;
            case TORCH:
                flashOpen.setBackground(selectDrawable);
                break;
            default:
                break;
        }

        flashPopup.setContentView(contentView);
        int[] location = new int[2];

        // The content is measured before it is shown, so its size can place the popup.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int measuredWidth = contentView.getMeasuredWidth();
        int measuredHeight = contentView.getMeasuredHeight();

        flashButton.getLocationOnScreen(location);
        // Centers the popup above the button with its bottom edge at the button's top. For
        // example, a button at x=500 and width 100 with a popup width of 200 gives x=450. A button
        // top of 1600 with a popup height of 300 gives y=1300.
        flashPopup.showAtLocation(flashButton, Gravity.NO_GRAVITY, location[0] + flashButton.getWidth() / 2 - measuredWidth / 2, location[1] - measuredHeight);
    }

    /**
     * The preview callback is cleared before stopping and releasing. Nulling the field lets
     * openCamera open a new camera later.
     */
    private synchronized void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (surfaceContainer != null) {
            surfaceContainer.removeAllViews();
        }
    }

    private void triggerCapture() {
        // focusing blocks further presses until the focus result arrives while the focus icon is
        // showing.
        focusing = true;
        focusView.setVisibility(View.VISIBLE);
        camera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera1) {
                Log.i(TAG, "** camera focus : " + success);
                // Capture runs REMOVE_FOCUS_DELAY later whether or not focus succeeded. focusing
                // is cleared right away, and the 3000 ms interval still blocks presses during the
                // 800 ms gap.
                Runnable delayedCapture = new Runnable() {
                    @Override
                    public void run() {
                        focusView.setVisibility(View.GONE);
                        // The mode is read when the capture runs, not when the button was pressed.
                        if (singleModeButton.isSelected()) {
                            takeSinglePhoto();
                        } else {
                            takeBatchPhoto();
                        }
                    }
                };
                TaskScheduler.postDelayed(delayedCapture, REMOVE_FOCUS_DELAY);
                focusing = false;
            }
        });
    }

    private void takeSinglePhoto() {
        // Checked again because the camera may have been released or a capture started during the
        // delay.
        if (!isCaptureBlocked()) {
            capturing = true;
            try {
                camera.takePicture(null, null,
                        new Camera.PictureCallback() {

                            @Override
                            public void onPictureTaken(byte[] data,
                                                       Camera camera) {
                                String fileName;
                                try {
                                    // Single shots pass null folder and suffix. On failure a toast
                                    // is shown and capturing is cleared before returning.
                                    fileName = FileUtils.saveJpegBytes(data, cameraId, null, null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtil.showShortToast(context, "Picture Taken Fail...");
                                    capturing = false;
                                    return;
                                }
                                Bundle bundle = new Bundle();
                                bundle.putString("scanner_image_path", fileName);
                                bundle.putString("doc_name", docName);
                                Navigator.openEditImage(context, bundle);
                                docName = ""; // always clear doc name after preview is launched
                                Analytics.recordPageView("/APP/DOC_SCAN_CAMERA", netState, flashState.name());
                                capturing = false;
                                // After a single shot, the batch-mode prompt is offered if it has
                                // not yet been shown.
                                showBatchTipsIfNeeded();
                            }
                        });
            } catch (Exception e) {
                Log.e(TAG, "** takePicture failed");
                e.printStackTrace();
                capturing = false;
            }
        }
    }

    private void takeBatchPhoto() {
        if (!isCaptureBlocked()) {
            capturing = true;
            try {
                camera.takePicture(null, null,
                        new Camera.PictureCallback() {

                            @Override
                            public void onPictureTaken(byte[] data,
                                                       Camera camera) {
                                try {
                                    // Pages go under "My Origin Batch Doc/<batchId>", each with a
                                    // space and the current time as its suffix.
                                    lastSavedPath = FileUtils.saveJpegBytes(data, cameraId,
                                            "My Origin Batch Doc/" + batchId.toString(), " " + DateFormats.currentTimeMillis());
                                    // Appended only when the list came from the batch preview;
                                    // otherwise saveBatch reads the folder from disk at export
                                    // time.
                                    if (batchPaths != null) {
                                        batchPaths.add(lastSavedPath);
                                    }
                                    setBatchUi(true);
                                    recordBatchCapture();
                                    reportCaptureStats();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    ToastUtil.showShortToast(context, "Picture Taken Fail...");
                                }
                                // Takes the preview up again after every batch shot, whether
                                // saving succeeded or not, so more pages can be taken.
                                preview.start();
                                capturing = false;
                            }
                        });
            } catch (Exception e) {
                Log.e(TAG, "** takePicture failed");
                e.printStackTrace();
                capturing = false;
            }
        }
    }

    // screen out any false triggering
    private boolean isCaptureBlocked() {
        // Also checked after the focus delay, not only at the button press.
        return camera == null || capturing || !preview.isReady();
    }

    private boolean hasBatchPages() {
        return batchCount > 0;
    }

    private void saveBatch() {
        // Stored so onDestroy can cancel it.
        saveTask = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                return createDocInBackground(params);
            }

            @Override
            protected void onPostExecute(String s) {
                onDocCreated(s);
            }

            @Override
            protected void onPreExecute() {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.startAnimation(AnimationUtils.loadAnimation(loadingView.getContext(), R.anim.rotate_loading));
            }

            protected String createDocInBackground(Void... params) {
                // Without a list from the batch preview, pages are read from the batch folder. An
                // IOException from the export gives a null result.
                if (batchPaths == null) {
                    batchPaths = FileUtils.listBatchPaths(batchId.toString());
                }
                String resultPath = null;
                if (batchPaths != null) {
                    Analytics.recordEventValue("/APP/DOC_SCAN_PREVIEW_DONE", "" + batchPaths.size());
                    try {
                        resultPath = FileUtils.exportPdfImages(batchPaths, docName);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return resultPath;
            }

            protected void onDocCreated(String resultPath) {
                // On success the batch is reset, the batch controls are hidden, the name is
                // cleared and the pager opens. On null a failure toast is shown and the batch is
                // left as it was.
                if (resultPath != null) {
                    // After we create a doc, reset the batch.
                    resetBatch();
                    setBatchUi(false);

                    docName = ""; // always clear doc name after preview is launched
                    Navigator.openDocPager(getActivity(), resultPath, "from_batch_preview");
                } else {
                    ToastUtil.showShortToast(getContext(), getContext().getString(R.string.doc_create_fail));
                }
                // The loading spinner stops on both outcomes.
                loadingView.clearAnimation();
                loadingView.setVisibility(View.GONE);
            }
        }.execute();
    }

    private void setBatchTipsVisible(boolean show) {
        if (show) {
            // The prompt is shown only until the preference is set. Its dismissal sets the
            // preference and shows the inline tip 2000 ms later if the fragment is still added.
            // The controller is built once and reused.
            if (!AppPrefs.isBatchModeTipsShown()) {
                if (batchPrompt == null) {
                    batchPrompt = new PromptController(new PromptController.PromptCallback() {
                        @Override
                        public void onDismissed() {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isAdded()) {
                                        batchTipsView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }, 2000);
                            AppPrefs.setBatchModeTipsShown(true);
                        }
                    });
                }
                batchPrompt.show();
            }
        } else {
            batchTipsView.setVisibility(View.GONE);
        }
    }

    private void reportCaptureStats() {
        // For example, grid on, torch flash and level shown give NET=1, FLASH=torch and LEVEL=1.
        HashMap<String, String> params = new HashMap<>();
        params.put("NET", netOn ? "1" : "0");
        params.put("FLASH", flashState.name().toLowerCase());
        params.put("LEVEL", levelSwitcher.isSelected() ? "1" : "0");
        Analytics.recordEventWithParams("/APP/DOC_SCAN_CAMERA_N", params);
    }
}
