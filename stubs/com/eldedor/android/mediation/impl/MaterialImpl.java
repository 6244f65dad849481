// Stand-in for the mediation SDK's material base: an adapter reports shows, clicks and closes here,
// and they reach the host's listener.
package com.eldedor.android.mediation.impl;

public abstract class MaterialImpl {

    public interface MaterialListener {
        void onShown();

        void onClicked();

        void onClosed();
    }

    private MaterialListener mListener;

    public void setMaterialListener(MaterialListener listener) {
        mListener = listener;
    }

    public void onSSPShown() {
        if (mListener != null) {
            mListener.onShown();
        }
    }

    public void onClick() {
        if (mListener != null) {
            mListener.onClicked();
        }
    }

    public void onClose() {
        if (mListener != null) {
            mListener.onClosed();
        }
    }

    public abstract int getMaterialType();

    public abstract void destroy();
}
