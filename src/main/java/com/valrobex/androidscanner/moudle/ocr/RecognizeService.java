/*
 * Wraps the OCR SDK's recognisers in static calls that each take a picture path and a listener.
 * Every call builds the same request from the file and sends it through the SDK instance for the
 * context. It then turns the SDK's success or error callback into one string for the listener.
 * Errors carry no detail: the OCRError is dropped and the listener gets an empty string, so
 * callers must test for empty text.
 */
package com.valrobex.androidscanner.moudle.ocr;

import android.content.Context;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.example.module_base.utils.GsonUtils;

import java.io.File;

/**
 * Hands a picture to the OCR SDK and gives the recognition back as the service's JSON text, or
 * "" when nothing could be recognised.
 */
public class RecognizeService {

    public interface ServiceListener {
        void onResult(String result);
    }

    public static void recGeneralBasic(Context ctx, String filePath, final ServiceListener listener) {
        OCR.getInstance(ctx).recognizeGeneralBasic(params(filePath), json(listener));
    }

    public static void recWebimage(Context ctx, String filePath, final ServiceListener listener) {
        OCR.getInstance(ctx).recognizeWebimage(params(filePath), json(listener));
    }

    public static void recReceipt(Context ctx, String filePath, final ServiceListener listener) {
        OCR.getInstance(ctx).recognizeReceipt(params(filePath), json(listener));
    }

    public static void recBusinessLicense(Context ctx, String filePath, final ServiceListener listener) {
        OCR.getInstance(ctx).recognizeBusinessLicense(params(filePath), json(listener));
    }

    public static void recDrivingLicense(Context ctx, String filePath, final ServiceListener listener) {
        OCR.getInstance(ctx).recognizeDrivingLicense(params(filePath), json(listener));
    }

    public static void recVehicleLicense(Context ctx, String filePath, final ServiceListener listener) {
        OCR.getInstance(ctx).recognizeVehicleLicense(params(filePath), json(listener));
    }

    /** The bank card comes back as the JSON of a BankCardResult. */
    public static void recBankCard(Context ctx, String filePath, final ServiceListener listener) {
        // The bank card recogniser returns a typed BankCardResult rather than an
        // OcrResponseResult, so it cannot share json() and gets its own listener.
        OCR.getInstance(ctx).recognizeBankCard(params(filePath), new OnResultListener<BankCardResult>() {
            @Override
            public void onResult(BankCardResult result) {
                listener.onResult(GsonUtils.toJson(result));
            }

            @Override
            public void onError(OCRError error) {
                listener.onResult("");
            }
        });
    }

    /**
     * The request carries only the image file, with no recogniser options set.
     */
    private static OcrRequestParams params(String filePath) {
        OcrRequestParams params = new OcrRequestParams();
        params.setImageFile(new File(filePath));
        return params;
    }

    /**
     * Shared by every recogniser whose SDK result is an OcrResponseResult; on success the raw JSON
     * text is passed on unchanged.
     */
    private static OnResultListener<OcrResponseResult> json(final ServiceListener listener) {
        return new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {
                listener.onResult(result.getJsonRes());
            }

            @Override
            public void onError(OCRError error) {
                listener.onResult("");
            }
        };
    }
}
