/*
 * Process-wide singleton that owns one OkHttpClient and one Retrofit instance and hands out a
 * Retrofit proxy per API interface through static getters. The constructor opens a certificate
 * from the app assets and builds the client with HttpClientFactory.createClientWithCerts. It then
 * calls init, which builds Retrofit on that client with the base URL from ApiUrlUtils and creates
 * every proxy. Getter and field names do not follow the interface types. For example, getFileApi
 * returns MainApi and getCommonApi returns FileApi. Three pairs of getters also return the same
 * object. Calling init again rebuilds Retrofit and all proxies with the current base URL but keeps
 * the same httpClient.
 */
package com.sylarel.enplus.frame.net;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import com.sylarel.enplus.api.AccountApi;
import com.sylarel.enplus.api.AttendanceApi;
import com.sylarel.enplus.api.CircleApi;
import com.sylarel.enplus.api.FileApi;
import com.sylarel.enplus.api.InvoiceApi;
import com.sylarel.enplus.api.MainApi;
import com.sylarel.enplus.api.MainApi2;
import com.sylarel.enplus.api.ModelDataApi;
import com.sylarel.enplus.api.ReportApi;
import com.sylarel.enplus.api.TaskApi;
import com.sylarel.enplus.api.TeamApi;
import com.sylarel.enplus.api.TripApi;
import com.sylarel.enplus.base.BaseApplication;
import com.sylarel.enplus.frame.convert.HeaderProvider;

import com.sylarel.enplus.tools.ApiUrlUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * 接口客户端类
 */

public class ApiClient {

    private Retrofit retrofit;

    private FileApi commonApi;
    private MainApi fileApi;
    private AccountApi accountApi;
    private MainApi2 messageApi;
    private TeamApi billApi;
    private TripApi moduleApi;
    private AttendanceApi enterpriseApi;
    private ModelDataApi userApi;
    private ReportApi taskApi;
    private InvoiceApi formApi;
    private CircleApi chatApi;
    private TaskApi reportApi;

    private OkHttpClient httpClient;

    private ApiClient() {
        try{
            // The stream is passed to the factory, which reads the certificate from it and then
            // closes it. If opening the asset throws IOException, the exception is only printed
            // and init still runs.
            InputStream inputStream4 = BaseApplication.getContext().getAssets().open("sylarel.cer");
            httpClient = new HttpClientFactory().createClientWithCerts(inputStream4);
        }catch (IOException e){
            e.printStackTrace();
        }
        init();
    }

    public void init(){
        // The base URL is read each time init runs, so a later init call picks up a changed value
        // from ApiUrlUtils.
        retrofit = new Retrofit.Builder()
                .client(httpClient)
                .addConverterFactory(HeaderProvider.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(ApiUrlUtils.getBaseUrl())
                .build();
        commonApi = retrofit.create(FileApi.class);
        fileApi = retrofit.create(MainApi.class);
        accountApi = retrofit.create(AccountApi.class);
        messageApi = retrofit.create(MainApi2.class);
        billApi = retrofit.create(TeamApi.class);
        moduleApi = retrofit.create(TripApi.class);
        enterpriseApi = retrofit.create(AttendanceApi.class);
        userApi = retrofit.create(ModelDataApi.class);
        taskApi = retrofit.create(ReportApi.class);
        chatApi = retrofit.create(CircleApi.class);
        formApi = retrofit.create(InvoiceApi.class);
        reportApi = retrofit.create(TaskApi.class);
    }

    public static ApiClient getInstance(){
        return ApiClientHolder.INSTANCE;
    }

    public OkHttpClient getHttpClient(){
        return httpClient;
    }

    /**
     * The JVM initializes this holder class on the first getInstance call. The constructor
     * therefore runs once, lazily, and class-initialization locking guards it across threads.
     */
    private static class ApiClientHolder{
        private final static ApiClient INSTANCE = new ApiClient();
    }

    public static FileApi getCommonApi() {
        return getInstance().commonApi;
    }

    public static MainApi getFileApi() {
        return getInstance().fileApi;
    }

    public static AccountApi getAccountApi() {
        return getInstance().accountApi;
    }

    public static MainApi2  getMessageApi() {
        return getInstance().messageApi;
    }

    public static TeamApi  getBillApi() {
        return getInstance().billApi;
    }

    public static ReportApi  getTaskApi() {
        return getInstance().taskApi;
    }

    public static TripApi getModuleApi() {
        return getInstance().moduleApi;
    }

    public static AttendanceApi getEnterpriseApi() {
        return getInstance().enterpriseApi;
    }

    public static ModelDataApi getUserApi() {
        return getInstance().userApi;
    }

    public static InvoiceApi getFormApi() {
        return getInstance().formApi;
    }

    public static CircleApi getChatApi() {
        return getInstance().chatApi;
    }

    public static TaskApi getReportApi() {
        return getInstance().reportApi;
    }

    /**
     * Returns the same proxy as getEnterpriseApi.
     */
    public static AttendanceApi getAttendanceApi() {
        return getInstance().enterpriseApi;
    }

    /**
     * Returns the same proxy as getModuleApi.
     */
    public static TripApi getCarApi() {
        return getInstance().moduleApi;
    }

    /**
     * Returns the same proxy as getUserApi.
     */
    public static ModelDataApi getModelApi() {
        return getInstance().userApi;
    }

    /**
     * 使用系统默认的https证书校验
     *
     * @return SSLSocketFactory
     */
    public static SSLSocketFactory createSslSocketFactory(){
        // Passing null trust managers to SSLContext.init makes it use the platform's default
        // installed trust managers. If any step throws, the exception is dropped and null is
        // returned.
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, (TrustManager[]) null, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
        }
        return ssfFactory;
    }
}
