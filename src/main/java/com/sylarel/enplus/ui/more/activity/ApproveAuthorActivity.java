/*
 * Shows approval-authorization entries as a paged list of maps with swipe actions, and lets
 * entries be deleted, have their status updated or be edited. loadData fetches the page given by
 * the inherited pageIndex and pageSize and hands its records to showData. onOperationAction maps a
 * swipe action on a row to a delete request, a status update or the creation screen. After either
 * request succeeds, the in-memory rows are cleared and loadData runs again. A floating menu added
 * in onResume opens the creation screen, and the title's sure icon opens the settings screen.
 */
package com.sylarel.enplus.ui.more.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseListScreenActivity;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.ComEditAction;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.model.bean.PageModelObjectCommonBean;
import com.sylarel.enplus.ui.more.holder.ApproveAuthorViewHolder;
import com.sylarel.enplus.ui.trip.route.customview.MoveMenuView;

import java.util.Map;

public class ApproveAuthorActivity extends BaseListScreenActivity<Map<String,Object>> implements MoveMenuView.TripMoveClickDelegate {

    /**
     * Opens this screen with no extras.
     */
    public static void start(Context context){
        Intent intent;
        intent = new Intent(context, ApproveAuthorActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        titleTv.setText("审批授权");
        sureIv.setTag("skin:a00_01_yc_shez:src");
        // The title's sure icon serves here as the way into ApproveAuthorSetActivity.
        sureIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ApproveAuthorActivity.this,ApproveAuthorSetActivity.class));
            }
        });
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Search is switched off both by the flag and by hiding the search bar.
        searchEnabled = false;
        searchLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to the screen, so the child-count guard inflates the
        // floating menu only once. Without it, each resume would stack another copy into
        // topLayerLayout.
        if(topLayerLayout.getChildCount() <= 0){
            // Inflating with topLayerLayout as root attaches the menu and returns that root, so
            // findViewById searches the layer for the menu view.
            View layout = LayoutInflater.from(this).inflate(R.layout.approve_author_move_layout,topLayerLayout);
            MoveMenuView moveV = (MoveMenuView) layout.findViewById(R.id.approve_author_move_view);
            moveV.setTripMoveClickDelegate(this);
            moveV.setBackgroundColor(ContextCompat.getColor(this,android.R.color.transparent));
            // Pins the menu to the bottom-right corner of the layer.
            topLayerLayout.setGravity(Gravity.BOTTOM|Gravity.RIGHT);
        }
    }

    @Override
    protected void loadData() {
        // The dialog is shown only for a plain load, not during a refresh or a load-more.
        if(!refreshing && !loadingMore)
            loadDialog.show();
        // The first three arguments are passed as empty strings. The page position and size are
        // sent as strings taken from the inherited paging fields.
        ApiClient.getMessageApi().getApproveAuthorList("","","",String.valueOf(pageIndex),String.valueOf(pageSize))
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        showRecords((PageModelObjectCommonBean) data);
                    }

                    @Override
                    public void onFailed(int code, String msg) {}

                    @Override
                    public void onError(int code, Throwable e) {}

                    public void showRecords(PageModelObjectCommonBean records){
                        // A null page counts as a load error and shows the error view with code
                        // 1006. Otherwise the error view is hidden before the rows are shown.
                        if(records != null){
                            dataErrorView.hide();
                            showData(records.getRecords());
                        }else{
                            showError(1006);
                        }
                    }
                },2));
    }

    @Override
    protected void onItemClick2(int index, int type) {

    }

    @Override
    protected void onOperationAction(SlideAction action, int index, int type) {
        // The action code chooses the call. DELETE deletes, STOP revokes, and EDIT opens the
        // creation screen with this row's map for editing. The row id is read as a string.
        Map<String,Object> map = mainData.get(index);
        if(action.getAction() == ComEditAction.DELETE){
            revokeOrDeleteAuthor(StringUtils2.valueOf(map.get("id")));
        }else if(action.getAction() == ComEditAction.STOP){
            revokeAuthor(StringUtils2.valueOf(map.get("id")));
        }else if(action.getAction() == ComEditAction.EDIT){
            ApproveAuthorCreateActivity.start(this,map);
        }
    }

    /**
     * Does nothing for an empty id. On success, the reply string is ignored, the rows are cleared
     * and the current page is fetched again.
     */
    private void revokeOrDeleteAuthor(String authorId){
        if(!"".equals(authorId)){
            loadDialog.show();
            ApiClient.getMessageApi().deleteApproveAuthor(authorId)
                    .compose(new ResultTransformer<>())
                    .subscribe(getSubscriber(new ResultCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            onAuthorDeleted((String) data);
                        }

                        @Override
                        public void onFailed(int code, String msg) {}

                        @Override
                        public void onError(int code, Throwable e) {}

                        public void onAuthorDeleted(String result){
                            clearList();
                            loadData();
                        }
                    }));
        }
    }

    protected void clearList(){
        // Tolerates a null or already empty list, so it can be called before any data has loaded.
        if(mainData != null && !mainData.isEmpty())
            mainData.clear();
    }

    /**
     * Sends a status change with the fixed code "001" for the given id. Like deletion, it skips an
     * empty id, and on success it clears and reloads the list.
     */
    private void revokeAuthor(String authorId){
        if(!"".equals(authorId)){
            loadDialog.show();
            ApiClient.getMessageApi().updateApproveAuthorStatus(authorId,"001")
                    .compose(new ResultTransformer<>())
                    .subscribe(getSubscriber(new ResultCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            onAuthorRevoked((String) data);
                        }

                        @Override
                        public void onFailed(int code, String msg) {}

                        @Override
                        public void onError(int code, Throwable e) {}

                        public void onAuthorRevoked(String result){
                            clearList();
                            loadData();
                        }
                    }));
        }
    }

    @Override
    protected Class<? extends SweepViewHolder> getViewHolderClass(int index, int type) {
        return ApproveAuthorViewHolder.class;
    }

    @Override
    protected void bindItemView(SweepViewHolder sweepViewHolder, int index, int type) {
        // The holder receives the row's map from getItem and fills its own views from it.
        sweepViewHolder.refreshView(getItem(index,type));
    }

    @Override
    public void onMoveClick() {
        ApproveAuthorCreateActivity.start(this);
    }
}
