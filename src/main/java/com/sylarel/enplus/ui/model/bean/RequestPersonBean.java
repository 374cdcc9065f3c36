/*
 * Holds the applicant's user, post, rank and department list, and turns them into the single-entry
 * id/name lists used when a form is submitted. getDefaultDept picks one department map from
 * userDepatement. getDeptSubmitData and getOrgSubmitData both build their entry from that same
 * pick, so the department and the organization always come from one map. Rank fields read back as
 * "" when unset, so the rank entry never holds null values.
 */
package com.sylarel.enplus.ui.model.bean;

import com.sylarel.enplus.tools.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 申请人、申请部门、申请职务等 信息
 */

public class RequestPersonBean {

    private String userId ;

    private String name ;

    private String postId ;
    private String postName ;

    private String rank ;
    private String rankName ;

    /**
     * Each map describes one department; the keys read in this class are defaultDept, id, name,
     * orgId and orgName.
     */
    private List<Map<String,String>> userDepatement ; // 用户部门列表信息

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getRank() {
        // Returns "" instead of null so getRankSubmitData never puts null into the submit map.
        return rank == null ? "" : rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getRankName() {
        return rankName == null ? "" : rankName;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public List<Map<String, String>> getUserDepatement() {
        return userDepatement;
    }

    public void setUserDepatement(List<Map<String, String>> userDepatement) {
        this.userDepatement = userDepatement;
    }

    /**
     * 获取默认的部门，defaultDept 为000的认为默认部门，没有则取第一个
     */
    public Map<String,String> getDefaultDept(){

        // A null or empty list means there is no department, and callers get null.
        if(userDepatement != null && userDepatement.size()>0){

            for(Map<String,String> depMap : userDepatement){
                // Example: for maps with defaultDept "1" and "000", the second map is returned;
                // with no "000" match the loop falls through to the first map.
                if("000".equals(StringUtils2.toText(depMap.get("defaultDept")))){
                    return  depMap ;
                }
            }

            // 只要有数据就不会返回 null
            return userDepatement.get(0);
        }else{
            return null ;
        }

    }

    //----------------  分割线，下面是提交数据使用 ----------------

    public List<Map<String,Object>> getRankSubmitData(){
        // There is always exactly one entry, even with no rank set, in which case id and name are
        // both "".
        List<Map<String,Object>> datas = new ArrayList<>();
        Map<String,Object> map = new HashMap<>();
        map.put("id",getRank());
        map.put("name",getRankName());
        datas.add(map) ;
        return datas ;
    }

    public List<Map<String,Object>> getDeptSubmitData(){
        List<Map<String,Object>> datas = new ArrayList<>();
        Map<String,String> map = getDefaultDept();
        // An empty list is returned when no department exists or the chosen map is empty, so the
        // caller sees zero entries rather than blank ones.
        if(map != null && !map.isEmpty()){
            Map<String,Object> mapResult = new HashMap<>() ;
            mapResult.put("id",StringUtils2.toText( map.get("id")));
            mapResult.put("name",StringUtils2.toText( map.get("name")));
            datas.add(mapResult) ;
        }

        return datas ;
    }

    public  List<Map<String,Object>> getOrgSubmitData(){
        List<Map<String,Object>> datas = new ArrayList<>();
        Map<String,String> map = getDefaultDept();
        if(map != null && !map.isEmpty()){
            Map<String,Object> mapResult = new HashMap<>() ;
            // Uses the org keys of the same default department map, not a separate organization
            // list.
            mapResult.put("id", StringUtils2.toText( map.get("orgId")));
            mapResult.put("name",StringUtils2.toText( map.get("orgName")));
            datas.add(mapResult) ;
        }
        return datas ;
    }



}
