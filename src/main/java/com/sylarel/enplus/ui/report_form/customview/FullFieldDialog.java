/*
 * Shows a string in a dialog sized to the whole screen, which closes when the text is tapped. The
 * static show method builds the dialog and sets content before calling show(). This order matters
 * because onCreate, which runs on the first show, copies content into the text view bound by
 * ButterKnife. showIfNotEmpty skips the dialog whenever StringUtils2 reports the text as empty.
 */
package com.sylarel.enplus.ui.report_form.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.tools.StringUtils2;

/**
 * 查看全文dialog
 */

public class FullFieldDialog extends Dialog {

    @BindView(R.id.full_field_tv)
    TextView mFullFieldTv;
    private String content;

    public FullFieldDialog(@NonNull Context context) {
        super(context, R.style.BaseDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_full_field);
        // Binding must come after setContentView, because the text view is looked up in the layout
        // just inflated.
        ButterKnife.bind(this);
        //设置布局
        Window window = getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        // Width and height come from ScreenUtil2, so the window covers the screen whatever size
        // the BaseDialog style gives.
        attr.width = ScreenUtil2.getScreenWidth();
        attr.height = ScreenUtil2.getScreenHeight();
        window.setAttributes(attr);

        mFullFieldTv.setText(content);
    }

    @OnClick(R.id.full_field_tv)
    public void onViewClicked() {
        dismiss();
    }

    public static void show(Context context, String content){
        FullFieldDialog dialog = new FullFieldDialog(context);
        // This is set before show() because onCreate reads content during show; assigning it
        // afterwards would leave the text view unchanged.
        dialog.content = content;
        dialog.show();
    }

    public static void showIfNotEmpty(Context context,String content){
        if(!StringUtils2.isEmpty(content))
            show(context,content);
    }
}
