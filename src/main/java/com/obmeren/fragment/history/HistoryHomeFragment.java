/*
 * Hosts the history screen: a ViewPager filled by HistoryPagerAdapter through the child fragment
 * manager, tied to a SlidingTabLayout with scan and create titles. As a HomeGGFg subclass it calls
 * setRootView before building views and supplies an ad position and an ad-close event name. The
 * drawer icon hands control to the host activity, which must implement Callback or the cast throws
 * ClassCastException.
 */
package com.obmeren.fragment.history;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SlidingTabLayout;
import com.qrcorde.scan.barcode.reader.generator.cn.R;
import com.obmeren.ads.MaterialHelper;
import com.obmeren.adapter.HistoryPagerAdapter;
import com.obmeren.d.Callback;
import com.obmeren.fragment.HomeGGFg;

public class HistoryHomeFragment extends HomeGGFg implements View.OnClickListener {
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_history_home, container, false);
        setRootView(rootView);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_open_drawer:
                ((Callback)getActivity()).onComplete();
                break;
            default:
                break;
        }
    }

    private void initViews(View rootView) {
        rootView.findViewById(R.id.iv_open_drawer).setOnClickListener(this);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_history_home);
        viewPager.setAdapter(new HistoryPagerAdapter(getChildFragmentManager()));
        // Titles are matched to pages by index, so this array's order must follow the page order
        // of HistoryPagerAdapter.
        String[] tabTitles = {getResources().getString(R.string.scan), getResources().getString(R.string.create)};
        tabLayout = ((SlidingTabLayout) rootView.findViewById(R.id.tab_layout));
        tabLayout.setViewPager(viewPager, tabTitles);
    }

    @Override
    protected int getAdPosition() {
        return MaterialHelper.DavinciIds.getDavinciId2();
    }

    @Override
    protected String getAdCloseEvent() {
        return "/APP/HISTORY_AD_CLOSE";
    }
}
