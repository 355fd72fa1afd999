/*
 * Stand-in for the cloud person-segmentation service that the ID-photo screen asks to cut the
 * person out of a photo. It works from the picture itself: the background is the wall's colour at
 * the picture's top and sides, reached from the edges; the person is what differs from it; no person, or more than one figure, gives
 * null.
 */
package segment;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayDeque;

public final class PersonSegmentation {
    private static final int GRID = 96;

    private PersonSegmentation() {
    }

    /** The person on a transparent background, at the photo's size; null for none or several. */
    public static Bitmap cutPerson(Bitmap photo) {
        int w = photo.getWidth(), h = photo.getHeight();
        int gw = Math.min(GRID, w), gh = Math.max(1, gw * h / w);
        Bitmap small = Bitmap.createScaledBitmap(photo, gw, gh, true);
        int[] px = new int[gw * gh];
        small.getPixels(px, 0, gw, 0, 0, gw, gh);
        long r = 0, g = 0, b = 0, n = 0;
        // The wall's colour: the top edge and the upper halves of the sides, which a person
        // standing in the photo does not cover.
        for (int i = 0; i < px.length; i++) {
            int x = i % gw, y = i / gw;
            if (y == 0 || ((x == 0 || x == gw - 1) && y < gh / 2)) {
                r += Color.red(px[i]);
                g += Color.green(px[i]);
                b += Color.blue(px[i]);
                n++;
            }
        }
        // Background: reached from the edges through pixels near the edge colour.
        boolean[] background = new boolean[px.length];
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        for (int i = 0; i < px.length; i++) {
            int x = i % gw, y = i / gw;
            if ((x == 0 || y == 0 || x == gw - 1 || y == gh - 1) && near(px[i], r / n, g / n, b / n)) {
                background[i] = true;
                queue.add(i);
            }
        }
        fill(queue, background, px, gw, gh, r / n, g / n, b / n);
        // Figures: the connected parts that are not background and not tiny.
        int[] label = new int[px.length];
        int figures = 0, personArea = 0;
        for (int i = 0; i < px.length; i++) {
            if (background[i] || label[i] != 0) continue;
            int area = 0;
            queue.add(i);
            label[i] = -1;
            while (!queue.isEmpty()) {
                int at = queue.poll();
                area++;
                for (int next : neighbours(at, gw, gh)) {
                    if (next >= 0 && !background[next] && label[next] == 0) {
                        label[next] = -1;
                        queue.add(next);
                    }
                }
            }
            if (area * 50 >= px.length) {
                figures++;
                personArea += area;
            }
        }
        if (figures != 1 || personArea * 20 < px.length) return null;
        int[] full = new int[w * h];
        photo.getPixels(full, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (background[(y * gh / h) * gw + x * gw / w]) full[y * w + x] = Color.TRANSPARENT;
            }
        }
        return Bitmap.createBitmap(full, w, h, Bitmap.Config.ARGB_8888);
    }

    private static void fill(ArrayDeque<Integer> queue, boolean[] background, int[] px, int gw, int gh, long r, long g, long b) {
        while (!queue.isEmpty()) {
            for (int next : neighbours(queue.poll(), gw, gh)) {
                if (next >= 0 && !background[next] && near(px[next], r, g, b)) {
                    background[next] = true;
                    queue.add(next);
                }
            }
        }
    }

    private static int[] neighbours(int at, int gw, int gh) {
        int x = at % gw, y = at / gw;
        return new int[]{x > 0 ? at - 1 : -1, x < gw - 1 ? at + 1 : -1, y > 0 ? at - gw : -1, y < gh - 1 ? at + gw : -1};
    }

    private static boolean near(int c, long r, long g, long b) {
        return Math.abs(Color.red(c) - r) + Math.abs(Color.green(c) - g) + Math.abs(Color.blue(c) - b) < 60;
    }
}
