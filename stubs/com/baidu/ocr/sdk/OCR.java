/*
 * Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk; not served), a client of Baidu's cloud OCR.
 * It recognises for real: it hands the picture to Tesseract (Debian's tesseract-ocr with the
 * chi_sim and eng data) and answers in the SDK's result shapes, computed from the recognised
 * lines. Work runs on a background thread; listeners are called on the main thread.
 */
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.baidu.ocr.sdk.model.Word;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OCR {
    private static OCR instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    /** Printed label to result key, per document kind; a key's own name is a label too. */
    private static final String[][] BUSINESS_LICENSE = {
            {"名称", "单位名称"}, {"统一社会信用代码", "社会信用代码"}, {"住所", "地址"}, {"地址", "地址"},
            {"类型", "类型"}, {"组成形式", "组成形式"}, {"注册资本", "注册资本"}, {"法定代表人", "法人"},
            {"成立日期", "成立日期"}, {"营业期限", "有效期"}, {"证照编号", "证件编号"}, {"经营范围", "经营范围"}};
    private static final String[][] DRIVING_LICENSE = {
            {"证号", "证号"}, {"姓名", "姓名"}, {"性别", "性别"}, {"国籍", "国籍"}, {"住址", "住址"},
            {"出生日期", "出生日期"}, {"初次领证日期", "初次领证日期"}, {"准驾车型", "准驾车型"},
            {"有效期限", "有效期限"}};
    private static final String[][] VEHICLE_LICENSE = {
            {"号牌号码", "号牌号码"}, {"车辆类型", "车辆类型"}, {"所有人", "所有人"}, {"住址", "住址"},
            {"使用性质", "使用性质"}, {"品牌型号", "品牌型号"}, {"车辆识别代号", "车辆识别代号"},
            {"发动机号码", "发动机号码"}, {"注册日期", "注册日期"}, {"发证日期", "发证日期"}};

    private OCR() {
    }

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    /** No cloud licence is held by this replacement. */
    public String getLicense() {
        return "";
    }

    public void release() {
    }

    public void recognizeGeneralBasic(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        run(params, listener, lines -> response(wordsList(lines)));
    }

    /**
     * Answers the same way the general reading does, unlike the SDK, which sends the picture to
     * the cloud's separate web-image recognition.
     */
    public void recognizeWebimage(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        recognizeGeneralBasic(params, listener);
    }

    /**
     * Also uses the general reading, where the SDK uses the cloud's receipt recognition.
     */
    public void recognizeReceipt(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        recognizeGeneralBasic(params, listener);
    }

    public void recognizeBusinessLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        run(params, listener, lines -> response(fields(lines, BUSINESS_LICENSE)));
    }

    public void recognizeDrivingLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        run(params, listener, lines -> {
            JsonObject fields = fields(lines, DRIVING_LICENSE);
            // The validity reads "<start>至<end>": the start stays under 有效期限, the end goes to 至.
            if (fields.has("有效期限")) {
                String[] range = fields.getAsJsonObject("有效期限").get("words").getAsString().split("至", 2);
                fields.add("有效期限", words(range[0]));
                if (range.length > 1) {
                    fields.add("至", words(range[1]));
                }
            }
            return response(fields);
        });
    }

    public void recognizeVehicleLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        run(params, listener, lines -> response(fields(lines, VEHICLE_LICENSE)));
    }

    public void recognizeBankCard(OcrRequestParams params, OnResultListener<BankCardResult> listener) {
        run(params, listener, lines -> {
            BankCardResult result = new BankCardResult();
            for (String line : lines) {
                // Unlike the SDK, which gets these from the cloud, the number here is the first
                // run of 16 to 19 digits once spaces and dashes are removed (1234 5678 9012 3456
                // gives 1234567890123456), and the bank name ends at the first 银行.
                Matcher number = Pattern.compile("\\d{16,19}").matcher(line.replaceAll("[\\s-]", ""));
                if (result.getBankCardNumber() == null && number.find()) {
                    result.setBankCardNumber(number.group());
                }
                if (result.getBankName() == null && line.contains("银行")) {
                    result.setBankName(line.substring(0, line.indexOf("银行") + 2));
                }
            }
            if (result.getBankCardNumber() == null) {
                return null;
            }
            String all = String.join("", lines);
            result.setBankCardType(all.contains("信用卡") ? BankCardResult.BankCardType.Credit
                    : all.contains("借记卡") || all.contains("储蓄卡") ? BankCardResult.BankCardType.Debit
                    : BankCardResult.BankCardType.Unknown);
            return result;
        });
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        run(params, listener, lines -> {
            IDCardResult result = new IDCardResult();
            if (IDCardParams.ID_CARD_SIDE_BACK.equals(params.getIdCardSide())) {
                String authority = valueAfter(lines, "签发机关");
                String validity = valueAfter(lines, "有效期限");
                if (authority == null && validity == null) {
                    return null;
                }
                result.setIssueAuthority(word(authority));
                if (validity != null) {
                    // Unlike the cloud, the validity here splits at its first dash or 至:
                    // 2015.01.01-2025.01.01 gives sign date 2015.01.01 and expiry 2025.01.01.
                    String[] range = validity.split("[-至]", 2);
                    result.setSignDate(word(range[0]));
                    result.setExpiryDate(word(range.length > 1 ? range[1] : null));
                }
            } else {
                // Unlike the cloud reading, the number is searched for in all lines joined with
                // spaces removed, and the gender keeps only the first character after its label.
                Matcher number = Pattern.compile("\\d{17}[\\dXx]").matcher(String.join("", lines).replaceAll("\\s", ""));
                String idNumber = number.find() ? number.group().toUpperCase() : null;
                String name = valueAfter(lines, "姓名");
                if (name == null && idNumber == null) {
                    return null;
                }
                String gender = valueAfter(lines, "性别");
                result.setName(word(name));
                result.setGender(word(gender == null || gender.isEmpty() ? null : gender.substring(0, 1)));
                result.setAddress(word(valueAfter(lines, "住址")));
                result.setIdNumber(word(idNumber));
            }
            return result;
        });
    }

    private interface Recognition<T> {
        T from(List<String> lines);
    }

    /**
     * Unlike the SDK's network calls, errors here are SERVICE_DATA_ERROR for empty text or a null
     * result, and IMAGE_ERROR for a missing picture or a failed tesseract run.
     */
    private <T> void run(OcrRequestParams params, OnResultListener<T> listener, Recognition<T> recognition) {
        worker.execute(() -> {
            T result = null;
            OCRError error = null;
            try {
                List<String> lines = recognise(params.getImageFile());
                result = lines.isEmpty() ? null : recognition.from(lines);
                if (result == null) {
                    error = new OCRError(OCRError.SERVICE_DATA_ERROR, "无法识别");
                }
            } catch (IOException | InterruptedException e) {
                error = new OCRError(OCRError.IMAGE_ERROR, "图片识别失败: " + e.getMessage());
            }
            T finalResult = result;
            OCRError finalError = error;
            mainHandler.post(() -> {
                if (finalError != null) {
                    listener.onError(finalError);
                } else {
                    listener.onResult(finalResult);
                }
            });
        });
    }

    /** The picture's text lines, as Tesseract reads them, with the spaces it puts between CJK characters removed. */
    static List<String> recognise(File image) throws IOException, InterruptedException {
        if (image == null || !image.isFile()) {
            throw new IOException("no picture");
        }
        Process process = new ProcessBuilder("tesseract", image.getAbsolutePath(), "stdout", "-l", "chi_sim+eng")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.replaceAll("(?<=[^\\x00-\\x7F])\\s+(?=[^\\x00-\\x7F])", "").trim();
                if (!line.isEmpty()) {
                    lines.add(line);
                }
            }
        }
        if (process.waitFor() != 0) {
            throw new IOException("tesseract failed");
        }
        return lines;
    }

    private static String valueAfter(List<String> lines, String label) {
        for (String line : lines) {
            String compact = line.replaceAll("\\s", "");
            int at = compact.indexOf(label);
            if (at >= 0) {
                return compact.substring(at + label.length()).replaceFirst("^[:：]", "");
            }
        }
        return null;
    }

    private static JsonObject fields(List<String> lines, String[][] labels) {
        Map<String, String> found = new LinkedHashMap<>();
        for (String line : lines) {
            String compact = line.replaceAll("\\s", "");
            for (String[] label : labels) {
                // Unlike the cloud's field recognition, a line fills the first row whose label it
                // starts with, and only while that key is still empty: 名称:ABC gives 单位名称 ABC.
                if (compact.startsWith(label[0]) && !found.containsKey(label[1])) {
                    found.put(label[1], compact.substring(label[0].length()).replaceFirst("^[:：]", ""));
                    break;
                }
            }
        }
        if (found.isEmpty()) {
            return null;
        }
        JsonObject object = new JsonObject();
        for (Map.Entry<String, String> entry : found.entrySet()) {
            object.add(entry.getKey(), words(entry.getValue()));
        }
        return object;
    }

    private static JsonArray wordsList(List<String> lines) {
        JsonArray array = new JsonArray();
        for (String line : lines) {
            array.add(words(line));
        }
        return array;
    }

    private static JsonObject words(String text) {
        JsonObject word = new JsonObject();
        word.addProperty("words", text.trim());
        return word;
    }

    private static Word word(String text) {
        return text == null ? null : new Word(text);
    }

    private static OcrResponseResult response(JsonElement wordsResult) {
        if (wordsResult == null) {
            return null;
        }
        JsonObject json = new JsonObject();
        // log_id is the current time in milliseconds, not a log id issued by the service.
        json.addProperty("log_id", System.currentTimeMillis());
        json.add("words_result", wordsResult);
        json.addProperty("words_result_num", wordsResult.isJsonArray() ? wordsResult.getAsJsonArray().size()
                : wordsResult.getAsJsonObject().size());
        OcrResponseResult result = new OcrResponseResult();
        result.setJsonRes(json.toString());
        return result;
    }
}
