/*
 * Lists the current user's services using the paging, search and slide-list support of
 * BaseListActivity. getData fetches 20 records per page for the current search state and passes
 * the records or the error code to processDataAndLayout. A click opens the record's detail screen,
 * choosing the screen from the record's kind. The list also reloads itself when an event bus
 * message names the MY_SERVICE menu type. That subscription is made in initView and released in
 * onDestroy.
 */
package com.sylarel.enplus.ui.more.activity;

import android.content.Context;
import android.content.Intent;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.EventMessage;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.ui.common.activity.BaseListActivity;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.bean.MainServiceBean;
import com.sylarel.enplus.ui.main.bean.MainServiceRspData;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.main.viewholder.ServiceViewHolder;
import com.sylarel.enplus.ui.model.activity.BaseDataModelActivity;
import com.sylarel.enplus.ui.model.activity.BusinessModelActivity;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.pub.ModelType;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * @describe 我的服务模块
 */
public class MyServiceListActivity extends BaseListActivity<MainServiceBean> {
    private static final String TAG = MyServiceListActivity.class.getSimpleName();
    /**
     * Held so onDestroy can unsubscribe; without that, the bus would keep calling into a destroyed
     * activity.
     */
    private Subscription subscription;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity, which Android
     * requires for such contexts.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, MyServiceListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        titlebar.setMainTitle(R.string.my_service);
        subscribeEvents();
    }

    /**
     * 订阅事件
     */
    private void subscribeEvents() {
        // Every EventMessage on the bus reaches this callback; handleDataChange then filters for
        // the ones meant for this list.
        subscription = EventBus.getInstance().toObservable(EventMessage.class).subscribe(new Action1<EventMessage>() {
            @Override
            public void call(EventMessage message) {
                handleDataChange(message);
            }

            // 事件处理
            private void handleDataChange(EventMessage message) {
                Object[] objects = message.getParams();
                if (objects != null) {
                    // Only messages with exactly one parameter, and that parameter equal to
                    // MY_SERVICE, trigger a reload; all others are ignored.
                    if (objects.length == 1) {
                        if ((MainMenuType) objects[0] == MainMenuType.MY_SERVICE) {
                            // CONTENT_TYPE clears mData; any other value clears mSearchData. The list
                            // is then fetched again.
                            if (curType == CONTENT_TYPE) {
                                mData.clear();
                            } else {
                                mSearchData.clear();
                            }
                            getData();
                        }
                    }
                }

            }
        });
    }

    @Override
    protected void getData() {
        // The loading dialog is shown only when both isHasRefresh and isHasLoadMore are false.
        if (!isHasRefresh && !isHasLoadMore) {
            loadDialog.showDialog("正在加载");
        }

        // The page size is fixed at 20, while the page number and search flag and string come from
        // the base list state.
        ApiClient.getUserApi().getMyServiceList(pageNo, 20, searchFlag, searchStr)
                .compose(new ResultTransformer<MainServiceRspData>())
                .subscribe(getSubscriber(new ResultCallback<MainServiceRspData>() {

                    @Override
                    public void onSuccess(MainServiceRspData data) {
                        dataErrorView.hide();
                        List<MainServiceBean> records = data.getRecords();
                        // The success and failure paths both end in processDataAndLayout, with the
                        // records on success and the error code otherwise.
                        processDataAndLayout(records);
                    }

                    @Override
                    public void onFailed(int code, String errorMsg) {
                        processDataAndLayout(code);
                    }

                    @Override
                    public void onError(int code, Throwable e) {
                        processDataAndLayout(code);
                    }

                }));
    }

    @Override
    protected void onListItemClick(int position, int listType) {
        MainServiceBean serviceBean = getItemData(position, listType);
        // Every item opens in DETAIL mode, identified by its template id and its own id.
        ModelActIntent intent = new ModelActIntent.Builder()
                .setTemplateId(serviceBean.getTemplateId())
                .setDataId(serviceBean.getId())
                .setModelType(ModelType.DETAIL)
                .build();
        // Base-data records open BaseDataModelActivity; all other records open
        // BusinessModelActivity.
        if (serviceBean.isBaseDataType()) {
            BaseDataModelActivity.start(this, intent);
        } else {
            // Records whose type is "4" are marked as not a business type before
            // BusinessModelActivity is launched.
            if ("4".equals(serviceBean.getType())) {
                intent.setBusinessType(false);
            }
            BusinessModelActivity.launch(this, intent);
        }

    }

    @Override
    protected void onMoveAction(SlideAction slideAction, int position, int type) {

    }

    @Override
    protected Class<? extends SweepViewHolder> getItemViewHolder(int position, int type) {
        // Every row uses ServiceViewHolder whatever the position or list type, and refreshItemView
        // fills it with the record at that position.
        return ServiceViewHolder.class;
    }

    @Override
    protected void refreshItemView(SweepViewHolder holder, int position, int type) {
        MainServiceBean model = getItemData(position, type);
        holder.refreshView(model);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
