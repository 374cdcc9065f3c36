/*
 * Fills a job-posting row from a Map: title, salary, creation time, city and required experience.
 * inflateView binds five TextViews inside the inherited view and applies the skin, and this must
 * happen before refreshView writes to them.
 */
package com.sylarel.enplus.ui.other.tianyancha.holder;

import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;

import java.util.Map;

public class RecruitmentHolder extends SweepViewHolder {

    private TextView title;
    private TextView salary;
    private TextView createTime;
    private TextView city;
    private TextView experience;

    @Override
    protected int getResId() {
        return R.layout.item_tyc_recruitment_info;
    }

    @Override
    protected void inflateView() {
        title = view.findViewById(R.id.recruitment_info_name_tv);
        salary = view.findViewById(R.id.recruitment_info_money_tv);
        createTime = view.findViewById(R.id.recruitment_info_info_tv1);
        city = view.findViewById(R.id.recruitment_info_info_tv2);
        experience = view.findViewById(R.id.recruitment_info_info_tv3);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... data) {
        if(data != null && data.length > 0) {
            Map map = (Map) data[0];
            title.setText(StringUtils2.getString(map.get("title")));
            // The raw oriSalary string follows a fixed "薪资 " (salary) prefix and a space, so
            // "10k-15k" becomes "薪资 10k-15k". A missing key still shows the prefix.
            salary.setText("薪资 " + StringUtils2.getString(map.get("oriSalary")));
            // Of the five fields, only createTime goes through FormatUtils.formatDate.
            createTime.setText(FormatUtils.formatDate(map.get("createTime")));
            city.setText(FormatUtils.textOrDash(map.get("city")));
            experience.setText(FormatUtils.textOrDash(map.get("experience")));
        }
    }
}
