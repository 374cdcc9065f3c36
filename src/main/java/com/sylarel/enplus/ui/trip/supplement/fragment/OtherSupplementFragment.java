/*
 * Records a miscellaneous trip expense with a single date, an amount and an explanation,
 * optionally prefilled from a SupplyRouteBean passed through newInstance. The date comes back from
 * a single-date calendar through onActivityResult, and the amount field has the same 10-digit and
 * two-decimal cap as the hotel form. validateAndSubmit checks the date, amount and explanation in
 * that order, rebuilds routeParams through onOverProofResult with request type "004" and passes
 * their JSON to checkOverProof; onExistSelected forwards the same JSON to RelevanceRouteActivity.
 */
package com.sylarel.enplus.ui.trip.supplement.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.ui.common.activity.CalendarUI;
import com.sylarel.enplus.ui.common.customview.MutilEditText;
import com.sylarel.enplus.ui.trip.route.activity.RelevanceRouteActivity;
import com.sylarel.enplus.ui.trip.route.bean.NodeType;
import com.sylarel.enplus.ui.trip.route.bean.SupplyRouteBean;
import com.sylarel.enplus.ui.trip.route.customview.RelevanceRouteDialog;
import com.sylarel.enplus.ui.trip.route.util.RouteRequestBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class OtherSupplementFragment extends BaseSupplyRouteFragment implements RelevanceRouteDialog.RouteChoiceListener {

    @BindView(R.id.other_supplement_date_tv)
    TextView dateTv;
    @BindView(R.id.other_supplement_amount_et)
    EditText amountEt;
    @BindView(R.id.other_supplement_explain_et)
    MutilEditText explainEt;

    /**
     * Null until the calendar returns, so the calendar first opens with no preselected day;
     * dateText is what the request sends.
     */
    private Date date;
    private String dateText;

    private final int requestDateCode = 1001;

    String amount;
    String explain;


    /**
     * Uses the same "argument_route_id" key that onCreate reads back.
     */
    public static BaseSupplyRouteFragment newInstance(SupplyRouteBean supplyRouteBean) {
        Bundle args = new Bundle();
        args.putParcelable("argument_route_id", supplyRouteBean);
        BaseSupplyRouteFragment fragment = new OtherSupplementFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            supplyRoute = bundle.getParcelable("argument_route_id");
            if (supplyRoute != null) {
                routeId = supplyRoute.getTripId();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_other_supplement, null);
        ButterKnife.bind(this, view);
        SkinHelper.applySkinToViews(view);
        return view;
    }

    @Override
    public void initView() {
        // Deleting the 11th character of a whole number, or the third decimal digit, keeps
        // "1234567890" and "12.34" as the longest inputs allowed; a leading dot takes the first
        // branch.
        amountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int index = text.indexOf(".");
                if (index <= 0) {
                    //不含有小数点
                    if (text.length() > 10) {
                        s.delete(10, 11);
                    }
                } else {
                    //含有小数点
                    if (text.length() - index - 1 > 2) {
                        s.delete(index + 3, index + 4);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Unlike the hotel form, prefill needs only a non-null route; the departure date text is
        // shown as given and becomes dateText.
        if (supplyRoute != null) {
            dateText = supplyRoute.getDepartureDate();
            dateTv.setText(dateText);

            amountEt.setText(supplyRoute.getTotalAmount());
            // Moves the cursor to the end of the prefilled amount.
            amountEt.setSelection(amountEt.getText().length());
            explainEt.setText(supplyRoute.getExplain());
        }
    }

    @OnClick(R.id.other_supplement_date_tv)
    public void onClick() {
        //单日期选择
        CalendarUI.startSingleCalendarFromFragment(this, date, null, requestDateCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == requestDateCode) {
            // "date" holds epoch milliseconds, defaulting to 0 when missing; the same
            // year-month-day string is both shown and sent.
            long apdata = data.getLongExtra("date", 0);
            date = new Date(apdata);
            dateText = DateUtils.formatDate(date, "yyyy-MM-dd");
            dateTv.setText(dateText);
        }
    }

    @Override
    public void submit() {
        validateAndSubmit();
    }

    @Override
    public void validateAndSubmit() {
        // Reads the text view, so a date prefilled from a route passes without a Date being
        // picked.
        if (TextUtils.isEmpty(dateTv.getText().toString())) {
            showToast("请选择日期");
            return;
        }

        amount = amountEt.getText().toString();
        if (TextUtils.isEmpty(amount)) {
            showToast("请输入金额");
            return;
        }
        explain = explainEt.getText().toString();
        if (TextUtils.isEmpty(explain)) {
            showToast("请输入事项说明");
            return;
        }

        // Params must exist before checkOverProof serializes them, so they are built first with
        // flag "000" and an empty memo.
        onOverProofResult("000", "");
        checkOverProof(JsonUtils.toUrlEncodedJson(routeParams), "004", "002");
    }

    @Override
    public void onOverProofResult(String standardFlag, String standardMemo) {
        // Type "004" sends only the date, amount and explanation; the unused slots get empty
        // strings and the city arguments get null.
        Map<String, String> map = RouteRequestBuilder.buildSupplyRouteParams(supplyRoute == null ? null : supplyRoute.getId(), routeId, "004", dateText, "", "", "", "", null, null, "", amount, explain);
        map.put("standardFlag", standardFlag);
        map.put("standardMemo", standardMemo);
        List<Map<String, String>> mapList = new ArrayList<>();
        mapList.add(map);
        // Replaces any earlier params with a one-element list.
        this.routeParams = mapList;
    }

    @Override
    public void onExistSelected() {
        // Sends the last params built by onOverProofResult along with the other-expense node type.
        RelevanceRouteActivity.start(getActivity(), JsonUtils.toUrlEncodedJson(routeParams), NodeType.SUPPLE_OTHER);
    }
}
