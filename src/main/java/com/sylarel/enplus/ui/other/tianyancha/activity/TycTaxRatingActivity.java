/*
 * Lists a company's tax ratings on TycBaseActivity. start passes the id and name as extras, and
 * onCreate sets the info type before the base onCreate runs. TaxRatingHolder renders each row from
 * dataList, and buildParams sends the numeric id, the name and the page number.
 */
package com.sylarel.enplus.ui.other.tianyancha.activity;

import android.content.Intent;
import android.os.Bundle;

import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;
import com.sylarel.enplus.ui.other.tianyancha.holder.TaxRatingHolder;
import com.sylarel.enplus.ui.other.tianyancha.type.TycInfoType;

import java.util.HashMap;
import java.util.Map;

/**
 * 【税务评级】
 */
public class TycTaxRatingActivity extends TycBaseActivity {

    /**
     * Both values are passed as String extras; the id is converted to a number only when the
     * request is built.
     */
    public static void start(BaseActivity activity, String companyId, String companyName) {
        Intent intent = new Intent(activity, TycTaxRatingActivity.class);
        intent.putExtra("extra_id", companyId);
        intent.putExtra("extra_name", companyName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The type is set before super.onCreate so it is already present while the base class
        // creates the screen.
        setType(TycInfoType.TAX_RATING);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        titlebar.setTitle("税务评级");
    }

    @Override
    protected void handleItemClick(int position) {

    }

    @Override
    protected Class<? extends SweepViewHolder> getViewHolderClass(int viewType) {
        // viewType is not used, so all rows share one holder class.
        return TaxRatingHolder.class;
    }

    @Override
    protected void bindHolder(SweepViewHolder holder, int position) {
        // Only a null list is guarded; a position outside dataList would still throw.
        if (dataList != null) {
            holder.refreshView(dataList.get(position));
        }

    }

    @Override
    protected String buildParams() {
        Map<String,Object> paramMap = new HashMap<>();
        // FormatUtils.parseLong turns the String companyId into the numeric id sent with name and
        // pageNum.
        paramMap.put("id", FormatUtils.parseLong(companyId));
        paramMap.put("name",companyName);
        paramMap.put("pageNum",pageNum);
        // The request string comes from JsonUtils.toUrlEncodedJson applied to this three-entry
        // map.
        return JsonUtils.toUrlEncodedJson(paramMap);
    }

    @Override
    protected String getMockJson() {
        // Fixed JSON with total 3 and three items, one per year. year is a string, and grade,
        // evalDepartment, type, idNumber and name repeat identically across the items.
        return "{\"total\":3,\"items\":[{\"grade\":\"A\",\"year\":\"2016\",\"evalDepartment\":\"国家税务总局\",\"type\":\"国税\",\"idNumber\":\"110108802100433\",\"name\":\"北京百度网讯科技有限公司\"},{\"grade\":\"A\",\"year\":\"2015\",\"evalDepartment\":\"国家税务总局\",\"type\":\"国税\",\"idNumber\":\"110108802100433\",\"name\":\"北京百度网讯科技有限公司\"},{\"grade\":\"A\",\"year\":\"2014\",\"evalDepartment\":\"国家税务总局\",\"type\":\"国税\",\"idNumber\":\"110108802100433\",\"name\":\"北京百度网讯科技有限公司\"}]}";
    }
}
