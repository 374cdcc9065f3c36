/*
 * Shows a dialog with four invoice fields taken from a string array and, on confirm, copies them
 * to the clipboard as labelled lines. The array constructor stores the array. onCreate inflates
 * the layout, binds the views and fills them from the array, and the confirm click reads the array
 * again to build the clipboard text. Cancel only dismisses.
 */
package com.sylarel.enplus.ui.other.tianyancha.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.ClipboardUtils;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.tools.ToastUtils;

/**
 * 天眼查 开票资料弹窗
 */
public class TycInvoiceDialog extends Dialog implements View.OnClickListener {
    @BindView(R.id.cancel_layout)
    LinearLayout cancelLayout;
    @BindView(R.id.company_invoice_number)
    TextView companyInvoiceNumber;
    @BindView(R.id.company_address)
    TextView companyAddress;
    @BindView(R.id.company_phone_number)
    TextView companyPhoneNumber;
    @BindView(R.id.company_name)
    TextView companyName;
    @BindView(R.id.sure_layout)
    LinearLayout sureLayout;
    /**
     * Index 0 is the name, 1 the tax number, 2 the phone and 3 the address. initView and
     * getClipboardCopyStr both read all four, so an array shorter than four throws
     * ArrayIndexOutOfBoundsException.
     */
    private String strings[];
    /**
     * Only the array constructor sets this. onCreate inflates with it, so that constructor is the
     * one to use.
     */
    private Context context;

    public TycInvoiceDialog(@NonNull Context context , String[] strings) {
        // Applies the BaseDialog style through the theme constructor first, because this(...) must
        // be the first statement.
        this(context , R.style.BaseDialog);
        this.context = context;
        this.strings = strings;
    }

    public TycInvoiceDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.view_tyc_invoice_dialog, null);
        // Binding must come after inflation and before initView, which dereferences the bound
        // fields.
        ButterKnife.bind(this, view);
        // Nine tenths of the screen width. For example, a 1080-pixel screen gives (1080*9)/10d =
        // 972.0, cast to 972. The height wraps its content.
        int width = (int) ((ScreenUtil2.getScreenWidth() * 9) / 10d);
        setContentView(view, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        SkinHelper.applySkinToViews(view);
        initView();
    }

    private void initView() {
        cancelLayout.setOnClickListener(this);
        sureLayout.setOnClickListener(this);
        companyName.setText(strings[0]);
        companyInvoiceNumber.setText(strings[1]);
        companyPhoneNumber.setText(strings[2]);
        companyAddress.setText(strings[3]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_layout:
                dismiss();
                break;
            case R.id.sure_layout:
                // Copies the four fields, confirms with a toast from the string resource, then
                // closes the dialog.
                ClipboardUtils.copyToClipboard(context , getClipboardCopyStr(strings));
                ToastUtils.showShort(context.getResources().getString(R.string.copy_success));
                dismiss();
                break;
        }
    }

    /**
     * Builds four labelled lines in array order, each ending in a newline. For example,
     * {"A","B","C","D"} gives "名称:A\n税号:B\n电话:C\n地址:D\n". A null entry appears as the text null
     * through string concatenation.
     */
    private String getClipboardCopyStr(String[] strings) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("名称:" + strings[0] + "\n")
                .append("税号:" + strings[1] + "\n")
                .append("电话:" + strings[2] + "\n")
                .append("地址:" + strings[3] + "\n");
        return stringBuffer.toString();
    }
}
