/*
 * Static helpers that read a SignConfigBean tree (attModel, then strategy, then legworkConfig,
 * relations and modelRefData) or a SignRecordBean and turn it into flags, lists or strings for the
 * attendance screens, all by comparing string codes such as "0", "1" and "2". The picture, remark
 * and modify checks share one scan pattern, where "0" on a strategy or on a type "1" or "2"
 * legwork entry sets the flag. isModifyAllowed first defers to getModelRefType, and
 * isExtraInfoRequired combines the picture, remark and relation checks. getDistance applies the
 * haversine formula with EARTH_RADIUS. No mutable state is kept, so calls may come in any order.
 */
package com.sylarel.enplus.ui.attendance.helper;

import android.text.TextUtils;

import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.ui.attendance.bean.ProcessedScheduleInfo;
import com.sylarel.enplus.ui.attendance.bean.RelationsBean;
import com.sylarel.enplus.ui.attendance.bean.SignConfigBean;
import com.sylarel.enplus.ui.attendance.bean.SignRecordBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Description :考勤配置辅助类
 * Project : enplus
 * PackageName : com.sylarel.enplus.ui.attendance.helper
 */

public class SignConfigUtils {

    /**
     * Earth's equatorial radius in metres, used as the sphere radius in getDistance.
     */
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * 判断当前业务是否允许修改
     * @param configBean    考勤配置实体类
     * @return              当前业务允许修改，返回true；当前业务不允许修改，返回false
     */
    public static boolean isModifyAllowed(SignConfigBean configBean) {
        if(configBean == null) {
            return false;
        }
        // Any referenced model type, by hour ("1") or by day ("2"), allows modification without
        // looking at the isModify flags.
        if(!"0".equals(SignConfigUtils.getModelRefType(configBean))) {
            return true;
        }
        boolean result = false;
        boolean hasStrategyRemark = false;
        boolean hasLegworkType1Remark = false;
        boolean hasLegworkType2Remark = false;
        List<SignConfigBean.AttModelBean> attModel = configBean.getAttModel();
        // An empty or null attModel leaves result false, so an unreferenced config with no models
        // is not modifiable.
        if(attModel != null && !attModel.isEmpty()) {
            for(SignConfigBean.AttModelBean attModelBean : attModel) {
                List<SignConfigBean.AttModelBean.StrategyBean> strategy = attModelBean.getStrategy();
                if(strategy != null && !strategy.isEmpty()) {
                    for(SignConfigBean.AttModelBean.StrategyBean strategyBean : strategy) {
                        if("0".equals(strategyBean.getIsModify())) {
                            hasStrategyRemark = true;
                        }
                        List<SignConfigBean.AttModelBean.StrategyBean.LegworkConfigBean> legworkConfig = strategyBean.getLegworkConfig();
                        if(legworkConfig != null && !legworkConfig.isEmpty()) {
                            for(SignConfigBean.AttModelBean.StrategyBean.LegworkConfigBean legworkConfigBean : legworkConfig) {
                                // Legwork entries whose type is neither "1" nor "2" are ignored
                                // even when their isModify is "0".
                                if("1".equals(legworkConfigBean.getType())) {
                                    if("0".equals(legworkConfigBean.getIsModify())) {
                                        hasLegworkType1Remark = true;
                                    }
                                } else if("2".equals(legworkConfigBean.getType())) {
                                    if("0".equals(legworkConfigBean.getIsModify())) {
                                        hasLegworkType2Remark = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // True as soon as any single strategy or type 1/2 legwork entry across all models
            // carries "0"; there is no early exit, so the whole tree is always walked.
            result = hasLegworkType1Remark || hasLegworkType2Remark || hasStrategyRemark;
        }
        return result;
    }

    /**
     * 判断当前业务是否必须要有拍照信息
     * @param configBean    考勤配置实体类
     * @return              当前业务必须有拍照信息，返回true；当前业务不需要拍照信息，返回false
     */
    public static boolean isPictureRequired(SignConfigBean configBean) {
        if(configBean == null) {
            return false;
        }
        boolean result = false;
        boolean hasStrategyRemark = false;
        boolean hasLegworkType1Remark = false;
        boolean hasLegworkType2Remark = false;
        List<SignConfigBean.AttModelBean> attModel = configBean.getAttModel();
        if(attModel != null && !attModel.isEmpty()) {
            for(SignConfigBean.AttModelBean attModelBean : attModel) {
                List<SignConfigBean.AttModelBean.StrategyBean> strategy = attModelBean.getStrategy();
                if(strategy != null && !strategy.isEmpty()) {
                    for(SignConfigBean.AttModelBean.StrategyBean strategyBean : strategy) {
                        if("0".equals(strategyBean.getIsPicture())) {
                            hasStrategyRemark = true;
                        }
                        List<SignConfigBean.AttModelBean.StrategyBean.LegworkConfigBean> legworkConfig = strategyBean.getLegworkConfig();
                        if(legworkConfig != null && !legworkConfig.isEmpty()) {
                            for(SignConfigBean.AttModelBean.StrategyBean.LegworkConfigBean legworkConfigBean : legworkConfig) {
                                if("1".equals(legworkConfigBean.getType())) {
                                    if("0".equals(legworkConfigBean.getIsPicture())) {
                                        hasLegworkType1Remark = true;
                                    }
                                } else if("2".equals(legworkConfigBean.getType())) {
                                    if("0".equals(legworkConfigBean.getIsPicture())) {
                                        hasLegworkType2Remark = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // This chain is equivalent to OR-ing the three flags: any "0" isPicture on a strategy
            // or type 1/2 legwork entry makes a picture required.
            if(hasLegworkType1Remark) {
                result = true;
            } else if(hasLegworkType2Remark) {
                result = true;
            } else if(hasStrategyRemark) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 判断当前业务是否必须要有备注信息
     * @param configBean    考勤配置实体类
     * @return              当前业务必须有备注信息，返回true；当前业务不需要备注信息，返回false
     */
    public static boolean isRemarkRequired(SignConfigBean configBean) {
        if(configBean == null) {
            return false;
        }
        boolean result = false;
        boolean hasStrategyRemark = false;
        boolean hasLegworkType1Remark = false;
        boolean hasLegworkType2Remark = false;
        List<SignConfigBean.AttModelBean> attModel = configBean.getAttModel();
        if(attModel != null && !attModel.isEmpty()) {
            for(SignConfigBean.AttModelBean attModelBean : attModel) {
                List<SignConfigBean.AttModelBean.StrategyBean> strategy = attModelBean.getStrategy();
                if(strategy != null && !strategy.isEmpty()) {
                    for(SignConfigBean.AttModelBean.StrategyBean strategyBean : strategy) {
                        if("0".equals(strategyBean.getIsRemark())) {
                            hasStrategyRemark = true;
                        }
                        List<SignConfigBean.AttModelBean.StrategyBean.LegworkConfigBean> legworkConfig = strategyBean.getLegworkConfig();
                        if(legworkConfig != null && !legworkConfig.isEmpty()) {
                            for(SignConfigBean.AttModelBean.StrategyBean.LegworkConfigBean legworkConfigBean : legworkConfig) {
                                if("1".equals(legworkConfigBean.getType())) {
                                    if("0".equals(legworkConfigBean.getIsRemark())) {
                                        hasLegworkType1Remark = true;
                                    }
                                } else if("2".equals(legworkConfigBean.getType())) {
                                    if("0".equals(legworkConfigBean.getIsRemark())) {
                                        hasLegworkType2Remark = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Same OR of the three flags as in isPictureRequired, here driven by isRemark.
            if(hasLegworkType1Remark) {
                result = true;
            } else if(hasLegworkType2Remark) {
                result = true;
            } else if(hasStrategyRemark) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 获取人为合并的业务类型后缀，类似：请假:事假、调休:节假日加班、正常班:正常班(调度)
     * @param configBean    考勤配置实体类
     * @return              人为合并的业务类型后缀
     */
    public static String getModelRefSuffix(SignConfigBean configBean) {
        if(configBean == null) {
            return "";
        }
        List<SignConfigBean.AttModelBean> attModel = configBean.getAttModel();
        if(attModel != null && !attModel.isEmpty()) {
            // Models and their refs are scanned in list order; the first type "2" ref with a
            // non-empty name wins and the rest are ignored, while type "2" refs with empty names
            // are skipped.
            for(SignConfigBean.AttModelBean attModelBean : attModel) {
                List<SignConfigBean.AttModelBean.ModelRefDataBean> modelRefData = attModelBean.getModelRefData();
                if(modelRefData != null && !modelRefData.isEmpty()) {
                    for(SignConfigBean.AttModelBean.ModelRefDataBean modelRefBean : modelRefData) {
                        if(modelRefBean.getType().equals("2")) {
                            if(!TextUtils.isEmpty(modelRefBean.getName())) {
                                return ":" + modelRefBean.getName();
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * 获取业务类型（比如：出差、外出）的所有关联关系，按照类型去重，仅保留不重复类型的其中一个任务
     * @param configBean    考勤配置实体类
     * @return              业务类型（比如：出差、外出）的所有关联关系
     */
    public static List<RelationsBean> getRelations(SignConfigBean configBean) {
        if(configBean == null) {
            return null;
        }
        List<SignConfigBean.AttModelBean> attModel = configBean.getAttModel();
        if(attModel == null || attModel.isEmpty()) {
            return null;
        }
        // A null return means no config or no models, while an empty list means models exist but
        // no strategy carries relations.
        List<RelationsBean> relations = new LinkedList<>();
        for(SignConfigBean.AttModelBean attModelBean : attModel) {
            List<SignConfigBean.AttModelBean.StrategyBean> strategy = attModelBean.getStrategy();
            if(strategy != null && !strategy.isEmpty()) {
                for(SignConfigBean.AttModelBean.StrategyBean strategyBean : strategy) {
                    List<RelationsBean> relationsBeanList = strategyBean.getRelations();
                    if(relationsBeanList != null && !relationsBeanList.isEmpty()) {
                        for(RelationsBean relationBean : relationsBeanList) {
                            // Duplicate detection uses RelationsBean.equals through contains and
                            // remove, so what counts as "the same" relation is decided by that
                            // class.
                            if(!relations.contains(relationBean)) {
                                relations.add(relationBean);
                            } else {
                                // 如果当前关联关系是必须关联的，则将必须的关联关系放置列表末尾
                                if("0".equals(relationBean.getIsRequired())) {
                                    // remove drops the earlier equal entry and the required one is
                                    // appended, so it replaces the earlier entry and moves to the
                                    // end; for example [A, B] plus a required A' equal to A gives
                                    // [B, A'].
                                    relations.remove(relationBean);
                                    relations.add(relationBean);
                                }
                            }
                        }
                    }
                }
            }
        }
        return relations;
    }

    /**
     * 获取可考勤日期范围
     * @param date          指定日期
     * @param configBean    考勤配置实体类
     * @return              开始日期和结束日期（yyyy-MM-dd）
     */
    public static String[] getAttendanceRange(Date date, SignConfigBean configBean) {
        if(configBean == null || date == null) {
            return null;
        }
        List<SignConfigBean.AttModelBean> attModel = configBean.getAttModel();
        if(attModel == null || attModel.isEmpty()) {
            return null;
        }
        // Strategies from every model are pooled, so the returned range spans all of them.
        List<SignConfigBean.AttModelBean.StrategyBean> strategyList = new ArrayList<>();
        for(SignConfigBean.AttModelBean attModelBean : attModel) {
            List<SignConfigBean.AttModelBean.StrategyBean> strategy = attModelBean.getStrategy();
            if(strategy != null && !strategy.isEmpty()) {
                strategyList.addAll(strategy);
            }
        }
        if(strategyList.isEmpty()) {
            return null;
        }
        // Keyed by period start, so two strategies with the same start keep only the end put last.
        Map<Date, Date> timeMap = new HashMap<>();
        for(SignConfigBean.AttModelBean.StrategyBean strategyBean : strategyList) {
            if("1".equals(strategyBean.getCycleType())) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // Calendar keeps the time of day of date; a non-numeric attStartDay makes
                // Integer.valueOf throw NumberFormatException.
                calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(strategyBean.getAttStartDay()));
                // If date falls before this month's start day, the period began last month; for
                // example date on the 10th with start day 26 moves the start to the 26th of the
                // previous month.
                if(date.getTime() < calendar.getTimeInMillis()) {
                    calendar.set(Calendar.MONTH,calendar.get(Calendar.MONTH) - 1);
                }
                Date startDate = calendar.getTime();
                int endAttDay = Integer.valueOf(strategyBean.getAttEndDay());
                String attEndDayType = strategyBean.getAttEndDayType();
                // End type "1" ends in the same month as the start, type "2" in the month after;
                // with start on the 26th and end type "2", end day 25 gives the 25th of the
                // following month. Any other end type leaves end equal to start.
                if("1".equals(attEndDayType)) {
                    calendar.set(Calendar.DAY_OF_MONTH,endAttDay);
                } else if("2".equals(attEndDayType)) {
                    calendar.set(Calendar.MONTH,calendar.get(Calendar.MONTH) + 1);
                    calendar.set(Calendar.DAY_OF_MONTH,endAttDay);
                }
                timeMap.put(startDate, calendar.getTime());
            } else if("2".equals(strategyBean.getCycleType())) {
                //先判断指定日期所在的周期是哪个周期，然后再取周期的开始时间和结束时间
                String startDateStr = strategyBean.getCycleStartDate();
                int days = Integer.valueOf(strategyBean.getCycleDays());
                // Turns the cycle length into the offset of its last day, so a 7-day cycle spans
                // start to start + 6 days.
                days--;
                Date startDateLong = DateUtils.parseDate(startDateStr, "yyyy-MM-dd");
                long checkDate = date.getTime();
                long startTime = startDateLong.getTime();
                long endTime = startTime + days * 24L * 3600 * 1000;
                // With a cycle of one day or less the period collapses to the given date itself,
                // because checkDate is left unchanged and becomes the end.
                if(days <= 0) {
                    startTime = checkDate;
                } else {
                    // The window is moved by whole cycles until date lies inside it; for example a
                    // 7-day cycle and a date 10 days after cycleStartDate shifts once, giving
                    // start + 7 to start + 13 days. endTime is the start of the last day, so a
                    // later time on that day counts as past it.
                    if(checkDate < startTime) {
                        do {
                            startTime = startTime - (days + 1) * 24L * 3600 * 1000;
                            endTime = endTime - (days + 1) * 24L * 3600 * 1000;
                        } while (checkDate < startTime);
                    } else if(checkDate > endTime) {
                        do {
                            startTime = startTime + (days + 1) * 24L * 3600 * 1000;
                            endTime = endTime + (days + 1) * 24L * 3600 * 1000;
                        } while(checkDate > endTime);
                    }
                    // checkDate is reused to carry the period end into dateEnd.
                    checkDate = endTime;
                }
                Date dateStart = new Date(startTime);
                Date dateEnd = new Date(checkDate);
                timeMap.put(dateStart, dateEnd);
            }
        }
        // Zero serves as the "not yet set" marker for both bounds.
        long resultStart = 0;
        long resultEnd = 0;
        for(Map.Entry<Date, Date> entry : timeMap.entrySet()) {
            // 获取最小的开始时间
            long startDate = entry.getKey().getTime();
            if(resultStart == 0) {
                resultStart = startDate;
            } else {
                if(startDate < resultStart) {
                    resultStart = startDate;
                }
            }
            // 获取最大的结束时间
            long endDate = entry.getValue().getTime();
            if(resultEnd == 0) {
                resultEnd = endDate;
            } else {
                if(endDate > resultEnd) {
                    resultEnd = endDate;
                }
            }

        }
        // Null here means no strategy had cycle type "1" or "2", so nothing was added to the map.
        if(resultStart != 0 && resultEnd != 0) { // 已经设置初始值
            return new String[]{DateUtils.formatMillis(resultStart, "yyyy-MM-dd"), DateUtils.formatMillis(resultEnd, "yyyy-MM-dd")};
        }
        return null;
    }

    /**
     * 获取当天已排班的排班考勤时间
     * @param dateStr           指定日期
     * @param recordBean        排班数据源
     * @return                  指定日期已排班的排班考勤时间
     */
    public static List<ProcessedScheduleInfo> getProcessedSchedules(String dateStr, SignRecordBean recordBean) {
        // Returns null for missing input or an unmatched date, and an empty list when the day
        // exists but has no time slots.
        if(recordBean == null || TextUtils.isEmpty(dateStr)) {
            return null;
        }
        List<SignRecordBean.WorkdayBean> workdayList = recordBean.getWorkday();
        if(workdayList == null || workdayList.isEmpty()) {
            return null;
        }
        SignRecordBean.WorkdayBean workdayBean = null;
        for(SignRecordBean.WorkdayBean bean : workdayList) {
            // Exact string match, so dateStr must use the same format as getWorkDate; the first
            // matching workday is used.
            if(dateStr.equals(bean.getWorkDate())) {
                workdayBean = bean;
                break;
            }
        }
        if(workdayBean == null) {
            return null;
        }
        // Each work time slot becomes one entry labelled with its schedule's name, with regular
        // schedules first and cycle schedules after, each in source order.
        List<ProcessedScheduleInfo> processedSchedules = new ArrayList<>();
        List<SignRecordBean.WorkdayBean.ScheduleBean> schedule = workdayBean.getSchedule();
        if(schedule != null && !schedule.isEmpty()) {
            for(SignRecordBean.WorkdayBean.ScheduleBean scheduleBean : schedule) {
                List<SignRecordBean.WorkdayBean.ScheduleBean.WorkTimeDataListBean> workTimeDataList = scheduleBean.getWorkTimeDataList();
                if(workTimeDataList != null && !workTimeDataList.isEmpty()) {
                    for(SignRecordBean.WorkdayBean.ScheduleBean.WorkTimeDataListBean workTimeBean : workTimeDataList) {
                        ProcessedScheduleInfo scheduleInfo = new ProcessedScheduleInfo();
                        scheduleInfo.setScheduleName(scheduleBean.getName());
                        scheduleInfo.setWorkStartTime(workTimeBean.getWorkStartTime());
                        scheduleInfo.setWorkEndTime(workTimeBean.getWorkEndTime());
                        processedSchedules.add(scheduleInfo);
                    }
                }
            }
        }
        List<SignRecordBean.WorkdayBean.ScheduleBean> cycleSchedule = workdayBean.getCycleSchedule();
        if(cycleSchedule != null && !cycleSchedule.isEmpty()) {
            for(SignRecordBean.WorkdayBean.ScheduleBean scheduleBean : cycleSchedule) {
                List<SignRecordBean.WorkdayBean.ScheduleBean.WorkTimeDataListBean> workTimeDataList = scheduleBean.getWorkTimeDataList();
                if(workTimeDataList != null && !workTimeDataList.isEmpty()) {
                    for(SignRecordBean.WorkdayBean.ScheduleBean.WorkTimeDataListBean workTimeBean : workTimeDataList) {
                        ProcessedScheduleInfo scheduleInfo = new ProcessedScheduleInfo();
                        scheduleInfo.setScheduleName(scheduleBean.getName());
                        scheduleInfo.setWorkStartTime(workTimeBean.getWorkStartTime());
                        scheduleInfo.setWorkEndTime(workTimeBean.getWorkEndTime());
                        processedSchedules.add(scheduleInfo);
                    }
                }
            }
        }
        return processedSchedules;
    }

    /**
     * 判断业务类型的引用情况：按小时或按天
     * @param configBean    考勤配置实体类
     * @return 业务引用类型识别标识：0=>表示未引用，1=>表示引用了按小时类型（优先），2=>表示引用了按天类型
     */
    public static String getModelRefType(SignConfigBean configBean) {
        if(configBean == null) {
            return "0";
        }
        List<SignConfigBean.AttModelBean> attModel = configBean.getAttModel();
        if(attModel == null || attModel.isEmpty()) {
            return "0";
        }
        boolean byHour = false;
        boolean byOneDay = false;
        for(SignConfigBean.AttModelBean attModelBean : attModel) {
            List<SignConfigBean.AttModelBean.ModelRefDataBean> modelRefData = attModelBean.getModelRefData();
            if(modelRefData != null && !modelRefData.isEmpty()) {
                for(SignConfigBean.AttModelBean.ModelRefDataBean modelRefBean : modelRefData) {
                    // Refs are checked across every model, so a type "1" ref anywhere outranks
                    // type "2" no matter the order.
                    if("1".equals(modelRefBean.getType())) {
                        byHour = true;
                    } else if("2".equals(modelRefBean.getType())) {
                        byOneDay = true;
                    }
                }
            }
        }
        if(byHour) { // 按小时
            return "1";
        } else if(byOneDay) { // 按天一次性
            return "2";
        } else {
            return "0";
        }
    }

    /**
     * 查看当前业务是否有额外的字段录入：
     * 1.考勤配置是否需要拍照？
     * 2.考勤配置是否需要备注？
     * 3.考勤配置是否关联了单据（证明资料或单据信息）？
     * @param configBean    考勤配置实体类
     * @return              需要额外录入，返回true
     */
    public static boolean isExtraInfoRequired(SignConfigBean configBean) {
        // Checks run cheapest-first and stop at the first hit; relations count only when at least
        // one is marked required ("0").
        if(isPictureRequired(configBean)) {
            return true;
        }
        if(isRemarkRequired(configBean)) {
            return true;
        }
        List<RelationsBean> relations = SignConfigUtils.getRelations(configBean);
        if(relations == null || relations.isEmpty()) {
            return false;
        }
        for(int index = 0; index < relations.size(); index++) {
            RelationsBean relationsBean = relations.get(index);
            if("0".equals(relationsBean.getIsRequired())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 当前业务是否关联了单据（证明资料或单据信息）
     */
    public static boolean isRelationEnabled(SignConfigBean configBean) {
        List<RelationsBean> relations = getRelations(configBean);
        // Unlike isExtraInfoRequired, any relation counts here, required or not.
        return relations != null && !relations.isEmpty();
    }

    /**
     * 当前业务是否要上传照片附件
     */
    public static boolean isAttachmentEnabled(SignConfigBean configBean) {
        return isPictureRequired(configBean);
    }

    /**
     * 考勤方式：0、1=>定位，2=>WIFI；没有配置时返回null
     */
    public static String getSignType(SignConfigBean configBean) {
        // Passes the config's value straight through.
        return configBean == null ? null : configBean.getSignType();
    }

    /**
     * 计算两点地球坐标的距离（单位：米）
     * @param jingdu1   起点经度
     * @param weidu1    起点纬度
     * @param jingdu2   目的经度
     * @param weidu2    目的纬度
     * @return          两点地球直线距离（单位：米）
     */
    public static double getDistance(double jingdu1,double weidu1,double jingdu2,double weidu2){
        // Arguments are in longitude-then-latitude order. For two points on the equator one degree
        // of longitude apart, a is 0 and s = b = π/180, times 6378137 gives about 111319.4908 m.
        double Lat1 = toRadians(weidu1);
        double Lat2 = toRadians(weidu2);
        double a = Lat1 - Lat2;
        double b = toRadians(jingdu1) - toRadians(jingdu2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2) + Math.cos(Lat1) * Math.cos(Lat2) * Math.pow(Math.sin(b/2),2)));
        s = s * EARTH_RADIUS;
        // Rounds to four decimal places, that is to a tenth of a millimetre.
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }

    /**
     * Degrees to radians, the same formula as Math.toRadians.
     */
    private static double toRadians(double degree) {
        return degree * Math.PI / 180.0;
    }

}
