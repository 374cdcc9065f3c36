/*
 * Holds one invoice record with string-coded fields such as codes, amounts, expense status and
 * check status, plus attachment maps, a check result and a reference-info map, and can be passed
 * between Android components as a Parcelable. Most getters turn a null string into "", and derived
 * methods map the numeric status codes to Chinese labels, a background drawable and flags.
 * isCanSelect allows selection unless the expense status is "2" or "3", but a check status of "1"
 * makes the invoice selectable regardless. writeToParcel and the Parcel constructor must handle
 * fields in the same order, since the parcel carries no field names.
 */
package com.sylarel.enplus.ui.invoice.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.sylarel.enplus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发票bean
 */
public class InvoiceBean implements Parcelable{

    /**
     * Most string getters below return "" for null, but getId, getExpenseStatus,
     * getExpenseStatusName and getInvoiceClassify return the raw field, so callers of those four
     * must handle null.
     */
    private String id;
    /**
     * Selection flag, false by default; it is written to the parcel and printed by toString like
     * every other field.
     */
    private boolean isSelected = false ;
    private String invoiceCode;
    private String invoiceNumber;
    private String invoiceDate;
    /**
     * Amounts are kept as strings and returned unparsed.
     */
    private String noContainTaxAmount;
    private String priceTaxTotal;
    private String invoiceClassify;
    private String checkNumber6; //校验码
    private String costClassify;
    private String costClassifyName;
    /**
     * Each map describes one attachment; a null or empty list makes isHasAttachment false.
     */
    private List<Map<String,String>> files;
    private String remark;
    private String invoiceProject;
    private String expenseStatus;  //报销状态
    private String expenseStatusName;
    private String checkStatus;  //查验状态
    private String checkStatusName;
    private String invoiceClassifyName;
    /**
     * Null until a check result is set; isHasCheckResult tests exactly this.
     */
    private InvoiceCheckResultBean checkResult;  //发票验真结果
    /**
     * Read through getRefInfo, which shields callers from a null map or a missing key.
     */
    private Map<String,String> refMainInfo;

