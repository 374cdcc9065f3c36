/*
 * Holds one model board's data for the UI and carries it between Android components as a
 * Parcelable. The board's parts are one picture/chart setup (PicDataBean), a list of groups with
 * drill-down option items (GroupDataBean with DataBean), two lists of search conditions and a list
 * of header maps. Getters mostly turn null into a fixed default such as "" or "0", and the boolean
 * helpers compare against fixed code strings. GroupDataBean.getConditionData builds a condition
 * from the group itself and merges it into the group's stored upper-condition list. Each
 * writeToParcel writes fields in an order that its Parcel constructor must read back identically.
 */
package com.sylarel.enplus.ui.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.model.tools.ProgressStateUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Top-level bean; the nested classes hold the picture settings and the groups, and this class adds
 * the board-wide condition lists and header data.
 */
public class ModelBoardBean implements Parcelable {

    private String hasCondition; //000表示有条件
    /**
     * May be null, in which case getPicId returns "".
     */
    private PicDataBean picData;
    private List<GroupDataBean> groupData;
    /**
     * Board-wide filter conditions; getShowConditionData derives the visible subset from this list
     * without changing it.
     */
    private List<ModelSearchConditionBean> conditionData;
    private List<ModelSearchConditionBean> picConditionData;

    private List<Map<String, Object>> zbData; //表头

    /**
     * A null hasCondition reads as "" through getHasCondition, so it gives false; only the exact
     * string "000" gives true.
     */
    public boolean hasCondition(){
        return "000".equals(getHasCondition());
    }

    /**
     * Returns "" when picData is null. Otherwise it uses picData's own picId, which
     * PicDataBean.getPicId has already turned from null into "". Only when that is empty does it
     * take the first picDataList entry's id, so in that case the list needs at least one entry or
     * get(0) throws IndexOutOfBoundsException.
     */
    public String getPicId() {
        String picId = "";
        if(null != picData){
            picId = picData.getPicId();
            if("".equals(picId)){
                picId = picData.getPicDataList().get(0).getPicId();
            }
        }
        return picId;
    }

    public List<ModelSearchConditionBean> getPicConditionData() {
        return picConditionData;
    }

    public void setPicConditionData(List<ModelSearchConditionBean> picConditionData) {
        this.picConditionData = picConditionData;
    }

    public List<Map<String, Object>> getZbData() {
        return zbData;
    }

    public void setZbData(List<Map<String, Object>> zbData) {
        this.zbData = zbData;
    }

    /**
     * Null becomes "" so hasCondition can compare it without a null check.
     */
    public String getHasCondition() {
        return hasCondition == null ? "" : hasCondition;
    }

    public void setHasCondition(String hasCondition) {
        this.hasCondition = hasCondition;
    }

    public PicDataBean getPicData() {
        return picData;
    }

    public void setPicData(PicDataBean picData) {
        this.picData = picData;
    }

    public List<GroupDataBean> getGroupData() {
        return groupData;
    }

    public void setGroupData(List<GroupDataBean> groupData) {
        this.groupData = groupData;
    }

    /**
     * Builds a new list on each call and keeps the order of conditionData; a null or empty
     * conditionData gives an empty list, never null. Only entries whose isShow is exactly "1" are
     * dropped, so a null isShow counts as shown. Example: isShow values "0", null and "1" keep the
     * first two entries.
     */
    public List<ModelSearchConditionBean> getShowConditionData() {
        List<ModelSearchConditionBean> result = new ArrayList<>();
        if(conditionData != null && !conditionData.isEmpty()){
            for (ModelSearchConditionBean condition : conditionData){
                if(!"1".equals(condition.getIsShow())){ //0是展开状态，可用的   1隐藏状态 不可用
                    result.add(condition);
                }
            }
        }
        return result;
    }

    public List<ModelSearchConditionBean> getConditionData() {
        return conditionData;
    }

    public void setConditionData(List<ModelSearchConditionBean> conditionData) {
        this.conditionData = conditionData;
    }


    /**
     * Leaves every field null; hasCondition() is false and getPicId returns "" until fields are
     * set.
     */
    public ModelBoardBean() {
    }

    /**
     * Settings of one chart picture: top-N options, display flags, the raw chart maps in charts
     * and the per-picture entries in picDataList.
     */
    public static class PicDataBean implements Parcelable {

