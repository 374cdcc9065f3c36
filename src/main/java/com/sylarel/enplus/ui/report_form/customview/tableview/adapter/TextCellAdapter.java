/*
 * Fills the attached GridLayout with one single-line TextView per cell bean, placed by the bean's
 * row, column and spans and sized to its item width. Text colour and background skin tags are
 * chosen from area type and model type, then applied through SkinHelper. Alignment comes from the
 * design flag, type, rule and value. Text size, padding and style are read when the cells are
 * built, so their setters only affect later fills. Clicks go to an optional OnCellClickListener,
 * and a second click within 800 ms is reported as a double click.
 */
package com.sylarel.enplus.ui.report_form.customview.tableview.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.report_form.been.CustomTableDataValueBean;
import com.sylarel.enplus.ui.report_form.customview.tableview.TableDataAdapter;

import java.util.List;

public final class TextCellAdapter extends TableDataAdapter {

    private int mode;

    private float textSize = 16f;
    private int paddingLeft = 20;
    private int paddingTop = 40;
    private int paddingRight = 20;
    private int paddingBottom = 40;
    private int textStyle = Typeface.NORMAL;

    private int overlayColor = 0x99000000;

    public TextCellAdapter(Context context, List<CustomTableDataValueBean> data, int columnCount, int mode)
    {
        super(context, data, columnCount);

        this.mode = mode;
    }

    @Override
    protected void fillCells(Context context, List<CustomTableDataValueBean> data) {
        // Cells are added straight to grid, so attachGrid must have run first. Existing children
        // are not removed here; setItemWidth clears the grid before it refills. An empty list adds
        // nothing.
        int size = data.size();
        for (int i = 0; i < size; i++) {
            final CustomTableDataValueBean cell = data.get(i);
            TextView tv = new TextView(context);

            tv.setText(cell.getShowName());

            tv.setTextSize(textSize);
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            // GridLayout.spec(start, size): for example, row 2 with a row span of 3 occupies rows
            // 2 to 4.
            GridLayout.Spec rowSpec = GridLayout.spec(cell.getRow(), cell.getRowSpan());
            GridLayout.Spec colSpec = GridLayout.spec(cell.getColumn(), cell.getColumnSpan());

            GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, colSpec);

            params.setGravity(Gravity.FILL);
            // setItemWidth in the base class writes the same width into every bean, which is how a
            // width change reaches the views on the next fill.
            params.width = cell.getItemWidth();
            params.height = GridLayout.LayoutParams.WRAP_CONTENT;

            // Area types "1" and "6" get Z32 text on the c9 background. Every other cell gets the
            // c26 background, with Z31 text when isModelType is true and Z30 otherwise.
            if("1".equals(cell.getAreaType()) || "6".equals(cell.getAreaType())) {
                tv.setTag("skin:Z32:textColor|skin:d#skin_shape_c9_stroke_l10_bg:bg");
            } else {
                if (cell.isModelType()) {
                    tv.setTag("skin:Z31:textColor|skin:d#skin_shape_c26_stroke_l10_bg:bg");
                } else {
                    tv.setTag("skin:Z30:textColor|skin:d#skin_shape_c26_stroke_l10_bg:bg");
                }
            }
            SkinHelper.applySkinToViews(tv);

            // Design cells are left-aligned. Otherwise type "4" is right-aligned unless its rule
            // is "2" or "3", any other non-empty type is left-aligned, and a null or empty type is
            // centred. A value of exactly "-" then overrides these and centres the text.
            if (cell.isDesign()) {
                tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            } else {
                String type = cell.getType();

                if (type != null && !"".equals(type)) {
                    if ("4".equals(type)) {
                        if ("2".equals(cell.getRule()) || "3".equals(cell.getRule())) {
                            tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        } else {
                            tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                        }
                    } else {
                        tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    }
                } else {
                    tv.setGravity(Gravity.CENTER);
                }
                if (cell.getValue() != null && "-".equals(cell.getValue())) {
                    tv.setGravity(Gravity.CENTER);
                }
            }

            tv.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            // Keeps the view's current typeface and applies only the style flags from textStyle.
            tv.setTypeface(tv.getTypeface(), textStyle);

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // lastClickTime is shared by all cells, so a click on another cell within 800
                    // ms also counts as a double click. A double click does not reset the timer:
                    // clicks at T, T+500 and T+900 give single, double, single.
                    if ((System.currentTimeMillis() - lastClickTime) < 800) {
                        if (listener != null) {
                            listener.onCellDoubleClick(cell);
                        }
                    } else {

                        lastClickTime = System.currentTimeMillis();
                        if (listener != null) {
                            listener.onCellClick(cell);
                        }
                    }
                }
            });

            grid.addView(tv, params);
            grid.invalidate();
        }
    }

    /**
     * Time of the last click handled as a single click. It starts at 0, so the first click is
     * always single.
     */
    private long lastClickTime;

    /**
     * Like the other style setters, this takes effect only when fillCells next builds cells;
     * existing views keep their old values.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public void setTextStyle(int textStyle) {
        this.textStyle = textStyle;
    }

    public void setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
    }

    /**
     * When this is null, clicks still update lastClickTime but nothing is reported.
     */
    public OnCellClickListener listener;

    public void setListener(OnCellClickListener listener) {
        this.listener = listener;
    }

    public interface OnCellClickListener {
        void onCellClick(CustomTableDataValueBean cell);
        void onCellDoubleClick(CustomTableDataValueBean cell);
    }
}
