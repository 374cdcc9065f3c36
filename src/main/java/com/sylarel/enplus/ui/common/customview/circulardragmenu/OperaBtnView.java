/*
 * Shows one floating operation button for a list of OperaBtnBean items. With one item, the button
 * shows that item's icon and optional name, and the item is passed to the select listener when the
 * menu reports opened or closed. With several items, the button shows a "more" icon and opens a
 * circular FloatingActionMenu of per-item views, and a dimmed background fades in behind it.
 * loadView and switchData store the list and run initData, which builds the button, may trigger
 * the guide callback, then builds or refreshes the menu. mData's size decides the mode in every
 * later callback, so it must match the views last built.
 */
package com.sylarel.enplus.ui.common.customview.circulardragmenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.tools.BitmapUtils2;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.ui.common.customview.circulardragmenu.animation.DefaultAnimationHandler;
import com.sylarel.enplus.ui.common.customview.operabtn.OnOperaBtnSelectDelegate;
import com.sylarel.enplus.ui.common.customview.operabtn.OperaBtnBean;

import java.util.ArrayList;
import java.util.List;

/**
 * desc : 单据的常用按钮、操作按钮统一的接口
 */

public class OperaBtnView extends LinearLayout implements View.OnClickListener, FloatingActionMenu.MenuStateChangeListener{

    private static final String TAG = OperaBtnView.class.getSimpleName();

    private Context mContext;
    /**
     * Held by reference, so clearData empties the caller's list as well.
     */
    private List<OperaBtnBean> mData;

    private FrameLayout menuContentLayout;
    private FloatingActionButton actionButton;
    private FloatingActionMenu.Builder menuBuilder;
    private FloatingActionMenu actionMenu;
    /**
     * A single inflated view used as the content of actionButton; its image and text are rewritten
     * whenever the mode changes.
     */
    private View  actionButtonView;


    private ImageView bgImg;
    private ImageView conmmonMenuBtn;
    private TextView  conmmonMenuTxt;
    /**
     * Rebuilt on every initMenuAction; stays empty for a single-item list.
     */
    private List<View> viewList;
    private OnOperaBtnSelectDelegate mSelectListener;


    /** 内边距 */
    private int leftPadding = 0;
    private int rightPadding = 0;
    private int topPadding = 0;
    private int bottomPadding = 0;

    /** 外边距 注：按钮 */
    private int leftMargin = 0;
    private int rightMargin = 0;
    private int topMargin = 0;
    /**
     * The Context-only constructor uses these defaults unconverted, so there the bottom margin is
     * 20 pixels, not 20 dp.
     */
    private int bottomMargin = 20;

    /**
     * The same radius is given to both the button and the menu.
     */
    private int mRadius = ScreenUtil2.dpToPx(120);
    /**
     * Set only by the attribute constructor, from the current user's setting; otherwise it stays
     * false and item names are hidden.
     */
    private boolean isDisplayTxt;

    public OperaBtnView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public OperaBtnView(Context context,AttributeSet attrs) {
        super(context,attrs);
        mContext = context;

        // The TypedArray must be recycled once all values are read, as done below.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.operaView);

        // Padding stays raw, while margins are converted from dp.
        leftPadding   = mTypedArray.getInt(R.styleable.operaView_opera_left_padding, 0);
        rightPadding  = mTypedArray.getInt(R.styleable.operaView_opera_right_padding, 0);
        topPadding    = mTypedArray.getInt(R.styleable.operaView_opera_top_padding, 0);
        bottomPadding = mTypedArray.getInt(R.styleable.operaView_opera_bottom_padding, 0);

        leftMargin    = ScreenUtil2.dpToPx(mTypedArray.getInt(R.styleable.operaView_opera_left_margin, 0));
        rightMargin   = ScreenUtil2.dpToPx(mTypedArray.getInt(R.styleable.operaView_opera_right_margin, 0));
        topMargin     = ScreenUtil2.dpToPx(mTypedArray.getInt(R.styleable.operaView_opera_top_margin, 0));
        bottomMargin  = ScreenUtil2.dpToPx(mTypedArray.getInt(R.styleable.operaView_opera_bottom_margin, 20));

        mTypedArray.recycle();

        isDisplayTxt = SessionHolder.getCurrentUserOrEmpty().isOpenOperaTxt();

        initView();
    }

