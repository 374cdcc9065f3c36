/*
 * Shows a four-column grid of model classifications on the home screen, and opens the full
 * classification screen when the card is tapped. initViews must run before loadData, because it
 * creates classifyItems and hands that same list to MainModelAdapter. The subscriber in loadData
 * passes each response to updateList, which filters and sorts the entries and then refills
 * classifyItems in place. setDataTag records whether the server returned any classifications, and
 * listener.onLoadFinished is called on completion but not on error.
 */
package com.sylarel.enplus.ui.main.customview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.main.adapter.MainModelAdapter;
import com.sylarel.enplus.ui.main.bean.MainMenuDataBean;
import com.sylarel.enplus.ui.main.menu.MainMenuCallback;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.model.activity.ModelClassifyActivity;
import com.sylarel.enplus.ui.model.bean.ModelBaseClassifyBean;
import com.sylarel.enplus.ui.model.bean.ModelClassifyBean;
import com.sylarel.enplus.ui.model.bean.ModelClassifyObjectBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;

/**
 * <pre>
 *     desc  : 首页业务模块
 * </pre>
 */

public class BusinessModelView extends MenuItemView {


    private MainModelAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Shared by reference with the adapter, so it is only cleared and refilled, never reassigned;
     * a new list would leave the adapter showing stale items.
     */
    private List<ModelBaseClassifyBean> classifyItems;

    public BusinessModelView(BaseActivity activity, MainMenuDataBean item, MainMenuCallback callback) {
        super(activity, MainMenuType.BUSINESS_MODEL, item, callback);
        setContentRid(R.layout.view_main_bill_approve);
    }

    @Override
    void initViews() {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.main_view_lv);
        // With four columns, the eight-item fallback in updateList fills exactly two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(activity,4));
        classifyItems = new ArrayList<>();
        adapter = new MainModelAdapter(activity,classifyItems);
        recyclerView.setAdapter(adapter);
    }

    @Override
    void loadData() {
        showLoading();
        ApiClient.getUserApi().getModelClassifyList("0")
                .compose(new ResultTransformer<List<ModelClassifyBean>>())
                .subscribe(new Subscriber<BaseData<List<ModelClassifyBean>>>() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                        // Only the completion path notifies the listener; onError only hides the
                        // loading state.
                        if(listener != null) listener.onLoadFinished();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    @Override
                    public void onNext(BaseData<List<ModelClassifyBean>> listBaseData) {
                        handleResult(listBaseData);
                    }

                    private void handleResult(BaseData<List<ModelClassifyBean>> result){
                        // The tag follows the unfiltered server list, so it is true even when
                        // updateList keeps none of the entries. An empty list still reaches
                        // updateList and clears the grid.
                        if(result.isSuccess() && result.getRspData() != null){
                            List<ModelClassifyBean> resultList = result.getRspData();
                            updateList(resultList);
                            if(resultList.size() > 0){
                                setDataTag(true);
                            }else{
                                setDataTag(false);
                            }
                        }else{
                            setDataTag(false);
                        }
                    }
                });
    }

    /**
     * Builds the displayed list in four steps: keep enabled parents, collect the ones marked
     * common, fall back to the first enabled parents if none are common, then sort.
     */
    private void updateList(List<ModelClassifyBean> classifyBeanList){
        List<ModelClassifyBean> tempList = new ArrayList<>();
        //过滤不可用的className
        for(ModelClassifyBean classifyBean : classifyBeanList){
            if(classifyBean.isEnableShow()){
                tempList.add(classifyBean);
            }
        }
        List<ModelBaseClassifyBean> commonList = new ArrayList<>();
        // Each parent marked common is added before its own enabled common templates, so the list
        // mixes both levels in server order until the sort.
        for(ModelClassifyBean classifyBean : tempList){
            //父类型常用
            if(classifyBean.isCommonType())
                commonList.add(new ModelBaseClassifyBean(classifyBean));
            //子模板可用常用类型
            if(classifyBean.isHasList()){
                // The template list is only read when isHasList is true, and each template needs
                // both its own enabled and common flags.
                List<ModelClassifyObjectBean> templateList = classifyBean.getTemplateList();
                for(ModelClassifyObjectBean objectBean : templateList){
                    if(objectBean.isEnableShow() && objectBean.isCommonType()){
                        commonList.add(new ModelBaseClassifyBean(objectBean));
                    }
                }
            }
        }
        //若常用类型数据为0,取可用类型中的前八个
        if(commonList.size() == 0){
            // Example: if none of 12 enabled parents or their templates is common, the first 8
            // parents are shown; with 5 enabled parents, all 5 are shown. Templates are never used
            // in this fallback.
            for(ModelClassifyBean classifyBean : tempList){
                if(commonList.size() < 8)
                    commonList.add(new ModelBaseClassifyBean(classifyBean));
            }
        }
        //顺序排序
        Collections.sort(commonList);
        // The list is refilled in place rather than replaced so that the adapter, which holds this
        // reference, sees the new items.
        classifyItems.clear();
        classifyItems.addAll(commonList);
        adapter.notifyDataSetChanged();

    }

    @Override
    void onItemClicked() {
        ModelClassifyActivity.start(activity);
    }

}
