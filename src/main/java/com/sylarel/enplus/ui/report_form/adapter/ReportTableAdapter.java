/*
 * Feeds a table with a frozen header row and first column, turning a list of header beans and a
 * list of row lists into four kinds of cell views. Row -1 is the header row and column -1 is the
 * fixed first column. Header 0 and element 0 of each row belong to that first column, so every
 * data column index is shifted by one when the lists are read. setData only replaces both lists
 * and does not notify anything. Cell sizes are fixed dp values scaled by screen density.
 */
package com.sylarel.enplus.ui.report_form.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.table.adapters.BaseTableAdapter;
import com.sylarel.enplus.ui.report_form.been.TableContantBean;
import com.sylarel.enplus.ui.report_form.been.TableHeadBean;

import java.util.List;

public class ReportTableAdapter extends BaseTableAdapter {

    private Context context;
    private List<List<TableContantBean>> rows;
    private List<TableHeadBean> headers;
    /**
     * Pixels per dp, read once at construction and used by getWidth and getHeight.
     */
    private final float density;

    public ReportTableAdapter(Context context, List<TableHeadBean> headers, List<List<TableContantBean>> rows){
        this.context = context;
        this.headers = headers;
        this.rows = rows;
        density = context.getResources().getDisplayMetrics().density;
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
        return null == rows ? 0 : rows.size();
    }

    @Override
    public int getColumnCount() {
        // Header 0 titles the corner cell over the first column, so it is not counted here; five
        // headers give four scrollable columns.
        return headers == null ? 0 : headers.size()-1;
    }

    @Override
    public View getView(int row, int column, View convertView, ViewGroup parent) {
        View view;
        // Each builder reuses convertView when it is given one, so views of different types must
        // not be mixed; getViewTypeCount reports the four types.
        switch (getItemViewType(row, column)) {
            case 0:
                view = createCornerView(row, column, convertView, parent);
                break;
            case 1:
                view = createHeaderView(row, column, convertView, parent);
                break;
            case 2:
                view = createFirstColumnView(row, column, convertView, parent);
                break;
            case 3:
                view = createCellView(row, column, convertView, parent);
                break;
            default:
                throw new RuntimeException("wtf?");
        }

        return view;
    }

    /**
     * 生成第一个头部类型的视图
     * @param row
     * @param column
     * @param convertView
     * @param parent
     * @return
     */
    private View createCornerView(int row, int column, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_table_header_first, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_tfh_name)).setText(headers.get(0).getText());
        return convertView;
    }

    /**
     * 生成头部类型的视图
     * @param row
     * @param column
     * @param convertView
     * @param parent
     * @return
     */
    private View createHeaderView(int row, int column, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_table_header, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_tfh_name)).setText(headers.get(column+1).getText());
        return convertView;
    }

    /**
     * 生成第一个表格中的视图
     * @param row
     * @param column
     * @param convertView
     * @param parent
     * @return
     */
    private View createFirstColumnView(int row, int column, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_table_first, parent, false);
        }
        // The first column arrives with column -1, so column+1 reads element 0 of the row; when
        // the row list is null or empty, the inflated text is left as it is.
        if(rows != null && rows.size() > 0 ){
            if(rows.get(row) != null && rows.get(row).get(column+1)!=null){
                ((TextView) convertView.findViewById(R.id.tv_tfh_name)).setText(rows.get(row).get(column+1).getValueStr());
            }
        }

        return convertView;
    }

    /**
     * 生成普通表格项的视图
     * @param row
     * @param column
     * @param convertView
     * @param parent
     * @return
     */
    private View createCellView(int row, int column, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_table, parent, false);
        }
        if(rows != null && rows.size() > 0 ){
            // column+1 skips element 0, which belongs to the first column; for example, column 2
            // reads row element 3, which sits under header 3.
            if(rows.get(row) != null && rows.get(row).get(column+1)!=null){
                ((TextView) convertView.findViewById(R.id.tv_tfh_name)).setText(rows.get(row).get(column+1).getValueStr());
            }
        }

        return convertView;
    }

    @Override
    public int getWidth(int column) {
        // At density 2.0 the fixed first column is 100 px wide and every other column is 200 px.
        if (-1 == column) {
            //如果是第一列
            //一般只需要设置第一列的宽度和其他列不一样即可~
            return Math.round(50 * density);
        } else {
            //其他列返回100
            return Math.round(100 * density);
        }
    }

    @Override
    public int getHeight(int row) {
        // Every row, including header row -1, is 45 dp, which is 90 px at density 2.0.
        return Math.round(45 * density);
    }

    //0：第一个头部类型的视图
    //1：普通头部类型的视图
    //2：第一列显示的视图
    //3：普通表格里面的视图（除了第一个头部和第一列）
    @Override
    public int getItemViewType(int row, int column) {
        // For example, (-1,-1) gives 0, (-1,3) gives 1, (2,-1) gives 2 and (2,3) gives 3.
        return row == -1 ? (column == -1 ? 0 : 1) : (column == -1 ? 2 : 3);
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

}
