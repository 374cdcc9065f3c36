/*
 * Shows a short list of records for a configurable business or base-data object in a home-screen
 * block. Loading takes two chained requests. getHeaderData fetches the object's header, builds
 * search parameters from its defaults and sets up its columns; only then does getListData request
 * records using the header's show fields and common parameters. headerBean is shared state read by
 * the adapter, the add button, row taps and the empty hint, so all of these rely on the header
 * request having succeeded first. New-record and detail screens open a base-data or a business
 * activity, depending on the header's type flag.
 */
package com.sylarel.enplus.ui.main.customview;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.common.bean.BasePage;
import com.sylarel.enplus.ui.common.customview.NoScrollListView;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.main.bean.MainMenuDataBean;
import com.sylarel.enplus.ui.model.activity.BaseDataModelActivity;
import com.sylarel.enplus.ui.model.activity.BusinessModelActivity;
import com.sylarel.enplus.ui.model.activity.ModelBoardActivity;
import com.sylarel.enplus.ui.model.activity.ModelObjectListActivity;
import com.sylarel.enplus.ui.model.adapter.ObjectListAdapter;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.bean.ObjectFieldBean;
import com.sylarel.enplus.ui.model.bean.ObjectHeaderBean;
import com.sylarel.enplus.ui.model.bean.ObjectSearchfieldBean;
import com.sylarel.enplus.ui.model.pub.ModelType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * description: 业务菜单-列表
 */
public class BusinessListView extends MenuItemView implements AdapterView.OnItemClickListener {

    private NoScrollListView listView;

    private ObjectListAdapter adapter; //列表
    private ObjectHeaderBean headerBean;
    private LinearLayout emptyLayout;
    private ImageView emptyIcon;
    private TextView emptyText;
    private ImageView addButton;
    /**
     * Built once per header load by buildSearchParams and passed unchanged to the list request.
     */
    private String searchParams;

    /**
     * Replaced by a fresh list on every response that has records; row taps index into it by
     * position, so it must be the same list that showList gave the adapter.
     */
    private List<Map<String, Object>> dataList = null; //列表数据
    private List<ObjectFieldBean> fieldList = new ArrayList<>();

    public BusinessListView(BaseActivity activity, MainMenuDataBean menuBean) {
        // No callback is passed here, so code below checks listener for null before each use.
        super(activity, MainMenuType.BUSINESS_MENU, menuBean);
        setContentRid(R.layout.view_main_business_list);
    }

    @Override
    void initViews() {
        listView = (NoScrollListView) contentView.findViewById(R.id.main_view_slideLv);
        addButton = (ImageView) contentView.findViewById(R.id.main_view_right_iv);
        emptyLayout = (LinearLayout) contentView.findViewById(R.id.main_view_nodata);
        emptyIcon = (ImageView) contentView.findViewById(R.id.main_no_data_icon);
        emptyText = (TextView) contentView.findViewById(R.id.main_no_data_text);
        addButton.setVisibility(View.VISIBLE);
        // The add button and the empty-hint layout each get their own listener instance, and both
        // open the new-record screen.
        addButton.setOnClickListener(new AddClickListener());
        emptyLayout.setOnClickListener(new AddClickListener());
    }

    @Override
    void loadData() {
        // The add button is hidden for the length of each load; afterwards updateAddButton shows
        // it again only if the header enables it.
        addButton.setVisibility(View.GONE);
        getHeaderData();
    }

