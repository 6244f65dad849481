/*
 * Draws a bubble level: a background image and a ball image offset from its resting point by roll
 * and pitch. The constructor's loadBitmaps fixes the resting point and radii that measuring,
 * clamping and drawing share. Each setAngle call turns the angles into a clamped position, sets
 * visibility and requests a redraw, which onDraw then paints.
 */
package com.obmeren.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.qrcorde.scan.barcode.reader.generator.cn.R;
import com.obmeren.util.DensityUtil;

public class LevelView extends View {


    private Bitmap backgroundBitmap;
    private Bitmap ballBitmap;
    private float centerOffset = 0;
    private float ballRadius;
    private Paint paint = new Paint();
    private PointF centerPoint = new PointF();
    /**
     * Stays null until the first setAngle call, so drawBall paints no ball before that.
     */
    private PointF ballPosition;

    private double pitch = -90;
    private double roll = -90;

    /**
     * Off by default, so setAngle keeps the view GONE until setProVisibility(true) has been
     * called.
     */
    private boolean proVisibility = false;

    public LevelView(Context context) {
        this(context, null);
    }

    public LevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public LevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadBitmaps(context);

    }

    private void loadBitmaps(Context context) {
        Resources res = context.getResources();
        backgroundBitmap = BitmapFactory.decodeResource(res, R.mipmap.bg_orientation);
        ballBitmap = BitmapFactory.decodeResource(res, R.mipmap.ball_orientation);
        // Integer division truncates, so a background 201 px wide gives an offset of 100.
        centerOffset = backgroundBitmap.getWidth() / 2;
        ballRadius = ballBitmap.getWidth() / 2;
        // Top-left position at which the ball appears centered; a 200 px background and a 40 px
        // ball give (80, 80).
        centerPoint.set(centerOffset - ballRadius, centerOffset - ballRadius);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int measuredWidth = widthSize;
        int measuredHeight = heightSize;
        if (widthMode != MeasureSpec.EXACTLY) {
            measuredWidth = getPaddingLeft() + backgroundBitmap.getWidth() + getPaddingRight();
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            measuredHeight = getPaddingBottom() + backgroundBitmap.getHeight() + getPaddingTop();
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(backgroundBitmap, 0, 0, paint);
        drawBall(canvas);
    }


    private boolean isAtCenter(final PointF ballPosition) {
        boolean isCenter = false;
        if (ballPosition != null) {
            // The tolerance is 2 dp converted to pixels, checked on each axis separately.
            float delta = DensityUtil.toPx(2f);
            if (Math.abs(ballPosition.x - centerPoint.x) < delta && Math.abs(ballPosition.y - centerPoint.y) < delta) {
                isCenter = true;
            }
        }
        return isCenter;
    }

    private void drawBall(final Canvas canvas) {
        if (ballPosition != null) {
            canvas.save();
            canvas.translate(ballPosition.x, ballPosition.y);
            canvas.drawBitmap(ballBitmap, 0, 0, paint);
            canvas.restore();
        }
    }

    // Maps the angles (in radians, +-90 degrees covering maxRadius) to a ball offset from the center
    private PointF computeBallPoint(double rollAngle, double pitchAngle, float maxRadius) {
        // Pixels per radian, so 90 degrees maps to maxRadius; with maxRadius 100, a roll of pi/4
        // moves the ball 50 px to the right.
        final double scale = maxRadius / Math.toRadians(90.0);
        final double x = centerPoint.x - (-(rollAngle * scale));
        final double y = centerPoint.y - (-(scale * pitchAngle));
        return new PointF((float) x, (float) y);
    }

    public void setAngle(double rollAngle, double pitchAngle) {
        roll = rollAngle;
        pitch = pitchAngle;
        // Farthest the ball's corner may move from centerPoint while staying inside the
        // background, e.g. 100 - 20 = 80; a full 90 degrees scales to 100 and is clamped.
        float squareRadius = centerOffset - ballRadius;
        PointF newPosition = computeBallPoint(rollAngle, pitchAngle, centerOffset);
        if (isOutsideCircle(newPosition, squareRadius)) {
            clampToCircle(newPosition, squareRadius);
        }
        ballPosition = newPosition;
        // Hidden when nearly centered or when pro visibility is off; otherwise shown.
        if (isAtCenter(ballPosition) || !proVisibility) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
        invalidate();
    }


    private boolean isOutsideCircle(PointF point, float radius) {
        // Compares squared distances to avoid a square root; a point exactly on the circle counts
        // as inside.
        return (point.x - centerPoint.x) * (point.x - centerPoint.x) + (centerPoint.y - point.y) * (centerPoint.y - point.y) - radius * radius > 0;
    }

    private PointF clampToCircle(PointF point, double radius) {
        double angle = Math.atan2(point.y - centerPoint.y, point.x - centerPoint.x);
        if (angle < 0)
            angle += 2 * Math.PI;
        // Keeps the direction from centerPoint but places the point at the given radius: center
        // (80, 80), point (200, 80) and radius 80 give (160, 80).
        float newX = (float) (centerPoint.x + Math.cos(angle) * radius);
        float newY = (float) (centerPoint.y + Math.sin(angle) * radius);
        point.set(newX, newY);
        return point;
    }

    public void setProVisibility(boolean visibility) {
        // Only stored here; it takes effect on the next setAngle call.
        this.proVisibility = visibility;
    }
}
