/*
 * Ad view over the template_ad_2 layout by default, or any layout passed in, adding lookups for
 * the AdChoices container, the opt-out icon and the brand logo.
 */
package com.obmeren.ads.view;

import android.view.View;
import android.widget.ImageView;

import com.qrcorde.scan.barcode.reader.generator.cn.R;

/**
 * 物料位
 */

public class TemplateAdView extends BaseAdView {
    public TemplateAdView() {
        this(R.layout.template_ad_2);
    }

    public TemplateAdView(int layoutId) {
        super(layoutId);
    }

    /**
     * 获取广告标志
     */
    @Override
    public View getAdChoiceView() {
        return findChildView(R.id.fl_ad_choice);
    }


    /**
     * 获取广告标志
     * AdChoices
     */
    @Override
    public ImageView getOptOutView() {
        View view = findChildView(com.cootek.privacywrapper.R.id.opt_out_view);
        // The cast throws ClassCastException if the view with this id is not an ImageView.
        return view == null ? null : (ImageView) view;
    }

    @Override
    public ImageView getFlurryBrandLogo() {
        View view = findChildView(com.cootek.privacywrapper.R.id.flurry_brand_logo);
        return view == null ? null : (ImageView) view;
    }
}
