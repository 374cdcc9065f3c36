/*
 * Shows a module's records, each a map of field values, as ListView rows with an icon, up to four
 * field texts and an optional multi-select checkbox. getView stores the row's map in currentItem
 * before it calls bindField, because bindField and getFieldColor read that field instead of taking
 * the record as an argument. Field text and the related-record count come from
 * ListFieldLogicHelper; a count of 1 or more puts a single or multi icon before the text.
 * Selection is read from selectedMap by record id, and checkbox images are chosen through skin
 * tags set before SkinHelper.applySkinToViews runs at the end of getView. setCheckable and
 * toggleCheckable redraw every row through notifyDataSetChanged.
 */
package com.sylarel.enplus.ui.model.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.BitmapUtils2;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.animation.StatusColorMapper;
import com.sylarel.enplus.ui.model.bean.ObjectFieldBean;
import com.sylarel.enplus.ui.model.pub.ListFieldLogicHelper;

import java.util.List;
import java.util.Map;

/**
 * 展示模块的列表数据的adapter
 */

public class ObjectListAdapter extends BaseAdapter {
    private static final String TAG = ObjectListAdapter.class.getSimpleName();

    private Context context;
    private LayoutInflater inflater;
    private List<ObjectFieldBean> fields;
    private List<Map<String, Object>> dataList;
    private ListFieldLogicHelper logicHelper;
    private String iconKey = "";
    private Drawable singleIcon, multiIcon;
    /**
     * Selected records keyed by id string; this adapter only reads it.
     */
    private Map<String, Map<String, Object>> selectedMap;
    private boolean checkable = false;  // 当前列表的可选状态(多选)
    /**
     * The record being bound; set in getView and read by bindField and getFieldColor, so it is
     * meaningful only during a getView call.
     */
    private Map<String, Object> currentItem;

