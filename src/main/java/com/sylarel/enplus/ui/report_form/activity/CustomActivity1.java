/*
 * Shows a server-defined custom report as a stack of table views, and can page more of it downward
 * or rightward. initView reads the template id and title from the start intent, and initData asks
 * for page 1. handleTableBean merges each response into tableBean, sets the column layout and
 * passes rows to buildTables, which gives every cell a row, column and width and adds a
 * TextCellAdapter-backed TableView to containLayout. pageNo, firstLoad, dynamicRowIndex and
 * dynamicRowCount carry paging state from one response to the next. A filter result resets that
 * state and the views before reloading, a cell tap fetches conditions and opens a detail screen,
 * and a double tap shows the cell's full text.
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
import android.widget.LinearLayout;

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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself for scroll, move-button and cell callbacks. Its scroll callbacks are empty, so
 * more data is only loaded through onMoveClick.
 */
public class CustomActivity1 extends BaseActivity implements View.OnClickListener, SmartScrollView.ISmartScrollChangedListener, TextCellAdapter.OnCellClickListener, MoveMenuView.TripMoveClickDelegate {
    @BindView(R.id.custom_scrollview)
    SmartScrollView scrollView;
    @BindView(R.id.add_tab_move_view)
    MoveMenuView moveView;
    @BindView(R.id.custom_table_contain_layout)
    LinearLayout containLayout;
    private String templateId;

    /**
     * Starting cell width, compared with the screen width. calcColumnLayout may widen it to fill
     * the screen, and nothing resets it, so later calls and filter reloads start from the widened
     * value.
     */
    private int cellWidth = 300;
    /**
     * Grid width in columns, taken from tableBean. buildTables uses it to spread short rows across
     * the grid and to key the rowspan map.
     */
    private int columnCount;
    private int tableWidth;
    private List<CustomTableDataValueBean> dataValues; // 动态数据合集

    /**
     * The first response of the current query. Later downward or rightward pages are merged into
     * its data lists, so drill-down lookups and the isLoading check see the merged table.
     */
    private CustomTableBean tableBean;

    /**
     * Adapter of the one table built for area "2". Once it exists, later pages are handed to it
     * through setData instead of adding another view. It is nulled when a filter is applied.
     */
    private TextCellAdapter mainAdapter;
    /**
     * Adapters of the separate tables built for areas "1" and "6". Their item widths are refreshed
     * whenever the main adapter receives new data.
     */
    private List<TextCellAdapter> adapters;
    private TableView tableView;

    private List<List<CustomTableDataValueBean>> rowGroups;

    /**
     * Row window start read by getCurrentPageRows. pageSize is both that window's length and the
     * page size sent with every report request.
     */
    private int rowOffset = 0;
    private int pageSize = 20;
    private int pageNo = 1; // 动态加载页数
    /**
     * Copied from every response, so the merge and layout branch always follows the latest page.
     */
    private int direction = 0; // 1向下 2向右，其他不用动态
    /**
     * True until the first response is handled. It decides whether buildTables gets the whole
     * tableBean data or only the new page's dynamic data, and whether the filter action is set up.
     */
    private boolean firstLoad = true;
    /**
     * Last row index handed out. Starting at -1 makes the first pre-increment give row 0. Area "6"
     * and downward area "2" share it, so numbering continues across areas and pages.
     */
    private int dynamicRowIndex = -1; // 动态多行用，从0开始
    /**
     * Column offset added to every area "2" cell when paging rightward. It grows by the longest
     * row of each page.
     */
    private int dynamicRowCount = 0; // 向右加载时累计的列偏移

    private ReportQueryRequest queryRequest;

    public static final int REQUEST_FILTER = 101;

    /**
     * @param context context
     * @param tempId  模板id
     * @param title   标题
     */
    public static void start(Activity context, String tempId, String title) {
        // The extra keys "tempId" and "name" must match the keys initView reads back.
        Intent intent = new Intent(context, CustomActivity1.class);
        intent.putExtra("tempId", tempId);
        intent.putExtra("name", title);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_new_custom_layout);
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        // A missing title extra leaves the title bar empty instead of passing null.
        titlebar.setTitleText(name != null ? name : "");

