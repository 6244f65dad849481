/*
 * ViewPager adapter with two history tabs: position 0 holds the HistoryScanFragment instance and
 * position 1 holds the HistoryEncodeFragment instance, each made through newInstance().
 */
package com.obmeren.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cootek.business.base.BBaseFragment;
import com.obmeren.fragment.history.HistoryEncodeFragment;
import com.obmeren.fragment.history.HistoryScanFragment;

public class HistoryPagerAdapter extends FragmentPagerAdapter {

    public HistoryPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        BBaseFragment fragment = null;
        // getCount reports 2, so only positions 0 and 1 are asked for. Any other position falls
        // through to null.
        switch (position) {
            case 0:
                fragment = HistoryScanFragment.newInstance();
                break;
            case 1:
                fragment = HistoryEncodeFragment.newInstance();
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
