/*
 * Displays a row with a field label and a count of related records, and opens a list of those
 * records when the row is tapped. initLayout hides the tag icon and disables the row in the NEW
 * and NEW_SUB model types, and initListeners then fills in the label and the count. A tap packs
 * the field bean, its relation template id and the current dataId into a ModelIntent. It then
 * starts ModelRelevanceDataList with that ModelIntent under the "intent" extra. The field adds
 * nothing to a submission: the check, view data, submit data and main text return false or null.
 */
package com.sylarel.enplus.ui.model.modelviews;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.model.activity.datasource.ModelRelevanceDataList;
import com.sylarel.enplus.ui.model.bean.CheckInfo;
import com.sylarel.enplus.ui.model.bean.CollectDataBean;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.model.bean.SubmitBusinessData;
import com.sylarel.enplus.ui.model.bean.ViewContainer;
import com.sylarel.enplus.ui.model.listener.ModelDataProvider;
import com.sylarel.enplus.ui.model.pub.ModelType;

import java.util.Map;

/**
 * 描述：关联单据数据选择
 */
public class ModeRelevanceDataView extends ModelFieldView {
    @BindView(R.id.model_field_key_txt)
    TextView keyTxt;
    @BindView(R.id.model_field_value)
    TextView valueTxt;
    @BindView(R.id.model_field_tag_img)
    ImageView tagImg;
    @BindView(R.id.model_field_content_layout)
    LinearLayout mainLayout;

    public ModeRelevanceDataView(ViewContainer container, ModelDataProvider modelDataProvider) {
        super(container, modelDataProvider);
    }

    @Override
    public int getResourcesId() {
        return R.layout.view_model_field_new_relevance;
    }

    @Override
    public void initLayout() {
        // Disabling the content layout stops touches from triggering its click listener, so
        // ModelRelevanceDataList cannot be opened from this row in these two model types.
        if (container.getModelType() == ModelType.NEW || container.getModelType() == ModelType.NEW_SUB ) {
            tagImg.setVisibility(View.GONE);
            mainLayout.setEnabled(false);
        }

    }

    @Override
    protected void initListeners() {
        keyTxt.setText(container.getFieldBean().getAppFieldName());
        setViewValue(container.getDataObj());
    }

    @Override
    public void setViewValue(Object o) {
        String s = StringUtils2.objToStr(o);
        // An empty value leaves the text untouched. Otherwise the count unit is appended, so an
        // object 3 shows as 3条.
        if (!"".equals(s)) {
            valueTxt.setText(s + "条");
        }
    }

    @Override
    public boolean checkValid() {
        return false;
    }

    @Override
    public CheckInfo getCheckInfo() {
        return null;
    }

    @Override
    public Object getViewData() {
        return null;
    }

    @Override
    public Map<String, Object> getSubmitData() {
        return null;
    }

    @Override
    public CollectDataBean getCollectSubmitData() {
        CollectDataBean bean = getBaseCollectBean();
        // The base collect bean is returned with an instruction saying that this control type is
        // not supported for collection.
        bean.setCollectInstructions("字段设置的控件不支持");
        return bean;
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

    @OnClick({R.id.model_field_content_layout})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.model_field_content_layout:
                ModelIntent intent = getBaseIntent();
                intent.setItemObj(container.getFieldBean());
                intent.putItemMap("templateId",container.getFieldBean().getRelationTemplateId());
                // dataId is read from the inherited dataSource, and the list screen receives both
                // ids through the item map.
                intent.putItemMap("dataId", dataSource.getValue("dataId"));
                Intent pointIntent = new Intent();
                pointIntent.setClass(container.getActivity(), ModelRelevanceDataList.class);
                pointIntent.putExtra("intent", intent);
                container.getActivity().startActivity(pointIntent);
                break;
        }
    }
}
