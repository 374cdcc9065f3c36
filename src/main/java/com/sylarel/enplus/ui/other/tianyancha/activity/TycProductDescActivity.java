/*
 * Shows one record's title and body text on a detail screen. The record is not fetched here: start
 * puts a MapTransBean into the Intent under "data", and initView reads it back with
 * getSerializableExtra. Only when a bean is present and reports map values does bindData copy
 * entries into the text views.
 */
package com.sylarel.enplus.ui.other.tianyancha.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.other.tianyancha.bean.MapTransBean;

import java.util.Map;

public class TycProductDescActivity extends BaseActivity{

    @BindView(R.id.product_info_desc_title_tv)
    TextView titleTv;
    @BindView(R.id.product_info_desc_date_tv)
    TextView dateTv;
    @BindView(R.id.product_info_desc_content_tv)
    TextView contentTv;

    private MapTransBean bean;

    /**
     * Callers must already hold the bean. It travels as an Intent extra because the system, not
     * the caller, constructs the activity.
     */
    public static void start(BaseActivity activity, MapTransBean bean) {
        Intent intent = new Intent(activity,TycProductDescActivity.class);
        intent.putExtra("data",bean);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_tyc_product_info_detail);
    }

    @Override
    public void initView() {
        titlebar.setTitle("产品描述");
        bean = (MapTransBean) getIntent().getSerializableExtra("data");
        // With a null bean, or one reporting no map values, bindData is skipped and the views are
        // left untouched.
        if (bean != null && bean.isHasMapValue()){
            bindData();
        }
    }

    /**
     * Map values are Objects, so each goes through StringUtils2.textOrEmpty before setText.
     * filterName fills the title and brief fills the content.
     */
    private void bindData(){
        Map<String, Object> map = bean.getMap();
        titleTv.setText(StringUtils2.textOrEmpty(map.get("filterName")));
        dateTv.setText(StringUtils2.textOrEmpty(map.get("")));
        contentTv.setText(StringUtils2.textOrEmpty(map.get("brief")));
    }
}
