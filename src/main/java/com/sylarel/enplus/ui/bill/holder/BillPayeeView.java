/*
 * Builds the payee section of a bill form as a LinearLayout that inflates its own layout, keeps a
 * list of payee beans and shows them through a sweep-slide adapter. Payee maps from the caller
 * become beans on construction. After that, the list changes through the add button, item taps
 * (which open other activities whose results return to the hosting BillActivity), slide delete
 * actions and the public add and update methods. The adapter delegate reads the same list on every
 * call, so mutations are followed by notifyDataSetChanged. The list is finally checked against the
 * bill amount and turned into maps for submit or edit requests.
 */
package com.sylarel.enplus.ui.bill.holder;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.bill.activity.BillActivity;
import com.sylarel.enplus.ui.bill.activity.PayeeActivity;
import com.sylarel.enplus.ui.bill.activity.PayeeDetailActivity;
import com.sylarel.enplus.ui.bill.bean.BillFieldData;
import com.sylarel.enplus.ui.bill.bean.BillPayeeBean;
import com.sylarel.enplus.ui.bill.pub.BillCheckInfo;
import com.sylarel.enplus.ui.common.customview.ScrollListView;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.BillPayeeAction;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.BaseSweepAdapter;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepAdapterDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepMoveDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.bean.BankBean;
import com.sylarel.enplus.ui.main.bean.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收款人控制类
 */
public class BillPayeeView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener, SweepMoveDelegate {

    /**
     * Host used for inflation and for startActivityForResult, so item and add clicks report their
     * results to this activity rather than to a plain Context.
     */
    private BillActivity activity ;
    private boolean editable; // 可编辑、不可编辑
    private BillFieldData fieldData; // 展示信息和数据
    /**
     * Shared with the adapter through PayeeAdapterDelegate; it stays null when the one-argument or
     * layout-inflater constructor is used, which is why several methods test it for null.
     */
    private List<BillPayeeBean> payees; //收款人
    /**
     * Set by setBillPrice and passed to PayeeActivity only when the list is empty at the time the
     * add button is pressed.
     */
    private String price;

    private ScrollListView listView;
    private TextView nameText; // 收款人文字
    private TextView starText; // 必填星号
    private ImageView addButton; //收款人添加铵钮
    private View bottomLine;

    private BaseSweepAdapter adapter;

    /**
     * Layout-inflater constructor: it only calls super, so no child views, adapter, list or
     * activity are set up.
     */
    public BillPayeeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the views without field data or payees; editable stays false, so the add button is
     * hidden.
     */
    public BillPayeeView(BillActivity activity){
        super(activity);
        this.activity = activity;
        initView();
    }

    /**
     * Order matters here: payees must be created and filled before initView, because initView
     * hands the list to the adapter; fieldData must be non-null, since isAutoAccount is called on
     * it.
     */
    public BillPayeeView(BillActivity activity, boolean editable, BillFieldData fieldData, List<Map<String,Object>> payees){
        super(activity);
        this.activity = activity;
        this.editable = editable;
        this.fieldData = fieldData;
        this.payees = new ArrayList<>();
        loadPayees(payees);
        initView();
        if (this.fieldData.isAutoAccount()) {
            // 判断字段是否不能手动操作
            autoAccount = true;
        }
    }

    /**
     * Inflates with this as the parent so the children attach to this layout, wires the add
     * button, binds the adapter to the list and then applies the skin to the inflated tree.
     */
    private void initView(){
        View view = LayoutInflater.from(activity).inflate(R.layout.view_bill_chamberlain, this);
        listView = (ScrollListView)view.findViewById(R.id.bill_chamberlain_listview);
        nameText = (TextView)view.findViewById(R.id.bill_chamberlain_name_txt);
        addButton = (ImageView) view.findViewById(R.id.bill_chamberlain_add_layout);
        bottomLine = view.findViewById(R.id.bill_chamberlain_bottom_line);
        starText = (TextView)view.findViewById(R.id.bill_field_star_txt);
        addButton.setOnClickListener(this);
        if (fieldData != null) {
            nameText.setText(fieldData.getFieldName());
        }
        adapter = new BaseSweepAdapter(activity, payees, new PayeeAdapterDelegate());
        adapter.setSweepMoveDelegate(this);
        listView.setAdapter(adapter);
        SkinHelper.applySkinToViews(view);
        refreshData();
        if (!isEditable()) {
            addButton.setVisibility(INVISIBLE);
        }
    }

