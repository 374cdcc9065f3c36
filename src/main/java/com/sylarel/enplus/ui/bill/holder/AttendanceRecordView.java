/*
 * Shows one attendance record from a map of loosely typed values. The constructor inflates the
 * view and binds the data at once, so the map must already be filled, and later changes to it are
 * not shown. Status codes become text plus a skin text color. The record time is reformatted. The
 * address line shows the address, the wifi name or the IP, depending on the record type.
 */
package com.sylarel.enplus.ui.bill.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.StringUtils2;

import java.util.Map;

public class AttendanceRecordView extends LinearLayout implements View.OnClickListener{

    private Context context;
    /**
     * Keys read: status, recordTime, recordType, address, wifiName and ipAddress; each value is
     * turned into a string with StringUtils2.asString.
     */
    private Map<String,Object> data;

    private TextView statusTxt;
    private TextView recordTxt;
    private TextView addressTxt;

    public AttendanceRecordView(Context activity, Map<String,Object> data) {
        super(activity);
        this.data = data;
        this.context = activity;
        initView();
        bindData();
    }


    private void initView(){
        View view = LayoutInflater.from(context).inflate(R.layout.view_bill_attendance_layout,this);

        statusTxt = view.findViewById(R.id.bill_attendance_status_value_txt);
        recordTxt = view.findViewById(R.id.bill_attendance_record_value_txt);
        addressTxt = view.findViewById(R.id.bill_attendance_address_value_txt);

        SkinHelper.applySkinToViews(view);
    }


    private void bindData(){
        //状态
        String status = StringUtils2.asString(data.get("status"));
        // Code "1" uses the Z12 color; "2" to "5" and "7" use C17. Any other code, "6" included,
        // sets neither text nor tag, so the layout's defaults stay.
        if("1".equals(status)){
            statusTxt.setTag("skin:Z12:textColor");
            statusTxt.setText("正常");
        }else if("2".equals(status)){
            statusTxt.setTag("skin:C17:textColor");
            statusTxt.setText("迟到");
        }else if("3".equals(status)){
            statusTxt.setTag("skin:C17:textColor");
            statusTxt.setText("早退");
        }else if("4".equals(status)){
            statusTxt.setTag("skin:C17:textColor");
            statusTxt.setText("脱岗");
        }else if("5".equals(status)){
            statusTxt.setTag("skin:C17:textColor");
            statusTxt.setText("未打卡");
        }else if("7".equals(status)){
            statusTxt.setTag("skin:C17:textColor");
            statusTxt.setText("非工作日打卡");
        }
        // The color tags set above only take effect after this skin pass.
        SkinHelper.applySkinToViews(statusTxt);

        //记录时间
        String recordTime = StringUtils2.asString(data.get("recordTime"));
        if(!"".equals(recordTime)){
           // Reformatted by DateUtils.reformatDateAuto to the pattern yyyy-MM-dd HH:mm.
           recordTxt.setText(DateUtils.reformatDateAuto(recordTime,"yyyy-MM-dd HH:mm"));
        }else{
            recordTxt.setText(DateUtils.reformatDateAuto(recordTime,"yyyy-MM-dd HH:mm"));
        }

        //记录类型
        String recordType = StringUtils2.asString(data.get("recordType"));
        // Record type "1" shows the address, "2" the wifi name and "3" the IP; other types leave
        // addressTxt unchanged.
        if("1".equals(recordType)){
            //地址
            addressTxt.setText(StringUtils2.asString(data.get("address")));
        }else if("2".equals(recordType)){
            //wifi
            addressTxt.setText(StringUtils2.asString(data.get("wifiName")));
        }else if("3".equals(recordType)){
            //ip
            addressTxt.setText(StringUtils2.asString(data.get("ipAddress")));
        }

    }


    @Override
    public void onClick(View view) {

    }
}
