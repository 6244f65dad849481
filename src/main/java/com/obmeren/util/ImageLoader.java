package com.obmeren.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.qrcorde.scan.barcode.reader.generator.cn.R;

/**
 * Loads an image from a string source into an ImageView with Glide, showing a placeholder until it
 * arrives.
 */
public class ImageLoader {
    public ImageLoader() {
    }

    public static void loadInto(ImageView imageView, String imageString) {
        Glide.with(imageView.getContext()).load(imageString).placeholder(R.mipmap.pager_holder).into(imageView);
    }
}
