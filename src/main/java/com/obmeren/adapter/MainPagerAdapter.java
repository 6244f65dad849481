/*
 * ViewPager adapter for the three main tabs. Position 0 is a ScanFragment, 1 is an
 * EncodeEntranceFragment and 2 is a HistoryHomeFragment, and each is made with new and typed as
 * HomeGGFg.
 */
package com.obmeren.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obmeren.fragment.EncodeEntranceFragment;
import com.obmeren.fragment.HomeGGFg;
import com.obmeren.fragment.ScanFragment;
import com.obmeren.fragment.history.HistoryHomeFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        HomeGGFg fragment = null;
        // Positions come only from 0 to getCount()-1, which is 0 to 2; any other value returns
        // null.
        switch (position) {
            case 0:
                fragment = new ScanFragment();
                break;
            case 1:
                fragment = new EncodeEntranceFragment();
                break;
            case 2:
                fragment = new HistoryHomeFragment();
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
