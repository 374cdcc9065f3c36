/*
 * Builds a funnel chart from a loaded board: each group with data becomes one layer whose value is
 * either its single data value or the result of the layer's formula over all its data values. Only
 * layers with a positive value are kept, numbered in order; groupById maps those numbers back to
 * groups so that a tapped layer can be reported to the value-selected listener. The adapter gives
 * the funnel view each layer's value, name and format, plus a right-hand value computed from the
 * board's first express rule using this, the previous or the next layer. onBoardLoaded rebuilds
 * all of this state, and the name and format evaluated for one group carry into fillItemName
 * through the currentName and currentFormat fields.
 */
package com.sylarel.enplus.ui.model.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.common.customview.charting.data.Entry;
import com.sylarel.enplus.ui.common.customview.charting.listener.OnChartValueSelectedListener;
import com.sylarel.enplus.ui.common.customview.funnel.FunnelAdapter;
import com.sylarel.enplus.ui.common.customview.funnel.FunnelView;
import com.sylarel.enplus.ui.common.customview.rylayout.RCRelativeLayout;
import com.sylarel.enplus.ui.model.adapter.BarChartCallbacks;
import com.sylarel.enplus.ui.model.bean.CalculateRuleBean;
import com.sylarel.enplus.ui.model.bean.FieldExpressRuleBean;
import com.sylarel.enplus.ui.model.bean.ModelBoardBean;
import com.sylarel.enplus.ui.model.bean.PicDataListBean;
import com.sylarel.enplus.ui.model.bean.PicListBean;
import com.sylarel.enplus.ui.model.listener.PositionCallback;
import com.sylarel.enplus.ui.model.tools.CalculateUtils;
import com.sylarel.enplus.tools.StringUtils2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 漏斗图
 */
public class FunnelChartViewHolder extends ModelBoardPresenter implements BarChartCallbacks {

    RCRelativeLayout                      contentLayout;
    TextView                              titleText;
    TextView                              noDataView;
    FunnelView                            funnelView;
    ImageView                             filterImage;
    /**
     * Created anew in onBoardLoaded over funnelItems; its getters read funnelItems directly by
     * position.
     */
    FunnelItemAdapter                    funnelAdapter;
    PositionCallback boardListener;
    OnChartValueSelectedListener chartSelectListener;

    /**
     * Positive layer values keyed by layer id.
     */
    private Map<String, Object>                   layerValues;
    private ModelBoardBean.PicDataBean picData;
    private List<ModelBoardBean.GroupDataBean>    groupDataList;
    private Map<String, Object>                   fieldValues;//key是模板id+字段id   用于数据计算时的字段对应值
    /**
     * The kept layers in display order; a funnel index equals an item's position in this list.
     */
    private List<FunnelItem>                       funnelItems;
    /**
     * The item being built for the current group, shared by onBoardLoaded, fillItemName and
     * evalLayerValue.
     */
    private FunnelItem currentItem;
    private String                   currentName;
    private String currentFormat;
    /**
     * Keys are the sequential strings "0", "1", …, assigned only to kept layers, so a key matches
     * the item's position in funnelItems.
     */
    private Map<String, ModelBoardBean.GroupDataBean> groupById         = new HashMap<>();  //以索引为key的组
    /**
     * Adapter position of this card, sent back through both title and filter click callbacks.
     */
    private int                                   selectedIndex;
    private ModelBoardBean                               loadedBoard;


    /**
     * Value range passed to the funnel view; both are recomputed by updateRange on every load, and
     * a minValue of 0 means that no value has been seen yet.
     */
    private float maxValue            = 0;
    private float minValue            = 0;
    private int   itemCount           = 0;


    public FunnelChartViewHolder(Context context, View itemView) {
        super(context, itemView);

    }

