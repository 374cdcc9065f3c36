/*
 * Maps each pixie animation type to an ordered list of Android mipmap resource ids, and builds
 * that list fresh on every call. getResourceId switches on the AnimType value and delegates to one
 * builder method. Each builder appends R.mipmap constants in a fixed order into its own new
 * ArrayList and returns it. No state is kept between calls, so there is no required call order,
 * and a caller may modify the returned list without affecting later calls. SPEAK and FLY share one
 * builder, and the list sizes range from 20 to 72 entries.
 */
package com.sylarel.enplus.ui.common.customview.pixie;

import com.sylarel.enplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static and hold no fields. Every R.mipmap constant below is a compile-time
 * reference into the app's generated resource class, so renaming or deleting any listed mipmap
 * breaks compilation of this class rather than failing at run time.
 */
public class AnimResourceTools {

    /**
     * Dispatches on the enum constant and returns whatever list the matching builder produces;
     * nothing is cached, so repeated calls allocate repeated lists. A null key throws
     * NullPointerException from the switch itself before any builder runs. For example,
     * getResourceId(AnimType.CLOSE) returns 61 ids, starting with heji_xiaojl_7_1 and ending with
     * heji_xiaojl_8_37.
     */
    public static List<Integer> getResourceId(AnimType key){
        List<Integer> res;
        switch (key){
            case ENTER:
                res = getPixieEnterResourceId();
                break;
            case FLY:
                res = getPixieFlyResourceId();
                break;
            // SPEAK calls the same builder as FLY, so both return equal lists of the same 72 ids;
            // giving SPEAK its own sequence means adding a builder and changing only this call.
            case SPEAK:
                res = getPixieFlyResourceId();
                break;
            case PUT_AWAY:
                res = getPixiePutAwayResourceId();
                break;
            // The numeric set in the resource names does not follow left/right order: HIDE_LEFT
            // reads the _12_ set and HIDE_RIGHT the _11_ set, so check the set number, not the
            // side, when editing.
            case HIDE_LEFT:
                res = getPixieLeftPutAwayResourceId();
                break;
            case HIDE_RIGHT:
                res = getPixieRightPutAwayResourceId();
                break;
            // Likewise STAY_LEFT reads the _10_ set and STAY_RIGHT the _9_ set.
            case STAY_LEFT:
                res = getPixieLeftStayResourceId();
                break;
            case STAY_RIGHT:
                res = getPixieRightStayResourceId();
                break;
            case CLOSE:
                res = getPixieCloseResourceId();
                break;
            // Every one of the nine AnimType constants has a case above, so this branch is only
            // reached if a constant is added without a matching case; it then returns an empty,
            // mutable list instead of null, and callers must cope with a size of zero.
            default:
                res = new ArrayList<>();
        }
        return res;
    }

