/*
 * Binds one row of a model relevance list. refreshView takes the row data map and a ModelFieldBean
 * and fills up to four text views, in order, from the bean's show-content field list.
 * DateRuleUtils formats each field against the row. resolveTimeFormat supplies the date pattern
 * for fields of type "7" and an empty pattern for every other type. inflateView finds the views
 * once and applies the skin to them.
 */
package com.sylarel.enplus.ui.model.holder;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.model.bean.ModelFieldBean;
import com.sylarel.enplus.ui.model.tools.DateRuleUtils;
import com.sylarel.enplus.ui.model.tools.TimeUtils;

import java.util.List;
import java.util.Map;

public class ModelRelevanceListViewHolder extends SweepViewHolder {

    private FrameLayout itemLayout;
    private TextView field1Text;
    private TextView field2Text;
    private TextView field3Text;
    private TextView field4Text;

    @Override
    protected int getResId() {
        return R.layout.model_item_new_relevance_list;
    }

    @Override
    protected void inflateView() {
        itemLayout = view.findViewById(R.id.list_item_main_layout);
        field1Text = view.findViewById(R.id.model_list_item_field1_txt);
        field2Text = view.findViewById(R.id.model_list_item_field2_txt);
        field3Text = view.findViewById(R.id.model_list_item_field3_txt);
        field4Text = view.findViewById(R.id.model_list_item_field4_txt);
        // The skin is applied here once per holder, not on each refresh.
        SkinHelper.applySkinToViews(itemLayout, field1Text, field2Text, field3Text, field4Text);
    }

    @Override
    public void refreshView(Object... args) {


        if(args!=null && args.length > 0) {
            Map<String, Object> itemData = (Map<String, Object>) args[0];
            // args must hold at least two elements; a null field bean leaves all four texts as
            // they were.
            ModelFieldBean modelFieldBean = (ModelFieldBean) args[1];

            if (modelFieldBean != null) {
                List<Map<String, Object>> listFields = modelFieldBean.getShowContent();
                // Capped at four because there are four text views. For example, six configured
                // fields fill field1 to field4 from the first four, and two fields fill only
                // field1 and field2.
                int listSize = listFields.size() > 4 ? 4 : listFields.size();
                for (int i = 0; i < listSize; i++) {
                    Map<String, Object> listField = listFields.get(i);

                    String fieldText = DateRuleUtils.getDataFormat(listField, itemData, resolveTimeFormat(listField));
                    if (i == 0) {
                        field1Text.setText(fieldText);
                    } else if (i == 1) {
                        field2Text.setText(fieldText);
                    } else if (i == 2) {
                        field3Text.setText(fieldText);
                    } else if (i == 3) {
                        field4Text.setText(fieldText);
                    }

                }
            }
        }


    }

    private String resolveTimeFormat(Map<String, Object> field) {
        // Starts empty so that non-date fields pass an empty pattern to the formatter.
        String timeFormat = "";
        String fieldType = (String) field.get("fieldType");
        if ("7".equals(fieldType)) {
            timeFormat = (String) field.get("timeFormat");
            timeFormat = TimeUtils.getDataFormat(timeFormat);
        }
        return timeFormat;
    }


}
