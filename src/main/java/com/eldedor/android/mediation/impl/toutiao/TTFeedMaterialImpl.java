/*
 * Adapts one SDK feed ad to the embedded-material interface. The text and image getters read
 * straight from the TTFeedAd, while click tracking is wired in two steps. registerView only
 * records views weakly, and wrapMaterialView later hands the still-alive ones to the SDK together
 * with the container. registerView must therefore run before wrapMaterialView for those views to
 * be clickable. The SDK's click and show events are forwarded to the base class's onClick and
 * onSSPShown.
 */
package com.eldedor.android.mediation.impl.toutiao;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;

import cootek.android.mediation.toutiao.res.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TTFeedMaterialImpl extends EmbeddedMaterialImpl {

    private TTFeedAd mAd;

    /**
     * The context is held weakly so the material does not keep it alive; once it is collected,
     * getActionTitle returns null.
     */
    private WeakReference<Context> mContext;

    /**
     * Views collected by registerView; an entry whose view has been garbage-collected before
     * wrapMaterialView runs is skipped there.
     */
    private List<WeakReference<View>> clickViews = new ArrayList<WeakReference<View>>();

    public TTFeedMaterialImpl(TTFeedAd mAd, Context context) {
        this.mAd = mAd;
        this.mContext = new WeakReference<Context>(context);
    }

    @Override
    public String getIconUrl() {
        // Returns null when the ad has no icon image.
        return (mAd.getIcon() != null) ? mAd.getIcon().getImageUrl() : null;
    }

    @Override
    public String getBannerUrl() {
        List<TTImage> images = mAd.getImageList();
        // Only the first image is used; with three images, the URL at index 0 is returned, and
        // null is returned for a missing or empty list.
        return (images != null && images.size() > 0) ? images.get(0).getImageUrl() : null;
    }

    @Override
    public String getActionTitle() {
        String title = null;
        Context context = mContext.get();
        if (context != null){
            // SDK interaction type decides the call-to-action text
            switch (mAd.getInteractionType()){
                case 2:
                    title = context.getString(R.string.open_connection);
                    break;
                case 3:
                    title = context.getString(R.string.open_in_app);
                    break;
                case 4:
                    title = context.getString(R.string.install);
                    break;
                case 5:
                    title = context.getString(R.string.call);
                    break;
                default:
                    // An interaction type outside 2 to 5 gives no action title.
                    title = null;
                    break;
            }
        }
        return title;
    }

    @Override
    public String getTitle() {
        return mAd.getTitle();
    }

    @Override
    public String getDescription() {
        return mAd.getDescription();
    }

    @Override
    public boolean registerView(Context context, View clickView) {
        clickViews.add(new WeakReference<View>(clickView));
        // Always returns true, because the view is only remembered here; it reaches the SDK in
        // wrapMaterialView.
        return true;
    }

    @Override
    public void unRegisterView() {
        for (WeakReference<View> item: clickViews){
            if (item != null){
                // After each reference is cleared and the list is emptied, a later
                // wrapMaterialView registers no click views.
                item.clear();
            }
        }
        clickViews.clear();
    }

    @Override
    public View wrapMaterialView(View cocos2dxView, View title, View description, View icon, View banner, View action) {
        List<View> list = new ArrayList<View>();
        for (WeakReference<View> item: clickViews){
            if (item != null && item.get() != null){
                list.add(item.get());
            }
        }
        // The same live views serve as both the click list and the creative list, with a separate
        // copy made for the second.
        List<View> creative = new ArrayList<View>(list);
        mAd.registerViewForInteraction((ViewGroup)cocos2dxView, list, creative, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ttNativeAd) {
              // Ordinary clicks and creative clicks both report through the same onClick.
              onClick();
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                onClick();
            }

            @Override
            public void onAdShow(TTNativeAd ttNativeAd) {
                onSSPShown();
            }
        });
        // The container itself is returned.
        return cocos2dxView;
    }

    @Override
    public int getMaterialType() {
        return 41;
    }

    @Override
    public void destroy() {
        // Clearing the context makes later getActionTitle calls return null.
        if (mContext.get() != null){
            mContext.clear();
        }
    }
}
