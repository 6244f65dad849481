/*
 * Tracks the crop window rectangle together with size limits from three sources: options, image
 * bounds, and result sizes scaled by the image scale. Callers feed limits through applyOptions,
 * setImageBoundsAndScale and setMinSize/setMaxSize, keep the window current with
 * setCropWindowRect, and then read combined limits through the getMin/getMax methods. On a touch,
 * getMoveHandler classifies the point against the current window. An oval uses a 3x3 grid and a
 * rectangle uses corner, edge and body hit zones. The resulting type is wrapped in a
 * CropWindowMoveHandler that is given this instance.
 */
package com.obmeren.cropper;

import android.graphics.RectF;

import com.obmeren.cropper.CropImageView.CropShape;
import com.obmeren.cropper.CropWindowMoveHandler.Type;

/**
 * Holds the crop window, the window and result size limits, and decides which handle a touch at
 * (x, y) grabs.
 */
final class CropWindowCalculator {

   /**
    * The current window in view coordinates; only setCropWindowRect writes it, and it is never
    * handed out directly.
    */
   private final RectF cropWindowRect = new RectF();
   /**
    * Reused buffer returned by getCropWindowRect, so each call overwrites what the previous caller
    * received.
    */
   private final RectF tempRect = new RectF();
   /**
    * The upper window bounds come from the image bounds passed to setImageBoundsAndScale.
    */
   private float maxCropWindowWidth;
   private float maxCropWindowHeight;
   private float minCropWindowWidth;
   private float minCropWindowHeight;
   /**
    * Scale factors divide the result-size limits; they start at 1, so those limits apply unchanged
    * until setImageBoundsAndScale is called.
    */
   private float scaleX = 1.0f;
   private float scaleY = 1.0f;
   /**
    * Result limits are in image pixels, set by applyOptions or overwritten by setMinSize and
    * setMaxSize.
    */
   private float minCropResultWidth;
   private float minCropResultHeight;
   private float maxCropResultWidth;
   private float maxCropResultHeight;

   public RectF getCropWindowRect() {
      // Copying into tempRect lets callers modify the returned rectangle without altering the
      // window; the copy is valid only until the next call.
      tempRect.set(cropWindowRect);
      return tempRect;
   }

   /**
    * Result limits are divided by scale before comparing with the window limits. For example,
    * minCropResultWidth 200 at scaleX 2 gives 100, so the smallest width is
    * max(minCropWindowWidth, 100).
    */
   public float getMinCropWidth() {
      return Math.max(minCropWindowWidth, minCropResultWidth / scaleX);
   }

   /**
    * Same rule as getMinCropWidth on the vertical axis: the larger of the window minimum and the
    * result minimum divided by scaleY.
    */
   public float getMinCropHeight() {
      return Math.max(minCropWindowHeight, minCropResultHeight / scaleY);
   }

   /**
    * The smaller cap wins; e.g. maxCropWindowWidth 500 and maxCropResultWidth 800 at scaleX 2 give
    * min(500, 400) = 400.
    */
   public float getMaxCropWidth() {
      return Math.min(maxCropWindowWidth, maxCropResultWidth / scaleX);
   }

   public float getMaxCropHeight() {
      return Math.min(maxCropWindowHeight, maxCropResultHeight / scaleY);
   }

   public float getScaleX() {
      return scaleX;
   }

   public float getScaleY() {
      return scaleY;
   }

   /**
    * Overwrites only the result minimums set by applyOptions; the window minimums stay unchanged.
    */
   public void setMinSize(int minCropResultWidth, int minCropResultHeight) {
      this.minCropResultWidth = minCropResultWidth;
      this.minCropResultHeight = minCropResultHeight;
   }

   public void setMaxSize(int maxCropResultWidth, int maxCropResultHeight) {
      this.maxCropResultWidth = maxCropResultWidth;
      this.maxCropResultHeight = maxCropResultHeight;
   }

   /**
    * Width and height become the maximum window size, and the scales feed every min/max getter
    * from then on.
    */
   public void setImageBoundsAndScale(float width, float height, float scaleX, float scaleY) {
      maxCropWindowWidth = width;
      maxCropWindowHeight = height;
      this.scaleX = scaleX;
      this.scaleY = scaleY;
   }

   /**
    * Copies the window minimums and all four result limits; the window maximums are left to
    * setImageBoundsAndScale.
    */
   public void applyOptions(CropImageOptions options) {
      minCropWindowWidth = options.minCropWindowWidth;
      minCropWindowHeight = options.minCropWindowHeight;
      minCropResultWidth = options.minCropResultWidth;
      minCropResultHeight = options.minCropResultHeight;
      maxCropResultWidth = options.maxCropResultWidth;
      maxCropResultHeight = options.maxCropResultHeight;
   }

   public void setCropWindowRect(RectF currentRect) {
      cropWindowRect.set(currentRect);
   }

   public boolean isLargeEnough() {
      // A side of exactly 100 counts as large enough; this threshold decides whether touches
      // inside the window are routed to CENTER ahead of the edges.
      return !(cropWindowRect.width() < 100.0f) && !(cropWindowRect.height() < 100.0f);
   }

