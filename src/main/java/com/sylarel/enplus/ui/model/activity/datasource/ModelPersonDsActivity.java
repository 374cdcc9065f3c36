/*
 * Wraps the shared person picker to return chosen people to a form. It accepts either a
 * ModelIntent or a BModelIntent under "model_intent". initViewAndData works out which one arrived
 * and reads the auto-evaluation flags. loadData browses people under a record, or under the root
 * when no person is given, and loadSearchData queries by text; both call getPersonList with pages
 * of 20 and options.getParams(). handleResult turns the selection in mSelectData into id/name maps
 * and stores them on whichever intent was supplied. It then returns, or, when detail
 * auto-evaluation is set, opens ModelDetailChooseDsActivity and passes its final result up.
 */
package com.sylarel.enplus.ui.model.activity.datasource;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.business_modeling.bean.BModelIntent;
import com.sylarel.enplus.ui.common.activity.BaseSelectPersonUI2;
import com.sylarel.enplus.ui.common.bean.PersonBean;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.model.bean.ModelIntent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ModelPersonDsActivity extends BaseSelectPersonUI2 {

    private ModelIntent modelIntent ;

    private BModelIntent bModelIntent ;

    private boolean autoEvaluation ; // 是否自动评估

    private boolean mainAutoEvaluation ; // 主表是否自动评估

    private boolean detailAutoEvaluation ; // 明细是否自动评估

    /**
     * Both start overloads put the options and the intent under the same keys, and the result
     * comes back to the caller under requestCode.
     */
    public static void start(Activity context, SelectPersonOptions options, BModelIntent bModelIntent, int requestCode){
        Intent intent = new Intent(context, ModelPersonDsActivity.class) ;
        intent.putExtra("extra_options",options) ;
        intent.putExtra("model_intent",bModelIntent) ;
        context.startActivityForResult(intent,requestCode) ;
    }

    public static void start(Activity context, SelectPersonOptions options, ModelIntent modelIntent, int requestCode){
        Intent intent = new Intent(context, ModelPersonDsActivity.class) ;
        intent.putExtra("extra_options",options) ;
        intent.putExtra("model_intent",modelIntent) ;
        context.startActivityForResult(intent,requestCode) ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViewAndData() {
        // A BModelIntent under "model_intent" fails the ModelIntent cast, and the catch reads it
        // as BModelIntent instead, so at most one of the two fields is set.
        try{
            modelIntent = (ModelIntent)getIntent().getSerializableExtra("model_intent");
        }catch (Exception e){
            bModelIntent = (BModelIntent)getIntent().getSerializableExtra("model_intent");
        }

        titleTxt.setText("选择人员");

        if(modelIntent != null){
            Object autoEvalObj = modelIntent.getItemMapValue("hasAutoEvaluation");
            Object mainAutoEvalObj = modelIntent.getItemMapValue("hasMainAutoEvaluation");
            Object detailAutoEvalObj = modelIntent.getItemMapValue("hasDetailAutoEvaluation");

            // The main and detail flags are read only when "hasAutoEvaluation" is present, and
            // each value present must be a Boolean for the unboxing cast.
            if(autoEvalObj != null){
                autoEvaluation = (boolean)autoEvalObj ;

                if(mainAutoEvalObj != null){
                    mainAutoEvaluation = (boolean) mainAutoEvalObj;
                }

                if(detailAutoEvalObj != null){
                    detailAutoEvaluation = (boolean) detailAutoEvalObj;
                }
            }
        }
    }

    @Override
    protected void loadData(final PersonBean person){
        // A null person means the root level, which is sent as id "0" with type "000". Otherwise
        // the person's id and type are kept in mRecordId and mRecordType.
        if(person != null){
            mRecordId = person.getId();
            mRecordType = person.getType();
        }else{
            mRecordId = "0";
            mRecordType = "000";
        }

        loadDialog.show();
        ApiClient.getFileApi().getPersonList(mRecordId,null,""+pageNo,"20",StringUtils2.toSafeString(options.getParams()))
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<List<PersonBean>>() {
                    @Override
                    public void onSuccess(List<PersonBean> personList) {
                        handlePersons(personList);
                    }

                    public void handlePersons(List<PersonBean> personList){
                        dataErrorView.hide();
                        contentRefresh.finishRefresh();
                        filterData(person, personList);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // Failures only stop the refresh indicator and leave the list as it was.
                        contentRefresh.finishRefresh();
                    }

                    @Override
                    public void onError(int code, Throwable t) {
                        contentRefresh.finishRefresh();
                    }
                },2)) ;
    }

    @Override
    protected void loadSearchData(){
        // The search passes searchTxt in place of a record id.
        ApiClient.getFileApi().getPersonList(null,searchTxt,""+pageNo,"20",StringUtils2.toSafeString(options.getParams()))
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<List<PersonBean>>() {
                    @Override
                    public void onSuccess(List<PersonBean> personList){
                        handleSearchResults(personList);
                    }

                    public void handleSearchResults(List<PersonBean> personList){
                        searchRefresh.finishRefresh();
                        // An empty result hides both the browse layout and the search list and
                        // shows a no-data message.
                        if (personList == null || personList.isEmpty()) {
                            dataLayout.setVisibility(View.GONE);
                            searchLv.setVisibility(View.GONE);
                            dataErrorView.setNoData("无数据结果，请更换条件");
                            return;
                        }
                        dataLayout.setVisibility(View.GONE);
                        searchLv.setVisibility(View.VISIBLE);
                        dataErrorView.hide();
                        filterSearchData(personList);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        searchRefresh.finishRefresh();
                        dataErrorView.setRetryWarn(code);
                    }

                    @Override
                    public void onError(int code, Throwable t) {
                        searchRefresh.finishRefresh();
                        dataErrorView.setRetryWarn(code);
                    }
                }));
    }

    @Override
    protected void handleResult(){
        Intent intent = new Intent() ;

        if(modelIntent != null){
            List<PersonBean> personList = getSelectedPersons();
            // With a ModelIntent, an empty selection shows a toast and returns without finishing.
            if(personList.size() == 0){
                ToastUtils.showToast("请至少选择一个") ;
                return ;
            }

            modelIntent.setItemObj(buildSelectedMaps());
            modelIntent.putItemMap("select_person",personList);
            intent.putExtra("model_intent",modelIntent);

            if(personList !=null && personList.size() > 0){

                // The first selected person's id is stored as "autoMainAreaId"; which person comes
                // first follows the iteration order of mSelectData.
                PersonBean preson = getSelectedPersons().get(0);

                if(preson != null){
                    modelIntent.putItemMap("autoMainAreaId",preson.getId());
                }
            }
        }

        // A BModelIntent gets only the id/name maps, with no empty-selection check.
        if(bModelIntent != null){
            bModelIntent.setSelectValue(buildSelectedMaps());
            intent.putExtra("model_intent",bModelIntent);
        }

        // 明细需要自动评估时进入明细选择界面，否则直接返回
        if(detailAutoEvaluation && modelIntent != null){
            ModelDetailChooseDsActivity.start(this,modelIntent,6004);
        }else{
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    @Override
    protected String getRootTxt(){
        return "选择人员" ;
    }

    /**
     * Each selected person becomes a map of id and name. A null mSelectData gives an empty list.
     */
    private List<Map<String, String>> buildSelectedMaps(){
        List<Map<String,String>> mapList = new ArrayList<>();

        if(mSelectData != null){
            Map<String, String> map ;
            Iterator<Map.Entry<String, PersonBean>> iterator = mSelectData.entrySet().iterator();
            while(iterator.hasNext()){
                Map.Entry<String, PersonBean> next = iterator.next();
                PersonBean value = next.getValue();
                map = new HashMap<>();
                map.put("id",value.getId());
                map.put("name",value.getName());
                mapList.add(map) ;
            }
        }
        return mapList ;
    }

    private List<PersonBean> getSelectedPersons(){
        List<PersonBean> dataList = new ArrayList<>() ;
        if(mSelectData != null){
            Iterator<Map.Entry<String, PersonBean>> iterator = mSelectData.entrySet().iterator();
            while(iterator.hasNext()) {
                Map.Entry<String, PersonBean> next = iterator.next();
                PersonBean value = next.getValue();
                dataList.add(value) ;
            }
        }
        return dataList ;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == RESULT_OK){
            // A 6004 result with "finish" true replaces modelIntent with the detail screen's
            // version and passes it up with "finish" true. Other results leave this screen open.
            if(requestCode == 6004){
                if(data.getBooleanExtra("finish",false)){
                    modelIntent = (ModelIntent)data.getSerializableExtra("model_intent") ;

                    Intent intent = new Intent() ;
                    intent.putExtra("model_intent",modelIntent) ;
                    intent.putExtra("finish",true) ;
                    setResult(RESULT_OK,intent) ;
                    finish() ;
                }
            }
        }
    }
}
