/*
 * Binds one row of a reference-selection list from a record map, the shared DetailRefIntent, the
 * display field list, a level type string and a change listener passed through refreshView. The
 * intent owns selection state: the check icon reads it through getSelectType and the click handler
 * changes it, then reports the row position to the listener. The arrow that marks child records is
 * shown from a cached "@hasChild" flag in the record map, or from the child list stored in it. Up
 * to four field values are written as text, coloured by field type.
 */
package com.sylarel.enplus.ui.model.holder;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.animation.StatusColorMapper;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.model.bean.DetailRefIntent;
import com.sylarel.enplus.ui.model.bean.ObjectFieldBean;
import com.sylarel.enplus.ui.model.listener.DetailRefChangeListener;
import com.sylarel.enplus.ui.model.pub.ListFieldLogicHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * description:  参照选择列表item
 */
public class DetailRefViewHolder extends SweepViewHolder {

    /**
     * View references found in inflateView; every later bind depends on them being set there
     * first.
     */
    private ImageView                checkImage;
    private ImageView                headImage;
    private TextView contentText1;
    private TextView contentText2;
    private TextView         contentText3;
    private TextView         contentText4;
    private ImageView arrowImage;
    private LinearLayout contentLayout;

    /**
     * Skin drawables for the three check states (getSelectType 1, 2 and anything else) and for the
     * arrow, loaded once per holder rather than on every bind.
     */
    private Drawable checkedDrawable;
    private Drawable partialDrawable;
    private Drawable uncheckedDrawable;
    private Drawable arrowDrawable;

    /**
     * State of the most recent bind; the click listener and bindFieldText read these fields rather
     * than the values captured at bind time.
     */
    private Map<String, Object> dataMap;
    private List<ObjectFieldBean> fieldBeans;
    private DetailRefIntent refIntent;
    private DetailRefChangeListener actionListener;

    private ListFieldLogicHelper fieldLogicHelper = new ListFieldLogicHelper();

    @Override
    protected int getResId() {
        return R.layout.item_detail_ref_main;
    }

    @Override
    protected void inflateView() {
        contentLayout = view.findViewById(R.id.detail_ref_item_content_layout2);
        checkImage = view.findViewById(R.id.detail_ref_item_check_iv);
        headImage = view.findViewById(R.id.detail_ref_item_head_iv);
        contentText1 = view.findViewById(R.id.detail_ref_item_content_tv1);
        contentText2 = view.findViewById(R.id.detail_ref_item_content_tv2);
        contentText3 = view.findViewById(R.id.detail_ref_item_content_tv3);
        contentText4 = view.findViewById(R.id.detail_ref_item_content_tv4);
        arrowImage = view.findViewById(R.id.detail_ref_item_arrow_iv);

        // The arrow drawable is set once here because refreshView only toggles the arrow's
        // visibility.
        checkedDrawable = SkinHelper.getMipmapDrawable("a00_04_duox2");
        partialDrawable = SkinHelper.getMipmapDrawable("a00_04_banx");
        uncheckedDrawable = SkinHelper.getMipmapDrawable("a00_04_duox1");
        arrowDrawable = SkinHelper.getMipmapDrawable("a00_04_xyd1");
        arrowImage.setImageDrawable(arrowDrawable);

    }

