// Replacement for the brightness and contrast filter of an image-filter library that can't be had.
// Each colour channel c becomes (c + brightness * 255 - 128) * (1 + contrast) + 128, clamped to
// 0-255; alpha is kept.
package b.c.a.a;

public class a_2 {
    private float brightness;
    private float contrast;

    /** Sets the brightness. */
    public void c(float value) {
        brightness = value;
    }

    /** Sets the contrast. */
    public void d(float value) {
        contrast = value;
    }

    /** Returns the filtered pixels in a new array; the given one is not changed. */
    public int[] a(int[] pixels, int width, int height) {
        int[] result = new int[width * height];
        for (int i = 0; i < result.length; i++) {
            int p = pixels[i];
            result[i] = (p & 0xFF000000) | channel(p >> 16) << 16 | channel(p >> 8) << 8 | channel(p);
        }
        return result;
    }

    private int channel(int c) {
        int value = (int) (((c & 0xFF) + brightness * 255 - 128) * (1 + contrast) + 128);
        return Math.max(0, Math.min(255, value));
    }
}
