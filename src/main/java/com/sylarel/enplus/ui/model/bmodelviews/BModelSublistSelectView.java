/*
 * Shows a picked list of items as comma-joined names in a form field and, on tap, opens a bank,
 * city or branch-bank picker chosen by the field's key. handleActivityResult receives the pick,
 * wraps it as a one-entry list of "id"/"name" maps and stores it through setSelectValue. For a
 * bank or city pick it also clears the linked "bankCode" field in the same scope. The branch-bank
 * picker needs the bank and city fields to be selected first: onClick looks them up in the same
 * sublist row, or at top level, and passes their ids along. The stored list drives validation,
 * submission and change detection, and change is measured against the list captured in initData.
 */
package com.sylarel.enplus.ui.model.bmodelviews;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.model.bean.BModelFieldInfo;
import com.sylarel.enplus.ui.model.bean.BModelInfo;
import com.sylarel.enplus.ui.model.bean.BViewContainer;
import com.sylarel.enplus.ui.model.bean.CheckInfo;
import com.sylarel.enplus.ui.model.bean.ModelFieldBean;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.model.bean.SubmitBusinessData;
import com.sylarel.enplus.ui.model.listener.BModelDataProvider;
import com.sylarel.enplus.ui.more.activity.BankSelectActivity;
import com.sylarel.enplus.ui.more.activity.BranchBankActivity;
import com.sylarel.enplus.ui.more.activity.CitySelectActivity;
import com.sylarel.enplus.ui.more.bean.BranchBankBean;
import com.sylarel.enplus.ui.more.bean.SelectBankBean;
import com.sylarel.enplus.ui.more.bean.SelectCityBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 子表里的选择框
 */
public class BModelSublistSelectView extends BModelFieldView {

    @BindView(R.id.model_field_key_txt)
    TextView keyTxt;
    @BindView(R.id.model_field_value_tv)
    TextView valueTv;
    @BindView(R.id.model_field_content_layout)
    LinearLayout contentLayout;
    @BindView(R.id.model_field_tag_img)
    ImageView tagIv;


    /**
     * Entries set from a picker result each hold an "id" and a "name" key; null or an empty list
     * means nothing is selected.
     */
    private List<Map<String, String>> selectValues; // 存储所选择的值
    /**
     * These request codes route each answer in handleActivityResult(int, Intent) to the right
     * branch; they differ from each other and from the 10000 that BModelTextView uses.
     */
    private final int bankRequestCode = 10001;
    private final int cityRequestCode = 10002;
    private final int branchBankRequestCode = 10003;
    /**
     * Baseline for hasChanged, set only in initData. It starts as the same list object as
     * selectValues, but setSelectValue and clearSelectValue replace selectValues instead of
     * mutating it, so the baseline keeps the loaded selection.
     */
    private List<Map<String, String>> originalSelectValues;

    public BModelSublistSelectView(BViewContainer superView, BModelDataProvider dataProvider) {
        super(superView, dataProvider);

    }

    @Override
    public int getResourcesId() {
        return R.layout.view_model_field_select;
    }

