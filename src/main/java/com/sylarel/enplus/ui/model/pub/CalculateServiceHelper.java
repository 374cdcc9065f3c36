/*
 * Asks the user API to compute week-day data for a date range and reports the outcome through the
 * inherited listener's onSelect. Success passes the result string, while a failure or an error
 * passes null, so a listener treats null as "no result".
 */
package com.sylarel.enplus.ui.model.pub;

import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.request.RequestPresenter;

public class CalculateServiceHelper extends RequestPresenter {

    public CalculateServiceHelper(BaseActivity activity) {
        super(activity);
    }


    public void calcWeekDayDataByCondition(String startDate, String endDate, String extractWeek) {
        ApiClient.getUserApi().calcWeekDayDataByCondition(startDate, endDate, extractWeek).compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        deliverResult(result);
                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {
                        // Both failure paths pass only null, without the error code or message.
                        if(listener != null) listener.onSelect(null);
                    }

                    @Override
                    public void onError(int errorCode, Throwable e) {
                        if(listener != null) listener.onSelect(null);
                    }

                    private void deliverResult(String result) {
                        if(listener != null) listener.onSelect(result);
                    }
                }, false, false));
    }
}
