/*
 * Builds one clickable cell for each CustomChartBean inside the inherited gridLayout. Each bean's
 * row, column and spans become GridLayout specs. Its name and optional mipmap icon go on a
 * single-line TextView, which is wrapped in a padded LinearLayout. Padding and text style come
 * from fields that the setters change, and they are read while each cell is built, so they must be
 * set before addItemViews runs to affect the cells. A tap on a cell passes its bean to the
 * registered ItemClickListener, which must be set before the first tap because the click handler
 * calls it directly.
 */
package com.sylarel.enplus.ui.model.customview.tableview.grid;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.BitmapUtils2;
import com.sylarel.enplus.ui.model.bean.CustomChartBean;
import com.sylarel.enplus.ui.model.customview.tableview.BaseGridItemView;

import java.util.List;

public final class GridItemView extends BaseGridItemView {

    private float textSize = 16;
    private int paddingLeft = 40;
    private int paddingTop = 20;
    private int paddingRight = 40;
    private int paddingBottom = 20;
    /**
     * Passed as the style argument of setTypeface for each cell's text, for example Typeface.BOLD;
     * the default is NORMAL.
     */
    private int textStyle = Typeface.NORMAL;
    private int backgroundColor = 0x99000000;
    /**
     * 点击事件回调
     */
    public ItemClickListener itemClickListener;

    public GridItemView(Context mContext, List<CustomChartBean> beans, int sColumnCount) {
        super(mContext, beans, sColumnCount);
    }

    @Override
    protected void addItemViews(Context mContext, List<CustomChartBean> beans) {
        // Cells are added in list order, and an empty list adds none. Where a cell lands is set by
        // its own row and column, not by its index in the list.
        int itemCount = beans.size();
        for (int i = 0; i < itemCount; i++) {
            final CustomChartBean item = beans.get(i);
            final LinearLayout showView = new LinearLayout(mContext);
            // The outer layout keeps a fixed 20 px gap around the inner text; the text's own
            // padding is the configurable one applied further down.
            showView.setPadding(20, 20, 20, 20);
            showView.setGravity(Gravity.CENTER);//设置小方块
            final TextView show = new TextView(mContext);
            // The text view has a fixed size of 332 by 210 pixels, and because it is single-line,
            // a longer name is cut with an ellipsis at the end.
            LinearLayout.LayoutParams rlp1 = new LinearLayout.LayoutParams(332, 210);
            show.setLayoutParams(rlp1);
            showView.addView(show);
            show.setGravity(Gravity.CENTER);//设置文字
            show.setText(item.getShowName());
            show.setSingleLine(true);
            show.setEllipsize(TextUtils.TruncateAt.END);

            // GridLayout.spec(start, size) is used here, so a bean at row 1 with row span 2 covers
            // rows 1 and 2; columns work the same way.
            GridLayout.Spec rowSpec = GridLayout.spec(item.getRow(), item.getRowSpan());
            GridLayout.Spec columnSpec = GridLayout.spec(item.getColumn(), item.getColumnSpan());
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
            params.setGravity(Gravity.FILL);
            // Width comes from the bean in pixels and height follows the content, while FILL
            // stretches the cell over the area its spans cover.
            params.width = item.getItemWidth();
            params.height = GridLayout.LayoutParams.WRAP_CONTENT;
            //图标
            int align = item.getAlign();
            // An id of 0 means no icon resource was found, so the text is left without a drawable.
            int id = BitmapUtils2.getMipmapIdFromRes(item.getIconIndex());
            if(id != 0){
                // align picks the side of the icon in
                // setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom): 1 is top, 2
                // bottom, 3 left, 4 right, and any other value shows no icon.
                if(align == 1)
                    show.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(mContext,id), null, null);
                else if(align == 2)
                    show.setCompoundDrawablesWithIntrinsicBounds(null, null,null, ContextCompat.getDrawable(mContext, id));
                else if(align == 3)
                    show.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, id), null,null, null);
                else if(align == 4)
                    show.setCompoundDrawablesWithIntrinsicBounds(null, null,ContextCompat.getDrawable(mContext, id), null);
            }
            //背景色
            show.setTag("skin:Z17:textColor|skin:d#skin_shape_c35_bg:bg");
            // The skin tag is set just before this call so the helper sees it when it styles the
            // view.
            SkinHelper.applySkinToViews(show);
            //点击间距
            show.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            //字体样式
            show.setTypeface(show.getTypeface(), textStyle);
            //
            show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(item);
                }
            });
            //
            gridLayout.addView(showView, params);
            gridLayout.invalidate();//重绘
        }
    }

    /**
     * 功能描述：设置字体大小
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /**
     * 功能描述：设置padding，设定点击获取响应的宽高
      */
    public void setPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }

    /**
     * 功能描述：设置左padding，设定点击获取响应的宽高
     */
    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    /**
     * 功能描述：设置Top，设定点击获取响应的宽高
     */
    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    /**
     * 功能描述：设置paddingRight，设定点击获取响应的宽高
     */
    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    /**
     * 功能描述：设置paddingBottom，设定点击获取响应的宽高
     */
    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    /**
     * 功能描述：设置字体样式
     */
    public void setTextStyle(int textStyle) {
        this.textStyle = textStyle;
    }

    /**
     * 功能描述：设置背景颜色
     */
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * 功能描述：设置点击监听
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * item点击事件监听
     */
    public interface ItemClickListener {
        /**
         * Receives the bean of the tapped cell, which is the same object taken from the list given
         * to the constructor.
         */
        void onItemClick(CustomChartBean item);
    }
}
