/*
 * Builds the data for one ring from a ModelResourceBean: its name, its available time range and
 * its used time slots. The constructor copies these three from the bean through the setters, so
 * getUseRange and the used lists are ready after construction when the bean is non-null.
 * setUsedList keeps usedList and usedResourceList in step. It adds a range string and its
 * ResourceBean together, and only when the bean's time parses.
 */
package com.sylarel.enplus.ui.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 圆环的各项数据
 */

public class RingConfig {


    /**
     * Changed only by setMyType; the constructor leaves it false.
     */
    private boolean isMyType  = false ;   // 我的还是全部
    private String useRange ;   //可以使用的范围
    private List<String> usedList ;  // 已使用的范围
    /**
     * Holds exactly the beans whose range made it into usedList, in the same order.
     */
    private List<ResourceBean> usedResourceList ;

    private String timplateId ;
    private String name ; //  圆环的名字

    private ModelResourceBean bean ;

    public String getTimplateId() {
        return timplateId;
    }

    public void setTimplateId(String timplateId) {
        this.timplateId = timplateId;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isMyType() {
        return isMyType;
    }

    public void setMyType(boolean myType) {
        isMyType = myType;
    }

    public String getUseRange() {

        if(useRange != null && useRange.contains(",")){
            // Example: "08:00,18:00" is returned as "08:00-18:00"; the stored field keeps the
            // comma.
            return  useRange.replace(",","-") ;
        }

        return useRange != null ? useRange : "";
    }

    public void setUseRange(String useRange) {
        this.useRange = useRange;
    }

    public List<String> getUsedList() {
        return usedList;
    }

    public List<ResourceBean> getUsedResourceList() {
        return usedResourceList;
    }

    public void setUsedList(List<ResourceBean> usedList) {

        List<String> usedRange = new ArrayList<>() ;
        usedResourceList = new ArrayList<>() ;

        for(ResourceBean bean : usedList ){

            // getTime returns "" for null, so split never sees null; a time without a comma yields
            // one piece and the bean is skipped.
            String[] split = bean.getTime().split(",");
            if(split != null && split.length > 1){
                String startTime = split[0] ;
                String endTime = split[1] ;

                // Each half is "date clock", and index 1 is the clock, so halves "<date> 10:00"
                // and "<date> 10:30" add "10:00-10:30". Unlike ResourceBean, the text is not
                // reformatted first, so any seconds in the input stay in the range.
                String[] start = startTime.split("\\s+");
                String[] end = endTime.split("\\s+");

                if(start != null && start.length > 1 && end != null && end.length > 1){
                    usedRange.add( start[1] + "-" + end[1]   ) ;
                    usedResourceList.add(bean) ;
                }
            }
        }

        this.usedList = usedRange ;
    }

    public RingConfig(ModelResourceBean bean) {
        this.bean = bean ;

        // With a null bean the lists stay null, and isHasUsedList returns false.
        if(this.bean != null){
            this.setName(this.bean.getName());
            this.setUseRange(this.bean.getAvailableTime());
            this.setUsedList(this.bean.getData());
        }

    }

    /**
     * 是否有可用的范围
     */
    public boolean isHasUseRange(){
        // Requires a non-empty raw value whose comma-to-dash form contains "-", so a single time
        // with no separator is not a usable range.
        return useRange !=null && !"".equals(useRange) && getUseRange().contains("-") ;
    }

    public boolean isHasUsedList(){
        return usedList != null && usedList.size() >0 ;
    }
}
