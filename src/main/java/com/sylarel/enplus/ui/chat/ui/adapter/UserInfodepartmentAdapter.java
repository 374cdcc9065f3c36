/*
 * Feeds a ListView with one row per UserInfoDepartmentBean, showing a type label, department, post
 * and leader text. getCount and getItem read the list passed to the constructor. getView inflates
 * a fresh row, stores its views in a DepartmentViewHolder tag, passes the row to SkinHelper, then
 * sets the four texts from the bean at that position.
 */
package com.sylarel.enplus.ui.chat.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.chat.ui.bean.UserInfoDepartmentBean;
import com.sylarel.enplus.ui.common.customview.slide_listview.SlideViewHolder;

import java.util.List;

public class UserInfodepartmentAdapter extends BaseAdapter {

    private final LayoutInflater inflater;

    /**
     * Stored as the caller's own list rather than a copy, so later changes to it show in rows
     * bound afterwards; it may be null.
     */
    private final List<UserInfoDepartmentBean> mDatas;
    private final Context mContext;

    public UserInfodepartmentAdapter(Context context, List<UserInfoDepartmentBean> userInfoDepartmentBeans) {
        mContext = context;
        inflater = LayoutInflater.from(context);

        this.mDatas = userInfoDepartmentBeans;
    }


    @Override
    public int getCount() {
        // A null list yields zero rows, so the ListView never calls getView, where the list is
        // read without a null check.
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A position outside 0..size-1 makes the list throw IndexOutOfBoundsException.
        return mDatas == null ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DepartmentViewHolder viewHolder = null;
        // A new item view is always inflated; convertView is not reused
        if (true) {
            viewHolder = new DepartmentViewHolder();
            convertView = inflater.inflate(R.layout.item_userinfo_department, null);
            viewHolder.departmentHeadIv = (ImageView) convertView.findViewById(R.id.department_head_iv);
            viewHolder.departmentNameTypeTv = (TextView) convertView.findViewById(R.id.department_name_type_tv);
            viewHolder.departmentJobTv = (TextView) convertView.findViewById(R.id.department_job_tv);
            viewHolder.userdepartmentNameTv = (TextView) convertView.findViewById(R.id.usedepartment_name_tv);
            viewHolder.departmentLeaderTv = (TextView) convertView.findViewById(R.id.usedepartment_leader_tv);
            convertView.setTag(viewHolder);
            // Skinning runs once per inflated row, before any text is set.
            SkinHelper.applySkinToViews(convertView);
        } else {
            viewHolder = (DepartmentViewHolder) convertView.getTag();
        }

        UserInfoDepartmentBean bean = mDatas.get(position);
        // Only a type id exactly equal to "001" gets the first label; any other id, null included,
        // gets the second.
        viewHolder.departmentNameTypeTv.setText("001".equals(bean.getReTypeId()) ? "借调":"兼岗");
        viewHolder.userdepartmentNameTv.setText(bean.getDeptText());
        viewHolder.departmentJobTv.setText(bean.getPostText());
        viewHolder.departmentLeaderTv.setText(bean.getLeaderText());


        return convertView;
    }

    class DepartmentViewHolder extends SlideViewHolder{
        private ImageView departmentHeadIv;
        private TextView departmentNameTypeTv;
        private TextView departmentJobTv;
        private TextView userdepartmentNameTv;
        private TextView departmentLeaderTv;

        @Override
        protected void inflateView() {

        }

        @Override
        protected int getResId() {
            return 0;
        }

        @Override
        public void refreshView(Object... args) {

        }
    }
}
