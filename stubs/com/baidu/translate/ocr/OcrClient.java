/*
 * Stand-in for the Baidu picture-translation SDK (com.baidu.translate.ocr; not served), a client
 * of Baidu's cloud picture translation. It works for real: Tesseract (tesseract-ocr with the
 * chi_sim and eng data) finds the picture's text lines and their boxes, and each line is
 * translated by the translation server at the app's API_BASE_URL, signed with the client's app id
 * and key. The callback runs on the main thread.
 */
package com.baidu.translate.ocr;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.baidu.translate.ocr.entity.OcrContent;
import com.baidu.translate.ocr.entity.OcrResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OcrClient {
    private final Context context;
    private final String appId;
    private final String secretKey;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    OcrClient(Context context, String appId, String secretKey) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.secretKey = secretKey;
    }

    public void getOcrResult(String from, String to, Bitmap bitmap, OcrCallback callback) {
        Bitmap picture = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        worker.execute(() -> {
            OcrResult result;
            try {
                result = recognise(from, to, picture);
            } catch (Exception e) {
                result = new OcrResult(52000, e.toString());
            }
            OcrResult answer = result;
            mainHandler.post(() -> callback.onOcrResult(answer));
        });
    }

    private OcrResult recognise(String from, String to, Bitmap picture) throws Exception {
        File png = File.createTempFile("photo_translate", ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Text is found by running a local tesseract process on the picture saved as PNG, whereas
        // Baidu's SDK uploads the picture to Baidu's picture-translation service.
        Process process = new ProcessBuilder("tesseract", png.getPath(), "stdout", "-l",
                "zh".equals(from) ? "chi_sim+eng" : "eng+chi_sim", "tsv").redirectErrorStream(false).start();
        // Words of one line share block, paragraph and line numbers; the line's box is their union.
        Map<String, StringBuilder> texts = new LinkedHashMap<>();
        Map<String, Rect> boxes = new LinkedHashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            String row;
            while ((row = reader.readLine()) != null) {
                String[] f = row.split("\t");
                if (f.length < 12 || !"5".equals(f[0]) || f[11].trim().isEmpty()) {
                    continue;
                }
                String line = f[2] + "/" + f[3] + "/" + f[4];
                int left = Integer.parseInt(f[6]);
                int top = Integer.parseInt(f[7]);
                Rect word = new Rect(left, top, left + Integer.parseInt(f[8]), top + Integer.parseInt(f[9]));
                StringBuilder text = texts.computeIfAbsent(line, k -> new StringBuilder());
                String piece = f[11].trim();
                if (text.length() > 0 && isLatin(text.charAt(text.length() - 1)) && isLatin(piece.charAt(0))) {
                    text.append(' ');
                }
                text.append(piece);
                if (boxes.containsKey(line)) {
                    boxes.get(line).union(word);
                } else {
                    boxes.put(line, word);
                }
            }
        }
        process.waitFor();
        png.delete();
        if (texts.isEmpty()) {
            return new OcrResult(69004, "No text in the picture");
        }
        List<String> lines = new ArrayList<>();
        for (StringBuilder text : texts.values()) {
            lines.add(text.toString());
        }
        JsonObject answer = translate(String.join("\n", lines), from, to);
        if (answer.has("error_code")) {
            return new OcrResult(Integer.parseInt(answer.get("error_code").getAsString()), answer.get("error_msg").getAsString());
        }
        JsonArray translated = answer.getAsJsonArray("trans_result");
        OcrResult result = new OcrResult(0, "success");
        List<Rect> rects = new ArrayList<>(boxes.values());
        for (int i = 0; i < lines.size(); i++) {
            result.getContents().add(new OcrContent(lines.get(i), translated.get(i).getAsJsonObject().get("dst").getAsString(), rects.get(i)));
        }
        return result;
    }

    private static boolean isLatin(char c) {
        return c < 0x3000;
    }

    private JsonObject translate(String q, String from, String to) throws Exception {
        String salt = String.valueOf(System.currentTimeMillis());
        String sign = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest((appId + q + salt + secretKey).getBytes(StandardCharsets.UTF_8))));
        String body = "q=" + URLEncoder.encode(q, "UTF-8") + "&from=" + from + "&to=" + to + "&appid=" + appId
                + "&salt=" + salt + "&sign=" + sign;
        // The server address comes from the app's API_BASE_URL meta-data rather than Baidu's host,
        // and each line goes to the general text-translate path, signed with the MD5 of app id,
        // text, salt and key as that Baidu API expects.
        String base = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("API_BASE_URL");
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "api/trans/vip/translate").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }
}
