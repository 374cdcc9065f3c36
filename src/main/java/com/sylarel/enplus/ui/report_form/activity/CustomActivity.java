/*
 * Shows one custom report template as a scrollable table, loading it page by page from the task
 * API and rebuilding the whole table after every response. loadData sends the request. Its
 * callback reads the response's direction value and then does one of three things: replaces the
 * stored CustomTableBean, appends rows to its dynamic blocks, or extends each dynamic row. After
 * that, calcCellLayout sizes the cells, buildTableValues flattens the blocks into positioned
 * cells, and fillTable hands them to a fresh TextCellAdapter. pageNo, tableBean, queryRequest and
 * firstLoad are shared by the load callback, the filter result in onActivityResult and the paging
 * button in onMoveClick. Tapping a model-type cell fetches drill-down conditions and opens
 * FixChuanTouActivity, and double-tapping shows the cell's full text in a dialog.
 */
package com.sylarel.enplus.ui.report_form.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.SmartScrollView;
import com.sylarel.enplus.ui.report_form.been.CustomTableBean;
import com.sylarel.enplus.ui.report_form.been.CustomTableDataBean;
import com.sylarel.enplus.ui.report_form.been.CustomTableDataValueBean;
import com.sylarel.enplus.ui.report_form.been.ReportFilterItemBean;
import com.sylarel.enplus.ui.report_form.been.ReportQueryRequest;
import com.sylarel.enplus.ui.report_form.been.ReportType;
import com.sylarel.enplus.ui.report_form.customview.FullFieldDialog;
import com.sylarel.enplus.ui.report_form.customview.tableview.TableView;
import com.sylarel.enplus.ui.report_form.customview.tableview.adapter.TableDataProvider;
import com.sylarel.enplus.ui.report_form.customview.tableview.adapter.TextCellAdapter;
import com.sylarel.enplus.ui.report_form.customview.tableview.model.ColumnHeaderHolder;
import com.sylarel.enplus.ui.trip.route.customview.MoveMenuView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 点进自定义报表后的页面
 */
public class CustomActivity extends BaseActivity implements View.OnClickListener, SmartScrollView.ISmartScrollChangedListener, TextCellAdapter.OnCellClickListener, MoveMenuView.TripMoveClickDelegate {
    /**
     * Width of one grid column. calcCellLayout may raise it so the table fills the screen, and
     * buildTableValues multiplies it by each cell's column span to get item widths.
     */
    private int cellWidth = 300;//单个单元格默认宽度
    private TextCellAdapter tableAdapter;
    private String templateId;//列表id
    @BindView(R.id.custom_scrollview)
    SmartScrollView scrollView;
    @BindView(R.id.custom_tableview)
    TableView tableView;
    @BindView(R.id.add_tab_move_view)
    MoveMenuView moveView;
    /**
     * Total table width. It is columnCount times cellWidth, or after widening, the screen width
     * minus the remainder of dividing it by columnCount.
     */
    private int cellCount;
    /**
     * Response kept across pages. The first response is stored, and later direction 1 or 2 pages
     * are merged into its data lists in place. onActivityResult drops it so a filtered load starts
     * over.
     */
    private CustomTableBean tableBean;
    private int columnCount;//列数量
    /**
     * Read only by getCurrentPageValues, which takes rows from startRow up to but not including
     * startRow + pageSize.
     */
    private int startRow = 0;//起始行,初始为0,pageno =1
    private int pageSize = 20;//每页20行
    private int pageNo = 1;//要查询的页码
    /**
     * Grows by the row count of each area 1 or 2 block every time buildTableValues runs, and is
     * not reset between loads.
     */
    private int rowCount = 0;//累计行数
    /**
     * Flat cell list from the latest buildTableValues call, the same list handed to the adapter.
     * onActivityResult clears it before a filtered reload.
     */
    private List<CustomTableDataValueBean> dataValues;
    private ReportQueryRequest queryRequest;
    private int direction = 0;//加载方向: 1 追加行, 2 在各行末尾追加, 其他为0
    /**
     * Becomes false after the first non-null response. It limits calcCellLayout to that response
     * in direction 1, and it makes prepareQuery run once.
     */
    private boolean firstLoad = true;//是否为第一次加载
    public static final int REQUEST_FILTER = 101;//筛选请求处理
    /**
     * Running row number shared by every block in one buildTableValues pass, so rows of later
     * blocks continue below earlier ones.
     */
    private int rowIndex = -1;

