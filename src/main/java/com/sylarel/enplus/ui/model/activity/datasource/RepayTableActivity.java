/*
 * Shows a read-only repayment schedule fetched once from the user API. start puts a template id, a
 * first bill id and a version into the intent, and initView reads them back and turns off search,
 * pull-to-refresh and load-more. getData sends those three values to getRepayTable, and each
 * returned row map is drawn by RepayItemHolder through refreshItemView. A null or empty result
 * shows a retry warning instead of the list, and failures pass only their code on to
 * processDataAndLayout.
 */
package com.sylarel.enplus.ui.model.activity.datasource;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.ui.common.activity.BaseListActivity;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.model.holder.RepayItemHolder;

import java.util.List;
import java.util.Map;

public class RepayTableActivity extends BaseListActivity<Map<String,Object>> {
    /**
     * These three fields are filled from the intent in initView and sent unchanged to
     * getRepayTable, so getData depends on initView having run first.
     */
    private String templateId;
    private String mdData;
    private String version;

    /**
     * The extra keys must match the ones initView reads. firstBillId travels as "mdData".
     */
    public static void start(Context context, String modelTemplateId, String firstBillId, String version ){
        Intent intent = new Intent(context, RepayTableActivity.class);
        intent.putExtra("templateId", modelTemplateId);
        intent.putExtra("mdData", firstBillId);
        intent.putExtra("version", version);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();

        titlebar.setTitleText("还款计划表");

        Intent intent = getIntent();
        templateId = intent.getStringExtra("templateId");
        mdData = intent.getStringExtra("mdData");
        version = intent.getStringExtra("version");

        // The flags are cleared together with hiding the search layout and disabling
        // refreshLayout, because the table is loaded in one request with no paging and no search.
        isNeedSearch = false;
        isHasLoadMore = false;
        isHasRefresh = false;
        searchLayout.setVisibility(View.GONE);
        refreshLayout.setCanRefresh(false);
        refreshLayout.setCanLoadMore(false);
    }

    @Override
    protected void getData() {
        showLoadDialog(OperationState.LOAD);
        // ResultTransformer unwraps the response into a list of row maps before the callback sees
        // it.
        ApiClient.getUserApi().getRepayTable(templateId,mdData,version)
                .compose(new ResultTransformer<List<Map<String, Object>>>())
                .subscribe(getSubscriber(new ResultCallback<List<Map<String, Object>>>() {
                    @Override
                    public void onSuccess(List<Map<String, Object>> maps) {
                        handleList(maps);
                    }

                    public void handleList(List<Map<String, Object>> maps){
                        // Null and empty results are treated the same: the warning is shown and
                        // processDataAndLayout is skipped, so no rows are laid out.
                        if(maps == null || maps.isEmpty()){
                            dataErrorView.setRetryWarn(1006);
                            return;
                        }

                        dataErrorView.hide();
                        processDataAndLayout(maps);
                        // Refresh and load-more are disabled again after the rows are laid out, so
                        // the table stays static once it is filled.
                        refreshLayout.setCanRefresh(false);
                        refreshLayout.setCanLoadMore(false);

                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // Failure and error both hand only the numeric code to the base class; the
                        // message and the throwable are not used.
                        processDataAndLayout(code);
                    }

                    @Override
                    public void onError(int code, Throwable t) {
                        processDataAndLayout(code);
                    }
                },2));

    }

    /**
     * Rows do nothing when tapped, and slide actions do nothing either; the screen is display
     * only.
     */
    @Override
    protected void onListItemClick(int position, int type) {

    }

    @Override
    protected void onMoveAction(SlideAction action, int position, int type) {

    }

    @Override
    protected Class<? extends SweepViewHolder> getItemViewHolder(int position, int itemType) {
        return RepayItemHolder.class;
    }

    @Override
    protected void refreshItemView(SweepViewHolder holder, int position, int type) {
        // Every row uses the same holder, which receives the raw map for its position.
        holder.refreshView(getItemData(position,type));
    }
}
