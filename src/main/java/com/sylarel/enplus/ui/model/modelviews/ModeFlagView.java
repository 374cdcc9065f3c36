/*
 * Displays a done or not-done flag field. The value "0" means completed, which is shown by a done
 * image and a struck-through field name, and the state is submitted as 0 or 1 under the field's
 * tab main key. The initial value is applied and kept as old data, and checkValid compares the
 * current state with it. A tap is allowed only with edit rights: it either toggles the state at
 * once, or, for task-type models, asks TaskOperator to complete or reopen the task and toggles on
 * success. Each toggle of a field linked to progress also passes the new state to the
 * ModelProgressView fields.
 */
package com.sylarel.enplus.ui.model.modelviews;

import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.common.customview.BaseCommonDialog;
import com.sylarel.enplus.ui.model.bean.CheckInfo;
import com.sylarel.enplus.ui.model.bean.CollectDataBean;
import com.sylarel.enplus.ui.model.bean.ModelBaseInfo;
import com.sylarel.enplus.ui.model.bean.ModelFieldInfo;
import com.sylarel.enplus.ui.model.bean.SubmitBusinessData;
import com.sylarel.enplus.ui.model.bean.ViewContainer;
import com.sylarel.enplus.ui.model.listener.ModelDataProvider;
import com.sylarel.enplus.ui.model.pub.FieldType;
import com.sylarel.enplus.ui.task.helper.TaskOperator;

import java.util.HashMap;
import java.util.Map;

/**
 * 标记字段视图
 * 需要处理业务逻辑
 * 1、工单标记字段显示
 * 2、调用接口修改状态
 * 3、需要根据是否被标记改变其他相关进度的字段值
 */

public class ModeFlagView extends ModelFieldView {

    @BindView(R.id.model_field_key_txt)
    TextView keyTxt;
    @BindView(R.id.model_field_tag_img)
    ImageView flagImg;

    /**
     * Set to true only by a "0" value or a toggle to complete; read by checkValid, getCompleteFlag
     * and the tap handling.
     */
    private boolean completed;
    /**
     * String form of the first non-null old data; it stays null if none was given.
     */
    private String oldValue;

    public ModeFlagView(ViewContainer container, ModelDataProvider dataProvider) {
        super(container, dataProvider);
    }

    @Override
    public int getResourcesId() {
        return R.layout.view_model_field_flag;
    }

    @Override
    public void initLayout() {
        keyTxt.setText(container.getFieldBean().getAppFieldName());
    }

    @Override
    protected void initListeners() {
        // The initial value is applied and also recorded as old data.
        Object value = container.getDataObj();
        applyValue(value, true);
    }

    /**
     * Only "0" sets the completed look. Any other value, including null, just clears completed and
     * leaves the image and paint as they are.
     */
    private void applyValue(Object object ,boolean isOldData){
        String value = StringUtils2.getString(object);
        if("0".equals(value)){
            completed = true;
            flagImg.setImageDrawable(ContextCompat.getDrawable(container.getActivity(), R.mipmap.a13_fp_yiwc));
            keyTxt.setText(container.getFieldBean().getAppFieldName());
            // OR-ing adds strike-through while keeping the paint's other flags.
            keyTxt.getPaint().setFlags(keyTxt.getPaint().getFlags() | Paint. STRIKE_THRU_TEXT_FLAG);
        }else{
            completed = false;
        }
        if(isOldData){
            setOldData(object);
        }
    }

    @Override
    public void setViewValue(Object value) {
        applyValue(value,false);
    }

    @Override
    public void setOldData(Object oldData) {
        super.setOldData(oldData);
        // A null argument keeps any earlier oldValue.
        if(oldData != null){
            oldValue = StringUtils2.getString(oldData);
        }
    }

    @Override
    public boolean checkValid() {
        // Returns false when the state matches the old value, for example old "0" and still
        // completed, or old "1" and still open. Any other old value, such as null, passes.
        if(("0".equals(oldValue) && completed)
                || ("1".equals(oldValue) && !completed)){
            return false;
        }
        return true;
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
        // Nothing is submitted for a sub-field of a tab that is not the current tab.
        if(container.getFieldBean().isTabSubField() && !currentTab){
            return null;
        }
        Map<String,Object> map = new HashMap<>();
        // The flag is 0 when completed and 1 when not, so a task marked done submits 0.
        map.put(container.getFieldBean().getTabMainFieldKey(),getCompleteFlag());
        return map;
    }

    @Override
    public CollectDataBean getCollectSubmitData() {
        CollectDataBean bean = getBaseCollectBean();
        bean.setCollectInstructions("字段设置的控件不支持");
        return bean;
    }

    @Override
    public SubmitBusinessData getSubmitBusinessData() {
        return new SubmitBusinessData();
    }

    public int getCompleteFlag() {
        return completed?0:1;
    }

    @Override
    public void refreshData() {
    }

