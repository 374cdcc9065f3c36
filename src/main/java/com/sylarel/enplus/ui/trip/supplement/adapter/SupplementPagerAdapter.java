/*
 * Serves page fragments from a supplied list by position, with the page count equal to the list
 * size. FragmentPagerAdapter asks getItem only for pages it has not yet added to the fragment
 * manager.
 */
package com.sylarel.enplus.ui.trip.supplement.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sylarel.enplus.ui.trip.supplement.fragment.BaseSupplyRouteFragment;

import java.util.List;

public class SupplementPagerAdapter extends FragmentPagerAdapter {

    private List<BaseSupplyRouteFragment> fragments;

    public SupplementPagerAdapter(FragmentManager fm,List<BaseSupplyRouteFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public SupplementPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {



        // The list order decides which fragment appears at each pager index.
        return fragments.get(position);
    }

    @Override
    public int getCount(){
        return fragments.size();
    }

}
