// Replacement for the finder view of the scanner add-on that the app ships beside dm7's barcodescanner:
// a dm7 ViewFinderView whose laser is the given bitmap moving up and down inside the framing rect.
package me.dm7.barcodescanner.zxing.finderview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import me.dm7.barcodescanner.core.ViewFinderView;

public class UpDownLaserFinderView extends ViewFinderView {

    private static final long FRAME_DELAY = 16L;
    private static final int STEP = 6;

    private Bitmap laserBmp;
    private int laserTop = -1;
    private int direction = 1;
    private final Rect dst = new Rect();

    public UpDownLaserFinderView(Context context) {
        super(context);
    }

    public void setLaserBmp(Bitmap laserBmp) {
        this.laserBmp = laserBmp;
    }

    @Override
    public void drawLaser(Canvas canvas) {
        Rect frame = getFramingRect();
        if (laserBmp == null || frame == null) {
            super.drawLaser(canvas);
            return;
        }
        int laserHeight = Math.min(laserBmp.getHeight(), frame.height());
        int bottomLimit = frame.bottom - laserHeight;
        if (laserTop < frame.top || laserTop > bottomLimit) {
            laserTop = frame.top;
            direction = 1;
        }
        dst.set(frame.left, laserTop, frame.right, laserTop + laserHeight);
        canvas.drawBitmap(laserBmp, null, dst, null);
        laserTop += direction * STEP;
        if (laserTop >= bottomLimit) {
            laserTop = bottomLimit;
            direction = -1;
        } else if (laserTop <= frame.top) {
            laserTop = frame.top;
            direction = 1;
        }
        postInvalidateDelayed(FRAME_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }
}
