/*
 * Base for menu screens with two parts: a four-column grid of common menus and a vertical list of
 * menu categories. Subclasses choose which parts appear through hasCommonMenu, hasMoveMenu and
 * hasCommonEditable. initView prepares the lists and may show one-time guides. setCommonMenus and
 * setClassifyMenus then install adapters that share the same list and the same commonMenuIds map.
 * The add and remove callbacks edit that shared state and refresh both adapters, so both setters
 * must have run before any add or remove arrives.
 */
package com.sylarel.enplus.ui.main.activity;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.GuideUtils;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.ui.common.activity.BaseScreenActivity;
import com.sylarel.enplus.ui.common.recyclerview.AdapterTouchCallback;
import com.sylarel.enplus.ui.main.adapter.MenuClassifyAdapter;
import com.sylarel.enplus.ui.main.adapter.MenuDataAdapter;
import com.sylarel.enplus.ui.main.listener.MenuActionListener;
import com.sylarel.enplus.ui.main.bean.BaseMenuData;
import com.sylarel.enplus.ui.main.bean.MenuClassifyData;
import com.sylarel.enplus.ui.main.bean.MenuData;
import com.sylarel.enplus.ui.trip.route.customview.MoveMenuView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract  class BaseMenuActivity extends BaseScreenActivity implements MenuActionListener, MoveMenuView.TripMoveClickDelegate {

    @BindView(R.id.title_back_iv)
    ImageView backIv;
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.base_menu_common_logo_iv)
    ImageView commonLogoIv;
    @BindView(R.id.base_menu_common_title_tv)
    protected TextView commonTitleTv;
    @BindView(R.id.base_menu_common_menu_rv)
    RecyclerView commonMenuRv;
    @BindView(R.id.base_menu_common_menu_layout)
    LinearLayout commonMenuLayout;
    @BindView(R.id.base_menu_all_menu_rv)
    RecyclerView allMenuRv;
    @BindView(R.id.root_layout)
    protected FrameLayout rootLayout;
    @BindView(R.id.base_menu_move_view)
    protected MoveMenuView moveView;
    @BindView(R.id.title_sure_iv)
    ImageView settingIv;

    @BindView(R.id.data_content_layout)
    protected LinearLayout dataContentLayout;
    protected MenuDataAdapter commonMenuAdapter;
    protected MenuClassifyAdapter classifyAdapter;
    /**
     * Read only when an adapter is built, so enableSortMode must be called before setCommonMenus
     * or setClassifyMenus for the adapters to see it. isDragEnabled reads it each time it is
     * asked.
     */
    private boolean sortEnabled;  // 是否开启排序编辑模式，默认为false
    /**
     * Set true while the page guide is on screen and cleared in its onRemoved callback. This stops
     * setCommonMenus from showing the common-menu guide on top of it.
     */
    private boolean guideShowing; //引导是否在显示
    /**
     * When false, onCommonMenuAdd skips the eight-item cap and adds without a toast.
     */
    private boolean limitToast = true; // 常用应用超过8个限制提示，true为提示，false为加入

    protected List<MenuData> commonMenus = new ArrayList<>();
    protected List<MenuClassifyData> classifyMenus = new ArrayList<>();
    /**
     * Used as a set of common-menu ids; every value stored is an empty string. The same map is
     * handed to both adapters, so changes made here reach them once they are notified.
     */
    protected Map<String, String> commonMenuIds = new HashMap<>();

    /**
     * Pre-incremented before use, so the first menu the user adds gets sort 10, the next 11, and
     * so on.
     */
    protected int sortCounter = 9;  // 菜单排序顺序定义的 int变量。因为用户添加新的常用应用时，排序规则是添加到末尾，
                                    // 所以用这个变量作为计数器，每新增一个就自增 1


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_base_menu);

    }

    @Override
    public void initView() {
        // Four columns, so eight common menus fill exactly two rows.
        commonMenuRv.setLayoutManager(new GridLayoutManager(this, 4));
        allMenuRv.setLayoutManager(new LinearLayoutManager(this));
        // Adds 8dp of space between category blocks.
        allMenuRv.addItemDecoration(new SpacingDecoration());

        // 不是所有子类都会用常用应用板块， 如果不需要则隐藏占用的位置
        if(!hasCommonMenu()) {
            commonMenuLayout.setVisibility(View.GONE);
        }

        // 有些模块需要移动发起入口
        if (isMoveMenuEnabled()) {
            moveView.setTripMoveClickDelegate(this);
        } else {
            moveView.setVisibility(View.GONE);
        }

            // At most one guide starts here. The page guide has priority and only applies when the
            // move entry exists. Each flag is saved before its guide is shown, so a guide appears
            // once even if it is closed early. commonMenus is normally still empty at this point,
            // so the common guide usually comes from setCommonMenus or from onRemoved.
            if (!SharedPrefsUtil.getFlag("menu_page_guide") && isMoveMenuEnabled()) {
                guideShowing = true;
                SharedPrefsUtil.setFlag("menu_page_guide");
                showMenuPageGuide();
            } else if (!SharedPrefsUtil.getFlag("menu_common_guide") && hasCommonMenu() && !commonMenus.isEmpty()) {
                SharedPrefsUtil.setFlag("menu_common_guide");
                showCommonMenuGuide();
            }

    }

    public void showMenuPageGuide() {

        final HighlightOptions guideBuilderHelper = new HighlightOptions.Builder()
                .setRelativeGuide(new RelativeGuide(R.layout.view_guide_menu_edit, Gravity.LEFT) {

                }).build();

        com.app.hubert.guide.NewbieGuide.with(this)
                .setLabel("MenuActivity")
                .alwaysShow(true)
                .setOnGuideChangedListener(new com.app.hubert.guide.listener.OnGuideChangedListener() {
                    @Override
                    public void onShowed(com.app.hubert.guide.core.Controller controller) {
                    }

                    @Override
                    public void onRemoved(com.app.hubert.guide.core.Controller controller) {
                        // When the page guide is closed, the common-menu guide is chained after it
                        // if it has not yet been shown. This is the case setCommonMenus skipped
                        // while guideShowing was true.
                        guideShowing = false;
                        if(!SharedPrefsUtil.getFlag("menu_common_guide") && hasCommonMenu() && !commonMenus.isEmpty()) {
                            showCommonMenuGuide();
                            SharedPrefsUtil.setFlag("menu_common_guide");
                        }
                    }
                })
                .addGuidePage(com.app.hubert.guide.model.GuidePage
                        .newInstance()
                        .addHighLight(settingIv, com.app.hubert.guide.model.HighLight.Shape.CIRCLE, guideBuilderHelper)
                        .addHighLight(moveView.getMoveImg(), com.app.hubert.guide.model.HighLight.Shape.CIRCLE, 20)
                        .setLayoutRes(R.layout.view_guide_menu_add)
                )
                .show();
        GuideUtils.fetchUserGuides("menu_page_guide");
    }

    public void showCommonMenuGuide() {

        final HighlightOptions guideBuilderHelper = new HighlightOptions.Builder()
                .setOnHighlightDrewListener(new com.app.hubert.guide.listener.OnHighlightDrewListener() {
                    @Override
                    public void onHighlightDrew(Canvas canvas, RectF rectF) {
                        Paint paint = new Paint();
                        paint.setColor(ContextCompat.getColor(BaseMenuActivity.this, R.color.C12));
                        // Strokes a dashed rounded outline around the highlighted cell: 5px wide,
                        // 20px dashes with 20px gaps, corner radius 10.
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(5f);
                        paint.setPathEffect(new DashPathEffect(new float[]{20, 20}, 0));
                        canvas.drawRoundRect(rectF, 10f, 10f, paint);
                    }
                })
                .setRelativeGuide(new RelativeGuide(R.layout.view_guide_common_menu, Gravity.BOTTOM){

                })
                .build();

        com.app.hubert.guide.NewbieGuide.with(this)
                .setLabel("commonMenu")
                .alwaysShow(true)
                .addGuidePage(com.app.hubert.guide.model.GuidePage
                        .newInstance()
                        .addHighLight(commonMenuRv.getChildAt(0), com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE, 10, 5, guideBuilderHelper)
                )
                .show();

        GuideUtils.fetchUserGuides("menu_common_guide");
    }

    @Override
    public boolean isMoveMenuEnabled() {
        return hasMoveMenu();
    }

    @Override
    public boolean isCommonEditable() {
        return hasCommonEditable();
    }

    @Override
    public void onMoveClick() {

    }

    // 设置常用应用
    protected void setCommonMenus(List<MenuData> menus) {

        // Stored by reference and passed to the adapter, so later add and remove calls change the
        // very list the grid shows.
        commonMenus = menus;

        commonMenuAdapter = new MenuDataAdapter(this, this, commonMenus, commonMenuIds,
                true, sortEnabled);
        AdapterTouchCallback touchCallback = new AdapterTouchCallback(commonMenuAdapter);
        // Lets the user drag items in the common grid to reorder them.
        touchCallback.enableDrag();
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(touchCallback);
        itemTouchHelper.attachToRecyclerView(commonMenuRv);
        commonMenuRv.setAdapter(commonMenuAdapter);

        // Skipped while the page guide is showing; onRemoved shows it afterwards instead.
        if(!SharedPrefsUtil.getFlag("menu_common_guide") && hasCommonMenu() && !commonMenus.isEmpty() && !guideShowing) {
            SharedPrefsUtil.setFlag("menu_common_guide");

            // Posting defers the guide until after the next layout pass, when commonMenuRv has
            // child views to highlight.
            commonMenuRv.post(new Runnable() {
                @Override
                public void run() {
                    showCommonMenuGuide();
                }
            });
        }
    }

    // 设置分类应用
    protected void setClassifyMenus(List<MenuClassifyData> menus) {
        classifyMenus = menus;

        // getMenuConfig is true when common menus are not editable.
        classifyAdapter = new MenuClassifyAdapter(this, this, classifyMenus, commonMenuIds, sortEnabled,
                getMenuConfig());

        allMenuRv.setAdapter(classifyAdapter);
    }

    @Override
    public void onCommonMenuAdd(MenuData data) {
        if(data.isCanAddCommon()) { // 是否可以被加入常用
            // The cap applies to the current count. With 7 items the add goes through; with 8 the
            // user gets a toast, unless setLimitToast(false) was called.
            if(commonMenus.size() < 8) {
                addCommonMenu(data);
            } else {
                if(limitToast) {
                    showToast("常用应用不能超过8个");
                } else {
                    addCommonMenu(data);
                }
            }
        }
    }

    private void addCommonMenu(MenuData data) {

            // Sorts 0 and 999 are kept as they are; any other value is replaced. Example:
            // sortCounter 9 and an item with sort 3 gives sort 10, so it lands after the existing
            // items.
            if(data.getSort() != 0 && data.getSort() != 999) {
                data.setSort(++sortCounter);
            }
            commonMenus.add(data);

            commonMenuIds.put(data.getId(), "");
            // Sorts ascending by sort. Collections.sort is stable, so items with equal sort keep
            // their insertion order.
            Collections.sort(commonMenus, new Comparator<MenuData>() {
                @Override
                public int compare(MenuData o1, MenuData o2) {
                    return compareByOrder(o1, o2);
                }

                public int compareByOrder(MenuData m1, MenuData m2) {
                    return m1.getSort() - m2.getSort();
                }

            });
            // Both adapters are refreshed so the grid and the categories' add/remove state stay in
            // step. This requires both setters to have run first.
            commonMenuAdapter.notifyDataSetChanged();
            classifyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCommonMenuRemove(MenuData data) {
        if(data.isCanCancelCommon()) {  // 是否可以取消常用
            // Matches on id, not on object identity, and stops at the first match. Only one entry
            // is removed even if the id appears more than once.
            Iterator<MenuData> iterator = commonMenus.iterator();
            while(iterator.hasNext()) {
                if(iterator.next().getId().equals(data.getId())) {
                    iterator.remove();
                    break;
                }
            }
            // The id is removed from the map even when no list entry matched.
            commonMenuIds.remove(data.getId());
            commonMenuAdapter.notifyDataSetChanged();
            classifyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBaseMenuAdd(BaseMenuData data) {

    }

    @Override
    public void onBaseMenuRemove(BaseMenuData data) {

    }

    @Override
    public void onBaseMenuChange(BaseMenuData data) {

    }

    @Override
    public void onMenuItemClick(BaseMenuData item) {

    }

    /** 自定义分类默认可以编辑，不能编辑的页面覆盖此方法 */
    @Override
    public boolean canEditClassify() {
        return true;
    }

    @Override
    public boolean isHomeMenuSetting() {
        return false;
    }

    /** 页面是否可以搜索菜单，由子类指定 */
    public boolean isSearchEnabled() {
        return false;
    }

    /** 页面是否可以点击排序，由子类指定 */
    public boolean isSortEnabled() {
        return false;
    }

    /** 分类是否响应长按：不能编辑常用应用的页面，长按进入设置页 */
    protected boolean getMenuConfig() {
        // Long-press in the categories is enabled exactly when common menus are not editable.
        return !hasCommonEditable();
    }

    /** 排序编辑模式下分类中的菜单可以拖拽 */
    @Override
    public boolean isDragEnabled() {
        return sortEnabled;
    }

    @OnClick(R.id.title_back_iv)
    public void onViewClicked() {
        finish();
    }

    /**
     * These are package-private, so subclasses must live in this package to implement them.
     */
    abstract boolean hasCommonMenu();
    abstract boolean hasMoveMenu();
    abstract boolean hasCommonEditable();

    // 开启排序模式
    public void enableSortMode(){
        this.sortEnabled = true;
    }

    // 设置是否出现应用超过 8个的限制，默认为有提示限制
    public void setLimitToast(boolean isLimitToast){
        this.limitToast = isLimitToast;
    }

    /**
     * Adds 8dp above every item except the one at adapter position 0. A view with no adapter
     * position gets no offset.
     */
    class SpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            if (pos > 0) {
                outRect.top = ScreenUtil2.dpToPx(8.0f);
            }
        }
    }

}
