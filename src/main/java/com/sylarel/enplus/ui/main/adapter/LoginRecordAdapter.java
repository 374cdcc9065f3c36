/*
 * Supplies the rows of a list of saved login records, each showing an account, its avatar and a
 * delete icon. Every getView call inflates a fresh row and ignores convertView, so each row's
 * delete handler holds its own current position. A delete first notifies the optional
 * OnLoginRecordDeleteListener, then removes the record from the shared list and refreshes all
 * rows.
 */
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
    /**
     * The caller's list, held by reference; removeRecord changes it in place.
     */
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
     * Removes by index and refreshes every row, which shifts the positions of later records down
     * by one.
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
    public Object getItem(int position) {
        return getLoginRecord(position);
    }

    public LoginRecordBean getLoginRecord(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when an earlier record is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        View itemView = inflater.inflate(R.layout.item_window_login_spiner, null);
        LinearLayout contentLayout = (LinearLayout) itemView.findViewById(R.id.login_spiner_item_layout);
        ImageView headImageView = (ImageView)itemView.findViewById(R.id.login_spiner_item_img);
        TextView accountTextView = (TextView)itemView.findViewById(R.id.login_spiner_item_txt);
        ImageView deleteImageView = (ImageView)itemView.findViewById(R.id.login_spiner_item_delete_img);

        LoginRecordBean recordBean = getLoginRecord(position);
        accountTextView.setText(StringUtils2.valueOf(recordBean.getAccount()));
        GlideImageUtils.loadAvatarOrText(SessionHolder.context,recordBean.getUserLogo(),recordBean.getAccount(),headImageView);

        // Only the last row gets the bottom background. Example: with 3 records, position 2 uses
        // the bottom shape and positions 0 and 1 use the middle one; after a delete, the rebuild
        // gives the new last row the bottom shape.
        if (position == getCount() - 1) {
            // 最后一个item
            contentLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_login_spiner_bottom));
        } else {
            contentLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_login_spiner_middle));
        }

        // position is captured when this row is built. notifyDataSetChanged rebuilds every row, so
        // later rows receive their new positions.
        deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    // The listener is told before removal, so at that moment position still refers
                    // to the deleted record.
                    deleteListener.onDelete(position);
                }
                // Removal runs even when no listener is set.
                removeRecord(position);
            }
        });

        return itemView;
    }

    /**
     * Optional; when it is unset, deletion still happens.
     */
    public interface OnLoginRecordDeleteListener {
        void onDelete(int position);
    }

}
