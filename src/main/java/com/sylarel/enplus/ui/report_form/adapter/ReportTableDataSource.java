/*
 * Supplies header and cell views for a report table built from header beans and row lists of cell
 * beans, and routes taps to a TableActionListener. A column index reads the same position in the
 * header list and in every row, so these must line up. getView formats the cell text from the
 * header's type codes and aligns it. It then decides by report type whether a tap opens detail,
 * sends an attendance row or just reports the text, and finally applies the skin tag. The listener
 * is looked up at tap time, so it can be set after the views exist.
 */
package com.sylarel.enplus.ui.report_form.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.report_form.attendance.ReportFilterHelper;
import com.sylarel.enplus.ui.report_form.been.ChuanTouBean;
import com.sylarel.enplus.ui.report_form.been.ChuanTouEnum;
import com.sylarel.enplus.ui.report_form.been.ReportType;
import com.sylarel.enplus.ui.report_form.been.TableContantBean;
import com.sylarel.enplus.ui.report_form.been.TableHeadBean;

import java.util.List;
import java.util.Map;

public class ReportTableDataSource implements TableDataSource {
    /**
     * Callbacks for taps on a sortable header, on a cell that leads to detail, on a whole
     * attendance row, or on plain cell text.
     */
    public interface TableActionListener{
        void onHeaderClick(int column);
        void onDetailClick(ReportType reportType, TableContantBean tableBean, TableHeadBean headBean);
        void onAttendanceClick(ReportType reportType, List<TableContantBean> data);
        void onTextClick(String text);
    }

    private Context context;
    private List<TableHeadBean> headers;
    private List<List<TableContantBean>> rows;
    private ReportType reportType;
    private TableActionListener listener;
    /**
     * When true, the fixed-report rules in isClickable are ignored; needsDetailJump still applies.
     */
    private boolean skipAttendance;
    /**
     * For CUSTOM_DETAIL_ATTENDANCE, true makes every cell send its row through onAttendanceClick;
     * onItemClick sends the row only when this is false.
     */
    private boolean clickable;
    /**
     * Selects the alternative skin tags for header and cell views.
     */
    private boolean highlight;

    public ReportTableDataSource(Context context, List<TableHeadBean> headers, List<List<TableContantBean>> rows, ReportType reportType, boolean skipAttendance, boolean clickable, boolean highlight) {
        this.context = context;
        this.headers = headers;
        this.rows = rows;
        this.reportType = reportType;
        this.skipAttendance = skipAttendance;
        this.clickable = clickable;
        this.highlight = highlight;
    }


    /**
     * 设置表头和表格里面数据
     * @param header
     * @param rows
     */
    public void setData(List<TableHeadBean> header, List<List<TableContantBean>> rows){
        this.rows = rows;
        this.headers = header;
    }

    @Override
    public int getRowCount() {
        // Both null and empty give 0.
        return rows != null && rows.size() > 0 ? rows.size() : 0;
    }

    @Override
    public int getColumnCount() {
        // Every header is counted, because here the first column is an ordinary column, unlike in
        // ReportTableAdapter.
        return headers != null && headers.size() > 0 ? headers.size() : 0;
    }