        private String name;
        private String picSize;
        private String refId;
        private String refType;
        private String templateId;
        private String type;
        private List<FieldExpressRuleBean> expressRule;

        private String isShow;
        private String showFormat;
        private String showControl;
        private String isTop;
        private String topOption;
        private String topNumber;
        /**
         * A new instance starts with this set to true; the Parcel form carries it as a single
         * byte.
         */
        private boolean topBtnCheck = true;              //是否使用前10
        private String topSort;  //降序排序 升序排序
        private String picId;
        private List<PicDataListBean> picDataList;
        private List<Map<String, Object>> charts;  //图表信息

        //获取topCount  都没设置时为0
        public String getTopCount() {
            // topNumber takes precedence over topOption, and null and "" are treated alike.
            // Example: topNumber "" with topOption "10" returns "10", while topNumber "5" returns
            // "5" whatever topOption holds.
            if(topNumber != null && !"".equals(topNumber)){
                return topNumber;
            } else {
                if (topOption != null && !"".equals(topOption)) {
                    return topOption;
                } else {
                    return "0";
                }
            }
        }

        //设置topCount
        public void setTopCount(String topCount) {
            // Writes to the field that getTopCount would read, in the same precedence, so a later
            // getTopCount returns the new value. When both fields are null or empty nothing is
            // stored, and getTopCount keeps returning "0".
            if(topNumber != null && !"".equals(topNumber)){
                 topNumber = topCount + "";
            } else {
                if (topOption != null && !"".equals(topOption)) {
                    topOption = topCount + "";
                }
            }
        }

        /**
         * Follows charts[position], then its "yData" list, then that list's first map, then its
         * "fieldAttr" map, then "fieldType". charts must be non-null and position in range. When
         * yData has elements, its first one must hold a Map under "fieldAttr", because the casts
         * are unchecked. Returns "" when yData is absent or empty.
         */
        public String getFieldType(int position){
            String fieldType = "";
            List<Map<String,Object>> yData = (List<Map<String, Object>>) charts.get(position).get("yData");
            if(yData != null && !yData.isEmpty()){
                fieldType = StringUtils2.asString(((Map<String,Object>)yData.get(0).get("fieldAttr")).get("fieldType"));
            }
            return fieldType;
        }

        /**
         * True only when the chart map at position has showFormat "2" after StringUtils2.asString.
         * A null entry gives false, but charts itself must be non-null and position within its
         * size.
         */
        public boolean isPercen(int position){
            boolean isPacent = false;
            Map<String,Object> chart = charts.get(position);
            if(null != chart){
                if("2".equals(StringUtils2.asString(chart.get("showFormat")))){
                    isPacent = true;
                }
            }
            return isPacent;
        }

        /**
         * Gathers the comma-separated template ids of every picDataList entry into one HashSet, so
         * an id shared by several entries appears once and the output follows hash order, not
         * input order. Example: entries "a,b" and "b,c" give a, b and c in unspecified order.
         */
        public List<String> getTempIdList(){
            List<String> tempIdList = new ArrayList<>();
            Set<String> sets = new HashSet<>();
            if (picDataList != null && picDataList.size() > 0) {
                for (PicDataListBean pic : picDataList) {
                    // Entries whose templateId is exactly "" are skipped. String.split keeps inner
                    // empty parts ("a,,b" yields an empty id) but drops trailing ones.
                    if (!"".equals(pic.getTemplateId())) {
                        String[] arr = pic.getTemplateId().split(",");
                        for (int i = 0;i < arr.length;i++){
                            sets.add(arr[i]);
                        }
                    }
                }
            }
            for (String id:sets){
                tempIdList.add(id);
            }
            return tempIdList;
        }

        public boolean isShowTop() {     //0自定义
            // Only the exact string "0" matches, so a null isTop gives false.
            return "0".equals(isTop);
        }

        public List<Map<String,Object>> getCharts() {
            return charts;
        }

        public void setCharts(List<Map<String,Object>> charts) {
            this.charts = charts;
        }

        public String getTopSort() {
            // A null topSort reads as "001".
            return topSort == null ? "001" : topSort;
        }

