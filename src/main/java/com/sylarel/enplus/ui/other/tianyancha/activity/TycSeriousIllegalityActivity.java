/*
 * Lists a company's serious-illegality records on TycBaseActivity. start passes the id and name as
 * extras, and onCreate sets the info type before the base onCreate runs. SeriousIllegalityHolder
 * draws each row from dataList, and buildParams requests pages by company name alone.
 */
package com.sylarel.enplus.ui.other.tianyancha.activity;

import android.content.Intent;
import android.os.Bundle;

import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.holder.SeriousIllegalityHolder;
import com.sylarel.enplus.ui.other.tianyancha.type.TycInfoType;

import java.util.HashMap;
import java.util.Map;

/**
 * 【严重违法】
 */
public class TycSeriousIllegalityActivity extends TycBaseActivity {

    public static void start(BaseActivity activity, String companyId, String companyName) {
        Intent intent = new Intent(activity, TycSeriousIllegalityActivity.class);
        intent.putExtra("extra_id", companyId);
        intent.putExtra("extra_name", companyName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The type must be set before super.onCreate, so the base class sees it during creation.
        setType(TycInfoType.SERIOUSLL_LEGALITY);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        titlebar.setTitle("严重违法");
    }

    @Override
    protected void handleItemClick(int position) {

    }

    @Override
    protected Class<? extends SweepViewHolder> getViewHolderClass(int viewType) {
        // viewType is ignored, so every row uses the same holder.
        return SeriousIllegalityHolder.class;
    }

    @Override
    protected void bindHolder(SweepViewHolder holder, int position) {
        // A null list skips the refresh; position itself is not range-checked.
        if (dataList != null){
            holder.refreshView(dataList.get(position));
        }
    }

    @Override
    protected String buildParams() {
        Map<String,Object> paramMap = new HashMap<>();
        // Only name and pageNum are sent. The companyId extra is not part of this request.
        paramMap.put("name",companyName);
        paramMap.put("pageNum",pageNum);
        return JsonUtils.toUrlEncodedJson(paramMap);
    }

    @Override
    protected String getMockJson() {
        // Fixed JSON with total 1 and one item. putDate is a JSON number, not a date string, while
        // removeDate is null and the remove fields are empty, so rows must handle mixed value
        // types.
        return "{\"total\":1,\"items\":[{\"removeReason\":\"\",\"removeDepartment\":\"\",\"putDate\":1472745600000,\"putReason\":\"提交虚假材料或者采取其他欺诈手段隐瞒重要事实，取得公司变更或者注销登记，被撤销登记的\",\"putDepartment\":\"陕西省工商行政管理局\",\"removeDate\":null}]}";
    }
}
