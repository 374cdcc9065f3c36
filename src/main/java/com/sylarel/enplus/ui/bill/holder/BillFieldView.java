/*
 * Renders one labelled bill form row whose behaviour is chosen by the fieldType code passed at
 * construction: plain, numeric and amount text inputs, a multi-line input, selection rows, and
 * rows bound to another bill. applyFieldStyle runs once from the constructor to set editability,
 * the trailing tag icon and input filters. Callers then fill the row through setKeyTxt,
 * setVlaueTxt or setBindBill, set hints with setExplain and switch between edit and view modes
 * with setEditRight. The private type predicates at the end drive every branch. Codes "10" and
 * "11" also count as select types, so each method tests them before its generic select branch.
 */
package com.sylarel.enplus.ui.bill.holder;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.bill.bean.BudgetBean;
import com.sylarel.enplus.ui.bill.customview.BudgetDialog2;
import com.sylarel.enplus.ui.common.callback.PasswordFocusListener;
import com.sylarel.enplus.ui.common.customview.LinearInterceptLayout;
import com.sylarel.enplus.ui.common.customview.MutilEditText;
import com.sylarel.enplus.ui.report_form.customview.FullFieldDialog;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BillFieldView extends LinearLayout {

    private Context context;
    private LinearInterceptLayout interceptLayout;
    private TextView keyTxt;
    private MutilEditText editView;
    private ImageView tagImg;
    private View topEmpty;
    private View bottomLine;
    //是否是关联申请 或借款
    private String fieldType;
    /**
     * Kept from the last setBudgetIcon call so the icon's click listener opens the budget dialog
     * with the values stored most recently.
     */
    private String budgetParent;
    private String budgetAvailable;
    //星标
    private TextView starTxt;
    //绑定字段类型
    private String bindSourceType;

    public BillFieldView(Context context, String fieldType, String bindSourceType) {
        super(context);
        this.context = context;
        this.fieldType = fieldType;
        this.bindSourceType = bindSourceType;
        initViews();
    }

    /**
     * Inflates with this row as the attach root, so the looked-up views are children of this
     * layout. applyFieldStyle must run after every lookup because it touches editView, tagImg,
     * topEmpty and bottomLine.
     */
    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_bill_field,this);
        interceptLayout = (LinearInterceptLayout) view.findViewById(R.id.bill_field_content_layout);
        keyTxt = (TextView) view.findViewById(R.id.bill_field_key_txt);
        editView = (MutilEditText) view.findViewById(R.id.bill_field_value_edit);
        tagImg = (ImageView) view.findViewById(R.id.bill_field_tag_img);
        topEmpty = view.findViewById(R.id.bill_field_top_empty);
        bottomLine = view.findViewById(R.id.bill_field_bottom_line);
        starTxt = (TextView) view.findViewById(R.id.bill_field_star_tv);
        applyFieldStyle();
        SkinHelper.applySkinToViews(view);
    }

    /**
     * Branch order decides the style: "10" and "11" are also select types but take their own
     * branches first. A "17" row picks its icon from bindSourceType and leaves the tag unchanged
     * for any other source code. Type "7" is styled like a select row, and types matching no
     * branch keep the layout defaults.
     */
    public void applyFieldStyle() {
        if (isApplyType()) {
            editView.setCanEdit(false);
            tagImg.setVisibility(VISIBLE);
            tagImg.setTag("skin:a06_l_fysqd1:src");
        } else if (isLoanType()) {
            editView.setCanEdit(false);
            tagImg.setVisibility(VISIBLE);
            tagImg.setTag("skin:a06_l_fybxd1:src");
        } else if (isBindBillType()) {
            //关联申请单
            editView.setCanEdit(false);
            tagImg.setVisibility(VISIBLE);
            if("001".equals(bindSourceType)){
                tagImg.setTag("skin:a06_l_gljcsj1:src");
            }else if("000".equals(bindSourceType)){
                tagImg.setTag("skin:a06_l_glsqd1:src");
            }else if("002".equals(bindSourceType)){
                tagImg.setTag("skin:a06_l_glywjm1:src");
            }
        } else if (isMultiLineType()) {
            // Multi-line rows show the top spacer and drop the bottom divider and the icon.
            topEmpty.setVisibility(VISIBLE);
            bottomLine.setVisibility(GONE);
            tagImg.setVisibility(GONE);
            editView.setMultiText(3,200);
        } else if (isTextInputType()) {
            // INVISIBLE hides the icon but keeps its space in the layout, unlike the GONE used for
            // multi-line rows.
            tagImg.setVisibility(INVISIBLE);
            if (fieldType != null && "3".equals(fieldType)) {
                //仅限数字 适用于数字输入
                editView.setFilters(new InputFilter[]{DecimalUtils.twoDecimalFilter});
                editView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }
            if (fieldType != null && "4".equals(fieldType)) {
                //适用于金额输入
                editView.setFilters(new InputFilter[]{DecimalUtils.twoDecimalFilter, new InputFilter.LengthFilter(16)});
                editView.setInputType(InputType.TYPE_CLASS_TEXT);
                editView.setOnFocusChangeListener(new PasswordFocusListener());
            }
        } else if (isSelectType() || "7".equals(getFieldType())) {
            editView.setCanEdit(false);
            tagImg.setVisibility(VISIBLE);
        }
        // Runs after the tag is set so the skin is applied with the tag chosen above. A branch
        // that sets no tag leaves the icon from the layout.
        SkinHelper.applySkinToViews(tagImg);
    }

    /**
     * 设置星标
     *
     * @param required 该字段是否必填
     */
    public void setStarVisible(boolean required, boolean isStar) {
        // The star shows only when both flags are true; either one false hides it with GONE.
        if (required && isStar) {
            starTxt.setVisibility(View.VISIBLE);
        } else {
            starTxt.setVisibility(View.GONE);
        }
    }

    public String getFieldType() {
        // A null type becomes "", so callers can compare the result with equals without a null
        // check.
        return fieldType == null ? "" : fieldType;
    }

    public void setKeyTxt(String key) {
        //支持定制
        if (fieldType != null && "10".equals(fieldType)) {
            if (key != null && !"".equals(key)) {
                keyTxt.setText(key);
            } else {
                keyTxt.setText("关联申请");
            }
        } else if (fieldType != null && "11".equals(fieldType)) {
            if (key != null && !"".equals(key)) {
                keyTxt.setText(key);
            } else {
                keyTxt.setText("关联借款");
            }
        } else {
            keyTxt.setText(key);
        }
    }

    /**
     * Turns the raw value into text by field type. A null fieldType matches none of the branches
     * and reaches the final else, which shows the value as text. Values whose shape does not match
     * their branch, such as a non-map for "10", leave the current text unchanged.
     */
    public void setVlaueTxt(Object value) {
        if (isTextInputType()) {
            //文本输入框
            if (fieldType != null && !"4".equals(fieldType)) {
                editView.setText(StringUtils2.toStr(value));
            } else if (fieldType != null && "4".equals(fieldType)) {
                // An empty amount leaves the current text untouched. Text that already contains a
                // comma is shown as is; otherwise it is passed through formatAmountString.
                String temp = StringUtils2.toStr(value);
                if (!"".equals(temp)) {
                    if (temp.indexOf(",") >= 0) {
                        editView.setText(temp);
                    } else {
                        editView.setText(DecimalUtils.formatAmountString(temp));
                    }
                }
            }
        } else if (fieldType != null && "10".equals(fieldType)) {//关联申请
            // Apply link: the row is filled only when applyNo is present, and it shows the barCode
            // entry, not the applyNo.
            if (value instanceof LinkedTreeMap) {
                Map<String, Object> map = (Map<String, Object>) value;
                if (map != null && !map.isEmpty()) {
                    String elementId = StringUtils2.toStr(map.get("applyNo"));
                    if (elementId != null && !"".equals(elementId)) {
                        setBindBill(StringUtils2.toStr(map.get("barCode")));
                    }
                }
            }
        } else if (fieldType != null && "11".equals(fieldType)) {//关联借款
            // Loan link: only the first list entry is read. The row shows its repayAmount, which
            // setBindBill formats and prefixes.
            if (value instanceof ArrayList) {
                List<Map<String, Object>> list = (ArrayList<Map<String, Object>>) value;
                if (list != null && list.size() > 0) {
                    Object obj = list.get(0);
                    if (obj instanceof LinkedTreeMap) {
                        Map<String, Object> map = (Map<String, Object>) obj;
                        if (map != null && !map.isEmpty()) {
                            String elementId = StringUtils2.toStr(map.get("borrowNo"));
                            if (elementId != null && !"".equals(elementId)) {
                                setBindBill(StringUtils2.toStr(map.get("repayAmount")));
                            }
                        }
                    }
                }
            }
        } else if("7".equals(getFieldType())){//关联地点类型
            editView.setText(StringUtils2.toStr(value));
        }else if("17".equals(getFieldType())){//更灵活的绑定方式
            if (value instanceof LinkedTreeMap) {
                Map<String, Object> map = (Map<String, Object>) value;
                if (map != null) {
                    // Source "001" always reads code. Other sources prefer barCode and fall back
                    // to code when that key is absent.
                    if("001".equals(bindSourceType)){
                        setBindBill(StringUtils2.toStr(map.get("code")));
                    }else{
                        if(map.containsKey("barCode")){
                            setBindBill(StringUtils2.toStr(map.get("barCode")));
                        }else{
                            setBindBill(StringUtils2.toStr(map.get("code")));
                        }
                    }
                }
            }
        } else if (isSelectType()) {
            if (value instanceof LinkedTreeMap) {
                Map<String, Object> map = (Map<String, Object>) value;
                if (map != null) {
                    // Custom types "22" to "25" show the map's value entry; the other select types
                    // show name.
                    if (isCustomType()) {
                        editView.setText(StringUtils2.toStr(map.get("value")));
                    } else {
                        editView.setText(StringUtils2.toStr(map.get("name")));
                    }
                }
            } else if (value instanceof ArrayList) {
                // For a list value, only the first element's "name" is shown. The element is used
                // without a type check.
                List<Map<String, Object>> list = (List<Map<String, Object>>) value;
                if (list != null && list.size() > 0) {
                    Map<String, Object> map = list.get(0);
                    editView.setText(StringUtils2.toStr(map.get("name")));
                }
            } else {
                editView.setText(StringUtils2.toStr(value));
            }
        } else {
            editView.setText(StringUtils2.toStr(value));
        }
    }

    private boolean isCustomType() {
        // These four codes are also counted as select types by isSelectType.
        return "22".equals(getFieldType()) || "23".equals(getFieldType()) || "24".equals(getFieldType())||"25".equals(getFieldType());
    }

    public void setVlaue(String value) {
        // Sets the text directly, bypassing the type-based formatting in setVlaueTxt.
        if (editView != null) {
            editView.setText(value);
        }
    }

    public void setExplain(String txt) {
        // A non-empty txt always wins. Otherwise the default hint depends on type: empty for the
        // three bound types, a choose prompt for select rows and "7", and an input prompt for text
        // rows. Types matching none of these keep their current hint.
        if (txt != null && !"".equals(txt)) {
            editView.setHint(txt);
        } else {
            if (isApplyType()
                    || isLoanType()
                    || isBindBillType()) {
                editView.setHint("");
            } else if (isSelectType() || "7".equals(getFieldType())) {
                editView.setHint("请选择");
            } else if (isMultiLineType()
                    || isTextInputType()) {
                editView.setHint("请输入");
            }
        }
    }

    /**
     * 设置数据绑定（支持申请关联申请单 和 关联借款单）
     */
    public void setBindBill(String bindNo) {
        // For types "10", "11" and "17", switches the tag to another icon variant and shows bindNo
        // only when it is non-empty, so an empty bindNo keeps the previous text. Any other type
        // only gets the visibility and skin steps below.
        if (fieldType != null && "10".equals(fieldType)) {
            tagImg.setTag("skin:a06_l_fysqd:src");
            if (bindNo != null && !"".equals(bindNo)) {
                editView.setText(bindNo);
            }
        } else if (fieldType != null && "11".equals(fieldType)) {
            tagImg.setTag("skin:a06_l_fybxd:src");
            if (bindNo != null && !"".equals(bindNo)) {
                editView.setText("冲销 " + DecimalUtils.formatAmountString(bindNo));
            }
        } else if (fieldType != null && "17".equals(fieldType)) {
            //根据绑定类型设置
            if("001".equals(bindSourceType)){
                tagImg.setTag("skin:a06_l_gljcsj:src");
            }else if("000".equals(bindSourceType)){
                tagImg.setTag("skin:a06_l_glsqd:src");
            }else if("002".equals(bindSourceType)){
                tagImg.setTag("skin:a06_l_glywjm:src");
            }
            if(bindNo != null && !"".equals(bindNo)){
                editView.setText(bindNo);
            }
        }
        // The icon is made visible for every type, even when no branch set a tag.
        tagImg.setVisibility(VISIBLE);
        SkinHelper.applySkinToViews(tagImg);
    }

    public void showPlusIcon() {
        // Only the icon changes here; the text is left as it is.
        tagImg.setTag("skin:a06_l_glxcd:src");
        tagImg.setVisibility(VISIBLE);
        SkinHelper.applySkinToViews(tagImg);
    }

    public void setBudgetIcon(BudgetBean budgetBean) {
        // Colours the value by budget result A, B or C. For B or C it also turns the icon into a
        // tappable warning that opens BudgetDialog2. The result must not be null, because a switch
        // on a null String throws NullPointerException. An A result leaves the icon and its
        // listener as they were.
        budgetParent = budgetBean.getPerent();
        budgetAvailable = budgetBean.getAvaliableAmount();
        switch (budgetBean.getResult()) {
            case "A":
                editView.setTextColor(SkinHelper.getColor("Z12"));
                break;
            case "B":
                editView.setTextColor(SkinHelper.getColor("Z8"));
                break;
            case "C":
                editView.setTextColor(SkinHelper.getColor("Z19"));
                break;
            default:
                break;
        }
        SkinHelper.applySkinToViews(editView);
        if ("B".equals(budgetBean.getResult()) ||
                "C".equals(budgetBean.getResult())) {
            tagImg.setVisibility(View.VISIBLE);
            tagImg.setBackgroundResource(R.mipmap.a00_04_tixi);
            // This replaces any click listener set on tagImg earlier through setTripClicklistener.
            tagImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new BudgetDialog2(context, budgetParent, budgetAvailable).show();
                }
            });
            SkinHelper.applySkinToViews(tagImg);
        }
    }

    public void setTripClicklistener(OnClickListener l) {
        // The same listener serves the whole row and the icon. A later setBudgetIcon call with
        // result B or C replaces it on the icon only.
        interceptLayout.setOnClickListener(l);
        tagImg.setOnClickListener(l);
    }

    public String getValueTxt() {
        return editView != null ? editView.getText().toString() : "";
    }

    //关联申请和借款仅仅显示
    public void setEditRight(boolean is) {
        // In edit mode, text inputs become editable with no icon, while bound and select rows stay
        // read-only with the icon shown. Types "2" and "7" are not changed by this branch.
        if (is) {
            //编辑态
            if (isTextInputType()) {
                editView.setCanEdit(true);
                tagImg.setVisibility(GONE);
            } else if (isLoanType() || isApplyType() || isBindBillType()) {
                editView.setCanEdit(false);
                tagImg.setVisibility(VISIBLE);
            } else if (isSelectType()) {
                editView.setCanEdit(false);
                tagImg.setVisibility(VISIBLE);
            }
        } else {
            //非编辑态
            if (isEditableInputType() && !"14".equals(fieldType)) {
                interceptLayout.setIntercept(false);
                interceptLayout.setDoubleClick(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FullFieldDialog.showIfNotEmpty(context, editView.getText().toString());
                    }
                });
            }
            // Every row except the three bound types then becomes read-only with its icon hidden.
            if (!isLoanType() && !isApplyType() && !isBindBillType()) {
                editView.setCanEdit(false);
                tagImg.setVisibility(GONE);
            }
        }
    }

    public String getKeyTxt() {
        return keyTxt != null ? keyTxt.getText().toString() : "";
    }

    private boolean isBindBillType() {
        return fieldType != null && "17".equals(fieldType);
    }

    private boolean isApplyType() {
        return fieldType != null && "10".equals(fieldType);
    }

    private boolean isLoanType() {
        return fieldType != null && "11".equals(fieldType);
    }

    private boolean isTextInputType() {
        return fieldType != null && ("1".equals(fieldType) || "3".equals(fieldType) || "4".equals(fieldType));
    }

    /**
     * 是否是允许编辑的输入框
     */
    private boolean isEditableInputType() {
        // Covers the text input types plus select type "5"; it only decides whether view mode gets
        // the double-click preview.
        return fieldType != null && ("1".equals(fieldType) || "3".equals(fieldType) || "4".equals(fieldType) || "5".equals(fieldType));
    }

    private boolean isMultiLineType() {
        return fieldType != null && "2".equals(fieldType);
    }

    private boolean isNumberInputType() {
        return fieldType != null && ("3".equals(fieldType) || "4".equals(fieldType));
    }

    private boolean isSelectType() {
        return fieldType != null && ("5".equals(fieldType) || "6".equals(fieldType) || "10".equals(fieldType) || "11".equals(fieldType) || "15".equals(fieldType) || isCustomType());
    }

    public void hideBottomLine() {
        bottomLine.setVisibility(View.GONE);
    }

    public void setTextChangeListener(TextWatcher watcher) {
        editView.addTextChangedListener(watcher);
    }

    /**
     * 获取金额
     */
    public double getPriceDouble() {
        // The text is normalised with DecimalUtils.normalizeAmount before parsing. A missing edit
        // view or a NumberFormatException yields 0 instead of an error.
        if (editView != null) {
            String moneyStr = DecimalUtils.normalizeAmount(editView.getText().toString());
            try {
                return NumberParser.toDouble(moneyStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public MutilEditText getEditView() {
        return editView;
    }

    public void setBottomLine(boolean isVisible){
        if(bottomLine != null) {
            bottomLine.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    public void setTopEmpty(boolean isVisible){
        if(topEmpty != null) {
            topEmpty.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }
}
