/*
 * Lets the user pick copy recipients and returns them inside the caller's ModelIntent. loadData is
 * called with the folder being opened, or null for the root, and branches on that folder's id. The
 * id "p2p" loads one user's detail, "team" loads the members of the session's team, and any other
 * id loads a page of contacts from the file API. At the root, a synthetic current-group-members
 * folder is put first when a chat session id is present. Every branch converts its result to
 * PersonBean lists for filterData. loadSearchData runs keyword searches, and handleResult writes
 * the base class's mSelectData back into the ModelIntent and finishes with RESULT_OK.
 */
package com.sylarel.enplus.ui.model.activity.datasource;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.chat.ui.bean.TeamMemberBean;
import com.sylarel.enplus.ui.chat.ui.bean.UserDetailBean;
import com.sylarel.enplus.ui.chat.ui.pub.ChatKey;
import com.sylarel.enplus.ui.common.activity.BaseSelectPersonUI2;
import com.sylarel.enplus.ui.common.bean.PersonBean;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.model.bean.ModelIntent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc:选择抄送人数据源
 */
public class SelectCopyPersonActivity extends BaseSelectPersonUI2 {

    /**
     * Read once in initViewAndData. The empty string means there is no chat session, and then the
     * root list gets no current-group-members folder.
     */
    private String sessionId;
    /**
     * This is the ModelIntent passed in by the caller. It is read for session keys, filled with
     * the selection in handleResult, and sent back under the same "model_intent" key.
     */
    private ModelIntent modelIntent;

