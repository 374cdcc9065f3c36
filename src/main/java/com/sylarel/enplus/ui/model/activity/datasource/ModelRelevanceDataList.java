/*
 * Shows a paged, read-only list of the records related to one model field, loaded from the server.
 * onCreate reads the field bean, data id and template id from the "intent" extra before calling
 * super.onCreate, so these fields are already set while the base list activity initialises.
 * getData requests page pageNo with a page size of 20 and passes the records, or the error code,
 * to the base class's processDataAndLayout. Each row is drawn by ModelRelevanceListViewHolder from
 * the record map and the shared field bean.
 */
package com.sylarel.enplus.ui.model.activity.datasource;

import android.os.Bundle;
import android.view.View;

import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.ui.common.activity.BaseListActivity;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.model.bean.ModelFieldBean;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.model.bean.PageModelObjectCommonBean;
import com.sylarel.enplus.ui.model.holder.ModelRelevanceListViewHolder;

import java.util.Map;

/**
 * 模型关联数据列表
 */
public class ModelRelevanceDataList extends BaseListActivity<Map<String, Object>> {

    private ModelIntent intent;
    private ModelFieldBean fieldBean;
    private String dataId;
    private String templateId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without the extra, all four fields stay null and the title is left unchanged.
        if (getIntent().hasExtra("intent")) {
            intent = (ModelIntent) getIntent().getSerializableExtra("intent");
            fieldBean = (ModelFieldBean) intent.getItemObj();
            dataId = (String) intent.getItemMapValue("dataId");
            templateId = (String) intent.getItemMapValue("templateId");
        }

        super.onCreate(savedInstanceState);

        if (fieldBean != null){
            titlebar.setTitle(fieldBean.getAppFieldName());
        }

        searchLayout.setVisibility(View.GONE);//不展示查询框
    }

    @Override
    protected void getData() {
        // Pull-to-refresh and load-more requests skip the blocking loading dialog; any other call
        // to getData shows it.
        if (!isHasRefresh && !isHasLoadMore) {//不是下拉刷新引起的加载数据，展示loading图
            showLoadDialog(OperationState.LOAD);
        }

        // The page number and the fixed page size are sent as strings, so pageNo 3 goes out as "3"
        // alongside "20".
        ApiClient.getUserApi().getRelevanceDataList(templateId, fieldBean.getField(),
                dataId, pageNo+"", "20")
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<PageModelObjectCommonBean>() {

                    @Override
                    public void onSuccess(PageModelObjectCommonBean data) {
                        loadRecords(data);
                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {
                        // Failure and error both pass only the error code, so the message and the
                        // throwable are dropped and the base class picks the layout to show.
                        processDataAndLayout(errorCode);
                    }

                    @Override
                    public void onError(int errorCode, Throwable e) {
                        processDataAndLayout(errorCode);
                    }
                }, 2));
    }

    private void loadRecords(PageModelObjectCommonBean pageModelObjectCommonBean) {
        // Hides the error view before showing new records, so a screen left by an earlier failure
        // does not stay over the data.
        dataErrorView.hide();
        processDataAndLayout(pageModelObjectCommonBean.getRecords());
    }


    /**
     * Row taps do nothing on this screen.
     */
    @Override
    protected void onListItemClick(int position, int flag) {
    }

    /**
     * Slide actions are ignored.
     */
    @Override
    protected void onMoveAction(SlideAction action, int position, int flag) {

    }

    @Override
    protected Class<? extends SweepViewHolder> getItemViewHolder(int position, int flag) {
        return ModelRelevanceListViewHolder.class;
    }

    @Override
    protected void refreshItemView(SweepViewHolder viewholder, int position, int flag) {
        Map<String, Object> data = getItemData(position, flag);
        // Every row receives its record map together with the same field bean.
        viewholder.refreshView(data, fieldBean);
    }

}
