/*
 * Describes one menu entry with its id, code, name, common-module flag and two sort orders, and is
 * Parcelable, Cloneable and Comparable. compareTo orders entries by commonMenuSorts only. equals
 * and hashCode use only menuId, code and name, so the sort values and the common flag do not
 * affect equality. Icon resource names are built from the code, and switchCommonMenu flips the
 * flag between "000" and "001".
 */
package com.sylarel.enplus.ui.main.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class MenuBean implements Parcelable,Cloneable,Comparable<MenuBean>{
    private String menuId;         // 菜单id
    private String code;
    private String name;
    private String isCommon;        // 是否常用,000是常用模块
    private int commonMenuSorts;   // 自定义常用模块的顺序(常用模块使用),排序从小到大

    private int sorts;  // 菜单排序

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getCode() {
        return code == null ? "" : code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Example: code "012" gives "zicon_menu_012", and a null code gives "zicon_menu_".
     */
    public String getIconStr(){
        return "zicon_menu_" + getCode();
    }
    public String getIconEditStr(){
        return "zicon_menu_edit_" + getCode();
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsCommon() {
        return isCommon;
    }

    public void setCommonMenu(String commonMenu) {
        isCommon = commonMenu;
    }

    public int getCommonMenuSorts() {
        return commonMenuSorts;
    }

    public void setCommonMenuSorts(int commonMenuSorts) {
        this.commonMenuSorts = commonMenuSorts;
    }

    /**
     * 切换是否为常用模块
     */
    public void switchCommonMenu(){
        // Any value other than "000", null included, switches to "000", so a new bean becomes
        // common on its first call.
        if("000".equals(isCommon)){
            isCommon = "001";
        }else{
            isCommon = "000";
        }
    }

    public boolean isCommonMenu(){
        return "000".equals(isCommon);
    }

    public int getSorts() {
        return sorts;
    }

    public void setSorts(int sorts) {
        this.sorts = sorts;
    }

    /**
     * 按常用模块顺序从小到大比较
     *
     * @param menuBean
     * @return
     */
    @Override
    public int compareTo(@NonNull MenuBean menuBean) {
        // Ascending order: a bean with commonMenuSorts 2 comes before one with 5, because 2 - 5 =
        // -3. The sorts field is ignored here.
        return this.commonMenuSorts - menuBean.getCommonMenuSorts();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MenuBean menuBean = (MenuBean) o;

        // Each field comparison handles null: two nulls match, and one null against a value does
        // not.
        if (menuId != null ? !menuId.equals(menuBean.menuId) : menuBean.menuId != null)
            return false;
        if (code != null ? !code.equals(menuBean.code) : menuBean.code != null) return false;
        return name != null ? name.equals(menuBean.name) : menuBean.name == null;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal beans get equal hashes as HashMap and
        // HashSet require.
        int result = menuId != null ? menuId.hashCode() : 0;
        result = 31 * result + (code != null ? code.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    @Override
    public MenuBean clone() {
        // Builds a new instance and copies all six fields instead of calling super.clone(). The
        // String fields are shared, which causes no interference because strings are immutable.
        MenuBean menuBean = new MenuBean();
        menuBean.setMenuId(menuId);
        menuBean.setName(name);
        menuBean.setCode(code);
        menuBean.setCommonMenu(isCommon);
        menuBean.setCommonMenuSorts(commonMenuSorts);
        menuBean.setSorts(sorts);
        return menuBean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order: menuId, code, name,
        // isCommon, commonMenuSorts, sorts.
        dest.writeString(this.menuId);
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.isCommon);
        dest.writeInt(this.commonMenuSorts);
        dest.writeInt(this.sorts);
    }

    public MenuBean() {
    }

    protected MenuBean(Parcel in) {
        this.menuId = in.readString();
        this.code = in.readString();
        this.name = in.readString();
        this.isCommon = in.readString();
        this.commonMenuSorts = in.readInt();
        this.sorts = in.readInt();
    }

    public static final Creator<MenuBean> CREATOR = new Creator<MenuBean>() {
        @Override
        public MenuBean createFromParcel(Parcel source) {
            return new MenuBean(source);
        }

        @Override
        public MenuBean[] newArray(int size) {
            return new MenuBean[size];
        }
    };
}
