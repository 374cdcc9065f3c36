/*
 * Shows a paged list of TycInfoType.FINANCING_HISTORY entries for one company, built on
 * TycBaseActivity, which holds the companyName, pageNum, dataList and titlebar used here. launch
 * carries the company id and name in the intent, and onCreate sets the type before the base setup.
 * buildParams sends only the name and page, and FinancingHistoryHolder renders each dataList
 * element. Item taps have no action, and getMockJson supplies a fixed sample payload.
 */
package com.sylarel.enplus.ui.other.tianyancha.activity;

import android.content.Intent;
import android.os.Bundle;

import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.holder.FinancingHistoryHolder;
import com.sylarel.enplus.ui.other.tianyancha.type.TycInfoType;

import java.util.HashMap;
import java.util.Map;

/**
 * 融资历史
 */
public class TycFinancingHistoryActivity extends TycBaseActivity {
    /**
     * Writes the same two extras as the other Tyc screens, "extra_id" and "extra_name". The id is
     * passed along even though this class's buildParams never sends it. Null values are stored as
     * null extras.
     */
    public static void launch(BaseActivity activity, String id, String name) {
        Intent intent = new Intent(activity, TycFinancingHistoryActivity.class);
        intent.putExtra("extra_id", id);
        intent.putExtra("extra_name", name);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The type must be set before super.onCreate, so that it is already assigned while the
        // base class's creation runs.
        setType(TycInfoType.FINANCING_HISTORY);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // This runs after the base setup, so the title written here is the last one applied on
        // this path.
        super.initView();
        titlebar.setTitleText("融资历史");
    }

