/*
 * Supplies the mediation layer with views from one inflated layout: the constructor inflates it
 * once, and each getter finds a child by a fixed id, returning null when the layout lacks that
 * child. setCloseListener attaches the close handler to the iv_close child after inflation.
 * Subclasses choose the layout by passing its id.
 */
package com.obmeren.ads.view;

import android.view.LayoutInflater;
import android.view.View;

import com.cootek.business.bbase;
import com.eldedor.android.mediation.api.ICustomMaterialView;
import com.qrcorde.scan.barcode.reader.generator.cn.R;

public abstract class BaseAdView implements ICustomMaterialView {

    private View rootView;
    private View.OnClickListener closeListener;

    public void setCloseListener(View.OnClickListener closeListener) {
        this.closeListener = closeListener;
        // 布局已在构造时加载, 这里直接绑定关闭按钮
        View closeView = findChildView(R.id.iv_close);
        if (closeView != null) {
            closeView.setOnClickListener(closeListener);
        }
    }

    public BaseAdView(int layoutId) {
        // Inflated with the application context and no parent view.
        rootView = LayoutInflater.from(bbase.app()).inflate(layoutId, null);
        if (closeListener != null) {
            rootView.findViewById(R.id.iv_close).setOnClickListener(closeListener);
        }
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public View getTitleView() {
        return findChildView(R.id.title);
    }

    @Override
    public View getIconView() {
        return findChildView(R.id.icon);
    }

    @Override
    public View getBannerView() {
        return findChildView(R.id.image);
    }

    @Override
    public View getDescriptionView() {
        // This id comes from the privacywrapper library's resources, not the app's own R.
        return findChildView(com.cootek.privacywrapper.R.id.description);
    }

    @Override
    public View getCTAView() {
        return findChildView(R.id.button);
    }

    @Override
    public View getAdChoiceView() {
        // The base layout exposes no AdChoices container; TemplateAdView overrides this.
        return null;
    }

    @Override
    public View getAdTagView() {
        return findChildView(R.id.tv_tag);
    }

    public void hideCloseButton() {
        // Reads rootView directly rather than through findChildView, relying on the constructor
        // having assigned it.
        View closeView = rootView.findViewById(R.id.iv_close);
        if (closeView != null) {
            closeView.setVisibility(View.GONE);
        }
    }

    protected View findChildView(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

}
