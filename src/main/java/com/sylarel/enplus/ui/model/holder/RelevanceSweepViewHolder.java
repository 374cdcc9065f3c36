/*
 * Binds one row of a swipeable relevance list. refreshView reads from its arguments a row map, a
 * ModelFieldBean, edit and multi-select flags, a callback, a source type and an optional
 * sub-source. It picks the head icon by source type, wires selection clicks, adds or clears the
 * delete swipe action, and fills up to four texts from the bean's show fields. formatField turns
 * one field into text according to its type, and toDisplayText reduces list values to their first
 * name. The two check drawables are loaded once in inflateView and reused on every refresh.
 */
package com.sylarel.enplus.ui.model.holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.ComEditAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.model.bean.ModelFieldBean;
import com.sylarel.enplus.ui.model.listener.ObjectResultCallback;
import com.sylarel.enplus.ui.model.tools.StringUtils;
import com.sylarel.enplus.ui.model.tools.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RelevanceSweepViewHolder extends SweepViewHolder {


    private ImageView checkIcon;
    private ImageView headIcon;  //附加控件
    private TextView field1Text;
    private TextView field2Text;

    private TextView field3Text;
    private TextView field4Text;

    /**
     * Loaded once per holder in inflateView, so refreshView only swaps them.
     */
    private Drawable selectedDrawable;
    private Drawable unselectedDrawable;

    private ObjectResultCallback itemCallback;

    @Override
    protected int getResId() {
        return R.layout.relevance_common_item_layout;
    }

    @Override
    protected void inflateView() {
        checkIcon = (ImageView) view.findViewById(R.id.relevance_list_item_check_iv);
        headIcon = (ImageView) view.findViewById(R.id.relevance_list_item_head_iv);
        field1Text = (TextView) view.findViewById(R.id.model_releance_item_tv1);
        field2Text = (TextView) view.findViewById(R.id.model_releance_item_tv2);
        field3Text = (TextView) view.findViewById(R.id.model_releance_item_tv3);
        field4Text = (TextView) view.findViewById(R.id.model_releance_item_tv4);

        selectedDrawable = SkinHelper.getMipmapDrawable("a00_04_duox2");
        unselectedDrawable = SkinHelper.getMipmapDrawable("a00_04_duox1");
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... args) {
        // Argument order: 0 row map, 1 field bean, 2 edit flag, 3 multi-select flag, 4 callback, 5
        // source type, 6 optional sub-source. Indexes 2 and 3 must be non-null Booleans, and at
        // least six arguments are required.
        if(args!=null && args.length > 0){
            Map<String, Object> item = (Map<String, Object>) args[0];
            ModelFieldBean fieldBean = (ModelFieldBean) args[1];

            //判断是否支持编辑关联
            boolean isEdit = (Boolean) args[2];
            //判断是否支持多选
            boolean isMultiSelect = (Boolean) args[3];
            itemCallback = (ObjectResultCallback) args[4];

            String fromType = StringUtils2.toStringSafe(args[5]);

            //按来源类型显示图标
            applyIconType(fromType);


            //是 显示多选图标
            if(!isMultiSelect){
                checkIcon.setVisibility(View.GONE);
            }else{
                String subFrom = null;
                // The sub-source is read only when a seventh argument exists, so callers may leave
                // it out.
                if (args.length > 6) {
                    subFrom = (String) args[6];
                }

                // With sub-source "look", only the check box selects the row; otherwise a click
                // anywhere on the row reports its map through the callback.
                if (subFrom != null && "look".equals(subFrom)) {
                    checkIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemCallback.onResult(args[0]);
                        }
                    });
                } else {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemCallback.onResult(args[0]);
                        }
                    });
                }

                if("true".equals(item.get("isSelect"))){
                    checkIcon.setImageDrawable(selectedDrawable);
                } else{
                    checkIcon.setImageDrawable(unselectedDrawable);
                }
            }


            //可以编辑关联的启用右侧编辑操作
            if(isEdit){
                ComEditAction editAction = new ComEditAction();
                editAction.setAction(ComEditAction.DELETE);
                sweepView.addRightAction(editAction);
            }else{
                // When editing is off, clearAction removes the swipe actions so that a reused row
                // shows none.
                sweepView.clearAction();
            }


            if (fieldBean != null) {
                List<Map<String, Object>> showFields = fieldBean.getShowContent();
                int maxFieldCount = 4;
                // Only the first four show fields are scanned, and skipped type "9" fields still
                // count toward those four. For example, types 1, 9, 2, 3, 4 fill three texts from
                // 1, 2 and 3, and the fifth field is never read.
                int showFieldCount = showFields.size() > 4 ? maxFieldCount : showFields.size();
                int showIndex = 0;
                for (int i=0; i<showFieldCount; i++) {
                    Map<String, Object> showField = showFields.get(i);
                    if ("9".equals(StringUtils2.toStringSafe(showField.get("fieldType")))) {
                        continue;
                    }

                    String showContent = formatField(showField, item);

                    if (showIndex == 0) {
                        field1Text.setText(showContent);
                    } else if (showIndex == 1) {
                        field2Text.setText(showContent);
                    } else if (showIndex == 2) {
                        field3Text.setText(showContent);
                    } else if (showIndex == 3) {
                        field4Text.setText(showContent);
                    }

                    // showIndex advances only for displayed fields, so the texts stay packed from
                    // field1Text downward.
                    showIndex++;
                }
            }

        }
    }

    /**
     * Source types "1" to "4" each pick a head icon; any other value leaves the current background
     * unchanged.
     */
    private void applyIconType(String fromType) {
        switch (fromType) {
            case "1":
                headIcon.setBackgroundResource(R.mipmap.icon_model_releance_bill_item);
                break;
            case "2":
                headIcon.setBackgroundResource(R.mipmap.model_basedata_item_icon);
                break;
            case "3":
                headIcon.setBackgroundResource(R.mipmap.icon_model_releance_manage_icon);
                break;
            case "4":
                headIcon.setBackgroundResource(R.mipmap.model_basedataview_item_icon);
                break;
        }

    }

    private String formatField(Map<String, Object> showField, Map<String, Object> item) {
        String showContent;
        String fieldType = StringUtils2.toStringSafe(showField.get("fieldType"));
        // Type "7" reads the row by the raw field key and reformats the value with the pattern
        // from TimeUtils. The other types look up the row by the key from
        // StringUtils.getFixFieldKey.
        if ("7".equals(fieldType)) {
            String timeFormat = (String) showField.get("timeFormat");

            String fieldValue = StringUtils2.toStringSafe(item.get(showField.get("field")));
            showContent = DateUtils.reformatDateList(fieldValue, TimeUtils.getDataFormat(timeFormat));
        } else if ("10".equals(fieldType)) {
            String fieldValue = toDisplayText(item.get(StringUtils.getFixFieldKey(StringUtils2.toStringSafe(showField.get("field")))));
            // Type "10" appends a percent sign, so "12" becomes "12%" and an empty value becomes
            // "0%".
            fieldValue = "".equals(fieldValue) ? "0" + "%" : fieldValue + "%";

            showContent = fieldValue;
        } else {
            String fieldValue = toDisplayText(item.get(StringUtils.getFixFieldKey(StringUtils2.toStringSafe(showField.get("field")))));

            showContent = fieldValue;
        }
        return showContent;
    }


    private String toDisplayText(Object value) {
        String displayText;
        // Only ArrayList instances take the list branch: a non-empty list shows its first
        // element's name, and an empty list shows an empty string. Anything else goes through
        // StringUtils2.toStringSafe.
        if (value instanceof ArrayList) {
            ArrayList<Map> list = (ArrayList<Map>) value;
            displayText = list!=null && list.size()>0 ? (String)list.get(0).get("name") : "";
        } else {
            displayText = StringUtils2.toStringSafe(value);
        }

        return displayText;
    }

}
