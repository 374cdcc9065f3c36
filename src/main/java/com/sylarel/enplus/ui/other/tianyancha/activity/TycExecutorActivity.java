/*
 * Shows a paged list of TycInfoType.EXECUTOR records for one company on top of TycBaseActivity,
 * which supplies the companyId, companyName, pageNum, dataList and titlebar fields read here. A
 * caller opens the screen with launch, and onCreate tags it with the type before the base setup
 * runs. buildParams turns the company and page into the request string, and ExecutorHolder draws
 * each row from the matching dataList element. getMockJson supplies a fixed sample payload in the
 * same shape.
 */
package com.sylarel.enplus.ui.other.tianyancha.activity;

import android.content.Intent;
import android.os.Bundle;

import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;
import com.sylarel.enplus.ui.other.tianyancha.holder.ExecutorHolder;
import com.sylarel.enplus.ui.other.tianyancha.type.TycInfoType;

import java.util.HashMap;
import java.util.Map;

public class TycExecutorActivity extends TycBaseActivity {
    /**
     * Starts this screen from any BaseActivity, passing the company id and name as string extras
     * under "extra_id" and "extra_name". Whatever reads them back must use these exact keys. A
     * null id or name is stored as a null extra rather than rejected.
     */
    public static void launch(BaseActivity activity, String id, String name) {
        Intent intent = new Intent(activity, TycExecutorActivity.class);
        intent.putExtra("extra_id", id);
        intent.putExtra("extra_name", name);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The type is assigned before super.onCreate, so it is already in place while the base
        // class's creation runs. Moving it below that call would let the base setup run before the
        // type is assigned.
        setType(TycInfoType.EXECUTOR);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // The title is written after the base setup, so on this path it is the last value set on
        // titlebar.
        super.initView();
        titlebar.setTitleText("被执行人");
    }