    private void initView() {

        // Passing this as root attaches the inflated layout directly to this view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_operation_btn,this);

        menuContentLayout = view.findViewById(R.id.opera_menu_content);
        bgImg = view.findViewById(R.id.arc_menu_bg_img);
        bgImg.setOnClickListener(this);
        // Hidden until a multi-item menu opens.
        bgImg.setVisibility(View.GONE);

        // Inflated without a parent; the FloatingActionButton builder places it in
        // menuContentLayout.
        actionButtonView =  View.inflate(mContext, R.layout.item_drag_operabtn, null);
        conmmonMenuBtn = actionButtonView.findViewById(R.id.menu_item_img);
        conmmonMenuTxt = actionButtonView.findViewById(R.id.menu_item_txt);

    }

    public void loadView(List<OperaBtnBean> data, OnOperaBtnSelectDelegate listener) {

        mSelectListener = listener;
        mData = data;
        initData();
    }

    private void initData() {

        // Blocks taps while views are rebuilt; on the first load actionButton is still null, so
        // only the final enable call takes effect.
        setEnableClick(false);
        if (mData != null && mData.size() > 0){

            if (mData.size() == 1){

                initOneMenuBtn(mData.get(0));
            }else{
                initMoreMenuBtn();
            }

            // The guide is triggered only while the "bill_operate_guide" flag is unset, and only
            // if setGuideListener was called before loading.
            if (listener != null && conmmonMenuBtn!=null && !SharedPrefsUtil.getFlag("bill_operate_guide")){
                listener.guideAction(conmmonMenuBtn);
            }
            // Must run after the button is built, because the menu builder attaches to
            // actionButton.
            initMenuAction();
        }
        setEnableClick(true);
    }

    private void initMoreMenuBtn() {

        conmmonMenuBtn.setImageResource(R.mipmap.a06_fc_s_gengd);
        conmmonMenuTxt.setVisibility(GONE);

        // The button is built once, so margins read at first load stay fixed; later loads only
        // change the icon and radius.
        if (actionButton == null) {
            actionButton = new FloatingActionButton
                    .Builder(mContext)
                    .setContentView(actionButtonView)
                    .setContainerView(menuContentLayout)
                    .setMargin(leftMargin, rightMargin, topMargin, bottomMargin)
                    .build();
        }
        actionButton.setRadius(mRadius);
        actionButton.setChildRadius(ScreenUtil2.dpToPx(30));
    }

    private void initOneMenuBtn(final OperaBtnBean bean) {

        if (bean == null) return;
        conmmonMenuBtn.setImageResource(BitmapUtils2.getMipmapIdFromRes(bean.getComIconName()));
        if (isDisplayTxt && !TextUtils.isEmpty(bean.getBtnName())){
            conmmonMenuTxt.setText(bean.getBtnName());
            conmmonMenuTxt.setVisibility(VISIBLE);
        }else{
            conmmonMenuTxt.setVisibility(GONE);
        }

        if (actionButton == null) {
            actionButton = new FloatingActionButton
                    .Builder(mContext)
                    .setContentView(actionButtonView)
                    .setContainerView(menuContentLayout)
                    .setMargin(leftMargin, rightMargin, topMargin, bottomMargin)
                    .build();
        }
        actionButton.setRadius(mRadius);
    }

    private void initMenuAction() {

        // initViewList reads mData.size(), so a null list must stop here.
        if (mData == null) return;
        initViewList();

        // The first call builds the menu and registers this view for open and close events; later
        // calls only swap the sub views.
        if (menuBuilder == null) {
            menuBuilder = new FloatingActionMenu.Builder(mContext);
            menuBuilder.setAnimationHandler(new DefaultAnimationHandler());
            menuBuilder.attachTo(actionButton);
            menuBuilder.setRadius(mRadius);
            // Each sub item is a 60 dp square.
            menuBuilder.setSubActionView(viewList, ScreenUtil2.dpToPx(60), ScreenUtil2.dpToPx(60));
            actionMenu = menuBuilder.build();
            actionMenu.setStateChangeListener(this);
        } else {
            actionMenu.setData(viewList, ScreenUtil2.dpToPx(60), ScreenUtil2.dpToPx(60));
        }
    }

    /**
     * 初始化子菜单按钮view
     */
    private void initViewList() {

        viewList = new ArrayList<>();
        // A single-item list yields no sub views, so the menu has nothing to fan out.
        if (mData.size() > 1) {
            for (final OperaBtnBean bean:mData) {

                View view = LayoutInflater.from(mContext).inflate(R.layout.item_drag_operabtn, null);
                ImageView itemImg = view.findViewById(R.id.menu_item_img);
                TextView  itemTxt = view.findViewById(R.id.menu_item_txt);

                // Sub items use getIconName as a background, while the single-item button uses
                // getComIconName.
                itemImg.setBackgroundResource(BitmapUtils2.getMipmapIdFromRes(bean.getIconName()));
                itemTxt.setTextSize(10f);
                itemTxt.setTextColor(ContextCompat.getColor(mContext,R.color.bill_icon_text));
                itemTxt.setGravity(Gravity.RIGHT);

                if (isDisplayTxt){
                    itemTxt.setText(bean.getBtnName());
                    itemTxt.setVisibility(VISIBLE);
                }else{
                    // INVISIBLE keeps the text's space, so item sizes stay the same whether or not
                    // names are shown.
                    itemTxt.setVisibility(INVISIBLE);
                }
                if (mSelectListener != null){

                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The menu is closed before the bean is reported, so the listener sees
                            // a collapsed menu.
                            closeOperaMenu();
                            mSelectListener.onSelectOpera(bean);
                        }
                    });
                }

