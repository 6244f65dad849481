package com.obmeren.create.content;

/**
 * Content of one QR code to create: the text shown on the result card and the string encoded.
 */
public abstract class EncodeData {

    /**
     * The text for the result card and the history row; with html the labels are highlighted.
     */
    public abstract String toDisplayString(boolean html);

    /**
     * Line spacing multiplier for the shown text; 0 keeps the layout's spacing.
     */
    public float getLineSpacing() {
        return 0;
    }

    /**
     * The string written into the QR code.
     */
    public abstract String getEncodeContent();
}
