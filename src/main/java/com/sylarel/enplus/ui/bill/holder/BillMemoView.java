/*
 * Memo input for a bill: an EditText whose character count is shown as "n/200" in a counter text.
 * initView inflates the layout and attaches the watcher; setMemoTxt fills the box, which fires the
 * watcher and updates the counter, and getMemoTxt reads the text back.
 */
package com.sylarel.enplus.ui.bill.holder;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;

/**
 * 单据明细评论描述
 */
public class BillMemoView extends LinearLayout {

    private Context context;
    private EditText editText;
    private TextView numTxt;

    public BillMemoView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * This constructor is used when the view is declared in XML; it also calls initView, so
     * editText and numTxt are set before the setters and getters are used.
     */
    public BillMemoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_bill_memo, this);
        editText = (EditText) view.findViewById(R.id.bill_memo_content_edit);
        numTxt = (TextView) view.findViewById(R.id.bill_memo_num_txt);
        editText.addTextChangedListener(watcher);
    }

    /**
     * Field initializers run after super() and before the rest of the constructor, so watcher
     * exists when initView attaches it.
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // E.g. "hello" shows "5/200"; the 200 is only displayed, and this class enforces no
            // limit.
            numTxt.setText(editable.toString().length() + "/200");
        }
    };

    /**
     * 给备注赋值
     * @param value
     */
    public void setMemoTxt(String value) {
        // A null value leaves the current text and counter unchanged.
        if(value != null) {
            editText.setText(value);
        }
    }

    /**
     * 获取备注值
     * @return
     */
    public String getMemoTxt() {
        return editText.getText().toString();
    }

}
