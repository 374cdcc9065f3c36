/*
 * Shows the details of one court hearing notice. The launching screen passes a MapTransBean under
 * the "data" extra, and initView reads it back. Only when that bean carries a map does bindInfo
 * copy each of its fields into a TextView. Most fields go through FormatUtils.textOrDash and the
 * start date goes through formatDate. The plaintiff and defendant values are JSON arrays, which
 * joinNames turns into one comma-separated line of names.
 */
package com.sylarel.enplus.ui.other.tianyancha.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.other.tianyancha.bean.MapTransBean;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class TycHoldCourtNoticeDetailActivity extends BaseActivity {
	@BindView(R.id.hold_court_notice_detail_info_tv1)
	TextView infoTv1;
	@BindView(R.id.hold_court_notice_detail_info_tv2)
	TextView infoTv2;
	@BindView(R.id.hold_court_notice_detail_info_tv3)
	TextView infoTv3;
	@BindView(R.id.hold_court_notice_detail_info_tv6)
	TextView infoTv6;
	@BindView(R.id.hold_court_notice_detail_info_tv7)
	TextView infoTv7;
	@BindView(R.id.hold_court_notice_detail_info_tv8)
	TextView infoTv8;
	@BindView(R.id.hold_court_notice_detail_info_tv9)
	TextView infoTv9;
	@BindView(R.id.hold_court_notice_detail_info_tv10)
	TextView infoTv10;
	@BindView(R.id.hold_court_notice_detail_info_tv11)
	TextView infoTv11;
	@BindView(R.id.hold_court_notice_detail_info_tv12)
	TextView infoTv12;
	
	private MapTransBean mapTransBean;
	/**
	 * Every joinNames call overwrites this list, so after bindInfo it holds the parsed defendant
	 * entries, the last key parsed.
	 */
	private List<Map<String,Object>> partyList;
	
	/**
	 * Launches the screen; the "data" key used here must match the one initView reads back.
	 */
	public static void start(BaseActivity activity, MapTransBean data){
		Intent intent = new Intent(activity, TycHoldCourtNoticeDetailActivity.class);
		intent.putExtra("data",data);
		activity.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewId(R.layout.activity_tyc_hold_court_notice_detail);
	}
	
	@Override
	public void initView() {
		titlebar.setTitleText("公告详情");
		
		mapTransBean = (MapTransBean) getIntent().getSerializableExtra("data");
		// When the extra is missing or the bean reports no map, nothing is bound and the layout's
		// own texts stay as they are.
		if(mapTransBean != null && mapTransBean.isHasMapValue()){
			bindInfo();
		}
	}
	
	private void bindInfo(){
		Map<String, Object> map = mapTransBean.getMap();
		infoTv1.setText(FormatUtils.textOrDash(map.get("caseReason")));  //案由
		infoTv2.setText(FormatUtils.textOrDash(map.get("caseNo")));  //案号
		infoTv3.setText(FormatUtils.formatDate(map.get("startDate")));  //开庭日期
		infoTv6.setText(joinNames(map,"plaintiff"));  //原告名字
		infoTv7.setText(joinNames(map,"defendant"));  //被告
		infoTv8.setText(FormatUtils.textOrDash(map.get("litigant")));  //诉讼人
		infoTv9.setText(FormatUtils.textOrDash(map.get("contractors")));
		infoTv10.setText(FormatUtils.textOrDash(map.get("court")));   //法院
		infoTv11.setText(FormatUtils.textOrDash(map.get("judge")));
		infoTv12.setText(FormatUtils.textOrDash(map.get("courtroom")));   //法庭
	}
	
	/**
	 * Runs the value under key through textOrDash, parses that result with Gson as a list of maps,
	 * then joins each entry's "name" with commas, putting none before the first; e.g.
	 * [{"name":"A"},{"name":"B"}] yields "A,B".
	 */
	@NonNull
    private StringBuilder joinNames(Map<String, Object> map, String key) {
    	String json = FormatUtils.textOrDash(map.get(key));
        partyList = new Gson().fromJson(json,new TypeToken<List<Map<String,Object>>>(){}.getType());
        StringBuilder builder = new StringBuilder();
        for (int i = 0, size = partyList.size(); i < size; i++) {
            // A map entry without a "name" key appends the text null, because string concatenation
            // renders a null value that way.
            builder.append((i == 0 ? "" : ",") + partyList.get(i).get("name"));
        }
        return builder;
    }
}
