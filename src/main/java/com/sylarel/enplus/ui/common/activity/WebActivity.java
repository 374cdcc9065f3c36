/*
 * Shows a web page inside the app. startWithUrl or startWithUrlAndTitle pass the address, and
 * optionally a fixed title, as intent extras that initView reads. The page title, the loading
 * dialog and the error view are driven by the chrome and web clients that initView installs, but a
 * fixed title from the caller is never replaced. Back navigation goes through the web view's
 * history first, from both the back key and the back icon, while the close icon leaves at once.
 */
package com.sylarel.enplus.ui.common.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.LogUtils;
import com.sylarel.enplus.tools.PhoneUtils;
import com.sylarel.enplus.ui.main.operation.OperationState;

public class WebActivity extends BaseActivity{

    private static final String TAG = WebActivity.class.getSimpleName();
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.title_back_iv)
    ImageView backIv;
    @BindView(R.id.title_cancel_iv)
    ImageView cancelIv;
    @BindView(R.id.title_title_txt)
    TextView titleTxt;
    String url;
    /**
     * True when the caller passed a title; every place that would write the page title or error
     * text into the title checks it first.
     */
    private boolean hasTitleExtra;
    /**
     * Shared by the two onReceivedError overloads: the int-code one clears it, and the
     * request-based one shows an error only if it is already set, then sets it.
     */
    private boolean errorShown;

    WebChromeClient chromeClient=new WebChromeClient(){
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page title is shown only if the caller gave none and no error view is showing,
            // so error text already placed in the title is kept.
            if(!hasTitleExtra){
                if(dataErrorView!=null&&!dataErrorView.isShow()){
                    titleTxt.setText(title);
                }
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            LogUtils.logVerbose("进度 - "+newProgress);
            // Below 100 the loading dialog is reopened whenever it is not showing, so a page that
            // restarts loading brings it back; at 100 it is dismissed.
            if(newProgress==100){
                loadDialog.dismiss();
            }else {
                if(!loadDialog.isShowing()){
                    loadDialog.showDialog(OperationState.LOAD.getTipMessage());
                }
            }
            super.onProgressChanged(view, newProgress);
        }
    };

    public static void startWithUrl(Context mContext,String url){
        Intent intent = new Intent(mContext,WebActivity.class);
        intent.putExtra("extra_url",url);
        mContext.startActivity(intent);
    }

    public static void startWithUrlAndTitle(Context mContext,String url,String title){
        Intent intent = new Intent(mContext,WebActivity.class);
        intent.putExtra("extra_url",url);
        intent.putExtra("extra_title",title);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_web);
    }

    @Override
    public void initView() {
        titlebar.hideActionBar();

        if(getIntent().hasExtra("extra_title")){
            titleTxt.setText(getIntent().getStringExtra("extra_title"));
            hasTitleExtra = true;
        }

        url = getIntent().getStringExtra("extra_url");
        if (!(url.startsWith("http") || url.startsWith("https"))){
            url = "https://" +url;
        }

        //加载url,显示网页
        webView.loadUrl(url);
        //web设置
        WebSettings set= webView.getSettings();
        set.setJavaScriptEnabled(true);//支持js
        set.setJavaScriptCanOpenWindowsAutomatically(true);//支持打开新窗口
        set.setAllowFileAccess(true);//启用或禁用WebView访问文件数据
        set.setLoadWithOverviewMode(true);//缩小内容以适应屏幕宽度
        set.setUseWideViewPort(true);//设置是否使用宽视图模式
        set.setPluginState(WebSettings.PluginState.ON);    //支持插件
        set.setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存加载页面
        set.setDomStorageEnabled(true); //支持DOM(Document Object Model)存储

        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new WebViewClient(){  // 在内核中打开网页
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                dataErrorView.hide();  // 重新加载前隐藏错误界面
                // A tel: link is handed to PhoneUtils.callPhone with the prefix stripped, so
                // tel:12345 passes 12345. Every other link loads in this same web view, and
                // returning true keeps the system from opening it elsewhere.
                if(url != null && url.contains("tel:")){
                    String tel = url.replace("tel:", "");
                    PhoneUtils.callPhone(WebActivity.this, tel);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The close icon appears only when there is history, because then back no longer
                // leaves the screen.
                if (webView.canGoBack()) {
                    cancelIv.setVisibility(View.VISIBLE);
                } else {
                    cancelIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if(loadDialog != null && loadDialog.isShowing()){
                    loadDialog.dismiss();
                }
                errorShown=false;
                // Code -2 is shown as the no-network message; any other code shows the web view's
                // description, in the error view and, without a fixed title, in the title.
                if(errorCode == -2){
                    dataErrorView.setNoData("无网络连接");
                    if(!hasTitleExtra) titleTxt.setText("无网络连接");
                }else {
                    dataErrorView.setNoData(description);
                    if(!hasTitleExtra) titleTxt.setText(description);
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if(loadDialog != null && loadDialog.isShowing()){
                    loadDialog.dismiss();
                }

                if(errorShown) {  // 只在再次收到错误时显示
                    if(error.getErrorCode() == -2){
                        dataErrorView.setNoData("无网络连接");
                        if(!hasTitleExtra) titleTxt.setText("无网络连接");
                    }else {
                        dataErrorView.setNoData(error.getDescription().toString());
                        if(!hasTitleExtra) titleTxt.setText(error.getDescription().toString());
                    }
                }

                // Because the flag is set after the check, the first call after the int-code
                // callback only arms it, and later calls display their errors.
                errorShown=true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancels every load that hits a certificate error instead of proceeding.
                handler.cancel();
            }
        });

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled, so each back press goes back one page. With no
                // history, returning false lets the activity handle back and close.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });

    }

    @OnClick({R.id.title_back_iv,R.id.title_cancel_iv})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.title_back_iv:
                // The back icon mirrors the back key: it goes one page back while history exists
                // and otherwise finishes.
                if(webView.canGoBack()){
                    webView.goBack();
                }else {
                    finish();
                }
                break;
            case R.id.title_cancel_iv:
                finish();
                break;
        }
    }

}
