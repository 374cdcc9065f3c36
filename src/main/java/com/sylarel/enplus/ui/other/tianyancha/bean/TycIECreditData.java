/*
 * Wraps a single loosely typed map under tycResult, and its getter returns null when the map was
 * never set.
 */
package com.sylarel.enplus.ui.other.tianyancha.bean;

import java.util.Map;

/**
 * 进出口信用数据
 */

public class TycIECreditData {

    private Map<String, Object> tycResult;

    public Map<String, Object> getTycResult() {
        return tycResult;
    }
}
