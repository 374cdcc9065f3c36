/*
 * Lets the user fit a four-corner crop area over an invoice photo, rotate the photo, and undo or
 * redo area edits. It then crops the photo, uploads it for VAT invoice recognition and opens the
 * result screen. The photo path comes from the start extra and is loaded into mSourceIv.
 * ChooseArea reports the attached and changed points, and these feed two parallel history lists
 * indexed by currentIndex. Recognition runs cropAndRecognize, then setCroppedBitmap, then
 * recognizeInvoice and the API callbacks. The shared loading dialog is opened at the start and
 * closed by whichever callback ends the chain.
 */
package com.sylarel.enplus.ui.invoice.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.Base64FileUtils;
import com.sylarel.enplus.tools.BitmapUtils2;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.FileUtils;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.ui.common.activity.BaseScreenActivity;
import com.sylarel.enplus.ui.company_circle.widget.ChooseArea;
import com.sylarel.enplus.ui.invoice.bean.InvoiceBean;
import com.sylarel.enplus.ui.invoice.bean.VatInvoiceBean;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * ocr拍照识别页面
 */
public class OcrPicEditeActivity extends BaseScreenActivity implements ChooseArea.LocationChangeListener{
    /**
     * Read from the start extra in onCreate and used only for the initial image load.
     */
    private String invoicePicPath;
    /**
     * Holds the rotated image after a rotation and the cropped image just before upload.
     */
    private Bitmap bitmap;
    /**
     * Position of the point set that is currently shown, within both history lists. The two lists
     * are always added to and trimmed together, so they stay the same length.
     */
    private int currentIndex;

    @BindView(R.id.title_back_iv)
    ImageView mBackIv;
    @BindView(R.id.source_iv)
    ImageView mSourceIv;
    @BindView(R.id.choose_area_view)
    ChooseArea mChooseArea;
    private ArrayList<Point[]> cornersHistory = new ArrayList<>();
    private ArrayList<Point[]> midPointsHistory = new ArrayList<>();
    /**
     * The number of rotation taps so far. Its value modulo 4 shows whether the image is back at
     * its original orientation.
     */
    private int rotateCount = 0;
    private boolean rotated;
    private boolean tokenReady = false;

    /**
     * Stored in a field so the upload callbacks can delete the same temporary file that
     * recognizeInvoice wrote.
     */
    private String savedPicPath; //记录保存增值税发票的路径


    public static void start(Context context, String picPath) {
        Intent intent = new Intent(context, OcrPicEditeActivity.class);
        intent.putExtra("invoice_edite_pic_path", picPath);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // If there is no intent or no extra, the path stays null and initView loads nothing
            // meaningful.
            invoicePicPath = intent.getStringExtra("invoice_edite_pic_path");
        }