    @Override
    public String getMainTextValue() {
        return null;
    }

    @OnClick(R.id.model_field_tag_img)
    public void OnClick(View view) {
        switch (view.getId()){
            case R.id.model_field_tag_img:
                // Without edit rights the tap is ignored.
                if(container.isEditRight()){//只有在有编辑权限情况下才可以修改
                    // Task-type models change state through TaskOperator, and the local toggle
                    // happens only in its success callback; other models toggle straight away.
                    if(dataSource != null && dataSource.getModelBean() != null
                            && dataSource.getModelBean().getMdInfo().isTaskType()){
                        initBottomLine();
                    }else{
                        setTagComplete(!completed);
                    }
                }
                break;
        }
    }

    /**
     * 根据标记操作，显示或者隐藏相关字段的值
     * 1、查找其他模型视图是否有设置控件为进度，关联标识字段
     * 2、根据标识字段进行更新
     */
    private void refreshProgressFields(boolean state) {
        // Runs only for fields linked to progress. Each entry whose field type is PROGRESS and
        // whose view is a ModelProgressView receives the new state.
        if(dataSource != null && container.getFieldBean().isRelevanceProgress()){
            Map<String, ModelBaseInfo> fieldMap = dataSource.getModelInfo().getFieldInfoMap();
            if(fieldMap != null){
                for(Map.Entry<String,ModelBaseInfo> entry : fieldMap.entrySet()){
                    if(FieldType.PROGRESS == entry.getValue().getFieldBean().getFiledType()){
                        ModelBaseInfo baseInfo = entry.getValue();
                        if(baseInfo != null && baseInfo instanceof ModelFieldInfo ){
                            ModelFieldView fieldView = ((ModelFieldInfo) baseInfo).getFieldView();
                            if(fieldView != null && fieldView instanceof ModelProgressView){
                                ((ModelProgressView) fieldView).setRestoreOldData(state);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * 通过任务接口完成或重新打开任务
     */
    private void initBottomLine() {
        // The listener is set before the request is made, so its callbacks drive the loading
        // dialog, error toasts, hint dialogs and the final toggle.
        TaskOperator.getInstance().setListener(new TaskOperator.TaskOperateListener() {
            @Override
            public void showLoading() {
                container.getActivity().getLoadDialog().show();
            }

            @Override
            public void hideLoading() {
                container.getActivity().getLoadDialog().dismiss();
            }

            @Override
            public void onSuccess() {
                setTagComplete(!completed);
            }

            @Override
            public void showError(String message) {
                ToastUtils.showToast(message);
            }

            @Override
            public void showHint(String hintMsg) {
                showHtmlDialog(hintMsg);
            }
        });
        // workId stays null when the data map has no id entry, and no request is sent at all
        // without a data source.
        String workId = null;
        if(dataSource != null){
            Map<String,Object> dataMap = dataSource.getDataMap();
            if(dataMap != null && dataMap.containsKey("id")){
                workId = StringUtils2.getString(dataMap.get("id"));
            }
            // A completed flag reopens the task, and an open one completes it.
            if(completed){
                TaskOperator.getInstance().reopenTask(workId,container.getTemplateId());

            }else{
                TaskOperator.getInstance().completeTask(workId, container.getTemplateId());
            }
        }
    }

    private void setTagComplete(boolean isComplete) {
        // The field is updated first so the progress fields and later reads see the new state.
        completed = isComplete;
        // Linked progress fields are passed false when the flag is cleared and true when it is
        // set.
        if(!isComplete){
            if(container.getFieldBean().isRelevanceProgress()){//修改状态时，复原对应字段
                refreshProgressFields(false);
            }
            flagImg.setImageDrawable(ContextCompat.getDrawable(container.getActivity(), R.mipmap.a00_04_xuanzf));
            keyTxt.setText(container.getFieldBean().getAppFieldName());
            // Only the strike-through is cleared; other flags set on the paint are kept.
            keyTxt.getPaint().setFlags(keyTxt.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }else{
            if(container.getFieldBean().isRelevanceProgress()){//修改状态时，复原对应字段
                refreshProgressFields(true);
            }
            flagImg.setImageDrawable(ContextCompat.getDrawable(container.getActivity(), R.mipmap.a13_fp_yiwc));
            keyTxt.setText(container.getFieldBean().getAppFieldName());
            keyTxt.getPaint().setFlags(keyTxt.getPaint().getFlags() | Paint. STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * 显示HTML提示框
     */
    private void showHtmlDialog(String msg){
        // The dialog is shown first and then configured: tapping outside closes it, and its
        // operation buttons are hidden.
        BaseCommonDialog dialog = new BaseCommonDialog(container.getActivity());
        dialog.show();
        dialog.canceledOnTouchOutside(true);
        dialog.setHtmlText(msg);
        dialog.showTitle("提示");
        dialog.hideOperaBtn();
    }
}
