/*
 * Shows a paged list of TycInfoType.HOLD_COURT_NOTICE entries for one company and, unlike its
 * sibling screens, opens a detail screen when a row is tapped. TycBaseActivity supplies companyId,
 * companyName, pageNum, dataList and titlebar. onCreate sets the type before the base setup,
 * buildParams sends the parsed id, the name and the page, and HoldCourtNoticeHolder draws each
 * row. handleItemClick wraps the tapped element in a MapTransBean for
 * TycHoldCourtNoticeDetailActivity, and getMockJson provides a fixed sample payload.
 */
package com.sylarel.enplus.ui.other.tianyancha.activity;

import android.content.Intent;
import android.os.Bundle;

import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.bean.MapTransBean;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;
import com.sylarel.enplus.ui.other.tianyancha.holder.HoldCourtNoticeHolder;
import com.sylarel.enplus.ui.other.tianyancha.type.TycInfoType;

import java.util.HashMap;
import java.util.Map;

/**
 * Fills in the hooks TycBaseActivity calls and reads its shared list state. The navigation to a
 * detail screen is the one behaviour added beyond the pattern of the other Tyc list screens.
 */
public class TycHoldCourtNoticeActivity extends TycBaseActivity {
    /**
     * Opens this screen with the company id and name stored under "extra_id" and "extra_name".
     * Those keys must match whatever reads them back.
     */
    public static void launch(BaseActivity activity, String id, String name) {
        Intent intent = new Intent(activity, TycHoldCourtNoticeActivity.class);
        intent.putExtra("extra_id", id);
        intent.putExtra("extra_name", name);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The type is set before super.onCreate, so it is already assigned while the base class's
        // creation runs.
        setType(TycInfoType.HOLD_COURT_NOTICE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // The title is set after super.initView, so it is the last value written to titlebar on
        // this path.
        super.initView();
        titlebar.setTitleText("开庭公告");
    }

    /**
     * In the sample items, startDate and eventTime are digit strings rather than numbers.
     * plaintiff and defendant are arrays of objects with type, id and name, where type is missing
     * on some defendants and id can be 0. defendantId is one comma-separated string, and connList
     * holds HTML anchor markup strings. Keys such as caseReason and judge are left out of some
     * entries, so code reading this shape must allow absent fields and mixed string/number types.
     */
    @Override
    protected String getMockJson() {
        return "{\"total\":12,\"items\":[{\"startDate\":\"1536025800000\",\"plaintiff\":[{\"type\":1,\"id\":1629564924,\"name\":\"\u9752\u5c9b\u8587\u8587\u65b0\u5a18\u5a5a\u7eb1\u6444\u5f71\u6709\u9650\u516c\u53f8\"}],\"plaintiffId\":\"1629564924\",\"courtroom\":\"\u77e5\u8bc6\u4ea7\u6743\u7b2c\u56db\u6cd5\u5ead\",\"caseReason\":\"\",\"court\":\"\u6210\u90fd\u5e02\u4e2d\u7ea7\u4eba\u6c11\u6cd5\u9662\",\"uni\":\"403fd55cbf0e966e8604e8991ba196a7\",\"searchType\":\"null\",\"litigant\":\"\",\"id\":\"11823315\",\"_type\":\"35\",\"judge\":\"\",\"connList\":[\"<a href='https://www.tianyancha.com/company/22822' target='_blank'>\u5317\u4eac\u767e\u5ea6\u7f51\u8baf\u79d1\u6280\u6709\u9650\u516c\u53f8</a>\",\"<a href='https://www.tianyancha.com/company/1629564924' target='_blank'>\u9752\u5c9b\u8587\u8587\u65b0\u5a18\u5a5a\u7eb1\u6444\u5f71\u6709\u9650\u516c\u53f8</a>\"],\"defendantId\":\"3037736824,22822\",\"contractors\":\"\",\"caseNo\":\"(2018)\u5ddd01\u6c11\u521d1825\u53f7\",\"eventTime\":\"1536025800000\",\"defendant\":[{\"type\":1,\"id\":22822,\"name\":\"\u5317\u4eac\u767e\u5ea6\u7f51\u8baf\u79d1\u6280\u6709\u9650\u516c\u53f8\"},{\"id\":0,\"name\":\"\u53cc\u6d41\u533a\u8587\u8587\u65b0\u5a18\u5a5a\u7eb1\u6444\u5f71\u5e97\"}]},{\"startDate\":\"1536025800000\",\"plaintiff\":[{\"type\":1,\"id\":1629564924,\"name\":\"\u9752\u5c9b\u8587\u8587\u65b0\u5a18\u5a5a\u7eb1\u6444\u5f71\u6709\u9650\u516c\u53f8\"}],\"plaintiffId\":\"1629564924\",\"courtroom\":\"\u77e5\u8bc6\u4ea7\u6743\u7b2c\u56db\u6cd5\u5ead\",\"court\":\"\u6210\u90fd\u5e02\u4e2d\u7ea7\u4eba\u6c11\u6cd5\u9662\",\"searchType\":\"null\",\"uni\":\"3e497269ef147eadce4fb9a1e1e84464\",\"litigant\":\"\",\"id\":\"12021181\",\"_type\":\"35\",\"connList\":[\"<a href='https://www.tianyancha.com/company/22822' target='_blank'>\u5317\u4eac\u767e\u5ea6\u7f51\u8baf\u79d1\u6280\u6709\u9650\u516c\u53f8</a>\",\"<a href='https://www.tianyancha.com/company/1629564924' target='_blank'>\u9752\u5c9b\u8587\u8587\u65b0\u5a18\u5a5a\u7eb1\u6444\u5f71\u6709\u9650\u516c\u53f8</a>\"],\"defendantId\":\"3037736824,22822\",\"contractors\":\"\",\"caseNo\":\"(2018)\u5ddd01\u6c11\u521d1825\u53f7\",\"eventTime\":\"1536025800000\",\"defendant\":[{\"id\":0,\"name\":\"\u53cc\u6d41\u533a\u8587\u8587\u65b0\u5a18\u5a5a\u7eb1\u6444\u5f71\u5e97\"},{\"type\":1,\"id\":22822,\"name\":\"\u5317\u4eac\u767e\u5ea6\u7f51\u8baf\u79d1\u6280\u6709\u9650\u516c\u53f8\"}]},{\"startDate\":\"1531963800000\",\"plaintiff\":[{\"type\":1,\"id\":729371275,\"name\":\"\u4e0a\u6d77\u6c5f\u6d6a\u6d41\u4f53\u673a\u68b0\u5236\u9020\u6709\u9650\u516c\u53f8\"}],\"plaintiffId\":\"729371275\",\"courtroom\":\"\u7b2c\u5341\u4e00\u6cd5\u5ead\",\"caseReason\":\"\u5546\u6807\u6743\u6743\u5c5e\u3001\u4fb5\u6743\u7ea0\u7eb7\",\"court\":\"\u5f90\u6c47\",\"uni\":\"eae75dbebf4b14424513d8bc18846527\",\"searchType\":\"null\",\"litigant\":\"\",\"id\":\"4712511\",\"_type\":\"35\",\"judge\":\"\u5f20\u4e09\",\"connList\":[\"<a href='https://www.tianyancha.com/company/729371275' target='_blank'>\u4e0a\u6d77\u6c5f\u6d6a\u6d41\u4f53\u673a\u68b0\u5236\u9020\u6709\u9650\u516c\u53f8</a>\",\"<a href='https://www.tianyancha.com/company/308083333' target='_blank'>\u4e0a\u6d77\u8fb9\u950b\u6cf5\u4e1a\u5236\u9020\u6709\u9650\u516c\u53f8</a>\",\"<a href='https://www.tianyancha.com/company/2989488864' target='_blank'>\u8fb9\u950b\u673a\u68b0\uff08\u96c6\u56e2\uff09\u6709\u9650\u516c\u53f8</a>\",\"<a href='https://www.tianyancha.com/company/22822' target='_blank'>\u5317\u4eac\u767e\u5ea6\u7f51\u8baf\u79d1\u6280\u6709\u9650\u516c\u53f8</a>\"],\"defendantId\":\"308083333,2989488864,22822\",\"contractors\":\"\u6c11\u4e09\u5ead\",\"caseNo\":\"\uff082018\uff09\u6caa0104\u6c11\u521d10143\u53f7\",\"eventTime\":\"1531963800000\",\"defendant\":[{\"type\":1,\"id\":2989488864,\"name\":\"\u8fb9\u950b\u673a\u68b0\uff08\u96c6\u56e2\uff09\u6709\u9650\u516c\u53f8\"},{\"type\":1,\"id\":22822,\"name\":\"\u5317\u4eac\u767e\u5ea6\u7f51\u8baf\u79d1\u6280\u6709\u9650\u516c\u53f8\"},{\"type\":1,\"id\":308083333,\"name\":\"\u4e0a\u6d77\u8fb9\u950b\u6cf5\u4e1a\u5236\u9020\u6709\u9650\u516c\u53f8\"}]}]}";
    }

    @Override
    protected String buildParams() {
        // companyId is converted with FormatUtils.parseLong, so the id goes out as a long while
        // the name stays a string. The map is sent together with the current pageNum.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("id", FormatUtils.parseLong(companyId));
        paramMap.put("name", companyName);
        paramMap.put("pageNum", pageNum);
        // JsonUtils.toUrlEncodedJson turns the HashMap, which keeps no fixed key order, into the
        // request string returned.
        return JsonUtils.toUrlEncodedJson(paramMap);
    }

    @Override
    protected Class<? extends SweepViewHolder> getViewHolderClass(int viewType) {
        return HoldCourtNoticeHolder.class;
    }

    @Override
    protected void bindHolder(SweepViewHolder holder, int position) {
        // Rows are refreshed only when dataList is present, with position used as a direct index
        // into it.
        if (dataList != null) {
            holder.refreshView(dataList.get(position));
        }
    }

    /**
     * Expects dataList to be loaded and position to be within it, as it is for a row drawn from
     * loaded data, because the element is fetched here without a null check.
     */
    @Override
    protected void handleItemClick(int position) {
        // The same element that bindHolder passes to refreshView is stored in the bean through
        // setMap, so the detail screen receives the tapped row's data.
        MapTransBean transBean = new MapTransBean();
        transBean.setMap(dataList.get(position));
        // start receives this activity and the bean, and the detail screen opens on that one row's
        // map.
        TycHoldCourtNoticeDetailActivity.start(this, transBean);
    }
}
