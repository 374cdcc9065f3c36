/*
 * Edits a form field's list of payees, shown through a swipe list adapter whose delegate reads the
 * shared payees list. initListeners fills the list either from the container's stored maps or, for
 * a new form with auto account set, from a server call that adds one default payee for the current
 * user. Adding and editing go through PayeeActivity and PayeeDetailActivity with request codes
 * 5004 and 5003, and their results return through onIntentResult. A swipe DELETE removes a row,
 * and getSubmitList writes every payee back as a map under the field's key.
 */
package com.sylarel.enplus.ui.model.modelviews;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.bill.activity.PayeeActivity;
import com.sylarel.enplus.ui.bill.activity.PayeeDetailActivity;
import com.sylarel.enplus.ui.bill.bean.BillPayeeBean;
import com.sylarel.enplus.ui.bill.bean.PayeeOtherBean;
import com.sylarel.enplus.ui.bill.bean.PayeeTypeBean;
import com.sylarel.enplus.ui.bill.holder.BillPayeeViewHolder;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.common.customview.ScrollListView;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.BillPayeeAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.BaseSweepAdapter;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepAdapterDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepMoveDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.bean.BankBean;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.model.bean.CheckInfo;
import com.sylarel.enplus.ui.model.bean.CollectDataBean;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.model.bean.SubmitBusinessData;
import com.sylarel.enplus.ui.model.bean.ViewContainer;
import com.sylarel.enplus.ui.model.listener.ModelDataProvider;
import com.sylarel.enplus.ui.model.pub.ModelType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 收款人列表视图
 */

public class ModelPaymentView extends ModelFieldView implements SweepMoveDelegate {

    @BindView(R.id.payment_field_name_txt)
    TextView nameTxt;
    @BindView(R.id.payment_field_listview)
    ScrollListView listview;
    @BindView(R.id.payment_field_add_layout)
    ImageView addLayout;

    /**
     * The adapter delegate and every handler read this list, so each change is followed by
     * notifyDataSetChanged.
     */
    private List<BillPayeeBean> payees;
    //适配器
    private BaseSweepAdapter adapter;
    /**
     * Set by an add, an edit or a delete, and reported by checkValid. The default payee added from
     * the server does not set it.
     */
    private boolean changed = false;

    public ModelPaymentView(ViewContainer container, ModelDataProvider dataProvider) {
        super(container, dataProvider);
    }

    @Override
    public int getResourcesId() {
        return R.layout.view_model_field_payment;
    }

