/*
 * Serves ViewPager pages from a fixed list of Fragment instances. The list order is the page
 * order, and its size is the page count.
 */
package com.zentafen.carsource.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页底部各个tab的Fragment适配器
 */
public class ViewPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    public ViewPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same instance stored in the list instead of creating a new one.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
