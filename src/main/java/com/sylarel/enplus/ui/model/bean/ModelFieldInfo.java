/*
 * Wraps one form field. The constructor stores the field bean through the parent class, keeps the
 * container's activity, and builds the view that matches the field's type; the rest of the form
 * then reaches that view through getFieldView. The two value helpers read the view: one joins the
 * ids chosen in a select view, and the other returns the view's submit map.
 */
package com.sylarel.enplus.ui.model.bean;

import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.model.listener.ModelDataProvider;
import com.sylarel.enplus.ui.model.modelviews.FieldSeparatorView;
import com.sylarel.enplus.ui.model.modelviews.ModeFlagView;
import com.sylarel.enplus.ui.model.modelviews.ModelAddressView;
import com.sylarel.enplus.ui.model.modelviews.ModelAttachmentView;
import com.sylarel.enplus.ui.model.modelviews.ModelBasedataView;
import com.sylarel.enplus.ui.model.modelviews.ModelDateView;
import com.sylarel.enplus.ui.model.modelviews.ModelDivideView;
import com.sylarel.enplus.ui.model.modelviews.ModelFieldView;
import com.sylarel.enplus.ui.model.modelviews.ModelImageView;
import com.sylarel.enplus.ui.model.modelviews.ModelPaymentView;
import com.sylarel.enplus.ui.model.modelviews.ModelProgressView;
import com.sylarel.enplus.ui.model.modelviews.ModelRefObjectView;
import com.sylarel.enplus.ui.model.modelviews.ModelRelevanceBusinessView;
import com.sylarel.enplus.ui.model.modelviews.ModelSelectView;
import com.sylarel.enplus.ui.model.modelviews.ModelSubView;
import com.sylarel.enplus.ui.model.modelviews.ModelTabsView;
import com.sylarel.enplus.ui.model.modelviews.ModelTextView;
import com.sylarel.enplus.ui.model.modelviews.ModelTimerShaftView;
import com.sylarel.enplus.ui.model.pub.ModelType;

import java.util.List;
import java.util.Map;

/**
 * 单个字段的存储
 *
  */
public class ModelFieldInfo extends ModelBaseInfo{
    private BaseActivity mActivity;

    /**
     * Stays null when initFieldView builds nothing for the field's type, so callers of
     * getFieldView must allow for null.
     */
    private ModelFieldView fieldView;

    public ModelFieldInfo(ViewContainer container, ModelDataProvider provider) {
        super(container.getFieldBean());
        mActivity = container.getActivity();
        /** 生成各种类型的实例 */
        initFieldView(container, provider);
    }

    /**
     * 根据字段类型创建对应的视图
     *
     */
    private void initFieldView(ViewContainer container, ModelDataProvider provider){
        // Reads fieldBean, which the parent constructor has already set. SELECT and MUTILSELECT
        // share one view class, and any type not listed here gets the plain text view.
        switch (fieldBean.getFiledType()) {
            case ADDRESS:
                fieldView = new ModelAddressView(container, provider);
                break;
            case BASEDATA:
                fieldView = new ModelBasedataView(container, provider);
                break;
            case DATE:
                fieldView = new ModelDateView(container, provider);
                break;
            case SELECT:
            case MUTILSELECT:
                fieldView = new ModelSelectView(container, provider);
                break;
            case ATTACHMENT:
                fieldView = new ModelAttachmentView(container, provider);
                break;
            case PROGRESS:
                fieldView = new ModelProgressView(container, provider);
                break;
            case SUB:
                fieldView = new ModelSubView(container, provider);
                break;
            case RELEVANCE:
                // A relevance field gets a view unless it is auto-created on a form whose type is
                // neither DETAIL nor DETAIL_SUB; in that case fieldView stays null.
                if (!container.getFieldBean().isAutoCreate() || container.getModelType() == ModelType.DETAIL || container.getModelType() == ModelType.DETAIL_SUB) {
                    fieldView = new ModelRelevanceBusinessView(container, provider);
                }
                break;
            case DIVIDE:
                fieldView = new ModelDivideView(container, provider);
                break;
            case TAB:
                fieldView = new ModelTabsView(container, provider);
                break;
            case FLAG:
                // A flag field that is a target field gets no view.
                if (!fieldBean.isTargetField()) {
                    fieldView = new ModeFlagView(container, provider);
                }
                break;
            case IMAGE:
                fieldView = new ModelImageView(container, provider);
                break;
            case PAYMENT:
                fieldView = new ModelPaymentView(container, provider);
                break;
            case TIMERSHAFT:
                fieldView = new ModelTimerShaftView(container, provider);
                break;
            case REFOBJECT:
                fieldView = new ModelRefObjectView(container, provider);
                break;
            case SEPARATOR:
                fieldView = new FieldSeparatorView(container, provider);
                break;
            default:
                fieldView = new ModelTextView(container, provider);
        }

    }

    @Override
    public ModelFieldView getFieldView() {
        return fieldView;
    }

    public String getFieldSelectIds(){
        if (fieldView == null) {
            return "";
        }
        if (fieldView instanceof ModelSelectView) {
            ModelSelectView selectView = (ModelSelectView) fieldView;
            List<Map<String,String>> selSelectParams = selectView.getSelectValue();
            // Joins the "id" of each selected entry with commas; for example, two selections with
            // ids 3 and 7 give "3,7". A null view, a non-select view or an empty selection gives
            // the empty string.
            if (selSelectParams != null && selSelectParams.size() > 0) {
                StringBuffer buffer = new StringBuffer();
                for (Map<String,String> selectParam: selSelectParams) {
                    // A comma is added only once the buffer already holds text, so ids whose text
                    // form is empty at the start are not followed by a comma.
                    if (!"".equals(buffer.toString())) {
                        buffer.append(",");
                    }
                    buffer.append(StringUtils2.objToString(selectParam.get("id")));
                }
                return buffer.toString();
            }
        }
        return "";
    }

    public Object getTargetFieldValue() {
        if (fieldView != null) {
            // Returns the view's submit map when it has entries and the empty string otherwise, so
            // callers receive either a Map or a String. getSubmitData is called again for each
            // check and again for the result.
            if (fieldView.getSubmitData() != null && !fieldView.getSubmitData().isEmpty()) {
                return fieldView.getSubmitData();
            }
        }
        return "";
    }
}