    @Override
    public void refreshView(Object... data) {
        // Callers must pass five elements in this order: record map, intent, field list, type
        // string, listener; a shorter non-empty array throws when an index is out of range.
        if (data.length > 0) {
            String type = "";
            dataMap = (Map<String, Object>) data[0];
            refIntent = (DetailRefIntent) data[1];
            fieldBeans = (List<ObjectFieldBean>) data[2];
            actionListener = (DetailRefChangeListener) data[4];
            type = (String) data[3];

            // Type "1" is the only level that shows the head image.
            if ("1".equals(type)) {
                headImage.setVisibility(View.VISIBLE);
            } else {
                headImage.setVisibility(View.GONE);
            }

            // In single-select mode the check icon is hidden and no click listener is set.
            if (!refIntent.isSingleSelect()) {
                final String itemId = StringUtils2.toDisplayText(dataMap.get("id"));
                int selectType = refIntent.getSelectType(itemId);
                // Example: getSelectType returning 2 shows the partial drawable, and any value
                // other than 1 or 2 shows the unchecked one.
                if (selectType == 1) {
                    checkImage.setImageDrawable(checkedDrawable);
                } else if (selectType == 2) {
                    checkImage.setImageDrawable(partialDrawable);
                } else {
                    checkImage.setImageDrawable(uncheckedDrawable);
                }

                // The listener is replaced on each bind so it toggles the id of the record bound
                // now; itemId is final so the anonymous class can capture it.
                checkImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (refIntent.isSelect(itemId)) {
                            refIntent.cancelItemData(itemId);
                        } else {
                            refIntent.selectItemData(itemId);
                        }

                        // The holder changes the intent but not its own icon; the listener must
                        // rebind or refresh for the new check state to appear.
                        if (actionListener != null) {
                            actionListener.onSelectionChanged(position);
                        }

                    }
                });
                checkImage.setVisibility(View.VISIBLE);
            } else {
                checkImage.setVisibility(View.GONE);
            }

            // No arrow for type "3" or for the level that matches the intent's selection area
            // type, since those rows are not drilled into.
            if (!"3".equals(type) && !type.equals(refIntent.getSelAreaType())) {
                // A cached "@hasChild" flag skips the child list lookup on later binds of the same
                // record map.
                if (dataMap.containsKey("@hasChild")) {
                    boolean hasChild = (boolean) dataMap.get("@hasChild");
                    if (hasChild) {
                        arrowImage.setVisibility(View.VISIBLE);
                    } else {
                        arrowImage.setVisibility(View.GONE);
                    }
                } else {
                    // Type "1" reads its children from the area field and every other type from
                    // the sub-field.
                    String fieldKey = "";
                    if ("1".equals(type)) {
                        fieldKey = refIntent.getSelAreaField();
                    } else {
                        fieldKey = refIntent.getSelAreaSubField();
                    }

                    if (dataMap.containsKey(fieldKey)) {
                        Object object = dataMap.get(fieldKey);
                        // Only an ArrayList counts as a child list; any other value hides the
                        // arrow and caches nothing.
                        if (object != null && object instanceof ArrayList) {
                            try {
                                List<Object> children = (List<Object>) object;
                                if (children != null && children.size() > 0) {
                                    // The result is written back into the record map so the next
                                    // bind takes the cached branch.
                                    dataMap.put("@hasChild", true);
                                    arrowImage.setVisibility(View.VISIBLE);
                                } else {
                                    dataMap.put("@hasChild", false);
                                    arrowImage.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {

                            }
                        } else {
                            arrowImage.setVisibility(View.GONE);
                        }
                    } else {
                        arrowImage.setVisibility(View.GONE);
                    }
                }
            } else {
                arrowImage.setVisibility(View.GONE);
            }

            // The field list decides which of the four text views show: 3 fields shows texts 1 to
            // 3 plus the second content row, and 1 field hides texts 2 to 4 and that row.
            if (fieldBeans.size() > 0) {
                bindFieldText(fieldBeans.get(0), contentText1);

                if (fieldBeans.size() > 1) {
                    bindFieldText(fieldBeans.get(1), contentText2);

                    if (fieldBeans.size() > 2) {
                        // The second content row is shown only when a third field exists.
                        contentLayout.setVisibility(View.VISIBLE);
                        bindFieldText(fieldBeans.get(2), contentText3);
                        if (fieldBeans.size() > 3) {
                            bindFieldText(fieldBeans.get(3), contentText4);
                        } else {
                            contentText4.setVisibility(View.GONE);
                        }
                    } else {
                        contentText3.setVisibility(View.GONE);
                        contentText4.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.GONE);
                    }
                } else {
                    contentText2.setVisibility(View.GONE);
                    contentText3.setVisibility(View.GONE);
                    contentText4.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.GONE);
                }
            }

            // Applied after every bind so views changed here take the current skin.
            SkinHelper.applySkinToViews(view);
        }
    }

    /**
     * 绑定文本，并按字段类型设置文本颜色
     *
     * @param field
     * @param txtView
     */
    private void bindFieldText(ObjectFieldBean field, TextView txtView) {
        // Made visible first, because an earlier bind of this reused row may have hidden this
        // view.
        txtView.setVisibility(View.VISIBLE);
        Object value = fieldLogicHelper.getFieldTxtValue(field, dataMap);
        txtView.setText(StringUtils2.toDisplayText(value));

        // getFieldColor returns a colour resource id, which ContextCompat resolves to a colour
        // value.
        txtView.setTextColor(ContextCompat.getColor(context, getFieldColor(field)));
    }

    /**
     * 进度字段按进度状态取颜色资源，其余字段使用默认颜色
     *
     * @param field
     * @return 颜色资源id
     */
    private int getFieldColor(ObjectFieldBean field) {
        // Type "10" fields are coloured from a status value stored beside the field; for example
        // field "plan" reads "plan_progressStatus" from the record map.
        int color = R.color.color_84;
        if ("10".equals(field.getFieldType())) {
            return StatusColorMapper.getStatusColor(StringUtils2.toDisplayText(dataMap.get(field.getField() + "_progressStatus")));
        }
        return color;
    }
}
