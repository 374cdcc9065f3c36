/*
 * Bottom-anchored dialog listing strings for a single choice. The title, items, preselected index
 * and listener must be set before show, because onCreate passes them to a SingleSelectAdapter. The
 * adapter reports a tap back to this dialog through onDialogSelect. That method passes the index
 * on to the outer listener and then dismisses the dialog.
 */
package com.sylarel.enplus.ui.report_form.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectListener;
import com.sylarel.enplus.ui.report_form.adapter.SingleSelectAdapter;

/**
 * 报表单选列表对话框
 *
 */
public class SingleSelectReportDialog extends Dialog implements SingleSelectListener {
    @BindView(R.id.single_select_content_rv)
    RecyclerView contentRv;
    @BindView(R.id.single_select_title)
    TextView single_select_title;
    private String[] items;
    /**
     * -1 means no row starts selected; any other value is an index into items.
     */
    private int selectedIndex = -1;
    private SingleSelectAdapter adapter;
    private SingleSelectListener selectListener;

    private String title;
    private Context context;

    public SingleSelectReportDialog(@NonNull Context context,String title,String... items) {
        super(context, R.style.BaseDialog);
        this.title = title;
        this.context = context;
        this.items = items;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setSelectListener(SingleSelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent, so the dialog window becomes its container; the view is kept
        // so the skin can be applied to it.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_single_select_report,null);
        setContentView(view);
        ButterKnife.bind(this);
        SkinHelper.applySkinToViews(view);
        //设置布局
        Window window = getWindow();
        window.setWindowAnimations(R.style.CommonDialogWindow);
        WindowManager.LayoutParams attr = window.getAttributes();
        // Full screen width plus bottom gravity places the dialog along the bottom edge; its
        // height comes from the layout.
        attr.width = ScreenUtil2.getScreenWidth();
        window.setAttributes(attr);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        this.setCanceledOnTouchOutside(true);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        contentRv.setLayoutManager(manager);

        adapter = new SingleSelectAdapter(getContext(), items);
        // The preselection is copied only here, so calling setSelectedIndex after the first show
        // does not reach the adapter.
        adapter.setSelectedIndex(selectedIndex);
        adapter.setSelectListener(this);
        contentRv.setAdapter(adapter);
        single_select_title.setText(title);
    }

    @Override
    public void onDialogSelect(int index) {
        // Passing the index on is skipped when no listener is set, but the dialog still closes
        // after every choice.
        if(selectListener != null)
            selectListener.onDialogSelect(index);
        this.dismiss();
    }
}
