/*
 * Supplies My Work's pages. Each position becomes a MyWorkFragment for that tab index, and the
 * caller sets the page count.
 */
package com.pelverio.nameart.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.pelverio.nameonpics.MyWorkFragment;

/**
 * My Work pages: 0 the saved name-on-pic JPEGs, 1 the saved name art PNGs.
 */
public class PagerAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    public PagerAdapter(FragmentManager fm, int numOfTabs) {
        super(fm);
        mNumOfTabs = numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // The position becomes MyWorkFragment's tab: 0 lists the JPEGs and any other value lists
        // the PNGs.
        return MyWorkFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
