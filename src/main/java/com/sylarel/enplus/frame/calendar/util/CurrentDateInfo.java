/*
 * Today's date as year, month and day, read from the clock when constructed.
 */
package com.sylarel.enplus.frame.calendar.util;

import com.sylarel.enplus.frame.calendar.model.DateInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 今天的日期信息
 */
public class CurrentDateInfo extends DateInfo {

    public CurrentDateInfo() {
        // Formats now as yyyy-MM-dd so that DateInfo's split can parse it back into numbers.
        super(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
    }
}
