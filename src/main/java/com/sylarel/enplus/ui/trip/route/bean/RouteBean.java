/*
 * Models one trip's details for the trip screens and keeps every value as a string. It turns
 * status codes, amounts and dates into display text and button-visibility flags. initData flattens
 * the per-day nodes in tripNodeList into nodeList, and the position lookup, removal, size and
 * past-item methods all read nodeList, so initData must run first. Permission checks compare
 * createId with the user held by SessionHolder, and the past-item checks compare date strings with
 * the device clock. Most string getters return "" for null, so callers can compare values without
 * checking for null.
 */
package com.sylarel.enplus.ui.trip.route.bean;

import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.ui.bill.bean.BillInfoData;
import com.sylarel.enplus.ui.common.bean.BaseBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 行程详情实体bean
 */
public class RouteBean extends BaseBean {

    private String tripNo;//行程编号
    private String businessKey;//关联申请单
    private String tripStartDate;//整体行程的开始日期
    private String tripEndDate;//整体行程的结束日期
    private String minDate;//整个行程中的最小时间
    private String maxDate;//整个行程中的最大时间
    private String tempStartDate;//用户编辑的行程开始时间
    private String tempEndDate;//用户编辑的行程结束时间
    private String tripReason;//行程事由
    private String approvalPassFlag;//审批通过标识
    private String tripStatus;//行程状态
    private String tripTotalAmount;//行程费用
    private String subsidyAmount;//补贴费用
    private String expenseAmount;//报销金额
    private String hasBalance;//差旅费余额
    private String createTime;//创建时间
    private String modifyTime;//最后修改时间
    private String createId;//创建人
    private String curUserId;//当前用户ID
    private String id;//id
    private String delayEndDate;//延期结束时间
    private String delayStartDate;//延期开始时间
    private String expenseFormId;//费用编号
    /**
     * Source list grouped by day, where each entry carries a date and a list of node maps;
     * initData flattens it into nodeList.
     */
    private List<RouteNodeBean> tripNodeList;
    /**
     * Derived list with one RouteLocalBean per node map, rebuilt by initData; it stays null until
     * initData runs on a non-empty tripNodeList.
     */
    private List<RouteLocalBean> nodeList;
    private List<RouteDelayBean> delayReason;
    private String expenseId;//关联报销ID
    private List<SharePersonBean> shareUserList;
    private BillInfoData billInfo;//表单属性

    public BillInfoData getBillInfo() {
        return billInfo;
    }

    public void setBillInfo(BillInfoData billInfo) {
        this.billInfo = billInfo;
    }

    public String getCurUserId() {
        return curUserId;
    }