   public CropWindowMoveHandler getMoveHandler(float x, float y, float targetRadius, CropShape cropShape) {
      // Oval windows ignore targetRadius and use the grid classification; every other shape uses
      // the radius-based hit zones.
      Type type =
              (cropShape == CropShape.OVAL
                      ? getMoveTypeOval(x, y)
                      : getMoveTypeRect(x, y, targetRadius));
      // A null type, possible only on the rectangle path when the touch misses every zone, yields
      // no handler.
      return type != null ? new CropWindowMoveHandler(type, this, x, y) : null;
   }

   private Type getMoveTypeRect(float x, float y, float targetRadius) {
      // Corners are tested first, so a touch within targetRadius of a corner resizes both
      // adjoining edges even if it is also near an edge or inside.
      if (isInCornerArea(x, y, cropWindowRect.left, cropWindowRect.top, targetRadius)) {
         return Type.TOP_LEFT;
      } else if (isInCornerArea(x, y, cropWindowRect.right, cropWindowRect.top, targetRadius)) {
         return Type.TOP_RIGHT;
      } else if (isInCornerArea(x, y, cropWindowRect.left, cropWindowRect.bottom, targetRadius)) {
         return Type.BOTTOM_LEFT;
      } else if (isInCornerArea(x, y, cropWindowRect.right, cropWindowRect.bottom, targetRadius)) {
         return Type.BOTTOM_RIGHT;
      } else if (isInsideRect(
              x,
              y,
              cropWindowRect.left,
              cropWindowRect.top,
              cropWindowRect.right,
              cropWindowRect.bottom)
              && isTooSmall()) {
         // Checked before the edges so a small window can still be dragged: e.g. width 80,
         // targetRadius 24, touch at (left+40, top+5) misses every corner (40 > 24) but lies
         // inside, so it moves the window instead of grabbing the top edge.
         return Type.CENTER;
      } else if (isOnHorizontalEdge(x, y, cropWindowRect.left, cropWindowRect.right, cropWindowRect.top, targetRadius)) {
         // Edge zones extend targetRadius on both sides of the line, so a touch just outside the
         // window can still grab an edge.
         return Type.TOP;
      } else if (isOnHorizontalEdge(
              x, y, cropWindowRect.left, cropWindowRect.right, cropWindowRect.bottom, targetRadius)) {
         return Type.BOTTOM;
      } else if (isOnVerticalEdge(x, y, cropWindowRect.left, cropWindowRect.top, cropWindowRect.bottom, targetRadius)) {
         return Type.LEFT;
      } else if (isOnVerticalEdge(x, y, cropWindowRect.right, cropWindowRect.top, cropWindowRect.bottom, targetRadius)) {
         return Type.RIGHT;
      } else if (isInsideRect(
              x,
              y,
              cropWindowRect.left,
              cropWindowRect.top,
              cropWindowRect.right,
              cropWindowRect.bottom)
              && !isTooSmall()) {
         // A large window reaches here only after every edge zone missed, so interior touches near
         // an edge resize rather than move.
         return Type.CENTER;
      } else {
         // A touch outside the window and beyond every handle zone grabs nothing.
         return null;
      }
   }

   private Type getMoveTypeOval(float x, float y) {
      // Splits the bounding box into sixths: the outer sixth on each side is an edge or corner
      // band and the middle four sixths are the body. E.g. left 0 and width 120 give h1 = 20 and
      // h2 = 100.
      float sliceW = cropWindowRect.width() / 6;
      float h1 = cropWindowRect.left + sliceW;
      float h2 = cropWindowRect.left + sliceW * 5;

      float sliceH = cropWindowRect.height() / 6;
      float v1 = cropWindowRect.top + sliceH;
      float v2 = cropWindowRect.top + sliceH * 5;

      // There is no outside case, so any point, even one far from the oval, maps to one of the
      // nine types.
      if (x < h1) {
         return y < v1 ? Type.TOP_LEFT : y < v2 ? Type.LEFT : Type.BOTTOM_LEFT;
      } else if (x < h2) {
         return y < v1 ? Type.TOP : y < v2 ? Type.CENTER : Type.BOTTOM;
      } else {
         return y < v1 ? Type.TOP_RIGHT : y < v2 ? Type.RIGHT : Type.BOTTOM_RIGHT;
      }
   }

   private boolean isTooSmall() {
      return !isLargeEnough();
   }

   private static boolean isInCornerArea(
           float x, float y, float handleX, float handleY, float targetRadius) {
      // The corner zone is a square of side 2 * targetRadius centred on the corner, with both
      // bounds inclusive.
      return Math.abs(x - handleX) <= targetRadius && Math.abs(y - handleY) <= targetRadius;
   }

   private static boolean isOnHorizontalEdge(
           float x, float y, float left, float right, float top, float targetRadius) {
      // The x bounds are strict and the y distance is inclusive, so a touch exactly at left or
      // right is left to the corner or vertical edge checks.
      return x > left && x < right && Math.abs(y - top) <= targetRadius;
   }

   private static boolean isOnVerticalEdge(
           float x, float y, float left, float top, float bottom, float targetRadius) {
      return Math.abs(x - left) <= targetRadius && y > top && y < bottom;
   }

   private static boolean isInsideRect(
           float x, float y, float left, float top, float right, float bottom) {
      // All bounds are strict, so a touch exactly on the border does not count as inside.
      return x > left && x < right && y > top && y < bottom;
   }
}
