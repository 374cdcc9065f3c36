/*
 * Holds one department's attendance counts as strings, along with the tree links (id, parentId,
 * hasChildren) and a display text. The counts are read by a type key: getCommonValue returns the
 * value for a key and getStatu returns the status code for the same key. getAttendanceRate parses
 * two of the counts to get a percentage. Getters turn a null field into an empty string, so
 * callers always get a non-null value, and parsing an empty count fails in a controlled way.
 */
package com.sylarel.enplus.ui.report_form.been;

/**
 * 考勤统计实体类
 */
public class AttendanceDeptBean {
    private String id;
    private String parentId;
    private String hasChildren;
    private String text;
    private String must;
    private String actual;
    private String leave;
    private String travel;
    private String overtime;
    private String late;
    private String early;
    private String lack;
    private String miner;

    /**
     * Maps a count key to its status code string. "text" and any unknown key give an empty string.
     * The codes are not in key order (for example "lack" maps to "5" and "miner" to "4"), so keep
     * this table as it is when adding keys.
     */
    public String getStatu(String type) {
        String statu = "";
        if ("must".equals(type)) {
            statu = "0";
        } else if ("actual".equals(type)) {
            statu = "1";
        } else if ("late".equals(type)) {
            statu = "2";
        } else if ("early".equals(type)) {
            statu = "3";
        } else if ("lack".equals(type)) {
            statu = "5";
        } else if ("miner".equals(type)) {
            statu = "4";
        } else if ("travel".equals(type)) {
            statu = "8";
        } else if ("overtime".equals(type)) {
            statu = "9";
        } else if ("leave".equals(type)) {
            statu = "10";
        }

        return statu;
    }

    //根据type返回相应的数据
    public String getCommonValue(String type){
        String value = "";
        if("text".equals(type)) {
            value = getText();
        }else if("must".equals(type)){
            value = getMust();
        }else if("actual".equals(type)){
            value = getActual();
        }else if("leave".equals(type)){
            value = getLeave();
        }else if("travel".equals(type)){
            value = getTravel();
        }else if("overtime".equals(type)){
            value = getOvertime();
        }else if("late".equals(type)){
            value = getLate();
        }else if("early".equals(type)){
            value = getEarly();
        }else if("lack".equals(type)){
            value = getLack();
        }else if("miner".equals(type)){
            value = getMiner();
        }

        return value;
    }

    //获取出勤率
    public String getAttendanceRate(){
        float actualF;
        float mustF;
        String rate = "0";
        try {
            actualF = Float.parseFloat(getActual());
            mustF = Float.parseFloat(getMust());
            if(mustF == 0){
                return rate;
            }
            rate = actualF / mustF * 100 + "";
        }catch (Exception e){

        }

        return rate;
    }

    /**
     * Unlike parentId and hasChildren, which return null as is, id is normalised to "".
     */
    public String getId() {
        return id==null?"":id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getHasChildren() {
        return hasChildren;
    }

    public void setHasChildren(String hasChildren) {
        this.hasChildren = hasChildren;
    }

    public String getText() {
        return text==null?"":text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getMust() {
        return must==null?"":must;
    }

    public void setMust(String must) {
        this.must = must;
    }

    public String getActual() {
        return actual==null?"":actual;
    }

    public void setActual(String actual) {
        this.actual = actual;
    }

    public String getLeave() {
        return leave==null?"":leave;
    }

    public void setLeave(String leave) {
        this.leave = leave;
    }

    public String getOvertime() {
        return overtime==null?"":overtime;
    }

    public void setOvertime(String overtime) {
        this.overtime = overtime;
    }

    public String getTravel() {
        return travel==null?"":travel;
    }

    public void setTravel(String travel) {
        this.travel = travel;
    }

    public String getLate() {
        return late==null?"":late;
    }

    public void setLate(String late) {
        this.late = late;
    }

    public String getEarly() {
        return early==null?"":early;
    }

    public void setEarly(String early) {
        this.early = early;
    }

    public String getLack() {
        return lack==null?"":lack;
    }

    public void setLack(String lack) {
        this.lack = lack;
    }

    public String getMiner() {
        return miner==null?"":miner;
    }

    public void setMiner(String miner) {
        this.miner = miner;
    }
}