    /**
     * Sample items carry a numeric companyId and date, plus display text in money and round.
     * rongziMap is a plain string written with braces rather than a nested JSON object, and it is
     * absent from some entries. tzrIds is either text or the literal "{}", and newsTitle and
     * newsUrl are empty strings. Any parser of this shape has to tolerate missing keys and empty
     * values.
     */
    @Override
    protected String getMockJson() {
        return "{\"total\":6,\"items\":[{\"companyId\":431,\"companyName\":\"\u5317\u4eac\u767e\u5ea6\u7f51\u8baf\u79d1\u6280\u6709\u9650\u516c\u53f8\",\"date\":1262275200000,\"investorName\":\"KPCB\u51ef\u9e4f\u534e\u76c8\u4e2d\u56fd\",\"isDeleted\":0,\"money\":\"\u672a\u62ab\u9732\",\"newsTitle\":\"\",\"newsUrl\":\"\",\"organizationName\":\"KPCB\u51ef\u9e4f\u534e\u76c8\u4e2d\u56fd\",\"rongziMap\":\"{KPCB\u51ef\u9e4f\u534e\u76c8\u4e2d\u56fd:,\u9ad8\u74f4\u8d44\u672c:7870866}\",\"round\":\"\u5f85\u62ab\u9732\",\"share\":\"\",\"sourceWeb\":1,\"tzrIds\":\"KPCB\u51ef\u9e4f\u534e\u76c8\u4e2d\u56fd\",\"value\":\"\"},{\"companyId\":431,\"companyName\":\"\u5317\u4eac\u767e\u5ea6\u7f51\u8baf\u79d1\u6280\u6709\u9650\u516c\u53f8\",\"date\":1136044800000,\"investorName\":\"\u9ad8\u74f4\u8d44\u672c\",\"isDeleted\":0,\"money\":\"\u672a\u62ab\u9732\",\"newsTitle\":\"\",\"newsUrl\":\"\",\"organizationName\":\"\u9ad8\u74f4\u8d44\u672c\",\"rongziMap\":\"{KPCB\u51ef\u9e4f\u534e\u76c8\u4e2d\u56fd:,\u9ad8\u74f4\u8d44\u672c:7870866}\",\"round\":\"\u5f85\u62ab\u9732\",\"share\":\"\",\"sourceWeb\":1,\"tzrIds\":\"\u9ad8\u74f4\u8d44\u672c\",\"value\":\"\"},{\"companyId\":431,\"companyName\":\"\u5317\u4eac\u767e\u5ea6\u7f51\u8baf\u79d1\u6280\u6709\u9650\u516c\u53f8\",\"date\":1123171200000,\"investorName\":\"\u516c\u5f00\u53d1\u884c\",\"isDeleted\":0,\"money\":\"19\u4ebf\u7f8e\u5143\",\"newsTitle\":\"\",\"newsUrl\":\"\",\"organizationName\":\"\u516c\u5f00\u53d1\u884c\",\"round\":\"IPO\u4e0a\u5e02\",\"share\":\"\",\"sourceWeb\":1,\"tzrIds\":\"{}\",\"value\":\"\"},{\"companyId\":431,\"companyName\":\"\u5317\u4eac\u767e\u5ea6\u7f51\u8baf\u79d1\u6280\u6709\u9650\u516c\u53f8\",\"date\":1086019200000,\"investorName\":\"IDG\u8d44\u672c\uff0cGoogle\",\"isDeleted\":0,\"money\":\"1\u4ebf\u7f8e\u5143\",\"newsTitle\":\"\",\"newsUrl\":\"\",\"organizationName\":\"IDG\u8d44\u672c\uff0cGoogle\",\"rongziMap\":\"{IDG\u8d44\u672c:}\",\"round\":\"B\u8f6e\",\"share\":\"\",\"sourceWeb\":1,\"tzrIds\":\"IDG\u8d44\u672c\",\"value\":\"\"},{\"companyId\":431,\"companyName\":\"\u5317\u4eac\u767e\u5ea6\u7f51\u8baf\u79d1\u6280\u6709\u9650\u516c\u53f8\",\"date\":1007136000000,\"investorName\":\"DFJ\u5fb7\u4e30\u6770\u4e2d\u56fd\u57fa\u91d1\uff0cIDG\u8d44\u672c\uff0cPeninsula Ventures\",\"isDeleted\":0,\"money\":\"1000\u4e07\u7f8e\u5143\",\"newsTitle\":\"\",\"newsUrl\":\"\",\"organizationName\":\"DFJ\u5fb7\u4e30\u6770\u4e2d\u56fd\u57fa\u91d1\uff0cIDG\u8d44\u672c\uff0cPeninsula Ventures\",\"rongziMap\":\"{DFJ\u5fb7\u4e30\u6770\u4e2d\u56fd\u57fa\u91d1:,IDG\u8d44\u672c:}\",\"round\":\"A\u8f6e\",\"share\":\"\",\"sourceWeb\":1,\"tzrIds\":\"DFJ\u5fb7\u4e30\u6770\u4e2d\u56fd\u57fa\u91d1\",\"value\":\"\"},{\"companyId\":431,\"companyName\":\"\u5317\u4eac\u767e\u5ea6\u7f51\u8baf\u79d1\u6280\u6709\u9650\u516c\u53f8\",\"date\":991324800000,\"investorName\":\"\u672a\u62ab\u9732\",\"isDeleted\":0,\"money\":\"120\u4e07\u7f8e\u5143\",\"newsTitle\":\"\",\"newsUrl\":\"\",\"organizationName\":\"\u672a\u62ab\u9732\",\"round\":\"\u5929\u4f7f\u8f6e\",\"share\":\"\",\"sourceWeb\":1,\"tzrIds\":\"{}\",\"value\":\"\"}]}";
    }

    @Override
    protected String buildParams() {
        // Unlike the executor and court-notice screens, no id key is included. The request is
        // keyed by companyName plus pageNum alone, so two companies with the same name string
        // produce identical parameters.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("name", companyName);
        paramMap.put("pageNum", pageNum);
        // HashMap order is not fixed. JsonUtils.toUrlEncodedJson turns the map into the returned
        // string, with pageNum taken at the moment of the call.
        return JsonUtils.toUrlEncodedJson(paramMap);
    }

    @Override
    protected Class<? extends SweepViewHolder> getViewHolderClass(int viewType) {
        return FinancingHistoryHolder.class;
    }

    @Override
    protected void bindHolder(SweepViewHolder holder, int position) {
        // The null check skips refreshing when no data has been loaded. Otherwise position must be
        // a valid index into dataList.
        if (dataList != null) {
            holder.refreshView(dataList.get(position));
        }
    }

    /**
     * Row taps are accepted but trigger nothing here.
     */
    @Override
    protected void handleItemClick(int position) {

    }
}
