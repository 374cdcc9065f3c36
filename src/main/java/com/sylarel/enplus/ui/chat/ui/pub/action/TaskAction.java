/*
 * Fetches task templates from the report API and opens a new-task form filled with where the task
 * came from. Each click sends getTaskTemplates through ResultTransformer. onNext builds the same
 * source, session id, session type and team member count extras that ApproveAction uses. With
 * exactly one template it opens BusinessModelActivity in NEW mode directly; otherwise it lists the
 * template names in a SelectWithTitleDialog and opens the one chosen. A request error and a null
 * template list each show their own toast.
 */
package com.sylarel.enplus.ui.chat.ui.pub.action;

import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.chat.ui.pub.ChatKey;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.common.customview.title_single_select.SelectWithTitleDialog;
import com.sylarel.enplus.ui.model.activity.BusinessModelActivity;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.pub.ModelType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 创建任务
 */
public class TaskAction extends BaseAction {

    public TaskAction() {
        super("d#a07_cz_renw", "创建任务");
    }

    @Override
    public void onClick() {
        // Templates are fetched on every click. A screen opens only after a response whose
        // isSuccess() is true; otherwise no screen is shown.
        ApiClient.getReportApi().getTaskTemplates()
                .compose(new ResultTransformer<>())
                .subscribe(new Subscriber<BaseData<List<Map<String, String>>>>() {
                    // There is nothing to do on completion, because all the work happens in
                    // onNext.
                    @Override
                    public void onCompleted() {}
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast("获取任务模板失败");
                    }
                    @Override
                    public void onNext(BaseData<List<Map<String, String>>> listBaseData) {
                        if (listBaseData.isSuccess()) {
                            List<Map<String, String>> mapList = listBaseData.getRspData();
                            if (mapList != null) {
                                // The extras are built once and shared by both launch paths,
                                // including every selection made in the dialog.
                                Map<String, Object> extras = new HashMap<>();
                                extras.put(ChatKey.TASK_SESSION_SOURCE, "2");
                                extras.put(ChatKey.TASK_SESSION_ID, container.account);
                                // P2P becomes "1" and any other session type becomes "2".
                                extras.put(ChatKey.TASK_SESSION_TYPE, container.sessionType == SessionTypeEnum.P2P ? "1" : "2");

                                if (container.sessionType == SessionTypeEnum.Team) {
                                    // The member count is added only for Team sessions and is read
                                    // from the container's params.
                                    extras.put(ChatKey.TEAM_MEMBER_COUNT, StringUtils2.nonNullString(container.getParamValue(ChatKey.TEAM_MEMBER_COUNT)));
                                }

                                // Exactly one template skips the picker. An empty list is not
                                // null, so it takes the else branch and shows a dialog with no
                                // names.
                                if (mapList.size() == 1) {
                                    Map<String, String> map = mapList.get(0);
                                    String id = StringUtils2.nonNullString(map.get("id"));
                                    ModelActIntent modelActIntent = new ModelActIntent.Builder()
                                            .setTemplateId(id)
                                            .setParams(extras)
                                            .setModelType(ModelType.NEW)
                                            .build();
                                    BusinessModelActivity.launch(container.activity, modelActIntent);
                                }else{
                                    // Names are copied in list order, so a dialog position indexes
                                    // the same entry in mapList. For example, with names [A, B], a
                                    // tap on position 1 opens B's id.
                                    String[] modelNames = new String[mapList.size()];
                                    for (int i = 0; i < mapList.size(); i++) {
                                        Map<String, String> map = mapList.get(i);
                                        modelNames[i] = StringUtils2.nonNullString(map.get("name"));
                                    }
                                    SelectWithTitleDialog dialog = new SelectWithTitleDialog(getActivity(), "创建任务", modelNames);
                                    dialog.show();
                                    dialog.setOnSelectedClickListener(new SelectWithTitleDialog.SelectItemClickListener() {
                                        @Override
                                        public void onSelectItemClickListener(int position) {
                                            Map<String, String> map = mapList.get(position);
                                            String id = StringUtils2.nonNullString(map.get("id"));
                                            ModelActIntent modelActIntent = new ModelActIntent.Builder()
                                                    .setTemplateId(id)
                                                    .setParams(extras)
                                                    .setModelType(ModelType.NEW)
                                                    .build();
                                            BusinessModelActivity.launch(container.activity, modelActIntent);
                                        }
                                    });
                                }

                            }else{
                                // This toast appears only when the response succeeds but the
                                // template list is null.
                                ToastUtils.showToast("未配置任务模板");
                            }
                        }
                    }
                });
    }

}
