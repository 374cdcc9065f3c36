/*
 * A model field that shows only the separator layout and fills the ModelFieldView contract with
 * fixed answers: its setup, listener, value and refresh hooks do nothing, and it carries no data
 * to submit.
 */
package com.sylarel.enplus.ui.model.modelviews;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.model.bean.CheckInfo;
import com.sylarel.enplus.ui.model.bean.CollectDataBean;
import com.sylarel.enplus.ui.model.bean.SubmitBusinessData;
import com.sylarel.enplus.ui.model.bean.ViewContainer;
import com.sylarel.enplus.ui.model.listener.ModelDataProvider;

import java.util.Map;

public class FieldSeparatorView extends ModelFieldView {

    public FieldSeparatorView(ViewContainer viewContainer, ModelDataProvider modelDataProvider) {
        super(viewContainer, modelDataProvider);
    }

    @Override
    public int getResourcesId() {
        return R.layout.view_model_field_separator;
    }

    @Override
    public void initLayout() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public boolean checkValid() {
        // Returns false whatever the state, as there is no input to examine.
        return false;
    }

    @Override
    public void setViewValue(Object o) {

    }

    @Override
    public CheckInfo getCheckInfo() {
        // A CheckInfo built without a message, the same form the other views in this package
        // return when a check passes.
        return new CheckInfo();
    }

    @Override
    public Map<String, Object> getSubmitData() {
        return null;
    }

    @Override
    public SubmitBusinessData getSubmitBusinessData() {
        return null;
    }

    @Override
    public CollectDataBean getCollectSubmitData() {
        return null;
    }

    @Override
    public Object getViewData() {
        // An empty string, while the submit getters above return null.
        return "";
    }

    @Override
    public void refreshData() {

    }

    @Override
    public String getMainTextValue() {
        return null;
    }
}
