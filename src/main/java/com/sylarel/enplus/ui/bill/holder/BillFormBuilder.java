/*
 * Builds the editable or read-only bill form for a BillActivity from the template and values in a
 * BillData, and turns what the user enters back into submit, edit, delete and attachment JSON.
 * bindBill (or setBillData) and setApproveMemo must run before createLayout, which builds the main
 * fields, an optional attendance view, either the detail or the match area (each row with an
 * optional second level), and then the free-approve, notice and approve-memo views. Each built
 * field is recorded as a BillFieldInfo inside formInfo. The click listeners and date views use
 * formInfo to start selection screens with request code 10003, and results come back through
 * applyIntent. Total and repayment amounts are kept in fieldViews and repayAmounts, which are
 * updated by the detail add and delete handlers and by the amount watchers. validateBill walks the
 * same template order as getSubmitJson before data is sent.
 */
package com.sylarel.enplus.ui.bill.holder;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.bill.activity.BillActivity;
import com.sylarel.enplus.ui.bill.activity.BillApplyDSActivity;
import com.sylarel.enplus.ui.bill.activity.BillAssociatedDsActivity;
import com.sylarel.enplus.ui.bill.activity.BillBorrowDSActivity;
import com.sylarel.enplus.ui.bill.activity.BillCascadeDsActivity;
import com.sylarel.enplus.ui.bill.activity.BillCommonDSActivity;
import com.sylarel.enplus.ui.bill.activity.BillSelectPersonActivity;
import com.sylarel.enplus.ui.bill.activity.BillVacationDSActivity;
import com.sylarel.enplus.ui.bill.bean.BillData;
import com.sylarel.enplus.ui.bill.bean.BillEntityData;
import com.sylarel.enplus.ui.bill.bean.BillFieldData;
import com.sylarel.enplus.ui.bill.bean.BillFieldInfo;
import com.sylarel.enplus.ui.bill.bean.BillInfo;
import com.sylarel.enplus.ui.bill.bean.BillIntent;
import com.sylarel.enplus.ui.bill.bean.BillNoticeBean;
import com.sylarel.enplus.ui.bill.bean.BillPayeeBean;
import com.sylarel.enplus.ui.bill.bean.BillSecondData;
import com.sylarel.enplus.ui.bill.bean.BillTemplateData;
import com.sylarel.enplus.ui.bill.bean.BudgetBean;
import com.sylarel.enplus.ui.bill.bean.DetailAreaInfo;
import com.sylarel.enplus.ui.bill.bean.MainAreaInfo;
import com.sylarel.enplus.ui.bill.bean.SecondDetailAreaInfo;
import com.sylarel.enplus.ui.bill.customview.BillSlideScrollView;
import com.sylarel.enplus.ui.bill.pub.BillAreaType;
import com.sylarel.enplus.ui.bill.pub.BillCheckInfo;
import com.sylarel.enplus.ui.bill.pub.BillType;
import com.sylarel.enplus.ui.bill.pub.BillViewType;
import com.sylarel.enplus.ui.common.activity.SelectPersonUI;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.common.bean.PersonBean;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.common.bean.SelectPersonType;
import com.sylarel.enplus.ui.common.customview.MutilEditText;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.model.activity.BaseDataModelDetailActivity;
import com.sylarel.enplus.ui.model.activity.BusinessModelActivity;
import com.sylarel.enplus.ui.model.activity.ModelSelectObjectListActivity;
import com.sylarel.enplus.ui.model.activity.datasource.ModelBaseDataActivity;
import com.sylarel.enplus.ui.model.activity.datasource.SelectRequestDeptDsActivity;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.bean.ModelFieldBean;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.model.pub.ModelKey;
import com.sylarel.enplus.ui.model.pub.ModelType;
import com.sylarel.enplus.ui.trip.route.activity.BillRouteActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * Date views report their changes through BillIntentListener; each one is registered with
 * setTimeLongInstance(this), so date edits reach onBillIntentChanged and from there applyIntent.
 */
public class BillFormBuilder implements BillDateView.BillIntentListener{
    private BillActivity activity;
    private LayoutInflater inflater;
    private BillInfo formInfo;   //单据表单数据
    private LinearLayout rootLayout;
    private LinearLayout mainTopLayout;
    private LinearLayout detailLayout;
    private LinearLayout mainBottomLayout;
    private BillSlideScrollView slideScrollView;
    /**
     * Holds only the "originalAmount" field views of first-level detail rows, keyed by the row's
     * area index. refreshTotalAmount and calcTotalAmount sum these views, and the row delete
     * handler removes its entry so a deleted row stops counting.
     */
    private Map<String, BillFieldView> fieldViews;
    private AreaClickListener areaClickListener;
    /**
     * Null until the first saved row is deleted. Only rows that already have a server id are
     * added, so rows added and then removed in the same session never appear here.
     */
    private List<Map<String, String>> deletedItems;  //删除的区域
    private MutilEditText totalAmountEdit;  //单据金额
    /**
     * Keyed by detail area index. It is filled while building rows whose type "11" field carries a
     * repay amount, and again whenever a SELECT_BORROW result arrives. calcTotalAmount subtracts
     * every entry, but refreshTotalAmount does not.
     */
    private Map<String, String> repayAmounts = new HashMap<>();  //还款的原币金额
    /**
     * Keyed by the attachment field's variable name and created lazily by the first attachment
     * field. When there is more than one area, file and photo results go to whichever area reports
     * isPicking.
     */
    private Map<String, BillAttachView> attachViews;  //附件区域信息
    private BillPayeeView payeeView;
    private FreeApproveView freeFlowView;
    private BillNoticeView noticeView;
    private ApproveMemoView approveView;

    private BillData billData;
    private LinearLayout detailRootLayout;
    /**
     * Copied from the bill info in bindBill. A builder set up only through setBillData keeps false
     * here, so isFieldEditable then enables fields only on the free-approve status path.
     */
    private boolean editable;
    private boolean canOperate = true;
    private String approveMemo;
    private String billCode;
    private BillType billType = BillType.CREATE;    // 单据操作类型
    /**
     * Set to false when the loaded payee list has exactly one entry. The first refreshTotalAmount
     * then leaves that payee's own amount alone and resets this flag, so later refreshes do
     * overwrite it.
     */
    private boolean multiPayee = true;    // 收付款对象仅有一条时为false

    public BillFormBuilder(BillActivity activity) {
        this.activity = activity;
        inflater = activity.getLayoutInflater();
    }

    /**
     * Replaces only the data. The bill type, canOperate, the bill code used by the default-value
     * requests and the editable flag keep their earlier values.
     */
    public void setBillData(BillData billData) {
        this.billData = billData;
    }

    /**
     * Must run before createLayout, because every view built there reads type, canOperate and
     * editable at build time. The code is sent with getDetailOpenRuleData when default row values
     * are requested.
     */
    public void bindBill(BillData billData, BillType type, boolean canOperate, String code) {
        this.billData = billData;
        this.billType = type;
        this.canOperate = canOperate;
        this.billCode = code;
        editable = billData.getBillInfo().isEdit();
    }

    /**
     * 初始化审批退回内容
     */
    public void setApproveMemo(String memo) {
        // Stored only; ApproveMemoView reads it once when buildBillViews creates the view. Setting
        // it after createLayout therefore has no visible effect.
        approveMemo = memo;
    }

    /**
     * 构建单据布局(主区)
     */
    public LinearLayout createLayout() {
        // Each call starts a new BillInfo and a new fieldViews map, so field infos and amount
        // views from any earlier layout are no longer reachable. Without billData the empty root
        // layout is still returned.
        formInfo = new BillInfo();
        rootLayout = (LinearLayout) inflater.inflate(R.layout.view_bill_layout, null);
        mainTopLayout = rootLayout.findViewById(R.id.view_bill_main_top_layout);
        detailLayout = rootLayout.findViewById(R.id.view_bill_detail_layout);
        mainBottomLayout = rootLayout.findViewById(R.id.view_bill_main_bottom_layout);
        fieldViews = new HashMap<>();

        areaClickListener = new AreaClickListener();
        if (billData != null) {
            buildBillViews();
        }
        return rootLayout;
    }

    /**
     * The order of the steps is the order on screen. Main fields and the attendance view fill the
     * top, the detail or match area goes into detailLayout, and free flow, notice and approve memo
     * are appended to mainBottomLayout after the bottom main fields.
     */
    private void buildBillViews() {
        buildMainFields();
        if (billData.getBillInfo().isHasAttData()) {
            addAttachView();
        }
        // Exactly one area is built. When the template uses the match area, its rows come from
        // getMatchData and isFieldEditable makes every field read-only.
        if (!billData.getBillTemplate().isUseMatch()) {
            buildDetailArea(billData.getDetailData(), BillAreaType.DETAIL);
        } else {
            buildDetailArea(billData.getMatchData(), BillAreaType.MATCH);
        }
        // 自由流
        if (billData.getBillInfo().isDisplayFreeApprove()) {
            // 自由流是否可编辑
            boolean freeFlowEdit = canOperate && billData.getBillInfo().isEditFreeFlow();
            // Singled-row mode is passed for new and draft bills only. Editing of the free-flow
            // list additionally requires canOperate.
            boolean singleRow = billType == BillType.CREATE || billType == BillType.DRAFT;
            freeFlowView = new FreeApproveView(activity, billData.getCustomList(), freeFlowEdit, singleRow);
            mainBottomLayout.addView(freeFlowView);
        }
        // 通知谁
        if (canOperate && billData.getBillInfo().isDisplayNotify()) {
            noticeView = new BillNoticeView(activity, billData.getBillInfo().getNotice().getUserList());
            mainBottomLayout.addView(noticeView);
        }
        if (canOperate && billData.getBillInfo().isDisplayApprove()) {
            approveView = new ApproveMemoView(activity);
            approveView.setApproveMemoEdit(approveMemo);
            mainBottomLayout.addView(approveView);
        }
    }

    /**
     * 添加出勤记录视图
     */
    private void addAttachView() {
        AttendanceRecordView view = new AttendanceRecordView(activity, billData.getBillInfo().getAttData());
        mainTopLayout.addView(view);
    }

