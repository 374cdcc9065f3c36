/*
 * Renders a mixed list of departments and users for a person picker, choosing one of two row
 * layouts per item from isUserType. SelectPersonOptions decides which controls appear: department
 * selection boxes, the 决策/参与 tag, and the dial button; its filter set marks users already chosen
 * as fixed. Department taps go to the listener set through setOnDeptSelectListener, while user
 * rows show selection state and toggle their tag type in place. replacePersons and appendPersons
 * change the list given to the constructor and refresh the view.
 */
package com.sylarel.enplus.ui.common.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.tools.PhoneUtils;
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.chat.ui.activity.ChatUserInfoActivity;
import com.sylarel.enplus.ui.common.bean.PersonBean;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;

import java.util.List;

/**
 * 设 置 人员信息选择列表 适配器2
 */
public class SelectPersonAdapter2 extends BaseAdapter{

    private static final String TAG = SelectPersonAdapter2.class.getSimpleName();

    /**
     * Row type codes returned by getItemViewType; 0 and 1 fit the range 0 to getViewTypeCount()
     * minus one that the list view requires.
     */
    private final int DEPT_TYPE = 0;
    private final int USER_TYPE = 1;

    private LayoutInflater inflater;
    private Context context;
    private List<PersonBean> persons;
    //选择列表状态获取
    private SelectPersonOptions options;
    /**
     * Overwritten at the start of every getView call; it carries nothing between calls.
     */
    private int viewType;
    private Drawable selectedDrawable; //选中状态图片
    private Drawable unselectedDrawable; //未选中状态图片
    private Drawable partialDrawable; //部分选中状态图片

    private OnUserActionListener deptSelectListener;

