package com.sylarel.enplus.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.main.bean.LoginRecordBean;

import java.util.List;

/**
 * 功能：登录记录的适配器
 */

public class LoginRecordAdapter extends BaseAdapter{

    private Context context;
    private List<LoginRecordBean> records;
    private LayoutInflater inflater;
    private OnLoginRecordDeleteListener deleteListener;

    public LoginRecordAdapter(Context context, List<LoginRecordBean> records) {
        this.context = context;
        this.records = records;
        this.inflater = LayoutInflater.from(context);
    }

    public void setDeleteListener(OnLoginRecordDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * index must be within the list. The caller's list itself is changed.
     */
    public void removeRecord(int index) {
        records.remove(index);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int i) {
        return getLoginRecord(i);
    }

    public LoginRecordBean getLoginRecord(int i) {
        return records.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so ids shift after a record is removed.
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        View itemView = inflater.inflate(R.layout.item_window_login_spiner, null);
        LinearLayout contentLayout = (LinearLayout) itemView.findViewById(R.id.login_spiner_item_layout);
        ImageView headImageView = (ImageView)itemView.findViewById(R.id.login_spiner_item_img);
        TextView accountTextView = (TextView)itemView.findViewById(R.id.login_spiner_item_txt);
        ImageView deleteImageView = (ImageView)itemView.findViewById(R.id.login_spiner_item_delete_img);

        LoginRecordBean recordBean = getLoginRecord(i);
        accountTextView.setText(StringUtils2.valueOf(recordBean.getAccount()));
        GlideImageUtils.loadAvatarOrText(SessionHolder.context,recordBean.getUserLogo(),recordBean.getAccount(),headImageView);

        // The last row gets the bottom-edge background and every other row gets the middle one.
        // Removing a row changes which row is last, so the whole list is redrawn.
        if (i == getCount() - 1) {
            // 最后一个item
            contentLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_login_spiner_bottom));
        } else {
            contentLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_login_spiner_middle));
        }

        // i is the position captured when this row was built. notifyDataSetChanged rebuilds every
        // row, so later rows receive their new positions.
        deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    // The listener is told before removal, so at that moment index i still refers
                    // to the deleted record.
                    deleteListener.onDelete(i);
                }
                removeRecord(i);
            }
        });

        return itemView;
    }

    public interface OnLoginRecordDeleteListener {
        void onDelete(int position);
    }

}
