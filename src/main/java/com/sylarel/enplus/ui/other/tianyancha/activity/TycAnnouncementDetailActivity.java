/*
 * Displays one announcement record from a MapTransBean. Party names come from an optional company
 * list; five info fields and the body text come from fixed keys.
 */
package com.sylarel.enplus.ui.other.tianyancha.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.model.tools.StringUtils;
import com.sylarel.enplus.ui.other.tianyancha.bean.MapTransBean;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;

import java.util.List;
import java.util.Map;

public class TycAnnouncementDetailActivity extends BaseActivity{


    @BindView(R.id.announcement_detail_name_tv)
    TextView nameTv;
    @BindView(R.id.announcement_detail_info_tv1)
    TextView infoTv1;
    @BindView(R.id.announcement_detail_info_tv2)
    TextView infoTv2;
    @BindView(R.id.announcement_detail_info_tv3)
    TextView infoTv3;
    @BindView(R.id.announcement_detail_info_tv4)
    TextView infoTv4;
    @BindView(R.id.announcement_detail_info_tv5)
    TextView infoTv5;
    @BindView(R.id.announcement_detail_content_tv)
    TextView contentTv;

    private Map<String, Object> detailMap;

    public static void start(BaseActivity activity, MapTransBean map) {
        Intent intent = new Intent(activity, TycAnnouncementDetailActivity.class);
        intent.putExtra("tyc_trans_map", map);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_tyc_announcement_detail);
    }

    @Override
    public void initView() {
        titlebar.setTitle("公告详情");

        MapTransBean dataTrans = (MapTransBean) getIntent().getSerializableExtra("tyc_trans_map");

        // dataTrans must be non-null, because getMap is called on it without a check.
        detailMap = dataTrans.getMap();
        // With no companyList key, nameTv keeps its layout text; a list that is present but
        // unreadable blanks it.
        if(detailMap.containsKey("companyList")){
            try {
                // The cast is unchecked. Because of erasure only the outer List type is tested
                // here, so a bad element type shows up inside getNameStrByListMap, and the catch
                // covers that too.
                List<Map<String, Object>> companyList = (List<Map<String, Object>>) detailMap.get("companyList");
                nameTv.setText(StringUtils.getNameStrByListMap((List) companyList));
            } catch (Exception e) {
                // Any failure, whether a wrong type or an exception from the name builder, leaves
                // the name empty instead of ending the screen.
                nameTv.setText("");
            }
        }
        // These keys are read for every record, present or not, and absent keys hand null to
        // FormatUtils.textOrDash.
        infoTv1.setText(FormatUtils.textOrDash(detailMap.get("party2")));
        infoTv2.setText(FormatUtils.textOrDash(detailMap.get("bltntypename")));
        infoTv3.setText(FormatUtils.textOrDash(detailMap.get("publishdate")));
        infoTv4.setText(FormatUtils.textOrDash(detailMap.get("party1")));
        infoTv5.setText(FormatUtils.textOrDash(detailMap.get("courtcode")));
        contentTv.setText(FormatUtils.textOrDash(detailMap.get("content")));
    }
}
