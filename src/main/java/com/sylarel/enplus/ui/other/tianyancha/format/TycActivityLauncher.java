/*
 * Routes a module code string from a company screen to the screen class for that module, passing
 * on the calling activity and the company's id and name. A single static method does all the work
 * through a string switch. It keeps no state, so calls can come in any order and from any
 * activity. Codes with no case fall to the default branch and nothing opens.
 */
package com.sylarel.enplus.ui.other.tianyancha.format;

import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.other.tianyancha.activity.TycAbnormalOperationActivity;
import com.sylarel.enplus.ui.other.tianyancha.activity.TycAdministrativeSanctionActivity;
import com.sylarel.enplus.ui.other.tianyancha.activity.TycAnnualReportListActivity;
import com.sylarel.enplus.ui.other.tianyancha.activity.TycBiddingActivity;
import com.sylarel.enplus.ui.other.tianyancha.activity.TycBondInfoActivity;
import com.sylarel.enplus.ui.other.tianyancha.activity.TycBranchOrgActivity;
import com.sylarel.enplus.ui.other.tianyancha.activity.TycChangeRecordActivity;
import com.sylarel.enplus.ui.other.tianyancha.activity.TycChattelMortgageActivity;
import com.sylarel.enplus.ui.other.tianyancha.activity.TycCompanyBusinessActivity;
import com.sylarel.enplus.ui.other.tianyancha.activity.TycCompetitiveProductActivity;
import com.sylarel.enplus.ui.other.tianyancha.activity.TycCopyrightActivity;
import com.sylarel.enplus.ui.other.tianyancha.activity.TycCoreTeamActivity;
import com.sylarel.enplus.ui.other.tianyancha.activity.TycCourtAnnouncementActivity;
import com.sylarel.enplus.ui.other.tianyancha.activity.TycDiscreditListActivity;
import com.sylarel.enplus.ui.other.tianyancha.activity.TycEquityPledgeActivity;
import com.sylarel.enplus.ui.other.tianyancha.activity.TycExecutorActivity;
import com.sylarel.enplus.ui.other.tianyancha.activity.TycFinancingHistoryActivity;
import com.sylarel.enplus.ui.other.tianyancha.activity.TycHoldCourtNoticeActivity;
import com.sylarel.enplus.ui.other.tianyancha.activity.TycImportExportCreditActivity;
import com.sylarel.enplus.ui.other.tianyancha.activity.TycInvestmentEventsActivity;
import com.sylarel.enplus.ui.other.tianyancha.activity.TycJudicialAuctionActivity;
import com.sylarel.enplus.ui.other.tianyancha.activity.TycLandPurchaseActivity;
import com.sylarel.enplus.ui.other.tianyancha.activity.TycOutboundInvestmentActivity;
import com.sylarel.enplus.ui.other.tianyancha.activity.TycOwingTaxesNoticeActivity;
import com.sylarel.enplus.ui.other.tianyancha.activity.TycOwnershipStructureActivity;
import com.sylarel.enplus.ui.other.tianyancha.activity.TycPatentActivity;
import com.sylarel.enplus.ui.other.tianyancha.activity.TycProductInfoActivity;
import com.sylarel.enplus.ui.other.tianyancha.activity.TycQualificationCertificateActivity;
import com.sylarel.enplus.ui.other.tianyancha.activity.TycRecruitmentInfoActivity;
import com.sylarel.enplus.ui.other.tianyancha.activity.TycSeriousIllegalityActivity;
import com.sylarel.enplus.ui.other.tianyancha.activity.TycShareholderInfoActivity;
import com.sylarel.enplus.ui.other.tianyancha.activity.TycSpotExaminationActivity;
import com.sylarel.enplus.ui.other.tianyancha.activity.TycTaxRatingActivity;
import com.sylarel.enplus.ui.other.tianyancha.activity.TycTrademarkInfoActivity;
import com.sylarel.enplus.ui.other.tianyancha.activity.TycWeChatSubscriptionActivity;
import com.sylarel.enplus.ui.other.tianyancha.activity.TycWebsiteRecordActivity;
import com.sylarel.enplus.ui.other.tianyancha.activity.TycWorkCopyrightActivity;
import com.sylarel.enplus.ui.other.tianyancha.activity.TyclegalProceedingsActivity;

/**
 *  天眼查专用事务处理类
 */
public class TycActivityLauncher {

