/*
 * Serves a fixed list of fragments to a ViewPager and lets the whole list be swapped at runtime.
 * setFragments removes the old fragments from the manager and commits at once, and getItemPosition
 * marks every page as gone, so after notifyDataSetChanged the pager rebuilds each page from the
 * new list.
 */
package com.sylarel.enplus.ui.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapter {

    List<Fragment> fragments;
    private FragmentManager fragmentManager;

    public MainPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);

        this.fragments = fragments;
        this.fragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void setFragments(List<Fragment> fragments) {
        if (this.fragments != null) {
            // All old fragments go in one transaction; this is skipped when no list was set
            // before.
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Fragment f : this.fragments) {
                ft.remove(f);
            }
            ft.commit();
            // Runs the removal now, so the old fragments are out of the manager before the pager
            // asks for pages from the new list.
            fragmentManager.executePendingTransactions();
        }
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as removed, so each data change recreates all pages, not only the
        // changed ones.
        return POSITION_NONE;
    }
}
