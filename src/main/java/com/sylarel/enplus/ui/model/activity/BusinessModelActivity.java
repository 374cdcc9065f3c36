/*
 * Shows a business-model form: it reads its launch arguments from a ModelActIntent, fetches the
 * model definition and data from the user API, and builds the form and its title and operation
 * controls. loadModelData chooses the request and hands it to subscribeRequest. On success,
 * showModel stores the bean and calls subscribeCloseEvent, which settles the final modelType,
 * creates the ModelViewHolder and sets the title icon, share label and parent label. getViewHolder
 * and onSubModelAction read that same holder, so they depend on a load having reached
 * subscribeCloseEvent.
 */
package com.sylarel.enplus.ui.model.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.chat.ui.pub.ChatKey;
import com.sylarel.enplus.ui.common.customview.operabtn.OperaBtnBean;
import com.sylarel.enplus.ui.common.customview.operabtn.OperaProcessBtn;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.model.bean.CheckInfo;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.bean.ModelBean;
import com.sylarel.enplus.ui.model.bean.ModelInfoBean;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.model.pub.BaseModelViewHolder;
import com.sylarel.enplus.ui.model.pub.ModelType;
import com.sylarel.enplus.ui.model.pub.ModelViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class BusinessModelActivity extends ModelActivity implements View.OnClickListener{

    private ModelViewHolder modelViewHolder;
    private String parentName;
    private List<Map<String, Object>> showContent;
    private Map<String, Object> formData; //表单数据

    /**
     * Starts the screen for a result only when the ModelIntent's item map holds a requestCode.
     * That path needs context to be an Activity and the value to be an Integer. Without a
     * requestCode the screen is started plainly.
     */
    public static void launch(Context context, ModelActIntent intent) {
        Intent i = new Intent(context, BusinessModelActivity.class);
        i.putExtra("extra_act_intent", intent);
        Object requestCode = intent.getmIntent().getItemMapValue("requestCode");
        if (requestCode != null) {
            try {
                ((Activity) context).startActivityForResult(i, (int) requestCode);
            } catch (Exception e) {
            }
        } else {
            context.startActivity(i);
        }
    }

    @Override
    protected void initContent() {
        baseTitleTxt.setText("业务建模");
        modelCategory = "1";
        // formData is the ModelIntent's item object. showModel uses it to prefill unsaved new
        // records.
        ModelIntent mIntent = actIntent.getmIntent();
        formData = (Map<String, Object>) mIntent.getItemObj();
        parentName = StringUtils2.objToString(mIntent.getItemMapValue("parentName"));
        showContent = (List<Map<String, Object>>) mIntent.getItemMapValue("showContent");
        // The parent label is shown here only when parentName is non-empty. subscribeCloseEvent
        // later sets its visibility again.
        if(!"".equals(parentName)) {
            parentNameTv.setText(parentName);
            parentNameTv.setVisibility(View.VISIBLE);
            parentNameTv.setOnClickListener(this);
        }
    }

    @Override
    protected void loadModelData() {
        // Business types also send the invoiceIds and model_version params. All other types fetch
        // by templateId and dataId only. Both requests go through subscribeRequest.
        if (actIntent.isBusinessType()) {
            Observable observable = ApiClient.getUserApi().getBusinessModelData(
                    templateId, dataId, actIntent.getParamsKeyStr("invoiceIds"),actIntent.getParamsKeyStr("model_version"));
            subscribeRequest(observable);
        }
        else {
            Observable observable = ApiClient.getUserApi().getModelData(templateId, dataId);
            subscribeRequest(observable);
        }
    }

    private void subscribeRequest(Observable observable) {
        // A null observable does nothing: no loading dialog and no error view.
        if (observable != null) {
            showLoadDialog(OperationState.LOAD);
            observable.compose(new ResultTransformer<ModelBean>())
                    .subscribe(getSubscriber(new ResultCallback<ModelBean>() {
                        @Override
                        public void onSuccess(ModelBean modelBean) {
                            showModel(modelBean);
                        }

                        // Failure and error are handled alike. The retry warning takes the
                        // server's error code, and the operation bar and form are hidden.
                        @Override
                        public void onFailed(int errorCode, String message) {
                            dataErrorView.setRetryWarn(errorCode);
                            operaView.setVisibility(View.GONE);
                            scrollView.setVisibility(View.GONE);
                        }
                        @Override
                        public void onError(int errorCode, Throwable ex) {
                            dataErrorView.setRetryWarn(errorCode);
                            operaView.setVisibility(View.GONE);
                            scrollView.setVisibility(View.GONE);
                        }

                        public void showModel(ModelBean modelBean) {
                            // A null bean is treated like a failure, but with the fixed code 1006
                            // instead of a server code.
                            if (modelBean != null) {
                                dataErrorView.hide();
                                operaView.setVisibility(View.VISIBLE);
                                scrollView.setVisibility(View.VISIBLE);
                                setNextTenantId(modelBean.getMdInfo().getTenantId());
                                // 1.处理显示字段
                                modelBean.subShowViewAction(actIntent.getType(), showContent);
                                BusinessModelActivity.this.modelBean = modelBean;

                                // Local formData replaces the server's data only for NEW, NEW_SUB
                                // or EDIT_SUB screens with an empty dataId. A screen with a dataId
                                // keeps what the server returned.
                                if(((actIntent.getType() == ModelType.NEW) || (actIntent.getType() == ModelType.NEW_SUB) || (actIntent.getType() == ModelType.EDIT_SUB))
                                        && ("".equals(dataId)) && formData != null){
                                    BusinessModelActivity.this.modelBean.setMdData(formData);
                                }

                                // 2.显示视图
                                subscribeCloseEvent();
                                postInitDrawer();
                            } else {
                                dataErrorView.setRetryWarn(1006);
                                operaView.setVisibility(View.GONE);
                                scrollView.setVisibility(View.GONE);
                            }
                        }
                    }, 2));
        }
    }

    @Override
    public void refreshData() {
        // rootLayout is the container handed to the ModelViewHolder, and it is emptied before the
        // reload builds the form again.
        rootLayout.removeAllViews();
        loadModelData();
    }

    private void subscribeCloseEvent() {
        baseTitleTxt.setText(modelBean.getMdInfo().getTemplateName());
        modelType = actIntent.getType();
        // A bean flagged isDfeft switches to DRAFT unless the type is DREFT_SUB, and writes DRAFT
        // back into actIntent so later actIntent checks see it. A DETAIL view of a record in a
        // flow becomes DETAIL_EDIT only in modelType, and actIntent keeps DETAIL.
        if(((ModelBean)modelBean).isDfeft() && (modelType!=ModelType.DREFT_SUB)){
            modelType = ModelType.DRAFT;
            actIntent.setType(modelType);
        } else if (modelType == ModelType.DETAIL && modelBean.getMdInfo().isInFlowing()) {
            modelType = ModelType.DETAIL_EDIT;
        }
        // 新建场景下没有提交权限则提示错误
        if(modelType == ModelType.NEW && !modelBean.getMdInfo().isHasOperaBtnByServerBtn(OperaProcessBtn.SUBMITSTART.getKey())){
            dataErrorView.setNoData("没有访问权限，请联系管理员");
            operaView.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
        } else {
            modelViewHolder = new ModelViewHolder(this, rootLayout, scrollView);
            // The holder receives the resolved modelType, not actIntent's type, so the DRAFT and
            // DETAIL_EDIT changes above reach the form.
            modelViewHolder.setData((ModelBean) modelBean, modelType, dataId, showChatPopup(),actIntent);
            // 同意 变为另一个按钮
            OperaBtnBean btnBean = modelBean.getMdInfo().getOperaBtnByKey(OperaProcessBtn.APPROVE.getKey());
            if(btnBean != null) {
                modelViewHolder.setAgreeStr(btnBean.getBtnName());
            }
            modelViewHolder.loadView();
            loadOperaView();
            // 标题操作
            // 条件按钮图标显示
            if (actIntent.isModelEditType()) { // 编辑状态下
                //操作按钮设置
                if(modelBean.getMdInfo().isHasOperaBtn(OperaProcessBtn.SUBMIT.getKey())
                        || modelBean.getMdInfo().isHasOperaBtn(OperaProcessBtn.SUBMITSTART.getKey())
                        || modelBean.getMdInfo().isHasOperaBtn(OperaProcessBtn.DRAFT.getKey())) {
                    baseTitleImg.setImageDrawable(SkinHelper.getMipmapDrawable("a00_01_yc_tijiao"));
                }else{
                    baseTitleLayout.setEnabled(false);
                }
            } else if (actIntent.isSubModel()) {
                baseTitleImg.setImageDrawable(SkinHelper.getMipmapDrawable("a00_01_yc_qd"));
            } else {
                baseTitleLayout.setEnabled(false);
            }

            ModelInfoBean mdInfo = modelBean.getMdInfo();
            if (mdInfo.hasSharePerson()) {
                shareNameTv.setVisibility(View.VISIBLE);
                shareNameTv.setText(mdInfo.getSharepersonName());
            } else {
                shareNameTv.setVisibility(View.GONE);
            }
            showTitleOpera();
            // For task records, a TASK_SESSION_SOURCE of "2" or "3" picks a skin icon through the
            // view tag and shows the second title action. Any other value leaves that action as it
            // was.
            if(mdInfo.isTaskType()){
                if("2".equals(modelBean.getValueByData(ChatKey.TASK_SESSION_SOURCE))) {
                    titleOperaIv.setTag("skin:a00_01_yc_fqxx:src");
                    SkinHelper.applySkinToViews(titleOperaIv);
                    titleActionLayout2.setVisibility(View.VISIBLE);
                }else if("3".equals(modelBean.getValueByData(ChatKey.TASK_SESSION_SOURCE))){
                    titleOperaIv.setTag("skin:a02_02_01_yewcl1:src");
                    SkinHelper.applySkinToViews(titleOperaIv);
                    titleActionLayout2.setVisibility(View.VISIBLE);
                }
            }
            // Sub records show the server's parent name with a prefix and are clickable. For
            // NEW_SUB, the launch parentName from initContent stays visible. In every other case
            // the label is hidden, overriding what initContent did.
            if (mdInfo.isSub()) {
                parentNameTv.setText("上级：" + mdInfo.getParentName());
                parentNameTv.setVisibility(View.VISIBLE);
                parentNameTv.setOnClickListener(this);
            } else if (actIntent.getType() == ModelType.NEW_SUB && parentName != null && !"".equals(parentName)) {
                parentNameTv.setVisibility(View.VISIBLE);
            } else {
                parentNameTv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public BaseModelViewHolder getViewHolder() {
        return modelViewHolder;
    }

    @Override
    public void onSubModelAction() {
        // Invalid input only shows a toast and keeps the screen open.
        CheckInfo info = modelViewHolder.checkViewData();
        if (info.isError()) {
            showToast(info.getErrorMsg());
        } else {
            // The sub-form's submit string replaces the ModelIntent's item object. It is returned
            // to the caller under "model_intent" with RESULT_OK.
            String submitData = modelViewHolder.getSubSubmitData();
            ModelIntent mIntent = actIntent.getmIntent();
            mIntent.setItemObj(submitData);
            Intent data = new Intent();
            data.putExtra("model_intent", mIntent);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Returns null when actIntent has no params. Otherwise it returns a map holding "name" and
     * "description" only for the task keys present, so the map can be empty.
     */
    private Map<String, Object> showChatPopup() {
        Map<String, Object> chatObj = null;
        if(actIntent.isHasParams()) {
            chatObj = new HashMap<>();
            if(actIntent.isHasParamsKey(ModelActIntent.PARAM_TASK_NAME)){
                chatObj.put("name",actIntent.getParamsKey(ModelActIntent.PARAM_TASK_NAME));
            }
            if(actIntent.isHasParamsKey(ModelActIntent.PARAM_TASK_DESC)){
                chatObj.put("description",actIntent.getParamsKey(ModelActIntent.PARAM_TASK_DESC));
            }
        }
        return chatObj;
    }
}
