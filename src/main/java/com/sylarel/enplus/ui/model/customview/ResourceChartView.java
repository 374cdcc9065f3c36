/*
 * Shows one resource as a title line, a ResourceRingView and three legend toggles for free time,
 * the user's own bookings and other people's bookings. Tapping a toggle flips the matching flag in
 * a ResourceStyleType shared with the ring, redraws the ring, and switches that legend icon
 * between its colour and a grey shape. As the ring's SelectListener, it opens the detail screen
 * when one booking is chosen and shows a picker dialog first when several are. setRingConfig must
 * run before any click or selection, because it creates both styleType and ringConfig.
 */
package com.sylarel.enplus.ui.model.customview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.common.customview.title_single_select.SelectWithTitleDialog;
import com.sylarel.enplus.ui.model.activity.BusinessModelActivity;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.bean.ResourceBean;
import com.sylarel.enplus.ui.model.bean.ResourceStyleType;
import com.sylarel.enplus.ui.model.bean.RingConfig;
import com.sylarel.enplus.ui.model.pub.ModelType;

import java.util.List;

/**
 * 资源环形view
 */
public class ResourceChartView extends LinearLayout implements View.OnClickListener, ResourceRingView.SelectListener {

    /**
     * Kept for inflating the layout, building the picker dialog and launching the detail screen.
     */
    private Context context;

    private TextView    nameText;
    private LinearLayout unbookLayout;
    private LinearLayout mybookLayout;
    private LinearLayout otherbookLayout;
    private ImageView   unbookIcon;
    private ImageView mybookIcon;
    private ImageView   otherbookIcon;

    private ResourceRingView ringView;

    private RingConfig ringConfig;

    private ResourceStyleType styleType;

    public ResourceChartView(Context context) {
        super(context);
        initView(context);
    }

    public ResourceChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ResourceChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化视图
     */
    private void initView(Context context){
        this.context = context;

        View itemLayout = LayoutInflater.from(this.context).inflate(R.layout.view_resource_chart_item, this);
        nameText = itemLayout.findViewById(R.id.resource_chart_item_name_tv);
        unbookLayout = itemLayout.findViewById(R.id.resource_chart_item_unbook_layout);
        mybookLayout = itemLayout.findViewById(R.id.resource_chart_item_mybook_layout);
        otherbookLayout = itemLayout.findViewById(R.id.resource_chart_item_otherbook_layout);
        unbookIcon = itemLayout.findViewById(R.id.resource_chart_item_unbook_iv);
        mybookIcon = itemLayout.findViewById(R.id.resource_chart_item_mybook_iv);
        otherbookIcon = itemLayout.findViewById(R.id.resource_chart_item_otherbook_iv);
        ringView = itemLayout.findViewById(R.id.resource_chart_item_ring_view);

        // SkinHelper applies the skin to the whole inflated tree, including the three icons before
        // setRingConfig re-tags them.
        SkinHelper.applySkinToViews(itemLayout);

        unbookLayout.setOnClickListener(this);
        mybookLayout.setOnClickListener(this);
        otherbookLayout.setOnClickListener(this);

    }

    /**
     * 设置资源环配置
     */
    public void setRingConfig(RingConfig ringConfig){
        this.ringConfig = ringConfig;

        // A fresh style object is made on each call, so any earlier toggles are lost. The icon
        // tags below are reset to their coloured states to match it.
        styleType = new ResourceStyleType();
        // These tags are read by SkinHelper.applySkinToViews, which runs right after them.
        unbookIcon.setTag("skin:d#skin_shape_c46_3_bg:bg");
        mybookIcon.setTag("skin:d#skin_shape_c47_3_bg:bg");
        otherbookIcon.setTag("skin:d#skin_shape_c48_3_bg:bg");
        SkinHelper.applySkinToViews(unbookIcon, mybookIcon, otherbookIcon);
        // With a use range of "06:00-18:00", the title reads as the name followed by
        // "(可用时间06:00-18:00)".
        nameText.setText(this.ringConfig.getName() + "(可用时间"+this.ringConfig.getUseRange()+")");

        // The ring gets this same styleType instance. onClick mutates it and then passes it back
        // through setStyleType, which triggers the redraw.
        ringView.setData(this.ringConfig, styleType);
        ringView.setListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each branch toggles one flag, hands the style to the ring, and picks the icon's coloured
        // tag when the flag is on or the l6 tag when it is off. The icon is re-skinned last so the
        // new tag takes effect.
        switch (v.getId()){
            case R.id.resource_chart_item_unbook_layout:
                styleType.switchEnable();
                ringView.setStyleType(styleType);
                if(styleType.isEnable()) unbookIcon.setTag("skin:d#skin_shape_c46_3_bg:bg");
                else unbookIcon.setTag("skin:d#skin_shape_l6_3_bg:bg");
                SkinHelper.applySkinToViews(unbookIcon);
                break;
            case R.id.resource_chart_item_mybook_layout:
                styleType.switchMe();
                ringView.setStyleType(styleType);
                if(styleType.isMe()) mybookIcon.setTag("skin:d#skin_shape_c47_3_bg:bg");
                else mybookIcon.setTag("skin:d#skin_shape_l6_3_bg:bg");
                SkinHelper.applySkinToViews(mybookIcon);
                break;
            case R.id.resource_chart_item_otherbook_layout:
                styleType.switchUsed();
                ringView.setStyleType(styleType);
                if(styleType.isUsed()) otherbookIcon.setTag("skin:d#skin_shape_c48_3_bg:bg");
                else otherbookIcon.setTag("skin:d#skin_shape_l6_3_bg:bg");
                SkinHelper.applySkinToViews(otherbookIcon);
                break;
        }
    }


    @Override
    public void onResourceSelected(final List<ResourceBean> resources) {
        // 多条时弹出列表选择，单条时直接打开详情
        if(resources.size() > 1){
            String[] strings = new String[resources.size()];
            for(int i = 0;i < resources.size(); i++){
                // Each label is built from the resource name, the creator and the display time.
                // The ring sets the display time only in the NORMAL style.
                strings[i] = ringConfig.getName()+"-"+resources.get(i).getCreateName()+"  " + resources.get(i).getDisplayTime();
            }
            // The dialog's position indexes both strings and resources, since both use the same
            // order.
            SelectWithTitleDialog dialog = new SelectWithTitleDialog(context, "申请列表",strings);
            dialog.show();
            dialog.setOnSelectedClickListener(new SelectWithTitleDialog.SelectItemClickListener() {
                @Override
                public void onSelectItemClickListener(int position) {
                    ResourceBean bean = resources.get(position);
                    ModelActIntent intent = new ModelActIntent.Builder()
                            .setDataId(bean.getId())
                            .setModelType(ModelType.DETAIL)
                            .build();
                    // The detail screen is opened by data id, with the model type set to DETAIL.
                    BusinessModelActivity.launch(context, intent);
                }
            });
        }else{
            ResourceBean bean = resources.get(0);
            ModelActIntent intent = new ModelActIntent.Builder()
                    .setDataId(bean.getId())
                    .setModelType(ModelType.DETAIL)
                    .build();
            BusinessModelActivity.launch(context, intent);
        }

    }
}
