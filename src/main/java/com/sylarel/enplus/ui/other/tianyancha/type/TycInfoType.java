/*
 * Lists information categories, each with a string code and a display label, and fromCode looks a
 * category up by its code. Two constants carry the same label under different codes. NOKNOW, with
 * code 0, is the result for any unmatched code.
 */
package com.sylarel.enplus.ui.other.tianyancha.type;

/**
 * 天眼查 信息栏目类型
 */
public enum TycInfoType {
    /**
     * 经营异常
     */
    ABNORMAL_OPERATION("391", "经营异常"),

    /**
     * 行政处罚
     */
    ADMINISTRATIVE_SANCTION1("401", "行政处罚"),

    /**
     * 行政处罚
     */
    ADMINISTRATIVE_SANCTION2("767", "行政处罚"),

    /**
     * 公司年报
     */
    ANNUAL_REPORT("371", "公司年报"),

    /**
     * 招投标
     */
    BIDDING("429", "招投标"),
    /**
     * 债券信息
     */
    BONDD_INFO("430", "债券信息"),
    /**
     * 分支机构
     */
    BRANCH_ORG("372", "分支机构"),

    /**
     * 变更记录
     */
    CHANGE_RECORD("370", "变更记录"),

    /**
     * 动产抵押
     */
    CHATTEL_MORTGAGE("421", "动产抵押"),

    /**
     * 企业业务
     */
    COMPANY_BUSINESS("379", "企业业务"),

    /**
     * 竞品信息
     */
    COMPETITIVE_PRODUCT("381", "竞品信息"),
    /**
     * 著作权
     */
    COPYRIGHT("441", "著作权"),

    /**
     * 核心团队
     */
    CORE_TEAM("378", "核心团队"),

    /**
     * 法院公告
     */
    COURT_ANNOUNCEMENT("385", "法院公告"),

    /**
     * 失信信息
     */
    DISCREDIT("387", "失信信息"),

    /**
     * 股权出质
     */
    EQUITY_PLEDGE("404", "股权出质"),

    /**
     * 被执行人
     */
    EXECUTOR("389", "被执行人"),

    /**
     * 融资历史
     */
    FINANCING_HISTORY("377", "融资历史"),
    /**
     * 进出口信用
     */
    IMPORT_EXPORT_CREDIT("436", "进出口信用"),
    /**
     * 投资事件
     */
    INVESTMENT_EVENTS("380", "投资事件"),
    /**
     * 司法拍卖
     */
    JUDICIAL_AUCTION("423", "司法拍卖"),
    /**
     * 购地信息
     */
    LAND_PURCHASE("431", "购地信息"),

    /**
     * 法律诉讼
     */
    LEGAL_PROCEEDINGS("384", "法律诉讼"),

    /**
     * 对外投资
     */
    OUTBOUND_INVESTMENT("369", "对外投资"),

    /**
     * 欠税公告
     */
    OWING_TAXES_NOTICE("422", "欠税公告"),
    /**
     * 股权结构
     */
    OWNER_SHIP_STRUCTURE("453", "股权结构"),
    /**
     * 专利
     */
    PATENT("440", "专利"),

    /**
     * 产品信息
     */
    PRODUCT_INFO("435", "产品信息"),
    /**
     * 资质证书
     */
    QUALIFICATION_CERTIFICATE("437", "资质证书"),

    /**
     * 招聘信息
     */
    RECRUITMENT_INFO("432", "招聘信息"),

    /**
     * 严重违法
     */
    SERIOUSLL_LEGALITY("402", "严重违法"),

    /**
     * 股东信息
     */
    SHAREHOLDER_INFO("368", "股东信息"),
    /**
     * 抽查检查
     */
    SPOT_EXAMINATION("434", "抽查检查"),
    /**
     * 税务评级
     */
    TAX_RATING("433", "税务评级"),

    /**
     * 商标信息
     */
    TRADEMARK_INFO("439", "商标信息"),
    /**
     * 网站备案
     */
    WEBSITE_RECORD("442", "网站备案"),
    /**
     * 微信公众号
     */
    WECHAT_SUBSCRIPTION("731", "微信公众号"),
    /**
     * 作品著作权
     */
    WORK_COPYRIGHT("733", "作品著作权"),
    /**
     * 开庭公告
     */
    HOLD_COURT_NOTICE("386","开庭公告" ),

    /**
     * 未知
     */
    NOKNOW("0", "未知");


    /**
     * Both fields change through setters. Each enum constant is a single shared instance, so a
     * setter call changes the value for every user and also what fromCode matches.
     */
    private String code;
    private String label;


    TycInfoType(String code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose code equals the
     * argument, else NOKNOW. For example, 767 gives ADMINISTRATIVE_SANCTION2, 999 gives NOKNOW,
     * and 0 matches NOKNOW directly. A null argument throws NullPointerException because equals is
     * called on it. If setCode made two codes equal, the constant declared earlier wins.
     */
    public static TycInfoType fromCode(String code) {
        for (TycInfoType commonTypeEnum : TycInfoType.values()) {
            if (code.equals(commonTypeEnum.getCode())) {
                return commonTypeEnum;
            }
        }
        return NOKNOW;
    }

    public String getCode() {
        return code;
    }

    /**
     * Changes the code on the shared constant, so fromCode then finds it only by the new value.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Changes the label of the shared constant for all later readers.
     */
    public void setLabel(String label) {
        this.label = label;
    }
}
