/*
 * Maps each FrameType to an ordered list of Android mipmap resource ids, one id per animation
 * frame. framesFor switches on the type and hands off to one builder method per type. Each builder
 * creates a fresh ArrayList on every call and adds its ids one after another, so list order is
 * frame order. Because each call returns a new list, a caller may change its copy without
 * affecting later calls. No state is kept between calls, and the lists range from 12 to 26
 * entries.
 */
package com.sylarel.enplus.ui.common.animation;

import com.sylarel.enplus.R;

import java.util.ArrayList;
import java.util.List;

public class FrameLists {

    /**
     * Dispatches on frameType to the matching builder and returns that builder's list unchanged. A
     * null frameType makes the switch throw NullPointerException before any branch runs. Example:
     * ADDSIGN returns the 12 ids built by addSignFrames, and a second call returns a different
     * list object holding the same 12 ids. The builders are public too, so calling one directly
     * gives the same result as going through this method.
     */
    public static List<Integer> framesFor(FrameType frameType) {
        List<Integer> result;
        switch (frameType) {
            case AUDIO:
                result = audioFrames();
                break;
            case LOAD:
                result = loadFrames();
                break;
            case LOAD_SCREEN:
                result = loadScreenFrames();
                break;
            case ADDSIGN:
                result = addSignFrames();
                break;
            case ALERT_SUCCESS:
                result = alertSuccessFrames();
                break;
            case ALERT_FAIL:
                result = alertFailFrames();
                break;
            case PROMPT_SUCCESS:
                result = promptSuccessFrames();
                break;
            case PROMPT_FAIL:
                result = promptFailFrames();
                break;
            case ALERT_WARN:
                result = alertWarnFrames();
                break;
            case TRIP_DIALOG:
                result = tripDialogFrames();
                break;
            case IMMEDIATELY_USECAR:
                result = immediatelyUseCarFrames();
                break;
            case MAIN_NODATA:
                result = mainNoDataFrames();
                break;
            // Any constant without its own case gets an empty list rather than an exception. Each
            // of the twelve current constants has a case, so this branch is not reached with
            // today's enum.
            default:
                result = new ArrayList<>();
                break;
        }
        return result;
    }

    /**
     * Builds the 24 ids for AUDIO, the second-longest list after IMMEDIATELY_USECAR. Ids go in by
     * ascending name suffix, 0001 through 0024, and that insertion order is the order callers
     * receive. The list holds Integer resource ids, not loaded images.
     */
    public static List<Integer> audioFrames() {
        List<Integer> frames = new ArrayList<>();
        frames.add(R.mipmap.a00_05_fasyy0001);
        frames.add(R.mipmap.a00_05_fasyy0002);
        frames.add(R.mipmap.a00_05_fasyy0003);
        frames.add(R.mipmap.a00_05_fasyy0004);
        frames.add(R.mipmap.a00_05_fasyy0005);
        frames.add(R.mipmap.a00_05_fasyy0006);
        frames.add(R.mipmap.a00_05_fasyy0007);
        frames.add(R.mipmap.a00_05_fasyy0008);
        frames.add(R.mipmap.a00_05_fasyy0009);
        frames.add(R.mipmap.a00_05_fasyy0010);
        frames.add(R.mipmap.a00_05_fasyy0011);
        frames.add(R.mipmap.a00_05_fasyy0012);
        frames.add(R.mipmap.a00_05_fasyy0013);
        frames.add(R.mipmap.a00_05_fasyy0014);
        frames.add(R.mipmap.a00_05_fasyy0015);
        frames.add(R.mipmap.a00_05_fasyy0016);
        frames.add(R.mipmap.a00_05_fasyy0017);
        frames.add(R.mipmap.a00_05_fasyy0018);
        frames.add(R.mipmap.a00_05_fasyy0019);
        frames.add(R.mipmap.a00_05_fasyy0020);
        frames.add(R.mipmap.a00_05_fasyy0021);
        frames.add(R.mipmap.a00_05_fasyy0022);
        frames.add(R.mipmap.a00_05_fasyy0023);
        frames.add(R.mipmap.a00_05_fasyy0024);
        return frames;
    }

