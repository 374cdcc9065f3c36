package com.sylarel.enplus.ui.other.tianyancha.activity;

import android.content.Intent;
import android.os.Bundle;

import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.bean.ItemsBean;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;
import com.sylarel.enplus.ui.other.tianyancha.holder.AnnualReportListHolder;
import com.sylarel.enplus.ui.other.tianyancha.type.TycInfoType;

import java.util.HashMap;
import java.util.Map;

/**
 * 公司年报. A tapped year opens that year's report detail.
 */
public class TycAnnualReportListActivity extends TycBaseActivity {

    /**
     * Opens this screen from any BaseActivity, with the company's id and name as the extras
     * "extra_id" and "extra_name".
     */
    public static void start(BaseActivity activity, String id, String name) {
        Intent intent = new Intent(activity, TycAnnualReportListActivity.class);
        intent.putExtra("extra_id", id);
        intent.putExtra("extra_name", name);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The type is set before super.onCreate, so it is already in place while the base class
        // sets itself up.
        setType(TycInfoType.ANNUAL_REPORT);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        titlebar.setTitleText("公司年报");
    }

    @Override
    protected void handleItemClick(int position) {
        // The row map is turned into an ItemsBean, which the detail screen takes as a Parcelable.
        Map<String, Object> map = dataList.get(position);
        // The JSON round trip maps the row's keys onto ItemsBean fields. If the conversion yields
        // null, or the bean has no base info, the tap does nothing.
        ItemsBean bean = JsonUtils.fromJson(JsonUtils.toJson(map), ItemsBean.class);
        if (bean == null || bean.getBaseInfo() == null) {
            return;
        }
        // The title is the report year, passed through FormatUtils.textOrDash, followed by 年度报告.
        // For example, a year of "2019" gives "2019年度报告".
        TycAnnualReportDetailActivity.start(this, bean, FormatUtils.textOrDash(bean.getBaseInfo().getReportYear()) + "年度报告");
    }

    @Override
    protected Class<? extends SweepViewHolder> getViewHolderClass(int position) {
        return AnnualReportListHolder.class;
    }

    @Override
    protected void bindHolder(SweepViewHolder holder, int position) {
        // Rows are bound only while dataList exists. With 5 rows, position 4 is flagged as the
        // last row.
        if (dataList != null) {
            // The holder hides the divider of the last row.
            holder.refreshView(dataList.get(position), position == dataList.size() - 1);
        }
    }

    @Override
    protected String buildParams() {
        Map<String, Object> params = new HashMap<>();
        // Each request carries the company name and the current pageNum, sent as URL-encoded JSON.
        params.put("name", companyName);
        params.put("pageNum", pageNum);
        return JsonUtils.toUrlEncodedJson(params);
    }

    @Override
    protected String getMockJson() {
        return "{\"total\":\"0\",\"items\":[]}";
    }
}