    /**
     * Builds the ENTER sequence: 70 entries, all from the heji_xiaojl_1_* set, appended in
     * ascending suffix order up to heji_xiaojl_1_70. The returned list is the last entry's only
     * holder, so adding or removing a line here changes the list size callers see.
     */
    public static List<Integer> getPixieEnterResourceId(){
        List<Integer> list = new ArrayList<>();
        list.add(R.mipmap.heji_xiaojl_1_1);
        list.add(R.mipmap.heji_xiaojl_1_2);
        list.add(R.mipmap.heji_xiaojl_1_4);
        list.add(R.mipmap.heji_xiaojl_1_4);
        list.add(R.mipmap.heji_xiaojl_1_5);
        list.add(R.mipmap.heji_xiaojl_1_6);
        list.add(R.mipmap.heji_xiaojl_1_7);
        list.add(R.mipmap.heji_xiaojl_1_8);
        list.add(R.mipmap.heji_xiaojl_1_9);
        list.add(R.mipmap.heji_xiaojl_1_10);
        list.add(R.mipmap.heji_xiaojl_1_11);
        list.add(R.mipmap.heji_xiaojl_1_12);
        list.add(R.mipmap.heji_xiaojl_1_13);
        list.add(R.mipmap.heji_xiaojl_1_14);
        list.add(R.mipmap.heji_xiaojl_1_15);
        list.add(R.mipmap.heji_xiaojl_1_16);
        list.add(R.mipmap.heji_xiaojl_1_17);
        list.add(R.mipmap.heji_xiaojl_1_18);
        list.add(R.mipmap.heji_xiaojl_1_19);
        list.add(R.mipmap.heji_xiaojl_1_20);
        list.add(R.mipmap.heji_xiaojl_1_21);
        list.add(R.mipmap.heji_xiaojl_1_22);
        list.add(R.mipmap.heji_xiaojl_1_23);
        list.add(R.mipmap.heji_xiaojl_1_24);
        list.add(R.mipmap.heji_xiaojl_1_25);
        list.add(R.mipmap.heji_xiaojl_1_26);
        list.add(R.mipmap.heji_xiaojl_1_27);
        list.add(R.mipmap.heji_xiaojl_1_28);
        list.add(R.mipmap.heji_xiaojl_1_29);
        list.add(R.mipmap.heji_xiaojl_1_30);
        list.add(R.mipmap.heji_xiaojl_1_31);
        list.add(R.mipmap.heji_xiaojl_1_32);
        list.add(R.mipmap.heji_xiaojl_1_33);
        list.add(R.mipmap.heji_xiaojl_1_34);
        list.add(R.mipmap.heji_xiaojl_1_35);
        list.add(R.mipmap.heji_xiaojl_1_36);
        list.add(R.mipmap.heji_xiaojl_1_37);
        list.add(R.mipmap.heji_xiaojl_1_38);
        list.add(R.mipmap.heji_xiaojl_1_39);
        list.add(R.mipmap.heji_xiaojl_1_40);
        list.add(R.mipmap.heji_xiaojl_1_41);
        list.add(R.mipmap.heji_xiaojl_1_42);
        list.add(R.mipmap.heji_xiaojl_1_43);
        list.add(R.mipmap.heji_xiaojl_1_44);
        list.add(R.mipmap.heji_xiaojl_1_45);
        list.add(R.mipmap.heji_xiaojl_1_46);
        list.add(R.mipmap.heji_xiaojl_1_47);
        list.add(R.mipmap.heji_xiaojl_1_48);
        list.add(R.mipmap.heji_xiaojl_1_49);
        list.add(R.mipmap.heji_xiaojl_1_50);
        list.add(R.mipmap.heji_xiaojl_1_51);
        list.add(R.mipmap.heji_xiaojl_1_52);
        list.add(R.mipmap.heji_xiaojl_1_53);
        list.add(R.mipmap.heji_xiaojl_1_54);
        list.add(R.mipmap.heji_xiaojl_1_55);
        list.add(R.mipmap.heji_xiaojl_1_56);
        list.add(R.mipmap.heji_xiaojl_1_57);
        list.add(R.mipmap.heji_xiaojl_1_58);
        list.add(R.mipmap.heji_xiaojl_1_59);
        list.add(R.mipmap.heji_xiaojl_1_60);
        list.add(R.mipmap.heji_xiaojl_1_61);
        list.add(R.mipmap.heji_xiaojl_1_62);
        list.add(R.mipmap.heji_xiaojl_1_63);
        list.add(R.mipmap.heji_xiaojl_1_64);
        list.add(R.mipmap.heji_xiaojl_1_65);
        list.add(R.mipmap.heji_xiaojl_1_66);
        list.add(R.mipmap.heji_xiaojl_1_67);
        list.add(R.mipmap.heji_xiaojl_1_68);
        list.add(R.mipmap.heji_xiaojl_1_69);
        list.add(R.mipmap.heji_xiaojl_1_70);

        return list;
    }