    /**
     * The switch compares moduleId with String.equals, so a null moduleId throws
     * NullPointerException before any case is tried, while an empty or unknown code does nothing.
     * companyId and companyName are passed through unchanged, with no check here that they are
     * present.
     */
    public  static  void  launch(BaseActivity activity,String moduleId,String companyId,String companyName){

        // Every case ends in break; without one, the code would go on to open the next case's
        // screen as well.
        switch (moduleId){
            // Java rejects duplicate case labels at compile time, so each code maps to exactly one
            // screen; the order of the cases has no effect on which one runs.
            case  "372":                      //分支机构
                TycBranchOrgActivity.start(activity, companyId, companyName);
                break;
            case  "368":                     //股东信息
                TycShareholderInfoActivity.start(activity, companyId, companyName);
                break;
            case  "377":                    //融资历史
                // Financing history, company business, change records, court hearing notices,
                // executors and land deals use a static launch method, and most others use start;
                // all of these take the activity, id and name in the same order.
                TycFinancingHistoryActivity.launch(activity,companyId,companyName);
                break;
            case  "378":                         //核心团队
                TycCoreTeamActivity.start(activity, companyId, companyName);
                break;
            case  "380":                    //投资事件
                TycInvestmentEventsActivity.start(activity,companyId,companyName);
                break;
            case  "379":               //公司业务
                TycCompanyBusinessActivity.launch(activity,companyId,companyName);
                break;
            case  "381":                 //竞品信息
                TycCompetitiveProductActivity.start(activity, companyId, companyName);
                break;
            case  "370":                       //变更记录
                TycChangeRecordActivity.launch(activity,companyId,companyName);
                break;
            case  "733":                      //作品著作权
                TycWorkCopyrightActivity.start(activity, companyId, companyName);
                break;
            case  "435":                       //产品信息
                TycProductInfoActivity.start(activity, companyId, companyName);
                break;
            case  "440":
                TycPatentActivity.start(activity, companyId, companyName);                         //专利信息
                break;
            case  "439":
                TycTrademarkInfoActivity.start(activity, companyId, companyName);                  //商标信息
                break;
            case  "432":                   //招聘信息
                TycRecruitmentInfoActivity.start(activity,companyId,companyName);
                break;
            case  "384":
                TyclegalProceedingsActivity.start(activity,companyId,companyName);                 //法律诉讼
                break;
            case  "385":        //法院公告
                TycCourtAnnouncementActivity.start(activity,companyId,companyName);

                break;
            case  "386":         //开庭公告
                TycHoldCourtNoticeActivity.launch(activity,companyId,companyName);
                break;
            case  "389":             //被执行人
                TycExecutorActivity.launch(activity,companyId,companyName);
                break;
            case  "387":                  //失信人
                TycDiscreditListActivity.start(activity, companyId, companyName);
                break;
            case  "391":
                TycAbnormalOperationActivity.start(activity,companyId,companyName); //经营异常
                break;
            // Three codes, 401, 399 and 767, fall through to one administrative sanction screen,
            // so the same screen opens whichever of them the caller passes. 401 is also the module
            // code AdaministrativeSanctionFragment sends with its data request.
            case  "401":
            case  "399":
            case  "767":                 //行政处罚
                TycAdministrativeSanctionActivity.start(activity,companyId,companyName);
                break;
            case  "402":           //严重违法
                TycSeriousIllegalityActivity.start(activity,companyId,companyName);
                break;
            case  "437":                    //资质证书
                TycQualificationCertificateActivity.start(activity,companyId,companyName);
                break;
            // The ownership structure screen is separate from shareholder info (368) and outbound
            // investment (369), which each have their own code and screen.
            case  "453":                //股权穿透
                TycOwnershipStructureActivity.start(activity,companyId,companyName);
                break;

            case  "441":                           //著作权
                TycCopyrightActivity.start(activity, companyId, companyName);
                break;
            case  "442":                         //网站备案
                TycWebsiteRecordActivity.start(activity,companyId,companyName);
                break;
            case  "422":             //欠税公告
                TycOwingTaxesNoticeActivity.start(activity,companyId,companyName);
                break;
            case  "436":
               // This is the one target given only the company id; the company name argument is
               // not passed for this code.
               TycImportExportCreditActivity.start(activity,companyId);                 //进出口信用
                break;
            case  "433":
                TycTaxRatingActivity.start(activity,companyId,companyName);                           //纳税信息
                break;
            case  "434":
                TycSpotExaminationActivity.start(activity,companyId,companyName);     //抽查检查
                break;
            case  "430":
                TycBondInfoActivity.start(activity,companyId,companyName);             //债券信息
                break;
            case  "429":
                TycBiddingActivity.start(activity,companyId,companyName);              //招投标
                break;
            case  "431":
                TycLandPurchaseActivity.launch(activity,companyId,companyName);        //招拍挂
                break;
            case  "369":
                TycOutboundInvestmentActivity.start(activity,companyId,companyName);   //对外投资 = 控股企业
                break;
            case  "404":
                TycEquityPledgeActivity.start(activity, companyId, companyName);                        //股权出质
                break;
            case  "423":                    //司法拍卖
                TycJudicialAuctionActivity.start(activity, companyId, companyName);
                break;
            // Only the annual report list is reached from this switch; no per-year report screen
            // has a code here.
            case  "371":                   //年报列表
                TycAnnualReportListActivity.start(activity,companyId,companyName);
                break;
            case  "421":                //动产抵押
                TycChattelMortgageActivity.start(activity,companyId,companyName);
                break;
            // 731 carries no label; it opens TycWeChatSubscriptionActivity with the usual three
            // arguments.
            case  "731":
                TycWeChatSubscriptionActivity.start(activity, companyId, companyName);
                break;
            // Unknown codes are ignored without any message, so a new module needs its own case
            // here or calling launch with it has no effect.
            default:break;
        }
    }
}
