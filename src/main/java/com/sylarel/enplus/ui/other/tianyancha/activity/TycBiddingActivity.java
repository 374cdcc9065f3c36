/*
 * Bidding list screen: start() launches it with the company id and name as extras, onCreate
 * selects TycInfoType.BIDDING before the base setup, and the base class handles loading and
 * paging. BiddingHolder draws each row from its raw item map, and the request parameters carry the
 * numeric company id along with the name and page.
 */
package com.sylarel.enplus.ui.other.tianyancha.activity;

import android.content.Intent;
import android.os.Bundle;

import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;
import com.sylarel.enplus.ui.other.tianyancha.holder.BiddingHolder;
import com.sylarel.enplus.ui.other.tianyancha.type.TycInfoType;

import java.util.HashMap;
import java.util.Map;

public class TycBiddingActivity extends TycBaseActivity {

    /**
     * The extra keys must match those the base initView reads; both values later feed buildParams.
     */
    public static void start(BaseActivity activity, String id, String name) {
        Intent intent = new Intent(activity, TycBiddingActivity.class);
        intent.putExtra("extra_id", id);
        intent.putExtra("extra_name", name);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate because the base initView and initData read the type.
        setType(TycInfoType.BIDDING);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        // Overrides the label the base set from the type; after a successful load the base
        // replaces it again with the label plus the total.
        titlebar.setTitleText("招投标");
    }

    @Override
    protected void handleItemClick(int position) {

    }

    @Override
    protected Class<? extends SweepViewHolder> getViewHolderClass(int position) {
        return BiddingHolder.class;
    }

    @Override
    protected void bindHolder(SweepViewHolder holder, int position) {
        // dataList is created in the base initView; the position comes from the adapter, whose
        // count is dataList.size(), so get stays in range.
        if (dataList != null) {
            holder.refreshView(dataList.get(position));
        }
    }

    @Override
    protected String buildParams() {
        Map<String, Object> params = new HashMap<>();
        // Unlike the other lists here, this request also sends the id: companyId holds the extra
        // string, and FormatUtils.parseLong turns it into a long.
        params.put("id", FormatUtils.parseLong(companyId));
        params.put("name", companyName);
        params.put("pageNum", pageNum);
        // pageNum is read at call time, so a load-more that has just incremented it requests the
        // next page.
        return JsonUtils.toUrlEncodedJson(params);
    }

    @Override
    protected String getMockJson() {
        // Returns a fixed JSON string with a total and an items array.
        return "{\"total\":\"10\",\"items\":[{\"purchaser\":\"北京市丰台区统计局\",\"publishTime\":\"1532596443000\",\"link\":\"http://www.ccgp.gov.cn/cggg/dfgg/cjgg/201807/t20180726_10353654.htm\",\"pid\":\"16420276\",\"searchType\":\"301\",\"uni\":\"8c763870f637ebf02854845137a5810e\",\"bidUrl\":\"https://www.tianyancha.com/bid/d667df02913011e8b6ce6c92bf31512b\",\"intro\":\"\",\"content\":\"\",\"uniqueHash\":\"8c763870f637ebf02854845137a5810e\",\"id\":\"16420276\",\"_type\":\"51\",\"title\":\"北京市丰台区统计局丰台区人口大数据监测购置项目成交公告\",\"recordHash\":\"014a49e22e1e2aee98dab5485136573a\",\"connList\":[\"<a href='https://www.tianyancha.com/company/22822' target='_blank'>北京百度网讯科技有限公司</a>\",\"<a href='https://www.tianyancha.com/company/2344695053' target='_blank'>中机国际招标有限公司</a>\"],\"proxy\":\"中机国际招标有限公司\",\"eventTime\":\"1532596443000\",\"uuid\":\"d667df02913011e8b6ce6c92bf31512b\"},{\"purchaser\":\"宁波市鄞州区综合行政执法局\",\"publishTime\":\"1531275024000\",\"link\":\"http://www.ccgp.gov.cn/cggg/dfgg/zbgg/201807/t20180711_10255822.htm\",\"pid\":\"16402622\",\"searchType\":\"301\",\"uni\":\"88ab800a647ca41f7d22db4de46421ee\",\"bidUrl\":\"https://www.tianyancha.com/bid/0eda9c8584b711e8837d6c92bf3b6045\",\"intro\":\"\",\"content\":\"\",\"uniqueHash\":\"88ab800a647ca41f7d22db4de46421ee\",\"id\":\"16402622\",\"_type\":\"51\",\"title\":\"鄞州区智慧城管二期项目的采购结果公告\",\"recordHash\":\"15971a3cf77c5abf24fa94eba92eb123\",\"connList\":[\"<a href='https://www.tianyancha.com/company/22822' target='_blank'>北京百度网讯科技有限公司</a>\",\"<a href='https://www.tianyancha.com/company/59019471' target='_blank'>宁波中基国际招标有限公司</a>\"],\"proxy\":\"宁波中基国际招标有限公司\",\"eventTime\":\"1531275024000\",\"uuid\":\"0eda9c8584b711e8837d6c92bf3b6045\"}]}";
    }
}
