/*
 * fitImage keeps imageRect, the image's place in the view, in step with the calculator's window.
 * It runs again on a size change, a new bitmap, a rotation or setScaleType, and each time it
 * resets the window to the whole image. A touch down asks the calculator for a move handler within
 * touchRadius, and later moves are bounded by imageRect. Saving maps the window from view pixels
 * to bitmap pixels on the calling thread, compresses on a worker thread and posts the listener
 * back to the UI thread.
 */
package com.obmeren.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shows the image fitted in the view with a crop window over it. The window's edges, corners and
 * centre are dragged through CropWindowCalculator; saving writes the part under the window.
 */
public class CropImageView extends View {

    public enum CropShape {
        RECTANGLE, OVAL
    }

    public enum ScaleType {
        FIT_CENTER
    }

    /** NONE keeps the crop at its own size. */
    public enum RequestSizeOptions {
        NONE
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Uri uri;

        CropResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }

    /**
     * Holds the crop window rectangle; this view reads it to draw and to crop.
     */
    private final CropWindowCalculator calculator = new CropWindowCalculator();
    /**
     * Empty until the view has a size and a bitmap, because fitImage returns early before that.
     */
    private final RectF imageRect = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    /**
     * Set to 24 dp; it is the reach for grabbing the window, and fitImage keeps half of it free on
     * each side of the image.
     */
    private final float touchRadius;
    private Bitmap bitmap;
    private CropWindowMoveHandler moveHandler;
    private OnCropImageCompleteListener listener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        shadePaint.setColor(0xAA000000);
        // The calculator starts with the default CropImageOptions.
        calculator.applyOptions(new CropImageOptions());
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.listener = listener;
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // If this runs before layout, fitImage returns early and onSizeChanged does the fit later.
        fitImage();
    }

    /** 90 turns the image right, -90 left; the crop window then covers the whole image. */
    public void rotateImage(int degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        // The whole bitmap is replaced by a rotated copy, so a quarter turn swaps width and
        // height: 400x300 becomes 300x400.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        fitImage();
    }

    /** Fits the whole image in the view and puts the crop window over all of it. */
    public void setScaleType(ScaleType scaleType) {
        // The argument is not read; FIT_CENTER is the only scale type.
        fitImage();
    }

    /** Writes the part of the image under the crop window to the file Uri saveUri, then tells the listener. */
    public void saveCroppedImageAsync(final Uri saveUri, final Bitmap.CompressFormat format, final int quality,
                                      int reqWidth, int reqHeight, RequestSizeOptions options) {
        // The crop is cut on the calling thread before the worker starts, so later window moves or
        // rotations do not change what is written.
        final Bitmap cropped = getCroppedImage();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the path of saveUri is used, so it has to be a file Uri.
                    OutputStream out = new FileOutputStream(saveUri.getPath());
                    cropped.compress(format, quality, out);
                    out.close();
                } catch (IOException e) {
                    Log.e("CropImageView", "saving the crop failed", e);
                    // On a write failure the listener is not called.
                    return;
                }
                // Posting to the view runs the listener on the UI thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCropImageComplete(CropImageView.this, new CropResult(saveUri));
                    }
                });
            }
        }).start();
    }

    private Bitmap getCroppedImage() {
        RectF window = calculator.getCropWindowRect();
        // One factor serves both axes because fitImage scales uniformly: a 2000-pixel-wide bitmap
        // shown 500 wide gives 4, so a window left edge 50 px right of the image's left edge maps
        // to bitmap x 200.
        float scale = bitmap.getWidth() / imageRect.width();
        Rect crop = new Rect(Math.round((window.left - imageRect.left) * scale),
                Math.round((window.top - imageRect.top) * scale),
                Math.round((window.right - imageRect.left) * scale),
                Math.round((window.bottom - imageRect.top) * scale));
        // Clips any rounding that runs past the bitmap's edges.
        crop.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
    }

    private void fitImage() {
        // With no bitmap or no size yet, there is nothing to fit.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float margin = touchRadius / 2;
        // The smaller fit wins. With density 3, margin is 36; a 3000x4000 bitmap in a 1080x1920
        // view gives min(1008/3000, 1848/4000) = 0.336, so it is drawn 1008x1344 at left 36 and
        // top 288.
        float scale = Math.min((getWidth() - 2 * margin) / bitmap.getWidth(),
                (getHeight() - 2 * margin) / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        // The calculator gets the displayed size and the inverse scale, bitmap pixels per view
        // pixel, for both axes.
        calculator.setImageBoundsAndScale(w, h, 1 / scale, 1 / scale);
        // Every fit resets the window to cover the whole image.
        calculator.setCropWindowRect(imageRect);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A null handler means the touch missed the window's handles and body, so the
                // gesture is not consumed.
                moveHandler = calculator.getMoveHandler(event.getX(), event.getY(), touchRadius, CropShape.RECTANGLE);
                if (moveHandler != null) {
                    // Keeps a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return moveHandler != null;
            case MotionEvent.ACTION_MOVE:
                if (moveHandler != null) {
                    moveHandler.move(event.getX(), event.getY(), imageRect);
                    invalidate();
                }
                return true;
            default:
                // Up, cancel and any other action end the drag.
                moveHandler = null;
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, null);
        RectF window = calculator.getCropWindowRect();
        // The four shade rectangles cover the image outside the window without overlapping: the
        // top and bottom ones span the full width, and the side ones span only the window's
        // height.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, window.top, shadePaint);
        canvas.drawRect(imageRect.left, window.bottom, imageRect.right, imageRect.bottom, shadePaint);
        canvas.drawRect(imageRect.left, window.top, window.left, window.bottom, shadePaint);
        canvas.drawRect(window.right, window.top, imageRect.right, window.bottom, shadePaint);
        canvas.drawRect(window, borderPaint);
    }
}
