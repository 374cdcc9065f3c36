/*
 * Wraps the Baidu OCR SDK. Each static method builds a request for the image at filePath, starts
 * recognition through the shared OCR instance, and hands an anonymous OnResultListener that relays
 * the outcome to the caller's Callback. The outcome arrives through that listener, not as a return
 * value. Successful results reach onResult2 as the JSON string from getJsonRes, except for bank
 * cards, where only the card number is sent. Errors travel the same onResult2 path as the error
 * message, except in recognizeVatInvoice, which routes them to onError2 when given an
 * ErrorCallback.
 */
package com.sylarel.enplus.tools;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.baidu.ocr.sdk.model.Word;
import com.baidu.ocr.sdk.model.WordSimple;

import java.io.File;

public class OcrHelper {

    /**
     * Single-method listener implemented by callers; every recognition method in this class
     * reports through it.
     */
    public interface Callback {
        void onResult2(String result);
    }
    /**
     * Used by recognizeVatInvoice, which reports failures through onError2 when given one.
     */
    public interface ErrorCallback extends Callback {
        @Override
        void onResult2(String result);
        void onError2(String message);
    }

    /**
     * General recognition with direction detection and vertex positions; "small" is passed through
     * as the granularity setting. filePath must be non-null, since new File(null) throws
     * NullPointerException before any request is sent.
     */
    public static void recognizeGeneral2(final String filePath, final Callback callback) {
        GeneralParams param = new GeneralParams();
        param.setDetectDirection(true);
        param.setVertexesLocation(true);
        param.setRecognizeGranularity("small");

        param.setImageFile(new File(filePath));
        // A null callback is not checked here; it fails only when a result or error arrives.
        OCR.getInstance().recognizeGeneral(param, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                handleResult(result);
            }

            @Override
            public void onError(OCRError error) {
                // Errors reuse onResult2, so callers must inspect the text to tell an error
                // message from JSON.
                callback.onResult2(error.getMessage());
            }

            public void handleResult(GeneralResult result) {
                StringBuilder sb = new StringBuilder();
                for (WordSimple wordSimple : result.getWordList()) {
                    // wordSimple不包含位置信息
                    Word word = (Word)wordSimple;
                    sb.append(word.getWords());
                    sb.append("\n");
                }
                // The callback receives the raw JSON response string rather than the joined words.
                callback.onResult2(result.getJsonRes());

            }
        });
    }


    /**
     * 通用文字识别（基础版）
     *
     * @param filePath
     * @param callback
     */
    public static void recognizeGeneralBasic2(final String filePath, final Callback callback) {
        // Basic variant: direction detection only, and the words are read straight from WordSimple
        // without a cast.
        GeneralBasicParams param = new GeneralBasicParams();
        param.setDetectDirection(true);

        param.setImageFile(new File(filePath));
        OCR.getInstance().recognizeGeneralBasic(param, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                handleResult(result);
            }

            @Override
            public void onError(OCRError error) {
                callback.onResult2(error.getMessage());
            }

            public void handleResult(GeneralResult result) {
                StringBuilder sb = new StringBuilder();
                for (WordSimple wordSimple : result.getWordList()) {
                    // wordSimple不包含位置信息
                    sb.append(wordSimple.getWords());
                    sb.append("\n");
                }
                callback.onResult2(result.getJsonRes());

            }
        });
    }

    /**
     * Same parameters and listener shape as recognizeGeneralBasic2; only the SDK entry point,
     * recognizeGeneralEnhanced, differs.
     */
    public static void recognizeGeneralEnhanced2(final String filePath, final Callback callback) {
        GeneralBasicParams param = new GeneralBasicParams();
        param.setDetectDirection(true);

        param.setImageFile(new File(filePath));
        OCR.getInstance().recognizeGeneralEnhanced(param, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                handleResult(result);
            }

            @Override
            public void onError(OCRError error) {
                callback.onResult2(error.getMessage());
            }

            public void handleResult(GeneralResult result) {
                StringBuilder sb = new StringBuilder();
                for (WordSimple wordSimple : result.getWordList()) {
                    // wordSimple不包含位置信息
                    sb.append(wordSimple.getWords());
                    sb.append("\n");
                }
                callback.onResult2(result.getJsonRes());

            }
        });
    }

    /**
     * Same request and response handling as recognizeGeneralBasic2, sent to the SDK's web-image
     * recognizer.
     */
    public static void recognizeWebImage(final String filePath, final Callback callback) {
        GeneralBasicParams param = new GeneralBasicParams();
        param.setDetectDirection(true);
        param.setImageFile(new File(filePath));
        OCR.getInstance().recognizeWebimage(param, new OnResultListener<GeneralResult>() {

            @Override
            public void onResult(GeneralResult result) {
                handleResult(result);
            }

            @Override
            public void onError(OCRError error) {
                callback.onResult2(error.getMessage());
            }

            public void handleResult(GeneralResult result) {
                StringBuilder sb = new StringBuilder();
                for (WordSimple wordSimple : result.getWordList()) {
                    // wordSimple不包含位置信息
                    sb.append(wordSimple.getWords());
                    sb.append("\n");
                }
                callback.onResult2(result.getJsonRes());

            }

        });
    }

    /**
     * Bank cards need no options beyond the file; on success the callback gets only
     * getBankCardNumber(), not the JSON.
     */
    public static void recognizeBankCard2(final String filePath, final Callback callback) {
        BankCardParams param = new BankCardParams();
        param.setImageFile(new File(filePath));

        OCR.getInstance().recognizeBankCard(param, new OnResultListener<BankCardResult>() {
            @Override
            public void onResult(BankCardResult result) {
                handleResult(result);
            }

            @Override
            public void onError(OCRError error) {
                callback.onResult2(error.getMessage());
            }

            public void handleResult(BankCardResult result) {
                callback.onResult2(result.getBankCardNumber());

            }
        });

    }

    /**
     * Vehicle license, driving license and plate recognition share one shape: a bare
     * OcrRequestParams holding the file, and the getJsonRes string passed to onResult2.
     */
    public static void recognizeVehicleLicense2(String filePath, final Callback callback) {
        OcrRequestParams param = new OcrRequestParams();
        param.setImageFile(new File(filePath));
        OCR.getInstance().recognizeVehicleLicense(param, new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {
                handleResult(result);
            }

            @Override
            public void onError(OCRError error) {
                callback.onResult2(error.getMessage());
            }

            public void handleResult(OcrResponseResult result) {
                callback.onResult2(result.getJsonRes());

            }

        });
    }


    /**
     * Same shape as recognizeVehicleLicense2, sent to the driving-license recognizer.
     */
    public static void recognizeDrivingLicense2(String filePath, final Callback callback) {
        OcrRequestParams param = new OcrRequestParams();
        param.setImageFile(new File(filePath));

        OCR.getInstance().recognizeDrivingLicense(param, new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {
                handleResult(result);
            }

            @Override
            public void onError(OCRError error) {
                callback.onResult2(error.getMessage());
            }

            public void handleResult(OcrResponseResult result) {
                callback.onResult2(result.getJsonRes());
            }
        });
    }

    /**
     * Same shape again for license plates; the one-line onResult just delegates to handleResult.
     */
    public static void recognizeLicensePlate2(String filePath, final Callback callback) {

        OcrRequestParams param = new OcrRequestParams();
        param.setImageFile(new File(filePath));

        OCR.getInstance().recognizeLicensePlate(param, new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {handleResult(result);}

            @Override
            public void onError(OCRError error) {
                callback.onResult2(error.getMessage());
            }

            public void handleResult(OcrResponseResult result) {
                callback.onResult2(result.getJsonRes());
            }
        });
    }

    /**
     * 增值税发票识别
     * @param filePath
     * @param callback
     */
    public static void recognizeVatInvoice(String filePath, final Callback callback) {
        // On failure an ErrorCallback receives onError2; a plain Callback receives the message
        // through onResult2.
        OcrRequestParams params = new OcrRequestParams();
        params.setImageFile(new File(filePath));
        // recognizeCommon takes the invoice endpoint as its last argument, so the generic request
        // and OcrResponseResult type serve invoice recognition.
        OCR.getInstance().recognizeCommon(params, new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {handleResult(result);}

            @Override
            public void onError(OCRError error) {
                if (callback instanceof ErrorCallback) {
                    ((ErrorCallback) callback).onError2(error.getMessage());
                } else {
                    callback.onResult2(error.getMessage());
                }
            }

            public void handleResult(OcrResponseResult result) {
                callback.onResult2(result.getJsonRes());
            }
        }, "https://aip.baidubce.com/rest/2.0/ocr/v1/vat_invoice?");
    }



}
