/*
 * Bottom sheet for choosing a reminder. Five preset buttons report a minute count as text with
 * TYPE_PRESET. The confirm button opens a three-wheel day, hour and minute picker, and the chosen
 * time is reported with TYPE_CUSTOM as a "yyyy-MM-dd HH:mm:ss" string. The RemindListener is
 * optional; with none set, clicks still dismiss the dialog. onCreate builds the view and loads the
 * DateTimeOptions lists that the picker reads later.
 */
package com.sylarel.enplus.ui.main.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.ui.main.tools.DateTimeOptions;

import java.util.List;

public class NoticeRemindDialog extends Dialog {

    private Context context;
    private RemindListener listener;
    /**
     * Tells the RemindListener whether the time string is a minute count or a full date-time.
     */
    public static final int TYPE_PRESET = 1,
                            TYPE_CUSTOM = 2;

    public NoticeRemindDialog(Context context) {
        super(context, R.style.BaseDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView(){
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_notice_remind, null);
        setContentView(v);
        ButterKnife.bind(this);
        SkinHelper.applySkinToViews(v);
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.CommonDialogWindow);
        // The dialog is anchored to the bottom and stretched to the screen width; the attributes
        // are written back so the width takes effect.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL); //底部显示
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ScreenUtil2.getScreenWidth();
        dialogWindow.setAttributes(lp);
        // Loading here in onCreate means the option lists are in place before confirm can call
        // showTimePicker.
        DateTimeOptions.loadOptions();
    }

    @OnClick({R.id.thirty_minute_tv, R.id.one_hour_tv, R.id.two_hour_tv, R.id.three_hour_tv, R.id.four_hour_tv, R.id.dialog_confirm_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.thirty_minute_tv:
                if(listener != null){
                    listener.RemindResult(TYPE_PRESET, "30");
                }
                break;
            case R.id.one_hour_tv:
                if(listener != null){
                    listener.RemindResult(TYPE_PRESET, "60");
                }
                break;
            case R.id.two_hour_tv:
                if(listener != null){
                    listener.RemindResult(TYPE_PRESET, "120");
                }
                break;
            case R.id.three_hour_tv:
                if(listener != null){
                    listener.RemindResult(TYPE_PRESET, "180");
                }
                break;
            case R.id.four_hour_tv:
                if(listener != null){
                    listener.RemindResult(TYPE_PRESET, "240");
                }
                break;
            case R.id.dialog_confirm_tv:
                showTimePicker();
                break;
        }
        // This runs after every click, including confirm; the picker opened there is a separate
        // view, not part of this dialog's content.
        dismiss();
    }

    private void showTimePicker(){
        final List<String> days = DateTimeOptions.getDayLabels();
        final List<List<String>> hours = DateTimeOptions.getHourOptions(days);
        final List<List<List<String>>> minutes = DateTimeOptions.getMinuteOptions(hours);
        // The day wheel stops at both ends while the hour and minute wheels wrap, and all three
        // start at their first entry; the select callback builds the date string from the three
        // chosen positions.
        OptionsPickerView pickerView = new OptionsPickerView.Builder(context,new OptionsPickerView.OnOptionsSelectListener(){
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String date = days.get(options1);
                // Relative day labels become full dates; a label without 年 gets the year of the
                // day after tomorrow prepended, so such labels must already hold month and day as
                // MM月dd日.
                if(date.contains("今天")){
                    date = DateUtils.formatMillis(System.currentTimeMillis(),"yyyy年MM月dd日");
                }else if(date.contains("明天")){
                    date = DateUtils.formatDate(DateUtils.tomorrow(),"yyyy年MM月dd日");
                }else if(date.contains("后天")){
                    date = DateUtils.formatDate(DateUtils.dayAfterTomorrow(),"yyyy年MM月dd日");
                }else if(!date.contains("年")){
                    date = DateUtils.formatDate(DateUtils.dayAfterTomorrow(),"yyyy年") + date;
                }
                // The three indexes walk the nested lists together, so the chosen hour and minute
                // labels must read as HH时 and mm分 for the parse pattern to match before the date
                // is rewritten in dash-and-colon form.
                String dateStr = date + hours.get(options1).get(option2) + minutes.get(options1).get(option2).get(options3);
                dateStr = DateUtils.formatDate(DateUtils.parseDate(dateStr,"yyyy年MM月dd日HH时mm分"),"yyyy-MM-dd HH:mm:ss");
                if(listener != null){
                    listener.RemindResult(TYPE_CUSTOM, dateStr);
                }
            }
        }).setTitleText("设置提醒")//标题文字
                .setSubCalSize(14)//确定取消按钮文字大小
                .setTitleSize(14)//标题文字大小
                .setTitleColor(0xFFFFFFFF)//标题文字颜色
                .setSubmitColor(0xFFFFFFFF)//确定按钮文字颜色
                .setCancelColor(0xFFFFFFFF)//取消按钮文字颜色
                .setTitleBgColor(0xFF677EA3)//标题背景颜色
                .setBgColor(0xFFFFFFFF)//滚轮背景颜色
                .setContentTextSize(16)//条目文字大小
                .setTextColorCenter(SkinHelper.getColor("Z11"))//条目文字颜色
                .setTextColorOut(SkinHelper.getColor("Z12"))
                .setDividerColor(context.getResources().getColor(R.color.transparent_white))//选中时分割线背景
                .setLineSpacingMultiplier(2.1f)
                .setCyclic(false, true, true)//是否循环设置
                .setSelectOptions(0, 0, 0)//设置默认选中项
                .build();

        // The lists must nest to match: hours holds one list per day, and minutes one list per
        // hour of each day.
        pickerView.setPicker(days, hours, minutes);
        pickerView.show();
    }

    public void setListener(RemindListener listener) {
        this.listener = listener;
    }

    public interface RemindListener{
        void RemindResult(int type, String time);
    }
}
