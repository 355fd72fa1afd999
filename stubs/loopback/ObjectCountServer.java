package loopback;

import static loopback.LoopbackServers.quote;

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Base64;
import java.util.Deque;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the outside object-detection service behind the tools tab's counting tools
 * (rpc/2.0/ai_custom/v1/detection/&lt;model&gt;). It finds the objects in the picture itself: the
 * pixels on the other side of Otsu's grey threshold from the background (the side most of the
 * border is on), joined into 4-connected regions; regions smaller than 1/2000 of the picture are
 * dropped as specks. Each region answers as one result with its box.
 */
public final class ObjectCountServer {

    private ObjectCountServer() {
    }

    static void detect(HttpExchange exchange) throws IOException {
        Map<String, String> form = LoopbackServers.form(exchange);
        String model = exchange.getRequestURI().getPath().replaceAll(".*/", "");
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(form.getOrDefault("image", ""))));
        } catch (IllegalArgumentException e) {
            image = null;
        }
        if (image == null) {
            LoopbackServers.respond(exchange, "{\"error_code\":216201,\"error_msg\":\"image format error\"}");
            return;
        }
        int w = image.getWidth(), h = image.getHeight();
        int[] grey = new int[w * h];
        int[] histogram = new int[256];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = image.getRGB(x, y);
                grey[y * w + x] = (((rgb >> 16) & 255) * 299 + ((rgb >> 8) & 255) * 587 + (rgb & 255) * 114) / 1000;
                histogram[grey[y * w + x]]++;
            }
        }
        int threshold = otsu(histogram, w * h);
        boolean[] dark = new boolean[w * h];
        int darkBorder = 0, border = 0;
        for (int i = 0; i < w * h; i++) {
            dark[i] = grey[i] <= threshold;
            int x = i % w, y = i / w;
            if (x == 0 || y == 0 || x == w - 1 || y == h - 1) {
                border++;
                darkBorder += dark[i] ? 1 : 0;
            }
        }
        boolean objectsDark = darkBorder * 2 < border;
        boolean[] seen = new boolean[w * h];
        StringBuilder results = new StringBuilder();
        Deque<Integer> stack = new ArrayDeque<>();
        for (int start = 0; start < w * h; start++) {
            if (seen[start] || dark[start] != objectsDark) {
                continue;
            }
            int left = w, top = h, right = 0, bottom = 0, size = 0;
            seen[start] = true;
            stack.push(start);
            while (!stack.isEmpty()) {
                int i = stack.pop();
                int x = i % w, y = i / w;
                size++;
                left = Math.min(left, x);
                right = Math.max(right, x);
                top = Math.min(top, y);
                bottom = Math.max(bottom, y);
                int[] next = {x > 0 ? i - 1 : -1, x < w - 1 ? i + 1 : -1, y > 0 ? i - w : -1, y < h - 1 ? i + w : -1};
                for (int n : next) {
                    if (n >= 0 && !seen[n] && dark[n] == objectsDark) {
                        seen[n] = true;
                        stack.push(n);
                    }
                }
            }
            if (size * 2000 >= w * h) {
                // Every box here is named after the model in the path and scored 1.0, whereas the
                // real service gives each detection's own label and confidence.
                results.append(results.length() == 0 ? "" : ",").append("{\"name\":").append(quote(model))
                        .append(",\"score\":1.0,\"location\":{\"left\":").append(left).append(",\"top\":").append(top)
                        .append(",\"width\":").append(right - left + 1).append(",\"height\":").append(bottom - top + 1).append("}}");
            }
        }
        LoopbackServers.respond(exchange, "{\"log_id\":" + System.nanoTime() + ",\"results\":[" + results + "]}");
    }

    /** The grey level that best splits the histogram in two (Otsu's method). */
    private static int otsu(int[] histogram, int total) {
        long sum = 0;
        for (int i = 0; i < 256; i++) {
            sum += (long) i * histogram[i];
        }
        long sumBelow = 0;
        int below = 0, best = 0;
        double bestVariance = -1;
        for (int t = 0; t < 256; t++) {
            below += histogram[t];
            if (below == 0 || below == total) {
                continue;
            }
            sumBelow += (long) t * histogram[t];
            double meanBelow = (double) sumBelow / below;
            double meanAbove = (double) (sum - sumBelow) / (total - below);
            double variance = (double) below * (total - below) * (meanBelow - meanAbove) * (meanBelow - meanAbove);
            if (variance > bestVariance) {
                bestVariance = variance;
                best = t;
            }
        }
        return best;
    }
}
