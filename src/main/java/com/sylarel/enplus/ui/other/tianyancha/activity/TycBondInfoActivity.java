/*
 * Bond list screen built on the same base: start() passes the company id and name, onCreate
 * selects TycInfoType.BONDD_INFO, and BondInfoHolder draws each item map. Unlike the bidding list,
 * its request identifies the company only by name and page, so the base reads the id extra but
 * this screen does not send it.
 */
package com.sylarel.enplus.ui.other.tianyancha.activity;

import android.content.Intent;
import android.os.Bundle;

import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.holder.BondInfoHolder;
import com.sylarel.enplus.ui.other.tianyancha.type.TycInfoType;

import java.util.HashMap;
import java.util.Map;

public class TycBondInfoActivity extends TycBaseActivity {

    /**
     * Uses the same extra keys the base initView reads; an extra left unset makes that field null.
     */
    public static void start(BaseActivity activity, String id, String name) {
        Intent intent = new Intent(activity, TycBondInfoActivity.class);
        intent.putExtra("extra_id", id);
        intent.putExtra("extra_name", name);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the type is in place when the base initView and initData
        // read it.
        setType(TycInfoType.BONDD_INFO);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        // This fixed title shows until the first successful response, when the base replaces it
        // with the label plus the total.
        titlebar.setTitleText("债券信息");
    }

    @Override
    protected void handleItemClick(int position) {

    }

    @Override
    protected Class<? extends SweepViewHolder> getViewHolderClass(int position) {
        // Every row uses the same holder, matching the single view type the base delegate reports.
        return BondInfoHolder.class;
    }

    @Override
    protected void bindHolder(SweepViewHolder holder, int position) {
        if (dataList != null) {
            // Hands the raw item map for this row to the holder's refreshView; the index is in
            // range because the adapter count is dataList.size().
            holder.refreshView(dataList.get(position));
        }
    }

    @Override
    protected String buildParams() {
        // Only name and pageNum are sent; for example, the first load-more sends pageNum 2 because
        // loadMore increments it before initData calls here.
        Map<String, Object> params = new HashMap<>();
        params.put("name", companyName);
        params.put("pageNum", pageNum);
        // JsonUtils turns the map into the string the base passes as the third argument of
        // getTycData.
        return JsonUtils.toUrlEncodedJson(params);
    }

    @Override
    protected String getMockJson() {
        // Returns a fixed JSON string with a total and an items array.
        return "{\"total\":76,\"items\":[{\"bondName\":\"16嘉兴银行CD032\",\"bondNum\":\"111693879\",\"bondStopTime\":1495728000000,\"bondTimeLimit\":\"1年\",\"bondTradeTime\":null,\"bondType\":\"同业存单\",\"calInterestType\":\"贴现\",\"createTime\":1464170281000,\"creditRatingGov\":\"\",\"debtRating\":\"\",\"escrowAgent\":\"上海清算所\",\"exeRightTime\":null,\"exeRightType\":\"\",\"faceInterestRate\":0,\"faceValue\":100,\"flowRange\":\"公开发行\",\"id\":5,\"interestDiff\":0,\"isDelete\":0,\"issuedPrice\":96.78,\"payInterestHZ\":\"\",\"planIssuedQuantity\":2,\"publishExpireTime\":1495814400000,\"publishTime\":1464192000000,\"publisherName\":\"嘉兴银行股份有限公司\",\"realIssuedQuantity\":0,\"refInterestRate\":0,\"remark\":\"\",\"startCalInterestTime\":1464278400000,\"tip\":\"对于含权债，票面利率/利差指行权前的票面利率/利差。\",\"updateTime\":1464170281000},{\"bondName\":\"16嘉兴银行CD033\",\"bondNum\":\"111693885\",\"bondStopTime\":1495728000000,\"bondTimeLimit\":\"1年\",\"bondTradeTime\":1464278400000,\"bondType\":\"同业存单\",\"calInterestType\":\"贴现\",\"createTime\":1464170281000,\"creditRatingGov\":\"\",\"debtRating\":\"\",\"escrowAgent\":\"上海清算所\",\"exeRightTime\":null,\"exeRightType\":\"\",\"faceInterestRate\":0,\"faceValue\":100,\"flowRange\":\"公开发行\",\"id\":7,\"interestDiff\":0,\"isDelete\":0,\"issuedPrice\":96.78,\"payInterestHZ\":\"\",\"planIssuedQuantity\":3,\"publishExpireTime\":1495814400000,\"publishTime\":1464192000000,\"publisherName\":\"嘉兴银行股份有限公司\",\"realIssuedQuantity\":3,\"refInterestRate\":0,\"remark\":\"\",\"startCalInterestTime\":1464278400000,\"tip\":\"对于含权债，票面利率/利差指行权前的票面利率/利差。\",\"updateTime\":1464170281000},{\"bondName\":\"16嘉兴银行CD031\",\"bondNum\":\"111693819\",\"bondStopTime\":1495641600000,\"bondTimeLimit\":\"1年\",\"bondTradeTime\":1464192000000,\"bondType\":\"同业存单\",\"calInterestType\":\"贴现\",\"createTime\":1464170687000,\"creditRatingGov\":\"\",\"debtRating\":\"\",\"escrowAgent\":\"上海清算所\",\"exeRightTime\":null,\"exeRightType\":\"\",\"faceInterestRate\":0,\"faceValue\":100,\"flowRange\":\"公开发行\",\"id\":84,\"interestDiff\":0,\"isDelete\":0,\"issuedPrice\":96.8,\"payInterestHZ\":\"\",\"planIssuedQuantity\":2,\"publishExpireTime\":1495728000000,\"publishTime\":1464105600000,\"publisherName\":\"嘉兴银行股份有限公司\",\"realIssuedQuantity\":2,\"refInterestRate\":0,\"remark\":\"\",\"startCalInterestTime\":1464192000000,\"tip\":\"对于含权债，票面利率/利差指行权前的票面利率/利差。\",\"updateTime\":1464170687000}]}";
    }
}
