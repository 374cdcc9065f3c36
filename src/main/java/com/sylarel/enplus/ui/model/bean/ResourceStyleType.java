/*
 * Keeps three on/off display filters (enabled, mine, used), all starting on, lets each one be
 * toggled, and maps the combination to a ResourceChartType by how many are on.
 */
package com.sylarel.enplus.ui.model.bean;

import com.sylarel.enplus.ui.model.pub.ResourceChartType;

public class ResourceStyleType {

    private boolean isEnable = true  ;  //是否启用
    private boolean isMe = true ;       //我的
    private boolean isUsed = true ;     //是否显示已使用

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public boolean isMe() {
        return isMe;
    }

    public void setMe(boolean me) {
        isMe = me;
    }

    public boolean isUsed() {
        return isUsed;
    }

    public void setUsed(boolean used) {
        isUsed = used;
    }

    /**
     * 3个参数切换
     */
    public void switchEnable(){
        // Flipping any one flag moves the chart type by one step; from all on (NORMAL), a single
        // switch gives TWO.
        isEnable = !isEnable ;
    }

    public void switchMe(){
        isMe = !isMe ;
    }
    public void switchUsed(){
        isUsed = !isUsed ;
    }

    /**
     * The result depends only on the count of true flags: three gives NORMAL, none gives NONE,
     * exactly two gives TWO, and exactly one reaches the final ONE.
     */
    public ResourceChartType getType(){
        if(isEnable && isMe && isUsed){
            return ResourceChartType.NORMAL ;
        }

        if(!isEnable && !isMe && !isUsed){
            return  ResourceChartType.NONE ;
        }

        if((!isEnable && isMe && isUsed) || (isEnable && !isMe && isUsed) || (isEnable && isMe && !isUsed)){
            return ResourceChartType.TWO  ;
        }

        return  ResourceChartType.ONE;
    }
}
