/*
 * Camera and album barcode scanning screen built on a ZXingScannerView with an up-down laser
 * finder. Camera hits arrive in handleResult and picked images in onDecoded through
 * QrImageDecoder. Both paths parse with ZXing's ResultParser, open the result screen through
 * showResult, increase the stored success count and re-check the ad. The camera starts in
 * onActivityCreated and each onResume, the preview follows the visibility hint, and onPause
 * releases the camera. The material ad stays suppressed below five successful scans, and adFree
 * switches the finder mask and which controls are shown.
 */
package com.obmeren.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cootek.business.bbase;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.qrcorde.scan.barcode.reader.generator.cn.R;
import com.obmeren.Analytics;
import com.obmeren.ads.MaterialHelper;
import com.obmeren.e.TransparencyConfig;
import com.obmeren.db.ScanResultCache;
import com.obmeren.d.Callback;
import com.obmeren.qrcode.decode.QrImageDecoder;
import com.obmeren.controller.FocusTipController;
import com.obmeren.util.AppPrefs;
import com.obmeren.util.DensityUtil;
import com.obmeren.util.Logger;
import com.obmeren.util.Navigator;
import com.obmeren.util.ToastUtil;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.zxing.ZXingScannerView;
import me.dm7.barcodescanner.zxing.finderview.UpDownLaserFinderView;

