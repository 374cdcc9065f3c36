/*
 * Writes the qosStrategy value under the qos_strategy key on every appendTo call, without the
 * pending check that CallTimeStats uses.
 */
package com.netease.nrtc.stats;

import org.json.JSONException;
import org.json.JSONObject;

public final class QosStrategyStats implements StatsItem {
    public int qosStrategy;

    @Override
    public final void appendTo(JSONObject jsonObject) throws JSONException {
        jsonObject.put("qos_strategy", qosStrategy);
    }

    public final class Entry {}
}
