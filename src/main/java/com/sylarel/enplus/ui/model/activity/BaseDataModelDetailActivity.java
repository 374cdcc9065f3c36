/*
 * Shows the detail of one base-data record in a business-modelling form. initContent reads the
 * object type id and type from the intent's item map. loadModelData sends them with dataId to the
 * base-data detail request. A non-null result is stored in the inherited modelBean, and
 * subscribeCloseEvent then sets the title, title icon and operation buttons before building a
 * BModelViewHolder with activity display turned on. start opens the screen for a result only when
 * the item map holds a "requestCode".
 */
package com.sylarel.enplus.ui.model.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.model.bean.BModelBean;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.pub.BModelViewHolder;
import com.sylarel.enplus.ui.model.pub.BaseModelViewHolder;

/**
 * 基础数据单据界面
 *
 */

public class BaseDataModelDetailActivity extends ModelActivity implements View.OnClickListener {
    private BModelViewHolder modelViewHolder;
    private String objTypeId; //对象类型id
    private String objType; //基础数据类型

    public static void start(Activity context, ModelActIntent actIntent) {
        Intent intent = new Intent(context, BaseDataModelDetailActivity.class);
        intent.putExtra("extra_act_intent", actIntent);
        // Unlike BaseDataModelActivity.start, the code comes from the item map and nothing is
        // caught, so a value that is not an Integer throws here.
        Object object = actIntent.getmIntent().getItemMapValue("requestCode");
        if (object != null) {
            context.startActivityForResult(intent, (int) object);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void initContent() {
        objTypeId = StringUtils2.objToString(actIntent.getmIntent().getItemMapValue("objTypeId"));
        objType = StringUtils2.objToString(actIntent.getmIntent().getItemMapValue("objType"));

        modelCategory = "2";
        baseTitleTxt.setText("业务建模");

    }

    @Override
    protected void loadModelData() {
        showLoadDialog(OperationState.LOAD);
        ApiClient.getUserApi().getBaseDataDetail(dataId,objTypeId,objType)
                .compose(new ResultTransformer<BModelBean>())
                .subscribe(getSubscriber(new ResultCallback<BModelBean>() {
                    @Override
                    public void onSuccess(BModelBean modelBean) {
                        showModel(modelBean);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        operaView.setVisibility(View.GONE);
                        scrollView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(int code, Throwable throwable) {
                        operaView.setVisibility(View.GONE);
                        scrollView.setVisibility(View.GONE);
                    }

                    public void showModel(BModelBean modelBean){
                        if(modelBean !=null){
                            dataErrorView.hide();
                            operaView.setVisibility(View.VISIBLE);
                            scrollView.setVisibility(View.VISIBLE);
                            // Here the tenant id comes from the bean itself rather than from its
                            // mdInfo.
                            setNextTenantId(modelBean.getTenantId());
                            // Assigned before subscribeCloseEvent, which reads modelBean.
                            BaseDataModelDetailActivity.this.modelBean = modelBean;
                            subscribeCloseEvent();
                        }else {
                            dataErrorView.setRetryWarn(1006);
                            operaView.setVisibility(View.GONE);
                            scrollView.setVisibility(View.GONE);
                        }
                    }
                }, 2));
    }

    @Override public void refreshData() {

    }

    /**
     * The title is the mdInfo name. modelType is taken from actIntent unchanged, so no draft or
     * in-flow adjustment happens, and buttons are set up before the view holder is built.
     */
    private void subscribeCloseEvent() {
        baseTitleTxt.setText(modelBean.getMdInfo().getName());

        // 设置初始布局
        modelType = actIntent.getType();

        modelType = actIntent.getType();
        // Editable screens get "a00_01_yc_tijiao" and sub-models "a00_01_yc_qd"; other screens
        // keep their title icon, and the title layout stays enabled.
        if (actIntent.isModelEditType()) {// 可编辑状态特定操作处理
            baseTitleImg.setImageDrawable(SkinHelper.getMipmapDrawable("a00_01_yc_tijiao"));
        } else if (actIntent.isSubModel()) {
            baseTitleImg.setImageDrawable(SkinHelper.getMipmapDrawable("a00_01_yc_qd"));
        }

        loadOperaView();// 操作按钮
        showTitleOpera();

        modelViewHolder = new BModelViewHolder(this, rootLayout, scrollView);
        modelViewHolder.setData(((BModelBean) modelBean), dataId, modelType);
        // Turned on for this detail screen before loadView builds the form.
        modelViewHolder.setActShow(true);
        modelViewHolder.loadView();
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public BaseModelViewHolder getViewHolder() {
        return modelViewHolder;
    }

}
