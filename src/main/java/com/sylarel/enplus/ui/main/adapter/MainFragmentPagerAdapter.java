/*
 * Feeds a FragmentPagerAdapter from a list of already-built tab fragments, returning the same
 * instances by position.
 */
package com.sylarel.enplus.ui.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sylarel.enplus.ui.common.c.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MainFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * The constructor replaces this empty list with the caller's list.
     */
    List<BaseFragment> tabFragments = new ArrayList<>();

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public MainFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> tabFragments) {
        super(fm);
        this.tabFragments = tabFragments;
    }

    public BaseFragment getFragment(int index){
        return tabFragments.get(index);
    }

    @Override
    public int getCount() {
        // The page count follows the list's size.
        return tabFragments.size();
    }
}
