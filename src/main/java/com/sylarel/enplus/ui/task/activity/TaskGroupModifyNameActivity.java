/*
 * Lets the user type a group name and either creates a new task group or renames an existing one,
 * depending on how the screen was started. start passes the current name, id and view type.
 * startWithType passes only the view type, so name and id stay null and the confirm action creates
 * a group instead. The confirm action in the title bar checks the typed text and then calls
 * renameGroup or createGroup. On success, each of these posts a TaskGroupRefreshEvent and then
 * shows a success prompt.
 */
package com.sylarel.enplus.ui.task.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.TaskGroupRefreshEvent;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.MutilEditText;

public class TaskGroupModifyNameActivity extends BaseActivity {

    @BindView(R.id.rename_et)
    MutilEditText renameEt;

    /**
     * Null when started through startWithType; a null name or id sends the confirm action to
     * createGroup.
     */
    String modifyName;
    String modifyId;
    String viewType;

    public static void start(Context ctx,String modifyName,String modifyId,String viewType){
        Intent intent = new Intent(ctx,TaskGroupModifyNameActivity.class);
        intent.putExtra("task_modify_name",modifyName);
        intent.putExtra("task_modify_id",modifyId);
        intent.putExtra("task_view_type",viewType);
        ctx.startActivity(intent);
    }

    public static void startWithType(Context ctx,String viewType){
        Intent intent = new Intent(ctx,TaskGroupModifyNameActivity.class);
        intent.putExtra("task_view_type",viewType);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntent();
        setContentViewId(R.layout.activity_task_group_rename);
    }


    private void readIntent(){
        Intent intent = getIntent();
        if(intent != null){
            modifyName = intent.getStringExtra("task_modify_name");
            modifyId = intent.getStringExtra("task_modify_id");
            viewType = intent.getStringExtra("task_view_type");
        }
    }

    @Override
    public void initView() {
        titlebar.setMainTitle("分组命名");
        titlebar.addRightAction("a00_01_yc_qd", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nameNew = renameEt.getText().toString();
                // Checked in order: empty text, unchanged name, then create versus rename; e.g.
                // with modifyName "A", typing "A" only shows the second toast and sends nothing.
                if(nameNew == null || "".equals(nameNew)){
                    showToast("请输入名称！");
                }else if(nameNew != null && !"".equals(nameNew) && nameNew.equals(modifyName)){
                    showToast("请输入新名称！");
                }else if(modifyName == null || modifyId == null){
                    createGroup(nameNew);
                }else{
                    renameGroup(nameNew);
                }
            }
        });
        if(modifyName != null){
            // The old name is shown as a hint, not as text, so the field starts empty and the name
            // has to be typed in full.
            renameEt.setHint(modifyName);
        }
    }


    private void renameGroup(String groupName){
        loadDialog.show();
        // Sends the id, the new name and the view type read from the intent.
        ApiClient.getReportApi().renameTaskGroup(modifyId,groupName,viewType)
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<Object>() {

                    @Override
                    public void onSuccess(Object result) {
                        // Posted only on success, so listeners reload their groups only after the
                        // server has accepted the new name.
                        EventBus.getInstance().post(new TaskGroupRefreshEvent());
                        promptDialog.successActivity("修改成功");
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {

                    }

                    @Override
                    public void onError(int errCode, Throwable e) {

                    }
                }));
    }

    private void createGroup(String groupName){
        loadDialog.show();
        // Only the name is sent; viewType isn't passed when creating a group.
        ApiClient.getReportApi().createTaskGroup(groupName)
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<Object>() {

                    @Override
                    public void onSuccess(Object result){
                        EventBus.getInstance().post(new TaskGroupRefreshEvent());
                        promptDialog.successActivity("创建成功");
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {

                    }

                    @Override
                    public void onError(int errCode, Throwable e) {

                    }
                }));
    }
}
