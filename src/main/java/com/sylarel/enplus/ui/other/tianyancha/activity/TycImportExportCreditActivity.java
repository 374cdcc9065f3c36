/*
 * Shows a company's import and export credit record. initView takes the company id, plus a name
 * extra that start itself does not set, from the intent. initData posts one request built from
 * them; on success, showCreditData reveals the page and fillData writes the base fields into text
 * views. fillData also feeds the credit-rating and sanction lists to two list views, through
 * adapter delegates that read the shared list fields. Header taps in onViewClicked expand or
 * collapse the sections, and the retry action re-runs initData with requestMode switched to "0"
 * for that one call.
 */
package com.sylarel.enplus.ui.other.tianyancha.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.ScrollListView;
import com.sylarel.enplus.ui.common.customview.sweep_slide.BaseSweepAdapter;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepAdapterDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.other.tianyancha.bean.TycIECreditData;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;
import com.sylarel.enplus.ui.other.tianyancha.holder.ImportExportCredit1Holder;
import com.sylarel.enplus.ui.other.tianyancha.holder.ImportExportCredit2Holder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TycImportExportCreditActivity extends BaseActivity {
	@BindView(R.id.date_tv)
	TextView dateTv;
	@BindView(R.id.import_export_credit_info_tv1)
	TextView infoTv1;
	@BindView(R.id.import_export_credit_info_tv2)
	TextView infoTv2;
	@BindView(R.id.import_export_credit_info_tv3)
	TextView infoTv3;
	@BindView(R.id.import_export_credit_info_tv4)
	TextView infoTv4;
	@BindView(R.id.import_export_credit_info_tv5)
	TextView infoTv5;
	@BindView(R.id.import_export_credit_info_tv6)
	TextView infoTv6;
	@BindView(R.id.import_export_credit_info_tv7)
	TextView infoTv7;
	@BindView(R.id.import_export_credit_info_tv8)
	TextView infoTv8;
	@BindView(R.id.import_export_credit_info_tv9)
	TextView infoTv9;
	@BindView(R.id.import_export_credit_info_tv10)
	TextView infoTv10;
	@BindView(R.id.import_export_credit_info_tv11)
	TextView infoTv11;
	@BindView(R.id.import_export_credit_info_tv12)
	TextView infoTv12;   //信用评级
	@BindView(R.id.import_export_credit_info_tv13)
	TextView infoTv13;   //惩戒记录
	
	@BindView(R.id.root_layout)
	LinearLayout rootLayout;
	@BindView(R.id.import_export_credit_content_layout)
	LinearLayout contentLayout;
	@BindView(R.id.import_export_credit_info_content_layout12)
	LinearLayout infoContent12;
	@BindView(R.id.import_export_credit_info_content_layout13)
	LinearLayout infoContent13;
	@BindView(R.id.import_export_credit_info_lv1)
	ScrollListView lv1;
	@BindView(R.id.import_export_credit_info_lv2)
	ScrollListView lv2;
	@BindView(R.id.import_export_credit_top_iv)
	ImageView topIv;
	@BindView(R.id.import_export_credit_info_iv12)
	ImageView infoIv12;
	@BindView(R.id.import_export_credit_info_iv13)
	ImageView infoIv13;
	@BindView(R.id.import_export_credit_info_layout12)
	LinearLayout infoLayout12;
	@BindView(R.id.import_export_credit_info_layout13)
	LinearLayout infoLayout13;
	
	private String companyId;
	private String companyName;
    /**
     * Sent with every request: "1" by default, and RetryClickListener sets "0" only while its own
     * initData call builds the request.
     */
    private String requestMode = "1";
    
    /**
     * Kept in fields because the adapter delegates and onViewClicked read them after fillData has
     * run; null until a response arrives.
     */
    private List<Map<String,Object>> creditRatingList;
    private List<Map<String,Object>> sanctionList;
    
    protected BaseSweepAdapter creditRatingAdapter;
    protected BaseSweepAdapter sanctionAdapter;
    
	public static void start(BaseActivity activity, String companyId){
		Intent intent = new Intent(activity, TycImportExportCreditActivity.class);
		intent.putExtra("extra_id",companyId);
		activity.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewId(R.layout.activity_tyc_import_export_credit);
	}
	
	@Override
	public void initView() {
		titlebar.setTitleText("进出口信用");
		companyId = getIntent().getStringExtra("extra_id");
		companyName = getIntent().getStringExtra("extra_name");
	}
	
	@Override
	public void initData() {
		super.initData();
		showLoadDialog(OperationState.LOAD);
		// requestMode is read here, synchronously, as a call argument, so its value on entry to
		// initData is the one that gets sent.
		ApiClient.getMessageApi().getTycIECredit("436", requestMode, buildRequestParams())
				.compose(new ResultTransformer<>()).subscribe(getSubscriber(new ResultCallback<TycIECreditData>() {
			@Override
			public void onSuccess(TycIECreditData result) {
				showCreditData(result);
			}
			
			@Override
			public void onFailed(int code, String msg) {
				// Failure and error both hide the whole page rather than showing partial data.
				rootLayout.setVisibility(View.GONE);
			}
			
			@Override
			public void onError(int code, Throwable e) {
				rootLayout.setVisibility(View.GONE);
			}
		}, 2));
	}
	
	protected void showCreditData(TycIECreditData data) {
        if (data != null) {
            dataErrorView.hide();
            rootLayout.setVisibility(View.VISIBLE);
            // The retry action is added on each successful load, not on failure.
            titlebar.addRightAction("a00_01_yc_zccy", new RetryClickListener());
            fillData(data.getTycResult());
        } else {
        	rootLayout.setVisibility(View.GONE);
            // A successful call that carries no data hides the page and shows the error view's
            // retry warning instead.
            dataErrorView.setRetryWarn(1006);
        }
    }
	
	private void fillData(Map<String, Object> map) {
		// A null result map leaves every view untouched; each section below sits in its own try
		// block, so a malformed value in one does not stop the others from being filled.
		if(map != null){
			// The instanceof check skips base info that is absent or not an object, so the default
			// texts stay.
			if(map.containsKey("baseInfo") && map.get("baseInfo") instanceof Map){
				try {
					Map<String, Object> base = (Map<String, Object>) map.get("baseInfo");
					infoTv1.setText(FormatUtils.textOrDash(base.get("crCode")));
					infoTv2.setText(FormatUtils.textOrDash(base.get("recordDate")));
					infoTv3.setText(FormatUtils.textOrDash(base.get("customsRegisteredAddress")));
					infoTv4.setText(FormatUtils.textOrDash(base.get("administrativeDivision")));
					infoTv5.setText(FormatUtils.textOrDash(base.get("economicDivision")));
					infoTv6.setText(FormatUtils.textOrDash(base.get("managementCategory")));
					infoTv7.setText(FormatUtils.textOrDash(base.get("specialTradeArea")));
					infoTv8.setText(FormatUtils.textOrDash(base.get("industryCategory")));
					infoTv9.setText(FormatUtils.textOrDash(base.get("validityDate")));
					infoTv10.setText(FormatUtils.textOrDash(base.get("status")));
					infoTv11.setText(FormatUtils.textOrDash(base.get("annualReport")));
				} catch (Exception e) {}
			}
			
			try {
				// The unchecked cast only checks the raw List type; a non-list value throws
				// ClassCastException, which the catch swallows, and the section stays empty.
				creditRatingList = (List<Map<String, Object>>) map.get("creditRating");
				// The adapter is installed even for a null list, since the delegate then reports
				// zero rows.
				creditRatingAdapter = new BaseSweepAdapter<>(this,creditRatingList,new CreditRatingAdapterDelegate());
				lv1.setAdapter(creditRatingAdapter);
				// With at least one rating, the placeholder text is hidden and the expand arrow
				// shown; an empty or null list keeps the placeholder.
				if(creditRatingList!=null && creditRatingList.size()>0){ 
					infoTv12.setVisibility(View.GONE);
					infoIv12.setVisibility(View.VISIBLE);
				};
			} catch (Exception e) {}
			
			try {
				sanctionList = (List<Map<String, Object>>) map.get("sanction");
				sanctionAdapter = new BaseSweepAdapter<>(this,sanctionList,new SanctionAdapterDelegate());
				lv2.setAdapter(sanctionAdapter);
				// Same rule as the rating section, applied to the sanction list.
				if(sanctionList!=null && sanctionList.size()>0){ 
					infoTv13.setVisibility(View.GONE);
					infoIv13.setVisibility(View.VISIBLE);
				};
			} catch (Exception e) {}
		}
	}
	
	@OnClick({R.id.import_export_credit_top_layout, R.id.import_export_credit_info_layout12, R.id.import_export_credit_info_layout13})
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.import_export_credit_top_layout:
			// Toggles the whole base-info block; the arrow's skin tag is switched to match the new
			// state, and SkinHelper is then asked to apply it.
			if(contentLayout.getVisibility() == View.VISIBLE){
				contentLayout.setVisibility(View.GONE);
				topIv.setTag("skin:a00_04_xx:src");
			}else{
				contentLayout.setVisibility(View.VISIBLE);
				topIv.setTag("skin:a00_04_xs:src");
			}
			SkinHelper.applySkinToViews(topIv);
			break;
		case R.id.import_export_credit_info_layout12:
			// The rating section only toggles when it has entries, so tapping an empty one does
			// nothing.
			if(creditRatingList!=null && creditRatingList.size()>0){
				if(infoContent12.getVisibility() == View.VISIBLE){
					infoContent12.setVisibility(View.GONE);
					infoIv12.setTag("skin:a00_04_xx:src");
				}else{
					infoContent12.setVisibility(View.VISIBLE);
					infoIv12.setTag("skin:a00_04_xs:src");
				}
				SkinHelper.applySkinToViews(infoIv12);
			}
			break;
		case R.id.import_export_credit_info_layout13:
			// Same guard for the sanction section.
			if(sanctionList!=null && sanctionList.size()>0){
				if(infoContent13.getVisibility() == View.VISIBLE){
					infoContent13.setVisibility(View.GONE);
					infoIv13.setTag("skin:a00_04_xx:src");
				}else{
					infoContent13.setVisibility(View.VISIBLE);
					infoIv13.setTag("skin:a00_04_xs:src");
				}
				SkinHelper.applySkinToViews(infoIv13);
			}
			break;
		}
	}
	
	/**
	 * Builds the request body from the intent extras. The id goes through FormatUtils.parseLong
	 * rather than as text, and the name goes in as given (null when the extra was absent). The map
	 * is then serialized by JsonUtils.toUrlEncodedJson.
	 */
	private String buildRequestParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", FormatUtils.parseLong(companyId));
        map.put("name", companyName);
        return JsonUtils.toUrlEncodedJson(map);
    }
	
	/**
	 * Supplies the rating list to its adapter: one row type rendered by ImportExportCredit1Holder,
	 * a row count of zero for a null list, and each row's map handed to the holder.
	 */
	class CreditRatingAdapterDelegate implements SweepAdapterDelegate {
        
        @Override
        public int getViewTypeCount() {
            return 1;
        }
        
        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            return ImportExportCredit1Holder.class;
        }
        
        @Override
        public int getDataCount() {
            return creditRatingList == null ? 0 : creditRatingList.size();
        }
        
        @Override
        public void refreshView(int position, SweepViewHolder holder) {
            if (creditRatingList != null) {
                holder.refreshView(creditRatingList.get(position));
            }
        }
    }
    
    /**
     * Same contract as the rating delegate, but over sanctionList and rendered by
     * ImportExportCredit2Holder.
     */
    class SanctionAdapterDelegate implements SweepAdapterDelegate {
        
        @Override
        public int getViewTypeCount() {
            return 1;
        }
        
        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            return ImportExportCredit2Holder.class;
        }
        
        @Override
        public int getDataCount() {
            return sanctionList == null ? 0 : sanctionList.size();
        }
        
        @Override
        public void refreshView(int position, SweepViewHolder holder) {
            if (sanctionList != null) {
                holder.refreshView(sanctionList.get(position));
            }
        }
    }
	
    /**
     * 点击重新请求
     */
    class RetryClickListener implements View.OnClickListener {
        
        @Override
        public void onClick(View view) {
            // Switches to "0" just for this request; initData consumes the value before any
            // asynchronous response, so restoring "1" straight afterwards is enough.
            requestMode = "0";
            initData();
            requestMode = "1";
        }
    }
	
}
