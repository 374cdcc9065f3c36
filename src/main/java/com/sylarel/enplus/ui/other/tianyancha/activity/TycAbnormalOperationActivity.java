/*
 * Lists a company's abnormal operation records through TycBaseActivity. This class supplies the
 * type, a title, the row holder, row binding, request parameters and a canned JSON response. The
 * company id and name arrive as intent extras that start sets.
 */
package com.sylarel.enplus.ui.other.tianyancha.activity;

import android.content.Intent;
import android.os.Bundle;

import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.holder.AbnormalOperationHolder;
import com.sylarel.enplus.ui.other.tianyancha.type.TycInfoType;

import java.util.HashMap;
import java.util.Map;

public class TycAbnormalOperationActivity extends TycBaseActivity{

    public static void start(BaseActivity activity, String id, String name) {
        Intent intent = new Intent(activity, TycAbnormalOperationActivity.class);
        intent.putExtra("extra_id", id);
        intent.putExtra("extra_name", name);
        activity.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The type is set before super.onCreate so it is already in place while the base creation
        // runs.
        setType(TycInfoType.ABNORMAL_OPERATION);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();

        titlebar.setTitle("经营异常");
    }

    @Override
    protected void handleItemClick(int position) {

    }

    @Override
    protected Class<? extends SweepViewHolder> getViewHolderClass(int num) {
        // num is ignored, so every row uses AbnormalOperationHolder.
        return AbnormalOperationHolder.class;
    }

    @Override
    protected void bindHolder(SweepViewHolder holder, int arrPos) {
        // No row is bound while dataList is null, and arrPos must be a valid index into the list.
        if (dataList != null) {
            holder.refreshView(dataList.get(arrPos));
        }
    }

    @Override
    protected String getMockJson() {
        // A fixed response with total 2 and an items array of two records, each with create, put
        // and remove dates, reasons and departments.
        return "{\"total\":2,\"items\":[{\"createTime\":\"2017-04-09\",\"putDate\":\"2015-07-14\",\"removeDate\":\"2016-04-15\",\"removeDepartment\":\"长沙市工商行政管理局天心分局\",\"removeReason\":\"依法补报了未报年份的年度报告并公示\",\"putReason\":\"未按照规定报送2014年度年度报告\",\"putDepartment\":\"长沙市工商行政管理局天心分局\"},{\"createTime\":\"2017-04-09\",\"putDate\":\"2015-07-13\",\"removeDate\":\"2016-04-15\",\"removeDepartment\":\"长沙市工商行政管理局天心分局\",\"removeReason\":\"依法补报了未报年份的年度报告并公示\",\"putReason\":\"未按照规定报送2013年度年度报告\",\"putDepartment\":\"长沙市工商行政管理局天心分局\"}]}";
    }

    @Override
    protected String buildParams() {
        // Sends companyId and pageNum from the base class. A HashMap fixes no key order in what
        // JsonUtils receives.
        Map<String, Object> param = new HashMap<>();
        param.put("id", companyId);
        param.put("pageNum", pageNum);
        return JsonUtils.toUrlEncodedJson(param);
    }
}