    /**
     * Builds the 16 ids for LOAD_SCREEN. It draws on a different resource series from loadFrames,
     * even though both enum constants carry the same comment, so the two types select different
     * images.
     */
    public static List<Integer> loadScreenFrames() {
        List<Integer> frames = new ArrayList<>();
        frames.add(R.mipmap.a00_05_jiazaib0001);
        frames.add(R.mipmap.a00_05_jiazaib0002);
        frames.add(R.mipmap.a00_05_jiazaib0003);
        frames.add(R.mipmap.a00_05_jiazaib0004);
        frames.add(R.mipmap.a00_05_jiazaib0005);
        frames.add(R.mipmap.a00_05_jiazaib0006);
        frames.add(R.mipmap.a00_05_jiazaib0007);
        frames.add(R.mipmap.a00_05_jiazaib0008);
        frames.add(R.mipmap.a00_05_jiazaib0009);
        frames.add(R.mipmap.a00_05_jiazaib0010);
        frames.add(R.mipmap.a00_05_jiazaib0011);
        frames.add(R.mipmap.a00_05_jiazaib0012);
        frames.add(R.mipmap.a00_05_jiazaib0013);
        frames.add(R.mipmap.a00_05_jiazaib0014);
        frames.add(R.mipmap.a00_05_jiazaib0015);
        frames.add(R.mipmap.a00_05_jiazaib0016);
        return frames;
    }

    /**
     * Builds the 16 ids for LOAD, one id per add in the written sequence. Its length matches
     * loadScreenFrames, so switching a caller between LOAD and LOAD_SCREEN does not change the
     * frame count.
     */
    public static List<Integer> loadFrames() {
        List<Integer> frames = new ArrayList<>();
        frames.add(R.mipmap.a00_05_jiazaih0001);
        frames.add(R.mipmap.a00_05_jiazaih00010002);
        frames.add(R.mipmap.a00_05_jiazaih00010003);
        frames.add(R.mipmap.a00_05_jiazaih00010004);
        frames.add(R.mipmap.a00_05_jiazaih00010005);
        frames.add(R.mipmap.a00_05_jiazaih00010006);
        frames.add(R.mipmap.a00_05_jiazaih00010007);
        frames.add(R.mipmap.a00_05_jiazaih00010008);
        frames.add(R.mipmap.a00_05_jiazaih00010009);
        frames.add(R.mipmap.a00_05_jiazaih00010010);
        frames.add(R.mipmap.a00_05_jiazaih00010011);
        frames.add(R.mipmap.a00_05_jiazaih00010012);
        frames.add(R.mipmap.a00_05_jiazaih00010013);
        frames.add(R.mipmap.a00_05_jiazaih00010014);
        frames.add(R.mipmap.a00_05_jiazaih00010015);
        frames.add(R.mipmap.a00_05_jiazaih00010016);
        return frames;
    }

    /**
     * Builds the 12 ids for ADDSIGN, the shortest list that framesFor returns.
     */
    public static List<Integer> addSignFrames() {
        List<Integer> frames = new ArrayList<>();
        frames.add(R.mipmap.a00_05_xuanzjqr0001);
        frames.add(R.mipmap.a00_05_xuanzjqr0002);
        frames.add(R.mipmap.a00_05_xuanzjqr0003);
        frames.add(R.mipmap.a00_05_xuanzjqr0004);
        frames.add(R.mipmap.a00_05_xuanzjqr0005);
        frames.add(R.mipmap.a00_05_xuanzjqr0006);
        frames.add(R.mipmap.a00_05_xuanzjqr0007);
        frames.add(R.mipmap.a00_05_xuanzjqr0008);
        frames.add(R.mipmap.a00_05_xuanzjqr0009);
        frames.add(R.mipmap.a00_05_xuanzjqr0010);
        frames.add(R.mipmap.a00_05_xuanzjqr0011);
        frames.add(R.mipmap.a00_05_xuanzjqr0012);
        return frames;
    }

