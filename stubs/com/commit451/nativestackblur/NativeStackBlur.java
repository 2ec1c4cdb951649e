package com.commit451.nativestackblur;

import android.graphics.Bitmap;

/**
 * Stand-in for the native stack blur library, which no registry here serves: the same call,
 * computed in Java as a box blur of the given radius, rows first and then columns, with the edge
 * pixels repeated past the borders. Radius 0 gives an unchanged copy.
 */
public class NativeStackBlur {

    /**
     * Box blur here. The library's stack blur weights nearer pixels more, so results differ.
     */
    public static Bitmap process(Bitmap original, int radius) {
        int width = original.getWidth();
        int height = original.getHeight();
        int[] pixels = new int[width * height];
        int[] rows = new int[width * height];
        original.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            blurLine(pixels, rows, y * width, 1, width, radius);
        }
        for (int x = 0; x < width; x++) {
            blurLine(rows, pixels, x, width, height, radius);
        }
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    /**
     * Averages each of count pixels, start + i * step, over the window of radius pixels on each
     * side, keeping a running sum per channel.
     */
    private static void blurLine(int[] in, int[] out, int start, int step, int count, int radius) {
        int window = 2 * radius + 1;
        int[] sum = new int[4];
        for (int j = -radius; j <= radius; j++) {
            add(sum, in[start + clamp(j, count) * step], 1);
        }
        for (int i = 0; i < count; i++) {
            out[start + i * step] = (sum[0] / window) << 24 | (sum[1] / window) << 16 | (sum[2] / window) << 8 | sum[3] / window;
            add(sum, in[start + clamp(i + radius + 1, count) * step], 1);
            add(sum, in[start + clamp(i - radius, count) * step], -1);
        }
    }

    private static void add(int[] sum, int color, int sign) {
        for (int c = 0; c < 4; c++) {
            sum[c] += sign * ((color >>> (24 - 8 * c)) & 0xFF);
        }
    }

    private static int clamp(int i, int count) {
        return Math.max(0, Math.min(count - 1, i));
    }
}
