/*
 * Shows one report as a VHTableView table fed by a ReportTableDataSource, and turns taps on cells,
 * headers and text into sorting, full-text dialogs or jumps to detail screens. onCreate reads a
 * parcelled TableBean from the arguments, onCreateView builds the adapter from those fields, and
 * setData can replace titles and rows later, pushing them into the adapter once it exists. Cell
 * and text taps pass through a Handler, so a single cell tap waits 200 ms before handleCellClick
 * routes it by report type, while a second tap inside that window cancels it and shows the full
 * text instead. backupRows keeps the rows in their first order so header sorting can cycle back to
 * it.
 */
package com.sylarel.enplus.ui.report_form.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.attendance.activity.SignDetailActivity;
import com.sylarel.enplus.ui.attendance.bean.SignDetailBean;
import com.sylarel.enplus.ui.bill.activity.AttachmentListActivity;
import com.sylarel.enplus.ui.bill.activity.BillActivity;
import com.sylarel.enplus.ui.bill.bean.AttachmentIntent;
import com.sylarel.enplus.ui.common.c.BaseFragment;
import com.sylarel.enplus.ui.model.activity.BaseDataModelDetailActivity;
import com.sylarel.enplus.ui.model.activity.BusinessModelActivity;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.model.pub.ModelType;
import com.sylarel.enplus.ui.report_form.adapter.ReportTableDataSource;
import com.sylarel.enplus.ui.report_form.attendance.ReportFilterHelper;
import com.sylarel.enplus.ui.report_form.activity.AttendanceDetailActivity;
import com.sylarel.enplus.ui.report_form.activity.FixChuanTouActivity;
import com.sylarel.enplus.ui.report_form.activity.FixReportctivity;
import com.sylarel.enplus.ui.report_form.activity.SummaryReportActivity;
import com.sylarel.enplus.ui.report_form.been.ChuanTouBean;
import com.sylarel.enplus.ui.report_form.been.ChuanTouEnum;
import com.sylarel.enplus.ui.report_form.been.ReportQueryRequest;
import com.sylarel.enplus.ui.report_form.been.ReportType;
import com.sylarel.enplus.ui.report_form.been.TableBean;
import com.sylarel.enplus.ui.report_form.been.TableContantBean;
import com.sylarel.enplus.ui.report_form.been.TableHeadBean;
import com.sylarel.enplus.ui.report_form.customview.FullFieldDialog;
import com.sylarel.enplus.ui.report_form.customview.VHTableView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReportTableFragment extends BaseFragment implements ReportTableDataSource.TableActionListener, BaseRefreshListener {

    /**
     * Column headers; index col here matches index col inside every row list, which onHeaderClick
     * relies on.
     */
    private List<TableHeadBean> titles;
    /**
     * Reordered in place by onHeaderClick and then redrawn through the same adapter; sorting never
     * assigns a new list here.
     */
    private List<List<TableContantBean>> rows;
    /**
     * Holds the same row list references as rows in their original order, so restoring an order
     * copies references back rather than rebuilding rows.
     */
    private List<List<TableContantBean>> backupRows;
    private ReportType reportType;
    private String startDate;
    private String endDate;
    private String templateId;
    private String title;
    private ReportQueryRequest queryRequest;

    /**
     * The bean is stored under "data", the key onCreate reads back.
     */
    public static ReportTableFragment newInstance(TableBean data) {
        Bundle bundle = new Bundle();
        ReportTableFragment fragment = new ReportTableFragment();
        bundle.putParcelable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * These three flags come from the TableBean in onCreate and are read only in onCreateView, so
     * changing them after the view exists has no effect.
     */
    private boolean colItemClick = false;
    private boolean rowItemClick = false;
    private boolean scrollFlag = false;
    private VHTableView tableView;
    private ReportTableDataSource adapter;

    @Override
    public void initView() {

    }

    /**
     * Before onCreateView runs, adapter and tableView are null, so only the fields change here and
     * onCreateView builds the adapter from them later. backupRows is created here if onCreate has
     * not created it yet.
     */
    public void setData(List<TableHeadBean> tableTitles, List<List<TableContantBean>> tableRows) {
        this.rows = tableRows;
        this.titles = tableTitles;
        // Reuses the list when it exists so any row order kept by onHeaderClick is rebuilt from
        // the new rows.
        if (backupRows == null) {
            backupRows = new ArrayList<>();
        } else if (backupRows.size()>0) {
            backupRows.clear();
        }
        backupRows.addAll(tableRows);
        // adapter and tableView are set only in onCreateView, so these guards skip the refresh
        // when data arrives before the view.
        if (adapter != null) {
            adapter.setData(tableTitles, tableRows);
        }
        if (tableView != null) {
            tableView.refreshAdapter(adapter);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the returned view is attached by the fragment machinery.
        View rootView = inflater.inflate(R.layout.report_table_fragment_layout, null);
        tableView = rootView.findViewById(R.id.vht_table);
        // Built from whatever onCreate or an earlier setData left in the fields.
        adapter = new ReportTableDataSource(getContext(), titles, rows, reportType, colItemClick, rowItemClick, false);
        adapter.setListener(this);
        tableView.setScrollFlag(scrollFlag);

        tableView.setListener(this);
        tableView.setFirstColumnIsMove(false);
        tableView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TableBean tableBean = getArguments().getParcelable("data");
        if (tableBean != null) {
            titles = tableBean.getTitleData();
            rows = tableBean.getContentData();

            // A separate list, so reordering rows later does not reorder this copy.
            backupRows = new ArrayList<>();
            backupRows.addAll(rows);
            reportType = tableBean.getType();
            startDate = tableBean.getStartDate();
            endDate = tableBean.getEndDate();
            templateId = tableBean.getTemplateId();
            queryRequest = tableBean.getRequest();
            title = tableBean.getTitle();
            colItemClick = tableBean.isColItemClick();
            rowItemClick = tableBean.isRowItemClick();
            scrollFlag = tableBean.isScrollFlag();
        }
    }
    private TableContantBean clickedContent;
    private TableHeadBean clickedTitle;
    private String clickedText;
    /**
     * Shared by onDetailClick and onTextClick, so a text tap followed within 200 ms by a cell tap
     * counts as a double tap on the cell.
     */
    private long lastClickTime = 0;
    // 连续点击间隔最大值
    private long clickInterval = 200;

    @Override
    public void onDetailClick(ReportType type, TableContantBean bean, TableHeadBean currTitleBean) {
        // Stored before the timing check so a pending delayed message, or a double tap, acts on
        // the latest cell.
        this.clickedContent = bean;
        this.clickedTitle = currTitleBean;
        // Example: a tap at 1000 ms with lastClickTime 0 gives passTime 1000 > 200, so message 1
        // fires at 1200; a second tap at 1150 gives 150 and sends message 2, which removes the
        // pending 1 and shows the dialog instead of navigating.
        long currClickTime = System.currentTimeMillis();
        long passTime = currClickTime - lastClickTime;
        if (passTime > clickInterval) {
            lastClickTime = currClickTime;
            handler.sendEmptyMessageDelayed(1, clickInterval);
        } else {
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onTextClick(String text) {
        // A single text tap only records its time; only a second tap within 200 ms does anything,
        // by sending message 3.
        this.clickedText = text;
        long currClickTime = System.currentTimeMillis();
        long passTime = currClickTime - lastClickTime;
        if (passTime > clickInterval) {
            lastClickTime = currClickTime;
        } else {
            handler.sendEmptyMessage(3);
        }
    }

    // 处理单击事件
    private void handleCellClick(TableContantBean bean, TableHeadBean currTitleBean) {
        // Custom report types drill down through filters or the attendance detail; every other
        // type needs a non-null cell and goes to bill or FixChuanTouActivity screens.
        if (reportType == ReportType.CUSTOM_TOTAL || reportType == ReportType.CUSTOM_DETAIL
                || reportType == ReportType.CUSTOM_TOTAL_ATTENDANCE) {
            // 执行向下一级传递的逻辑
            if (reportType == ReportType.CUSTOM_TOTAL_ATTENDANCE) {
                // 考勤跳转考勤明细
                Map<String, Object> rowValue = bean.getRowValue();
                // Launches only when the cell carries its row map, taking day and query type from
                // the header and status and deptId from the row.
                if (rowValue != null) {
                    AttendanceDetailActivity.launch(getActivity(), currTitleBean.getDay(),
                            StringUtils2.toStr(rowValue.get("status")),
                            StringUtils2.toStr(rowValue.get("deptId")),
                            currTitleBean.getQueryAttendanceType());
                }
            } else {
                // ReportFilterHelper turns the cell and header into a ChuanTouBean whose type
                // decides the target in openDetail.
                openDetail(new ReportFilterHelper(reportType).buildTransferBean(bean, currTitleBean, reportType),
                        reportType, bean, currTitleBean);
            }
        } else {
            if (bean != null) {
                // 进行项目详情的等其他操作
                if ("barcode".equals(currTitleBean.getKey().toLowerCase())) {
                    // 条形码进入原单据详情
                    Map<String, Object> rowValue = bean.getRowValue();
                    // The bill id comes from a different row key per report type: "id", "MAINID",
                    // "ID", or "mainId" for the rest.
                    if (reportType == ReportType.FIX_PROCESS) {
                        //      流程用的是id(单据主键)
                        BillActivity.startDetailWithEdit(getActivity(), StringUtils2.toStr(rowValue.get("id")), null, false);
                    } else if (reportType == ReportType.FIX_BILL_DETAIL) {
                        BillActivity.startDetailWithEdit(getActivity(), StringUtils2.toStr(rowValue.get("MAINID")), null, false);
                    } else if(reportType==ReportType.FIX_BUDGET){
                        BillActivity.startDetailWithEdit(getActivity(), StringUtils2.toStr(rowValue.get("ID")), null, false);
                    } else {
                        //      其他报表用的是mainId(单据主键)，为空时用id
                        String mainId = StringUtils2.toStr(rowValue.get("mainId"));
                        // Example: mainId "" or missing falls back to the row's "id"; a non-empty
                        // mainId is kept.
                        mainId = mainId == null || "".equals(mainId) ? StringUtils2.toStr(rowValue.get("id")) : mainId;
                        BillActivity.startDetailWithEdit(getActivity(), mainId, null, false);
                    }
                } else {
                    // Non-barcode cells open FixChuanTouActivity; date range extras go only to
                    // process and contract reports, template and request only to budget reports.
                    Intent i = new Intent(getActivity(), FixChuanTouActivity.class);
                    i.putExtra("type", reportType);
                    i.putExtra("colBean", bean);
                    i.putExtra("title", title);
                    if (reportType == ReportType.FIX_PROCESS || reportType == ReportType.FIX_CONTRACT) {
                        i.putExtra("startDate", startDate);
                        i.putExtra("endDate", endDate);
                    } else if(reportType==ReportType.FIX_BUDGET){
                        i.putExtra("templateId",templateId);
                        i.putExtra("request",queryRequest);
                        String key = bean.getKey();
                        // Column key "m2" sends selectType "2" and "m3" sends "3"; any other
                        // budget column sends no selectType.
                        if ("m2".equals(key)) {
                            i.putExtra("selectType","2");
                        } else if ("m3".equals(key)) {
                            i.putExtra("selectType","3");
                        }
                    }
                    getActivity().startActivity(i);
                }
            }
        }
    }
    /**
     * Message 1 is a confirmed single cell tap, 2 a double cell tap, 3 a double text tap; built
     * with the no-argument constructor, it uses the looper of the thread that constructs the
     * fragment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what==1) {
                handleCellClick(clickedContent, clickedTitle);
            } else {
                // Cancels a still-pending single-tap message so the first tap of a double tap does
                // not also navigate.
                handler.removeMessages(1);
                String string = "";
                if (msg.what==2) {
                    string = clickedContent.getValueStr();
                } else if (msg.what==3) {
                    string = clickedText;
                }

                // Empty or null text produces no dialog.
                if (!TextUtils.isEmpty(string)) {
                    FullFieldDialog.show(getContext(), string);
                }
            }
        }
    };

    @Override
    public void onAttendanceClick(ReportType reportType, List<TableContantBean> rowNodes) {
        // Only detail attendance reports react; the first node of the row carries the sign record,
        // and an empty main id separates plain sign records from bill signatures.
        if (reportType == ReportType.CUSTOM_DETAIL_ATTENDANCE) {
            // 签到单据详情
            if (rowNodes != null && rowNodes.size() > 0) {
                TableContantBean currNodeBean = rowNodes.get(0);
                SignDetailBean signBean = currNodeBean.getSignBean();
                if (signBean.isMainIdEmpty()) {
                    // 是签到记录
                    SignDetailActivity.startOnlyLook(getActivity(), signBean.switchRecordsBean(), true);
                } else {
                    // 是单据签到
                    BillActivity.startDetailForAttachment(getActivity(), null, signBean.getId(), signBean.getMainId());
                }
            }
        }
    }

    @Override
    public void onHeaderClick(int col) {
        // Each tap cycles the column's sort 0 to 1 to 2 and back to 0, where 1 is ascending, 2
        // descending and 0 the original order.
        if (titles != null && titles.size() > 0) {
            // 被点击的
            TableHeadBean currHeadBean = titles.get(col);
            int sort = currHeadBean.getSort();
            if (sort == 0) {
                sort = 1;
            } else if (sort == 1) {
                sort = 2;
            } else if (sort == 2) {
                sort = 0;
            }
            currHeadBean.setSort(sort);
            // Going back to 0 restores the original order from backupRows and redraws.
            if (sort == 0) {
                // Restores only when both lists still have the same length; otherwise rows keep
                // their current order.
                if (rows != null && backupRows != null && rows.size() == backupRows.size()) {
                    for (int i = 0; i < rows.size(); i++) {
                        rows.set(i, backupRows.get(i));
                    }
                }
                tableView.setAdapter(adapter);
            } else {
                if (rows != null && rows.size() > 0) {
                    int rowLen = rows.size();
                    String currValue;
                    String nextValue;
                    boolean isAsc;
                    // Bubble sort swapping adjacent rows whenever compareValues says they are out
                    // of order; after pass i the last i + 1 rows are settled. Example: values
                    // "10", "9", "2" with sort 1 end as 2, 9, 10.
                    for (int i = 0; i < rowLen - 1; i++) {
                        for (int j = 1; j < rowLen - i; j++) {
                            //交换法，逐个排序
                            currValue = rows.get(j - 1).get(col).getValueStr();
                            nextValue = rows.get(j).get(col).getValueStr();
                            isAsc = compareValues(currValue, nextValue, sort);
                            if (isAsc) {
                                List<TableContantBean> tempRowContent = rows.get(j - 1);
                                rows.set(j - 1, rows.get(j));
                                rows.set(j, tempRowContent);
                            }
                        }
                    }
                }
                tableView.setAdapter(adapter);
            }
        }
    }

    /**
     * 比较两个值，判断是否要交换位置
     */
    private boolean compareValues(String currValue, String nextValue, int currSort) {
        // Numeric comparison when both values parse as floats; if either does not, the exception
        // switches to String.compareTo, so "10", "9", "2" as text would order 10, 2, 9. Equal
        // values return false, so equal rows are not swapped and keep their relative order.
        try {
            return currSort == 1 ? Float.parseFloat(currValue) > Float.parseFloat(nextValue) :
                    Float.parseFloat(currValue) < Float.parseFloat(nextValue);
        } catch (Exception e) {
            // 解析异常说明不是数字，可以按字符串比较
            return currSort == 1 ? currValue.compareTo(nextValue) > 0 : currValue.compareTo(nextValue) < 0;
        }
    }

    /**
     * Intentionally empty; refresh and loadMore only satisfy BaseRefreshListener.
     */
    @Override
    public void refresh() {

    }

    @Override
    public void loadMore() {

    }

    // 详情传递的逻辑

    /**
     * 自定义报表 非考勤
     */
    private void openDetail(ChuanTouBean bean, ReportType type, TableContantBean currBean, TableHeadBean currTitleBean) {
        // REPORT_DETAIL casts the host activity to FixReportctivity, so this target works only
        // when the fragment is hosted there.
        if (bean.getType() == ChuanTouEnum.REPORT_DETAIL) {
            // 报表-明细
            ((FixReportctivity) getActivity()).applyFilter(bean.getId(), bean.getFields());
        } else if (bean.getType() == ChuanTouEnum.REPORT_TAOTAL) {
            // 汇总
            SummaryReportActivity.startWithFilters(getActivity(), bean.getId(), bean.getDataType(), title, bean.getFields());
        } else if (bean.getType() == ChuanTouEnum.MODE_DETAIL) {
            // 业务模型-普通
            ModelActIntent mActIntent = new ModelActIntent.Builder()
                    .setDataId(bean.getId())
                    .setModelType(ModelType.DETAIL)
                    .build();
            // The bean's value is passed as objTypeId for the model detail screen.
            ModelIntent mIntent = new ModelIntent();
            mIntent.putItemMap("objTypeId", bean.getValue());
            mActIntent.setmIntent(mIntent);
            BaseDataModelDetailActivity.start(getActivity(), mActIntent);
        } else if (bean.getType() == ChuanTouEnum.BILL_DETAIL) {
            // 单据 跳转 单据详情
            BillActivity.startDetailWithEdit(getActivity(), bean.getId(), null, false);
        } else if (bean.getType() == ChuanTouEnum.BUS_MODE_DETAIL) {
            // 业务模型-子模型 跳转 详情
            ModelActIntent modelActIntent = new ModelActIntent.Builder()
                    .setTemplateId(bean.getValue())
                    .setDataId(bean.getId())
                    .setModelType(ModelType.DETAIL_SUB)
                    .build();
            // Sub-model and business details build the same DETAIL_SUB intent from template id and
            // data id.
            BusinessModelActivity.launch(getActivity(), modelActIntent);
        } else if (bean.getType() == ChuanTouEnum.BUS_DETAIL) {
            // 业务模型-业务 跳转 详情
            ModelActIntent modelActIntent = new ModelActIntent.Builder()
                    .setTemplateId(bean.getValue())
                    .setDataId(bean.getId())
                    .setModelType(ModelType.DETAIL_SUB)
                    .build();
            BusinessModelActivity.launch(getActivity(), modelActIntent);
        } else if (bean.getType() == ChuanTouEnum.NONE) {

        } else if (bean.getType() == ChuanTouEnum.MODE_ATTACHMENT) {
            // 业务模块 -附件
            if (currBean.getValue() != null && !"".equals(currBean.getValue())) {
                Map<String, Object> rowValue = currBean.getRowValue();
                if (rowValue != null) {
                    Object attachmentValue = rowValue.get(currBean.getKey());
                    // 跳转到浏览界面
                    AttachmentIntent intent = new AttachmentIntent();
                    ArrayList<Map<String, String>> attachmentObj;
                    // The row value under the cell's key may be an ArrayList or a JSON array
                    // string starting with "["; any other form opens the list screen with null
                    // data.
                    if (attachmentValue != null && (attachmentValue instanceof ArrayList ||
                            (attachmentValue instanceof String && StringUtils2.toStr(attachmentValue).startsWith
                                    ("[")))) {
                        if (attachmentValue instanceof String && StringUtils2.toStr(attachmentValue).startsWith("[")) {
                            attachmentObj = new Gson().fromJson(StringUtils2.toStr(attachmentValue),
                                    new TypeToken<ArrayList<Map<String, String>>>() {
                            }.getType());
                        } else {
                            attachmentObj = (ArrayList) attachmentValue;
                        }
                        List<String> imgList = new ArrayList<>();
                        List<Map<String, String>> otherList = new ArrayList<>();
                        if (attachmentObj != null) {
                            for (int i = 0; i < attachmentObj.size(); i++) {
                                Map<String, String> tempAttr = attachmentObj.get(i);
                                // Type "000" entries become image URLs via resolveUrl; every other
                                // entry gets its "url" set to the download base plus its "code".
                                if ("000".equals(StringUtils2.toStr(tempAttr.get("type")))) {
                                    // 图片
                                    imgList.add(resolveUrl(tempAttr));
                                } else {
                                    tempAttr.put("url", SessionHolder.getCurrentUser().getAttachmentDownUrl() +
                                            tempAttr.get("code"));
                                    otherList.add(tempAttr);
                                }
                            }
                        }
                        intent.setImgData(imgList);
                        intent.setOtherData(otherList);
                    } else {
                        intent.setImgData(null);
                        intent.setOtherData(null);
                    }
                    Intent i = new Intent();
                    i.setClass(getActivity(), AttachmentListActivity.class);
                    i.putExtra("data", intent);
                    getActivity().startActivity(i);
                }

            }

        } else {
            // Any other ChuanTouBean type falls back to FixChuanTouActivity with the bean, header
            // and cell attached.
            Intent i = new Intent(getActivity(), FixChuanTouActivity.class);
            i.putExtra("type", type);
            i.putExtra("chuanTouBean", bean);
            i.putExtra("currTitleBean", currTitleBean);
            i.putExtra("colBean", currBean);
            i.putExtra("title", title);
            getActivity().startActivity(i);
        }
    }

    /**
     * Prefers "url", then "localurl", then "code"; a value not starting with the external storage
     * path or "http" gets the image base prefixed. A map without any of these keys yields "".
     */
    private String resolveUrl(Map<String, String> attachmentBean) {
        String currShowUrl = "";
        if (attachmentBean != null && (attachmentBean.containsKey("url") || attachmentBean.containsKey("localurl"))) {
            currShowUrl = StringUtils2.toStr(pickUrl(attachmentBean));
            if (!currShowUrl.startsWith(Environment.getExternalStorageDirectory() + "") &&
                    !currShowUrl.startsWith("http")) {
                currShowUrl = SessionHolder.getCurrentUser().getAttachmentImgUrl() + currShowUrl;
            }
        } else if (attachmentBean != null && attachmentBean.containsKey("code")) {
            currShowUrl = StringUtils2.toStr(attachmentBean.get("code"));
            if (!currShowUrl.startsWith(Environment.getExternalStorageDirectory() + "") &&
                    !currShowUrl.startsWith("http")) {
                currShowUrl = SessionHolder.getCurrentUser().getAttachmentImgUrl() + currShowUrl;
            }
        }

        return currShowUrl;
    }

    private String pickUrl(Map<String, String> attachmentBean) {
        // Returns "url" when non-null, otherwise "localurl", which may itself be null.
        return attachmentBean.get("url") != null ? attachmentBean.get("url") : attachmentBean.get("localurl");
    }
}
