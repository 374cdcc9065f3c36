/*
 * Declares the invoice endpoints for listing, saving, viewing, checking and deleting invoices,
 * checking permission, and reading a VAT invoice image by OCR. Each method is a Retrofit POST that
 * returns an RxJava Observable of the BaseData envelope.
 */
package com.sylarel.enplus.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.common.bean.BaseMapData;
import com.sylarel.enplus.ui.common.bean.BasePage;
import com.sylarel.enplus.ui.invoice.bean.InvoiceBean;
import com.sylarel.enplus.ui.invoice.bean.InvoiceCheckResultBean;
import com.sylarel.enplus.ui.invoice.bean.InvoicePower;
import com.sylarel.enplus.ui.invoice.bean.InvoiceRelationBean;
import com.sylarel.enplus.ui.invoice.bean.VatInvoiceBean;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * saveInvoice sends only id in the query and every other value in the form body; because those
 * fields are marked encoded, codes, amounts, dates and remarks must already be URL-escaped.
 */
public interface InvoiceApi {

    // 我的发票列表
    @POST("icQueryInvoiceList.app")
    Observable<BaseData<BasePage<List<InvoiceBean>>>> getInvoiceList(@Query("pageNo") String pageNo, @Query("pageSize") String pageSize, @Query("searchText") String searchText);

    // 发票关联
    @POST("icQueryRelations.app")
    Observable<BaseData<List<InvoiceRelationBean>>> getInvoiceRelations();

    // 保存发票
    @POST("icSaveInvoice.app")
    @FormUrlEncoded
    Observable<BaseData<Object>> saveInvoice(
            @Query("id") String id,
            @Field(value="invoiceCode",encoded = true) String invoiceCode,
            @Field(value="invoiceNumber",encoded = true) String invoiceNumber,
            @Field(value="invoiceDate",encoded = true) String invoiceDate,
            @Field(value="noContainTaxAmount",encoded = true) String noContainTaxAmount,
            @Field(value="priceTaxTotal",encoded = true) String priceTaxTotal,
            @Field(value="invoiceClassify",encoded = true) String invoiceClassify,
            @Field(value="checkNumber6",encoded = true) String checkNumber6,
            @Field(value="costClassify",encoded = true)String classifyId,
            @Field(value="files",encoded = true)String files,
            @Field(value="remark",encoded = true)String remark);

    // 检查发票结果
    @POST("icCheckInvoiceResult.app")
    Observable<BaseData<List<InvoiceCheckResultBean>>> getInvoiceCheckResult(@Query("id") String id);

    // 查看发票
    @POST("icQueryInvoice.app")
    Observable<BaseData<InvoiceBean>> getInvoiceDetail(@Query("id") String id);


    // 发票类型
    @POST("icQuerySubjectTypeId.app")
    Observable<BaseData<Map<String, Object>>> getCostClassifyType();


    // 删除发票
    @POST("icDeleteInvoice.app")
    Observable<BaseData<Boolean>> deleteInvoice(@Query("id") String id);

    /**
     * Shares icDeleteInvoice.app with deleteInvoice, but it sends ids instead of id and decodes
     * the reply as BaseMapData instead of Boolean, so the two methods are not interchangeable for
     * callers.
     */
    @POST("icDeleteInvoice.app")
    Observable<BaseData<BaseMapData>> removeInvoice(@Query("ids") String ids);

    // 查验发票
    @POST("icCheckInvoice.app")
    Observable<BaseData<List<InvoiceCheckResultBean>>> checkInvoice(@Query("ids") String ids);

    /**
     * icCheckHasPower.app is also bound by checkInvoiceHasPower; this method parses the reply into
     * InvoicePower, while the other reads the data as a String.
     */
    @POST("icCheckHasPower.app")
    Observable<BaseData<InvoicePower>> getInvoicePower();

    /**
     * The base64 image goes in the form body without the encoded flag, so Retrofit percent-escapes
     * its +, / and = characters; sent raw, a + would be read back as a space.
     */
    @POST("bdOcrGetInvoiceInfo.app")
    @FormUrlEncoded
    Observable<BaseData<VatInvoiceBean>> recognizeVatInvoice(@Field("image") String base64);

    @POST("icCheckHasPower.app")
    Observable<BaseData<String>> checkInvoiceHasPower();
}
