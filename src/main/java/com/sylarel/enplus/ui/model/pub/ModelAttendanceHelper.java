/*
 * Requests an attendance duration between a start and end time, mapping the field type to a
 * calculation code, and reports the result through the listener.
 */
package com.sylarel.enplus.ui.model.pub;

import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.request.RequestPresenter;
import com.sylarel.enplus.ui.model.bean.AttendanceCalculateBean;

public class ModelAttendanceHelper extends RequestPresenter {

    public ModelAttendanceHelper(BaseActivity activity) {
        super(activity);
    }

    /**
     * 按字段类型计算考勤时长
     */
    public void queryAtteandanceTimeduration(String startTime, String endTime, String type){
        String calculateType = "0";

        // Only three types trigger a request: overtimeLongTime sends "2", sellLongTime or
        // leaveLongTime send "1"; any other type returns before the dialog is shown and the
        // listener is not called.
        if(ModelKey.OVERTIMELONGTIME.equals(type)){
            calculateType = "2";
        }else if(ModelKey.SELLLONGTIME.equals(type) || ModelKey.LEAVELONGTIME.equals(type)){
            calculateType = "1";
        }else{
            return;
        }

        showDialog();
        ApiClient.getUserApi()
                .queryAttendanceTimeDuration(startTime,endTime,calculateType)
                .compose(new ResultTransformer<AttendanceCalculateBean>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        handleResult((AttendanceCalculateBean) data);
                    }

                    public void handleResult(AttendanceCalculateBean bean){
                        // A successful but null result produces no callback.
                        if(listener != null && bean != null){
                            listener.onSelect(bean);
                        }
                    }

                    @Override
                    public void onFailed(int errCode, String msg) {
                        // Failure and error both pass null to the listener, so a listener must
                        // accept null.
                        if(listener != null){
                            listener.onSelect(null);
                        }
                    }

                    @Override
                    public void onError(int errCode, Throwable t) {
                        if(listener != null){
                            listener.onSelect(null);
                        }
                    }
                },true,true));
    }
}
