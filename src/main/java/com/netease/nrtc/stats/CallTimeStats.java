/*
 * Holds the start, connect-start and end times of a call and turns them into durations that are
 * clamped at zero, written as JSON only once per pending flag.
 */
package com.netease.nrtc.stats;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通话时间统计
 */
public final class CallTimeStats implements StatsItem {

    public long startTime;
    public long connectStartTime;
    public long endTime;

    /**
     * appendTo writes only while this is true and then clears it, so each set of timings is
     * reported once until it is set again.
     */
    public boolean pending = false;

    public final int getSignallingTime() {
        // A negative difference becomes 0, e.g. start 1000 and connect 800 give 0, while connect
        // 1250 gives 250.
        return Math.max((int) (connectStartTime - startTime), 0);
    }

    public final int getConnectTime() {
        return Math.max((int) (endTime - connectStartTime), 0);
    }

    public final int getTotalTime() {
        return Math.max((int) (endTime - startTime), 0);
    }

    @Override
    public final void appendTo(JSONObject jsonObject) throws JSONException {
        if (pending) {
            pending = false;
            //呼叫时间
            jsonObject.put("signalling_time", getSignallingTime());
            //呼叫到建连成功时间
            jsonObject.put("connect_time", getConnectTime());
        }
    }
}