    /**
     * Builds the FLY (and SPEAK) sequence by concatenating four sets in a fixed order: 18 ids from
     * _2_, 24 from _3_, 18 from _4_, then 12 from _5_, for 72 in total. Index 0 is
     * heji_xiaojl_2_1, and index 71 is heji_xiaojl_5_12.
     */
    public static List<Integer> getPixieFlyResourceId(){
        List<Integer> list = new ArrayList<>();
        list.add(R.mipmap.heji_xiaojl_2_1);
        list.add(R.mipmap.heji_xiaojl_2_2);
        list.add(R.mipmap.heji_xiaojl_2_3);
        list.add(R.mipmap.heji_xiaojl_2_4);
        list.add(R.mipmap.heji_xiaojl_2_5);
        list.add(R.mipmap.heji_xiaojl_2_6);
        list.add(R.mipmap.heji_xiaojl_2_7);
        list.add(R.mipmap.heji_xiaojl_2_8);
        list.add(R.mipmap.heji_xiaojl_2_9);
        list.add(R.mipmap.heji_xiaojl_2_10);
        list.add(R.mipmap.heji_xiaojl_2_11);
        list.add(R.mipmap.heji_xiaojl_2_12);
        list.add(R.mipmap.heji_xiaojl_2_13);
        list.add(R.mipmap.heji_xiaojl_2_14);
        list.add(R.mipmap.heji_xiaojl_2_15);
        list.add(R.mipmap.heji_xiaojl_2_16);
        list.add(R.mipmap.heji_xiaojl_2_17);
        list.add(R.mipmap.heji_xiaojl_2_18);
        // The _3_ set starts here at index 18, right after the 18 ids of the _2_ set (indices 0 to
        // 17).
        list.add(R.mipmap.heji_xiaojl_3_1);
        list.add(R.mipmap.heji_xiaojl_3_2);
        list.add(R.mipmap.heji_xiaojl_3_3);
        list.add(R.mipmap.heji_xiaojl_3_4);
        list.add(R.mipmap.heji_xiaojl_3_5);
        list.add(R.mipmap.heji_xiaojl_3_6);
        list.add(R.mipmap.heji_xiaojl_3_7);
        list.add(R.mipmap.heji_xiaojl_3_8);
        list.add(R.mipmap.heji_xiaojl_3_9);
        list.add(R.mipmap.heji_xiaojl_3_10);
        list.add(R.mipmap.heji_xiaojl_3_11);
        list.add(R.mipmap.heji_xiaojl_3_12);
        list.add(R.mipmap.heji_xiaojl_3_13);
        list.add(R.mipmap.heji_xiaojl_3_14);
        list.add(R.mipmap.heji_xiaojl_3_15);
        list.add(R.mipmap.heji_xiaojl_3_16);
        list.add(R.mipmap.heji_xiaojl_3_17);
        list.add(R.mipmap.heji_xiaojl_3_18);
        list.add(R.mipmap.heji_xiaojl_3_19);
        list.add(R.mipmap.heji_xiaojl_3_20);
        list.add(R.mipmap.heji_xiaojl_3_21);
        list.add(R.mipmap.heji_xiaojl_3_22);
        list.add(R.mipmap.heji_xiaojl_3_23);
        list.add(R.mipmap.heji_xiaojl_3_24);
        // The _4_ set starts at index 42, that is 18 plus 24.
        list.add(R.mipmap.heji_xiaojl_4_1);
        list.add(R.mipmap.heji_xiaojl_4_2);
        list.add(R.mipmap.heji_xiaojl_4_4);
        list.add(R.mipmap.heji_xiaojl_4_4);
        list.add(R.mipmap.heji_xiaojl_4_5);
        list.add(R.mipmap.heji_xiaojl_4_6);
        list.add(R.mipmap.heji_xiaojl_4_7);
        list.add(R.mipmap.heji_xiaojl_4_8);
        list.add(R.mipmap.heji_xiaojl_4_9);
        list.add(R.mipmap.heji_xiaojl_4_10);
        list.add(R.mipmap.heji_xiaojl_4_11);
        list.add(R.mipmap.heji_xiaojl_4_12);
        list.add(R.mipmap.heji_xiaojl_4_13);
        list.add(R.mipmap.heji_xiaojl_4_14);
        list.add(R.mipmap.heji_xiaojl_4_15);
        list.add(R.mipmap.heji_xiaojl_4_16);
        list.add(R.mipmap.heji_xiaojl_4_17);
        list.add(R.mipmap.heji_xiaojl_4_18);
        // The _5_ set starts at index 60, that is 42 plus 18, and fills indices 60 to 71.
        list.add(R.mipmap.heji_xiaojl_5_1);
        list.add(R.mipmap.heji_xiaojl_5_2);
        list.add(R.mipmap.heji_xiaojl_5_4);
        list.add(R.mipmap.heji_xiaojl_5_4);
        list.add(R.mipmap.heji_xiaojl_5_5);
        list.add(R.mipmap.heji_xiaojl_5_6);
        list.add(R.mipmap.heji_xiaojl_5_7);
        list.add(R.mipmap.heji_xiaojl_5_8);
        list.add(R.mipmap.heji_xiaojl_5_9);
        list.add(R.mipmap.heji_xiaojl_5_10);
        list.add(R.mipmap.heji_xiaojl_5_11);
        list.add(R.mipmap.heji_xiaojl_5_12);
        return list;
    }

