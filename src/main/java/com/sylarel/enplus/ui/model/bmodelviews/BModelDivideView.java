/*
 * Renders a non-input row that separates a model's sub-fields, showing a subtitle and a caption
 * description aligned by the field bean's position code. It takes part in the same lifecycle as
 * other field views, but it never reports errors or changes and contributes nothing to submission.
 */
package com.sylarel.enplus.ui.model.bmodelviews;

import android.view.Gravity;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.model.bean.BViewContainer;
import com.sylarel.enplus.ui.model.bean.CheckInfo;
import com.sylarel.enplus.ui.model.bean.SubmitBusinessData;
import com.sylarel.enplus.ui.model.listener.BModelDataProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:用于分隔模型子字段的item
 */
public class BModelDivideView extends BModelFieldView{
    @BindView(R.id.model_divide_title_tv)
    TextView titleTv;
    @BindView(R.id.model_divide_desc_tv)
    TextView descTv;

    public BModelDivideView(BViewContainer viewContainer, BModelDataProvider dataProvider) {
        super(viewContainer, dataProvider);
    }

    @Override
    public int getResourcesId() {
        return R.layout.view_model_field_divide;
    }

    @Override
    public void initView() {
        // Position "1" keeps the layout's own gravity, "2" centres both texts, and "3" or any
        // other code right-aligns them.
        switch (container.getFieldBean().getSubTitleShowPosition()){
            case "1":
                // 居左
                break;
            case "2":
                // 居中
                titleTv.setGravity(Gravity.CENTER);
                descTv.setGravity(Gravity.CENTER);
                break;
            // There is no break here, so "3" falls into default and shares its right alignment.
            case "3":
                // 居右
            default:
                titleTv.setGravity(Gravity.RIGHT);
                descTv.setGravity(Gravity.RIGHT);
                break;
        }
    }

    @Override
    protected void initData() {
        titleTv.setText(container.getFieldBean().getSubTitle());
        descTv.setText(container.getFieldBean().getCaptionDescription());
    }

    /**
     * Divider rows hold no input, so validation, change tracking and submit data all return empty
     * results.
     */
    public boolean hasError() {
        return false;
    }

    @Override
    public boolean hasChanged() {
        return false;
    }

    @Override
    public CheckInfo getCheckInfo() {
        return new CheckInfo();
    }

    @Override
    public Map<String, Object> getSubmitData() {
        return new HashMap<>();
    }

    @Override
    public SubmitBusinessData getSubmitBusinessData() {
        return new SubmitBusinessData();
    }

}
