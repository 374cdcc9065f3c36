/*
 * Shows the detail rows behind one numeric field of a record, either as a breakdown (type "1")
 * with remaining and already-broken-down amounts or as a summary with a single total. initView
 * reads the launch extras, sets titles and, for a summary, shows the passed total at once, then
 * loadSummaryDetails fetches the rows. Every outcome of that request posts a message to handler:
 * the row list on non-empty success, null otherwise. The handler sums each row's "value" and fills
 * the amount views, computing remaining as total minus that sum for a breakdown.
 */
package com.sylarel.enplus.ui.model.activity.datasource;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.model.adapter.VacationDetailAdapter;
import com.sylarel.enplus.ui.model.bean.ModelFieldBean;
import com.sylarel.enplus.ui.model.tools.StringUtils;

import java.util.List;
import java.util.Map;

/**
 * 汇总/分解明细
 */
public class SummaryInfoActivity extends BaseActivity {

    @BindView(R.id.summary_info_shengxa_money)
    TextView shengXaTv;
    @BindView(R.id.summary_info_fenjie_money)
    TextView fenJieTv;

    @BindView(R.id.summary_detail_list_lv)
    ListView listView;
    @BindView(R.id.summary_info_fenjie_layout)
    LinearLayout layout;
    @BindView(R.id.summary_info_total_title)
    TextView totalTitleTv;
    @BindView(R.id.summary_info_fenjie_name)
    TextView fenjieNameTv;


    private String type;
    private String totalMoney;
    private String templateId;
    private ModelFieldBean fieldBean;
    private String dataId;

    /**
     * All values travel as intent extras; fieldBean must be serializable and non-null, since
     * initView dereferences it without a check.
     */
    public static void start(Context context,String type, String templateId, ModelFieldBean fieldBean
            , String dataId, String totalMoney) {
        Intent intent=new Intent();
        intent.setClass(context,SummaryInfoActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("templateId",templateId);
        intent.putExtra("fieldBean",fieldBean);
        intent.putExtra("id",dataId);
        intent.putExtra("totalMoney",totalMoney);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        Intent intent=getIntent();
        type=intent.getStringExtra("type");
        totalMoney=intent.getStringExtra("totalMoney");
        templateId=intent.getStringExtra("templateId");
        fieldBean= (ModelFieldBean) intent.getSerializableExtra("fieldBean");
        dataId=intent.getStringExtra("id");
        // Type "1" is the breakdown view; any other value, including null, falls to the summary
        // view.
        if("1".equals(this.type)) {
            titlebar.setTitle("分解明细");
            // Only titles are set here for a breakdown; its amounts are filled once the detail
            // rows reach handler.
            totalTitleTv.setText("剩余" + fieldBean.getAppFieldName());
            fenjieNameTv.setText("已分解" + fieldBean.getAppFieldName());
        }else {
            titlebar.setTitle("汇总明细");
            // A summary has no broken-down amount, so that row is hidden and the total is shown
            // right away.
            layout.setVisibility(View.GONE);
            totalTitleTv.setText("总" + fieldBean.getAppFieldName());
            //设置属性值和汇总值
            if("4".equals(fieldBean.getFieldType())){
                shengXaTv.setText(StringUtils.getUnitTextValue(fieldBean,DecimalUtils.formatAmountString(StringUtils2.asString(totalMoney))) + fieldBean.getSuffix());
            }else{
                shengXaTv.setText(DecimalUtils.formatWithDecimals(NumberParser.toDouble(totalMoney),fieldBean.getReserverDecimal()));
            }
        }
        //加载明细数据
        loadSummaryDetails();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_summary_info_layout);
    }


    /**
     * 加载明细数据
     */
    private void loadSummaryDetails() {
        //加载明细数据
        showLoadDialog(OperationState.LOAD);
        // Rows are looked up by template, the field's key and the record id.
        ApiClient.getUserApi().getSummaryDetail(templateId,fieldBean.getField(),dataId)
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(Object object) {
                        List<Map<String, Object>> datas = (List<Map<String, Object>>) object;

                        // The adapter is set only when rows exist; an empty or null result leaves
                        // the list empty and reports null to the handler, the same as a failure.
                        if (datas != null && datas.size() > 0) {
                            VacationDetailAdapter vacationDetailAdapter = new VacationDetailAdapter(SummaryInfoActivity.this, datas, fieldBean);
                            listView.setAdapter(vacationDetailAdapter);
                            Message message=handler.obtainMessage();
                            message.obj=datas;
                            handler.sendMessage(message);
                        } else {
                            Message message=handler.obtainMessage();
                            message.obj=null;
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onFailed(int code, String error) {
                        Message message=handler.obtainMessage();
                        message.obj=null;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onError(int code, Throwable error) {
                        Message message=handler.obtainMessage();
                        message.obj=null;
                        handler.sendMessage(message);
                    }
                }));
    }

    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * messages are handled there and may update views.
     */
    Handler handler=new Handler(){
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null message means no rows: a breakdown then shows zero broken down and the whole
            // total as remaining, while a summary keeps the total set in initView.
            if(msg.obj==null){
                if("1".equals(type)) {
                    //设置属性值和剩余值
                    if("4".equals(fieldBean.getFieldType())){
                        // The zero text is a literal and skips getUnitTextValue, unlike the other
                        // amounts.
                        fenJieTv.setText("0.00"+ fieldBean.getSuffix());
                        shengXaTv.setText(StringUtils.getUnitTextValue(fieldBean,DecimalUtils.formatAmountString(StringUtils2.asString(totalMoney))) + fieldBean.getSuffix());
                    }else{
                        fenJieTv.setText(DecimalUtils.formatWithDecimals(0.0,fieldBean.getReserverDecimal()));
                        shengXaTv.setText(DecimalUtils.formatWithDecimals(NumberParser.toDouble(totalMoney),fieldBean.getReserverDecimal()));
                    }

                }
            }else{
                List<Map<String, Object>> datas= (List<Map<String, Object>>) msg.obj;
                double value = 0;
                if(datas == null || datas.isEmpty()){
                    return;
                }
                for (Map<String, Object> map : datas) {
                    // Each row's "value" is read as text, parsed and summed through add2, so rows
                    // of "30" and "20.5" give 50.5.
                    value = DecimalUtils.add2(NumberParser.toDouble(StringUtils2.asString(map.get("value"))), value);
                }

                if("4".equals(fieldBean.getFieldType())){
                    //设置属性值
                    fenJieTv.setText(StringUtils.getUnitTextValue(fieldBean,DecimalUtils.formatAmount(value)) + fieldBean.getSuffix());
                    // Remaining is total minus the sum: with totalMoney "100" and a sum of 50.5 it
                    // shows 49.5 in the field's format; the summary view shows only the sum.
                    if("1".equals(type)) {//分解明细
                        //剩余金额设置
                        shengXaTv.setText(StringUtils.getUnitTextValue(fieldBean,DecimalUtils.formatAmount(DecimalUtils.subtract2(NumberParser.toDouble(totalMoney), value))) + fieldBean.getSuffix());
                    }
                }else{
                    fenJieTv.setText(DecimalUtils.formatWithDecimals(value,fieldBean.getReserverDecimal()));
                    if("1".equals(type)) {//分解明细
                        //剩余金额设置
                        shengXaTv.setText(DecimalUtils.formatWithDecimals(DecimalUtils.subtract2(NumberParser.toDouble(totalMoney), value),fieldBean.getReserverDecimal()));
                    }
                }
            }

        }
    };
}
