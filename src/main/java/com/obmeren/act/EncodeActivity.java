/*
 * Result screen that turns a UserInputQRCodeBean into a QR image and lets the user restyle, save,
 * share or re-edit it. onCreate reads the bean and db mode, builds the views, then calls encodeQr.
 * encodeQr looks up the type config, builds the encode data, renders a 600-pixel bitmap and,
 * depending on the db mode, inserts or updates the bean in EncodeResultCache. A failure at any
 * step shows a toast and finishes the screen. Choosing a style redraws into the shared QR
 * container, and save and share both capture that container inside a share layout. onDestroy
 * releases the bitmap and the encoder.
 */
package com.obmeren.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cootek.business.base.BBaseActivity;
import com.google.zxing.WriterException;
import com.qrcorde.scan.barcode.reader.generator.cn.R;
import com.obmeren.Analytics;
import com.obmeren.adapter.StyleAdapter;
import com.obmeren.bean.UserInputQRCodeBean;
import com.obmeren.bean.QrStyleItem;
import com.obmeren.constants.TypeEnum;
import com.obmeren.db.EncodeResultCache;
import com.obmeren.create.CreateTypeRegistry;
import com.obmeren.create.content.EncodeData;
import com.obmeren.e.AnimatorPlayer;
import com.obmeren.e.ImageSaver;
import com.obmeren.qrcode.encode.QrBitmapGenerator;
import com.obmeren.util.BitmapUtils;
import com.obmeren.util.Logger;
import com.obmeren.util.Navigator;
import com.obmeren.util.QrBitmapRenderer;
import com.obmeren.util.ToastUtil;

import java.io.File;

/**
 * 生成详情页
 */
public class EncodeActivity extends BBaseActivity implements View.OnClickListener, StyleAdapter.StyleSelectListener {
    private final String TAG = EncodeActivity.class.getSimpleName();

    private TextView typeTextView;
    private TextView contentTextView;
    private ImageView resultIconView;
    private ImageView qrImageView;
    private ScrollView scrollView;
    private FrameLayout qrContainer;
    private RecyclerView styleRecycler;
    private StyleAdapter styleAdapter;
    private QrBitmapGenerator qrEncoder;
    private ImageSaver fileSaver;

    /**
     * The plain, unstyled QR. It is the fallback when a style fails to render, the non-null gate
     * for save and share, and it is recycled in onDestroy.
     */
    private Bitmap qrBitmap;
    private final int qrSize = 600;
    /**
     * 1 inserts a new record on encode and then becomes 3; 2 updates an existing record; other
     * values write nothing. It also decides whether re-edit opens the edit screen.
     */
    private int dbMode = 1;
    /**
     * One-based index of the last chosen style, sent with analytics; it is 1 before any selection.
     */
    private int styleIndex = 1;