        templateId = intent.getStringExtra("tempId");
        scrollView.setScanScrollChangedListener(this);
        moveView.setTripMoveClickDelegate(this);

        adapters = new ArrayList<>();
    }

    @Override
    public void initData() {
        super.initData();
        // The first request carries no conditions and uses pageNo 1.
        loadData("");
    }

    private void loadData(String conditions) {
        loadDialog.show();
        ApiClient.getTaskApi().getCustomReport(templateId, "", conditions, pageNo, pageSize)
                .compose(new ResultTransformer<CustomTableBean>())
                .subscribe(getSubscriber(new ResultCallback<CustomTableBean>() {
                    @Override
                    public void onSuccess(CustomTableBean bean) {
                        handleTableBean(bean);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        // onMoveClick raises pageNo before the request, so stepping it back on
                        // failure makes the next tap ask for the same page again. It never drops
                        // below 1.
                        if (pageNo > 1) pageNo--;
                    }

                    @Override
                    public void onError(int code, Throwable e) {
                        if (pageNo > 1) pageNo--;
                    }
                }, 2, true));
    }


    /**
     * Does nothing to the tables for a null bean and only shows a retry warning. Otherwise it
     * merges and renders the bean, hides the error view and clears firstLoad, so every later
     * response is treated as an added page.
     */
    private void handleTableBean(CustomTableBean bean) {
        if (bean != null) {
            direction = bean.getDirectionInt();
            // 这里不同的方向有不同的数据结构，需要处理
            if (direction == 1) { // 向下，按行拼接数据
                if (tableBean == null) {
                    tableBean = bean;
                } else {
                    // Only later pages reach this branch. Their rows are appended to tableBean's
                    // dynamic areas, so drill-down lookups by row still find them.
                    appendStaticData(bean.getData());
                }
                moveView.setMoveImgBackground(R.mipmap.a06_fc_zxjz);
                if (firstLoad) { // 第一次就用第一次的数据
                    // Downward paging sets the column layout only once, on the first load. The
                    // rightward branch below recalculates it from tableBean after every merge.
                    calcColumnLayout();
                    buildTables(tableBean.getData());
                } else {  // 否则用本次返回的动态数据
                    // Later pages render only the newly returned dynamic data, so buildTables adds
                    // to what is already on screen instead of redrawing it.
                    buildTables(bean.getDynamicData());
                }
                dataValues = null; // 清空合集
                // The move button stays visible only while the response reports more data.
                // onMoveClick checks the same flag on tableBean.
                if (!bean.isLoading()) { // 设置底部的加载更多是否显示
                    moveView.setVisibility(View.GONE);
                } else {
                    moveView.setVisibility(View.VISIBLE);
                }
            } else if (direction == 2) { // 向右
                moveView.setMoveImgBackground(R.mipmap.a06_fc_hxjz);
                if (tableBean == null) {
                    tableBean = bean;
                } else {
                    appendDynamicData(bean.getData());
                }
                calcColumnLayout();
                if (firstLoad) { // 第一次就用第一次的数据
                    buildTables(tableBean.getData());
                } else {  // 否则用本次返回的动态数据
                    buildTables(bean.getDynamicData());
                }
                dataValues = null;
                if (!bean.isLoading()) { // 设置底部的加载更多是否显示
                    moveView.setVisibility(View.GONE);
                } else {
                    moveView.setVisibility(View.VISIBLE);
                }
            } else { // 无方向，非动态数据
                moveView.setVisibility(View.GONE);
                // Without a direction there is no merging, and each response replaces tableBean
                // outright.
                tableBean = bean;
                calcColumnLayout();
                if (firstLoad) { // 第一次就用第一次的数据
                    buildTables(tableBean.getData());
                } else {  // 否则用本次返回的动态数据
                    buildTables(bean.getDynamicData());
                }
                dataValues = null; // 清空合集
            }
            // Runs once per activity. After a filter reset queryRequest is already set, so the
            // title action is not added a second time.
            if (firstLoad && queryRequest == null) applyConditionTitle();
            dataErrorView.hide();
            firstLoad = false;
        } else {
            dataErrorView.setRetryWarn(1006);
        }
    }

    /**
     * Only when the report defines conditions does it add a title-bar action, with this activity
     * as its listener, and fill queryRequest with those conditions, the CUSTOM report type and the
     * current title. ReportFilterActivity is later opened with that request.
     */
    private void applyConditionTitle() {
        if (tableBean.getConditions() != null && !tableBean.getConditions().isEmpty()) {
            titlebar.addRightAction("a00_01_yc_xs", this);
            if (queryRequest == null) {
                queryRequest = new ReportQueryRequest();
            }
            queryRequest.setFilterFields(tableBean.getConditions());
            queryRequest.setReportType(ReportType.CUSTOM);
            queryRequest.setTitle(titlebar.getTitle());
        }
    }

    /**
     * columnCount must be positive: with 0 the width check passes and the modulo divides by zero.
     * Example: cellWidth 300, 3 columns, screen 1000 gives 900 < 1000, remain = 1, tableWidth =
     * 999, cellWidth = 333.
     */
    private void calcColumnLayout() {
        columnCount = tableBean.getMapTableCell();
        tableWidth = cellWidth * (columnCount);
        // 整个表格宽度小于屏幕，那么平分一下每行的宽度，使表格刚好占满一行,免得最后空出一片
        int screenWidth = ScreenUtil2.getScreenWidth();
        if (tableWidth < screenWidth) {
            int remain = screenWidth % columnCount; // 分得最小单元格宽度后还能多出来多少
            tableWidth = screenWidth - remain;
            // cellWidth is overwritten here and kept, so a second call starts from the widened
            // width. That width then decides whether tableWidth is still below the screen.
            cellWidth = screenWidth / columnCount;
        }
    }

    /**
     * 向右推展数据结构
     */
    private void appendDynamicData(List<CustomTableDataBean> dataList) {
        if (tableBean != null && tableBean.getData() != null) {
            List<CustomTableDataBean> tableList = tableBean.getData();
            int len1 = tableList.size();
            for (int i = 0; i < len1; i++) { // 1.原数据
                CustomTableDataBean table = tableList.get(i);
                if (table.isDynamicType()) {
                    int len2 = table.getValues().size(); // 行
                    for (int j = 0; j < len2; j++) { // 行
                        // Row j of each dynamic area gets row j of the first area in the new page
                        // appended at its end. This lengthens rows to the right. The new page
                        // needs at least as many rows as the existing area.
                        table.getValues().get(j).addAll(dataList.get(0).getValues().get(j));
                    }
                }
            }
        }
    }


    /**
     * 组装向下的新数据与原数据
     */
    private void appendStaticData(List<CustomTableDataBean> dataList) {
        if (tableBean != null && tableBean.getData() != null) {
            List<CustomTableDataBean> tableList = tableBean.getData();
            int len1 = tableList.size();
            for (int i = 0; i < len1; i++) { // 1.原数据
                CustomTableDataBean table = tableList.get(i);
                if (table.isDynamicType()) {
                    // Every dynamic area receives the rows of the first area of the new page,
                    // appended below its existing rows.
                    table.getValues().addAll(dataList.get(0).getValues());
                }
            }
        }
    }


    /**
     * 构建表格数据，并适配展示
     */
    private void buildTables(List<CustomTableDataBean> data) {
        // A null or empty list adds nothing. Areas other than "1", "2" and "6" are skipped
        // entirely.
        if (data != null && data.size() > 0) {
            for (CustomTableDataBean table : data) {
                String areaType = table.getAreaType();
                if ("1".equals(areaType) || "2".equals(areaType) || "6".equals(areaType)) {
                    List<List<CustomTableDataValueBean>> values = table.getValues();
                    List<CustomTableDataValueBean> contentList = new ArrayList<>(); // 表格单元格数据
                    if ("6".equals(areaType)) { // 动态多行
                        if (values != null && values.size() > 0) {
                            // Keys each cell that a rowspan from an earlier row already covers by
                            // row * columnCount + column, with its column as the value.
                            Map<Integer, Integer> rowSpanGroup = new HashMap<>(); // 被合并行占用的行号与列号
                            for (int i = 0; i < values.size(); i++) {
                                // The row index advances for every row, including empty ones, so
                                // an empty row still uses up a row number.
                                dynamicRowIndex++;
                                List<CustomTableDataValueBean> rowList = values.get(i);
                                if (rowList != null && !rowList.isEmpty()) {
                                    // 记录动态多行合并行的rowspan&colspan
                                    CustomTableDataValueBean firstCellData = rowList.get(rowList.size() - 1);
                                    if (firstCellData.getRowspan() > 1 && firstCellData.getColspan() == 1) {
                                        for (int k = 1; k < firstCellData.getRowspan(); k++) {
                                            // Marks each later row that this cell covers. Example:
                                            // cell at column 2, rowspan 3, row 4, columnCount 6:
                                            // the keys are 5*6+2=32 and 6*6+2=38, each with value
                                            // 2.
                                            rowSpanGroup.put((dynamicRowIndex + k) * columnCount + firstCellData.getY(), firstCellData.getY());
                                        }
                                    } else if (firstCellData.getRowspan() > 1 && firstCellData.getColspan() > 1) {
                                        // A cell spanning both rows and columns marks every
                                        // covered column in each later row, for example columns 2
                                        // and 3 of rows 5 and 6 for rowspan 3 and colspan 2.
                                        for (int k = 1; k < firstCellData.getRowspan(); k++) {
                                            for (int l = 0; l < firstCellData.getColspan(); l++) {
                                                rowSpanGroup.put((dynamicRowIndex + k) * columnCount + firstCellData.getY() + l, firstCellData.getY() + l);
                                            }
                                        }
                                    }

                                    int maxEndCol = firstCellData.getMaxEndCol();
                                    for (CustomTableDataValueBean valueBean : rowList) {
                                        valueBean.initTableTitle();
                                        valueBean.setRow(dynamicRowIndex);
                                        valueBean.setAreaType(areaType);
                                        valueBean.setItemWidth(cellWidth);
                                        contentList.add(valueBean);
                                    }
                                    // 检查空缺列，跳过被合并行占用的单元格
                                    if (maxEndCol < columnCount) { // 只要小于就表明有空缺，等于或大于就全占了
                                        // Fills the columns after the last one used. Example:
                                        // columnCount 6, maxEndCol 3: columns 4 and 5 get blank
                                        // cells unless a rowspan from above covers them.
                                        for (int x = maxEndCol + 1; x < columnCount; x++) {
                                            if (isCellFree(rowSpanGroup, x, dynamicRowIndex)) {
                                                CustomTableDataValueBean emptyCell = new CustomTableDataValueBean("");
                                                emptyCell.setTableParameter(dynamicRowIndex, x);
                                                emptyCell.setAreaType(areaType);
                                                emptyCell.setItemWidth(cellWidth);
                                                contentList.add(emptyCell);
                                            }
                                        }
                                    }
                                }

                            }
                            // Builds a new table for every area "6" on every page, so each added
                            // page appears as another view below the earlier ones.
                            TextCellAdapter adapter = new TextCellAdapter(this, contentList, columnCount, cellWidth);
                            adapter.setListener(this);
                            adapter.setTextSize(18);

                            // The header holder gets an empty map, so the table shows no header
                            // labels, only a 20-high header.
                            LinkedHashMap<Integer, Pair<String, Integer>> mapHeaderData = new LinkedHashMap<>(); // 第一行表头数据 假表头
                            ColumnHeaderHolder headerRowHolder = new ColumnHeaderHolder(mapHeaderData);
                            TableDataProvider dataProvider = new TableDataProvider(this, headerRowHolder);
                            dataProvider.setHeaderHeight(20);
                            TableView tableView = new TableView(this);
                            tableView.setData(dataProvider, adapter);
                            tableView.setHeaderElevation(20);
                            adapters.add(adapter);
                            containLayout.addView(tableView);
                        }
                    } else { // "1"单行 与 "2"多行
                        // headerCount shifts columns and startIndex counts rows. Downward area "2"
                        // continues from dynamicRowIndex; starting at -1, its first row is 0.
                        // Rightward area "2" restarts rows at 0 but shifts columns by
                        // dynamicRowCount. Area "1" keeps both at 0, so its first row is 1.
                        int headerCount = 0, startIndex = 0;
                        if ("2".equals(areaType)) {
                            if (direction == 1) { // 向下
                                headerCount = 0;
                                startIndex = this.dynamicRowIndex;
                            } else {
                                headerCount = dynamicRowCount;
                                startIndex = 0;
                            }
                        }
                        if (values != null && values.size() > 0) {
                            for (int i = 0; i < values.size(); i++) {
                                // Rows built here never span more than one row.
                                int spanRowCount = 1;
                                startIndex++;
                                List<CustomTableDataValueBean> rowList = values.get(i);
                                int size = rowList.size(); // 列数
                                if (rowList != null && size > 0) {
                                    // Spreads a short row over the grid. Example: columnCount 6, 4
                                    // cells: dValue 1, jValue 2. The first two cells span 2
                                    // columns (0-1, 2-3) and the last two span 1 (4, 5).
                                    int dValue = columnCount / size; // 每列平均宽度
                                    int jValue = columnCount % size; // 前多少列补齐1的宽度
                                    int xStartIndex = 0;
                                    for (int j = 0; j < size; j++) {
                                        // A row with at least columnCount cells puts each cell in
                                        // a single column at its own index plus the header offset.
                                        if (size < columnCount) { // 当列数有不够的时候要弥补
                                            CustomTableDataValueBean cell = rowList.get(j);
                                            cell.setAreaType(areaType);
                                            if (j == 0) { // 第一列
                                                if (jValue > 0) { // 补齐1的前多少列包括第一列
                                                    cell.setTableParameter(startIndex, j + headerCount, spanRowCount, dValue + 1);
                                                    cell.setItemWidth(cellWidth * (dValue + 1));
                                                    jValue--;
                                                    xStartIndex += (dValue + 1);
                                                } else {
                                                    cell.setTableParameter(startIndex, xStartIndex + headerCount, spanRowCount, dValue);
                                                    cell.setItemWidth(cellWidth * dValue);
                                                    xStartIndex += dValue; // 起点
                                                }
                                            } else {
                                                jValue--;
                                                if (jValue >= 0) {
                                                    cell.setTableParameter(startIndex, xStartIndex + headerCount, spanRowCount, dValue + 1);
                                                    cell.setItemWidth(cellWidth * (dValue + 1));
                                                    xStartIndex += (dValue + 1); // colspan起点
                                                } else {
                                                    cell.setTableParameter(startIndex, xStartIndex + headerCount, spanRowCount, dValue);
                                                    cell.setItemWidth(cellWidth * dValue);
                                                    xStartIndex += dValue; // colspan起点
                                                }
                                            }
                                            contentList.add(cell);
                                        } else {
                                            CustomTableDataValueBean cell = rowList.get(j);
                                            cell.setAreaType(areaType);
                                            cell.setTableParameter(startIndex, j + headerCount);
                                            cell.setItemWidth(cellWidth);
                                            contentList.add(cell);
                                        }
                                    }
                                }
                            }
                            if ("2".equals(areaType)) {
                                if (direction == 1) {
                                    // Saves the last row number so that the next downward page
                                    // continues after it. Example: 20 rows starting from -1 end at
                                    // 19, and the next page begins at 20.
                                    this.dynamicRowIndex = startIndex;
                                } else if (direction == 2) {
                                    // Example: if the longest row of this page has 5 cells, the
                                    // next rightward page starts its columns 5 further along.
                                    int maxRowSize = maxRowSize(values); // 最长一行的单元格数
                                    if (maxRowSize > 0) {
                                        dynamicRowCount += maxRowSize;
                                    }
                                }
                            }

                            if ("2".equals(areaType)) { // 多行
                                // The first area "2" build creates the main table view and keeps
                                // it in the tableView field. Later pages give only this page's
                                // cells to mainAdapter and reset every other adapter to the
                                // current cellWidth.
                                if (mainAdapter == null) { // 组装并显示表格
                                    TextCellAdapter adapter = new TextCellAdapter(this, contentList, columnCount, cellWidth);
                                    adapter.setListener(this);
                                    this.mainAdapter = adapter;

                                    LinkedHashMap<Integer, Pair<String, Integer>> mapHeaderData = new LinkedHashMap<>(); // 第一行表头数据 假表头
                                    ColumnHeaderHolder headerRowHolder = new ColumnHeaderHolder(mapHeaderData);
                                    TableDataProvider dataProvider = new TableDataProvider(this, headerRowHolder);
                                    dataProvider.setHeaderHeight(20);
                                    tableView = new TableView(this);
                                    tableView.setData(dataProvider, adapter);
                                    containLayout.addView(tableView);
                                } else { // 重新装配数据
                                    mainAdapter.setData(contentList); // 直接刷新就可以
                                    if (adapters != null && !adapters.isEmpty()) {
                                        for (TextCellAdapter textCellAdapter : adapters) {
                                            textCellAdapter.setItemWidth(cellWidth); // 设置宽
                                        }
                                    }
                                }
                            } else { // 单行
                                TextCellAdapter adapter = new TextCellAdapter(this, contentList, columnCount, cellWidth);
                                adapter.setListener(this);
                                adapter.setTextSize(18);

                                LinkedHashMap<Integer, Pair<String, Integer>> mapHeaderData = new LinkedHashMap<>(); // 第一行表头数据 假表头
                                ColumnHeaderHolder headerRowHolder = new ColumnHeaderHolder(mapHeaderData);
                                TableDataProvider dataProvider = new TableDataProvider(this, headerRowHolder);
                                dataProvider.setHeaderHeight(20);
                                // This local variable hides the tableView field, so single-row
                                // tables stay reachable only through containLayout and adapters.
                                TableView tableView = new TableView(this);
                                tableView.setData(dataProvider, adapter);
                                tableView.setHeaderElevation(20);
                                adapters.add(adapter);
                                containLayout.addView(tableView);
                            }
                        }
                    }
                }

            }
        }

    }

    // 获取动态多行中最长一行的单元格数（向右推展）
    private int maxRowSize(List<List<CustomTableDataValueBean>> values) {
        // Returns 0 for an empty list. buildTables then leaves dynamicRowCount unchanged.
        int max = 0;
        for (List<CustomTableDataValueBean> row : values) {
            if (row.size() > max) {
                max = row.size();
            }
        }
        return max;
    }

    // 验证空缺单元格是否被合并行占用
    private boolean isCellFree(Map<Integer, Integer> rowSpanGroup, int notFree, int cRow) {
        if (rowSpanGroup != null && !rowSpanGroup.isEmpty()) {
            Iterator iter = rowSpanGroup.entrySet().iterator();
            // 遍历查找数据
            while (iter.hasNext()) {
                Map.Entry<Integer, Integer> entry = (Map.Entry) iter.next();
                int row = (entry.getKey() - entry.getValue()) / columnCount;
                int col = entry.getValue();
                if (row == cRow && col == notFree) { // row是实际行数，col是实际列数
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Ids other than the title action are ignored.
        switch (v.getId()) {
            case R.id.base_title_action_layout1:
                ReportFilterActivity.startForResult(this, queryRequest, false, REQUEST_FILTER);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Applying a filter takes the returned request and clears the data, paging fields,
        // adapters and views. The next response is then treated as a first load. cellWidth is not
        // reset.
        if (requestCode == REQUEST_FILTER && resultCode == Activity.RESULT_OK) {
            queryRequest = (ReportQueryRequest) data.getSerializableExtra("request");
            if (dataValues != null) {
                dataValues.clear();
            }
            tableBean = null;
            pageNo = 1;
            firstLoad = true;
            dynamicRowIndex = -1;
            dynamicRowCount = 0;
            mainAdapter = null;
            adapters.clear();
            containLayout.removeAllViews();
            loadData(queryRequest.getFilterFields());
        }
    }

    @Override
    public void onCellClick(CustomTableDataValueBean data) {
        // Cells that are not model type do nothing on a single tap.
        if (data.isModelType()) {
            openDetail(data);
        }
    }

    /**
     * Puts the clicked main field first, followed by the server conditions. Either may be null; if
     * both are, the list is empty.
     */
    private List<ReportFilterItemBean> buildFilterItems(CustomTableDataValueBean mainField, List<ReportFilterItemBean> conditions) {
        List<ReportFilterItemBean> list = new ArrayList<>();
        if (mainField != null) {
            ReportFilterItemBean itemBean = new ReportFilterItemBean();
            itemBean.setNameVariable(mainField.getNameVariableField());
            itemBean.setType(mainField.getType());
            itemBean.setValue(mainField.getShowCode());
            itemBean.setBaseDataType(mainField.getBaseDataType());
            itemBean.setBaseDataTableType(mainField.getBaseDataTableType());
            list.add(itemBean);
        }
        if (conditions != null) {
            list.addAll(conditions);
        }
        return list;
    }

    /**
     * Before any filter has been applied, the report's own condition string is used. After that,
     * the filter fields of the active request are used.
     */
    private String getConditionString() {
        if (queryRequest == null) {
            return tableBean.getConditionStr();
        } else {
            return queryRequest.getFilterFields();
        }
    }

    /**
     * Returns the first main-field cell in list order, or null for a null or empty list or when
     * none is found.
     */
    private CustomTableDataValueBean findMainField(List<CustomTableDataValueBean> valueList) {
        if (valueList != null && !valueList.isEmpty()) {
            for (CustomTableDataValueBean valueBean : valueList) {
                if (valueBean.isMainField()) {
                    return valueBean;
                }
            }
        }
        return null;
    }

    private CustomTableDataValueBean getMainFieldOrNull(CustomTableDataValueBean bean) {
        return bean.isMainField() ? bean : null;
    }

    private void openDetail(final CustomTableDataValueBean clickBean) {
        loadDialog.show();
        // Asks the merged tableBean for the getChuanTouData cells at the clicked row and column.
        // They are sent as URL-encoded JSON together with the current condition string.
        List<CustomTableDataValueBean> dataList = tableBean.getChuanTouData(clickBean.getRow(), clickBean.getColumn());
        ApiClient.getTaskApi().getCustomReportConditions(templateId, clickBean.getSourceId(), clickBean.getControlId(), getConditionString(), JsonUtils.toUrlEncodedJson(dataList))
                .compose(new ResultTransformer<List<ReportFilterItemBean>>())
                .subscribe(getSubscriber(new ResultCallback<List<ReportFilterItemBean>>() {
                    @Override
                    public void onSuccess(List<ReportFilterItemBean> chuanTouDataList) {
                        // This local request hides the field, so opening details never changes the
                        // activity's active filter.
                        ReportQueryRequest queryRequest = new ReportQueryRequest();
                        queryRequest.setDataType("3");
                        queryRequest.setTemplateId(templateId); // 模板id
                        queryRequest.setTitle("数据明细");
                        queryRequest.setReportType(ReportType.CUSTOM_TOTAL);
                        // The clicked cell becomes a filter item only when it is itself a main
                        // field.
                        queryRequest.setFilterFields(buildFilterItems(getMainFieldOrNull(clickBean), chuanTouDataList));
                        queryRequest.setSourceId(clickBean.getSourceId());
                        queryRequest.setCustomType("008");

                        Intent intent = new Intent(CustomActivity1.this, FixChuanTouActivity.class);
                        intent.putExtra("request", queryRequest);
                        intent.putExtra("type", ReportType.CUSTOM_TOTAL);
                        intent.putExtra("title", "数据明细");
                        startActivity(intent);
                    }

                    @Override
                    public void onFailed(int code, String message) {

                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }
                }));

    }

    /**
     * Posts the cell to the handler instead of opening the dialog directly, so the dialog is shown
     * from a later message on the activity's thread.
     */
    @Override
    public void onCellDoubleClick(CustomTableDataValueBean data) {
        // 通过handler弹窗显示完整内容
        Message message = handler.obtainMessage();
        message.what = 1;
        message.obj = data;
        handler.sendMessage(message);

    }


    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    CustomTableDataValueBean clickData = (CustomTableDataValueBean) msg.obj;
                    // A null or empty display name shows no dialog.
                    if (!TextUtils.isEmpty(clickData.getShowName())) {
                        FullFieldDialog.show(CustomActivity1.this, clickData.getShowName());
                    }
                    break;
            }
        }
    };


    /**
     * Builds a fixed six-column grid starting at the given row: two 3-wide cells, 15 rows of six
     * 1-wide cells whose value is row times column, and three 2-wide cells at row + 16. That is 95
     * cells over 17 rows.
     */
    private List<CustomTableDataValueBean> createPlaceholderRows(int row) {
        List<CustomTableDataValueBean> dynamicContent = new ArrayList<>();
        CustomTableDataValueBean dynamicCell = null;

        // 表头两格，15行每行6格内容，表尾三格

        dynamicCell = new CustomTableDataValueBean("1");
        dynamicCell.setTableParameter(row, 0, 1, 3);
        dynamicCell.setItemWidth(cellWidth * 3);
        dynamicContent.add(dynamicCell);

        CustomTableDataValueBean secondCell = new CustomTableDataValueBean("2");
        secondCell.setTableParameter(row, 3, 1, 3);
        dynamicCell.setItemWidth(cellWidth * 3);
        dynamicContent.add(secondCell);

        for (int z = row + 1; z < row + 16; z++) { // 内容
            for (int zz = 0; zz < 6; zz++) {
                dynamicCell = new CustomTableDataValueBean(z * zz);
                dynamicCell.setTableParameter(z, zz, 1, 1);
                dynamicContent.add(dynamicCell);
            }
        }

        dynamicCell = new CustomTableDataValueBean("1");
        dynamicCell.setTableParameter(row + 16, 0, 1, 2);
        dynamicCell.setItemWidth(cellWidth * 2);
        dynamicContent.add(dynamicCell);

        dynamicCell = new CustomTableDataValueBean("2");
        dynamicCell.setTableParameter(row + 16, 2, 1, 2);
        dynamicCell.setItemWidth(cellWidth * 2);
        dynamicContent.add(dynamicCell);

        dynamicCell = new CustomTableDataValueBean("3");
        dynamicCell.setTableParameter(row + 16, 4, 1, 2);
        dynamicCell.setItemWidth(cellWidth * 2);
        dynamicContent.add(dynamicCell);

        return dynamicContent;
    }


    /**
     * Scroll callbacks are required by the listener interface but do nothing. Paging happens only
     * through the move button.
     */
    @Override
    public void onScrolledToBottom() {
    }

    @Override
    public void onScrolledToTop() {

    }

    /**
     * Picks the cells whose row lies in [rowOffset, rowOffset + pageSize), for example rows 0 to
     * 19 with the defaults. dataValues must be non-null when this is called.
     */
    private List<CustomTableDataValueBean> getCurrentPageRows() {
        List<CustomTableDataValueBean> dataList = new ArrayList<>();
        for (CustomTableDataValueBean bean : dataValues) {
            if (bean.getRow() >= rowOffset && bean.getRow() < rowOffset + pageSize) {
                dataList.add(bean);
            }
        }

        return dataList;
    }

    @Override
    public void onMoveClick() {
        // Loads the next page only while the merged table reports more data, and reuses the active
        // filter. pageNo rises before the request and is given back if the request fails.
        if (tableBean != null && tableBean.isLoading()) {
            pageNo++;
            if (queryRequest != null) {
                loadData(queryRequest.getFilterFields());
            } else {
                loadData("");
            }
        }
    }


}