    /**
     * Passes the template id and the title as extras under the keys initView reads back. A null
     * name becomes an empty title there.
     */
    public static void start(Activity activity, String tempId, String name) {
        Intent intent = new Intent(activity, CustomActivity.class);
        intent.putExtra("tempId", tempId);
        intent.putExtra("name", name);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_custom_layout);
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        titlebar.setTitleText(name == null ? "" : name);
        templateId = intent.getStringExtra("tempId");
        scrollView.setScanScrollChangedListener(this);
        moveView.setTripMoveClickDelegate(this);
    }

    @Override
    public void initData() {
        // The first load sends an empty filter string and whatever pageNo holds, which is 1 at
        // start.
        super.initData();
        loadData("");
    }

    /**
     * Creates a new adapter and data provider on every call, so each response redraws the full
     * table from dataValues rather than updating it. Every cell reports taps and double-taps back
     * to this activity. Nothing is put into titleMap here, so the header holder is built from an
     * empty map.
     */
    private void fillTable(List<CustomTableDataValueBean> dataValues, int columnCount) {
        tableAdapter = new TextCellAdapter(this, dataValues, columnCount, cellWidth);
        tableAdapter.setListener(this);
        tableAdapter.setTextSize(18f);
        LinkedHashMap<Integer, Pair<String, Integer>> titleMap = new LinkedHashMap<>();
        ColumnHeaderHolder headerHolder = new ColumnHeaderHolder(titleMap);
        TableDataProvider dataProvider = new TableDataProvider(this, headerHolder);
        dataProvider.setHeaderTextSize(20);
        tableView.setData(dataProvider, tableAdapter);
        tableView.setHeaderElevation(20);
    }
    //加载表格数据,以及表格定义
    private void loadData(String filterFields) {
        // The loading dialog is shown before the request is sent. On failure or error, pageNo
        // steps back by one when above 1, undoing the increment from onMoveClick so the next tap
        // asks for the same page again. The stored table stays as it was.
        loadDialog.show();
        ApiClient.getTaskApi().getCustomReport(templateId, "", filterFields, pageNo, pageSize)
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<CustomTableBean>() {
                    @Override
                    public void onSuccess(CustomTableBean tableBean) {
                        handleTable(tableBean);
                    }

                    private void handleTable(CustomTableBean tableBean) {
                        // A null body shows the retry warning and leaves the stored table,
                        // direction and firstLoad unchanged.
                        if (tableBean != null) {
                            direction = tableBean.getDirectionInt();
                            // Direction 1 appends page rows under each dynamic block. The paging
                            // button stays visible while the newest response reports more data.
                            if (direction == 1) {
                                if (CustomActivity.this.tableBean == null) {
                                    CustomActivity.this.tableBean = tableBean;
                                } else {
                                    // Merges into the stored bean instead of keeping the new one,
                                    // so tableBean.getData() holds every page received so far and
                                    // the table is rebuilt from all of it.
                                    appendDynamicValues(tableBean.getData());
                                }
                                moveView.setMoveImgBackground(R.mipmap.a06_fc_zxjz);
                                // Cell sizing runs only on the first response here, so column
                                // count and width stay fixed while more rows arrive.
                                if (firstLoad) calcCellLayout();//计算单个单元格布局
                                dataValues = buildTableValues(CustomActivity.this.tableBean.getData());
                                fillTable(dataValues, columnCount);
                                // Uses the newest response's loading flag, since the stored bean
                                // keeps the first response's flags once pages are being appended.
                                if (!tableBean.isLoading()) {
                                    moveView.setVisibility(View.GONE);
                                } else {
                                    moveView.setVisibility(View.VISIBLE);
                                }
                            } else if (direction == 2) {
                                // Direction 2 appends new cells to the end of each existing row.
                                // The column count can therefore change, and calcCellLayout runs
                                // on every response.
                                moveView.setMoveImgBackground(R.mipmap.a06_fc_hxjz);
                                if (CustomActivity.this.tableBean == null) {
                                    CustomActivity.this.tableBean = tableBean;
                                } else {
                                    appendDynamicRows(tableBean.getData());
                                }
                                calcCellLayout();//计算单个单元格布局
                                dataValues = buildTableValues(CustomActivity.this.tableBean.getData());
                                fillTable(dataValues, columnCount);
                                // Like direction 1, this reads the flag from the newest
                                // response.
                                if (!tableBean.isLoading()) {
                                    moveView.setVisibility(View.GONE);
                                } else {
                                    moveView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Any other direction replaces the stored bean outright and hides
                                // the paging button, since there is nothing to append to.
                                moveView.setVisibility(View.GONE);
                                CustomActivity.this.tableBean = tableBean;
                                calcCellLayout();//计算单个单元格布局
                                dataValues = buildTableValues(CustomActivity.this.tableBean.getData());
                                fillTable(dataValues, columnCount);
                            }
                            // prepareQuery reads conditions from the stored bean, so it has to run
                            // after the bean was stored above.
                            if (firstLoad) {
                                prepareQuery();
                            }
                            dataErrorView.hide();
                            firstLoad = false;
                        } else {
                            dataErrorView.setRetryWarn(1006);//无数据情况显示加载异常
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // Undoes the page increment from onMoveClick. Because it only decrements
                        // above 1, pageNo never drops below 1.
                        if (pageNo > 1) pageNo -= 1;
                    }

                    @Override
                    public void onError(int code, Throwable e) {
                        if (pageNo > 1) pageNo -= 1;
                    }
                }, 2, true));
    }

    //处理筛选条件列表
    private void prepareQuery() {
        // The filter action in the title bar is added only when the report has conditions. In that
        // case queryRequest carries those conditions, the CUSTOM report type and the current title
        // to ReportFilterActivity. Once the request exists, getFilterString and onMoveClick read
        // its filter fields instead of the bean's condition string.
        if (tableBean.getConditions() == null || tableBean.getConditions().isEmpty()) {
            return;
        }
        titlebar.setAction1("a00_01_yc_xs", this);
        if (queryRequest == null) {
            queryRequest = new ReportQueryRequest();
        }
        queryRequest.setFilterFields(tableBean.getConditions());
        queryRequest.setReportType(ReportType.CUSTOM);
        queryRequest.setTitle(titlebar.getTitle());
    }

    //计算单个单元格布局
    private void calcCellLayout() {
        // columnCount comes from the stored bean, so tableBean must be set before this runs. With
        // zero columns, cellCount is 0, and when the screen is wider than that, the modulo below
        // throws ArithmeticException.
        columnCount = tableBean.getMapTableCell();
        cellCount = columnCount * cellWidth;
        int srceenWidth = ScreenUtil2.getScreenWidth();
        // Widens cells only when the table is narrower than the screen. Example: screen 1000, 3
        // columns at 300 gives 900 < 1000; rest = 1, so cellWidth = 333 and cellCount =
        // 1000 - 1 = 999. Since cellWidth is a field, the widened value is the starting width
        // next time.
        if (cellCount < srceenWidth) {
            int cellRest = srceenWidth % columnCount;
            cellCount = srceenWidth - cellRest;
            cellWidth = srceenWidth / columnCount;
        }
    }

    //将新数据逐行追加到动态区域各行的末尾
    private void appendDynamicRows(List<CustomTableDataBean> beanData) {
        // For every dynamic block of the stored table, row j is extended with the cells of row j
        // in the new data's first block. That block must have at least as many rows as each
        // dynamic block, and non-dynamic blocks are left alone. Example: stored rows [a,b] and
        // [c,d] with new rows [e] and [f] become [a,b,e] and [c,d,f].
        if (tableBean != null && tableBean.getData() != null) {
            List<CustomTableDataBean> tableDatas = tableBean.getData();
            int dataSize = tableDatas.size();
            int dataValueSize = 0;
            CustomTableDataBean dataBean = null;
            for (int i = 0; i < dataSize; i++) {
                dataBean = tableDatas.get(i);
                if (dataBean.isDynamicType()) {
                    dataValueSize = dataBean.getValues().size();
                    for (int j = 0; j < dataValueSize; j++) {
                        dataBean.getValues().get(j).addAll(beanData.get(0).getValues().get(j));
                    }
                }
            }
        }
    }

    //将新数据的行追加到动态区域
    private void appendDynamicValues(List<CustomTableDataBean> beanData) {
        // Appends all rows of the new data's first block to every dynamic block of the stored
        // table. Only beanData.get(0) is read, so further blocks in a page add nothing. Example: a
        // dynamic block with rows r1,r2 and a page with rows r3,r4 ends with r1 to r4.
        if (tableBean != null && tableBean.getData() != null) {
            List<CustomTableDataBean> tableDatas = tableBean.getData();
            int dataSize = tableDatas.size();
            CustomTableDataBean dataBean = null;
            for (int i = 0; i < dataSize; i++) {
                dataBean = tableDatas.get(i);
                if (dataBean.isDynamicType()) {
                    dataBean.getValues().addAll(beanData.get(0).getValues());
                }
            }
        }
    }

    //绑定表格数据，为每个BaseHolder编辑所需数据
    private List<CustomTableDataValueBean> buildTableValues(List<CustomTableDataBean> tableData) {
        // Flattens the blocks into cells carrying row, column, span and width. rowIndex is reset
        // to -1 here, so the first row built is row 0.
        rowIndex = -1;
        // Area types other than 1, 2 and 6 produce no cells and do not advance rowIndex.
        List<CustomTableDataValueBean> tableDataValues = new ArrayList<>();
        if (tableData != null && tableData.size() > 0) {
            String areaType = null;
            for (CustomTableDataBean bean : tableData) {
                areaType = bean.getAreaType();
                if (!("1".equals(areaType) || "2".equals(areaType) || "6".equals(areaType))) {
                    continue;
                }
                List<List<CustomTableDataValueBean>> toalValue = bean.getValues();
                List<CustomTableDataValueBean> middleValues = null;
                if (!"6".equals(areaType)) {
                    //其他区域
                    rowCount += toalValue.size();
                    if (toalValue != null && toalValue.size() > 0) {
                        for (int index = 0; index < toalValue.size(); index++) {
                            rowIndex++;
                            middleValues = toalValue.get(index);
                            int elementSize = middleValues.size();
                            int mergeSize = 0;//合并单元格跨距
                            int tabSize = 0;//本行平均分配
                            int cellXTotal = 0;//此矩阵x总进度
                            if (middleValues != null && elementSize > 0) {
                                // When a row has fewer cells than columns, columnCount is split
                                // among them: each cell gets mergeSize columns and the first
                                // tabSize cells get one extra. Example: 7 columns and 3 cells give
                                // mergeSize 2 and tabSize 1. Cell 0 spans 3 at x 0, cell 1 spans 2
                                // at x 3, and cell 2 spans 2 at x 5, filling all 7.
                                tabSize = columnCount % elementSize;
                                mergeSize = columnCount / elementSize;
                                for (int i = 0; i < elementSize; i++) {
                                    if (elementSize < columnCount) {
                                        CustomTableDataValueBean bean1 = null;
                                        bean1 = middleValues.get(i);
                                        bean1.setAreaType(areaType);
                                        // For the first cell, the else branch places it at
                                        // cellXTotal, which is still 0.
                                        if (i == 0) {
                                            if (tabSize > 0) {
                                                bean1.setTableParameter(rowIndex, i, 1, mergeSize + 1);
                                                bean1.setItemWidth(mergeSize * cellWidth + cellWidth);
                                                tabSize--;
                                                cellXTotal += mergeSize + 1;
                                            } else {
                                                bean1.setTableParameter(rowIndex, cellXTotal, 1, mergeSize);
                                                bean1.setItemWidth(mergeSize * cellWidth);
                                                cellXTotal += mergeSize;
                                            }
                                        } else {
                                            //x起点取已累计的跨距
                                            tabSize--;
                                            // tabSize is decremented before the test, so the
                                            // extras left after cell 0 go to the following cells
                                            // while the value stays at or above 0. Example: 8
                                            // columns and 3 cells give tabSize 2. Cell 0 spans 3,
                                            // cell 1 sees 0 and spans 3, and cell 2 sees -1 and
                                            // spans 2, giving 8.
                                            if (tabSize >= 0) {
                                                bean1.setTableParameter(rowIndex, cellXTotal, 1, mergeSize + 1);
                                                bean1.setItemWidth(mergeSize * cellWidth + cellWidth);
                                                cellXTotal += (mergeSize + 1);
                                            } else {
                                                bean1.setTableParameter(rowIndex, cellXTotal, 1, mergeSize);
                                                bean1.setItemWidth(mergeSize * cellWidth);
                                                cellXTotal += mergeSize;
                                            }
                                        }
                                        tableDataValues.add(bean1);
                                    } else {
                                        //标准对齐的不考虑x起点
                                        CustomTableDataValueBean bean1 = middleValues.get(i);
                                        bean1.setAreaType(areaType);
                                        // With at least as many cells as columns, each cell simply
                                        // takes column i and one cell width, with no accumulated x
                                        // offset.
                                        bean1.setTableParameter(rowIndex, i);
                                        bean1.setItemWidth(cellWidth);
                                        tableDataValues.add(bean1);
                                    }
                                }
                            }
                        }
                    }
                } else if ("6".equals(areaType)) {
                    //明细区域
                    if (toalValue != null && toalValue.size() > 0) {
                        List<CustomTableDataValueBean> bodys = null;//明细区域body
                        // Keys each cell below a multi-row cell by row * columnCount + column, with
                        // its column as the value, so no filler cell is drawn under a rowspan. Only
                        // the last cell of each row is checked for spans.
                        Map<Integer, Integer> freeMap = new HashMap<>();
                        for (int index = 0; index < toalValue.size(); index++) {
                            rowIndex++;
                            bodys = toalValue.get(index);
                            if (bodys != null && !bodys.isEmpty()) {
                                CustomTableDataValueBean modelBean = bodys.get(bodys.size() - 1);//获取该行最后一个元素
                                // A cell spanning several rows in one column marks only that
                                // column in the rows below, while one also spanning several
                                // columns marks each covered column. Example: with columnCount 4,
                                // a last cell at y 2 with rowspan 3 on row 5 adds keys 26 and 30,
                                // both with value 2, so column 2 gets no filler on rows 6 and 7.
                                if (modelBean.getRowspan() > 1 && modelBean.getColspan() == 1) {
                                    for (int i = 1; i < modelBean.getRowspan(); i++) {
                                        freeMap.put((rowIndex + i) * columnCount + modelBean.getY(), modelBean.getY());
                                    }
                                } else if (modelBean.getRowspan() > 1 && modelBean.getColspan() > 1) {
                                    for (int i = 1; i < modelBean.getRowspan(); i++) {
                                        for (int j = 0; j < modelBean.getColspan(); j++) {
                                            freeMap.put((rowIndex + i) * columnCount + modelBean.getY() +j, modelBean.getY() +j);
                                        }
                                    }
                                }
                                // Body cells get their row from rowIndex in this loop, but no
                                // column is assigned here. Fillers start after the last cell's
                                // getMaxEndCol.
                                int maxEndCol = bodys.get(bodys.size() - 1).getMaxEndCol();
                                for (CustomTableDataValueBean bodyBean : bodys) {
                                    bodyBean.initTableTitle();
                                    bodyBean.setRow(rowIndex);
                                    bodyBean.setAreaType(areaType);
                                    bodyBean.setItemWidth(cellWidth);
                                    tableDataValues.add(bodyBean);
                                }
                                //对该行剩余的空列补充占位单元格
                                if (maxEndCol < columnCount) {
                                    // Example: with columnCount 6 and maxEndCol 3, fillers go to
                                    // columns 4 and 5, each skipped where isFreeCell finds a span
                                    // from a row above.
                                    for (int k = maxEndCol + 1; k < columnCount; k++) {
                                        if (isFreeCell(freeMap, k, rowIndex)) {
                                            CustomTableDataValueBean endBean = new CustomTableDataValueBean("");
                                            endBean.setTableParameter(rowIndex, k);
                                            endBean.setAreaType(areaType);
                                            endBean.setItemWidth(cellWidth);
                                            tableDataValues.add(endBean);
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }
        return tableDataValues;
    }

    /**
     * Returns false when an entry's value equals col and its key minus that value, divided by
     * columnCount, equals row. Example: key 26, value 2, columnCount 4 gives (26 - 2) / 4 = 6, so
     * row 6 column 2 is taken. A null or empty map makes every cell free, and the check scans all
     * entries rather than looking up a key.
     */
    private boolean isFreeCell(Map<Integer, Integer> freeMap,int col,int row) {
        if(freeMap == null || freeMap.isEmpty()) {
            return true;
        }
        Set<Map.Entry<Integer, Integer>> entries = freeMap.entrySet();
        for(Map.Entry<Integer, Integer> entry : entries) {
            if((entry.getKey() - entry.getValue()) / columnCount == row && entry.getValue() == col) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only the filter action added by prepareQuery is handled. It passes the current queryRequest
     * to the filter screen and expects the answer under REQUEST_FILTER.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_title_action_layout1:
                ReportFilterActivity.startForResult(this, queryRequest, false, REQUEST_FILTER);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A filtered result restarts paging. Clearing dataValues and nulling tableBean makes the
        // next response be stored as new, and pageNo 1 asks for the first page. firstLoad stays
        // false, so prepareQuery does not run again and direction 1 keeps the earlier cell layout.
        if (requestCode == REQUEST_FILTER && resultCode == RESULT_OK) {
            queryRequest = (ReportQueryRequest) data.getSerializableExtra("request");
            if (dataValues != null) dataValues.clear();
            tableBean = null;//筛选时须更新
            pageNo = 1;
            loadData(queryRequest.getFilterFields());
        }
    }

    /**
     * Only model-type cells drill down, and other single taps do nothing here.
     */
    @Override
    public void onCellClick(CustomTableDataValueBean dataBean) {
        if (dataBean.isModelType()) {
            openDetail(dataBean);
        }

    }

    //组合传入下个界面的筛选参数
    private List<ReportFilterItemBean> buildFilterItems(CustomTableDataValueBean mainField, List<ReportFilterItemBean> filterItems) {
        // The clicked main field, when given, becomes the first filter item with its show code as
        // value, followed by the server's items. A null argument just leaves its part out, so the
        // list can be empty.
        List<ReportFilterItemBean> itemBeanList = new ArrayList<>();
        if (mainField != null) {
            ReportFilterItemBean bean = new ReportFilterItemBean();
            bean.setNameVariable(mainField.getNameVariableField());
            bean.setType(mainField.getType());
            bean.setValue(mainField.getShowCode());
            bean.setBaseDataType(mainField.getBaseDataType());
            bean.setBaseDataTableType(mainField.getBaseDataTableType());
            itemBeanList.add(bean);
        }
        if (filterItems != null) {
            itemBeanList.addAll(filterItems);
        }
        return itemBeanList;
    }

    //根据当前筛选情况返回筛选参数字符串
    private String getFilterString() {
        // Before prepareQuery has built a request, the bean's own condition string is sent. After
        // that, the request's filter fields are sent, which following onActivityResult are the
        // ones chosen on the filter screen.
        if (queryRequest == null) {
            return tableBean.getConditionStr();
        }
        return queryRequest.getFilterFields();
    }

    //找出数据中的主控件(findFirst)
    private CustomTableDataValueBean findMainField(List<CustomTableDataValueBean> allFileds) {
        // Returns the first cell flagged as main field. It returns null for a null or empty list,
        // or when no cell is flagged.
        if (allFileds == null || allFileds.isEmpty()) {
            return null;
        }
        for (CustomTableDataValueBean fieldBean : allFileds) {
            if (fieldBean.isMainField()) {
                return fieldBean;
            }
        }
        return null;
    }

    // 获取主控件，不是主控件的则为null
    private CustomTableDataValueBean mainFieldOrNull(CustomTableDataValueBean filterField) {
        // Passes the cell through only when it is the main field, so buildFilterItems adds it as a
        // filter item only then. filterField must not be null.
        boolean isMainField = filterField.isMainField();
        if (!isMainField) {
            return null;
        }
        return filterField;
    }

    //打开某项明细
    private void openDetail(CustomTableDataValueBean bean) {
        // The pass-through cells are taken from the stored bean by the clicked cell's row and
        // column, then sent as URL-encoded JSON together with the current filter string. The
        // server's condition list becomes the filters of a CUSTOM_TOTAL request for
        // FixChuanTouActivity, which also gets the type and title as separate extras.
        loadDialog.show();
        List<CustomTableDataValueBean> chuanTouDataList = tableBean.getChuanTouData(bean.getRow(), bean.getColumn());
        ApiClient.getTaskApi().getCustomReportConditions(templateId, bean.getSourceId(), bean.getControlId(), getFilterString(), JsonUtils.toUrlEncodedJson(chuanTouDataList))
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<List<ReportFilterItemBean>>() {
                    @Override
                    public void onSuccess(List<ReportFilterItemBean> result) {
                        handleItems(result);
                    }

                    private void handleItems(List<ReportFilterItemBean> result) {
                        //需要传入filter参数
                        ReportQueryRequest request = new ReportQueryRequest();
                        request.setDataType("3");
                        request.setTemplateId(templateId);
                        request.setTitle("数据明细");
                        request.setReportType(ReportType.CUSTOM_TOTAL);
                        request.setFilterFields(buildFilterItems(mainFieldOrNull(bean), result));
                        request.setSourceId(bean.getSourceId());
                        request.setCustomType("008");//数据明细

                        Intent intent = new Intent(CustomActivity.this, FixChuanTouActivity.class);//复用穿透页面
                        intent.putExtra("request", request);
                        intent.putExtra("type", ReportType.CUSTOM_TOTAL);
                        intent.putExtra("title", "数据明细");
                        startActivity(intent);
                    }

                    // Failure and error callbacks do nothing themselves, so no detail page opens
                    // in those cases.
                    @Override
                    public void onFailed(int code, String msg) {

                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }
                }));
    }

    /**
     * Sends the cell through messageHandler instead of opening the dialog here, so the dialog
     * appears on a later pass of the handler's message loop.
     */
    @Override
    public void onCellDoubleClick(CustomTableDataValueBean bean) {
        //弹窗显示完整内容
        Message message = messageHandler.obtainMessage();
        message.what = 1;
        message.obj = bean;
        messageHandler.sendMessage(message);
    }

    /**
     * Built without an explicit looper, so it binds to the thread that constructs the activity,
     * the main thread. Only what 1 is handled, and cells with an empty show name open no dialog.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    CustomTableDataValueBean cell = (CustomTableDataValueBean) msg.obj;
                    if (!TextUtils.isEmpty(cell.getShowName())) {
                        FullFieldDialog.show(CustomActivity.this, cell.getShowName());
                    }
                    break;
            }
        }
    };


    //构建有空占位格的测试数据
    private List<CustomTableDataValueBean> buildPlaceholderValues(int start) {
        // Builds a fixed six-column grid starting at row start. The first row has two 3-column
        // cells, the next fifteen rows have six single cells holding i * j, and the last row has
        // three 2-column cells. Example: start 0 gives rows 0 to 16.
        List<CustomTableDataValueBean> data = new ArrayList<>();
        CustomTableDataValueBean bean = new CustomTableDataValueBean("1");
        bean.setTableParameter(start, 0, 1, 3);
        bean.setItemWidth(3 * cellWidth);
        data.add(bean);
        CustomTableDataValueBean secondBean = new CustomTableDataValueBean("2");
        secondBean.setTableParameter(start, 3, 1, 3);
        bean.setItemWidth(3 * cellWidth);
        data.add(secondBean);
        for (int i = start + 1; i < start + 16; i++) {
            for (int j = 0; j < 6; j++) {
                bean = new CustomTableDataValueBean(i * j);
                bean.setTableParameter(i, j, 1, 1);
                data.add(bean);
            }
        }
        bean = new CustomTableDataValueBean("1");
        bean.setTableParameter(start + 16, 0, 1, 2);
        bean.setItemWidth(2 * cellWidth);
        data.add(bean);
        bean = new CustomTableDataValueBean("2");
        bean.setTableParameter(start + 16, 2, 1, 2);
        bean.setItemWidth(2 * cellWidth);
        data.add(bean);
        bean = new CustomTableDataValueBean("3");
        bean.setTableParameter(start + 16, 4, 1, 2);
        bean.setItemWidth(2 * cellWidth);
        data.add(bean);
        return data;
    }


    @Override
    public void onScrolledToBottom() {

    }

    @Override
    public void onScrolledToTop() {

    }

    //获取当前页数量
    private List<CustomTableDataValueBean> getCurrentPageValues() {
        // Keeps cells whose row lies in [startRow, startRow + pageSize), so startRow 0 and
        // pageSize 20 select rows 0 to 19. dataValues must have been built first.
        List<CustomTableDataValueBean> currentPage = new ArrayList<>();
        for (CustomTableDataValueBean bean : dataValues) {
            if (bean.getRow() >= startRow && bean.getRow() < startRow + pageSize) {
                currentPage.add(bean);
            }
        }
        return currentPage;
    }

    /**
     * Reads the loading flag of the stored bean, which after merging still comes from the first
     * response, while handleTable shows or hides this button from the newest one. Each tap raises
     * pageNo before the request, and the current filter fields are resent so later pages stay
     * filtered.
     */
    @Override
    public void onMoveClick() {
        if (tableBean != null && tableBean.isLoading()) {
            //分页处理
            pageNo += 1;
            if (queryRequest != null) {
                loadData(queryRequest.getFilterFields());
            } else {
                loadData("");
            }
        }

    }
}
