/*
 * Turns a list of loosely typed maps into TaskBean objects. The work happens in the constructor,
 * so getTasks only hands back the finished list. Scalar fields are copied through
 * StringUtils2.toStr and version through NumberParser. The people fields are copied only when they
 * hold lists. The entries under groupKey become GroupInfo objects attached to the task. An
 * optional limit caps how many maps are read.
 */
package com.sylarel.enplus.ui.task.adapter2;

import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.task.bean.GroupInfo;
import com.sylarel.enplus.ui.task.bean.TaskBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TaskListBuilder {
    private List<GroupInfo> groupInfos;
    private List<Map<String, Object>> dataList;
    private List<TaskBean> taskList;
    private String groupKey;
    /**
     * A negative limit means no cap; the two-argument constructor passes -1.
     */
    private int limit = -1;

    public TaskListBuilder(List<Map<String, Object>> dataList, String groupKey) {
        this(dataList, groupKey, -1);
    }


    public TaskListBuilder(List<Map<String, Object>> dataList, String groupKey, int limit){
        this.dataList = dataList;
        this.groupKey = groupKey;
        this.limit = limit;
        this.taskList = new ArrayList<>();
        parseTasks();
    }

    private void parseTasks() {
        Map<String, Object> params;
        if(dataList != null){
            for(int i = 0; i < dataList.size(); i++){
                // With limit 3 and five maps, only indices 0 to 2 are read; limit 0 reads none.
                if(limit >= 0 && i >= limit) {
                    break;
                }
                Map<String,Object> oTask = dataList.get(i);
                TaskBean task = new TaskBean();
                params = oTask;
                // A null map still yields an empty TaskBean, so the output holds one task for
                // every map read.
                if(params != null){
                    task.setId(StringUtils2.toStr(params.get("id")));
                    task.setName(StringUtils2.toStr(params.get("name")));
                    task.setDesctription(StringUtils2.toStr(params.get("desctription")));
                    task.setCompleteFlag(StringUtils2.toStr(params.get("completeFlag")));
                    task.setTemplateId(StringUtils2.toStr(params.get("templateId")));
                    // Concatenating with "" turns any value, null included, into a string before
                    // parsing.
                    task.setVersion(NumberParser.toLong(params.get("version") + ""));
                    task.setEndTime(StringUtils2.toStr(params.get("endTime")));
                    task.setModifyTime(StringUtils2.toStr(params.get("modifyTime")));
                    task.setCreateTime(StringUtils2.toStr(params.get("createTime")));
                    task.setStartTime(StringUtils2.toStr(params.get("startTime")));
                    Object createId = params.get("createId");
                    // A field whose value is absent or not a List is left unset on the task.
                    if(createId instanceof List){
                        task.setCreateId((List)createId);
                    }
                    Object principal = params.get("principal");
                    if(principal instanceof List){
                        task.setPrincipal((List)principal);
                    }
                    Object ccManager = params.get("cc");
                    if(ccManager instanceof List){
                        task.setCc((List)ccManager);
                    }
                    task.setProgress_progressStatus(StringUtils2.toStr(params.get("progress_progressStatus")));
                    task.setProgress_operationTime(StringUtils2.toStr(params.get("progress_operationTime")));

                    // A new list is made for each task, so tasks never share group entries; with a
                    // null groupKey or no entries, the task gets an empty list.
                    groupInfos = new ArrayList<>();
                    if(groupKey != null){
                        // The value under groupKey is cast without a check, so it must be absent
                        // or a List of maps; each item's id and name must be strings, or the cast
                        // fails.
                        List<Map<String, String>> groupList = (List) params.get(groupKey);
                        if (groupList != null && groupList.size() > 0) {
                            for (Map item : groupList) {
                                GroupInfo info = new GroupInfo();
                                info.setId((String) item.get("id"));
                                info.setName((String) item.get("name"));
                                groupInfos.add(info);
                            }
                        }
                    }
                    task.setGroupList(groupInfos);
                }
                taskList.add(task);
            }
        }

    }

    public List<TaskBean> getTasks(){
        // Returns the builder's own list, not a copy.
        return taskList;
    }
}