        public void setTopSort(String topSort) {
            this.topSort = topSort;
        }

        public String getPicId() {
            // Null becomes ""; ModelBoardBean.getPicId checks for "" to decide when to fall back
            // to the first picDataList entry.
            return picId == null ? "" : picId;
        }

        public void setPicId(String picId) {
            this.picId = picId;
        }

        public boolean isTopBtnCheck() {
            return topBtnCheck;
        }

        public void setTopBtnCheck(boolean topBtnCheck) {
            this.topBtnCheck = topBtnCheck;
        }

        public String getIsTop() {
            return isTop == null ? "" : isTop;
        }

        public void setIsTop(String isTop) {
            this.isTop = isTop;
        }

        public String getTopOption() {
            return topOption;
        }

        public void setTopOption(String topOption) {
            this.topOption = topOption;
        }

        public String getTopNumber() {
            return topNumber;
        }

        public void setTopNumber(String topNumber) {
            this.topNumber = topNumber;
        }

        public List<PicDataListBean> getPicDataList() {
            // When picDataList is null, each call returns a fresh empty list that is not stored,
            // so items added to it are lost; setPicDataList is the way to attach a list.
            return picDataList == null ? new ArrayList<PicDataListBean>() : picDataList;
        }

        public void setPicDataList(List<PicDataListBean> picDataList) {
            this.picDataList = picDataList;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPicSize() {
            return picSize;
        }

        public void setPicSize(String picSize) {
            this.picSize = picSize;
        }

        public String getRefId() {
            return refId;
        }

        public void setRefId(String refId) {
            this.refId = refId;
        }

        public String getRefType() {
            return refType;
        }

        public void setRefType(String refType) {
            this.refType = refType;
        }

        public String getTemplateId() {
            return templateId;
        }

        public void setTemplateId(String templateId) {
            this.templateId = templateId;
        }

        public String getType() {
            // A null type reads as "0", unlike GroupDataBean.getType, which gives "".
            return type == null ? "0" : type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<FieldExpressRuleBean> getExpressRule() {
            return expressRule;
        }

        public void setExpressRule(List<FieldExpressRuleBean> expressRule) {
            this.expressRule = expressRule;
        }

        public String getIsShow() {
            return isShow;
        }

        public void setIsShow(String isShow) {
            this.isShow = isShow;
        }

        public String getShowFormat() {
            return showFormat != null ? showFormat : "";
        }

        public void setShowFormat(String showFormat) {
            this.showFormat = showFormat;
        }

        public String getShowControl() {
            return showControl;
        }

        public void setShowControl(String showControl) {
            this.showControl = showControl;
        }

        public boolean isShowLable(){
            // 0是展开状态，此类型不隐藏   1隐藏状态 隐藏
            return !"1".equals(isShow);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Fields go out in a fixed order that the Parcel constructor reads back in exactly the
         * same order. Adding or reordering a field here needs the same change there, or every
         * later field is read into the wrong member.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.picSize);
            dest.writeString(this.refId);
            dest.writeString(this.refType);
            dest.writeString(this.templateId);
            dest.writeString(this.type);
            dest.writeString(this.isShow);
            dest.writeString(this.showFormat);
            dest.writeString(this.showControl);
            dest.writeString(this.isTop);
            dest.writeString(this.topOption);
            dest.writeString(this.topNumber);
            dest.writeByte(this.topBtnCheck ? (byte) 1 : (byte) 0);
            dest.writeString(this.topSort);
            dest.writeString(this.picId);
        }

        public PicDataBean() {
        }

        /**
         * Mirrors writeToParcel's order; topBtnCheck comes back from its byte, with any non-zero
         * value meaning true.
         */
        protected PicDataBean(Parcel in) {
            this.name = in.readString();
            this.picSize = in.readString();
            this.refId = in.readString();
            this.refType = in.readString();
            this.templateId = in.readString();
            this.type = in.readString();
            this.isShow = in.readString();
            this.showFormat = in.readString();
            this.showControl = in.readString();
            this.isTop = in.readString();
            this.topOption = in.readString();
            this.topNumber = in.readString();
            this.topBtnCheck = in.readByte() != 0;
            this.topSort = in.readString();
            this.picId = in.readString();

        }

        /**
         * Parcelable entry point; ModelBoardBean's Parcel constructor reaches it through
         * readParcelable and PicDataBean's class loader.
         */
        public static final Parcelable.Creator<PicDataBean> CREATOR = new Parcelable.Creator<PicDataBean>() {
            @Override
            public PicDataBean createFromParcel(Parcel source) {
                return new PicDataBean(source);
            }

            @Override
            public PicDataBean[] newArray(int size) {
                return new PicDataBean[size];
            }
        };
    }



