/*
 * Converts progress status names to numeric codes 1 to 6 and converts those codes, given as
 * strings, back to names.
 */
package com.sylarel.enplus.ui.model.tools;

/**
 * Description: 进度状态工具类
 */
public class ProgressStateUtils {

    /**
     * An empty, null or unknown name gives 1, the same code as "未开始". It returns an int, while
     * getProgressStatusName takes a String, so a round trip needs String.valueOf.
     */
    public static int getProgressStatusCode(String statusName){
        String property = statusName;
        int code = 1;
        if("".equals(property)){
            code = 1;
        }else if("未开始".equals(property)){
            code = 1;
        }else if("已完成".equals(property)){
            code = 2;
        }else if("已延期".equals(property)){
            code = 3;
        }else if("逾期完成".equals(property)){
            code = 4;
        }else if("预警中".equals(property)){
            code = 5;
        }else if("进行中".equals(property)){
            code = 6;
        }
        return code;
    }

    /**
     * An empty, null or unknown code gives "".
     */
    public static String getProgressStatusName(String statusCode){
        String property = statusCode;
        String code = "";
        if("".equals(property)){
            code = "";
        }else if("1".equals(property)){
            code = "未开始";
        }else if("2".equals(property)){
            code = "已完成";
        }else if("3".equals(property)){
            code = "已延期";
        }else if("4".equals(property)){
            code = "逾期完成";
        }else if("5".equals(property)){
            code = "预警中";
        }else if("6".equals(property)){
            code = "进行中";
        }
        return code;
    }
}