public class ScanFragment extends HomeGGFg implements View.OnClickListener, QrImageDecoder.DecodeCallback, ZXingScannerView.ResultHandler {
    private View contentView;
    /**
     * Read once in onCreate, so initViews and the finder mask use the same value for this fragment
     * instance.
     */
    private boolean adFree;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bbase.appwall().init();
        bbase.appwall().requestData();
        // Starts suppressed so the base class's showMaterial calls do nothing until
        // updateAdVisibility has checked the scan count.
        adSuppressed = true;
        adFree = TransparencyConfig.getInstance().isModifyTransparent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_scan, container, false);
        setRootView(contentView);
        initViews();
        // Guards setUserVisibleHint, which can run before onCreateView while scanView and
        // tipController are still null.
        viewCreated = true;
        return contentView;
    }

    private boolean viewCreated = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The camera is started here and again in every onResume, and each call also replaces
        // albumDecoder.
        startScanner();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logDebug(logTag, "HF resume");
        startScanner();
        tipController.scheduleFocusTip();
        Analytics.recordEvent("/APP/SCAN_SHOW");
        Analytics.traceEvent("RAINBOW_SCAN_SHOW");
        // Runs after super.onResume, which may already have called showMaterial if an earlier
        // check cleared adSuppressed.
        updateAdVisibility();
    }

    private void updateAdVisibility() {
        // Example: with 4 stored successes the delegate is hidden and dropped; the fifth scan
        // raises the count to 5, so the else branch clears adSuppressed and shows the ad.
        if (AppPrefs.getScanSuccessNum() < 5) {
            if (null != materialAd) {
                materialAd.hide();
                // Nulling it makes a later showMaterial create a new delegate instead of reusing
                // the hidden one.
                materialAd = null;
            }
        } else {
            adSuppressed = false;
            showMaterial();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        tipController.stop();
        // The camera is released on every pause, and startScanner in onResume opens it again.
        stopCamera();
        Logger.logDebug(logTag, "HF pause");
    }

    private final String logTag = "xm-ScanFragment";
    private ZXingScannerView scanView;
    private FocusTipController tipController;
    private boolean flashOn = false;
    /**
     * Replaced on every startScanner call; onActivityResult uses whichever instance is current.
     */
    private QrImageDecoder albumDecoder;

    private void startScanner() {
        // Failures are printed and swallowed. albumDecoder is made first, so the album still
        // works when the camera does not start.
        try {
            albumDecoder = new QrImageDecoder();
            scanView.setResultHandler(this);
            scanView.startCamera();
            scanView.resumeCameraPreview(this);
            scanView.setAutoFocus(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getAdPosition() {
        return MaterialHelper.DavinciIds.getDavinciId0();
    }

    @Override
    protected String getAdCloseEvent() {
        return "/APP/SCAN_AD_CLOSE";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 140 is the request code passed to Navigator.pickImage in onClick, and other codes or
        // cancelled picks are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 140 && data != null) {
            Uri imageUri = data.getData();
            // The outcome comes back through onDecoded or onNotFound on this fragment.
            albumDecoder.decodeImage(getActivity(), imageUri, this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Set before super so the base's showMaterial on a visible hint returns early;
        // updateAdVisibility below then decides from the scan count.
        adSuppressed = true;
        super.setUserVisibleHint(isVisibleToUser);
        Logger.logDebug(logTag, "visible " + isVisibleToUser);
        if (viewCreated) {
            if (isVisibleToUser) {
                // Only the preview is paused or resumed here; the camera itself is opened and
                // released in onResume and onPause.
                scanView.resumeCameraPreview(this);
                tipController.reset();
            } else {
                scanView.stopCameraPreview();
                tipController.stop();
            }
        }
        updateAdVisibility();
    }

    public void stopCamera() {
        try {
            if (null != scanView) {
                scanView.stopCamera();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_drawer:
            ((Callback) getActivity()).onComplete();
            break;
        case R.id.iv_light_state:
        case R.id.iv_topbar_light:
            try {
                // Both light icons are updated because adFree decides which of the two is visible.
                if (flashOn) {
                    flashOn = false;
                    topbarLightButton.setImageResource(R.mipmap.ic_topbar_light_off);
                    lightStateIcon.setImageResource(R.mipmap.ic_light_off);
                    // A failure from the camera is printed and swallowed by the catch below.
                    scanView.setFlash(false);
                } else {
                    flashOn = true;
                    topbarLightButton.setImageResource(R.mipmap.ic_topbar_light_on);
                    lightStateIcon.setImageResource(R.mipmap.ic_light_on);
                    scanView.setFlash(true);
                    Analytics.recordEvent("/APP/SCAN_FLASH_TURN");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case R.id.iv_topbar_album:
        // The top bar button and the text label both open the image picker; adFree decides which
        // one is visible.
        case R.id.tv_album:
            Analytics.traceEvent("RAINBOW_SCAN_ALBUM");
            Navigator.pickImage(this, 140);
            Analytics.recordEvent("/APP/SCAN_ALBUM");
            break;
        }

    }

    @Override
    public void handleResult(Result rawResult) {
        ParsedResult parsedResult = ResultParser.parseResult(rawResult);
        // Source code 0 marks a camera scan, while onDecoded passes 2 for an album image.
        showResult(parsedResult, 0);
        // Incremented before updateAdVisibility so the fifth success already shows the ad.
        AppPrefs.incrementScanSuccessNum();
        updateAdVisibility();
        Analytics.traceEvent("RAINBOW_SCAN_SUCCESSFUL");
        // The barcode format name is recorded only when both the result and its format are
        // present.
        if (rawResult != null && rawResult.getBarcodeFormat() != null) {
            Analytics.recordEventValue("/APP/SCAN_CODETYPE", rawResult.getBarcodeFormat().name());
        }
    }

    @Override
    public void onDecoded(Result result) {
        ParsedResult parsedResult = ResultParser.parseResult(result);
        showResult(parsedResult, 2);
        Analytics.recordEvent("/APP/SCAN_ALBUM_SUCCESS");
        AppPrefs.incrementScanSuccessNum();
        updateAdVisibility();
        Analytics.traceEvent("RAINBOW_SCAN_ALBUM_SUCCESS");
        if (result != null && result.getBarcodeFormat() != null) {
            Analytics.recordEventValue("/APP/SCAN_CODETYPE", result.getBarcodeFormat().name());
        }
    }

    @Override
    public void onNotFound() {
        // Shown when the picked image holds no decodable code, and the success count is left
        // unchanged.
        ToastUtil.showLongToast(getActivity(), getString(R.string.toast_decode_nothing));
        Analytics.recordEvent("/APP/SCAN_ALBUM_FAILED");

    }

    private TextView scanTipsView;
    private ImageView lightStateIcon; // camera light state icon
    private ImageView albumButton;    // album button for camera scan
    private FrameLayout wallView;      // appwall view
    private ImageView topbarLightButton; // camera light button
    private TextView albumLabel;

    private void initViews() {
        // Decoded once and captured by the anonymous scanner view, so every finder view it creates
        // shares one bitmap.
        final Bitmap laserBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.scan_laser);
        scanView = new ZXingScannerView(getActivity()) {
            @Override
            protected IViewFinder createViewFinderView(Context context) {
                UpDownLaserFinderView view = new UpDownLaserFinderView(context);
                view.setLaserBmp(laserBitmap);
                view.setLaserEnabled(true);
                view.setBorderLineLength(DensityUtil.dp2px(18.0F));
                view.setSquareViewFinder(true);
                view.setBorderColor(context.getResources().getColor(R.color.scan_view_border));
                if (adFree) {
                    view.setMaskColor(context.getResources().getColor(R.color.scan_view_mask_20));
                    Logger.logDebug(ScanFragment.class.getSimpleName(), "当前获取的mask: 20");
                } else {
                    view.setMaskColor(context.getResources().getColor(R.color.scan_view_mask_80));
                    Logger.logDebug(ScanFragment.class.getSimpleName(), "当前获取的mask: 80");
                }
                return view;
            }
        };
        FrameLayout scanWrapper = contentView.findViewById(R.id.fl_scan_view);
        scanWrapper.addView(scanView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        albumButton = this.contentView.findViewById(R.id.iv_topbar_album);
        albumButton.setOnClickListener(this);
        topbarLightButton = contentView.findViewById(R.id.iv_topbar_light);
        topbarLightButton.setOnClickListener(this);
        lightStateIcon = contentView.findViewById(R.id.iv_light_state);
        lightStateIcon.setOnClickListener(this);
        albumLabel = contentView.findViewById(R.id.tv_album);
        albumLabel.setOnClickListener(this);
        wallView = contentView.findViewById(R.id.fl_wall_view);

        // adFree shows the album text label and the light-state icon and hides the top bar buttons
        // and the app wall; otherwise the reverse.
        if (adFree) {
            topbarLightButton.setVisibility(View.GONE);
            albumButton.setVisibility(View.GONE);
            wallView.setVisibility(View.GONE);
            albumLabel.setVisibility(View.VISIBLE);
            lightStateIcon.setVisibility(View.VISIBLE);
        } else {
            topbarLightButton.setVisibility(View.VISIBLE);
            albumButton.setVisibility(View.VISIBLE);
            wallView.setVisibility(View.VISIBLE);
            albumLabel.setVisibility(View.GONE);
            lightStateIcon.setVisibility(View.GONE);
        }
        contentView.findViewById(R.id.iv_drawer).setOnClickListener(this);
        scanTipsView = contentView.findViewById(R.id.tv_scan_tips);
        // Built last because it needs scanTipsView.
        tipController = new FocusTipController(getActivity(), scanTipsView);
    }

    private void showResult(ParsedResult parseResult, int resultSrc) {
        // serializeSpecialFloatingPointValues lets NaN or infinite doubles in the parsed result be
        // written instead of making toJson throw.
        Gson gson = new GsonBuilder().serializeSpecialFloatingPointValues().create();
        String resultType = parseResult.getType().toString();
        String rawResult = parseResult.getDisplayResult();
        String resultJson = gson.toJson(parseResult);
        Bundle bundle = new Bundle();
        // The result screen receives the source code, the type name, the whole parsed result as
        // JSON and the display text.
        bundle.putInt("scan_result_src", resultSrc);
        bundle.putString("/RESULT_TYPE", resultType);
        bundle.putString("/RESULT_JSON", resultJson);
        bundle.putString("/RESULT_RAW", rawResult);
        Navigator.startResultActivity(getActivity(), bundle);
        // The result is cached after the result screen has been requested.
        ScanResultCache.getInstance().saveParsedResult(parseResult);
        Analytics.recordEvent("/APP/SCAN_SUCCESSFUL");
    }
}
