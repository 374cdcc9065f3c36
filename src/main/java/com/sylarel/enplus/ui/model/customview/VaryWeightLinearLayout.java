/*
 * After a layout pass, rewrites each child's width and weight so that children either wrap their
 * content or share the remaining width equally. onLayout records the row width, and
 * classifyChildren estimates whether each text fits, building a per-child mode list and a combined
 * mask. The loop then sets layout params from those. The work runs once; calling
 * setCanRefeshLayout(true) lets the next layout pass do it again.
 */
package com.sylarel.enplus.ui.model.customview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 动态设置LinearLayout下得TextView 或者 普通view 的显示布局为 center或者wrap_content
 */
public class VaryWeightLinearLayout extends LinearLayout {

    private final int    MODE_WRAP        = 1;
    private final int    MODE_CENTER      = Gravity.CENTER_VERTICAL;
    private final int    MODE_CENTER_BOTH = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
    /**
     * The OR of the modes seen: 1 when every child is wrap, 16 (CENTER_VERTICAL) when every child
     * is center, 17 when both appear.
     */
    private int          modeMask         = 0;
    private int          parentWidth;
    /**
     * Cleared at the start of a refresh so that the relayout caused by setLayoutParams does not
     * redo the classification endlessly.
     */
    private boolean      canRefresh       = true;
    private ArrayList<Integer> childModes = new ArrayList<>();

    public VaryWeightLinearLayout(Context context) {
        super(context);
    }

    public VaryWeightLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (canRefresh) {
            canRefresh = false;
            // Must be set before classifyChildren runs, because it compares each estimated text
            // width with this value.
            parentWidth = r - l;
            int count = getChildCount();
            classifyChildren(count);
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                // A uniform row. When all children are wrap, only text whose gravity passes
                // hasCenterGravity wraps and everything else takes weight 1. When all are center,
                // every child takes weight 1.
                if (modeMask == MODE_WRAP || modeMask == MODE_CENTER) {
                    //所有控件 或只显示文字为0
                    if (isCenteredText(child) && modeMask == MODE_WRAP) {
                        layoutParams.width = LayoutParams.WRAP_CONTENT;
                        layoutParams.height = LayoutParams.MATCH_PARENT;
                        layoutParams.weight = 0;
                    } else {
                        layoutParams.width = 0;
                        layoutParams.height = LayoutParams.MATCH_PARENT;
                        layoutParams.weight = 1;
                    }
                } else {
                    // A mixed row (mask 17): each child follows its own mode, so fitting text and
                    // non-text views wrap while text too wide shares the leftover width.
                    if (childModes.get(i) == MODE_WRAP) {
                        layoutParams.width = LayoutParams.WRAP_CONTENT;
                        layoutParams.height = LayoutParams.MATCH_PARENT;
                        layoutParams.weight = 0;
                    } else {
                        layoutParams.width = 0;
                        layoutParams.height = LayoutParams.MATCH_PARENT;
                        layoutParams.weight = 1;
                    }
                }
                child.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * 所有控件 的 显示模式
     * @param count 布局中 孩子
     */
    private void classifyChildren(int count) {
        childModes.clear();
        modeMask = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // A gone child counts as wrap, so it never pushes the row into center or mixed mode.
            if (child.getVisibility() == View.GONE) {
                if (modeMask != MODE_WRAP) {
                    modeMask |= MODE_WRAP;
                }
                childModes.add(MODE_WRAP);
            } else {
                if (child instanceof TextView) {
                    // Text counts as fitting if its rough width is at most the row width. A wider
                    // one is marked center.
                    if (measureTextWidth((TextView) child) <= parentWidth) {
                        if (modeMask != MODE_WRAP) {
                            modeMask |= MODE_WRAP;
                        }
                        childModes.add(MODE_WRAP);
                    } else {
                        if (modeMask != MODE_CENTER) {
                            modeMask |= MODE_CENTER;
                        }
                        childModes.add(MODE_CENTER);
                    }
                } else {
                    if (modeMask != MODE_WRAP) {
                        modeMask |= MODE_WRAP;
                    }
                    childModes.add(MODE_WRAP);
                }
            }
        }
    }

    private boolean isCenteredText(View view) {
        if (view instanceof TextView) {
            int gravity = ((TextView) view).getGravity();
            return hasCenterGravity(gravity);
        }
        return false;
    }

    // 低三位须与 0b101 一致
    private boolean hasCenterGravity(int gravity) {
        // Walks bits 1, 2 and 4 and requires each to match the pattern. Gravity 0x15 passes (bits
        // 1 and 4 set, bit 2 clear), while 0x11 fails at bit 4.
        int bit = 0b01;
        boolean flag = false;
        for (int i = 0; i < 3; i++) {
            if ((gravity & bit) == (bit & 0b0101)) {
                flag = true;
            } else {
                flag = false;
                break;
            }
            bit *= 2;
        }
        return flag;
    }

    //测量 text 所占空间
    private int measureTextWidth(TextView textView) {
        LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
        // A rough estimate that treats every character as textSize wide and adds the side margins:
        // 10 characters at 30px with 8px margins on each side gives 316.
        int width = (int) (textView.getText().length() * textView.getTextSize()) + layoutParams.leftMargin;
        width += layoutParams.rightMargin;
        return width;
    }

    //控制布局刷新
    public void setCanRefeshLayout(boolean canRefresh) {
        // Passing true makes the next onLayout recompute every child's params. It does not request
        // a layout by itself.
        this.canRefresh = canRefresh;
    }

}