    /**
     * 获取表头数据
     */
    private void getHeaderData() {
        showLoading();
        ApiClient.getUserApi()
                .getObjectHeader(menuData.getRefId())
                .compose(new ResultTransformer<ObjectHeaderBean>())
                .subscribe(new Subscriber<BaseData<ObjectHeaderBean>>() {
                    // Completion does nothing here, because the spinner is closed either by the
                    // failure branches below or by getListData's handlers.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    @Override
                    public void onNext(BaseData<ObjectHeaderBean> data) {
                        if (data != null && data.getRspData() != null) {
                            headerBean = data.getRspData();
                            // Without columns there is nothing to list, so the flag goes false and
                            // the chain stops before the list request.
                            if (headerBean.isHasColList()) {
                                buildSearchParams(headerBean.defaultSearchParams());
                                //初始化表头列数据
                                headerBean.initColList();

                                // This must come after buildSearchParams and initColList, because
                                // the list request reads searchParams and the header's show
                                // fields.
                                getListData();
                            } else {
                                setDataTag(false);
                                hideLoading();
                            }
                        } else {
                            setDataTag(false);
                            hideLoading();
                        }
                    }
                });
    }

    /**
     * 将查询条件的值赋给字段
     */
    private void applySearchFields(List<ObjectFieldBean> initFields, List<ObjectSearchfieldBean> searchFields) {
        // With no search fields it returns before touching fieldList, so the previous fields stay.
        if (null == searchFields || searchFields.size() == 0) {
            return;
        }

        fieldList.clear();
        fieldList.addAll(initFields);

        //给查询条件对应的字段赋值
        if (null != searchFields && searchFields.size() != 0) {
            for (ObjectFieldBean field : fieldList) {
                for (ObjectSearchfieldBean searchField : searchFields) {
                    // Each field takes the value of every search field with a matching type, so
                    // the last match wins; example: two date-typed search fields with values a
                    // then b leave b on every date-typed field.
                    if (field.getFieldType().equals(searchField.getFieldType())) {
                        field.setDefaultValue(searchField.getValue());
                    }
                }
                //设置模板id
                field.setTemplatedId(menuData.getRefId());
            }
        }
    }

    /**
     * 构建查询参数
     */
    private void buildSearchParams (List<ObjectSearchfieldBean> values) {
        // Each search field becomes a map with nameVariable, value and fieldType keys, and the
        // whole list of maps then goes to JsonUtils.toUrlEncodedJson.
        List<Map<String, String>> params = new ArrayList<>(); //查询字段
        for (ObjectSearchfieldBean searchfieldBean : values) {
            Map<String, String> param = new HashMap<>();
            param.put("nameVariable", searchfieldBean.getField());
            param.put("value", searchfieldBean.getValue());
            param.put("fieldType", searchfieldBean.getFieldType());
            params.add(param);
        }

        searchParams = JsonUtils.toUrlEncodedJson(params);
    }