    public void setCurUserId(String curUserId) {
        this.curUserId = curUserId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExpenseFormId() {
        return expenseFormId;
    }

    public void setExpenseFormId(String expenseFormId) {
        this.expenseFormId = expenseFormId;
    }

    public String getExpenseId() {
        return expenseId == null ? "" : expenseId;
    }

    public void setExpenseId(String expenseId) {
        this.expenseId = expenseId;
    }

    public String getTripNo() {
        return tripNo;
    }

    public void setTripNo(String tripNo) {
        this.tripNo = tripNo;
    }

    public String getBusinessKey() {
        return businessKey == null ? "" : businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    /**
     * Reads the field directly and is true only for a non-null, non-empty businessKey, whereas the
     * getter turns null into "".
     */
    public boolean isBindApplyBill() {
        return businessKey != null && !"".equals(businessKey);
    }

    public boolean isBindExpenseBill() {
        return expenseId != null && !"".equals(expenseId);
    }

    public String getCreateId() {
        return createId == null ? "" : createId;
    }

    public void setCreateId(String CreateId) {
        this.createId = CreateId;
    }

    public String getTripStartDate() {
        return tripStartDate == null ? "" : tripStartDate;
    }

    public void setTripStartDate(String tripStartDate) {
        this.tripStartDate = tripStartDate;
    }

    public String getTripEndDate() {
        return tripEndDate == null ? "" : tripEndDate;
    }

    public void setTripEndDate(String tripEndDate) {
        this.tripEndDate = tripEndDate;
    }

    public String getMinDate() {
        return minDate;
    }

    public void setMinDate(String minDate) {
        this.minDate = minDate;
    }

    public String getMaxDate() {
        return maxDate;
    }

    public void setMaxDate(String maxDate) {
        this.maxDate = maxDate;
    }

    public String getTempStartDate() {
        return tempStartDate == null ? "" : tempStartDate;
    }

    public void setTempStartDate(String tempStartDate) {
        this.tempStartDate = tempStartDate;
    }

    public String getTempEndDate() {
        return tempEndDate;
    }

    public void setTempEndDate(String tempEndDate) {
        this.tempEndDate = tempEndDate;
    }

    public String getDelayStartDate() {
        return delayStartDate == null ? "" : delayStartDate;
    }

    public void setDelayStartDate(String delayStartDate) {
        this.delayStartDate = delayStartDate;
    }

    public String getDelayEndData() {
        return delayEndDate == null ? "" : delayEndDate;
    }

    public void setDelayEndData(String delayEndData) {
        this.delayEndDate = delayEndData;
    }

    public String getTripReason() {
        return tripReason == null ? "" : tripReason;
    }

    public String getTripReasonStr() {
        // Returns the trimmed reason, or a fixed placeholder when the reason is null or empty; a
        // reason made only of spaces is not empty, so it trims to "".
        return tripReason != null && !"".equals(tripReason) ? tripReason.trim() : "暂无行程事由";
    }

    public void setTripReason(String tripReason) {
        this.tripReason = tripReason;
    }

    public String getApprovalPassFlag() {
        return approvalPassFlag == null ? "" : approvalPassFlag;
    }

    public void setApprovalPassFlag(String approvalPassFlag) {
        this.approvalPassFlag = approvalPassFlag;
    }

    public String getTripStatus() {
        return tripStatus == null ? "" : tripStatus;
    }

    public void setTripStatus(String tripStatus) {
        this.tripStatus = tripStatus;
    }

    public String getTripTotalAmount() {
        return tripTotalAmount == null ? "" : tripTotalAmount;
    }

    public void setTripTotalAmount(String tripTotalAmount) {
        this.tripTotalAmount = tripTotalAmount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getHasBalance() {
        return hasBalance;
    }

    public String getHasBalanceStr() {
        // hasBalance is passed raw, so a null balance still reaches getDoublePrice, which turns it
        // into "0.00".
        return getDoublePrice(hasBalance);
    }

    public String getSubsidyAmount() {
        return subsidyAmount == null ? "" : subsidyAmount;
    }

    public String getSubsidyAmountStr() {
        return getDoublePrice(getSubsidyAmount());
    }

    public void setSubsidyAmount(String subsidyAmount) {
        this.subsidyAmount = subsidyAmount;
    }

    public String getExpenseAmount() {
        return expenseAmount == null ? "" : expenseAmount;
    }

    public String getExpenseAmountStr() {
        return getDoublePrice(getExpenseAmount());
    }

    public String getTripTotalAmountStr() {
        return getDoublePrice(getTripTotalAmount());
    }
    public String getBillTotalAmountStr() {
        return DecimalUtils.toDouble(getTripTotalAmount())+DecimalUtils.toDouble(getSubsidyAmountStr()) + "";
    }

    public List<RouteNodeBean> getTripNodeList() {
        return tripNodeList;
    }

    public List<RouteLocalBean> getNodeList() {
        return nodeList;
    }

    /**
     * Returns zero until initData has built nodeList.
     */
    public int getNodeListSize() {
        return nodeList == null ? 0 : nodeList.size();
    }

    /**
     * Returns null instead of throwing for a null list or an index outside 0..size-1;
     * getRouteLocalBean applies the same bounds.
     */
    public RouteLocalBean getNodeByPosition(int position) {
        if(nodeList != null && position > -1 && position < nodeList.size()) {
            return nodeList.get(position);
        } else {
            return null;
        }
    }

    public List<RouteDelayBean> getDelayReason() {
        return delayReason;
    }

    public void setDelayReason(List<RouteDelayBean> delayReason) {
        this.delayReason = delayReason;
    }

    public List<SharePersonBean> getShareUserList() {
        // When the field is null, each call returns a new empty list, so anything added to it is
        // not kept by this bean; only setShareUserList stores a list.
        return shareUserList == null ? new ArrayList<SharePersonBean>() : shareUserList;
    }

    public void setShareUserList(List<SharePersonBean> shareUserList) {
        this.shareUserList = shareUserList;
    }

    public boolean hasSharePerson() {
        return shareUserList != null && shareUserList.size() > 0;
    }

    /**
     * Null, "" and "0" all become "0.00" without calling DecimalUtils; any other string, including
     * "0.0", goes through DecimalUtils.normalizeAmount.
     */
    private String getDoublePrice(String amount) {
        return amount == null || "".equals(amount) || "0".equals(amount) ? "0.00" : DecimalUtils.normalizeAmount(amount);
    }

    /**
     * 整体行程的开始时间和结束时间
     * @return
     */
    public String getTripDateArea() {
        // Returns "" only when both dates are empty; if just one date is set, the other side of
        // the slash stays blank, so a start date alone gives "start/".
        return "".equals(getTripStartDate()) && "".equals(getTripEndDate()) ? "" : getTripStartDate() + "/" + getTripEndDate();
    }

    /**
     * 是否显示编辑
     * 创建人本人：未提交且未关联申请单，或待处理且 approvalPassFlag 为 "000" 时显示
     * @return
     */
    public boolean isEdit() {
        // Because && binds tighter than ||, the status must be "000", or "002" with
        // approvalPassFlag "000"; status "000" is also rejected once a businessKey is bound. The
        // last clause needs an exact match with the session user id, so the empty createId that
        // isCreatePerson accepts does not pass on its own. Example: status "002", flag "000",
        // businessKey "K1" and the creator logged in gives true; status "000" with businessKey
        // "K1" gives false.
        return isCreatePerson() && tripStatus != null && (!"000".equals(tripStatus) || businessKey == null || "".equals(businessKey)) && ("000".equals(tripStatus) || "002".equals(tripStatus) && "000".equals(approvalPassFlag)) && SessionHolder.getCurrentUserOrEmpty().getUserId().equals(getCreateId());
    }

    /**
     * 是否是创建人
     * @return
     */
    public boolean isCreatePerson() {
        // An empty or null createId counts as the creator, because getCreateId maps null to "";
        // any other createId must equal the session user's id.
        return "".equals(getCreateId()) || getCreateId().equals(SessionHolder.getCurrentUserOrEmpty().getUserId());
    }

    /**
     * 是否显示提交按钮
     * @return
     */
    public boolean isDisplaySubmitBtn() {
        // Statuses "000" and "002" always show the button; "003" to "005" show it only when
        // tempStartDate is non-empty; any other status, or null, hides it.
        return "000".equals(tripStatus) || "002".equals(tripStatus) || (("003".equals(tripStatus) || "004".equals(tripStatus) || "005".equals(tripStatus)) && tempStartDate != null && !tempStartDate.equals(""));
    }

    /**
     * 订票按钮是否显示
     */
    public boolean isDisplayBookBtn() {
        // Shown for status "000" and for "002" through "005"; "001", "006" and above, and null all
        // hide it.
        return tripStatus != null && ("000".equals(tripStatus) || "002".equals(tripStatus) || "003".equals(tripStatus) || "004".equals(tripStatus) || "005".equals(tripStatus));
    }

    /**
     * 行程是否延期
     * @return
     */
    public boolean isTripDelay() {
        // Needs approvalPassFlag "001", and then either an edited start earlier than the delay
        // start or an edited end later than the delay end. The dates are compared as text, which
        // orders them correctly only when both sides use the same fixed-width format.
        return approvalPassFlag != null && approvalPassFlag.equals("001") && (notNull(tempStartDate) && notNull(delayStartDate) && tempStartDate.compareTo(delayStartDate) < 0 || notNull(tempEndDate) && notNull(delayEndDate) &&tempEndDate.compareTo(delayEndDate) > 0);
    }

    /**
     * Also rejects "", not only null.
     */
    private boolean notNull(String date) {
        return date != null && !date.equals("");
    }

    public boolean hasDelayList() {
        return delayReason != null && delayReason.size() > 0;
    }

    public boolean hasNoteList() {
        // Tests nodeList, so it returns false until initData has run.
        return nodeList != null && nodeList.size() > 0;
    }

    public boolean isShowSupply() {
        // True for statuses "005", "006", "008" and "009"; getTripStatus turns null into "", so a
        // null status gives false instead of throwing.
        return getTripStatus().equals("005") || getTripStatus().equals("006") || getTripStatus().equals("008") || getTripStatus().equals("009");
    }

    public boolean isSupplyEdited() {
        return getTripStatus().equals("005");
    }

    public boolean isShowReimburse() {
        // Because && binds first, this is true for status "005" with no edited start date, or for
        // any status "008".
        return getTripStatus().equals("005") && getTempStartDate().equals("") || getTripStatus().equals("008");
    }

    public String getActualStartDate() {
        // Falls back to the raw tripStartDate field, which may be null rather than "".
        return delayStartDate != null && !"".equals(delayStartDate) ? delayStartDate : tripStartDate;
    }

    public String getActualEndDate() {
        return delayEndDate != null && !"".equals(delayEndDate) ? delayEndDate : tripEndDate;
    }

    public void initData() {
        // With no source nodes, nodeList is left as it is, so a list built by an earlier call
        // remains.
        if(tripNodeList == null || tripNodeList.size() == 0) {
            return;
        }

        // Each call replaces nodeList, so calling this again undoes removals made through
        // delectRouteLocalBean.
        nodeList = new ArrayList<>();
        String type = null;
        for(RouteNodeBean node : tripNodeList) {
            for(Map<String, String> map : node.getTripList()) {
                RouteLocalBean local = new RouteLocalBean();
                local.setDate(node.getTripDate());
                local.setNodeMap(map);

                // tripNodeType "000", "001" and "003" map directly to AIR, HOTEL and CAR. Type
                // "002" marks a supplementary entry whose kind is read from the "type" key: "000"
                // to "004" give SUPPLE_AIR, SUPPLE_HOTEL, SUPPLE_TRAIN, SUPPLE_CAR and
                // SUPPLE_OTHER.
                type = StringUtils2.toText(map.get("tripNodeType"));
                if("000".equals(type)) {
                    local.setType(NodeType.AIR);
                } else if("001".equals(type)) {
                    local.setType(NodeType.HOTEL);
                } else if("002".equals(type)) {
                    type = StringUtils2.toText(map.get("type"));
                    if("000".equals(type)) {
                        local.setType(NodeType.SUPPLE_AIR);
                    } else if("001".equals(type)) {
                        local.setType(NodeType.SUPPLE_HOTEL);
                    } else if("002".equals(type)) {
                        local.setType(NodeType.SUPPLE_TRAIN);
                    } else if("003".equals(type)) {
                        local.setType(NodeType.SUPPLE_CAR);
                    } else if("004".equals(type)) {
                        local.setType(NodeType.SUPPLE_OTHER);
                    }
                } else if("003".equals(type)) {
                    local.setType(NodeType.CAR);
                }

                // Entries with an unmatched code are still added, with no type set.
                nodeList.add(local);
            }
        }
    }

    /**
     * Unknown codes and null give ""; RouteListBean.getTripStatusCh uses the same code table.
     */
    public String getTripStatusCh() {
        if(tripStatus != null) {
            if("000".equals(tripStatus)) {
                return "未提交";
            } else if("001".equals(tripStatus)) {
                return "审批中";
            } else if("002".equals(tripStatus)) {
                return "待处理";
            } else if("003".equals(tripStatus)) {
                return "未执行";
            } else if("004".equals(tripStatus)) {
                return "执行中";
            } else if("005".equals(tripStatus)) {
                return "已执行";
            } else if("006".equals(tripStatus)) {
                return "已报销";
            } else if("007".equals(tripStatus)) {
                return "已终止";
            } else if("008".equals(tripStatus)) {
                return "待报销";
            } else if("009".equals(tripStatus)) {
                return "报销中";
            }
        }
        return "";
    }

    /**
     * 判断是否所有节点都已过时
     * @param nodeId
     * @return
     */
    public boolean isInvalidAllNode(String nodeId) {

        // A null or empty list counts as all invalid. Otherwise the result is true only if every
        // RouteNodeBean reports all its nodes invalid for nodeId, and it stops at the first one
        // that does not.
        if(tripNodeList == null || tripNodeList.size() == 0) {
            return true;
        }

        for(RouteNodeBean item : tripNodeList) {
            if(!item.isInvalidAllNode(nodeId)) {
                return false;
            }
        }

        return true;
    }

    /**
     * 判断是否所有节点都已过时
     * @return
     */
    public boolean isInvalidAllNode(){

        // Same rule as the overload above, but uses each node's no-argument check.
        if(tripNodeList == null || tripNodeList.size() == 0) {
            return true;
        }

        for(RouteNodeBean item : tripNodeList) {
            if(!item.isInvalidAllNode()) {
                return false;
            }
        }
        return true;
    }
    /**
     * 根据位置获取RouteLocalBean
     * @param position
     * @return
     */
    public RouteLocalBean getRouteLocalBean(int position){
        if(nodeList != null && position >= 0 && position <nodeList.size()){
            return nodeList.get(position);
        }
        return null;
    }

    /**
     * Removes the entry from nodeList only, and ignores positions out of range; tripNodeList still
     * holds the node.
     */
    public void delectRouteLocalBean(int position){
        if(nodeList != null && position >= 0 && position < nodeList.size()){
            nodeList.remove(position);
        }
    }

    /**
     * 判断行程列表是否有过去的行程
     * @return
     */
    public boolean isHavePastRouteItem(){
        // Only AIR, HOTEL and CAR entries are checked, so supplementary and untyped entries never
        // count as past; returns at the first past entry.
        if(nodeList != null && nodeList.size() >0){
            for(RouteLocalBean bean:nodeList){
                if(bean.getType() == NodeType.AIR){ //飞机
                    if(isAirPast(bean))
                        return true;
                }
                if(bean.getType() == NodeType.HOTEL){ //酒店
                    if(isHotelPast(bean))
                        return true;
                }
                if(bean.getType() == NodeType.CAR){ //火车
                    if(isCarPast(bean))
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断是否是过去的飞机票
     * takeoffTime  起飞时间
     * 已起飞的
     * @return
     */
    public boolean isAirPast(RouteLocalBean bean) {
        if (bean == null) {
            return false;
        } else {
            // The map must contain takeoffTime. It is compared as text with the current time
            // formatted "yyyy-MM-dd HH:mm:ss", so takeoffTime needs the same layout.
            String date = bean.getNodeMap().get("takeoffTime");
            String present =DateUtils.formatDate(new Date(),"yyyy-MM-dd HH:mm:ss");
            if(date.compareTo(present) < 0 ){
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是过去的酒店
     * arrivalDate  入住日期
     * 已过入住时间的
     * @return
     */
    public boolean isHotelPast(RouteLocalBean bean) {
        if (bean == null) {
            return false;
        } else {
            // Hours "13" to "23" compare greater than "12" as two-digit text. From 13:00, a stay
            // is past once its arrivalDate is before today; before that, arrivalDate must be
            // before yesterday. Example: at 10:00 a stay that arrived yesterday is not yet past,
            // while at 14:00 it is.
            String curDay = DateUtils.formatDate(new Date(), "HH");
            String curToDate = DateUtils.formatDate(new Date(), "yyyy-MM-dd");
            String yestoDate = DateUtils.formatDate(DateUtils.addDays(new Date(), -1), "yyyy-MM-dd");
            String date = bean.getNodeMap().get("arrivalDate");
            if (curDay.compareTo("12") > 0) {
                if (date.compareTo(curToDate) < 0) {
                    return true;
                }
            } else {
                if (date.compareTo(yestoDate) < 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断是否是过去的火车
     * 已过出发时间的
     * @return
     */
    public boolean isCarPast(RouteLocalBean bean) {
        if (bean == null) {
            return false;
        } else {
            // Type "1" compares departureTime with the current second as text. Type "0" uses
            // DateUtils.isToday, so it returns true whenever departureTime is not today by that
            // method. Any other type returns false, and both checked types need departureTime to
            // be present.
            String type = bean.getNodeMap().get("type");
            String present = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");

            String departureTime = bean.getNodeMap().get("departureTime");

            if("1".equals(type)){
                if (departureTime.compareTo(present) < 0) {
                    return true;
                }
            }else if("0".equals(type)){
                if (!DateUtils.isToday(departureTime)) {
                    return true;
                }
            }
        }
        return false;
    }
}
