/*
 * Shows business categories and their templates as a grouped menu built from the user API.
 * loadData fetches the categories, keeps those marked visible in classifyBeans, and buildMenu
 * turns them into a "常用应用" group sorted by sort value, placed ahead of a "业务分类" group, which
 * setGroupMenus displays. Edit mode and the settings button open ModelGroupSettingActivity with
 * classifyBeans. A matching OK result replaces the list and rebuilds the menu. Item clicks open a
 * board, object or list screen chosen by the item's data type.
 */
package com.sylarel.enplus.ui.model.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.ui.main.activity.GroupMenuActivity;
import com.sylarel.enplus.ui.main.bean.GroupMenuBean;
import com.sylarel.enplus.ui.main.bean.GroupMenuDataSet;
import com.sylarel.enplus.ui.model.bean.ModelClassifyBean;
import com.sylarel.enplus.ui.model.bean.ModelClassifyObjectBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * 分组
 * 1.这里配置 是按照分组配置，第一层 是 分组，第二层，是模板
 *
 * 后端返回的数据 与 传递给分组配置  需要的格式 不一样，
 * 因此 分组配置 的 初始数据  这里存放，关闭 分组配置时，回传。
 *
 */
public class ModelClassifyActivity extends GroupMenuActivity{

    /**
     * Null until the first successful load. Read by buildMenu, sent to the settings screen, and
     * replaced wholesale by the list that screen returns.
     */
    private ArrayList<ModelClassifyBean> classifyBeans; // 分组列表
    /**
     * Shared by both settings launch paths, so onActivityResult can recognise their result.
     */
    private final int requestCode = 10001;

