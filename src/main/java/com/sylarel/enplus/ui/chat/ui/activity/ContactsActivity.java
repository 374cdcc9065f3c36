/*
 * Contact picker built on a shared person-selection screen: it loads people page by page, either
 * under a chosen record or by search text, and once the selection is confirmed handleResult
 * branches on the options' select type. Depending on that type it returns the selection to the
 * caller, forwards or shares content to the first selected person, sends custom share messages,
 * opens a one-to-one chat, or asks the server to create a group. When a group is created from an
 * existing one-to-one chat (friend id set), the activity is handed to a new ImManager and, as its
 * ImOperationListener, reacts to a successful QUERY_TEAM in onImOperation by opening the team info
 * screen. For picture-resend selections a bus subscription closes the screen on
 * CloseActivityEvent, and onDestroy releases it.
 */
package com.sylarel.enplus.ui.chat.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.CloseActivityEvent;
import com.sylarel.enplus.frame.rx.bus.event.EventMessage;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.chat.im.manager.ChatMessageSender;
import com.sylarel.enplus.ui.chat.im.manager.ImManager;
import com.sylarel.enplus.ui.chat.im.manager.listener.ImOperationListener;
import com.sylarel.enplus.ui.chat.im.manager.type.ImOperationType;
import com.sylarel.enplus.ui.chat.im.manager.type.ImResultCode;
import com.sylarel.enplus.ui.chat.ui.bean.TranspondObjectBean;
import com.sylarel.enplus.ui.chat.ui.pub.TranspondControl;
import com.sylarel.enplus.ui.chat.ui.pub.session.CustomShareAttachment;
import com.sylarel.enplus.ui.common.activity.BaseSelectPersonUI2;
import com.sylarel.enplus.ui.common.bean.PersonBean;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.common.bean.SelectPersonType;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.more.activity.ExistContactActivity;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

/**
 *
 * 从通讯录发起聊天
 */
public class ContactsActivity extends BaseSelectPersonUI2 implements ImOperationListener {

