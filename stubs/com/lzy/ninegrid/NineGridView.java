package com.lzy.ninegrid;

// Stand-in for NineGridView (com.lzy.widget:ninegridview, not served): only the global image
// loader that the application sets.

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class NineGridView {

    private static ImageLoader mImageLoader;

    public static void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public interface ImageLoader {

        void onDisplayImage(Context context, ImageView imageView, String url);

        Bitmap getCacheImage(String url);
    }
}
