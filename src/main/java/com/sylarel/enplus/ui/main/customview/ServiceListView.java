/*
 * Shows the user's services in a home-screen card with at most three rows, and opens a detail
 * screen when a row is tapped. loadServices fetches the list, refills the services list shared
 * with BaseSweepAdapter, and stores the reported total, which drives setDataTag. A tapped row gets
 * a detail-mode ModelActIntent; base-data services open BaseDataModelActivity, and the rest open
 * BusinessModelActivity. Slide actions and long presses are accepted but do nothing. shouldRefresh
 * uses the same id-substring test as the invoice card.
 */
package com.sylarel.enplus.ui.main.customview;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.common.customview.SelfHeightListView;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.BaseSweepAdapter;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepAdapterDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepMoveDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.bean.MainMenuDataBean;
import com.sylarel.enplus.ui.main.bean.MainServiceBean;
import com.sylarel.enplus.ui.main.bean.MainServiceRspData;
import com.sylarel.enplus.ui.main.viewholder.ServiceViewHolder;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.model.activity.BaseDataModelActivity;
import com.sylarel.enplus.ui.model.activity.BusinessModelActivity;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.pub.ModelType;
import com.sylarel.enplus.ui.more.activity.MyServiceListActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * <pre>
 *     desc  : 我的服务
 * </pre>
 */

public class ServiceListView extends MenuItemView implements SweepMoveDelegate {

    private static final String logTag = ServiceListView.class.getSimpleName();

    private SelfHeightListView listView;
    /**
     * The total last reported by the server. It decides the data tag instead of the list size.
     */
    private int total;
    /**
     * Created in initViews just before the adapter and shared with it by reference, so it is only
     * cleared and refilled.
     */
    private List<MainServiceBean> services;
    private BaseSweepAdapter adapter;
    private ImageView rightIcon;
    private LinearLayout emptyLayout;
    private ImageView emptyIcon;
    private TextView emptyText;
    public ServiceListView(BaseActivity activity, MainMenuDataBean item) {
        super(activity, MainMenuType.MY_SERVICE, item);
        setContentRid(R.layout.view_main_selfheight_list);
    }

    @Override
    void initViews() {
        listView = (SelfHeightListView) contentView.findViewById(R.id.main_view_slideLv);
        rightIcon = (ImageView) contentView.findViewById(R.id.main_view_right_iv);
        emptyLayout = (LinearLayout) contentView.findViewById(R.id.main_view_nodata);
        emptyIcon = (ImageView) contentView.findViewById(R.id.main_no_data_icon);
        emptyText = (TextView) contentView.findViewById(R.id.main_no_data_text);

        services = new ArrayList<>();
        adapter = new BaseSweepAdapter(activity,services,new ServiceAdapterDelegate());
        listView.setAdapter(adapter);
        adapter.setSweepMoveDelegate(this);
    }

    @Override
    void loadData() {
        loadServices();
    }

    private void loadServices(){
        showLoading();
        ApiClient.getUserApi().getMyServiceList(1, 3, null, null)
                .compose(new ResultTransformer<MainServiceRspData>())
                .subscribe(new Subscriber<BaseData<MainServiceRspData>>() {
                    @Override
                    public void onCompleted() {
                        // Neither callback notifies the listener; they only hide the loading
                        // state.
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    @Override
                    public void onNext(BaseData<MainServiceRspData> mainServiceRspData) {
                        handleResult(mainServiceRspData);
                    }

                    private void handleResult(BaseData<MainServiceRspData> result){
                        // A failed or empty response leaves the previous services and total in
                        // place and only clears the data tag.
                        if (result.isSuccess() && result.getRspData() != null){
                            List<MainServiceBean> newServices = result.getRspData().getRecords();
                            if (newServices != null){
                                services.clear();
                                services.addAll(newServices);
                                listView.notifyDataSetChanged();
                            }
                            // Because the tag comes from the server total, a total of 0 sets it
                            // false even when older entries are still listed.
                            total = result.getRspData().getTotal();
                            if(total > 0){
                                setDataTag(true);
                            }else setDataTag(false);
                        }else setDataTag(false);
                    }
                });
    }

    @Override
    void onItemClicked() {
        MyServiceListActivity.open(activity);
    }

    @Override
    public void operationAction(SlideAction action, int position) {

    }

    @Override
    public void onItemClick(int position) {
        // The position indexes services directly, and rows 0 to 2 map to its first three entries.
        MainServiceBean service = services.get(position);
        // The intent opens the record in detail mode: the service's template id plus the service's
        // own id as the data id.
        ModelActIntent intent = new ModelActIntent.Builder()
                .setTemplateId(service.getTemplateId())
                .setDataId(service.getId())
                .setModelType(ModelType.DETAIL)
                .build();
        // Base-data services take a separate screen. Among the others, only type "4" gets
        // setBusinessType(false); every other type keeps the builder's default.
        if (service.isBaseDataType()){
            BaseDataModelActivity.start(activity,intent);
        }else{
            if("4".equals(service.getType())) intent.setBusinessType(false);
            BusinessModelActivity.launch(activity,intent);
        }
    }

    @Override
    public void onItemLong(int position) {

    }

    @Override
    protected boolean shouldRefresh(String refreshDataId) {
        // Returns false for an empty list or a null id; otherwise it is true when the id string
        // contains any loaded service's id.
        if(services == null || services.size() <=0 ) return false;
        if(refreshDataId == null) return false;

        for(MainServiceBean bean : services){
            if(refreshDataId.contains(bean.getId()))
                return true;
        }
        return false;
    }

    class ServiceAdapterDelegate implements SweepAdapterDelegate{

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            return ServiceViewHolder.class;
        }

        @Override
        public int getDataCount() {
            // Caps the visible rows at three: 4 services give 3 rows, 1 gives 1, and a null list
            // gives 0.
            return services == null ? 0 : services.size() <= 3 ? services.size() : 3;
        }

        @Override
        public void refreshView(int position, SweepViewHolder viewHolder) {
            // Unlike the invoice card, only the bean is passed, with no row count or flags.
            viewHolder.refreshView(services.get(position));
        }
    }
}
