/*
 * Displays one administrative sanction record, passed in as a MapTransBean, by filling ten text
 * views from its map. Four fields are read the same way for every record. The rest depend on the
 * type extra, so one screen serves two record layouts.
 */
package com.sylarel.enplus.ui.other.tianyancha.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.other.tianyancha.bean.MapTransBean;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;

import java.util.Map;

public class TycAdministrativeSanctionDetailActivity extends BaseActivity{

    @BindView(R.id.administative_sanction_detail_info_tv1)
    TextView infoTv1;
    @BindView(R.id.administative_sanction_detail_info_tv2)
    TextView infoTv2;
    @BindView(R.id.administative_sanction_detail_info_tv3)
    TextView infoTv3;
    @BindView(R.id.administative_sanction_detail_info_tv4)
    TextView infoTv4;
    @BindView(R.id.administative_sanction_detail_info_tv5)
    TextView infoTv5;
    @BindView(R.id.administative_sanction_detail_info_tv6)
    TextView infoTv6;
    @BindView(R.id.administative_sanction_detail_info_tv7)
    TextView infoTv7;
    @BindView(R.id.administative_sanction_detail_info_tv8)
    TextView infoTv8;
    @BindView(R.id.administative_sanction_detail_info_tv9)
    TextView infoTv9;
    @BindView(R.id.administative_sanction_detail_info_tv10)
    TextView infoTv10;

    private Map<String, Object> detailMap;

    /**
     * map must be non-null, because initView calls getMap on it without a check.
     */
    public static void start(BaseActivity activity, MapTransBean map, int type) {
        Intent intent = new Intent(activity, TycAdministrativeSanctionDetailActivity.class);
        intent.putExtra("tyc_trans_map", map);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_tyc_administrative_sanction_detail);
    }

    @Override
    public void initView() {
        titlebar.setTitle("行政处罚详情");

        // The cast fails if something other than a MapTransBean was stored under tyc_trans_map.
        MapTransBean dataTrans = (MapTransBean) getIntent().getSerializableExtra("tyc_trans_map");
        // A missing type extra reads as 0 and so takes the else branch.
        int type = getIntent().getIntExtra("type", 0);

        detailMap = dataTrans.getMap();

        // Each value passes through FormatUtils.textOrDash, including absent keys, for which get
        // returns null.
        infoTv2.setText(FormatUtils.textOrDash(detailMap.get("punishNumber")));
        infoTv5.setText(FormatUtils.textOrDash(detailMap.get("decisionDate")));
        infoTv6.setText(FormatUtils.textOrDash(detailMap.get("type")));
        infoTv10.setText(FormatUtils.textOrDash(detailMap.get("departmentName")));

        // Type 1 fills all ten views, using punishName, reason, punishStatus, typeSecond, evidence
        // and result. Type 0, for example, reads name, description and content instead, shares
        // evidence, and leaves infoTv4 and infoTv7 as the layout defines them.
        if(type == 1){
            infoTv1.setText(FormatUtils.textOrDash(detailMap.get("punishName")));
            infoTv3.setText(FormatUtils.textOrDash(detailMap.get("reason")));
            infoTv4.setText(FormatUtils.textOrDash(detailMap.get("punishStatus")));
            infoTv7.setText(FormatUtils.textOrDash(detailMap.get("typeSecond")));
            infoTv8.setText(FormatUtils.textOrDash(detailMap.get("evidence")));
            infoTv9.setText(FormatUtils.textOrDash(detailMap.get("result")));
        }else{
            infoTv1.setText(FormatUtils.textOrDash(detailMap.get("name")));
            infoTv3.setText(FormatUtils.textOrDash(detailMap.get("description")));
            infoTv8.setText(FormatUtils.textOrDash(detailMap.get("evidence")));
            infoTv9.setText(FormatUtils.textOrDash(detailMap.get("content")));
        }
    }
}
