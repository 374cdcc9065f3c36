/*
 * ViewGroup whose first child is a center toggle button and whose other children are one TextView
 * per action bean. toggleMenu flips menuOpened and shows or hides every action view; tapping an
 * action closes the menu and then passes its bean to the listener. Measurement gives all children
 * the same square size, and layout pins the center button to the bottom-right corner, with the
 * actions placed along the arc.
 */
package com.sylarel.enplus.ui.model.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylarel.enplus.ui.model.bean.ModelOperaBtnBean;
import com.sylarel.enplus.ui.model.listener.OperaBtnActionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 弧形展开的流程操作菜单：中心按钮切换展开状态，操作按钮沿以中心按钮为圆心的圆弧排列
 * （从 startAngle 起，共 sweepAngle 度，0 度为正右方，逆时针为正）
 */
public class ModelArcMenu extends ViewGroup {

    /**
     * Distance in pixels from the middle of the center button to the middle of each action; it
     * stays 0 until setMenuParams is called.
     */
    private int radius;
    /**
     * Side length of every square child in pixels; a value of 0 or less falls back to 120 in
     * onMeasure.
     */
    private int itemSize;
    private int startAngle;
    private int sweepAngle;

    private boolean menuOpened;
    private TextView centerView;
    private List<TextView> buttonViews = new ArrayList<>();
    private OperaBtnActionListener listener;

    public ModelArcMenu(Context context) {
        this(context, null);
    }

    public ModelArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerView = createItem("操作");
        centerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMenu();
            }
        });
        addView(centerView);
    }

    public void setMenuParams(int radius, int itemSize, int startAngle, int sweepAngle) {
        this.radius = radius;
        this.itemSize = itemSize;
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
        requestLayout();
    }

    public void setButtons(List<ModelOperaBtnBean> buttons, OperaBtnActionListener listener) {
        this.listener = listener;
        setButtons(buttons);
    }

    public void setButtons(List<ModelOperaBtnBean> buttons) {
        // Old action views are removed first, so calling setButtons again replaces the actions
        // instead of adding to them.
        clearButtons();
        if (buttons == null) return;
        for (final ModelOperaBtnBean bean : buttons) {
            TextView item = createItem(bean.isDisplayTxt() ? bean.getBtnName() : "");
            // New buttons follow the current open state, so actions replaced while the menu is
            // open show at once.
            item.setVisibility(menuOpened ? VISIBLE : GONE);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击操作后收起菜单
                    toggleMenu();
                    // The listener field is read at click time, so the one-argument setButtons
                    // keeps whichever listener was set before.
                    if (listener != null) {
                        listener.onBtnAction(bean);
                    }
                }
            });
            buttonViews.add(item);
            addView(item);
        }
    }

    public void clearButtons() {
        for (TextView item : buttonViews) {
            removeView(item);
        }
        buttonViews.clear();
    }

    public boolean isMenuOpened() {
        return menuOpened;
    }

    public void toggleMenu() {
        menuOpened = !menuOpened;
        for (TextView item : buttonViews) {
            item.setVisibility(menuOpened ? VISIBLE : GONE);
        }
    }

    private TextView createItem(String text) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(Color.WHITE);
        item.setBackgroundColor(Color.parseColor("#3A8EE6"));
        return item;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = itemSize > 0 ? itemSize : 120;
        int childSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childSpec, childSpec);
        }
        // 中心按钮在右下角，所需空间为半径加一个按钮
        int need = radius + size;
        // resolveSize lets a parent's exact or at-most limit override this need; with radius 200
        // and size 120 the menu asks for 320 by 320.
        setMeasuredDimension(resolveSize(need, widthMeasureSpec), resolveSize(need, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int size = centerView.getMeasuredWidth();
        // The center button's middle sits half a button in from the right and bottom edges; in a
        // menu 320 wide with size 120, that puts it at x = 260.
        int cx = (r - l) - size / 2;
        int cy = (b - t) - size / 2;
        centerView.layout(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        int count = buttonViews.size();
        for (int i = 0; i < count; i++) {
            // Actions spread evenly from startAngle to startAngle + sweepAngle: with 3 actions, a
            // start of 90 and a sweep of 90, they sit at 90, 135 and 180 degrees. A single action
            // sits at startAngle.
            double angle = startAngle + (count > 1 ? sweepAngle * i / (double) (count - 1) : 0);
            double rad = Math.toRadians(angle);
            int x = cx + (int) (radius * Math.cos(rad));
            // Screen y grows downward, so the sine is subtracted to make positive angles point up;
            // at 90 degrees with radius 200, the action sits 200 pixels above the center.
            int y = cy - (int) (radius * Math.sin(rad));
            buttonViews.get(i).layout(x - size / 2, y - size / 2, x + size / 2, y + size / 2);
        }
    }
}
