/*
 * Drives one embedded ad slot: show binds a view holder, records a page view, asks the ad service
 * whether loading is allowed, and only then requests and renders embedded material into the shared
 * material view. A fetched material is stored as a tag on that view after any material already
 * tagged there is destroyed, so destroyMaterial can release whatever is currently attached. The
 * bound view's close button hides the slot and records an analytics event when a log tag was
 * given. Static helpers ask the ad service to prefetch material for configured entries 0 to 3.
 */
package com.obmeren.ads;

import android.view.View;

import com.cootek.business.bbase;
import com.cootek.business.func.hades.BBaseMaterialViewCompat;
import com.cootek.business.func.hades.HadesManager;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.OnMaterialClickListener;
import com.qrcorde.scan.barcode.reader.generator.cn.R;
import com.obmeren.Analytics;
import com.obmeren.ads.view.BaseAdView;
import com.obmeren.util.Assertions;
import com.obmeren.util.Logger;

/**
 * <p>
 * 处理广告位的广告拉取和展示.
 * * need Hades
 */

public class EmbeddedAdDelegate {

    /**
     * Container the material is rendered into; it also carries the current material under the
     * ad_view_ad_tag id.
     */
    private final BBaseMaterialViewCompat materialView;
    private int sourceId;
    private BaseAdView adView;
    /**
     * Analytics event name recorded when the close button is tapped; null means no event is
     * recorded.
     */
    private String logTag;

    public EmbeddedAdDelegate(int sourceId,
                              BBaseMaterialViewCompat materialView,
                              String logTag) {
        this.sourceId = sourceId;
        this.materialView = materialView;
        this.logTag = logTag;
    }

    private String logPrefix() {
        // Includes sourceId so log lines from several slots can be told apart.
        return "vz-ScannerGGDelegate-" + sourceId;
    }

    /**
     * 隐藏广告位
     */
    public void hide() {
        materialView.setVisibility(View.GONE);
    }

    private void showEmbedded() {
        Logger.logDebug(logPrefix(), "onShowEmbedded");
        // Uses the holder stored by bindAdView, so show must bind it before this runs.
        bbase.hades().showEmbeddedUseBBase(sourceId, materialView, adView,
                new OnMaterialClickListener() {
                    @Override
                    public void onMaterialClick() {
                        bbase.usage().recordADClick(sourceId);
                        Logger.logDebug(logPrefix(), "show->onMaterialClick");
                    }
                },
                new HadesManager.OnEmbeddedMaterialFetchCallback() {

                    @Override
                    public void onFailed() {
                        Logger.logDebug(logPrefix(), "Load Material Failed..." + sourceId);
                    }

                    @Override
                    public void onSuccess(IEmbeddedMaterial iEmbeddedMaterial) {
                        // Releases the material tagged by an earlier show before tagging the new
                        // one, so repeated shows do not leave old material attached and
                        // undestroyed.
                        destroyMaterial(materialView);
                        materialView.setTag(R.id.ad_view_ad_tag, iEmbeddedMaterial);
                    }
                });
    }

    public void show(BaseAdView adView) {
        Logger.logDebug(logPrefix(), "show1 " + sourceId);
        // A non-positive source id or a missing view is a caller error: Assertions.fail is called
        // and nothing is bound or loaded.
        if (sourceId <= 0 || adView == null) {
            Assertions.fail();
            return;
        }
        // Bound before loading so the close button works and showEmbedded has a view to fill.
        bindAdView(adView);
        bbase.usage().recordADFeaturePv(sourceId);
        // Material is requested only from OnSuccess; token failure and error are just logged and
        // the slot is left as it was.
        bbase.hades().checkCanLoad(new HadesManager.OnCheckCanLoadCallBack() {
            @Override
            public void OnSuccess() {
                Logger.logDebug(logPrefix(), "OnSuccess " + sourceId);
                showEmbedded();
            }

            @Override
            public void OnTokenFail() {
                Logger.logError(logPrefix(), "OnTokenFail " + sourceId);
            }

            @Override
            public void OnError() {
                Logger.logError(logPrefix(), "OnError " + sourceId);
            }
        });
    }

    private void bindAdView(BaseAdView adView) {
        this.adView = adView;
        this.adView.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                if (logTag != null) {
                    Analytics.recordEvent(logTag);
                }
            }
        });
    }

    /**
     * 释放广告位
     * @param view 只是拿里边的tag 使用的是Material 对象进行销毁处理
     */
    public void destroyMaterial(BBaseMaterialViewCompat view) {
        if (view == null) {
            return;
        }
        // The tag is set only in onSuccess, so when present it is an IEmbeddedMaterial.
        Object tag = view.getTag(R.id.ad_view_ad_tag);
        if (tag != null) {
            IEmbeddedMaterial material = (IEmbeddedMaterial) tag;
            bbase.hades().destroy(material);
            Logger.logDebug(logPrefix(), "destroy ad material");
        }
    }

    /**
     * Prefetch by the Davinci id of configured "others" entry 0; these helpers need at least four
     * entries.
     */
    public static void requestMaterial0() {
        bbase.hades().requestMaterialBySourceName(MaterialHelper.DavinciIds.getDavinciId0());
    }

    public static void requestMaterial2() {
        bbase.hades().requestMaterialBySourceName(MaterialHelper.DavinciIds.getDavinciId2());
    }

    public static void requestMaterial1() {
        bbase.hades().requestMaterialBySourceName(MaterialHelper.DavinciIds.getDavinciId1());
    }

    public static void requestMaterial3() {
        bbase.hades().requestMaterialBySourceName(MaterialHelper.DavinciIds.getDavinciId3());
    }
}
