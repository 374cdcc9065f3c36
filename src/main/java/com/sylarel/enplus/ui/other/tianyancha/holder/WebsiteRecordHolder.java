/*
 * Fills a website-registration row from the Map in data[0]: the site name, a status view, the
 * first listed address, the examine date, the license and the company type. inflateView binds six
 * TextViews in the inherited view and applies the skin before refreshView writes them.
 */
package com.sylarel.enplus.ui.other.tianyancha.holder;

import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;

import java.util.List;
import java.util.Map;

public class WebsiteRecordHolder extends SweepViewHolder {

    private TextView name;
    private TextView status;
    private TextView site;
    private TextView examineDate;
    private TextView license;
    private TextView companyType;

    @Override
    protected int getResId() {
        return R.layout.item_tyc_website_record;
    }

    @Override
    protected void inflateView() {
        name = view.findViewById(R.id.website_record_name_tv);
        status = view.findViewById(R.id.website_record_status_tv);
        site = view.findViewById(R.id.website_record_info_tv1);
        examineDate = view.findViewById(R.id.website_record_info_tv2);
        license = view.findViewById(R.id.website_record_info_tv3);
        companyType = view.findViewById(R.id.website_record_info_tv4);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... data) {
        if(data != null && data.length > 0) {
            Map map = (Map) data[0];
            name.setText(StringUtils2.getString(map.get("webName")));
            status.setText(StringUtils2.getString(map.get("")));
            // site first gets FormatUtils.textOrDash(null) as a default, so it never keeps text
            // from an earlier call when webSite is absent or empty.
            site.setText(FormatUtils.textOrDash(null));
            // Reading webSite can fail in three ways: the key is missing (size() on null), the
            // value isn't a List, or the first element isn't a String. The empty catch then leaves
            // the default in place. With ["a.com", "b.com"], only "a.com" is shown.
            try {
                List<String> siteStrs = (List<String>) map.get("webSite");
                if(siteStrs.size() > 0) {
                    site.setText(siteStrs.get(0));
                }
            } catch (Exception e) {
            }
            examineDate.setText(FormatUtils.textOrDash(map.get("examineDate")));
            license.setText(FormatUtils.textOrDash(map.get("liscense")));
            companyType.setText(FormatUtils.textOrDash(map.get("companyType")));
        }
    }
}
