/*
 * Loads a business-modelling base-data form from the user API and builds an editable or read-only
 * form for it. start opens the screen, for a result when the intent carries a request code.
 * loadModelData picks one of two API requests. requestModel shows the loading dialog and, on a
 * non-null bean, stores it in the inherited modelBean before subscribeCloseEvent and
 * postInitDrawer run. subscribeCloseEvent settles the effective modelType, builds a
 * BModelViewHolder over rootLayout and scrollView, then adds the operation buttons and the title
 * action.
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
import com.sylarel.enplus.ui.common.customview.operabtn.OperaBtnBean;
import com.sylarel.enplus.ui.common.customview.operabtn.OperaProcessBtn;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.model.bean.BModelBean;
import com.sylarel.enplus.ui.model.bean.BModelClassifyBean;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.bean.ModelFieldBean;
import com.sylarel.enplus.ui.model.bean.ModelPowerBean;
import com.sylarel.enplus.ui.model.pub.BModelViewHolder;
import com.sylarel.enplus.ui.model.pub.BaseModelViewHolder;
import com.sylarel.enplus.ui.model.pub.ModelKey;
import com.sylarel.enplus.ui.model.pub.ModelType;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 基础数据单据界面
 *
 */

public class BaseDataModelActivity extends ModelActivity {
    /**
     * Created anew in subscribeCloseEvent on each successful load and returned by getViewHolder;
     * null until the first model arrives.
     */
    private BModelViewHolder modelViewHolder;

    /**
     * 如果actIntent中包含requestcode参数，则使用带requestcode的startactivityForResult启动，否则直接startactivity启动
     */
    public static void start(Context context, ModelActIntent actIntent) {
        // The whole ModelActIntent travels under "extra_act_intent", the same key
        // refreshAfterOperation uses for its result.
        Intent intent = new Intent(context, BaseDataModelActivity.class);
        intent.putExtra("extra_act_intent", actIntent);
        // The value is cast from Object to int, so it must be an Integer; if that cast fails or
        // context is not an Activity, the exception is caught and the screen is not opened.
        Object o = actIntent.getParamsKey(ModelKey.REQUEST_CODE);
        if(o != null){
            try {
                ((Activity) context).startActivityForResult(intent, (int)o);
            } catch (Exception e) {
            }
        }else{
            context.startActivity(intent);
        }
    }

    @Override
    protected void initContent() {
        baseTitleTxt.setText("业务建模");
        modelCategory = "2";
    }

    /**
     * Admin base data takes its template from the base-data detail call with only the third
     * argument set, and the return keeps the second request from also being sent. All other cases
     * load the template for the inherited templateId and dataId.
     */
    @Override
    protected void loadModelData() {
        // 自定义基础数据创建
        if(actIntent.isAdminBaseData()){
            // 请求基础数据模板
            requestModel(ApiClient.getUserApi().getBaseDataDetail(null,null,"006"));
            return;
        }
        // 其他基础数据创建
        requestModel(ApiClient.getUserApi().getBaseDataTemplate(templateId, dataId));
    }

    /**
     * Takes a raw Observable so both API calls share one path; ResultTransformer turns the
     * response into the BModelBean passed to the callback.
     */
    private void requestModel(Observable observable) {
        showLoadDialog(OperationState.LOAD);
        observable.compose(new ResultTransformer<BModelBean>())
                  .subscribe(getSubscriber(new ResultCallback<BModelBean>() {
                      @Override
                      public void onSuccess(BModelBean modelBean) {
                          handleModel(modelBean);
                      }

                      public void handleModel(BModelBean modelBean) {
                          closeLoadDialog();
                          // A null bean is treated as missing data: the retry warning shows and
                          // the form and buttons are hidden.
                          if(modelBean != null){
                              dataErrorView.hide();
                              operaView.setVisibility(View.VISIBLE);
                              scrollView.setVisibility(View.VISIBLE);
                              setNextTenantId(modelBean.getMdInfo().getTenantId());
                              // Stored before subscribeCloseEvent, which reads modelBean
                              // throughout.
                              BaseDataModelActivity.this.modelBean = modelBean;
                              subscribeCloseEvent();
                              postInitDrawer();
                          }else{
                              dataErrorView.setRetryWarn(1006);
                              operaView.setVisibility(View.GONE);
                              scrollView.setVisibility(View.GONE);
                          }
                      }

                      @Override
                      public void onFailed(int code, String msg) {
                          operaView.setVisibility(View.GONE);
                          scrollView.setVisibility(View.GONE);
                          operaView.setVisibility(View.GONE);
                          scrollView.setVisibility(View.GONE);
                      }

                      @Override
                      public void onError(int code, Throwable throwable) {
                          operaView.setVisibility(View.GONE);
                          scrollView.setVisibility(View.GONE);
                      }
                  }, 2));
    }

