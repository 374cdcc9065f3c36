/*
 * Shows the business objects of one business type, chosen by the id passed to launch, as a single
 * menu group without the common section. It fetches all classifications and keeps those enabled
 * for display. It then builds a group only from the classification whose id matches. Tapping an
 * object opens its board when it has one, otherwise its object list.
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
import java.util.LinkedList;
import java.util.List;

/**
 * 业务对象分类，显示某一业务类型下的业务对象列表
 */
public class ModelObjectClassifyActivity extends GroupMenuActivity {

    private String classifyId;  // 业务类型id

    private ArrayList<ModelClassifyBean> classifyList;

    /**
     * Starts the screen without expecting a result; classifyId picks which classification's
     * objects are shown.
     */
    public static void launch(Context context, String classifyId) {
        Intent intent = new Intent(context, ModelObjectClassifyActivity.class);
        intent.putExtra("extra_classify_id", classifyId);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        classifyId = getIntent().getStringExtra("extra_classify_id");
        // The id is read and the common menu section hidden before the base class builds its
        // views.
        hideCommonMenu();
        super.initView();

    }

    @Override
    public void initData() {
        super.initData();
        loadClassifies();
    }

    private void loadClassifies() {
        loadDialog.show();
        // The whole classification list is fetched and filtered locally by classifyId; failure or
        // error hides the content layout.
        ApiClient.getUserApi().getModelClassifyList("0")
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        onClassifiesLoaded((List<ModelClassifyBean>) object);
                    }

                    @Override
                    public void onFailed(int i, String s) {
                        dataContentLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(int i, Throwable throwable) {
                        dataContentLayout.setVisibility(View.GONE);
                    }
                }, 2));
    }

    private void onClassifiesLoaded(List<ModelClassifyBean> classifies) {
        // An empty or null response shows the retry warning and stops, so no groups are built.
        if (classifies == null || classifies.isEmpty()) {
            dataErrorView.setRetryWarn(1006);
            dataContentLayout.setVisibility(View.GONE);
            return;
        } else {
            dataErrorView.hide();
            dataContentLayout.setVisibility(View.VISIBLE);
        }
        // The list is created once and then appended to, so each successful load adds its enabled
        // classifications to the entries already held.
        if (classifyList == null) {
            classifyList = new ArrayList<>();
        }
        for (ModelClassifyBean classify : classifies) {
            if (classify.isEnableShow()) {
                // 过滤未启用的
                classifyList.add(classify);
            }
        }
        buildGroupSets();
    }

    private void buildGroupSets() {
        if (classifyList != null && !classifyList.isEmpty()) {
            rootLayout.setVisibility(View.VISIBLE);
            List<GroupMenuDataSet> groups = new LinkedList<>();
            for (ModelClassifyBean classifyBean : classifyList) {
                // Only the matching classification sets the title and contributes objects; all
                // others are skipped.
                if (classifyBean.getId().equals(classifyId)) {
                    if (classifyBean.isHasList()) {
                        titleTv.setText(classifyBean.getName());
                        List<GroupMenuBean> menuBeans = new LinkedList<>();
                        for (ModelClassifyObjectBean modelObjectBean : classifyBean.getTemplateList()){
                            GroupMenuBean objectMenu = new GroupMenuBean();
                            objectMenu.setMenuName(modelObjectBean.getName());
                            objectMenu.setMenuLogo(modelObjectBean.getIconEditStr());
                            objectMenu.setCommonUse(modelObjectBean.isCommonType());
                            objectMenu.setData(modelObjectBean);
                            menuBeans.add(objectMenu);
                        }
                        // A group is added only when the classification has at least one object,
                        // so an empty classification leaves setGroupMenus with no groups.
                        if (!menuBeans.isEmpty()) {
                            GroupMenuDataSet group = new GroupMenuDataSet();
                            group.setMenuGroupName(classifyBean.getName());
                            group.setMenuBeanList(menuBeans);
                            groups.add(group);
                        }


                    }
                }
            }
            setGroupMenus(groups);
        }
    }

    @Override
    public void onItemClick(GroupMenuBean clickMenu) {
        // Every menu item here is built from a ModelClassifyObjectBean, so the cast holds. Objects
        // with a board open ModelBoardActivity with the name, id and "2"; others open their list
        // by id.
        ModelClassifyObjectBean modelObjectBean = (ModelClassifyObjectBean) clickMenu.getData();
        if (modelObjectBean.isHasBoard()) {
            ModelBoardActivity.start(this, modelObjectBean.getName(), modelObjectBean.getId(), "2");
        } else {
            ModelObjectListActivity.start(this, modelObjectBean.getId());
        }
    }
}
