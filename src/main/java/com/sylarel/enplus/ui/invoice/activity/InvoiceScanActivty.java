/*
 * Hosts the scan home screen, which switches between a QR code scanner fragment and an OCR photo
 * fragment inside the shared fl_content container. currentFragment records which of the two is
 * showing. The tab highlight and the title-bar picture icon follow that choice, and the icon is
 * visible only on the OCR tab. Tapping the icon checks the camera permission and then opens the
 * single-image picker. The picked path reaches ocrFragment.openPicEditor only while the OCR tab is
 * still current. Manual entry opens the identify-result screen in mode 0.
 */
package com.sylarel.enplus.ui.invoice.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.zxing.decode.CameraErrorHandler;
import com.sylarel.enplus.ui.common.activity.BaseScreenActivity;
import com.sylarel.enplus.ui.common.activity.SelectImageUI;
import com.sylarel.enplus.ui.common.c.BaseFragment;
import com.sylarel.enplus.ui.invoice.fragment.OcrFragment;
import com.sylarel.enplus.ui.invoice.fragment.QrCodeFragment;

/**
 * 扫描首页
 */
public class InvoiceScanActivty extends BaseScreenActivity {
    /**
     * The request code that onActivityResult matches, so that only picker results are handled.
     */
    private static final int REQUEST_SELECT_IMAGE = 1000;
    /**
     * Both fragments are created on first use and kept afterwards, so switching tabs back and
     * forth reuses the same instances.
     */
    private QrCodeFragment qrCodeFragment;
    private OcrFragment ocrFragment;

    @BindView(R.id.invoice_scan_qrcode)
    LinearLayout mScanQrCode;
    @BindView(R.id.invoice_scan_ocr)
    LinearLayout mScanOcr;
    @BindView(R.id.title_sure_iv)
    ImageView picIv;
    /**
     * Compared by identity with the two fragments, both to skip a needless replace and to decide
     * whether a picked image goes to the OCR fragment.
     */
    private BaseFragment currentFragment;

    private final CameraErrorHandler permissionHelper = new CameraErrorHandler();


    public static void start(Context context) {
        context.startActivity(new Intent(context, InvoiceScanActivty.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_invoice_scan);
     }

    @Override
    public void initView() {
        // Tags the picture icon with a skin resource key, which a skinning mechanism reads from
        // the view tag.
        picIv.setTag("skin:a08_01_xiangcxz:src");
        // The screen opens on the QR code tab.
        showQrCodeScanner();
    }

    private void showQrCodeScanner(){
        if(qrCodeFragment == null) {
            qrCodeFragment = new QrCodeFragment();
        }
        // Replacing only on a real change avoids committing a transaction when the QR tab is
        // tapped again while it is already showing.
        if(currentFragment != qrCodeFragment){
            switchFragment(qrCodeFragment);
        }
        currentFragment = qrCodeFragment;
        updateTabSelection(0);//激活界面更新
        // INVISIBLE rather than GONE keeps the icon's space in the title bar, so the layout does
        // not shift when the tabs change.
        picIv.setVisibility(View.INVISIBLE);
    }

    private void showOcrScanner(){
        if(ocrFragment == null){
            ocrFragment = new OcrFragment();
        }
        if(currentFragment != ocrFragment){
            switchFragment(ocrFragment);
        }
        currentFragment = ocrFragment;
        updateTabSelection(1);//激活界面更新
        picIv.setVisibility(View.VISIBLE);
    }

    private void switchFragment(BaseFragment fragment){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whichever fragment currently sits in fl_content, so at most one scanner
        // is attached at a time.
        transaction.replace(R.id.fl_content,fragment);
        // Any exception thrown by commit is caught here, and the callers still update
        // currentFragment and the tab highlight afterwards.
        try {
            transaction.commit();
        } catch (Exception e) {}
    }

    @OnClick({R.id.title_back_iv, R.id.title_sure_iv,R.id.invoice_scan_qrcode,R.id.invoice_scan_ocr,R.id.invoice_scan_hand})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.title_sure_iv:
                // Without the camera permission the helper handles the missing permission and the
                // picker is not opened.
                if(!hasCameraPermission()){
                    permissionHelper.handlePermissionMissing(this);
                }else {
                    openImageSelector();
                }
                break;
            case R.id.invoice_scan_qrcode: //二维码、条形码
                showQrCodeScanner();
                break;
            case R.id.invoice_scan_ocr: //拍照扫描
                showOcrScanner();
                break;
            case R.id.invoice_scan_hand: //手工录入
                // Mode 0 opens the result screen for entering an invoice by hand, unlike mode 1,
                // which the OCR and batch-result paths use.
                InvoiceIdentifyResultActivity.start(this, 0);
                break;
        }
    }

    private boolean hasCameraPermission() {
        return getPackageManager().checkPermission(Manifest.permission.CAMERA,getPackageName()) ==
                PackageManager.PERMISSION_GRANTED;
    }

    private void openImageSelector(){
        Intent intent = new Intent();
        intent.setClass(this, SelectImageUI.class);
        // SINGLE mode asks the picker for one image, which comes back as a single "path" string
        // extra.
        intent.putExtra("type", SelectImageUI.SelectMode.SINGLE);
        startActivityForResult(intent, REQUEST_SELECT_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SELECT_IMAGE: {
                    if (data != null) {
                        String path = data.getStringExtra("path");
                        // The path is used only while the OCR tab is showing; if the user picked
                        // an image but is now on the QR tab, the path is dropped.
                        if(currentFragment == ocrFragment && path != null){
                            ocrFragment.openPicEditor(path);
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * 设置切换标签
     */
    private void updateTabSelection(int index) {
        // Both tabs are cleared first, so exactly one tab is highlighted for index 0 or 1, and any
        // other index leaves neither highlighted.
        mScanQrCode.setBackground(null);
        mScanOcr.setBackground(null);
        if (index == 0) {   //二维码扫描
            mScanQrCode.setBackground(getResources().getDrawable(R.mipmap.a08_01_annjianb));
        } else if (index == 1) {   // ocr拍照扫描
            mScanOcr.setBackground(getResources().getDrawable(R.mipmap.a08_01_annjianb));
        }
    }
}
