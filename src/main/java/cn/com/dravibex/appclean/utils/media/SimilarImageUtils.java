/*
 * Reduces an image file to a 64-bit average-hash string and compares two such strings bit by bit.
 * imageIdentify produces the value that diff consumes, and the two methods share no state.
 */
package cn.com.dravibex.appclean.utils.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

/**
 * 相似图片：平均哈希指纹（8x8 灰度，64位，16位十六进制字符串），两指纹的汉明距离越小越相似
 */
public class SimilarImageUtils {
    private static final int HASH_SIZE = 8;

    /**
     * 计算图片指纹。图片按接近 width x height 的大小解码后缩成 8x8 灰度图，
     * 每个像素不低于平均灰度记 1，否则记 0。无法解码时返回 null
     */
    public static String imageIdentify(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The sample size doubles while half of the sampled size still covers the request. For
        // example, 4000x3000 with 500x500 stops at 4 and decodes 1000x750. A width or height of
        // zero or less keeps a full decode.
        int sample = 1;
        while (width > 0 && height > 0
                && options.outWidth / 2 / sample >= width && options.outHeight / 2 / sample >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            return null;
        }
        Bitmap small = Bitmap.createScaledBitmap(source, HASH_SIZE, HASH_SIZE, true);
        int[] gray = new int[HASH_SIZE * HASH_SIZE];
        int total = 0;
        for (int y = 0; y < HASH_SIZE; y++) {
            for (int x = 0; x < HASH_SIZE; x++) {
                int pixel = small.getPixel(x, y);
                // The weights sum to 100, so g stays within 0..255.
                int g = (Color.red(pixel) * 30 + Color.green(pixel) * 59 + Color.blue(pixel) * 11) / 100;
                gray[y * HASH_SIZE + x] = g;
                total += g;
            }
        }
        // The scaled bitmap can be the source itself when the source is already 8x8, so this check
        // stops the same bitmap from being recycled twice.
        if (small != source) {
            small.recycle();
        }
        source.recycle();
        int average = total / gray.length;
        long hash = 0;
        for (int g : gray) {
            // Pixels go in row by row, so the top-left pixel ends up as the most significant bit.
            hash = (hash << 1) | (g >= average ? 1 : 0);
        }
        // Zero-padding keeps every string at 16 digits, which lets diff line the digits up by
        // position.
        return String.format("%016x", hash);
    }

    /**
     * 两个指纹不同的位数（0~64）。任一指纹为 null 时视为完全不同
     */
    public static int diff(String key1, String key2) {
        if (key1 == null || key2 == null) {
            // The maximum value fails any similarity threshold a caller compares against.
            return Integer.MAX_VALUE;
        }
        int count = 0;
        for (int i = 0; i < key1.length() && i < key2.length(); i++) {
            // Each hex digit holds four bits, so XOR plus bitCount counts the differing bits per
            // digit. Strings of unequal length are compared only over the shorter one.
            count += Integer.bitCount(Character.digit(key1.charAt(i), 16) ^ Character.digit(key2.charAt(i), 16));
        }
        return count;
    }
}
