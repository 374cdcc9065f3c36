/*
 * Builds and controls a custom title bar shown in an AppCompat activity's support ActionBar. The
 * constructor inflates base_titlebar, installs it as the ActionBar's only custom view and applies
 * the skin; each later method finds a child of that root and changes its text, icon, visibility or
 * click listener. Icons are set by writing a "skin:<name>:src" tag and running SkinHelper over the
 * view. setTitle, setTitleRes and setTitleWithIcon also enable the default back button, which
 * hides a visible keyboard and finishes the activity. Many public methods are aliases for a few
 * operations.
 */
package com.sylarel.enplus.ui.common.request;

import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.LogUtils;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;

public class TitleBar {

    private BaseActivity activity;
    /**
     * Non-null once initBackButton has installed the default back listener, which keeps that
     * method from running twice.
     */
    private LinearLayout backLayout;
    private View rootView;

    public TitleBar(BaseActivity activity){
        this.activity = activity;
        // Inflated with no parent; it gets one only through setCustomView, and stays detached
        // without a support ActionBar, though the setters still work on it.
        rootView = activity.getLayoutInflater().inflate(R.layout.base_titlebar, null);
        initActionBar();
        applyStatusBarPadding();
    }

    private void initActionBar() {
        final ActionBar actionBar = activity.getSupportActionBar();

        if (actionBar != null) {
            // Zero elevation removes the ActionBar shadow under the custom view.
            actionBar.setElevation(0.0F);

            // The height is fixed at 44dp.
            final ActionBar.LayoutParams params
                    = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ScreenUtil2.dpToPx(44.0F));
            params.gravity = Gravity.CENTER_HORIZONTAL;

            // Only the custom view shows: no home icon and no built-in title.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            // Must precede the Toolbar cast below, which relies on setCustomView having placed
            // rootView inside AppCompat's Toolbar; zero insets let it span the full width.
            actionBar.setCustomView(rootView, params);

            ((Toolbar) rootView.getParent()).setContentInsetsAbsolute(0, 0);
        }
    }

    /**
     * 对标题栏重新应用皮肤
     */
    public void applyStatusBarPadding() {
        // Runs SkinHelper over the whole title root so the skin tags in the inflated layout take
        // effect.
        LinearLayout parent = (LinearLayout) rootView.findViewById(R.id.base_title_root_layout);
        SkinHelper.applySkinToViews(parent);
    }

    /**
     * 隐藏actionbar顶栏
     */
    public void hideActionBar() {
        ActionBar actionBar = this.activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * Like hide, hides the whole ActionBar, not just the custom view.
     */
    public void hideTitleBar() {
        hideActionBar();
    }

    /**
     * 隐藏底部线
     */
    public void hideDivider() {
        rootView.findViewById(R.id.base_title_line).setVisibility(View.GONE);
    }

    /**
     * 显示actionbar顶栏
     */
    public void showActionBar() {
        ActionBar actionBar = this.activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
    }

    /**
     * 增加默认后退监听
     */
    public void initBackButton(){
        // Runs once; its first run installs BackClickListener, overwriting any listener set
        // earlier by setBackClickListener, so set a custom back listener after the title.
        if(backLayout == null){
            backLayout = (LinearLayout) rootView.findViewById(R.id.base_title_back_layout);
            backLayout.setVisibility(View.VISIBLE);
            backLayout.setOnClickListener(new BackClickListener());
            ImageView backImg = (ImageView) rootView.findViewById(R.id.base_title_back_img);
            SkinHelper.applySkinToViews(backImg);
        }
    }

    /**
     * Shows the back area and replaces its listener without filling the backLayout cache.
     */
    public void setBackClickListener(View.OnClickListener l) {
        LinearLayout back_layout = (LinearLayout) rootView.findViewById(R.id.base_title_back_layout);
        back_layout.setVisibility(View.VISIBLE);
        back_layout.setOnClickListener(l);
    }

    public void setBackImageResource(int resId){
        ImageView backImg = (ImageView) rootView.findViewById(R.id.base_title_back_img);
        // Clears the source bitmap so the resource set as background is what shows.
        backImg.setImageBitmap(null);
        backImg.setBackgroundResource(resId);
    }

    public void setBackImageSkin(String resId){
        ImageView backImg = (ImageView) rootView.findViewById(R.id.base_title_back_img);
        // Tag format read by SkinHelper.applySkinToViews on the next line.
        backImg.setTag("skin:"+resId+":src");
        SkinHelper.applySkinToViews(backImg);
    }

    public void resetBackImageSkin() {
        ImageView backImg = (ImageView) rootView.findViewById(R.id.base_title_back_img);
        // Restores a fixed skin name instead of one passed in.
        backImg.setTag("skin:a00_01_zc_fh:src");
        SkinHelper.applySkinToViews(backImg);
    }

    /**
     * The listener goes on the enclosing layout, so the whole area around the icon is clickable.
     */
    public void setAction1(String resId, View.OnClickListener l) {
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.base_title_action_layout1);
        ImageView action = (ImageView) rootView.findViewById(R.id.base_title_action_img1);
        layout.setVisibility(View.VISIBLE);
        action.setTag("skin:"+resId+":src");
        layout.setOnClickListener(l);
        SkinHelper.applySkinToViews(action);
    }

    /**
     * Changes only the icon and shows the slot; an earlier listener stays.
     */
    public void setAction1Skin(String resId){
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.base_title_action_layout1);
        ImageView action = (ImageView) rootView.findViewById(R.id.base_title_action_img1);
        layout.setVisibility(View.VISIBLE);
        action.setTag("skin:"+resId+":src");
        SkinHelper.applySkinToViews(action);
    }

    /**
     * Sets a background resource and leaves the skin tag unchanged.
     */
    public void setAction1Background(int resId) {
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.base_title_action_layout1);
        ImageView action = (ImageView) rootView.findViewById(R.id.base_title_action_img1);
        layout.setVisibility(View.VISIBLE);
        action.setBackgroundResource(resId);
    }

    public void hideAction1() {
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.base_title_action_layout1);
        // INVISIBLE keeps the slot's space, so the title layout does not shift.
        layout.setVisibility(View.INVISIBLE);
    }

    public void showAction1() {
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.base_title_action_layout1);
        layout.setVisibility(View.VISIBLE);
    }

    public void setAction1Enabled(boolean enabled) {
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.base_title_action_layout1);
        // Only the layout is disabled; its listener stays and the icon is not restyled.
        layout.setEnabled(enabled);
    }

    /**
     * Second icon slot; the same steps as setAction1 except the skin runs before the listener is
     * set.
     */
    public void setAction2(String resId, View.OnClickListener l) {
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.base_title_action_layout2);
        ImageView action = (ImageView) rootView.findViewById(R.id.base_title_action_img2);
        layout.setVisibility(View.VISIBLE);
        action.setTag("skin:"+resId+":src");
        SkinHelper.applySkinToViews(action);
        layout.setOnClickListener(l);
    }

    public void setAction3(String text, View.OnClickListener l) {
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.base_title_action_layout3);
        TextView action = (TextView) rootView.findViewById(R.id.base_title_action_txt);
        layout.setVisibility(View.VISIBLE);
        action.setText(text);
        layout.setOnClickListener(l);
    }

    public void setAction3Text(String text) {
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.base_title_action_layout3);
        TextView action = (TextView) rootView.findViewById(R.id.base_title_action_txt);
        // Changes the text only, leaving visibility and listener as they were.
        action.setText(text);
    }


    public void setTitle(String title){
        TextView main_title_txt = (TextView) rootView.findViewById(R.id.base_title_maintitle_txt);
        // Null becomes an empty title.
        main_title_txt.setText(null == title ? "" : title);
        // Also enables the default back button; setTitleText changes the title without it.
        initBackButton();
    }

    public String getTitle(){
        TextView main_title_txt = (TextView) rootView.findViewById(R.id.base_title_maintitle_txt);
        // Empty text comes back as an empty string, never null.
        return TextUtils.isEmpty(main_title_txt.getText()) ? "" : main_title_txt.getText().toString();
    }

    /**
     * 设置抬头最大长度
     */
    public void setTitleMaxLength(int length) {
        TextView main_title_txt = (TextView) rootView.findViewById(R.id.base_title_maintitle_txt);
        // Replaces any filters; TextView filters only text set later, so the current title stays
        // and a later 10-character title with length 8 keeps its first 8 characters.
        main_title_txt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void setTitleWithIcon(String title, Drawable drawable){
        TextView main_title_txt = (TextView) rootView.findViewById(R.id.base_title_maintitle_txt);
        main_title_txt.setText(null == title ? "" : title);
        // setCompoundDrawables needs explicit bounds, taken from the minimum size and written into
        // the passed drawable; it shows right of the title, 10dp away.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        main_title_txt.setCompoundDrawables(null, null, drawable, null);
        main_title_txt.setCompoundDrawablePadding(ScreenUtil2.dpToPx(10.0F));
        initBackButton();
    }

    /**
     * 取消标题栏的点击事件，避免页面重用而导致的问题
     */
    public void clearTitleClick(){
        // Undoes setTitleClickListener: hides the arrow and removes the listener from each of the
        // three views it sets.
        ImageView iv = (ImageView) rootView.findViewById(R.id.base_title_down_arrow_iv);
        iv.setVisibility(View.GONE);
        iv.setOnClickListener(null);
        rootView.findViewById(R.id.base_title_maintitle_txt).setOnClickListener(null);
        rootView.findViewById(R.id.base_title_layout).setOnClickListener(null);
    }

    /**
     * 显示标题下拉箭头并设置标题点击监听
     */
    public void setTitleClickListener(View.OnClickListener l){
        ImageView iv = (ImageView) rootView.findViewById(R.id.base_title_down_arrow_iv);
        iv.setVisibility(View.VISIBLE);

        // A null listener still shows the arrow and keeps any earlier listeners.
        if (l != null) {
            TextView main_title_txt = (TextView) rootView.findViewById(R.id.base_title_maintitle_txt);
            LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.base_title_layout);
            iv.setOnClickListener(l);
            main_title_txt.setOnClickListener(l);
            layout.setOnClickListener(l);
        }
    }

    public void setTitleText(String title) {
        TextView main_title_txt = (TextView) rootView.findViewById(R.id.base_title_maintitle_txt);
        main_title_txt.setText(null == title ? "" : title);
    }


    public void setTitleRes(int res) {
        TextView main_title_txt = (TextView) rootView.findViewById(R.id.base_title_maintitle_txt);
        // getString throws Resources.NotFoundException for an unknown id.
        main_title_txt.setText(this.activity.getResources().getString(res));
        initBackButton();
    }

    public void setSubtitle(String subtitle) {
        TextView subtitle_txt = (TextView) rootView.findViewById(R.id.base_title_subtitle_txt);
        // Nothing here hides the subtitle once shown.
        subtitle_txt.setVisibility(View.VISIBLE);
        subtitle_txt.setText(null == subtitle ? "" : subtitle);
    }

    public void setTitleAndSubtitle(String title, String subtitle) {
        setTitle(title);
        setSubtitle(subtitle);
    }

    public int getTitleBarHeight() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int titlebarHeight = rootView.getHeight();
                LogUtils.logInfo("dev_user", "titlebarHeight=" + titlebarHeight+",dp="+ScreenUtil2.pxToDp(titlebarHeight));
            }
        });

        // Returns the height at once, which is 0 before the first layout; the listener above only
        // logs the measured height after layout and removes itself so it runs once.
        return this.rootView.getHeight();
    }

    /** 页面自带标题时隐藏actionbar顶栏 */
    public void hide() {
        hideActionBar();
    }

    public void setMainTitle(String title) {
        setTitle(title);
    }

    public void setMainTitle(int res) {
        setTitleRes(res);
    }

    /** 右侧第一个图标按钮 */
    public void addRightAction(String resId, View.OnClickListener l) {
        // addRightAction, setRightAction, addAction and addActionButton all call setAction1, so
        // each replaces the one first icon and listener instead of adding another.
        setAction1(resId, l);
    }

    public void setRightAction(String resId, View.OnClickListener l) {
        setAction1(resId, l);
    }

    public void addAction(String resId, View.OnClickListener l) {
        setAction1(resId, l);
    }

    public void addActionButton(String resId, View.OnClickListener l) {
        setAction1(resId, l);
    }

    public void hideRightAction() {
        hideAction1();
    }

    public void showRightAction() {
        showAction1();
    }

    public void showRightAction(String resId) {
        // Reskins and shows action 1 but keeps its listener.
        setAction1Skin(resId);
    }

    /**
     * setBackListener and setLeftClickListener both delegate to setBackClickListener, under the
     * same ordering rule relative to initBackButton.
     */
    public void setBackListener(View.OnClickListener l) {
        setBackClickListener(l);
    }

    public void setLeftClickListener(View.OnClickListener l) {
        setBackClickListener(l);
    }

    public void setLeftIcon(String resId) {
        setBackImageSkin(resId);
    }

    class BackClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            if(activity != null){
                WindowManager.LayoutParams windowParams = activity.getWindow().getAttributes();
                int input = windowParams.softInputMode;
                // softInputMode carries state and adjust bits, so this matches only when the whole
                // value equals SOFT_INPUT_STATE_VISIBLE; the window and the local copy are both
                // set to hidden.
                if (input == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) { //软件盘弹出模式
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    windowParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
                }
                // When BaseActivity.finishActivity() returns false, the activity is finished
                // directly.
                if(!activity.finishActivity()){
                    activity.finish();
                }
            }
        }
    }
}
