/*
 * Shows grouped menus as a four-column grid of common items above a list of groups, each group
 * drawn by GroupMenuDataSetAdapter. Subclasses supply data through setCommonMenus and
 * setGroupMenus, and may hide the common area. Add and remove callbacks edit commonMenus in place,
 * keep each item's common-use flag, re-sort by sort value and refresh both adapters. The title
 * bar's back button finishes the screen, and its right button calls onSettingClick for subclasses.
 */
package com.sylarel.enplus.ui.main.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.ui.common.activity.BaseScreenActivity;
import com.sylarel.enplus.ui.common.recyclerview.AdapterTouchCallback;
import com.sylarel.enplus.ui.main.adapter.GroupMenuActionListener;
import com.sylarel.enplus.ui.main.adapter.GroupMenuAdapter;
import com.sylarel.enplus.ui.main.adapter.GroupMenuDataSetAdapter;
import com.sylarel.enplus.ui.main.adapter.MenuDisplayMode;
import com.sylarel.enplus.ui.main.bean.GroupMenuBean;
import com.sylarel.enplus.ui.main.bean.GroupMenuDataSet;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 用于展示应用集合的菜单界面
 */
public class GroupMenuActivity extends BaseScreenActivity implements GroupMenuActionListener {

    @BindView(R.id.title_back_iv)
    ImageView backIv;
    @BindView(R.id.tv_title)
    protected TextView titleTv;
    @BindView(R.id.title_sure_iv)
    ImageView settingIv;

    @BindView(R.id.data_content_layout)
    protected LinearLayout dataContentLayout;
    @BindView(R.id.group_menu_common_menu_rv)
    RecyclerView commonMenuRv;
    @BindView(R.id.group_menu_common_menu_layout)
    LinearLayout commonMenuLayout;
    @BindView(R.id.group_menu_all_menu_rv)
    RecyclerView allMenuRv;
    @BindView(R.id.root_layout)
    protected LinearLayout rootLayout;

    protected GroupMenuDataSetAdapter groupAdapter;
    protected GroupMenuAdapter commonAdapter;

    /**
     * Null until setCommonMenus runs. isEditable, onItemAdd and onItemRemove all use it, so it
     * must be set first.
     */
    protected List<GroupMenuBean> commonMenus;
    protected List<GroupMenuDataSet> groupMenus;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_group_menu);

    }

    @Override
    public void initView() {
        commonMenuRv.setLayoutManager(new GridLayoutManager(this, 4));
        allMenuRv.setLayoutManager(new LinearLayoutManager(this));
        // Same spacing rule as the base menu screen: 8dp above every group except the first.
        allMenuRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                if (pos > 0) {
                    outRect.top = ScreenUtil2.dpToPx(8.0f);
                }
            }
        });

    }

    // 设置常用应用
    protected void setCommonMenus(List<GroupMenuBean> menus) {

        commonMenus = menus;

        // SORTABLE display mode. The touch callback is attached without the enableDrag call that
        // BaseMenuActivity makes.
        commonAdapter = new GroupMenuAdapter(this, MenuDisplayMode.SORTABLE, this, commonMenus);
        AdapterTouchCallback touchCallback = new AdapterTouchCallback(commonAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(touchCallback);
        itemTouchHelper.attachToRecyclerView(commonMenuRv);
        commonMenuRv.setAdapter(commonAdapter);

    }

    // 设置分组应用
    protected void setGroupMenus(List<GroupMenuDataSet> menus) {
        groupMenus = menus;

        groupAdapter = new GroupMenuDataSetAdapter(this, this, groupMenus);

        allMenuRv.setAdapter(groupAdapter);
    }

    protected void hideCommonMenu() {
        commonMenuLayout.setVisibility(View.GONE);
    }


    // 常用应用未满8个时才允许添加
    @Override
    public boolean isEditable() {
        // Returns false and shows a toast once 8 or more common items exist. With 7 it returns
        // true, so one more may be added.
        boolean result = true;
        if(commonMenus.size() >= 8) {
            showToast("常用应用最多不能超过8个");
            result = false;
        }

        return result;
    }

    @Override
    public void onItemAdd(GroupMenuBean item) {
        if(item.isEnableCommon()) { // 是否可以被加入常用
            // Flips the item's common-use flag instead of setting it. The item is then appended
            // and the list re-sorted ascending by sort, with ties kept in order.
            item.setCommonUse(!item.isCommonUse());
            commonMenus.add(item);

            Collections.sort(commonMenus, new Comparator<GroupMenuBean>() {
                @Override
                public int compare(GroupMenuBean o1, GroupMenuBean o2) {
                    return compareByOrder(o1, o2);
                }

                public int compareByOrder(GroupMenuBean m1, GroupMenuBean m2) {
                    return m1.getSort() - m2.getSort();
                }

            });
            commonAdapter.notifyDataSetChanged();
            groupAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemRemove(GroupMenuBean item) {
        item.setCommonUse(false);
        // Clears the flag and removes the first element equal to item under GroupMenuBean.equals.
        // If none matches, the list is unchanged.
        commonMenus.remove(item);
        commonAdapter.notifyDataSetChanged();
        groupAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(GroupMenuBean item) {
        // 空实现
    }

    @Override
    public void onEnterEditMode() {
    }

    @OnClick({R.id.title_back_iv, R.id.title_sure_iv})
    public void onViewClicked(View view) {
        // Both title buttons share this handler; the view id decides which action runs.
        switch (view.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.title_sure_iv:
                onSettingClick();
                break;
        }
    }
    protected void onSettingClick() {
        // 右上角按钮点击，子类按需覆写
    }

    protected void applySkin(String skinName) {
        // Sets a tag of the form skin:<name>:src on settingIv, then has SkinHelper apply skins to
        // that view.
        settingIv.setTag("skin:" + skinName + ":src");
        SkinHelper.applySkinToViews(settingIv);
    }


}
