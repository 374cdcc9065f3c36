/*
 * Lists the saved collection entries of one template in pages of 20, using BaseListActivity for
 * paging, list layout and swipe actions. collectionType from the launch intent sets the title, and
 * it decides whether returning from AddCollectionActivity reloads the list or passes the result
 * back to the caller. The list is reloaded from page 1 by clearing mData and calling getData after
 * any RefreshEvent on the bus, after a successful delete, and after a successful edit. The bus
 * subscription opened in initView is released in onDestroy.
 */
package com.sylarel.enplus.ui.model.activity;

import android.content.Intent;
import android.view.View;

import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.RefreshEvent;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.activity.BaseListActivity;
import com.sylarel.enplus.ui.common.bean.BaseMapData;
import com.sylarel.enplus.ui.common.bean.BasePage;
import com.sylarel.enplus.ui.common.customview.BaseCommonDialog;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.ComEditAction;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.model.bean.CollectionBean;
import com.sylarel.enplus.ui.model.bean.CollectionIntent;
import com.sylarel.enplus.ui.model.holder.CollectionItemViewHolder;
import com.sylarel.enplus.ui.model.pub.ModelKey;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class CollectionListActivity extends BaseListActivity<CollectionBean> {

    /**
     * The same intent object is reused for every item click, with COLLECT_ID overwritten each
     * time.
     */
    private CollectionIntent collectionIntent;
    private int collectionType; //2:编辑模板 3:引用模板
    private String templateId;
    private String templateVersion;
    private Subscription subscription;

    /**
     * A requestCode of 0 or less starts the screen without expecting a result.
     */
    public static void launch(BaseActivity activity, CollectionIntent intent,int requestCode) {
        Intent i = new Intent(activity, CollectionListActivity.class);
        i.putExtra("extra_collect_intent", intent);
        if (requestCode > 0) {
            activity.startActivityForResult(i,requestCode);
        } else {
            activity.startActivity(i);
        }
    }

    @Override
    public void initView() {
        super.initView();
        collectionIntent = (CollectionIntent) getIntent().getSerializableExtra("extra_collect_intent");
        // Without the extra, templateId and templateVersion stay null and collectionType stays 0,
        // so no title is set.
        if(collectionIntent != null) {
            templateId = StringUtils2.objToString(collectionIntent.getParamValue(ModelKey.TEMPLATE_ID));
            templateVersion= StringUtils2.objToString(collectionIntent.getParamValue(ModelKey.TEMPLATE_VERSION));
            // Each RefreshEvent from here on triggers a reload.
            collectionType = (int)collectionIntent.getParamValue(ModelKey.TYPE);
        }
        isNeedSearch = false; // 不需要搜索
        searchLayout.setVisibility(View.GONE);
        // 设置标题
        if(collectionType == 2) {
            titlebar.setTitleText("编辑模板");
        }else if(collectionType ==3) {
            titlebar.setTitleText("引用模板");
        }

        subscribeRefresh();
    }

    @Override
    protected void getData() {
        // The blocking load dialog appears only for a plain load, not while a pull-refresh or
        // load-more is in progress.
        if (!isHasRefresh && !isHasLoadMore) {
            showLoadDialog(OperationState.LOAD);
        }
        // Requests the current pageNo with a fixed page size of 20 for this template.
        Observable observable = ApiClient.getUserApi().
                getCollectionList(templateId,pageNo,20);
        observable.compose(new ResultTransformer<BasePage<List<CollectionBean>>>())
                .subscribe(getSubscriber(new ResultCallback<BasePage<List<CollectionBean>>>() {
                    @Override
                    public void onSuccess(BasePage<List<CollectionBean>> page) {
                        handlePage(page);
                    }

                    @Override
                    public void onFailed(int errorCode, String message) {
                        processDataAndLayout(errorCode);
                    }
                    @Override
                    public void onError(int errorCode, Throwable ex) {
                        processDataAndLayout(errorCode);
                    }

                    public void handlePage(BasePage<List<CollectionBean>> page) {
                        dataErrorView.hide();
                        // A null page is passed on as a null record list, leaving the empty-state
                        // handling to processDataAndLayout.
                        if (page != null) {
                            processDataAndLayout(page.getRecords());
                        } else {
                            processDataAndLayout(null);
                        }
                    }
                }, 2));
    }

    private void subscribeRefresh() {
        // Any RefreshEvent triggers a reload, whatever it carries. The subscription is kept so
        // onDestroy can release it.
        subscription = EventBus.getDefault().toObservable(RefreshEvent.class).subscribe(new Action1<RefreshEvent>() {
            @Override
            public void call(RefreshEvent event) {
                handleRefresh(event);
            }

            public void handleRefresh(RefreshEvent event){
                pageNo = 1;
                // 刷新重新从第一页开始显示
                mData.clear();
                getData();
            }

        });
    }

    @Override
    protected void onListItemClick(int position, int type) {
        CollectionBean item = getItemData(position,type);
        // The clicked entry's id is written into the shared intent before it is handed to the edit
        // screen. Request code 6004 pairs with onActivityResult.
        collectionIntent.putParam(ModelKey.COLLECT_ID,item.getId());
        if(collectionType == 2 || collectionType ==3) {
            AddCollectionActivity.start(CollectionListActivity.this,collectionIntent,6004);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1.编辑模板状态下 有添加返回 刷新列表
        if(resultCode == RESULT_OK && requestCode ==6004) {
            // Types 1 and 2 reload the list from page 1. Type 3 forwards the returned data to its
            // own caller and closes.
            if(collectionType == 1 || collectionType ==2) {
                pageNo = 1;
                mData.clear();
                getData();
            } else if(collectionType ==3) { //引用模板下 有回调直接返回
                setResult(RESULT_OK,data);
                finish();
            }
        }

    }

    @Override
    protected void onMoveAction(SlideAction action, int position, int type) {
        // Only the DELETE action is handled; other actions are ignored.
        switch (action.getAction()) {
            case ComEditAction.DELETE:
                confirmDelete(position);
                break;
        }
    }

    private void confirmDelete(final int index) {
        // The dialog cannot be dismissed by touching outside it.
        BaseCommonDialog commonDialog = new BaseCommonDialog(this);
        commonDialog.show();
        commonDialog.canceledOnTouchOutside(false);
        commonDialog.setText("删除此模板？", "取消", "确定");
        commonDialog.setCancelListener(null, false);
        commonDialog.setSureListener(null, false);
        commonDialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
            @Override
            public void sureDialogAction(Object obj) {

            }
            @Override
            public void cancelDialogAction(Object obj) {
                deleteItem(index);
            }
        });
    }

    private void deleteItem(int position) {
        // The position is resolved against mData when the delete runs, and only the item's id is
        // sent to the server.
        CollectionBean item = mData.get(position);
        showLoadDialog(OperationState.PROCESS);
        Observable observable = ApiClient.getUserApi().
                deleteCollection(item.getId());
        observable.compose(new ResultTransformer<BaseMapData>())
                .subscribe(getSubscriber(new ResultCallback<BaseMapData>() {
                    @Override
                    public void onSuccess(BaseMapData data) {
                        handleDeleted(data);
                    }

                    @Override
                    public void onFailed(int errorCode, String message) {
                    }
                    @Override
                    public void onError(int errorCode, Throwable ex) {
                    }

                    // After a delete the whole list is fetched again from page 1 rather than
                    // removing the row locally.
                    public void handleDeleted(BaseMapData data) {
                        pageNo = 1;
                        mData.clear();
                        getData();
                    }
                }));
    }

    @Override
    protected Class<? extends SweepViewHolder> getItemViewHolder(int position, int type) {
        // Every row uses the same holder class regardless of position or type.
        return CollectionItemViewHolder.class;
    }

    @Override
    protected void refreshItemView(SweepViewHolder viewHolder, int position, int type) {
        // The holder receives collectionType together with the row's item.
        viewHolder.refreshView(mData.get(position),collectionType);
    }

    // -------------------------------- 生命周期 --------------------------------
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the bus subscription stops later RefreshEvents from calling getData on this
        // destroyed activity.
        if (subscription != null) {
            subscription.unsubscribe();//主动结束观察关系
        }
    }
}