    /**
     * Builds the 19 ids for ALERT_SUCCESS from the anim_success series. PROMPT_SUCCESS uses a
     * separate 16-frame series, so a success alert and a success prompt differ in both their
     * images and their length.
     */
    public static List<Integer> alertSuccessFrames() {
        List<Integer> frames = new ArrayList<>();
        frames.add(R.mipmap.anim_success_0001);
        frames.add(R.mipmap.anim_success_0002);
        frames.add(R.mipmap.anim_success_0003);
        frames.add(R.mipmap.anim_success_0004);
        frames.add(R.mipmap.anim_success_0005);
        frames.add(R.mipmap.anim_success_0006);
        frames.add(R.mipmap.anim_success_0007);
        frames.add(R.mipmap.anim_success_0008);
        frames.add(R.mipmap.anim_success_0009);
        frames.add(R.mipmap.anim_success_0010);
        frames.add(R.mipmap.anim_success_0011);
        frames.add(R.mipmap.anim_success_0012);
        frames.add(R.mipmap.anim_success_0013);
        frames.add(R.mipmap.anim_success_0014);
        frames.add(R.mipmap.anim_success_0015);
        frames.add(R.mipmap.anim_success_0016);
        frames.add(R.mipmap.anim_success_0017);
        frames.add(R.mipmap.anim_success_0018);
        frames.add(R.mipmap.anim_success_0019);
        return frames;
    }

    /**
     * Builds the 18 ids for ALERT_FAIL from the anim_failed series, one frame fewer than the
     * success alert.
     */
    public static List<Integer> alertFailFrames() {
        List<Integer> frames = new ArrayList<>();
        frames.add(R.mipmap.anim_failed_0001);
        frames.add(R.mipmap.anim_failed_0002);
        frames.add(R.mipmap.anim_failed_0003);
        frames.add(R.mipmap.anim_failed_0004);
        frames.add(R.mipmap.anim_failed_0005);
        frames.add(R.mipmap.anim_failed_0006);
        frames.add(R.mipmap.anim_failed_0007);
        frames.add(R.mipmap.anim_failed_0008);
        frames.add(R.mipmap.anim_failed_0009);
        frames.add(R.mipmap.anim_failed_0010);
        frames.add(R.mipmap.anim_failed_0011);
        frames.add(R.mipmap.anim_failed_0012);
        frames.add(R.mipmap.anim_failed_0013);
        frames.add(R.mipmap.anim_failed_0014);
        frames.add(R.mipmap.anim_failed_0015);
        frames.add(R.mipmap.anim_failed_0016);
        frames.add(R.mipmap.anim_failed_0017);
        frames.add(R.mipmap.anim_failed_0018);
        return frames;
    }

    /**
     * Builds the 16 ids for PROMPT_SUCCESS. These resource names use unpadded numbers, 1 to 16, so
     * the frame order comes only from the explicit add sequence, not from any ordering of the
     * names.
     */
    public static List<Integer> promptSuccessFrames() {
        List<Integer> frames = new ArrayList<>();
        frames.add(R.mipmap.a00_05_cg_1);
        frames.add(R.mipmap.a00_05_cg_2);
        frames.add(R.mipmap.a00_05_cg_3);
        frames.add(R.mipmap.a00_05_cg_4);
        frames.add(R.mipmap.a00_05_cg_5);
        frames.add(R.mipmap.a00_05_cg_6);
        frames.add(R.mipmap.a00_05_cg_7);
        frames.add(R.mipmap.a00_05_cg_8);
        frames.add(R.mipmap.a00_05_cg_9);
        frames.add(R.mipmap.a00_05_cg_10);
        frames.add(R.mipmap.a00_05_cg_11);
        frames.add(R.mipmap.a00_05_cg_12);
        frames.add(R.mipmap.a00_05_cg_13);
        frames.add(R.mipmap.a00_05_cg_14);
        frames.add(R.mipmap.a00_05_cg_15);
        frames.add(R.mipmap.a00_05_cg_16);
        return frames;
    }

