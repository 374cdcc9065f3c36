/*
 * Maps an age to a fare band: 2 to 11 is child, below 2 (except -1) is baby, and everything else
 * is adult.
 */
package com.sylarel.enplus.ui.trip.airplane.bean;

public enum AgeGroupEnum {

    ADULT,  //成人
    CHILD,  //儿童
    BABY;   //婴儿

    // 年龄为-1时按成人处理
    public static AgeGroupEnum getAgeGroup(int age){
        if(age < 12 && age != -1){
            if(age >= 2 && age < 12 ){
                return CHILD;
            }else {
                return BABY;
            }
        }
        return ADULT;
    }

}