    public ObjectListAdapter(Context context, List<ObjectFieldBean> fields, List<Map<String, Object>> dataList, final Map<String, Map<String, Object>> selectedMap, String iconKey) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.fields = fields;
        this.selectedMap = selectedMap;
        this.dataList = dataList;
        this.iconKey = iconKey;
        singleIcon = context.getResources().getDrawable(R.mipmap.a14_glsjd);
        multiIcon = context.getResources().getDrawable(R.mipmap.a14_glsjdt);
        logicHelper = new ListFieldLogicHelper();
        // setCompoundDrawables draws with a drawable's own bounds, so both icons get 15dp square
        // bounds once here.
        singleIcon.setBounds(0, 0, ScreenUtil2.dpToPx(15f), ScreenUtil2.dpToPx(15f));
        multiIcon.setBounds(0, 0, ScreenUtil2.dpToPx(15f), ScreenUtil2.dpToPx(15f));
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions out of range give null, which getView treats as nothing to bind.
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ObjectViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ObjectViewHolder();
            convertView = inflater.inflate(R.layout.item_object_list, null);
            viewHolder.contentLayout = (LinearLayout)convertView.findViewById(R.id.object_list_item_content_layout2);
            viewHolder.checkIv = (ImageView)convertView.findViewById(R.id.object_list_item_check_iv);
            viewHolder.headIv = (ImageView)convertView.findViewById(R.id.object_list_item_head_iv);
            viewHolder.topLine = convertView.findViewById(R.id.top_line);
            viewHolder.tv1 = (TextView)convertView.findViewById(R.id.object_list_item_content_tv1);
            viewHolder.tv2 = (TextView)convertView.findViewById(R.id.object_list_item_content_tv2);
            viewHolder.tv3 = (TextView)convertView.findViewById(R.id.object_list_item_content_tv3);
            viewHolder.tv4 = (TextView)convertView.findViewById(R.id.object_list_item_content_tv4);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ObjectViewHolder)convertView.getTag();
        }
        final Object item = getItem(position);
        if (item == null) {
            return convertView;
        }
        currentItem = (Map<String, Object>) item;
        // The head icon comes from iconKey and is the same on every row.
        viewHolder.headIv.setImageResource(BitmapUtils2.getMipmapId(context, iconKey));
        if (checkable) { // 可选
            viewHolder.checkIv.setVisibility(View.VISIBLE);
            // A non-selectable record keeps its checkbox visible but gets the disabled tag; a
            // selectable one gets the checked or unchecked tag depending on whether its id is in
            // selectedMap.
            if (!isSelectable(currentItem)) { // 不可选项
                viewHolder.checkIv.setTag("skin:icon_enable_select:bg");
            } else { // 可选项
                if (selectedMap.containsKey(StringUtils2.toStringSafe(currentItem.get("id")))) {
                    viewHolder.checkIv.setTag("skin:a00_04_duox2:bg");
                } else {
                    viewHolder.checkIv.setTag("skin:a00_04_duox1:bg");
                }
            }
        } else { // 不可选
            viewHolder.checkIv.setVisibility(View.GONE);
        }
        // Field count decides the slots: 1 fills tv1, 2 adds tv2, 3 shows contentLayout with tv3,
        // and 4 or more fill all four, so extra fields are ignored. Empty slots use INVISIBLE and
        // keep their space. With no fields, no text view is touched.
        if (fields.size() > 0) {
            bindField(fields.get(0), viewHolder.tv1);
            if (fields.size() > 1) {
                bindField(fields.get(1), viewHolder.tv2);
                if (fields.size() > 2) {
                    viewHolder.contentLayout.setVisibility(View.VISIBLE);
                    bindField(fields.get(2), viewHolder.tv3);
                    if (fields.size() > 3) {
                        bindField(fields.get(3), viewHolder.tv4);
                    } else {
                        viewHolder.tv4.setVisibility(View.INVISIBLE);
                    }
                } else {
                    viewHolder.tv3.setVisibility(View.INVISIBLE);
                    viewHolder.tv4.setVisibility(View.INVISIBLE);
                    viewHolder.contentLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                viewHolder.tv2.setVisibility(View.INVISIBLE);
                viewHolder.tv3.setVisibility(View.INVISIBLE);
                viewHolder.tv4.setVisibility(View.INVISIBLE);
                viewHolder.contentLayout.setVisibility(View.INVISIBLE);
            }
        }
        // A divider sits above every row except the first.
        if (position != 0) {
            viewHolder.topLine.setVisibility(View.VISIBLE);
        } else {
            viewHolder.topLine.setVisibility(View.GONE);
        }
        // Runs last, so the check tags set above are in place when the skin is applied.
        SkinHelper.applySkinToViews(convertView);
        return convertView;
    }

    // 共享数据及部分单据状态下不可选
    public boolean isSelectable(Map<String, Object> item) {
        String isShare = StringUtils2.toStringSafe(item.get("isShare"));
        String billStatus = StringUtils2.toStringSafe(item.get("billStatus"));
        // Example: isShare "0" with billStatus "003" is selectable, while billStatus "002" or
        // isShare "1" is not.
        if ("1".equals(isShare) // 共享
                || "001".equals(billStatus)
                || "002".equals(billStatus)
                || "006".equals(billStatus)) {
            return false;
        } else {
            return true;
        }
    }

    private void bindField(ObjectFieldBean field, TextView textView) {
        textView.setVisibility(View.VISIBLE);
        // The color is chosen per field: type "10" uses a status color, every other type uses
        // color_84.
        textView.setTextColor(ContextCompat.getColor(context, getFieldColor(field)));

        Object value = logicHelper.getFieldTxtValue(field, currentItem);
        if (value instanceof SpannableString) {
            textView.setText((SpannableString) value);
        } else if (value instanceof String) {
            textView.setText(StringUtils2.toStringSafe(value));
        }

        // The count is read right after getFieldTxtValue for this field: above 1 shows multiIcon,
        // exactly 1 shows singleIcon, and anything else clears the icon and padding, which also
        // removes icons left on a recycled row.
        if (logicHelper.getCurrentRelevanceNum() > 1) {
            textView.setCompoundDrawables(multiIcon, null, null, null);
            textView.setCompoundDrawablePadding(ScreenUtil2.dpToPx(4f));
        } else if (logicHelper.getCurrentRelevanceNum() == 1) {
            textView.setCompoundDrawables(singleIcon, null, null, null);
            textView.setCompoundDrawablePadding(ScreenUtil2.dpToPx(4f));
        } else {
            textView.setCompoundDrawables(null, null, null, null);
            textView.setCompoundDrawablePadding(0);
        }
    }

    private int getFieldColor(ObjectFieldBean field) {
        if ("10".equals(field.getFieldType())) {
            // Example: a field named "stage" reads the status from currentItem under
            // "stage_progressStatus".
            return StatusColorMapper.getStatusColor(StringUtils2.toStringSafe(currentItem.get(field.getField() + "_progressStatus")));
        } else {
            return R.color.color_84;
        }
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
        notifyDataSetChanged();
    }

    /**
     * Flips the mode and redraws, so each visible row shows or hides its checkbox again.
     */
    public void toggleCheckable() {
        this.checkable = !checkable;
        notifyDataSetChanged();
    }

    public boolean isCheckable() {
        return checkable;
    }

    class ObjectViewHolder {
        private ImageView checkIv, headIv;
        private TextView tv1, tv2, tv3, tv4;
        private LinearLayout contentLayout;
        private View topLine;
    }
}
