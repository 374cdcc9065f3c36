/*
 * Adapter for a person picker: each row shows a user's name, avatar, post title and a selection
 * mark. Selection state lives in each `UserTreeBean`'s `isSelect` flag, not in the adapter, so
 * callers change the beans and then redraw. Tapping a row's info area opens that user's chat
 * profile.
 */
package com.sylarel.enplus.ui.report_form.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.ui.chat.ui.activity.ChatUserInfoActivity;
import com.sylarel.enplus.ui.report_form.been.FilterSelectOptions;
import com.sylarel.enplus.ui.report_form.been.UserTreeBean;

import java.util.List;

public class SelectPersonAdapter extends BaseAdapter {
    private List<UserTreeBean> users;
    private Context context;
    private LayoutInflater inflater;
    private OnUserSelectListener listener;
    private FilterSelectOptions filterOptions;

    /**
     * `getItemViewType` returns only `typeGroup`, while `getViewTypeCount` reports two types.
     */
    private final int typeNormal = 0;
    private final int typeGroup = 1;

    public SelectPersonAdapter(Context context, List<UserTreeBean> users, FilterSelectOptions filterOptions) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.users = users;
        this.filterOptions = filterOptions;
    }

    /**
     * Copies into the held list instead of replacing it, so the list passed to the constructor
     * changes as well. The argument must be a different list, because the held list is cleared
     * before the copy.
     */
    public void setUsers(List<UserTreeBean> users) {
        this.users.clear();
        this.users.addAll(users);
        notifyDataSetChanged();
    }

    public void setListener(OnUserSelectListener listener){
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same type, so all rows share one recycled layout.
        return typeGroup;//默认统一处理
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PersonViewHolder viewHolder = null;
        if(convertView == null){
            viewHolder = new PersonViewHolder();
            convertView = inflater.inflate(R.layout.item_select_person_user,null);
            viewHolder.phoneLayout = convertView.findViewById(R.id.select_person_item_phone_layout);
            viewHolder.infoLayout = convertView.findViewById(R.id.select_person_item_info_layout);
            viewHolder.logoImage = convertView.findViewById(R.id.select_person_item_logo_img);
            viewHolder.selectImage = convertView.findViewById(R.id.select_person_item_select_img);
            viewHolder.nameText = convertView.findViewById(R.id.select_person_item_name_txt);
            viewHolder.postText = convertView.findViewById(R.id.select_person_item_post_txt);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (PersonViewHolder)convertView.getTag();
        }
        final UserTreeBean user = users.get(position);
        viewHolder.nameText.setText(user.getName());
        GlideImageUtils.loadAvatarOrText(context,user.getUserLogo(),user.getName(),viewHolder.logoImage);
        viewHolder.postText.setText(user.getPostName());
        // The mark comes from the bean's own flag; a redraw after changing `isSelect` updates it.
        if(user.isSelect()){
            viewHolder.selectImage.setBackground(SkinHelper.getMipmapDrawable("a00_04_duox2"));
        }else {
            viewHolder.selectImage.setBackground(SkinHelper.getMipmapDrawable("a00_04_duox1"));
        }
        // Created again on each bind so the click opens the user shown in this row now, even in a
        // recycled view.
        viewHolder.infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatUserInfoActivity.start(context,user.getId());
            }
        });
        return convertView;
    }

    class ViewHolder{
        private LinearLayout itemLayout;
        private TextView nameText;
        private ImageView logoImage,selectImage;
    }

    class PersonViewHolder{
        private LinearLayout phoneLayout,infoLayout;
        private ImageView logoImage,selectImage;
        private TextView nameText,postText;
    }

    /**
     * Callback that takes the chosen `UserTreeBean`; it is stored through `setListener`.
     */
    public interface OnUserSelectListener{
        void onUserSelected(UserTreeBean user);
    }

}
