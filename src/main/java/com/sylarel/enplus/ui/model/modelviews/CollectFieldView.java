/*
 * Shows one CollectDataBean as a row with a name, a formatted value, an optional suffix and a
 * select icon whose state is kept in checked and mirrored into the bean through setIsChoose. The
 * constructor inflates the layout and binds the views, and setValue then fills them. Editable
 * beans get a tap listener and a selectable icon, while others show the bean's collect
 * instructions with an overlay image. formatValue turns the raw value into display text according
 * to the bean's field type. Taps and setSelect keep the icon, checked and the bean's flag in step,
 * but only taps notify the SelectionCountListener.
 */
package com.sylarel.enplus.ui.model.modelviews;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.model.bean.CollectDataBean;
import com.sylarel.enplus.ui.model.listener.SelectionCountListener;
import com.sylarel.enplus.ui.model.pub.FieldType;
import com.sylarel.enplus.ui.model.tools.StringUtils;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 汇总页面选择视图
 */

public class CollectFieldView extends LinearLayout {

    @BindView(R.id.collect_field_content_layout)
    LinearLayout contentLayout;
    @BindView(R.id.collect_field_key_txt)
    TextView keyTv;
    @BindView(R.id.collect_field_value_edit)
    TextView valueTv;
    @BindView(R.id.collect_field_value_suffix)
    TextView suffixTv;
    @BindView(R.id.collect_field_select_iv)
    ImageView selectIv;
    @BindView(R.id.collect_field_top_line)
    View topLine;
    @BindView(R.id.item_alpha_iv)
    ImageView itemAlphaIv;

    private boolean checked;
    private final int maxCount = 10000;
    private CollectDataBean data;
    private SelectionCountListener callback;
    private BaseActivity activity;

    public CollectFieldView(BaseActivity context, CollectDataBean data,SelectionCountListener listener) {
        super(context);
        this.activity = context;
        this.data = data;
        this.callback = listener;
        initView();
    }

    private void initView(){
        // Inflating with this as root attaches the layout to the view, so the ButterKnife bind
        // that follows can find the ids inside it; binding before inflating would throw because
        // the views are required.
        View view = LayoutInflater.from(activity).inflate(R.layout.view_collect_field,this);
        SkinHelper.applySkinToViews(view);
        ButterKnife.bind(this);
    }

    /**
     * Does nothing when the bean is null. The value text is only set for editable beans with a
     * non-null value, so a null value leaves whatever text was there before.
     */
    public void setValue(Object value){
        if(data!=null){
            keyTv.setText(data.getAppFieldName());
            if (data.isHasSuffix()) {
                suffixTv.setText(data.getSuffix());
                suffixTv.setVisibility(View.VISIBLE);
            } else {
                suffixTv.setVisibility(View.GONE);
            }

            if (data.allowEdite()) {
                contentLayout.setOnClickListener(new SelectClickListener());
                // checked and the icon start from the bean's own choose state.
                if(data.isChoose()){
                    selectIv.setTag("skin:a00_04_duox2:src");
                    checked = true;
                }else{
                    selectIv.setTag("skin:a00_04_duox1:src");
                    checked = false;
                }
                itemAlphaIv.setVisibility(View.GONE);

                if(value!=null){
                    String s = formatValue(value);
                    setUnitTextValue(s);
                }
            } else {
                checked = false;
                selectIv.setTag("skin:a00_04_duox3:src");
                itemAlphaIv.setVisibility(View.VISIBLE);
                setUnitTextValue(data.getCollectInstructions());
            }
            // One skin pass after either branch applies the src tag that was just chosen.
            SkinHelper.applySkinToViews(selectIv);
        }
    }