                viewList.add(view);
            }
        }
    }

    /**
     * 切换不同单据的数据源
     */
    public void  switchData(List<OperaBtnBean> data){

        // Closing must happen while mData still holds the old list, because closeOperaMenu checks
        // the list size; if the new list had one item, the open menu would not close.
        if (isExpanded()){
            closeOperaMenu();
        }
        mData = data;
        // A null or empty list hides the whole view and leaves the previous button and menu
        // unchanged.
        if (mData == null || mData.size() == 0){

            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        initData();
    }

    /**
     * 清除数据
     */
    public void clearData(){

        // Empties the list without rebuilding views, so isExpanded and the open and close
        // callbacks then treat it as having no items.
        if (mData != null && mData.size() > 0){
            mData.clear();
        }
    }

    public boolean isExpanded() {
       // Returns false for lists of one item or fewer, whatever state the menu reports.
       return actionMenu != null &&  mData != null && mData.size() > 1 ?  actionMenu.isOpen():false;
    }

    public void closeOperaMenu() {

        // Only multi-item lists have a menu that can expand; a single-item list is left alone.
        if (mData != null && mData.size() > 1){
            actionMenu.close(true);
        }
    }

    @Override
    public void onMenuOpened(FloatingActionMenu menu) {

        // With no data there is no mode, so the event is ignored.
        if (mData == null || mData.size() <= 0) return;

        // In single-item mode, opening the menu acts as selecting the only item.
        if (mData.size() == 1){
            if (mSelectListener != null){

                mSelectListener.onSelectOpera(mData.get(0));
            }
        }else{

            // Marks the button open and swaps in the close icon; onMenuClosed restores the "more"
            // icon.
            actionButton.setOpen(true);
            conmmonMenuBtn.setImageResource(R.mipmap.a06_fc_s_gbfc);

            // The background is tinted first, then faded from alpha 0 to 1 over 500 ms.
            bgImg.setBackgroundResource(R.color.transparent80);
            AlphaAnimation aAnimation = new AlphaAnimation(0, 1);
            aAnimation.setDuration(500);
            bgImg.startAnimation(aAnimation);
            bgImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMenuClosed(FloatingActionMenu menu) {

        if (mData == null || mData.size() <= 0) return;

        // In single-item mode, closing reports the item as well, the same as opening.
        if (mData.size() == 1){

            if (mSelectListener != null){
                mSelectListener.onSelectOpera(mData.get(0));
            }
        }else{

            actionButton.setOpen(false);
            conmmonMenuBtn.setImageResource(R.mipmap.a06_fc_s_gengd);

            // Fades from 1 to 0 over 500 ms; the view is hidden only when the animation ends, so
            // the fade stays visible.
            AlphaAnimation aAnimation = new AlphaAnimation(1, 0);
            aAnimation.setDuration(500);
            aAnimation.setAnimationListener(new BackgroundFadeListener());
            bgImg.startAnimation(aAnimation);
        }
    }

    /**
     * 设置按钮是否可点击，当次数据加载完之前点击无效
     */
    public void setEnableClick(boolean enable){

        // Does nothing before the first load has built the button.
        if (actionButton!=null)
        actionButton.setEnabled(enable);
    }

    @Override
    public void onClick(View v) {

        // Tapping the dimmed background closes an expanded menu.
        closeOperaMenu();

    }

    /**
     * Finishes the background fade-out started by onMenuClosed.
     */
    class BackgroundFadeListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }
        @Override
        public void onAnimationEnd(Animation animation) {
            // Resets the tint and hides the background so it no longer catches taps.
            bgImg.setBackgroundResource(R.color.transparent);
            bgImg.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Read only inside initData, so it must be set before loadView or switchData for the guide to
     * run.
     */
    private GuideListener listener;
    public void setGuideListener(GuideListener listener){

        this.listener = listener;
    }

    public interface GuideListener{

        /**
         * Receives the main button view when the operation guide should be shown.
         */
        void guideAction(View targetView);
    }
}
