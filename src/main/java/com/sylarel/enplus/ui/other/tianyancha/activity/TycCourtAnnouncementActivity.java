package com.sylarel.enplus.ui.other.tianyancha.activity;

import android.content.Intent;
import android.os.Bundle;

import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.bean.MapTransBean;
import com.sylarel.enplus.ui.other.tianyancha.holder.CourtAnnouncementHolder;
import com.sylarel.enplus.ui.other.tianyancha.type.TycInfoType;

import java.util.HashMap;
import java.util.Map;

/**
 * 法院公告. A tapped row opens the announcement detail.
 */
public class TycCourtAnnouncementActivity extends TycBaseActivity {

    /**
     * Opens this screen with the company's id and name under "extra_id" and "extra_name".
     */
    public static void start(BaseActivity activity, String id, String name) {
        Intent intent = new Intent(activity, TycCourtAnnouncementActivity.class);
        intent.putExtra("extra_id", id);
        intent.putExtra("extra_name", name);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The type is set ahead of super.onCreate, so it is in place during the base setup.
        setType(TycInfoType.COURT_ANNOUNCEMENT);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        titlebar.setTitleText("法院公告");
    }

    @Override
    protected void handleItemClick(int position) {
        // The tapped row map is passed to the detail screen wrapped in a MapTransBean.
        MapTransBean bean = new MapTransBean();
        // The row map is handed over as-is. It is not converted into a typed bean.
        bean.setMap(dataList.get(position));
        TycAnnouncementDetailActivity.start(this, bean);
    }

    @Override
    protected Class<? extends SweepViewHolder> getViewHolderClass(int position) {
        return CourtAnnouncementHolder.class;
    }

    @Override
    protected void bindHolder(SweepViewHolder holder, int position) {
        // Binding is skipped while dataList is null.
        if (dataList != null) {
            holder.refreshView(dataList.get(position));
        }
    }

    @Override
    protected String buildParams() {
        Map<String, Object> params = new HashMap<>();
        // The request parameters are the company name and the current pageNum, as URL-encoded
        // JSON.
        params.put("name", companyName);
        params.put("pageNum", pageNum);
        return JsonUtils.toUrlEncodedJson(params);
    }

    @Override
    protected String getMockJson() {
        return "{\"total\":\"0\",\"items\":[]}";
    }
}