    private UserInputQRCodeBean inputBean;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encode);
        Intent intent = getIntent();
        if (intent != null) { //有可能为null
            inputBean = intent.getParcelableExtra("input_bean");
            dbMode = intent.getIntExtra("db_mode", 1);
        }
        Logger.logDebug("vz-EncodeActivity", "onCreate " + inputBean);
        initViews();
        // The views must exist first because encodeQr fills them. A null bean, which is also what
        // a missing intent leaves, or any failed step returns false, so the toast shows and the
        // screen closes.
        if (!encodeQr(inputBean)) {
            ToastUtil.showShortToast(this, getString(R.string.encode_fail_tip));
            finish();
        } else {
            playEnterAnimation();
        }
    }

    private boolean encodeQr(UserInputQRCodeBean inputBean) {
        if (inputBean != null) {
            TypeEnum type = inputBean.getType();
            if (type != null) {
                CreateTypeRegistry.TypeConfig typeConfig = CreateTypeRegistry.getInstance().getConfig(type);
                if (typeConfig != null) {
                    EncodeData encodeData = CreateTypeRegistry.createContent(inputBean);
                    if (encodeData != null) {
                        // The result card is filled before the QR is generated, so it already
                        // holds the content even if encoding then fails.
                        fillResult(typeConfig.getIconRes(), typeConfig.getTitleRes(), encodeData.toDisplayString(true), encodeData.getLineSpacing());
                        try {
                            qrEncoder = new QrBitmapGenerator(encodeData.getEncodeContent(), qrSize);
                            qrBitmap = qrEncoder.toBitmap();
                            // Only a non-null bitmap counts as success. A WriterException or a
                            // null result falls through to false without touching the cache.
                            if (qrBitmap != null) {
                                qrImageView.setImageBitmap(qrBitmap);
                                if (dbMode == 1) {
                                    EncodeResultCache.getInstance().insert(inputBean);
                                    // After the insert, 3 marks the bean as stored, which lets
                                    // re-edit reopen the edit screen in update mode 2.
                                    dbMode = 3;
                                } else if (dbMode == 2) {
                                    EncodeResultCache.getInstance().update(inputBean);
                                }
                                return true;
                            }
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return false;
    }

    private void playEnterAnimation() {
        new AnimatorPlayer(this).playAnimations(R.animator.hide_move_up, scrollView, styleRecycler);
    }

    private void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_reedit).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        resultIconView = findViewById(R.id.iv_icon_result_card);
        qrImageView = findViewById(R.id.iv_qrcode_encode);
        typeTextView = findViewById(R.id.tv_type_result_card);
        contentTextView = findViewById(R.id.tv_content_result_card);
        scrollView = findViewById(R.id.scv_result_card);
        qrContainer = findViewById(R.id.container_qrcode);
        styleRecycler = findViewById(R.id.rcv_qrcode_style);

        styleRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        styleAdapter = new StyleAdapter(this);
        styleRecycler.setAdapter(styleAdapter);
        styleAdapter.setStyleSelectListener(this);
    }

    private String getTypeString() {
        return inputBean == null ? "" : inputBean.getStrType();
    }

    // callback for style adapter
    @Override public void onStyleSelected(int position) {
        // The styled bitmap is drawn from the encoder's matrix using qrContainer, and a null
        // result puts the plain bitmap back. For example, selecting position 0 sets styleIndex to
        // 1.
        QrStyleItem item = styleAdapter.getItems().get(position);
        Bitmap styledBitmap = QrBitmapRenderer.createStyledQrCode(qrEncoder.getMatrix(), qrContainer, item);
        if (styledBitmap != null) {
            qrImageView.setImageBitmap(styledBitmap);
        } else {
            qrImageView.setImageBitmap(qrBitmap);
        }
        styleIndex = position + 1;
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Goes to the main screen without finishing this one, and reports the current
                // style.
                Navigator.startMainActivity(this);
                Analytics.recordEventValue("/APP/CREATE_RESULT_STYLE", "" + styleIndex);
                break;
            case R.id.iv_reedit:
                // Re-edit relaunches the edit screen in mode 2 only when dbMode is not 1, and this
                // screen finishes either way. A newly inserted code already has dbMode 3 by the
                // time the screen is shown, so it reopens editing.
                if (dbMode != 1) {
                    Navigator.startEditActivity(this, inputBean.getType(), inputBean, 2);
                }
                Analytics.recordEventValue("/APP/CREATE_RESULT_EDIT", getTypeString());
                finish();
                break;
            case R.id.btn_save:
                saveImage();
                Analytics.recordEventValue("/APP/CREATE_RESULT_DOWNLOAD", getTypeString());
                Analytics.recordEventValue("/APP/CREATE_RESULT_STYLE", "" + styleIndex);
                break;
            case R.id.btn_share:
                shareImage();
                Analytics.recordEventValue("/APP/CREATE_RESULT_SHARE", getTypeString());
                Analytics.recordEventValue("/APP/CREATE_RESULT_STYLE", "" + styleIndex);
                break;
            default:
                break;
        }
    }

    /**
     * Created on first use and shared by save and share.
     */
    private ImageSaver getFileSaver() {
        if (fileSaver == null) {
            fileSaver = new ImageSaver();
        }
        return fileSaver;
    }

    private void saveImage() {
        File path = null;
        // qrBitmap only gates the save; the saved image is captured from the container view, so it
        // shows the chosen style. A null path at any step gives the failure toast.
        if (qrBitmap != null) {
            Bitmap shareBitmap = buildShareBitmap();
            if (shareBitmap != null) {
                path = getFileSaver().saveBitmapToGallery(this, shareBitmap);
            }
        }
        ToastUtil.showShortToast(this, path == null ? getString(R.string.failed) : getString(R.string.saved));
    }

    private void shareImage() {
        if (qrBitmap != null) {
            Bitmap shareBitmap = buildShareBitmap();
            if (shareBitmap != null) {
                // Share saves a separate file and hands it to the share intent; unlike save, no
                // toast is shown here.
                File path = getFileSaver().saveShareBitmap(this, shareBitmap);
                Navigator.shareImage(this, path);
                Logger.logError(TAG, "onSave successful " + path);
            }
        } else {
            Logger.logError(TAG, "onSave failed ");
        }
    }

    private void fillResult(int iconRes, int typeRes, String content, float lineSpacing) {
        resultIconView.setImageResource(iconRes);
        typeTextView.setText(typeRes);
        // The content is parsed as HTML before display.
        contentTextView.setText(Html.fromHtml(content));
        // Only a positive value is applied, as a multiplier with no extra spacing; for example,
        // 1.5 gives 1.5x line height, while 0 keeps the layout's default.
        if (lineSpacing > 0) {
            contentTextView.setLineSpacing(0, lineSpacing);
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Only a bitmap that is not already recycled is recycled.
        if (qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
        }
        if (qrEncoder != null) {
            qrEncoder.clear();
        }
    }

    @Override protected void onResume() {
        super.onResume();
        Analytics.recordEventValue("/APP/CREATE_RESULT_SHOW", getTypeString());
    }

    /**
     * Makes two captures: the QR container, including any chosen style, becomes a bitmap; it is
     * placed into an inflated share layout, and that layout is captured as the final image.
     */
    private Bitmap buildShareBitmap() {
        // 先把二维码变成bitmap
        Bitmap containerBitmap = BitmapUtils.createBitmapFromView(qrContainer, true);
        // 再放入分享布局，组合成一张bitmap
        View shareView = getLayoutInflater().inflate(R.layout.view_share_qrcode, null, false);
        ImageView qrView = shareView.findViewById(R.id.iv_qrcode);
        qrView.setImageBitmap(containerBitmap);
        return BitmapUtils.createBitmapFromView(shareView, false);
    }
}
