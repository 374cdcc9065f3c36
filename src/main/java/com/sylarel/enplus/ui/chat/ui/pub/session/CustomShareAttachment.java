/*
 * Turns a share-type code and a string map into chat attachment data, and derives the text, icons
 * and colours used to show it. Both the type and the map are written to and read from a JSON
 * object under two fixed keys. Every display method switches on the codes "1" to "5" from
 * getShareType and reads map entries through getDataValue. Types "3", "4" and "5" also switch
 * their wording between sharing and creating, based on getCreateType.
 */
package com.sylarel.enplus.ui.chat.ui.pub.session;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.animation.StatusColorMapper;

import java.util.Map;

public class CustomShareAttachment extends CustomAttachment {

    /**
     * packData writes and parseData reads these two names, so they must stay the same for packed
     * data to parse back into the same fields.
     */
    private final String KEY_TYPE = "shareType";
    private final String KEY_DATA = "shareData";

    private String shareType;           //分享数据类型
    /**
     * May be null, for example when the JSON has no shareData entry; readers in this class go
     * through getDataValue, which then yields an empty string.
     */
    private Map<String,String> shareData;          //分享的数据

    public CustomShareAttachment() {
        // Every instance passes the same 1000 to the base class, since the two-argument
        // constructor also starts with this().
        super(1000);
    }

    public CustomShareAttachment(String shareType, Map<String,String> shareData) {
        this();
        this.shareType = shareType;
        this.shareData = shareData;
    }

    @Override
    protected void parseData(JSONObject data) {
        shareType = data.getString(KEY_TYPE);
        // The stored value is used as the map with no conversion; a missing key leaves shareData
        // null.
        shareData = (Map<String, String>) data.get(KEY_DATA);
    }

    @Override
    protected JSONObject packData() {

        JSONObject data = new JSONObject();
        data.put(KEY_TYPE,shareType);
        data.put(KEY_DATA,shareData);

        return data;
    }

