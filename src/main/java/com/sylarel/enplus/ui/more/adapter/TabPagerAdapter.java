/*
 * Backs a ViewPager with a fixed list of fragments and tab titles. The title array is indexed by
 * the same position as the fragment list, so it needs at least as many entries as there are
 * fragments.
 */
package com.sylarel.enplus.ui.more.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter
{
	private final List<Fragment> fragments;
    String[] titles;
	public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles)
	{
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position)
	{
		return fragments.get(position);
	}

	@Override
	public int getCount()
	{
		// A null fragment list gives zero pages.
		return fragments != null ? fragments.size() : 0;
	}
	
	@Override
	public CharSequence getPageTitle(int position) 
	{
		return titles[position];
	}
}
