/*
 * Holds one item of a main-menu module and turns its raw fields into type checks, icon resource
 * ids and a submit map for the UI. dataType chooses the path through most methods: type 1 items
 * are matched by code, type 2 (classify) items by icon key, and any other type gets a mipmap name
 * built from icon. The optional refData map carries extra key/value pairs, and its "type" entry
 * marks resource ("5") and task ("3") items. The bean is Parcelable: it writes the scalar fields
 * and then the refData entries, and the Parcel constructor must read them back in that same order.
 */
package com.sylarel.enplus.ui.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.BitmapUtils2;
import com.sylarel.enplus.tools.StringUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 * 模块的数据item
 * 可带有refData跳转数据包；dataType=2 为分类类型数据
 */
public class MainMenuDataBean implements Parcelable{
    private String refId;
    /**
     * Selects the branch in isClassifyMenu, isPendMenu, isChatMenu and the three getDisplay*Icon
     * methods: 1 compares code, 2 is a classify item keyed by icon, and anything else is looked up
     * by icon name.
     */
    private int dataType;
    private String code;
    private String name;
    private String icon;

    private String parentId;

    /**
     * Both constructors create this map, so it starts non-null: empty, or filled from the Parcel.
     */
    private Map<String,String> refData;

    /**
     * Not written by writeToParcel, so a bean rebuilt from a Parcel has this as null.
     */
    private MainMenuClassifyBean classifyBean;

    /**
     * Raw flag where "000" marks a common module; getIsCommon reports "001" while it is null, so
     * an unset bean is not common.
     */
    private String isCommon;

