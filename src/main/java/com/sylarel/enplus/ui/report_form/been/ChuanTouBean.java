/*
 * Carries the payload passed from one report to a linked template: the linked template, the
 * clicked value and an optional row map. getFields turns these into one filter item for the target
 * template. The item's value comes from the map's id, from its name (falling back to oldName), or
 * from refValue, depending on the field types of the first field-content entry. getTemplateId
 * prefers the linked template's id over any id that was set directly.
 */
package com.sylarel.enplus.ui.report_form.been;

import com.sylarel.enplus.tools.StringUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class ChuanTouBean implements Serializable {
    //传头
    private    RefTemplateType refTemplate;
    //id
    private String id;
    //值
    private String value;
    //传递值
    private Map<String, Object> map;
    private String refValue;
    //传递数据类型
    private String dataType;
    private String templateId;
    private String fromId;
    private String version;
    //传递类型
    private ChuanTouEnum type;
    private ArrayList<ReportFilterItemBean> fields;
    public String getDataType() {
        return dataType==null?"":dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getRefValue() {
        return refValue;
    }

    public void setRefValue(String refValue) {
        this.refValue = refValue;
    }

    public Map<String, Object> getMap() {
        return map;
    }

    public void setMap(Map<String, Object> map) {
        this.map = map;
    }
    /**
     * Both null and "" count as empty.
     */
    public boolean isValueEmpty(){
       if(value==null||"".equals(value)){
           return true;
       }else {
           return false;
       }


    }
    /**
     * Rebuilds the list on every call, so a list passed to setFields is replaced. When refTemplate
     * is null the result is an empty list. The method writes the value into the refField object
     * owned by the template, so each call overwrites the value from the last one.
     */
    public    ArrayList<ReportFilterItemBean> getFields() {
        fields  = new ArrayList<>();
        if (refTemplate!=null){
            // Only the first field-content entry is used. The code expects that entry to exist and
            // its field and refField to be non-null.
            FieldContent  fieldContent=  refTemplate.getFieldContent().get(0);
            ReportFilterItemBean  refField=  fieldContent.getRefField();
            //传递类型
        ReportFilterItemBean  field=  fieldContent.getField();

            // When both the source and target field types are "5" or "15", the id from the map is
            // passed. If the map is null here, refField keeps whatever value it already had.
            if (("5".equals(field.getType())||("15".equals(field.getType())))&&("5".equals(refField.getType())||("15".equals(refField.getType())))){
                if (map!=null){
                    refField.setValue(StringUtils2.asString(map.get("id")));
                }
            }else {
                if (map!=null){
                    String name = StringUtils2.asString(map.get("name"));
                    // An empty name falls back to oldName, so a map carrying only oldName still
                    // fills the filter.
                    if (name == null || "".equals(name)) {
                        name = StringUtils2.asString(map.get("oldName"));
                    }
                    refField.setValue(name);
                }else {
                    // With no map, the plain refValue is passed instead.
                    refField.setValue(refValue);
                }
            }
            fields.add(refField);
        }
        return fields;
    }

    public void setFields(ArrayList<ReportFilterItemBean> fields) {
        this.fields = fields;
    }

    public String getTemplateId() {
        // The linked template's id overwrites the stored templateId whenever a template is set, so
        // setTemplateId only has an effect while refTemplate is null.
        if (refTemplate!=null){
            templateId = refTemplate.getRefTemplateId();
        }
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public RefTemplateType getRefTemplate() {
        return refTemplate;
    }

    public void setRefTemplate(RefTemplateType refTemplate) {
        this.refTemplate = refTemplate;
    }

    public ChuanTouEnum getType() {
        return type;
    }

    public void setType(ChuanTouEnum type) {
        this.type = type;
    }

    public String getId() {


        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
