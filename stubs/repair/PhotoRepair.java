/*
 * Stand-in for the cloud old-photo repair service. Each mode is computed from the picture:
 * GQRepair (清晰) stretches the contrast and sharpens, HBRepair (上色) colours a grey photo by its
 * lightness, warm in the lights and cool in the shadows, HHRepair (划痕) takes the median of each
 * pixel's neighbourhood, which wipes out thin scratches and specks.
 */
package repair;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Arrays;

public final class PhotoRepair {
    private PhotoRepair() {
    }

    public static Bitmap repair(Bitmap photo, String mode) {
        int w = photo.getWidth(), h = photo.getHeight();
        int[] in = new int[w * h];
        photo.getPixels(in, 0, w, 0, 0, w, h);
        int[] out = new int[in.length];
        switch (mode) {
            case "HBRepair":
                for (int i = 0; i < in.length; i++) {
                    float l = lightness(in[i]) / 255f;
                    out[i] = Color.rgb(clamp(255 * (0.15f + 0.95f * l)), clamp(255 * (0.1f + 0.85f * l)), clamp(255 * (0.2f + 0.6f * l)));
                }
                break;
            case "HHRepair":
                int[] r = new int[9], g = new int[9], b = new int[9];
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        int n = 0;
                        for (int dy = -1; dy <= 1; dy++) {
                            for (int dx = -1; dx <= 1; dx++) {
                                int p = in[Math.min(h - 1, Math.max(0, y + dy)) * w + Math.min(w - 1, Math.max(0, x + dx))];
                                r[n] = Color.red(p);
                                g[n] = Color.green(p);
                                b[n++] = Color.blue(p);
                            }
                        }
                        Arrays.sort(r);
                        Arrays.sort(g);
                        Arrays.sort(b);
                        out[y * w + x] = Color.rgb(r[4], g[4], b[4]);
                    }
                }
                break;
            default:
                int low = 255, high = 0;
                for (int p : in) {
                    low = Math.min(low, lightness(p));
                    high = Math.max(high, lightness(p));
                }
                float scale = 255f / Math.max(1, high - low);
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        int p = in[y * w + x];
                        int left = in[y * w + Math.max(0, x - 1)], right = in[y * w + Math.min(w - 1, x + 1)];
                        int up = in[Math.max(0, y - 1) * w + x], down = in[Math.min(h - 1, y + 1) * w + x];
                        out[y * w + x] = Color.rgb(
                                sharpen(Color.red(p), Color.red(left), Color.red(right), Color.red(up), Color.red(down), low, scale),
                                sharpen(Color.green(p), Color.green(left), Color.green(right), Color.green(up), Color.green(down), low, scale),
                                sharpen(Color.blue(p), Color.blue(left), Color.blue(right), Color.blue(up), Color.blue(down), low, scale));
                    }
                }
                break;
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int sharpen(int c, int l, int r, int u, int d, int low, float scale) {
        return clamp(((5 * c - l - r - u - d) - low) * scale);
    }

    private static int lightness(int p) {
        return (Color.red(p) * 30 + Color.green(p) * 59 + Color.blue(p) * 11) / 100;
    }

    private static int clamp(float v) {
        return (int) Math.max(0, Math.min(255, v));
    }
}
