/*
 * Marks a task finished or reopened by sending the same updateTask request with a different
 * completeFlag, and reports progress to one shared listener. A caller sets the listener, then
 * calls completeTask or reopenTask. showLoading fires first. Then either onNext handles the server
 * reply and onCompleted hides loading, or onError hides loading and shows a generic failure. On
 * success, two bus events are posted so that task notifications and the my-task menu refresh.
 */
package com.sylarel.enplus.ui.task.helper;

import com.sylarel.enplus.frame.rx.bus.event.RefreshBillEvent;
import com.sylarel.enplus.frame.rx.bus.event.EventMessage;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.common.bean.BaseMapData;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * 功能描述：任务操作逻辑，完成、重启等
 */

public class TaskOperator {

    /**
     * One listener serves the whole singleton, and setListener replaces any earlier one. Callbacks
     * read the field when they fire, so a request reports to whichever listener is set at that
     * moment; null silences all callbacks.
     */
    private TaskOperateListener listener;

    private TaskOperator(){

    }

    /**
     * The instance is created when getInstance first touches SingletonHolder, and class
     * initialization runs that creation only once.
     */
    public static TaskOperator getInstance(){
        return SingletonHolder.instance;
    }

    public void setListener(TaskOperateListener listener){
        this.listener = listener;
    }

    private static class SingletonHolder{
        public static TaskOperator instance = new TaskOperator();
    }

    //把任务置为完成状态
    public void completeTask(String taskId, String templateId){
        if(listener != null){
            listener.showLoading();
        }

        // Passing true puts completeFlag 0 in the request body.
        ApiClient.getReportApi()
                .updateTask(taskId, templateId, buildRequestParams(true))
                .compose(new ResultTransformer<>())
                .subscribe(new Subscriber<BaseData<BaseMapData>>() {
                    @Override
                    public void onCompleted() {
                        if (listener != null) {
                            listener.hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.hideLoading();
                            listener.showError("操作失败");
                        }
                    }

                    @Override
                    public void onNext(BaseData<BaseMapData> baseData) {
                        handleResult(baseData);
                    }

                    public void handleResult(BaseData<BaseMapData> baseData){
                        // Both bus events are posted inside this null check, so with no listener
                        // set, a successful update triggers no refresh elsewhere.
                        if (listener != null) {
                            if (baseData.isSuccess()) {
                                listener.onSuccess();

                                //发送广播刷新,任务通知
                                EventBus.getInstance().post(new RefreshBillEvent());

                                //刷新我的任务
                                EventBus.getInstance().post(new EventMessage(MainMenuType.MY_TASK));

                            } else {
                                // A failed reply flagged by isBtnHint goes to showHint and any
                                // other failure goes to showError, both with the server's message;
                                // onSuccess is not called in either case.
                                if(baseData.isBtnHint()){
                                    if (listener != null) {
                                        listener.showHint(baseData.getRspMsg());
                                    }
                                }else{
                                    listener.showError(baseData.getRspMsg());
                                }
                            }
                        }
                    }
                });

    }

    //重启任务
    public void reopenTask(String taskId, String templateId){
        if(listener != null){
            listener.showLoading();
        }

        // Same flow as completeTask, but passing false puts completeFlag 1 in the body.
        ApiClient.getReportApi()
                .updateTask(taskId, templateId, buildRequestParams(false))
                .compose(new ResultTransformer<>())
                .subscribe(new Subscriber<BaseData<BaseMapData>>() {
                    @Override
                    public void onCompleted() {
                        if (listener != null) {
                            listener.hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.hideLoading();
                            listener.showError("操作失败");
                        }
                    }

                    @Override
                    public void onNext(BaseData<BaseMapData> baseData) {
                        handleResult(baseData);
                    }

                    public void handleResult(BaseData<BaseMapData> baseData){
                        if (listener != null) {
                            if (baseData.isSuccess()) {
                                listener.onSuccess();

                                //发送广播刷新,任务通知
                                EventBus.getInstance().post(new RefreshBillEvent());

                                //刷新我的任务
                                EventBus.getInstance().post(new EventMessage(MainMenuType.MY_TASK));

                            } else {
                                if(baseData.isBtnHint()){
                                    if (listener != null) {
                                        listener.showHint(baseData.getRspMsg());
                                    }
                                }else{
                                    listener.showError(baseData.getRspMsg());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Maps true to completeFlag 0 and false to 1, matching TaskBean.isFinish where "0" means
     * finished; the single-entry map is then encoded by JsonUtils.toUrlEncodedJson.
     */
    private String buildRequestParams(boolean completeFlag){
        Map<String ,Object> param = new HashMap<>();
        if (completeFlag){
            param.put("completeFlag",0);
        }else{
            param.put("completeFlag",1);
        }

        return JsonUtils.toUrlEncodedJson(param);
    }

    /**
     * Implemented by the screen that registers through setListener; hideLoading is called on both
     * the completion and the error path.
     */
    public interface TaskOperateListener{
        void showLoading();

        void hideLoading();

        void showError(String message);

        void showHint(String message);

        void onSuccess();
    }
}
