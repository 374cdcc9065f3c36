/*
 * Holds one trip date and its list of node maps, and checks whether every node's tripNodeType and
 * status codes pass a fixed rule. Both isInvalidAllNode overloads apply the same rule; one of them
 * skips the node whose id matches the given one. A null or empty list passes.
 */
package com.sylarel.enplus.ui.trip.route.bean;

import com.sylarel.enplus.tools.StringUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RouteNodeBean{

    private String tripDate;

    private List<Map<String,String>> tripList;

    public String getTripDate() {
        return tripDate == null ? "" : tripDate;
    }

    public void setTripDate(String tripDate) {
        this.tripDate = tripDate;
    }

    public List<Map<String, String>> getTripList() {
        // A null list becomes a new empty list on each call, so adding to the returned list does
        // not change tripList.
        return tripList == null ? new ArrayList<Map<String, String>>() : tripList;
    }

    public void setTripList(List<Map<String, String>> tripList) {
        this.tripList = tripList;
    }

    /**
     * 判断是否都可以前置审核（跳过 id 为 nodeId 的节点）
     * @param nodeId
     */
    public boolean isInvalidAllNode(String nodeId){
        if(tripList != null && tripList.size() > 0){
            for(Map<String, String> map : tripList){
                String type = StringUtils2.toStringSafe(map.get("tripNodeType"));
                String status = StringUtils2.toStringSafe(map.get("status"));
                String id = StringUtils2.toStringSafe(map.get("id"));
                //只判断 id 与 nodeId 不同的节点
                if(nodeId != null && !nodeId.equals(id)){
                    // Types "000", "001" and "003" pass with status "001" or "006", and type "002"
                    // passes only with "006"; other types are not checked. For example, a "002"
                    // node with status "001" makes the result false.
                    if("000".equals(type) || "001".equals(type) || "003".equals(type)){
                        if(!"001".equals(status) && !"006".equals(status)){
                            return false;
                        }
                    }else if("002".equals(type)){
                        if(!"006".equals(status)){
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * 不跳过任何节点，判断是否都可以前置审核
     */
    public boolean isInvalidAllNode(){
        // Same rule as the overload above, applied to every node, including any whose id would
        // have been skipped there.
        if(tripList != null && tripList.size() > 0){
            for(Map<String, String> map : tripList){
                String type = StringUtils2.toStringSafe(map.get("tripNodeType"));
                String status = StringUtils2.toStringSafe(map.get("status"));

                if("000".equals(type) || "001".equals(type) || "003".equals(type)){
                    if(!"001".equals(status) && !"006".equals(status)){
                        return false;
                    }
                }else if("002".equals(type)){
                    if(!"006".equals(status)){
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
