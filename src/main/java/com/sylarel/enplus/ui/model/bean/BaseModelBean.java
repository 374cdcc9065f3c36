/*
 * Base for model beans that hold a module's info, its raw field data map and its permission data,
 * with helpers that read field values by key. Missing data gives null, an empty string or a new
 * default bean depending on the getter.
 */
package com.sylarel.enplus.ui.model.bean;

import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.bean.BaseBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseModelBean extends BaseBean {

    protected ModelInfoBean mdInfo; //模块基本信息
    protected Map<String, Object> mdData; //模块数据
    protected List<ModelPowerBean> powerList; //权限集合

    /**
     * Created empty with the object; getPowerByKey reads from it.
     */
    protected Map<String, ModelPowerBean> powerMap = new HashMap<>();   // 权限map集合

    public Object getFieldData( String field ){
        // Returns null for a null field, a missing key or no data.
        if( mdData != null && field != null && mdData.containsKey(field) ){
            try {
                return mdData.get( field );
            } catch ( Exception e ){
            }
        }
        return null;
    }

    public Map<String, ModelPowerBean> getPowerMap() {
        return powerMap;
    }

    public ModelPowerBean getPowerByKey( String key ){
        if( key != null && !powerMap.isEmpty() && powerMap.containsKey(key) ){
            return powerMap.get(key);
        }
        return null;
    }

    public ModelPowerBean createShowPower(String field){
        // Builds a permission for one field that is shown through its act-show flag, with isShow
        // given as "0".
        ModelPowerBean mb = new ModelPowerBean();
        mb.setField(field);
        mb.setIsShow("0");
        mb.setActShow(true);
        return mb;
    }

    public ModelInfoBean getMdInfo() {
        // Gives a new default bean on each call while unset.
        return mdInfo == null ? new ModelInfoBean() : mdInfo;
    }

    public void setMdInfo(ModelInfoBean mdInfo) {
        this.mdInfo = mdInfo;
    }

    public List<ModelPowerBean> getPowerList() {
        return powerList;
    }

    public void setPowerList(List<ModelPowerBean> powerList) {
        this.powerList = powerList;
    }

    public Map<String, Object> getMdData() {
        return mdData;
    }

    public void setMdData(Map<String, Object> mdData) {
        this.mdData = mdData;
    }

    /**
     *  根据key获取数据的值
     *
     * @param key 字段Key
     * @return 字段值
     */
    public String getValueByData(String key) {

        // The value is converted with StringUtils2.asString; a null key, missing data or a missing
        // key give "".
        if( null != mdData && null != key && mdData.containsKey(key)){
            return StringUtils2.asString(mdData.get(key));
        }
        return "";
    }

    /***
     * 获取dataId
     * @return
     */
    public String getDataId(){
        String dataId = "";
        // The record id is read from the "id" entry; "" when absent.
        if( null != mdData && mdData.containsKey("id") ){
            dataId = StringUtils2.asString(mdData.get("id"));
        }
        return dataId;
    }

}
