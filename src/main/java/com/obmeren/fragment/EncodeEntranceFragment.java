/*
 * Shows the create-code entry tab, where each type tile opens the code editor for a TypeEnum and
 * logs which type was chosen. The drawer icon instead reports to the host activity through
 * Callback. A spinning animation on the app wall views is started and stopped with the fragment's
 * visibility, resume and pause. The base HomeGGFg receives the root view, the ad position and the
 * ad-close event name.
 */
package com.obmeren.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qrcorde.scan.barcode.reader.generator.cn.R;
import com.obmeren.Analytics;
import com.obmeren.ads.LuckWindDelegate;
import com.obmeren.ads.MaterialHelper;
import com.obmeren.d.Callback;
import com.obmeren.constants.TypeEnum;
import com.obmeren.util.Navigator;

public class EncodeEntranceFragment extends HomeGGFg implements View.OnClickListener {

    private View rootView;
    private LuckWindDelegate appWallAnimator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_encode_entrance, container, false);
        setRootView(rootView);
        bindViews();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        final TypeEnum typeEnum;
        switch (v.getId()) {
            // With no break, this case falls into default, so typeEnum is null and no editor opens
            // after the activity is notified.
            case R.id.iv_open_drawer:
                ((Callback) getActivity()).onComplete();
            default:
                typeEnum = null;
                break;
            case R.id.icon_text_link:
                typeEnum = TypeEnum.URI;
                break;
            case R.id.icon_text_text:
                typeEnum = TypeEnum.TEXT;
                break;
            case R.id.icon_text_contact:
                typeEnum = TypeEnum.ADDRESSBOOK;
                break;
            case R.id.icon_text_phone:
                typeEnum = TypeEnum.TEL;
                break;
            case R.id.icon_text_email:
                typeEnum = TypeEnum.EMAIL_ADDRESS;
                break;
        }
        // Unhandled view ids also leave typeEnum null, so nothing is opened or recorded.
        if (typeEnum != null) {
            Navigator.startEditActivityForType(getActivity(), typeEnum);
            Analytics.recordEventValue("/APP/CREATE_TYPE_CLICK", typeEnum.toString());
        }
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            // The show event is recorded only when the tab becomes visible, not when it is hidden.
            Analytics.recordEvent("/APP/CREATE_SHOW");
        }
    }

    private void bindViews() {
        rootView.findViewById(R.id.iv_open_drawer).setOnClickListener(this);
        // Built from the app wall view and its windmill view; spin is controlled by the visibility
        // and lifecycle methods below.
        appWallAnimator = new LuckWindDelegate(rootView.findViewById(R.id.app_wall), rootView.findViewById(R.id.app_wall_windmill));

        rootView.findViewById(R.id.icon_text_link).setOnClickListener(this);
        rootView.findViewById(R.id.icon_text_text).setOnClickListener(this);
        rootView.findViewById(R.id.icon_text_contact).setOnClickListener(this);
        rootView.findViewById(R.id.icon_text_phone).setOnClickListener(this);
        rootView.findViewById(R.id.icon_text_email).setOnClickListener(this);
    }

    @Override
    protected int getAdPosition() {
        return MaterialHelper.DavinciIds.getDavinciId3();
    }

    @Override
    protected String getAdCloseEvent() {
        return "/APP/CREATE_AD_CLOSE";
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can run before onCreateView, when the animator does not yet exist.
        if (appWallAnimator != null) {
            if (isVisibleToUser) {
                appWallAnimator.startSpin();
            } else {
                appWallAnimator.stopSpin();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause always stops the spin and resume starts it again.
        appWallAnimator.stopSpin();
    }

    @Override
    public void onResume() {
        super.onResume();
        appWallAnimator.startSpin();
    }
}
