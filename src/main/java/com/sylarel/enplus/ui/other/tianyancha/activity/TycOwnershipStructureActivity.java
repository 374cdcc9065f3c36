/*
 * Shows the ownership structure of one company, whose id and name arrive as Intent extras set by
 * start. initView reads those extras and wires a BaseSweepAdapter to childrenList through
 * ChildrenAdapterDelegate. initData sends the structure request built from companyId, and
 * renderData fills the header texts from the result's path and refills childrenList in place
 * before notifying the adapter. Tapping a row that has children opens TycNextShipStructActivity,
 * the title-bar action re-sends the request with requestFlag "0", and tapping the expand icon or
 * the company name shows or hides the shareholder list.
 */
package com.sylarel.enplus.ui.other.tianyancha.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.ScrollListView;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.BaseSweepAdapter;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepAdapterDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepMoveDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.other.tianyancha.bean.ChildrenBean;
import com.sylarel.enplus.ui.other.tianyancha.bean.PartnerRsp;
import com.sylarel.enplus.ui.other.tianyancha.bean.TycStructureData;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;
import com.sylarel.enplus.ui.other.tianyancha.holder.SharePartnerHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 股权结构
 */

public class TycOwnershipStructureActivity extends BaseActivity implements SweepMoveDelegate{
    @BindView(R.id.top_layout)
    LinearLayout topLayout;
    @BindView(R.id.company_controller)
    TextView companyController;
    @BindView(R.id.controller_precent)
    TextView controllerPrecent;
    @BindView(R.id.company_name)
    TextView companyName;
    @BindView(R.id.company_name_text)
    TextView firstCompanyName;
    @BindView(R.id.partner_list_view)
    ScrollListView listView;//股东列表
    @BindView(R.id.expand_iv)
    ImageView expandIv;
    @BindView(R.id.root_layout)
    LinearLayout rootLayout;
    @BindView(R.id.date_layout)
    LinearLayout dateLayout;
    @BindView(R.id.date_tv)
    TextView dateTv;
    private BaseSweepAdapter adapter;
    /**
     * Shared with the adapter and its delegate by reference, so new data must be copied into this
     * same instance rather than assigning a new list.
     */
    private List<ChildrenBean> childrenList = new ArrayList<>();
    private String companyId;
    private String companyTitle;
    /**
     * Holds "1" except during a reload click, when it is "0" for exactly one request.
     */
    private String requestFlag = "1";//用于刷新标志

    /**
     * The extra keys written here must match the ones initView reads back, otherwise companyId and
     * companyTitle come back null.
     */
    public static void start(BaseActivity activity,String companyId,String companyName) {
        Intent intent = new Intent(activity, TycOwnershipStructureActivity.class);
        intent.putExtra("extra_id", companyId);
        intent.putExtra("extra_name", companyName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_tyc_ship_structure);
    }

    @Override
    public void initView() {
        titlebar.setTitleText(getResources().getString(R.string.company_share_structure));
        companyId = getIntent().getStringExtra("extra_id");
        companyTitle = getIntent().getStringExtra("extra_name");
        firstCompanyName.setText(companyTitle);
        // The list is replaced before the adapter is built, so the adapter and delegate hold this
        // instance and not the field's initial list.
        childrenList = new ArrayList<>();
        adapter = new BaseSweepAdapter(this, childrenList, new ChildrenAdapterDelegate());
        adapter.setSweepMoveDelegate(this);
        listView.setAdapter(adapter);
    }


