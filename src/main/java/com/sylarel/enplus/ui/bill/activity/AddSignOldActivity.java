/*
 * Person picker built on BaseSelectPersonUI2 that adds either participants or a decision-maker to
 * a bill. The role comes from the "type" extra and sets the title text. loadData browses by record
 * and loadSearchData searches by text; both call getAddSignPersons for the bill and pass the
 * results to the base class's filterData or filterSearchData. handleResult reads mSelectData. For
 * participants it returns a JSON list and the joined names right away. For a maker it first shows
 * a confirmation dialog.
 */
package com.sylarel.enplus.ui.bill.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.ui.bill.pub.AddSignType;
import com.sylarel.enplus.ui.common.activity.BaseSelectPersonUI2;
import com.sylarel.enplus.ui.common.bean.PersonBean;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.common.customview.BaseCommonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddSignOldActivity extends BaseSelectPersonUI2 {

    /**
     * Set only for ACTOR or MAKER; it feeds both the title text and getRootTxt.
     */
    private String roleName;
    private String billId;
    /**
     * The ACTOR default is overwritten in initViewAndData by the "type" extra, which gives null if
     * the extra is absent.
     */
    private AddSignType signType = AddSignType.ACTOR;

    /**
     * The options go in under "extra_options", alongside the bill id as "mid" and the AddSignType
     * as "type".
     */
    public static void start(Activity activity, String mid, AddSignType type, SelectPersonOptions options, int requestCode) {
        Intent intent = new Intent(activity, AddSignOldActivity.class);
        intent.putExtra("extra_options", options);
        intent.putExtra("mid", mid);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initViewAndData() {
        billId = getIntent().getStringExtra("mid");
        signType = (AddSignType) getIntent().getSerializableExtra("type");

        if (signType == AddSignType.ACTOR) {
            roleName = "参与者";
        } else if (signType == AddSignType.MAKER) {
            roleName = "决策者";
        }

        titleTxt.setText("添加" + roleName);
    }

    /**
     * A non-null person becomes the new mRecordId/mRecordType to query. A null person reuses the
     * previous values, so the last level is loaded again.
     */
    @Override
    protected void loadData(final PersonBean person) {
        if (person != null) {
            mRecordId = person.getId();
            mRecordType = person.getType();
        }
        loadDialog.show();
        ApiClient.getFileApi().getAddSignPersons(mRecordId, mRecordType, null, null, billId)
                .compose(new ResultTransformer<List<PersonBean>>())
                .subscribe(getSubscriber(new ResultCallback<List<PersonBean>>() {
                    @Override
                    public void onSuccess(List<PersonBean> persons) {
                        // A null list shows the retry warning with code 1006. A non-null list,
                        // even an empty one, goes to filterData along with the person that was
                        // loaded.
                        if (persons != null) {
                            dataErrorView.hide();
                            filterData(person, persons);
                        } else {
                            dataErrorView.setRetryWarn(1006);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {

                    }

                    @Override
                    public void onError(int status, Throwable throwable) {

                    }
                }, 2, true));
    }

    /**
     * Searches only by searchTxt within the bill, leaving record id and type null. A null or empty
     * result hides both lists and shows the no-data message.
     */
    @Override
    protected void loadSearchData() {
        ApiClient.getFileApi().getAddSignPersons(null, null, searchTxt, null, billId)
                .compose(new ResultTransformer<List<PersonBean>>())
                .subscribe(getSubscriber(new ResultCallback<List<PersonBean>>() {
                    @Override
                    public void onSuccess(List<PersonBean> persons) {
                        if (persons != null && !persons.isEmpty()) {
                            dataLayout.setVisibility(View.GONE);
                            searchLv.setVisibility(View.VISIBLE);
                            dataErrorView.hide();
                            filterSearchData(persons);
                        } else {
                            dataLayout.setVisibility(View.GONE);
                            searchLv.setVisibility(View.GONE);
                            dataErrorView.setNoData("无数据结果，请更换条件");
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {

                    }

                    @Override
                    public void onError(int status, Throwable throwable) {

                    }
                }, 2, true));
    }

    @Override
    protected void handleResult() {
        // A maker needs the dialog step. Every other type, including null, returns the result
        // straight away.
        if (signType == AddSignType.MAKER) {
            showSelectedMakerDialog(getSelectedPerson());
        } else {
            Intent intent = new Intent();
            intent.putExtra("data", buildEndorseJson());
            // Only this path adds the "name" extra: the selected names joined with commas.
            intent.putExtra("name", joinSelectedNames());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected String getRootTxt() {
        return "添加" + roleName;
    }

    /**
     * The dialog cannot be dismissed by touching outside it. Only its cancel callback returns the
     * result and finishes; the sure callback does nothing, so the picker stays open for another
     * choice.
     */
    private void showSelectedMakerDialog(PersonBean person) {
        BaseCommonDialog dialog = new BaseCommonDialog(this);
        dialog.show();
        dialog.canceledOnTouchOutside(false);
        dialog.setText("您已选择" + person.getName() + "为审批决策者", "更改", "确定");
        dialog.setSureListener(null, false);
        dialog.setCancelListener(null, false);
        dialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
            @Override
            public void sureDialogAction(Object obj) {
            }

            @Override
            public void cancelDialogAction(Object obj) {
                Intent intent = new Intent();
                intent.putExtra("data", buildEndorseJson());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private PersonBean getSelectedPerson() {
        // Takes the first entry in mSelectData's iteration order; an empty map makes next() throw
        // NoSuchElementException.
        return mSelectData.entrySet().iterator().next().getValue();
    }

    // 参与者为 "001"，决策者为 "000"
    private String buildEndorseJson() {
        List<Map<String, String>> maps = new ArrayList<>();
        for (Map.Entry<String, PersonBean> entry : mSelectData.entrySet()) {
            Map<String, String> map = new HashMap<>();
            if (signType == AddSignType.ACTOR) {
                map.put("endorseType", "001");
            } else if (signType == AddSignType.MAKER) {
                map.put("endorseType", "000");
            }
            map.put("addSignUser", entry.getValue().getId());
            maps.add(map);
        }
        return new com.google.gson.GsonBuilder().disableHtmlEscaping().create().toJson(maps);
    }

    /**
     * Adds a comma before every name after the first, so names X and Y give "X,Y".
     */
    private String joinSelectedNames() {
        StringBuffer samros = new StringBuffer();
        for (Map.Entry<String, PersonBean> entry : mSelectData.entrySet()) {
            if ("".equals(samros.toString())) {
                samros.append(entry.getValue().getName());
            } else {
                samros.append("," + entry.getValue().getName());
            }
        }
        return samros.toString();
    }

}