    /**
     * 获取列表数据
     */
    private void getListData() {
        showLoading();
        // The show fields and common parameters are read from headerBean at call time, so the
        // header must already be set.
        ApiClient.getUserApi()
                .getObjectDataList(menuData.getRefId(), "1", "3", null,
                        searchParams, null, null, null,
                        null, getUserShowFields(), getCommParams())
                .compose(new ResultTransformer<BasePage<List<Map<String, Object>>>>())
                .subscribe(new Subscriber<BaseData<BasePage<List<Map<String, Object>>>>>() {
                    @Override
                    public void onCompleted() {
                        // updateAddButton runs on both completion and error and reads headerBean,
                        // which getHeaderData set before starting this request.
                        updateAddButton();
                        hideLoading();
                        if (listener != null) {
                            listener.onLoadFinished();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        updateAddButton();
                        hideLoading();
                        if (listener != null) {
                            listener.onLoadFinished();
                        }
                        updateAddButton();
                    }

                    @Override
                    public void onNext(BaseData<BasePage<List<Map<String, Object>>>> data) {
                        // With no page or no records, the block shows the empty hint if the header
                        // allows adding; otherwise the flag goes false.
                        if (data == null || data.getRspData() == null || data.getRspData().getRecords() == null) {
                            if (headerBean.isHasAddBtn()) {
                                showEmptyAddHint();
                            } else {
                                setDataTag(false);
                            }
                            return;
                        }

                        dataList = new ArrayList<>(); //列表
                        dataList.addAll(data.getRspData().getRecords());

                        if (dataList == null || dataList.size() == 0) {
                            // The adapter is rebuilt over the empty list so that rows from an
                            // earlier load disappear before the hint is shown.
                            showList();
                            if (headerBean.isHasAddBtn()) {
                                showEmptyAddHint();
                            } else {
                                setDataTag(false);
                            }
                            return;
                        }

                        // When records are present, the hint is hidden and a new adapter is built;
                        // the data flag is left unchanged in this branch.
                        emptyLayout.setVisibility(View.GONE);
                        showList();
                    }
                });
    }

    /**
     * 获取公共参数
     */
    private String getCommParams() {
        return headerBean != null ? headerBean.getCommParams() : null;
    }

    /**
     * 获取用户自定义显示字段
     */
    private String getUserShowFields() {
        return headerBean != null && headerBean.isHasColList() ? headerBean.getUserShowFields() : null;
    }

    private void showList() {
        // A new adapter is created on each call, so it always wraps the current dataList instance
        // rather than an older one.
        adapter = new ObjectListAdapter(activity, headerBean.getColList(), dataList, null, headerBean.getTemplateIconStr());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private void updateAddButton() {
        // The button shows only when the header has a button list and an add button; if either is
        // missing it becomes invisible but keeps its space in the layout.
        if (!headerBean.isHasBtnList() || !headerBean.isHasAddBtn()) {
            addButton.setVisibility(View.INVISIBLE);
            return;
        }
        addButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Map<String, Object> data = dataList.get(position); //查看详情
        // The record id goes through String.valueOf, so a missing id becomes the text "null".
        ModelActIntent intent = new ModelActIntent.Builder()
                .setTemplateId(menuData.getRefId())
                .setDataId(String.valueOf(data.get("id")))
                .setModelType(ModelType.DETAIL)
                .build();
        if (headerBean.isBaseDataType()) {
            BaseDataModelActivity.start(activity, intent);
        } else {
            BusinessModelActivity.launch(activity, intent);
        }
    }

    private void showEmptyAddHint() {
        emptyIcon.setImageResource(R.mipmap.a02_01_shouypj);
        emptyText.setText("当前无数据，请点击添加");
        emptyLayout.setVisibility(View.VISIBLE);
        // Passes true to setDataTag even with no records, unlike the branches where adding is not
        // allowed.
        setDataTag(true);
    }

    class AddClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            ModelActIntent actIntent = new ModelActIntent.Builder()
                    .setTemplateId(menuData.getRefId())
                    .setModelType(ModelType.NEW)
                    .build();
            if (headerBean.isBaseDataType()) {
                BaseDataModelActivity.start(activity, actIntent);
            } else {
                BusinessModelActivity.launch(activity, actIntent);
            }
        }
    }

    @Override
    void onItemClicked() {
        // Without ref data, tapping the block does nothing.
        if (menuData.isHasRefData()) {
            String refId = menuData.getRefDataValue("id");
            String refName = menuData.getRefDataValue("name");
            // A hasBoard value of "0" opens the board screen with the literal "2"; any other value
            // opens the object list.
            if ("0".equals(menuData.getRefDataValue("hasBoard"))) {
                ModelBoardActivity.start(activity, refName, refId, "2");
            } else {
                ModelObjectListActivity.start(activity, refId);
            }
        }
    }

    @Override
    protected boolean shouldRefresh(String operItemId) {
        // No records or no id string returns false.
        if (null == dataList || dataList.size() <= 0 || operItemId == null) {
            return false;
        }

        Iterator<Map<String, Object>> iterator = dataList.iterator();
        while (iterator.hasNext()) {
            // Every held record is checked, not only the first three as in the bill list, with
            // each id matched by substring containment after StringUtils2 conversion.
            if (operItemId.contains(StringUtils2.getString(iterator.next().get("id")))) {
                return true;
            }
        }

        return false;
    }
}