    /**
     * Expects data to be non-null; setValue is its only caller and checks that first.
     */
    private String formatValue(Object value){
        switch(data.getFieldTypeEnum()){
            case TEXT:
            case MTEXT:
            case NUMBER://不做处理
                return StringUtils2.getString(value);
            case DATE:
                String source = StringUtils2.getString(value);
                String format;
                // A value with no ':' is formatted as a date only, while one with a time part also
                // shows hours and minutes; the same pattern is used for both ends of a range.
                if (isPlainValue(source)) {
                    format = "yyyy-MM-dd";
                } else {
                    format = "yyyy-MM-dd HH:mm";
                }
                // An empty string or a single value is parsed as one date, and a failed parse
                // gives an empty result.
                if("".equals(source) || !source.contains(",")){
                    Date date = DateUtils.parseDateOrNull(source,format);
                    return date != null? DateUtils.formatDate(date,format):"";
                }else{
                    // String.split drops trailing empty parts. So "a,b" gives two parts shown as
                    // "A至B", and ",b" gives an empty part and b, so only B is shown. "a," gives
                    // one part and "," gives none, so both return an empty string. Parts after the
                    // second are ignored.
                    String[] datas = source.split(",");
                    if(datas.length > 1){
                        StringBuffer buffer = new StringBuffer();
                        if(!"".equals(datas[0])){
                            Date date = DateUtils.parseDateOrNull(datas[0],format);
                            buffer.append(DateUtils.formatDate(date,format));
                        }
                        if(!"".equals(datas[1])){
                            // The separator is only added when a start date was already written.
                            if(!"".equals(buffer.toString()))
                                buffer.append("至");
                            Date date = DateUtils.parseDateOrNull(datas[1],format);
                            buffer.append(DateUtils.formatDate(date,format));
                        }
                        return buffer.toString();
                    }else{
                        return "";
                    }
                }
            case MUTILSELECT:
            case SELECT:
                // A list of maps is shown as its name entries joined by commas, so options named X
                // and Y give "X,Y". An empty list or any other value type falls through to amount
                // formatting.
                if(value instanceof ArrayList){
                    List<Map<String,Object>> list = (List<Map<String,Object>>) value;
                    if(list != null && list.size() > 0){
                        StringBuffer buffer = new StringBuffer();
                        for(Map<String,Object> valueMap : list){
                            if(!"".equals(buffer.toString()))
                                buffer.append(",");
                            buffer.append(StringUtils2.getString(valueMap.get("name")));
                        }
                        return buffer.toString();
                    }
                }
                return DecimalUtils.formatAmountString(StringUtils2.getString(value));
            case ADDRESS:
                // Maps built in Java and maps from Gson parsing are both accepted. The four parts
                // are joined with no separator, and any other value type gives an empty string.
                if(value instanceof HashMap
                    || value instanceof LinkedTreeMap){
                    StringBuffer buffer = new StringBuffer();
                    Map<String,Object> valueMap = (Map<String, Object>) value;
                    buffer.append(StringUtils2.getString(valueMap.get("provinceName")));
                    buffer.append(StringUtils2.getString(valueMap.get("cityName")));
                    buffer.append(StringUtils2.getString(valueMap.get("districtName")));
                    buffer.append(StringUtils2.getString(valueMap.get("address")));
                    return buffer.toString();
                }
                return "";
            case MONEY:
                String valueStr = StringUtils2.getString(value);
                return DecimalUtils.formatAmountString(valueStr);
            default:return "";
        }
    }

    public boolean isChecked(){
        return checked;
    }

    /**
     * Unlike a tap, this does not call the SelectionCountListener, and it does nothing for
     * non-editable beans. The bean flag is set to "0" when selected and "1" when not.
     */
    public void setSelect(boolean select){
        if(data != null && data.allowEdite()){
            if(select){
                selectIv.setTag("skin:a00_04_duox2:src");
            }else{
                selectIv.setTag("skin:a00_04_duox1:src");
            }
            data.setIsChoose(select?"0":"1");
            SkinHelper.applySkinToViews(selectIv);
            checked = select;
        }
    }

    public CollectDataBean getCondition() {
        return data;
    }

    public void hideTopLine(){
        topLine.setVisibility(GONE);
    }

    /**
     * Attached only to editable rows in setValue. It flips checked, updates the icon and the bean
     * flag, and only then notifies the listener, so the listener sees the new flag.
     */
    class SelectClickListener implements OnClickListener{

        @Override
        public void onClick(View v) {
            if(checked){
                selectIv.setTag("skin:a00_04_duox1:src");
            }else{
                selectIv.setTag("skin:a00_04_duox2:src");
            }
            SkinHelper.applySkinToViews(selectIv);
            checked = checked?false:true;
            data.setIsChoose(checked ? "0" : "1");
            callback.onSelectionChanged();
        }
    }

    /**
     * 不含时间部分（无“:”）时返回true
     */
    private boolean isPlainValue(String value) {
        // A null value counts as plain, so DATE formatting then uses the date-only pattern.
        return value == null || !value.contains(":");
    }

    private void setUnitTextValue(String value) {
        // Money fields get a ￥ sign before the text; the test compares the bean's type code string
        // with the MONEY code.
        boolean showCurrencyUnit = FieldType.MONEY.getmCode().equals(data.getFieldType());
        if (showCurrencyUnit) {
            valueTv.setText("￥" + StringUtils.getUnitTextValue(data, value));

        } else {
            valueTv.setText(StringUtils.getUnitTextValue(data, value));

        }
    }

}
