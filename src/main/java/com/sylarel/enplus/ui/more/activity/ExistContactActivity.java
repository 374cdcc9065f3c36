/*
 * Lists the user's teams (group chats) from the NIM SDK and acts on the tapped team according to
 * the select type in the SelectPersonOptions extra. getData asks TeamService for the team list,
 * and the callback passes either the whole list or a copy filtered by name to
 * processDataAndLayout. The base list activity then draws each row through TeamViewHolder. A click
 * forwards content, shares a map of data, sends an image file or opens the team chat. In the
 * picture-forwarding flow the screen also listens for CloseActivityEvent on the event bus, closes
 * itself when one arrives and drops that subscription in onDestroy.
 */
package com.sylarel.enplus.ui.more.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.CloseActivityEvent;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.chat.im.manager.ChatMessageSender;
import com.sylarel.enplus.ui.chat.ui.activity.ContactsActivity;
import com.sylarel.enplus.ui.chat.ui.activity.TeamChatActivity;
import com.sylarel.enplus.ui.chat.ui.bean.TranspondObjectBean;
import com.sylarel.enplus.ui.chat.ui.pub.TranspondControl;
import com.sylarel.enplus.ui.chat.ui.pub.session.CustomShareAttachment;
import com.sylarel.enplus.ui.common.activity.BaseListActivity;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.common.bean.SelectPersonType;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.main.viewholder.TeamViewHolder;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 已有联系人选择界面(团队群聊)
 */
public class ExistContactActivity extends BaseListActivity<Team> {

    private static final String TAG= ExistContactActivity.class.getSimpleName();
    /**
     * Reused buffer for the filtered teams; it is cleared before each filtering pass so matches
     * from an earlier query do not carry over.
     */
    private List<Team> searchResults = new ArrayList<>();
    /**
     * Set in initView; every click and the close listener branch on its select type, so it must be
     * set before either runs.
     */
    private SelectPersonOptions options;       //人员选择界面参数类
    private Subscription finishSubscription;   //关闭界面订阅


