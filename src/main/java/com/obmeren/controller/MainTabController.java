/*
 * Builds the three-tab bar (scan, create, history) for the main screen and keeps it in step with a
 * ViewPager. The constructor pairs titles and icons by index into TabEntity objects and gives them
 * to the CommonTabLayout. bindViewPager then links selection in both directions: a tab tap moves
 * the pager, and a page change moves the tab. It also records an analytics event when the first
 * tab is tapped.
 */
package com.obmeren.controller;

import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.cootek.business.bbase;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.qrcorde.scan.barcode.reader.generator.cn.R;
import com.obmeren.Analytics;
import com.obmeren.bean.TabEntity;
import com.obmeren.util.Logger;

import java.util.ArrayList;

public class MainTabController {

    /**
     * The titles come from application resources when the controller is built. All three arrays
     * are indexed together up to titles.length, so they must stay the same length and in the same
     * order.
     */
    private final String[] titles = {bbase.app().getResources().getString(R.string.scan), bbase.app().getResources().getString(R.string.create), bbase.app().getResources().getString(R.string.history)};
    private final int[] normalIcons = { R.mipmap.ic_scan_normal,
            R.mipmap.ic_create_normal, R.mipmap.ic_history_normal};
    private final int[] activeIcons = { R.mipmap.ic_scan_active,
            R.mipmap.ic_create_active, R.mipmap.ic_history_active
    };

    private CommonTabLayout tabLayout;

    private ArrayList<CustomTabEntity> tabItems = new ArrayList<>();

    public MainTabController(AppCompatActivity activity) {
        tabLayout = (CommonTabLayout) activity.findViewById(R.id.tab_layout);

        for (int i = 0; i < titles.length; i++) {
            tabItems.add(new TabEntity(titles[i], activeIcons[i], normalIcons[i]));
        }

        tabLayout.setTabData(tabItems);
    }

    public void bindViewPager(final ViewPager viewPager) {
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                Logger.logDebug("xm-tab-pos", position+"");
                // Moving the pager fires onPageSelected below, which sets the same tab back in the
                // tab layout.
                viewPager.setCurrentItem(position);
                if (position ==0){
                    Analytics.recordEvent("/APP/SCAN_CLICK");
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes reach the tab bar only through this listener.
                tabLayout.setCurrentTab(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
