/*
 * Builds a bottom action menu whose form depends on how many OperaBtnBean entries setData
 * receives. One entry shows a single common button, two to four fill the ArcLayout with an icon
 * and a label per entry, and five or more go into a five-column grid RecyclerView. The control
 * button and each item tap go through clickMore, which swaps the hint skin, opens or shuts the arc
 * or grid, and fades the dimming background image in or out. A selection reaches the listener
 * given to setData after the menu collapses. The mode checks all read mData, so every state method
 * relies on setData having run first.
 */
package com.sylarel.enplus.ui.common.customview.operabtn;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.BitmapUtils2;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.ui.common.customview.ArcLayout;

import java.util.List;

/**
 * 描述: 边界菜单
 */

public class OperaArcMenu extends RelativeLayout implements View.OnClickListener, ArcLayout.ArcMenuAnimaListener, OnOperaBtnSelectDelegate {

    /**
     * Holds the menu for two to four entries; its children alternate icon ImageView and label
     * TextView in data order.
     */
    private ArcLayout mArcLayout;
    private LinearLayout linearLayout;
    private LinearLayout dotlayout;
    private LinearLayout commonLayout;
    private RecyclerView operaRv;
    private ImageView commonImg;
    private TextView commonTxt;
    private ImageView bgImg;
    /**
     * Shows the expand or collapse hint; clickMore rewrites its skin tag on each call.
     */
    private ImageView mHintView;
    private ViewGroup controlLayout;

    private OperaBtnAdapter mAdapter;
    private Context context;

    /**
     * This is the same list object the caller passed to setData, not a copy, so changes the caller
     * makes to it change which mode the checks below report.
     */
    private List<OperaBtnBean> mData;
    /**
     * setData replaces this only with a non-null listener, so switchData, which passes null, keeps
     * the earlier one.
     */
    private OnOperaBtnSelectDelegate mSelectListener;

    /**
     * Read once from the current user's session in initView; a later change to that setting is not
     * seen by this view.
     */
    private boolean isDisplayTxt;