    /**
     * Empties the form container first, so the form rebuilt by the next load starts from an empty
     * layout.
     */
    @Override public void refreshData() {
        rootLayout.removeAllViews();
        loadModelData();
    }

    /**
     * Order matters here: modelType and, for admin base data, the power list must be settled
     * before the view holder receives the bean and type.
     */
    private void subscribeCloseEvent() {
        baseTitleTxt.setText(modelBean.getMdInfo().getTemplateName());
        // 设置初始布局
        modelType = actIntent.getType();
        if (actIntent.isAdminBaseData()) {
            modelBean.setPowerList(showChatPopup());
        }
        // A saved draft overrides the requested type, and the new type is written back to
        // actIntent so later reads of the intent see DRAFT.
        if (((BModelBean) modelBean).isDfeft()) {  // 是否是已存草稿
            modelType = ModelType.DRAFT;
            actIntent.setType(modelType);
        } else if (modelType == ModelType.DETAIL && modelBean.getMdInfo().isInFlowing()) { // 审批中字段可修改
            modelType = ModelType.DETAIL_EDIT;
        }
        modelViewHolder = new BModelViewHolder(this, rootLayout, scrollView);
        modelViewHolder.setData(((BModelBean) modelBean), dataId, modelType);
        // When the model defines an approve button, its name becomes the holder's agree text.
        OperaBtnBean btnBean = modelBean.getMdInfo().getOperaBtnByKey(OperaProcessBtn.APPROVE.getKey());
        if (btnBean != null) {
            modelViewHolder.setAgreeStr(btnBean.getBtnName());
        }
        modelViewHolder.loadView();

        loadOperaView();// 操作按钮

        showTitleOpera();
        // Editable screens show the "a00_01_yc_tijiao" icon only for admin base data or when a
        // submit, submit-start or draft button exists; sub-models show "a00_01_yc_qd"; any other
        // screen disables the title action layout.
        if (actIntent.isModelEditType()) {// 可编辑状态特定操作处理
            if (actIntent.isAdminBaseData() || modelBean.getMdInfo().isHasOperaBtn(OperaProcessBtn.SUBMIT.getKey())
                    || modelBean.getMdInfo().isHasOperaBtn(OperaProcessBtn.SUBMITSTART.getKey())
                    || modelBean.getMdInfo().isHasOperaBtn(OperaProcessBtn.DRAFT.getKey())) {// 是否显示头部提交按钮
                baseTitleImg.setImageDrawable(SkinHelper.getMipmapDrawable("a00_01_yc_tijiao"));
            }
        } else if (actIntent.isSubModel()) {
            baseTitleImg.setImageDrawable(SkinHelper.getMipmapDrawable("a00_01_yc_qd"));
        } else {
            baseTitleLayout.setEnabled(false);
        }

    }

    @Override
    public BaseModelViewHolder getViewHolder() {
        return modelViewHolder;
    }

    /**
     * 生成可见表达式
     */
    private List<ModelPowerBean> showChatPopup() {
        // Adds one entry per field, followed by one for each sub field of a field with an area
        // template, each with isShow and isEdit set to "0". For example, fields A (area with subs
        // A1, A2) and B give A, A1, A2, B.
        List<ModelPowerBean> list = new ArrayList<>();
        for (BModelClassifyBean classifyBean : ((BModelBean) modelBean).getFieldAttr()) {
            List<ModelFieldBean> fields = classifyBean.getFields();
            if (fields != null && fields.size() > 0) {
                for (ModelFieldBean fieldBean : fields) {
                    ModelPowerBean power = new ModelPowerBean();
                    power.setField(fieldBean.getField());
                    power.setIsShow("0");
                    power.setIsEdit("0");
                    list.add(power);
                    if (fieldBean.isHasAreaTeamplate()) { //是否是区域
                        for (ModelFieldBean areabean : fieldBean.getSub()) {
                            ModelPowerBean power1 = new ModelPowerBean();
                            power1.setField(areabean.getField());
                            power1.setIsShow("0");
                            power1.setIsEdit("0");
                            list.add(power1);
                        }
                    }
                }

            }
        }
        return list;
    }

    /**
     * For admin base data, the result carries the current "name" field value under
     * ADMIN_BASEDATA_NAME. It is set before the base handling runs.
     */
    @Override protected void refreshAfterOperation(boolean refresh, OperationState status, String msg) {
        if(actIntent.isAdminBaseData()){
            Intent intent = new Intent();
            BModelViewHolder holder = (BModelViewHolder)getViewHolder();
            actIntent.putParamsValue(ModelKey.ADMIN_BASEDATA_NAME, holder.getViewValue("name"));
            intent.putExtra("extra_act_intent", actIntent);
            setResult(RESULT_OK, intent);
        }
        super.refreshAfterOperation(refresh, status, msg);

    }
}