    /**
     * Builds the PUT_AWAY sequence: 20 ids from the _6_ set in ascending order, so index i holds
     * heji_xiaojl_6_(i+1); for example, index 19 is heji_xiaojl_6_20.
     */
    public static List<Integer> getPixiePutAwayResourceId(){
        List<Integer> list = new ArrayList<>();
        list.add(R.mipmap.heji_xiaojl_6_1);
        list.add(R.mipmap.heji_xiaojl_6_2);
        list.add(R.mipmap.heji_xiaojl_6_3);
        list.add(R.mipmap.heji_xiaojl_6_4);
        list.add(R.mipmap.heji_xiaojl_6_5);
        list.add(R.mipmap.heji_xiaojl_6_6);
        list.add(R.mipmap.heji_xiaojl_6_7);
        list.add(R.mipmap.heji_xiaojl_6_8);
        list.add(R.mipmap.heji_xiaojl_6_9);
        list.add(R.mipmap.heji_xiaojl_6_10);
        list.add(R.mipmap.heji_xiaojl_6_11);
        list.add(R.mipmap.heji_xiaojl_6_12);
        list.add(R.mipmap.heji_xiaojl_6_13);
        list.add(R.mipmap.heji_xiaojl_6_14);
        list.add(R.mipmap.heji_xiaojl_6_15);
        list.add(R.mipmap.heji_xiaojl_6_16);
        list.add(R.mipmap.heji_xiaojl_6_17);
        list.add(R.mipmap.heji_xiaojl_6_18);
        list.add(R.mipmap.heji_xiaojl_6_19);
        list.add(R.mipmap.heji_xiaojl_6_20);
        return list;
    }

    /**
     * Builds the HIDE_LEFT sequence from the _12_ set: 20 ids in ascending order, index i holding
     * heji_xiaojl_12_(i+1). It has the same length as the PUT_AWAY and HIDE_RIGHT lists.
     */
    public static List<Integer> getPixieLeftPutAwayResourceId(){
        List<Integer> list = new ArrayList<>();
        list.add(R.mipmap.heji_xiaojl_12_1);
        list.add(R.mipmap.heji_xiaojl_12_2);
        list.add(R.mipmap.heji_xiaojl_12_3);
        list.add(R.mipmap.heji_xiaojl_12_4);
        list.add(R.mipmap.heji_xiaojl_12_5);
        list.add(R.mipmap.heji_xiaojl_12_6);
        list.add(R.mipmap.heji_xiaojl_12_7);
        list.add(R.mipmap.heji_xiaojl_12_8);
        list.add(R.mipmap.heji_xiaojl_12_9);
        list.add(R.mipmap.heji_xiaojl_12_10);
        list.add(R.mipmap.heji_xiaojl_12_11);
        list.add(R.mipmap.heji_xiaojl_12_12);
        list.add(R.mipmap.heji_xiaojl_12_13);
        list.add(R.mipmap.heji_xiaojl_12_14);
        list.add(R.mipmap.heji_xiaojl_12_15);
        list.add(R.mipmap.heji_xiaojl_12_16);
        list.add(R.mipmap.heji_xiaojl_12_17);
        list.add(R.mipmap.heji_xiaojl_12_18);
        list.add(R.mipmap.heji_xiaojl_12_19);
        list.add(R.mipmap.heji_xiaojl_12_20);
        return list;
    }