    public static void start(Context context){
        Intent intent = new Intent(context, ModelClassifyActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets start be called with a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        titleTv.setText("业务处理");

        hideCommonMenu();

        super.initView();
    }

    @Override
    public void initData() {
        super.initData();

        // Runs after the parent's initData, so the request starts only once the parent's setup is
        // done.
        loadData();
    }

    private void loadData() {
        loadDialog.show();
        ApiClient.getUserApi().getModelClassifyList("0")
                .compose(new ResultTransformer<List<ModelClassifyBean>>())
                .subscribe(getSubscriber(new ResultCallback<List<ModelClassifyBean>>() {
                    @Override
                    public void onSuccess(List<ModelClassifyBean> result) {
                        onDataLoaded(result);
                    }

                    public void onDataLoaded(List<ModelClassifyBean> result){
                        // A null or empty result takes the else branch, which shows the retry
                        // warning with code 1006 and hides the content.
                        if(result != null && !result.isEmpty()){
                            dataErrorView.hide();
                            dataContentLayout.setVisibility(View.VISIBLE);
                            // The settings icon shows only once data has loaded; onSettingClick opens
                            // settings only with groups to pass.
                            applySkin("a00_01_yc_bj");

                            // The list is created once and then appended to, never cleared, so
                            // each successful load adds its entries after any already present.
                            if(classifyBeans == null){
                                classifyBeans = new ArrayList<>();
                            }
                            for(ModelClassifyBean modelClassifyBean : result){
                                // Categories whose isEnableShow is false are dropped here, so they
                                // never reach the menu or the settings screen.
                                if(modelClassifyBean.isEnableShow()){
                                    classifyBeans.add(modelClassifyBean);
                                }
                            }

                            buildMenu();

                        }else {
                            dataErrorView.setRetryWarn(1006);
                            dataContentLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String message) {

                        // Failure and error only hide the content layout. Unlike the empty-result
                        // branch, they leave dataErrorView as it is.
                        dataContentLayout.setVisibility(View.GONE);

                    }

                    @Override
                    public void onError(int errorCode, Throwable e) {
                        dataContentLayout.setVisibility(View.GONE);
                    }
                },2));
    }

    private void buildMenu() {

        // Returns before showing rootLayout, so with no categories the menu is neither shown nor
        // rebuilt.
        if(classifyBeans == null || classifyBeans.isEmpty()){
            return;
        }

        rootLayout.setVisibility(View.VISIBLE);

        List<GroupMenuBean> commonMenuList = new LinkedList<>();
        List<GroupMenuDataSet> dataSetList = new LinkedList<>();
        List<GroupMenuBean> menuBeanList = new LinkedList<>();

        // Every category goes into menuBeanList. A common one is also added to commonMenuList as
        // the same GroupMenuBean instance, so it appears in both groups.
        for(ModelClassifyBean classifyBean : classifyBeans){
            GroupMenuBean item = new GroupMenuBean();
            item.setMenuName(classifyBean.getName());
            item.setMenuLogo(classifyBean.getIconEditStr());
            item.setCommonUse(classifyBean.isCommonType());
            item.setData(classifyBean);

            if(classifyBean.isCommonType()){
                item.setSort(classifyBean.getCommonSorts());
                commonMenuList.add(item);
            }

            menuBeanList.add(item);

            // 子项
            if(classifyBean.isHasList()){
                for(ModelClassifyObjectBean classifyObjectBean : classifyBean.getTemplateList()){

                    if(classifyObjectBean.isCommonType()){
                        GroupMenuBean item1 = new GroupMenuBean();
                        item1.setMenuName(classifyObjectBean.getName());
                        item1.setMenuLogo(classifyObjectBean.getIconEditStr());
                        item1.setCommonUse(classifyObjectBean.isCommonType());
                        item1.setData(classifyObjectBean);

                        item1.setSort(classifyObjectBean.getCommonSorts());
                        commonMenuList.add(item1);
                    }
                }
            }
        }


        if(!menuBeanList.isEmpty()){
            GroupMenuDataSet set1 = new GroupMenuDataSet();
            set1.setMenuGroupName("业务分类");
            set1.setMenuBeanList(menuBeanList);
            dataSetList.add(set1);
        }


        // Sorts ascending by subtracting sort values. For sorts 3 and 1, compare gives 3 - 1 = 2,
        // so the item with sort 1 comes first. The sort is stable, so equal sorts keep insertion
        // order, with each category ahead of its templates.
        if(!commonMenuList.isEmpty()){
            // 常用应用按 sort 升序排列
            Collections.sort(commonMenuList, new Comparator<GroupMenuBean>() {
                @Override
                public int compare(GroupMenuBean p1, GroupMenuBean p2) {
                    return compareSort(p1,p2);
                }

                public int compareSort(GroupMenuBean o1, GroupMenuBean o2) {
                    return o1.getSort() - o2.getSort();
                }
            });

            GroupMenuDataSet dataSet = new GroupMenuDataSet();
            dataSet.setMenuGroupName("常用应用");
            dataSet.setMenuBeanList(commonMenuList);

            // Inserting at index 0 puts the common group ahead of the category group, whatever
            // order the lists were built in.
            dataSetList.add(0, dataSet);
        }


        setGroupMenus(dataSetList);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The qualified this.requestCode is needed because the parameter shadows the field.
        if(resultCode == RESULT_OK && ModelClassifyActivity.this.requestCode == requestCode){
            // The returned list replaces classifyBeans as is. The isEnableShow filter from
            // loadData is not applied to it again.
            classifyBeans = data.getParcelableArrayListExtra("bModelListBeanList");
            buildMenu();
        }
    }

    @Override
    public void onItemClick(GroupMenuBean menuBean) {

        // Only the two data types set in buildMenu are handled. Any other type does nothing.
        Object data = menuBean.getData();
        if(data instanceof ModelClassifyBean){
            ModelClassifyBean modelClassifyBean = (ModelClassifyBean) data;

            if(modelClassifyBean.isHasBoard()){
                // The fourth argument is "1" for a category here and "2" for a template below.
                ModelBoardActivity.start(this, modelClassifyBean.getName(), modelClassifyBean.getId(), "1");
            }else {
                ModelObjectClassifyActivity.launch(this, modelClassifyBean.getId());
            }

        }else if(data instanceof ModelClassifyObjectBean){
            ModelClassifyObjectBean objectBean = (ModelClassifyObjectBean) data;

            if(objectBean.isHasBoard()){
                ModelBoardActivity.start(this, objectBean.getName(), objectBean.getId(), "2");
            }else {
                ModelObjectListActivity.start(this, objectBean.getId());
            }

        }
    }

    @Override
    public void onEnterEditMode() {
        super.onEnterEditMode();

        // The parent's edit mode still runs first, but without categories the settings screen is
        // not opened.
        if(classifyBeans == null || classifyBeans.isEmpty()){
            return;
        }

        ModelGroupSettingActivity.launch(this,classifyBeans, requestCode);
    }

    @Override
    protected void onSettingClick() {
        // Routes the settings button through onEnterEditMode, so it gets the same empty-list
        // guard.
        onEnterEditMode();
    }

    /**
     * 分组配置
     */
    class GroupSettingClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Opens the settings screen directly, without the empty-list check in onEnterEditMode
            // and without calling super.onEnterEditMode.
            ModelGroupSettingActivity.launch(ModelClassifyActivity.this,classifyBeans, requestCode);
        }
    }

}
