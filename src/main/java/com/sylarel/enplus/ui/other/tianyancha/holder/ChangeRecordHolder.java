/*
 * Shows one change record from a Map: a two-digit item number, the changed item, the change time,
 * and the content before and after. The number comes from the holder's position. Both content
 * fields are parsed as HTML, so markup in the data is rendered instead of shown as text.
 */
package com.sylarel.enplus.ui.other.tianyancha.holder;

import android.text.Html;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;

import java.util.Map;

/**
 * 天眼查 变更信息的holder
 */

public class ChangeRecordHolder extends SweepViewHolder {
    private TextView indexText,changeItemText,changeDateText,contentBeforeText,contentAfterText;



    @Override
    protected int getResId() {
        return R.layout.item_tyc_chage_record;
    }

    @Override
    protected void inflateView() {
        indexText = view.findViewById(R.id.change_record_index_tv);
        changeItemText = view.findViewById(R.id.change_record_name_tv);
        changeDateText = view.findViewById(R.id.change_record_date_tv);
        contentBeforeText = view.findViewById(R.id.change_record_info_tv1);
        contentAfterText = view.findViewById(R.id.change_record_info_tv2);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... viewData) {
        if (viewData != null && viewData.length > 0){
            Map data = (Map) viewData[0];

            // 序号补足两位
            int index = position + 1;
            // Position 0 gives index 1 and the label 01 项目: , while position 9 gives index 10 and
            // the label 10 项目: with no padding. Only one leading zero is ever added, so
            // three-digit indexes show as they are.
            indexText.setText(index > 9 ? index + " 项目: " : "0" + index + " 项目: ");
            changeItemText.setText(FormatUtils.textOrDash(data.get("changeItem")));
            changeDateText.setText(StringUtils2.objToString(data.get("changeTime")));
            // objToString first converts the raw map value to a String, then Html.fromHtml turns
            // its markup into styled text.
            contentBeforeText.setText(Html.fromHtml(StringUtils2.objToString(data.get("contentBefore"))));
            contentAfterText.setText(Html.fromHtml(StringUtils2.objToString(data.get("contentAfter"))));
        }
    }
}
