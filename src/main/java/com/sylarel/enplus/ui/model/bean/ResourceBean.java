/*
 * Holds one booked resource record with its raw time range, creator and linked resources, and
 * derives display strings from those fields. time is expected as a start and an end separated by a
 * comma. getTimeHHmm and getTimeDateHHmm normalize both halves through DateUtils.reformatDateAuto
 * into "yyyy-MM-dd HH:mm" and then cut out the parts they need. displayTime is filled only through
 * setDisplayTime, which trims a dash-separated range to hours and minutes. The getters for name,
 * time, mineFlag and createName return "" for null.
 */
package com.sylarel.enplus.ui.model.bean;

import com.sylarel.enplus.tools.DateUtils;

import java.util.List;

public class ResourceBean {

    private String id;
    private String name;
    /**
     * Raw range as "start,end"; each half must be parseable by DateUtils.reformatDateAuto.
     */
    private String time ;
    private String mineFlag ;
    private String createName ;
    private String createTime ;
    private List<RefResourceBean> refResource ;
    /**
     * 显示的time  10:00-10:31
     */
    private String displayTime ;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time == null ? "" : time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMineFlag() {
        return mineFlag == null ? "" : mineFlag;
    }

    public void setMineFlag(String mineFlag) {
        this.mineFlag = mineFlag;
    }

    public String getCreateName() {
        return createName == null ? "" : createName;
    }

    public String getTimeHHmm(){
        // A missing comma, a half that does not reformat, or a result without a space-separated
        // clock part all fall through to "".
        if(time != null && time.contains(",")){
            String[] split = time.split(",");

            if(split != null && split.length > 1){
                String startTime = DateUtils.reformatDateAuto(split[0],"yyyy-MM-dd HH:mm");
                String endTime = DateUtils.reformatDateAuto(split[1],"yyyy-MM-dd HH:mm");

                if(startTime != null && endTime != null) {

                    // After reformatting, index 0 is the date and index 1 the HH:mm clock, so a
                    // start ending in "10:00" and an end ending in "10:31" give "10:00-10:31".
                    String[] start = startTime.split("\\s+");
                    String[] end = endTime.split("\\s+");

                    if(start != null && start.length > 1 && end != null && end.length >1){
                        return start[1] + "-" + end[1];
                    }
                }
            }

        }

        return "" ;
    }

    public String getTimeDateHHmm(){
        if(time != null && time.contains(",")){
            String[] split = time.split(",");

            if(split != null && split.length > 1){
                String startTime = DateUtils.reformatDateAuto(split[0],"yyyy-MM-dd HH:mm");
                String endTime = DateUtils.reformatDateAuto(split[1],"yyyy-MM-dd HH:mm");

                if(startTime != null && endTime != null) {

                    String[] start = startTime.split("\\s+");
                    String[] end = endTime.split("\\s+");

                    if(start != null && start.length > 1 && end != null && end.length >1){
                        // Works like getTimeHHmm but prefixes the start date, giving "<date>
                        // 10:00-10:31"; the end date is dropped even if it differs.
                        return start[0] + " " +start[1] + "-" + end[1];
                    }
                }
            }

        }

        return "" ;
    }

    public boolean isMineFlag(){
        // A mineFlag of "0" marks the record as the current user's; null counts as not mine
        // because getMineFlag returns "".
        return "0".equals(getMineFlag());
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public List<RefResourceBean> getRefResource() {
        return refResource;
    }

    public void setRefResource(List<RefResourceBean> refResource) {
        this.refResource = refResource;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String time) {

        // The parameter is parsed, not the field; for input without a dash, or with a half of five
        // characters or fewer, displayTime keeps its previous value.
        if(time != null && time.contains("-")){
            String[] split = time.split("-");
            if(split.length > 1 && split[0].length()>5 && split[1].length()>5){
                // Example: "10:00:00-10:31:00" splits into "10:00:00" and "10:31:00", and keeping
                // the first five characters of each gives "10:00-10:31".
                displayTime = split[0].substring(0,5) + "-" + split[1].substring(0,5) ;
            }
        }
    }

    public String getResoruceName(){
        // Only the first linked resource supplies the name; an empty list or a null first element
        // gives "".
        if(refResource != null && refResource.size()>0){
            RefResourceBean first = refResource.get(0);
            if(first != null){
                return first.getName() ;
            }
        }

        return "" ;
    }
}
