/*
 * Base for the guide tips: each subclass passes a fixed message and two layout constants. This
 * class builds a vertical view with the message in white over a smaller 我知道了 line, and returns the
 * constants through the Component getters. The X offset is always 0 and the Y offset always 10,
 * and nothing changes after construction.
 */
package com.sylarel.enplus.ui.common.guide.component;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.ui.common.guide.Component;

/**
 * 一段白色提示文字和"我知道了"的引导组件，放在高亮区域的指定方位
 */
abstract class TextTipComponent implements Component {

    /**
     * Message for the larger text line, fixed by the subclass constructor.
     */
    private final String tip;
    /**
     * Anchor and fit are returned unchanged by getAnchor and getFitPosition, so a subclass chooses
     * them with the constants it inherits from Component.
     */
    private final int anchor;
    private final int fitPosition;

    TextTipComponent(String tip, int anchor, int fitPosition) {
        this.tip = tip;
        this.anchor = anchor;
        this.fitPosition = fitPosition;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // 12 dp in pixels for this screen; at density 2.0 this is 24 px, used as outer padding, as
        // the gap above the second line and as its side padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, inflater.getContext().getResources().getDisplayMetrics());
        layout.setPadding(padding, padding, padding, padding);
        TextView tipTxt = new TextView(inflater.getContext());
        tipTxt.setText(tip);
        tipTxt.setTextColor(Color.WHITE);
        tipTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tipTxt.setGravity(Gravity.CENTER);
        layout.addView(tipTxt, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView knowTxt = new TextView(inflater.getContext());
        knowTxt.setText("我知道了");
        knowTxt.setTextColor(Color.WHITE);
        knowTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // Half the padding vertically, so 24 px padding gives 12 px above and below the second
        // line.
        knowTxt.setPadding(padding, padding / 2, padding, padding / 2);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = padding;
        layout.addView(knowTxt, params);
        return layout;
    }

    @Override
    public int getAnchor() {
        return anchor;
    }

    @Override
    public int getFitPosition() {
        return fitPosition;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 10;
    }
}
