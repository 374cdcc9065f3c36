/*
 * Pairs one model field with the view that edits it. The constructor takes the activity and field
 * bean from the container. It then picks a view class, first by special field name and otherwise
 * by field type, and calls setupField once on the view it built. Callers read values back through
 * the view: comma-joined selected ids, text, or the view's submit data.
 */
package com.sylarel.enplus.ui.model.bean;

import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.model.bmodelviews.BModelAddressView;
import com.sylarel.enplus.ui.model.bmodelviews.BModelAttachmentView;
import com.sylarel.enplus.ui.model.bmodelviews.BModelDateView;
import com.sylarel.enplus.ui.model.bmodelviews.BModelDefaultView;
import com.sylarel.enplus.ui.model.bmodelviews.BModelDivideView;
import com.sylarel.enplus.ui.model.bmodelviews.BModelFieldView;
import com.sylarel.enplus.ui.model.bmodelviews.BModelRelevanceBusinessView;
import com.sylarel.enplus.ui.model.bmodelviews.BModelSelectView;
import com.sylarel.enplus.ui.model.bmodelviews.BModelSublistCardView;
import com.sylarel.enplus.ui.model.bmodelviews.BModelSublistListView;
import com.sylarel.enplus.ui.model.bmodelviews.BModelSublistSelectView;
import com.sylarel.enplus.ui.model.bmodelviews.BModelTextView;
import com.sylarel.enplus.ui.model.listener.BModelDataProvider;
import com.sylarel.enplus.ui.model.pub.ModelType;

import java.util.List;
import java.util.Map;

public class BModelFieldInfo {

    protected ModelFieldBean fieldBean;
    private BaseActivity mActivity;
    private BModelFieldView fieldView;

    /**
     * fieldBean must be assigned before initFieldView, because the view choice reads it.
     */
    public BModelFieldInfo(BViewContainer container, BModelDataProvider dataProvider){
        this.mActivity = container.getActivity();
        this.fieldBean = container.getFieldBean();
        initFieldView(container,dataProvider);
    }

    private void initFieldView(BViewContainer container, BModelDataProvider dataProvider){
        // The field names handled by processSpecialView take priority over the field type.
        if(!processSpecialView(container, dataProvider)){
            switch (fieldBean.getFiledType()){
                case SELECT:
                case MUTILSELECT:
                case PARENT:
                    fieldView = new BModelSelectView(container,dataProvider);                   //选择框的处理,单选/多选/父子
                    break;
                default:
                    fieldView = new BModelTextView(container,dataProvider);                     //其余类型按文本处理
                    break;
                case ATTACHMENT:
                    fieldView = new BModelAttachmentView(container,dataProvider);               //附件处理
                    break;
                // Payee, post and detail sublists use a card layout when isSubCardStyle is true,
                // and a list layout otherwise.
                case PAYEE:case POST:case DETAIL:
                    if(container.getFieldBean().isSubCardStyle()){
                        fieldView = new BModelSublistCardView(container,dataProvider);          //子列表卡片样式布局
                    }else {
                        fieldView = new BModelSublistListView(container,dataProvider);          //列表样式布局
                    }
                    break;
                case RELEVANCE:
                    /**
                     * autoCreate为true时,只有DETAIL/DETAIL_SUB类型才展示关联业务
                     */
                    if(container.getFieldBean().isAutoCreate() && !(container.getModelType() == ModelType.DETAIL || container.getModelType() == ModelType.DETAIL_SUB)){

                    }else {
                        fieldView = new BModelRelevanceBusinessView(container,dataProvider);       //关联业务实现
                    }
                    break;
                case DIVIDE:
                    fieldView = new BModelDivideView(container,dataProvider);                   //分隔栏实现
                    break;
                case ADDRESS:
                    fieldView = new BModelAddressView(container,dataProvider);                  //地址实现
                    break;
                case DATE:
                    fieldView = new BModelDateView(container,dataProvider);                     //日期类型的处理
                    break;
            }
        }
        // setupField runs only when one of the branches above built a view.
        if(fieldView != null){
            fieldView.setupField();
        }
    }

    /**
     * Returns true after building a view for the field names "isDefault", "bank", "city" and
     * "bankCode". It returns false, leaving fieldView untouched, for any other name.
     */
    private boolean processSpecialView(BViewContainer container, BModelDataProvider dataProvider){
        boolean isSpecial = true;
        if("isDefault".equals(fieldBean.getField())){                         //默认银行的处理
            fieldView = new BModelDefaultView(container,dataProvider);
        }else if("bank".equals(fieldBean.getField()) || "city".equals(fieldBean.getField())
                || "bankCode".equals(fieldBean.getField())){                  //银行/开户行网点/城市
            fieldView = new BModelSublistSelectView(container,dataProvider);
        }else {
            isSpecial = false;
        }
        return isSpecial;
    }

    //获取选择字段内的数据ID拼接
    public String getFieldSelectIds(){
        // Joins the "id" of each selected entry with commas, so [{id:3},{id:7}] gives "3,7". It
        // returns "" when the view is not a select view or nothing is selected.
        String ids = "";
        if(null != fieldView && fieldView instanceof BModelSelectView){
            List<Map<String,String>> selectList = ((BModelSelectView) fieldView).getSelectValue();
            if(null != selectList && selectList.size() > 0){
                StringBuffer stringBuffer = new StringBuffer();
                for(Map<String,String> select : selectList){
                    if(!"".equals(stringBuffer.toString())){
                        stringBuffer.append(",");
                    }
                    stringBuffer.append(StringUtils2.toStr(select.get("id")));
                }
                ids = stringBuffer.toString();
            }
        }
        return ids;
    }

    public String getTextViewValue(){
        // Returns "" unless the field is shown by a text view.
        String value = "";
        if(null != fieldView && fieldView instanceof BModelTextView){
            value = ((BModelTextView)fieldView).getTextValue();
        }
        return value;
    }

    public BaseActivity getmActivity() {
        return mActivity;
    }

    public void setmActivity(BaseActivity mActivity) {
        this.mActivity = mActivity;
    }

    public BModelFieldView getFieldView() {
        return fieldView;
    }

    public void setFieldView(BModelFieldView fieldView) {
        this.fieldView = fieldView;
    }

    public ModelFieldBean getFieldBean() {
        return fieldBean;
    }

    public void setFieldBean(ModelFieldBean fieldBean) {
        this.fieldBean = fieldBean;
    }

    /**
     * Returns the view's submit data, or null when no view was built.
     */
    public Object getTargetFieldValue(){
        return (null != fieldView) ? fieldView.getSubmitData() : null;
    }

}