    /**
     * Both starters put the options under "extra_options", the key initView reads back;
     * startForResult also lets the caller get a result under requestCode.
     */
    public static void start(Context context, SelectPersonOptions options){
        Intent intent = new Intent(context,ExistContactActivity.class);
        intent.putExtra("extra_options",options);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity,  SelectPersonOptions options, int requestCode){
        Intent intent = new Intent(activity,ExistContactActivity.class);
        intent.putExtra("extra_options",options);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    public void initView() {
        super.initView();
        titlebar.setTitleText("已有群聊");
        // Must run before registerFinishListener, which reads options.
        options = (SelectPersonOptions) getIntent().getSerializableExtra("extra_options");
        registerFinishListener();
    }

    @Override
    protected void getData() {
        // The load dialog is shown only for a first load, not while the base list is refreshing or
        // loading more.
        if(!isHasRefresh && !isHasLoadMore){
            showLoadDialog(OperationState.LOAD);
        }

        // 获取群列表
        NIMClient.getService(TeamService.class).queryTeamList().setCallback(new RequestCallback<List<Team>>() {
            @Override
            public void onSuccess(List<Team> param) {
                processTeams(param);
            }

            @Override
            public void onFailed(int code) {
                // Failure and exception both hand null to processDataAndLayout instead of a list.
                processDataAndLayout(null);
            }

            @Override
            public void onException(Throwable exception) {
                processDataAndLayout(null);
            }

            // With an empty search string the full list goes through unchanged; otherwise only
            // teams whose name contains searchStr are kept, and String.contains is case-sensitive,
            // so "dev" keeps "dev-team" but not "Dev Team".
            private void processTeams(List<Team> param) {
                if (TextUtils.isEmpty(searchStr)) {
                    processDataAndLayout(param);
                } else {
                    searchResults.clear();
                    int length = param.size();
                    for (int i = 0 ; i < length; i++){
                        Team team = param.get(i);
                        if(team.getName().contains(searchStr)){
                            searchResults.add(team);
                        }
                    }
                    processDataAndLayout(searchResults);
                }

                closeLoadDialog();
                // The whole team list comes back from one call, so load more is turned off.
                refreshLayout.setCanLoadMore(false);
            }
        });
    }

    /**消息转发，发完消息关闭界面*/
    private void registerFinishListener() {
        // Only the picture-forwarding flow listens; the subscription is kept so onDestroy can end
        // it.
        if(options.getSelectType() == SelectPersonType.SELECT_PIC_RESEND_PERSON){
            finishSubscription = EventBus.getInstance().toObservable(CloseActivityEvent.class).subscribe(new Action1() {
                @Override
                public void call(Object o) {
                    onCloseEvent((CloseActivityEvent) o);
                }
            });
        }
    }

    private void onCloseEvent(CloseActivityEvent closeActivityEvent) {
        finish();
    }

    @Override
    protected void onListItemClick(int position, int listType) {
        // Dispatch by select type: picture resend, share-recent and share big image go through
        // sendToTeam, share person builds custom share messages here, and any other type opens the
        // team chat.
        final Team team = getItemData(position,listType);
        if(options.getSelectType() == SelectPersonType.SELECT_PIC_RESEND_PERSON
                || options.getSelectType() == SelectPersonType.SELECT_SHARERE_CENT_PERSON ){
            sendToTeam(team);
        }
        else if(options.getSelectType() == SelectPersonType.SELECT_SHARE_PERSON){
            // Params are cast to a Map. With an "ids" key holding a comma-separated list, one
            // message is sent per id, and "id" in that same map is overwritten before each
            // attachment is built; "3,7" sends two messages, with id "3" and then "7". An empty
            // ids string sends nothing and shows no prompt.
            if(options.isHasParams()){
                Map shareMap = (Map) options.getParams();
                if(shareMap != null){
                    if(shareMap.containsKey("ids")){
                        String ids = (String) shareMap.get("ids");
                        if(!"".equals(ids)){
                            String idArray[] = ids.split(",");
                            for(String id : idArray){
                                shareMap.put("id",id);
                                CustomShareAttachment attachment = new CustomShareAttachment();
                                attachment.setShareType(StringUtils2.nullToEmpty(shareMap.get("shareType")));
                                attachment.setShareData(shareMap);

                                // Message text is the current user's name, a space and the
                                // attachment's tip text; the team id and team session type address
                                // it.
                                IMMessage message = MessageBuilder.createCustomMessage(
                                        team.getId(),
                                        SessionTypeEnum.Team,
                                        SessionHolder.getCurrentUserOrEmpty().getName() + " " +attachment.getTipText(),
                                        attachment);

                                new ChatMessageSender().sendMessage(message,false);
                            }
                            //关闭分享界面
                            ActivityStack.getInstance().finishActivityByClass(ContactsActivity.class);
                            promptDialog.successActivity("共享成功");
                        }
                    }else{
                        // Without an "ids" key the map is sent as it is, in a single message,
                        // followed by the same ContactsActivity close and success prompt.
                        CustomShareAttachment attachment = new CustomShareAttachment();
                        attachment.setShareType(StringUtils2.nullToEmpty(shareMap.get("shareType")));
                        attachment.setShareData(shareMap);

                        IMMessage message = MessageBuilder.createCustomMessage(
                                team.getId(),
                                SessionTypeEnum.Team,
                                SessionHolder.getCurrentUserOrEmpty().getName() + " " +attachment.getTipText(),
                                attachment);

                        new ChatMessageSender().sendMessage(message,false);
                        ActivityStack.getInstance().finishActivityByClass(ContactsActivity.class);
                        promptDialog.successActivity("共享成功");

                    }
                }
            }
        }
        else if(options.getSelectType() == SelectPersonType.SELECT_SHARE_BIG_IMG){  //共享图片到聊天界面
            sendToTeam(team);
        }
        else{
            // No sending in this case; the team's chat screen is opened instead.
            TeamChatActivity.start(ExistContactActivity.this,team.getId(),null);
        }
    }

    /**
     * Slide actions on rows are ignored.
     */
    @Override
    protected void onMoveAction(SlideAction action, int position, int type) {

    }

    @Override
    protected Class<? extends SweepViewHolder> getItemViewHolder(int position, int type) {
        // Every row uses the same holder, whatever its position or type.
        return TeamViewHolder.class;
    }

    @Override
    protected void refreshItemView(SweepViewHolder holder, int position, int type) {
        holder.refreshView(getItemData(position,type));
    }

    @Override
    protected void searchChange() {
        super.searchChange();
    }

    /**发送消息*/
    private void sendToTeam(Team team){
        // Builds the receiver description TranspondControl takes: team id, icon, name and the team
        // session type.
        TranspondObjectBean bean = new TranspondObjectBean();
        bean.setId(team.getId());                   //聊天id
        bean.setReceiveHead(team.getIcon());   //头像
        bean.setReceiveName(team.getName());  //名称
        bean.setSessionTypeEnum(SessionTypeEnum.Team);

        if(options.getSelectType() == SelectPersonType.SELECT_SHARERE_CENT_PERSON){
            TranspondControl.get().sendShareMessage(this,bean);
        }
        else if(options.getSelectType() == SelectPersonType.SELECT_PIC_RESEND_PERSON){
            TranspondControl.get().sendTranspondMessage(this,bean);
        }
        else if(options.getSelectType() == SelectPersonType.SELECT_SHARE_BIG_IMG){   //转发图片到聊天界面
            // For the big-image share, options params holds a file path; if the file exists, an
            // image message to the team is built and passed on with the absolute path, otherwise a
            // toast is shown and nothing is sent.
            File file = new File(StringUtils2.nullToEmpty(options.getParams()));
            if(file.exists()){
                IMMessage message = MessageBuilder.createImageMessage(team.getId(),SessionTypeEnum.Team,
                        file,file.getName());
                TranspondControl.get().sendTranspondImgMessage(this,bean,file.getAbsolutePath(),message);
            }else{
                showToast("获取图片出错");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes only when the forwarding listener was registered and is still active.
        if(finishSubscription != null && !finishSubscription.isUnsubscribed()) finishSubscription.unsubscribe();
    }
}
