/*
 * Keeps the list of people chosen for an add-sign on a bill, shows it in a RecyclerView, and
 * returns it when the user confirms. The add button opens AddSignSelectActivity with the current
 * list, and that screen's result replaces the list in place. The adapter's callbacks drop a person
 * or flip their "000"/"001" type. The title bar's confirm action checks that the list is not empty
 * and that at most one person is "000". It then returns a URL-encoded JSON array of
 * endorseType/addSignUser pairs under "data".
 */
package com.sylarel.enplus.ui.bill.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.ui.bill.adapter.PersonAdapter;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.PersonBean;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.common.bean.SelectPersonType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择加签人
 */
public class AddSignActivity extends BaseActivity implements View.OnClickListener, PersonAdapter.PersonActionListener {

    public static final int ADD_SIGN_REQUEST_CODE = 10005;
    private static final String TAG = AddSignActivity.class.getSimpleName();
    @BindView(R.id.add_sign_display_tv)
    TextView displayTv;

    @BindView(R.id.bill_addsign_lv)
    RecyclerView destributeLv;

    /**
     * Request code for AddSignSelectActivity; onActivityResult only takes results whose code
     * matches it.
     */
    private final int selectRequestCode = 10001;

    private String billId;
    private PersonAdapter adapter;
    /**
     * The same list instance is handed to PersonAdapter, so every change here edits it in place
     * with clear, addAll or remove and then notifies the adapter; assigning a new list would leave
     * the adapter showing the old one.
     */
    private List<PersonBean> selectedPersons;


    /**
     * The bill id travels under the "mid" extra, which initView reads back into billId.
     */
    public static void start(BaseActivity activity, String mid, int requestCode) {
        Intent intent = new Intent(activity, AddSignActivity.class);
        intent.putExtra("mid", mid);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_add_sign);
    }


    @Override
    public void initView() {
        titlebar.setTitleText("选择加签人");
        // Passes this activity as the right action's listener, so taps on the title action arrive
        // at onClick.
        titlebar.addRightAction("a00_01_yc_qd", this);

        billId = getIntent().getStringExtra("mid");

        LinearLayoutManager manager = new LinearLayoutManager(this);
        destributeLv.setLayoutManager(manager);
        // The list must exist before the adapter is built, because the adapter is given this exact
        // instance.
        selectedPersons = new ArrayList<>();
        adapter = new PersonAdapter(this, selectedPersons);
        adapter.setPersonActionListener(this);
        destributeLv.setAdapter(adapter);

    }

    @OnClick({R.id.bill_addsign_add_iv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bill_addsign_add_iv:
                SelectPersonOptions options = new SelectPersonOptions.Builder()
                        .setSelectType(SelectPersonType.BILL_ADDSIGN)
                        .setSelectPerson(selectedPersons)
                        .isShowBottomSelectLayout(false)
                        .isDisplayAddSign(true)
                        .build();
                // Sends the current selection twice: as PersonBean objects inside the options, and
                // as a comma-joined id string from joinSelectedIds.
                AddSignSelectActivity.start(this, billId, joinSelectedIds(), options, selectRequestCode);
                break;
            case R.id.base_title_action_layout1:
                // Blocks confirming with an empty list and keeps the screen open.
                if (selectedPersons == null || selectedPersons.size() <= 0) {
                    showToast("请至少选择一个加签人员");
                    break;
                }
                if (hasAtMostOneMaker()) {
                    Intent intent = new Intent();
                    intent.putExtra("data", buildAddSignJson());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    showShortToast(getString(R.string.add_sign_only_one));
                }
                break;
            default:
        }
    }

    // "000" 为决策者，最多只能有一个
    private boolean hasAtMostOneMaker() {
        // Counts the "000" entries; for types ["000", "001", "000"] the count is 2, so the check
        // fails.
        int count = 0;
        for (PersonBean person : selectedPersons) {
            count = "000".equals(person.getOtherType()) ? count + 1 : count;
        }
        return count <= 1;
    }

    /**
     * Removes the person from the shared list, refreshes the rows, and hides the summary text once
     * the list is empty.
     */
    @Override
    public void onPersonSelected(PersonBean person) {
        selectedPersons.remove(person);
        adapter.notifyDataSetChanged();
        refreshDisplayVisibility();
    }

    /**
     * Toggles the person's type. A "000" becomes "001". Anything else becomes "000", and every
     * other entry with a different id is set to "001". For example, with A = "000" and B = "001",
     * calling this for B leaves B = "000" and A = "001".
     */
    @Override
    public void onPersonRemoved(PersonBean person) {
        if ("000".equals(person.getOtherType())) {
            person.setOtherType("001");
        } else {
            person.setOtherType("000");
            for (PersonBean item : selectedPersons) {
                if (!person.getId().equals(item.getId())) {
                    item.setOtherType("001");
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == selectRequestCode) {
                // Assumes a non-null intent whose "data" extra holds the List sent by
                // AddSignSelectActivity.handleResult.
                List<PersonBean> persons = (List<PersonBean>) data.getSerializableExtra("data");
                Log.e(TAG, "onActivityResult: " + persons);
                this.selectedPersons.clear();
                this.selectedPersons.addAll(persons);
                adapter.notifyDataSetChanged();
                refreshDisplayVisibility();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Turns each person into a map with endorseType set to their otherType and addSignUser set to
     * their id, one map per person in list order. The array is then passed through
     * JsonUtils.toUrlEncodedJson.
     */
    private String buildAddSignJson() {
        List<Map<String, String>> list = new ArrayList<>();
        for (PersonBean item : selectedPersons) {
            Map<String, String> map = new HashMap<>();
            map.put("endorseType", item.getOtherType());
            map.put("addSignUser", item.getId());
            list.add(map);
        }
        return JsonUtils.toUrlEncodedJson(list);
    }

    /**
     * Puts a comma before each id after the first, so ids A and B give "A,B", and an empty list
     * gives "".
     */
    private String joinSelectedIds() {
        StringBuffer samros = new StringBuffer();
        for (PersonBean item : selectedPersons) {
            if (!"".equals(samros.toString())) {
                samros.append(",");
            }
            samros.append(item.getId());
        }
        return samros.toString();
    }

    /**
     * Shows the summary text only while at least one person is selected.
     */
    private void refreshDisplayVisibility() {
        if (selectedPersons == null || selectedPersons.size() == 0) {
            displayTv.setVisibility(View.GONE);
        } else {
            displayTv.setVisibility(View.VISIBLE);
        }
    }

}
