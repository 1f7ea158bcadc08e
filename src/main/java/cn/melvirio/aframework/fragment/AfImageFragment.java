package cn.melvirio.aframework.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.melvirio.aframework.app.AfApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具：按尺寸压缩图片、把图片存成临时文件（放在缓存目录 IMAGE_DIR 下）
 */
public class AfImageFragment {

    // 临时图片文件所在的缓存子目录
    public static final String IMAGE_DIR = "af_images";
    // 压缩后图片的最长边
    private static final int MAX_SIZE = 1280;

    /**
     * 读取图片，长边超过MAX_SIZE时按2的倍数缩小
     */
    public static Bitmap revitionImageSize(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(imagePath, options);
    }

    /**
     * 把图片存成jpg临时文件
     */
    public static File bitmapToFile(Bitmap bitmap) {
        File dir = new File(AfApplication.appContext.getCacheDir(), IMAGE_DIR);
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + "_" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