    /**
     * Builds the STAY_LEFT sequence from the _10_ set: 30 ids in ascending order; index 0 is
     * heji_xiaojl_10_1 and index 29 is heji_xiaojl_10_30.
     */
    public static List<Integer> getPixieLeftStayResourceId(){
        List<Integer> list = new ArrayList<>();
        list.add(R.mipmap.heji_xiaojl_10_1);
        list.add(R.mipmap.heji_xiaojl_10_2);
        list.add(R.mipmap.heji_xiaojl_10_3);
        list.add(R.mipmap.heji_xiaojl_10_4);
        list.add(R.mipmap.heji_xiaojl_10_5);
        list.add(R.mipmap.heji_xiaojl_10_6);
        list.add(R.mipmap.heji_xiaojl_10_7);
        list.add(R.mipmap.heji_xiaojl_10_8);
        list.add(R.mipmap.heji_xiaojl_10_9);
        list.add(R.mipmap.heji_xiaojl_10_10);
        list.add(R.mipmap.heji_xiaojl_10_11);
        list.add(R.mipmap.heji_xiaojl_10_12);
        list.add(R.mipmap.heji_xiaojl_10_13);
        list.add(R.mipmap.heji_xiaojl_10_14);
        list.add(R.mipmap.heji_xiaojl_10_15);
        list.add(R.mipmap.heji_xiaojl_10_16);
        list.add(R.mipmap.heji_xiaojl_10_17);
        list.add(R.mipmap.heji_xiaojl_10_18);
        list.add(R.mipmap.heji_xiaojl_10_19);
        list.add(R.mipmap.heji_xiaojl_10_20);
        list.add(R.mipmap.heji_xiaojl_10_21);
        list.add(R.mipmap.heji_xiaojl_10_22);
        list.add(R.mipmap.heji_xiaojl_10_23);
        list.add(R.mipmap.heji_xiaojl_10_24);
        list.add(R.mipmap.heji_xiaojl_10_25);
        list.add(R.mipmap.heji_xiaojl_10_26);
        list.add(R.mipmap.heji_xiaojl_10_27);
        list.add(R.mipmap.heji_xiaojl_10_28);
        list.add(R.mipmap.heji_xiaojl_10_29);
        list.add(R.mipmap.heji_xiaojl_10_30);
        return list;
    }

    /**
     * Builds the HIDE_RIGHT sequence from the _11_ set: 20 ids in ascending order, mirroring the
     * layout of the HIDE_LEFT builder, which uses the _12_ set.
     */
    public static List<Integer> getPixieRightPutAwayResourceId(){
        List<Integer> list = new ArrayList<>();
        list.add(R.mipmap.heji_xiaojl_11_1);
        list.add(R.mipmap.heji_xiaojl_11_2);
        list.add(R.mipmap.heji_xiaojl_11_3);
        list.add(R.mipmap.heji_xiaojl_11_4);
        list.add(R.mipmap.heji_xiaojl_11_5);
        list.add(R.mipmap.heji_xiaojl_11_6);
        list.add(R.mipmap.heji_xiaojl_11_7);
        list.add(R.mipmap.heji_xiaojl_11_8);
        list.add(R.mipmap.heji_xiaojl_11_9);
        list.add(R.mipmap.heji_xiaojl_11_10);
        list.add(R.mipmap.heji_xiaojl_11_11);
        list.add(R.mipmap.heji_xiaojl_11_12);
        list.add(R.mipmap.heji_xiaojl_11_13);
        list.add(R.mipmap.heji_xiaojl_11_14);
        list.add(R.mipmap.heji_xiaojl_11_15);
        list.add(R.mipmap.heji_xiaojl_11_16);
        list.add(R.mipmap.heji_xiaojl_11_17);
        list.add(R.mipmap.heji_xiaojl_11_18);
        list.add(R.mipmap.heji_xiaojl_11_19);
        list.add(R.mipmap.heji_xiaojl_11_20);
        return list;
    }

