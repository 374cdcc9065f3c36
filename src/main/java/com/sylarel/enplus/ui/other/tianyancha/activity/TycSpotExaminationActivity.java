/*
 * Lists a company's spot-check and inspection records on TycBaseActivity. start passes the id and
 * name as extras, and onCreate sets the info type before the base onCreate. SpotExaminationHolder
 * draws each row from dataList, and buildParams requests pages by company name only.
 */
package com.sylarel.enplus.ui.other.tianyancha.activity;

import android.content.Intent;
import android.os.Bundle;

import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.holder.SpotExaminationHolder;
import com.sylarel.enplus.ui.other.tianyancha.type.TycInfoType;

import java.util.HashMap;
import java.util.Map;

public class TycSpotExaminationActivity extends TycBaseActivity {

    public static void start(BaseActivity activity, String companyId, String companyName) {
        Intent intent = new Intent(activity, TycSpotExaminationActivity.class);
        intent.putExtra("extra_id", companyId);
        intent.putExtra("extra_name", companyName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setType precedes super.onCreate so the type is in place during the base class's
        // creation.
        setType(TycInfoType.SPOT_EXAMINATION);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        titlebar.setTitle("抽查检查");
    }

    @Override
    protected void handleItemClick(int position) {

    }

    @Override
    protected Class<? extends SweepViewHolder> getViewHolderClass(int viewType) {
        // The same holder class is returned for any viewType.
        return SpotExaminationHolder.class;
    }

    @Override
    protected void bindHolder(SweepViewHolder holder, int position) {
        // A null list leaves the holder unchanged; position is not range-checked.
        if (dataList != null) {
            holder.refreshView(dataList.get(position));
        }

    }

    @Override
    protected String buildParams() {
        Map<String,Object> paramMap = new HashMap<>();
        // No id is sent here, only the name and the current pageNum from the base class.
        paramMap.put("name",companyName);
        paramMap.put("pageNum",pageNum);
        return JsonUtils.toUrlEncodedJson(paramMap);
    }

    @Override
    protected String getMockJson() {
        // Fixed JSON with total 1 and a single item. checkDate is a yyyy-MM-dd string and remark
        // is null, unlike the other string fields.
        return "{\"total\":1,\"items\":[{\"checkDate\":\"2015-02-03\",\"checkOrg\":\"浦东新区市场监管局\",\"checkType\":\"抽查\",\"remark\":null,\"checkResult\":\"正常\"}]}";
    }
}
