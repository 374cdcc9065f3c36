/*
 * Renders an InvoiceBean into a swipeable invoice row, with an optional selection mode that shows
 * a check box or greys out rows that cannot be chosen. refreshView expects the bean in args[0];
 * when at least four arguments are given, it also reads the select-mode flag from args[2] and the
 * checked flag from args[3]. Icons are switched by writing skin tag strings onto views and then
 * calling SkinHelper.applySkinToViews on each, so every tag change needs that call before it
 * shows. The selectMode field carries across calls and decides whether a delete swipe action is
 * added or all actions are cleared.
 */
package com.sylarel.enplus.ui.main.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.InvoiceAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.common.animation.StatusColorMapper;
import com.sylarel.enplus.ui.invoice.bean.InvoiceBean;

/**
 * [发票列表项显示刷新ViewHolder]
 */
public class InvoiceViewHolder extends SweepViewHolder {

    //data
    private boolean selectMode = false;          // 是否为选择模式

    // view
    private LinearLayout contentLayout;
    private ImageView checkImage;
    private ImageView headImage;
    private ImageView checkStateImage;
    private ImageView trueTicketImage;
    private ImageView alphaImage;
    private TextView stateText;
    private TextView timeText;
    private TextView projectText;
    private TextView amountText;

    @Override
    protected int getResId() {
        return R.layout.item_invoice_list;
    }

    @Override
    protected void inflateView() {
        contentLayout = (LinearLayout) view.findViewById(R.id.list_item_content);
        checkImage = (ImageView) view.findViewById(R.id.list_item_check_iv);
        headImage = (ImageView) view.findViewById(R.id.list_item_head_iv);
        stateText = (TextView) view.findViewById(R.id.list_item_state);
        timeText = (TextView) view.findViewById(R.id.list_item_time);
        projectText = (TextView) view.findViewById(R.id.list_item_project);
        amountText = (TextView) view.findViewById(R.id.list_item_amount);
        checkStateImage = (ImageView) view.findViewById(R.id.list_item_check_state);
        trueTicketImage = (ImageView) view.findViewById(R.id.list_item_true_ticket);
        alphaImage = (ImageView) view.findViewById(R.id.list_item_alpha_iv);
    }

    @Override
    public void refreshView(Object... args) {
        if(args != null && args.length > 0){
            InvoiceBean bean = (InvoiceBean) args[0];

            alphaImage.setVisibility(View.GONE);      // 重用问题，重置
            // 选择模式下的不可检索设置
            if(args.length > 3){

                selectMode = (boolean) args[2];
                if (selectMode) {
                    boolean checkSelected = (boolean) args[3];
                    // In select mode, a row that cannot be selected hides its check box and shows
                    // the alpha overlay instead; the overlay was reset to GONE above, so only such
                    // rows keep it.
                    if (bean.isCanSelect()) {
                        checkImage.setVisibility(View.VISIBLE);
                        if(checkSelected){
                            checkImage.setTag("skin:a00_04_duox2:bg");
                        }else{
                            checkImage.setTag("skin:a00_04_duox1:bg");
                        }
                        SkinHelper.applySkinToViews(checkImage);
                    } else {
                        checkImage.setVisibility(View.GONE);
                        alphaImage.setVisibility(View.VISIBLE);     // 蒙层
                    }
                }else{
                    checkImage.setVisibility(View.GONE);
                }
            }else{
                checkImage.setVisibility(View.GONE);
            }

            // 日期
            timeText.setText(bean.getInvoiceDate());
            // 项目
            if(!bean.getInvoiceProject().isEmpty()){
                projectText.setText(bean.getInvoiceProject());
            }else{
                projectText.setText(bean.getInvoiceClassifyName());     // 分类
            }

            // 金额
            if(!bean.getPriceTaxTotal().isEmpty()) {
                // The total is formatted through DecimalUtils and given a fixed prefix character;
                // an empty total clears the text, so a reused row shows no old amount.
                amountText.setText("\uffe5" + DecimalUtils.formatAmountString(bean.getPriceTaxTotal()));
            }else{
                amountText.setText("");
            }

            // 状态内容
            stateText.setText(bean.getExpenseStatusName());
            stateText.setTextColor(context.getResources().getColor(StatusColorMapper.getStatusColor(bean.getExpenseStatusCh())));
            // 验真展示
            if(bean.isTrueTicket()){
                checkStateImage.setVisibility(View.GONE);
                trueTicketImage.setVisibility(View.VISIBLE);
            }else{
                checkStateImage.setVisibility(View.VISIBLE);
                trueTicketImage.setVisibility(View.GONE);

                // Only the codes "5", "4" and "2" choose a specific icon; any other value,
                // including null, falls through to the unchecked icon.
                if("5".equals(bean.getCheckStatus())){  // 查无此票
                    checkStateImage.setTag("skin:a08_01_chawcp:src");
                }else if("4".equals(bean.getCheckStatus())){
                    checkStateImage.setTag("skin:a08_01_chaysb:src");
                }else if("2".equals(bean.getCheckStatus())){ // 验真中
                    checkStateImage.setTag("skin:a08_01_chayz:src");
                }else{  // 未查验
                    checkStateImage.setTag("skin:a08_01_weicy:src");
                }
                SkinHelper.applySkinToViews(checkStateImage);
            }

            // 发票分类图标
            if("0".equals(bean.getInvoiceClassify())
                    || "1".equals(bean.getInvoiceClassify())){
                // Codes "0" and "1" share one icon, and "51" and "3" share another; any other code
                // sets no tag, so the view keeps whatever tag it already carried.
                headImage.setTag("skin:a08_01_zengzsfp:src");
            }else if("2".equals(bean.getInvoiceClassify())) {
                headImage.setTag("skin:a08_01_pupzz:src");
            }else if("51".equals(bean.getInvoiceClassify()) || "3".equals(bean.getInvoiceClassify())){
                headImage.setTag("skin:a08_01_pupdz:src");
            }
            SkinHelper.applySkinToViews(headImage);

            // 只有在非选择模式下才允许删除操作
            if (!selectMode) {
                // add invoice action
                InvoiceAction action = new InvoiceAction();
                // Outside select mode, a new DELETE action is added on each refresh; in select
                // mode, all swipe actions are removed, so no delete action is offered.
                action.setAction(InvoiceAction.DELETE);
                sweepView.addRightAction(action);
            } else {
                sweepView.clearAction();
            }

        }
    }
}
