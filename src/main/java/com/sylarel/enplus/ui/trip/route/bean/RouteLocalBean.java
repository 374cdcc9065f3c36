/*
 * Holds one route node as a NodeType, a date string and a loose string map of node fields, and
 * passes it between Android components through Parcel. getValue reads the map with an empty-string
 * default, and two methods build on it. getNodeDetailMap turns the node into a map holding its id
 * and a tripNodeType code picked from the type. isShowDrayView tests the isDisabled entry. The
 * parcel constructor must read fields in the exact order writeToParcel writes them.
 */
package com.sylarel.enplus.ui.trip.route.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.sylarel.enplus.tools.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class RouteLocalBean implements Parcelable{

    private NodeType type;

    private String date;

    private Map<String,String> nodeMap;

    public NodeType getType() {
        return type;
    }

    public void setType(NodeType type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Map<String, String> getNodeMap() {
        return nodeMap;
    }

    public void setNodeMap(Map<String, String> nodeMap) {
        this.nodeMap = nodeMap;
    }

    /**
     * 获取node map 存储中的value
     * @param key   Key
     */
    public String getValue(String key){
        // Returns an empty string when the map is null, empty or lacks the key, so
        // getNodeDetailMap puts "" for a missing id rather than leaving the entry out.
        if(nodeMap == null || nodeMap.isEmpty() || !nodeMap.containsKey(key)){
            return "";
        }
        return nodeMap.get(key);
    }


    public Map<String,String> getNodeDetailMap(){
        Map<String, String> map = new HashMap<>();
        map.put("id",getValue("id"));
        // type must be set before this call, because switching on a null enum throws
        // NullPointerException. AIR maps to "000", HOTEL to "001", CAR to "003" and all five
        // SUPPLE_ types to "002"; any other type leaves tripNodeType out, so the map holds only
        // id.
        switch (type){
            case AIR:
                map.put("tripNodeType","000");
                break;
            case CAR:
                map.put("tripNodeType","003");
                break;
            case HOTEL:
                map.put("tripNodeType","001");
                break;
            case SUPPLE_AIR:
            case SUPPLE_TRAIN:
            case SUPPLE_HOTEL:
            case SUPPLE_CAR:
            case SUPPLE_OTHER:
                map.put("tripNodeType","002");
                break;
            default:
                break;
        }
        return map;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Stores the ordinal, with -1 for null; the reader rebuilds it through NodeType.values(),
        // so both ends need the same constant order.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeString(this.date);
        // A null map is written as size 0, so after a round trip the reader gets an empty HashMap,
        // not null.
        dest.writeInt(this.nodeMap == null ? 0 : this.nodeMap.size());
        if (this.nodeMap != null) {
            for (Map.Entry<String, String> entry : this.nodeMap.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
    }

    public RouteLocalBean() {
    }

    protected RouteLocalBean(Parcel in) {
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : NodeType.values()[tmpType];
        this.date = in.readString();
        int nodeMapSize = in.readInt();
        this.nodeMap = new HashMap<String, String>(nodeMapSize);
        for (int i = 0; i < nodeMapSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.nodeMap.put(key, value);
        }
    }

    public static final Creator<RouteLocalBean> CREATOR = new Creator<RouteLocalBean>() {
        @Override
        public RouteLocalBean createFromParcel(Parcel source) {
            return new RouteLocalBean(source);
        }

        @Override
        public RouteLocalBean[] newArray(int size) {
            return new RouteLocalBean[size];
        }
    };

    /**
     * 获取是否显示拖拽view（isDisabled 为 "000" 时显示）
     */
    public boolean isShowDrayView(){
        // An isDisabled value of "000" gives true; a missing key yields "" from getValue and so
        // false.
        return "000".equals(StringUtils2.toStringSafe(getValue("isDisabled")));
    }
}
