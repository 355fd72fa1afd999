/*
 * getExcelLoadPath talks to the server through post. A first call with a picture path uploads the
 * picture and keeps the returned request id in a static field; later calls with the marker string
 * poll with that id until a download URL comes back, which downLoadByUrl then saves. Because the
 * id is shared, only one recognition can be followed at a time.
 */
package com.valrobex.base.util.baidu;

import android.util.Base64;

import com.valrobex.androidscanner.common.utils.PackageUtils;
import com.valrobex.base.NewBaseApplication;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The table-recognition (form OCR) client of the server at the app's API_BASE_URL: it uploads a
 * picture (form_ocr/request), asks for the recognised table (form_ocr/get_request_result) and
 * downloads it as an .xls.
 */
public class FormOcrRequest {
    /**
     * Set by each upload and read by every poll; it starts empty.
     */
    private static String requestId = "";

    /**
     * For a picture's path, starts its recognition; for "tableLoadNoEnd", asks again about the
     * last one. Answers the table's download URL, "tableLoadNoEnd" while the server is still
     * working, or "" when the request fails.
     */
    public static String getExcelLoadPath(String imagePath) {
        try {
            if (!"tableLoadNoEnd".equals(imagePath)) {
                // The picture travels as Base64 without line breaks and is then URL-encoded, since
                // form decoding would otherwise alter +, / and =.
                byte[] image = Files.readAllBytes(new File(imagePath).toPath());
                JSONObject answer = post("form_ocr/request",
                        "image=" + URLEncoder.encode(Base64.encodeToString(image, Base64.NO_WRAP), "UTF-8"));
                requestId = answer.getJSONArray("result").getJSONObject(0).getString("request_id");
            }
            JSONObject result = post("form_ocr/get_request_result", "request_id=" + requestId + "&result_type=excel")
                    .getJSONObject("result");
            // Only ret_code 3 yields the result data; any other code sends the caller back to
            // poll.
            return result.getInt("ret_code") == 3 ? result.getString("result_data") : "tableLoadNoEnd";
        } catch (Exception e) {
            return "";
        }
    }

    /** Saves the file at url as dir/fileName; answers its path, or "" when it cannot. */
    public static String downLoadByUrl(String url, String fileName, String dir) {
        File file = new File(dir, fileName);
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (Exception e) {
            return "";
        }
    }

    /** Posts a form to the server at API_BASE_URL and answers its JSON (also the tools' detection). */
    public static JSONObject post(String path, String body) throws Exception {
        // The path is appended straight to the base, so API_BASE_URL has to end with a slash.
        String base = PackageUtils.getAppMetaData(NewBaseApplication.getContext(), "API_BASE_URL");
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        StringBuilder answer = new StringBuilder();
        // getInputStream throws for an HTTP error status, so such answers reach the caller as an
        // exception.
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            char[] buffer = new char[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                answer.append(buffer, 0, n);
            }
        }
        // A body that is not a JSON object throws JSONException.
        return new JSONObject(answer.toString());
    }
}
