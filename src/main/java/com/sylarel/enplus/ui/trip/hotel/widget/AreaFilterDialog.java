/*
 * Bottom-anchored dialog for filtering hotels by location, with two tabs: a single-choice district
 * list and a multi-choice business-zone list. The constructor sets the content, binds the views,
 * stretches the window to screen width and builds both adapters from the lists it is given. The
 * tab labels call switchTab, which records currentMode and shows only that tab's list. Confirm
 * reads only the current tab's choices, resets the other tab unless it is all selected, and passes
 * the chosen names as one comma-terminated string to the OnFilterConfirmListener.
 */
package com.sylarel.enplus.ui.trip.hotel.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.ui.trip.hotel.adapter.MultiFilterAdapter;
import com.sylarel.enplus.ui.trip.hotel.adapter.SingleFilterAdapter;
import com.sylarel.enplus.ui.trip.hotel.bean.HotelFilterBean;

import java.util.LinkedList;
import java.util.List;

/**
 * 位置筛选对话框
 */
public class AreaFilterDialog extends Dialog {

    @BindView(R.id.hotel_filter_dialog_cancel_tv)
    TextView cancelTv;
    @BindView(R.id.hotel_filter_dialog_reset_tv)
    TextView resetTv;
    @BindView(R.id.hotel_filter_dialog_confirm_tv)
    TextView confirmTv;
    @BindView(R.id.hotel_filter_dialog_district_tv)
    TextView districtTv;
    @BindView(R.id.hotel_filter_dialog_business_zone_tv)
    TextView businessZoneTv;
    @BindView(R.id.hotel_filter_dialog_district_rv)
    RecyclerView districtRv;
    @BindView(R.id.hotel_filter_dialog_business_zone_rv)
    RecyclerView businessZoneRv;
    @BindView(R.id.hotel_filter_dialog_layout)
    LinearLayout mainLayou;

    //分别代表行政区以及商圈的筛选
    private final int DISTRICT_MODE = 1001;
    private final int BUSINESS_ZONE_MODE = 1002;
    /**
     * Starts in district mode, matching initLists, which marks the district tab selected.
     */
    private int currentMode = DISTRICT_MODE;

    private SingleFilterAdapter districtAdapter;
    private MultiFilterAdapter businessZoneAdapter;

    private List<HotelFilterBean> districtItems;
    private List<HotelFilterBean> businessZoneItems;
    /**
     * Emptied and refilled on every confirm, so no choice carries over from an earlier confirm.
     */
    private List<HotelFilterBean> selectedItems = new LinkedList<>();

    /**
     * May be null; confirm then just closes the dialog.
     */
    private OnFilterConfirmListener confirmListener;

    public AreaFilterDialog(Context context, List<HotelFilterBean> districtItems, List<HotelFilterBean> businessZoneItems, OnFilterConfirmListener confirmListener) {
        super(context, R.style.BaseDialog);

        setContentView(R.layout.dialog_hotel_list_area_filter);
        // Must follow setContentView, because the bound views come from that layout.
        ButterKnife.bind(this);

        SkinHelper.applySkinToViews(mainLayou);

        //bottom to top
        Window window = getWindow();
        window.setWindowAnimations(R.style.CommonDialogWindow);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The dialog spans the full screen width along the bottom edge.
        lp.width = ScreenUtil2.getScreenWidth();
        window.setAttributes(lp);

        this.districtItems = districtItems;
        this.businessZoneItems = businessZoneItems;
        this.confirmListener = confirmListener;

        // Runs last because the adapters are built from the lists assigned just above.
        initLists();
    }

    private void initLists() {
        districtTv.setSelected(true);
        districtAdapter = new SingleFilterAdapter(districtItems);
        districtRv.setLayoutManager(new LinearLayoutManager(getContext()));
        districtRv.setAdapter(districtAdapter);

        businessZoneAdapter = new MultiFilterAdapter(businessZoneItems);
        businessZoneRv.setLayoutManager(new LinearLayoutManager(getContext()));
        businessZoneRv.setAdapter(businessZoneAdapter);
    }

    @OnClick({R.id.hotel_filter_dialog_cancel_tv, R.id.hotel_filter_dialog_confirm_tv, R.id.hotel_filter_dialog_reset_tv,
            R.id.hotel_filter_dialog_district_tv, R.id.hotel_filter_dialog_business_zone_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hotel_filter_dialog_cancel_tv:
                dismiss();
                break;
            case R.id.hotel_filter_dialog_confirm_tv:
                selectedItems.clear();

                if (currentMode == DISTRICT_MODE) {
                    // Only one tab's choice is ever sent: in district mode, zones picked earlier
                    // are reset here and the district choice alone is used.
                    if (!businessZoneAdapter.isAllSelected()) {
                        businessZoneAdapter.reset();
                    }

                    // When the whole list is selected, nothing from it is added, so the listener
                    // receives an empty string.
                    if (!districtAdapter.isAllSelected()) {
                        selectedItems.addAll(districtAdapter.getSelectedFilters());
                    }
                } else if (currentMode == BUSINESS_ZONE_MODE) {
                    if (!districtAdapter.isAllSelected()) {
                        districtAdapter.reset();
                    }

                    if (!businessZoneAdapter.isAllSelected()) {
                        selectedItems.addAll(businessZoneAdapter.getSelectedFilters());
                    }
                }

                // Each name is followed by a comma: names "A" and "B" give "A,B,", and no
                // selection gives "".
                StringBuilder ids = new StringBuilder();
                for (HotelFilterBean bean : selectedItems) {
                    ids.append(bean.getName()).append(",");
                }

                if (confirmListener != null) {
                    confirmListener.onFilterConfirmed(ids.toString());
                }
                dismiss();
                break;
            case R.id.hotel_filter_dialog_reset_tv:
                // Reset clears both tabs but keeps the dialog open and sends nothing until
                // confirm.
                districtAdapter.reset();
                businessZoneAdapter.reset();
                break;
            case R.id.hotel_filter_dialog_business_zone_tv:
                switchTab(false);
                break;
            case R.id.hotel_filter_dialog_district_tv:
                switchTab(true);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the mode, selects one tab label and shows its list while hiding the other, so the mode
     * and what is shown always match.
     */
    private void switchTab(boolean switchToDistrict) {
        if (switchToDistrict) {
            currentMode = DISTRICT_MODE;
        } else {
            currentMode = BUSINESS_ZONE_MODE;
        }

        districtTv.setSelected(switchToDistrict);
        businessZoneTv.setSelected(!switchToDistrict);

        districtRv.setVisibility(switchToDistrict ? View.VISIBLE : View.GONE);
        businessZoneRv.setVisibility(switchToDistrict ? View.GONE : View.VISIBLE);
    }

    /**
     * Gets the comma-terminated names of the chosen districts or zones, or an empty string.
     */
    public interface OnFilterConfirmListener {
        void onFilterConfirmed(String ids);
    }
}