    /**
     * 构建表头字段布局
     */
    private void buildMainFields() {
        // Goes through the template's main fields in order and builds one view per field according
        // to its view type. Every field except a DIVIDE or an unhandled view type is registered in
        // a new MainAreaInfo, which is stored in formInfo at the end.
        MainAreaInfo mainAreaInfo = new MainAreaInfo();
        BillTemplateData template =billData.getBillTemplate();
        Map<String, Map<String, Object>> mainData = billData.getMainData();
        if (template != null) {
            List<BillFieldData> fields = template.getMain();
            if (fields != null && fields.size() > 0) {
                for (BillFieldData field : fields) {
                    field.getFieldName();
                    Object value = "";
                    String key = field.getFieldNameVariable();
                    if (mainData != null) {
                        // mainData is checked only to decide whether to read at all. The value
                        // itself comes from billData.getMainAreaValue, and it stays "" when
                        // mainData is null.
                        value =billData.getMainAreaValue(key);
                    }

                    // On a new bill, rule-configured fields ignore loaded values. With an empty
                    // default the field is flagged auto-build and shows placeholder text, and
                    // getSubmitJson later sends "" for such a barCode. Otherwise the configured
                    // default is shown.
                    if (billType == BillType.CREATE && field.isConfigRule()) {
                        if ("".equals(field.getDefaultVal())) {
                            field.setAutoBuild(true);
                            value = "自动生成";
                        } else {
                            value = field.getDefaultVal();
                        }
                    }
                    BillFieldInfo info = null;
                    // The type is overwritten before getViewType is read on the next line, so the
                    // bill number goes through the text-field branch below.
                    if ("barCode".equals(key)) {  // 单据编号,前端认为是输入框。
                        field.setType("1");
                    }
                    BillViewType viewType = field.getViewType();
                    if (viewType == BillViewType.TEXT || viewType == BillViewType.MULTI_TEXT || viewType == BillViewType.SELECT
                            || viewType == BillViewType.SELECT_MULTI || viewType == BillViewType.ASSOCIATED) {
                        // The order matters. createFieldView sets editability from
                        // isFieldEditable, applyEditRule and the rule check then force specific
                        // fields to read-only, and the default 0.00 total is written before the
                        // field info records its value.
                        BillFieldView fieldView = createFieldView(field, value, true);
                        setTotalAmountDefault(key, fieldView, field.getId());
                        applyEditRule(fieldView, key);
                        if (billType == BillType.CREATE && field.isConfigRule()) {
                            fieldView.setEditRight(false);
                        }
                        // This overload also stores the raw value map for the requester name,
                        // department, org and rank keys. The applicant fields need that map in
                        // addition to the display value.
                        info = createFieldInfo(field, fieldView, value, billData.getMainAreaValueMap(key));
                        // Selectable fields get an intent and a FieldSelectListener that resolves
                        // the field info at click time. Read-only associated fields that already
                        // hold a main id instead open the linked record's detail.
                        if (isFieldSelectable(field)) {
                            info.setBillIntent(createBillIntent(field.getViewType(), "main", field.getId(), key, field.getFieldName(), null, null,
                                    field.getBaseDataTableType(), field.getDataRelateType(), field.getDataRelateIds(), field.getDataRelateRange()));
                            fieldView.setOnClickListener(new FieldSelectListener("main", key, field.getChoiceRule()));
                        } else if (canOperate && field.getViewType() == BillViewType.ASSOCIATED && !isFieldEditable(field) && info.isHasMainId()) {
                            fieldView.setOnClickListener(new BaseDataDetailListener(info));
                        }
                        // Keeping the edit view lets refreshTotalAmount write the summed amount
                        // and lets getTotalAmountText read it back for submit.
                        if ("totalAmount".equals(key)) {  // 记录总金额控件
                            totalAmountEdit = fieldView.getEditView();
                        }
                        // On bills bound to a trip, the number field shows a plus icon. It only
                        // opens the route screen when the user can operate.
                        if ("barCode".equals(key) && billData.getBillInfo().isBindTrip()) {
                            fieldView.showPlusIcon();
                            if (canOperate) {
                                fieldView.setTripClicklistener(new TripRouteListener());
                            }
                        }
                        if (field.isCascade()) {
                            info.setCascade(true);
                            info.setCascadeGroupId(field.getCascadeGroupId());
                            info.setCascadePrefixId(field.getPrefixField());
                        }
                        if (field.isMainTopArea()) {
                            mainTopLayout.addView(fieldView);
                        } else {
                            // When a multi-line field is the first child of the bottom layout, it
                            // is told not to reserve its top blank.
                            if (viewType == BillViewType.MULTI_TEXT && mainBottomLayout.getChildCount() == 0) {
                                // 多行文本框，在第一行时顶部空白
                                fieldView.setTopEmpty(false);
                            }
                            mainBottomLayout.addView(fieldView);
                        }
                    } else if (viewType == BillViewType.DATE) {
                        // The date property is built from the field's editability. The dateView
                        // gets its own BillIntent and forwards changes to onBillIntentChanged
                        // through setTimeLongInstance(this).
                        BillDateView dateView = new BillDateView(activity, field.getDateProperty(isFieldEditable(field)));
                        dateView.setTimeLongInstance(this);
                        dateView.setData(value);
                        dateView.initDefaultValue(billType, field.getDefaultVal(), field.getExplain());
                        dateView.setBillIntent(createBillIntent(field.getViewType(), "main", field.getId(), key, field.getFieldName(), null, null,
                                field.getBaseDataTableType(), field.getDataRelateType(), field.getDataRelateIds(), field.getDataRelateRange()));
                        info = createFieldInfo(field, dateView, value, null);
                        // Only the adjustBudgetDate field on bill type "005" with relevance rules
                        // reloads budget figures when the date changes.
                        if ("adjustBudgetDate".equals(key) && "005".equals(billData.getBillInfo().getType()) && template.isHasRelevance()) {
                            dateView.setOnDateViewDelegate(new BudgetDateCallback());
                        }
                        if (field.isMainTopArea()) {
                            mainTopLayout.addView(dateView);
                        } else {
                            mainBottomLayout.addView(dateView);
                        }
                    } else if (viewType == BillViewType.DIVIDE) {
                        BillDivideView divideView = new BillDivideView(activity);
                        divideView.setTexts(field.getSubtitle(), field.getCaptionDescription());
                        divideView.setGravity(field.getSubtitleShowPosition());
                        if (field.isMainTopArea()) {
                            mainTopLayout.addView(divideView);
                        } else {
                            mainBottomLayout.addView(divideView);
                        }
                    } else if (viewType == BillViewType.ATTACHMENT) {
                        // The attachment view is recorded under the field key. deleteAttachments,
                        // addAttachments, checkAttachments and getAttachJson all look it up by
                        // that key.
                        List<Map<String, String>> attData = billData.getAttachment(key);
                        BillAttachView attachView = new BillAttachView(activity);
                        attachView.setData(attData, isFieldEditable(field), field.getFieldName(), field.getExplain());
                        attachView.setRequiredStar(field.isRequire());
                        if (field.isMainTopArea()) {
                            mainTopLayout.addView(attachView);
                        } else {
                            mainBottomLayout.addView(attachView);
                        }
                        info = createFieldInfo(field, attachView, value);
                        if (attachViews == null) {
                            attachViews = new HashMap<>();
                        }
                        attachViews.put(key, attachView);
                    } else if (viewType == BillViewType.PAYEE) {
                        List<Map<String, Object>> payeeList = null;
                        if (mainData != null) {
                            // The stored value is cast to a list of maps without a check. Any
                            // exception during the read or the cast is printed and leaves
                            // payeeList null, so the view starts empty.
                            try {
                                Object payee = billData.getMainAreaValue(key);
                                if (payee != null && !"".equals(payee.toString())) {
                                    payeeList = (List<Map<String, Object>>) payee;
                                }
                            } catch(Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Exactly one preloaded payee turns off overwriting of that payee's amount
                        // for the first total refresh (see refreshTotalAmount).
                        if (payeeList != null && payeeList.size() == 1) {
                            multiPayee = false;
                        }
                        payeeView = new BillPayeeView(activity, isFieldEditable(field), field, payeeList);
                        payeeView.setRequiredStar(field.isRequire());
                        if (field.isMainTopArea()) {
                            mainTopLayout.addView(payeeView);
                        } else {
                            mainBottomLayout.addView(payeeView);
                        }
                        info = createFieldInfo(field, payeeView, value);
                    }
                    // DIVIDE views and unhandled types leave info null, so they never appear in
                    // the main area map and are skipped by validation and change tracking.
                    if (info != null) {
                        mainAreaInfo.addFieldInfo(key, info);
                    }
                }
            }
        }
        formInfo.setMainArea(mainAreaInfo);
    }

    /**
     * 部分字段设置为不可编辑
     */
    private void applyEditRule(BillFieldView fieldView, String key) {
        // These duration and balance keys are always read-only, whatever the template says.
        // onBillIntentChanged writes to the two duration keys when their section-time dates
        // change.
        if ("overTimeWhenLong".equals(key) || "leaveWhenLong".equals(key) || "leaveBalance".equals(key)) {
            fieldView.setEditRight(false);
        }
    }

    /**
     * 构建明细区、匹配区信息
     * @param areaList 明细或者匹配区数据
     * @param type 区域类型
     */
    private void buildDetailArea(List<BillEntityData> areaList, BillAreaType type) {
        // Inflates one container for all rows of this area and points detailRootLayout at its row
        // holder. AreaClickListener and the async loaders add rows there later, so this container
        // must exist before any row is created.
        LinearLayout areaRootLayout = (LinearLayout) inflater.inflate(R.layout.view_bill_detail_area, null);
        LinearLayout addLayout = areaRootLayout.findViewById(R.id.bill_detail_area_add_layout);
        View view_add_line = areaRootLayout.findViewById(R.id.bill_detail_area_add_line);
        detailRootLayout = areaRootLayout.findViewById(R.id.bill_detail_area_root_layout);
        // A hidden detail region is shown anyway when resolveEditable forces true (old process
        // with free approve). The add button is shown only when canEditDetail allows it, and it is
        // never shown on the match area.
        if (type == BillAreaType.DETAIL) {
            boolean isShow = billData.getBillTemplate().getFirstDetailRegion().isShow();
            if (!resolveEditable(isShow)) {
                areaRootLayout.setVisibility(View.GONE);
            }
            if (canEditDetail()) {
                addLayout.setOnClickListener(areaClickListener);
            } else {
                addLayout.setVisibility(View.GONE);
                view_add_line.setVisibility(View.GONE);
            }
        } else {
            addLayout.setVisibility(View.GONE);
            view_add_line.setVisibility(View.GONE);
        }
        // Records that a default row is still loading, so the container below is attached even
        // though formInfo holds no detail area yet.
        boolean defaultPending = false;
        // With no saved rows, only a new bill gets a starting row. If an open-rule field is
        // configured, that row arrives later from loadDetailArea; otherwise one row with id
        // "DEFAULT" is built from template defaults.
        if (areaList == null || areaList.size() == 0) {
            if (billType == BillType.CREATE) {
                String openRuleField = billData.getBillTemplate().getDetailOpenRuleField();
                if (!"".equals(openRuleField)) {
                    loadDetailArea("DEFAULT", openRuleField, null);   //请求获取明细默认值
                    defaultPending = true;
                } else {
                    DetailAreaInfo info = createDetailArea("DEFAULT", null, null, type);
                    if (info != null) {
                        detailRootLayout.addView(info.getRootLayout());
                        formInfo.addDetailArea(info);
                    }
                }
            }
        } else {
            // Saved rows keep their server id as the area id. Because rows with an id are treated
            // as existing, getDetailAreaJson does not submit them as new.
            for (BillEntityData d : areaList) {
                DetailAreaInfo info = createDetailArea(d.getId(), d, null, type);
                if (info != null) {
                    detailRootLayout.addView(info.getRootLayout());
                    formInfo.addDetailArea(info);
                }
            }
        }
        // The area container is attached if formInfo already holds a detail area at this point,
        // if details can be added, or if default details are still loading, so an empty,
        // read-only area adds nothing to the page.
        if ((formInfo.getDetailArea() != null && !formInfo.getDetailArea().isEmpty())
                || (type == BillAreaType.DETAIL && canEditDetail()) || defaultPending) {
            detailLayout.addView(areaRootLayout);
        }
        // Runs after every row is in place so the delete or empty state reflects the final row
        // count and whether details may be edited.
        formInfo.switchAreaDeleteOrEmpty(canEditDetail());
        SkinHelper.applySkinToViews(areaRootLayout);
    }

    /**
     * 构建一条明细
     * @param id 明细数据id
     * @param areaData 明细数据
     * @param def 默认值新增一条明细时用
     * @param type 区域类型（明细区、匹配区）
     */
    private DetailAreaInfo createDetailArea(String id, BillEntityData areaData, Map<String, Object> def, BillAreaType type) {
        // Builds one first-level row. The area index comes from formInfo before this row is added,
        // and the delete tag, fieldViews key, repayAmounts key and second-level tags must all
        // equal that index, because the click handlers look the row up with them.
        DetailAreaInfo info = new DetailAreaInfo();
        info.setActivity(activity);
        info.setBillType(billData.getBillInfo().getType());
        info.setId(id);
        if (areaData != null) {
            info.setMainId(areaData.getMainId());
        }
        info.setAreaIndex(formInfo.getDetailAreaNextIndex());
        LinearLayout onAreaLayout = (LinearLayout) inflater.inflate(R.layout.view_bill_first_detail_area, null);
        LinearLayout areaRootLayout = onAreaLayout.findViewById(R.id.bill_first_detail_area_root_layout);
        ImageView delImg = onAreaLayout.findViewById(R.id.bill_first_detail_area_delete_img);
        TextView titleTxt = onAreaLayout.findViewById(R.id.bill_first_detail_area_title);
        // The title and the delete image depend on the area type. Match rows never get a delete
        // image.
        if (type == BillAreaType.DETAIL) {
            titleTxt.setText("明细区");
        } else {
            titleTxt.setText("匹配区");
        }
        if (type == BillAreaType.DETAIL) {
            // The delete tag is read back as a String by the delete handler, which uses it to find
            // the row, its amount view and its repay entry.
            if (canEditDetail()) {
                delImg.setTag(formInfo.getDetailAreaNextIndex());
                delImg.setOnClickListener(areaClickListener);
            } else {
                delImg.setVisibility(View.GONE);
            }
        } else {
            delImg.setVisibility(View.GONE);
        }
        List<BillFieldData> fields = billData.getBillTemplate().getOneTemplate(type);
        // Returns null when the area template has no fields, after the layout was already
        // inflated. Every caller checks for null and then adds nothing.
        if (fields == null || fields.size() == 0) {
            return null;   // 一个明细区无字段按照无明细区看待
        }
        // 创建当前区域字段
        for (int i = 0; i < fields.size(); i++) {
            BillFieldData field = fields.get(i);
            Object value = "";
            String key = field.getFieldNameVariable();
            // The value source is chosen in priority order: saved row data, then the default map
            // from the open-rule request, then the linked trip application. If none applies, the
            // value stays "".
            if (areaData != null) {
                value = areaData.getDetailValue(key);
            } else if (def != null && def.containsKey(key)) {
                value = def.get(key);
            } else if (billData.isHasTripApply() && billData.isContainsKey(key)) {
                value = billData.getTripApplyValue(key);
            }
            if (billType == BillType.CREATE && field.isConfigRule()) {
                if ("".equals(field.getDefaultVal())) {
                    field.setAutoBuild(true);
                    value = "自动生成";
                } else {
                    value = field.getDefaultVal();
                }
            }
            if (field.getViewType() == BillViewType.DATE) {
                BillDateView fieldView = new BillDateView(activity, field.getDateProperty(isFieldEditable(field)));
                fieldView.setTimeLongInstance(this);
                fieldView.setData(value);
                fieldView.initDefaultValue(billType, field.getDefaultVal(), field.getExplain());
                fieldView.setBillIntent(createBillIntent(field.getViewType(), "detail", field.getId(), key, field.getFieldName(), info.getAreaIndex(),
                        null, field.getBaseDataTableType(), field.getDataRelateType(), field.getDataRelateIds(), field.getDataRelateRange()));
                BillFieldInfo fieldInfo = createFieldInfo(field, fieldView, value, null);
                areaRootLayout.addView(fieldView);
                info.addMainFieldInfo(key, fieldInfo);
            } else {
                // The last field is built without a bottom line; every other field gets one.
                BillFieldView fieldView = createFieldView(field, value, !(i == fields.size() - 1));
                applyEditRule(fieldView, key);
                // The watcher and the fieldViews entry are set before the value is written again,
                // so a text change caused by that write can run refreshTotalAmount with this row
                // already counted.
                if ("originalAmount".equals(key)) {
                    fieldView.setTextChangeListener(new TotalAmountWatcher());
                    fieldViews.put(info.getAreaIndex(), fieldView);
                    fieldView.setVlaueTxt(value);
                }
                // On bill type "005", editing the adjustment amount recomputes the row's
                // after-adjustment field through AdjustAmountWatcher.
                if ("adjustAmount".equals(key) && "005".equals(billData.getBillInfo().getType())) {
                    fieldView.setTextChangeListener(new AdjustAmountWatcher(info.getAreaIndex()));
                }
                BillFieldInfo fieldInfo = createFieldInfo(field, fieldView, value);
                // Fields with relevance rules carry the template's control map.
                // FieldSelectListener later builds the relevance string from it when the field is
                // picked.
                if (billData.getBillTemplate().isHasRelevanceByKey(key)) {  // 判断是否含有适用规则
                    fieldInfo.setRelevanceField(billData.getBillTemplate().getControlMap());
                }
                if (field.isCascade()) {
                    fieldInfo.setCascade(true);
                    fieldInfo.setCascadeGroupId(field.getCascadeGroupId());
                    fieldInfo.setCascadePrefixId(field.getPrefixField());
                }
                info.addMainFieldInfo(key, fieldInfo);
                // For type "11" fields, the repay amount is recorded under the same index the
                // delete tag uses, so deleting the row also drops its repayment.
                if ("11".equals(field.getType()) && fieldInfo.isHasRepayAmount()) {  // 还款
                    repayAmounts.put(formInfo.getDetailAreaNextIndex(), fieldInfo.getRepayAmount());  //记录还款原币金额
                }
                // Only new rows get the current user's department. It is stored as both the
                // current and the old value, so the default starts out equal to its old value.
                if (ModelKey.FIX_BUDGET_DEPT.equals(key) && areaData == null) { //表单中设置默认部门
                    UserInfo currentUser = SessionHolder.getCurrentUserOrEmpty();
                    Map<String, Object> userValue = new com.google.gson.internal.LinkedTreeMap<>();
                    userValue.put("id", currentUser.getDepatementId());
                    userValue.put("name", currentUser.getDepatementName());
                    fieldView.setVlaueTxt(userValue);
                    fieldInfo.setFieldValue(userValue);
                    fieldInfo.setOldValue(userValue);
                }
                // The click action depends on the field. Editable select-type fields open a
                // picker. Read-only apply or borrow links with a main id open that bill's detail.
                // Read-only associated fields with a main id open the linked record.
                if (isFieldSelectable(field)) {
                    fieldInfo.setBillIntent(createBillIntent(field.getViewType(), "detail", field.getId(), key, field.getFieldName(), info.getAreaIndex(),
                            null, field.getBaseDataTableType(), field.getDataRelateType(), field.getDataRelateIds(), field.getDataRelateRange()));
                    fieldView.setOnClickListener(new FieldSelectListener("detail", key, info.getAreaIndex(), null, field.getChoiceRule()));
                } else if (canOperate && (field.getViewType() == BillViewType.SELECT_APPLY || field.getViewType() == BillViewType.SELECT_BORROW)
                        && !isFieldEditable(field) && fieldInfo.isHasMainId()) {
                    fieldView.setOnClickListener(new BillDetailListener(fieldInfo.getMainId()));
                } else if (canOperate && field.getViewType() == BillViewType.ASSOCIATED && !isFieldEditable(field) && fieldInfo.isHasMainId()){
                    fieldView.setOnClickListener(new BaseDataDetailListener(fieldInfo));
                }
                areaRootLayout.addView(fieldView);
                // 设置预算图标
                if ("originalAmount".equals(key) && areaData != null) {
                    BudgetBean budgetData = billData.getBillInfo().getBudgetData(areaData.getId());
                    if (budgetData != null) {
                        fieldView.setBudgetIcon(budgetData);
                    }
                }
            }
        }

        // 构建第二层明细区
        if (billData.getBillTemplate().isHasSecondTemplate(type)) {  // 存在第二层明细区
            LinearLayout secondArea = (LinearLayout) inflater.inflate(R.layout.view_bill_second_detail_area, null);
            LinearLayout secondAreaRoot = secondArea.findViewById(R.id.bill_second_detail_area_root_layout);
            LinearLayout secondItemDetail = secondArea.findViewById(R.id.bill_second_detail_area_detail_layout);
            LinearLayout secondAdd = secondArea.findViewById(R.id.bill_second_detail_area_add_layout);
            TextView addText = secondArea.findViewById(R.id.bill_second_detail_area_add_txt);
            TextView tagNumText = secondArea.findViewById(R.id.bill_second_detail_area_tag_num);
            if (type == BillAreaType.DETAIL) {
                boolean isShow = billData.getBillTemplate().getSecondDetailRegion().isShow();
                if (!resolveEditable(isShow)) {
                    secondArea.setVisibility(View.GONE);
                }
                // The second-level root is handed to the row only when second-level editing is
                // allowed. The delete handler relies on getSecondRootLayout, and it is wired under
                // the same condition.
                if (canEditSecondDetail()) {
                    addText.setTag(formInfo.getDetailAreaNextIndex());
                    addText.setOnClickListener(areaClickListener);
                    info.setSecondRootLayout(secondAreaRoot);
                } else {
                    secondAdd.setVisibility(View.GONE);
                }
            } else {
                secondAdd.setVisibility(View.GONE);
            }
            secondItemDetail.setTag(formInfo.getDetailAreaNextIndex());
            secondItemDetail.setOnClickListener(areaClickListener);
            // For saved rows, the second-level block is attached only when there are children. The
            // count text shows their number, for example "共3条" for three children.
            if (areaData != null) {
                List<BillSecondData> subList = areaData.getChildren();
                if (subList != null && subList.size() != 0) {
                    tagNumText.setText("共" + subList.size() + "条");
                    for (BillSecondData s : subList) {
                        SecondDetailAreaInfo secondInfo = createSecondDetailArea(s.getId(), info, s, null, type);
                        if (s != null && secondInfo != null && secondInfo.getRootLayout() != null) {
                            secondAreaRoot.addView(secondInfo.getRootLayout());
                            info.addSecondDetailInfo(secondInfo);
                        }
                    }
                    areaRootLayout.addView(secondArea);
                }
            } else {
                // A new row always shows the second-level block. Its first child either comes from
                // the open-rule request or is built at once from template defaults.
                String secondOpenRule = billData.getBillTemplate().getSecondDetailOpenRuleField();
                if (!"".equals(secondOpenRule)) {
                    loadSecondDetail("DEFAULT", secondOpenRule, info, secondAreaRoot, tagNumText);
                } else {
                    SecondDetailAreaInfo secondInfo = createSecondDetailArea("DEFAULT", info, null, null, type);
                    if (secondInfo != null) {
                        secondAreaRoot.addView(secondInfo.getRootLayout());
                        info.addSecondDetailInfo(secondInfo);
                        tagNumText.setText("共1条");
                    }
                }
                areaRootLayout.addView(secondArea);
            }
        }
        info.setRootLayout(onAreaLayout);
        // When list setting "1" applies and the bill status is not "000", the second level starts
        // collapsed.
        if ("1".equals(billData.getBillInfo().getListSet()) && !"000".equals(billData.getBillInfo().getBillStatus())) {
            // 收起第二层明细
            info.shrinkSecond();
        }
        // Updates the delete buttons after all children are added, so the state matches the final
        // child count.
        info.switchSecondDeleteBtn(canEditSecondDetail());
        SkinHelper.applySkinToViews(onAreaLayout);
        return info;
    }

    /**
     * 构建一条第2级明细
     * @param id 明细数据id
     * @param detailInfo 一级明细区视图
     * @param secondData 明细数据
     * @param def 默认值新增一条明细时用
     * @param type 区域类型（明细区、匹配区）
     */
    private SecondDetailAreaInfo createSecondDetailArea(String id, DetailAreaInfo detailInfo, BillSecondData secondData, Map<String, Object> def, BillAreaType type) {
        // The child index comes from the parent row before this child is added. The method returns
        // null without inflating anything when the second-level template has no fields.
        SecondDetailAreaInfo info = new SecondDetailAreaInfo();
        info.setId(id);
        info.setAreaIndex(detailInfo.getSecondAreaNextIndex());
        List<BillFieldData> fields = billData.getBillTemplate().getSecodeTemplate(type);
        if (fields == null || fields.size() == 0) {
            return null;
        }
        // 开始创建明细区
        LinearLayout secondOneItem = (LinearLayout) inflater.inflate(R.layout.view_bill_second_detail_item, null);
        TextView numberText = secondOneItem.findViewById(R.id.bill_second_detail_item_number_txt);
        ImageView delImg = secondOneItem.findViewById(R.id.bill_second_detail_item_delete_img);
        ImageView addImg = secondOneItem.findViewById(R.id.bill_second_detail_item_add_img);
        LinearLayout itemRootLayout = secondOneItem.findViewById(R.id.bill_second_detail_item_root_layout);
        numberText.setText(detailInfo.getSecondNumberNextIndex());
        // Delete and add images carry both indexes as tags. AreaClickListener and
        // updateSecondDetail use them to find the parent row and the child that was clicked.
        if (canEditSecondDetail() && type == BillAreaType.DETAIL) {
            delImg.setOnClickListener(areaClickListener);
            delImg.setTag(R.id.detail_index, detailInfo.getAreaIndex());
            delImg.setTag(R.id.second_detail_index, detailInfo.getSecondAreaNextIndex());
            addImg.setImageDrawable(SkinHelper.getMipmapDrawable("a06_l_dtj"));
            addImg.setTag(R.id.detail_index, detailInfo.getAreaIndex());
            addImg.setTag(R.id.second_detail_index, info.getAreaIndex());
            addImg.setOnClickListener(areaClickListener);
        } else {
            delImg.setVisibility(View.GONE);
            addImg.setVisibility(View.GONE);
        }
        // 构建第二层字段
        for (int i = 0; i < fields.size(); i++) {
            BillFieldData field = fields.get(i);
            Object value = "";
            String key = field.getFieldNameVariable();
            // Uses the same value priority as first-level rows: saved child data, then the
            // open-rule defaults, then trip application values.
            if (secondData != null) {
                value = secondData.getDetailValue(key);
            } else if (def != null && def.containsKey(key)) {
                value = def.get(key);
            } else if (billData.isHasTripApply() && billData.isContainsKey(key)) {
                value = billData.getTripApplyValue(key);
            }
            // Auto-build placeholders and configured defaults replace loaded values on new bills,
            // just as for main and first-level fields.
            if (billType == BillType.CREATE && field.isConfigRule()) {
                if ("".equals(field.getDefaultVal())) {
                    field.setAutoBuild(true);
                    value = "自动生成";
                } else {
                    value = field.getDefaultVal();
                }
            }
            if (field.getViewType() == BillViewType.DATE) {
                BillDateView fieldView = new BillDateView(activity, field.getDateProperty(isFieldEditable(field)));
                fieldView.setTimeLongInstance(this);
                fieldView.setData(value);
                fieldView.initDefaultValue(billType, field.getDefaultVal(), field.getExplain());
                fieldView.setBillIntent(createBillIntent(field.getViewType(), "second", field.getId(), key, field.getFieldName(), detailInfo.getAreaIndex(),
                        detailInfo.getSecondAreaNextIndex(), field.getBaseDataTableType(), field.getDataRelateType(), field.getDataRelateIds(), field.getDataRelateRange()));
                BillFieldInfo fieldInfo = createFieldInfo(field, fieldView, value, null);
                itemRootLayout.addView(fieldView);
                info.addFieldInfo(key, fieldInfo);
            } else {
                BillFieldView fieldView = createFieldView(field, value, !(i == fields.size() - 1));
                applyEditRule(fieldView, key);
                BillFieldInfo fieldInfo = createFieldInfo(field, fieldView, value);
                info.addFieldInfo(key, fieldInfo);
                // New children default to the current user's department, stored as both current
                // and old value, in the same way as the first-level budget department.
                if ("budgetDept".equals(key) && secondData == null) { //表单中设置默认部门
                    UserInfo currentUser = SessionHolder.getCurrentUserOrEmpty();
                    Map<String, Object> userValue = new com.google.gson.internal.LinkedTreeMap<>();
                    userValue.put("id", currentUser.getDepatementId());
                    userValue.put("name", currentUser.getDepatementName());
                    fieldView.setVlaueTxt(userValue);
                    fieldInfo.setFieldValue(userValue);
                    fieldInfo.setOldValue(userValue);
                }
                if (field.isCascade()) {
                    fieldInfo.setCascade(true);
                    fieldInfo.setCascadeGroupId(field.getCascadeGroupId());
                    fieldInfo.setCascadePrefixId(field.getPrefixField());
                }
                if (isFieldSelectable(field)) {
                    fieldInfo.setBillIntent(createBillIntent(field.getViewType(), "second", field.getId(), key, field.getFieldName(), detailInfo.getAreaIndex(),
                            detailInfo.getSecondAreaNextIndex(), field.getBaseDataTableType(), field.getDataRelateType(), field.getDataRelateIds(), field.getDataRelateRange()));
                    fieldView.setOnClickListener(new FieldSelectListener("second", key, detailInfo.getAreaIndex(),
                            detailInfo.getSecondAreaNextIndex(), field.getChoiceRule()));
                } else if (canOperate && field.getViewType() == BillViewType.ASSOCIATED && !isFieldEditable(field) && fieldInfo.isHasMainId()) {
                    fieldView.setOnClickListener(new BaseDataDetailListener(fieldInfo));
                }
                itemRootLayout.addView(fieldView);
            }
        }
        info.setRootLayout(secondOneItem);
        SkinHelper.applySkinToViews(secondOneItem);
        return info;
    }

    /**
     * Works on a copy, so the date view's own intent is not changed. Only the two section-time
     * keys receive a field key on the copy, redirected to their duration fields. For any other key
     * the copy's field key stays unset, and the second index, org and repay values are not copied.
     */
    @Override
    public void onBillIntentChanged(BillIntent intent) {
        BillIntent copy = new BillIntent();
        copy.setFieldValue(intent.getFieldValue());
        copy.setFieldName(intent.getFieldName());
        copy.setAreaType(intent.getAreaType());
        copy.setFieldId(intent.getFieldId());
        copy.setFormId(intent.getFormId());
        copy.setDetailIndex(intent.getDetailIndex());
        copy.setUuid(intent.getUuid());
        copy.setViewType(intent.getViewType());
        if ("overTimeSectionTime".equals(intent.getFieldKey())) {
            copy.setFieldKey("overTimeWhenLong");
        } else if ("leaveSectionTime".equals(intent.getFieldKey())) {
            copy.setFieldKey("leaveWhenLong");
        }
        applyIntent(copy);
    }

    /**
     * 更新明细区第二层的数据
     */
    private void updateSecondDetail(View view, String id, Map<String, Object> def) {
        // Both tags come from a second-level add image. The new child is inserted at the position
        // of the clicked child as given by getSecondIndexByKey, then the delete buttons and the
        // displayed numbers are refreshed.
        String detailIndex = (String)view.getTag(R.id.detail_index);
        String secondIndex = (String)view.getTag(R.id.second_detail_index);
        DetailAreaInfo detailAreaInfo = formInfo.getDetailArea(detailIndex);
        if (detailAreaInfo != null) {
            SecondDetailAreaInfo currentSecondInfo = detailAreaInfo.getSecondDetailInfo(secondIndex);
            SecondDetailAreaInfo info = createSecondDetailArea(id, detailAreaInfo, null,def, BillAreaType.DETAIL);
            int index = detailAreaInfo.getSecondIndexByKey(currentSecondInfo.getAreaIndex());
            detailAreaInfo.addSecondDetailInfo(info, index);  // 数据插入到当前明细的下方
            detailAreaInfo.addSecondView(info.getRootLayout(), index);
            detailAreaInfo.switchSecondDeleteBtn(canEditSecondDetail());
            detailAreaInfo.resetSecondAreaNumber();
        }
    }

    /**
     * 请求获取预算总额
     */
    private void loadBudgetData(String time, String formData) {
        // The dialog is closed in onCompleted or onError.
        activity.getLoadDialog().show();
        // Sends the chosen date and the URL-encoded budget rows. A failure only shows a toast, and
        // a successful response is handed to onBudgetLoaded.
        ApiClient.getAccountApi().fetchBudgetData(time, formData)
                .compose(new ResultTransformer<>())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        activity.closeLoadDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        activity.closeLoadDialog();
                        activity.showToast("预算数据加载失败");
                    }

                    @Override
                    public void onNext(Object o) {
                        onBudgetLoaded((BaseData<List<Map<String, String>>>) o);
                    }
                });
    }

    /**
     * Collects budget request data from every detail row, skipping rows that return null. No
     * request is sent when no row contributes.
     */
    class BudgetDateCallback implements BillDateView.DateChangeListener {
        @Override
        public void onDateChanged(String time) {
            Map<String, DetailAreaInfo> dataMap = formInfo.getDetailArea();
            List<List<Map<String, String>>> formData = new ArrayList<>();
            for (Map.Entry<String, DetailAreaInfo> entry : dataMap.entrySet()) {
                List<Map<String, String>> oneItem = entry.getValue().getBudgetIntefaceData();
                if (oneItem != null) {
                    formData.add(oneItem);
                }
            }
            if (formData.size() > 0) {
                loadBudgetData(time, JsonUtils.toUrlEncodedJson(formData));
            }
        }
    }

    /**
     * Matches results to rows in the detail map's iteration order, and only rows with
     * isBudgetAllValue consume a result. Example: rows A (budget), B (no), C (budget) with results
     * [r0, r1] give A r0 and C r1, and B is skipped.
     */
    private void onBudgetLoaded(BaseData<List<Map<String, String>>> baseData) {
        if (!baseData.isSuccess()) {
            return;
        }
        if (baseData != null) {
            List<Map<String, String>> result = baseData.getRspData();
            if (result != null && result.size() > 0) {
                int i = 0;
                for (Map.Entry<String, DetailAreaInfo> entry : formInfo.getDetailArea().entrySet()) {
                    DetailAreaInfo item = entry.getValue();
                    if (item.isBudgetAllValue()) {
                        item.setBudgetAmount(result.get(i).get("adjustBeforeAmount"));
                        i++;
                    }
                    // Stops as soon as every result has been assigned, so extra budget rows keep
                    // their current amount.
                    if (i >= result.size()) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * 加载明细区默认值
     * @param areaId 明细id，新建时为DEFAULT
     * @param openRuleField 明细打开适用规则字段
     * @param targetView 为空时新增一级明细，否则为新增第二级明细的按钮
     */
    private void loadDetailArea(String areaId, String openRuleField, View targetView) {
        // Used for new first-level rows when targetView is null, and for new second-level children
        // when targetView is the clicked add image. The response goes to onDetailLoaded. Errors
        // only show a toast, so no row is added.
        ApiClient.getUserApi().getDetailOpenRuleData("1", billCode, openRuleField)
                .compose(new ResultTransformer<>())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        activity.showToast("获取明细默认值失败");
                    }

                    @Override
                    public void onNext(Object o) {
                        onDetailLoaded(areaId, targetView, (BaseData<Map<String, Object>>) o);
                    }
                });
    }

    /**
     * With no target view the defaults build a first-level row with id areaId, which is "DEFAULT"
     * at creation and null from the add button. Otherwise the clicked add image's tags drive
     * updateSecondDetail.
     */
    private void onDetailLoaded(String areaId, View targetView, BaseData<Map<String, Object>> baseData) {
        if (baseData != null) {
            if (targetView == null) {    // 构建第一层明细区
                DetailAreaInfo info = createDetailArea(areaId, null, baseData.getRspData(), BillAreaType.DETAIL);
                if (info != null) {
                    detailRootLayout.addView(info.getRootLayout());
                    formInfo.addDetailArea(info);
                    formInfo.switchAreaDeleteOrEmpty(canEditDetail());
                }
            } else {
                updateSecondDetail(targetView, areaId, baseData.getRspData());
            }
        }
    }

    /**
     * 加载第2级明细默认值
     * @param areaId 明细id，新建时为DEFAULT
     * @param openRuleField 明细打开适用规则字段
     */
    private void loadSecondDetail(String areaId, String openRuleField, DetailAreaInfo detailAreaInfo, LinearLayout secondLayout, TextView tagNumText) {
        // Requests default values for the first child of a new first-level row. The response fills
        // the given second-level layout and sets its count text.
        ApiClient.getUserApi().getDetailOpenRuleData("1", billCode, openRuleField)
                .compose(new ResultTransformer<>())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        activity.showToast("获取明细默认值失败");
                    }

                    @Override
                    public void onNext(Object o) {
                        onSecondDetailLoaded(areaId, detailAreaInfo, secondLayout, tagNumText,
                                (BaseData<Map<String, Object>>) o);
                    }
                });
    }

    /**
     * Adds exactly one child and sets the count to "共1条", matching the synchronous path in
     * createDetailArea.
     */
    private void onSecondDetailLoaded(String areaId, DetailAreaInfo detailAreaInfo, LinearLayout secondLayout,
                                      TextView tagNumText, BaseData<Map<String, Object>> baseData) {
        if (baseData != null) {
            SecondDetailAreaInfo secondInfo = createSecondDetailArea(areaId, detailAreaInfo, null, baseData.getRspData(), BillAreaType.DETAIL);
            if (secondInfo != null) {
                secondLayout.addView(secondInfo.getRootLayout());
                detailAreaInfo.addSecondDetailInfo(secondInfo);
                tagNumText.setText("共1条");
            }
        }
    }

    /**
     * Percent fields are parsed into a plain value first. If parsing fails, no value is written to
     * the view. Editability controls whether the required star and the input explanation are
     * shown.
     */
    private BillFieldView createFieldView(BillFieldData field, Object value, boolean isLine) {
        BillFieldView fieldView = new BillFieldView(activity, field.getType(), field.getDataRelateType());
        fieldView.setKeyTxt(field.getFieldName());
        if (field.isPercentValue()) {
            try {    // 适配100%格式處理
                fieldView.setVlaue(StringUtils2.parsePercent((String) value));
            } catch(NumberFormatException e) {}
        } else {
            fieldView.setVlaueTxt(value);
        }
        fieldView.setBottomLine(isLine);
        boolean isEdit = isFieldEditable(field);
        fieldView.setEditRight(isEdit);
        fieldView.setStarVisible(isEdit, field.isRequire());
        if (isEdit) {  // 可操作，则设置输入描述
            fieldView.setExplain(field.getExplain());
        }
        return fieldView;
    }

    /**
     * The field's value is stored as both the current and the old value at build time, so changes
     * are measured against what was loaded. A percent value that fails to parse leaves both unset.
     */
    private BillFieldInfo createFieldInfo(BillFieldData field, View view, Object value) {
        BillFieldInfo info = new BillFieldInfo(view);
        info.setUuid(field.getId());
        info.setFieldData(field);
        if (field.isPercentValue()) {
            try {    // 适配100%格式處理
                String stdValue =StringUtils2.parsePercent((String) value);
                info.setFieldValue(stdValue);
                info.setOldValue(stdValue);
            } catch(NumberFormatException e) {}
        } else {
            info.setFieldValue(value);
            info.setOldValue(value);
        }
        // Default values are recorded only for new bills.
        if (billType == BillType.CREATE) {  // 新建时记录默认值
            info.setDefaultValue(field.getDefaultVal());
        }
        if ("barCode".equals(field.getFieldNameVariable())) {  // 单据编号记录id
            info.setBarCode(field.getId());
        }
        return info;
    }

    /**
     * Only the four requester keys keep the extra value map. For other keys, objValue is ignored.
     */
    private BillFieldInfo createFieldInfo(BillFieldData field, View view, Object value, Object objValue) {
        BillFieldInfo info = createFieldInfo(field, view, value);
        if (info != null) {
            String fieldKey = field.getFieldNameVariable();
            if ("requserName".equals(fieldKey) || "requserDeptName".equals(fieldKey) || "requserOrgName".equals(fieldKey)
                    || "requserRankName".equals(fieldKey)) {
                Map map = (Map) objValue;
                if (map != null) {
                    info.setMainMap(map);
                }
            }
        }
        return info;
    }

    /**
     * A change of request department also sets the request org field to a one-item list holding
     * the intent's org id and name, and this path skips the cascade update. All other fields
     * update dependent cascade fields first and then themselves.
     */
    public void applyIntent(BillIntent intent) {
        if (ModelKey.FIX_REQUEST_DEPT.equals(intent.getFieldKey())) {   // 部门改变，修改组织值
            formInfo.updateFieldInfo(intent);    // 此处先更新关联字段的值
            BillFieldInfo orgInfo = formInfo.getMainArea().getFieldInfoByKey(ModelKey.FIX_REQUEST_ORG);
            if (orgInfo != null) {
                List<Map<String, String>> orgValue = new ArrayList<>();
                Map<String, String> item = new HashMap<>();
                item.put("id", intent.getOrgId());
                item.put("name", intent.getOrgName());
                orgValue.add(item);
                orgInfo.setFieldValue(orgValue);
                orgInfo.getFieldView().setVlaueTxt(orgValue);  // FieldView UI改变
            }
        } else {
            formInfo.updateCascadeFieldData(intent);  // 级联选择如果前面选择变化则更改级联选择的具体值
            formInfo.updateFieldInfo(intent);
            // A borrow selection replaces the row's repay entry and refreshes the displayed total.
            // The repayment is subtracted only later, in calcTotalAmount.
            if (intent.getViewType() == BillViewType.SELECT_BORROW) {
                repayAmounts.put(intent.getDetailIndex(), intent.getRepayAmount());   //记录还款原币金额
                refreshTotalAmount();  //自动计算单据金额
            }
        }
    }

    public void updateApproveMemo(String picPath) {
        if (approveView != null) {
            approveView.showSignPic(picPath);
        }
    }

    public void setSlideScrollView(BillSlideScrollView slide) {
        slideScrollView = slide;
    }

    /**
     * Packs everything a picker screen needs to find its way back to a field: area type, form id,
     * field key and name, row and child indexes, and the data-relation settings.
     */
    private BillIntent createBillIntent(BillViewType viewType, String areaType, String uuid, String fieldKey, String fieldName, String detailIndex,
                                        String secondIndex, String baseDataType, String relateType, String relateIds, String relateRange) {
        BillIntent intent = new BillIntent();
        intent.setViewType(viewType);
        intent.setUuid(uuid);
        intent.setBaseDataTableType(baseDataType);
        intent.setFormId(billData.getBillInfo().getId());
        intent.setAreaType(areaType);
        intent.setFieldKey(fieldKey);
        intent.setFieldName(fieldName);
        intent.setDetailIndex(detailIndex);
        intent.setSecondIndex(secondIndex);
        intent.setDataRelateIds(relateIds);
        intent.setDataRelateRange(relateRange);
        intent.setDataRelateType(relateType);
        return intent;
    }

    public BillPayeeView getPayeeView() {
        return payeeView;
    }

    /**
     * 字段是否可编辑
     */
    public boolean isFieldEditable(BillFieldData field) {
        // Nothing is editable when the match area is used, when the user cannot operate, or when
        // the key is reserved. On the old process with free approve, any field is editable while
        // the status is "", "000" or "001". Otherwise both the bill and the field must be
        // editable.
        boolean canEdit = false;
        // 匹配区的字段不可编辑
        if (!billData.getBillTemplate().isUseMatch() && canOperate && !isReservedField(field.getFieldNameVariable())) {
            if (!billData.getBillInfo().isNewProcess() && billData.getBillInfo().isDisplayFreeApprove()) {
                if ("".equals(billData.getBillInfo().getBillStatus()) || "000".equals(billData.getBillInfo().getBillStatus())
                        || "001".equals(billData.getBillInfo().getBillStatus())) {
                    canEdit = true;
                }
            } else if (editable && field.isEdit()) {
                canEdit = true;
            }
        }
        return canEdit;
    }

    /**
     * 字段是否可选择
     */
    private boolean isFieldSelectable(BillFieldData field) {
        // Only editable fields of the select, multi-select, apply, borrow, date and associated
        // view types open a picker. Reserved keys and a user who cannot operate never do.
        boolean selectable = false;
        if (canOperate && !isReservedField(field.getFieldNameVariable())) {
            BillViewType type = field.getViewType();
            if (isFieldEditable(field)) {
                if (type == BillViewType.SELECT || type == BillViewType.SELECT_MULTI || type == BillViewType.SELECT_APPLY
                        || type == BillViewType.SELECT_BORROW || type == BillViewType.DATE || type == BillViewType.ASSOCIATED) {
                    selectable = true;
                }
            }
        }
        return selectable;
    }

    /**
     * 删除附件
     */
    public void deleteAttachments(List<Integer> delIndexes) {
        // With one area, that area receives the deletion even when it is not flagged as picking.
        // With several, only the first area found picking in map order gets it. If none is
        // picking, nothing happens.
        if (attachViews == null || attachViews.isEmpty()) {
            return;
        }
        if (attachViews.size() == 1) {     // 只有一个附件区时
            BillAttachView attachView = attachViews.entrySet().iterator().next().getValue();
            attachView.deleteImg(delIndexes);
        } else {    // 多个附件区时
            for (Map.Entry<String, BillAttachView> entry : attachViews.entrySet()) {
                BillAttachView attachView = entry.getValue();
                if (attachView.isPicking()) {
                    attachView.deleteImg(delIndexes);
                    break;
                }
            }
        }
    }

    /**
     * 加载附件
     */
    public void addAttachments(List<String> files) {
        // Routes the new files by the same rule as deleteAttachments: the only area, or else the
        // first area that is picking.
        if (attachViews == null || attachViews.isEmpty()) {
            return;
        }
        if (attachViews.size() == 1) {     // 只有一个附件区时
            BillAttachView attachView = attachViews.entrySet().iterator().next().getValue();
            attachView.uploadImages(files);
        } else {    // 多个附件区时
            for (Map.Entry<String, BillAttachView> entry : attachViews.entrySet()) {
                BillAttachView attachView = entry.getValue();
                if (attachView.isPicking()) {
                    attachView.uploadImages(files);
                    break;
                }
            }
        }
    }

    /**
     * 取消选择附件，清除所有附件区的标记
     */
    public void stopPicking() {
        // Clears the picking flag on every area, so the next file result is not sent to an area
        // that was picked earlier.
        if (attachViews != null) {
            for (BillAttachView attachView : attachViews.values()) {
                attachView.stopPicking();
            }
        }
    }

    /**
     * 拍照重新获取附件
     */
    public void reloadAttachments() {
        // Uses the same routing rule as the other attachment callbacks to decide which area takes
        // the photo.
        if (attachViews == null || attachViews.isEmpty()) {
            return;
        }
        if (attachViews.size() == 1) {     // 只有一个附件区时
            BillAttachView attachView = attachViews.entrySet().iterator().next().getValue();
            attachView.takePhoto();
        } else {    // 多个附件区时
            for (Map.Entry<String, BillAttachView> entry : attachViews.entrySet()) {
                BillAttachView attachView = entry.getValue();
                if (attachView.isPicking()) {
                    attachView.takePhoto();
                    break;
                }
            }
        }
    }

    /**
     * 推送加载附件
     */
    public void loadAttachments(String fileStr) {
        // Uses the same single-or-picking routing rule, adding one file string to the chosen area.
        if (attachViews == null || attachViews.isEmpty()) {
            return;
        }
        if (attachViews.size() == 1) {     // 只有一个附件区时
            BillAttachView attachView = attachViews.entrySet().iterator().next().getValue();
            attachView.addFile(fileStr);
        } else {    // 多个附件区时
            for (Map.Entry<String, BillAttachView> entry : attachViews.entrySet()) {
                BillAttachView attachView = entry.getValue();
                if (attachView.isPicking()) {
                    attachView.addFile(fileStr);
                    break;
                }
            }
        }
    }

    /**
     * 统计删除的区域
     * @param area 区域，明细区为ONE、第二层明细区为SECOND
     * @param areaId 区域的id
     * @param deletePid 如果是删除第2层明细，则需要参数为第1层的pid，否则为空串
     */
    private void addDeletedItem(String area, String areaId, String deletePid) {
        // Each entry has "area" and "id" keys. Second-level entries also carry the parent id as
        // "pid", so the record of the deleted child names its parent.
        Map<String, String> deletedItem = new HashMap<>();
        deletedItem.put("area", area);
        deletedItem.put("id", areaId);
        if ("SECOND".equals(area)) {  // 如果是删除第二层明细，则同时记录第一层的id
            deletedItem.put("pid", deletePid);
        }
        if (deletedItems == null) {
            deletedItems = new ArrayList<>();
        }
        deletedItems.add(deletedItem);
    }

    /**
     * 新建时单据金额默认为0.00
     */
    private void setTotalAmountDefault(String key, BillFieldView fieldView, String id) {
        // Only the totalAmount field of a new bill starts at 0.00. The id parameter is not read.
        if (key != null) {
            if (billType == BillType.CREATE && "totalAmount".equals(key)) {
                fieldView.setVlaueTxt("0.00");
            }
        }
    }

    /**
     * 是否能编辑明细区
     */
    private boolean canEditDetail() {
        // New process or no free approve: the bill and the first detail region must both be
        // editable, and the detail template must have fields. Old process with free approve: only
        // the status matters, and it must be "000", "" or "001".
        boolean canEdit = false;
        if (canOperate) {
            if (billData.getBillInfo().isNewProcess() || !billData.getBillInfo().isDisplayFreeApprove()) {
                if (billData.getBillInfo().isEdit() && billData.getBillTemplate().getFirstDetailRegion().isEdit()
                        && billData.getBillTemplate().getDetail().size() != 0) {
                    canEdit = true;
                }
            } else if ("000".equals(billData.getBillInfo().getBillStatus()) || "".equals(billData.getBillInfo().getBillStatus())
                    || "001".equals(billData.getBillInfo().getBillStatus())) {
                canEdit = true;
            }
        }
        return canEdit;
    }

    /**
     * 是否能编辑第二层明细区
     */
    private boolean canEditSecondDetail() {
        // Follows the same rules as canEditDetail but checks the second detail region and its
        // template instead.
        boolean canEdit = false;
        if (canOperate) {
            if (billData.getBillInfo().isNewProcess() || !billData.getBillInfo().isDisplayFreeApprove()) {
                if (billData.getBillInfo().isEdit() && billData.getBillTemplate().getSecondDetailRegion().isEdit()
                        && billData.getBillTemplate().getSeconddetail().size() != 0) {
                    canEdit = true;
                }
            } else if ("000".equals(billData.getBillInfo().getBillStatus()) || "".equals(billData.getBillInfo().getBillStatus())
                    || "001".equals(billData.getBillInfo().getBillStatus())) {
                canEdit = true;
            }
        }
        return canEdit;
    }

    /**
     * 非新流程且显示自由流时始终为true，否则返回传入值
     */
    private boolean resolveEditable(boolean origin) {
        // Used for region visibility. On the old process with free approve, hidden regions are
        // always shown.
        if (!billData.getBillInfo().isNewProcess() && billData.getBillInfo().isDisplayFreeApprove()) {
            return true;
        }
        return origin;
    }

    public void setFreeFlowUsers(List<PersonBean> persons) {
        if (freeFlowView != null) {
            freeFlowView.addPersons(persons);
        }
    }

    /**
     * Each person is converted to a notice bean carrying its id, name and logo. The list is
     * ignored when no notice view was built.
     */
    public void setNoticeUsers(List<PersonBean> persons) {
        if (noticeView != null) {
            List<BillNoticeBean> users = new ArrayList<>();
            for (PersonBean p : persons) {
                BillNoticeBean bean = new BillNoticeBean("file");
                bean.setId(p.getId());
                bean.setName(p.getName());
                bean.setUserLogo(p.getUserLogo());
                users.add(bean);
            }
            noticeView.addNotices(users);
        }
    }

    /**
     * 刷新总金额控件
     */
    private void refreshTotalAmount() {
        // Sums every registered originalAmount view. Example: 12.5 and 7.25 give 19.75, which is
        // formatted into the total field and passed to the payee view as "19.75". Repayments are
        // not subtracted here.
        double totalAmount = 0;
        for (Map.Entry<String, BillFieldView> entry : fieldViews.entrySet()) {
            totalAmount = DecimalUtils.add2(totalAmount, entry.getValue().getPriceDouble());
        }
        if (totalAmountEdit != null) {
            totalAmountEdit.setText(DecimalUtils.formatAmount(totalAmount));
        }
        if (payeeView != null) {
            payeeView.setBillPrice("" + totalAmount);
            // A single payee normally follows the bill total. The exception is a preloaded single
            // payee on the first refresh, after which multiPayee is reset so later refreshes
            // overwrite it.
            if (payeeView.hasSinglePayee() && multiPayee) {
                payeeView.setOneDataPrice("" + totalAmount);
            }
            if (!multiPayee) {
                multiPayee = true;
            }
        }
    }

    private String getTotalAmountText() {
        // Falls back to "0.0" when the bill has no totalAmount field.
        return totalAmountEdit !=null ? DecimalUtils.normalizeAmount(totalAmountEdit.getText().toString()) : "0.0";
    }

    /**
     * Sums the amount views and subtracts every repayment, returning Java's double text. Example:
     * amounts 100 and 50 with one repayment of 30 give "120.0". Only payee validation uses this
     * result.
     */
    private String calcTotalAmount() {
        double totalAmount = 0.0;
        for (Map.Entry<String, BillFieldView> entry : fieldViews.entrySet()) {
            totalAmount = DecimalUtils.add2(totalAmount, entry.getValue().getPriceDouble());
        }
        if (repayAmounts != null && !repayAmounts.isEmpty()) {   // 有还款，减去还款的值
            for (Map.Entry<String, String> entry : repayAmounts.entrySet()) {
                totalAmount = DecimalUtils.subtract2(totalAmount, DecimalUtils.toDouble(entry.getValue()));
            }
        }
        return "" + totalAmount;
    }

    /**
     * 是否有收付款对象
     */
    public boolean hasPayeeInput() {
        // True only for new bills whose payee view reports automatic accounts.
        return billType == BillType.CREATE && payeeView != null && payeeView.isAutoAccount();
    }

    /**
     * 更新收付款对象
     * @param id 为null时添加默认员工收款对象
     */
    public void updatePayee(String id, String staffAccount) {
        // A null id adds the default staff payee; any other id adds an online payee with that id.
        if (payeeView != null) {
            if (id == null) {
                payeeView.addDefaultStaffPayee("", staffAccount);
            } else {
                payeeView.addOnlinePayee(id, staffAccount, "");
            }
        }
    }

    public void setPayee(BillPayeeBean payee) {
        if (payeeView != null) {
            payeeView.addPayee(payee);
        }
    }

    public void setPayeeAt(BillPayeeBean payee,int index){
        if (payeeView != null) {
            payeeView.updatePayee(payee,index);
        }
    }

    /**
     * 检查收付款对象
     */
    private BillCheckInfo checkPayee(BillFieldData field, String totalAmount) {
        // A required payee field fails when the list is empty. A non-empty list is checked against
        // the computed total only when a total field exists. Otherwise the check passes.
        if (field.isRequire() && (payeeView == null || payeeView.isPayeeListEmpty())) {
            return new BillCheckInfo("请添加收付款对象");
        }
        if (payeeView != null && !payeeView.isPayeeListEmpty() && totalAmountEdit != null) {
            return payeeView.checkTotal(totalAmount);
        }
        return new BillCheckInfo();
    }

    /**
     * 检查附件
     */
    private BillCheckInfo checkAttachments(BillFieldData field) {
        // Fails only for a required attachment field whose area exists and is empty.
        BillAttachView attachView = attachViews.get(field.getFieldNameVariable());
        if (attachView != null && field.isRequire() && attachView.isEmpty()) {
            return new BillCheckInfo("请添加附件");
        }
        return new BillCheckInfo();
    }

    /**
     * A missing free-flow view counts as an error, because this check runs only when the bill's
     * workflow requires free flow.
     */
    private BillCheckInfo checkFreeFlow() {
        if (freeFlowView == null) {
            return new BillCheckInfo("请添加自由流");
        }
        return freeFlowView.validateApprovers();
    }

    private Map<String, Object> getPayeeSubmitData() {
        return payeeView != null ? payeeView.getSubmitData() : null;
    }

    /**
     * Checks the main fields above the details first, then the detail rows, then the main fields
     * below, then free flow. It returns the first error found, or an empty BillCheckInfo when
     * everything passes.
     */
    public BillCheckInfo validateBill() {
        Map<String, BillFieldInfo> mainAreaFields = formInfo.getMainArea().getFieldInfoMap();
        List<BillFieldData> mainDatas = billData.getBillTemplate().getMain();
        BillCheckInfo checkInfo;
        for (BillFieldData field : mainDatas) {
            if (!field.isMainTopArea()) {   // 检查的是主区顶部字段
                continue;
            }
            String key = field.getFieldNameVariable();
            // Payee fields are not checked on trip-bound bills. Applicant, total and number keys
            // are always skipped, and fields without a recorded info, such as dividers, are
            // skipped too.
            if ("8".equals(field.getType())) {   // 收付款对象
                if (billData.getBillInfo().isBindTrip()) {
                    continue;
                }
                checkInfo = checkPayee(field, calcTotalAmount());
            } else if ("9".equals(field.getType())) {   // 附件
                checkInfo = checkAttachments(field);
            } else if ("requserName".equals(key) || "requserDeptName".equals(key) || "requserOrgName".equals(key)
                    || "requserRankName".equals(key) || "totalAmount".equals(key) || "barCode".equals(key)) {
                continue;   // 只列举了一些不需要检查的字段
            } else {
                BillFieldInfo fieldInfo = mainAreaFields.get(key);
                if (fieldInfo != null) {
                    checkInfo = fieldInfo.checkData(field);
                } else {
                    continue;
                }
            }
            if (checkInfo.isError()) {
                return checkInfo;
            }
        }
        checkInfo = formInfo.checkDetailData(billData.getBillTemplate());
        if (checkInfo.isError()) {
            return checkInfo;
        }
        // 主区底部进行检查
        for (BillFieldData field : mainDatas) {
            if (field.isMainTopArea()) {   // 检查的是主区底部字段
                continue;
            }
            String key = field.getFieldNameVariable();
            if ("8".equals(field.getType())) {   // 收付款对象
                if (billData.getBillInfo().isBindTrip()) {
                    continue;
                }
                checkInfo = checkPayee(field, calcTotalAmount());
            } else if ("9".equals(field.getType())) {   // 附件
                checkInfo = checkAttachments(field);
            } else if ("requserName".equals(key) || "requserDeptName".equals(key) || "requserOrgName".equals(key)
                    || "requserRankName".equals(key) || "totalAmount".equals(key) || "barCode".equals(key)) {
                continue;   // 只列举了一些不需要检查的字段
            } else {
                BillFieldInfo fieldInfo = mainAreaFields.get(key);
                if (fieldInfo != null) {
                    checkInfo = fieldInfo.checkData(field);
                } else {
                    continue;
                }
            }
            if (checkInfo.isError()) {
                return checkInfo;
            }
        }
        // 自由流
        if (billData.getBillInfo().getWfModel().equals("000") && !billData.getBillInfo().isNewProcess()) {
            checkInfo = checkFreeFlow();
            if (checkInfo.isError()) {
                return checkInfo;
            }
        }
        return new BillCheckInfo();
    }

    /**
     * 提交所有表单数据
     */
    public String getSubmitJson() {
        // Produces a list with one MAIN entry holding the main fields, then every detail entry
        // from formInfo, then the payee entry last. Attachments are left out because getAttachJson
        // sends them separately.
        List<Map<String, Object>> formResult = new ArrayList<>();
        MainAreaInfo mainAreaInfo = formInfo.getMainArea();
        List<BillFieldData> mainDatas = billData.getBillTemplate().getMain();
        Map<String, Object> payeeData = null;
        if (mainAreaInfo != null) {
            Map<String, BillFieldInfo> mainAreaFields = mainAreaInfo.getFieldInfoMap();
            Map<String, Object> mainItem = new HashMap<>();
            mainItem.put("area", "MAIN");
            mainItem.put("mainId", billData.getBillInfo().getMainId());
            List<Map<String, Object>> mainDataList = new ArrayList<>();
            for (BillFieldData field : mainDatas) {
                String key = field.getFieldNameVariable();
                // The total comes from the displayed total field, not from the stored field info.
                if ("totalAmount".equals(key)) {  // 单据金额
                    Map<String, Object> totalAmount = new HashMap<>();
                    totalAmount.put("ids", key);
                    totalAmount.put("values", getTotalAmountText());
                    totalAmount.put("type", field.getType());
                    mainDataList.add(totalAmount);
                } else if ("barCode".equals(key)) {  // 单据编号
                    // An empty bill number falls back to the field id. An auto-built number is
                    // always sent as "" so the number can be generated.
                    BillFieldInfo fieldInfo = mainAreaFields.get(key);
                    String barCode = fieldInfo.getViewValueTxt();
                    if (barCode == null || "".equals(barCode)) {
                        barCode = field.getId();
                    }
                    if (fieldInfo.getFieldData().isAutoBuild()) {   // 自动生成时传空
                        barCode = "";
                    }
                    Map<String, Object> barCodeValue = new HashMap<>();
                    barCodeValue.put("ids", key);
                    barCodeValue.put("values", barCode);
                    barCodeValue.put("type", "1");
                    mainDataList.add(barCodeValue);
                } else if ("8".equals(field.getType())) {   // 收付款对象
                    payeeData = getPayeeSubmitData();
                } else if ("9".equals(field.getType())) {   // 附件
                    continue;
                } else {   // 一般字段
                    BillFieldInfo fieldInfo = mainAreaFields.get(key);
                    if (fieldInfo != null) {
                        Map<String, Object> submitData = fieldInfo.getSubmitData();
                        if (submitData != null && !submitData.isEmpty()) {
                            mainDataList.add(submitData);
                        }
                    }
                }
            }
            mainItem.put("fields", mainDataList);
            formResult.add(mainItem);
        }
        formResult.addAll(formInfo.getDetailSubmitData());
        if (payeeData != null) {   // 最后添加收付款对象
            formResult.add(payeeData);
        }
        return formResult != null ? JsonUtils.toUrlEncodedJson(formResult) : "";
    }

    /**
     * 检查单据是否有没有保存的数据
     */
    public boolean hasUnsavedData() {
        // Returns true at the first kind of change it finds: new rows, new children, deletions,
        // edited main or detail values, attachment changes, then approver or notice changes.
        String detailAreaStr = getDetailAreaJson();
        if (detailAreaStr != null && !"".equals(detailAreaStr)) {   // 添加了明细
            return true;
        }
        String secondDetailAreaStr = getSecondAreaJson();
        if (secondDetailAreaStr != null && !"".equals(secondDetailAreaStr)) {   // 添加了第二级明细
            return true;
        }
        String deleteJsonStr = getDeletedJson();
        if (deleteJsonStr != null && !"".equals(deleteJsonStr)) {   // 删除了明细
            return true;
        }
        String mainAreaStr = getChangedMainJson();
        if (mainAreaStr != null && !"".equals(mainAreaStr)) {   // 修改了数据
            return true;
        }
        if (attachViews != null && !attachViews.isEmpty()) {
            for (Map.Entry<String, BillAttachView> entry : attachViews.entrySet()) {
                BillAttachView attachView = entry.getValue();
                if (attachView.isChanged()) {
                    return true;
                }
            }
        }
        if (freeFlowView != null && freeFlowView.isApproveChanged()) {
            return true;
        }
        if (noticeView != null && noticeView.isNoticeChanged()) {
            return true;
        }
        return false;
    }

    /**
     * 提交编辑主区数据
     */
    public String getChangedMainJson() {
        // Returns null for bill types other than create, draft and detail, and "" when nothing
        // changed. Changed main fields are tagged with area MAIN and the bill's main id. Payee
        // changes come from the payee view's edit data.
        String json = null;
        if (billType == BillType.CREATE || billType == BillType.DRAFT || billType == BillType.DETAIL) {
            List<Map<String, Object>> dataList = new ArrayList<>();
            for (Map.Entry<String, BillFieldInfo> entry : formInfo.getMainArea().getFieldInfoMap().entrySet()) {
                BillFieldInfo info = entry.getValue();
                if (info != null) {
                    if ("8".equals(info.getType())) {  // 收付款对象
                        if (payeeView.isChanged() && payeeView.getEditData() != null) {
                            dataList.add(payeeView.getEditData());
                        }
                        continue;
                    }
                    if (info.ischanged()) {
                        Map<String, Object> submitData = info.getSubmitData();
                        if (submitData != null) {
                            submitData.put("area", "MAIN");
                            submitData.put("id", billData.getBillInfo().getMainId());
                            dataList.add(submitData);
                        }
                    }
                }
            }
            // Each detail row adds its own edited values and its children's edits.
            for (Map.Entry<String, DetailAreaInfo> entry : formInfo.getDetailArea().entrySet()) {
                List<Map<String, Object>> editData = entry.getValue().getEditData();
                if (editData != null && !editData.isEmpty()) {
                    dataList.addAll(editData);
                }
                List<Map<String, Object>> secondEditData = entry.getValue().getSecondEditData();
                if (secondEditData != null && !secondEditData.isEmpty()) {
                    dataList.addAll(secondEditData);
                }
            }
            if (!dataList.isEmpty()) {
                json = JsonUtils.toUrlEncodedJson(dataList);
            } else {
                json = "";
            }
        }
        return json;
    }

    /**
     * 提交 一级明细区（同时提交第二明细区）
     */
    public String getDetailAreaJson() {
        // Returns null for new bills and for non-draft bills that are not editable. Only rows
        // without a server id, which are new rows, are sent, each as area "ONE" with its fields
        // and all of its children.
        String json = null;
        if (billType == BillType.CREATE || (billType != BillType.DRAFT && !billData.getBillInfo().isEdit())) {  //草稿、编辑状态才有效
            return json;
        } else {
            List<Map<String, Object>> dataList = new ArrayList<>();
            for (Map.Entry<String, DetailAreaInfo> entry : formInfo.getDetailArea().entrySet()) {
                if (entry.getValue().getId() == null) {
                    Map<String, Object> amountDetailMap = new HashMap<>();
                    amountDetailMap.put("area", "ONE");
                    amountDetailMap.put("fields", entry.getValue().getSubmitData());
                    amountDetailMap.put("children",entry.getValue().getSecondSubmitData());  //同时提交第二层明细区
                    dataList.add(amountDetailMap);
                }
            }
            if (!dataList.isEmpty()) {
                json = JsonUtils.toUrlEncodedJson(dataList);
            } else {
                json = "";
            }
        }
        return json;
    }

    /**
     * 获取第二层明细JSON串，如果类型是新建或不可编辑则返回null
     */
    public String getSecondAreaJson() {
        // Sends only new children under rows that are already saved, each tagged "SECOND" with the
        // parent id as "pid". New children of new rows are sent inside getDetailAreaJson's
        // children instead.
        String json = null;
        if (billType == BillType.CREATE || (billType != BillType.DRAFT && !billData.getBillInfo().isEdit())) {  //草稿、编辑状态才有效
            return json;
        } else {
            List<Map<String, Object>> dataList = new ArrayList<>();
            for (Map.Entry<String, DetailAreaInfo> entry : formInfo.getDetailArea().entrySet()) {
                if (entry.getValue().getId() != null) {
                    for (Map.Entry<String, SecondDetailAreaInfo> secondEntry : entry.getValue().getSecondDetailInfoMap().entrySet()) {
                        if (secondEntry.getValue().getId() == null) {
                            Map<String, Object> secondData = secondEntry.getValue().getSubmitData();
                            if (secondData != null) {
                                secondData.put("area", "SECOND");
                                secondData.put("pid", entry.getValue().getId());
                                dataList.add(secondData);
                            }
                        }
                    }
                }
            }
            if (!dataList.isEmpty()) {
                json = JsonUtils.toUrlEncodedJson(dataList);
            } else {
                json = "";
            }
        }
        return json;
    }

    /**
     * 提交删除所有区域
     */
    public String getDeletedJson() {
        // In draft or edit mode, returns "" when nothing was deleted. In any other mode it returns
        // null.
        if (billType == BillType.DRAFT || billData.getBillInfo().isEdit()) {   // 草稿或者编辑状态才有效
            return deletedItems != null ? JsonUtils.toUrlEncodedJson(deletedItems) : "";
        }
        return null;   // 否则返回null
    }

    /**
     * 提交所有附件
     */
    public String getAttachJson() {
        // Each attachment area's submit data is stored under its field key, and the whole map is
        // URL-encoded into one JSON string.
        String json = "";
        if (attachViews != null && !attachViews.isEmpty()) {
            Map<String, Object> data = new HashMap<>();
            for (Map.Entry<String, BillAttachView> entry : attachViews.entrySet()) {
                data.put(entry.getKey(), entry.getValue().getSubmitData());
            }
            json = JsonUtils.toUrlEncodedJson(data);
        }
        return json;
    }

    /**
     * 自由流提交
     */
    public String getFreeFlowJson() {
        return freeFlowView != null ? freeFlowView.getCustomListJsonStr() : null;
    }

    /**
     * 通知谁提交
     */
    public String getNoticeJson() {
        return noticeView != null ? noticeView.getUploadData() : null;
    }

    /**
     * 是否为不可编辑的保留字段
     */
    private boolean isReservedField(String key) {
        // Applicant name, org and rank, the total, the number and the attendance record id are
        // never editable or selectable. On bill type "005" the before and after adjustment amounts
        // are also reserved.
        return "requserName".equals(key) || "requserOrgName".equals(key) || "requserRankName".equals(key)
                || "totalAmount".equals(key) || "barCode".equals(key) || "attRecordId".equals(key)
                || ("005".equals(billData.getBillInfo().getType()) && ("adjustBeforeAmount".equals(key) || "adjustAfterAmount".equals(key)));
    }

    /**
     * 获取审批意见
     */
    public String getApproveText(String title) {
        if (approveView != null) {
            return approveView.getMemoText(title);
        }
        return "";
    }

    /**
     * One shared listener for row add and delete, second-level expand, and child add and delete.
     * It tells them apart by view id and finds the target rows through the view tags.
     */
    class AreaClickListener implements View.OnClickListener {

    	@Override
    	public void onClick(View view) {
    		switch (view.getId()) {
    		case R.id.bill_detail_area_add_layout: {  //------------------------------新增一级明细按钮----------------------------------------
                String openRuleField = billData.getBillTemplate().getDetailOpenRuleField();
                if (!"".equals(openRuleField)) {
                    // Rows added by the user get a null id, unlike the "DEFAULT" id used for the
                    // starting row, so getDetailAreaJson submits them as new.
                    loadDetailArea(null, openRuleField, null);   //请求获取明细默认值
                } else {
                    DetailAreaInfo info = createDetailArea(null, null, null, BillAreaType.DETAIL);
                    if (info != null) {
                        detailRootLayout.addView(info.getRootLayout());
                        formInfo.addDetailArea(info);
                        formInfo.switchAreaDeleteOrEmpty(canEditDetail());
                    }
                }
			}break;
    		case R.id.bill_first_detail_area_delete_img: {  //---------------------------删除一级明细按钮----------------------------------
                // Removes the row from the layout, the form model, the amount map and the repay
                // map before refreshing the total. Only rows with a server id are recorded for
                // deletion.
                String detailIndex = (String)view.getTag();
                DetailAreaInfo detailAreaInfo = formInfo.getDetailArea(detailIndex);
                detailRootLayout.removeView(detailAreaInfo.getRootLayout());
                formInfo.removeDetailArea(detailIndex);
                fieldViews.remove(detailIndex);  // 移除金额对象
                formInfo.switchAreaDeleteOrEmpty(canEditDetail());
                if (repayAmounts != null && !repayAmounts.isEmpty()) {   // 有还款则删除还款的原币金额
                    repayAmounts.remove(detailIndex);
                }
                refreshTotalAmount();
                if (detailAreaInfo.getId() != null) {
                    addDeletedItem("ONE", detailAreaInfo.getId(), "");
                }
			}break;
    		case R.id.bill_second_detail_area_detail_layout: {   //-------------展开第二明细--------------
                String detailIndex = (String)view.getTag();
                DetailAreaInfo detailAreaInfo = formInfo.getDetailArea(detailIndex);
                detailAreaInfo.switchExpand();
			}break;
    		case R.id.bill_second_detail_item_delete_img: {  //---------------------------删除第二级明细按钮----------------------------------
                // The parent row is found through detail_index and the child through
                // second_detail_index. The child is recorded for deletion only when both it and
                // its parent have server ids.
                String detailIndex = (String)view.getTag(R.id.detail_index);
                String secondIndex = (String)view.getTag(R.id.second_detail_index);
                DetailAreaInfo detailAreaInfo = formInfo.getDetailArea(detailIndex);
                SecondDetailAreaInfo currentSecondInfo = detailAreaInfo.getSecondDetailInfo(secondIndex);
                detailAreaInfo.getSecondRootLayout().removeView(currentSecondInfo.getRootLayout());
                detailAreaInfo.removeSecnodDetailInfo(secondIndex);  // 第二层明细数据也一并删除
                detailAreaInfo.resetSecondAreaNumber();
                detailAreaInfo.switchSecondDeleteBtn(canEditSecondDetail());
                if (detailAreaInfo.getId() != null && currentSecondInfo.getId() != null) {
                    addDeletedItem("SECOND", currentSecondInfo.getId(), detailAreaInfo.getId());
                }
			} break;
    		case R.id.bill_second_detail_item_add_img: {  //-------------------新增第二级明细按钮---------------------------------------
                String openRuleField = billData.getBillTemplate().getSecondDetailOpenRuleField();
                // The open-rule case passes the clicked image, so onDetailLoaded routes the
                // defaults to updateSecondDetail. The early return stops the synchronous insert
                // from also running.
                if (!"".equals(openRuleField)) {
                    loadDetailArea(null, openRuleField, view);   // 请求改变UI
                    return;
                }
                updateSecondDetail(view, null, null);
			}break;
    		}
    	}
    }

    /**
     * Stores only where to find the field. The current field info is fetched again from formInfo
     * on each click, so values changed after the listener was attached are used.
     */
    class FieldSelectListener implements View.OnClickListener {
        private String areaType;
        private String fieldKey;
        private String areaIndex;
        private String secondIndex;
        private String choiceRule;

        // 用于主区字段
        public FieldSelectListener(String areaType, String fieldKey, String choiceRule) {
            this.areaType = areaType;
            this.fieldKey = fieldKey;
            this.choiceRule = choiceRule;
        }

        // 用于明细区字段
        public FieldSelectListener(String areaType, String fieldKey, String areaIndex, String secondIndex, String choiceRule) {
            this.areaType = areaType;
            this.fieldKey = fieldKey;
            this.areaIndex = areaIndex;
            this.secondIndex = secondIndex;
            this.choiceRule = choiceRule;
        }

        @Override
        public void onClick(View view) {
            // Main-area listeners pass null for both indexes, and first-level listeners pass null
            // for the child index.
            BillFieldInfo info = formInfo.getFieldInfo(areaType, fieldKey, areaIndex, secondIndex);
            if (info != null) {
                BillIntent intent = info.getBillIntent();
                if (intent != null) {
                    if (intent.getViewType() == BillViewType.SELECT) {   // 选择组件
                        // Picking the request department passes the selected requester's id, so
                        // the department screen can relate to that person.
                        if (ModelKey.FIX_REQUEST_DEPT.equals(info.getFieldKey())) {
                            BillFieldInfo fieldInfo = formInfo.getMainArea().getFieldInfoByKey(ModelKey.FIX_REQUEST_NAME);
                            if (fieldInfo != null) {
                                intent.setRequestId(fieldInfo.getFieldId());
                            }
                            SelectRequestDeptDsActivity.startForBill(activity, intent, 10003);
                        } else {
                            // For bill type "005", relevance lookups also carry the current adjust
                            // budget date from the main area.
                            if (info.isHasRelevance()) {  // 存在适用规则的字段
                                if ("005".equals(billData.getBillInfo().getType())) {
                                    BillFieldInfo budgetDate = formInfo.getMainArea().getFieldInfoByKey("adjustBudgetDate");
                                    if (budgetDate != null) {
                                        intent.setAdjustDateStr(budgetDate.getDateViewValue());
                                    }
                                }
                                intent.setRelevanceField(formInfo.getRelevanceFieldStr(fieldKey, areaIndex, info.getRelevanceField()));
                            }
                            if (info.isCascade()) {
                                intent.setCascade(true);
                                intent.setCascadeGroupId(info.getCascadeGroupId());
                                // 获取到前缀控件的id
                                BillFieldInfo cascadeInfo = formInfo.getFieldInfoById(areaType, info.getCascadePrefixId(), areaIndex, secondIndex);
                                // A cascade picker cannot open until its prefix field has a value.
                                // An empty prefix id shows a prompt and aborts the click.
                                if (cascadeInfo != null) {
                                    String id = cascadeInfo.getFieldId();
                                    if ("".equals(id)) {
                                        activity.showToast("请先选择" + cascadeInfo.getFieldData().getFieldName());
                                        return;
                                    } else {
                                        intent.setCascadeFieldId(id);
                                    }
                                }
                            }
                            // Cascade fields always use the cascade screen. Otherwise base data
                            // table type "002" opens the person picker, the overtime rule and
                            // leave type keys open the vacation picker, and everything else opens
                            // the common picker.
                            Intent dataSourceIntent = new Intent();
                            if (info.isCascade()) {   // 级联
                                dataSourceIntent.setClass(activity, BillCascadeDsActivity.class);
                            } else if ("002".equals(intent.getBaseDataTableType())) { //跳转人员选项
                                dataSourceIntent.putExtra("choiceRule", choiceRule);
                                dataSourceIntent.setClass(activity, BillSelectPersonActivity.class);
                            } else if ("overTimeRule".equals(intent.getFieldKey()) || "leaveType".equals(intent.getFieldKey())) {
                                dataSourceIntent.putExtra("choiceRule", choiceRule);
                                dataSourceIntent.setClass(activity, BillVacationDSActivity.class);
                            } else {
                                dataSourceIntent.putExtra("choiceRule", choiceRule);
                                dataSourceIntent.setClass(activity, BillCommonDSActivity.class);
                            }
                            dataSourceIntent.putExtra("bill_intent", intent);
                            activity.startActivityForResult(dataSourceIntent, 10003);
                        }
                    } else if (intent.getViewType() == BillViewType.SELECT_MULTI) {    // 选择联系人
                        SelectPersonOptions options = new SelectPersonOptions.Builder()
                                .setSelectType(SelectPersonType.BILL_PERSON)
                                .setTitle("联系人")
                                .isSelectDept(true)
                                .setSelectPerson(intent.getSelectPerson())
                                .setBilllIntent(intent)
                                .build();
                        SelectPersonUI.start(activity, options, 10003);
                    } else if (intent.getViewType() == BillViewType.SELECT_APPLY) {    // 选择关联的申请单
                        Intent applyIntent = new Intent();
                        applyIntent.setClass(activity, BillApplyDSActivity.class);
                        applyIntent.putExtra("bill_intent", intent);
                        applyIntent.putExtra("title", "选择" + intent.getFieldName());
                        activity.startActivityForResult(applyIntent, 10003);
                    } else if (intent.getViewType() == BillViewType.SELECT_BORROW) { // 绑定借款单
                        Intent applyIntent = new Intent();
                        applyIntent.setClass(activity, BillBorrowDSActivity.class);
                        applyIntent.putExtra("bill_intent", intent);
                        applyIntent.putExtra("title", "选择" + intent.getFieldName());
                        activity.startActivityForResult(applyIntent, 10003);
                    } else if (intent.getViewType() == BillViewType.ASSOCIATED) {  // 选择关联业务
                        Intent associateIntent = new Intent();
                        // The relate type picks the target screen: "001" opens the base-data list
                        // and "000" opens the associated bill list. Any other value opens the
                        // business object list, which also receives the template id, relation data
                        // and range.
                        if ("001".equals(intent.getDataRelateType())) {   // 基础数据
                            ModelIntent modelIntent = new ModelIntent();
                            modelIntent.setFieldKey(intent.getFieldKey());
                            ModelFieldBean bean = new ModelFieldBean();
                            bean.setRelationData(intent.getDataRelateIds());
                            bean.setAreaObjType(intent.getDataRelateType());
                            bean.setRelationRange(intent.getDataRelateRange());
                            bean.setAppFieldName(intent.getFieldName());
                            modelIntent.setItemObj(bean);
                            modelIntent.putItemMap("bintent", intent);
                            associateIntent.setClass(activity, ModelBaseDataActivity.class);
                            associateIntent.putExtra("intent", modelIntent);
                        } else if ("000".equals(intent.getDataRelateType())) {   // 一般申请单
                            associateIntent.setClass(activity, BillAssociatedDsActivity.class);
                            associateIntent.putExtra("businessType", "0");
                        } else {  // 业务数据
                            ModelIntent modelIntent = new ModelIntent();
                            modelIntent.setFieldKey(intent.getFieldKey());
                            ModelFieldBean bean = new ModelFieldBean();
                            bean.setRelationData(intent.getDataRelateIds());
                            bean.setAreaObjType(intent.getDataRelateType());
                            bean.setRelationRange(intent.getDataRelateRange());
                            bean.setAppFieldName(intent.getFieldName());
                            modelIntent.setItemObj(bean);
                            modelIntent.putItemMap("templateId", intent.getDataRelateIds());
                            modelIntent.putItemMap("relationData", intent.getDataRelateIds());
                            modelIntent.putItemMap("relationRange", intent.getDataRelateRange());
                            modelIntent.putItemMap("bintent", intent);
                            associateIntent.setClass(activity, ModelSelectObjectListActivity.class);
                            associateIntent.putExtra("intent", modelIntent);
                        }
                        associateIntent.putExtra("bill_intent", intent);
                        associateIntent.putExtra("title", "选择" + intent.getFieldName());
                        activity.startActivityForResult(associateIntent, 10003);
                    }
                }
            }
        }
    }

    /**
     * Reads the main id, field id, relation settings and relevance map once, when the listener is
     * built. Later changes to the field info do not reach it.
     */
    class BaseDataDetailListener implements View.OnClickListener{
        private BillFieldInfo fieldInfo;
        private String mainId;
        private String fieldId;
        private String relateIds;
        private String relateType;
        private Map<String, String> relevanceField;

        public BaseDataDetailListener(BillFieldInfo info) {
            fieldInfo = info;
            mainId = fieldInfo.getMainId();
            fieldId = fieldInfo.getFieldId();
            relateIds = fieldInfo.getFieldData().getDataRelateIds();
            relateType = fieldInfo.getFieldData().getDataRelateType();
            relevanceField = fieldInfo.getRelevanceField();
        }

        @Override
        public void onClick(View v) {
            // Relate type "000" opens the linked bill in read-only detail. "001" opens a base-data
            // detail with the object type id, and "002" opens a business-model detail for the
            // template. Any other type does nothing.
            if ("000".equals(relateType)) {   // 关联的单据
                BillActivity.startDetailWithEdit(activity, mainId, null, false);
            } else if ("001".equals(relateType)) {   // 关联基础数据
                ModelActIntent mainIntent = new ModelActIntent.Builder()
                        .setDataId(mainId)
                        .setModelType(ModelType.DETAIL)
                        .build();
                ModelIntent modelInintent = new ModelIntent();
                modelInintent.putItemMap("objTypeId", relateIds);
                mainIntent.setmIntent(modelInintent);
                BaseDataModelDetailActivity.start(activity,mainIntent);
            } else if ("002".equals(relateType)) {   // 关联业务模型
                ModelActIntent intent = new ModelActIntent.Builder()
                        .setTemplateId(relateIds)
                        .setDataId(mainId)
                        .setModelType(ModelType.DETAIL)
                        .build();
                BusinessModelActivity.launch(activity, intent);
            }
        }
    }

    class BillDetailListener implements View.OnClickListener{
        private String mainId;
        public BillDetailListener(String mainId) {
            this.mainId = mainId;
        }

        @Override
        public void onClick(View v) {
            // Opens the linked bill in detail mode by its main id.
            Intent intent = new Intent();
            intent.setClass(activity, BillActivity.class);
            intent.putExtra("type", BillType.DETAIL);
            intent.putExtra("mainid", mainId);
            activity.startActivity(intent);
        }
    }

    class TripRouteListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Opens the route screen for the trip bound to this bill.
            BillRouteActivity.start(activity, billData.getBillInfo().getTripId());
        }
    }

    /**
     * 金额发生变化，自动计算单据金额
     */
    class TotalAmountWatcher implements TextWatcher{
        /**
         * The last normalized amount seen. The total is refreshed only when the normalized text
         * actually differs, so writing the same amount again does not recalculate.
         */
        private String lastText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String normalText = DecimalUtils.normalizeAmount(s.toString());
            if (lastText == null || !lastText.equals(normalText)) {
                refreshTotalAmount();
                lastText = normalText;
            }
        }
        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * 调整金额改变时刷新调整后的金额
     */
    class AdjustAmountWatcher implements TextWatcher {
        /**
         * The row index is captured at build time, and the row is looked up again on every change,
         * so a deleted row simply makes the watcher do nothing.
         */
        private String areaIndex;

        public AdjustAmountWatcher(String index) {
            this.areaIndex = index;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Sets the after-adjustment value to before plus adjustment. Example: before "1000"
            // and typed "250" give 1250.0, which is formatted into the after field. Nothing
            // happens if either field is missing from the row.
            DetailAreaInfo info = formInfo.getDetailArea(areaIndex);
            if (info != null) {
                BillFieldInfo beforeInfo = info.getMainFieldInfoByKey("adjustBeforeAmount");
                BillFieldInfo afterInfo = info.getMainFieldInfoByKey("adjustAfterAmount");
                if (beforeInfo == null || afterInfo == null) {
                    return;
                }
                String beforeTxt = beforeInfo.getViewValueTxt();
                String normalText = DecimalUtils.normalizeAmount(s.toString());
                double total = DecimalUtils.add2(DecimalUtils.toDouble(DecimalUtils.normalizeAmount(beforeTxt)), DecimalUtils.toDouble(normalText));
                BillFieldView afterView = afterInfo.getFieldView();
                if (afterView != null) {
                    afterView.setVlaueTxt(DecimalUtils.formatAmountString("" + total));
                }
            }
        }
        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
