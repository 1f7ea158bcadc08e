/*
 * Static helpers for photo bitmaps: one decodes a file scaled down so neither side exceeds
 * MAX_SIZE, and the other writes a bitmap to the app cache as JPEG.
 */
package cn.melvirio.aframework.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.melvirio.aframework.app.AfApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers for picked photos: down-sampled decoding and saving as JPEG.
 */
public class AfImageFragment {

    // 图片的最大边长(px)
    private static final int MAX_SIZE = 1280;

    // 按MAX_SIZE缩小后读取，读不到时返回null
    public static Bitmap revitionImageSize(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size without loading pixels. An unreadable file
        // leaves the sizes at -1, so the loop is skipped and the second decode returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int sampleSize = 1;
        // Doubles until both sides fit. For 4000x3000 it goes 1, then 2 (2000x1500), then 4
        // (1000x750), so sampleSize ends at 4.
        while (options.outWidth / sampleSize > MAX_SIZE || options.outHeight / sampleSize > MAX_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(imagePath, options);
    }

    // 存为缓存目录里的jpg，失败时返回null
    public static File bitmapToFile(Bitmap bitmap) {
        File dir = AfApplication.appContext.getExternalCacheDir();
        // Falls back to the internal cache when there is no external cache dir. The name uses the
        // current millis, so two saves in the same millisecond write the same file.
        File file = new File(dir != null ? dir : AfApplication.appContext.getCacheDir(),
                "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