    /**
     * 设置是否要求必填
     * @param isRequired
     */
    public void setRequiredStar(boolean isRequired){
        // The star shows only when the view is editable and the field is required; a read-only
        // view never shows it.
        if(editable && isRequired)
            starText.setVisibility(VISIBLE);
        else
            starText.setVisibility(GONE);
    }

    /**
     * Converts each raw map into a BillPayeeBean; null maps are skipped, and a null or empty list
     * adds nothing. Values go through StringUtils2.objToString, so number and string values both
     * end up as strings.
     */
    private void loadPayees(List<Map<String,Object>> payees){
        if (payees != null && payees.size() > 0) {
            for (int i = 0; i < payees.size(); i++) {
                BillPayeeBean bean = new BillPayeeBean();
                Map<String,Object> payee = payees.get(i);
                if (payee != null) {
                    bean.setId(StringUtils2.objToString(payee.get("id")));
                    bean.setName(StringUtils2.objToString(payee.get("name")));
                    bean.setAddType(StringUtils2.objToString(payee.get("addType")));
                    // "payAmount" wins over "money": a map holding payAmount 50 and money 40 gives
                    // the bean money "50"; with neither key the money is left unset.
                    if (payee.containsKey("payAmount")) {
                        bean.setMoney(StringUtils2.objToString(payee.get("payAmount")));
                    } else if (payee.containsKey("money")) {
                        bean.setMoney(StringUtils2.objToString(payee.get("money")));
                    }
                    bean.setPayId(StringUtils2.objToString(payee.get("payId")));
                    bean.setIsOnlinePay(StringUtils2.objToString(payee.get("isOnlinePay")));
                    if (bean.isOnlinePay()) { // 线上付款的才传
                        bean.setBaddr(StringUtils2.objToString(payee.get("baddr")));
                        bean.setNo(StringUtils2.objToString(payee.get("no")));
                    }
                    bean.setWay(StringUtils2.objToString(payee.get("way")));
                    this.payees.add(bean);
                }
            }
        }
    }

    private void refreshData(){
    }

    @Override
    public void onItemClick(int position) {
        if (position >= 0 && position < payees.size()) {
            BillPayeeBean payee = payees.get(position);
            Intent intent = new Intent();
            intent.putExtra("payee",payee);
            intent.putExtra("position", position);
            if (!isEditable()) {
                intent.putExtra("editable",false);
            }
            intent.setClass(activity, PayeeDetailActivity.class);
            // The result is delivered to BillActivity's onActivityResult under this request code.
            activity.startActivityForResult(intent, 10006);
        }
    }

    @Override
    public void onItemLong(int position) {

    }

    @Override
    public void operationAction(SlideAction action, int position) {
        // Only the delete action removes a row; other actions are ignored.
        if(action.getAction() == BillPayeeAction.DELETE) {
            // An out-of-range position is ignored; a removal marks the list changed and redraws
            // the adapter.
            if (position >= 0 && position < payees.size()) {
                changed = true;
                payees.remove(position);
                adapter.notifyDataSetChanged();
                refreshData();
            }
        }
    }

    /**
     * Appends a non-null payee at the end and marks the list changed; null is ignored.
     */
    public void addPayee(BillPayeeBean payee){
        if (payee != null) {
            changed = true;
            payees.add(payee);
            adapter.notifyDataSetChanged();
            refreshData();
        }
    }

