// Replacement for the bitmap helper of an image-filter library that can't be had: a bitmap's
// ARGB pixels, row by row.
package b.b.a.a.b;

import android.graphics.Bitmap;

public class b_2 {

    public static int[] a(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return pixels;
    }
}
