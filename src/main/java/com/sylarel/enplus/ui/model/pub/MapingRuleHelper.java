/*
 * Sends the ids of the selected rows to the mapping-data request and hands the returned map to the
 * listener. The public method builds a comma-joined id string and calls the private overload,
 * which shows a dialog before subscribing.
 */
package com.sylarel.enplus.ui.model.pub;

import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.request.RequestPresenter;

import java.util.List;
import java.util.Map;

public class MapingRuleHelper extends RequestPresenter {

    public MapingRuleHelper(BaseActivity activity) {
        super(activity);
    }

    /**
     * 映射规则估值
     */
    public void mdMapingRuleValuation(List<Map<String, Object>> selectDataList, String field, String formId, String templateId){
        String ruleId = getMapingId(selectDataList);
        mdMapingRuleValuation(ruleId, field, formId, templateId);
    }

    /**
     * Joins each row's "id" with commas and drops the trailing comma, e.g. ids 7 and 9 give "7,9";
     * an empty list gives an empty string and a missing id is written as "null".
     */
    private String getMapingId(List<Map<String, Object>> selectDataList){
        StringBuilder ids = new StringBuilder();
        for(Map<String,Object> data : selectDataList){
            Object rowId = data.get("id");
            ids.append(rowId).append(",");
        }
        if(ids.length() == 0){
            return "";
        }
        return ids.substring(0,ids.length() - 1);
    }

    private void mdMapingRuleValuation(String prrId, String dataId, String fieldKey, String templateId) {
        showDialog();
        ApiClient.getUserApi()
                .getMappingData(prrId,dataId,fieldKey,templateId)
                .compose(new ResultTransformer<Map<String, Object>>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // The result is cast to a map and passed on only when a listener is set.
                        handleResult((Map<String, Object>) data);
                    }

                    public void handleResult(Map<String, Object> data){
                        if(listener != null){
                            listener.onSelect(data);
                        }
                    }

                    @Override
                    public void onFailed(int errCode, String msg) {

                    }

                    @Override
                    public void onError(int errCode, Throwable t) {

                    }
                },true,true));
    }
}