    @Override
    public void initView() {
        // Read-only fields hide the tag icon.
        if (!container.isEditRight()) {
            tagIv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        ModelFieldBean fieldBean = container.getFieldBean();
        keyTxt.setText(container.getFieldBean().getAppFieldName());
        Object tmpObj = container.getDataObj();
        // Only an ArrayList data object is taken, through an unchecked cast that assumes String
        // maps. Anything else, null included, leaves both lists null, so hasChanged compares ""
        // with "" until something is picked.
        if (tmpObj instanceof ArrayList) {
            selectValues = (List<Map<String, String>>) tmpObj;
            originalSelectValues = (List<Map<String, String>>) tmpObj;
            valueTv.setText(joinNames(selectValues));
        }

    }

    public List<Map<String, String>> getSelectValue() {
        return selectValues;
    }

    public void setSelectValue(List<Map<String, String>> values) {
        this.selectValues = values;
        valueTv.setText(joinNames(values));
    }

    public void clearSelectValue() {
        selectValues = null;
        valueTv.setText("");
    }

    /**
     * True only for a non-null list with at least one entry; onClick uses it to block the
     * branch-bank picker until bank and city are chosen.
     */
    public boolean hasSelectValue() {
        return selectValues != null && selectValues.size() > 0;
    }

    /**
     * 清空关联的字段
     */
    private void clearLinkedField(String fieldKey) {
        // With no provider or key there is nothing to look up, so the call does nothing.
        if(dataProvider == null || fieldKey == null) return;
        BModelFieldInfo info = null;
        // A field inside a sublist looks up its linked field in the same row index of the parent
        // sublist view. For example, changing the bank in row 2 clears only row 2's "bankCode" and
        // leaves the other rows alone.
        if(container.isSubAreaField()) {
            BModelFieldInfo parentInfo = dataProvider.getModelInfo().getFieldInfo(container.getSubFieldKey());
            if(parentInfo != null && parentInfo.getFieldView() instanceof BModelSublistListView) {
                info = ((BModelSublistListView) parentInfo.getFieldView()).getFieldInfo(container.getSubIndex(), fieldKey);
            }
        } else {
            info = dataProvider.getModelInfo().getFieldInfo(fieldKey);
        }
        if(info != null) {
            BModelFieldView fieldView = info.getFieldView();
            // Only a linked field that is also a select view is cleared; a linked field of any
            // other view type is left untouched.
            if(fieldView != null && fieldView instanceof BModelSublistSelectView) {
                BModelSublistSelectView view = (BModelSublistSelectView) fieldView;
                if(view != null) {
                    view.clearSelectValue();
                }
            }
        }
    }

    @OnClick(R.id.model_field_content_layout)
    public void onClick() {
        // The field key, not the field type, picks the picker; any key other than "bank", "city"
        // or "bankCode" makes a tap do nothing.
        String fieldKey = container.getFieldBean().getField();
        if("bank".equals(fieldKey)) {
            Intent intent = new Intent(container.getActivity(), BankSelectActivity.class);
            // A field in a sublist passes its sublist key and row index as extras along with the
            // request.
            if(container.isSubAreaField()) {
                intent.putExtra("extra_sublist_key", container.getSubFieldKey());
                intent.putExtra("extra_sublist_index", container.getSubIndex());
            }
            intent.putExtra("params", "bank");
            container.getActivity().startActivityForResult(intent, bankRequestCode);
        } else if("city".equals(fieldKey)) {
            Intent intent = new Intent(container.getActivity(), CitySelectActivity.class);
            intent.putExtra("params", "city");
            if(container.isSubAreaField()) {
                intent.putExtra("extra_sublist_key", container.getSubFieldKey());
                intent.putExtra("extra_sublist_index", container.getSubIndex());
            }
            container.getActivity().startActivityForResult(intent, cityRequestCode);
        } else if("bankCode".equals(fieldKey) && dataProvider != null) {

            SelectBankBean bankBean = new SelectBankBean();
            SelectCityBean cityBean = new SelectCityBean();
            BModelInfo info = dataProvider.getModelInfo();

            BModelFieldInfo bankInfo = null;
            BModelFieldInfo cityInfo = null;

            // Bank and city are looked up as siblings in the same sublist row, or at top level
            // otherwise. If the parent is not a sublist view, both stay null and the picker opens
            // without ids.
            if(container.isSubAreaField()) {
                BModelFieldInfo parentInfo = info.getFieldInfo(container.getSubFieldKey());
                if(parentInfo != null && parentInfo.getFieldView() != null &&
                        parentInfo.getFieldView() instanceof BModelSublistListView) {
                    BModelSublistListView listView = (BModelSublistListView) parentInfo.getFieldView();
                    bankInfo = listView.getFieldInfo(container.getSubIndex(), "bank");
                    cityInfo = listView.getFieldInfo(container.getSubIndex(), "city");
                }

            } else {
                bankInfo = info.getFieldInfo("bank");
                cityInfo = info.getFieldInfo("city");
            }

            // A bank field with no selection shows "请选择" plus its name and stops here without
            // opening the picker. Only the first entry's "id" is sent, so for [{id:"7",name:"X"}]
            // the bank bean gets id "7".
            if(bankInfo != null) {
                BModelFieldView fieldView = bankInfo.getFieldView();
                if(fieldView != null && fieldView instanceof BModelSublistSelectView) {
                    BModelSublistSelectView view = (BModelSublistSelectView) fieldView;
                    if(!view.hasSelectValue()) {
                        container.getActivity().showToast("请选择" + bankInfo.getFieldBean().getAppFieldName());
                        return;
                    }
                    bankBean.setId(StringUtils2.toStr(view.getSelectValue().get(0).get("id")));
                }
            }
            // Same rule for the city. Its "id" goes into the city bean's code, which matches how a
            // city result stores getCode() under "id".
            if(cityInfo != null) {
                BModelFieldView fieldView = cityInfo.getFieldView();
                if(fieldView != null && fieldView instanceof BModelSublistSelectView) {
                    BModelSublistSelectView view = (BModelSublistSelectView) fieldView;
                    if(!view.hasSelectValue()) {
                        container.getActivity().showToast("请选择" + cityInfo.getFieldBean().getAppFieldName());
                        return;
                    }
                    cityBean.setCode(StringUtils2.toStr(view.getSelectValue().get(0).get("id")));
                }
            }

            Intent intent = new Intent(container.getActivity(), BranchBankActivity.class);
            if(container.isSubAreaField()) {
                intent.putExtra("extra_sublist_key", container.getSubFieldKey());
                intent.putExtra("extra_sublist_index", container.getSubIndex());
            }
            // The "params" extra tells the picker which field asked: "bank", "city" or "bankCode".
            intent.putExtra("params", "bankCode");
            intent.putExtra("bank_extra", bankBean);
            intent.putExtra("city_extra", cityBean);
            container.getActivity().startActivityForResult(intent, branchBankRequestCode);
        }
    }

    @Override
    public void handleActivityResult(int intentCode, ModelIntent modelIntent) {
        super.handleActivityResult(intentCode, modelIntent);
    }

    @Override
    public void handleActivityResult(int requestCode, Intent data) {
        // Each branch builds a single-entry list, so a picker result always replaces any earlier
        // selection instead of adding to it.
        if(requestCode == bankRequestCode) {
            SelectBankBean bank = data.getParcelableExtra("bank_extra");
            if(bank != null) {
                List<Map<String, String>> selectValue = new ArrayList<>();
                Map<String, String> selectData = new HashMap<>();
                selectData.put("id", bank.getId());
                selectData.put("name", bank.getName());
                selectValue.add(selectData);

                setSelectValue(selectValue);
                // A new bank empties this row's "bankCode" field, so the user must pick the branch
                // bank again.
                clearLinkedField("bankCode");
            }
        } else if(requestCode == cityRequestCode) {

            SelectCityBean city = data.getParcelableExtra("city_extra");
            if(city != null) {
                List<Map<String, String>> selectValue = new ArrayList<>();
                Map<String, String> selectData = new HashMap<>();
                selectData.put("id", city.getCode());
                selectData.put("name", city.getName());
                selectValue.add(selectData);

                setSelectValue(selectValue);
                // A new city clears "bankCode" for the same reason; a branch-bank result clears
                // nothing.
                clearLinkedField("bankCode");
            }
        } else if(requestCode == branchBankRequestCode) {

            BranchBankBean branchBankBean = data.getParcelableExtra("branch_bank_extra");
            if(branchBankBean != null) {
                List<Map<String, String>> selectValue = new ArrayList<>();
                Map<String, String> selectData = new HashMap<>();
                // The branch's bank code becomes "id" and its bank name becomes "name", which
                // joinNames then displays and getSubmitData sends.
                selectData.put("id", branchBankBean.getBankCode());
                selectData.put("name", branchBankBean.getBankName());
                selectValue.add(selectData);

                setSelectValue(selectValue);
            }
        }
    }

    public boolean hasValue() {

        // A "bankCode" field always reports false here, even with a selection; other fields report
        // true when their list is non-empty.
        if("bankCode".equals(container.getFieldBean().getField())) { // 开户银行特殊处理
            return false;
        }

        return selectValues != null && !selectValues.isEmpty();
    }

    @Override
    public boolean hasChanged() {
        // Change is judged by joined names only. Picking a different item with the same name
        // counts as unchanged, and null and an empty list both give "". For example, original
        // [{name:"A"}] and new [{name:"A"},{name:"B"}] compare "A" with "A,B", which counts as
        // changed.
        return !joinNames(originalSelectValues).equals(joinNames(selectValues));
    }

    @Override
    public CheckInfo getCheckInfo() {
        ModelFieldBean fieldBean = container.getFieldBean();
        // A required field fails with "请选择" plus its name when nothing is selected; an optional
        // field always passes.
        if(fieldBean.isNotNull()) {
            if(selectValues == null || selectValues.isEmpty()) {
                return new CheckInfo("请选择" + container.getFieldBean().getAppFieldName());
            }
        }
        return new CheckInfo();
    }

    @Override
    public Map<String, Object> getSubmitData() {
        // Returns null instead of an empty map when nothing is selected; otherwise it puts the
        // whole list of maps under the field key.
        Map<String, Object> mData = null;
        if(selectValues != null && !selectValues.isEmpty()) {
            mData = new HashMap<>();
            mData.put(container.getFieldBean().getField(), selectValues);
        }
        return mData;
    }

    @Override
    public SubmitBusinessData getSubmitBusinessData() {
        SubmitBusinessData data = new SubmitBusinessData();
        // Only custom-type fields whose names changed add a value; every other case returns an
        // empty SubmitBusinessData.
        if(hasChanged() && container.getFieldBean().isCustomType()){
            data.putCustomeValue(container.getFieldBean().getField(), container.getFieldBean().getUuid(), selectValues);
        }
        return data;
    }

    // 得到选择值的名字集合
    private String joinNames(List<Map<String, String>> values) {
        // Joins the "name" values with commas, for example [{name:"A"},{name:"B"}] gives "A,B".
        // The separator is added only when text already exists, so names "" and "B" give "B",
        // while "A" and "" give "A,".
        String s = "";
        if (values != null && values.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (Map<String, String> d : values) {
                if (!"".equals(sb.toString())) { // 当逗号前没有文字的时候不添加分隔符
                    sb.append(",");
                }
                sb.append(StringUtils2.toStr(d.get("name")));
            }
            s = sb.toString();
        }
        return s;
    }



}
