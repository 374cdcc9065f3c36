/*
 * Bottom-sheet dialog with two tabs: a single-choice price list and a multi-choice star list, each
 * backed by its own adapter over a list the caller passes in. Tapping a tab label only swaps which
 * list is visible, and reset clears both adapters. Confirm turns each adapter's selection into a
 * comma-joined string of parameter names, passes both strings to the listener and closes the
 * dialog.
 */
package com.sylarel.enplus.ui.trip.hotel.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

public class PriceFilterDialog extends Dialog {
    @BindView(R.id.hotel_filter_dialog_cancel_tv)
    TextView cancelTv;
    @BindView(R.id.hotel_filter_dialog_reset_tv)
    TextView resetTv;
    @BindView(R.id.hotel_filter_dialog_confirm_tv)
    TextView confirmTv;
    @BindView(R.id.hotel_filter_dialog_price_tv)
    TextView priceTv;
    @BindView(R.id.hotel_filter_dialog_star_tv)
    TextView starTv;
    @BindView(R.id.hotel_filter_dialog_price_rv)
    RecyclerView priceRv;
    @BindView(R.id.hotel_filter_dialog_star_rv)
    RecyclerView starRv;
    @BindView(R.id.hotel_list_price_filter_layout)
    LinearLayout mainLayout;

    private List<HotelFilterBean> priceList;
    private List<HotelFilterBean> starList;
    private FilterConfirmListener listener;

    public interface FilterConfirmListener {
        /** 传入的参数为参数parameter拼接的字符串,以“,”隔开 */
        void onFilterConfirm(String selectedPrice, String selectedStars);
    }

    public PriceFilterDialog(Context context, List<HotelFilterBean> priceList, List<HotelFilterBean> starList, FilterConfirmListener listener) {
        super(context, R.style.BaseDialog);
        // The content is set and bound in the constructor rather than in onCreate, so the bound
        // fields and adapters exist before show is ever called.
        setContentView(R.layout.dialog_hotel_list_price_filter);
        ButterKnife.bind(this);
        SkinHelper.applySkinToViews(mainLayout);

        Window window = getWindow();
        window.setWindowAnimations(R.style.CommonDialogWindow);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setCanceledOnTouchOutside(true);
        // The width is set to the full screen width so the sheet spans the bottom edge.
        WindowManager.LayoutParams winParams = getWindow().getAttributes();
        winParams.width = ScreenUtil2.getScreenWidth();
        window.setAttributes(winParams);

        this.priceList = priceList;
        this.starList = starList;
        this.listener = listener;
        setupAdapters();
    }

    private void setupAdapters() {
        // The price tab label starts out selected. After that, switchTab keeps the two labels and
        // the two lists in step.
        priceTv.setSelected(true);
        priceAdapter = new SingleFilterAdapter(priceList);
        priceRv.setLayoutManager(new LinearLayoutManager(getContext()));
        priceRv.setAdapter(priceAdapter);

        starAdapter = new MultiFilterAdapter(starList);
        starRv.setLayoutManager(new LinearLayoutManager(getContext()));
        starRv.setAdapter(starAdapter);
    }


    private SingleFilterAdapter priceAdapter;
    private MultiFilterAdapter starAdapter;

    /**
     * These lists are reused across confirms and cleared at the start of each one, so earlier
     * picks never carry over.
     */
    private List<HotelFilterBean> selectedPrices = new LinkedList<>();
    private List<HotelFilterBean> selectedStars = new LinkedList<>();

    @OnClick({R.id.hotel_filter_dialog_cancel_tv, R.id.hotel_filter_dialog_reset_tv,
            R.id.hotel_filter_dialog_confirm_tv, R.id.hotel_filter_dialog_price_tv,
            R.id.hotel_filter_dialog_star_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hotel_filter_dialog_cancel_tv:
                dismiss();
                break;
            case R.id.hotel_filter_dialog_reset_tv:
                // Only the adapters' state is cleared here. The listener is not called, and the
                // dialog stays open until confirm or cancel.
                priceAdapter.reset();
                starAdapter.reset();
                break;
            case R.id.hotel_filter_dialog_confirm_tv:
                // If an adapter reports that everything is selected, its category adds nothing, so
                // the listener receives an empty string for that category.
                selectedPrices.clear();
                selectedStars.clear();
                // 未选择全部才加入
                if (!priceAdapter.isAllSelected()) {
                    selectedPrices.addAll(priceAdapter.getSelectedFilters());
                }
                if (!starAdapter.isAllSelected()) {
                    selectedStars.addAll(starAdapter.getSelectedFilters());
                }

                StringBuilder priceBuilder = new StringBuilder();
                for (HotelFilterBean priceBean : selectedPrices) {
                    // The first name is appended alone and each later name gets a leading comma.
                    // For example, names A, B and C give "A,B,C", and an empty selection gives "".
                    if (TextUtils.isEmpty(priceBuilder)) {
                        priceBuilder.append(priceBean.getParameterName());
                        continue;
                    }
                    priceBuilder.append(",").append(priceBean.getParameterName());
                }

                StringBuilder starBuilder = new StringBuilder();
                for (HotelFilterBean starBean : selectedStars) {
                    if (TextUtils.isEmpty(starBuilder)) {
                        starBuilder.append(starBean.getParameterName());
                        continue;
                    }
                    starBuilder.append(",").append(starBean.getParameterName());
                }

                // With a null listener the callback is skipped, but the dialog still closes.
                if (listener != null) {
                    listener.onFilterConfirm(priceBuilder.toString(), starBuilder.toString());
                }
                dismiss();
                break;
            case R.id.hotel_filter_dialog_price_tv:
                switchTab(true);
                break;
            case R.id.hotel_filter_dialog_star_tv:
                switchTab(false);
                break;
        }
    }


    private void switchTab(boolean tabPrice) {
        // true shows the price list and hides the star list, and false does the reverse. GONE is
        // used so the hidden list takes no space.
        priceTv.setSelected(tabPrice);
        starTv.setSelected(!tabPrice);
        priceRv.setVisibility(tabPrice ? View.VISIBLE : View.GONE);
        starRv.setVisibility(tabPrice ? View.GONE : View.VISIBLE);
    }
}
