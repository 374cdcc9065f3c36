/*
 * Holds the signed-in user's profile and session data: identity, session id, current tenant,
 * company and department with their alternative lists, contact and id-card fields, attachment URL
 * prefixes, bank cards, app version and preferences. Most fields have only getters. Within this
 * class only account, password, session id, logo, email, id-card number and type, and preferences
 * can change, through their setters. The more* flags are stored values, not counts taken from the
 * lists. isOpenMainBatch and isOpenOperaTxt derive their switches from preferences on every call.
 */
package com.sylarel.enplus.ui.main.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 登录用户信息，登录接口返回，由UserStorage以json保存
 */
public class UserInfo implements Serializable {

    /** 用户id */
    private String userId;
    /** 登录账号 */
    private String account;
    /** 登录密码 */
    private String password;
    /** 会话id */
    private String appSessionId;
    /** 租户id */
    private String tenantId;
    /** 租户名称 */
    private String tenantName;
    /** 姓名 */
    private String name;
    /** 头像 */
    private String userLogo;
    /** 性别 m 男 f 女 */
    private String gender;
    /** 公司id */
    private String orgId;
    /** 公司名称 */
    private String orgName;
    /** 部门id */
    private String depatementId;
    /** 部门名称 */
    private String depatementName;
    /** 手机号 */
    private String mobileNo;
    /** 邮箱 */
    private String email;
    /** 生日 */
    private String birthday;
    /** 证件号 */
    private String idcardNo;
    /** 证件类型 */
    private String idcardType;
    /** 云信账号 */
    private String imUserId;
    /** 附件图片地址前缀 */
    private String attachmentImgUrl;
    /** 附件下载地址前缀 */
    private String attachmentDownUrl;
    /** 是否需要修改密码 */
    private boolean updatePw;
    /** 已读的新手引导 */
    private Map<String, String> loadAppMap;
    /** App版本信息 */
    private UpdateBean appVersion;
    /** 银行卡列表 */
    private List<BankBean> bankList;
    /** 默认银行卡 */
    private BankBean defaultBank;
    /** 是否有银行卡 */
    private boolean hasBank;
    /** 公司列表 */
    private List<OrgBean> companyList;
    /** 租户列表 */
    private List<TenantBean> tenantList;
    /** 部门列表 */
    private List<DepartmentBean> depatementList;
    /** 是否有多个租户 */
    private boolean moreTenant;
    /** 是否有多个公司 */
    private boolean moreOrg;
    /** 是否有多个部门 */
    private boolean moreDept;
    /** 是否显示全部租户 */
    private boolean allTenant;
    /** 是否授权登录 */
    private boolean authLogin;
    /** 偏好设置 */
    private PreferencesBean preferences;
    /** 当前账号 */
    private String currentAccount;

    public String getUserId() {
        return userId;
    }

    /** 用户id，即userId */
    public String getId() {
        // Alias of getUserId; both read the single userId field, so they always agree.
        return userId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAppSessionId() {
        return appSessionId;
    }

    public void setAppSessionId(String appSessionId) {
        // Replaces the session id on this object only; nothing in this class persists it.
        this.appSessionId = appSessionId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getTenantName() {
        return tenantName;
    }

    public String getName() {
        return name;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public String getGender() {
        return gender;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getDepatementId() {
        return depatementId;
    }

    public String getDepatementName() {
        return depatementName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getIdcardNo() {
        return idcardNo;
    }

    public void setIdcardNo(String idcardNo) {
        this.idcardNo = idcardNo;
    }

    public String getIdcardType() {
        return idcardType;
    }

    public void setIdcardType(String idcardType) {
        this.idcardType = idcardType;
    }

    public String getImUserId() {
        return imUserId;
    }

    public String getAttachmentImgUrl() {
        return attachmentImgUrl;
    }

    public String getAttachmentDownUrl() {
        return attachmentDownUrl;
    }

    public boolean isUpdatePw() {
        return updatePw;
    }

    public Map<String, String> getLoadAppMap() {
        // Returns the stored map itself, possibly null; changes made through it change this
        // object's map.
        return loadAppMap;
    }

    public UpdateBean getAppVersion() {
        return appVersion;
    }

    public List<BankBean> getBankList() {
        return bankList;
    }

    public BankBean getDefaultBank() {
        return defaultBank;
    }

    public boolean isHasBank() {
        // Reads its own stored flag; it is not computed from bankList or defaultBank.
        return hasBank;
    }

    public List<OrgBean> getCompanyList() {
        // Lists are returned as stored, without copying, and may be null.
        return companyList;
    }

    public List<TenantBean> getTenantList() {
        return tenantList;
    }

    public List<DepartmentBean> getDepatementList() {
        return depatementList;
    }

    public boolean isMoreTenant() {
        // MainListFragment uses this flag to show the title arrow and to allow opening the
        // tenant-switch screen.
        return moreTenant;
    }

    public boolean isMoreOrg() {
        return moreOrg;
    }

    public boolean isMoreDept() {
        return moreDept;
    }

    public boolean isAllTenant() {
        return allTenant;
    }

    public boolean isAuthLogin() {
        return authLogin;
    }

    /** 首页是否开启批量操作，取自偏好设置 */
    public boolean isOpenMainBatch() {
        // False when preferences is null; otherwise true only for exactly "000". Putting the
        // literal first means a null option value yields false instead of throwing.
        return preferences != null && "000".equals(preferences.getMainBatchOpera());
    }

    /** 单据操作按钮是否显示文本，取自偏好设置 */
    public boolean isOpenOperaTxt() {
        // Same rule as isOpenMainBatch, applied to getPreferOperaTxt.
        return preferences != null && "000".equals(preferences.getPreferOperaTxt());
    }

    public PreferencesBean getPreferences() {
        return preferences;
    }

    public void setPreferences(PreferencesBean preferences) {
        // Both isOpen* methods read this field on each call, so replacing preferences changes them
        // at once, and null turns both off.
        this.preferences = preferences;
    }

    public String getCurrentAccount() {
        // currentAccount is separate from account; setAccount leaves it unchanged.
        return currentAccount;
    }
}
