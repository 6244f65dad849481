package com.obmeren.bean;

/**
 * One QR style: its preview, and either a front image or a color for the code's dark cells, with
 * an optional background. Null means the style has no such part.
 */
public class QrStyleItem {
    private int previewResId;
    private Integer drawableResId;
    private Integer backgroundResId;
    private Integer color;

    public QrStyleItem(int previewResId, Integer drawableResId, Integer backgroundResId, Integer color) {
        this.previewResId = previewResId;
        this.drawableResId = drawableResId;
        this.backgroundResId = backgroundResId;
        this.color = color;
    }

    public int getPreviewResId() {
        return previewResId;
    }

    public Integer getDrawableResId() {
        return drawableResId;
    }

    public Integer getBackgroundResId() {
        return backgroundResId;
    }

    public Integer getColor() {
        return color;
    }
}
