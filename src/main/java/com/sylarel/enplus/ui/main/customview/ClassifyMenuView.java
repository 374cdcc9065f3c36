/*
 * Shows the menu entries of one menu classification in a four-column grid within a home-screen
 * block. If a classification was passed in at construction, the first load shows its entries
 * directly. Later loads, or a load with no classification, fetch all classifications and pick the
 * one whose id equals the menu's reference id. showClassifyItems then fills the shared menuItems
 * list, and the block tap routes using the current classification.
 */
package com.sylarel.enplus.ui.main.customview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.main.adapter.MainMenuAdapter;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.main.bean.MainMenuClassifyBean;
import com.sylarel.enplus.ui.main.bean.MainMenuDataBean;
import com.sylarel.enplus.ui.main.tools.MenuClickRouter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * description: 分类菜单
 */
public class ClassifyMenuView extends MenuItemView {

    private RecyclerView recyclerView;
    private MainMenuAdapter adapter;
    private List<MainMenuDataBean> menuItems;
    /**
     * Stays true until showClassifyItems first runs; after that, every load goes to the server.
     */
    private boolean firstLoad = true;
    private MainMenuClassifyBean classifyBean;


    public ClassifyMenuView(BaseActivity activity, MainMenuDataBean menuBean, MainMenuClassifyBean classifyBean) {
        super(activity, MainMenuType.CLASSIFY_MENU, menuBean);
        this.classifyBean = classifyBean;
        setContentRid(R.layout.view_main_bill_approve);
        // With no classification given, the title stays unset until a fetched classification
        // matches.
        if (classifyBean != null) {
            titleText.setText(classifyBean.getName());
        }
    }

    @Override
    void initViews() {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.main_view_lv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        menuItems = new ArrayList<>();
        adapter = new MainMenuAdapter(activity, menuItems);
        recyclerView.setAdapter(adapter);
    }

    @Override
    void loadData() {
        // Example: a view constructed with a classification skips the request on its first load;
        // any later load, or any load when none was passed, fetches.
        if (!firstLoad || classifyBean == null) {
            showLoading();
            ApiClient.getFileApi()
                    .getMenuClassifies()
                    .compose(new ResultTransformer<ArrayList<MainMenuClassifyBean>>())
                    .subscribe(new Subscriber<BaseData<ArrayList<MainMenuClassifyBean>>>() {
                        @Override
                        public void onCompleted() {
                            hideLoading();
                            if (listener != null) {
                                listener.onLoadFinished();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Unlike the bill blocks, both error and completion notify the
                            // listener here.
                            hideLoading();
                            if (listener != null) {
                                listener.onLoadFinished();
                            }
                        }

                        @Override
                        public void onNext(BaseData<ArrayList<MainMenuClassifyBean>> data) {
                            if (data != null && data.getRspData() != null) {
                                List<MainMenuClassifyBean> classifyList = data.getRspData();
                                for (MainMenuClassifyBean classifyBean : classifyList) {
                                    if(classifyBean != null){
                                        // When no classification id matches, nothing is shown and
                                        // setDataTag is not called.
                                        if(classifyBean.getId().equals(menuData.getRefId())){
                                            // The qualified this is needed because the loop
                                            // variable hides the field of the same name.
                                            ClassifyMenuView.this.classifyBean = classifyBean;
                                            ClassifyMenuView.this.titleText.setText(classifyBean.getName());
                                            showClassifyItems();
                                            break;
                                        }
                                    }
                                }
                            } else {
                                setDataTag(false);
                            }

                        }
                    });

        } else {
            showClassifyItems();
        }
    }

    private void showClassifyItems() {
        // Any call, even one that finds no entries, switches later loads to fetching.
        firstLoad = false;
        // A missing or empty classification returns before clearing, so entries from an earlier
        // load stay in the grid.
        if (classifyBean == null || classifyBean.getDataList() == null || classifyBean.getDataList().size() <= 0) {
            setDataTag(false);
            return;
        }

        menuItems.clear();
        List<MainMenuDataBean> commonMenus = classifyBean.getDataList();
        for (MainMenuDataBean commonMenu : commonMenus) {
            if (commonMenu.isCommonMenu()) {
                menuItems.add(commonMenu);
            }
        }

        //补充
        if (menuItems.size() == 0) {
            // Example: twelve entries with none marked common add the first eight; five such
            // entries add all five.
            int i = 0;
            for (MainMenuDataBean menuBean : commonMenus) {
                menuItems.add(menuBean);
                i++;
                if (i >= 8) {
                    break;
                }
            }
        }

        adapter.notifyDataSetChanged();
        // menuItems cannot be empty here, since the fallback adds at least one entry from a
        // non-empty list.
        setDataTag(true);
    }

    @Override
    void onItemClicked() {
        // Routes with whichever classification is current, which is still null if none was passed
        // and no fetch has matched.
        MenuClickRouter.routeMenuClassify(activity, classifyBean);
    }
}
