/*
 * Shows a company's administrative sanctions in two swipeable tabs. The first fragment gets the
 * company id and name, and the second gets only the name. Tab titles come from a string array, and
 * callers can append a count to either title. The title bar action reloads both fragments.
 */
package com.sylarel.enplus.ui.other.tianyancha.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.PagerSlidingTabStrips;
import com.sylarel.enplus.ui.common.customview.ScrollViewPager;
import com.sylarel.enplus.ui.more.adapter.TabPagerAdapter;
import com.sylarel.enplus.ui.other.tianyancha.fragment.AdaministrativeSanctionFragment;
import com.sylarel.enplus.ui.other.tianyancha.fragment.AdaministrativeSanctionNewFragment;

import java.util.ArrayList;
import java.util.List;

public class TycAdministrativeSanctionActivity extends BaseActivity {
    @BindView(R.id.pager_slide_tap_strips)
    PagerSlidingTabStrips pagerSlideTapStrips;
    @BindView(R.id.viewPager)
    ScrollViewPager viewPager;

    private String extraId;
    private String extraName;

    private AdaministrativeSanctionFragment sanctionFragment;
    private AdaministrativeSanctionNewFragment newSanctionFragment;

    private String[] tabTitles;

    public static void start(BaseActivity activity, String id, String name) {
        Intent intent = new Intent(activity, TycAdministrativeSanctionActivity.class);
        intent.putExtra("extra_id", id);
        intent.putExtra("extra_name", name);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_tyc_administrative_sanction);
    }

    @Override
    public void initView() {
        titlebar.setTitle("行政处罚");
        titlebar.setAction1("a00_01_yc_zccy", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads both tabs, not only the visible one.
                sanctionFragment.reload();
                newSanctionFragment.reload();
            }
        });
        // tabTitles needs at least two entries, because the count updates below index it at 0 and
        // 1.
        tabTitles = SessionHolder.getContext().getResources().getStringArray(R.array.tyc_credit_china);
        // Extras missing from the intent come back null and are passed on unchanged.
        extraId = getIntent().getStringExtra("extra_id");
        extraName = getIntent().getStringExtra("extra_name");
        sanctionFragment = AdaministrativeSanctionFragment.newInstance(extraId,extraName);

        newSanctionFragment = AdaministrativeSanctionNewFragment.newInstance(extraName);

        // Fragments go into the list in the same order as the titles array.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(sanctionFragment);
        fragments.add(newSanctionFragment);
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(tabPagerAdapter);
        pagerSlideTapStrips.setViewPager(viewPager);
    }

    public void updateFirstTabCount(int num) {
        // Assumes the strip has already built its tabs and that each tab is a TextView. For
        // example, num 5 turns the first tab into its title followed by "(5)".
        TextView tabTv = (TextView) pagerSlideTapStrips.getTabsContainer().getChildAt(0);
        tabTv.setText(tabTitles[0]+"("+num+")");
    }

    public void updateSecondTabCount(int num) {
        TextView tabTv = (TextView) pagerSlideTapStrips.getTabsContainer().getChildAt(1);
        tabTv.setText(tabTitles[1]+"("+num+")");
    }

    public int getCurrentPage() {
        // With two tabs this returns 0 or 1.
        return viewPager.getCurrentItem();
    }
}
