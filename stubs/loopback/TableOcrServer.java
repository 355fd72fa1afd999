/*
 * Keeps its state in two static maps under the class lock, since every method that touches them is
 * synchronized. request stores each finished .xls in tables under a fresh 32-hex-digit id. result
 * marks that id's first poll in asked, and file returns the bytes named by the id in the query.
 * Clients call request, poll result until ret_code 3, then fetch that address. rows() keeps only
 * Tesseract's TSV word lines (level 5) and groups them by block, paragraph and line number.
 */
package loopback;

import static loopback.LoopbackServers.quote;

import com.sun.net.httpserver.HttpExchange;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the outside table-recognition (form OCR) server: form_ocr/request takes a picture,
 * recognises it with Tesseract and keeps its table as an .xls (one row a text line, a new cell
 * wherever the gap between words is wider than two letters); form_ocr/get_request_result answers
 * "still working" (ret_code 1) once, then the table's address (ret_code 3); form_ocr/file serves
 * it. A picture without text answers an error.
 */
public final class TableOcrServer {
    private static final Map<String, byte[]> tables = new LinkedHashMap<>();
    private static final Map<String, Boolean> asked = new LinkedHashMap<>();

    private TableOcrServer() {
    }

    static synchronized void request(HttpExchange exchange) throws IOException {
        Map<String, String> form = LoopbackServers.form(exchange);
        File picture = File.createTempFile("table", ".png");
        Files.write(picture.toPath(), Base64.getDecoder().decode(form.getOrDefault("image", "")));
        List<List<String>> rows = rows(picture);
        picture.delete();
        if (rows.isEmpty()) {
            LoopbackServers.respond(exchange, "{\"error_code\":282810,\"error_msg\":\"image recognize error\"}");
            return;
        }
        try (HSSFWorkbook book = new HSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            Sheet sheet = book.createSheet();
            for (int r = 0; r < rows.size(); r++) {
                Row row = sheet.createRow(r);
                for (int c = 0; c < rows.get(r).size(); c++) {
                    row.createCell(c).setCellValue(rows.get(r).get(c));
                }
            }
            book.write(out);
            String id = UUID.randomUUID().toString().replace("-", "");
            tables.put(id, out.toByteArray());
            LoopbackServers.respond(exchange, "{\"result\":[{\"request_id\":" + quote(id) + "}],\"log_id\":1}");
        }
    }

    static synchronized void result(HttpExchange exchange) throws IOException {
        String id = LoopbackServers.form(exchange).get("request_id");
        if (!tables.containsKey(id)) {
            LoopbackServers.respond(exchange, "{\"error_code\":282808,\"error_msg\":\"request id not exist\"}");
        } else if (asked.put(id, true) == null) {
            LoopbackServers.respond(exchange, "{\"result\":{\"ret_code\":1,\"ret_msg\":\"进行中\",\"percent\":50}}");
        } else {
            String url = "http://127.0.0.1:" + LoopbackServers.PORT + "/form_ocr/file?id=" + id;
            LoopbackServers.respond(exchange, "{\"result\":{\"ret_code\":3,\"ret_msg\":\"已完成\",\"percent\":100,\"result_data\":" + quote(url) + "}}");
        }
    }

    static synchronized void file(HttpExchange exchange) throws IOException {
        byte[] table = tables.get(exchange.getRequestURI().getQuery().replace("id=", ""));
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.ms-excel");
        exchange.sendResponseHeaders(table == null ? 404 : 200, table == null ? -1 : table.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (table != null) {
                out.write(table);
            }
        }
    }

    /** The picture's text lines, each split into cells at wide gaps. */
    private static List<List<String>> rows(File picture) throws IOException {
        Process process = new ProcessBuilder("tesseract", picture.getPath(), "stdout", "-l", "chi_sim+eng", "--psm", "6", "tsv").start();
        Map<String, List<String>> rows = new LinkedHashMap<>();
        Map<String, int[]> last = new LinkedHashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] f = line.split("\t");
                if (f.length < 12 || !"5".equals(f[0]) || f[11].trim().isEmpty()) {
                    continue;
                }
                String key = f[2] + "/" + f[3] + "/" + f[4];
                int left = Integer.parseInt(f[6]);
                int height = Integer.parseInt(f[9]);
                List<String> cells = rows.computeIfAbsent(key, k -> new ArrayList<>());
                int[] previous = last.get(key);
                if (previous == null || left - previous[0] > 2 * height) {
                    cells.add(f[11].trim());
                } else {
                    cells.set(cells.size() - 1, cells.get(cells.size() - 1) + f[11].trim());
                }
                last.put(key, new int[]{left + Integer.parseInt(f[8])});
            }
        }
        try {
            process.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return new ArrayList<>(rows.values());
    }
}