    /**
     * Builds the 16 ids for PROMPT_FAIL, the same count as PROMPT_SUCCESS, again with unpadded
     * numbers 1 to 16 added in written order.
     */
    public static List<Integer> promptFailFrames() {
        List<Integer> frames = new ArrayList<>();
        frames.add(R.mipmap.a00_05_sb_1);
        frames.add(R.mipmap.a00_05_sb_2);
        frames.add(R.mipmap.a00_05_sb_3);
        frames.add(R.mipmap.a00_05_sb_4);
        frames.add(R.mipmap.a00_05_sb_5);
        frames.add(R.mipmap.a00_05_sb_6);
        frames.add(R.mipmap.a00_05_sb_7);
        frames.add(R.mipmap.a00_05_sb_8);
        frames.add(R.mipmap.a00_05_sb_9);
        frames.add(R.mipmap.a00_05_sb_10);
        frames.add(R.mipmap.a00_05_sb_11);
        frames.add(R.mipmap.a00_05_sb_12);
        frames.add(R.mipmap.a00_05_sb_13);
        frames.add(R.mipmap.a00_05_sb_14);
        frames.add(R.mipmap.a00_05_sb_15);
        frames.add(R.mipmap.a00_05_sb_16);
        return frames;
    }

    /**
     * Builds the 20 ids for ALERT_WARN, numbered 0001 to 0020 in the resource names. Each id is
     * added by its explicit name, so position in the list follows the written sequence.
     */
    public static List<Integer> alertWarnFrames() {
        List<Integer> frames = new ArrayList<>();
        frames.add(R.mipmap.anim_alert_0001);
        frames.add(R.mipmap.anim__alert_0002);
        frames.add(R.mipmap.anim_alert_0003);
        frames.add(R.mipmap.anim__alert_0004);
        frames.add(R.mipmap.anim_alert_0005);
        frames.add(R.mipmap.anim_alert_0006);
        frames.add(R.mipmap.anim_alert_0007);
        frames.add(R.mipmap.anim_alert_0008);
        frames.add(R.mipmap.anim_alert_0009);
        frames.add(R.mipmap.anim_alert_0010);
        frames.add(R.mipmap.anim_alert_0011);
        frames.add(R.mipmap.anim_alert_0012);
        frames.add(R.mipmap.anim_alert_0013);
        frames.add(R.mipmap.anim_alert_0014);
        frames.add(R.mipmap.anim_alert_0015);
        frames.add(R.mipmap.anim_alert_0016);
        frames.add(R.mipmap.anim_alert_0017);
        frames.add(R.mipmap.anim_alert_0018);
        frames.add(R.mipmap.anim_alert_0019);
        frames.add(R.mipmap.anim_alert_0020);
        return frames;
    }

    /**
     * Builds the 16 ids for TRIP_DIALOG, in suffix order 0001 through 0016.
     */
    public static List<Integer> tripDialogFrames() {
        List<Integer> frames = new ArrayList<>();
        frames.add(R.mipmap.a00_05_xingcyd0001);
        frames.add(R.mipmap.a00_05_xingcyd0002);
        frames.add(R.mipmap.a00_05_xingcyd0003);
        frames.add(R.mipmap.a00_05_xingcyd0004);
        frames.add(R.mipmap.a00_05_xingcyd0005);
        frames.add(R.mipmap.a00_05_xingcyd0006);
        frames.add(R.mipmap.a00_05_xingcyd0007);
        frames.add(R.mipmap.a00_05_xingcyd0008);
        frames.add(R.mipmap.a00_05_xingcyd0009);
        frames.add(R.mipmap.a00_05_xingcyd0010);
        frames.add(R.mipmap.a00_05_xingcyd0011);
        frames.add(R.mipmap.a00_05_xingcyd0012);
        frames.add(R.mipmap.a00_05_xingcyd0013);
        frames.add(R.mipmap.a00_05_xingcyd0014);
        frames.add(R.mipmap.a00_05_xingcyd0015);
        frames.add(R.mipmap.a00_05_xingcyd0016);
        return frames;
    }

