/*
 * Shows a bottom-anchored dialog whose scroll wheel offers the counts 1 to 100 and reports the
 * chosen count to a listener. A caller sets an optional starting count and the listener, then
 * shows the dialog; onCreate inflates the layout, binds views, sizes and places the window, then
 * fills the wheel. Confirm passes the wheel index plus one to the listener and closes; cancel only
 * closes.
 */
package com.sylarel.enplus.ui.report_form.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.ui.trip.car_rental.widget.loopview.LoopView;

import java.util.ArrayList;
import java.util.List;

public class TopSelectItemDialog extends Dialog {
    @BindView(R.id.remind_time_title_tv)
    TextView titleTv;
    @BindView(R.id.remind_time_content_loop_view)
    LoopView contentLoopView;

    private OnItemSelectListener itemListener;
    /**
     * A 1-based count, held until onCreate applies it to the wheel; 0 means no preset.
     */
    private int selectedPosition = 0;
    private Context context;

    public TopSelectItemDialog(@NonNull Context context) {
        super(context, R.style.BaseDialog);
        this.context = context;
    }

    public TopSelectItemDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected TopSelectItemDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * Only takes effect if called before the dialog is first created, since the wheel reads it in
     * onCreate; e.g. "5" later selects wheel index 4.
     */
    public void setSelectedPosition(String selectedPosition) {
        this.selectedPosition = NumberParser.toInt(selectedPosition);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.dialog_remind_time, null);
        setContentView(rootView);
        // Binding must follow setContentView, because the annotated views are looked up in the
        // dialog's content.
        ButterKnife.bind(this);
        SkinHelper.applySkinToViews(rootView);

        configureWindow();
        setupLoopView();
    }

    private void configureWindow() {
        Window window = getWindow();
        // Width comes from ScreenUtil2, the window sits at the bottom centred horizontally, and a
        // touch outside cancels it.
        window.setWindowAnimations(R.style.CommonDialogWindow);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtil2.getDialogWidth();
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        setCanceledOnTouchOutside(true);
    }

    private void setupLoopView() {
        titleTv.setText("显示前");
        List<String> dataList = new ArrayList<>();
        // Entry i lands at index i - 1, which is why positions shift by one both when set and when
        // read back.
        for (int i = 1; i <= 100; i++) {
            dataList.add(String.valueOf(i) + " 项");
        }
        contentLoopView.setItems(dataList);
        // Only 1 to 100 moves the wheel. Zero, negative values and more than 100 keep the wheel's
        // default position.
        if(selectedPosition > 0 && selectedPosition <= 100){
            contentLoopView.setCurrentPosition(selectedPosition - 1);
        }
    }

    @OnClick({R.id.remind_time_cancel_tv, R.id.remind_time_confirm_tv})
    public void onViewClicked(View view){
        switch (view.getId()){
            case R.id.remind_time_cancel_tv:
                dismiss();
                break;
            case R.id.remind_time_confirm_tv:
                if(itemListener != null){
                    // Converts the 0-based index back to a count, e.g. index 4 gives 5; with no
                    // listener the choice is dropped but the dialog still closes.
                    itemListener.onItemSelected(contentLoopView.getSelectedItem() + 1);
                }
                dismiss();
                break;
        }
    }

    public void setItemListener(OnItemSelectListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * 确认选择项时的回调
     */
    public interface OnItemSelectListener{
        /**
         * Receives the wheel's selected index plus one, not the raw index.
         */
        void onItemSelected(int position);
    }
}
