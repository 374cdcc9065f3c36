/*
 * Backs a ListView of passengers for picking, showing an avatar, the name with any search keyword
 * highlighted, a masked mobile or identity number, selection icons and an edit entry. getView
 * recycles rows through a PassengerViewHolder kept in the view's tag and redraws every part of the
 * row from the PassengerBean on each call. The adapter only reads each bean's select flag; taps on
 * the selection area and the edit entry are passed to the PassengerSelectListener and
 * PassengerEditListener, which must be set before those controls can be tapped.
 */
package com.sylarel.enplus.ui.trip.hotel.adapter;

import android.content.Context;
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
import com.sylarel.enplus.tools.KeyboardUtil;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.trip.airplane.bean.PassengerBean;

import java.util.List;

public class PassengerAdapter2 extends BaseAdapter {
    private static final String TAG = PassengerAdapter2.class.getSimpleName();
    private final Context context;
    private LayoutInflater inflater;
    private List<PassengerBean> passengers;

    /**
     * When true the second line shows the masked mobile instead of the masked identity number;
     * setMaskMobile takes effect on the next getView.
     */
    private boolean maskMobile = false;
    /**
     * Passed unchanged to the edit listener; the adapter itself does not act on it.
     */
    private boolean editable = false;

    /**
     * A null or empty keyword shows the plain name; any other value is highlighted within the
     * name.
     */
    private String keyword;
    private PassengerEditListener editListener;
    private PassengerSelectListener selectListener;

    /**
     * Decides single or multi select; it is read for every row, so it must be non-null.
     */
    private final SelectPersonOptions options;

    @Override
    public Object getItem(int position) {
        return getPassenger(position);
    }

    public PassengerAdapter2(Context context, List<PassengerBean> passengers, boolean editable, String keyword, SelectPersonOptions options) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.passengers = passengers;
        this.editable = editable;
        this.keyword = keyword;
        this.options = options;
    }

    public void setEditListener(PassengerEditListener listener) {
        this.editListener = listener;
    }

    public void setMaskMobile(boolean maskMobile) {
        this.maskMobile = maskMobile;
    }

    public void setSelectListener(PassengerSelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    public int getCount() {
        // A null list reports 0 rows instead of throwing.
        return passengers == null ? 0 : passengers.size();
    }

    public interface PassengerSelectListener{
        void onPassengerSelected(PassengerBean passenger);
    }
    public interface PassengerEditListener {
        void onPassengerEdit(PassengerBean passenger, boolean editable);
    }

    /**
     * No bounds or null check; getItem goes through here as well.
     */
    public PassengerBean getPassenger(int position) {
        return passengers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The list position serves as the id, so ids are not stable when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PassengerViewHolder holder;
        if (convertView == null) {
            holder = new PassengerViewHolder();
            convertView = inflater.inflate(R.layout.item_trip_passenger, null);
            holder.logo = (ImageView) convertView.findViewById(R.id.passenger_item_logo_img);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.passenger_item_selected_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.passenger_item_name_txt);
            holder.idCardText = (TextView) convertView.findViewById(R.id.passenger_item_idcard_txt);
            holder.editFlagLayout = (LinearLayout) convertView.findViewById(R.id.item_passenger_edit_flag_layout);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.select_person_item_select_img);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.select_person_item_layout);
            // The holder is stored in the tag so recycled views skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (PassengerViewHolder) convertView.getTag();
        }
        final PassengerBean passenger = getPassenger(position);
        GlideImageUtils.loadAvatarOrText(context, passenger.getUserLogo(), passenger.getName(), holder.logo);
        // The skin tag is chosen from the select flag before applySkinToViews runs on the icon.
        if(passenger.isSelect()){ // 如果选中
            holder.selectIcon.setTag("skin:a00_04_duox2:bg");
        }else{
            holder.selectIcon.setTag("skin:a00_04_duox1:bg");
        }
        SkinHelper.applySkinToViews(holder.selectIcon);
        // In multi-select mode the selection area is shown and its taps go to selectListener,
        // which is called with no null check.
        if(!options.isSingleSelect()){ // 如果多选就显示选中图标
            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectListener.onPassengerSelected(passenger);
                }
            });
        }else{
            holder.itemLayout.setVisibility(View.GONE);
        }
        // An empty keyword is treated the same as a null one.
        if (keyword == null || "".equals(keyword)) {
            holder.nameText.setText(passenger.getName());
        } else {
            KeyboardUtil.highlightKeyword(holder.nameText, keyword, passenger.getName());
        }

        if (maskMobile) {
            holder.idCardText.setText(StringUtils2.maskMobile(passenger.getMobile()));
        } else {
            String idType = passenger.getIdType();
            // The id type code picks the masking: "000" uses maskIdCard, "001", "002" and "003"
            // use maskOtherId, and any other value, null included, shows an empty line.
            if("000".equals(idType)){
                holder.idCardText.setText(StringUtils2.maskIdCard(passenger.getIdNumber()));
            }else if("002".equals(idType)){
                holder.idCardText.setText(StringUtils2.maskOtherId(passenger.getIdNumber()));
            }else if("001".equals(idType)){
                holder.idCardText.setText(StringUtils2.maskOtherId(passenger.getIdNumber()));
            }else if("003".equals(idType)){
                holder.idCardText.setText(StringUtils2.maskOtherId(passenger.getIdNumber()));
            }else {
                holder.idCardText.setText("");
            }
        }

        if (!"001".equals(passenger.getIsShow())){
            holder.selectedIcon.setVisibility(View.GONE);
        }else{
            holder.selectedIcon.setVisibility(View.VISIBLE);
        }

        // In single-select mode only a selected passenger shows selectedIcon; in multi-select mode
        // it is hidden.
        if(options.isSingleSelect() && passenger.isSelect()){ // 如果单选，并且处于选中状态
            holder.selectedIcon.setVisibility(View.VISIBLE);
        }else{
            holder.selectedIcon.setVisibility(View.GONE);
        }

        // A flag of "000" shows the edit entry, whose tap sends the passenger and the editable
        // setting to editListener; editListener is called with no null check.
        if ("000".equals(passenger.getFlag())) {
            holder.editFlagLayout.setVisibility(View.VISIBLE);
            holder.editFlagLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editListener.onPassengerEdit(passenger, editable);
                }
            });
        } else {
            holder.editFlagLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the row's child views; itemLayout is the selection area that is shown only in
     * multi-select mode.
     */
    class PassengerViewHolder {
        private ImageView logo;//头像
        private ImageView selectedIcon; // 单选选中标识
        private ImageView selectIcon; // 选中图标
        private TextView nameText;//姓名
        private TextView idCardText;//证件号 或者 手机号
        private LinearLayout editFlagLayout;  // 编辑标识
        private RelativeLayout itemLayout;
    }
}
