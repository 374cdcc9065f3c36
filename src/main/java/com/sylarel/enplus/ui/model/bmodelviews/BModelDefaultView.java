/*
 * Shows one field as a yes/no switch and turns its state into submit data, using the code pair
 * 000/是 for on and 001/否 for off. initData reads the incoming value, sets the switch and the
 * options map, and records initialValue. After that, SwitchCheckListener keeps options and
 * currentValue in step with the switch. getSubmitData sends the options map, and hasChanged
 * compares the loaded code with the current one.
 */
package com.sylarel.enplus.ui.model.bmodelviews;

import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.SwitchButton;
import com.sylarel.enplus.ui.model.bean.BViewContainer;
import com.sylarel.enplus.ui.model.bean.CheckInfo;
import com.sylarel.enplus.ui.model.bean.SubmitBusinessData;
import com.sylarel.enplus.ui.model.listener.BModelDataProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通过switch定义是否,000是,001否
 */
public class BModelDefaultView extends BModelFieldView {
    @BindView(R.id.model_field_content_layout)
    LinearLayout contentLayout;
    @BindView(R.id.model_field_key_txt)
    TextView keyTxt;
    @BindView((R.id.model_field_switch_btn))
    SwitchButton switchBtn;

    /**
     * Code read from the incoming data; it stays empty when the data is null.
     */
    private String initialValue = "";
    /**
     * Code last set by the listener, either "000" or "001"; it is empty until the listener first
     * runs.
     */
    private String currentValue = "";
    private boolean checked = false;
    /**
     * The id/name pair that getSubmitData submits; the listener rewrites it on every switch
     * change.
     */
    private Map<String,String> options;

    public BModelDefaultView(BViewContainer viewContainer, BModelDataProvider dataProvider) {
        super(viewContainer, dataProvider);
    }

    @Override
    public int getResourcesId() {
        return R.layout.view_model_field_default;
    }

    @Override
    public void initView() {
        keyTxt.setText(container.getFieldBean().getAppFieldName());
        // Without edit rights the switch is disabled and no listener is attached, so options
        // change only through initData.
        if(container.isEditRight()){
            switchBtn.setOnCheckedChangeListener(new SwitchCheckListener());
        }else{
            switchBtn.setEnabled(false);
        }
    }

    @Override
    protected void initData() {
        // 有可能是列表，也有可能是字符串
        options = new HashMap<>();
        // The submitted option starts as 否/001 and is then matched to the switch state, both after
        // loading and whenever the listener sees the switch change.
        options.put("name","否");
        options.put("id","001");
        if(container.getDataObj() != null){
            Object object = container.getDataObj();
            // List data is read from its first map's "id" entry; an empty list leaves the 否/001
            // defaults in place.
            if(object instanceof ArrayList){
                List<Map<String,Object>> list = null;
                try {
                    list = (List<Map<String,Object>>)object;
                }catch (Exception e){}

                if (list != null && list.size() > 0) {
                    String value = StringUtils2.getString(list.get(0).get("id"));
                    if(value != null){
                        if("000".equals(value)){
                            switchBtn.setChecked(true);
                        }else{
                            switchBtn.setChecked(false);
                        }
                        initialValue = value;
                        // Runs a fresh listener directly so options and currentValue follow the
                        // switch even where no listener is registered; for example, id "000" gives
                        // a checked switch, options 000/是, currentValue "000", and hasChanged
                        // false.
                        new SwitchCheckListener().onCheckedChanged(switchBtn, switchBtn.isChecked());
                    }
                }
            }else {
                // Any data that is not an ArrayList is treated as the id string itself.
                String id = (String)object;
                if(id != null){
                    if("000".equals(id)){
                        switchBtn.setChecked(true);
                    }else{
                        switchBtn.setChecked(false);
                    }
                    initialValue = id;
                    new SwitchCheckListener().onCheckedChanged(switchBtn, switchBtn.isChecked());
                }
            }
        }else{
            // 数据为null,默认为是
            switchBtn.setChecked(true);
            // Null data submits 000/是, yet initialValue and currentValue both stay empty, so
            // hasChanged is false until the switch is toggled.
            options.put("id","000");
            options.put("name","是");
        }
    }

    public boolean hasError() {
        boolean hasError = false;
        // 自定义不需要校验
        return hasError;
    }

    @Override
    public boolean hasChanged() {
        // Compares raw codes, so an initial id such as "002" turns the switch off, sets
        // currentValue to "001", and reports a change right after loading.
        return !initialValue.equals(currentValue);
    }

    @Override
    public CheckInfo getCheckInfo() {
        CheckInfo checkInfo = new CheckInfo();
        // 自定义不需要校验

        return checkInfo;
    }

    @Override
    public Map<String, Object> getSubmitData() {
        // This local list shadows the field and wraps the field map itself, so the result looks
        // like {field: [{id: "000", name: "是"}]} and later toggles show up in it.
        List<Map<String, String>> options = new ArrayList<>();
        options.add(this.options);

        Map<String,Object> map = new HashMap<>();
        map.put(container.getFieldBean().getField(),options);
        return map;
    }

    @Override
    public SubmitBusinessData getSubmitBusinessData() {
        SubmitBusinessData submitBusinessData = new SubmitBusinessData();

        // 自定义不提交

        return submitBusinessData;
    }


    /**
     * An inner class, so it can write the outer view's options, currentValue and checked.
     */
    class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener{

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            BModelDefaultView.this.checked = checked;
            if(checked){
                options.put("id","000");
                options.put("name","是");
                currentValue = "000";
            }else{
                options.put("id","001");
                options.put("name","否");
                currentValue = "001";
            }
        }
    }
}
