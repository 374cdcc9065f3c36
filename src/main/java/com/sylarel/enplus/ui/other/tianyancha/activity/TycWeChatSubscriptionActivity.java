/*
 * Lists a company's WeChat official accounts (微信公众号) through the TycBaseActivity flow. start
 * passes id and name extras, and onCreate sets WECHAT_SUBSCRIPTION before the base onCreate. Rows
 * are bound from dataList maps by WechatSubscriptionHolder. Unlike the plain list screens, a tap
 * reads three values from the tapped row's map and opens TycWechatAccountsDialog with them.
 */
package com.sylarel.enplus.ui.other.tianyancha.activity;

import android.content.Intent;
import android.os.Bundle;

import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.customview.TycWechatAccountsDialog;
import com.sylarel.enplus.ui.other.tianyancha.holder.WechatSubscriptionHolder;
import com.sylarel.enplus.ui.other.tianyancha.type.TycInfoType;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信公众号. A tapped row opens the account dialog.
 */
public class TycWeChatSubscriptionActivity extends TycBaseActivity {

    /**
     * These extra keys must match the ones read in TycBaseActivity.initView.
     */
    public static void start(BaseActivity activity, String id, String name) {
        // Id and name travel as string extras under fixed keys.
        Intent intent = new Intent(activity, TycWeChatSubscriptionActivity.class);
        intent.putExtra("extra_id", id);
        intent.putExtra("extra_name", name);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the type is in place before initView and initData read it.
        setType(TycInfoType.WECHAT_SUBSCRIPTION);
        // The type is set first, then super.onCreate runs the base setup.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        // The title is applied after super.initView, so it is the one that stays.
        titlebar.setTitleText("微信公众号");
    }

    @Override
    protected void handleItemClick(int position) {
        // The dialog takes, in order: title, account number, and the image it shows and saves.
        Map<String, Object> map = dataList.get(position);
        // Each value goes through StringUtils2.getString because map values are typed Object; a
        // key missing from the row map hands it null from map.get.
        String[] accountInfo = new String[]{
                StringUtils2.getString(map.get("title")),
                StringUtils2.getString(map.get("publicNum")),
                StringUtils2.getString(map.get("titleImgURL"))};
        // The dialog gets this activity as its context and is shown at once; no reference to it is
        // kept.
        new TycWechatAccountsDialog(this, accountInfo).show();
    }

    @Override
    protected Class<? extends SweepViewHolder> getViewHolderClass(int position) {
        // All rows share WechatSubscriptionHolder, regardless of position.
        return WechatSubscriptionHolder.class;
    }

    @Override
    protected void bindHolder(SweepViewHolder holder, int position) {
        if (dataList != null) {
            // Only binds once dataList exists; position must be within its size.
            holder.refreshView(dataList.get(position));
        }
    }

    @Override
    protected String buildParams() {
        // The query carries just the company name and the current page number.
        Map<String, Object> params = new HashMap<>();
        params.put("name", companyName);
        params.put("pageNum", pageNum);
        return JsonUtils.toUrlEncodedJson(params);
    }

    @Override
    protected String getMockJson() {
        // Empty fallback result: total is the string "0" and items is an empty array.
        return "{\"total\":\"0\",\"items\":[]}";
    }
}
