/*
 * Chattel-mortgage list screen: start() passes the company id and name, onCreate selects
 * TycInfoType.CHATTEL_MORTGAGE, and ChattelMortgageHolder draws each row. It is the only list here
 * that reacts to taps: it wraps the tapped item map in a MapTransBean and opens
 * TycChattelMortgageDetailActivity with it.
 */
package com.sylarel.enplus.ui.other.tianyancha.activity;

import android.content.Intent;
import android.os.Bundle;

import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.bean.MapTransBean;
import com.sylarel.enplus.ui.other.tianyancha.holder.ChattelMortgageHolder;
import com.sylarel.enplus.ui.other.tianyancha.type.TycInfoType;

import java.util.HashMap;
import java.util.Map;

public class TycChattelMortgageActivity extends TycBaseActivity {

    public static void start(BaseActivity activity, String id, String name) {
        Intent intent = new Intent(activity, TycChattelMortgageActivity.class);
        intent.putExtra("extra_id", id);
        intent.putExtra("extra_name", name);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate, since the base reads the type in initView and initData.
        setType(TycInfoType.CHATTEL_MORTGAGE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        titlebar.setTitleText("动产抵押");
    }

    @Override
    protected void handleItemClick(int position) {
        // The base onItemClick routes the list position here; it indexes dataList directly because
        // the adapter count is dataList.size().
        MapTransBean bean = new MapTransBean();
        bean.setMap(dataList.get(position));
        TycChattelMortgageDetailActivity.start(this, bean);
    }

    @Override
    protected Class<? extends SweepViewHolder> getViewHolderClass(int position) {
        return ChattelMortgageHolder.class;
    }

    @Override
    protected void bindHolder(SweepViewHolder holder, int position) {
        // Same null guard as the other lists; the item map goes to the holder as it is.
        if (dataList != null) {
            holder.refreshView(dataList.get(position));
        }
    }

    @Override
    protected String buildParams() {
        Map<String, Object> params = new HashMap<>();
        // Only name and pageNum are sent, so this request does not use the id extra.
        params.put("name", companyName);
        params.put("pageNum", pageNum);
        return JsonUtils.toUrlEncodedJson(params);
    }

    @Override
    protected String getMockJson() {
        // Returns a fixed JSON string with a total and an items array.
        return "{\"total\":2,\"items\":[{\"baseInfo\":{\"overviewAmount\":\"350万元人民币元\",\"scope\":\"抵押担保\",\"status\":\"有效\",\"remark\":\"\",\"regDate\":\"2017-04-27\",\"overviewType\":\"借款合同\",\"type\":\"借款合同\",\"cancelReason\":\"\",\"overviewScope\":\"抵押担保\",\"id\":9896676,\"amount\":\"350万元人民币元\",\"overviewRemark\":\"\",\"overviewTerm\":\"2017年04月27日至2018年04月26日\",\"regDepartment\":\"融水苗族自治县市场监督管理局\",\"regNum\":\"融工商抵登字[2017]31号\",\"term\":\"2017年04月27日至2018年04月26日\",\"base\":\"gx\",\"cancelDate\":1498752000000,\"publishDate\":1498752000000},\"changeInfoList\":[{\"changeDate\":1461600000000,\"changeContent\":\"原借款合同e22306681变更为：5322.\"},{\"changeDate\":1461600000000,\"changeContent\":\"原借款合同编号234803150906681变更为：234803160529541.\"}],\"pawnInfoList\":[{\"detail\":\"28台套、良好、老莱镇丰盛村\",\"ownership\":\"讷河市丰盛现代农业农机专业合作社\",\"pawnName\":\"农机具\",\"remark\":\"\"},{\"detail\":\"128台套、良好\",\"ownership\":\"讷河市丰盛现代农业农机专业合作社\",\"pawnName\":\"喷药具\",\"remark\":\"\"}],\"peopleInfo\":[{\"licenseNum\":\"非公示项\",\"peopleName\":\"讷河市农村信用合作联社\",\"liceseType\":\"其他\"}]}]}";
    }
}