    public MainMenuDataBean(){
        refData = new HashMap<>();
    }


    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getRefId() {
        return refId == null ? "" : refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * Returning "" instead of null lets getDisplayIcon and the other icon methods switch on the
     * code without a null check, since a String switch on null throws.
     */
    public String getCode() {
        return code == null ? "" : code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon == null ? "" : icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIsCommon() {
        return isCommon == null ? "001" : isCommon;
    }

    public void setIsCommon(String isCommon) {
        this.isCommon = isCommon;
    }

    public Map<String, String> getRefData() {
        return refData;
    }

    public void setRefData(Map<String, String> refData) {
        this.refData = refData;
    }

    public MainMenuClassifyBean getClassifyBean() {
        return classifyBean;
    }

    public void setClassifyBean(MainMenuClassifyBean classifyBean) {
        this.classifyBean = classifyBean;
    }

    /**
     * 是否包含跳转数据包
     * @return
     */
    public boolean isHasRefData(){
        return refData != null && !refData.isEmpty();
    }

    /**
     * 获取跳转数据包中某一个字段的数值
     * @param key 数据包key
     * @return
     */
    public String getRefDataValue(String key){
        // Returns "" for a null or absent key; for a present key it returns the stored value,
        // which may itself be null because HashMap allows null values.
        if(key != null && refData.containsKey(key)){
            return refData.get(key);
        }
        return "";
    }

    /**
     * 判断是否为常用模块
     * @return
     */
    public boolean isCommonMenu(){
        return "000".equals(getIsCommon());
    }

    /**
     * 是否为资料库
     * @return
     */
    public boolean isResourceMenu(){
        // Both this and isTaskMenu require a non-empty refData and compare its "type" entry, after
        // StringUtils2.getString, with a fixed string: "5" here and "3" in isTaskMenu. dataType
        // plays no part in either check.
        return isHasRefData() && "5".equals(StringUtils2.getString(refData.get("type")));
    }

    /**
     * 是否为任务
     * @return
     */
    public boolean isTaskMenu(){
        return isHasRefData() && "3".equals(StringUtils2.getString(refData.get("type")));
    }

    /**
     * 是否分类类型
     * @return
     */
    public boolean isClassifyMenu(){
        return getDataType() == 2;
    }

    /**
     * 是否是待办工作菜单item
     * @return
     */
    public boolean isPendMenu(){
        // Pending and chat items are only recognised among type 1 items, so a type 2 item with
        // code "011" is neither.
        return (getDataType() == 1) && "011".equals(getCode());
    }

    /**
     * 是否是消息菜单item
     * @return
     */
    public boolean isChatMenu(){
        return (getDataType() == 1) && "002".equals(getCode());
    }

    /**
     * 获取显示图标
     * @return
     */
    public int getDisplayIcon(){
        // Type 1 uses a fixed table keyed by code: codes "021" and "038" share one icon, and
        // unknown codes, including "008", get the default icon. Type 2 uses a fixed table for five
        // icon keys and otherwise looks the icon up by name.
        int iconRes;
        if(getDataType() == 1){
            switch (getCode()){
                case "001": iconRes = R.mipmap.a02_02_01_xingcyd; break;
                case "002": iconRes = R.mipmap.a02_02_01_qiygt; break;
                case "003": iconRes = R.mipmap.a02_02_01_shixsq; break;
                case "004": iconRes = R.mipmap.a02_02_01_yewcl; break;
                case "005": iconRes = R.mipmap.a02_02_01_wodxc; break;
                case "006": iconRes = R.mipmap.a02_02_01_kaoqqd; break;
                case "007": iconRes = R.mipmap.a02_02_01_wendgl; break;
                case "009": iconRes = R.mipmap.a02_02_01_shenqwj; break;
                case "010": iconRes = R.mipmap.a02_02_01_baobcx; break;
                case "011": iconRes = R.mipmap.a02_02_01_daibrw ; break;
                case "012": iconRes = R.mipmap.a02_02_01_weidtz; break;
                case "013": iconRes = R.mipmap.a02_02_01_yidtz; break;
                case "014": iconRes = R.mipmap.a02_02_01_wodbd; break;
                case "015": iconRes = R.mipmap.a02_02_01_woddd; break;
                case "016": iconRes = R.mipmap.a02_02_01_yibsx; break;
                case "017": iconRes = R.mipmap.a02_02_01_faqgt; break;
                case "018": iconRes = R.mipmap.a02_02_01_rensxx; break;
                case "019": iconRes = R.mipmap.a02_02_01_wodpj; break;
                case "020": iconRes = R.mipmap.a02_02_01_wodrw; break;
                case "021": iconRes = R.mipmap.a02_02_01_wodyw; break;
                case "038": iconRes = R.mipmap.a02_02_01_wodyw; break;
                default:    iconRes = R.mipmap.a02_02_01_wodbd; break;
            }
        }else if(getDataType() == 2){   // 分类图标
            switch (getIcon()){
                case "0_1": iconRes = R.mipmap.a02_02_01_chyfl; break;
                case "1_1": iconRes = R.mipmap.a02_02_01_zidy; break;
                case "2_1": iconRes = R.mipmap.a02_02_01_shanglgl; break;
                case "2_2": iconRes = R.mipmap.a02_02_01_banggl; break;
                case "2_3": iconRes = R.mipmap.a02_02_01_gongjyy; break;
                default:
                    // Example: icon "7" looks up the mipmap named "a02_02_03_model_7". The else
                    // branch below applies the same rule to every type other than 1 and 2.
                    iconRes = BitmapUtils2.getMipmapIdFromRes("a02_02_03_model_" + getIcon());
                    break;
            }

        }else{
            iconRes = BitmapUtils2.getMipmapIdFromRes("a02_02_03_model_" + getIcon());
        }
        return iconRes;
    }

    /**
     * Mirrors getDisplayIcon case by case but picks the "_ad" variant of each resource, so any
     * change to one switch has to be repeated in the other to keep the two icon sets paired.
     */
    public int getDisplayGrayIcon(){
        int iconRes;
        if(getDataType() == 1){
            switch (getCode()){
                case "001": iconRes = R.mipmap.a02_02_01_xingcyd_ad; break;
                case "002": iconRes = R.mipmap.a02_02_01_qiygt_ad; break;
                case "003": iconRes = R.mipmap.a02_02_01_shixsq_ad; break;
                case "004": iconRes = R.mipmap.a02_02_01_yewcl_ad; break;
                case "005": iconRes = R.mipmap.a02_02_01_wodxc_ad; break;
                case "006": iconRes = R.mipmap.a02_02_01_kaoqqd_ad; break;
                case "007": iconRes = R.mipmap.a02_02_01_wendgl_ad; break;
                case "009": iconRes = R.mipmap.a02_02_01_shenqwj_ad; break;
                case "010": iconRes = R.mipmap.a02_02_01_baobcx_ad; break;
                case "011": iconRes = R.mipmap.a02_02_01_daibrw_ad; break;
                case "012": iconRes = R.mipmap.a02_02_01_weidtz_ad; break;
                case "013": iconRes = R.mipmap.a02_02_01_yidtz_ad; break;
                case "014": iconRes = R.mipmap.a02_02_01_wodbd_ad; break;
                case "015": iconRes = R.mipmap.a02_02_01_woddd_ad; break;
                case "016": iconRes = R.mipmap.a02_02_01_yibsx_ad; break;
                case "017": iconRes = R.mipmap.a02_02_01_faqgt_ad; break;
                case "018": iconRes = R.mipmap.a02_02_01_rensxx_ad; break;
                case "019": iconRes = R.mipmap.a02_02_01_wodpj_ad; break;
                case "020": iconRes = R.mipmap.a02_02_01_wodrw_ad; break;
                case "021": iconRes = R.mipmap.a02_02_01_wodyw_ad; break;
                case "038": iconRes = R.mipmap.a02_02_01_wodyw_ad; break;
                default:    iconRes = R.mipmap.a02_02_01_wodbd_ad; break;
            }
        }else if(getDataType() == 2){

            switch (getIcon()){
                case "0_1": iconRes = R.mipmap.a02_02_01_chyfl_ad; break;
                case "1_1": iconRes = R.mipmap.a02_02_01_zidy_ad; break;
                case "2_1": iconRes = R.mipmap.a02_02_01_shanglgl_ad; break;
                case "2_2": iconRes = R.mipmap.a02_02_01_banggl_ad; break;
                case "2_3": iconRes = R.mipmap.a02_02_01_gongjyy_ad; break;
                default:
                    // Example: icon "7" looks up "a02_02_03_model_7_ad", the "_ad" counterpart of
                    // the name built in getDisplayIcon.
                    iconRes = BitmapUtils2.getMipmapIdFromRes("a02_02_03_model_" + getIcon() + "_ad");
                    break;
            }

        }else{
            iconRes = BitmapUtils2.getMipmapIdFromRes("a02_02_03_model_" + getIcon() + "_ad");
        }

        return iconRes;
    }

    /**
     * 获取圆形菜单图标
     * @return
     */
    public int getDisplayCircleIcon(){
        // Uses its own code table: "008" has a circle icon here, while "021" and "038" have none
        // and get the default. Every path overwrites this initial value.
        int iconRes = R.mipmap.a05_xingcyd;
        if(getDataType() == 1){
            switch (getCode()){
                case "001": iconRes = R.mipmap.a05_xingcyd; break;
                case "002": iconRes = R.mipmap.a05_faqgt; break;
                case "003": iconRes = R.mipmap.a05_shixsq; break;
                case "004": iconRes = R.mipmap.a05_yewcl; break;
                case "005": iconRes = R.mipmap.a05_wodxc; break;
                case "006": iconRes = R.mipmap.a05_kaoqqd; break;
                case "007": iconRes = R.mipmap.a05_guizzd; break;
                case "008": iconRes = R.mipmap.a05_saoys; break;
                case "009": iconRes = R.mipmap.a05_shenqwj; break;
                case "010": iconRes = R.mipmap.a05_baobcx; break;
                case "011": iconRes = R.mipmap.a05_daibrw ; break;
                case "012": iconRes = R.mipmap.a05_weidtz; break;
                case "013": iconRes = R.mipmap.a05_yidtz; break;
                case "014": iconRes = R.mipmap.a05_wodbiaod; break;
                case "015": iconRes = R.mipmap.a05_woddd; break;
                case "016": iconRes = R.mipmap.a05_yibsx; break;
                case "017": iconRes = R.mipmap.a05_faqgt; break;
                case "018": iconRes = R.mipmap.a05_rensxx; break;
                case "019": iconRes = R.mipmap.a05_wodpj; break;
                case "020": iconRes = R.mipmap.a05_wodrw; break;
                default:    iconRes = R.mipmap.a05_xingcyd; break;

            }
        }else{
            // Every item that is not type 1, classify items included, uses the "a14_big_" prefix
            // with its icon key, for example "a14_big_7".
            iconRes = BitmapUtils2.getMipmapIdFromRes("a14_big_" + getIcon());
        }
        return iconRes;
    }

    /**
     * 封装成item提交出去的数据包
     * @return
     */
    public Map<String, Object> getSubmitData(){
        // Both "id" and "refId" carry refId. Null strings go out as "" because the getters are
        // used. parentId, isCommon and refData are not included.
        Map<String,Object> modelParams = new HashMap<>();

        modelParams.put("id",getRefId());
        modelParams.put("refId",getRefId());
        modelParams.put("dataType",getDataType());
        modelParams.put("code",getCode());
        modelParams.put("name",getName());
        modelParams.put("icon",getIcon());
        return modelParams;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back, so adding or
        // reordering a field needs the same change in both places. Raw fields are written, which
        // means nulls survive the round trip instead of becoming "".
        dest.writeString(this.refId);
        dest.writeInt(this.dataType);
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeString(this.parentId);
        dest.writeString(this.isCommon);

        // refData is written as a count followed by key, value pairs, so the reader knows how many
        // pairs to read.
        dest.writeInt(refData.size());
        for(Map.Entry<String,String> entry : refData.entrySet()){
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    protected MainMenuDataBean(Parcel in) {
        this.refId = in.readString();
        this.dataType = in.readInt();
        this.code = in.readString();
        this.name = in.readString();
        this.icon = in.readString();
        this.parentId = in.readString();
        this.isCommon = in.readString();

        // The map is sized from the written count and filled pair by pair. A bean written with an
        // empty map comes back with an empty, non-null map.
        int refDataSize = in.readInt();
        this.refData = new HashMap<>(refDataSize);
        for (int i = 0; i< refDataSize; i++){
            String key = in.readString();
            String value = in.readString();
            this.refData.put(key,value);
        }
    }

    /**
     * Android needs this to rebuild beans and bean arrays from a Parcel, for example when the bean
     * is passed inside an Intent or Bundle.
     */
    public static final Parcelable.Creator<MainMenuDataBean> CREATOR = new Parcelable.Creator<MainMenuDataBean>(){
        @Override
        public MainMenuDataBean createFromParcel(Parcel parcel) {
            return new MainMenuDataBean(parcel);
        }

        @Override
        public MainMenuDataBean[] newArray(int size) {
            return new MainMenuDataBean[size];
        }
    };
}