    /**
     * Builds the 26 ids for IMMEDIATELY_USECAR, the longest list that framesFor returns.
     */
    public static List<Integer> immediatelyUseCarFrames() {
        List<Integer> frames = new ArrayList<>();
        frames.add(R.mipmap.a00_05_guanlxc0001);
        frames.add(R.mipmap.a00_05_guanlxc0002);
        frames.add(R.mipmap.a00_05_guanlxc0003);
        frames.add(R.mipmap.a00_05_guanlxc0004);
        frames.add(R.mipmap.a00_05_guanlxc0005);
        frames.add(R.mipmap.a00_05_guanlxc0006);
        frames.add(R.mipmap.a00_05_guanlxc0007);
        frames.add(R.mipmap.a00_05_guanlxc0008);
        frames.add(R.mipmap.a00_05_guanlxc0009);
        frames.add(R.mipmap.a00_05_guanlxc0010);
        frames.add(R.mipmap.a00_05_guanlxc0011);
        frames.add(R.mipmap.a00_05_guanlxc0012);
        frames.add(R.mipmap.a00_05_guanlxc0013);
        frames.add(R.mipmap.a00_05_guanlxc0014);
        frames.add(R.mipmap.a00_05_guanlxc0015);
        frames.add(R.mipmap.a00_05_guanlxc0016);
        frames.add(R.mipmap.a00_05_guanlxc0017);
        frames.add(R.mipmap.a00_05_guanlxc0018);
        frames.add(R.mipmap.a00_05_guanlxc0019);
        frames.add(R.mipmap.a00_05_guanlxc0020);
        frames.add(R.mipmap.a00_05_guanlxc0021);
        frames.add(R.mipmap.a00_05_guanlxc0022);
        frames.add(R.mipmap.a00_05_guanlxc0023);
        frames.add(R.mipmap.a00_05_guanlxc0024);
        frames.add(R.mipmap.a00_05_guanlxc0025);
        frames.add(R.mipmap.a00_05_guanlxc0026);
        return frames;
    }

    /**
     * Builds the 16 ids for MAIN_NODATA. As with the prompt series, the names use unpadded numbers
     * 1 to 16, added in written order.
     */
    public static List<Integer> mainNoDataFrames() {
        List<Integer> frames = new ArrayList<>();
        frames.add(R.mipmap.main_no_data_icon1);
        frames.add(R.mipmap.main_no_data_icon2);
        frames.add(R.mipmap.main_no_data_icon3);
        frames.add(R.mipmap.main_no_data_icon4);
        frames.add(R.mipmap.main_no_data_icon5);
        frames.add(R.mipmap.main_no_data_icon6);
        frames.add(R.mipmap.main_no_data_icon7);
        frames.add(R.mipmap.main_no_data_icon8);
        frames.add(R.mipmap.main_no_data_icon9);
        frames.add(R.mipmap.main_no_data_icon10);
        frames.add(R.mipmap.main_no_data_icon11);
        frames.add(R.mipmap.main_no_data_icon12);
        frames.add(R.mipmap.main_no_data_icon13);
        frames.add(R.mipmap.main_no_data_icon14);
        frames.add(R.mipmap.main_no_data_icon15);
        frames.add(R.mipmap.main_no_data_icon16);
        return frames;
    }

    /**
     * Selects which list framesFor returns. Each constant maps to exactly one builder through its
     * case. A new constant added without a matching case falls to the default branch and gets an
     * empty list.
     */
    public enum FrameType {
        AUDIO,              // 语音
        /**
         * LOAD maps to loadFrames and LOAD_SCREEN to loadScreenFrames. Both carry the same
         * comment, but they select different 16-frame lists.
         */
        LOAD,               // 加载
        LOAD_SCREEN,        // 加载
        ADDSIGN,            // 加签
        ALERT_SUCCESS,      // 提示成功
        ALERT_FAIL,         // 提示失败
        /**
         * Maps to promptSuccessFrames, a different 16-frame series from the one ALERT_SUCCESS
         * selects.
         */
        PROMPT_SUCCESS,
        /**
         * Maps to promptFailFrames, a different 16-frame series from the one ALERT_FAIL selects.
         */
        PROMPT_FAIL,
        ALERT_WARN,         // 提示告警
        TRIP_DIALOG, //行程
        IMMEDIATELY_USECAR, //立即用车
        MAIN_NODATA, //首页无数据
    }
}