    /**
     * Copies only the payment fields (online flag, pay id, bank address, account number, way,
     * money) onto the existing bean, so the id, name and add type at that position keep their
     * values.
     */
    public void updatePayee(BillPayeeBean payee, int position){
        try {
            // changed is set before the lookup, so it stays true even when the position is out of
            // range or payee is null and the exception is caught and printed.
            changed = true;
            BillPayeeBean mPayee = payees.get(position);
            mPayee.setIsOnlinePay(payee.getIsOnlinePay());
            mPayee.setPayId(payee.getPayId());
            mPayee.setBaddr(payee.getBaddr());
            mPayee.setNo(payee.getNo());
            mPayee.setWay(payee.getWay());
            mPayee.setMoney(payee.getMoney());
            adapter.notifyDataSetChanged();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set once in the full constructor from fieldData.isAutoAccount(); nothing here resets it.
     */
    private boolean autoAccount = false;
    public boolean isAutoAccount() {
        return autoAccount;
    }

    /**
     * Returns the live list, not a copy; changes made through it skip notifyDataSetChanged and the
     * changed flag.
     */
    public List<BillPayeeBean> getData(){
        return payees;
    }

    public void setBillPrice(String price) {
        this.price = price;
    }

    public boolean isPayeeListEmpty() {
        return payees == null || payees.size() == 0;
    }

    public boolean hasSinglePayee() {
        return payees != null && payees.size() == 1;
    }

    /**
     * Overwrites the money of the first payee only; the others keep their amounts, and an empty or
     * null list is left untouched.
     */
    public void setOneDataPrice(String price) {
        if (payees != null && payees.size() > 0) {
            BillPayeeBean payee = payees.get(0);
            payee.setMoney(price);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Set by addPayee, updatePayee and slide deletes; addDefaultStaffPayee and addOnlinePayee
     * leave it as it is.
     */
    private boolean changed = false;
    /**
     * 收款信息改变与否
     * @return
     */
    public boolean isChanged() {
        return changed;
    }

    /**
     * Sums each payee's getPriceDbl with DecimalUtils.add2 and compares the sum with the parsed
     * amount using Double.equals, so the values must match exactly. For example, payees of 30.5
     * and 69.5 sum to 100.0 and pass for amount "100", while "99.9" returns the mismatch message.
     * An empty list returns the no-argument result without comparing.
     */
    public BillCheckInfo checkTotal(String amount) {
        if (payees == null || payees.size() == 0) {
            return new BillCheckInfo();
        }
        Double payAmount = 0.0;
        for (int i = 0; i < payees.size(); i++) {
            BillPayeeBean payee = payees.get(i);
            payAmount = DecimalUtils.add2(payAmount, payee.getPriceDbl());
        }
        try {
            if (!payAmount.equals(NumberParser.toDouble(amount))) {
                return new BillCheckInfo("收付金额与单据金额不一致");
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return new BillCheckInfo();
    }

    /**
     * 增加默认员工
     * @param price
     * @param info
     */
    public void addDefaultStaffPayee(String price, String info){
        // Adds the current session user as a staff payee with online flag "000". The bank id,
        // address, account number and way are filled only when the user has a default bank;
        // otherwise they stay unset.
        BillPayeeBean bean = new BillPayeeBean();
        UserInfo userInfo = SessionHolder.getCurrentUserOrEmpty();
        bean.setId(userInfo.getUserId());
        bean.setName(userInfo.getName());
        bean.setAddType("staff");
        bean.setMoney(price);
        bean.setIsOnlinePay("000");

        BankBean mbankBean = userInfo.getDefaultBank();
        if (mbankBean != null) {
            bean.setPayId(mbankBean.getId());
            bean.setBaddr(mbankBean.getBankAddr());
            bean.setNo(mbankBean.getBankAccountNo());
            bean.setWay(info);
        }
        payees.add(bean);
        adapter.notifyDataSetChanged();
    }

    /**
     * 增加线上的自己支付的
     * @param payId
     * @param info
     * @param price
     */
    public void addOnlinePayee(String payId, String info, String price) {
        // Adds the current user as a staff payee with online flag "001", the given pay id and way,
        // and no bank address or account number.
        BillPayeeBean bean = new BillPayeeBean();
        UserInfo userInfo = SessionHolder.getCurrentUserOrEmpty();
        bean.setId(userInfo.getUserId());
        bean.setName(userInfo.getName());
        bean.setAddType("staff");
        bean.setMoney(price);
        bean.setPayId(payId);
        bean.setIsOnlinePay("001");
        bean.setWay(info);
        payees.add(bean);
        adapter.notifyDataSetChanged();
    }

    /**
     * 收款人提交数据
     * @return
     */
    public Map<String,Object> getSubmitData(){
        // Wraps the payees in a "fields" list holding one entry with ids "cashObject", type "8"
        // and the payee maps as values; returns null when there are no payees.
        Map<String,Object> submitData = null;
        if (payees != null && payees.size() > 0) {
            submitData = new HashMap<>();
            submitData.put("area", "MAIN");
            submitData.put("type", "8");
            List<Map<String, Object>> values = new ArrayList<>();
            for (int i = 0; i < payees.size(); i++) {
                BillPayeeBean payee = payees.get(i);
                // Each payee becomes a map with the same nine keys, written even when a value is
                // null; the amount is sent under "money", never "payAmount".
                Map<String,Object> map = new HashMap<>();
                map.put("id", payee.getId());
                map.put("name", payee.getName());
                map.put("addType", payee.getAddType());
                map.put("money", payee.getMoney());
                map.put("isOnlinePay", payee.getIsOnlinePay());
                map.put("payId", payee.getPayId());
                map.put("baddr", payee.getBaddr());
                map.put("no", payee.getNo());
                map.put("way", payee.getWay());
                values.add(map);
            }
            List<Map<String, Object>> fields = new ArrayList<>();
            Map<String,Object> feilds = new HashMap<>();
            feilds.put("ids", "cashObject");
            feilds.put("values", values);
            feilds.put("type", "8");
            fields.add(feilds);
            submitData.put("fields", fields);
        }
        return submitData;
    }

    /**
     * Builds the same payee maps as getSubmitData, but ids and values sit directly in the
     * top-level map rather than in a nested fields list; returns null when there are no payees.
     */
    public Map<String,Object> getEditData(){
        Map<String,Object> submitData = null;
        if (payees != null && payees.size() > 0) {
            submitData = new HashMap<>();
            submitData.put("area", "MAIN");
            submitData.put("type", "8");
            submitData.put("ids", "cashObject");
            List<Map<String, Object>> values = new ArrayList<>();
            for (int i = 0; i < payees.size(); i++) {
                BillPayeeBean payee = payees.get(i);
                Map<String,Object> map = new HashMap<>();
                map.put("id", payee.getId());
                map.put("name", payee.getName());
                map.put("addType", payee.getAddType());
                map.put("money", payee.getMoney());
                map.put("isOnlinePay", payee.getIsOnlinePay());
                map.put("payId", payee.getPayId());
                map.put("baddr", payee.getBaddr());
                map.put("no", payee.getNo());
                map.put("way", payee.getWay());
                values.add(map);
            }
            submitData.put("values", values);
        }
        return submitData;
    }

    /**
     * 收付款是否可编辑
     * @return
     */
    private boolean isEditable() {
        return editable;
    }

    @Override
    public void onClick(View v) {
        // Only the add button is handled. The bill price goes to PayeeActivity only when the list
        // is empty, so it reaches the screen only for the first payee.
        switch (v.getId()) {
            case R.id.bill_chamberlain_add_layout:
                Intent intent = new Intent();
                intent.setClass(activity, PayeeActivity.class);
                if (payees == null || payees.size() == 0) {
                    intent.putExtra("price", price);
                }
                activity.startActivityForResult(intent, 10004);
                break;
            default:break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int dataPosition = position - 1; // 列表位置减一对应数据下标
        if (dataPosition >= 0 && dataPosition < payees.size()) {
            BillPayeeBean payee = payees.get(dataPosition);
            Intent intent = new Intent();
            intent.putExtra("payee",payee);
            intent.putExtra("position", dataPosition);
            if (!isEditable()) {
                intent.putExtra("editable",false);
            }
            intent.setClass(activity, PayeeDetailActivity.class);
            activity.startActivityForResult(intent, 10006);
        }
    }

    /**
     * The callbacks read payees on every call, so after notifyDataSetChanged the rows reflect the
     * current list; each row uses the single BillPayeeViewHolder type.
     */
    class PayeeAdapterDelegate implements SweepAdapterDelegate{

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            return BillPayeeViewHolder.class;
        }

        @Override
        public int getDataCount() {
            // A null list counts as zero rows, which is the state after the one-argument
            // constructor.
            return payees == null ? 0 : payees.size();
        }

        @Override
        public void refreshView(int position, SweepViewHolder viewHolder) {
            // Passes the bean and the view's editable flag to the holder for each row.
            viewHolder.refreshView(payees.get(position), isEditable());
        }
    }
}