    /**
     * The caller gets the result in onActivityResult with this requestCode, and the updated
     * ModelIntent is under "model_intent".
     */
    public static void start(Activity activity,SelectPersonOptions personOption,ModelIntent modelIntent,int requestCode){
        Intent intent = new Intent(activity,SelectCopyPersonActivity.class);
        intent.putExtra("extra_options",personOption);
        intent.putExtra("model_intent", modelIntent);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void initViewAndData() {
        titleTxt.setText("抄送人");
        // The caller must supply "model_intent": the next line reads from it without a null check.
        modelIntent = (ModelIntent) getIntent().getSerializableExtra("model_intent");
        sessionId = StringUtils2.toStringOrEmpty(modelIntent.getItemMapValue(ChatKey.TASK_SESSION_ID));
    }


    @Override
    protected void loadData(final PersonBean i) {
        // A null folder means the root, which is requested with record id "0".
        if(null != i) {
            mRecordId = i.getId();
        } else {
            mRecordId = "0";
        }

        // "p2p" and "team" are the ids that createCurrentGroupMember puts on the synthetic folder,
        // so opening that folder loads session members instead of contacts.
        if("p2p".equals(mRecordId)) { // p2p会话
            // 获取单聊信息
            String userId = StringUtils2.toStringOrEmpty(modelIntent.getItemMapValue(ChatKey.TASK_SESSION_USERID));
            showLoadDialog(OperationState.LOAD);
            ApiClient.getBillApi().getUserDetail(userId)
                    .compose(new ResultTransformer<UserDetailBean>())
                    .subscribe(getSubscriber(new ResultCallback<UserDetailBean>() {

                        @Override
                        public void onSuccess(UserDetailBean data) {
                            handleUserDetail(data);
                        }
                        public void handleUserDetail(UserDetailBean data){
                            dataErrorView.hide();

                            List<PersonBean> datas = convertUserDetail(data);
                            // The opened folder i is passed with the list so the base class can
                            // place the results under it.
                            filterData(i,datas);
                            contentRefresh.finishRefresh();
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            // On failure or error only the refresh indicator is stopped, and the
                            // current list is left as it was.
                            contentRefresh.finishRefresh();
                        }

                        @Override
                        public void onError(int code, Throwable t) {
                            contentRefresh.finishRefresh();
                        }
                    },2));

        } else if("team".equals(mRecordId)) { // team群聊
            // 获取群成员列表
            final String teamId = StringUtils2.toStringOrEmpty(modelIntent.getItemMapValue(ChatKey.TASK_SESSION_ID));
            showLoadDialog(OperationState.LOAD);
            ApiClient.getBillApi().getTeamMembers(teamId)
                    .compose(new ResultTransformer<List<TeamMemberBean>>())
                    .subscribe(getSubscriber(new ResultCallback<List<TeamMemberBean>>() {

                        @Override
                        public void onSuccess(List<TeamMemberBean> data) {
                            handleTeamMembers(data);
                        }
                        public void handleTeamMembers(List<TeamMemberBean> data){
                            dataErrorView.hide();

                            // convertTeamMembers returns null for a null or empty member list, and
                            // that null is passed on to filterData.
                            List<PersonBean> datas = convertTeamMembers(data);
                            filterData(i,datas);
                            contentRefresh.finishRefresh();
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            contentRefresh.finishRefresh();
                        }

                        @Override
                        public void onError(int code, Throwable t) {
                            contentRefresh.finishRefresh();
                        }
                    },2));

        } else { // 常用联系人请求数据
            showLoadDialog(OperationState.LOAD);
            // Contacts are paged with the base class's pageNo and a fixed page size of "20"; the
            // other filters are null.
            ApiClient.getFileApi().getPersonList(mRecordId,null,pageNo + "","20",null)
                    .compose(new ResultTransformer<List<PersonBean>>())
                    .subscribe(getSubscriber(new ResultCallback<List<PersonBean>>() {
                        @Override
                        public void onSuccess(List<PersonBean> data) {
                            handlePersons(data);
                        }

                        public void handlePersons(List<PersonBean> data){
                            dataErrorView.hide();

                            // The folder is added only when all three hold: the list is non-null,
                            // this is the root ("0"), and a session is present. Index 0 puts it
                            // first, above the contacts.
                            if(null != data && "0".equals(mRecordId)
                                    && !"".equals(sessionId)) {
                                // 当前群成员
                                PersonBean currentGMember = createCurrentGroupMember();
                                data.add(0,currentGMember);
                            }
                            filterData(i,data);
                            contentRefresh.finishRefresh();
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            contentRefresh.finishRefresh();
                        }

                        @Override
                        public void onError(int code, Throwable t) {
                            contentRefresh.finishRefresh();
                        }
                    },2));

        }
    }

    @Override
    protected void loadSearchData() {
        // A search ignores the current folder: the record id is null and searchTxt is the keyword.
        // Unlike loadData, no loading dialog is shown.
        ApiClient.getFileApi().getPersonList(null,searchTxt,pageNo + "","20",null)
                .compose(new ResultTransformer<List<PersonBean>>())
                .subscribe(getSubscriber(new ResultCallback<List<PersonBean>>() {
                    @Override
                    public void onSuccess(List<PersonBean> data) {
                        handleSearchResults(data);
                    }

                    public void handleSearchResults(List<PersonBean> data){
                        searchRefresh.finishRefresh();
                        // With no results, both the folder list and the search list are hidden and
                        // a no-data message is shown in their place.
                        if(null == data || data.isEmpty()) {
                            dataLayout.setVisibility(View.GONE);
                            searchLv.setVisibility(View.GONE);
                            dataErrorView.setNoData("无数据结果，请更换条件");
                            return;
                        }
                        // The folder layout stays hidden while results are shown in the search
                        // list.
                        dataLayout.setVisibility(View.GONE);
                        searchLv.setVisibility(View.VISIBLE);
                        dataErrorView.hide();
                        filterSearchData(data);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        searchRefresh.finishRefresh();
                    }

                    @Override
                    public void onError(int code, Throwable t) {
                        searchRefresh.finishRefresh();
                    }
                }));
    }

    /**
     * The selection is written in two forms: id/name maps as the item object, and the full
     * PersonBeans under "select_person".
     */
    @Override
    protected void handleResult() {
        // 返回列表给調用者
        Intent resultIntent = new Intent();
        // 已经选择的列表
        modelIntent.setItemObj(buildSelectedMaps());
        modelIntent.putItemMap("select_person",getSelectedPersons());
        resultIntent.putExtra("model_intent",modelIntent);
        setResult(RESULT_OK,resultIntent);
        finish();
    }


    //=================================================      helper     ==========================================================//

    @Override
    protected String getRootTxt() {
        // This label is used for the root of the folder path.
        return "联系人";
    }

    /**
     * 添加当前群成员文件夹
     */
    private PersonBean createCurrentGroupMember() {
        // A session type of "2" gives a team folder whose count is the member count minus one; for
        // example, "5" gives 4. Any other type gives a p2p folder with count 1. Folders use type
        // "002", while people built below use "000".
        PersonBean dir = new PersonBean();
        if("2".equals(StringUtils2.toStringOrEmpty(modelIntent.getItemMapValue(ChatKey.TASK_SESSION_TYPE)))) {
            dir.setId("team");
            dir.setCount(NumberParser.toInt(StringUtils2.toStringOrEmpty(modelIntent.getItemMapValue(ChatKey.TEAM_MEMBER_COUNT)))-1); // 减去自己
        } else {
            dir.setId("p2p");
            dir.setCount(1);
        }

        dir.setType("002");
        dir.setName("当前群成员");
        return dir;
    }

    /**
     * 转化群成员列表 TeamMemberBean -> PersonBean
     * @param memberList 群成员列表
     * @return List PersonBean
     */
    private List<PersonBean> convertTeamMembers(List<TeamMemberBean> memberList) {
        // The method returns null rather than an empty list when the input is null or empty.
        // Otherwise the current user is dropped, so three members including yourself give two
        // entries.
        List<PersonBean> result = null;
        if(null != memberList && memberList.size() > 0) {
            result = new ArrayList<>();
            for(TeamMemberBean member:memberList) {
                // 排除当前用户本身
                if(SessionHolder.getCurrentUserOrEmpty().getUserId().equals(member.getId())){
                    continue;
                }
                PersonBean p = new PersonBean();
                p.setId(member.getId());
                p.setName(member.getUserName());
                p.setType("000"); // 人员类型
                p.setPostName(member.getPostName());
                p.setDeptName(member.getDeptName());
                p.setImUserId(member.getImUserId());
                p.setUserLogo(member.getUrl());
                result.add(p);
            }
        }
        return result;
    }

    /**
     * 单聊是匹配用户详情 UserDetailBean -> PersonBean
     * @param userDetail 用户详情
     * @return List PersonBean
     */
    private List<PersonBean> convertUserDetail(UserDetailBean userDetail) {
        // The result always holds exactly one person, and userDetail must be non-null because its
        // getters are called directly.
        List<PersonBean> result = new ArrayList<>();
        PersonBean p = new PersonBean();
        p.setId(userDetail.getId());
        p.setName(userDetail.getName());
        p.setType("000"); // 人员类型
        p.setPostName(userDetail.getPostName());
        p.setDeptName(userDetail.getDeptName());
        p.setImUserId(userDetail.getImUserId());
        p.setUserLogo(userDetail.getUserLogo());
        result.add(p);
        return result;
    }

    /**
     * Each selected PersonBean becomes an {id, name} map. Order follows the iteration of
     * mSelectData, and a null map gives an empty list.
     */
    private List<Map<String,String>> buildSelectedMaps(){
        List<Map<String,String>> itemObj = new ArrayList<>();
        if(null != mSelectData){
            for (Map.Entry<String,PersonBean> entry : mSelectData.entrySet()) {
                PersonBean p = entry.getValue();
                Map<String,String> item = new HashMap<>();
                item.put("id",p.getId());
                item.put("name",p.getName());
                itemObj.add(item);
            }
        }
        return itemObj;
    }

    /**
     * Returns the same selected beans in full, for callers that need more than id and name.
     */
    private List<PersonBean> getSelectedPersons(){
        List<PersonBean> persons = new ArrayList<>();
        if(null != mSelectData){
            for (Map.Entry<String,PersonBean> entry : mSelectData.entrySet()) {
                persons.add(entry.getValue());
            }
        }
        return persons;
    }
}
