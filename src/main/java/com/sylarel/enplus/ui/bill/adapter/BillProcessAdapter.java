/*
 * Renders the approval steps of a bill as a list, one BillProcessBean per row, and can scroll a
 * ListView to the current step. A row takes one of three shapes: a merge-sign node that opens
 * MergeSignActivity for billId when tapped, a handwritten-signature step whose image address comes
 * from the bean's suggest text, or a text approval showing node name and opinion. Two per-bean
 * flags, signShow and noticeShow, decide which expandable panel a row shows. The arrow and notice
 * icons each flip one flag after clearing both flags on every bean, then refresh the list, so at
 * most one panel is open across the list.
 */
package com.sylarel.enplus.ui.bill.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.ui.bill.bean.BillProcessBean;
import com.sylarel.enplus.ui.common.customview.ScrollGridView;
import com.sylarel.enplus.ui.model.activity.MergeSignActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class BillProcessAdapter extends BaseAdapter {

    /**
     * Used for image loading and for starting MergeSignActivity from a row tap.
     */
    private Context context;
    /**
     * Forwarded to MergeSignActivity.start together with the tapped node's ids.
     */
    private String billId;
    private LayoutInflater inflater;
    /**
     * The click handlers mutate the show flags of beans in this list directly and then rebind
     * every row.
     */
    private List<BillProcessBean> processes;


    public BillProcessAdapter(Context context, List<BillProcessBean> processes, String billId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.processes = processes;
        this.billId = billId;
    }

    @Override
    public int getCount() {
        return processes == null ? 0 : processes.size();
    }

    @Override
    public Object getItem(int position) {
        return processes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BillProcessHolder holder;
        // Views are looked up once per inflated row and kept in the tag. Skin is applied to the
        // whole row only here, so later image changes re-run SkinHelper on just the changed view.
        if(convertView == null) {
            holder = new BillProcessHolder();
            convertView = inflater.inflate(R.layout.item_bill_process,null);
            holder.headImg = (ImageView) convertView.findViewById(R.id.bill_process_item_head_img);
            holder.circleImg = (ImageView) convertView.findViewById(R.id.bill_process_item_circle_img);
            holder.nameTxt = (TextView) convertView.findViewById(R.id.bill_process_item_name_txt);
            holder.dateTxt = (TextView) convertView.findViewById(R.id.bill_process_item_date_txt);

            holder.processTxt = (TextView) convertView.findViewById(R.id.bill_process_item_process_txt);
            holder.memoTxt = (TextView) convertView.findViewById(R.id.bill_process_item_memo_txt);
            holder.signLayout = (LinearLayout) convertView.findViewById(R.id.bill_process_item_sign_layout);
            holder.signImg = (ImageView) convertView.findViewById(R.id.bill_process_item_sign_iv);
            holder.expendImg = (ImageView) convertView.findViewById(R.id.bill_process_item_expend_iv);
            holder.noticeImg = (ImageView) convertView.findViewById(R.id.bill_process_item_notice_iv);

            //抄送
            holder.gridView = (ScrollGridView) convertView.findViewById(R.id.gridview);
            holder.noticeLayout = (LinearLayout) convertView.findViewById(R.id.bill_process_item_notice_layout);
            holder.delegateImg = (ImageView) convertView.findViewById(R.id.bill_process_item_delegate_iv);
            holder.delegateTxt = (TextView) convertView.findViewById(R.id.bill_process_item_delegate_txt);

            convertView.setTag(holder);
            SkinHelper.applySkinToViews(convertView);
        } else {
            holder = (BillProcessHolder) convertView.getTag();
        }

        final BillProcessBean bean = processes.get(position);
        //会签
        if (bean.isMergeSign()) {
            holder.nameTxt.setText(bean.getNodeName());//节点名称
            holder.memoTxt.setText("分支开始到分支结束");//会签描述固定
            holder.expendImg.setTag("skin:a00_04_xyd1:src");  //设置角标（小箭头）
            SkinHelper.applySkinToViews(holder.expendImg);

            holder.expendImg.setVisibility(View.VISIBLE);
            holder.signLayout.setVisibility(View.GONE);
            holder.processTxt.setVisibility(View.GONE);
            holder.dateTxt.setVisibility(View.GONE);
            holder.memoTxt.setVisibility(View.VISIBLE);
            holder.delegateImg.setVisibility(View.GONE);
            holder.delegateTxt.setVisibility(View.GONE);
            holder.noticeImg.setVisibility(View.GONE);
            holder.noticeLayout.setVisibility(View.GONE);
            holder.circleImg.setBackgroundResource(bean.getProcessIcon()); //会签圈圈
            GlideImageUtils.loadImage(context, R.mipmap.a02_01_qtzyyd,holder.headImg);
            // Only merge-sign rows get a row click listener. The bean is captured final, so the
            // listener opens the node that was bound to this row.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MergeSignActivity.start(context, billId, bean.getNodeId(), bean.getId(), bean.getNodeName());
                }
            });
        } else {
            holder.nameTxt.setText(bean.getNameStr()); //名字
            // Removes any merge-sign listener left on a recycled row, so person rows do not open
            // MergeSignActivity.
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
            // The delegate note appears only when the step is delegated and the owner name is
            // non-empty; in every other case both delegate views are hidden.
            if (bean.isPendTask()) { //是否为代理执行
                if (!"".equals(bean.getOwnerName())) {
                    holder.delegateTxt.setText(bean.getOwnerName() + "代理执行");
                    holder.delegateTxt.setVisibility(View.VISIBLE);
                    holder.delegateImg.setVisibility(View.VISIBLE);
                } else {
                    holder.delegateImg.setVisibility(View.GONE);
                    holder.delegateTxt.setVisibility(View.GONE);
                }
            } else {
                holder.delegateImg.setVisibility(View.GONE);
                holder.delegateTxt.setVisibility(View.GONE);
            }

            // Signature steps keep the arrow visible so the signature panel can be toggled. The
            // panel itself is shown or hidden further down by the signShow flag.
            if (bean.isSignApproval()) {//是否手写签名
                String base64Code = bean.getSuggest();
                //有图片
                holder.expendImg.setVisibility(View.VISIBLE);
                holder.signLayout.setVisibility(View.GONE);
                // Drops the first five characters of suggest and URL-decodes the rest as UTF-8 to
                // get the image address. This requires suggest to be at least five characters
                // long. If decoding throws, the undecoded remainder is loaded instead.
                String url = base64Code.substring(5, base64Code.length());
                try {
                    url = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                //加载签名图片
                GlideImageUtils.loadImageWithPlaceholder(context, url ,R.mipmap.default_no_picture, holder.signImg);
                //节点文字
                holder.memoTxt.setVisibility(View.GONE);
                String nodeName = bean.getNodeName();
                // An empty node name hides the node label rather than showing a blank line.
                if (!"".equals(nodeName)) { //节点名称不为空
                    holder.processTxt.setText(nodeName);
                    holder.processTxt.setVisibility(View.VISIBLE);
                } else {
                    holder.processTxt.setVisibility(View.GONE);
                }

            } else {
                holder.expendImg.setVisibility(View.GONE);
                holder.signLayout.setVisibility(View.GONE);
                // With no node name, the opinion takes the node label's place and the memo line is
                // hidden. Otherwise the label shows the node name and the memo shows the opinion.
                if ("".equals(bean.getNodeName())){ //文本审批
                    holder.memoTxt.setVisibility(View.GONE);
                    holder.processTxt.setVisibility(View.VISIBLE);
                    holder.processTxt.setText(bean.getSuggest()); //不显示名字,只显示审批意见
                }else {
                    holder.processTxt.setVisibility(View.VISIBLE);
                    holder.memoTxt.setVisibility(View.VISIBLE);
                    holder.processTxt.setText(bean.getNodeName());
                    holder.memoTxt.setText(bean.getSuggest());
                }

            }

            //有抄送范围时显示抄送列表
            if(bean.getNotifyRange() != null && bean.getNotifyRange().size() > 0) {
                // A fresh BillNoticeAdapter2 is attached on every bind that has recipients. The
                // noticeLayout visibility set here is overridden by the flag check further down.
                holder.noticeImg.setVisibility(View.VISIBLE);
                BillNoticeAdapter2 noticeAdapter = new BillNoticeAdapter2(context,bean.getNotifyRange());
                holder.gridView.setAdapter(noticeAdapter);
                holder.noticeLayout.setVisibility(View.VISIBLE);
            } else {
                holder.noticeImg.setVisibility(View.GONE);
            }

            if (bean.isDisplayDate()){ //时间戳
                holder.dateTxt.setVisibility(View.VISIBLE);
                holder.dateTxt.setText(bean.getModifyTimeStr()); //最近审核时间
            }else{
                holder.dateTxt.setVisibility(View.GONE);
            }

            GlideImageUtils.loadAvatarOrText(context,bean.getUserLogo(),bean.getName(),holder.headImg);

            holder.circleImg.setBackgroundResource(bean.getProcessIcon()); //圈儿

            // Sets the final panel visibility. With neither flag set, both panels are hidden;
            // noticeShow wins over signShow if both are set; signShow alone opens the signature
            // panel.
            if (!bean.isNoticeShow() && !bean.isSignShow()){
                holder.noticeLayout.setVisibility(View.GONE);
                holder.signLayout.setVisibility(View.GONE);
            }else if (bean.isNoticeShow()){
                holder.noticeLayout.setVisibility(View.VISIBLE);
                holder.signLayout.setVisibility(View.GONE);
            }else{
                holder.noticeLayout.setVisibility(View.GONE);
                holder.signLayout.setVisibility(View.VISIBLE);
            }

            holder.expendImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new state is read before clearSignAndNotice, which would otherwise reset
                    // this bean's flag first and make every tap open the panel, never close it.
                    boolean showSign = !bean.isSignShow();
                    clearSignAndNotice();
                    bean.setSignShow(showSign);
                    notifyDataSetChanged();
                }
            });
            holder.noticeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean showNotice = !bean.isNoticeShow();
                    clearSignAndNotice();
                    bean.setNoticeShow(showNotice);
                    notifyDataSetChanged();
                }
            });
        }

        return convertView;
    }

    /**
     * Index of the last current step found. It is kept across calls, so if no step matches, the
     * previous value (initially 0) is used.
     */
    int scrollPosition = 0;

    //---------------------------------------- method ----------------------------------------------------
    /**
     * 描述 滚动到当前进行节点
     */
    public void scrollToCurrent(final ListView listView) {
        // Picks the first bean whose status is "000". A null list returns without scrolling.
        if (processes != null) {
            for (int i = 0; i < processes.size(); i++) {
                BillProcessBean processBean = processes.get(i);
                if (processBean.getStatus().equals("000")) { //当前审批节点
                    scrollPosition = i;
                    break;
                }
            }
        } else {
            return;
        }

        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one, normally the UI thread. Posting lets pending layout finish before
        // setSelection runs.
        new Handler().post(new Runnable() { //将滚动定位延迟到布局结束后
            @Override
            public void run() {
                listView.setSelection(scrollPosition);
            }
        });

    }

    /**
     * Resets both show flags on every bean. The toggles call this before setting one flag, which
     * keeps at most one row's panel open.
     */
    private void clearSignAndNotice() {
        for (BillProcessBean bean : processes) {
            bean.setSignShow(false);
            bean.setNoticeShow(false);
        }
    }

    /**
     * Static nested class, so the holder keeps no reference to the adapter.
     */
    static class BillProcessHolder {
        private ImageView headImg;
        private ImageView circleImg;
        private TextView nameTxt;
        private TextView dateTxt;
        private TextView processTxt;
        private TextView memoTxt;
        private LinearLayout signLayout;
        private ImageView signImg;
        private ImageView expendImg;
        private ImageView noticeImg;
        private LinearLayout noticeLayout;
        private TextView delegateTxt;
        private ImageView delegateImg;

        private ScrollGridView gridView;
    }

}
