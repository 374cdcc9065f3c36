/*
 * Shows one trademark's details. The record comes in the launching Intent as a MapTransBean under
 * "data", and initView reads it back. bindData runs only when the bean is present and has map
 * values. It loads the tmPic image into the logo view and fills seven text views from seven fixed
 * map keys.
 */
package com.sylarel.enplus.ui.other.tianyancha.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.other.tianyancha.bean.MapTransBean;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;

import java.util.Map;

public class TycTrademarkDetailActivity extends BaseActivity{

    @BindView(R.id.trademark_detail_logo_iv)
    ImageView logoIv;
    @BindView(R.id.trademark_detail_info_tv1)
    TextView infoTv1;
    @BindView(R.id.trademark_detail_info_tv2)
    TextView infoTv2;
    @BindView(R.id.trademark_detail_info_tv3)
    TextView infoTv3;
    @BindView(R.id.trademark_detail_info_tv4)
    TextView infoTv4;
    @BindView(R.id.trademark_detail_info_tv5)
    TextView infoTv5;
    @BindView(R.id.trademark_detail_info_tv6)
    TextView infoTv6;
    @BindView(R.id.trademark_detail_info_tv7)
    TextView infoTv7;

    private MapTransBean bean;

    /**
     * The bean is read back under the same "data" key, so both sides must keep that key in step.
     */
    public static void start(BaseActivity activity,MapTransBean bean) {
        Intent intent = new Intent(activity,TycTrademarkDetailActivity.class);
        intent.putExtra("data",bean);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_tyc_trademark_detail);
    }

    @Override
    public void initView() {
        titlebar.setTitle("商标详情");
        bean = (MapTransBean) getIntent().getSerializableExtra("data");
        // A null bean or one with no map values skips binding, leaving the image and all seven
        // text views as they were.
        if (bean != null && bean.isHasMapValue()){
            bindData();
        }
    }

    private void bindData() {
        Map<String, Object> map = bean.getMap();
        // tmPic is an Object in the map, so it is passed through StringUtils2.textOrEmpty to give
        // loadImage a String.
        GlideImageUtils.loadImage(this,StringUtils2.textOrEmpty(map.get("tmPic")),logoIv);
        // The rows map in order to tmName, regNo, appDate, intCls, status, category and
        // applicantCn. Only appDate goes through FormatUtils.formatDate; the others use
        // textOrDash. Swapping a key moves that value to a different row.
        infoTv1.setText(FormatUtils.textOrDash(map.get("tmName")));
        infoTv2.setText(FormatUtils.textOrDash(map.get("regNo")));
        infoTv3.setText(FormatUtils.formatDate(map.get("appDate")));
        infoTv4.setText(FormatUtils.textOrDash(map.get("intCls")));
        infoTv5.setText(FormatUtils.textOrDash(map.get("status")));
        infoTv6.setText(FormatUtils.textOrDash(map.get("category")));
        infoTv7.setText(FormatUtils.textOrDash(map.get("applicantCn")));
    }
}
