/*
 * Renders one reminder setting from a RemindBean. The title and content text are chosen by task
 * type, their colors follow the enable flag, and a switch lets the user flip that flag. enable 0
 * means on: the switch is checked for 0, and toggling writes 0 or 1 back into the bean before
 * reporting the bean id and new state to the listener set through setListener. If setListener is
 * never called, a toggle changes only the bean and the colors.
 */
package com.sylarel.enplus.ui.more.holder;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.common.customview.SwitchButton;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.ComEditAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.more.adapter.RemindAdapter;
import com.sylarel.enplus.ui.more.bean.RemindBean;

public class RemindSettingViewHolder extends SweepViewHolder {
    TextView titleView;
    TextView contentView;
    SwitchButton switchView;
    View dividerView;
    /**
     * This may be null; toggles are then not reported.
     */
    RemindAdapter.ItemActionListener listener;

    public void setListener(RemindAdapter.ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getResId() {
        return R.layout.item_remind_setting;
    }

    @Override
    protected void inflateView() {
        titleView = (TextView) this.view.findViewById(R.id.item_remind_setting_title_tv);
        contentView = (TextView) this.view.findViewById(R.id.item_remind_setting_content_tv);
        switchView = (SwitchButton) this.view.findViewById(R.id.item_remind_setting_switch_btn);
        dividerView = this.view.findViewById(R.id.item_remind_setting_line);
        SkinHelper.applySkinToViews(this.view);
        // The delete action is added once per holder here, not per refresh, so every row offers it
        // whatever its bean.
        ComEditAction deleteAction = new ComEditAction();
        deleteAction.setAction(ComEditAction.DELETE);
        this.sweepView.addRightAction(deleteAction);
    }

    @Override
    public void refreshView(Object... params) {
        // Null or empty params, or a first param that is not a RemindBean, leave the row
        // unchanged.
        if (params != null && params.length != 0) {
            Object t = params[0];
            if (t instanceof RemindBean) {
                // params[2] is an optional boolean for the divider, and params[1] is not read.
                // Without it, the divider keeps its earlier visibility.
                if (params.length > 2) {
                    boolean showLine = (boolean) params[2];
                    if (!showLine) {
                        dividerView.setVisibility(View.GONE);
                    } else {
                        dividerView.setVisibility(View.VISIBLE);
                    }
                }
                final RemindBean bean = (RemindBean) t;
                // The same tag choice is repeated in the switch callback, so the colors stay in
                // step after a toggle.
                if (bean.getEnable() == 0) {
                    titleView.setTag("skin:Z5:textColor");
                    contentView.setTag("skin:Z17:textColor");
                } else {
                    titleView.setTag("skin:Z17:textColor");
                    contentView.setTag("skin:Z17:textColor");
                }
                SkinHelper.applySkinToViews(titleView, contentView);
                // Task types outside 0 to 4 set no text, so the views keep whatever a previous
                // refresh wrote.
                if (0 == bean.getTaskType()) {
                    // The hour is followed by ":00", so remindTime 9 shows as "9:00".
                    titleView.setText(bean.getRemindTime() + ":00");
                    contentView.setText(getReminder(bean));
                } else if (1 == bean.getTaskType()) {
                    //差旅
                    titleView.setText(getRemindTravelType(bean.getTravelType()));
                    contentView.setText("执行前" + bean.getRemindTime() + "小时");
                } else if (2 == bean.getTaskType()) {
                    //行程单
                    if (1 == bean.getReimbursementType()) {
                        titleView.setText("行程单报销超出" + bean.getRemindTime() + "天");
                    } else if (2 == bean.getReimbursementType()) {
                        titleView.setText("行程单报销总金额超出\u00a5" + bean.getRemindTime());
                    }
                    contentView.setText(getReminder(bean));
                } else if (3 == bean.getTaskType()) {
                    //打卡
                    titleView.setText(getShift(bean.getBusinessType()));
                    // Only businessType 1 gets the "前" prefix; every other value gets "后",
                    // matching getShift's fallback.
                    if (bean.getBusinessType() == 1) {
                        //上班
                        contentView.setText("前" + bean.getRemindTime() + "分钟");
                    } else {
                        //下班
                        contentView.setText("后" + bean.getRemindTime() + "分钟");
                    }

                } else if (4 == bean.getTaskType()) {
                    titleView.setText(bean.getRemindTime() + bean.getRemindUnitStr());
                    contentView.setText("任务截止前");
                }
                // The old listener is removed before setChecked, so setting the state while
                // binding does not fire a callback tied to the previously bound bean.
                switchView.setOnCheckedChangeListener(null);
                switchView.setChecked(bean.getEnable() == 0);
                switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The callback acts only when the new switch state differs from the bean.
                        // For example, checked with enable 1 sets enable to 0; a repeated event
                        // with the state already matching does nothing.
                        if ((isChecked && bean.getEnable() == 1) || (!isChecked && bean.getEnable() == 0)) {
                            bean.setEnable(isChecked ? 0 : 1);
                            if (bean.getEnable() == 0) {
                                titleView.setTag("skin:Z5:textColor");
                                contentView.setTag("skin:Z17:textColor");
                            } else {
                                titleView.setTag("skin:Z17:textColor");
                                contentView.setTag("skin:Z17:textColor");
                            }
                            SkinHelper.applySkinToViews(titleView, contentView);
                            if (listener != null) {
                                listener.onAction(bean.getId(), isChecked);
                            }
                        }
                    }
                });
            }

        }
    }

    /**
     * Counts Monday to Friday flags as workDay and Saturday and Sunday as weekDay; only a value of
     * 1 counts. The full sets 5+2, 5+0 and 0+2 collapse to a single label. Otherwise the listed
     * days are joined, so Monday and Wednesday give "周一、周三、", trimmed to "周一、周三". No days at all
     * gives an empty string.
     */
    private String getReminder(RemindBean bean) {
        int workDay = 0;
        StringBuilder sb = new StringBuilder();
        if (1 == bean.getMon()) {
            sb.append("周一、");
            ++workDay;
        }
        if (1 == bean.getTue()) {
            sb.append("周二、");
            ++workDay;
        }
        if (1 == bean.getWed()) {
            sb.append("周三、");
            ++workDay;
        }
        if (1 == bean.getThu()) {
            sb.append("周四、");
            ++workDay;
        }
        if (1 == bean.getFri()) {
            sb.append("周五、");
            ++workDay;
        }
        int weekDay = 0;
        if (1 == bean.getSat()) {
            sb.append("周六、");
            ++weekDay;
        }
        if (1 == bean.getSun()) {
            // Sunday is appended without a separator because it is always last, so a list ending
            // with it needs no trim.
            sb.append("周日");
            ++weekDay;
        }
        String temp;
        if (workDay == 5 && weekDay == 2) {
            //每天触发
            temp = "每天";
        } else if (workDay == 5 && weekDay == 0) {
            //每个工作日触发
            temp = "每个工作日";
        } else if (workDay == 0 && weekDay == 2) {
            //每周末触发
            temp = "每周末";
        } else {
            temp = sb.toString();
            if (temp.endsWith("、")) {
                temp = temp.substring(0, temp.length() - 1);
            }
        }

        return temp;
    }

    /**
     * s must be non-null. Each digit is tested anywhere in the string and output follows the fixed
     * order 0, 1, 2, so "2,0" yields "机票、用车" and repeated digits add nothing.
     */
    private String getRemindTravelType(String s) {
        StringBuilder sb = new StringBuilder();
        if (s.contains("0")) {
            sb.append("机票、");
        }
        if (s.contains("1")) {
            sb.append("酒店、");
        }
        if (s.contains("2")) {
            sb.append("用车、");
        }
        s = sb.toString();
        if (s.endsWith("、")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    /**
     * Only 1 maps to the first label; every other value falls through to the second.
     */
    private String getShift(int shift) {
        if (shift == 1) {
            return "上班";
        }
        return "下班";
    }
}