    /**
     * Fixed sample response: an object with "total" and an "items" array whose entries carry
     * caseCode, execCourtName, pname, partyCardNum, caseCreateTime and execMoney. partyCardNum is
     * null in several entries, and execMoney is a string that sometimes ends in ".0", so whatever
     * consumes it has to cope with both.
     */
    @Override
    protected String getMockJson() {
        return "{\"total\":7,\"items\":[{\"caseCode\":\"(2017)\u82cf0812\u62674249\u53f7\",\"execCourtName\":\"\u6dee\u5b89\u5e02\u6e05\u6c5f\u6d66\u533a\u4eba\u6c11\u6cd5\u9662\",\"pname\":\"\u6dee\u5b89\u79a7\u5f95\u4e50\u6295\u8d44\u53d1\u5c55\u6709\u9650\u516c\u53f8\",\"partyCardNum\":\"91320811696****409A\",\"caseCreateTime\":1511107200000,\"execMoney\":\"55593\"},{\"caseCode\":\"(2017)\u82cf0812\u62674247\u53f7\",\"execCourtName\":\"\u6dee\u5b89\u5e02\u6e05\u6c5f\u6d66\u533a\u4eba\u6c11\u6cd5\u9662\",\"pname\":\"\u6dee\u5b89\u79a7\u5f95\u4e50\u6295\u8d44\u53d1\u5c55\u6709\u9650\u516c\u53f8\",\"partyCardNum\":\"69670740-9\",\"caseCreateTime\":1511107200000,\"execMoney\":\"47689\"},{\"caseCode\":\"(2017)\u82cf0812\u62674248\u53f7\",\"execCourtName\":\"\u6dee\u5b89\u5e02\u6e05\u6c5f\u6d66\u533a\u4eba\u6c11\u6cd5\u9662\",\"pname\":\"\u6dee\u5b89\u79a7\u5f95\u4e50\u6295\u8d44\u53d1\u5c55\u6709\u9650\u516c\u53f8\",\"partyCardNum\":\"69670740-9\",\"caseCreateTime\":1511107200000,\"execMoney\":\"58435\"},{\"caseCode\":\"(2017)\u82cf0812\u62673091\u53f7\",\"execCourtName\":\"\u6dee\u5b89\u5e02\u6e05\u6c5f\u6d66\u533a\u4eba\u6c11\u6cd5\u9662\",\"pname\":\"\u6dee\u5b89\u79a7\u5f95\u4e50\u6295\u8d44\u53d1\u5c55\u6709\u9650\u516c\u53f8\",\"partyCardNum\":null,\"caseCreateTime\":1502985600000,\"execMoney\":\"25061\"},{\"caseCode\":\"(2016)\u9c8102\u6267659\u53f7\",\"execCourtName\":\"\u9752\u5c9b\u5e02\u4e2d\u7ea7\u4eba\u6c11\u6cd5\u9662\",\"pname\":\"\u6dee\u5b89\u79a7\u5f95\u4e50\u6295\u8d44\u53d1\u5c55\u6709\u9650\u516c\u53f8\",\"partyCardNum\":\"69670740\uff0d9\",\"caseCreateTime\":1471276800000,\"execMoney\":\"33100000\"},{\"caseCode\":\"(2016)\u82cf0811\u62671444\u53f7\",\"execCourtName\":\"\u6dee\u5b89\u5e02\u6e05\u6d66\u533a\u4eba\u6c11\u6cd5\u9662\",\"pname\":\"\u6dee\u5b89\u79a7\u5f95\u4e50\u6295\u8d44\u53d1\u5c55\u6709\u9650\u516c\u53f8\",\"partyCardNum\":null,\"caseCreateTime\":1471190400000,\"execMoney\":\"11654208.0\"},{\"caseCode\":\"(2016)\u82cf0811\u62671258\u53f7\",\"execCourtName\":\"\u6dee\u5b89\u5e02\u6e05\u6d66\u533a\u4eba\u6c11\u6cd5\u9662\",\"pname\":\"\u6dee\u5b89\u79a7\u5f95\u4e50\u6295\u8d44\u53d1\u5c55\u6709\u9650\u516c\u53f8\",\"partyCardNum\":null,\"caseCreateTime\":1469030400000,\"execMoney\":\"520350\"},{\"caseCode\":\"(2016)\u82cf08\u6267273\u53f7\",\"execCourtName\":\"\u6dee\u5b89\u5e02\u4e2d\u7ea7\u4eba\u6c11\u6cd5\u9662\",\"pname\":\"\u6dee\u5b89\u79a7\u5f95\u4e50\u6295\u8d44\u53d1\u5c55\u6709\u9650\u516c\u53f8\",\"partyCardNum\":null,\"caseCreateTime\":1465315200000,\"execMoney\":\"61371224.0\"}]}";
    }

    @Override
    protected String buildParams() {
        // companyId goes through FormatUtils.parseLong, so the id is sent as a long rather than as
        // the string taken from the extras. pageNum is read at call time, so each request carries
        // the page the base class currently holds.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("id", FormatUtils.parseLong(companyId));
        paramMap.put("name", companyName);
        paramMap.put("pageNum", pageNum);
        // HashMap keeps no fixed key order; JsonUtils.toUrlEncodedJson turns the whole map into
        // the single string returned.
        return JsonUtils.toUrlEncodedJson(paramMap);
    }

    @Override
    protected Class<? extends SweepViewHolder> getViewHolderClass(int viewType) {
        return ExecutorHolder.class;
    }

    @Override
    protected void bindHolder(SweepViewHolder holder, int position) {
        // Rows are refreshed only when dataList exists. position indexes dataList directly, so it
        // must lie inside the list or get throws.
        if (dataList != null) {
            holder.refreshView(dataList.get(position));
        }
    }

    /**
     * Tapping a row does nothing on this screen.
     */
    @Override
    protected void handleItemClick(int position) {

    }
}
