package com.youth.banner.loader;

// Stand-in for Banner 1.4.x's ImageLoader (not served): pages are plain ImageViews.

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