    /**
     * Builds the STAY_RIGHT sequence from the _9_ set: 30 ids in ascending order, the same length
     * as the STAY_LEFT list built from the _10_ set.
     */
    public static List<Integer> getPixieRightStayResourceId(){
        List<Integer> list = new ArrayList<>();
        list.add(R.mipmap.heji_xiaojl_9_1);
        list.add(R.mipmap.heji_xiaojl_9_2);
        list.add(R.mipmap.heji_xiaojl_9_3);
        list.add(R.mipmap.heji_xiaojl_9_4);
        list.add(R.mipmap.heji_xiaojl_9_5);
        list.add(R.mipmap.heji_xiaojl_9_6);
        list.add(R.mipmap.heji_xiaojl_9_7);
        list.add(R.mipmap.heji_xiaojl_9_8);
        list.add(R.mipmap.heji_xiaojl_9_9);
        list.add(R.mipmap.heji_xiaojl_9_10);
        list.add(R.mipmap.heji_xiaojl_9_11);
        list.add(R.mipmap.heji_xiaojl_9_12);
        list.add(R.mipmap.heji_xiaojl_9_13);
        list.add(R.mipmap.heji_xiaojl_9_14);
        list.add(R.mipmap.heji_xiaojl_9_15);
        list.add(R.mipmap.heji_xiaojl_9_16);
        list.add(R.mipmap.heji_xiaojl_9_17);
        list.add(R.mipmap.heji_xiaojl_9_18);
        list.add(R.mipmap.heji_xiaojl_9_19);
        list.add(R.mipmap.heji_xiaojl_9_20);
        list.add(R.mipmap.heji_xiaojl_9_21);
        list.add(R.mipmap.heji_xiaojl_9_22);
        list.add(R.mipmap.heji_xiaojl_9_23);
        list.add(R.mipmap.heji_xiaojl_9_24);
        list.add(R.mipmap.heji_xiaojl_9_25);
        list.add(R.mipmap.heji_xiaojl_9_26);
        list.add(R.mipmap.heji_xiaojl_9_27);
        list.add(R.mipmap.heji_xiaojl_9_28);
        list.add(R.mipmap.heji_xiaojl_9_29);
        list.add(R.mipmap.heji_xiaojl_9_30);
        return list;
    }