    @Override
    public View getHeaderView(final int column, ViewGroup parent) {
        TextView textView = new TextView(context);
        // The tag is read by SkinHelper.applySkinToViews below; highlight picks the alternative
        // tag.
        if (highlight){
            textView.setTag("skin:Z11:textColor|skin:d#skin_shape_c8_stroke_l10_bg:bg");
        }else {
            textView.setTag("skin:Z32:textColor|skin:d#skin_shape_c9_stroke_l10_bg:bg");
        }
        TableHeadBean head = null;
        // Without headers an empty TableHeadBean is used instead.
        if (headers == null || headers.isEmpty()) {
            head = new TableHeadBean();
        } else {
            head = headers.get(column);
        }
        // The base width is 22 px per character of the title; a 4-character title gives 88.
        int minWith = head.getText().length() * 22;
        SkinHelper.applySkinToViews(textView);

        // Column 0 gets 100 px extra. With fewer than four columns, the other columns share the
        // screen width less 100 evenly: 1080 px and 3 columns give (1080-100)/2 = 490 px each.
        // Otherwise 200 px are added to the base.
        if (column == 0) {
            minWith += 100;
            textView.setMinWidth(minWith);
        } else if (getColumnCount() < 4) {
            textView.setMinWidth((ScreenUtil2.getScreenWidth() - 100) / (getColumnCount() - 1));
        } else {
            minWith += 200;
            textView.setMinWidth(minWith);
        }

        textView.setPadding(24, 40, 24, 40);
        textView.setText(head.getText());
        textView.setGravity(head.getTitleGravity());
        // A sort icon shows only when the header is flagged; sort 2 and sort 1 pick the two icons,
        // and any other value shows none.
        if (head.isShowIcon()) {
            if (head.getSort() == 2) {
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, SkinHelper.getMipmapDrawable("a16_xx"), null);
            } else if (head.getSort() == 1) {
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, SkinHelper.getMipmapDrawable("a16_xs"), null);
            }
        }

        // A header whose noSort is "1" gets no click handler. Any other header, when tapped with a
        // listener set, flags itself to show its icon before notifying, so the icon appears once
        // the header view is built again.
        if (!"1".equals(head.getNoSort())) { //允许点击
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        headers.get(column).setShowIcon(true);
                        listener.onHeaderClick(column);
                    }
                }
            });
        }

        return textView;
    }

    @Override
    public View getView(final int row, final int column, View convertView, ViewGroup parent) {
        // A reused view is cast to TextView, so convertView must have come from this method.
        convertView = convertView == null ? new TextView(context) : convertView;
        final TextView view = (TextView) convertView;
        if (highlight){
            convertView.setTag("skin:Z12:textColor|skin:d#skin_shape_c11_stroke_l10_bg:bg");
        } else {
            convertView.setTag("skin:Z30:textColor|skin:d#skin_shape_c26_stroke_l10_bg:bg");
        }

        ((TextView)convertView).setMaxLines(1);
        ((TextView)convertView).setEllipsize(TextUtils.TruncateAt.END);
        convertView.setPadding(24, 40, 24, 40);
        //判断是否是自定义报表，自定义报表实现专门的布局显示
        if(isCustomReport()){
            // Custom reports let the header post-process the formatted text and supply its own
            // data gravity instead of using applyGravity.
            String column_value = formatValue(rows.get(row).get(column), headers.get(column));
            ((TextView)convertView).setText(headers.get(column).gettDealContent(column_value));
            ((TextView)convertView).setGravity(headers.get(column).getDataGravity());
        }else{
            ((TextView)convertView).setText(formatValue(rows.get(row).get(column), headers.get(column)));
            // applyGravity must run after setText because it centers a cell whose text is "-".
            applyGravity((TextView) convertView, headers.get(column));
        }

        // Captured for the detail click handler below.
        final TableContantBean bean = rows.get(row).get(column);

        // Every branch installs a new click listener, so a recycled view never keeps the handler
        // of the cell it showed before.
        if(reportType == ReportType.CUSTOM_DETAIL_ATTENDANCE && clickable){ // 用于处理自定义的考勤汇总表第二级页面处理
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        listener.onAttendanceClick(reportType, rows.get(row));
                    }
                }
            });

        }else if ((isClickable(bean, headers.get(column)) && !skipAttendance) || needsDetailJump(bean, column)) {
            // Cells that lead to detail switch to another text-color tag; it replaces the tag set
            // above and is applied at the end.
            if (highlight) {
                convertView.setTag("skin:Z31:textColor|skin:d#skin_shape_c11_stroke_l10_bg:bg");
            } else {
                convertView.setTag("skin:Z31:textColor|skin:d#skin_shape_c26_stroke_l10_bg:bg");
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onDetailClick(reportType, bean, headers.get(column));
                    }
                }
            });
        }else {
            // The remaining cells report the text shown at tap time, which is the formatted value.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onTextClick(view.getText().toString());
                    }
                }
            });
        }
        // Applied last so it uses whichever tag the branches above left on the view.
        SkinHelper.applySkinToViews(convertView);
        return convertView;
    }

    /**
     * Gravity follows the header type: an empty type centers, "3" or "4" aligns right, and any
     * other value aligns left. After that, a "序号" column or a cell showing "-" is centered
     * regardless.
     */
    private void applyGravity(TextView textView, TableHeadBean head) {
        String type = head.getType();
        if (type == null || "".equals(type)) {
            textView.setGravity(Gravity.CENTER);
        }else{
            if ("3".equals(type) || "4".equals(type)) {
                textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            } else {
                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }
        }

        if ("序号".equals(head.getText())) {
            textView.setGravity(Gravity.CENTER);
        } else {
            if(!TextUtils.isEmpty(textView.getText()) && "-".equals(textView.getText())){
                textView.setGravity(Gravity.CENTER);
            }
        }
    }

    /**
     * Turns a cell into display text by header type code, checked in this order. dataType "3" with
     * type "17" or "98" shows the header's default value and ignores the cell. Types "8" and "9"
     * show the label "明细" for any non-empty value, else empty. Type "99" prefers the row's
     * BILLSTATUSNAME and falls back to a status lookup by value. Type "95" maps to "是" or "否".
     * Type "29" builds an address. Any other type shows the value string.
     */
    private String formatValue(TableContantBean bean, TableHeadBean head) {
        String retContent;
        if ("3".equals(head.getDataType()) && ("17".equals(head.getType()) || "98".equals(head.getType()))) {
            retContent = head.getDefaultValue();
        } else if("8".equals(head.getType()) || "9".equals(head.getType())){

            String value = bean.getValueStr();
            if (value == null || "".equals(value)) {
                retContent = "";
            } else {
                retContent = "明细";
            }

        } else if ("99".equals(head.getType())) { // 单据状态类型

            retContent = StringUtils2.asString(bean.getRowValue().get("BILLSTATUSNAME"));
            if (retContent == null || "".equals(retContent)) {
                retContent = new ReportFilterHelper(reportType).getStatusText(bean.getValueStr());
            }

        } else if("95".equals(head.getType())) {

            // The raw value is compared with String.equals, so only the strings "0" and "000" give
            // "是"; a numeric value gives "否".
            if ("000".equals(bean.getValue()) || "0".equals(bean.getValue())) {
                retContent = "是";
            } else {
                retContent = "否";
            }

        } else if("29".equals(head.getType())){ // 地址类型
            Object obj = bean.getValue();
            // Gson parses untyped JSON objects into LinkedTreeMap. Province, city and district are
            // joined directly and the address follows a space, so A, B, C, D give "ABC D".
            if(obj instanceof com.google.gson.internal.LinkedTreeMap){
                Map<String, Object> map = (Map<String, Object>) obj;
                String provinceName = StringUtils2.asString(map.get("provinceName"));
                String cityName = StringUtils2.asString(map.get("cityName"));
                String districtName = StringUtils2.asString(map.get("districtName"));
                String address = " " + StringUtils2.asString(map.get("address"));
                retContent = provinceName + cityName +  districtName +  address;
            }else{
                retContent = StringUtils2.asString(obj);
            }
        } else {
            retContent = bean.getValueStr();
        }

        return retContent;
    }

    //判断是否是自定义报表类型
    private boolean isCustomReport(){
        return reportType == ReportType.CUSTOM_DETAIL || reportType == ReportType.CUSTOM_TOTAL
                || reportType == ReportType.CUSTOM_TOTAL_ATTENDANCE || reportType == ReportType.CUSTOM_DETAIL_ATTENDANCE;
    }

    //判断自定义报表内容是否可以跳转到明细
    private boolean needsDetailJump(TableContantBean bean, int column){

        // Only CUSTOM_DETAIL and CUSTOM_TOTAL can jump; the result is true whenever the transfer
        // bean built from the cell and header has any type other than NONE.
        if(reportType == ReportType.CUSTOM_DETAIL || reportType == ReportType.CUSTOM_TOTAL){

        ChuanTouBean transBean = new ReportFilterHelper(reportType).buildTransferBean(bean,headers.get(column),reportType);
            formatValue(bean, headers.get(column));
            if(transBean.getType() == ChuanTouEnum.REPORT_DETAIL || transBean.getType() == ChuanTouEnum.REPORT_TAOTAL){
                if(!"".equals(transBean.getRefTemplate().getRefTemplateId())){
                    return true;
                }
            }
            if (transBean.getType() != ChuanTouEnum.NONE){
                return true;
            }
        }
        return false;
    }

    //判断是否允许点击
    private boolean isClickable(TableContantBean bean, TableHeadBean head) {
        // Each of these fixed report types has its own cell rule; any other report type gives
        // false.
        return (reportType == ReportType.FIX_CONTRACT && isHasNumCell(bean, head)) ||
                (reportType == ReportType.FIX_PROCESS && isStatusCell(bean, head)) ||
                (reportType == ReportType.FIX_BUDGET && isAmountCell(bean, head)) ||
                (reportType == ReportType.FIX_BILL_DETAIL && isBarcode(bean, head)) ||
                (reportType == ReportType.CUSTOM_TOTAL_ATTENDANCE && hasValidAmount(bean, head));
    }

    //判断自定义考勤汇总表中的内容是否可以跳转到第二级自定义考勤明细页面
    private boolean hasValidAmount(TableContantBean bean, TableHeadBean head) {
        // The row must have a "status" entry; its value is not inspected.
        Map<String, Object> rows = bean.getRowValue();
        String status = null;
        if (rows != null && !rows.isEmpty()) {
            Object statuObj = rows.get("status");
            if (statuObj != null) {
                status = StringUtils2.asString(statuObj);
            }
        }
        // Label columns keyed firstCode, text or name never jump. Other cells need a value above
        // zero: "2.5" passes, "0" does not, and any exception from parsing counts as not
        // clickable.
        if (!"firstCode".equals(head.getKey())&&!"text".equals(head.getKey())&&!"name".equals(head.getKey())) {
            if (status != null) {
                String value = bean.getValueStr();
                try {
                    double result = NumberParser.toDouble(StringUtils2.asString(value));
                    if (result > 0) {
                        return true;
                    }
                } catch (Exception e) {

                }
            }
        }
        return false;
    }

    //判断是否为条形码
    private boolean isBarcode(TableContantBean bean, TableHeadBean head) {
       // The match ignores case, so a "BarCode" key matches; the cell itself is not consulted.
       return "barcode".equals(head.getKey().toLowerCase());
    }

    //判断是否为金额列可点击
    private boolean isAmountCell(TableContantBean bean, TableHeadBean head) {
        // The cell key picks which row entry must be positive; for example, key m2 with row m2
        // "12.5" is clickable. A barcode column is always clickable.
        String key = bean.getKey();
        if ("m2".equals(key)) {
            return NumberParser.toDouble(StringUtils2.asString(bean.getRowValue().get("m2"))) > 0;
        } else if ("m3".equals(key)) {
            return NumberParser.toDouble(StringUtils2.asString(bean.getRowValue().get("m3"))) > 0;
        } else if ("barcode".equals(head.getKey().toLowerCase())) {
            return true;
        }
         return false;
    }

    //判断是否可以进入二级合同详情
    private boolean isHasNumCell(TableContantBean bean, TableHeadBean head) {

        Map<String, Object> rows = bean.getRowValue();

        // Rows named "合计" are never clickable, not even in barcode columns.
        if (rows != null && "合计".equals(rows.get("name"))) {   // 合计项不允许点击
            return false;
        }

        String key = bean.getKey();

        // For each count key, the row entry under that same key must parse to an integer above
        // zero.
        if ("hasNum".equals(key)) {
            return NumberParser.toInt(StringUtils2.asString(bean.getRowValue().get("hasNum"))) > 0;
        } else if ("noHasNum".equals(key)) {
            return NumberParser.toInt(StringUtils2.asString(bean.getRowValue().get("noHasNum"))) > 0;
        } else if ("totalNum".equals(key)) {
            return NumberParser.toInt(StringUtils2.asString(bean.getRowValue().get("totalNum"))) > 0;
        } else if ("小计".equals(key)) {
            return NumberParser.toInt(StringUtils2.asString(bean.getRowValue().get("小计"))) > 0;
        } else if ("barcode".equals(head.getKey().toLowerCase())) {
            return true;
        }
        return false;
    }

    //判断单据类型是否可以进入二级详情
    private boolean isStatusCell(TableContantBean bean, TableHeadBean head) {
        Map<String, Object> rows = bean.getRowValue();

        if (rows != null && "合计".equals(rows.get("name"))) {   // 合计项不允许点击
            return false;
        }

        String key = bean.getKey();

        // Each status key needs a positive count under the same key in the row; for example, 审批中
        // with 3 passes and with 0 does not.
        if ("未提交".equals(key)) {
            return NumberParser.toInt(StringUtils2.asString(bean.getRowValue().get("未提交"))) > 0;
        } else if ("待处理".equals(key)) {
            return NumberParser.toInt(StringUtils2.asString(bean.getRowValue().get("待处理"))) > 0;
        } else if ("审批中".equals(key)) {
            return NumberParser.toInt(StringUtils2.asString(bean.getRowValue().get("审批中"))) > 0;
        } else if ("已审批".equals(key)) {
            return NumberParser.toInt(StringUtils2.asString(bean.getRowValue().get("已审批"))) > 0;
        } else if ("已结束".equals(key)) {
            return NumberParser.toInt(StringUtils2.asString(bean.getRowValue().get("已结束"))) > 0;
        } else if ("已终止".equals(key)) {
            return NumberParser.toInt(StringUtils2.asString(bean.getRowValue().get("已终止"))) > 0;
        } else if ("小计".equals(key)) {
            return NumberParser.toInt(StringUtils2.asString(bean.getRowValue().get("小计"))) > 0;
        } else if ("barcode".equals(head.getKey().toLowerCase())) {
            return true;
        }
        return false;
    }

    @Override
    public Object getRowItem(int row) {
        // Returns the whole list of cell beans for that row.
        return rows.get(row);
    }

    @Override
    public void onItemClick(int row, View view) {
        Log.e("TAG", "OnClickContentRowItem: " + clickable + "  row : " + listener);
        // Row taps reach onAttendanceClick only when cell clicks are off, so clickable chooses
        // between per-cell and per-row attendance taps.
        if (!clickable && listener != null) {
            listener.onAttendanceClick(reportType, rows.get(row));
        }
    }

    @Override
    public void refresh() {

    }

    public TableActionListener getListener() {
        return listener;
    }

    public void setListener(TableActionListener listener) {
        // Click handlers read this field at tap time, so setting it after the views are built
        // still takes effect.
        this.listener = listener;
    }
}
