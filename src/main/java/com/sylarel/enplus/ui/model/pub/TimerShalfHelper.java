/*
 * Fetches a resource report for a date range and the current date and person ids through the user
 * API, showing a dialog while the request runs. On success the list is handed to the inherited
 * listener's onSelect; failures and errors are silently ignored.
 */
package com.sylarel.enplus.ui.model.pub;

import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.request.RequestPresenter;
import com.sylarel.enplus.ui.model.bean.ModelResourceBean;

import java.util.List;

public class TimerShalfHelper extends RequestPresenter {

    public TimerShalfHelper(BaseActivity activity){
        super(activity);
    }

    public void queryResourceReport(String startDate, String endDate, String currentDateId, String currentPersonId) {
        showDialog();
        ApiClient.getUserApi().getResourceReport(startDate, endDate, currentDateId, currentPersonId)
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<List<ModelResourceBean>>() {
                    @Override
                    public void onSuccess(List<ModelResourceBean> data) {
                        deliverResources(data);
                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {

                    }

                    @Override
                    public void onError(int errorCode, Throwable e) {

                    }
                }, true, true));
    }

    /**
     * Skips delivery when no listener is set, so results arriving before one is registered are
     * lost.
     */
    private void deliverResources(List<ModelResourceBean> resources){
        if(listener != null){
            listener.onSelect(resources);
        }
    }
}