    /**
     * One group on the board: identity fields, drill-down option items in data, and two condition
     * lists that getConditionData merges with a condition built from the group itself.
     */
    public static class GroupDataBean implements Parcelable {

        private String groupId;
        private String groupName;
        private String id;
        private String name;
        private String showName;
        private String type;
        private List<DataBean> data;
        private List<ModelSearchConditionBean> conditionData;//分组框自带条件展示列表（和顶部功能条件一样展示）
        private String templateId;
        private String templateName;
        /**
         * Conditions passed in from an upper level. setUpConditionData appends to this list rather
         * than replacing it, and getConditionData edits it in place and returns it.
         */
        private List<ModelSearchConditionBean> upConditionData;

        public String getShowName() {
            // Progress-status groups of type "10" show the name mapped by ProgressStateUtils, not
            // the stored showName. Here groupId is read through getGroupId, so a null groupId
            // reads as "".
            if("10".equals(getType()) && getGroupId().contains("progressStatus")){
                return ProgressStateUtils.getProgressStatusName(showName);
            }
            return showName == null ? "" : showName;
        }

        public void setShowName(String showName) {
            this.showName = showName;
        }

        public String getGroupName() {
            return groupName == null ? "" : groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getId(){
            return id == null ? "" :id;
        }

        public void setId(String id){
            this.id = id;
        }

        public String getType() {
            return type == null ? "" : type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getGroupId() {
            return groupId == null ? "" : groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }
        public List<ModelSearchConditionBean> getUpConditionData() {
            return upConditionData;
        }

        /**
         * Appends instead of replacing, so a second call adds its items after those of the first.
         * The list is created on the first call even when the argument is null or empty, so
         * afterwards getUpConditionData never returns null.
         */
        public void setUpConditionData(List<ModelSearchConditionBean> upConditionData) {
            if (this.upConditionData == null) {
                this.upConditionData = new ArrayList<>();
            }
            if (upConditionData != null && !upConditionData.isEmpty()) {
                this.upConditionData.addAll(upConditionData);
            }
        }

        /**
         * Splits templateId on commas and removes duplicates through a HashSet, so order is lost.
         * Example: "t1,t2,t1" gives t1 and t2 in hash order. A null or empty templateId gives an
         * empty list.
         */
        public List<String> getTempIdList(){
            List<String> tempIdList = new ArrayList<>();
            Set<String> sets = new HashSet<>();
            if (!"".equals(getTemplateId())) {
                String[] arr = getTemplateId().split(",");
                for (int i = 0;i < arr.length;i++) {
                    sets.add(arr[i]);
                }
            }
            for (String id:sets){
                tempIdList.add(id);
            }
            return tempIdList;
        }

        /**
         * Same split as getTempIdList but keeps order and duplicates: "t1,t2,t1" gives [t1, t2,
         * t1].
         */
        public List<String> getCurrIdList(){
            List<String> tempIdList = new ArrayList<>();
            if (!"".equals(getTemplateId())) {
                String[] arr = getTemplateId().split(",");
                if(arr != null){
                    for (int i = 0;i < arr.length;i++) {
                        tempIdList.add(arr[i]);
                    }
                }

            }
            return tempIdList;
        }


        public String getName() {
            return name == null ? "" : name;
        }

        /**
         * Combines three sources in order: the upper conditions, a condition built from this group
         * by switchGroupDataToCondition, and the group's own conditionData. The stored
         * upConditionData list itself is modified and returned, not a copy.
         */
        public List<ModelSearchConditionBean> getConditionData() {
            ModelSearchConditionBean modelSearchConditionBean = switchGroupDataToCondition();

            // With upper conditions present, the group condition overwrites value and valueText of
            // any upper condition for the same field. If no upper condition matches, the group
            // condition is appended at the end.
            if(upConditionData != null && upConditionData.size() > 0){
                if(modelSearchConditionBean != null){
                    String groupDataFieldVariable = StringUtils2.asString(modelSearchConditionBean.getFieldNameVariable());
                    boolean isExit = false;
                    for (ModelSearchConditionBean mDataCondition:upConditionData){
                        String mUpFieldVariable = StringUtils2.asString(mDataCondition.getFieldNameVariable());
                        // Upper conditions without a fieldNameVariable are matched by fieldName
                        // instead. Example: group id "deptId" matches an upper condition whose
                        // fieldNameVariable is "" and whose fieldName is "deptId".
                        if("".equals(mUpFieldVariable)){
                            mUpFieldVariable = StringUtils2.asString(mDataCondition.getFieldName());
                        }
                        // The loop does not stop at the first match, so every upper condition
                        // naming the field receives the group's value and valueText.
                        if(groupDataFieldVariable.equals(mUpFieldVariable)){
                            isExit = true;
                            mDataCondition.setValue(modelSearchConditionBean.getValue());
                            mDataCondition.setValueText(modelSearchConditionBean.getValueText());
                        }
                    }
                    if(!isExit){
                        upConditionData.add(modelSearchConditionBean);
                    }
                }

            } else {
                // With no upper conditions, a fresh list is stored. It holds only the group
                // condition when the group has an id, and nothing otherwise.
                upConditionData = new ArrayList<>();
                if(null != modelSearchConditionBean){
                    upConditionData.add(modelSearchConditionBean);
                }
            }

            // The group's own conditionData goes after the merged upper conditions. Because the
            // target is the stored upConditionData list, the appended items remain in it after
            // this method returns.
            if(conditionData != null && !conditionData.isEmpty()){
                upConditionData.addAll(conditionData);
            }
            return upConditionData;
        }

        /**
        * groupData分组条件中  下钻下来的groupId（部门id、分类id）作为下钻入口展示其对应的name
        */
        private ModelSearchConditionBean switchGroupDataToCondition(){
            ModelSearchConditionBean conditionBean = null;
            // A group whose id is null or "" yields null, which getConditionData treats as nothing
            // to merge. The id serves as both fieldNameVariable and nameVariable, groupName as
            // fieldName and type as fieldType.
            if(!"".equals(getId())){
                conditionBean = new ModelSearchConditionBean();
                conditionBean.setFieldName(getGroupName());
                conditionBean.setFieldNameVariable(getId());
                conditionBean.setNameVariable(getId());
                conditionBean.setFieldType(getType());
                // value takes the raw name field through StringUtils2.asString, not getName.
                // valueText goes through getShowName, so for type "10" progress-status groups it
                // holds the mapped name.
                conditionBean.setValue(StringUtils2.asString(name));
                conditionBean.setValueText(getShowName());
            }
            return conditionBean;
        }

        public void setConditionData(List<ModelSearchConditionBean> conditionData) {
            this.conditionData = conditionData;
        }

        public String getTemplateId() {
            return templateId == null ? "" : templateId;
        }

        public void setTemplateId(String templateId) {
            this.templateId = templateId;
        }

        public String getTemplateName() {
            return templateName;
        }

        public void setTemplateName(String templateName) {
            this.templateName = templateName;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Order must match the Parcel constructor. data and upConditionData are typed lists
         * rebuilt with each class's CREATOR, while conditionData goes through writeList and is
         * read back with readList.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.groupId);
            dest.writeString(this.groupName);
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeString(this.showName);
            dest.writeString(this.type);
            dest.writeTypedList(this.data);
            dest.writeList(this.conditionData);
            dest.writeString(this.templateId);
            dest.writeString(this.templateName);
            dest.writeTypedList(this.upConditionData);

        }

        public GroupDataBean() {
        }

        protected GroupDataBean(Parcel in) {
            this.groupId = in.readString();
            this.groupName = in.readString();
            this.id = in.readString();
            this.name = in.readString();
            this.showName = in.readString();
            this.type = in.readString();
            this.data = in.createTypedArrayList(DataBean.CREATOR);
            // readList fills an existing list, so conditionData gets an empty ArrayList before
            // reading.
            this.conditionData = new ArrayList<ModelSearchConditionBean>();
            in.readList(this.conditionData, ModelSearchConditionBean.class.getClassLoader());
            this.templateId = in.readString();
            this.templateName = in.readString();
            this.upConditionData = in.createTypedArrayList(ModelSearchConditionBean.CREATOR);
        }

        public static final Creator<GroupDataBean> CREATOR = new Creator<GroupDataBean>() {
            @Override
            public GroupDataBean createFromParcel(Parcel source) {
                return new GroupDataBean(source);
            }

            @Override
            public GroupDataBean[] newArray(int size) {
                return new GroupDataBean[size];
            }
        };

        /**
         * One option item inside a group; several getters turn a null field into "".
         */
        public static class DataBean implements Parcelable  {

            private String layerId;  //层级
            private String id;   //选项的id
            private String name; //选项的名称
            private String type; //选项的类型
            private String value;  // 选项对应的值
            private String templateId;
            private String zcFlag;
            private String tempId;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name != null ? name : "";
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getValue() {
                return value == null ? "" : value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            /**
             * Falls back to id only when name is null; an empty name is returned as "" without
             * falling back. Unlike getName, this returns null when both fields are null.
             */
            public String getKey() {
                return name == null ? id : name;
            }

            public String getLayerId() {
                return layerId != null ? layerId : "";
            }

            public void setLayerId(String layerId) {
                this.layerId = layerId;
            }

            public String getTempId() {
                return tempId;
            }

            public void setTempId(String tempId) {
                this.tempId = tempId;
            }

            public String getTemplateId() {
                return templateId != null ? templateId : "";
            }

            public void setTemplateId(String templateId) {
                this.templateId = templateId;
            }

            public String getZcFlag() {
                return zcFlag;
            }

            public void setZcFlag(String zcFlag) {
                this.zcFlag = zcFlag;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Field order matches the DataBean Parcel constructor below.
                dest.writeString(this.layerId);
                dest.writeString(this.id);
                dest.writeString(this.name);
                dest.writeString(this.type);
                dest.writeString(this.value);
                dest.writeString(this.templateId);
                dest.writeString(this.zcFlag);
                dest.writeString(this.tempId);
            }

            public DataBean() {
            }

            protected DataBean(Parcel in) {
                this.layerId = in.readString();
                this.id = in.readString();
                this.name = in.readString();
                this.type = in.readString();
                this.value = in.readString();
                this.templateId = in.readString();
                this.zcFlag = in.readString();
                this.tempId = in.readString();
            }

            public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
                @Override
                public DataBean createFromParcel(Parcel source) {
                    return new DataBean(source);
                }

                @Override
                public DataBean[] newArray(int size) {
                    return new DataBean[size];
                }
            };
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: picData as a nested Parcelable (writeParcelable
        // also accepts null), then three typed lists, then hasCondition, then zbData through
        // writeList, which writes each map as a generic value.
        dest.writeParcelable(this.picData, flags);
        dest.writeTypedList(this.groupData);
        dest.writeTypedList(this.conditionData);
        dest.writeTypedList(this.picConditionData);
        dest.writeString(this.hasCondition);
        dest.writeList(this.zbData);
    }

    protected ModelBoardBean(Parcel in) {
        // readParcelable needs PicDataBean's class loader to locate its CREATOR.
        this.picData = in.readParcelable(PicDataBean.class.getClassLoader());
        this.groupData = in.createTypedArrayList(GroupDataBean.CREATOR);
        this.conditionData = in.createTypedArrayList(ModelSearchConditionBean.CREATOR);
        this.picConditionData = in.createTypedArrayList(ModelSearchConditionBean.CREATOR);
        this.hasCondition = in.readString();
        this.zbData = new ArrayList<>();
        in.readList(this.zbData,Map.class.getClassLoader()); //zbData在parcel中没有创建空list会报空指针
    }

    /**
     * Parcelable entry point that delegates to the protected Parcel constructor above.
     */
    public static final Creator<ModelBoardBean> CREATOR = new Creator<ModelBoardBean>() {
        @Override
        public ModelBoardBean createFromParcel(Parcel source) {
            return new ModelBoardBean(source);
        }

        @Override
        public ModelBoardBean[] newArray(int size) {
            return new ModelBoardBean[size];
        }
    };
}
