/*
 * Holds one task's fields as set by its setters, with most text getters turning null into an empty
 * string, and answers whether the current session user may act on the task. The creator, principal
 * and cc lists each hold maps read by their "id" and "name" keys. On the first role check, each
 * list is copied into a lazily built id-to-name map, and every check then tests only whether the
 * session user's id is a key. Edit rights go to creators and principals, not to cc users.
 */
package com.sylarel.enplus.ui.task.bean;

import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.StringUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：任务数据bean
 */

public class TaskBean {
    private String id;
    private String name;
    private String desctription;
    private String completeFlag;
    private String progress_progressStatus;
    private String templateId;
    private long version;
    private String endTime;
    private String startTime;
    private String modifyTime;
    private String createTime;
    private String progress_operationTime;
    /**
     * Each entry is a map read by its "id" and "name" keys when the matching lookup map is built.
     */
    private List<Map<String,String>> createId;
    private List<Map<String,String>> principal;
    private List<Map<String,String>> cc;

    private List<GroupInfo> groupList;

    /**
     * Caches built from createId, principal and cc on first use. They stay null until then and are
     * never rebuilt, so a setter called after a role check does not change its result.
     */
    private Map<String, String> createIdMap;
    private Map<String, String> principalMap;
    private Map<String, String> ccMap;

    public String getProgress_progressStatus() {

        return progress_progressStatus != null ? progress_progressStatus :"";
    }

    public void setProgress_progressStatus(String progress_progressStatus) {
        this.progress_progressStatus = progress_progressStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name != null ? name : "";
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A completeFlag of "0" means finished, matching the value TaskOperator sends when completing;
     * null or any other value counts as unfinished.
     */
    public boolean isFinish(){
        return "0".equals(getCompleteFlag());
    }

    public List<GroupInfo> getGroupList() {
        return groupList;
    }

    /**
     * Returns null, not an empty array, when groupList is null; otherwise one id per group, in
     * list order.
     */
    public String[] getGroupIds(){
        String[] strings = null;
        if (groupList != null) {
            strings = new String[groupList.size()];
            for (int i = 0; i < groupList.size(); i++) {
                strings[i] = groupList.get(i).getId();
            }
        }
        return strings;
    }

    public void setGroupList(List<GroupInfo> groupList) {
        this.groupList = groupList;
    }

    public String getDesctription() {
        return desctription;
    }

    public void setDesctription(String desctription) {
        this.desctription = desctription;
    }

    public String getCompleteFlag() {
        return completeFlag;
    }

    public void setCompleteFlag(String completeFlag) {
        this.completeFlag = completeFlag;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public String getEndTime() {
        // With a comma, only the text after the first comma is returned, e.g. "a,b" and "a,b,c"
        // both give "b"; the -1 limit keeps a trailing empty part, so "a," gives "". Without a
        // comma, the raw value or "" is returned.
        if(endTime!= null && endTime.contains(",")){
            String[] strings = endTime.split(",",-1);
            if(strings!=null && strings.length>1){
                return strings[1] ==null ? "" : strings[1];
            }
        }
        return endTime == null ? "":endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime != null ? startTime : "";
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getModifyTime() {
        return modifyTime == null ? "" : modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getProgress_operationTime() {
        return progress_operationTime !=null ? progress_operationTime : "";
    }

    public void setProgress_operationTime(String progress_operationTime) {
        this.progress_operationTime = progress_operationTime;
    }


    public List<Map<String, String>> getCreateId() {
        return createId;
    }

    public void setCreateId(List<Map<String, String>> createId) {
        this.createId = createId;
    }

    public List<Map<String, String>> getPrincipal() {
        return principal;
    }

    public void setPrincipal(List<Map<String, String>> principal) {
        this.principal = principal;
    }

    public List<Map<String, String>> getCc() {
        return cc;
    }

    public void setCc(List<Map<String, String>> cc) {
        this.cc = cc;
    }

    //判断当前用户是否有操作权限（是否编辑权限）
    public boolean isEditRight(){
        // Short-circuits: the principal map is not built when the user is already a creator.
        return isCreatePerson() || isPrincipal();
    }

    //判断当前用户是否是任务创建人
    public boolean isCreatePerson(){
        if (createIdMap == null) {
            initCreateMap();
        }
        // Only ids are compared; no check here reads the stored names.
        return createIdMap.containsKey(SessionHolder.getCurrentUserOrEmpty().getUserId());
    }

    private void initCreateMap(){
        createIdMap = new HashMap<>();
        if (createId != null && createId.size() > 0) {
            for (Map<String,String> map: createId){
                // A duplicate id keeps the name from the later entry; membership is unchanged.
                createIdMap.put(StringUtils2.asString(map.get("id")), StringUtils2.asString(map.get("name")));
            }
        }
    }

    //判断当前用户是否是负责人
    public boolean isPrincipal(){
        if (principalMap == null) {
            initPrincipalMap();
        }
        return principalMap.containsKey(SessionHolder.getCurrentUserOrEmpty().getUserId());
    }

    private void initPrincipalMap(){
        principalMap = new HashMap<>();
        if (principal != null && principal.size() > 0) {
            for (Map<String,String> map: principal){
                principalMap.put(StringUtils2.asString(map.get("id")), StringUtils2.asString(map.get("name")));
            }
        }
    }

    //判断当前用户是否是抄送人
    public boolean isCc(){
        if (ccMap == null) {
            initCcMap();
        }
        return ccMap.containsKey(SessionHolder.getCurrentUserOrEmpty().getUserId());
    }

    private void initCcMap(){
        ccMap = new HashMap<>();
        if (cc != null && cc.size() > 0) {
            for (Map<String,String> map: cc){
                ccMap.put(StringUtils2.asString(map.get("id")), StringUtils2.asString(map.get("name")));
            }
        }
    }
}
