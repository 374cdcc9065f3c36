/*
 * Carries one home-menu category across Android component boundaries as a Parcelable. The
 * writeToParcel method and the Parcel constructor must handle the same six fields in the same
 * order. The type number is tested by the isCommonType, isCustomType and isBusinessType helpers.
 * The icon code selects a colour or a greyed-out image resource, and getSubmitData turns the
 * category into the map used when it is submitted. String getters return "" in place of null, so
 * code built on them never sees a null name or icon.
 */
package com.sylarel.enplus.ui.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.BitmapUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页menu分类类
 */

public class MainMenuClassifyBean implements Parcelable{

    /**
     * The Creator is declared with a raw type, and createFromParcel and newArray delegate to the
     * two helper methods. Those helpers call the Parcel constructor or allocate an empty array of
     * the requested size.
     */
    public static final Creator<MainMenuClassifyBean> CREATOR = new Creator() {
        public MainMenuClassifyBean createFromParcel(Parcel ps) {
            return createBean(ps);
        }

        public MainMenuClassifyBean[] newArray(int size) {
            return newBeanArray(size);
        }

        public MainMenuClassifyBean createBean(Parcel ps) {
            return new MainMenuClassifyBean(ps);
        }

        public MainMenuClassifyBean[] newBeanArray(int size) {
            return new MainMenuClassifyBean[size];
        }
    };

    public MainMenuClassifyBean() {
    }

    /** 分类id */
    private String id;
    /** 分类名称 */
    private String name;
    /** 分类图标 */
    private String icon;
    /** 分类类型 */
    private int type;

    /** 具体数据 */
    private List<MainMenuDataBean> dataList;

    /** 引用数据 */
    private Map<String, String> refData = new HashMap<>();

    /**
     * Fields must be read in exactly the order writeToParcel writes them: id, name, icon, type,
     * dataList, refData. Reordering either side corrupts every later field.
     */
    protected MainMenuClassifyBean(Parcel ps) {
        id = ps.readString();
        name = ps.readString();
        icon = ps.readString();
        type = ps.readInt();
        // This needs MainMenuDataBean.CREATOR to rebuild each element, and a list written as null
        // comes back as null rather than empty.
        dataList = ps.createTypedArrayList(MainMenuDataBean.CREATOR);
        // readMap fills the HashMap that the field initializer already created, because field
        // initializers run before this constructor body.
        ps.readMap(refData, String.class.getClassLoader());
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<MainMenuDataBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<MainMenuDataBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * The type codes tested are 0 (common), 1 (custom) and 3 (business), and no helper here checks
     * for 2.
     */
    public boolean isCommonType(){
        return getType() == 0;
    }

    public boolean isCustomType(){
        return getType() == 1;
    }

    public boolean isBusinessType(){
        return getType() == 3;
    }

    public boolean isHasDataList(){
        return dataList != null && dataList.size() > 0;
    }

    public Map<String, String> getRefData() {
        return refData;
    }

    public void setRefData(Map<String, String> refData) {
        this.refData = refData;
    }

    public boolean isHasRefData(){
        return refData != null && !refData.isEmpty();
    }

    /**
     * A null key or a missing key gives "", but a key that is present with a null value returns
     * null from get.
     */
    public String getRefDataValue(String key){
        if(key != null && refData.containsKey(key)){
            return refData.get(key);
        }
        return "";
    }

    /**
     * Six fixed icon codes map to bundled mipmaps. Any other code builds a resource name and looks
     * it up, so "3_5" becomes "a02_02_03_model_3_5" and a null icon becomes "a02_02_03_model_".
     */
    public int getDisplayIcon(){
        int resId;
        switch (getIcon()){
            case "0_1":
                resId = R.mipmap.a02_02_01_chyfl;
                break;
            case "1_1":
                resId = R.mipmap.a02_02_01_zidy;
                break;
            case "2_1":
                resId = R.mipmap.a02_02_01_shanglgl;
                break;
            case "2_2":
                resId = R.mipmap.a02_02_01_banggl;
                break;
            case "2_3":
                resId = R.mipmap.a02_02_01_gongjyy;
                break;
            case "4_1":
                resId = R.mipmap.a02_02_01_qitfl;
                break;
            default:
                resId = BitmapUtils2.getMipmapIdFromRes("a02_02_03_model_" + getIcon());
                break;
        }
        return resId;
    }

    /**
     * Only five codes are fixed here because "4_1" has no grey entry. So "4_1" goes to the default
     * lookup as "a02_02_03_model_4_1_ad".
     */
    public int getDisplayGrayIcon(){
        int resId;
        switch (getIcon()){
            case "0_1":
                resId = R.mipmap.a02_02_01_chyfl_ad;
                break;
            case "1_1":
                resId = R.mipmap.a02_02_01_zidy_ad;
                break;
            case "2_1":
                resId = R.mipmap.a02_02_01_shanglgl_ad;
                break;
            case "2_2":
                resId = R.mipmap.a02_02_01_banggl_ad;
                break;
            case "2_3":
                resId = R.mipmap.a02_02_01_gongjyy_ad;
                break;
            default:
                resId = BitmapUtils2.getMipmapIdFromRes("a02_02_03_model_" + getIcon() + "_ad");
                break;
        }
        return resId;
    }

    /**
     * 获取提交用的分类数据
     * @return
     */
    public Map<String, Object> getSubmitData(){
        // The category id is sent as refId with dataType fixed at 2. Because the getters replace
        // null with "", none of the string values is null.
        Map<String, Object> map = new HashMap<>();
        map.put("refId", getId());
        map.put("dataType", 2);
        map.put("name", getName());
        map.put("icon", getIcon());
        return map;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The write order is id, name, icon, type, dataList, refData, and it must match the read order
     * in the Parcel constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeInt(type);
        dest.writeTypedList(dataList);
        dest.writeMap(refData);
    }
}
