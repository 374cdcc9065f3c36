/*
 * Sets the screen's content from a layout that must contain a bottom selection bar, and drives a
 * select-all toggle whose state is held in isSelectAll. Tapping the bar flips that state, swaps
 * the circle icon's skin tag, reapplies the skin and passes the new state to the subclass's
 * selectAll. setIsSelectedAll changes the state and the icon without calling selectAll.
 * setContentViewId runs init on the inflated view before the click listener is attached.
 */
package com.sylarel.enplus.ui.common.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;

public abstract class BaseBottomSelectActivity extends BaseActivity{

    protected ImageView selectIv;
    protected TextView tvCount;

    protected View llBottomLayout;
    private boolean isSelectAll = false;

    @Override
    public void setContentViewId(int contentId) {
        View contentView = LayoutInflater.from(this).inflate(contentId, null);
        // The inflated layout must contain ll_bottom_select; without it bottomLayout is null and
        // the next lookup throws.
        LinearLayout bottomLayout = (LinearLayout) contentView.findViewById(R.id.ll_bottom_select);
        this.selectIv = (ImageView) bottomLayout.findViewById(R.id.select_circle_iv);
        // A view's findViewById matches the view itself first, so this field ends up referring to
        // bottomLayout.
        this.llBottomLayout = bottomLayout.findViewById(R.id.ll_bottom_select);
        this.tvCount = (TextView) bottomLayout.findViewById(R.id.tv_select_count);
        SkinHelper.applySkinToViews(bottomLayout);
        setContentView(contentView);
        init(contentView);
        initBottom();
    }

    private void initBottom(){
        llBottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSelectAll = !isSelectAll;
                selectIv.setTag(isSelectAll ? "skin:a00_04_duox2:bg" : "skin:a00_04_duox1:bg");
                SkinHelper.applySkinToViews(selectIv);
                selectAll(isSelectAll);
            }
        });
    }

    protected abstract void selectAll(boolean isSelected);

    protected void setIsSelectedAll(boolean selected){
        this.isSelectAll = selected;
        selectIv.setTag(isSelectAll ? "skin:a00_04_duox2:bg" : "skin:a00_04_duox1:bg");
        SkinHelper.applySkinToViews(selectIv);
    }

    protected void setBottomSelectedCount(int count){
        tvCount.setText(" " + count + " ");
    }

    protected void setBottomVisiable(boolean isVisiable){
        llBottomLayout.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }

}