        setContentViewId(R.layout.activity_ocr_pic_edite);
    }

    /**
     * Sets tokenReady once the OCR SDK gets an access token; errors are only printed.
     */
    private void initOcr(){
        OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                result.getAccessToken();
                tokenReady = true;
            }
            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
            }
        },getApplicationContext());
    }

    /**
     * Same as initOcr, but requests the token with an explicit API key and secret key pair.
     */
    private void initOcrWithAkSk(){
        OCR.getInstance().initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                result.getAccessToken();
                tokenReady = true;
            }
            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
            }
        }, getApplicationContext(),
                "YOUR_OCR_API_KEY", "YOUR_OCR_SECRET_KEY");
    }



    @Override
    public void initView() {
        //加载图片
        GlideImageUtils.loadImage(SessionHolder.context, invoicePicPath, mSourceIv);

        // The listener is set before the area is attached to the image view, so attach-time
        // callbacks such as onAreaAttached can reach this activity.
        mChooseArea.setLocationChangeListener(this);
        mChooseArea.setAttachView(mSourceIv);
    }

    @OnClick({R.id.title_back_iv,R.id.ocr_edite_discern,R.id.ocr_edite_last, R.id.ocr_edite_next,R.id.ocr_edite_rotate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.ocr_edite_discern://识别并进入识别结果页面
                // ChooseArea.valid reflects whether the selected quadrilateral can be stretched
                // into a rectangle; if it is false, no crop is attempted.
                if(mChooseArea.valid){
                    cropAndRecognize();
                }else {
                    showToast("无法对当前选择区域进行拉伸裁剪");
                }
                break;
            case R.id.ocr_edite_last://撤销
                // Index 0 is the first recorded area, so there is nothing earlier to undo. For
                // example, with 3 entries at index 2, undo moves to 1 and restores entry 1.
                if(currentIndex <= 0){
                    showToast("不能后退了");
                    return;
                }
                if(currentIndex - 1 >= 0 && currentIndex - 1 < cornersHistory.size()){
                    currentIndex--;
                    mChooseArea.setPoints(cornersHistory.get(currentIndex), midPointsHistory.get(currentIndex));
                }
                break;
            case R.id.ocr_edite_next://前进
                // At the last entry there is nothing to redo. For example, with 3 entries at index
                // 1, redo moves to 2.
                if(currentIndex >= cornersHistory.size() - 1){
                    showToast("不能前进了");
                    return;
                }
                if(currentIndex + 1 >= 0 && currentIndex + 1 < cornersHistory.size()){
                    currentIndex++;
                    mChooseArea.setPoints(cornersHistory.get(currentIndex), midPointsHistory.get(currentIndex));
                }
                break;
            case R.id.ocr_edite_rotate://旋转
                // Each tap turns the current bitmap a further -90 degrees, on top of earlier
                // turns. The first tap captures it from the view, which by then shows the loaded
                // image.
                if(rotateCount == 0){
                    bitmap = BitmapUtils2.createBitmapFromView(mSourceIv);
                }
                rotateCount++;
                rotateBitmap(bitmap,-90);
                // After four taps the total turn is -360 degrees, so rotated returns to false.
                if(rotateCount % 4 != 0) {
                    rotated = true;
                }else {
                    rotated = false;
                }
                break;
        }
    }


    /**
     * The bitmap emitted here is ignored by map. The crop always comes from
     * mChooseArea.getCroppedBitmap on an io thread, and the result is delivered on the main
     * thread.
     */
    private void cropAndRecognize(){
        loadDialog.show();
        Observable.just(bitmap)
                .map(new Func1<Bitmap, Bitmap>() {
                    @Override
                    public Bitmap call(@NonNull Bitmap bitmap) {
                        return mChooseArea.getCroppedBitmap();
                    }
                })
                .subscribeOn(Schedulers.io())//在io线程中执行上面的call方法
                .observeOn(AndroidSchedulers.mainThread())//切换到Android主线程
                .subscribe(new Subscriber<Bitmap>() {
                    @Override
                    public void onNext(Bitmap bitmap) {
                        // The crop replaces the field and goes straight to recognition. The
                        // loading dialog stays open until recognizeInvoice or the upload callbacks
                        // close it.
                        setCroppedBitmap(bitmap);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed crop closes the dialog that cropAndRecognize opened, because no
                        // later step will close it.
                        closeLoadDialog();
                        showToast("图片损坏请重新选择！");
                    }
                });
    }

    //保存裁剪后的图片并上传识别增值税发票
    private void recognizeInvoice(){
        // bitmap is null here when the crop produced null, and in that case nothing is uploaded.
        if(bitmap == null) {
            closeLoadDialog();
            showToast("图片损坏请重新选择！");
            return;
        }
        try {
            //识别的是区域裁剪后的bitmap,首先存储图片到本地
            savedPicPath = FileUtils.getCropDir() + FileUtils.createImageFileName();
            BitmapUtils2.saveBitmapWithQuality(savedPicPath, bitmap, 100);//质量100
            // The Base64 payload is URL-encoded because the request is sent as form data, where
            // characters such as '+', '/' and '=' would otherwise be misread.
            String encodePic = URLEncoder.encode(Base64FileUtils.getBase64Payload(savedPicPath), "UTF-8");
            ApiClient.getFormApi().recognizeVatInvoice(encodePic)
                    .compose(new ResultTransformer<>())
                    .subscribe(getSubscriber(new ResultCallback<VatInvoiceBean>() {
                        @Override
                        public void onSuccess(VatInvoiceBean vatInvoiceBean) {
                            // The dialog is closed and the temporary file deleted before the
                            // response is parsed, so both happen even when parsing ends with the
                            // failure toast.
                            closeLoadDialog();
                            deleteLocalImage(savedPicPath);//删除本地保存的识别后的图片
                            //识别后处理
                            if(vatInvoiceBean != null && vatInvoiceBean.getWords_result() != null) {
                                VatInvoiceBean.WordsResultBean resultBean = vatInvoiceBean.getWords_result();
                                InvoiceBean invoiceBean = new InvoiceBean();
                                // The checks run in order special, then electronic, then normal. A
                                // type containing both the electronic and the normal text becomes
                                // "51", and a type matching none leaves the classification unset.
                                if(resultBean.getInvoiceType().contains("专用")){
                                    invoiceBean.setInvoiceClassify("0");//增值税专用
                                    invoiceBean.setInvoiceClassifyName(getString(R.string.invoice_vat_special));
                                }else if(resultBean.getInvoiceType().contains("电子")){
                                    invoiceBean.setInvoiceClassify("51");//增值税普通发票（电子）
                                    invoiceBean.setInvoiceClassifyName(getString(R.string.invoice_electrol_vat_normal));
                                }else if(resultBean.getInvoiceType().contains("普通")){
                                    invoiceBean.setInvoiceClassify("2");//增值税普通发票
                                    invoiceBean.setInvoiceClassifyName(getString(R.string.invoice_vat_normal));
                                }
                                invoiceBean.setInvoiceCode(resultBean.getInvoiceCode());
                                invoiceBean.setInvoiceNumber(resultBean.getInvoiceNum());
                                // The recognized total amount is stored as the amount excluding
                                // tax.
                                invoiceBean.setNoContainTaxAmount(resultBean.getTotalAmount());
                                //日期由yyyyMMdd转为yyyy-MM-dd
                                invoiceBean.setInvoiceDate(DateUtils.reformatDate(resultBean.getInvoiceDate(), "yyyyMMdd", "yyyy-MM-dd"));
                                String checkNumber6 = "";
                                if(resultBean.getCheckCode() != null){
                                    checkNumber6 = resultBean.getCheckCode();
                                }
                                // Keeps only the last six characters: "11112222333344445555"
                                // becomes "445555". A shorter code is kept whole, and a null code
                                // becomes an empty string.
                                if(checkNumber6 != null && checkNumber6.length() >= 6){
                                    checkNumber6 = checkNumber6.substring(checkNumber6.length()-6,checkNumber6.length());
                                }
                                invoiceBean.setCheckNumber6(checkNumber6);
                                // Mode 1 passes the parsed bean to the result screen, and finish
                                // removes this editor, so going back from the result screen skips
                                // it.
                                InvoiceIdentifyResultActivity.start(OcrPicEditeActivity.this,1,invoiceBean);
                                 finish();
                            }else{
                                showToast("发票识别失败！");
                            }
                        }

                        @Override
                        public void onFailed(int errorCode, String errorMsg) {
                            closeLoadDialog();
                            deleteLocalImage(savedPicPath);//删除本地保存的识别后的图片
                        }

                        @Override
                        public void onError(int requestCode, Throwable throwable) {
                            closeLoadDialog();
                            deleteLocalImage(savedPicPath);//删除本地保存的识别后的图片
                        }
                    }));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * Replaces the working bitmap with the crop before upload, so recognizeInvoice reads the crop
     * from the field.
     */
    private void setCroppedBitmap(Bitmap croppedBitmap){
        bitmap = croppedBitmap;
        recognizeInvoice();
    }


    private void rotateBitmap(Bitmap source, int degrees){
        // closeLoadDialog is called from onCompleted and onError.
        loadDialog.show();
        Observable.just(source)
                .map(new Func1<Bitmap, Bitmap>() {
                    @Override public Bitmap call(@NonNull Bitmap bitmap) {
                        // Each call rotates whatever bitmap it is given, so repeated taps add up,
                        // because setRotatedBitmap stores the result back into bitmap.
                        return BitmapUtils2.rotateBitmap(bitmap,degrees);
                    }
                })
                .subscribeOn(Schedulers.io())//在io线程中执行上面的call方法
                .observeOn(AndroidSchedulers.mainThread())//切换到Android主线程
                .subscribe(new Subscriber<Bitmap>() {
                    @Override
                    public void onNext(Bitmap bitmap) {
                        setRotatedBitmap(bitmap);
                    }

                    @Override public void onCompleted() {closeLoadDialog();}

                    @Override public void onError(Throwable e) {closeLoadDialog();}
                });
    }

    private void setRotatedBitmap(Bitmap rotatedBitmap) {
        bitmap = rotatedBitmap;
        // The view shows the rotated bitmap, and the next rotation starts from the stored field,
        // not from the view.
        mSourceIv.setImageBitmap(bitmap);
    }


    /**
     * Relies on onAreaAttached having stored entry 0 first. A real change moves forward one step,
     * drops any redo entries and stores a copy. For example, with 3 entries at index 1 after an
     * undo, a drag sets the index to 2, removes the old entry 2 and adds the new one, so there are
     * still 3 entries.
     */
    @Override public void onPointsChanged(Point[] corners, Point[] midPoints) {
        Point[] oldCorners = cornersHistory.get(currentIndex);
        Point[] oldMidPoints = midPointsHistory.get(currentIndex);
        if(hasPointsChanged(oldCorners, corners) || hasPointsChanged(oldMidPoints, midPoints)){
            ++currentIndex;
            trimHistory(cornersHistory, currentIndex);
            trimHistory(midPointsHistory, currentIndex);
            cornersHistory.add(currentIndex, copyPoints(corners));
            midPointsHistory.add(currentIndex, copyPoints(midPoints));
        }
    }


    /**
     * Removes entries from the end down to currentIndex inclusive. For example, with size 4 and
     * index 2, it removes entries 3 and 2 and leaves size 2.
     */
    private void trimHistory(ArrayList<Point[]> pointsHistory, int currentIndex){
        if(pointsHistory.size() > currentIndex) {
            for(int i = pointsHistory.size() - 1; i >= currentIndex; --i) {
                pointsHistory.remove(i);
            }
        }
    }

    /**
     * Stores the area's initial points as the first history entry, which undo returns to at index
     * 0.
     */
    @Override public void onAreaAttached() {
        cornersHistory.add(copyPoints(mChooseArea.getCorners()));
        midPointsHistory.add(copyPoints(mChooseArea.getMidPoints()));
    }


    /**
     * A deep copy, so history entries share no Point objects with the arrays ChooseArea passes in.
     */
    private Point[] copyPoints(Point[] points) {
        Point[] newPoints = new Point[points.length];
        for (int i = 0; i < points.length; ++i) {
            newPoints[i] = new Point();
            newPoints[i].x = points[i].x;
            newPoints[i].y = points[i].y;
        }
        return newPoints;
    }

    /**
     * Compares points by position over the length of oldPoints, so newPoints must be at least as
     * long. It returns true at the first coordinate that differs.
     */
    private boolean hasPointsChanged(Point[] oldPoints, Point[] newPoints){
        boolean hasChanged = false;
        for (int i = 0; i < oldPoints.length; i++) {
            if(oldPoints[i].x != newPoints[i].x || oldPoints[i].y != newPoints[i].y){
                hasChanged = true;
                break;
            }
        }
        return hasChanged;
    }

    /**
     * Shows a toast when the token is not ready, and returns the flag either way.
     */
    private boolean checkTokenReady(){
        if(!tokenReady) {
            showToast("token还未成功获取");
        }
        return tokenReady;
    }


    //删除本地保存的图片文件及其媒体库记录
    private void deleteLocalImage(String path){
        File file = new File(path);
        // Removes the MediaStore row whose DATA column equals the path and then deletes the file
        // itself, so the temporary crop does not stay behind in the gallery.
        getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA+"=?", new String[] {path});
        file.delete();
    }

}