    /**
     * Builds the CLOSE sequence by concatenating two sets: 24 ids from _7_ followed by 37 from
     * _8_, for 61 in total. Index 23 is heji_xiaojl_7_24 and index 60 is heji_xiaojl_8_37.
     */
    public static List<Integer> getPixieCloseResourceId(){
        List<Integer> list = new ArrayList<>();
        list.add(R.mipmap.heji_xiaojl_7_1);
        list.add(R.mipmap.heji_xiaojl_7_2);
        list.add(R.mipmap.heji_xiaojl_7_3);
        list.add(R.mipmap.heji_xiaojl_7_4);
        list.add(R.mipmap.heji_xiaojl_7_5);
        list.add(R.mipmap.heji_xiaojl_7_6);
        list.add(R.mipmap.heji_xiaojl_7_7);
        list.add(R.mipmap.heji_xiaojl_7_8);
        list.add(R.mipmap.heji_xiaojl_7_9);
        list.add(R.mipmap.heji_xiaojl_7_10);
        list.add(R.mipmap.heji_xiaojl_7_11);
        list.add(R.mipmap.heji_xiaojl_7_12);
        list.add(R.mipmap.heji_xiaojl_7_13);
        list.add(R.mipmap.heji_xiaojl_7_14);
        list.add(R.mipmap.heji_xiaojl_7_15);
        list.add(R.mipmap.heji_xiaojl_7_16);
        list.add(R.mipmap.heji_xiaojl_7_17);
        list.add(R.mipmap.heji_xiaojl_7_18);
        list.add(R.mipmap.heji_xiaojl_7_19);
        list.add(R.mipmap.heji_xiaojl_7_20);
        list.add(R.mipmap.heji_xiaojl_7_21);
        list.add(R.mipmap.heji_xiaojl_7_22);
        list.add(R.mipmap.heji_xiaojl_7_23);
        list.add(R.mipmap.heji_xiaojl_7_24);
        // The _8_ set begins at index 24, immediately after the last _7_ id, and runs through
        // index 60.
        list.add(R.mipmap.heji_xiaojl_8_1);
        list.add(R.mipmap.heji_xiaojl_8_2);
        list.add(R.mipmap.heji_xiaojl_8_3);
        list.add(R.mipmap.heji_xiaojl_8_4);
        list.add(R.mipmap.heji_xiaojl_8_5);
        list.add(R.mipmap.heji_xiaojl_8_6);
        list.add(R.mipmap.heji_xiaojl_8_7);
        list.add(R.mipmap.heji_xiaojl_8_8);
        list.add(R.mipmap.heji_xiaojl_8_9);
        list.add(R.mipmap.heji_xiaojl_8_10);
        list.add(R.mipmap.heji_xiaojl_8_11);
        list.add(R.mipmap.heji_xiaojl_8_12);
        list.add(R.mipmap.heji_xiaojl_8_13);
        list.add(R.mipmap.heji_xiaojl_8_14);
        list.add(R.mipmap.heji_xiaojl_8_15);
        list.add(R.mipmap.heji_xiaojl_8_16);
        list.add(R.mipmap.heji_xiaojl_8_17);
        list.add(R.mipmap.heji_xiaojl_8_18);
        list.add(R.mipmap.heji_xiaojl_8_19);
        list.add(R.mipmap.heji_xiaojl_8_20);
        list.add(R.mipmap.heji_xiaojl_8_21);
        list.add(R.mipmap.heji_xiaojl_8_22);
        list.add(R.mipmap.heji_xiaojl_8_23);
        list.add(R.mipmap.heji_xiaojl_8_24);
        list.add(R.mipmap.heji_xiaojl_8_25);
        list.add(R.mipmap.heji_xiaojl_8_26);
        list.add(R.mipmap.heji_xiaojl_8_27);
        list.add(R.mipmap.heji_xiaojl_8_28);
        list.add(R.mipmap.heji_xiaojl_8_29);
        list.add(R.mipmap.heji_xiaojl_8_30);
        list.add(R.mipmap.heji_xiaojl_8_31);
        list.add(R.mipmap.heji_xiaojl_8_32);
        list.add(R.mipmap.heji_xiaojl_8_33);
        list.add(R.mipmap.heji_xiaojl_8_34);
        list.add(R.mipmap.heji_xiaojl_8_35);
        list.add(R.mipmap.heji_xiaojl_8_36);
        list.add(R.mipmap.heji_xiaojl_8_37);
        return list;
    }

    /**
     * getResourceId switches on constant names, not ordinals, so reordering these constants leaves
     * the returned lists unchanged. Code relying on ordinal() or values() order would still see
     * the change, since STAY_LEFT and STAY_RIGHT sit between HIDE_LEFT and HIDE_RIGHT here.
     */
    public enum AnimType{
        ENTER,          // 入场动画
        FLY,            // 飞行
        SPEAK,          // 说话
        PUT_AWAY,       // 收起
        HIDE_LEFT,      // 左边
        /**
         * Resolves to the 30-entry _10_ set.
         */
        STAY_LEFT,
        /**
         * Resolves to the 30-entry _9_ set.
         */
        STAY_RIGHT,
        /**
         * Resolves to the 20-entry _11_ set.
         */
        HIDE_RIGHT,
        CLOSE           // 点击收起
    }
}
