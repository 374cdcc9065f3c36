/*
 * Stores an arc as start and end angles in degrees. It offers them raw, normalized into 0..359, or
 * shifted by 180 degrees, and tests whether an angle lies inside the arc.
 */
package com.sylarel.enplus.ui.model.bean;

/**
 * 圆弧角度
 */

public class RingDegree {

    private int startDegree  ;
    private int endDegree ;

    public RingDegree() {
    }

    public RingDegree(int startDegree, int endDegree) {
        this.startDegree = startDegree;
        this.endDegree = endDegree;
    }

    public int getStartDegree() {
        return startDegree;
    }

    public void setStartDegree(int startDegree) {
        this.startDegree = startDegree;
    }

    public int getEndDegree() {
        return endDegree;
    }

    public void setEndDegree(int endDegree) {
        this.endDegree = endDegree;
    }

    public int getDiffDegree(){
        // This is the raw difference, not normalized, so it can be negative or above 360.
        return  endDegree - startDegree;
    }

    /**
     * 起始角度处理后的
     * @return 将角度处理到 0到360
     */
    public  int  getStartDegreeFormat(){
        // Adding 360 after the first modulo lifts negative remainders: -90 gives -90 + 360 = 270,
        // and 450 gives 90.
        return (int)((startDegree % 360.0F + 360.0F) % 360.0F) ;
    }

    /**
     * 结束角度处理后的
     * @return 将角度处理到0到360
     */
    public  int getEndDegreeFormat(){
        return (int)((endDegree % 360.0F + 360.0F) % 360.0F) ;
    }

    /**
     * 起始角度减去180度后处理到0到360
     */
    public int getStartDegreeChange(){
        // Example: a start of 90 becomes -90 after the shift, which normalizes to 270.
        return (int)(((startDegree-180) % 360.0F + 360.0F) % 360.0F) ;
    }

    /**
     * 结束角度减去180度后处理到0到360
     */
    public int getEndDegreeChange(){
        return (int)(((endDegree-180) % 360.0F + 360.0F) % 360.0F) ;
    }

    /**
     * 角度是否在 start 到end 之间，start 与 end 之和为0时总是包含
     * @param degree 要判断的角度
     */
    public boolean isContain(int degree){
        // A start and end that sum to zero, such as 0 and 0 or -30 and 30, count as a full circle,
        // so the arc always contains the angle.
        if(Math.abs(startDegree + endDegree) == 0){
            return true ;
        }

        int start =  (int)((startDegree % 360.0F + 360.0F) % 360.0F) ;
        int end = (int)((endDegree % 360.0F + 360.0F) % 360.0F) ;

        // 做处理，start > end 加 360
        if(start > end){
            end += 360 ;
        }

        // Both bounds are exclusive, so an angle equal to the start or the end is not contained;
        // degree itself is compared without normalization.
        if(start < degree && end > degree){
            return true ;
        }

        return false ;
    }

}
