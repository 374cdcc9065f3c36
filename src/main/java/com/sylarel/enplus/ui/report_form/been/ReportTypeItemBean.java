/*
 * Holds one entry of the report list and passes it between Android components as a Parcelable.
 * getReportTypeValue turns the pair of type prefix and reportType code into a ReportType, and it
 * reads the same code differently for custom and fixed reports. writeToParcel and the Parcel
 * constructor handle the fields in one fixed order, which must stay identical on both sides for
 * the entry to rebuild correctly.
 */
package com.sylarel.enplus.ui.report_form.been;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 报表列表条目的实体数据类
 */
public class ReportTypeItemBean implements Parcelable {

    private String className;
    private String name;

    private String classId;
    private String id;

    private String type;        //前缀标识 自定义为 001
    private String reportType;  //本类型

    private String icon;
    //	是否启用
    private String enableFlag;
    private String dataType;

    private int pid;
    // 判断icon是已开启或者是编辑模式
    private boolean isDisplay;

    private String isCommon;
    private int commonSorts;

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getClassName() {

        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Builds a resource-style name from the icon value. With a null icon, Java string
     * concatenation yields "zicon_report_null".
     */
    public String getIconStr() {
        return "zicon_report_" + getIcon();
    }
    public String getIconEditStr(){
        return "zicon_report_edit_"+getIcon();
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getEnableFlag() {
        return enableFlag;
    }

    public void setEnableFlag(String enableFlag) {
        this.enableFlag = enableFlag;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public boolean isDisplay() {
        return isDisplay;
    }

    public void setDisplay(boolean display) {
        isDisplay = display;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    /**
     * Only type "001" selects the custom branch; any other prefix, including a null type that
     * getType turns into "", is read as fixed. The same code can mean different reports in each
     * branch: "000" gives CUSTOM_DETAIL for type "001" but FIX_BUDGET otherwise, while "007" gives
     * CUSTOM_TOTAL_ATTENDANCE in both. Codes matched by neither branch fall through to
     * CUSTOM_DETAIL.
     */
    public ReportType getReportTypeValue(){
        if ("001".equals(getType())){//自定义
            if ("000".equals(getReportType())){//明细
                return ReportType.CUSTOM_DETAIL;
            }else if ("001".equals(getReportType())){//汇总
                return ReportType.CUSTOM_TOTAL;
            }else if ("007".equals(getReportType())){//考勤
                return ReportType.CUSTOM_TOTAL_ATTENDANCE;
            }else if ("008".equals(getReportType())){
                return ReportType.CUSTOM;
            }
        }else {//固定
            if ("000".equals(getReportType())){//预算控制
                return ReportType.FIX_BUDGET;
            }else if ("004".equals(getReportType())){//合同报表
                return ReportType.FIX_CONTRACT;
            }else if ("005".equals(getReportType())){//业务过程
                return ReportType.FIX_PROCESS;
            }else if ("006".equals(getReportType())){//票据明细
                return ReportType.FIX_BILL_DETAIL;
            }else if ("007".equals(getReportType())){//考勤
                return ReportType.CUSTOM_TOTAL_ATTENDANCE;
            }
        }
        return ReportType.CUSTOM_DETAIL;
    }

    public String getIsCommon() {
        return isCommon;
    }

    public void setIsCommon(String isCommon) {
        this.isCommon = isCommon;
    }

    /**
     * True only for the exact code "000"; null or any other value gives false.
     */
    public boolean isCommonType(){
        return isCommon!=null&&"000".equals(isCommon);
    }

    public int getCommonSorts() {
        return commonSorts;
    }

    public void setCommonSorts(int commonSorts) {
        this.commonSorts = commonSorts;
    }

    /**
     * Parcelable needs this public static field so Android can rebuild entries through the Parcel
     * constructor; newArray lets it allocate typed arrays when unparceling collections.
     */
    public static final Creator<ReportTypeItemBean> CREATOR = new Creator<ReportTypeItemBean>() {
        @Override
        public ReportTypeItemBean createFromParcel(Parcel in) {
            return new ReportTypeItemBean(in);
        }

        @Override
        public ReportTypeItemBean[] newArray(int size) {
            return new ReportTypeItemBean[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.className);
        dest.writeString(this.classId);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeString(this.reportType);
        dest.writeString(this.icon);
        dest.writeString(this.enableFlag);
        dest.writeString(this.dataType);
        dest.writeInt(this.pid);
        // The flag is stored as a single byte, 1 or 0, and the constructor reads any non-zero byte
        // as true.
        dest.writeByte(this.isDisplay ? (byte) 1 : (byte) 0);
        dest.writeString(this.isCommon);
        dest.writeInt(this.commonSorts);
    }

    public ReportTypeItemBean() {
    }

    /**
     * Protected, so outside code builds instances from a Parcel through CREATOR. Each read
     * consumes the next value, so one missing or extra read misaligns every later field.
     */
    protected ReportTypeItemBean(Parcel in) {
        this.className = in.readString();
        this.classId = in.readString();
        this.id = in.readString();
        this.name = in.readString();
        this.type = in.readString();
        this.reportType = in.readString();
        this.icon = in.readString();
        this.enableFlag = in.readString();
        this.dataType = in.readString();
        this.pid = in.readInt();
        this.isDisplay = in.readByte() != 0;
        this.isCommon = in.readString();
        this.commonSorts = in.readInt();
    }


}
