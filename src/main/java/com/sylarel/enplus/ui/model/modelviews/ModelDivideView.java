/*
 * Shows a section heading inside a form: a subtitle and a caption description from the field
 * settings, aligned left, centred or right. It holds no user value, so it never reports a change,
 * returns an empty map for submission, an empty CheckInfo and SubmitBusinessData, and marks itself
 * as unsupported for data collection.
 */
package com.sylarel.enplus.ui.model.modelviews;

import android.view.Gravity;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.model.bean.CheckInfo;
import com.sylarel.enplus.ui.model.bean.CollectDataBean;
import com.sylarel.enplus.ui.model.bean.SubmitBusinessData;
import com.sylarel.enplus.ui.model.bean.ViewContainer;
import com.sylarel.enplus.ui.model.listener.ModelDataProvider;

import java.util.HashMap;
import java.util.Map;

public class ModelDivideView extends ModelFieldView{


    @BindView(R.id.model_divide_title_tv)
    TextView titleTv;
    @BindView(R.id.model_divide_desc_tv)
    TextView descTv;

    public ModelDivideView(ViewContainer container, ModelDataProvider dataProvider) {
        super(container, dataProvider);
    }

    @Override
    public int getResourcesId() {
        return R.layout.view_model_field_divide;
    }

    @Override
    public void initLayout() {
        // "1" keeps the layout's own gravity, "2" centres both texts, and "3" or any other value
        // right-aligns them.
        switch (container.getFieldBean().getSubTitleShowPosition()){
            case "1":
                break;
            case "2":
                titleTv.setGravity(Gravity.CENTER);
                descTv.setGravity(Gravity.CENTER);
                break;
            case "3":
            default:
                titleTv.setGravity(Gravity.RIGHT);
                descTv.setGravity(Gravity.RIGHT);
                break;
        }
    }

    @Override
    protected void initListeners() {
        // Texts are set here rather than in initLayout, which only handles their alignment.
        titleTv.setText(container.getFieldBean().getSubTitle());
        descTv.setText(container.getFieldBean().getCaptionDescription());
    }

    @Override
    public void setViewValue(Object value) {

    }

    @Override
    public boolean checkValid() {

        // A divider has nothing to edit, so it never reports a change.
        return false;
    }

    @Override
    public CheckInfo getCheckInfo() {
        return new CheckInfo();
    }

    @Override
    public Object getViewData() {
        return null;
    }

    @Override
    public Map<String, Object> getSubmitData() {
        // An empty map, not null, so it adds no keys to the submitted data.
        return new HashMap<>();
    }

    @Override
    public CollectDataBean getCollectSubmitData() {
        CollectDataBean collectDataBean = getBaseCollectBean();
        // The same fixed instruction text is used by the other field types that cannot be
        // collected.
        collectDataBean.setCollectInstructions("字段设置的控件不支持");
        return collectDataBean;
    }

    @Override
    public SubmitBusinessData getSubmitBusinessData() {
        return new SubmitBusinessData();
    }

    @Override
    public void refreshData() {

    }

    @Override
    public String getMainTextValue() {
        return null;
    }
}