    public SelectPersonAdapter2(Context context, List<PersonBean> persons, SelectPersonOptions options) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.persons = persons;
        this.options = options;
        // Fetched once here and reused for every user row, unlike department rows, which resolve
        // the same skin images through tags on each bind.
        selectedDrawable = SkinHelper.getMipmapDrawable("a00_04_duox2");
        unselectedDrawable = SkinHelper.getMipmapDrawable("a00_04_duox1");
        partialDrawable = SkinHelper.getMipmapDrawable("a00_04_duox3");
    }

    /**
     * Both methods write into the list passed to the constructor, so they need it to be non-null,
     * and the caller holding that list sees the change.
     */
    public void replacePersons(List<PersonBean> persons) {
        this.persons.clear();
        this.persons.addAll(persons);
        notifyDataSetChanged();
    }

    public void appendPersons(List<PersonBean> persons) {
        this.persons.addAll(persons);
        notifyDataSetChanged();
    }

    public void setOnDeptSelectListener(OnUserActionListener listener) {
        this.deptSelectListener = listener;
    }

    public interface OnDeptClickListener {
        void onDeptClick(PersonBean item);
    }

    public interface OnUserActionListener{
        void onUserAction(PersonBean item);
    }

    @Override
    public int getCount() {
        return persons == null ? 0 : persons.size();
    }

    @Override
    public Object getItem(int position) {
        return persons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // Users get USER_TYPE and every other item DEPT_TYPE; the list view uses this to hand
        // getView only convertViews of the matching layout, which is what lets the holder casts
        // below match.
        return persons.get(position).isUserType() ? USER_TYPE : DEPT_TYPE;
    }

    @Override
    public int getViewTypeCount() {

        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        viewType = getItemViewType(position);

        if (viewType == DEPT_TYPE) {//部门信息
            DeptViewHolder holder;
            if (convertView == null) {
                holder = new DeptViewHolder();
                // With a null parent the row's root layout parameters are not resolved against the
                // list.
                convertView = inflater.inflate(R.layout.item_select_person_dept_dept, null);
                holder.layoutView =  convertView.findViewById(R.id.select_person_item_select_layout);
                holder.nameView =  convertView.findViewById(R.id.select_person_item_name_txt);
                holder.logoView =  convertView.findViewById(R.id.select_person_item_logo_img);
                holder.selectView =  convertView.findViewById(R.id.select_person_item_select_img);

                convertView.setTag(holder);
                SkinHelper.applySkinToViews(convertView);
            } else {
                holder = (DeptViewHolder) convertView.getTag();
            }

            final PersonBean person = persons.get(position);
            // A non-zero count is appended, e.g. name Sales with count 5 shows "Sales (5)".
            if (person.getCount() != 0) {
                holder.nameView.setText(person.getName() + " (" + person.getCount() + ")");
            } else {
                holder.nameView.setText(person.getName());
            }

            // Type "001" gets one logo and every other type the second.
            if ("001".equals(person.getType())) {
                holder.logoView.setBackgroundResource(R.mipmap.a07_xr_bm);
            } else {
                holder.logoView.setBackgroundResource(R.mipmap.a07_xr_gs);
            }
            if (options.isSelectDept()) {
                holder.layoutView.setVisibility(View.VISIBLE);
                // Selection is inherited while drawing: a selected parent marks this item selected
                // in the data itself, and nothing here clears it again if the parent is later
                // deselected.
                if(person.getParent() != null && person.getParent().isSelect()){
                    person.setSelect(true);
                }
                //按选中状态设置背景
                if(person.isSelect()){
                    holder.selectView.setTag("skin:a00_04_duox2:bg");
                }else{
                    holder.selectView.setTag("skin:a00_04_duox1:bg");
                }
                SkinHelper.applySkinToViews(holder.selectView);

                // Items under approval only show a toast; otherwise the item is handed to the
                // listener, and the adapter itself does not change the selection.
                holder.layoutView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(person.isApproval()){
                            ToastUtils.showToast("当前数据正在审批中,暂无法使用");
                        } else {
                            if (deptSelectListener != null) {
                                deptSelectListener.onUserAction(person);
                            }
                        }
                    }
                });
            } else {
                // The click handler set on a reused row stays attached, but the hidden layout
                // cannot be tapped.
                holder.layoutView.setVisibility(View.GONE);
            }

        } else {
            UserViewHolder holder;
            if (convertView == null) {
                holder = new UserViewHolder();
                convertView = inflater.inflate(R.layout.item_select_person_user, null);
                holder.phoneLayout = convertView.findViewById(R.id.select_person_item_phone_layout);
                holder.infoLayout = convertView.findViewById(R.id.select_person_item_info_layout);
                holder.logoView = convertView.findViewById(R.id.select_person_item_logo_img);
                holder.selectView = convertView.findViewById(R.id.select_person_item_select_img);
                holder.nameView = convertView.findViewById(R.id.select_person_item_name_txt);
                holder.postView = convertView.findViewById(R.id.select_person_item_addpost_tv);
                holder.addPostView = convertView.findViewById(R.id.select_person_item_post_txt);
                holder.alphaView = convertView.findViewById(R.id.select_person_item_alpha_iv);
                holder.signStatusLayout = convertView.findViewById(R.id.add_sign_status_layout);
                holder.tagView = convertView.findViewById(R.id.add_sign_item_tag_tv);

                convertView.setTag(holder);
                // Only these three views are skinned at inflation; the tag view is skinned each
                // time in bindSignStatus.
                SkinHelper.applySkinToViews(holder.nameView, holder.addPostView, holder.phoneLayout);
            } else {
                holder = (UserViewHolder) convertView.getTag();
            }

            final PersonBean person = persons.get(position);
            holder.nameView.setText(person.getName());
            // 借调 兼岗
            if ("001".equals(person.getReTypeId())) {
                holder.postView.setVisibility(View.VISIBLE);
                holder.postView.setText("借调");
            } else if ("002".equals(person.getReTypeId())) {
                holder.postView.setVisibility(View.VISIBLE);
                holder.postView.setText("兼岗");
            } else {
                holder.postView.setVisibility(View.GONE);
            }

            GlideImageUtils.loadImageOrText(context, person.getUserLogo(),R.mipmap.a00_03_ger,person.getName(),holder.logoView);

            holder.addPostView.setText(person.getPostName());

            //是否显示添加签呈中的决策与参与
            if (options.isDisplayAddSign()) {
                holder.signStatusLayout.setVisibility(View.VISIBLE);
                // The final copy lets the click handler refresh this row's tag.
                final UserViewHolder signHolder = holder;
                bindSignStatus(holder, person);
                holder.signStatusLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Toggles between "000" and "001"; any other value, including null,
                        // becomes "000". The handler reads persons.get(position) at click time, so
                        // it acts on whatever item sits at that position then.
                        if ("000".equals(persons.get(position).getOtherType())) {
                            persons.get(position).setOtherType("001");
                        } else {
                            persons.get(position).setOtherType("000");
                        }
                        bindSignStatus(signHolder, persons.get(position));
                    }
                });
            }

            //如果当前项存于已选中的列表，成为已选中的状态，不可以修改状态
            if (options.getFilterSelect().contains(person.getId())) {   //选中过的状态
                holder.alphaView.setVisibility(View.VISIBLE);
                holder.selectView.setVisibility(View.GONE);
            } else {
                holder.alphaView.setVisibility(View.GONE);
                holder.selectView.setVisibility(View.VISIBLE);
                if (person.isSelect()) {
                    holder.selectView.setImageDrawable(selectedDrawable);
                } else {
                    holder.selectView.setImageDrawable(unselectedDrawable);
                }
            }
            // Tapping the avatar opens the user's chat profile by id, whatever the options say.
            holder.logoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatUserInfoActivity.start(context, person.getId());
                }
            });
            //是否显示拨号按钮
            if (options.isDisplayMobile()){
                if (person.isShowPhone()) {
                    holder.phoneLayout.setVisibility(View.VISIBLE);
                    holder.phoneLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PhoneUtils.dial(context, person.getMobileNo());
                        }
                    });
                } else {
                    holder.phoneLayout.setVisibility(View.GONE);
                }
            }

        }

        return convertView;
    }

    /**
     * 绑定添加签呈中“决策”、“参与”文本框状态
     * @param holder view持有者
     * @param info 当前数据
     */
    private void bindSignStatus(UserViewHolder holder, PersonBean info) {
        // Only "000" shows 决策; "001" and every other value fall to 参与. Each tag sets background
        // and text colour together, separated by a bar.
        if ("000".equals(info.getOtherType())) {
            holder.tagView.setTag("skin:d#skin_shape_a1_10_bg:bg|skin:Z18:textColor");
            holder.tagView.setText("决策");
        } else {
            holder.tagView.setTag("skin:d#skin_shape_c11_stroke_a1_10_bg:bg|skin:A1:textColor");
            holder.tagView.setText("参与");
        }
        SkinHelper.applySkinToViews(holder.tagView);
    }

    class DeptViewHolder {
        private LinearLayout layoutView;
        private TextView nameView;
        private ImageView logoView;
        private ImageView selectView;
    }

    class UserViewHolder {
        //电话布局
        private LinearLayout phoneLayout;
        //个人信息
        private LinearLayout infoLayout;
        //添加签呈中人员状态
        private RelativeLayout signStatusLayout;
        //头像
        private ImageView logoView;
        //选中状态图标
        private ImageView selectView;
        //掩盖布局
        private ImageView alphaView;
        //姓名、岗位名称
        private TextView nameView;
        private TextView postView;
        private TextView addPostView;
        //添加签呈中的决策或参与
        private TextView tagView;
    }

}
