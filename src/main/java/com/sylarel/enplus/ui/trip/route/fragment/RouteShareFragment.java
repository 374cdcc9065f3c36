/*
 * Lets a trip route screen share its trip, either as data with chosen persons or through chat
 * contacts. showShareDialog opens a single-choice dialog whose chosen option starts a picker for a
 * result with request code 1005 or 1006. onActivityResult handles what comes back: for 1005 it
 * joins the chosen persons' ids into selectedPersonIds and calls onSharePersonsSelected, and for
 * 1006 it only shows a toast. share sends a trip id, a type and comma-separated user ids through
 * ApiClient and shows a success prompt. Subclasses supply the chat share parameters, whether only
 * chat sharing is offered, and the reaction to a selection.
 */
package com.sylarel.enplus.ui.trip.route.fragment;

import android.app.Activity;
import android.content.Intent;

import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.chat.ui.activity.ContactsActivity;
import com.sylarel.enplus.ui.common.activity.SelectPersonUI;
import com.sylarel.enplus.ui.common.bean.PersonBean;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.common.bean.SelectPersonType;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectDialog;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectListener;
import com.sylarel.enplus.ui.common.c.BaseFragment;

import java.util.List;
import java.util.Map;

public abstract class RouteShareFragment extends BaseFragment {
    /**
     * Comma-joined ids from the last 1005 result that held at least one person; it stays null
     * until then and is left unchanged by 1006 results and empty selections.
     */
    protected String selectedPersonIds;

    /**
     * 提交共享请求，成功后提示
     */
    protected void share(String id, final String type, String shareUserIds) {
        loadDialog.showDialog("正在共享...");
        // The response passes through ResultTransformer and then the callback wrapped by
        // getSubscriber, which reports success here with the server's string value.
        ApiClient
                .getModuleApi()
                .shareTrip(id, type, shareUserIds)
                .compose(new ResultTransformer<String>())
                .subscribe(getSubscriber(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String v) {
                        showSuccess(v);
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }

                    // Not an override; it ignores v and shows the fixed 共享成功 (share succeeded)
                    // prompt through the host activity.
                    public void showSuccess(String v) {
                        getBaseActivity().getPromptDialog().success("共享成功");
                    }
                }));
    }

    /**
     * When only chat sharing is offered, any tap opens the contact picker with request code 1006.
     * Otherwise position 0 opens the person picker with 1005 and the other option opens the
     * contact picker.
     */
    public void showShareDialog(){
        // Both branches that open ContactsActivity build the same options: share params from
        // getShareParams, single select, and the current user's id (or the empty user's) as
        // filter. A change to one should be made to the other.
        if (isChatShareOnly()){
            SingleSelectDialog dialog=new SingleSelectDialog(getActivity(),"沟通共享");
            dialog.setSelectListener(new SingleSelectListener() {
                @Override
                public void onDialogSelect(int position) {
                    SelectPersonOptions options=new SelectPersonOptions.Builder().setSelectType(SelectPersonType.SELECT_SHARE_PERSON)
                            .setParams(getShareParams())
                            .setTitle("选择共享人")
                            .isSingleSelect(true)
                            .isShowExitContacts(true)
                            .setFilterSelect(SessionHolder.getCurrentUserOrEmpty().getUserId()).build();
                    ContactsActivity.start(getActivity(),options,1006);
                }
            });
            dialog.show();
        }else{
            SingleSelectDialog dialog=new SingleSelectDialog(getActivity(),"数据共享","沟通共享");
            dialog.setSelectListener(new SingleSelectListener() {
                @Override
                public void onDialogSelect(int position) {
                    if (position==0){
                        // Unlike the contact picker, the data-share picker gets no share params
                        // and is not set to single select, so the 1005 result may hold several
                        // persons.
                        SelectPersonOptions options=new SelectPersonOptions.Builder().setSelectType(SelectPersonType.TRIP_SHARE)
                                .setTitle("选择共享人")
                                .setFilterSelect(SessionHolder.getCurrentUserOrEmpty().getUserId()).build();
                        SelectPersonUI.start(getActivity(),options,1005);
                    }else{
                        SelectPersonOptions options=new SelectPersonOptions.Builder().setSelectType(SelectPersonType.SELECT_SHARE_PERSON)
                                .setParams(getShareParams())
                                .setTitle("选择共享人")
                                .isSingleSelect(true)
                                .isShowExitContacts(true)
                                .setFilterSelect(SessionHolder.getCurrentUserOrEmpty().getUserId()).build();
                        ContactsActivity.start(getActivity(),options,1006);
                    }
                }
            });
            dialog.show();
        }
    }

    protected abstract Map<String, String> getShareParams();

    protected abstract boolean isChatShareOnly();

    protected abstract void onSharePersonsSelected();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        // Cancelled or failed results and unknown request codes fall through with no effect.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1005://数据共享
                    // The list is read from the extra_select_person Serializable extra; data is
                    // used without a null check, so a RESULT_OK for 1005 is expected to carry an
                    // Intent.
                    List<PersonBean> persons = (List<PersonBean>) data.getSerializableExtra("extra_select_person");
                    //没有选中人员直接返回
                    if (persons == null || persons.size() <= 0) {
                        return;
                    }
                    // Joins ids with commas and adds no trailing separator: ids 7, 9 and 12 give
                    // "7,9,12", and a single id 7 gives "7".
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < persons.size(); i++) {
                        PersonBean person = persons.get(i);
                        builder.append(person.getId());
                        if (i != persons.size() - 1) {
                            builder.append(",");
                        }
                    }
                    selectedPersonIds = builder.toString();
                    // Called only after selectedPersonIds is set, so the subclass can read it
                    // here.
                    onSharePersonsSelected();
                    break;
                case 1006://沟通共享
                    // Chat sharing ends with a 分享成功 (shared) toast; no share() call is made and
                    // selectedPersonIds is not touched.
                    showToast("分享成功");
                    break;
            }
        }
    }
}