    /**
     * Sets FLAG_ACTIVITY_NEW_TASK so a non-Activity context can launch the screen; no result comes
     * back on this path, and the options travel under the "extra_options" extra.
     */
    public static void start(Context context, SelectPersonOptions options){
        Intent intent = new Intent(context, ContactsActivity.class);
        intent.putExtra("extra_options", options);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Result-returning variant, needed by select types that answer the caller, such as
     * GROUP_ADD_MEMBER, which replies through setResult with the chosen people.
     */
    public static void start(Activity activity, SelectPersonOptions options, int requesCode){
        Intent intent = new Intent(activity, ContactsActivity.class);
        intent.putExtra("extra_options", options);
        activity.startActivityForResult(intent, requesCode);
    }

    private ImManager imManager = null;
    /**
     * Assigned only for SELECT_PIC_RESEND_PERSON, so it stays null for every other select type;
     * onDestroy checks for that.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate with this activity.
        imManager = new ImManager(this);
    }

    @Override
    protected void initViewAndData() {
        titleTxt.setText(options.getTitle());
        initEvent();
    }

    private void initEvent(){
        // 发送图片的事件
        if(options.getSelectType() == SelectPersonType.SELECT_PIC_RESEND_PERSON){
            // Any CloseActivityEvent posted on the bus finishes this screen while the subscription
            // is live.
            subscription = EventBus.getInstance().observe(CloseActivityEvent.class).subscribe(new Action1<CloseActivityEvent>() {
                @Override
                public void call(CloseActivityEvent closeActivityEvent) {
                    finish();
                }
            });
        }
    }

    @Override
    protected String getRootTxt() {
        return "联系人";
    }

    /**
     * A null parent means the top level, sent as record id "0"; pages are fixed at 20 and pageNo
     * comes from the base screen. On success the result is filtered against the same parent, and
     * both failure paths show a retry warning with the code and stop the load-more spinner.
     */
    @Override
    protected void loadData(PersonBean personBean) {
        if(personBean != null){
            mRecordId = personBean.getId();
        }else{
            mRecordId = "0";
        }
        loadDialog.show();
        ApiClient.getFileApi().getPersonList(mRecordId,null,pageNo+"","20",null).compose(new ResultTransformer<List<PersonBean>>())
                .subscribe(getSubscriber(new ResultCallback<List<PersonBean>>() {
                    @Override
                    public void onSuccess(List<PersonBean> result) {
                        dataErrorView.hide();
                        contentRefresh.finishLoadMore();
                        filterData(personBean, result);
                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {
                        dataErrorView.setRetryWarn(errorCode);
                        contentRefresh.finishLoadMore();
                    }

                    @Override
                    public void onError(int type, Throwable msg) {
                        dataErrorView.setRetryWarn(type);
                        contentRefresh.finishLoadMore();
                    }
                }, 2));
    }

    @Override
    protected void loadSearchData() {
        // Searches by searchTxt with no record id. An empty or null page hides both the tree
        // layout and the search list and shows a no-data message, while a non-empty page hides
        // only the tree layout and shows the search list.
        ApiClient.getFileApi().getPersonList(null,searchTxt,pageNo+"","20",null).compose(new ResultTransformer<List<PersonBean>>())
                .subscribe(getSubscriber(new ResultCallback<List<PersonBean>>() {
                    @Override
                    public void onSuccess(List<PersonBean> result) {
                        searchRefresh.finishLoadMore();
                        if(result == null || result.isEmpty()){
                            dataLayout.setVisibility(View.GONE);
                            searchLv.setVisibility(View.GONE);
                            dataErrorView.setNoData("无数据结果，请更换条件");
                        }else{
                            dataLayout.setVisibility(View.GONE);
                            searchLv.setVisibility(View.VISIBLE);
                            dataErrorView.hide();
                            filterSearchData(result);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {
                        searchRefresh.finishLoadMore();
                        dataErrorView.setRetryWarn(errorCode);
                    }

                    @Override
                    public void onError(int type, Throwable msg) {
                        searchRefresh.finishLoadMore();
                        dataErrorView.setRetryWarn(type);
                    }
                }, 2));
    }

    @Override
    protected void handleResult() {
        // Branches run in order: the four explicit select types first, then the default. The
        // default opens a one-to-one chat only when exactly one person is picked and no friend id
        // is set; otherwise it creates a group. For example, one person picked with a friend id
        // set still creates a group of the friend plus that person.
        if(options.getSelectType() == SelectPersonType.GROUP_ADD_MEMBER){
            setResult();
        }else if(options.getSelectType() == SelectPersonType.SELECT_PIC_RESEND_PERSON
                || options.getSelectType() == SelectPersonType.SELECT_SHARERE_CENT_PERSON){
            ArrayList<PersonBean> personBeanArrayList = getSelectPerson();
            if(personBeanArrayList != null && personBeanArrayList.size() > 0){
                resultTranspond(personBeanArrayList.get(0));
            }
        }else if(options.getSelectType() == SelectPersonType.SELECT_SHARE_PERSON){
            if(options.isHasParams()){
                // Unchecked cast: the params are assumed to be a String-to-String map.
                Map<String,String> params = (Map<String, String>) options.getParams();
                if(params != null){
                    if(params.containsKey("ids")){
                        String ids = params.get("ids");
                        // "ids" must be a String, or reading it throws. It is comma separated,
                        // and one share message is sent per id, e.g. "a,b" sends two messages. The
                        // same params map is passed each time with its "id" replaced. An empty
                        // string sends nothing and shows no prompt.
                        if(!"".equals(ids)){
                            String[] idArr = ids.split(",");
                            for (String id : idArr){
                                params.put("id",id);
                                CustomShareAttachment mAttachment = new CustomShareAttachment();
                                mAttachment.setShareType(StringUtils2.asString(params.get("shareType")));
                                mAttachment.setShareData(params);
                                // The recipient is always the first selected person; the loop only
                                // changes the "id" in the share data. The message text is the
                                // current user's name, a space, then the attachment's tip text.
                                IMMessage msg = MessageBuilder.createCustomMessage(getUserDataHead().getId(), SessionTypeEnum.P2P,
                                        SessionHolder.getCurrentUserOrEmpty().getName()+" "+mAttachment.getTipText(), mAttachment);
                                new ChatMessageSender().sendMessage(msg, false);
                            }
                            promptDialog.successActivity("共享成功");
                        }
                    }else{
                        // Without "ids", the params are sent unchanged as one share message to the
                        // first selected person.
                        CustomShareAttachment mAttachment = new CustomShareAttachment();
                        mAttachment.setShareType(StringUtils2.asString(params.get("shareType")));
                        mAttachment.setShareData(params);
                        IMMessage msg = MessageBuilder.createCustomMessage(getUserDataHead().getId(), SessionTypeEnum.P2P,
                                SessionHolder.getCurrentUserOrEmpty().getName()+" "+mAttachment.getTipText(), mAttachment);
                        new ChatMessageSender().sendMessage(msg, false);
                        promptDialog.successActivity("共享成功");
                    }
                }
            }
        }else if(options.getSelectType() == SelectPersonType.SELECT_SHARE_BIG_IMG){
            // 调用图像转发功能
            ArrayList<PersonBean> personBeanArrayList = getSelectPerson();
            if(personBeanArrayList != null && personBeanArrayList.size() > 0){
                resultTranspond(personBeanArrayList.get(0));
            }
        }else if(mSelectData.size() == 1&&TextUtils.isEmpty(options.getFriendId())){
            P2PChatActivity.start(ContactsActivity.this, getUserDataHead().getId(), getUserDataHead().getName());
            EventBus.getInstance().post(new EventMessage(MainMenuType.RECENT, true));
            finish();
        }else{
            // 群聊，进入群聊界面
            createGroupChat();
        }
    }

    /**
     * 设置返回结果
     */
    private void setResult(){
        // Hands the whole selection back under "extra_select_person" with RESULT_OK, then closes.
        Intent intent = new Intent();
        intent.putExtra("extra_select_person", getSelectPerson());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 转发消息给选中的联系人
     */
    private void resultTranspond(PersonBean personBean){
        // 转发消息
        TranspondObjectBean transpondObjectBean = new TranspondObjectBean();
        // Builds a one-to-one target from the person's id, logo and name; the select type then
        // decides whether it is a share, a forward, or a big-image send.
        transpondObjectBean.setId(personBean.getId());
        transpondObjectBean.setReceiveHead(personBean.getUserLogo());
        transpondObjectBean.setReceiveName(personBean.getName());
        transpondObjectBean.setSessionTypeEnum(SessionTypeEnum.P2P);
        if(options.getSelectType() == SelectPersonType.SELECT_SHARERE_CENT_PERSON){
            TranspondControl.get().sendShareMessage(this,transpondObjectBean);
        }else if(options.getSelectType() == SelectPersonType.SELECT_PIC_RESEND_PERSON){
            TranspondControl.get().sendTranspondMessage(this,transpondObjectBean);
        }else if(options.getSelectType() == SelectPersonType.SELECT_SHARE_BIG_IMG){
            // For SELECT_SHARE_BIG_IMG the options' params hold the image path as a string. A
            // missing file sends nothing and only shows a toast.
            File file= new File(StringUtils2.asString(options.getParams()));
            if(file.exists()){
                IMMessage message = MessageBuilder.createImageMessage(getUserDataHead().getId(), SessionTypeEnum.P2P,
                        file, file.getName());
                TranspondControl.get().sendTranspondImgMessage(this,transpondObjectBean,file.getAbsolutePath(),message);
            }else{
                showToast("获取图片出错");
            }
        }
    }

    @Override
    protected void jumpToExistContactActivity() {
        ExistContactActivity.start(this, options);
    }

    /**
     * 取得第一个选中的用户
     */
    private PersonBean getUserDataHead(){
        // Returns the first entry in mSelectData's iteration order and throws
        // NoSuchElementException when nothing is selected.
        return mSelectData.entrySet().iterator().next().getValue();
    }

    /**
     * 创建群聊
     */
    private void createGroupChat(){
        List<String> memberIds = new ArrayList<>();
        for(Map.Entry<String, PersonBean> entry : mSelectData.entrySet()) {
            memberIds.add(entry.getValue().getId());
        }

        String memberIdsJson = null;
        // The friend id is put at the front only if absent. For example, picks [b, c] with friend
        // a give [a, b, c], while friend b leaves [b, c] as it is.
        if(!TextUtils.isEmpty(options.getFriendId())){ // 单聊(添加为群聊，加入单聊的用户)
            if(!memberIds.contains(options.getFriendId())){
                memberIds.add(0, options.getFriendId());
            }
        }
        memberIdsJson = JsonUtils.toUrlEncodedJson(memberIds);
        loadDialog.show();
        ApiClient.getBillApi().addGroupAndMember(memberIdsJson,"000","001").compose(new ResultTransformer<Map<String,String>>()).subscribe(getSubscriber(new ResultCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> result) {
                // A null or empty reply counts as failure; otherwise "sessionId" identifies the
                // new group.
                if(result == null || result.isEmpty()){
                    promptDialog.fail();
                }else{
                    String sessionId = StringUtils2.asString(result.get("sessionId"));
                    if(!TextUtils.isEmpty(options.getFriendId())){ // 单聊跳转到群设置界面
                        // From a one-to-one chat the flow continues asynchronously through
                        // queryTeam instead of opening the group chat here, so this screen stays
                        // open until onImOperation.
                        ImManager mImManager = new ImManager(ContactsActivity.this);
                        mImManager.getTeamManager().queryTeam(sessionId);
                    }else{
                        // 跳转到群聊界面
                        TeamChatActivity.start(ContactsActivity.this, sessionId, null);
                        finish();
                    }
                    // 刷新最近列表
                    EventBus.getInstance().post(new EventMessage(MainMenuType.RECENT, true));
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {

            }

            @Override
            public void onError(int type, Throwable msg) {

            }
        }));
    }

    @Override
    public void onImOperation(ImResultCode code, ImOperationType type, Object data) {
        // Only a successful QUERY_TEAM is handled. Every P2PInfoActivity and P2PChatActivity in
        // the stack is closed, then this screen, and the returned data is cast to Team for the
        // info screen.
        if(code == ImResultCode.SUCCESS && type == ImOperationType.QUERY_TEAM){
            for (Activity activity : ActivityStack.getInstance().findActivities(P2PInfoActivity.class)) {
                activity.finish();
            }
            for (Activity activity : ActivityStack.getInstance().findActivities(P2PChatActivity.class)) {
                activity.finish();
            }
            finish();
            TeamInfoActivity.start(ContactsActivity.this, (Team)data, false);

        }
    }

    @Override
    public void onBackPressed() {
        // 如果是转发的界面，则转发完成后需要finishALLActyivty
        if(options.getSelectType() == SelectPersonType.SELECT_SHARERE_CENT_PERSON){
            // Clears the whole activity stack before the normal back handling runs.
            ActivityStack.getInstance().finishAllActivities();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null for select types that never subscribed.
        if(subscription!=null&&!subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }
}
