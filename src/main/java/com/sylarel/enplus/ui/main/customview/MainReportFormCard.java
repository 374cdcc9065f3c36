/*
 * A home-screen card that loads the list of report templates, picks one, and shows a preview of
 * it. The preview is a detail table, a summary chart or a fixed placeholder image, and a tap on
 * the card opens the full report screen for that template. loadData clears the container and calls
 * loadReportTypes, whose result goes to handleTypeList; that method sets selectedItem, and
 * showReport then branches on its report type. A detail report flows through loadTableView and
 * renderTable, and a summary report flows through loadGroupChart, handleGroupField, loadChartData
 * and handleTotal to one of four chart builders. selectedItem is shared by the loaders and the
 * click handlers, and each display path makes one of the table, the container or the no-data view
 * visible and hides the other two.
 */
package com.sylarel.enplus.ui.main.customview;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.common.customview.charting.charts.BarChart;
import com.sylarel.enplus.ui.common.customview.charting.charts.HorizontalBarChart;
import com.sylarel.enplus.ui.common.customview.charting.charts.LineChart;
import com.sylarel.enplus.ui.common.customview.charting.charts.PieChart;
import com.sylarel.enplus.ui.common.customview.charting.components.AxisBase;
import com.sylarel.enplus.ui.common.customview.charting.components.Legend;
import com.sylarel.enplus.ui.common.customview.charting.components.XAxis;
import com.sylarel.enplus.ui.common.customview.charting.components.YAxis;
import com.sylarel.enplus.ui.common.customview.charting.data.BarData;
import com.sylarel.enplus.ui.common.customview.charting.data.BarDataSet;
import com.sylarel.enplus.ui.common.customview.charting.data.BarEntry;
import com.sylarel.enplus.ui.common.customview.charting.data.Entry;
import com.sylarel.enplus.ui.common.customview.charting.data.LineData;
import com.sylarel.enplus.ui.common.customview.charting.data.LineDataSet;
import com.sylarel.enplus.ui.common.customview.charting.data.PieData;
import com.sylarel.enplus.ui.common.customview.charting.data.PieDataSet;
import com.sylarel.enplus.ui.common.customview.charting.data.PieEntry;
import com.sylarel.enplus.ui.common.customview.charting.formatter.IAxisValueFormatter;
import com.sylarel.enplus.ui.common.customview.charting.formatter.IValueFormatter;
import com.sylarel.enplus.ui.common.customview.charting.formatter.PercentFormatter;
import com.sylarel.enplus.ui.common.customview.charting.interfaces.datasets.IBarDataSet;
import com.sylarel.enplus.ui.common.customview.charting.utils.ColorTemplate;
import com.sylarel.enplus.ui.common.customview.charting.utils.ViewPortHandler;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.main.menu.MainMenuCallback;
import com.sylarel.enplus.ui.main.bean.MainMenuDataBean;
import com.sylarel.enplus.ui.report_form.activity.AttendanceReportActivity;
import com.sylarel.enplus.ui.report_form.activity.CustomActivity1;
import com.sylarel.enplus.ui.report_form.activity.FixReportctivity;
import com.sylarel.enplus.ui.report_form.activity.ReportFilterActivity;
import com.sylarel.enplus.ui.report_form.activity.ReportGroupTypeActivity;
import com.sylarel.enplus.ui.report_form.activity.SummaryReportActivity;
import com.sylarel.enplus.ui.report_form.adapter.ReportTableDataSource;
import com.sylarel.enplus.ui.report_form.been.CustomTableBean;
import com.sylarel.enplus.ui.report_form.been.DetailReportBean;
import com.sylarel.enplus.ui.report_form.been.ReportConfigBean;
import com.sylarel.enplus.ui.report_form.been.ReportFilterItemBean;
import com.sylarel.enplus.ui.report_form.been.ReportGroupFieldBean;
import com.sylarel.enplus.ui.report_form.been.ReportQueryRequest;
import com.sylarel.enplus.ui.report_form.been.ReportType;
import com.sylarel.enplus.ui.report_form.been.ReportTypeBean;
import com.sylarel.enplus.ui.report_form.been.ReportTypeItemBean;
import com.sylarel.enplus.ui.report_form.been.TableBean;
import com.sylarel.enplus.ui.report_form.been.TableContantBean;
import com.sylarel.enplus.ui.report_form.been.TableHeadBean;
import com.sylarel.enplus.ui.report_form.been.TotalBean;
import com.sylarel.enplus.ui.report_form.been.TotalChartInfo;
import com.sylarel.enplus.ui.report_form.been.TotalGroupBean;
import com.sylarel.enplus.ui.report_form.been.TotalSumFieldBean;
import com.sylarel.enplus.ui.report_form.helper.TotalReportHelper;
import com.sylarel.enplus.ui.report_form.customview.VHTableView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class MainReportFormCard extends MenuItemView {
    private TextView reportNameView;
    // 多维表
    private VHTableView tableView;
    /**
     * Holds views added at run time: one chart or the placeholder image. loadData empties it
     * before each reload so a new preview never stacks under the old one.
     */
    InterceptTouchFrameLayout contentContainer;
    private View noDataView;

    /**
     * The template the card currently previews. It is reset to null at the start of every
     * type-list result and stays null when no template is found, and in that case taps do nothing.
     */
    private ReportTypeItemBean selectedItem;

    /**
     * Registers the card under the report-form menu type and tells the base view which layout to
     * use for its content.
     */
    public MainReportFormCard(BaseActivity activity, MainMenuDataBean dataBean, MainMenuCallback callback) {
        super(activity, MainMenuType.REPORT_FORM, dataBean, callback);
        setContentRid(R.layout.view_main_report_form);
    }

    @Override
    void initViews() {
        // Skin attributes are applied to the inflated content before the child views are looked
        // up, so the fields below refer to views that already carry the skin.
        SkinHelper.applySkinToViews(contentView);

        reportNameView = findViewById(R.id.main_view_report_name_tv);
        contentContainer = findViewById(R.id.main_view_container_layout);
        // Both the chart container and the empty-state view send taps to onReportClick, so the
        // card opens the report whether a preview or the empty state is on screen.
        contentContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onReportClick();
            }
        });
        tableView = findViewById(R.id.main_view_table_view);
        tableView.setScrollFlag(false);

        noDataView = findViewById(R.id.main_view_no_data_view);
        noDataView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onReportClick();
            }
        });

    }

    /**
     * Opens the full screen that matches the previewed template's report type. Detail reports go
     * through openFixReport with a request object. Summary reports pass id, data type and name,
     * attendance summaries pass only the name, and custom reports start from the host activity.
     * Any other type opens the filter screen and passes the type value along.
     */
    private void onReportClick() {
        // No template has been chosen yet, because the list has not loaded or was empty, so a tap
        // is ignored.
        if (null == selectedItem) {
            return;
        }
        if (selectedItem.getReportTypeValue() == ReportType.CUSTOM_DETAIL) {
            openFixReport();
        } else if (selectedItem.getReportTypeValue() == ReportType.CUSTOM_TOTAL) {
            SummaryReportActivity.start3(getContext(), selectedItem.getId(), selectedItem.getDataType(), selectedItem.getName());
        } else if (selectedItem.getReportTypeValue() == ReportType.CUSTOM_TOTAL_ATTENDANCE) {
            AttendanceReportActivity.start(getContext(), selectedItem.getName());
        } else if (selectedItem.getReportTypeValue() == ReportType.CUSTOM) {
            CustomActivity1.start(activity, selectedItem.getId(), selectedItem.getName());
        } else {
            ReportFilterActivity.start(getContext(), selectedItem.getReportTypeValue(), selectedItem.getId(), selectedItem.getName());
        }
    }

    /**
     * Wraps the template id, report type and name in a ReportQueryRequest and sends it as the
     * "request" extra. The receiving screen can only find it under that key. selectedItem must be
     * non-null here; the table listeners call this method only after showReport has set it.
     */
    private void openFixReport() {
        Intent intent = new Intent(getContext(), FixReportctivity.class);
        ReportQueryRequest request = new ReportQueryRequest();
        request.setTemplateId(selectedItem.getId());
        request.setReportType(selectedItem.getReportTypeValue());
        request.setTitle(selectedItem.getName());
        intent.putExtra("request", request);
        getContext().startActivity(intent);
    }

    @Override
    void loadData() {
        // Removes the previous chart or image first, because every chart builder and the
        // placeholder branch add a new child instead of replacing the old one.
        contentContainer.removeAllViews();
        loadReportTypes();
    }

    /**
     * Shows the loading state and fetches the template groups. hideLoading runs on both terminal
     * events. The listener is told only on successful completion, which comes after onNext has
     * already handed the list to handleTypeList, so the chart or table requests it starts may
     * still be pending at that point.
     */
    private void loadReportTypes() {
        showLoading();
        ApiClient.getTaskApi().getReportTypeList("000")
                .compose(new ResultTransformer<>())
                .subscribe(new Subscriber<BaseData<List<ReportTypeBean>>>() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                        if (null != listener) {
                            listener.onLoadFinished();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        showEmptyView();
                    }

                    @Override
                    public void onNext(BaseData<List<ReportTypeBean>> listBaseData) {
                        handleTypeList(listBaseData);
                    }
                });
    }

    /**
     * Picks the template to preview in two passes. The first pass scans groups in order, skips
     * groups whose hasTemplate is false, and takes the first item marked as a common type. The
     * outer loop stops as soon as one is found. Example: with group A (no templates) and group B
     * holding b1 (not common) and b2 (common), b2 is chosen. With no common item anywhere, the
     * fallback takes the first template of the first group, a1 here, whatever that group's
     * hasTemplate flag says.
     */
    private void handleTypeList(BaseData<List<ReportTypeBean>> listBaseData) {
        selectedItem = null;
        if (listBaseData.isSuccess()) {
            List<ReportTypeBean> datas = listBaseData.getRspData();
            if (datas != null && !datas.isEmpty()) {
                for (ReportTypeBean typeBean : datas) {
                    if (selectedItem != null) {
                        break;
                    }
                    if (typeBean.isHasTemplate()) {
                        List<ReportTypeItemBean> itemBeans = typeBean.getTemplateList();
                        // A group that reports hasTemplate is expected to return a non-null list
                        // here, because the loop reads it without a null check.
                        for (ReportTypeItemBean itemBean : itemBeans) {
                            // 通用类型显示
                            if ( itemBean.isCommonType()) {
                                selectedItem = itemBean;
                                break;
                            }
                        }
                    }
                }
            }
        }
        if (selectedItem != null) {
            showReport();
        } else {
            // The fallback reads the response data even when isSuccess was false. It looks only at
            // the first group, so a first group with a null or empty list gives the empty view
            // even if later groups hold templates.
            List<ReportTypeBean> datas = listBaseData.getRspData();
            if (datas == null || datas.isEmpty() || datas.get(0).getTemplateList() == null ||
                    datas.get(0).getTemplateList().size() <= 0) {
                showEmptyView();
            } else {
                selectedItem = datas.get(0).getTemplateList().get(0);
                showReport();
            }
        }
    }

    /**
     * isShown also reflects ancestor visibility, so each check compares the view's on-screen state
     * and not only its own flag before hiding or showing it.
     */
    private void showEmptyView() {
        if (contentContainer.isShown()) {
            contentContainer.setVisibility(GONE);
        }
        if (tableView.isShown()) {
            tableView.setVisibility(GONE);
        }
        if (!noDataView.isShown()) {
            noDataView.setVisibility(VISIBLE);
        }
    }

    /**
     * Sets the title and chooses the preview by report type. Detail reports load a table and
     * summary reports load a chart through a three-request chain. Every other type shows a fixed
     * placeholder image in the container, because no live data is fetched for them.
     */
    private void showReport() {
        setDataTag(true);
        reportNameView.setText(selectedItem.getName());
        if (selectedItem.getReportTypeValue() == ReportType.CUSTOM_DETAIL) {
            loadTableView(selectedItem.getId());
        } else if (selectedItem.getReportTypeValue() == ReportType.CUSTOM_TOTAL) {
            loadGroupChart(selectedItem.getId());
        } else {
            ImageView image = new ImageView(getContext());
            image.setImageResource(R.mipmap.main_report_fix_report_bg);
            image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            if (tableView.isShown()) {
                tableView.setVisibility(GONE);
            }
            if (noDataView.isShown()) {
                noDataView.setVisibility(GONE);
            }
            if (!contentContainer.isShown()) {
                contentContainer.setVisibility(VISIBLE);
            }
            contentContainer.addView(image);
        }
    }

    /**
     * First step of the chart chain: fetches the template's group-field setup. A failed request
     * shows the empty view, and completion does nothing, because the next step is started from
     * onNext.
     */
    private void loadGroupChart(final String id) {
        ApiClient.getTaskApi().getReportGroupFields(id)
                .compose(new ResultTransformer<>())
                .subscribe(new Subscriber<BaseData<ReportGroupFieldBean>>() {


                    @Override
                    public void onError(Throwable e) {
                        showEmptyView();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(BaseData<ReportGroupFieldBean> beanBaseData) {
                        handleGroupField(id, beanBaseData);
                    }
                });
    }

    /**
     * A successful result with no sort fields shows the empty view. Otherwise the first sort
     * field's variable name becomes the grouping key for the totals request, and the response's
     * type string is parsed into the chart style used later. An unsuccessful result leaves the
     * screen unchanged.
     */
    private void handleGroupField(String templateId, BaseData<ReportGroupFieldBean> beanBaseData) {
        if (beanBaseData.isSuccess()) {
            ReportGroupFieldBean dataBean = beanBaseData.getRspData();
            if (dataBean == null || dataBean.getFieldSort() == null || dataBean.getFieldSort().isEmpty()) {
                showEmptyView();
            } else {
                loadChartData(templateId, dataBean.getConditions(), dataBean.getFieldSort().get(0).getNameVariable(),
                        Integer.valueOf(dataBean.getType()));
            }
        }
    }

    /**
     * Requests the totals for the template, with the filter conditions encoded as URL-encoded JSON
     * and the grouping key passed as the type argument. chartStyle is not sent; it is captured and
     * handed to handleTotal together with the response.
     */
    private void loadChartData(final String templateId, List<ReportFilterItemBean> conditions,
                               String type, final int chartStyle) {
        ApiClient.getTaskApi().getReportTotal(templateId, JsonUtils.toUrlEncodedJson(conditions),
                type, "", "", "")
                .compose(new ResultTransformer<>())
                .subscribe(new Subscriber<BaseData<TotalBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showEmptyView();
                    }

                    @Override
                    public void onNext(BaseData<TotalBean> totalBeanBaseData) {
                        handleTotal(totalBeanBaseData, chartStyle);
                    }
                });
    }

    /**
     * Needs at least one sum field and at least one report row, otherwise the empty view is shown.
     * The helper turns the data into one chart point per group, keyed by the first group field's
     * id and the first sum field's variable. getGroupField() is read without a null check. Style 1
     * draws vertical bars, 2 horizontal bars, 3 a line and 4 a pie. Any other value adds no chart,
     * although setDataTag has already been called.
     */
    private void handleTotal(BaseData<TotalBean> beanBaseData, int chartStyle) {
        if (beanBaseData.isSuccess()) {
            TotalBean data = beanBaseData.getRspData();
            if (data == null || data.getTotalData() == null || data.getTotalData().getSumField() == null ||
                    data.getTotalData().getSumField().isEmpty() || data.getTotalData().getReportBean() == null ||
                    data.getTotalData().getReportBean().isEmpty()) {
                showEmptyView();
            } else {
                TotalReportHelper helper = new TotalReportHelper(data);
                TotalSumFieldBean field = data.getTotalData().getSumField().get(0);
                List<TotalChartInfo> infos = helper.buildChartInfos(data.getTotalData().getGroupField().get(0).getId(),
                        field.getNameVariable());
                setDataTag(true);
                if (chartStyle == 1) {
                    setupBarView(infos);
                } else if (chartStyle == 2) {
                    setupHorizontalBarView(infos);
                } else if (chartStyle == 3) {
                    setupLineView(infos);
                } else if (chartStyle == 4) {
                    setupPieCharData(infos);
                }
            }
        }
    }

    /**
     * Builds a pie of at most six slices, plus one "其他" slice that totals the rest, sorted from
     * largest to smallest. When nothing is positive it draws equal slices labelled 0.00%. An empty
     * list returns before any view is touched, so the container keeps its current state.
     */
    private void setupPieCharData(List<TotalChartInfo> infos) {
        if (infos == null || infos.isEmpty()) {
            return;
        }
        PieChart pieChart = new PieChart(getContext());
        pieChart.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil2.dpToPx(250f)));
        if (tableView.isShown()) {
            tableView.setVisibility(GONE);
        }
        if (noDataView.isShown()) {
            noDataView.setVisibility(GONE);
        }
        if (!contentContainer.isShown()) {
            contentContainer.setVisibility(VISIBLE);
        }
        contentContainer.addView(pieChart);
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(20.f, 0.f, 20.f, 0.f);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setUsePercentValues(true);
        pieChart.setDrawCenterText(false);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);
        pieChart.setHoleRadius(58f);
        pieChart.setTransparentCircleRadius(61f);
        // This later setDrawCenterText(true) overrides the earlier false, so the center text is
        // drawn.
        pieChart.setDrawCenterText(true);
        pieChart.setRotationAngle(0);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(true);
        Legend l = pieChart.getLegend();
        l.setEnabled(false);
        // 按数值从大到小排序
        Collections.sort(infos, new Comparator<TotalChartInfo>() {
            @Override
            public int compare(TotalChartInfo infoBean, TotalChartInfo infoBean1) {
                return Float.compare(DecimalUtils.toFloat(infoBean1.getValue()), DecimalUtils.toFloat(infoBean.getValue()));
            }
        });
        boolean dataAllZero = false;  // 所有数据为0
        int maxCount = 6;
        // After the descending sort the first value is the largest, so a zero here means no value
        // is positive. Real values would then give zero-sized slices, so each slice gets weight 1
        // and only four are kept.
        if (DecimalUtils.toFloat(infos.get(0).getValue()) == 0) {
            // 均分百分比
            dataAllZero = true;
            maxCount = 4;
        }

        ArrayList<PieEntry> entries = new ArrayList<>();
        // -1 marks that nothing has gone into the remainder yet. The first leftover item turns it
        // into 0 before adding its value. Example: values 10, 9, 8, 7, 6, 5, 4, 3 give six slices
        // from 10 down to 5 and a "其他" slice of 4 + 3 = 7. Five all-zero items give four weight-1
        // slices and a "其他" slice of value 0.
        float leftValue = -1;
        int count = infos.size();
        count = Math.min(maxCount, count);
        for (int i = 0; i < infos.size(); i++) {
            TotalChartInfo infoBean = infos.get(i);
            if (i < count) {
                PieEntry entry;
                if (dataAllZero) {
                    entry = new PieEntry(1, infoBean.getName());
                } else {
                    entry = new PieEntry(DecimalUtils.toFloat(infoBean.getValue()), infoBean.getName());
                }
                entry.setData(infoBean);
                entries.add(entry);
            } else {
                leftValue = (leftValue == -1 ? 0 : leftValue) + DecimalUtils.toFloat(infoBean.getValue());
            }
        }
        // Only added when at least one item was past the cap. This entry carries no data object,
        // unlike the named slices.
        if (leftValue != -1) {
            PieEntry entry = new PieEntry(leftValue, "其他");
            entries.add(entry);
        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setValueLinePart1OffsetPercentage(80.f);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.4f);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        ArrayList<Integer> colors = new ArrayList<>();
        for (int color : ColorTemplate.CHART_PIE_COLORS) {
            colors.add(color);
        }
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        // With percent values on, the artificial weights would otherwise show as real shares. Four
        // weight-1 slices plus a zero "其他" slice would read 25% each, so every label is forced to
        // 0.00%.
        if (dataAllZero) {
            data.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return "0.00%";
                }
            });
        } else {
            data.setValueFormatter(new PercentFormatter(false));
        }
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.WHITE);
        // Clears any highlighted slice before the new data is set.
        pieChart.highlightValues(null);
        pieChart.setData(data);
        pieChart.animateY(500);
    }

    /**
     * Same layout as the vertical bar chart, but with the bars laid out horizontally. The left
     * axis is hidden and the right axis carries the value labels, both starting at 0. Values are
     * drawn at the end of each bar, and drag and zoom are off so the card stays a static preview.
     */
    private void setupHorizontalBarView(final List<TotalChartInfo> infos) {
        HorizontalBarChart barChart = new HorizontalBarChart(getContext());
        barChart.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil2.dpToPx(250f)));
        if (tableView.isShown()) {
            tableView.setVisibility(GONE);
        }
        if (noDataView.isShown()) {
            noDataView.setVisibility(GONE);
        }
        if (!contentContainer.isShown()) {
            contentContainer.setVisibility(VISIBLE);
        }
        contentContainer.addView(barChart);

        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        barChart.getDescription().setEnabled(false);
        barChart.setDragEnabled(false); // 滑动
        barChart.setScaleEnabled(false); // 两个轴上的缩放
        barChart.setPinchZoom(false);// 当设置true, 手势缩放在x轴和y轴上的缩放将不会独立地进行。
        barChart.setDrawGridBackground(false);
        barChart.getLegend().setEnabled(false);

        XAxis labelAxis = barChart.getXAxis();
        labelAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        labelAxis.setDrawGridLines(false);
        labelAxis.setTextColor(getContext().getResources().getColor(R.color.color_84));
        labelAxis.setGranularity(1.f); // 设置轴的最小间隔
        labelAxis.setLabelCount(infos.size()); // 设置轴线上的标签数目

        // Bars sit at x positions 0, 1, 2 and so on, matching list indexes, so the axis value is
        // turned back into an index to look up the group name. Ticks outside the list get an empty
        // label. With three groups, a tick at 3 shows nothing.
        labelAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int index = StringUtils2.toInt(value);
                if (index < 0 || index >= infos.size()) {
                    return "";
                }
                TotalChartInfo infoBean = infos.get(index);
                return infoBean.getName();
            }
        });

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setAxisMinimum(0f);
        leftAxis.setEnabled(false);
        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setTextColor(getContext().getResources().getColor(R.color.color_84));
        rightAxis.setAxisMinimum(0f);

        barChart.setFitBars(true);

        ArrayList<BarEntry> values = new ArrayList<>();
        for (int i = 0; i < infos.size(); i++) {
            TotalChartInfo infoBean = infos.get(i);
            // The x position is the index in the list, which the label formatter above relies on;
            // the y value is the group's total converted to a float.
            BarEntry entry = new BarEntry(i, DecimalUtils.toFloat(infoBean.getValue()));
            values.add(entry);
        }
        BarDataSet dataSet = new BarDataSet(values, "");
        dataSet.setColor(ColorTemplate.CHART_BAR_COLOR);
        dataSet.setDrawValues(true); // 设置每一条柱子上是否显示具体数量
        ArrayList<IBarDataSet> barDataSets = new ArrayList<>();
        barDataSets.add(dataSet);

        BarData barData = new BarData(barDataSets);
        barData.setValueTextColor(getContext().getResources().getColor(R.color.color_84));
        barData.setDrawValues(true);
        barData.setValueTextSize(10f);
        barChart.setData(barData);
        barChart.animateY(500); // 显示动画
    }

    /**
     * Vertical bars, one per group, at x positions equal to their list index. The left axis shows
     * values from 0 and the right axis is disabled. Drag, scale and pinch zoom are off, so the
     * preview cannot be moved inside the card.
     */
    private void setupBarView(final List<TotalChartInfo> infos) {
        BarChart barChart = new BarChart(getContext());
        barChart.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil2.dpToPx(250f)));
        if (tableView.isShown()) {
            tableView.setVisibility(GONE);
        }
        if (noDataView.isShown()) {
            noDataView.setVisibility(GONE);
        }
        if (!contentContainer.isShown()) {
            contentContainer.setVisibility(VISIBLE);
        }
        contentContainer.addView(barChart);
        barChart.getDescription().setEnabled(false);
        barChart.setMaxVisibleValueCount(60); // 可见条目超过该数目时不绘制数值
        barChart.setPinchZoom(false);// 当设置true, 手势缩放在x轴和y轴上的缩放将不会独立地进行。
        barChart.setDragEnabled(false); // 滑动
        barChart.setScaleEnabled(false); // 两个轴上的缩放
        barChart.setDrawBarShadow(false);
        barChart.setDrawGridBackground(false);
        barChart.getLegend().setEnabled(false);

        XAxis labelAxis = barChart.getXAxis();
        labelAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        labelAxis.setDrawGridLines(false);
        labelAxis.setTextColor(getContext().getResources().getColor(R.color.color_84));
        labelAxis.setGranularity(1.f); // 设置轴的最小间隔
        labelAxis.setLabelCount(infos.size()); // 设置轴线上的标签数目

        // Maps the bar's index position back to its group name. Indexes outside the list give an
        // empty label, so extra ticks stay blank.
        labelAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int index = StringUtils2.toInt(value);
                if (index < 0 || index >= infos.size()) {
                    return "";
                }
                TotalChartInfo infoBean = infos.get(index);
                return infoBean.getName();
            }
        });

        barChart.getAxisRight().setEnabled(false);
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setTextColor(getContext().getResources().getColor(R.color.color_84));
        leftAxis.setAxisMinimum(0f);

        barChart.setFitBars(true);

        ArrayList<BarEntry> values = new ArrayList<>();
        for (int i = 0; i < infos.size(); i++) {
            TotalChartInfo infoBean = infos.get(i);
            BarEntry entry = new BarEntry(i, DecimalUtils.toFloat(infoBean.getValue()));
            values.add(entry);
        }
        BarDataSet dataSet = new BarDataSet(values, "");
        dataSet.setColor(ColorTemplate.CHART_BAR_COLOR);
        dataSet.setDrawValues(false); // 设置每一条柱子上是否显示具体数量
        ArrayList<IBarDataSet> barDataSets = new ArrayList<>();
        barDataSets.add(dataSet);

        BarData barData = new BarData(barDataSets);
        barData.setValueTextColor(getContext().getResources().getColor(R.color.color_84));
        barData.setDrawValues(true);
        barData.setValueTextSize(10f);
        barChart.setData(barData);
        barChart.animateY(500); // 显示动画
    }

    /**
     * Line chart with one point per group at x positions equal to their list index. The left axis
     * starts at 0 and the right axis is hidden. Each entry keeps its group object as data, and the
     * x-axis formatter maps index values back to names.
     */
    private void setupLineView(final List<TotalChartInfo> infos) {
        LineChart chart = new LineChart(getContext());
        chart.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil2.dpToPx(250f)));
        if (tableView.isShown()) {
            tableView.setVisibility(GONE);
        }
        if (noDataView.isShown()) {
            noDataView.setVisibility(GONE);
        }
        if (!contentContainer.isShown()) {
            contentContainer.setVisibility(VISIBLE);
        }
        contentContainer.addView(chart);
        chart.setLogEnabled(true);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setScaleXEnabled(true);
        chart.setScaleYEnabled(false);
        chart.setPinchZoom(false);// 当设置true, 手势缩放在x轴和y轴上的缩放将不会独立地进行。
        // These later calls override the true values set just above, so the line preview ends up
        // neither draggable nor scalable, and double-tap zoom is off too.
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.getDescription().setEnabled(false);
        chart.setVisibleXRangeMaximum(5); // 设置最大可见的x范围。 当达到这X值时，不允许缩放。
        Legend legend = chart.getLegend();
        legend.setEnabled(false);


        // x axis
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawLabels(true);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(getContext().getResources().getColor(R.color.color_84));
        xAxis.setGranularity(1.f); // 设置轴的最小间隔
        xAxis.setLabelCount(infos.size()); // 设置轴线上的标签数目

        // Turns the axis value into a list index. Values outside 0 to size-1 get an empty label,
        // so only real points are named.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int index = StringUtils2.toInt(value);
                if (index < 0 || index >= infos.size()) {
                    return "";
                }
                TotalChartInfo infoBean = infos.get(index);
                return infoBean.getName();
            }
        });

        // y axis
        YAxis yLeft = chart.getAxisLeft();
        yLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yLeft.setEnabled(true);
        yLeft.setDrawAxisLine(true);
        yLeft.setDrawLabels(true);
        yLeft.setDrawGridLines(false);
        yLeft.setTextColor(getContext().getResources().getColor(R.color.color_84));
        yLeft.setAxisMinimum(0f);
        chart.getAxisRight().setEnabled(false);

        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < infos.size(); i++) {
            TotalChartInfo infoBean = infos.get(i);
            Entry entry = new Entry(i, DecimalUtils.toFloat(infoBean.getValue()));
            entry.setData(infoBean);
            entries.add(entry);
        }

        LineDataSet dataset = new LineDataSet(entries, "");
        dataset.setLineWidth(2.5f);
        dataset.setCircleRadius(4.5f);
        dataset.setCircleColor(ColorTemplate.CHART_LINE_COLOR);
        dataset.setColor(ColorTemplate.CHART_LINE_COLOR);

        LineData data = new LineData(dataset);
        data.setDrawValues(true);
        data.setValueTextColor(getContext().getResources().getColor(R.color.color_84));
        data.setValueTextSize(12);
        data.setHighlightEnabled(true);

        chart.setData(data);
        chart.animateY(500);
    }

    /**
     * Runs the config request and the first-page record request together and pairs their first
     * results. A TableBean is built only when both succeed; otherwise null is returned and
     * filtered out, so nothing renders and the view keeps its current state. Work runs on the io
     * scheduler and results are delivered on the main thread, where renderTable touches views. An
     * exception thrown while building, such as from missing response data, reaches onError and
     * shows the empty view.
     */
    private void loadTableView(final String templateId) {
        Observable.zip(ApiClient.getTaskApi().getReportConfig(templateId),
                ApiClient.getTaskApi().getDetailReportResult(templateId, "", "1", "3"),
                new Func2<BaseData<ReportConfigBean>, BaseData<DetailReportBean>, TableBean>() {
                    @Override
                    public TableBean call(BaseData<ReportConfigBean> fieldsBaseData,
                                          BaseData<DetailReportBean> detailReportBeanBaseData) {
                        TableBean bean = null;
                        if (fieldsBaseData.isSuccess() && detailReportBeanBaseData.isSuccess()) {
                            bean = new TableBean();
                            bean.setType(ReportType.CUSTOM_DETAIL);
                            bean.setRowItemClick(false);
                            ReportConfigBean configBean = fieldsBaseData.getRspData();
                            bean.setDetailTitle(configBean.getFields(), configBean.getDataType());
                            bean.setDetailContant(detailReportBeanBaseData.getRspData().getRecords());
                        }
                        return bean;
                    }
                }).filter(new Func1<TableBean, Boolean>() {
            @Override
            public Boolean call(TableBean bean) {
                return bean != null;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TableBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showEmptyView();
                    }

                    @Override
                    public void onNext(TableBean tableBean) {
                        renderTable(tableBean);
                    }
                });

    }

    /**
     * Shows the table and hides the chart container and empty view, then binds the built titles
     * and rows through a fresh adapter.
     */
    private void renderTable(TableBean tableBean) {
        if (!tableView.isShown()) {
            tableView.setVisibility(VISIBLE);
        }
        if (noDataView.isShown()) {
            noDataView.setVisibility(GONE);
        }
        if (contentContainer.isShown()) {
            contentContainer.setVisibility(GONE);
        }
        ReportTableDataSource adapter = new ReportTableDataSource(getContext(), tableBean.getTitleData(),
                tableBean.getContentData(), tableBean.getType(), false, false, true);
        // Every table action (cell, text, attendance or header) opens the same full detail report
        // for the selected template, whatever was tapped, so the preview works only as an entry
        // point.
        adapter.setListener(new ReportTableDataSource.TableActionListener() {
            @Override
            public void onDetailClick(ReportType reportType,TableContantBean bean, TableHeadBean head) {
                openFixReport();
            }

            @Override
            public void onTextClick(String str) {
                openFixReport();
            }

            @Override
            public void onAttendanceClick(ReportType reportType, List<TableContantBean> summaryBeen) {
                openFixReport();
            }

            @Override
            public void onHeaderClick(final int selectedTitlePosition) {
                openFixReport();
            }
        });
        tableView.setAdapter(adapter);
    }

    /**
     * Opens the report group type list screen; unlike a tap on the preview itself, this does not
     * depend on selectedItem.
     */
    @Override
    void onItemClicked() {
        activity.startActivity(new Intent(activity, ReportGroupTypeActivity.class));
    }

    /**
     * Fetches custom report data for a template and passes each successful emission to
     * handleCustomTable; request errors are ignored here.
     */
    private void loadCustomTable(String templateId) {
        ApiClient.getTaskApi().getCustomReport(templateId, "", "", 1, 20)
                .compose(new ResultTransformer<>())
                .subscribe(new Subscriber<BaseData<CustomTableBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseData<CustomTableBean> customTableBeanBaseData) {
                        handleCustomTable(customTableBeanBaseData);
                    }
                });
    }

    private void handleCustomTable(BaseData<CustomTableBean> customTableBeanBaseData) {

    }
}
