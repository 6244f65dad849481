// Stand-in for the mediation SDK's embedded (native) material base.
package com.eldedor.android.mediation.impl;

import android.content.Context;
import android.view.View;

import com.eldedor.android.mediation.api.IEmbeddedMaterial;

public abstract class EmbeddedMaterialImpl extends MaterialImpl implements IEmbeddedMaterial {

    public abstract String getIconUrl();

    public abstract String getBannerUrl();

    public abstract String getActionTitle();

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract boolean registerView(Context context, View clickView);

    public abstract void unRegisterView();

    public abstract View wrapMaterialView(View cocos2dxView, View title, View description, View icon, View banner, View action);
}