    @Override
    protected void initViews() {
        contentLayout = view.findViewById(R.id.item_content_rclayout);
        titleText = view.findViewById(R.id.item_stacked_bar_chart_title_name_tv);
        noDataView = view.findViewById(R.id.model_board_no_data_view);
        funnelView = view.findViewById(R.id.item_stacked_funnel);
        filterImage = view.findViewById(R.id.item_stacked_bar_chart_title_filter_iv);

        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (boardListener != null) {
                    // A title tap reports only the card position.
                    boardListener.onPositionSelected(selectedIndex);
                }
            }
        });

        filterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (boardListener != null) {
                    // A filter tap passes the card position together with the board data loaded
                    // last.
                    boardListener.onItemValueChanged(selectedIndex, loadedBoard);
                }
            }
        });

        funnelView.setOnClickItemListener(new FunnelView.OnClickItemListener() {
            @Override
            public void onItemClick(int index) {
                // The funnel index is mapped to an item, and its key to the source group, which is
                // wrapped in an Entry for the selection listener.
                FunnelItem item = funnelItems.get(index);
                if (item != null && item.getKey() != null) {
                    ModelBoardBean.GroupDataBean curGroup = groupById.get(item.getKey());

                    if (chartSelectListener != null && picListBean != null) {
                        Entry entry = new Entry();
                        // The group receives the list item's condition data and then the board's
                        // condition data before it is sent out.
                        curGroup.setUpConditionData(picListBean.getConditionData());
                        curGroup.setUpConditionData(loadedBoard.getPicConditionData());
                        entry.setData(curGroup);
                        chartSelectListener.onValueSelected(entry, null);
                    }
                }
            }
        });

        SkinHelper.applySkinToViews(view);
        // These collections are created here, so onBoardLoaded must run after initViews.
        layerValues = new HashMap<>();
        fieldValues = new HashMap<>();
        funnelItems = new ArrayList<>();
    }

    @Override
    protected void onLoadFailed() {
        noDataView.setVisibility(View.VISIBLE);
        funnelView.setVisibility(View.GONE);
    }

    @Override
    protected void showMessage(String message) {
        contentLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onBoardLoaded(ModelBoardBean boardBean) {
        // Each load clears the items, the group map and the range so that values from the previous
        // board do not carry over.
        groupDataList = boardBean.getGroupData();
        picData = boardBean.getPicData();
        loadedBoard = boardBean;
        contentLayout.setVisibility(View.VISIBLE);

        funnelItems.clear();
        groupById.clear();
        itemCount = 0;
        maxValue = 0;
        minValue = 0;

        if (picData != null) {
            titleText.setText(picData.getName());
        }


        // Example: groups valued 5, 0 and 3 give two items keyed "0" and "1", mapped to the first
        // and third groups; the zero group is dropped and takes no key.
        if (groupDataList != null && !groupDataList.isEmpty()) {
            String layerId = "";
            String value = "";
            for (ModelBoardBean.GroupDataBean group : groupDataList) {
                List<ModelBoardBean.GroupDataBean.DataBean> datas = group.getData();
                if (datas != null && !datas.isEmpty()) {
                    currentItem = new FunnelItem();

                    for (ModelBoardBean.GroupDataBean.DataBean data : datas) {
                        layerId = data.getLayerId();
                        // Data values are stored under template id plus field id so the layer
                        // formula can look them up; layerId ends as the last data entry's layer.
                        fieldValues.put(data.getTemplateId() + data.getId(), data.getValue());
                    }

                    value = "";
                    currentName = "";
                    currentFormat = "";

                    // More than one data entry means the layer is computed by its formula; a
                    // single entry is used as it is.
                    if (datas.size() > 1) {
                        //表示为含有计算的漏斗图
                        value = evalLayerValue(layerId, fieldValues);
                    } else if (datas.size() == 1) {
                        //单个数据直接取值
                        value = datas.get(0).getValue();
                    }

                    fillItemName(group);

                    // A value must parse as a decimal and be greater than zero to become a layer.
                    if (value != null && !value.isEmpty() && (new BigDecimal(value)).compareTo(BigDecimal.ZERO) == 1) {
                        this.currentItem.setValue(value);
                        this.layerValues.put(layerId, value);
                        this.currentItem.setKey(itemCount + "");
                        this.groupById.put(itemCount + "", group);
                        this.funnelItems.add(this.currentItem);

                        //获取极值
                        updateRange(value);

                        // The count is advanced only for kept layers, so keys stay contiguous.
                        itemCount++;
                    }

                    // Cleared for each group so one group's formula never sees another group's
                    // field values.
                    fieldValues.clear();//每个group数据有不同的数据设置
                }
            }

            // Groups are present but none has a positive value, so the no-data view is shown.
            if (funnelItems.isEmpty()) {
                onLoadFailed();
            } else {
                noDataView.setVisibility(View.GONE);
                funnelView.setVisibility(View.VISIBLE);

                funnelAdapter = new FunnelItemAdapter(funnelItems);
                funnelView.setLeftTextColor(SkinHelper.getColor("Z17"));
                funnelView.setContentTextColor(SkinHelper.getColor("Z18"));
                funnelView.setRightTextColor(SkinHelper.getColor("Z17"));
                funnelView.setLeftRightTextSize(9);

                // A show control of "1" selects funnel mode 0; anything else, including no pic
                // data, selects mode 2.
                if (picData != null && "1".equals(picData.getShowControl())) {
                    funnelView.setModeType(0);
                } else {
                    funnelView.setModeType(2);
                }

                //设置极值范围
                funnelView.setMaxValue(maxValue);
                // Range computed by updateRange across all kept layers.
                funnelView.setMinValue(minValue);

                funnelView.setWidthThresholdWidth(30);
                funnelView.setAdapter(funnelAdapter);
            }
        } else {
            onLoadFailed();
        }


    }

    @Override
    public void bindBoardData(ModelBoardBean boardData, PicListBean item) {
        // The filter icon is hidden only when the board does not ask for a top filter and the item
        // has no conditions.
        if ((boardData == null || boardData.getPicData() == null || !boardData.getPicData().isShowTop()) && item.isConditionEmpty()) {
            filterImage.setVisibility(View.GONE);
        } else {
            filterImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindItem(int position, PicListBean item) {
        // Stored before refreshing so that click callbacks report this card's position.
        this.selectedIndex = position;
        refreshData(item);
    }

    /**
     * A group with no id uses the name and format set by evalLayerValue for this group, or else
     * its first data entry's name with no format; a group with an id uses its own show name and
     * the board's show format.
     */
    private void fillItemName(ModelBoardBean.GroupDataBean group) {
        if (group.getId() == null || group.getId().isEmpty()) {
            if (currentName != null && !currentName.isEmpty()) {
                this.currentItem.setName(currentName);
                this.currentItem.setFormat(currentFormat);
            } else if (group.getData() != null && group.getData().size() > 0) {
                String name = group.getData().get(0).getName();
                this.currentItem.setName(name == null ? "" : name);
            }
        } else {
            this.currentItem.setName(group.getShowName());
            this.currentItem.setFormat(picData == null ? null : picData.getShowFormat());
        }
    }

    /**
     * Rounds to two decimals, half up; a minValue of 0 takes the first value. Example: values
     * 12.345 then 8 give max 12.35, and min 12.35 then 8.00.
     */
    private void updateRange(String value) {
        BigDecimal minDecimal = null;
        BigDecimal maxDecimal = null;
        BigDecimal decimal = new BigDecimal(value);
        maxDecimal = new BigDecimal(maxValue);
        minDecimal = new BigDecimal(minValue);

        if (decimal.compareTo(maxDecimal) == 1) {
            this.maxValue = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        }

        if (minValue == 0) {
            this.minValue = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        } else {
            if (decimal.compareTo(minDecimal) == -1)
                this.minValue = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        }
    }

    // 计算layer
    private String evalLayerValue(String layer, Map<String, Object> values) {
        // Finds the pic data layer whose id matches, records its show name and format, and
        // evaluates its first rule's expression over the collected field values; the result is ""
        // when no layer matches or it has no expression.
        String value = "";
        if (loadedBoard.getPicData() != null) {
            List<PicDataListBean> layers = loadedBoard.getPicData().getPicDataList();
            for (PicDataListBean item : layers) {
                if (layer.equals(item.getId())) {
                    List<FieldExpressRuleBean> rules = item.getFieldExpressRule();
                    currentName = item.getShowName();
                    currentFormat = item.getShowFormat();
                    if (rules != null && rules.size() > 0 && rules.get(0) != null) {
                        FieldExpressRuleBean rule = rules.get(0);
                        List<CalculateRuleBean> calRules = rule.getExpressRule();
                        if (calRules != null && calRules.size() > 0) {
                            // The layer's own show name wins; the rule's show name is used only
                            // when the layer has none.
                            if (currentName == null || currentName.isEmpty()) {
                                currentName = rule.getShowName();
                            }
                            return CalculateUtils.getInstance().evalResultByFunnel(calRules, values);
                        }
                    }
                }
            }
        }

        return value;
    }

    @Override
    public void setCallback(PositionCallback listener) {
        boardListener = listener;
    }

    @Override
    public void setValueSelectedListener(OnChartValueSelectedListener listener) {
        chartSelectListener = listener;
    }

    private class FunnelItem {
        private String name;
        private String value;
        private String key;
        private String format;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }
    }

    /**
     * Reads funnelItems for each position, so it reflects the list as it stands at draw time.
     */
    private class FunnelItemAdapter extends FunnelAdapter<FunnelItem> {

        /**
         * Constructor.
         *
         * @param dataSet
         */
        public FunnelItemAdapter(List<FunnelItem> dataSet) {
            super(dataSet);
        }

        @Override
        protected String getValue(int position) {
            FunnelItem item = funnelItems.get(position);

            if (item == null || item.getValue() == null) {
                // A missing item or value is shown as "0".
                return "0";
            }

            return item.getValue();
        }

        @Override
        protected String getRightValue(int position) {
            //右边显示公式计算结果
            return formatRightValue(position);
        }

        @Override
        protected String getName(int position) {
            FunnelItem item = funnelItems.get(position);

            if (item == null || item.getName() == null) {
                return "";
            }

            return item.getName();
        }

        @Override
        protected String getShowFormat(int position) {
            FunnelItem item = funnelItems.get(position);

            if (item == null || item.getName() == null) {
                return "";
            }

            return item.getFormat();
        }

        /**
         * @param position
         * @return 按公式计算并格式化后的右侧值
         */
        private String formatRightValue(int position) {
            // Builds a formula string from the board's first express rule and evaluates it; type 2
            // rules insert layer values, and any other rule adds its value as literal text.
            String result = "";
            if (loadedBoard.getPicData() != null && loadedBoard.getPicData().getExpressRule() != null && loadedBoard.getPicData().getExpressRule().size() != 0) {
                //添加公式
                StringBuffer formula = new StringBuffer();

                // With no first rule the result stays "".
                if (loadedBoard.getPicData().getExpressRule().get(0) != null) {
                    List<CalculateRuleBean> rules = loadedBoard.getPicData().getExpressRule().get(0).getExpressRule();
                    if (rules != null) {
                        for (CalculateRuleBean rule : rules) {
                            if (rule.getType() == 2) {

                                if ("1".equals(rule.getValue())) {
                                    //来源于自身
                                    formula.append(funnelItems.get(position).getValue());
                                } else if ("2".equals(rule.getValue())) {
                                    //来源于上层
                                    if (position != 0) {
                                        // The first layer has no layer above it, so nothing is
                                        // appended for that term.
                                        formula.append(funnelItems.get(position - 1).getValue());
                                    }

                                } else if ("3".equals(rule.getValue())) {
                                    //来源于下层
                                    if (position < funnelItems.size() - 1) {
                                        // The last layer has no layer below it, so that term is
                                        // left empty.
                                        formula.append(funnelItems.get(position + 1).getValue());
                                    }

                                }
                            } else {
                                formula.append(rule.getValue());
                            }

                        }

                        // Example: rules [own value, "/", upper value] at position 1 with values
                        // 80 and 40 build "40/80".
                        result = CalculateUtils.getInstance().evalResult(formula.toString());

                    }


                    String format = loadedBoard.getPicData().getExpressRule().get(0).getShowFormat();
                    // Only format "1" with a non-empty result takes the percent branch; every
                    // other case is treated as a plain number.
                    if (result == null || result.isEmpty() || !"1".equals(format)) {
                        //如果格式为数字
                        if (StringUtils2.isNumber(result)) {
                            // Numeric results are rounded half up to two decimals, so 0.12345
                            // becomes "0.12".
                            result = (new BigDecimal(result)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
                        }
                    } else {
                        //如果格式为百分比
                        try {
                            // Percent: 0.5 becomes "50.00%".
                            result = (new BigDecimal(result)).multiply(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "%";
                        } catch (Exception exception) {
                            // If the result does not parse, it keeps its raw text.
                            toString();
                        } catch (Throwable throwable) {

                        }
                    }
                }
            }


            return result;
        }
    }
}