    @Override
    public void initLayout() {
        // The list is created before the adapter is built, because the adapter is handed this
        // list.
        payees = new ArrayList<>();
        String name = container.getFieldBean().getAppFieldName();
        nameTxt.setText(name);
        adapter = new BaseSweepAdapter<>(container.getActivity(), payees, new PayeeAdapterDelegate());
        // This view receives the adapter's row clicks, long presses and slide actions through
        // SweepMoveDelegate.
        adapter.setSweepMoveDelegate(this);
        listview.setAdapter(adapter);
        if (container.isEditRight()){
            addLayout.setVisibility(View.VISIBLE);
        }else{
            addLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Left empty; initListeners reads the value straight from the container instead.
     */
    @Override
    public void setViewValue(Object value) {
    }

    @Override
    protected void initListeners() {
        // With no stored value, a default payee is fetched only for a new form whose field has
        // auto account set. Any other empty case leaves the list empty.
        if (container.isDataObjEmpty()){
            if (container.getModelType() == ModelType.NEW && container.getFieldBean().isAutoAccount()){
                getPayId();
            }
        }else {
            try {
                // A stored value that is not a List throws here, and the caught error leaves the
                // list as it was.
                List<Map<String,Object>> dataList = (List<Map<String, Object>>) container.getDataObj();
                evalCalculation(dataList);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {

            }
        }
    }

    /**
     * 处理数据
     */
    private void evalCalculation(List<Map<String,Object>> dataList){
        // Each non-null map becomes one payee, and null entries are skipped. "payAmount" wins over
        // "money", so payAmount "20" with money "15" gives money "20". Bank address and number are
        // copied only for an online payee.
        if (dataList != null && dataList.size() > 0){
            for (int i=0; i<dataList.size(); i++){
                BillPayeeBean payee = new BillPayeeBean();
                Map<String,Object> map = dataList.get(i);
                if (map != null){
                    payee.setId(StringUtils2.toStr(map.get("id")));
                    payee.setName(StringUtils2.toStr(map.get("name")));
                    payee.setAddType(StringUtils2.toStr(map.get("addType")));
                    if (map.containsKey("payAmount")){
                        payee.setMoney(StringUtils2.toStr(map.get("payAmount")));
                    }else if (map.containsKey("money")){
                        payee.setMoney(StringUtils2.toStr(map.get("money")));
                    }
                    payee.setPayId(StringUtils2.toStr(map.get("payId")));
                    // 支付类型
                    payee.setIsOnlinePay(StringUtils2.toStr(map.get("isOnlinePay")));
                    if (payee.isOnlinePay()){
                        payee.setBaddr(StringUtils2.toStr(map.get("baddr")));
                        payee.setNo(StringUtils2.toStr(map.get("no")));
                    }
                    payee.setWay(StringUtils2.toStr(map.get("way")));
                    payees.add(payee);
                }
            }
        }
    }

    @OnClick(R.id.payment_field_add_layout)
    public void onViewClicked() {
        // The chosen payee returns with request code 5004 and is appended in onIntentResult.
        Intent payeeIntent = new Intent();
        payeeIntent.setClass(container.getActivity(), PayeeActivity.class);
        payeeIntent.putExtra("model_intent", getBaseIntent());
        container.getActivity().startActivityForResult(payeeIntent, 5004);
    }

    @Override
    public void onItemClick(int pos) {
        // Out-of-range positions are ignored. A read-only field passes editable false, while an
        // editable one passes no flag. The position travels with the intent so that the 5003
        // result can find the row again.
        if (pos >= 0 && pos < payees.size()){
            BillPayeeBean payee = payees.get(pos);
            Intent intent = new Intent(container.getActivity(), PayeeDetailActivity.class);
            intent.putExtra("payee", payee);
            intent.putExtra("position", pos);
            if (!container.isEditRight()){
                intent.putExtra("editable", false);
            }
            intent.putExtra("model_intent", getBaseIntent());
            container.getActivity().startActivityForResult(intent, 5003);
        }
    }

    @Override
    public void onItemLong(int pos) {

    }

    @Override
    public void operationAction(SlideAction action, int pos) {
        // Only the DELETE action removes the row; other actions do nothing.
        if (action.getAction() == BillPayeeAction.DELETE){
            // The bounds check stops a stale position from throwing, and changed is set only when
            // a row is actually removed.
            if (pos >= 0 && pos < payees.size()){
                changed = true;
                payees.remove(pos);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onIntentResult(int request, ModelIntent data) {
        // The base class handles the result first; a result without an item object changes nothing
        // here.
        super.onIntentResult(request, data);
        if (request == 5004){
            if (data.isHasItemObj()){
                BillPayeeBean payee = (BillPayeeBean) data.getItemObj();
                changed = true;
                payees.add(payee);
                adapter.notifyDataSetChanged();
            }
        }else if (request == 5003){
            if (data.isHasItemObj()){
                BillPayeeBean payee = (BillPayeeBean) data.getItemObj();
                // The position sent by onItemClick picks the row. Only the payment fields are
                // copied onto it, so id, name and addType stay as they were.
                int position = (int) data.getItemMapValue("position");
                changed = true;
                BillPayeeBean payeeData = payees.get(position);
                payeeData.setIsOnlinePay(payee.getIsOnlinePay());
                payeeData.setPayId(payee.getPayId());
                payeeData.setBaddr(payee.getBaddr());
                payeeData.setNo(payee.getNo());
                payeeData.setWay(payee.getWay());
                payeeData.setMoney(payee.getMoney());
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean checkValid() {
        return changed;
    }

    @Override
    public CheckInfo getCheckInfo() {
        // Always returns a new default CheckInfo, whatever the list holds.
        return new CheckInfo();
    }

    @Override
    public Object getViewData() {
        return null;
    }

    @Override
    public Map<String, Object> getSubmitData() {
        // The key is always present and holds an empty list when there are no payees.
        Map<String, Object> submitMap = new HashMap<>();
        submitMap.put(container.getFieldBean().getField(), getSubmitList());
        return submitMap;
    }

    @Override
    public CollectDataBean getCollectSubmitData() {
        // Collection is not supported, and the fixed instruction on the base bean says so.
        CollectDataBean collectDataBean = getBaseCollectBean();
        collectDataBean.setCollectInstructions("字段设置的控件不支持");
        return collectDataBean;
    }

    @Override
    public SubmitBusinessData getSubmitBusinessData() {
        return null;
    }

    private List<Map<String,Object>> getSubmitList(){
        // Amounts are always written under "money", so a payee read from "payAmount" is submitted
        // as "money". baddr and no are written even if they were never set.
        List<Map<String,Object>> dataList = new ArrayList<>();
        for (int i=0; i<payees.size(); i++){
            BillPayeeBean payee = payees.get(i);
            Map<String,Object> payeeMap = new HashMap<>();
            payeeMap.put("id", payee.getId());
            payeeMap.put("name", payee.getName());
            payeeMap.put("addType", payee.getAddType());
            payeeMap.put("money", payee.getMoney());
            payeeMap.put("isOnlinePay", payee.getIsOnlinePay());
            payeeMap.put("payId", payee.getPayId());
            payeeMap.put("baddr", payee.getBaddr());
            payeeMap.put("no", payee.getNo());
            payeeMap.put("way", payee.getWay());
            dataList.add(payeeMap);
        }
        return dataList;
    }

    @Override
    public String getMainTextValue() {
        return null;
    }

    @Override
    public void refreshData() {

    }

    /**
     * Serves a single row type; rows use BillPayeeViewHolder and read straight from the payees
     * field.
     */
    class PayeeAdapterDelegate implements SweepAdapterDelegate{
        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int pos) {
            return BillPayeeViewHolder.class;
        }

        @Override
        public int getDataCount() {
            return payees == null ? 0 : payees.size();
        }

        @Override
        public void refreshView(int pos, SweepViewHolder holder) {
            holder.refreshView(payees.get(pos), container.isEditRight());
        }
    }

    /**
     * 获取默认收款人
     */
    private void getPayId(){
        // Asks the server for the current user's payment types. onError and onCompleted do
        // nothing, so a failed call leaves the list empty.
        ApiClient.getAccountApi().getPayeeOtherInfo(SessionHolder.getCurrentUserOrEmpty().getId())
                .compose(new ResultTransformer<PayeeOtherBean>())
                .subscribe(new Subscriber<BaseData<PayeeOtherBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseData<PayeeOtherBean> result) {
                // A null or unsuccessful result, or one without data, adds nothing. With a bank
                // set, the online type is used if present and the money type otherwise; with no
                // bank, only the money type is tried. A null type adds nothing.
                if (result != null && result.isSuccess() && result.getRspData() != null){
                    PayeeOtherBean data = result.getRspData();
                    // 已设置银行卡，走线上支付，若无则走线下支付
                    if (SessionHolder.getCurrentUserOrEmpty().isHasBank()){
                        PayeeTypeBean otherType = data.getOnlinePayType();
                        if (otherType != null){
                            addDefaultPayee(otherType.getName());
                        }else {
                            PayeeTypeBean payType = data.getMoneyType();
                            if (payType != null){
                                addPayee(payType.getId(), payType.getName());
                            }
                        }
                    }else {
                        PayeeTypeBean payType = data.getMoneyType();
                        if (payType != null){
                            addPayee(payType.getId(), payType.getName());
                        }
                    }
                }
            }
        });
    }

    /**
     * 新建单据自动添加一条默认收款数据
     */
    public void addDefaultPayee(String name){
        // The payee is the current user, marked online. Bank id, address, number and the way name
        // are filled only when the user has a default bank; without one they stay unset and name
        // goes unused.
        BillPayeeBean payee = new BillPayeeBean();
        final UserInfo user = SessionHolder.getCurrentUserOrEmpty();
        payee.setId(user.getUserId());
        payee.setName(user.getName());
        payee.setAddType("staff");
        // 支付类型   "000"线上支付，"001"线下支付
        payee.setIsOnlinePay("000");
        // 默认支付人是自己
        BankBean bankBean = user.getDefaultBank();
        if (bankBean != null){
            payee.setPayId(bankBean.getId());
            payee.setBaddr(bankBean.getBankAddr());
            payee.setNo(bankBean.getBankAccountNo());
            payee.setWay(name);
        }
        payees.add(payee);
        adapter.notifyDataSetChanged();
    }

    /**
     * 新建单据自动添加一条默认收款数据
     */
    public void addPayee(String id, String name){
        // An offline payee whose payId is the payment type's id and whose way is that type's name.
        BillPayeeBean payee = new BillPayeeBean();
        final UserInfo user = SessionHolder.getCurrentUserOrEmpty();
        payee.setId(user.getUserId());
        payee.setName(user.getName());
        payee.setAddType("staff");
        // 默认支付人是自己
        payee.setPayId(id);
        // 支付类型   "000"线上支付，"001"线下支付
        payee.setIsOnlinePay("001");
        payee.setWay(name);
        payees.add(payee);
        adapter.notifyDataSetChanged();
    }

}
