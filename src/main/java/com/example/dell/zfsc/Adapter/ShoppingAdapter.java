/*
 * Serves a fixed list of fragments to a ViewPager, where page n is list element n. The page count
 * is the list size, and the list order is the tab order.
 */
package com.example.dell.zfsc.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the order list screen, one fragment per tab.
 */
public class ShoppingAdapter extends FragmentPagerAdapter {
    private List<Fragment> list;

    public ShoppingAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
