/*
 * Expandable list adapter for the payee search screen: each group is a PayeeItemBean, and its
 * children are the bank cards in that item's getBankInfo list. The type string given at
 * construction decides how a group is drawn. For "staff", and for "history" entries whose object
 * type is "002", the group shows the department and an avatar; in every other case it shows a type
 * label and a fixed supplier icon. An optional keyword, replaceable through setKeyword, highlights
 * matching text in group names. Group and child rows are recycled through holders in their tags.
 */
package com.sylarel.enplus.ui.bill.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.BitmapUtils2;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.tools.KeyboardUtil;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.bill.bean.PayeeBankBean;
import com.sylarel.enplus.ui.bill.bean.PayeeItemBean;

import java.util.List;

/**
 *
 * 收款人搜索界面 收款人列表适配器
 *
 */
public class PayeeExpandAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    private List<PayeeItemBean> payeeItems;
    /**
     * Compared only with "staff" and "history"; "history" also hides the flag image on every
     * group.
     */
    private String type;
    private Context context;
    /**
     * Search text; null or empty shows names plain. setKeyword does not refresh anything itself,
     * so visible rows pick up a new keyword only when they are next bound.
     */
    private String keyword;

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getPayeeBank(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getPayeeItem(groupPosition);
    }

    public PayeeExpandAdapter(Context context, List<PayeeItemBean> payeeItems, String type, String keyword) {
        inflater = LayoutInflater.from(context);
        this.payeeItems = payeeItems;
        this.type = type;
        this.context = context;
        this.keyword = keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getGroupCount() {
        return payeeItems == null ? 0 : payeeItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 when the list is null or empty; otherwise it reads the group's bank list,
        // which must be non-null.
        return payeeItems == null || payeeItems.size() == 0 ? 0 : payeeItems.get(groupPosition).getBankInfo().size();
    }

    public PayeeItemBean getPayeeItem(int groupPosition) {
        return payeeItems.get(groupPosition);
    }

    public PayeeBankBean getPayeeBank(int groupPosition, int childPosition) {
        return payeeItems.get(groupPosition).getBankInfo().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Child ids repeat across groups (every group's first card is 0); hasStableIds returns false,
     * so the list does not rely on them.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = inflater.inflate(R.layout.item_payee_list_user, null);
            holder.logoImg = convertView.findViewById(R.id.payee_user_item_logo_img);
            holder.nameTxt = convertView.findViewById(R.id.payee_user_item_name_txt);
            holder.deptTxt = convertView.findViewById(R.id.payee_user_item_dept_txt);
            holder.line = convertView.findViewById(R.id.payee_user_item_line);
            holder.flagImg = convertView.findViewById(R.id.bill_type_group_tag_img);
            holder.editFlagLayout = convertView.findViewById(R.id.item_passenger_edit_flag_layout);
            convertView.setTag(holder);
            SkinHelper.applySkinToViews(convertView);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        PayeeItemBean bean = getPayeeItem(groupPosition);
        // Example: type "history" with objType "002" takes the avatar branch, while "history" with
        // any other objType, or any type other than "staff", shows getTypeText and the supplier
        // icon decoded from resources on each bind.
        if ("staff".equals(type) || ("history".equals(type) && "002".equals(bean.getObjType()))) {
            holder.deptTxt.setText(bean.getDeptName());
            GlideImageUtils.loadAvatarOrText(SessionHolder.context, bean.getUserLogo(), bean.getName(), holder.logoImg);
        }else {
            holder.deptTxt.setText(bean.getTypeText());
            Resources res = context.getResources();
            holder.logoImg.setImageBitmap(BitmapFactory.decodeResource(res ,R.mipmap.icon_payee_supplier));
        }

        // With a non-empty keyword, KeyboardUtil.highlightKeyword writes the name into nameTxt
        // itself; otherwise the name is set plain.
        if(null != keyword && !"".equals(keyword)){
            KeyboardUtil.highlightKeyword(holder.nameTxt, keyword,bean.getName());
        }else{
            holder.nameTxt.setText(bean.getName());
        }

        // The divider is hidden only above the first group; it is set in both branches because
        // group rows are recycled.
        if (groupPosition == 0) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        // The flag shows only when isMoreBankCard is true and the type is not "history"; isCurr
        // picks which of the two icons is used.
        if(bean.isMoreBankCard() && !"history".equals(type)) {
            if (bean.isCurr()) {
                holder.flagImg.setImageResource(R.mipmap.a00_04_xx);
            } else {
                holder.flagImg.setImageResource(R.mipmap.a00_04_xyd);
            }
            holder.flagImg.setVisibility(View.VISIBLE);
        } else {
            holder.flagImg.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = inflater.inflate(R.layout.item_payee_list_bank, null);
            holder.headImg = convertView.findViewById(R.id.payee_bank_item_head_iv);
            holder.defaultImg = convertView.findViewById(R.id.payee_bank_item_default_iv);
            holder.nameTv = convertView.findViewById(R.id.payee_bank_item_name_tv);
            holder.accountTv = convertView.findViewById(R.id.payee_bank_item_account_tv);
            holder.topEmpty = convertView.findViewById(R.id.top_empty);
            holder.bottomEmpty = convertView.findViewById(R.id.bottom_empty);
            convertView.setTag(holder);
            SkinHelper.applySkinToViews(convertView);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        PayeeBankBean bean = getPayeeBank(groupPosition, childPosition);

        // The bank name, the masked account and the icon are rebound on every call, so recycled
        // child rows always show the current card.
        holder.nameTv.setText(bean.getBankName());
        holder.accountTv.setText(StringUtils2.maskAccount(bean.getBankAccountNo()));
        holder.headImg.setImageResource(BitmapUtils2.getMipmapId(SessionHolder.context,bean.getIconStr()));

        // The top spacer appears only on a group's first card and the bottom spacer only on its
        // last, so a single-card group shows both.
        if(childPosition == 0){
            holder.topEmpty.setVisibility(View.VISIBLE);
        }else{
            holder.topEmpty.setVisibility(View.GONE);
        }

        if(isLastChild){
            holder.bottomEmpty.setVisibility(View.VISIBLE);
        }else{
            holder.bottomEmpty.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is selectable, so taps on cards reach the ExpandableListView's child click
        // handling.
        return true;
    }

    /**
     * 收款人选择监听接口
     */
    public interface OnPayeeSelectListener {
        void onSelect(PayeeItemBean item);
    }

    private OnPayeeSelectListener listener;

    public void setListener(OnPayeeSelectListener listener) {
        this.listener = listener;
    }

    class GroupHolder {
        private ImageView logoImg;
        private ImageView flagImg;
        private TextView  nameTxt;
        private TextView  deptTxt;
        private View line;
        private LinearLayout editFlagLayout;
    }

    class ChildHolder {
        private ImageView headImg;
        private ImageView defaultImg;
        private TextView nameTv;
        private TextView accountTv;
        private View topEmpty;
        private View bottomEmpty;
    }

}