    public OperaArcMenu(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public OperaArcMenu(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initView();
    }

    /**
     * Inflates the layout into this view, routes the ArcLayout animation callback back to
     * onAnimEnd, and starts the dimming background hidden.
     */
    private void initView(){
        LayoutInflater inflater = (LayoutInflater)context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_operation_arc_menu, this);

        mArcLayout = (ArcLayout) findViewById(R.id.arc_menu_item_layout);
        linearLayout = (LinearLayout) findViewById(R.id.arc_menu_linear_layout);
        dotlayout = (LinearLayout) findViewById(R.id.arc_menu_dot_layout);
        commonLayout = (LinearLayout) findViewById(R.id.arc_menu_common_layout);
        operaRv = (RecyclerView) findViewById(R.id.arc_menu_opera_rv);
        bgImg = (ImageView) findViewById(R.id.arc_menu_bg_img);
        commonImg = findViewById(R.id.arc_menu_common_img);
        commonTxt = findViewById(R.id.arc_menu_common_txt);

        mArcLayout.setArcMenuAnimListener(this);
        // Icons in the arc are 40dp, converted to pixels for the current screen.
        mArcLayout.setChildSize(ScreenUtil2.dpToPx(40F));

        bgImg.setOnClickListener(this);
        bgImg.setVisibility(GONE);

        controlLayout = findViewById(R.id.arc_menu_control_layout);
        controlLayout.setClickable(true);
        // The control button opens and closes the menu.
        controlLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickMore();
            }
        });
        mHintView = findViewById(R.id.arc_menu_control_hint);

        isDisplayTxt = SessionHolder.getCurrentUserOrEmpty().isOpenOperaTxt();
    }

    /**
     * Chooses a mode from the list size and builds only that mode's views; a null or empty list
     * hides the whole menu.
     */
    public void setData(List<OperaBtnBean> list, OnOperaBtnSelectDelegate listener) {
        mData = list;
        if (listener != null) {
            mSelectListener = listener;
        }

        // Order matters here: a single entry also passes isDisplayArcMenu (size < 5), so the
        // single-button check must come first.
        if (mData != null && mData.size() > 0) {
            setVisibility(VISIBLE);
            if (isDisplayComArcMenu()) {
                setCommonMenu(mData.get(0));
            } else if (isDisplayArcMenu()) {
                // Each entry adds two children, icon then label. For three entries the arc gets
                // six children and the icons carry tags 0, 1 and 2, which ItemClickListener uses
                // to look the bean back up in mData.
                for (int index = 0; index < list.size(); index++) {
                    final OperaBtnBean bean = list.get(index);

                    final ImageView imageView = new ImageView(getContext());
                    imageView.setTag(index);
                    imageView.setBackgroundResource(BitmapUtils2.getMipmapIdFromRes(bean.getIconName()));
                    addItem(imageView);

                    TextView textView = new TextView(getContext());
                    textView.setTextSize(10);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.bill_icon_text));
                    textView.setGravity(Gravity.RIGHT);
                    // Labels are added invisible, and their text is set only when the session
                    // allows labels.
                    textView.setVisibility(INVISIBLE);
                    if (isDisplayTxt) {
                        textView.setText(bean.getBtnName());
                    }
                    addItem(textView);
                }

            } else {
                // With five or more entries, seven entries give a grid of two rows. The adapter
                // gets this class as its listener, so a grid tap collapses the menu before the
                // selection is forwarded.
                operaRv.setLayoutManager(new GridLayoutManager(context, 5));
                mAdapter = new OperaBtnAdapter(context, mData, isDisplayTxt, this);
                operaRv.setAdapter(mAdapter);
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * 切流程的时候 需要把底部的元素都置空
     * @param list
     */
    public void switchData(List<OperaBtnBean> list) {
        // Resets each part to its starting visibility and empties the arc, so the new icons are
        // not stacked on the old ones. setData then shows whichever part the new size needs.
        mArcLayout.setVisibility(GONE);
        commonLayout.setVisibility(GONE);
        operaRv.setVisibility(GONE);
        controlLayout.setVisibility(VISIBLE);
        dotlayout.setVisibility(VISIBLE);

        mArcLayout.removeAllViews();

        setData(list, null);
    }

    /**
     * An arc that is GONE becomes INVISIBLE, so it takes part in layout but stays unseen until
     * clickMore shows it. Only icons get a click listener; labels are not tappable.
     */
    public void addItem(View item) {
        mArcLayout.addView(item);
        if (mArcLayout.getVisibility() == GONE) {
            mArcLayout.setVisibility(INVISIBLE);
        }

        if (item instanceof ImageView) {
            item.setOnClickListener(new ItemClickListener());
        }
    }

    /**
     * Single-entry mode takes the button background from the skin system through a
     * "skin:<name>:bg" tag built from getComIconName. The label shows only when labels are enabled
     * and the name is not empty. The arc and control button are hidden because there is nothing to
     * expand.
     */
    public void setCommonMenu(final OperaBtnBean bean) {
        commonLayout.setVisibility(VISIBLE);

        commonImg.setTag("skin:" + bean.getComIconName() + ":bg");
        SkinHelper.applySkinToViews(commonImg);

        if (isDisplayTxt && !TextUtils.isEmpty(bean.getBtnName())) {
            commonTxt.setText(bean.getBtnName());
            commonTxt.setVisibility(View.VISIBLE);
        } else {
            commonTxt.setVisibility(View.GONE);
        }

        mArcLayout.setVisibility(GONE);
        controlLayout.setVisibility(GONE);

        commonImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectListener != null) {
                    mSelectListener.onSelectOpera(bean);
                }
            }
        });
    }

    @Override
    public void onSelectOpera(OperaBtnBean bean) {
        // Grid items call this; it collapses the grid first, then forwards the bean.
        clickMore();
        if (mSelectListener != null) {
            mSelectListener.onSelectOpera(bean);
        }
    }

    /**
     * Opens or shuts the current mode. The hint skin is chosen from the state before the switch.
     */
    public void clickMore() {
        if (isExpanded()) {
            mHintView.setTag("skin:a06_fc_s_gengd:bg");
        } else {
            mHintView.setTag("skin:a06_fc_s_gbfc:bg");
        }
        SkinHelper.applySkinToViews(mHintView);

        if (isDisplayArcMenu()) {
            // isHide records whether the arc was open before switchState. When it was closed, the
            // background fades in here. The fade-out on closing is left to onAnimEnd, once the arc
            // animation finishes.
            boolean isHide = mArcLayout.isExpanded();
            mArcLayout.setVisibility(VISIBLE);
            mArcLayout.switchState(true);

            if (!isHide) {
                bgImg.setBackgroundResource(R.color.transparent80);
                AlphaAnimation animation = new AlphaAnimation(0, 1.0f);
                animation.setDuration(500);
                bgImg.startAnimation(animation);
                bgImg.setVisibility(VISIBLE);
                if (isDisplayGridArcMenu()) {
                    operaRv.startAnimation(animation);
                }
            }
        } else {
            // In grid mode an open grid (visible RecyclerView) is hidden at once and the
            // background fades out over 500 ms. A closed grid fades in and becomes visible.
            if (isExpanded()) {
                operaRv.setVisibility(GONE);
                AlphaAnimation animation = new AlphaAnimation(1.0f, 0);
                animation.setDuration(500);
                animation.setAnimationListener(new HideBgAnimationListener());
                bgImg.startAnimation(animation);
                mArcLayout.setVisibility(INVISIBLE);
                if (isDisplayGridArcMenu()) {
                    operaRv.startAnimation(animation);
                }
            } else {
                bgImg.setBackgroundResource(R.color.transparent80);
                AlphaAnimation animation = new AlphaAnimation(0, 1.0f);
                animation.setDuration(500);
                bgImg.startAnimation(animation);
                if (isDisplayGridArcMenu()) {
                    operaRv.startAnimation(animation);
                }
                bgImg.setVisibility(VISIBLE);

                operaRv.setVisibility(VISIBLE);
            }
        }

    }

    @Override
    public void onAnimEnd() {
        // ArcLayout calls this when its animation ends; only a closed arc starts the background
        // fade-out and hides the arc again.
        if (!mArcLayout.isExpanded()) {
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0);
            animation.setDuration(500);
            animation.setAnimationListener(new HideBgAnimationListener());
            bgImg.startAnimation(animation);
            mArcLayout.setVisibility(INVISIBLE);
        }

    }


    /**
     * Runs after a fade-out. It clears and hides the background and, in grid mode, hides the grid,
     * so both end hidden once the fade completes.
     */
    class HideBgAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            bgImg.setBackgroundResource(R.color.transparent);
            bgImg.setVisibility(GONE);

            if (isDisplayGridArcMenu()) {
                operaRv.setVisibility(GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Arc mode asks the ArcLayout, and a single entry also falls into this branch. Otherwise the
     * grid counts as open while its RecyclerView is visible.
     */
    public boolean isExpanded() {
        if (isDisplayArcMenu()) {
            return mArcLayout.isExpanded();
        } else {
            return operaRv.getVisibility() == VISIBLE;
        }
    }

    class ItemClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            clickMore();
            if (mSelectListener != null) {
                // The tag set in setData is the entry's position in mData.
                int index = (int) v.getTag();
                mSelectListener.onSelectOpera(mData.get(index));
            }
        }
    }

    /**
     * Removes the arc children only; mData and the grid are left as they are.
     */
    public void clearMenu() {
        mArcLayout.removeAllViews();
    }

    public void hideMoreMenu() {
        controlLayout.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * 是否展示单个菜单
     */
    private boolean isDisplayComArcMenu() {
        return mData != null && mData.size() == 1;
    }

    /**
     * 是否展示弧形菜单
     */
    private boolean isDisplayArcMenu() {
        return mData != null && mData.size() < 5;
    }

    /**
     * 是否展示网格弧形菜单
     */
    private boolean isDisplayGridArcMenu() {
        // For a non-null list this is the exact complement of isDisplayArcMenu, so every non-empty
        // list falls into one of the two.
        return mData != null && mData.size() >= 5;
    }

    /**
     * 设置中间dot菜单的padding
     */
    public void setCenterPadding(int leftPadding, int rightPadding, int topPadding, int bottomPadding) {
        // The casts require dotlayout and linearLayout to sit in a FrameLayout and commonLayout in
        // a LinearLayout. The values are applied as margins in pixels.
        FrameLayout.LayoutParams dotLayoutParams = (FrameLayout.LayoutParams) dotlayout.getLayoutParams();
        dotLayoutParams.leftMargin = leftPadding;
        dotLayoutParams.rightMargin = rightPadding;
        dotLayoutParams.topMargin = topPadding;
        dotLayoutParams.bottomMargin = bottomPadding;
        dotlayout.setLayoutParams(dotLayoutParams);

        FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
        linearParams.setMargins(leftPadding, topPadding, rightPadding, bottomPadding);
        linearLayout.setLayoutParams(linearParams);

        LinearLayout.LayoutParams commonParams = (LinearLayout.LayoutParams) commonLayout.getLayoutParams();
        commonParams.setMargins(leftPadding, topPadding, rightPadding, bottomPadding);
        commonLayout.setLayoutParams(commonParams);
    }
}
