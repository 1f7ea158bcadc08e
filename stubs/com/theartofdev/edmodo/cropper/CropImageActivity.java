package com.theartofdev.edmodo.cropper;

// Stand-in for Android-Image-Cropper 2.x's CropImageActivity (not served), with no crop window:
// it cuts the largest centred part of the source image that has the asked aspect ratio, writes
// it as a JPEG in the cache folder and returns its Uri. An image that can't be read gives
// RESULT_CANCELED and no Uri.

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        int[] aspectRatio = getIntent().getIntArrayExtra(CropImage.CROP_IMAGE_EXTRA_ASPECT_RATIO);
        try {
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (aspectRatio != null) {
                // 宽高按比例取能放下的最大值
                width = Math.min(width, bitmap.getHeight() * aspectRatio[0] / aspectRatio[1]);
                height = Math.min(height, width * aspectRatio[1] / aspectRatio[0]);
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
            File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, Uri.fromFile(file)));
        } catch (Exception e) {
            setResult(RESULT_CANCELED, new Intent());
        }
        finish();
    }
}