    public String getShareType() {
        // A null type is turned into "" because a switch on a null String throws
        // NullPointerException; every switch below relies on this and falls to its default or
        // no-match path instead.
        return shareType == null ? "" : shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public Map<String, String> getShareData() {
        return shareData;
    }

    public void setShareData(Map<String, String> shareData) {
        this.shareData = shareData;
    }

    public String getDataValue(String key) {
       // Returns "" when the map is null, the key is null or the key is absent; otherwise the
       // stored value passes through StringUtils2.toText.
       return shareData != null && key != null && shareData.containsKey(key) ? StringUtils2.toText(shareData.get(key)) : "";
    }

    /**
     * 提示文案
     */
    public String getTipText() {

        String tipStr = "";
        // An unknown or empty type matches no case and returns "". Types "3" to "5" pick the
        // creating wording when getCreateType is 1; for example, type "5" with a non-empty
        // createType gives "创建了一个任务".
        switch (getShareType()) {
            case "1"://行程
                tipStr = "共享了一个行程";
                break;
            case "2"://订单
                tipStr = "共享了一个订单";
                break;
            case "3"://表单
                tipStr = getCreateType() == 0 ? "共享了一个表单" : "创建了一个表单";
                break;
            case "4"://模板（业务处理）
                tipStr = getCreateType() == 0 ? "共享了一条数据" : "创建了一条数据";
                break;
            case "5"://任务
                tipStr = getCreateType() == 0 ? "共享了一个任务" : "创建了一个任务";
                break;
        }

        return tipStr;
    }

    /**
     *  标题展示
     */
    public String getTitleName()
    {
        String titleName = "";
        // Follows the same type and createType mapping as getTipText, but gives the shorter title
        // form; for example, type "4" with no createType gives "共享数据".
        switch (getShareType())
        {
            case "1"://行程
                titleName = "共享行程";
                break;
            case "2"://订单
                titleName = "共享订单";
                break;
            case "3"://表单
                titleName = getCreateType() == 0 ? "共享表单" : "创建表单";
                break;
            case "4"://模板（业务处理）
                titleName = getCreateType() == 0 ? "共享数据" : "创建数据";
                break;
            case "5"://任务
                titleName = getCreateType() == 0 ? "共享任务" : "创建任务";
                break;
        }
        return titleName;
    }

    /**
     *  共享的图标
     * @param isItem true 和 false 各对应一套图标
     */
    public int getIcon(boolean isItem) {
        int resId;
        // isItem chooses between two parallel icon sets keyed by the same type codes.
        if (isItem) {
            switch (getShareType()) {
                case "1":
                    resId = R.mipmap.a02_02_01_wodxc; //我的行程
                    break;
                case "2":
                    resId = R.mipmap.a02_02_01_woddd; //我的订单
                    break;
                case "3":
                    resId = R.mipmap.a02_02_01_wodbd; //我的表单
                    break;
                case "4":
                    resId = R.mipmap.a02_02_01_yewcl; //业务处理
                    break;
                case "5":
                    resId = R.mipmap.a02_02_01_wodrw; //我的任务
                    break;
                // Any type outside "1" to "5", including "", falls back to the type "3" icon, so
                // this method always returns a resource id.
                default:
                    resId = R.mipmap.a02_02_01_wodbd; //我的表单
                    break;
            }
        }
        else
        {
            switch (getShareType()) {
                case "1":
                    resId = R.mipmap.a02_02_01_wodxc1; //我的行程
                    break;
                case "2":
                    resId = R.mipmap.a02_02_01_woddd1; //我的订单
                    break;
                case "3":
                    resId = R.mipmap.a02_02_01_wodbd1; //我的表单
                    break;
                case "4":
                    resId = R.mipmap.a02_02_01_yewcl1; //业务处理
                    break;
                case "5":
                    resId = R.mipmap.a02_02_01_wodrw1; //我的任务
                    break;
                default:
                    resId = R.mipmap.a02_02_01_wodbd1; //我的表单
                    break;
            }
        }
        return  resId;
    }

    /**
     * 第一个参数的key 名称
     */
    public String getKeyName1() {

        // Unknown types give "" here, while getKeyName2 gives null in the same case.
        String keyName = "";
        switch (getShareType()) {
            case "1":           //行程
                keyName = "行程时间:";
                break;
            case "2":           //订单
                keyName = "订单类型:";
                break;
            case "3":           //表单
                keyName = "表单名称:";
                break;
            case "4":           //业务处理（模板）
                keyName = "模板名称:";
                break;
            case "5":           //任务
                keyName = "任务名称:";
                break;
        }

        return keyName;
    }

    /**
     * 第二个参数的key 名称
     */
    public String getKeyName2() {
        // Only types "1" and "5" have a second label; types "2" to "4" and unknown types return
        // null, so callers must handle null.
        String keyName = null;
        switch (getShareType()) {
            case "1":                       //行程
                keyName = "行程事由:";
                break;
            case "2":                       //订单
                break;
            case "3":                       //表单
                break;
            case "4":                       //业务处理
                break;
            case "5":                       //任务
                keyName = "截止时间:";
                break;
        }

        return keyName;
    }

    /**
     * 第一个参数的值
     */
    public String getValueName1() {
        String value = "";
        switch (getShareType()) {
            case "1":                       //行程      第一个参数的返回数据
                // Joins the two formatted dates with "/"; with startTime and endTime present this
                // yields text of the form start/end, each formatted as yyyy-MM-dd by DateUtils.
                value = DateUtils.formatDate(getDataValue("startTime"),"yyyy-MM-dd") + "/" + DateUtils.formatDate(getDataValue("endTime"),"yyyy-MM-dd");
                break;
            case "2":                       //订单      第一个参数的返回数据
                // Order labels come from nodeType; an unmatched or missing nodeType leaves "".
                switch (getDataValue("nodeType"))
                {
                    case "000"://机票订单
                        value = "机票";
                        break;
                    case "001":
                        value = "酒店";
                        break;
                    case "002":
                        // Code "002" looks one level deeper at supplementType; for example,
                        // nodeType "002" with supplementType "003" gives "用车补单", and an unmatched
                        // supplementType leaves "".
                        switch (getDataValue("supplementType"))
                        {
                            case "000"://机票
                                value = "机票补单";
                                break;
                            case "001"://酒店
                                value = "酒店补单";
                                break;
                            case "002"://火车
                                value = "火车补单";
                                break;
                            case "003"://用车
                                value = "用车补单";
                                break;
                            case "004"://其它
                                value = "其他补单";
                                break;
                        }
                        break;
                    case "003":
                        value = "用车";
                        break;
                }
                break;
            case "3":                       //表单      第一个参数的返回数据
                value = getDataValue("name");
                break;
            case "4":                       //业务处理  第一个参数的返回数据
                value = getDataValue("name");
                break;
            case "5":                       //任务      第一个参数的返回数据
                value = getDataValue("name");
                break;
        }
        return value;
    }

    /**
     * 第二个参数的值
     */
    public String getValueName2() {
        // Starts as null, so types "2" to "4" and unknown types return null, matching getKeyName2.
        String value = null;
        switch (getShareType()) {
            case "1":                       //行程      第二个参数的返回数据
                value = getDataValue("memo");
                break;
            case "2":                       //订单
                break;
            case "3":                       //表单
                break;
            case "4":                       //业务处理
                break;
            case "5":                       //任务      第二个参数的返回数据
                // The task deadline comes from the endTime entry, the same key that type "1" uses
                // for its trip end date.
                value = DateUtils.formatDate(getDataValue("endTime"),"yyyy-MM-dd");
                break;
        }

        return value;
    }

    /**
     * 状态名称
     */
    public String getStatusName() {

        // Types "1" to "3" all read the statusName entry; the other types return null.
        String statusName = null;
        switch (getShareType()) {
            case "1":                       //行程状态
                statusName = getDataValue("statusName");
                break;
            case "2":                       //订单状态
                statusName = getDataValue("statusName");
                break;
            case "3":                       //表单状态
                statusName = getDataValue("statusName");
                break;
            case "4":                       //业务处理状态
                break;
            case "5":                       //任务状态
                break;
        }

        return statusName;
    }

    /**
     * 状态颜色
     */
    public int getStatusColor() {
        // Types "4", "5" and unknown types return 0.
        int color = 0;
        switch (getShareType()) {
            case "1":                       //行程状态      状态颜色
                color = StatusColorMapper.getStatusColor(getDataValue("statusName"));
                break;
            case "2":                       //订单状态      状态颜色
                color = StatusColorMapper.getStatusColor(getDataValue("statusName"));
                break;
            case "3":                       //表单状态      状态颜色  是以流程节点判断颜色   故和上面有区别
                // Type "3" reads the status entry, not statusName, and maps it with
                // getProcessNodeColor rather than getStatusColor.
                color = StatusColorMapper.getProcessNodeColor(getDataValue("status"));
                break;
            case "4":                       //业务处理状态
                break;
            case "5":                       //任务状态
                break;
        }

        return color;
    }

    public int getCreateType() {
        // Only checks whether the entry is there: a missing or empty createType gives 0, and any
        // non-empty text gives 1, whatever its content.
        return TextUtils.isEmpty(getDataValue("createType")) ? 0 : 1;
    }
}