    public InvoiceBean () {
        super();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInvoiceProject() {
        return invoiceProject == null ? "" : invoiceProject;
    }

    public void setInvoiceProject(String invoiceProject) {
        this.invoiceProject = invoiceProject;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getInvoiceCode() {
        return invoiceCode == null ? "" : invoiceCode;
    }

    public void setInvoiceCode(String invoiceCode) {
        this.invoiceCode = invoiceCode;
    }

    public String getInvoiceNumber() {
        return invoiceNumber == null ? "" : invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getInvoiceDate() {
        return invoiceDate == null ? "" : invoiceDate;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public String getExpenseStatus() {
        return expenseStatus;
    }

    /**
     * Translates expenseStatus codes "1", "2" and "3" into labels, and any other code gives an
     * empty string; unlike getExpenseStatusName it ignores the name field.
     */
    public String getExpenseStatusCh() {
        //报销状态： 1未报销 2报销中 3已报销
        String statusCh = "" ;
        switch (getExpenseStatus()) {
            case "1":
                statusCh = "未报销" ;
                break;
            case "2":
                statusCh = "报销中" ;
                break;
            case "3":
                statusCh = "已报销" ;
                break;
        }
        return statusCh ;
    }

    public String getExpenseStatusName() {
        return expenseStatusName;
    }

    public void setExpenseStatus(String expenseStatus) {
        this.expenseStatus = expenseStatus;
    }

    public String getCheckStatus() {
        return checkStatus == null ? "" : checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getNoContainTaxAmount() {
        return noContainTaxAmount == null ? "" : noContainTaxAmount;
    }

    public void setNoContainTaxAmount(String noContainTaxAmount) {
        this.noContainTaxAmount = noContainTaxAmount;
    }

    public String getPriceTaxTotal() {
        return priceTaxTotal == null ? "" : priceTaxTotal;
    }

    public void setPriceTaxTotal(String priceTaxTotal) {
        this.priceTaxTotal = priceTaxTotal;
    }

    public String getInvoiceClassify() {
        return invoiceClassify;
    }

    public void setInvoiceClassify(String invoiceClassify) {
        this.invoiceClassify = invoiceClassify;
    }

    public String getCheckNumber6() {
        return checkNumber6 == null ? "" : checkNumber6;
    }

    public void setCheckNumber6(String checkNumber6) {
        this.checkNumber6 = checkNumber6;
    }

    public String getCostClassify() {
        return costClassify == null ? "" : costClassify;
    }

    public void setCostClassify(String costClassify) {
        this.costClassify = costClassify;
    }

    public List<Map<String, String>> getFiles() {
        return files;
    }

    public void setFiles(List<Map<String, String>> files) {
        this.files = files;
    }

    public String getRemark() {
        return remark == null ? "" : remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getInvoiceClassifyName() {
        return invoiceClassifyName == null ? "" : invoiceClassifyName;
    }

    public void setInvoiceClassifyName(String invoiceClassifyName) {
        this.invoiceClassifyName = invoiceClassifyName;
    }

    public String getCostClassifyName() {
        return costClassifyName == null ? "" : costClassifyName;
    }

    public void setCostClassifyName(String costClassifyName) {
        this.costClassifyName = costClassifyName;
    }

    public void setExpenseStatusName(String expenseStatusName) {
        this.expenseStatusName = expenseStatusName;
    }

    /**
     * When checkStatusName equals the check status code, the name field holds a raw code and is
     * translated: both "3" gives 真票, while both "7" falls through the switch and returns "7".
     * Otherwise the name is returned as is, or "" when null; a null name never matches because
     * getCheckStatus yields "" rather than null.
     */
    public String getCheckStatusName() {
        if (getCheckStatus().equals(checkStatusName)) {
            //查验状态 1未查验 2查验中 3真票 4查验失败 5查无此票
            String checkStatusCh = checkStatusName ;
            switch (checkStatusName) {
                case "1":
                    checkStatusCh = "未查验" ;
                    break;
                case "2":
                    checkStatusCh = "查验中" ;
                    break;
                case "3":
                    checkStatusCh = "真票" ;
                    break;
                case "4":
                    checkStatusCh = "查验失败" ;
                    break;
                case "5":
                    checkStatusCh = "查无此票" ;
                    break;
            }
            return checkStatusCh ;
        } else {
            return checkStatusName == null ? "" : checkStatusName ;
        }
    }

    public void setCheckStatusName(String checkStatusName) {
        this.checkStatusName = checkStatusName;
    }

    public InvoiceCheckResultBean getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(InvoiceCheckResultBean checkResult) {
        this.checkResult = checkResult;
    }

    public Map<String, String> getRefMainInfo() {
        return refMainInfo;
    }

    public void setRefMainInfo(Map<String, String> refMainInfo) {
        this.refMainInfo = refMainInfo;
    }

    /**
     * Returns "" when the map is null, the key is null or the key is absent; a key that is present
     * but mapped to null still yields null.
     */
    public String getRefInfo(String key) {
        if (refMainInfo != null && key != null && refMainInfo.containsKey(key)) {
            return refMainInfo.get(key);
        } else {
            return "" ;
        }
    }

    public boolean isHasCheckResult () {
        return checkResult != null ;
    }

    public boolean isHasAttachment () {
        return files != null && files.size() > 0 ;
    }

    /**
     * 根据报销状态获取状态背景
     * 1未报销
     * 2报销中
     * 3已报销
     */
    public int getStatusBg() {
        // Code "2" picks the f7bf27 circle and "3" the 12b7f5 circle; everything else, including
        // "1" and null, gets the 92d300 circle.
        return "2".equals(getExpenseStatus())
                ?
                R.drawable.shape_circle_f7bf27_transparent
                :
                "3".equals(getExpenseStatus())
                        ?
                        R.drawable.shape_circle_12b7f5_transparent
                        :
                        R.drawable.shape_circle_92d300_transparent;
    }

    //真票
    public boolean isTrueTicket () {
        // Reads the field directly, so a null check status simply gives false.
        return "3".equals(checkStatus)  ;
    }

    /**
     * 是否可选
     * 报销中或已报销且查验状态非未查验的发票不可选
     */
    public boolean isCanSelect () {
        //1未报销2报销中3已报销
        return !("2".equals(expenseStatus))
                &&
                !"3".equals(expenseStatus)
                ||
                "1".equals(checkStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format, and the Parcel constructor reads in exactly this
        // sequence. Adding, removing or reordering a field here needs the same change there, or
        // every later field is read from the wrong position.
        dest.writeString(this.id);
        // The flag travels as one byte, 1 for true and 0 for false, and is decoded by the non-zero
        // test in the Parcel constructor.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeString(this.invoiceCode);
        dest.writeString(this.invoiceNumber);
        dest.writeString(this.invoiceDate);
        dest.writeString(this.noContainTaxAmount);
        dest.writeString(this.priceTaxTotal);
        dest.writeString(this.invoiceClassify);
        dest.writeString(this.checkNumber6);
        dest.writeString(this.costClassify);
        dest.writeString(this.costClassifyName);
        dest.writeList(this.files);
        dest.writeString(this.remark);
        dest.writeString(this.invoiceProject);
        dest.writeString(this.expenseStatus);
        dest.writeString(this.expenseStatusName);
        dest.writeString(this.checkStatus);
        dest.writeString(this.checkStatusName);
        dest.writeString(this.invoiceClassifyName);
        // The nested result is written as its own Parcelable and rebuilt by readParcelable with
        // InvoiceCheckResultBean's class loader.
        dest.writeParcelable(this.checkResult, flags);
        dest.writeMap(this.refMainInfo);
    }

    /**
     * Rebuilds an instance from a parcel produced by writeToParcel, reading fields in the same
     * order.
     */
    protected InvoiceBean(Parcel in) {
        this.id = in.readString();
        this.isSelected = in.readByte() != 0;
        this.invoiceCode = in.readString();
        this.invoiceNumber = in.readString();
        this.invoiceDate = in.readString();
        this.noContainTaxAmount = in.readString();
        this.priceTaxTotal = in.readString();
        this.invoiceClassify = in.readString();
        this.checkNumber6 = in.readString();
        this.costClassify = in.readString();
        this.costClassifyName = in.readString();
        // files is allocated fresh before readList fills it, so an unparceled bean never has a
        // null attachment list, and isHasAttachment then depends only on its size.
        this.files = new ArrayList<Map<String, String>>();
        in.readList(this.files, Map.class.getClassLoader());
        this.remark = in.readString();
        this.invoiceProject = in.readString();
        this.expenseStatus = in.readString();
        this.expenseStatusName = in.readString();
        this.checkStatus = in.readString();
        this.checkStatusName = in.readString();
        this.invoiceClassifyName = in.readString();
        this.checkResult = in.readParcelable(InvoiceCheckResultBean.class.getClassLoader());
        // The map comes back as a HashMap, whatever Map type was written.
        this.refMainInfo = in.readHashMap(HashMap.class.getClassLoader());
    }

    /**
     * Used by the platform to rebuild InvoiceBean instances and arrays; newArray returns an array
     * whose slots are all null.
     */
    public static final Parcelable.Creator<InvoiceBean> CREATOR = new Parcelable.Creator<InvoiceBean>() {
        @Override
        public InvoiceBean createFromParcel(Parcel source) {
            return new InvoiceBean(source);
        }

        @Override
        public InvoiceBean[] newArray(int size) {
            return new InvoiceBean[size];
        }
    };

    @Override
    public String toString() {
        // Prints the raw fields, so nulls show as "null" rather than the "" the getters give.
        return "InvoiceBean{" +
                "id='" + id + '\'' +
                ", isSelected=" + isSelected +
                ", invoiceCode='" + invoiceCode + '\'' +
                ", invoiceNumber='" + invoiceNumber + '\'' +
                ", invoiceDate='" + invoiceDate + '\'' +
                ", noContainTaxAmount='" + noContainTaxAmount + '\'' +
                ", priceTaxTotal='" + priceTaxTotal + '\'' +
                ", invoiceClassify='" + invoiceClassify + '\'' +
                ", checkNumber6='" + checkNumber6 + '\'' +
                ", costClassify='" + costClassify + '\'' +
                ", costClassifyName='" + costClassifyName + '\'' +
                ", files=" + files +
                ", remark='" + remark + '\'' +
                ", invoiceProject='" + invoiceProject + '\'' +
                ", expenseStatus='" + expenseStatus + '\'' +
                ", expenseStatusName='" + expenseStatusName + '\'' +
                ", checkStatus='" + checkStatus + '\'' +
                ", checkStatusName='" + checkStatusName + '\'' +
                ", invoiceClassifyName='" + invoiceClassifyName + '\'' +
                ", checkResult=" + checkResult +
                ", refMainInfo=" + refMainInfo +
                '}';
    }
}