    @Override
    public void initData() {
        super.initData();
        showLoadDialog(OperationState.LOAD);
        // requestFlag and the encoded id are read here, when the call is built, so a value changed
        // after initData returns does not affect this request.
        ApiClient.getMessageApi().getTycStructure("453", requestFlag,buildRequestParams())
                .compose(new ResultTransformer<TycStructureData>())
                .subscribe(getSubscriber(new ResultCallback<TycStructureData>() {
                    @Override
                    public void onSuccess(TycStructureData result) {
                        renderData(result);
                    }

                    @Override
                    public void onFailed(int code, String resultMsg) {
                        // On failure or error the root layout is shown, but the header texts and
                        // the list keep whatever they held before.
                        rootLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(int code, Throwable error) {
                        rootLayout.setVisibility(View.VISIBLE);
                    }
                }, 2));
    }

    private void renderData(TycStructureData structureData) {
        // Hides the error view first, so a successful retry clears an earlier error state.
        dataErrorView.hide();
        if (structureData != null) {
            rootLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
            titlebar.addRightAction("a00_01_yc_zccy", new ReloadClickListener());
            dateLayout.setVisibility(View.VISIBLE);
            dateTv.setText(structureData.getEnCreateTime());
            PartnerRsp tycResult = structureData.getTycResult();
            if (tycResult != null){
                List<PartnerRsp.PathBean> path = tycResult.getPath();
                // Path entries are positional: index 0 fills companyController, 1 fills
                // controllerPrecent, 2 fills companyName. For example, with two entries only the
                // controller and the percentage change, and companyName keeps its previous text.
                if (path != null && path.size() > 0){
                    companyController.setText(path.get(0).getValue());
                    if (path.size() > 1){
                        controllerPrecent.setText(path.get(1).getValue());
                    }
                    if (path.size() > 2){
                        companyName.setText(path.get(2).getValue());
                    }
                }
                // clear then addAll keeps the instance the adapter reads from, and
                // notifyDataSetChanged makes the list redraw.
                childrenList.clear();
                childrenList.addAll(tycResult.getStructure().getChildren());
                adapter.notifyDataSetChanged();
            }
        }else {
            // A null result only shows the retry warning, and the layouts stay in their current
            // visibility.
            dataErrorView.setRetryWarn(1006);
        }
    }

    @Override
    public void operationAction(SlideAction slideAction, int position) {

    }

    @Override
    public void onItemClick(int position) {
        // The row position indexes childrenList directly, because the delegate reports exactly
        // childrenList.size() rows.
        ChildrenBean bean = childrenList.get(position);
        if (bean.hasChildren()){//有继续展开的数据，进入下一级股权结构
            TycNextShipStructActivity.launch(this,bean);
        }
    }

    @Override
    public void onItemLong(int position) {

    }

    class ChildrenAdapterDelegate implements SweepAdapterDelegate{

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            return SharePartnerHolder.class;
        }


        @Override
        public int getDataCount() {
            // Row count follows childrenList, so rows appear only after renderData refills it and
            // notifies.
            return childrenList == null ? 0 : childrenList.size();
        }

        @Override
        public void refreshView(int position, SweepViewHolder v) {
            if (childrenList != null){
                ChildrenBean bean = childrenList.get(position);
                v.refreshView(bean);
            }
        }
    }


    class ReloadClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // initData builds the request synchronously, so "0" goes into this reload request
            // only, and restoring "1" right after keeps later loads on the default flag.
            requestFlag = "0";
            initData();
            requestFlag = "1";
        }
    }

    @OnClick({R.id.expand_iv, R.id.company_name_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.expand_iv:
            case R.id.company_name_text:
                // Both views toggle the list and swap the icon between the a15_jia image when
                // collapsed and the a15_jian image when expanded.
                if (listView.getVisibility() == View.VISIBLE){
                    listView.setVisibility(View.GONE);
                    expandIv.setBackgroundResource(R.mipmap.a15_jia);
                }else{
                    listView.setVisibility(View.VISIBLE);
                    expandIv.setBackgroundResource(R.mipmap.a15_jian);
                }
                break;
        }
    }

    /**
     * Builds a single-entry map keyed "id" from companyId, formatted by FormatUtils.textOrDash,
     * and encodes it with JsonUtils.toUrlEncodedJson as the request's parameter string.
     */
    private String buildRequestParams() {
        Map<String, Object> param = new HashMap<>();
        param.put("id", FormatUtils.textOrDash(companyId));
        return JsonUtils.toUrlEncodedJson(param);
    }
}
