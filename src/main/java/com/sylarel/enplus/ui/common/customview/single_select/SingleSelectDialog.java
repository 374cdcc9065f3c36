/*
 * Bottom-anchored, full-screen-width dialog that lists the given strings through
 * SingleSelectAdapter and closes once a row is tapped or cancel is pressed. The strings, starting
 * selection and outer listener sit in fields and are handed to the adapter only in onCreate, so
 * setCurrentPosition must be called before the dialog is first shown. The dialog registers itself
 * as the adapter's listener, forwards the tapped index outward and then dismisses.
 */
package com.sylarel.enplus.ui.common.customview.single_select;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.ui.common.recyclerview.DividerItemDecoration;

/**
 * 单选的dialog
 */

public class SingleSelectDialog extends Dialog implements SingleSelectListener{
    @BindView(R.id.single_select_content_rv)
    RecyclerView contentRv;
    @BindView(R.id.single_select_cancel_tv)
    TextView cancelTv;

    private Context             mContext;
    private SingleSelectAdapter mSelectAdapter;
    private String[] mStrings;
    /**
     * -1 matches no row, so no row is styled as selected.
     */
    private int mCurrentPosition = -1; // 默认没有选择
    private SingleSelectListener mSelectListener;

    public SingleSelectDialog(@NonNull Context context, String... strings) {
        super(context, R.style.BaseDialog);
        mContext = context;
        mStrings = strings;
    }

    public void setCurrentPosition(int currentPosition) {
        mCurrentPosition = currentPosition;
    }

    public void setSelectListener(SingleSelectListener selectListener) {
        mSelectListener = selectListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_single_select);
        // Binding must come before cancelTv and contentRv are used below.
        ButterKnife.bind(this);

        SkinHelper.applySkinToViews(cancelTv);

        Window window = getWindow();
        window.setWindowAnimations(R.style.CommonDialogWindow);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is set to the full screen width reported by ScreenUtil2.
        lp.width = ScreenUtil2.getScreenWidth();
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setCanceledOnTouchOutside(true);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        contentRv.setLayoutManager(manager);
        contentRv.addItemDecoration(new DividerItemDecoration(getContext()));

        mSelectAdapter = new SingleSelectAdapter(getContext(), mStrings);
        mSelectAdapter.setCurrentPosition(mCurrentPosition);
        mSelectAdapter.setSelectListener(this);
        contentRv.setAdapter(mSelectAdapter);
    }

    @OnClick(R.id.single_select_cancel_tv)
    public void onViewClicked() {
        dismiss();
    }

    /**
     * The outer listener runs first, then the dialog dismisses, so a tap closes it whether or not
     * a listener is set.
     */
    @Override
    public void onDialogSelect(int position) {
        if (mSelectListener != null) {
            mSelectListener.onDialogSelect(position);
        }
        dismiss();
    }
}
